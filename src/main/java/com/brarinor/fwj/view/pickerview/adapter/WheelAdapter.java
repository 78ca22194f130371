package com.brarinor.fwj.view.pickerview.adapter;

/**
 * 滚轮的数据源
 */
public interface WheelAdapter<T> {

    /**
     * 数据的个数
     */
    int getItemsCount();

    /**
     * 第 index 项数据
     */
    T getItem(int index);

    /**
     * 某项数据的位置
     */
    int indexOf(T o);
}
