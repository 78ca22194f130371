/*
 * Lists commission detail rows whose text depends on three settings: isViewDetail, fixed at
 * construction, and the query type and view type passed with each data set. setRowsBeen replaces
 * the rows and both strings, then refreshes the list; getRowsBeen returns that same list. getView
 * fills the name, subtitle, count and amount fields according to whether this is the detail list,
 * whether the query is by broker or by project, and whether the view type is TEAM_COMMISION. The
 * detail list hides the right arrow, and the divider is hidden under the last row.
 */
package com.brarinor.fwj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.DealCommissionStatisticeDetailActivity;
import com.brarinor.fwj.bean.DealCommisionDetailBean;
import com.brarinor.fwj.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class DealCommissonDetailAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Both strings are empty until setRowsBeen runs; while they are, getView matches neither query
     * type and fills only the amount line.
     */
    private String type = "";
    private String viewType = "";
    List<DealCommisionDetailBean.DataBean.PageDataBean.RowsBean> mRowsBeen = new ArrayList<>();

    public void setRowsBeen(List<DealCommisionDetailBean.DataBean.PageDataBean.RowsBean> rowsBeen, String type, String viewType) {
        LogUtils.i("type:" + type);
        LogUtils.i("viewType:" + viewType);
        mRowsBeen = rowsBeen;
        this.type = type;
        this.viewType = viewType;
        notifyDataSetChanged();
    }

    /**
     * Returns the held list itself rather than a copy.
     */
    public List<DealCommisionDetailBean.DataBean.PageDataBean.RowsBean> getRowsBeen() {
        return mRowsBeen;
    }

    public DealCommissonDetailAdapter(Context context, Boolean isDetail) {
        mContext = context;
        isViewDetail = isDetail;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Declared after the constructor, but its initializer runs before the constructor body, so the
     * constructor's value is the one that stays.
     */
    private boolean isViewDetail = false;

    @Override
    public int getCount() {
        // Equivalent to size(); an empty list gives zero rows.
        return mRowsBeen.size() > 0 ? mRowsBeen.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mRowsBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_of_my_yeji_rank, null);
            viewHolder.rl_left_index = (RelativeLayout) convertView.findViewById(R.id.rl_left_index);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tv_bt_adddress = (TextView) convertView.findViewById(R.id.tv_bt_adddress);
            viewHolder.tv_taoshu = (TextView) convertView.findViewById(R.id.tv_taoshu);
            viewHolder.view = convertView.findViewById(R.id.view);
            viewHolder.iv_right = (ImageView) convertView.findViewById(R.id.iv_right);
            viewHolder.ll_root = (LinearLayout) convertView.findViewById(R.id.ll_root);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        DealCommisionDetailBean.DataBean.PageDataBean.RowsBean item = (DealCommisionDetailBean.DataBean.PageDataBean.RowsBean) getItem(position);
        // The left rank index is hidden on every row of this list.
        viewHolder.rl_left_index.setVisibility(View.GONE);

        // Label strings are read from resources on each call and appended to values; for example,
        // the amount string is followed by the Yuan label.
        String yuan = mContext.getResources().getString(R.string.Yuan);
        String dealDateLabel = mContext.getResources().getString(R.string.CHENGJIAORIQI);
        String tao = mContext.getResources().getString(R.string.Tao);
        LogUtils.i("type:::" + type);
        LogUtils.i("type:::_viewType:" + viewType);
        // In the detail list, a by-broker query names the row by house, puts the labelled deal
        // date in the subtitle and clears the count. A by-project query names it by broker
        // instead.
        if (isViewDetail) { //详情
            if (type.equals(DealCommissionStatisticeDetailActivity.QUERY_BY_BROKER)) {
                viewHolder.tv_name.setText(item.getHouseName());
                viewHolder.tv_bt_adddress.setText(dealDateLabel + item.getDealDate());
                viewHolder.tv_taoshu.setText("");
            } else if (type.equals(DealCommissionStatisticeDetailActivity.QUERY_BY_PROJECT)) {
                viewHolder.tv_name.setText(item.getBrokerName());
                // In TEAM_COMMISION the date goes into the subtitle with a hardcoded label rather
                // than dealDateLabel; the count field also gets the date but is hidden. Otherwise
                // the subtitle shows the company and the date shows in the count field.
                if (viewType.equals("TEAM_COMMISION")) {
                    viewHolder.tv_bt_adddress.setText("成交日期：" + item.getDealDate());
                    viewHolder.tv_taoshu.setText(item.getDealDate());
                    viewHolder.tv_taoshu.setVisibility(View.GONE);
                } else {
                    viewHolder.tv_bt_adddress.setText(item.getCompanyName());
                    viewHolder.tv_taoshu.setText(item.getDealDate());
                    viewHolder.tv_taoshu.setVisibility(View.VISIBLE);
                }

            }
            viewHolder.tv_price.setText(item.getTotalAchievementsStr() + yuan);
        } else {
            // In the summary list, a by-broker query names the row by broker, putting the deal
            // count in the subtitle for the team view or beside the company name otherwise. A
            // by-project query names it by house with the count in the subtitle.
            String yiChengJiao = mContext.getResources().getString(R.string.YiChengJiao1);
            if (type.equals(DealCommissionStatisticeDetailActivity.QUERY_BY_BROKER)) {
                viewHolder.tv_name.setText(item.getBrokerName());
                if (viewType.equals("TEAM_COMMISION")) {
                    viewHolder.tv_bt_adddress.setText(yiChengJiao + item.getTotalDealNum() + tao);
                    viewHolder.tv_taoshu.setText("");
                } else {
                    viewHolder.tv_bt_adddress.setText(item.getCompanyName());
                    viewHolder.tv_taoshu.setText(item.getTotalDealNum() + tao);
                }
            } else if (type.equals(DealCommissionStatisticeDetailActivity.QUERY_BY_PROJECT)) {
                viewHolder.tv_name.setText(item.getHouseName());
                viewHolder.tv_bt_adddress.setText(yiChengJiao + item.getTotalDealNum() + tao);
                viewHolder.tv_taoshu.setText("");
            }
            viewHolder.tv_price.setText(item.getTotalAchievementsStr() + yuan);
        }
        // The right arrow appears only in the summary list, not in the detail list.
        viewHolder.iv_right.setVisibility(isViewDetail ? View.GONE : View.VISIBLE);
        // Only the last row hides its divider (with 4 rows, only position 3); every other row sets
        // it back to visible, so recycled rows don't carry the hidden state over.
        if (position == (getCount() - 1)) {
            viewHolder.view.setVisibility(View.GONE);
        } else {
            viewHolder.view.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Cached child views of one row, set as the row's tag on first inflation and read back on
     * reuse.
     */
    class ViewHolder {
        RelativeLayout rl_left_index;
        ImageView iv_right;
        TextView tv_name, tv_price, tv_bt_adddress, tv_taoshu;
        LinearLayout ll_root;
        View view;
    }
}
