package com.brarinor.fwj.view.pickerview.listener;

/**
 * 滚轮停下时回调选中的位置
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
