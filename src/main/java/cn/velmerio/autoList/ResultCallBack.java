package cn.velmerio.autoList;

import java.util.List;

/**
 * UrlConfig.getList取到一页后的回报，由AutoRefreshListTools提供，可在任意线程调用
 */
public interface ResultCallBack<T> {

    /**
     * 取到一页
     *
     * @param list       该页数据(null按空页处理)
     * @param totalCount 总条数(不知道时传0，按页大小判断是否还有下一页)
     * @param action     请求时的动作
     * @param page       请求的页码
     */
    void onResult(List<T> list, long totalCount, RefreshAction action, int page);

    /**
     * 取页失败
     *
     * @param action 请求时的动作
     * @param page   请求的页码
     * @param msg    失败原因
     */
    void onFail(RefreshAction action, int page, String msg);
}
