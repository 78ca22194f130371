/*
 * Feeds a swipe-menu list with one row per CustomerManageBean, using the list and context given at
 * construction. getView inflates a row or reuses one, keeping its child views in a ViewHolder
 * stored as the view's tag. It then fills the row from the bean at that position: three badges, a
 * title, a time, name and phone lines, and a referrer line. getSwipEnableByPosition tells the
 * swipe base class which rows may be swiped, judged by whether the bean's step is set.
 */
package com.brarinor.fwj.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.CustomerManageBean;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.view.SwipeMenuList.BaseSwipListAdapter;

import java.util.List;

public class CustomerManageAdapter extends BaseSwipListAdapter {

    /**
     * Held by reference, not copied, so every count and row lookup reads the caller's list
     * directly and sees any change the caller makes to it.
     */
    private List<CustomerManageBean> mList;
    private Context mContext;

    /**
     * Both of these fields are overwritten on every getView call, so they carry nothing from one
     * row to the next and act only as working variables.
     */
    private View view;
    private ViewHolder holder;

    public CustomerManageAdapter(List<CustomerManageBean> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and are not tied to a
        // particular bean.
        return position;
    }

    // 左右滑动
    @Override
    public boolean getSwipEnableByPosition(int position) {
        // A row can be swiped only when its step is non-null and non-empty; for example, a step of
        // "" returns false and any other text returns true.
        if (mList.get(position).getStep() == null || mList.get(position).getStep().isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no recycled row to reuse, so a fresh layout is
        // inflated and its child views are looked up once into a new holder; otherwise the holder
        // stored on the recycled view is used.
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.item_customer_manager, null);
            holder = new ViewHolder();
            holder.ll_status_tag = view.findViewById(R.id.ll_status_tag);
            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            holder.tv_content2 = (TextView) view.findViewById(R.id.tv_content2);
            holder.tv_role = (TextView) view.findViewById(R.id.tv_role);
            holder.tv_tag1 = view.findViewById(R.id.tv_tag1);
            holder.tv_tag2 = view.findViewById(R.id.tv_tag2);
            holder.tv_tag3 = view.findViewById(R.id.tv_tag3);
            // Storing the holder as the tag is what lets the else branch get it back when this
            // view returns as convertView.
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        CustomerManageBean customerManageBean = mList.get(position);

        // Each badge is set to either visible or gone on every call, so a recycled row never keeps
        // a badge from the previous bean; tv_tag1 shows only when recommendSource is exactly
        // "PKT".
        holder.tv_tag1.setVisibility(customerManageBean.recommendSource != null && customerManageBean.recommendSource.equals("PKT") ? View.VISIBLE : View.GONE);

        // tv_tag2 shows when the link customer type is one of the three exception-report values;
        // null or any other value hides it.
        holder.tv_tag2.setVisibility(customerManageBean.getLinkCustomerType() != null && (customerManageBean.getLinkCustomerType().equals("EXCEPTION_REPORT") ||
                customerManageBean.getLinkCustomerType().equals("BACK_EXCEPTION_REPORT") ||
                customerManageBean.getLinkCustomerType().equals("FRONT_EXCEPTION_REPORT")) ? View.VISIBLE : View.GONE);

        // tv_tag3 accepts both "1" and "1.0", so the badge shows for either form of the
        // notify-visit status.
        holder.tv_tag3.setVisibility(customerManageBean.getNotifyVisitStatus()!=null&&(customerManageBean.getNotifyVisitStatus().equals("1")||
        customerManageBean.getNotifyVisitStatus().equals("1.0"))? View.VISIBLE : View.GONE);

        // The badge container is hidden only when all three badges are gone, so this line must run
        // after the three setVisibility calls whose results it reads.
        holder.ll_status_tag.setVisibility(holder.tv_tag1.getVisibility() == View.GONE && holder.tv_tag2.getVisibility() == View.GONE&&
                holder.tv_tag3.getVisibility()==View.GONE ? View.GONE : View.VISIBLE);

        // When there is a status string, the title is an HTML fragment that puts the status in
        // brackets, in its own font color, ahead of the house name; Html.fromHtml turns the font
        // tags into styled text.
        if (!customerManageBean.getStatusStr().isEmpty()) {
            holder.tv_title.setText(Html.fromHtml(
                    "<font color=#F34D38>" + "【 "+customerManageBean.getStatusStr() + " 】 " + "</font>" +
                            "<font color=#222222>" + customerManageBean.getHouseName() + "</font>"));
        } else {
            holder.tv_title.setText(Html.fromHtml(
                    "<font color=#222222>" + customerManageBean.getHouseName() + "</font>"));
            // Only this branch changes padding; the status branch leaves whatever padding the view
            // already has.
            holder.tv_title.setPadding(0, 0, 0, 0);
        }
        holder.tv_time.setText(customerManageBean.iCreateDateStr);

        // There are four cases, depending on which of name and phone are non-empty. With both, two
        // lines show; with one, only its line shows; with neither, both are hidden. Every branch
        // sets the visibility of the views it uses, so recycled rows stay correct.
        if (!customerManageBean.getCustomerName().isEmpty() && !customerManageBean.getCustomerPhone().isEmpty()) {
            holder.tv_content.setVisibility(View.VISIBLE);
            holder.tv_content2.setVisibility(View.VISIBLE);
            // Only the label is wrapped in a font tag; the name follows it as plain text within
            // the same result.
            holder.tv_content.setText(Html.fromHtml(
                    "<font color=#222222>" + StringResourceUtils.getString(R.string.KEHUXINGMING) + "</font>" + customerManageBean.getCustomerName()));
            holder.tv_content2.setText(Html.fromHtml(
                    "<font color=#222222>" + StringResourceUtils.getString(R.string.KeHuDianHua4) + "</font>" + customerManageBean.getCustomerPhone()));
        } else if (!customerManageBean.getCustomerName().isEmpty()) {
            holder.tv_content.setVisibility(View.VISIBLE);
            holder.tv_content.setText(Html.fromHtml(
                    "<font color=#222222>" + StringResourceUtils.getString(R.string.KEHUXINGMING) + "</font>" + customerManageBean.getCustomerName()));
            holder.tv_content2.setVisibility(View.GONE);
        } else if (!customerManageBean.getCustomerPhone().isEmpty()) {
            holder.tv_content.setVisibility(View.GONE);
            holder.tv_content2.setVisibility(View.VISIBLE);
            holder.tv_content2.setText(Html.fromHtml(
                    "<font color=#222222>" + StringResourceUtils.getString(R.string.KeHuDianHua4) + "</font>" + customerManageBean.getCustomerPhone()));
        } else {
            holder.tv_content.setVisibility(View.GONE);
            holder.tv_content2.setVisibility(View.GONE);
        }


        // With both name and phone, the referrer line reads: label, name, phone in parentheses,
        // then the company name joined directly after. With only a name it shows just the label
        // and name, and otherwise it is cleared, so a phone alone never shows.
        if (!customerManageBean.getReferrerRealName().isEmpty() && !customerManageBean.getReferrerPhone().isEmpty()) {
            holder.tv_role.setText(Html.fromHtml(
                    "<font color=#222222>" + StringResourceUtils.getString(R.string.TuiJianRen5) + "</font>" + customerManageBean.getReferrerRealName() + "(" + customerManageBean.getReferrerPhone() + ")" + customerManageBean.getReferrerCompanyName()));
        } else if (!customerManageBean.getReferrerRealName().isEmpty()) {
            holder.tv_role.setText(Html.fromHtml(
                    "<font color=#222222>" + StringResourceUtils.getString(R.string.TuiJianRen5) + "</font>" + customerManageBean.getReferrerRealName()));
        } else {
            holder.tv_role.setText("");
        }
        return view;
    }

    /**
     * Holds the child views of one inflated row so that reuse skips findViewById; the badges and
     * their container are kept as plain View because only their visibility changes.
     */
    private class ViewHolder {
        View ll_status_tag;
        TextView tv_title, tv_time, tv_content, tv_content2, tv_role;
        View tv_tag1, tv_tag2, tv_tag3;
    }

    /**
     * Maps a status code string to a string resource. Codes 20, 40 and 60 share one resource, and
     * null, empty or any code other than 10, 20, …, 80 gives an empty string.
     */
    private String setStatus(String status) {
        if (status != null && !status.isEmpty()) {
            if (status.equals("10")) {
                return StringResourceUtils.getString(R.string.DaiShenHe2);
            } else if (status.equals("20")) {
                return StringResourceUtils.getString(R.string.TuiJianWuXiao);
            } else if (status.equals("30")) {
                return StringResourceUtils.getString(R.string.ChengGongBaoBei1);
            } else if (status.equals("40")) {
                return StringResourceUtils.getString(R.string.TuiJianWuXiao);
            } else if (status.equals("50")) {
                return StringResourceUtils.getString(R.string.YiDaoFang1);
            } else if (status.equals("60")) {
                return StringResourceUtils.getString(R.string.TuiJianWuXiao);
            } else if (status.equals("70")) {
                return StringResourceUtils.getString(R.string.YiChengJiao3);
            } else if (status.equals("80")) {
                return StringResourceUtils.getString(R.string.YiJieYong2);
            }
        }
        return "";
    }
}
