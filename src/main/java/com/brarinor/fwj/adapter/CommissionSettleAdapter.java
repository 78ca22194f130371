/*
 * Renders commission records as rows of up to six text columns, filling them according to the
 * ComissionViewType chosen at construction. The constructor sizes columns to a quarter of the
 * screen width and builds a table that maps status codes to display labels. getView inflates or
 * recycles a row, then always calls fillData, which sets the column texts and the row's tap action
 * for that view type. Rows whose status is WAIT_ACCOUNT or CHECK_FAILURE open
 * SettlementApplyActivity with the record, and TEAMCOMMISSION_SETTLEMENT and ZHONGJIE_SETTLEMENT
 * rows open detail screens. Other rows clear their listener.
 */
package com.brarinor.fwj.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.SettlementApplyActivity;
import com.brarinor.fwj.activity.TeamCommissionSettlementActivity;
import com.brarinor.fwj.base.BaseAdapter;
import com.brarinor.fwj.bean.CommissionSettlementBean;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.ComissionSettleStatus;
import com.brarinor.fwj.utils.ComissionViewType;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.ScreenUtils;
import com.brarinor.fwj.utils.StringResourceUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * ===================================================
 * <br/>
 * 功能描述:佣金结算Adapter
 */
public class CommissionSettleAdapter extends BaseAdapter<CommissionSettlementBean.DataBean.RowsBean> {

    /**
     * Maps each status enum's toString to its resource label, and every status row looks its label
     * up here. A status outside the six keys yields null, which the plain branches show as empty
     * text.
     */
    private HashMap<String, String> sellterStatus = new LinkedHashMap<>();

    /**
     * Fixed for the adapter's lifetime, so every row takes the same branch in fillData; a colour
     * set in one branch, such as the red tv4 in the detail views, therefore never reaches rows of
     * another type.
     */
    private ComissionViewType mViewType;
    /**
     * A quarter of the screen width in pixels, computed once; on a 1080-pixel-wide screen each
     * resized column is 270 pixels.
     */
    int width;

    public CommissionSettleAdapter(Context context, ComissionViewType viewType) {

        super(context);
        mViewType = viewType;

        width = ScreenUtils.getScreenWidth(context) / 4;

        sellterStatus.put(ComissionSettleStatus.WAIT_ACCOUNT.toString(), context.getResources().getString(R.string.WAIT_ACCOUNT));//待入账
        sellterStatus.put(ComissionSettleStatus.WAIT_CHECK.toString(), context.getString(R.string.WAIT_CHECK));//待审核
        sellterStatus.put(ComissionSettleStatus.CHECK_FAILURE.toString(), context.getString(R.string.CHECK_FAILURE));//审核未通过，
        sellterStatus.put(ComissionSettleStatus.RE_SUBMIT_INFO.toString(), context.getString(R.string.RE_SUBMIT_INFO));//已提交，待资料
        sellterStatus.put(ComissionSettleStatus.BEING_ACCOUNT.toString(), context.getString(R.string.BEING_ACCOUNT));//入账中
        sellterStatus.put(ComissionSettleStatus.YET_ACCOUNT.toString(), context.getString(R.string.YET_ACCOUNT));//已入账
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Column widths and the holder are set up only for a newly inflated row; recycled rows
        // keep both from their first inflation.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = LinearLayout.inflate(context, R.layout.item_of_list_commission, null);
            LinearLayout childRoot = (LinearLayout) convertView;
            // 每列宽度为屏幕宽度的四分之一
            for (int i = 0; i < childRoot.getChildCount(); i++) {
                View view = childRoot.getChildAt(i);
                if (view instanceof LinearLayout) {
                    LinearLayout childLayout = (LinearLayout) view;
                    // getChildAt returns null for an index equal to the child count, and the
                    // instanceof test skips that null.
                    for (int j = 0; j <= childLayout.getChildCount(); j++) {
                        View v = childLayout.getChildAt(j);
                        if (v instanceof TextView) {
                            TextView childTv = (TextView) v;
                            ViewGroup.LayoutParams lp = childTv.getLayoutParams();
                            lp.width = width;
                            childTv.setLayoutParams(lp);
                        }
                    }
                }
            }

            holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
            holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
            holder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
            holder.tv4 = (TextView) convertView.findViewById(R.id.tv4);
            holder.tv5 = (TextView) convertView.findViewById(R.id.tv5);
            holder.tv6 = (TextView) convertView.findViewById(R.id.tv6);
            holder.item_root = (LinearLayout) convertView.findViewById(R.id.item_root);
            // tv6 starts hidden for every view type; fillData sets its final visibility on each
            // bind and shows it only for TEAMCOMMISSION_RECORD.
            if (mViewType == ComissionViewType.SELFCOMMISSION_SETTLEMENT
                    || mViewType == ComissionViewType.TEAMCOMMISSION_DETAIL
                    || mViewType==ComissionViewType.ZHONGJIE_SETTLEMENT_DETAIL) {//个人结算、队伍详情
                holder.tv6.setVisibility(View.GONE);

            } else {
                holder.tv6.setVisibility(View.GONE);
            }
            CommissionSettlementBean.DataBean.RowsBean bean = (CommissionSettlementBean.DataBean.RowsBean) getItem(position);

            // The holder is stored on the row view, so a recycled convertView skips the
            // findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs for new and recycled rows alike, so each branch must reset every attribute it may
        // have changed, for example by clearing the click listener and restoring the gray colour.
        fillData((CommissionSettlementBean.DataBean.RowsBean) getItem(position), holder);

        return convertView;
    }


    /**
     * The status branches call equals on getStatus and the summary branches take the length of
     * getHouseName, so those values must be non-null for the rows that reach them.
     */
    private void fillData(final CommissionSettlementBean.DataBean.RowsBean bean, ViewHolder holder) {
        if (mViewType == ComissionViewType.SELFCOMMISSION_SETTLEMENT) {//个人佣金结算
            holder.tv6.setVisibility(View.GONE);

            // Only WAIT_ACCOUNT and CHECK_FAILURE rows are actionable: the label is underlined and
            // red, and a tap opens SettlementApplyActivity with the bean. Both keys are in
            // sellterStatus, so content is never null here.
            if (bean.getStatus().equals(ComissionSettleStatus.WAIT_ACCOUNT.toString()) || bean.getStatus().equals(ComissionSettleStatus.CHECK_FAILURE.toString())) {
                String content = sellterStatus.get(bean.getStatus());
                SpannableString spannableContent = new SpannableString(content);
                spannableContent.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                //待入账|审核未通过
                holder.tv1.setTextColor(context.getResources().getColor(R.color.red));
                holder.tv1.setText(spannableContent);
                holder.item_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, SettlementApplyActivity.class);
                        // The bean travels as an extra, so its type must be Serializable or
                        // Parcelable for this putExtra overload.
                        intent.putExtra("data", bean);
                        // A context that is not an Activity can start an activity only with
                        // FLAG_ACTIVITY_NEW_TASK, so the flag is added whatever context the
                        // adapter holds.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        context.startActivity(intent);

                    }
                });
            } else {
                // Clearing the listener stops a recycled row from keeping the tap action of an
                // earlier WAIT_ACCOUNT or CHECK_FAILURE record.
                holder.item_root.setOnClickListener(null);
                holder.tv1.setTextColor(context.getResources().getColor(R.color.gray_800));
                //待审核|待资料|入账中|已入账
                holder.tv1.setText(sellterStatus.get(bean.getStatus()));
            }
            // Column order for SELFCOMMISSION_SETTLEMENT is status, house name, deal date,
            // commission, deal cell.
            holder.tv2.setText(bean.getHouseName());
            holder.tv3.setText(bean.getDealDate());
            holder.tv4.setText(AppUtils.ScientificToGeneralNumber(bean.getCommision()));
            holder.tv5.setText(bean.getDealCell());

        } else if (mViewType == ComissionViewType.TEAMCOMMISSION_SETTLEMENT) {//队伍佣金结算
            holder.tv6.setVisibility(View.GONE);

            // In TEAMCOMMISSION_SETTLEMENT every row is a link: the underlined blue house name
            // opens a web view for that house.
            holder.tv1.setTextColor(context.getResources().getColor(R.color.blue_commission));
            //项目名（查看队伍结算明细）
            SpannableString spannableContent = new SpannableString(bean.getHouseName());
            spannableContent.setSpan(new UnderlineSpan(), 0, bean.getHouseName().length(), 0);
            holder.tv1.setText(spannableContent);
            holder.item_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    String params = "?titleType=settlementDetail&houseName=" + bean.getHouseName() +
                            "&houseId=" + bean.getHouseId();
                    // The query is joined by concatenation, so a house named A with id 7 opens
                    // IP.settlementDetail followed by
                    // "?titleType=settlementDetail&houseName=A&houseId=7"; the application context
                    // is passed along with the NEW_TASK intent.
                    AppUtils.openWebView(context.getApplicationContext(), intent, IP.settlementDetail + params);

                }
            });
            //待入账队伍佣金总额
            holder.tv2.setText(bean.getNewNoAccountCommisionStr());
            //已入账队伍佣金总额
            holder.tv3.setText(bean.getNewYetAccountCommisionStr());
            //总队伍佣金总额
            holder.tv4.setText(AppUtils.ScientificToGeneralNumber(bean.getTotalCommision()));
            // The deal count goes through the same number conversion as the total, while tv2 and
            // tv3 use the bean's preformatted strings.
            holder.tv5.setText(AppUtils.ScientificToGeneralNumber(bean.getYetDealNum()));

        } else if (mViewType == ComissionViewType.ZHONGJIE_SETTLEMENT) {//中介佣金结算
            // ZHONGJIE_SETTLEMENT rows also always link: a tap opens
            // TeamCommissionSettlementActivity in ZHONGJIE_SETTLEMENT_DETAIL mode with the house
            // name and the converted total and deal count. Unlike the team branch, every numeric
            // column here is converted rather than taken from preformatted strings.
            holder.tv6.setVisibility(View.GONE);

            holder.tv1.setTextColor(context.getResources().getColor(R.color.blue_commission));
            //项目名（查看业绩详情）
            SpannableString spannableContent = new SpannableString(bean.getHouseName());
            spannableContent.setSpan(new UnderlineSpan(), 0, bean.getHouseName().length(), 0);
            holder.tv1.setText(spannableContent);
            holder.item_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TeamCommissionSettlementActivity.newInstanceDetail(context.getApplicationContext()
                    ,ComissionViewType.ZHONGJIE_SETTLEMENT_DETAIL
                            ,StringResourceUtils.getString(R.string.YeJiXiangQing),String.valueOf(bean.getHouseName())
                    ,AppUtils.ScientificToGeneralNumber(bean.getTotalCommision()),AppUtils.ScientificToGeneralNumber(bean.getYetDealNum()) );


                }
            });
            //待入账队伍佣金总额
            holder.tv2.setText(AppUtils.ScientificToGeneralNumber(bean.getNoAccountCommision()));
            //已入账队伍佣金总额
            holder.tv3.setText(AppUtils.ScientificToGeneralNumber(bean.getYetAccountCommision()));
            //总队伍佣金总额
            holder.tv4.setText(AppUtils.ScientificToGeneralNumber(bean.getTotalCommision()));
            //成交量
            holder.tv5.setText(AppUtils.ScientificToGeneralNumber(bean.getYetDealNum()));

        } else if (mViewType == ComissionViewType.TEAMCOMMISSION_DETAIL
                || mViewType == ComissionViewType.ZHONGJIE_SETTLEMENT_DETAIL) {//队伍详情、中介业绩详情视图
            // The two detail types share one layout: status, broker, deal date, red commission,
            // deal cell. The actionable-status rule is the same as for SELFCOMMISSION_SETTLEMENT.
            holder.tv6.setVisibility(View.GONE);

            if (bean.getStatus().equals(ComissionSettleStatus.WAIT_ACCOUNT.toString()) || bean.getStatus().equals(ComissionSettleStatus.CHECK_FAILURE.toString())) {
                String content = sellterStatus.get(bean.getStatus());
                SpannableString spannableContent = new SpannableString(content);
                spannableContent.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                //待入账|审核未通过
                holder.tv1.setTextColor(context.getResources().getColor(R.color.red));
                holder.tv1.setText(spannableContent);
                holder.item_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, SettlementApplyActivity.class);
                        intent.putExtra("data", bean);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        context.startActivity(intent);

                    }
                });
            } else {
                holder.item_root.setOnClickListener(null);
                holder.tv1.setTextColor(context.getResources().getColor(R.color.gray_800));
                //待审核|待资料|入账中|已入账
                holder.tv1.setText(sellterStatus.get(bean.getStatus()));
            }
            //经纪人
            holder.tv2.setText(bean.getBroker());
            //佣金
            holder.tv4.setTextColor(context.getResources().getColor(R.color.red));
            holder.tv4.setText(AppUtils.ScientificToGeneralNumber(bean.getCommision()));
            holder.tv3.setText(String.valueOf(bean.getDealDate()));
            holder.tv5.setText(String.valueOf(bean.getDealCell()));
        } else if (mViewType == ComissionViewType.TEAMCOMMISSION_RECORD) {//队伍佣金结算记录
            // TEAMCOMMISSION_RECORD is the one type that shows tv6, which holds the deal cell; the
            // other columns run status, broker, house, submit date, commission.
            holder.tv6.setVisibility(View.VISIBLE);

            if (bean.getStatus().equals(ComissionSettleStatus.WAIT_ACCOUNT.toString()) || bean.getStatus().equals(ComissionSettleStatus.CHECK_FAILURE.toString())) {
                String content = sellterStatus.get(bean.getStatus());
                SpannableString spannableContent = new SpannableString(content);
                spannableContent.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                //待入账|审核未通过
                holder.tv1.setTextColor(context.getResources().getColor(R.color.red));
                holder.tv1.setText(spannableContent);
                holder.item_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, SettlementApplyActivity.class);
                        intent.putExtra("data", bean);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        context.startActivity(intent);

                    }
                });
            } else {
                holder.item_root.setOnClickListener(null);
                holder.tv1.setTextColor(context.getResources().getColor(R.color.gray_800));
                //待审核|待资料|入账中|已入账
                holder.tv1.setText(sellterStatus.get(bean.getStatus()));
            }
            //经纪人
            holder.tv2.setText(bean.getBroker());
            //房源
            holder.tv3.setText(bean.getHouseName());
            //提交时间
            holder.tv4.setText(bean.getSubmitDate());
            //佣金
            holder.tv5.setText(AppUtils.ScientificToGeneralNumber(bean.getCommision()));
            holder.tv6.setText(bean.getDealCell());
        }

    }

    /**
     * Caches the six column views and the row root, so later binds do not repeat findViewById.
     */
    private class ViewHolder {
        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tv4;
        TextView tv5;
        TextView tv6;
        LinearLayout item_root;
    }

}
