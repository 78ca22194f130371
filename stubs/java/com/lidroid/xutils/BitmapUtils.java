/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: image display handed on
 * to Glide 3.7.0. display() loads a URL or a file path into an ImageView, or as the background of
 * any other view (as xUtils did), showing the loading image meanwhile and the failure image when
 * the load fails or the uri is empty.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;

public class BitmapUtils {

    private final Context context;
    private int loadingImageRes;
    private int loadFailedImageRes;

    public BitmapUtils(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context may not be null");
        }
        this.context = context;
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        this.loadingImageRes = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        this.loadFailedImageRes = resId;
        return this;
    }

    public <T extends View> void display(T container, String uri) {
        if (container == null) {
            return;
        }
        DrawableRequestBuilder<String> request = Glide.with(context).load(uri);
        if (loadingImageRes != 0) {
            request = request.placeholder(loadingImageRes);
        }
        if (loadFailedImageRes != 0) {
            request = request.error(loadFailedImageRes);
        }
        if (container instanceof ImageView) {
            request.into((ImageView) container);
        } else {
            request.into(new BackgroundTarget(container));
        }
    }

    /** 非ImageView：图片设为背景 */
    private static final class BackgroundTarget extends ViewTarget<View, GlideDrawable> {

        BackgroundTarget(View view) {
            super(view);
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            if (placeholder != null) {
                view.setBackground(placeholder);
            }
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            if (errorDrawable != null) {
                view.setBackground(errorDrawable);
            }
        }

        @Override
        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
            view.setBackground(resource);
        }
    }
}
