/*
 * Holds one inflated list item view and caches its child views by id, for adapters that recycle
 * convert views. get inflates a new item and tags it with its holder when there is no view to
 * reuse; otherwise it reads the holder back from the tag and updates its position. The setters
 * find children through that cache and return the holder, so calls can be chained.
 */
package com.brarinor.fwj.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarinor.fwj.pager.ChatImageLoader;

public class ViewHolder {
    private final SparseArray<View> mViews;
    private int mPosition;
    private View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId,
                       int position) {
        this.mPosition = position;
        this.mViews = new SparseArray<>();
        // attachToRoot false applies the parent's layout params but leaves adding the view to the
        // adapter's caller.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent,
                false);
        // setTag
        mConvertView.setTag(this);
    }

    /**
     * 拿到一个ViewHolder对象
     */
    public static ViewHolder get(Context context, View convertView,
                                 ViewGroup parent, int layoutId, int position) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder(context, parent, layoutId, position);
        } else {
            // The cast works only if the recycled view was created by this class, because the
            // constructor's setTag is what puts the holder there.
            holder = (ViewHolder) convertView.getTag();
            holder.mPosition = position;

        }
        return holder;

    }

    public View getConvertView() {
        return mConvertView;
    }


    /**
     * 通过viewId获取控件
     */
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // The first lookup of an id searches the item's hierarchy and later ones hit the
            // cache, while an id that is not found returns null and is searched again next time.
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // This is an unchecked cast, so the caller's target type must match the real view class or
        // a ClassCastException occurs at the assignment.
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;

    }

    public ViewHolder setImageResource(int viewId, int resId, boolean isShow) {
        // resId is set before visibility, so a hidden image still gets its resource and shows it
        // when made visible later.
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        if (isShow) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        return this;
    }

    public ViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    public ViewHolder setImageByUrl(int viewId, String url) {
        // The loader gets the url together with the ImageView found through the same child-view
        // cache.
        ChatImageLoader.getInstance(3, ChatImageLoader.Type.LIFO).loadImage(url, (ImageView) getView(viewId));
        return this;
    }

    public int getPosition() {
        return mPosition;
    }

}
