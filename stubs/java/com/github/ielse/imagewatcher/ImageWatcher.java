/*
 * Stand-in for ImageWatcher (not served by any registry):
 * a full-screen picture viewer layer: on show(urls, position) it pages the pictures on a black
 * background, each loaded through the caller's Loader, with a "n/total" indicator; a tap or the
 * back key (handleBackPressed) closes it.
 */
package com.github.ielse.imagewatcher;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class ImageWatcher extends FrameLayout {

    /**
     * 加载图片的方式（由调用方实现，如 Glide）
     */
    public interface Loader {
        void load(Context context, Uri uri, LoadCallback lc);
    }

    public interface LoadCallback {
        void onResourceReady(Drawable resource);

        void onLoadStarted(Drawable placeholder);

        void onLoadFailed(Drawable errorDrawable);
    }

    private final ViewPager viewPager;
    private final TextView tvIndex;
    private final List<Uri> urls = new ArrayList<>();
    private Loader loader;
    private int errorImageRes;

    public ImageWatcher(Context context) {
        this(context, null);
    }

    public ImageWatcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tvIndex = new TextView(context);
        tvIndex.setTextColor(Color.WHITE);
        tvIndex.setTextSize(16);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.topMargin = (int) (40 * context.getResources().getDisplayMetrics().density);
        addView(tvIndex, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refreshIndex(position);
            }
        });
        setClickable(true);
        setVisibility(GONE);
    }

    public void setLoader(Loader loader) {
        this.loader = loader;
    }

    public void setErrorImageRes(int resErrorImage) {
        this.errorImageRes = resErrorImage;
    }

    /**
     * 显示图片列表，从 initPos 开始
     */
    public void show(List<Uri> urlList, int initPos) {
        if (urlList == null || urlList.isEmpty()) {
            return;
        }
        urls.clear();
        urls.addAll(urlList);
        int pos = Math.max(0, Math.min(initPos, urls.size() - 1));
        viewPager.setAdapter(new WatcherAdapter());
        viewPager.setCurrentItem(pos, false);
        refreshIndex(pos);
        setVisibility(VISIBLE);
        bringToFront();
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * 返回键：正在显示时关闭并返回 true
     */
    public boolean handleBackPressed() {
        if (isShowing()) {
            dismiss();
            return true;
        }
        return false;
    }

    public void dismiss() {
        setVisibility(GONE);
        viewPager.setAdapter(null);
        urls.clear();
    }

    public int getCurrentPosition() {
        return viewPager.getCurrentItem();
    }

    private void refreshIndex(int position) {
        tvIndex.setText(urls.size() > 1 ? (position + 1) + "/" + urls.size() : "");
    }

    private class WatcherAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (loader != null) {
                loader.load(container.getContext(), urls.get(position), new LoadCallback() {
                    @Override
                    public void onResourceReady(Drawable resource) {
                        imageView.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        imageView.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        if (errorDrawable != null) {
                            imageView.setImageDrawable(errorDrawable);
                        } else if (errorImageRes != 0) {
                            imageView.setImageResource(errorImageRes);
                        }
                    }
                });
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
