package com.brarinor.fwj.base;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类: 持有数据 lists 与 context, 子类只需实现 getView
 *
 * @param <T> 数据类型
 * @param <Q> 使用该适配器的列表控件类型
 */
public abstract class MyBaseAdapter<T, Q extends View> extends BaseAdapter {

    protected List<T> lists;
    protected Context context;

    public MyBaseAdapter(List<T> lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

    @Override
    public int getCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists == null ? null : lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
