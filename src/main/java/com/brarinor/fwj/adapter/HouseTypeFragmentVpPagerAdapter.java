package com.brarinor.fwj.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.PictureShowActivity;
import com.brarinor.fwj.bean.Allpic;
import com.brarinor.fwj.view.photo.PhotoViewAttacher;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import java.util.List;

/**
 * 楼盘相册某一分类的大图：可缩放，轻点切换标题栏（给 handler 发 WHAT_BIG_PICTURE_CLICK）；
 * 压缩图显示“查看原图”，点了由 RefreshImage 回调换成原图
 */
public class HouseTypeFragmentVpPagerAdapter extends PagerAdapter {

    public interface RefreshImage {
        void callBack(int index);
    }

    private final Context context;
    private final List<Allpic> allpics;
    private final Handler handler;
    private RefreshImage refreshImage;

    public HouseTypeFragmentVpPagerAdapter(Context context, List<Allpic> allpics, Handler handler) {
        this.context = context;
        this.allpics = allpics;
        this.handler = handler;
    }

    public void setRefreshImage(RefreshImage refreshImage) {
        this.refreshImage = refreshImage;
    }

    @Override
    public int getCount() {
        return allpics == null ? 0 : allpics.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.item_house_type_vp, container, false);
        ImageView imageView = page.findViewById(R.id.iv_house_type_pic);
        View original = page.findViewById(R.id.tv_house_type_original);
        final PhotoViewAttacher attacher = new PhotoViewAttacher(imageView, false);
        attacher.setHandler(handler, PictureShowActivity.WHAT_BIG_PICTURE_CLICK);

        Allpic allpic = allpics.get(position);
        boolean compressed = allpic.picUrl != null && allpic.picUrl.lastIndexOf("compress") != -1;
        original.setVisibility(compressed && !allpic.artworkMaster ? View.VISIBLE : View.GONE);
        original.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshImage != null) {
                    refreshImage.callBack(position);
                }
            }
        });
        Glide.with(context).load(allpic.picUrl).placeholder(R.drawable.pictures_no_big)
                .error(R.drawable.pictures_no_big).dontAnimate()
                .into(new GlideDrawableImageViewTarget(imageView) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        super.onResourceReady(resource, null);
                        attacher.update();
                    }
                });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
