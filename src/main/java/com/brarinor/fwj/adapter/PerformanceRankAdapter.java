/*
 * Shows a ranking list in which each row has a rank badge or number, a broker name, a company name
 * and an amount prefixed with ¥. When the adapter is built, and again on each setData, it inflates
 * a spare row only to borrow the text paints of its name and amount views. It measures every
 * entry's text with those paints and keeps the widest name and the widest amount as shared
 * fixed-width LinearLayout params. getView applies those params to every row so the name and
 * amount columns line up, and gives the first three positions badge images and a highlight color
 * while later positions show a plain number.
 */
package com.brarinor.fwj.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.MyPerformanceInfo;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.DensityUtil;

import java.util.List;

public class PerformanceRankAdapter extends BaseAdapter {
    /**
     * May be null; getCount then reports zero rows, so getView is never asked for a position.
     */
    private List<MyPerformanceInfo.Ranking> rankingList;
    private Context context;
    /**
     * Paints come from a sample row's TextViews, so measurements use the same text size and
     * typeface as the displayed rows.
     */
    private Paint namePaint;
    private Paint moneyPaint;
    /**
     * Widest measured text in pixels, plus 2dp once it exceeds 10 px; both are reset at the start
     * of each measuring pass.
     */
    private int nameWidth = 0;
    private int moneyWidth = 0;
    /**
     * One instance of each is shared by all rows; both stay null until getWidth runs on a
     * non-empty list, and until then getView keeps the inflated layout's own params.
     */
    private LinearLayout.LayoutParams nameParams;
    private LinearLayout.LayoutParams moneyParams;

    public PerformanceRankAdapter(Context context, List<MyPerformanceInfo.Ranking> rankingList) {
        this.rankingList = rankingList;
        this.context = context;
        // Paints must be fetched before getWidth, which measures with them.
        getPaint();
        getWidth();
    }

    public void setData(List<MyPerformanceInfo.Ranking> rankingList) {
        this.rankingList = rankingList;
        // Widths are recomputed before notifying so rebound rows get the new column widths; a null
        // or empty list keeps the previous params.
        getWidth();
        notifyDataSetChanged();
    }

    private void getPaint() {
        // The inflated view is never attached; it is used only so its TextViews' paints carry the
        // layout's text styling.
        View view = LayoutInflater.from(context).inflate(R.layout.item_performance_rank, null, false);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
        namePaint = tv_name.getPaint();
        moneyPaint = tv_money.getPaint();

    }

    /*
     * 获取最大宽度
     */
    private void getWidth() {
        // Empty input returns before the reset below, leaving widths and params from the previous
        // list in place.
        if (rankingList == null || rankingList.size() == 0) {
            return;
        }
        // Retries the paint lookup once before giving up.
        if (namePaint == null || moneyPaint == null) {
            getPaint();
        }
        if (namePaint == null || moneyPaint == null)
            return;
        nameWidth = 0;
        moneyWidth = 0;

        // The amount string is built as in getView, so the measured text matches the displayed
        // text; e.g. names measuring 48, 60 and 52 px leave nameWidth at 60.
        for (int i = 0; i < rankingList.size(); i++) {
            int width_temp = (int) getFontlength(namePaint, rankingList.get(i).brokerName);
            if (width_temp > nameWidth) {
                nameWidth = width_temp;
            }
            int width_temp1 = (int) getFontlength(moneyPaint, "¥" + AppUtils.ScientificToGeneralNumber(rankingList.get(i).totalAchievements));
            if (width_temp1 > moneyWidth) {
                moneyWidth = width_temp1;
            }
        }
        // At 10 px or less (for example when every name is empty) the column falls back to
        // WRAP_CONTENT; otherwise 2dp is added on top of the truncated int width, so 60 px becomes
        // 60 plus the pixel value of 2dp.
        if (nameWidth > 10) {
            nameWidth += DensityUtil.dip2px(context, 2.0f);
            nameParams = new LinearLayout.LayoutParams(nameWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        } else
            nameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        if (moneyWidth > 10) {
            moneyWidth += DensityUtil.dip2px(context, 2.0f);
            moneyParams = new LinearLayout.LayoutParams(moneyWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        } else
            moneyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public float getFontlength(Paint paint, String str) {
        // Returns the advance width in pixels of str under the paint's text settings.
        return paint.measureText(str);
    }

    @Override
    public int getCount() {
        return rankingList == null ? 0 : rankingList.size();
    }

    @Override
    public Object getItem(int position) {
        // Both getItem and getItemId return a constant for every position, so callers must read
        // rankingList directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Row views are cached in a ViewHolder stored as the view tag; each branch below resets
        // visibility and colors, so a recycled top-three row does not keep its badge.
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_performance_rank, null);
            holder.iv_rank = (ImageView) view.findViewById(R.id.iv_rank);
            holder.tv_rank = (TextView) view.findViewById(R.id.tv_rank);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_company = (TextView) view.findViewById(R.id.tv_company);
            holder.tv_money = (TextView) view.findViewById(R.id.tv_money);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (nameParams != null) {
            holder.tv_name.setLayoutParams(nameParams);
        }
        if (moneyParams != null) {
            holder.tv_money.setLayoutParams(moneyParams);
        }
        // Positions 0, 1 and 2 each show their own badge drawable and hide the number text.
        if (position == 0) {
            holder.iv_rank.setBackgroundResource(R.drawable.ranks1);
            holder.iv_rank.setVisibility(View.VISIBLE);
            holder.tv_rank.setVisibility(View.GONE);
            holder.tv_rank.setTextColor(Color.parseColor("#d49f42"));
            holder.tv_name.setTextColor(Color.parseColor("#d49f42"));
            holder.tv_company.setTextColor(Color.parseColor("#d49f42"));
            holder.tv_money.setTextColor(Color.parseColor("#d49f42"));
        } else if (position == 1) {
            holder.iv_rank.setBackgroundResource(R.drawable.ranks2);
            holder.iv_rank.setVisibility(View.VISIBLE);
            holder.tv_rank.setVisibility(View.GONE);
            holder.tv_rank.setTextColor(Color.parseColor("#d49f42"));
            holder.tv_name.setTextColor(Color.parseColor("#d49f42"));
            holder.tv_company.setTextColor(Color.parseColor("#d49f42"));
            holder.tv_money.setTextColor(Color.parseColor("#d49f42"));
        } else if (position == 2) {
            holder.iv_rank.setBackgroundResource(R.drawable.ranks3);
            holder.iv_rank.setVisibility(View.VISIBLE);
            holder.tv_rank.setVisibility(View.GONE);
            holder.tv_rank.setTextColor(Color.parseColor("#d49f42"));
            holder.tv_name.setTextColor(Color.parseColor("#d49f42"));
            holder.tv_company.setTextColor(Color.parseColor("#d49f42"));
            holder.tv_money.setTextColor(Color.parseColor("#d49f42"));
        } else {
            // Every position from 3 on hides the badge and shows the numeric rank.
            holder.iv_rank.setVisibility(View.GONE);
            holder.tv_rank.setVisibility(View.VISIBLE);
            holder.tv_rank.setTextColor(Color.parseColor("#888888"));
            holder.tv_name.setTextColor(Color.parseColor("#888888"));
            holder.tv_company.setTextColor(Color.parseColor("#888888"));
            holder.tv_money.setTextColor(Color.parseColor("#888888"));
        }
        MyPerformanceInfo.Ranking r = rankingList.get(position);
        // ranks are shown 1-based, matching the ranks1..ranks3 badges
        holder.tv_rank.setText((position + 1) + "");
        holder.tv_name.setText(r.brokerName);
        holder.tv_company.setText(r.companyName);
        // Formatted through the same AppUtils call that getWidth measured.
        String achievement = AppUtils.ScientificToGeneralNumber(r.totalAchievements);
        holder.tv_money.setText("¥" + achievement);
        return view;
    }

    /**
     * Holds the five row views looked up once when a row is inflated.
     */
    private class ViewHolder {
        public ImageView iv_rank;
        public TextView tv_name;
        public TextView tv_money;
        public TextView tv_rank;
        public TextView tv_company;
    }
}
