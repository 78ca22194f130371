/*
 * Lists statistics rows grouped by person, project or company, with the grouping fixed at
 * construction by the StatisticsType. setData swaps in a new row list along with the query Bundle
 * and refreshes the list; that Bundle is later passed on to the detail screen. getView builds each
 * row from scratch: it stripes alternate rows, picks the name field by grouping and colors a
 * leading summary row differently. Tapping a name opens StatisticsDetailActivity with the id, view
 * type and title for that grouping, except on the summary row.
 */
package com.brarinor.fwj.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.CustomerStatisticsActivity;
import com.brarinor.fwj.activity.StatisticsDetailActivity;
import com.brarinor.fwj.bean.CustomerStatisticsSearchInfo;
import com.brarinor.fwj.utils.StringResourceUtils;

import java.util.List;

public class CustomerStatisticsSearchAdapter extends BaseAdapter {

    private List<CustomerStatisticsSearchInfo.Row> list;
    private Context context;
    /**
     * Null until setData runs, so a click before then sends a null params extra.
     */
    private Bundle params;
    private CustomerStatisticsActivity.StatisticsType statisticsType;

    public CustomerStatisticsSearchAdapter(Context context, List<CustomerStatisticsSearchInfo.Row> list, CustomerStatisticsActivity.StatisticsType type) {
        this.list = list;
        this.context = context;
        this.statisticsType = type;
    }

    public void setData(List<CustomerStatisticsSearchInfo.Row> list, Bundle params) {
        this.list = list;
        this.params = params;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built without data and filled later
        // through setData.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return fixed values; getView reads row data straight from the
        // list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is ignored, so each row's colors and
        // listener start from the layout defaults and no holder is needed.
        convertView = View.inflate(context, R.layout.item_customer_statistics_search_project, null);
        View root = convertView.findViewById(R.id.root);
        // Even positions get a white background and odd ones the fixed second color, giving
        // stripes: position 0 is white, 1 is the second color, 2 is white.
        if (position % 2 == 0) {
            root.setBackgroundColor(Color.WHITE);
        } else {
            root.setBackgroundColor(Color.parseColor("#e7e7e7"));
        }
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tv_total = (TextView) convertView.findViewById(R.id.tv_total);
        TextView tv_recommend_count = (TextView) convertView.findViewById(R.id.tv_recommend_count);
        TextView tv_visit_count = (TextView) convertView.findViewById(R.id.tv_visit_count);
        TextView tv_deal_count = (TextView) convertView.findViewById(R.id.tv_deal_count);
        CustomerStatisticsSearchInfo.Row row = list.get(position);

        // The name column shows the user, house or company name depending on the grouping; the
        // same type later decides which id the click sends.
        switch (statisticsType) {
            case TYPE_PEOPLE:
                tv_name.setText(row.recommendUserName);
                break;
            case TYPE_PROJECT:
                tv_name.setText(row.houseName);
                break;
            case TYPE_COMPANY:
                tv_name.setText(row.companyName);
                break;
        }
        boolean isStatistics = false;
        // A row counts as the summary only when it is first and its trimmed name equals the TONGJI
        // string; the same text at a later position is treated as an ordinary row.
        if (position == 0 && tv_name.getText().toString().trim().equals(StringResourceUtils.getString(R.string.TONGJI))) {
            isStatistics = true;
        }
        // Summary rows use one highlight color for every column. In other rows the name, which
        // carries the click listener, gets a color distinct from the count columns.
        if (isStatistics) {
            tv_name.setTextColor(Color.parseColor("#f73333"));
            tv_total.setTextColor(Color.parseColor("#f73333"));
            tv_recommend_count.setTextColor(Color.parseColor("#f73333"));
            tv_visit_count.setTextColor(Color.parseColor("#f73333"));
            tv_deal_count.setTextColor(Color.parseColor("#f73333"));
        } else {
            tv_name.setTextColor(Color.parseColor("#0066cc"));
            tv_total.setTextColor(Color.parseColor("#333333"));
            tv_recommend_count.setTextColor(Color.parseColor("#333333"));
            tv_visit_count.setTextColor(Color.parseColor("#333333"));
            tv_deal_count.setTextColor(Color.parseColor("#333333"));
        }

        tv_total.setText(row.recommendTotal);
        tv_recommend_count.setText(row.validRecommendNum);
        tv_visit_count.setText(row.affirmNum);
        tv_deal_count.setText(row.dealNum);

        // Only the name view is clickable, not the whole row; the listener captures this row's
        // data and its summary flag.
        tv_name.setOnClickListener(new MyItemClickListener(row, statisticsType, isStatistics));

        return convertView;
    }

    /**
     * A click handler bound to one row. It reads the adapter's context and params when clicked, so
     * a later setData changes the params it sends.
     */
    private class MyItemClickListener implements View.OnClickListener {

        private CustomerStatisticsSearchInfo.Row row;
        private CustomerStatisticsActivity.StatisticsType type;
        private boolean isStatistics;

        public MyItemClickListener(CustomerStatisticsSearchInfo.Row row, CustomerStatisticsActivity.StatisticsType type, boolean isStatistics) {
            this.row = row;
            this.type = type;
            this.isStatistics = isStatistics;
        }

        @Override
        public void onClick(View v) {
            // Summary rows ignore taps. For the others, each branch starts
            // StatisticsDetailActivity with the matching view type, the grouping's id under its
            // own extra key, the row's name as the title and the current query params.
            if (!isStatistics) {
                switch (type) {
                    case TYPE_PEOPLE:
                        Intent intent = new Intent(context, StatisticsDetailActivity.class);
                        intent.putExtra("recommendUserId", row.recommendUserId);
                        intent.putExtra("currentViewType", StatisticsDetailActivity.ViewTypePerseonal);
                        intent.putExtra("title", row.recommendUserName);
                        intent.putExtra("params", params);
                        context.startActivity(intent);
                        break;
                    case TYPE_PROJECT:
                        Intent projectIntent = new Intent(context, StatisticsDetailActivity.class);
                        projectIntent.putExtra("currentViewType", StatisticsDetailActivity.ViewTypeProject);
                        projectIntent.putExtra("linkProjectInfoId", row.linkProjectInfoId);
                        projectIntent.putExtra("title", row.houseName);
                        projectIntent.putExtra("params", params);
                        context.startActivity(projectIntent);
                        break;
                    case TYPE_COMPANY:
                        Intent companyIntent = new Intent(context, StatisticsDetailActivity.class);
                        companyIntent.putExtra("companyId", row.companyId);
                        companyIntent.putExtra("currentViewType", StatisticsDetailActivity.ViewTypeCompany);
                        companyIntent.putExtra("title", row.companyName);
                        companyIntent.putExtra("params", params);
                        context.startActivity(companyIntent);
                        break;
                }
            }
        }
    }
}
