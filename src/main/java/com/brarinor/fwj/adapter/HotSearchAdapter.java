package com.brarinor.fwj.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.HouseDetailActivity;
import com.brarinor.fwj.bean.HotSearch_Info;

/**
 * 热门搜索的楼盘名（网格），点一个进该楼盘详情
 */
public class HotSearchAdapter extends BaseAdapter {

    private final HotSearch_Info hotSearchInfo;
    private final Context context;

    public HotSearchAdapter(HotSearch_Info hotSearchInfo, GridView gridView, Context context) {
        this.hotSearchInfo = hotSearchInfo;
        this.context = context;
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HotSearch_Info.Data house = (HotSearch_Info.Data) getItem(position);
                Intent intent = new Intent(HotSearchAdapter.this.context, HouseDetailActivity.class);
                intent.putExtra("title", house.houseName);
                intent.putExtra("from", "HotSearchActivity");
                intent.putExtra("linkProjectInfoId", house.linkProjectInfoId);
                HotSearchAdapter.this.context.startActivity(intent);
            }
        });
    }

    @Override
    public int getCount() {
        return hotSearchInfo == null || hotSearchInfo.data == null ? 0 : hotSearchInfo.data.size();
    }

    @Override
    public Object getItem(int position) {
        return hotSearchInfo.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_search, parent, false);
        }
        TextView name = convertView.findViewById(R.id.tv_hot_search_name);
        name.setText(hotSearchInfo.data.get(position).houseName);
        return convertView;
    }
}
