/*
 * Builds a profile-page menu block: a header row (icon, name, optional status text) above a
 * three-column grid of entries, inflated from layout_my_grid and bound with xUtils injection.
 * Callers fill it through setMenu, which picks a list of column beans from the supplied menu data
 * according to a MenuColumns value, or a built-in set of three entries when the data is null, and
 * refills the shared menuList behind the grid adapter. Tapping a grid entry passes its priParam
 * and the stored isReportable to MyCallBack.jumpActivity. Tapping the status text either shows a
 * pending-review toast or opens RealNameVerifyActivity, based on the saved verifiedStatus
 * preference.
 */
package com.brarinor.fwj.view.module;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.RealNameVerifyActivity;
import com.brarinor.fwj.bean.SetteingBean;
import com.brarinor.fwj.utils.MyCallBack;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.language.LanguageType;
import com.brarinor.fwj.utils.language.LanguageUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class MyMenuView extends RelativeLayout {
    /**
     * Every constructor ends in init, so the injected views and the adapter exist before setMenu
     * can be called, whether the view is created in code or from XML.
     */
    public MyMenuView(Context context) {
        super(context);
        init(context);
    }

    public MyMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Backing list handed to mAdapter; setMenu clears and refills this same instance and then
     * notifies, so the adapter never needs a new list.
     */
    List<SetteingBean.DataBean.MenusBean.BasicColumnsBean> menuList = new ArrayList<>();
    SuperAdapter mAdapter;
    /**
     * Set only by the PRACTICAL branch of setMenu and read when a grid item is clicked; other
     * branches leave the value from an earlier call, which is null until PRACTICAL is first used.
     */
    String isReportable;

    @ViewInject(R.id.rl_my_columns)
    RelativeLayout rl_my_columns;
    @ViewInject(R.id.tv_my_columns_name)
    TextView tv_my_columns_name;
    @ViewInject(R.id.tv_my_columns_status)
    TextView tv_my_columns_status;
    @ViewInject(R.id.iv_my_columns_icon)
    ImageView iv_my_columns_icon;

    /**
     * Parallel arrays for the fallback menu used when setMenu gets null: index i of names, params
     * and image ids describes one entry, so all three must keep the same length (three, filling
     * one grid row). The names are resolved once, as the view is constructed.
     */
    String[] priNames = new String[]{StringResourceUtils.getString(R.string.GeRenXinXi), StringResourceUtils.getString(R.string.WoDeKeHu), StringResourceUtils.getString(R.string.WoDeYeJi)};
    String[] priParams = new String[]{"personalInfo", "myCustomer", "myAchievement"};
    int[] priImgs = new int[]{R.mipmap.icon_my_info, R.mipmap.icon_my_customer, R.mipmap.icon_my_achievement};

    private void init(Context context) {
        // Inflated without a parent and injected before being added, so the @ViewInject fields
        // point into this child tree; initView must come after inject because it uses
        // recyclerView.
        View view = View.inflate(context, R.layout.layout_my_grid, null);
        ViewUtils.inject(this, view);

        initView(context);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(view, layoutParams);


    }

    private void initView(final Context context) {
        // Three columns per row, so the three fallback entries fill exactly one row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setAdapter(mAdapter = new SuperAdapter<SetteingBean.DataBean.MenusBean.BasicColumnsBean>(context, menuList, R.layout.layout_my_grid_item) {
            @Override
            public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, final SetteingBean.DataBean.MenusBean.BasicColumnsBean item) {
                holder.setText(R.id.tv_menu_item_content, item.getPriName());
                ImageView ivIcon = holder.findViewById(R.id.iv_menu_item_icon);
                // Entries with a null or empty image URL use a local resource id, as the fallback
                // entries set through setPriImgId; otherwise Glide loads the URL, showing
                // icon_my_info until the image arrives, with its transition turned off.
                if (item.getPriImg() == null || item.getPriImg().isEmpty()) {
                    ivIcon.setImageResource(item.getPriImgId());
                } else {
                    Glide.with(context).load(item.getPriImg()).placeholder(R.mipmap.icon_my_info)
                            .dontAnimate().into(ivIcon);
                }


                holder.setOnClickListener(R.id.ll_my_grid_item, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isReportable is read at click time, so a later PRACTICAL call to setMenu
                        // changes what rows that were already bound pass on.
                        MyCallBack.jumpActivity(getContext(), item.getPriParam(), isReportable);

                    }
                });
            }
        });

    }


    /**
     * A null menu hides the header and shows the three built-in entries, ignoring columns.
     * Otherwise columns selects the list: any value other than PRACTICAL, PARTNERS_COLUMN or
     * EXPAND_PARTNERS_COLUMN, i.e. BASIC or PRIVILEGE, takes the basic-columns path. For example,
     * PRACTICAL shows menu.getPrivilegeColumns() under the practical-tools title with the status
     * text hidden.
     */
    public void setMenu(SetteingBean.DataBean.MenusBean menu, MenuColumns columns, String isReportable) {

        if (menu == null) {
            rl_my_columns.setVisibility(GONE);
            menuList.clear();
            for (int i = 0; i < priNames.length; i++) {
                SetteingBean.DataBean.MenusBean.BasicColumnsBean basicColumnsBean = new SetteingBean.DataBean.MenusBean.BasicColumnsBean();
                basicColumnsBean.setPriName(priNames[i]);
                basicColumnsBean.setPriImgId(priImgs[i]);
                basicColumnsBean.setPriParam(priParams[i]);
                menuList.add(basicColumnsBean);
            }
            mAdapter.notifyDataSetChanged();
            return;
        }
        if (columns.equals(MenuColumns.PRACTICAL)) {
            this.isReportable = isReportable;
            rl_my_columns.setVisibility(VISIBLE);
            tv_my_columns_status.setVisibility(GONE);
            tv_my_columns_name.setText(StringResourceUtils.getString(R.string.ShiYongGongJu));
            iv_my_columns_icon.setImageResource(R.drawable.icon_my_tool);
            menuList.clear();
            menuList.addAll(menu.getPrivilegeColumns());
            mAdapter.notifyDataSetChanged();
        } else if (columns.equals(MenuColumns.PARTNERS_COLUMN)) {
            // The two partner branches hide the status text and retitle the header but leave
            // rl_my_columns visibility and isReportable as the previous call set them.
            tv_my_columns_status.setVisibility(GONE);
            tv_my_columns_name.setText(StringResourceUtils.getString(R.string.PartnerZhuZhuanQu));
            iv_my_columns_icon.setImageResource(R.drawable.icon_hfrzq);
            menuList.clear();
            menuList.addAll(menu.getPartnersColumns());
            mAdapter.notifyDataSetChanged();
        } else if (columns.equals(MenuColumns.EXPAND_PARTNERS_COLUMN)) {
            tv_my_columns_status.setVisibility(GONE);
            tv_my_columns_name.setText(StringResourceUtils.getString(R.string.YaoYueZhuanQu));
            iv_my_columns_icon.setImageResource(R.drawable.icon_yyzq);
            menuList.clear();
            menuList.addAll(menu.getExpandPartnersColumns());
            mAdapter.notifyDataSetChanged();

        } else {
            // For Hong Kong Chinese the header is hidden; for other languages it shows only when
            // practical columns exist. In both cases the first practical column still sets the
            // header text and the status below.
            if (LanguageUtil.judgeLanguage().equals(LanguageType.CHINESE_HK)) {
                rl_my_columns.setVisibility(View.GONE);
            } else {
                rl_my_columns.setVisibility(menu.getPracticalColumns() != null && menu.getPracticalColumns().size() != 0 ? VISIBLE : GONE);

            }
            // Only the first practical column is used, as the header name; setVerified then fills
            // the status text from preferences.
            if (menu.getPracticalColumns() != null && menu.getPracticalColumns().size() > 0) {
                SetteingBean.DataBean.MenusBean.BasicColumnsBean practicalColumns = menu.getPracticalColumns().get(0);
                tv_my_columns_name.setText(practicalColumns.getPriName());
                iv_my_columns_icon.setImageResource(R.mipmap.ic_my_info);
                setVerified();


            }
            // The grid itself always shows the basic columns in this path.
            menuList.clear();
            menuList.addAll(menu.getBasicColumns());
            mAdapter.notifyDataSetChanged();
        }


    }

    /**
     * Sets the status text only for the sales role (roleType equal to the APP_SALES string) or any
     * role containing APP_PARTNERS_; for other roles, or a verifiedStatus outside the four values
     * below, the text keeps what it held before. Each branch reads verifiedStatus from preferences
     * again.
     */
    private void setVerified() {
        String roleType = SharedPreferencesUtil.getString(getContext(), "roleType");

        if (roleType.equals(getResources().getString(R.string.APP_SALES)) ||
                roleType.contains("APP_PARTNERS_")) {
            if (SharedPreferencesUtil.getString(getContext(), "verifiedStatus").equals("NOT_VERIFIED")) {//未验证
                tv_my_columns_status.setText(StringResourceUtils.getString(R.string.WeiYanZheng));
            } else if (SharedPreferencesUtil.getString(getContext(), "verifiedStatus").equals("PENDING_AUDIT")) {//待审核
                tv_my_columns_status.setText(StringResourceUtils.getString(R.string.DaiShenHe));
            } else if (SharedPreferencesUtil.getString(getContext(), "verifiedStatus").equals("AUDIT_FAILURE")) {//未通过
                tv_my_columns_status.setText(StringResourceUtils.getString(R.string.WeiTongGuoQingZhongXinRenZheng));
            } else if (SharedPreferencesUtil.getString(getContext(), "verifiedStatus").equals("PASS_VERIFIED")) {//已通过
                tv_my_columns_status.setText(StringResourceUtils.getString(R.string.TongGuoYanZheng));
            }
        }
    }

    /**
     * Bound by xUtils to the status text. A pending review shows a wait toast, but only while the
     * status text reads the pending label; every other stored status, including unknown ones,
     * opens real-name verification.
     */
    @OnClick({R.id.tv_my_columns_status})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_my_columns_status:
                if (SharedPreferencesUtil.getString(getContext(), "verifiedStatus").equals("PENDING_AUDIT")) {
                    if (tv_my_columns_status.getText().toString().trim().equals(StringResourceUtils.getString(R.string.DaiShenHe))) {
                        Toast.makeText(getContext(), StringResourceUtils.getString(R.string.ShenHeZhongQingNaiXinDengDai), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    getContext().startActivity(new Intent(getContext(), RealNameVerifyActivity.class));
                }
                break;
        }
    }

    /**
     * Selects which list setMenu shows; BASIC and PRIVILEGE have no branch of their own and fall
     * into the basic-columns path.
     */
    public enum MenuColumns {
        /**
         * 实用功能
         */
        PRACTICAL,
        /**
         * 基础功能
         */
        BASIC,
        /**
         * 特权功能
         */
        PRIVILEGE,
        PARTNERS_COLUMN,
        /**
         * 邀约专区
         */
        EXPAND_PARTNERS_COLUMN
    }

}
