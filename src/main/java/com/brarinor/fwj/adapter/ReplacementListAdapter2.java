/*
 * Uses the same row layout and recycling as ReplacementListAdapter, but each item is a
 * PushStatesBean.Data and the row shows its getStatusZhCn text. getItem returns the typed Data, so
 * callers can read its other fields for a chosen position.
 */
package com.brarinor.fwj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.PushStatesBean;

import java.util.ArrayList;
import java.util.List;

public class ReplacementListAdapter2 extends BaseAdapter {

    private Context context;
    /**
     * Empty until setDatas; the list passed in is kept by reference, so later changes to it show
     * only after notifyDataSetChanged.
     */
    private List<PushStatesBean.Data> datas = new ArrayList<>();

    public ReplacementListAdapter2(Context context) {
        this.context = context;
    }

    public void setDatas(List<PushStatesBean.Data> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public PushStatesBean.Data getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.item_recommend_project_list, null);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // tv_name is overwritten on every bind, so a recycled row always shows the current item's
        // status text.
        viewHolder.tv_name.setText(datas.get(i).getStatusZhCn());
        return view;
    }

    private class ViewHolder {
        public TextView tv_name;
    }
}
