package com.brarinor.fwj.view.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * WheelView 的数据源：每一项是一个 View
 */
public interface WheelViewAdapter {

    int getItemsCount();

    /**
     * 第 index 项的 View
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 数据之外（首项之前、末项之后）的空白项，可为 null
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
