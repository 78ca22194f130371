/*
 * Shows ReplacementRecordBean rows in a RecyclerView: setRowsBeanList swaps in a list and
 * refreshes, and each row shows the visit time, status, house name and four labelled customer and
 * referrer fields. Each label comes from a string resource wrapped in a font tag, so Html.fromHtml
 * draws the label in a fixed color followed by the plain value.
 */
package com.brarinor.fwj.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.ReplacementRecordBean;
import com.brarinor.fwj.utils.StringResourceUtils;

import java.util.List;

public class ReplacementAdapter extends RecyclerView.Adapter<ReplacementAdapter.ViewHolder> {
    private Context context;//上下文

    /**
     * Null until setRowsBeanList is called; getItemCount treats null as zero rows.
     */
    List<ReplacementRecordBean.DataBean.RowsBean> rowsBeanList;
    private LayoutInflater mLayoutInflater;

    /**
     * Replaces the whole list and redraws every row; passing null empties the view.
     */
    public void setRowsBeanList(List<ReplacementRecordBean.DataBean.RowsBean> rowsBeanList) {
        this.rowsBeanList = rowsBeanList;
        notifyDataSetChanged();
    }

    public ReplacementAdapter(Context context) {
        this.context = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ReplacementAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against parent with attachToRoot false so the row gets the parent's layout
        // params while RecyclerView adds the view itself.
        return new ReplacementAdapter.ViewHolder(mLayoutInflater.inflate(R.layout.item_of_replacement_, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Skips binding for a null or empty list, a case in which getItemCount already reports
        // zero rows.
        if (rowsBeanList != null && rowsBeanList.size() > 0) {
            ReplacementRecordBean.DataBean.RowsBean rowsBean = rowsBeanList.get(position);
            holder.tv_item_time.setText(rowsBean.getVisitingTime());
            holder.tv_item_status.setText(rowsBean.getStatusStr());
            holder.tv_item_keyword.setText(rowsBean.getHouseName());

            // Example: with label L from KeHu and customer name N the markup is <font
            // color="#969696">L</font>N, so only L is colored and N keeps the view's own color.
            String str_client_name = "<font color=\"#969696\">" + StringResourceUtils.getString(R.string.KeHu) + "</font>" + rowsBean.getCustomerName();
            holder.tv_client_name.setText(Html.fromHtml(str_client_name));

            String str_phone= "<font color=\"#969696\">" + StringResourceUtils.getString(R.string.DianHua) + "</font>" + rowsBean.getCustomerPhone();
            holder.tv_client_tel.setText(Html.fromHtml(str_phone));


            // The referrer line puts the phone in parentheses after the name, so name N and phone
            // P render as N(P) after the label.
            String str_introduction= "<font color=\"#969696\">" + StringResourceUtils.getString(R.string.TuiJianRen5) + "</font>" + rowsBean.getReferrerRealName()+"("+rowsBean.getReferrerPhone()+")";
            holder.tv_client_introducer.setText(Html.fromHtml(str_introduction));


            String str_department= "<font color=\"#969696\">" + StringResourceUtils.getString(R.string.SuoZhuBuMen) + "</font>" + rowsBean.getReferrerBranch();
            holder.tv_client_department.setText(Html.fromHtml(str_department));


        }
    }

    @Override
    public int getItemCount() {
        return rowsBeanList == null ? 0 : rowsBeanList.size();
    }

    /**
     * Looks up the seven text views once per inflated row; RecyclerView reuses the holder for
     * later positions.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_item_time;
        TextView tv_item_status;
        TextView tv_item_keyword;
        TextView tv_client_name;
        TextView tv_client_tel;
        TextView tv_client_introducer;
        TextView tv_client_department;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_item_time = itemView.findViewById(R.id.tv_item_time);
            tv_item_status = itemView.findViewById(R.id.tv_item_status);
            tv_item_keyword = itemView.findViewById(R.id.tv_item_keyword);
            tv_client_name = itemView.findViewById(R.id.tv_client_name);
            tv_client_tel = itemView.findViewById(R.id.tv_client_tel);
            tv_client_introducer = itemView.findViewById(R.id.tv_client_introducer);
            tv_client_department = itemView.findViewById(R.id.tv_client_department);
        }
    }
}
