package com.brarinor.fwj.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.base.MyBaseAdapter;
import com.brarinor.fwj.activity.RecommendDetailActivity;
import com.brarinor.fwj.bean.Customer_Info;

import java.util.List;

/**
 * 客户搜索结果：客户姓名、电话、推荐的楼盘、状态、推荐时间；点一行看推荐详情
 */
public class SearchAdapter extends MyBaseAdapter<Customer_Info.Data.Rows, View> {

    public SearchAdapter(List<Customer_Info.Data.Rows> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search, parent, false);
            holder = new ViewHolder();
            holder.name = convertView.findViewById(R.id.tv_search_name);
            holder.phone = convertView.findViewById(R.id.tv_search_phone);
            holder.house = convertView.findViewById(R.id.tv_search_house);
            holder.status = convertView.findViewById(R.id.tv_search_status);
            holder.date = convertView.findViewById(R.id.tv_search_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Customer_Info.Data.Rows row = lists.get(position);
        holder.name.setText(row.customerName);
        holder.phone.setText(row.customerPhone);
        holder.house.setText(row.houseName);
        holder.status.setText(row.status);
        holder.date.setText(TextUtils.isEmpty(row.tuijian_date) ? row.createDate : row.tuijian_date);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RecommendDetailActivity.class);
                intent.putExtra("linkCustomerProjectId", row.linkCustomerProjectId);
                intent.putExtra("title", row.houseName == null ? "" : row.houseName);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        TextView name;
        TextView phone;
        TextView house;
        TextView status;
        TextView date;
    }
}
