/*
 * Shows the trade records passed in under the "data" extra as a list and lets the user pick one to
 * return to the calling screen. onCreate reads the TradedSearchInfo and closes at once if it holds
 * no rows; otherwise it hands the row list to MyAdapter. MyAdapter binds each row into a recycled
 * item view and puts a MyOnClickListener on its selection image. Tapping that image sends the row
 * back with result code 12 and finishes the activity.
 */
package com.brarinor.fwj.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.TradedSearchInfo;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * 推荐客户-选择真实成交记录
 */

public class DialogRecommend_T_List extends Activity {

    /**
     * Filled by ViewUtils.inject in onCreate, so it is null before that call.
     */
    @ViewInject(R.id.listView)
    private ListView listView;

    /**
     * The search result from the starting intent; its data list is the only source of rows shown.
     */
    private TradedSearchInfo tradedSearchInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recommend_true_list);
        // Injection has to come after setContentView so the annotated ids resolve against the
        // inflated layout.
        ViewUtils.inject(this);

        tradedSearchInfo = (TradedSearchInfo) getIntent().getSerializableExtra("data");
        // A missing extra, a null list and an empty list all close the screen, and the return
        // keeps the adapter from being built on a null list.
        if ((tradedSearchInfo == null) || (tradedSearchInfo.data == null) || (tradedSearchInfo.data.size() == 0)) {
            finish();
            return;
        }

        listView.setAdapter(new MyAdapter(this, tradedSearchInfo.data));

    }

    @OnClick(R.id.imageView_exit)
    public void OnClick(View view) {
        // Bound by xUtils to the exit image; the id check limits it to that view.
        if (view.getId() == R.id.imageView_exit) finish();
    }

    /**
     * Reads rows by position straight from the list it was given, which is the same list held by
     * tradedSearchInfo.
     */
    private class MyAdapter extends BaseAdapter {

        private Context context;
        private List<TradedSearchInfo.Data> data;

        public MyAdapter(Context context, List<TradedSearchInfo.Data> data) {
            this.context = context;
            this.data = data;
        }


        @Override
        public int getCount() {
            // Valid positions run from 0 to size minus 1, and getView indexes the list with them.
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view;
            ViewHolder viewHolder;

            // Views are inflated and their children looked up only when no recycled view is
            // offered; a recycled view brings its cached holder through the tag.
            if (convertView == null) {

                viewHolder = new ViewHolder();
                view = View.inflate(context, R.layout.item_trade_list, null);
                viewHolder.img_selected = (ImageView) view.findViewById(R.id.img_selected);
                viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                viewHolder.tv_phone = (TextView) view.findViewById(R.id.tv_phone);
                viewHolder.tv_project = (TextView) view.findViewById(R.id.tv_project);
                viewHolder.tv_building = (TextView) view.findViewById(R.id.tv_building);
                viewHolder.tv_unit = (TextView) view.findViewById(R.id.tv_unit);
                viewHolder.tv_date = (TextView) view.findViewById(R.id.tv_date);
                viewHolder.tv_area = (TextView) view.findViewById(R.id.tv_area);
                viewHolder.tv_total_price = (TextView) view.findViewById(R.id.tv_total_price);
                viewHolder.tv_companyName = (TextView) view.findViewById(R.id.tv_companyName);

                // Storing the holder here is what lets the else branch skip findViewById on reuse.
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }


            TradedSearchInfo.Data row = data.get(position);
            // Each line is a localized label plus the row field, joined by string concatenation,
            // so a null field prints as the text null.
            viewHolder.tv_name.setText(StringResourceUtils.getString(R.string.KeHuXingMing3) + row.customerName);
            viewHolder.tv_phone.setText(StringResourceUtils.getString(R.string.DIANHUA) + row.mobilePhone);
            viewHolder.tv_project.setText(StringResourceUtils.getString(R.string.SuoZhuXiangMu) + row.areaName);
            viewHolder.tv_building.setText(StringResourceUtils.getString(R.string.ChengJiaoLouDong) + row.buildName);
            viewHolder.tv_unit.setText(StringResourceUtils.getString(R.string.ChengJiaoDanYuan1) + row.unitNo);
            viewHolder.tv_date.setText(StringResourceUtils.getString(R.string.ChengJiaoRiQi1) + row.workDate);
            viewHolder.tv_area.setText(StringResourceUtils.getString(R.string.ChengJiaoMianJi1) + row.buildArea);
            viewHolder.tv_total_price.setText(StringResourceUtils.getString(R.string.ChengJiaoZongJia) + row.sumMoney);
            // The company name is shown in brackets, for example a name X is shown as "(X)".
            viewHolder.tv_companyName.setText("(" + row.companyName + ")");

            // A new listener is set on every bind, so a recycled item's image always returns the
            // row it is now showing, not the row it showed before.
            viewHolder.img_selected.setOnClickListener(new MyOnClickListener(row));

            return view;
        }


        private class ViewHolder {
            public ImageView img_selected;
            public TextView tv_name;
            public TextView tv_phone;
            public TextView tv_project;
            public TextView tv_building;
            public TextView tv_unit;
            public TextView tv_date;
            public TextView tv_area;
            public TextView tv_total_price;
            public TextView tv_companyName;
        }

        /**
         * Keeps the row it was built for, so the click returns that row and not whatever position
         * the list has scrolled to.
         */
        private class MyOnClickListener implements View.OnClickListener {

            private TradedSearchInfo.Data row;

            public MyOnClickListener(TradedSearchInfo.Data row) {
                this.row = row;
            }

            @Override
            public void onClick(View v) {

                // The selected background only shows briefly, because finish follows in the same
                // call.
                v.setBackgroundResource(R.drawable.trade_selected);

                Intent intent = new Intent();
                intent.putExtra("data", row);
                // The row goes back under the same "data" key used for the input, with result code
                // 12, which the caller receives in its onActivityResult.
                setResult(12, intent);
                finish();
            }
        }
    }

}
