package com.brarinor.fwj.view.customPickerView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 通用滚轮选择器用的滚轮：可选分割线样式（横贯整行或只包住选中文字）
 */
public class WheelView extends com.brarinor.fwj.view.pickerview.lib.WheelView {

    /**
     * 分割线样式：FILL 横贯整行，WRAP 只包住选中的文字
     */
    public enum DividerType {
        FILL, WRAP
    }

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDividerType(DividerType dividerType) {
        setDividerWrap(dividerType == DividerType.WRAP);
    }
}
