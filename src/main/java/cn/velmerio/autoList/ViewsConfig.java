package cn.velmerio.autoList;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.byteam.superadapter.SuperViewHolder;

/**
 * 列表的界面配置：条目布局、是否可下拉刷新、分割线、列表内边距、空数据View，
 * 以及把整个列表View(convertView)放进界面、填充每个条目的方法
 */
public abstract class ViewsConfig<T> {

    private final int itemLayoutId;
    private final boolean enableRefresh;
    private RecyclerView.ItemDecoration divider;
    private int listHorizontalPadding;
    private int listVerticalPadding;

    /**
     * @param itemLayoutId  条目布局
     * @param enableRefresh 是否可下拉刷新(加载更多总是可用)
     */
    public ViewsConfig(int itemLayoutId, boolean enableRefresh) {
        this(itemLayoutId, enableRefresh, null);
    }

    /**
     * @param itemLayoutId  条目布局
     * @param enableRefresh 是否可下拉刷新(加载更多总是可用)
     * @param divider       条目间的分割线
     */
    public ViewsConfig(int itemLayoutId, boolean enableRefresh, RecyclerView.ItemDecoration divider) {
        this.itemLayoutId = itemLayoutId;
        this.enableRefresh = enableRefresh;
        this.divider = divider;
    }

    /** 列表左右内边距(px) */
    public ViewsConfig<T> setListHorizontalPadding(int px) {
        this.listHorizontalPadding = px;
        return this;
    }

    /** 列表上下内边距(px) */
    public ViewsConfig<T> setListVerticalPadding(int px) {
        this.listVerticalPadding = px;
        return this;
    }

    public ViewsConfig<T> setRecycleViewDivider(RecyclerView.ItemDecoration divider) {
        this.divider = divider;
        return this;
    }

    /**
     * 把列表View(可下拉刷新、上拉加载的整块)放进界面
     */
    public abstract void addConvertView(View convertView);

    /**
     * 填充一个条目
     */
    public abstract void onBind(SuperViewHolder holder, int viewType, int layoutPosition, T item);

    /**
     * 没有数据(或第一页取失败)时显示的View，返回null则不显示
     */
    protected View getEmptyView(Context context) {
        TextView textView = new TextView(context);
        textView.setText("暂无数据");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    int getItemLayoutId() {
        return itemLayoutId;
    }

    boolean isEnableRefresh() {
        return enableRefresh;
    }

    RecyclerView.ItemDecoration getDivider() {
        return divider;
    }

    int getListHorizontalPadding() {
        return listHorizontalPadding;
    }

    int getListVerticalPadding() {
        return listVerticalPadding;
    }
}
