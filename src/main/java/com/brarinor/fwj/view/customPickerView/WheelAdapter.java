package com.brarinor.fwj.view.customPickerView;

/**
 * 通用滚轮选择器的数据源（与 pickerview 的滚轮共用同一套接口）
 */
public interface WheelAdapter<T> extends com.brarinor.fwj.view.pickerview.adapter.WheelAdapter<T> {
}
