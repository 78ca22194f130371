/*
 * Plain stand-in for the Tencent video player SuperPlayer (a host/service that is not rebuilt here):
 * the window-mode control bar of the player; toggle() shows or hides it.
 */
package com.tencent.liteav.demo.play.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TCControllerWindow extends FrameLayout {

    private boolean showing = false;

    public TCControllerWindow(Context context) {
        this(context, null);
    }

    public TCControllerWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    /**
     * 切换控制栏的显示
     */
    public void toggle() {
        showing = !showing;
        setVisibility(showing ? VISIBLE : GONE);
    }

    public boolean isShowing() {
        return showing;
    }
}
