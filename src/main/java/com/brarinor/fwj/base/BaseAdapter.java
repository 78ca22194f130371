/*
 * Generic list adapter base that holds a context and a data list and reports the size, items and
 * position ids; subclasses supply getView.
 */
package com.brarinor.fwj.base;

import android.content.Context;

import java.util.List;

public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
    public Context context;
    /**
     * 数据
     */
    public List<? extends T> lists;

    public BaseAdapter(Context context) {
        this.context = context;
    }

    public void setLists(List<? extends T> datas) {
        this.lists = datas;
        notifyDataSetChanged();
    }

    public void clearList() {
        if (lists != null) {
            // Empties the very list passed to setLists, so the caller's list is cleared as well.
            lists.clear();
            lists = null;
            notifyDataSetChanged();
        }
    }


    @Override
    public int getCount() {
        return lists != null ? lists.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Assumes a list is set, even though getCount reports 0 when none is.
        return lists.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
