/*
 * Shows each Allpic's picUrl in a grid of ImageViews through xUtils BitmapUtils, with pictures_no1
 * shown while loading and on failure. Row views are recycled through a HoldView kept as the view
 * tag.
 */
package com.brarinor.fwj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.Allpic;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class PictureShowTitleFragmentGridViewAdapter extends BaseAdapter {
    private List<Allpic> picUrlList = new ArrayList<>();
    private Context context;
    private BitmapUtils bitmapUtils;

    public PictureShowTitleFragmentGridViewAdapter(Context context, List<Allpic> picUrlList) {
        this.context = context;
        // Replaces the empty default list; getCount calls size on it, so the argument must be
        // non-null.
        this.picUrlList = picUrlList;
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.pictures_no1);
        bitmapUtils.configDefaultLoadingImage(R.drawable.pictures_no1);
    }

    @Override
    public int getCount() {
        return picUrlList.size();
    }

    @Override
    public Object getItem(int position) {
        return picUrlList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // On reuse this new holder is discarded and replaced by the one stored in the tag.
        HoldView holder = new HoldView();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.picture_show_title_fagment_item, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.showpicture_title_item_iv);
            convertView.setTag(holder);
        } else {
            holder = (HoldView) convertView.getTag();
        }

        // Called on every bind so a recycled view shows this position's image.
        bitmapUtils.display(holder.iv, picUrlList.get(position).picUrl);
        return convertView;
    }

    private class HoldView {
        ImageView iv;
    }
}
