/*
 * Stand-in for SuperAdapter (org.byteam.superadapter), not served by any registry: one adapter
 * that serves both a RecyclerView (RecyclerView.Adapter) and a ListView (ListAdapter). It shows the
 * given list (kept by reference, so the caller may change it and notify) with one item layout and
 * lets onBind fill each item. addAll, replaceAll and notifyDataSetHasChanged tell both kinds of view.
 */
package org.byteam.superadapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class SuperAdapter<T> extends RecyclerView.Adapter<SuperViewHolder> implements ListAdapter {

    protected Context mContext;
    protected List<T> mData;
    protected int mLayoutResId;
    protected LayoutInflater mInflater;

    private final DataSetObservable mDataSetObservable = new DataSetObservable();

    public SuperAdapter(Context context, List<T> items, int layoutResId) {
        this.mContext = context;
        this.mData = items == null ? new ArrayList<T>() : items;
        this.mLayoutResId = layoutResId;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * 填充一项
     *
     * @param holder         该项的holder
     * @param viewType       布局类型(单布局为0)
     * @param layoutPosition 位置
     * @param item           数据
     */
    public abstract void onBind(SuperViewHolder holder, int viewType, int layoutPosition, T item);

    public List<T> getData() {
        return mData;
    }

    /** 换一个数据列表(由调用者随后通知刷新) */
    public void setData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    public void addAll(List<T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        mData.addAll(items);
        notifyDataSetHasChanged();
    }

    /** 以新的数据替换全部旧数据 */
    public void replaceAll(List<T> items) {
        mData.clear();
        if (items != null) {
            mData.addAll(items);
        }
        notifyDataSetHasChanged();
    }

    /** 通知RecyclerView与ListView数据已变 */
    public void notifyDataSetHasChanged() {
        notifyDataSetChanged();
        mDataSetObservable.notifyChanged();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    // ---------------------------------------------------------------- RecyclerView

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SuperViewHolder(mInflater.inflate(mLayoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position) {
        onBind(holder, getItemViewType(position), position, getItem(position));
    }

    // ---------------------------------------------------------------- ListView

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SuperViewHolder holder;
        if (convertView != null && convertView.getTag() instanceof SuperViewHolder) {
            holder = (SuperViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(mLayoutResId, parent, false);
            holder = new SuperViewHolder(convertView);
            convertView.setTag(holder);
        }
        onBind(holder, getItemViewType(position), position, getItem(position));
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return mData.isEmpty();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }
}
