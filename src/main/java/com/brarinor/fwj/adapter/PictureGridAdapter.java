/*
 * Backs an album picker grid: images are shown as square cells a quarter of the screen width minus
 * 40dp, each with a selection toggle. A tap on the toggle flips the icon locally unless the limit
 * is reached, then broadcasts the intent action "android.intent.action.album" with action
 * "changeSelected", the tapped item and the type. Neither the item's isSelected flag nor
 * selectCount is changed here; they change only through setData and setLimit. setPlans passes a
 * window of paths around the visible range to AlbumBitmapUtils.runPlans.
 */
package com.brarinor.fwj.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.AlbumInfo;
import com.brarinor.fwj.utils.AlbumBitmapUtils;
import com.brarinor.fwj.utils.DensityUtil;
import com.brarinor.fwj.utils.ScreenUtils;
import com.brarinor.fwj.utils.StringResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class PictureGridAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<AlbumInfo.ImageItem> imageItems;
    private boolean isInit = true;
    /**
     * Set only by the constructor and setLimit; a maxCount of 0 or less disables the limit check.
     */
    private int selectCount = 0;
    private int maxCount = 0;
    private String type;
    private AlbumBitmapUtils bitmapUtils;

    /**
     * @param context
     * @param imageItems
     * @param type
     * @param selectCount 当前选中的数量
     * @param max         最大限制数量
     */
    public PictureGridAdapter(Context context, ArrayList<AlbumInfo.ImageItem> imageItems, String type, int selectCount, int max) {
        this.context = context;
        this.imageItems = imageItems;
        this.type = type;
        this.selectCount = selectCount;
        this.maxCount = max;
        bitmapUtils = new AlbumBitmapUtils(context);
        bitmapUtils.configLoadingImg(R.drawable.pictures_no_normal);
        bitmapUtils.configLoadedFailImg(R.drawable.pictures_no_normal);
    }

    @Override
    public int getCount() {
        return imageItems == null ? 0 : imageItems.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the ImageItem itself, and the position doubles as its id.
        return imageItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        View view;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.item_pic_grid, null);
            viewHolder.img_content = (ImageView) view.findViewById(R.id.img_content);
            viewHolder.img_selected = (ImageView) view.findViewById(R.id.img_delete);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // The cell is resized on every bind, recycled views included.
        setImageViewHeight(viewHolder.img_content);
        bitmapUtils.display(viewHolder.img_content, imageItems.get(position).path);
        // The icon follows the item's flag at bind time, which overrides any local toggle from an
        // earlier tap once the grid refreshes.
        if (imageItems.get(position).isSelected) {
            viewHolder.img_selected.setImageResource(R.drawable.sale_pic_selected);
        } else {
            viewHolder.img_selected.setImageResource(R.drawable.sale_pic_unselected);
        }

        viewHolder.img_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is looked up by the captured position when the tap happens.
                AlbumInfo.ImageItem imageItem = imageItems.get(position);
                if (!imageItem.isSelected) {  //未选中添加
                    // Example: with maxCount 9 and selectCount 9 a toast appears and the icon
                    // stays the same, but the broadcast below is still sent.
                    if (maxCount > 0 && selectCount >= maxCount) {
                        Toast.makeText(context, StringResourceUtils.getString(R.string.ZUIDUOKEXUAN) + maxCount + StringResourceUtils.getString(R.string.ZhangTuPian), Toast.LENGTH_SHORT).show();
                    } else {
                        viewHolder.img_selected.setImageResource(R.drawable.sale_pic_selected);
                    }
                } else {
                    viewHolder.img_selected.setImageResource(R.drawable.sale_pic_unselected);
                }
                Intent intent_init_broadcast = new Intent("android.intent.action.album");
                intent_init_broadcast.putExtra("action", "changeSelected");
                // Passing the item as an extra requires ImageItem to be Serializable or
                // Parcelable.
                intent_init_broadcast.putExtra("imageItem", imageItem);
                intent_init_broadcast.putExtra("type", type);
                context.sendBroadcast(intent_init_broadcast);
            }
        });

        return view;
    }

    private class ViewHolder {
        public ImageView img_content;
        public ImageView img_selected;
    }

    /**
     * 设置图片的高度属性，使其成为宽度的正方形
     *
     * @param imageView 这个是控件
     */
    private void setImageViewHeight(ImageView imageView) {
        // Example: on a 1080 px wide screen where 40dp converts to 120 px, width = (1080 - 120) /
        // 4 = 240 px.
        int width = (ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 40)) / 4;
        int widthMs = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightMs = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        // Measuring with EXACTLY makes the measured width equal width, and that value is used for
        // both sides to give a square.
        imageView.measure(widthMs, heightMs);
        // The new params carry no rules or margins, so they replace any the XML layout gave this
        // view.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageView.getMeasuredWidth(), imageView.getMeasuredWidth());
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * 设置图片的预加载计划
     *
     * @param firstVisiblePosition 第一张可见item
     * @param lastVisiblePosition  最后一张可见item
     */
    public void setPlans(int firstVisiblePosition, int lastVisiblePosition) {
        isInit = false;
        int nextPosition = lastVisiblePosition;
        final int SHOULD_PRELOAD_NUM = 5;
        // Both ends are widened by 5 and clamped: visible items 2..10 out of 30 give paths 0..15,
        // and with 12 items the end clamps to 11.
        firstVisiblePosition = firstVisiblePosition - SHOULD_PRELOAD_NUM >= 0 ? firstVisiblePosition - SHOULD_PRELOAD_NUM : 0;
        // On an empty list the end becomes -1, so the loop adds nothing and an empty list is
        // passed on.
        nextPosition = nextPosition + SHOULD_PRELOAD_NUM < getCount() ? nextPosition + SHOULD_PRELOAD_NUM : getCount() - 1;
        List<String> urls = new ArrayList<>();
        for (int i = firstVisiblePosition; i <= nextPosition; i++) {
            urls.add(imageItems.get(i).path);
        }
        bitmapUtils.runPlans(urls);
    }

    /**
     * 设置初始化状态并刷新
     *
     * @param isInit 是否初始化
     */
    public void setinit(boolean isInit) {
        // Stores the flag and refreshes every visible cell.
        this.isInit = isInit;
        notifyDataSetChanged();
    }

    public void setData(ArrayList<AlbumInfo.ImageItem> imageItems) {
        this.imageItems = imageItems;
        notifyDataSetChanged();
    }

    /**
     * Does not refresh the grid; the new limit only affects the next toggle tap.
     */
    public void setLimit(int count, int max) {
        this.selectCount = count;
        this.maxCount = max;
    }

}
