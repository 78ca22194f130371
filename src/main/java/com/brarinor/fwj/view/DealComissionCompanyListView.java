/*
 * Wraps a ListView of company names and forwards a tapped row's bean to an OnCompanyItemClick
 * callback. Two lists are kept: the original one and the one on display, which is what the adapter
 * reads. filterData rebuilds the displayed list from the original by name substring and reports an
 * empty result through the same callback.
 */
package com.brarinor.fwj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.DealCommissionCompanyBean;

import java.util.ArrayList;
import java.util.List;

public class DealComissionCompanyListView extends RelativeLayout {
    private static final String TAG = "DealComissionCompanyLis";
    private Context mContext;
    private List<DealCommissionCompanyBean.DataBean> companyList = new ArrayList<>();
    /**
     * The full list that filtering starts from; companyList is what the rows show and may be the
     * very same object.
     */
    private List<DealCommissionCompanyBean.DataBean> originCompanyList = new ArrayList<>();
    CompanyAdapter adpter;

    public List<DealCommissionCompanyBean.DataBean> getOriginCompanyList() {
        return originCompanyList;
    }

    public void setOriginCompanyList(List<DealCommissionCompanyBean.DataBean> originCompanyList) {
        this.originCompanyList = originCompanyList;
        // Both fields point at the passed list itself, so an empty keyword later shows it again
        // unfiltered.
        this.companyList = originCompanyList;
        adpter.notifyDataSetChanged();
    }

    private OnCompanyItemClick companyItemClick;

    public void setCompanyItemClick(OnCompanyItemClick companyItemClick) {
        this.companyItemClick = companyItemClick;
    }

    public DealComissionCompanyListView(Context context) {
        super(context);
        this.mContext = context;
        initUI();
    }

    public DealComissionCompanyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initUI();
    }

    private void initUI() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_companylist, null);
        ListView listView = (ListView) view.findViewById(R.id.listview_company);
        // Created here and used by every setter; the constructors call initUI first, so it is
        // never null there.
        adpter = new CompanyAdapter();
        listView.setAdapter(adpter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (companyItemClick != null) {
                    // The bean comes from the displayed list, so the position refers to the
                    // filtered row.
                    companyItemClick.OnCompanyClick((DealCommissionCompanyBean.DataBean) adpter.getItem(position));
                }
            }
        });
        addView(view);
    }

    public void setCompanyList(List<DealCommissionCompanyBean.DataBean> list) {
        this.companyList = list;
        adpter.notifyDataSetChanged();
    }

    /**
     * The keyword must be non-null, and matching is a case-sensitive substring test on the company
     * name. An empty keyword restores the original list. A listener must be set before a call that
     * matches nothing, since OnNoData is called without a null check.
     */
    public void filterData(String keyword) {
        List<DealCommissionCompanyBean.DataBean> list = new ArrayList<>();
        if (!keyword.equals("")) {
            for (DealCommissionCompanyBean.DataBean bean : originCompanyList) {
                if (bean.getCompanyName().contains(keyword)) {
                    list.add(bean);
                }
            }
            if (list.size() <= 0) {
                companyItemClick.OnNoData();
            }
            setCompanyList(list);
        } else {
            if (originCompanyList.size() <= 0) {
                companyItemClick.OnNoData();
            }
            setCompanyList(originCompanyList);
        }
    }

    private class CompanyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Equivalent to companyList.size(); an empty list gives 0 rows.
            return companyList.size() > 0 ? companyList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return companyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            // Each row is inflated once and then reused, with its name TextView cached in the
            // row's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.item_of_company_list, null);
                holder.tv_name = (TextView) view.findViewById(R.id.tv_company_name);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }

            holder.tv_name.setText(companyList.get(position).getCompanyName());
            return view;
        }

        class ViewHolder {
            TextView tv_name;
        }
    }

    public interface OnCompanyItemClick {
        void OnCompanyClick(DealCommissionCompanyBean.DataBean bean);

        void OnNoData();
    }
}
