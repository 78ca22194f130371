package com.brarinor.fwj.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.brarinor.fwj.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 网络图片加载(内存+磁盘缓存, 由 Glide 完成)
 */
public class ImageLoader {

    private final Context context;

    public ImageLoader(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * 加载图片到 ImageView, 加载中和失败显示默认图
     */
    public void DisplayImage(String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.pictures_no_normal);
            return;
        }
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.pictures_no_normal)
                .error(R.drawable.pictures_no_normal)
                .into(imageView);
    }
}
