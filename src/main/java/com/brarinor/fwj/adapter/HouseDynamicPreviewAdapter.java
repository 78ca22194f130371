/*
 * Pages through one post's pictures in a ViewPager. Each page shows the compressed picture first
 * and reveals the full picture once it arrives. instantiateItem inflates a page, starts a loading
 * animation and launches two independent Glide loads into two image views. When each load is
 * ready, it attaches a PhotoViewAttacher tied to the shared handler. Pages are keyed by their own
 * root view, and every data change rebuilds them.
 */
package com.brarinor.fwj.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.HouseDynamicInfo;
import com.brarinor.fwj.view.photo.PhotoViewAttacher;

import java.util.List;

public class HouseDynamicPreviewAdapter extends PagerAdapter {

    private Context context;

    private List<HouseDynamicInfo.ImageItem> imgList;

    /**
     * Only swaps the list. The pager shows it once the caller calls notifyDataSetChanged, which
     * rebuilds every page because getItemPosition returns POSITION_NONE.
     */
    public void setImgList(List<HouseDynamicInfo.ImageItem> imgList) {
        this.imgList = imgList;
    }

    private Handler handler;

    public HouseDynamicPreviewAdapter(Context context, List<HouseDynamicInfo.ImageItem> imgList, Handler handler) {
        this.context = context;
        this.imgList = imgList;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return imgList == null ? 0 : imgList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View inflate = View.inflate(context, R.layout.item_house_dynamic_pic_preview, null);
        final ImageView img_pic = inflate.findViewById(R.id.img_pic);
        final ImageView img_pic_small = inflate.findViewById(R.id.img_pic_small);
        ImageView img_loading = inflate.findViewById(R.id.img_loading);

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        img_loading.startAnimation(animation);

        // The full picture stays hidden, though it keeps its layout space, until its own load
        // completes.
        img_pic.setVisibility(View.INVISIBLE);
        // Compressed copy, loaded from the same compressImgUrl field and SOURCE disk strategy as
        // the list thumbnails.
        Glide.with(context).load(imgList.get(position).compressImgUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().into(new GlideDrawableImageViewTarget(img_pic_small) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                // The attacher is built only once a drawable exists, and update() runs after super
                // has set it. Passing null as the animation skips any transition.
                PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(img_pic_small, false);
                photoViewAttacher.setHandler(handler, 2);
                super.onResourceReady(resource, null);
                photoViewAttacher.update();
            }
        });
        Glide.with(context).load(imgList.get(position).imgUrl).dontAnimate().into(new GlideDrawableImageViewTarget(img_pic) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(img_pic, false);
                photoViewAttacher.setHandler(handler, 2);
                super.onResourceReady(resource, null);
                // Revealed only here, so if the full load fails, the full picture view stays
                // hidden.
                img_pic.setVisibility(View.VISIBLE);
                photoViewAttacher.update();
            }
        });
        container.addView(inflate);
        return inflate;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
