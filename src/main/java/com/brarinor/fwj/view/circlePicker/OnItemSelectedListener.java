package com.brarinor.fwj.view.circlePicker;

/**
 * CircleLoopView 停下时回调选中的位置
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
