package com.brarinor.fwj.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.base.MyBaseAdapter;
import com.brarinor.fwj.activity.HouseDetailActivity;
import com.brarinor.fwj.bean.PropertyList_Info;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门（预热）楼盘列表：楼盘图、名称、区域与物业类型、价格、佣金说明；点一行进楼盘详情
 */
public class HotHousesAdapter extends MyBaseAdapter<PropertyList_Info.Data.HouseList, View> {

    public HotHousesAdapter(Context context) {
        super(new ArrayList<PropertyList_Info.Data.HouseList>(), context);
    }

    /**
     * 追加一页数据
     */
    public void setData(List<PropertyList_Info.Data.HouseList> list) {
        if (list != null) {
            lists.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        lists.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_houses, parent, false);
            holder = new ViewHolder();
            holder.image = convertView.findViewById(R.id.iv_hot_house_pic);
            holder.name = convertView.findViewById(R.id.tv_hot_house_name);
            holder.area = convertView.findViewById(R.id.tv_hot_house_area);
            holder.price = convertView.findViewById(R.id.tv_hot_house_price);
            holder.commission = convertView.findViewById(R.id.tv_hot_house_commission);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PropertyList_Info.Data.HouseList house = lists.get(position);
        holder.name.setText(house.houseName);
        StringBuilder area = new StringBuilder();
        if (!TextUtils.isEmpty(house.district)) {
            area.append(house.district);
        }
        if (!TextUtils.isEmpty(house.propertyType)) {
            if (area.length() > 0) {
                area.append(" | ");
            }
            area.append(house.propertyType);
        }
        holder.area.setText(area.length() > 0 ? area.toString() : house.address);
        holder.price.setText(TextUtils.isEmpty(house.price) ? context.getString(R.string.s_hot_houses_price_unknown) : house.price);
        holder.commission.setText(house.commissionDesc);
        holder.commission.setVisibility(TextUtils.isEmpty(house.commissionDesc) ? View.GONE : View.VISIBLE);
        Glide.with(context).load(TextUtils.isEmpty(house.picUrl) ? house.bigPicUrl : house.picUrl)
                .placeholder(R.drawable.pictures_no1).error(R.drawable.pictures_no1).dontAnimate().into(holder.image);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HouseDetailActivity.class);
                intent.putExtra("title", house.houseName);
                intent.putExtra("from", "HotHousesActivity");
                intent.putExtra("linkProjectInfoId", house.linkProjectInfoId);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        ImageView image;
        TextView name;
        TextView area;
        TextView price;
        TextView commission;
    }
}
