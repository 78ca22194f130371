/*
 * Stand-in for XPopup (not served by any registry):
 * a popup whose layout sits in the middle of the screen, with side margins.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
        int margin = (int) (30 * context.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        lp.leftMargin = margin;
        lp.rightMargin = margin;
        popupContentContainer.setLayoutParams(lp);
    }

    @Override
    protected int getContentGravity() {
        return Gravity.CENTER;
    }
}
