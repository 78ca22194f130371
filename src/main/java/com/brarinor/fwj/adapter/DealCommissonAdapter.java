/*
 * Shows a ranking of up to five entries from DealCommissionBean ranking data. setRankingList
 * replaces the list and refreshes it, and getCount stops at five rows, so longer lists are cut
 * off. getView reuses rows through a ViewHolder. It marks the first three places with medal images
 * and a highlight color and numbers the rest, then fills in the house name, the deal count with
 * the Tao suffix and the amount with a currency sign.
 */
package com.brarinor.fwj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.DealCommissionBean;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.StringResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class DealCommissonAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Starts as an empty list so that getCount works before any data arrives; setRankingList
     * replaces the reference without copying.
     */
    List<DealCommissionBean.DataBean.RankingListBean> rankingList = new ArrayList<>();

    public void setRankingList(List<DealCommissionBean.DataBean.RankingListBean> rankingList) {
        this.rankingList = rankingList;
        notifyDataSetChanged();
    }

    public DealCommissonAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // Returns the smaller of the list size and five: for example, 3 entries give 3 rows and 8
        // entries give 5, so only the first five are shown.
        if (rankingList.size() > 0) {
            if (rankingList.size() > 5) {
                return 5;
            } else {
                return rankingList.size();
            }
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return rankingList.get(position);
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
            convertView = mInflater.inflate(R.layout.item_of_dealcommision_info, null);
            viewHolder.iv_dealcomm_medal = (ImageView) convertView.findViewById(R.id.iv_dealcomm_medal);
            viewHolder.tvNumber = (TextView) convertView.findViewById(R.id.tv_dealcomm_order);
            viewHolder.tvHouse = (TextView) convertView.findViewById(R.id.tv_dealcomm_housename);
            viewHolder.tvHouseConut = (TextView) convertView.findViewById(R.id.tv_dealcomm_number);
            viewHolder.tvMoney = (TextView) convertView.findViewById(R.id.tv_dealcomm_money);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Positions 0, 1 and 2 show a medal image in place of the rank number, each with its own
        // drawable.
        if (position == 0 || position == 1 || position == 2) {
            viewHolder.iv_dealcomm_medal.setVisibility(View.VISIBLE);
            viewHolder.tvNumber.setVisibility(View.GONE);
            if (position == 0) {
                viewHolder.iv_dealcomm_medal.setImageResource(R.drawable.deal_commision__medal_gold);
            } else if (position == 1) {
                viewHolder.iv_dealcomm_medal.setImageResource(R.drawable.deal_commision_medal_sliver);
            } else if (position == 2) {
                viewHolder.iv_dealcomm_medal.setImageResource(R.drawable.deal_commision_medal_copper);
            }

            // The rank number is hidden here but still recolored; both branches reset every text
            // color, so a recycled row never keeps the other branch's style.
            viewHolder.tvNumber.setTextColor(mContext.getResources().getColor(R.color.deal_commission_yellow));
            viewHolder.tvHouse.setTextColor(mContext.getResources().getColor(R.color.deal_commission_yellow));
            viewHolder.tvHouseConut.setTextColor(mContext.getResources().getColor(R.color.deal_commission_yellow));
            viewHolder.tvMoney.setTextColor(mContext.getResources().getColor(R.color.deal_commission_yellow));
        } else {
            viewHolder.iv_dealcomm_medal.setVisibility(View.GONE);
            viewHolder.tvNumber.setVisibility(View.VISIBLE);
            // Rows from position 3 onward show their rank counted from 1; for example, position 3
            // shows "4".
            viewHolder.tvNumber.setText(String.valueOf(position + 1));
            viewHolder.tvNumber.setTextColor(mContext.getResources().getColor(R.color.gray_700));
            viewHolder.tvHouse.setTextColor(mContext.getResources().getColor(R.color.gray_700));
            viewHolder.tvHouseConut.setTextColor(mContext.getResources().getColor(R.color.gray_700));
            viewHolder.tvMoney.setTextColor(mContext.getResources().getColor(R.color.gray_700));
        }

        // Because getCount stops at five, the position here is always within the first five
        // entries of the list.
        DealCommissionBean.DataBean.RankingListBean item = (DealCommissionBean.DataBean.RankingListBean) getItem(position);
        viewHolder.tvHouse.setText(item.getHouseName());
        // Both totals pass through ScientificToGeneralNumber before display, and the count gets
        // the Tao string appended.
        viewHolder.tvHouseConut.setText(AppUtils.ScientificToGeneralNumber(item.getTotalDealNum()) + StringResourceUtils.getString(R.string.Tao));
        viewHolder.tvMoney.setText("\u00A5 " + AppUtils.ScientificToGeneralNumber(item.getTotalAchievements()));

        return convertView;
    }

    /**
     * Cached child views of one ranking row, set as the row's tag on first inflation and read back
     * when the row is reused.
     */
    class ViewHolder {
        ImageView iv_dealcomm_medal;
        TextView tvNumber;
        TextView tvHouse;
        TextView tvHouseConut;
        TextView tvMoney;
    }
}
