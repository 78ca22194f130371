package com.brarinor.fwj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 可把横向滚动位置告诉外部的 HorizontalScrollView（表头与表体联动）
 */
public class mHorizontalScrollview extends HorizontalScrollView {

    private onHorizontalScrollChanged mChanged;

    public mHorizontalScrollview(Context context) {
        super(context);
    }

    public mHorizontalScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public mHorizontalScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setChanged(onHorizontalScrollChanged changed) {
        this.mChanged = changed;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mChanged != null) {
            mChanged.onHChange(l, t);
        }
    }

    public interface onHorizontalScrollChanged {
        void onHChange(int l, int t);
    }
}
