package cn.velmerio.autoList;

/**
 * 列表的取数配置：页大小，以及取某一页的方法(页码从1开始)
 */
public abstract class UrlConfig<T> {

    private int pageSize = 10;

    public UrlConfig<T> setPageSize(int pageSize) {
        if (pageSize > 0) {
            this.pageSize = pageSize;
        }
        return this;
    }

    int getPageSize() {
        return pageSize;
    }

    /**
     * 取一页，取到后调用callBack.onResult，失败调用callBack.onFail
     *
     * @param page     页码，从1开始
     * @param pageSize 页大小
     * @param action   refresh(第1页) 或 loadMore(下一页)
     * @param callBack 结果回报
     */
    protected abstract void getList(int page, int pageSize, RefreshAction action, ResultCallBack<T> callBack);
}
