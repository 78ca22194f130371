/*
 * Turns outline clipping on for one wrapped view, using a RoundViewOutlineProvider built from the
 * given value, or turns it off again.
 */
package com.brarinor.fwj.view;

import android.view.View;

public class ViewStyleSetter {
    private View mView;

    public ViewStyleSetter(View view) {
        this.mView = view;
    }

    /**
     * 为view设置圆角
     */
    public void setRound(float round) {
        mView.setClipToOutline(true);
        mView.setOutlineProvider(new RoundViewOutlineProvider(round));
    }

    /**
     * 清除形状属性,长方形
     */
    public void clearShapeStyle() {
        mView.setClipToOutline(false);
    }
}
