/*
 * Binds a list of image URLs or paths into a BaseQuickAdapter, loading each with Glide as a bitmap
 * with the same drawable as placeholder and error image. Tapping an image opens
 * PreviewPhotosActivity on the whole list, starting at the tapped position.
 */
package com.brarinor.fwj.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.PreviewPhotosActivity;

import java.util.ArrayList;
import java.util.List;

public class PicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context context;

    public PicAdapter(Context context, int layoutResId, List<String> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView ivPic = helper.getView(R.id.iv_pic);
        // Glide is given the inherited mContext, while the constructor's context is used only for
        // the preview launch.
        Glide.with(mContext)
                .load(item)
                .asBitmap()
                .placeholder(R.drawable.pictures_no_big)
                .error(R.drawable.pictures_no_big)
                .into(ivPic);

        // The position is taken at bind time and stored in the listener, since the listener is
        // recreated on every bind.
        int adapterPosition = helper.getAbsoluteAdapterPosition();
        ivPic.setOnClickListener(new ImageClickListener(adapterPosition));
    }

    private class ImageClickListener implements View.OnClickListener {
        private int pos;

        public ImageClickListener(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            // Copies getData() into a new ArrayList at click time, so the preview gets the
            // adapter's current items as an ArrayList.
            ArrayList<String> photos = new ArrayList<>();
            photos.addAll(getData());

            PreviewPhotosActivity.preview(context, photos, pos);
        }
    }
}
