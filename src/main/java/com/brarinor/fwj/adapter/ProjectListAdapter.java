/*
 * Shows a one-line list of ProjectNameBean.Data entries, where setDatas also chooses the field to
 * show: the company name when type equals StatisticsDetailActivity.ViewTypeProject and the house
 * name otherwise.
 */
package com.brarinor.fwj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.StatisticsDetailActivity;
import com.brarinor.fwj.bean.ProjectNameBean;

import java.util.ArrayList;
import java.util.List;

public class ProjectListAdapter extends BaseAdapter {
    /**
     * Starts empty so getCount is 0 before setDatas; later values must be non-null because
     * getCount calls size.
     */
    private List<ProjectNameBean.Data> datas = new ArrayList<ProjectNameBean.Data>();
    private Context context;
    private int type;

    public ProjectListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list and the display type are replaced together, so switching the type means passing the
     * list again.
     */
    public void setDatas(List<ProjectNameBean.Data> datas, int type) {
        this.datas = datas;
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public ProjectNameBean.Data getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Row views are recycled through a ViewHolder stored as the view tag.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context,
                    R.layout.item_recommend_project_list, null);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The type is read on each bind, so after setDatas notifies, every row switches field
        // together.
        if (type == StatisticsDetailActivity.ViewTypeProject) {
            holder.tv_name.setText(datas.get(position).getCompanyName());
        } else {
            holder.tv_name.setText(datas.get(position).getHouseName());
        }

        return view;
    }

    private class ViewHolder {
        public TextView tv_name;
    }
}
