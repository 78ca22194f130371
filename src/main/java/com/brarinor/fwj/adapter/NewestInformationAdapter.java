package com.brarinor.fwj.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.base.MyBaseAdapter;
import com.brarinor.fwj.bean.NewestInformationInfo;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 最新资讯列表：标题、来源、日期、阅读数和配图
 */
public class NewestInformationAdapter extends MyBaseAdapter<NewestInformationInfo.PagerData, View> {

    public NewestInformationAdapter(Context context, List<NewestInformationInfo.PagerData> lists) {
        super(lists, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_newest_information, parent, false);
            holder = new ViewHolder();
            holder.title = convertView.findViewById(R.id.tv_info_title);
            holder.source = convertView.findViewById(R.id.tv_info_source);
            holder.date = convertView.findViewById(R.id.tv_info_date);
            holder.read = convertView.findViewById(R.id.tv_info_read);
            holder.image = convertView.findViewById(R.id.iv_info_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NewestInformationInfo.PagerData data = lists.get(position);
        holder.title.setText(data.infoTitle);
        holder.source.setText(data.infoSource);
        holder.date.setText(TextUtils.isEmpty(data.createDateStr) ? data.createDate : data.createDateStr);
        holder.read.setText(context.getString(R.string.s_info_read, TextUtils.isEmpty(data.infoReadNum) ? "0" : data.infoReadNum));
        if (TextUtils.isEmpty(data.infoImg)) {
            holder.image.setVisibility(View.GONE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
            Glide.with(context).load(data.infoImg).placeholder(R.drawable.pictures_no1)
                    .error(R.drawable.pictures_no1).dontAnimate().into(holder.image);
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView title;
        TextView source;
        TextView date;
        TextView read;
        ImageView image;
    }
}
