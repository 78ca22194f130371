/*
 * Binds statistic detail records to list rows for an AdapterView. setDetails swaps in a list and
 * triggers a redraw, getCount reports its size, and getView inflates or reuses a row and fills it
 * from the record at that position. A ViewHolder stored as the row's tag caches the child views,
 * so findViewById runs only when a row is first inflated. The role type is read from shared
 * preferences once, in the constructor, and on every bind it decides whether the recommender line
 * gets the company or the department prefix.
 */
package com.brarinor.fwj.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.StatisticsDetailInfoBean;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.view.CircleImageView;

import java.util.List;

public class StatisticsDetailAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Hold the row most recently built or reused by getView and its holder; every call overwrites
     * both before using them, so they carry nothing from one call to the next.
     */
    private View view;
    private ViewHolder holder;
    List<StatisticsDetailInfoBean.DataBean.DetailsBean> details;
    /**
     * Fixed at construction, so this adapter instance does not see a later change to the stored
     * role.
     */
    String roleType;

    public StatisticsDetailAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        roleType = SharedPreferencesUtil.getString(context, "roleType");
    }

    public void setDetails(List<StatisticsDetailInfoBean.DataBean.DetailsBean> details) {
        this.details = details;
        // Keeps the caller's list itself and asks the attached view to query getCount and getView
        // again.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before any data has been
        // set.
        return details == null ? 0 : details.size();
    }

    @Override
    public Object getItem(int i) {
        return details.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so they do not follow a record when setDetails supplies a
        // reordered list.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A null convertView means no recycled row is available, so item_of_statistic_detail is
        // inflated and its children are cached in a new holder tagged on the row. Otherwise the
        // row is reused along with the holder it carries.
        if (view == null) {
            this.view = LayoutInflater.from(context).inflate(R.layout.item_of_statistic_detail, null);
            holder = new ViewHolder();
            holder.circleImageView = this.view.findViewById(R.id.ci);
            holder.text_houseName = this.view.findViewById(R.id.text_houseName);
            holder.text_checkStatus = this.view.findViewById(R.id.text_checkStatus);
            holder.text_status0 = this.view.findViewById(R.id.text_status0);
            holder.text_status1 = this.view.findViewById(R.id.text_status1);
            holder.text_status2 = this.view.findViewById(R.id.text_status2);
            holder.line1 = this.view.findViewById(R.id.line1);
            holder.line2 = this.view.findViewById(R.id.line2);

            holder.tv_project_name = this.view.findViewById(R.id.tv_project_name); //楼盘名称
            holder.tv_introduce_date = this.view.findViewById(R.id.tv_introduce_date); // 推荐时间
            holder.iv_introducer = this.view.findViewById(R.id.iv_introducer); //推荐人名字
            holder.tv_department = this.view.findViewById(R.id.tv_department); //所属部门

            this.view.setTag(holder);
        } else {
            this.view = view;
            holder = (ViewHolder) view.getTag();
        }
        // getItem relies on a position below getCount, which the AdapterView supplies.
        StatisticsDetailInfoBean.DataBean.DetailsBean bean = (StatisticsDetailInfoBean.DataBean.DetailsBean) getItem(i);
        // Shows the customer as name(phone); for example, name A and phone 123 give A(123).
        holder.text_houseName.setText(bean.getCustomerName() + "(" + bean.getCustomerPhone() + ")");
        holder.text_checkStatus.setText(bean.getRecommendStatus());

        holder.tv_project_name.setText(bean.getHouseName());
        // Each of these lines is a localized prefix from StringResourceUtils followed by the raw
        // bean value.
        holder.tv_introduce_date.setText(StringResourceUtils.getString(R.string.TuiJianShiJian) + bean.getCreateDate());
        holder.iv_introducer.setText(StringResourceUtils.getString(R.string.TuiJianRenMing) + bean.getRecommendUserName() + "(" + bean.getRecommendUserPhone() + ")");
        holder.tv_department.setText(StringResourceUtils.getString(R.string.SuoZhuBuMen) + bean.getRecommendUserCompany());

        // The stored role is compared with the R.string.APP_IHK_DUTY text. The result only picks
        // the prefix, because both branches append getRecommendUserCompany.
        if (roleType.equals(context.getResources().getString(R.string.APP_IHK_DUTY))) {
            //  显示推荐人所属公司
            holder.tv_department.setText(StringResourceUtils.getString(R.string.SuoZhuGongSi1) + bean.getRecommendUserCompany());
        } else {
            //  显示推荐人所属部门
            holder.tv_department.setText(StringResourceUtils.getString(R.string.SuoZhuBuMen) + bean.getRecommendUserCompany());
        }

        // Three stage pills follow one pattern for the recommend, affirm and deal dates. A
        // non-empty date marks the stage as reached and appends the date to its label. An empty or
        // null date falls back to the plain label. Every branch sets background, colour and text,
        // so a recycled row never keeps another record's stage styling.
        if (!TextUtils.isEmpty(bean.getRecommendDate())) {//文字为白色，背景变红色
            holder.text_status0.setBackgroundResource(R.drawable.round_red);
            holder.text_status0.setTextColor(Color.parseColor("#ffffff"));
            holder.text_status0.setText(StringResourceUtils.getString(R.string.TUIJIANN) + bean.getRecommendDate());
        } else {//文字为灰色，背景变灰色
            holder.text_status0.setBackgroundResource(R.drawable.round_gray);
            holder.text_status0.setTextColor(Color.parseColor("#888888"));
            holder.text_status0.setText(StringResourceUtils.getString(R.string.TuiJian));
        }
        if (!TextUtils.isEmpty(bean.getAffirmDate())) {//文字为白色，背景变红色
            holder.text_status1.setBackgroundResource(R.drawable.round_red);
            holder.text_status1.setTextColor(Color.parseColor("#ffffff"));
            holder.text_status1.setText(StringResourceUtils.getString(R.string.DAOFANGN) + bean.getAffirmDate());
        } else {//文字为灰色，背景变灰色
            holder.text_status1.setBackgroundResource(R.drawable.round_gray);
            holder.text_status1.setTextColor(Color.parseColor("#888888"));
            holder.text_status1.setText(StringResourceUtils.getString(R.string.DaoFang));
        }
        if (!TextUtils.isEmpty(bean.getDealDate())) {//文字为白色，背景变红色
            holder.text_status2.setBackgroundResource(R.drawable.round_red);
            holder.text_status2.setTextColor(Color.parseColor("#ffffff"));
            holder.text_status2.setText(StringResourceUtils.getString(R.string.CHENGJIAON) + bean.getDealDate());
        } else {//文字为灰色，背景变灰色
            holder.text_status2.setBackgroundResource(R.drawable.round_gray);
            holder.text_status2.setTextColor(Color.parseColor("#888888"));
            holder.text_status2.setText(StringResourceUtils.getString(R.string.ChengJiao));
        }
        // Returns the row held in the field, which is either the fresh inflation or the recycled
        // view.
        return this.view;
    }

    private class ViewHolder {
        CircleImageView circleImageView;
        TextView text_houseName, text_checkStatus, text_status0, text_status1, text_status2, line1, line2;
        TextView tv_project_name, tv_introduce_date, iv_introducer, tv_department; // 楼盘名称、 推荐时间、推荐人名字、所属部门
    }
}
