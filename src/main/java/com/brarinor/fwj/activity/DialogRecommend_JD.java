/*
 * Runs as a full-screen dialog that marks a referred customer as received, collecting a receiving
 * salesperson and an actual visit date and posting both to the server. Intent extras seed the ids
 * and the initial display. The salesperson comes back from DialogRecommend_JD_SalesList through
 * onActivityResult, and the date comes from a three-column year/month/day picker that only offers
 * days up to today. ReleasePost sends the form. On server code 10000 it stores the first returned
 * record's fields, and the handler returns them to the caller with RESULT_OK. The picker listeners
 * share selectYear, selectMonth and maxDay, where -1 means unset, or for maxDay "stop at today".
 */
package com.brarinor.fwj.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.RecommendStatusStep2;
import com.brarinor.fwj.bean.RestResult;
import com.brarinor.fwj.bean.SalesSelectInfo;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.view.ProgressDialog;
import com.brarinor.fwj.view.pickerview.OptionsPickerView;
import com.brarinor.fwj.view.pickerview.listener.OnDismissListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 接待状态-更改为已接待对话框
 */
public class DialogRecommend_JD extends Activity {

    /**
     * The view fields are filled by ViewUtils.inject in onCreate and stay null before that call.
     */
    @ViewInject(R.id.imageView_exit)
    private ImageView imageView_exit;

    @ViewInject(R.id.textView_cancel)
    private TextView textView_cancel;

    @ViewInject(R.id.textView_submit)
    private TextView textView_submit;

    @ViewInject(R.id.tv_reception)
    private TextView tv_reception;

    @ViewInject(R.id.tv_date)
    private TextView tv_date;

    @ViewInject(R.id.tv_selected)
    private TextView tv_selected;

    private RestResult rest;
    private SalesSelectInfo salesInfos;
    private Dialog loadingDialog;
    private Boolean isRetrial;
    /**
     * Set to true only in the success handler, just before it is put into the result intent.
     */
    private Boolean isChangeStatus;

    /**
     * Message code that ReleasePost sends to the handler after a successful parse.
     */
    private final int CommitSuccess = 1;
    private final int CommitFailure = 2;
    /**
     * statusStr, remark and the result and showDate fields below start empty, are filled from the
     * server's reply, and are handed back to the caller.
     */
    private String statusStr = "";
    private String remark = "";

    /**
     * onSiteSaleId, onSiteSalefullPhone and realName are seeded from the launching intent;
     * onSiteSaleType and onSiteSaleName are only set by the sales list's result.
     */
    private String onSiteSaleId;
    private String onSiteSaleType;
    private String onSiteSaleName;
    private String onSiteSalefullPhone;
    private String realName;
    private String linkProjectInfoId;
    private String salesSystemHouseInfoId = "";

    private String linkCustomerProjectId = "";
    private String result = "";
    /**
     * 请求置业顾问详情id
     */
    public static final int REQUEST_GETSALE = 10;

    /**
     * Result code the sales list must return; onActivityResult ignores any other result code.
     */
    public static final int RESULT_GETSALE = 11;

    /**
     * 年list
     */
    List<String> yearList;
    /**
     * 月list
     */
    List<String> monthList;
    /**
     * 日list
     */
    List<String> dayList;

    /**
     * Last picker selection, built from the year, month and day labels joined in that order;
     * onDismiss copies it into tv_date.
     */
    private String date;


    private String showDate = "";

    /**
     * Packs the stored reply fields under the keys the caller reads, then closes; only
     * CommitSuccess is acted on.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CommitSuccess:
                    isChangeStatus = true;
                    Intent intent = new Intent();
                    intent.putExtra("step-result", result);
                    intent.putExtra("showDate", showDate);
                    intent.putExtra("statusStr", statusStr);
                    intent.putExtra("isChangeStatus", isChangeStatus);
                    intent.putExtra("remark", remark);
                    // setResult must come before finish so the caller's onActivityResult receives
                    // the data.
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recommend_reception);
        // Stretches the dialog-styled window to the full screen and centres its content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.CENTER);
        // Injection needs setContentView first, and must run before the views are written below.
        ViewUtils.inject(this);
        rest = new RestResult();
        linkCustomerProjectId = getIntent().getStringExtra("linkCustomerProjectId");
        linkProjectInfoId = getIntent().getStringExtra("linkProjectInfoId");
        salesSystemHouseInfoId = getIntent().getStringExtra("salesSystemHouseInfoId");

        // Defaults to false, in which case ReleasePost leaves out the isRetrial parameter.
        isRetrial = getIntent().getBooleanExtra("isRetrial", false);
        realName = getIntent().getStringExtra("realName");
        onSiteSalefullPhone = getIntent().getStringExtra("onSiteSalefullPhone");
        onSiteSaleId = getIntent().getStringExtra("onSiteSaleId");
        // The salesperson and date text are only replaced when the extras are non-empty, so the
        // layout's own text remains otherwise.
        if (!TextUtils.isEmpty(realName)) {
            tv_reception.setText(realName);
        }

        // This local shadows the date field, so opening the picker later does not start from this
        // value.
        String date = getIntent().getStringExtra("date");
        if (!TextUtils.isEmpty(date)) {
            tv_date.setText(date);
        }
    }

    @OnClick({R.id.imageView_exit, R.id.textView_cancel, R.id.textView_submit, R.id.rl_selected_recomend, R.id.tv_selected, R.id.rl_select_time, R.id.tv_selected_time})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.imageView_exit:
                finish();
                break;
            case R.id.textView_cancel:
                finish();
                break;
            case R.id.textView_submit:
                // Both checks run before any network call; a blank salesperson or blank date shows
                // a toast and stops the submit.
                if (tv_reception.getText().toString().trim().length() <= 0) {
                    ToastUtils.showToast(DialogRecommend_JD.this, StringResourceUtils.getString(R.string.QingXuanZeJieDaiXiaoShou));
                    return;
                }
                if (TextUtils.isEmpty(tv_date.getText().toString())) {
                    ToastUtils.showToast(this, "请选择实际到访日期");
                    return;
                }
                ReleasePost();
                break;
            case R.id.tv_selected:
            case R.id.rl_selected_recomend:
                // Passes the current selection to the list, which answers through onActivityResult
                // under REQUEST_GETSALE.
                Intent intent = new Intent(this, DialogRecommend_JD_SalesList.class);
                intent.putExtra("onSiteSaleId", onSiteSaleId);
                intent.putExtra("onSiteSaleType", onSiteSaleType);
                intent.putExtra("onSiteSaleName", onSiteSaleName);
                intent.putExtra("onSiteSalefullPhone", onSiteSalefullPhone);
                intent.putExtra("linkProjectInfoId", linkProjectInfoId);
                intent.putExtra("salesSystemHouseInfoId", salesSystemHouseInfoId);
                startActivityForResult(intent, REQUEST_GETSALE);
                break;
            case R.id.rl_select_time:
            case R.id.tv_selected_time:
                // The lists are rebuilt on each opening. dayList is built while maxDay is still
                // -1, so the first day column ends at today; maxDay is assigned only afterwards.
                yearList = getYearList();
                monthList = getMonth();
                dayList = getDay();
                // After a dismiss both values are -1, so they start again at the last list
                // entries, the current year and month, with the label suffix stripped before
                // parsing.
                if (selectYear == -1){
                    selectYear = Integer.valueOf(yearList.get(yearList.size() - 1).replace("年",""));

                }
                if (selectMonth == -1){
                    selectMonth = Integer.valueOf(monthList.get(monthList.size() - 1).replace("月",""));
                }
                maxDay = getMonthLastDay(selectYear, selectMonth);
                initNoLinkPickerReporting();
                break;
        }
    }

    /**
     * 添加无联动关系选择器
     */
    private void initNoLinkPickerReporting() {
        // Only the five-argument callback records a choice, indexing each list by its column's
        // selected position.
        OptionsPickerView pvNoLinkOptionsReporting = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3, int options4, View v) {
                //返回的分别是三个级别的选中位置
                date = yearList.get(option1) + monthList.get(option2) + dayList.get(option3);

            }

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

            }
        })
                .setTitleText("选择日期")
                .setSubmitColor(Color.parseColor("#FFFFFF"))  // 确定按钮文字颜色
                .setCancelColor(Color.parseColor("#AAAAAA"))//取消按钮文字颜色
                .setTitleColor(Color.parseColor("#222222"))  // 标题文字颜
                .setTitleBgColor(Color.parseColor("#FFFFFF"))// 标题背景颜色
                .setLineSpacingMultiplier(1.8f) // 设置两横线之间的间隔倍数
                .setStatistics(true)
                .setSelectOptions(yearList.size() - 1, monthList.size() - 1, dayList.size() - 1)
                .build();
        pvNoLinkOptionsReporting.setNPicker(yearList, monthList, dayList);
        pvNoLinkOptionsReporting.show();
        // Writes the chosen date into tv_date and resets the shared state, so the next opening
        // starts from today again.
        pvNoLinkOptionsReporting.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                tv_date.setText(date);
                selectYear = -1;
                selectMonth = -1;
                maxDay = -1;
            }
        });
        //设置选择监听
        pvNoLinkOptionsReporting.setOnOption1SelectedListener(new OptionsPickerView.OnOption1SelectedListener() {

            // Picking a past year offers all 12 months and sizes days by the previously held
            // selectMonth; picking the current year limits months to the current one and days to
            // today (maxDay -1).
            @Override
            public void onItemSelected(int options1) {
                selectYear = Integer.valueOf(yearList.get(options1).replace("年",""));
                if (options1 != yearList.size() - 1) {

                    monthList = getMonth2();
                    maxDay = getMonthLastDay(selectYear, selectMonth);
                } else {
                    maxDay = -1;
                    monthList = getMonth();

                }
                dayList = getDay();
                // Pushes the rebuilt month and day lists into the picker.
                pvNoLinkOptionsReporting.upDataNPicker(monthList, dayList, null);
            }
        });
        //设置选择监听
        pvNoLinkOptionsReporting.setOnOption2SelectedListener(new OptionsPickerView.OnOption2SelectedListener() {
            // A month that is not last in its list gets its full length. A last month in a
            // 12-entry list is treated as a full year, so it also gets its full length. Otherwise
            // it is the current month of the current year and days stop at today. For example,
            // with months 1月 to 3月, picking 2月 uses getMonthLastDay and picking 3月 sets maxDay to
            // -1.
            @Override
            public void onItemSelected(int option1) {
                selectMonth = Integer.valueOf(monthList.get(option1).replace("月",""));
                if (option1 != monthList.size() - 1) {
                    maxDay = getMonthLastDay(selectYear, selectMonth);
                } else {
                    if (monthList.size() == 12) {
                        maxDay = getMonthLastDay(selectYear, selectMonth);
                    } else {
                        maxDay = -1;
                    }
                }
                dayList = getDay();
                pvNoLinkOptionsReporting.upDataNPicker(null, dayList, null);
            }
        });
    }

    /**
     * 需要显示的年list
     *
     * @return
     */
    private List<String> getYearList() {
        // Lists every year from 2015 through the current year, oldest first, so the last index is
        // the current year.
        List<String> mList = new ArrayList<>();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int startYear = 2015;
        for (int i = startYear; i < year + 1; i++) {
            mList.add(i + "年");
        }
        return mList;
    }

    /**
     * 月
     *
     * @return
     */
    private List<String> getMonth() {
        List<String> mList = new ArrayList<>();
        // Calendar.MONTH is zero-based, so the bound 1 + month + 1 includes the current month:
        // MONTH 2 gives 1月, 2月, 3月.
        int month = Calendar.getInstance().get(Calendar.MONTH);
        int startMonth = 1;
        for (int i = startMonth; i < 1 + month + 1; i++) {
            mList.add(i + "月");
        }
        return mList;
    }

    /**
     * 月
     *
     * @return
     */
    private List<String> getMonth2() {
        List<String> mList = new ArrayList<>();
        int month = Calendar.getInstance().get(Calendar.MONTH);
        int startMonth = 1;
        // Always the full 1月 to 12月, used for years before the current one.
        for (int i = startMonth; i < 13; i++) {
            mList.add(i + "月");
        }
        return mList;
    }

    /**
     * 日
     *
     * @return
     */
    private List<String> getDay() {
        List<String> mList = new ArrayList<>();
        /**
         * 获取当前的日---只显示当前日之前的时间---包括当前日
         */
        int dayInt = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // With -1 the list runs from 1日 to today's day; otherwise from 1日 to maxDay, so maxDay 30
        // gives 30 entries.
        if (maxDay == -1) {
            int startDay = 1;
            for (int i = startDay; i < dayInt + 1; i++) {
                mList.add(i + "日");
            }
        } else {
            int startDay = 1;
            for (int i = startDay; i < maxDay + 1; i++) {
                mList.add(i + "日");
            }
        }

        return mList;
    }

    /**
     * @param year
     * @param month
     * @return 月的最大天数
     */
    public static int getMonthLastDay(int year, int month) {
        // Takes a 1-based month. It moves the calendar to day 1 of that month and rolls DATE back
        // by one, which wraps within the month without changing it. For year 2016 and month 2,
        // MONTH becomes 1, day 1 rolls to 29, and 29 is returned.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, 1);
        calendar.roll(Calendar.DATE, -1);
        int maxDate = calendar.get(Calendar.DATE);
        return maxDate;
    }

    /**
     * -1 is the unset marker that onDismiss restores and getDay treats as "stop at today".
     */
    private int maxDay = -1;
    private int selectYear = -1;
    private int selectMonth = -1;

    public void ReleasePost() {
        // Without a connection nothing is sent and only the network error toast appears.
        if (InternetUtils.getInstance().getNetConnect()) {

            // 提交数据
            String url = WebViewActivity.urlparam(IP.RecommendsignIn + MD5Utils.md5("SECRET_PLACEHOLDER"));
            // The sales fields come from the intent or the sales list, and the visit time is the
            // text shown in tv_date.
            RequestParams rp = new RequestParams();
            rp.addBodyParameter("linkCustomerProjectId", linkCustomerProjectId);
            rp.addBodyParameter("localeReceptionSalesIds", onSiteSaleId);
            rp.addBodyParameter("localeReceptionSalesSource", onSiteSaleType);
            rp.addBodyParameter("localeReceptionSales", realName);
            rp.addBodyParameter("localeReceptionSalesPhone", onSiteSalefullPhone);
            rp.addBodyParameter("actualVisitTime", tv_date.getText().toString());
            // The flag is only sent when it is true; otherwise it is omitted entirely.
            if (isRetrial) {
                rp.addBodyParameter("isRetrial", "true");
            }

            // Made non-cancelable so the dialog stays up until a callback dismisses it, and it is
            // only shown while the activity is still alive.
            loadingDialog = new ProgressDialog().reateLoadingDialogs(this,StringResourceUtils.getString(R.string.TiJiaoZhong1));
            loadingDialog.setCancelable(false);
            if (!isDestroyed() && !isFinishing()) {
                loadingDialog.show();
            }
            // 10000 is passed to the xUtils constructor as the timeout in milliseconds, and
            // responses are decoded as UTF-8.
            HttpUtils httpUtils = new HttpUtils(10000);
            httpUtils.configResponseTextCharset("utf-8");
            httpUtils.send(HttpRequest.HttpMethod.POST, url, rp, new RequestCallBack<String>() {

                @Override
                public void onStart() {
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Dismissed first so the spinner closes whatever the parsing outcome.
                    loadingDialog.dismiss();
                    LogUtils.i("确定到访的结果集：" + responseInfo.result);

                    try {
                        JSONTokener jsonParser = new JSONTokener(responseInfo.result);
                        JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
                        // The reply is read twice: JSONObject checks the code, and Gson maps the
                        // body to RecommendStatusStep2. Only the first data element is used, and
                        // any missing element or null field throws into the catch below, which
                        // shows the parse-failure toast.
                        if (jsonObject.getInt("result") == 10000) {
                            /**
                             * 使用javabean接收返回的数据
                             */
                            RecommendStatusStep2 recommendStatusStep = new Gson().fromJson(responseInfo.result, RecommendStatusStep2.class);
                            result = recommendStatusStep.getData().get(0).getStep();
                            showDate = recommendStatusStep.getData().get(0).getShowDate().trim();
                            statusStr = recommendStatusStep.getData().get(0).getStatusStr().trim();
                            remark = recommendStatusStep.getData().get(0).getRemark().trim();
                            // Success is routed through the handler, which sets the result and
                            // finishes.
                            handler.sendEmptyMessage(CommitSuccess);
                        } else {
                            // Any code other than 10000 shows the server's msg text and keeps the
                            // dialog open so the user can resubmit.
                            Toast.makeText(DialogRecommend_JD.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(DialogRecommend_JD.this, StringResourceUtils.getString(R.string.JieXiShiBaiQingShaoHouZaiShi), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // Network or HTTP failure closes the spinner and leaves the form as it was.
                    loadingDialog.dismiss();
                    Toast.makeText(DialogRecommend_JD.this, StringResourceUtils.getString(R.string.QingQiuShiBaiQingShaoHouZhongShi), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            ToastUtils.showNetworkError();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a matching request and result code updates the salesperson; if the result has no
        // extras, it returns early.
        if (requestCode == REQUEST_GETSALE && resultCode == RESULT_GETSALE) {
            if (data.getExtras() == null) {
                return;
            }
            /*
             * 置业顾问详情
             */
            onSiteSaleId = data.getStringExtra("onSiteSaleId");
            onSiteSaleName = data.getStringExtra("onSiteSaleName");
            onSiteSaleType = data.getStringExtra("onSiteSaleType");
            onSiteSalefullPhone = data.getStringExtra("onSiteSalefullPhone");
            realName = data.getStringExtra("realName");

            // The screen shows onSiteSaleName, while ReleasePost sends realName as
            // localeReceptionSales.
            if (onSiteSaleName != null) {
                tv_reception.setText(onSiteSaleName);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
