/*
 * Shows a grid of picked images with a leading add cell: position 0 always shows the add icon, and
 * position n shows imageItems[n - 1] with a delete icon. Deleting does not change the list; it
 * sends the image path to the supplied Handler with what 0 for type "report" or 1 for
 * "transaction", and removing the item and calling setData is left to the handler's owner. A tap
 * anywhere on a cell goes to the OnItemClickListener with the adapter position, including 0 for
 * the add cell.
 */
package com.brarinor.fwj.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.AlbumInfo;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class PicSelectAdapter extends RecyclerView.Adapter<PicSelectAdapter.ViewHolder> {


    private Context context;
    private List<AlbumInfo.ImageItem> imageItems;
    private RecyclerView.LayoutParams params;
    private boolean isReport;
    private BitmapUtils bitmapUtils;
    /**
     * Receives delete messages; when null, delete taps do nothing.
     */
    private Handler handler;
    /**
     * Picks the message code for delete taps; values other than "report" and "transaction" send no
     * message.
     */
    private String type;
    private float width;

    public PicSelectAdapter(Context context, List<AlbumInfo.ImageItem> imageItems, float width, boolean isReport, Handler handler, String type) {
        this.context = context;
        this.imageItems = imageItems;
        // xUtils BitmapUtils loads the content images and shows pictures_no_normal while loading
        // and on failure.
        bitmapUtils = new BitmapUtils(context);
        params = new RecyclerView.LayoutParams((int) width, (int) width);
        this.isReport = isReport;
        this.handler = handler;
        this.type = type;
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.pictures_no_normal);
        bitmapUtils.configDefaultLoadingImage(R.drawable.pictures_no_normal);
        this.width = width;
    }

    public void setData(List<AlbumInfo.ImageItem> imageItems) {
        this.imageItems = imageItems;
        notifyDataSetChanged();
    }

    @Override
    public PicSelectAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_settlement_grid, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PicSelectAdapter.ViewHolder holder, final int selectPosition) {
        // Every other position is offset by one because of this add cell.
        if (selectPosition == 0) {
            holder.img_add.setVisibility(View.VISIBLE);
            holder.img_content.setVisibility(View.GONE);
            holder.img_delete.setVisibility(View.GONE);
        } else {
            holder.img_add.setVisibility(View.GONE);
            holder.img_content.setVisibility(View.VISIBLE);
            holder.img_delete.setVisibility(View.VISIBLE);
            // Example: with 3 images getItemCount is 4, and position 2 shows imageItems[1].
            bitmapUtils.display(holder.img_content, imageItems.get(selectPosition - 1).path);
            // The path is stored as the tag so the click handler reads it from the tapped view.
            holder.img_delete.setTag(imageItems.get(selectPosition - 1).path);
            holder.img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String filename = (String) view.getTag();
                    if (handler != null) {
                        Message msg = new Message();
                        msg.obj = filename;
                        // type is dereferenced here, so it must be non-null whenever a handler is
                        // set.
                        if (type.equals("report")) {
                            msg.what = 0;
                            handler.sendMessage(msg);
                        } else if (type.equals("transaction")) {
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    }
                }
            });
        }

        // Set for every cell, including the add cell; the listener field is read at click time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(selectPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One extra slot for the add cell, so a null list still yields the add cell alone.
        return imageItems != null ? imageItems.size() + 1 : 1;
    }

    /**
     * Caches the cell's views, looked up once per created holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView img_content;
        public ImageView img_delete;
        public ImageView img_add;
        public View rootView;
        RelativeLayout rlItem;

        public ViewHolder(View itemView) {
            super(itemView);
            img_content = (ImageView) itemView.findViewById(R.id.img_content);
            img_delete = (ImageView) itemView.findViewById(R.id.img_delete);
            img_add = (ImageView) itemView.findViewById(R.id.img_add);
            rootView = itemView.findViewById(R.id.rootView);
            rlItem = (RelativeLayout) itemView.findViewById(R.id.rl_item);
        }
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Only one listener is kept; a later call replaces it.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
