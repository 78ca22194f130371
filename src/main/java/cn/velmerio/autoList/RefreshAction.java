package cn.velmerio.autoList;

/**
 * 列表请求的动作：下拉刷新(取第1页) / 加载更多(取下一页)
 */
public enum RefreshAction {
    refresh,
    loadMore
}
