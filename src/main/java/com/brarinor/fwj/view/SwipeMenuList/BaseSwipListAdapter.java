package com.brarinor.fwj.view.SwipeMenuList;

import android.widget.BaseAdapter;

/**
 * 可侧滑菜单列表的适配器：可按位置决定该项能否左滑出菜单
 */
public abstract class BaseSwipListAdapter extends BaseAdapter {

    /**
     * 该位置的列表项能否侧滑，默认可以
     */
    public boolean getSwipEnableByPosition(int position) {
        return true;
    }
}
