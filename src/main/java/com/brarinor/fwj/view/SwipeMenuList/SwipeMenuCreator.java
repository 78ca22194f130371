package com.brarinor.fwj.view.SwipeMenuList;

/**
 * 创建 / 刷新某一列表项的侧滑菜单
 */
public interface SwipeMenuCreator {

    /**
     * 为第 index 项创建菜单项
     */
    void create(SwipeMenu menu, int index);

    /**
     * 第 index 项的数据变了，更新已有菜单项后刷新菜单视图
     */
    void refresh(SwipeMenu menu, SwipeMenuView menuView, int index);
}
