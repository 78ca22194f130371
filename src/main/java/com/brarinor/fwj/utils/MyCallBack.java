/*
 * Turns string codes and flags into Android screen navigation. setMap opens the house-detail
 * screen itself for the "APP_HOUSES_DETAIL" code, and hands every other code through set to
 * ToAssignedPageUtil. jumpActivity maps a menu flag to an activity start, a broadcast or an in-app
 * web page; for three flags it first checks for a saved "loginName" and sends the user to the
 * login screen when there is none. change undoes a few URL percent-escapes.
 */
package com.brarinor.fwj.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.AddReportedAbnormalityActivity;
import com.brarinor.fwj.activity.ChannelWorkbenchActivity;
import com.brarinor.fwj.activity.CustomerManageActivity;
import com.brarinor.fwj.activity.CustomerStatisticsActivity;
import com.brarinor.fwj.activity.DealCommissionStatisticeActivity;
import com.brarinor.fwj.activity.HouseDetailActivity;
import com.brarinor.fwj.activity.InviteNoSearchActivity;
import com.brarinor.fwj.activity.JoinCompanyManagerActivity;
import com.brarinor.fwj.activity.LoginActivity;
import com.brarinor.fwj.activity.PersondataActivity;
import com.brarinor.fwj.activity.RealNameVerifyActivity;
import com.brarinor.fwj.activity.ReplacementRecordActivity;
import com.brarinor.fwj.activity.SelfCommissionSettlementActivity;
import com.brarinor.fwj.activity.TeamCommissionSettlementActivity;
import com.brarinor.fwj.activity.WebViewVueActivity;

import java.util.HashMap;

public class MyCallBack {

    /**
     * Only the five uppercase escapes listed are decoded, and lowercase forms such as "%3a" stay
     * as they are; for example "a%3Db%26c" becomes "a=b&c".
     */
    public String change(String str) {
        return str.replace("%26", "&").replace("%3A", ":").replace("%2F", "/").replace("%3F", "?").replace("%3D", "=");
    }

    /**
     * Any exception in here is caught and shown as a parameter-error toast, so a missing map key,
     * a null map or code, or a non-numeric houseId never reaches the caller.
     */
    public static void setMap(Context mContext, String code, String dataContent, HashMap map) {
        try {
            if (code.equals("APP_HOUSES_DETAIL")) {
                // An empty houseId does nothing at all, with no toast and no navigation.
                if (!map.get("houseId").toString().isEmpty()) {
                    Intent i = new Intent(mContext, HouseDetailActivity.class);
                    // The map must also hold "from"; if that key is absent, toString throws and
                    // the catch block shows the error toast instead.
                    i.putExtra("from", map.get("from").toString());
                    if (TextUtils.isEmpty(map.get("houseId").toString()) || map.get("houseId").equals("0")) {
                        AppUtils.showShortToast("无效房源");
                        return;
                    }
                    // houseId must parse as an int, so "123" is passed as 123, while "12a" throws
                    // NumberFormatException, which ends in the catch block's toast.
                    i.putExtra("linkProjectInfoId", Integer.parseInt(map.get("houseId").toString()));
                    mContext.startActivity(i);
                }

            }else {
                set(mContext, code, dataContent, null); //跳转代码调用
            }
        } catch (Exception e) {
            AppUtils.showShortToast("参数异常");
        }
    }
    /**
     * Same as the four-argument form with no title.
     */
    public static void set(Context context, String code, String dataContent) {
        set(context, code, dataContent, null);
    }
    /**
     * All code-based routing outside the house-detail case ends here in ToAssignedPageUtil's
     * singleton.
     */
    public static void set(Context context, String code, String dataContent, String dataTitle){
        ToAssignedPageUtil.getInstance().toAssignedPage(context, code,dataContent,dataTitle);
    }
    private static final boolean newCallback = true;
    /**
     * 操作页面跳转处理
     */
    public static void jumpActivity(Context mContext, String flag, String id) {

        // A missing or empty saved login name is treated as logged out; only personalInfo,
        // myCustomer and myAchievement look at it.
        String token = SharedPreferencesUtil.getString(mContext, "loginName");
        // flag must be non-null, since each branch calls equals on it.
        if (flag.equals("personalInfo")) {
            //个人资料
            if (token != null && !token.isEmpty()) {
                Intent intent = new Intent(mContext, PersondataActivity.class);
                mContext.startActivity(intent);
            } else {
                // Logged-out users go to the login screen, tagged with where=SettingFragment.
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.putExtra("where", "SettingFragment");
                mContext.startActivity(intent);
            }
        } else if (flag.equals("realNameAuth")) {
            //实名认证
            Intent intent = new Intent(mContext, RealNameVerifyActivity.class);
            mContext.startActivity(intent);
        } else if (flag.equals("myCustomer")) {
            //我的客户
            if (token != null && !token.isEmpty()) {
                // No activity is started directly here; a broadcast with the login action carries
                // the wanted target in its "action" extra, for whatever receiver is registered for
                // it.
                Intent intent = new Intent("com.brarinor.fwj.Login");
                intent.putExtra("action", "com.brarinor.fwj.MyClients");
                mContext.sendBroadcast(intent);
            } else {
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.putExtra("where", "SettingFragment");
                mContext.startActivity(intent);
            }
        } else if (flag.equals("myAchievement")) {
            //我的业绩
            if (token != null && !token.isEmpty()) {
                Intent intent = new Intent("com.brarinor.fwj.Login");
                intent.putExtra("action", "com.brarinor.fwj.MyWallet");
                mContext.sendBroadcast(intent);
            } else {
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.putExtra("where", "SettingFragment");
                mContext.startActivity(intent);
            }
        } else if (flag.equals("joinQrcode")) {
            Intent intent = new Intent();
            // The page address is IP.toRecommendQCode followed by the MD5 hash of a fixed string,
            // opened through AppUtils.openWebView.
            String path = IP.toRecommendQCode + MD5Utils.md5("ihkome");
            AppUtils.openWebView(mContext, intent, path);
        } else if (flag.equals("customerManage")) {
            //客户管理
            Intent intent = new Intent(mContext, CustomerManageActivity.class);
            mContext.startActivity(intent);
        } else if (flag.equals("backCheckRecommend")) {

            // When checkRecommendEnable rejects the id, this branch does nothing further.
            if (AppUtils.checkRecommendEnable(id)) {
                //"退录审核"
                Intent intent = new Intent(mContext, AddReportedAbnormalityActivity.class);
                mContext.startActivity(intent);
            }
        } else if (flag.equals("agencyAchiAccount")) {
            //"中介业绩结算"
            TeamCommissionSettlementActivity.newInstance(mContext, ComissionViewType.TEAMCOMMISSION_SETTLEMENT, StringResourceUtils.getString(R.string.ZhongJieYeJiJieSuan));

        } else if (flag.equals("customerCount") || flag.equals("teamCustomerCount")) {
            //"客户统计"------"我的客户""我的团队"
            mContext.startActivity(new Intent(mContext, CustomerStatisticsActivity.class));
        } else if (flag.equals("dealAchiCount")) {
            //"成交业绩统计"
            DealCommissionStatisticeActivity.newInstance(mContext, "DEAL_COMMISION");
        } else if (flag.equals("teamAchiReport")) {
            //"团队业绩报表"
            DealCommissionStatisticeActivity.newInstance(mContext, "TEAM_COMMISION");

        } else if (flag.equals("teamAchiAccount")) {
            //"团队业绩结算"
            TeamCommissionSettlementActivity.newInstance(mContext, ComissionViewType.TEAMCOMMISSION_SETTLEMENT, StringResourceUtils.getString(R.string.TuanDuiYeJiJieSuan));
        } else if (flag.equals("proxyRecommend")) {
            //"代录审核"
            if (AppUtils.checkRecommendEnable(id)) {
                // Opened only when the same recommend check on id passes, like backCheckRecommend.
                Intent intent = new Intent(mContext, ReplacementRecordActivity.class);
                mContext.startActivity(intent);
            }

        } else if (flag.equals("personalAchiAccount")) {
            //"个人业绩结算"
            Intent intent = new Intent(mContext, SelfCommissionSettlementActivity.class);
            // Personal settlement has its own screen, while the agency and team settlement flags
            // share TeamCommissionSettlementActivity with the TEAMCOMMISSION_SETTLEMENT type and
            // differ only in the title string.
            mContext.startActivity(intent);
        } else if (flag.equals("CompanyManage")) {
            //公司管理
            Intent intent = new Intent(mContext, JoinCompanyManagerActivity.class);
            mContext.startActivity(intent);

        } else if (flag.equals("InvitationCode")) {
            //邀请码
            Intent intent = new Intent(mContext, InviteNoSearchActivity.class);
            mContext.startActivity(intent);

        } else if (flag.equals("developmentCount")) {
            //拓展人统计
            Intent intent = new Intent();
            // Web-backed screens pass the page address in the "url" extra of WebViewVueActivity.
            intent.setClass(mContext, WebViewVueActivity.class);
            intent.putExtra("url", IP.reportCustomer);
            mContext.startActivity(intent);
        } else if (flag.equals("channelWorkbench")) {
            //渠道工作台
            Intent intent = new Intent(mContext, ChannelWorkbenchActivity.class);
            mContext.startActivity(intent);
        } else if (flag.equals("companyInfoManage")) {
            //公司信息管理
            Intent intent = new Intent();
            // Same WebViewVueActivity path as developmentCount, pointed at IP.companyInfoManage.
            intent.setClass(mContext, WebViewVueActivity.class);
            intent.putExtra("url", IP.companyInfoManage);
            // Any flag not matched by a branch falls through to the final else and shows the
            // JingQingQiDai string as a short toast.
            mContext.startActivity(intent);
        } else
            ToastUtils.showToastShort(mContext.getResources().getString(R.string.JingQingQiDai));

    }


}
