/*
 * Lists searched houses by name and lets the user tick up to six of them, storing each choice in
 * the item's own flag. A click listener per row flips the flag, shows the tick through
 * tv_selected's enabled state and keeps a running count, which is checked against maxCount.
 * getDatas then returns the flagged items in list order.
 */
package com.brarinor.fwj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.SearchHouse_Info;
import com.brarinor.fwj.utils.StringResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchHouseAdapter extends BaseAdapter {
    private Context context;
    /**
     * Number of items selected through clicks on this adapter; it starts at 0, so flags already
     * true in the given list are not counted.
     */
    private int count=0;
    private int maxCount=6;

    private List<SearchHouse_Info.Data> list;
    public SearchHouseAdapter(List<SearchHouse_Info.Data> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Builds a new list of the items whose flag is true, in list order; a null list gives an empty
     * result.
     */
    public List<SearchHouse_Info.Data> getDatas() {
        List<SearchHouse_Info.Data> selectData = new ArrayList<SearchHouse_Info.Data>();
        if(list !=null){
            for (int i = 0; i < list.size(); i++) {
                SearchHouse_Info.Data objectData = list.get(i);
                if(objectData.flag){
                    selectData.add(objectData);
                }
            }
        }
        return selectData;

    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_searchhouse,
                    null);
            holder = new ViewHolder();
            holder.tv = (TextView) convertView.findViewById(R.id.house_name);
            holder.tv_selected=(TextView) convertView.findViewById(R.id.tv_selected);
            holder.layout_item=(RelativeLayout) convertView.findViewById(R.id.layout_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The enabled state is what marks a row as ticked, and it is set on every bind so recycled
        // rows follow their new item's flag.
        if(list.get(position).flag){
            holder.tv_selected.setEnabled(true);
        }else{
            holder.tv_selected.setEnabled(false);
        }
	    holder.tv.setText(list.get(position).houseName);
        // A new listener is attached on each bind so that it carries the position of the item
        // currently shown in this row.
        holder.layout_item.setOnClickListener(new MyClickListener(position));
        return convertView;
    }
    private class ViewHolder {
        TextView tv;
        TextView tv_selected;
        RelativeLayout layout_item;
    }


    class MyClickListener implements View.OnClickListener{
        final int position;
        public MyClickListener(int positon) {
            position = positon;
        }
        @Override
        public void onClick(View v) {
            // v is the clicked layout_item, and findViewById searches its descendants, so this
            // finds the tick view of the same row.
            View tv_selected = v.findViewById(R.id.tv_selected);
            if(list.get(position).flag){
                list.get(position).flag = false;
                tv_selected.setEnabled(false);
                count--;
            }else{
                // Once count reaches maxCount (6), a further selection is refused and a toast
                // names the limit. Unticking always succeeds and lowers the count.
                if(count==maxCount){
                    Toast.makeText(context, StringResourceUtils.getString(R.string.ZuiDuoXuanZe)+maxCount+StringResourceUtils.getString(R.string.GeXiangMuO), Toast.LENGTH_SHORT).show();
                }else{
                    count++;
                    list.get(position).flag = true;
                    tv_selected.setEnabled(true);
                }
            }
        }
    }
}
