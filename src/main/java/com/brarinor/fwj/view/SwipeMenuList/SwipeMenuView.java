package com.brarinor.fwj.view.SwipeMenuList;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 侧滑菜单的视图：把 SwipeMenu 的菜单项横向排成一排按钮
 */
public class SwipeMenuView extends LinearLayout {

    private final SwipeMenu mMenu;

    public SwipeMenuView(SwipeMenu menu) {
        super(menu.getContext());
        mMenu = menu;
        setOrientation(HORIZONTAL);
        notifyDataSetChanged();
    }

    /**
     * 菜单项（标题、宽度、颜色）变化后重新生成按钮
     */
    public void notifyDataSetChanged() {
        removeAllViews();
        for (SwipeMenuItem item : mMenu.getMenuItems()) {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setText(item.getTitle());
            if (item.getTitleSize() > 0) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            }
            tv.setTextColor(item.getTitleColor());
            tv.setBackground(item.getBackground());
            tv.setVisibility(item.getWidth() > 0 ? View.VISIBLE : View.GONE);
            addView(tv, new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
        }
    }
}
