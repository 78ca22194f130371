/*
 * Shows a list of recommended house names, each with a cancel button. Each bind stores the row's
 * position in the cancel button's tag, and the adapter itself handles every cancel click. A click
 * removes that item from the list, passes its old index to the optional Click listener and
 * refreshes the list.
 */
package com.brarinor.fwj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.base.MyBaseAdapter;
import com.brarinor.fwj.bean.RecommendHouseItem;

import java.util.ArrayList;

public class MyAdapter extends MyBaseAdapter implements View.OnClickListener{
    /**
     * The same list is also passed to the base adapter's constructor; setLists rebinds only this
     * field.
     */
    private ArrayList<RecommendHouseItem> lists;
    private Click click;

    public void setClick(Click click) {
        this.click = click;
    }

    public MyAdapter(ArrayList<RecommendHouseItem> lists, Context context) {
        super(lists, context);
        this.lists = lists;
    }



    public ArrayList<RecommendHouseItem> getLists() {
        return lists;
    }

    public void setLists(ArrayList<RecommendHouseItem> lists) {
        this.lists = lists;
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if(convertView==null){
            convertView=View.inflate(context, R.layout.layout_recommend_house,null);
            holder=new ViewHolder();
            holder.recommed_title = (TextView) convertView.findViewById(R.id.recommed_title);
            holder.recommed_cancel = (LinearLayout) convertView.findViewById(R.id.recommed_cancel);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder) convertView.getTag();
        }
        holder.recommed_title.setText(lists.get(position).houseName);
        // The position goes into the tag on every bind because recycled rows change position, and
        // the shared onClick reads it back.
        holder.recommed_cancel.setTag(position);
        holder.recommed_cancel.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        // The item is removed before the listener runs, so the index given refers to the list as
        // it was: removing index 1 from [A, B, C] leaves [A, C] and calls click(1).
        int pos = (int) view.getTag();
        lists.remove(pos);
        if(click!=null){
            click.click(pos);
        }
        notifyDataSetChanged();
    }

    private class ViewHolder{
             TextView recommed_title;
             LinearLayout recommed_cancel;
    }
    public interface Click{
        void click(int pos);
    }
}
