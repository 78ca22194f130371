/*
 * Binds reported-customer records to list rows, reusing child views through a holder kept in each
 * row's tag. Each row shows the house name, a status badge, the date, the customer's name and
 * phone, the referrer, department, company and expected visit time. A visit mark appears for a
 * visit status of "1". The labelled lines are built as HTML from a string-resource prefix plus a
 * font tag and rendered with Html.fromHtml. A line whose value is empty is cleared or hidden.
 */
package com.brarinor.fwj.adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.ReportedAbnormalBean;
import com.brarinor.fwj.utils.StringResourceUtils;

import java.util.List;

public class ReportedAbnormalAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<ReportedAbnormalBean.ReportedAbnormal> mList;
    private ViewHolder holder;
    private View view;

    public ReportedAbnormalAdapter(Context mContext, List<ReportedAbnormalBean.ReportedAbnormal> mList) {
        this.mContext = mContext;
        this.mList = mList;
        mInflater=LayoutInflater.from(mContext);
    }
    @Override
    public int getCount() {
        // A null list is shown as zero rows rather than failing.
        return mList == null ? 0 : mList.size();
    }
    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps the texts and visibility of the record it showed before, so each
        // view is written again below on every call.
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_reported_abnormal, null);
            holder=new ViewHolder();
            holder.tv_title=view.findViewById(R.id.tv_title);
            holder.textView_state=view.findViewById(R.id.textView_state);
            holder.tv_department=view.findViewById(R.id.tv_department);
            holder.tv_time=view.findViewById(R.id.tv_time);
            holder.tv_content=view.findViewById(R.id.tv_content);
            holder.tv_phone=view.findViewById(R.id.tv_phone);
            holder.tv_role=view.findViewById(R.id.tv_role);
            holder.img_visit=view.findViewById(R.id.img_visit);
            holder.tv_visiting_time=view.findViewById(R.id.tv_visiting_time);
            holder.tv_company=view.findViewById(R.id.tv_company);
            view.setTag(holder);
        } else {
            view=convertView;
            holder = (ViewHolder) view.getTag();
        }
        Log.i("dd","到访状态"+mList.get(position).getNotifyVisitStatus());


        // The visit status is compared as text and accepts both "1" and "1.0", so an integer or
        // decimal spelling of one both show the mark.
        if (mList.get(position).getNotifyVisitStatus().equals("1") || mList.get(position).getNotifyVisitStatus().equals("1.0")) {
            holder.img_visit.setVisibility(View.VISIBLE);
        } else {
            holder.img_visit.setVisibility(View.GONE);

        }
        // A non-empty status is drawn on a green background when it equals the YiChengJiao string
        // and on a red one otherwise. An empty status clears both the text and the background and
        // also removes the title's padding.
        if (!mList.get(position).getStatusStr().isEmpty()) {
            holder.textView_state.setText(mList.get(position).getStatusStr());
            if (mList.get(position).getStatusStr().equals(StringResourceUtils.getString(R.string.YiChengJiao))) {
                holder.textView_state.setBackground(mContext.getResources().getDrawable(R.drawable.round_green_search));
            } else {
                holder.textView_state.setBackground(mContext.getResources().getDrawable(R.drawable.round_red_search));
            }
            holder.tv_title.setText(Html.fromHtml("<font color=#000000>" + mList.get(position).getHouseName() + "</font>"));

        } else {
            holder.textView_state.setText("");
            holder.textView_state.setBackground(null);
            holder.tv_title.setText(Html.fromHtml("<font color=#000000>" + mList.get(position).getHouseName() + "</font>"));
            holder.tv_title.setPadding(0, 0, 0, 0);
        }

        holder.tv_time.setText(mList.get(position).getShowDate());

        if (!mList.get(position).getCustomerName().isEmpty()) {
            holder.tv_content.setText(Html.fromHtml(StringResourceUtils.getString(R.string.KEHUXINGMING) + "<font color=#222222>" + mList.get(position).getCustomerName() + "</font>"));
        } else {
            holder.tv_content.setText("");
        }

        if (!mList.get(position).getCustomerPhone().isEmpty()) {
            holder.tv_phone.setText(Html.fromHtml(StringResourceUtils.getString(R.string.KEHUDIANHUAFONTCOLOR222222) + "<font color=#222222>" + mList.get(position).getCustomerPhone() + "</font>"));
        } else {
            holder.tv_phone.setText("");
        }

        // The referrer line shows "name（phone）" with full-width parentheses when both fields are
        // set, for example "Li（138…）". It shows only the name when the phone is empty, and it is
        // cleared when the name is empty, even if a phone exists.
        if (!mList.get(position).getReferrerRealName().isEmpty() && !mList.get(position).getReferrerPhone().isEmpty()) {
            holder.tv_role.setText(Html.fromHtml(StringResourceUtils.getString(R.string.TUIJIANRENFONTCOLOR222222) + "<font color=#222222>" + mList.get(position).getReferrerRealName() + "（" + mList.get(position).getReferrerPhone() + "）</font>"));
        } else if (!mList.get(position).getReferrerRealName().isEmpty()) {
            holder.tv_role.setText(Html.fromHtml(StringResourceUtils.getString(R.string.TUIJIANRENFONTCOLOR222222) + "<font color=#222222>" + mList.get(position).getReferrerRealName() + "</font>"));
        } else {
            holder.tv_role.setText("");
        }

        String departmentPrefix = StringResourceUtils.getString(R.string.SUOSHUBUMENFONTCOLOR222222);
        String departmentSuffix = "</font>";
        String depBranch = mList.get(position).getReferrerBranch();
        if (depBranch.isEmpty()) {
            depBranch = "";
        }
        // The department text is set even when the branch is empty, but the next line hides the
        // view in that case.
        holder.tv_department.setText(Html.fromHtml(departmentPrefix + "<font color=#222222>" + depBranch + departmentSuffix));
        holder.tv_department.setVisibility(mList.get(position).getReferrerBranch().isEmpty() ? View.GONE : View.VISIBLE);

        String companyName = mList.get(position).getReferrerCompanyName();

        if (companyName.isEmpty()) {
            companyName = "";
        }
        String companyPrefix = StringResourceUtils.getString(R.string.SUOSHUGONGSIFONTCOLOR222222);
        String companySuffix = "</font>";
        holder.tv_company.setText(Html.fromHtml(companyPrefix + "<font color=#222222>" + companyName + companySuffix));
        // As with the department, the company line is hidden rather than shown with an empty
        // value.
        holder.tv_company.setVisibility(mList.get(position).getReferrerCompanyName().isEmpty() ? View.GONE : View.VISIBLE);

        String visitingTime = mList.get(position).getVisitingTime();
        if (visitingTime.isEmpty()) {
            visitingTime = "";
        }
        String visitingTimePrefix = StringResourceUtils.getString(R.string.YUJIDAOFANGSHIJIANFONTCOLOR222222);
        String visitingTimeSuffix = "</font>";
        holder.tv_visiting_time.setText(Html.fromHtml(visitingTimePrefix + "<font color=#222222>" + visitingTime + visitingTimeSuffix));
        holder.tv_visiting_time.setVisibility(mList.get(position).getVisitingTime().isEmpty() ? View.GONE : View.VISIBLE);
        // The phone line was already cleared above when empty; here it is also hidden so it takes
        // no space.
        holder.tv_phone.setVisibility(mList.get(position).getCustomerPhone().isEmpty() ? View.GONE : View.VISIBLE);
        return view;
    }

    //自定义ViewHolder，用于缓存控件
    private class ViewHolder {
        TextView tv_title;
        TextView textView_state;
        TextView tv_department;
        TextView tv_time;
        TextView tv_content;
        TextView tv_phone;
        TextView tv_role;
        TextView tv_visiting_time;
        TextView tv_company;
        ImageView img_visit;
    }
}
