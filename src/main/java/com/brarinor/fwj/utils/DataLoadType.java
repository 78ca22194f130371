package com.brarinor.fwj.utils;

/**
 * 全局数据刷新类型
 */
public enum DataLoadType {
    /**
     * Reordering these two constants swaps their ordinal() values.
     */
    REFRESH, //刷新
    LOAD_MORE //加载更多
}
