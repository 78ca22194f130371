package cn.velmerio.autoList;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 自动分页列表：
 * <ul>
 * <li>界面：SmartRefreshLayout(下拉刷新、上拉/滑到底加载更多) 里放 RecyclerView 与空数据View，
 * 整块交给 ViewsConfig.addConvertView 放进界面，条目由 ViewsConfig.onBind 填充；</li>
 * <li>取数：创建后立即刷新，刷新取第1页、加载更多取下一页，都经 UrlConfig.getList，
 * 结果经 ResultCallBack 回报(可在任意线程，统一切回主线程处理)；</li>
 * <li>某页条数不足页大小，或已取条数达到总条数，即显示"没有更多数据了"；</li>
 * <li>没有数据(含第1页失败)时显示空数据View；过期请求(之后又发起了请求)的结果丢弃。</li>
 * </ul>
 */
public class AutoRefreshListTools<T> {

    private final Activity activity;
    private final UrlConfig<T> urlConfig;
    private final ViewsConfig<T> viewsConfig;
    private final List<T> data = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private SmartRefreshLayout refreshLayout;
    private SuperAdapter<T> adapter;
    private View emptyView;
    /** 已取到的最后一页 */
    private int currentPage = 0;
    /** 每发一次请求加1，用来丢弃过期结果 */
    private int requestSerial = 0;
    private boolean loadedOnce = false;
    /** 刷新请求已发出、结果未到 */
    private boolean refreshPending = false;

    private AutoRefreshListTools(Builder<T> builder) {
        this.activity = builder.activity;
        this.urlConfig = builder.urlConfig;
        this.viewsConfig = builder.viewsConfig;
    }

    /**
     * 重新从第1页取(条件变了、删除了条目等)
     */
    public void refresh() {
        // A running load-more is closed here because the refresh raises requestSerial, so its
        // result is dropped and nothing else would stop the footer.
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore(false);
        }
        // autoRefresh会经刷新监听发起请求；正在刷新或不允许下拉刷新时直接请求
        if (refreshLayout.isRefreshing() || !refreshLayout.autoRefresh()) {
            load(RefreshAction.refresh);
        }
    }

    private void initViews() {
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        int h = viewsConfig.getListHorizontalPadding();
        int v = viewsConfig.getListVerticalPadding();
        recyclerView.setPadding(h, v, h, v);
        recyclerView.setClipToPadding(false);
        if (viewsConfig.getDivider() != null) {
            recyclerView.addItemDecoration(viewsConfig.getDivider());
        }
        // The adapter holds the same data list, so handleResult only has to change data and
        // notify.
        adapter = new SuperAdapter<T>(activity, data, viewsConfig.getItemLayoutId()) {
            @Override
            public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, T item) {
                viewsConfig.onBind(holder, viewType, layoutPosition, item);
            }
        };
        recyclerView.setAdapter(adapter);

        FrameLayout content = new FrameLayout(activity);
        content.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView = viewsConfig.getEmptyView(activity);
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
            content.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        refreshLayout = new SmartRefreshLayout(activity);
        refreshLayout.addView(content, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));
        refreshLayout.setEnableRefresh(viewsConfig.isEnableRefresh());
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                load(RefreshAction.refresh);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                load(RefreshAction.loadMore);
            }
        });

        viewsConfig.addConvertView(refreshLayout);
    }

    private void load(RefreshAction action) {
        // While a refresh is outstanding, a load-more would ask for currentPage + 1 of the old
        // list and make the refresh result stale, so it is closed at once instead.
        if (action == RefreshAction.loadMore && refreshPending) {
            refreshLayout.finishLoadMore();
            return;
        }
        // Each request takes a new serial. Only the callback whose serial still matches is
        // applied, so any later request turns earlier callbacks into no-ops.
        final int serial = ++requestSerial;
        if (action == RefreshAction.refresh) {
            refreshPending = true;
        }
        // After pages 1 to 3 have loaded, currentPage is 3 and load-more asks for page 4.
        int page = action == RefreshAction.refresh ? 1 : currentPage + 1;
        urlConfig.getList(page, urlConfig.getPageSize(), action, new ResultCallBack<T>() {
            @Override
            public void onResult(final List<T> list, final long totalCount, final RefreshAction action, final int page) {
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // This is compared after switching to the main thread, so a stale result
                        // never touches data or the footer.
                        if (serial == requestSerial) {
                            handleResult(list, totalCount, action, page);
                        }
                    }
                });
            }

            @Override
            public void onFail(final RefreshAction action, final int page, String msg) {
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (serial == requestSerial) {
                            handleFail(action);
                        }
                    }
                });
            }
        });
    }

    private void handleResult(List<T> list, long totalCount, RefreshAction action, int page) {
        // A null list counts as an empty page. Since 0 is less than the page size, this also ends
        // paging.
        if (list == null) {
            list = Collections.emptyList();
        }
        if (action == RefreshAction.refresh) {
            data.clear();
        }
        data.addAll(list);
        // The page comes from the callback, not from the request.
        currentPage = page;
        loadedOnce = true;
        adapter.notifyDataSetHasChanged();

        // With a page size of 20, a page of 15 rows ends paging. With totalCount 45, pages of 20,
        // 20 and 5 reach 45 and end it. A totalCount of 0 means unknown, so only the page size
        // decides.
        boolean noMoreData = list.size() < urlConfig.getPageSize()
                || (totalCount > 0 && data.size() >= totalCount);
        if (action == RefreshAction.refresh) {
            refreshPending = false;
            refreshLayout.finishRefresh();
            // Called on every refresh so that a list that had no more data can load more again.
            refreshLayout.setNoMoreData(noMoreData);
        } else if (noMoreData) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
        updateEmptyView();
    }

    private void handleFail(RefreshAction action) {
        // Set on failure too, so a failed first page shows the empty view.
        loadedOnce = true;
        if (action == RefreshAction.refresh) {
            refreshPending = false;
            refreshLayout.finishRefresh(false);
        } else {
            refreshLayout.finishLoadMore(false);
        }
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (emptyView != null) {
            // The empty view stays hidden until the first result or failure, so it does not flash
            // during the initial load.
            emptyView.setVisibility(loadedOnce && data.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private void runOnMain(Runnable runnable) {
        // On the main thread the result is handled right away. From other threads it is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static class Builder<T> {
        private final Activity activity;
        private UrlConfig<T> urlConfig;
        private ViewsConfig<T> viewsConfig;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder<T> setUrlConfig(UrlConfig<T> urlConfig) {
            this.urlConfig = urlConfig;
            return this;
        }

        public Builder<T> setViewsConfig(ViewsConfig<T> viewsConfig) {
            this.viewsConfig = viewsConfig;
            return this;
        }

        /**
         * 建好列表、放进界面并开始取第1页
         */
        public AutoRefreshListTools<T> create() {
            if (urlConfig == null || viewsConfig == null) {
                throw new IllegalStateException("AutoRefreshListTools needs a UrlConfig and a ViewsConfig");
            }
            AutoRefreshListTools<T> tools = new AutoRefreshListTools<>(this);
            // initViews must run before refresh, because refresh uses refreshLayout.
            tools.initViews();
            tools.refresh();
            return tools;
        }
    }
}
