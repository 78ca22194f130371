package com.brarinor.fwj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.base.MyBaseAdapter;
import com.brarinor.fwj.bean.AlbumInfo;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

/**
 * 相册列表：每个相册显示第一张图片、相册名和图片张数
 */
public class AlbumListAdapter extends MyBaseAdapter<AlbumInfo, View> {

    public AlbumListAdapter(Context context, List<AlbumInfo> lists) {
        super(lists, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_album_list, parent, false);
            holder = new ViewHolder();
            holder.cover = convertView.findViewById(R.id.iv_album_cover);
            holder.name = convertView.findViewById(R.id.tv_album_name);
            holder.count = convertView.findViewById(R.id.tv_album_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AlbumInfo albumInfo = lists.get(position);
        int count = albumInfo.imageItems == null ? 0 : albumInfo.imageItems.size();
        holder.name.setText(albumInfo.bucketName);
        holder.count.setText(context.getString(R.string.s_album_count, count));
        if (count > 0) {
            Glide.with(context).load(new File(albumInfo.imageItems.get(0).path)).centerCrop()
                    .placeholder(R.drawable.pictures_no1).into(holder.cover);
        } else {
            holder.cover.setImageResource(R.drawable.pictures_no1);
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView cover;
        TextView name;
        TextView count;
    }
}
