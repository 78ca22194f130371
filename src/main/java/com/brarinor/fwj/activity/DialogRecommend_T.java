/*
 * Records or edits a deal for one customer project in a dialog-styled screen, then returns the new
 * status to the caller. onCreate reads the intent extras to choose a layout. A settlement status
 * above zero adds the commission, reward and extra-customer fields. The "yes" sales-system mode
 * shows search fields that are filled from a looked-up trade; otherwise the manual fields are
 * used. Permission 1 loads the existing deal through GetDealMessage, and handler message 3 copies
 * it into the views. Searching by phone opens DialogRecommend_T_List, and onActivityResult stores
 * the chosen trade in tradeResult. Submitting validates the form and calls ReleasePost; on
 * success, handler message 1 sets the result and finishes. dealMessageDetail, tradeResult,
 * settlementStatus and posMap are shared across these steps.
 */
package com.brarinor.fwj.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import ch.ielse.view.SwitchView;

import com.google.gson.Gson;
import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.DealMessageNew;
import com.brarinor.fwj.bean.RecommendStatusStep2;
import com.brarinor.fwj.bean.RestResult;
import com.brarinor.fwj.bean.TradedSearchInfo;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.DateUtils;
import com.brarinor.fwj.utils.EditInputFilter;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.ScreenUtils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.view.ProgressDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.json.JSONTokener;

public class DialogRecommend_T extends Activity {

    /**
     * Clicking it looks up trades by the phone number typed into et_phone.
     */
    @ViewInject(R.id.tv_search)
    private TextView tv_search;
    /**
     * 搜索查询的信息列表
     */
    private TradedSearchInfo tradedSearchInfo;

    /**
     * 获取成交信息
     */
    public static final int REQUEST_GETTRADED = 10;

    /**
     * onActivityResult accepts a picked trade only when the request code is REQUEST_GETTRADED and
     * the result code equals this value.
     */
    public static final int RESULT_GETTRADED = 12;
    /**
     * Sent as dealCell in manual mode and checked first by the submit validation.
     */
    @ViewInject(R.id.editText2)
    private EditText editText2;
    /**
     * Read-only date field: prefilled with today for a new deal, or set from CalendarActivity's
     * "selectday" extra; sent as dealDate.
     */
    @ViewInject(R.id.editText8)
    private TextView editText8;
    /**
     * Sent as dealSquare after any "m²" suffix is stripped.
     */
    @ViewInject(R.id.editText3)
    private EditText editText3;
    /**
     * Sent as dealTotal; the submit check also uses it as the upper bound for et_performance.
     */
    @ViewInject(R.id.editText4)
    private EditText editText4;
    /**
     * Sent as confirmDealUserName in manual mode.
     */
    @ViewInject(R.id.editText5)
    private EditText editText5;
    /**
     * Sent as confirmDealUserPhone; prefilled with CustomerPhone when a new deal is submitted in
     * manual mode.
     */
    @ViewInject(R.id.editText6)
    private EditText editText6;
    /**
     * Sent as inviterCommission, and only when the settlement fields are included in the request.
     */
    @ViewInject(R.id.editText_yyyong)
    private EditText editText_yyyong;
    /**
     * Its label depends on permission and statusStr, and the same button either submits or just
     * closes the dialog.
     */
    @ViewInject(R.id.textView_submit)//确认成交按钮
    private TextView textView_submit;
    /**
     * Sent as dealCommission; ReleasePost refuses to submit while it is empty in settlement mode.
     */
    @ViewInject(R.id.editText_yj_sq)
    private EditText editText_yj_sq;
    /**
     * Sent as reward in settlement mode; filled from the fetched settlement info when that has a
     * value.
     */
    @ViewInject(R.id.editText_price)
    private EditText editText_price;
    @ViewInject(R.id.sc)
    NestedScrollView sc;
    /**
     * rl_cj_info, rl_cj_price, rl_yj, rl_cj_yyy and rl_is_activate are shown together only when
     * the settlement status is above zero; the PKT source and isPartnersType "0" hide some of them
     * again.
     */
    @ViewInject(R.id.rl_cj_info)
    RelativeLayout rl_cj_info;
    @ViewInject(R.id.rl_cj_price)
    RelativeLayout rl_cj_price;
    @ViewInject(R.id.rl_yj)
    RelativeLayout rl_yj;
    @ViewInject(R.id.rl_cj_yyy)
    RelativeLayout rl_cj_yyy;
    /**
     * Holds the fixed first extra-customer row plus any rows inflated from item_chengjiao_info;
     * posMap tracks the inflated rows' fields.
     */
    @ViewInject(R.id.ll_add_item)
    LinearLayout ll_add_item;
    @ViewInject(R.id.ll_add_cus_name)
    LinearLayout ll_add_cus_name;
    @ViewInject(R.id.ll_content11)
    LinearLayout ll_content11;
    /**
     * Closes the dialog without setting a result.
     */
    @ViewInject(R.id.imageView_exit)//确认成交顶部隐藏按钮
    private ImageView imageView_exit;
    /**
     * Shows the houseName extra, trimmed.
     */
    @ViewInject(R.id.textView1_name)
    private TextView textView1_name;
    @ViewInject(R.id.textView8)
    private TextView textView8;
    /**
     * Row holding sv_open_btn; its state is submitted as isValid.
     */
    @ViewInject(R.id.rl_is_activate)
    RelativeLayout rl_is_activate;
    @ViewInject(R.id.iv_add_item)
    ImageView iv_add_item;
    /**
     * 结算是否激活
     */
    private boolean isValid = true;
    private RestResult rest;//次数据对象
    /**
     * Identifies the project in both the fetch request and the submit request.
     */
    private String linkCustomerProjectId = "";//联动 客户项目id
    /**
     * When true, ReleasePost adds isRetrial=true to the request.
     */
    private Boolean isRetrial = false;//成交新增意外及 驳回
    /**
     * The houseName extra must be present, because it is trimmed without a null check.
     */
    private String houseName = "";//楼盘名称
    /**
     * The CustomerPhone extra must be present for the same reason; in manual submit mode it
     * prefills editText6.
     */
    private String CustomerPhone = "";//客户电话
    /**
     * 0 submits a new deal, 1 loads the existing deal and saves changes, 2 shows the
     * confirm-change label without loading; only 0 and 1 reach ReleasePost.
     */
    private int permission;//修改权限
    /**
     * 是否关联销售系统
     */
    private String isRelateSalesSystem = "";
    /**
     * 成交楼盘 id
     */
    private String salesSystemHouseInfoId = "";

    /**
     * Also assigned again with findViewById in onCreate before its listener is set.
     */
    @ViewInject(R.id.sv_open_btn)
    SwitchView sv_open_btn;

    private int initItemCount;

    /**
     * All visibility decisions are made here from intent extras, in order: settlement status,
     * partner type, sales-system mode, permission, status text, then the PKT source last so that
     * it overrides the earlier rows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recommend_true);
        ViewUtils.inject(this);
        rest = new RestResult();
        // Grouping is turned off, so a total of 1234567.0 is displayed as "1234567" rather than
        // "1,234,567".
        nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);

        sv_open_btn = (SwitchView) findViewById(R.id.sv_open_btn);
        // The switch only reports a requested change; each callback applies it with toggleSwitch
        // and records the new state in isValid, which ReleasePost later sends.
        sv_open_btn.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            @Override
            public void toggleToOn(SwitchView view) {
                view.toggleSwitch(true);
                isValid = true;
            }

            @Override
            public void toggleToOff(SwitchView view) {
                view.toggleSwitch(false);
                isValid = false;
            }
        });

        et_performance.setFilters(new InputFilter[]{new EditInputFilter()});
        // Without this extra, settlementStatus keeps its default "0"; with it, the value must
        // parse as an integer or parseInt throws here.
        if (getIntent().hasExtra("settlementStatus")) {
            settlementStatus = getIntent().getStringExtra("settlementStatus");
            // A positive status shows the full settlement form and hides the add-number row.
            if (Integer.parseInt(settlementStatus) > 0) {
                ll_add_item.setVisibility(View.VISIBLE);
                ll_add_cus_name.setVisibility(View.VISIBLE);
                rl_is_activate.setVisibility(View.VISIBLE);
                rl_cj_yyy.setVisibility(View.VISIBLE);
                rl_cj_price.setVisibility(View.VISIBLE);
                rl_cj_info.setVisibility(View.VISIBLE);
                rl_yj.setVisibility(View.VISIBLE);
                rl_add_number.setVisibility(View.GONE);
                editText_yj_sq.setFilters(new InputFilter[]{new EditInputFilter()});
                editText_price.setFilters(new InputFilter[]{new EditInputFilter()});
                editText_yyyong.setFilters(new InputFilter[]{new EditInputFilter()});

                // The window is shortened by a fixed amount below the screen height, e.g. a height
                // of 2000 minus 280 gives 1720, or 1350 when the source is PKT.
                Window window = getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                int reduceDp = 280;
                if (getIntent().hasExtra("recommendSource")) {
                    recommendSource = getIntent().getStringExtra("recommendSource");
                    if (recommendSource.equals("PKT")) {
                        reduceDp = 650;
                    }
                }
                params.height = ScreenUtils.getScreenHeight(this) - reduceDp;
                window.setAttributes(params);
            } else {
                ll_add_item.setVisibility(View.GONE);
                ll_add_cus_name.setVisibility(View.GONE);
                rl_is_activate.setVisibility(View.GONE);
                rl_cj_yyy.setVisibility(View.GONE);
                rl_cj_price.setVisibility(View.GONE);
                rl_cj_info.setVisibility(View.GONE);
                rl_yj.setVisibility(View.GONE);

                Window window = getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                int reduceDp = 600;
                if (getIntent().hasExtra("recommendSource")) {
                    recommendSource = getIntent().getStringExtra("recommendSource");
                    if (recommendSource.equals("PKT")) {
                        reduceDp = 750;
                    }
                }
                params.height = ScreenUtils.getScreenHeight(this) - reduceDp;
                window.setAttributes(params);
                rl_add_number.setVisibility(View.VISIBLE);
            }
        }
        // This runs after the settlement block, so it decides rl_cj_yyy's visibility in both
        // modes: only the exact value "0" hides it.
        if (getIntent().hasExtra("isPartnersType") && getIntent().getStringExtra("isPartnersType").equals("0")) {
            rl_cj_yyy.setVisibility(View.GONE);
        } else {
            rl_cj_yyy.setVisibility(View.VISIBLE);
        }
        linkCustomerProjectId = getIntent().getStringExtra("linkCustomerProjectId");

        isRelateSalesSystem = getIntent().getStringExtra("isRelateSalesSystem");
        salesSystemHouseInfoId = getIntent().getStringExtra("salesSystemHouseInfoId");
        // A missing extra becomes "", so the equals("yes") checks below and in OnClick and
        // ReleasePost never see null.
        if (isRelateSalesSystem == null) {
            isRelateSalesSystem = "";
        }
        // Linked mode uses the search panel; its add-number row appears only while the settlement
        // status is not positive.
        if (isRelateSalesSystem.equals("yes")) {// 关联销售系统
            ll_relevance.setVisibility(View.VISIBLE);
            rl_add_number.setVisibility(Integer.parseInt(settlementStatus) > 0 ? View.GONE : View.VISIBLE);
            ll_normal.setVisibility(View.GONE);
        } else {// 正常模式
            ll_relevance.setVisibility(View.GONE);
            rl_add_number.setVisibility(View.GONE);
            ll_normal.setVisibility(View.VISIBLE);
        }

        // Missing isRetrial or permission extras fall back to false and 0 (new submission).
        isRetrial = getIntent().getBooleanExtra("isRetrial", false);
        permission = getIntent().getIntExtra("permission", 0);        //修改权限 0 为提交 ，1 为修改：
        houseName = getIntent().getStringExtra("houseName");
        textView1_name.setText(houseName.trim());
        CustomerPhone = getIntent().getStringExtra("CustomerPhone");
        CustomerPhone = CustomerPhone.trim();

        // type is sent with every submit: 1 for a new deal, 2 for a change.
        switch (permission) {
            case 0:
                // Defaults are filled only in manual mode, because linked mode takes its values
                // from a looked-up trade.
                if (!isRelateSalesSystem.equals("yes")) {
                    //设置默认时间获取方式
                    editText8.setText(DateUtils.getYMDTime(new Date()));
                    editText6.setText(CustomerPhone);
                }
                type = 1;
                textView_submit.setText(StringResourceUtils.getString(R.string.QueRenChengJiao));
                break;
            case 1:
                type = 2;
                textView_submit.setText(StringResourceUtils.getString(R.string.BaoCunXiuGai));
                // Runs asynchronously; the fields are filled later by handler message 3.
                GetDealMessage();//获取成交数据
                break;
            case 2:
                type = 2;
                textView_submit.setText(StringResourceUtils.getString(R.string.QueRenXiuGai));
                break;
            default:
                break;
        }
        // When statusStr equals that literal, the button becomes a close button and OnClick
        // finishes instead of validating.
        if (getIntent().hasExtra("statusStr")) {
            statusStr = getIntent().getStringExtra("statusStr");
            if (statusStr.equals("已结佣")) {//已结佣不可以编辑直接关闭
                textView_submit.setText(StringResourceUtils.getString(R.string.GuanBi));
            }
        }

        // Applied last so that it wins over the earlier visibility settings; handler case 3
        // repeats it because it shows these rows again.
        if (getIntent().hasExtra("recommendSource")) {
            recommendSource = getIntent().getStringExtra("recommendSource");
            if (recommendSource.equals("PKT")) {
                rl_yj.setVisibility(View.GONE);
                rl_cj_info.setVisibility(View.GONE);
                rl_cj_price.setVisibility(View.GONE);
                rl_is_activate.setVisibility(View.GONE);
            }
        }

        int height = sc.getHeight();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * hint collects at most one message, the first failed check, and is shown as a toast after the
     * checks.
     */
    @OnClick({R.id.textView_submit, R.id.editText8, R.id.imageView_exit, R.id.tv_search, R.id.iv_add_item, R.id.iv_notice})
    public void OnClick(View view) {
        String hint = "";
        switch (view.getId()) {
            case R.id.iv_notice:
                ToastUtils.showToastLong("激活状态：激活后，是能查看结算进度状态。否，则该条结算隐藏。");
                break;
            // Adds a removable extra-customer row: the inflated row hides its own add icon and
            // shows a delete icon tagged with its posMap key.
            case R.id.iv_add_item:
                View inflate = View.inflate(this, R.layout.item_chengjiao_info, null);
                ImageView iv_add_item = inflate.findViewById(R.id.iv_add_item);
                EditText et_extra_phone = inflate.findViewById(R.id.et_extra_phone2);
                EditText et_extra_name = inflate.findViewById(R.id.et_extra_name2);
                ImageView iv_del_item = inflate.findViewById(R.id.iv_del_item);
                iv_add_item.setVisibility(View.GONE);
                iv_del_item.setVisibility(View.VISIBLE);
                iv_del_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag ties the clicked icon to its posMap entry, so deleting removes
                        // both the stored fields and the row view.
                        int tag = (int) v.getTag();
                        posMap.remove(tag);
                        ll_add_item.removeView(inflate);
                    }
                });
                // Order matters: ReleasePost reads index 0 as the name field and index 1 as the
                // phone field.
                List list = new ArrayList();
                list.add(et_extra_name);
                list.add(et_extra_phone);
                // Keys only increase, so deleting never causes reuse: after adding keys 0, 1 and 2
                // and deleting 1, the next row gets 3 and cannot overwrite row 2.
                int size = nextPosKey++;
                iv_del_item.setTag(size);
                posMap.put(size, list);
                ll_add_item.addView(inflate);
                break;
            case R.id.editText8:
                // Request code 1; the picked day comes back through onActivityResult when the
                // result code is 1.
                startActivityForResult(new Intent(DialogRecommend_T.this, CalendarActivity.class), 1);
                break;
            case R.id.imageView_exit:
                finish();
                break;
            case R.id.tv_search://搜索数据
                getDealData(et_phone.getText().toString().trim());
                break;
            case R.id.textView_submit://确认成交
                // Checked before permission so a settled record only closes, whatever the
                // permission.
                if (statusStr.equals("已结佣")) {
                    finish();
                } else if (permission == 0 || permission == 1) {
                    // Linked mode needs either a fetched deal or a picked trade, plus a
                    // performance value.
                    if (isRelateSalesSystem.equals("yes")) {//判断是不是通过销售系统存过来的
                        if (dealMessageDetail == null && tradeResult == null) {
                            hint = StringResourceUtils.getString(R.string.QingLuRuChengJiaoXinXi);
                        } else if (et_performance.getText().toString().trim().isEmpty()) {
                            hint = StringResourceUtils.getString(R.string.ChengJiaoYeJiBiTian);
                        } else {
                            ReleasePost();
                        }
                    } else {
                        // Manual mode checks fields in a fixed order and reports only the first
                        // empty one.
                        if (editText2.getText().toString().trim().isEmpty()) {
                            hint = StringResourceUtils.getString(R.string.ChengJiaoDanYuanBiTian);//成交单元必填
                        } else if (editText8.getText().toString().trim().isEmpty()) {
                            hint = StringResourceUtils.getString(R.string.ChengJiaoShiJianBiTian);//成交时间必填
                        } else if (editText3.getText().toString().trim().isEmpty()) {
                            hint = StringResourceUtils.getString(R.string.ChengJiaoMianJiBiTian);//成交面积必填
                        } else if (editText4.getText().toString().trim().isEmpty()) {
                            hint = StringResourceUtils.getString(R.string.ChengJiaoZongEBiTian);//成交总额必填
                        } else if (editText5.getText().toString().trim().isEmpty()) {
                            hint = StringResourceUtils.getString(R.string.ChengJiaoKeHuXingMingBiTian);//客户姓名必填
                        } else if (editText6.getText().toString().trim().isEmpty()) {
                            hint = StringResourceUtils.getString(R.string.ChengJiaoKeHuDianHuaBiTian);//客户电话必填
                        } else if (et_performance.getText().toString().trim().isEmpty()) {
                            hint = StringResourceUtils.getString(R.string.ChengJiaoYeJiBiTian);//  业绩必填
                        } else if (Double.parseDouble(et_performance.getText().toString().trim()) >= Double.parseDouble(editText4.getText().toString().trim())) {
                            hint = StringResourceUtils.getString(R.string.ChengJiaoYeJiBiXuXiaoYuChengJiaoZongE);
                        } else {
                            ReleasePost();
                        }
                    }
                    // ReleasePost may still show its own messages and stop, for example on an
                    // empty commission or a phone that is not 11 characters long.
                    if (!hint.equals("")) {
                        Toast.makeText(this, hint, Toast.LENGTH_SHORT).show();
                    }
                } else if (permission == 1) {//修改
                    finish();
                }
                break;
        }
    }

    /**
     * 获取数据  onClick
     */
    private void getDealData(String phone) {
        // An empty phone only shows a toast; no request is sent.
        if (phone.equals("")) {
            Toast.makeText(DialogRecommend_T.this, StringResourceUtils.getString(R.string.QingShuRuDianHuaHaoMa), Toast.LENGTH_SHORT).show();
        } else {
            // The query carries an MD5 digest of a fixed string, the push ID, the stored encrypt
            // value, the sales-system house id and the phone, joined as raw text.
            String url = IP.APPLISTDEALINFO + MD5Utils.md5("ihkome") + "&userPushToken=" + AppUtils.getJpushID(this)
                    + "&userEncrypt=" + SharedPreferencesUtil.getString(this, "encrypt") + "&salesSystemHouseInfoId=" + salesSystemHouseInfoId + "&phone=" + phone;
            requestData(url);

        }
    }

    /**
     * 获取数据
     */
    private void requestData(String url) {
        //验证网络
        if (InternetUtils.getInstance().getNetConnect()) {
            // The loading dialog is dismissed in both callbacks, so it closes on failure as well
            // as on success.
            loadingDialog = new ProgressDialog().reateLoadingDialog(DialogRecommend_T.this);
            loadingDialog.show();
            // The regex masks the encrypt value before logging, e.g. "userEncrypt=abc&phone=1" is
            // logged as "userEncrypt=***&phone=1".
            LogUtils.d("获取成交信息的地址=========" + url.replaceAll("userEncrypt=[^&]*", "userEncrypt=***"));
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    loadingDialog.dismiss();
                    Toast.makeText(DialogRecommend_T.this, StringResourceUtils.getString(R.string.QingQiuShiBaiQingShaoHouZaiShi), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(ResponseInfo<String> args) {
                    loadingDialog.dismiss();
                    LogUtils.i("看看 " + args.result);
                    String result = args.result;
                    // An empty-string data field is rewritten as an empty array, e.g. "data":""
                    // becomes "data":[], so Gson can map data as a list and the size check below
                    // gives zero.
                    int i = result.indexOf("\"data\":\"\"");
                    if (i > 0) {
                        result = result.replace("\"data\":\"\"", "\"data\":[]");
                    }
                    try {
                        JSONObject jsonObject = (JSONObject) (new JSONTokener(result)).nextValue();
                        // Only a result of 10000 counts as success; any other value shows the
                        // server's msg text.
                        if (jsonObject.getInt("result") == 10000) {
                            Gson gson = new Gson();
                            tradedSearchInfo = gson.fromJson(result, TradedSearchInfo.class);
                            // With no matches only a toast appears; otherwise the list screen
                            // opens, and its choice returns to onActivityResult.
                            if (tradedSearchInfo.data.size() == 0) {
                                Toast.makeText(DialogRecommend_T.this, StringResourceUtils.getString(R.string.ZanWuXiangGuanShuJu), Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(DialogRecommend_T.this, DialogRecommend_T_List.class);
                                intent.putExtra("data", tradedSearchInfo);
                                startActivityForResult(intent, REQUEST_GETTRADED);
                            }
                        } else {
                            Toast.makeText(DialogRecommend_T.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(DialogRecommend_T.this, StringResourceUtils.getString(R.string.JieXiShiBaiQingShaoHouZaiShi), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            });
        } else {
            //显示网络不可用
            ToastUtils.showNetworkError();
        }
    }

    /**
     * 获取成交信息
     */
    private void GetDealMessage() {
        if (InternetUtils.getInstance().getNetConnect()) {//验证网络
            loadingDialog = new ProgressDialog().reateLoadingDialog(DialogRecommend_T.this);
            loadingDialog.show();
            // A positive settlement status fetches from appDealInfo, otherwise from
            // GetDealMessage; handler case 3 reads different parts of the response to match.
            String url = Integer.parseInt(settlementStatus) > 0 ? IP.appDealInfo + MD5Utils.md5("ihkome") : IP.GetDealMessage + MD5Utils.md5("ihkome");
            url = url + "&userPushToken=" + AppUtils.getJpushID(this)
                    + "&userEncrypt=" + SharedPreferencesUtil.getString(this, "encrypt") + "&linkCustomerProjectId=" + linkCustomerProjectId;
            LogUtils.d("获取成交信息的地址=========" + url.replaceAll("userEncrypt=[^&]*", "userEncrypt=***"));
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    loadingDialog.dismiss();
                    Toast.makeText(DialogRecommend_T.this, StringResourceUtils.getString(R.string.QingQiuShiBaiQingShaoHouZaiShi), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(ResponseInfo<String> args) {
                    loadingDialog.dismiss();
                    try {
                        JSONObject jsonObject = (JSONObject) (new JSONTokener(
                                args.result)).nextValue();
                        if (jsonObject.getInt("result") == 10000) {
                            // An empty data string means no deal exists, which gives a separate
                            // no-data toast.
                            if (!jsonObject.getString("data").isEmpty()) {
                                Gson gson = new Gson();
                                DealMessageNew dmn = gson.fromJson(args.result, DealMessageNew.class);
                                // Stored before the handler message, because case 3 and
                                // ReleasePost both read this field.
                                dealMessageDetail = dmn.getData();
                                if (dealMessageDetail != null) {
                                    handler.sendEmptyMessage(3);
                                } else {//获取成交信息失败
                                    Toast.makeText(DialogRecommend_T.this, StringResourceUtils.getString(R.string.QingQiuShiBaiQingShaoHouZaiShi), Toast.LENGTH_SHORT).show();
                                }
                            } else {//获取成交信息失败
                                Toast.makeText(DialogRecommend_T.this, StringResourceUtils.getString(R.string.WuShuJuFanHuiQingShaoHouZaiShi), Toast.LENGTH_SHORT).show();
                            }
                        } else {//获取成交信息失败
                            Toast.makeText(DialogRecommend_T.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(DialogRecommend_T.this, StringResourceUtils.getString(R.string.JieXiShiBaiQingShaoHouZaiShi), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            });
        } else {
            ToastUtils.showNetworkError();
        }
    }

    /**
     * 提交 修改成交记录
     */
    public void ReleasePost() {
        // RecommendSetUp is used only when there is no positive settlement and a deal was fetched;
        // a new deal (nothing fetched) or any positive status goes to appSaveOrUpdateDealInfo.
        String url = (Integer.parseInt(settlementStatus) <= 0 && dealMessageDetail != null) ? IP.RecommendSetUp : IP.appSaveOrUpdateDealInfo;
        // The MD5 digest and push ID are appended here; the URL is passed through
        // WebViewActivity.urlparam just before sending.
        url = url + MD5Utils.md5("ihkome") + "&userPushToken="
                + AppUtils.getJpushID(this);
        //验证网络
        if (InternetUtils.getInstance().getNetConnect()) {
            RequestParams params = new RequestParams();
            // These three parameters are sent in every mode; commission comes from et_performance.
            params.addBodyParameter("linkCustomerProjectId", linkCustomerProjectId);
            params.addBodyParameter("remarkCustomerPhone", et_extra_phone.getText().toString());
            params.addBodyParameter("commission", et_performance.getText().toString());

            if (isRelateSalesSystem.equals("yes")) {
                // The same guard as in OnClick, kept here because this method is public and can be
                // called directly.
                if (dealMessageDetail == null && tradeResult == null) {
                    Toast.makeText(this, StringResourceUtils.getString(R.string.QingLuRuChengJiaoXinXi), Toast.LENGTH_SHORT).show();
                    return;
                }

                // A trade picked from the search takes priority over the fetched deal, so a new
                // lookup replaces the stored values.
                if (tradeResult != null) {
                    params.addBodyParameter("dealCell", tradeResult.unitNo);
                    params.addBodyParameter("dealDate", tradeResult.workDate);
                    params.addBodyParameter("dealSquare", tradeResult.buildArea);
                    params.addBodyParameter("dealTotal", tradeResult.sumMoney);
                    params.addBodyParameter("confirmDealUserName", tradeResult.customerName);
                    params.addBodyParameter("confirmDealUserPhone", tradeResult.mobilePhone);
                    params.addBodyParameter("dealBuild", tradeResult.buildName);
                } else {
                    // With a positive settlement the fetched values sit in the nested settlement
                    // info; otherwise they are top-level fields with the short date.
                    if (Integer.parseInt(settlementStatus) > 0) {
                        params.addBodyParameter("dealCell", dealMessageDetail.getSettlementLinkDealInfo().getDealCell());
                        params.addBodyParameter("dealDate", dealMessageDetail.getSettlementLinkDealInfo().getDealDate());
                        // The unit suffix is removed before sending, e.g. "89.5m²" becomes "89.5".
                        params.addBodyParameter("dealSquare", dealMessageDetail.getSettlementLinkDealInfo().getDealSquare().trim().replaceAll("m²", ""));
                        params.addBodyParameter("dealTotal", dealMessageDetail.getSettlementLinkDealInfo().getDealTotal());
                        params.addBodyParameter("confirmDealUserName", dealMessageDetail.getSettlementLinkDealInfo().getConfirmDealUserName());
                        params.addBodyParameter("confirmDealUserPhone", dealMessageDetail.getSettlementLinkDealInfo().getConfirmDealUserPhone());
                        params.addBodyParameter("dealBuild", dealMessageDetail.getSettlementLinkDealInfo().getDealBuild());
                    } else {
                        params.addBodyParameter("dealCell", dealMessageDetail.getDealCell());
                        params.addBodyParameter("dealDate", dealMessageDetail.getShortDealDate());
                        params.addBodyParameter("dealSquare", dealMessageDetail.getDealSquare().trim().replaceAll("m²", ""));
                        params.addBodyParameter("dealTotal", dealMessageDetail.getDealTotal());
                        params.addBodyParameter("confirmDealUserName", dealMessageDetail.getConfirmDealUserName());
                        params.addBodyParameter("confirmDealUserPhone", dealMessageDetail.getConfirmDealUserPhone());
                        params.addBodyParameter("dealBuild", dealMessageDetail.getDealBuild());
                    }
                }


            } else {
                // Manual mode sends the form as typed, except for area, and always sends an empty
                // dealBuild.
                params.addBodyParameter("dealCell", editText2.getText().toString());
                params.addBodyParameter("dealDate", editText8.getText().toString());
                params.addBodyParameter("dealSquare", editText3.getText().toString().trim().replaceAll("m²", ""));
                params.addBodyParameter("dealTotal", editText4.getText().toString());
                params.addBodyParameter("confirmDealUserName", editText5.getText().toString());
                params.addBodyParameter("confirmDealUserPhone", editText6.getText().toString());
                params.addBodyParameter("dealBuild", "");
            }
            if (isRetrial) {// 成交意外 及 驳回
                params.addBodyParameter("isRetrial", "true");
            }
            // Settlement fields are added when either the intent status or the fetched deal's
            // status is positive; a null fetched status counts as not positive.
            if (Integer.parseInt(settlementStatus) > 0 || (dealMessageDetail != null && dealMessageDetail.getSettlementStatus() != null && Integer.parseInt(dealMessageDetail.getSettlementStatus()) > 0)) {
                if (TextUtils.isEmpty(editText_yj_sq.getText().toString())) {
                    ToastUtils.showToastLong("成交佣金不能为空");
                    return;
                }
                params.addBodyParameter("dealCommission", editText_yj_sq.getText().toString());
                params.addBodyParameter("reward", editText_price.getText().toString());
                String salesProjectName = "";
                String unitId = "";
                String recommendType = "";
                // Fallback values come from the fetched settlement info; this needs
                // getSettlementLinkDealInfo to be non-null whenever a deal was fetched.
                if (dealMessageDetail != null) {
                    salesProjectName = dealMessageDetail.getSettlementLinkDealInfo().getDealSalesSystemProject();
                    unitId = dealMessageDetail.getSettlementLinkDealInfo().getPropertyUnitId();
                    recommendType = dealMessageDetail.getSettlementLinkDealInfo().getRecommendedType();
                }
                // Values taken from a picked trade in onActivityResult win; the fetched values are
                // used only when those are empty.
                params.addBodyParameter("DealSalesSystemProjectName", !TextUtils.isEmpty(DealSalesSystemProjectName) ? DealSalesSystemProjectName : salesProjectName);
                params.addBodyParameter("recommendedType", !TextUtils.isEmpty(recommendedType) ? recommendedType : recommendType);
                params.addBodyParameter("propertyUnitId", !TextUtils.isEmpty(propertyUnitId) ? propertyUnitId : unitId);
                params.addBodyParameter("inviterCommission", editText_yyyong.getText().toString());
                params.addBodyParameter("isValid", String.valueOf(isValid ? 1 : 2));
                // Each customer becomes a map that holds only its non-empty fields; the fixed
                // first row is added first.
                List<Map<String, String>> arrayList = new ArrayList<>();
                Map<String, String> map = new HashMap<>();
                if (!TextUtils.isEmpty(et_extra_name2.getText().toString())) {
                    map.put("customerName", et_extra_name2.getText().toString());
                }
                if (!TextUtils.isEmpty(et_extra_phone2.getText().toString())) {
                    // A phone must be exactly 11 characters, e.g. a 10-digit entry stops the
                    // submit with a toast.
                    if (et_extra_phone2.getText().toString().length() != 11) {
                        ToastUtils.showToastShort(getString(R.string.QingShuRuZhengQueDeDianHuaHaoMa));
                        return;
                    }
                    map.put("customerPhone", et_extra_phone2.getText().toString());
                }
                // A row with both fields empty adds nothing to the list.
                if (map.size() > 0) {
                    arrayList.add(map);
                }
                Map<String, Object> params1 = new HashMap<>();
                boolean isError = false;
                // HashMap iteration order is not the order the rows were added, so extra customers
                // can be sent in a different order than shown.
                Set<Integer> keys = posMap.keySet();
                for (Integer key : keys) {
                    List<EditText> values = posMap.get(key);
                    Map<String, String> params2 = new HashMap<>();
                    if (!TextUtils.isEmpty(values.get(0).getText().toString())) {
                        params2.put("customerName", values.get(0).getText().toString());
                    }
                    if (!TextUtils.isEmpty(values.get(1).getText().toString())) {
                        // The first phone that is not 11 characters sets isError, and the check
                        // just below stops the submit on that same row.
                        if (values.get(1).getText().toString().length() != 11 && !isError) {
                            isError = true;
                        }
                        params2.put("customerPhone", values.get(1).getText().toString());
                    }
                    if (isError) {
                        ToastUtils.showToastShort(getString(R.string.QingShuRuZhengQueDeDianHuaHaoMa));
                        return;
                    }
                    if (params2.size() > 0) {
                        arrayList.add(params2);
                    }
                }

                // The list is wrapped as {"data":[{"customerName":"…","customerPhone":"…"}, …]}
                // and sent as one string parameter.
                params1.put("data", arrayList);
                params.addBodyParameter("dealCustomerListStr", new Gson().toJson(params1));
            }

            // Not cancelable, so the user cannot dismiss it during the post; it is shown only
            // while the activity is alive.
            loadingDialog = new ProgressDialog().reateLoadingDialogs(DialogRecommend_T.this, StringResourceUtils.getString(R.string.TiJiaoZhong1));
            loadingDialog.setCancelable(false);
            if (!isDestroyed() && !isFinishing()) {
                loadingDialog.show();
            }
            // Added last so it is present whichever branch built the other parameters.
            params.addBodyParameter("type", String.valueOf(type));
            // Built with 10000 as its timeout argument and with UTF-8 for the response text.
            HttpUtils httpUtils = new HttpUtils(10000);
            httpUtils.configResponseTextCharset("utf-8");
            url = WebViewActivity.urlparam(url);
            httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onLoading(long total, long current,
                                              boolean isUploading) {
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> arg0) {
                            loadingDialog.dismiss();
                            LogUtils.i("确定到访的结果集："+arg0.result);
                            try {
                                JSONObject jsonObject = (JSONObject) (new JSONTokener(
                                        arg0.result)).nextValue();
                                if (jsonObject.getInt("result") == 10000) {
                                    // The picked trade is cleared once it has been saved
                                    // successfully.
                                    tradeResult = null;
                                    Gson gson = new Gson();
                                    final RecommendStatusStep2 info = gson.fromJson(arg0.result, RecommendStatusStep2.class);
                                    // Only the first data item is read; an empty list throws here
                                    // and ends in the parse-failure toast.
                                    result = info.getData().get(0).getStep();
                                    showDate = info.getData().get(0).getShowDate().trim();
                                    statusStr = info.getData().get(0).getStatusStr().trim();
                                    // remark receives the same status text as statusStr.
                                    remark = info.getData().get(0).getStatusStr().trim();
                                    // The result is handed back through the handler, which sets it
                                    // and finishes.
                                    handler.sendEmptyMessage(1);
                                } else {
                                    Toast.makeText(DialogRecommend_T.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(DialogRecommend_T.this, StringResourceUtils.getString(R.string.JieXiShiBaiQingShaoHouZaiShi), Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            loadingDialog.dismiss();
                            Toast.makeText(DialogRecommend_T.this, StringResourceUtils.getString(R.string.QingQiuShiBaiQingShaoHouZhongShi), Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            //显示网络不可用
            ToastUtils.showNetworkError();
        }
    }

    /**
     * Shared by the three requests; each request creates a new dialog before it shows it.
     */
    private Dialog loadingDialog;
    /**
     * The handler switches on the literals 1 and 3, which match CommitSuccess and GetSuccess.
     */
    private final int CommitSuccess = 1;
    private final int CommitFailure = 2;
    private final int GetSuccess = 3;
    /**
     * 返回主线程更新数据
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Created while the activity is constructed on the main thread, so these steps touch the
        // views on that thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //详情展示等到页面
                case 3:
                    // Messages that arrive before a deal was fetched are ignored.
                    if (dealMessageDetail != null) {
                        // With a positive intent status, the fetched deal's own settlement status
                        // decides between the full settlement form and the simple one; it must
                        // parse as an integer.
                        if (Integer.parseInt(settlementStatus) > 0) {
                            if (Integer.parseInt(dealMessageDetail.getSettlementStatus()) > 0) {
                                ll_add_item.setVisibility(View.VISIBLE);
                                ll_add_cus_name.setVisibility(View.VISIBLE);
                                rl_is_activate.setVisibility(View.VISIBLE);
                                if (getIntent().hasExtra("isPartnersType") && getIntent().getStringExtra("isPartnersType").equals("0")) {
                                    rl_cj_yyy.setVisibility(View.GONE);
                                } else {
                                    rl_cj_yyy.setVisibility(View.VISIBLE);
                                }
                                rl_cj_price.setVisibility(View.VISIBLE);
                                rl_cj_info.setVisibility(View.VISIBLE);
                                rl_yj.setVisibility(View.VISIBLE);
                                rl_add_number.setVisibility(View.GONE);
                                // The first customer fills the fixed row; each further customer
                                // gets an inflated row registered in posMap exactly as OnClick
                                // adds one.
                                if (dealMessageDetail.getSettlementLinkDealCustomerList() != null && dealMessageDetail.getSettlementLinkDealCustomerList().size() > 0) {
                                    et_extra_name2.setText(dealMessageDetail.getSettlementLinkDealCustomerList().get(0).getCustomerName());
                                    et_extra_phone2.setText(dealMessageDetail.getSettlementLinkDealCustomerList().get(0).getCustomerPhone());
                                    int size = dealMessageDetail.getSettlementLinkDealCustomerList().size();
                                    // E.g. three customers: item 0 goes to the fixed fields, items
                                    // 1 and 2 get rows with the next two nextPosKey values.
                                    for (int i = 1; i < size; i++) {
                                        DealMessageNew.DealMessageNewDetail.SettlementLinkDealCustomerListDTO cus = dealMessageDetail.getSettlementLinkDealCustomerList().get(i);
                                        View inflate = View.inflate(DialogRecommend_T.this, R.layout.item_chengjiao_info, null);
                                        ImageView iv_del_item = inflate.findViewById(R.id.iv_del_item);
                                        EditText et_extra_phone2 = inflate.findViewById(R.id.et_extra_phone2);
                                        EditText et_extra_name2 = inflate.findViewById(R.id.et_extra_name2);
                                        ImageView iv_add_item = inflate.findViewById(R.id.iv_add_item);
                                        iv_add_item.setVisibility(View.GONE);
                                        iv_del_item.setVisibility(View.VISIBLE);
                                        iv_del_item.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                int tag = (int) v.getTag();
                                                posMap.remove(tag);
                                                ll_add_item.removeView(inflate);
                                            }
                                        });

                                        List list = new ArrayList();
                                        list.add(et_extra_name2);
                                        list.add(et_extra_phone2);
                                        int size1 = nextPosKey++;
                                        iv_del_item.setTag(size1);
                                        posMap.put(size1, list);
                                        et_extra_name2.setText(cus.getCustomerName());
                                        et_extra_phone2.setText(cus.getCustomerPhone());
                                        ll_add_item.addView(inflate);
                                    }
                                }

                                editText_yj_sq.setText(dealMessageDetail.getSettlementLinkDealInfo().getDealCommission());
                                if (!TextUtils.isEmpty(dealMessageDetail.getSettlementLinkDealInfo().getReward()))
                                    editText_price.setText(dealMessageDetail.getSettlementLinkDealInfo().getReward() + "");
                                if (!TextUtils.isEmpty(dealMessageDetail.getSettlementLinkDealInfo().getInviterCommission()))
                                    editText_yyyong.setText(dealMessageDetail.getSettlementLinkDealInfo().getInviterCommission() + "");
                                // Only the value "1" turns the switch on; isValid is set to match,
                                // because setOpened does not call the listener's toggle callbacks.
                                sv_open_btn.setOpened(dealMessageDetail.getSettlementLinkDealInfo().getIsValid().equals("1"));
                                isValid = dealMessageDetail.getSettlementLinkDealInfo().getIsValid().equals("1");
                            } else {
                                ll_add_item.setVisibility(View.GONE);
                                ll_add_cus_name.setVisibility(View.GONE);
                                rl_is_activate.setVisibility(View.GONE);
                                rl_cj_yyy.setVisibility(View.GONE);
                                rl_cj_price.setVisibility(View.GONE);
                                rl_cj_info.setVisibility(View.GONE);
                                rl_yj.setVisibility(View.GONE);
                                rl_add_number.setVisibility(View.VISIBLE);
                            }
                            if (isRelateSalesSystem.equals("yes")) {// 关联销售系统
                                // Linked mode fills the read-only search fields from the
                                // settlement info and turns null values into "".
                                et_phone.setText(dealMessageDetail.getSettlementLinkDealInfo().getConfirmDealUserPhone() == null ? "" : dealMessageDetail.getSettlementLinkDealInfo().getConfirmDealUserPhone());
                                et_name.setText(dealMessageDetail.getSettlementLinkDealInfo().getConfirmDealUserName() == null ? "" : dealMessageDetail.getSettlementLinkDealInfo().getConfirmDealUserName());
                                et_building.setText(dealMessageDetail.getSettlementLinkDealInfo().getDealBuild() == null ? "" : dealMessageDetail.getSettlementLinkDealInfo().getDealBuild());
                                et_unit.setText(dealMessageDetail.getSettlementLinkDealInfo().getDealCell() == null ? "" : dealMessageDetail.getSettlementLinkDealInfo().getDealCell());
                                tv_time.setText(dealMessageDetail.getSettlementLinkDealInfo().getDealDate() == null ? "" : dealMessageDetail.getSettlementLinkDealInfo().getDealDate());
                                et_area.setText(dealMessageDetail.getSettlementLinkDealInfo().getDealSquare() == null ? "" : dealMessageDetail.getSettlementLinkDealInfo().getDealSquare());
                                try {
                                    // Numeric totals are reformatted without grouping, e.g.
                                    // "1200000.00" becomes "1200000"; text that fails to parse is
                                    // shown unchanged.
                                    et_total_price.setText(dealMessageDetail.getSettlementLinkDealInfo().getDealTotal() == null ? "" : nf.format(Double.valueOf(dealMessageDetail.getSettlementLinkDealInfo().getDealTotal())));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    et_total_price.setText(dealMessageDetail.getSettlementLinkDealInfo().getDealTotal() == null ? "" : dealMessageDetail.getSettlementLinkDealInfo().getDealTotal());
                                }
                            } else {// 正常模式
                                // Manual mode trims each value without a null check, so these
                                // settlement fields must be present.
                                editText2.setText(dealMessageDetail.getSettlementLinkDealInfo().getDealCell().trim());
                                editText8.setText(dealMessageDetail.getSettlementLinkDealInfo().getDealDate().trim());
                                editText3.setText(dealMessageDetail.getSettlementLinkDealInfo().getDealSquare().trim());
                                try {
                                    editText4.setText(dealMessageDetail.getSettlementLinkDealInfo().getDealTotal().equals("") ? "" : nf.format(Double.valueOf(dealMessageDetail.getSettlementLinkDealInfo().getDealTotal().trim())));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    editText4.setText(dealMessageDetail.getSettlementLinkDealInfo().getDealTotal().trim());
                                }
                                editText5.setText(dealMessageDetail.getSettlementLinkDealInfo().getConfirmDealUserName().trim());
                                editText6.setText(dealMessageDetail.getSettlementLinkDealInfo().getConfirmDealUserPhone().trim());
                            }

                            try {
                                // An empty commission stays empty; otherwise it is reformatted
                                // like the total, with the raw text as fallback.
                                et_performance.setText(dealMessageDetail.getSettlementLinkDealInfo().getCommission().equals("") ? "" : nf.format(Double.valueOf(dealMessageDetail.getSettlementLinkDealInfo().getCommission().trim())));
                            } catch (Exception e) {
                                e.printStackTrace();
                                et_performance.setText(dealMessageDetail.getSettlementLinkDealInfo().getCommission().trim());
                            }
                            // An empty customer phone is shown as the ZanWu string instead of a
                            // blank.
                            et_extra_phone.setText(!dealMessageDetail.getSettlementLinkDealInfo().getCustomerPhone().equals("") && !dealMessageDetail.getSettlementLinkDealInfo().getCustomerPhone().equals("")
                                    ? dealMessageDetail.getSettlementLinkDealInfo().getCustomerPhone().trim() : StringResourceUtils.getString(R.string.ZanWu));
                        } else {
                            // A status that is not positive uses the deal's top-level fields and
                            // its short date, with the simple form.
                            ll_add_item.setVisibility(View.GONE);
                            ll_add_cus_name.setVisibility(View.GONE);
                            rl_is_activate.setVisibility(View.GONE);
                            rl_cj_yyy.setVisibility(View.GONE);
                            rl_cj_price.setVisibility(View.GONE);
                            rl_cj_info.setVisibility(View.GONE);
                            rl_yj.setVisibility(View.GONE);
                            rl_add_number.setVisibility(View.VISIBLE);
                            if (isRelateSalesSystem.equals("yes")) {// 关联销售系统
                                et_phone.setText(dealMessageDetail.getConfirmDealUserPhone() == null ? "" : dealMessageDetail.getConfirmDealUserPhone());
                                et_name.setText(dealMessageDetail.getConfirmDealUserName() == null ? "" : dealMessageDetail.getConfirmDealUserName());
                                et_building.setText(dealMessageDetail.getDealBuild() == null ? "" : dealMessageDetail.getDealBuild());
                                et_unit.setText(dealMessageDetail.getDealCell() == null ? "" : dealMessageDetail.getDealCell());
                                tv_time.setText(dealMessageDetail.getShortDealDate() == null ? "" : dealMessageDetail.getShortDealDate());
                                et_area.setText(dealMessageDetail.getDealSquare() == null ? "" : dealMessageDetail.getDealSquare());
                                try {
                                    et_total_price.setText(dealMessageDetail.getDealTotal() == null ? "" : nf.format(Double.valueOf(dealMessageDetail.getDealTotal())));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    et_total_price.setText(dealMessageDetail.getDealTotal() == null ? "" : dealMessageDetail.getDealTotal());
                                }
                            } else {// 正常模式
                                editText2.setText(dealMessageDetail.getDealCell().trim());
                                editText8.setText(dealMessageDetail.getShortDealDate().trim());
                                editText3.setText(dealMessageDetail.getDealSquare().trim());
                                try {
                                    editText4.setText(dealMessageDetail.getDealTotal().equals("") ? "" : nf.format(Double.valueOf(dealMessageDetail.getDealTotal().trim())));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    editText4.setText(dealMessageDetail.getDealTotal().trim());
                                }
                                editText5.setText(dealMessageDetail.getConfirmDealUserName().trim());
                                editText6.setText(dealMessageDetail.getConfirmDealUserPhone().trim());
                            }

                            try {
                                et_performance.setText(dealMessageDetail.getCommission().equals("") ? "" : nf.format(Double.valueOf(dealMessageDetail.getCommission().trim())));
                            } catch (Exception e) {
                                e.printStackTrace();
                                et_performance.setText(dealMessageDetail.getCommission().trim());
                            }
                            et_extra_phone.setText(!dealMessageDetail.getRemarkCustomerPhone().equals("") && !dealMessageDetail.getRemarkCustomerPhone().equals("")
                                    ? dealMessageDetail.getRemarkCustomerPhone().trim() : StringResourceUtils.getString(R.string.ZanWu));
                        }

                        // Repeated here because the branches above can show these rows again.
                        if (getIntent().hasExtra("recommendSource")) {
                            recommendSource = getIntent().getStringExtra("recommendSource");
                            if (recommendSource.equals("PKT")) {
                                rl_yj.setVisibility(View.GONE);
                                rl_cj_info.setVisibility(View.GONE);
                                rl_cj_price.setVisibility(View.GONE);
                                rl_is_activate.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
                case 1:
                    // Packs the new step, date and status text for the caller, marks the status as
                    // changed, and closes with RESULT_OK.
                    isChangeStatus = true;
                    final Intent intent = new Intent();
                    intent.putExtra("step-result", result);
                    intent.putExtra("showDate", showDate);
                    intent.putExtra("statusStr", statusStr);
                    intent.putExtra("isChangeStatus", isChangeStatus);
                    intent.putExtra("remark", remark);
                    setResult(Activity.RESULT_OK, intent);
                    DialogRecommend_T.this.finish();
                    break;
            }

        }

    };
    /**
     * Defaults to "" so the label comparison in OnClick works when no statusStr extra was passed.
     */
    private String statusStr = "";
    private String recommendSource = "";
    private String result = "";
    private String showDate = "";
    private String remark = "";
    private Boolean isChangeStatus = false;
    /**
     * Intent value kept as text; every comparison parses it with Integer.parseInt.
     */
    private String settlementStatus = "0";
    /**
     * These three come only from a picked trade and take priority over the fetched values in
     * ReleasePost.
     */
    private String DealSalesSystemProjectName = "";
    private String recommendedType = "";
    private String propertyUnitId = "";

    /**
     * A picked trade is stored and shown in the linked-mode fields; later submits send it instead
     * of the fetched deal.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_GETTRADED && resultCode == RESULT_GETTRADED) {
            tradeResult = (TradedSearchInfo.Data) data.getSerializableExtra("data");
            tradePhone = tradeResult.mobilePhone;
            et_phone.setText(tradeResult.mobilePhone);
            et_name.setText(tradeResult.customerName);
            et_building.setText(tradeResult.buildName);
            et_unit.setText(tradeResult.unitNo);
            tv_time.setText(tradeResult.workDate);
            et_area.setText(tradeResult.buildArea);
            et_total_price.setText(tradeResult.sumMoney);
            DealSalesSystemProjectName = tradeResult.projectName;
            propertyUnitId = tradeResult.propertyUnitId;
            recommendedType = tradeResult.recommendedType;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with code 1 is read as a calendar pick, whatever the request code, and data
        // must then be non-null.
        if (resultCode == 1) {
            LogUtils.i("selectday" + data.getStringExtra("selectday"));
            editText8.setText(data.getStringExtra("selectday"));
        }
    }

    /**
     * Maps each inflated row's key to its [name, phone] EditText pair; entries are removed when
     * the row is deleted.
     */
    HashMap<Integer, List> posMap = new HashMap<>();
    /**
     * Next key handed to an inflated row; it is never decreased, so keys stay unique for the life
     * of the screen.
     */
    private int nextPosKey = 0;

    private String tradePhone = "";
    /**
     * The trade chosen from the search list; it wins over dealMessageDetail in ReleasePost and is
     * cleared after a successful submit.
     */
    private TradedSearchInfo.Data tradeResult;
    /**
     * Set from permission in onCreate and sent as the type parameter.
     */
    private int type = 1;//1成交  2 修改后再次成交
    /**
     * Created in onCreate before any formatting; used to show totals and commission without
     * grouping.
     */
    private NumberFormat nf;
    /**
     * Row shown only when the settlement status is not positive.
     */
    @ViewInject(R.id.rl_add_number)
    private RelativeLayout rl_add_number;
    @ViewInject(R.id.ll_normal)
    private LinearLayout ll_normal;
    @ViewInject(R.id.ll_relevance)
    private LinearLayout ll_relevance;
    /**
     * Holds the phone used for the trade search and also shows the phone of the picked or fetched
     * deal.
     */
    @ViewInject(R.id.et_phone)
    private EditText et_phone;
    @ViewInject(R.id.et_name)
    private TextView et_name;
    @ViewInject(R.id.et_building)
    private TextView et_building;
    @ViewInject(R.id.et_unit)
    private TextView et_unit;
    @ViewInject(R.id.tv_time)
    private TextView tv_time;
    @ViewInject(R.id.et_area)
    private TextView et_area;
    @ViewInject(R.id.et_total_price)
    private TextView et_total_price;
    /**
     * Sent as remarkCustomerPhone; filled from the fetched deal.
     */
    @ViewInject(R.id.et_extra_phone)
    private EditText et_extra_phone;
    /**
     * Fixed first extra-customer name; together with et_extra_phone2 it forms the first entry of
     * dealCustomerListStr.
     */
    @ViewInject(R.id.et_extra_name2)
    private EditText et_extra_name2;
    @ViewInject(R.id.et_extra_phone2)
    private EditText et_extra_phone2;
    /**
     * Sent as commission; it must be non-empty, and in manual mode below the total.
     */
    @ViewInject(R.id.et_performance)
    private EditText et_performance;
    /**
     * 成交佣金
     */
    @ViewInject(R.id.tv_sum)
    private TextView tv_sum;

    /**
     * 成交业绩
     */
    @ViewInject(R.id.tv_performance)
    private TextView tv_performance;

    /**
     * 示例及备注
     */
    @ViewInject(R.id.tv_square)
    private TextView tv_square;

    @ViewInject(R.id.tv_xing2236)
    TextView tv_xing2236;

    /**
     * Null until GetDealMessage succeeds; a non-null value changes the submit URL and supplies the
     * linked-mode fallback values.
     */
    private DealMessageNew.DealMessageNewDetail dealMessageDetail;
}
