/*
 * Collects search criteria for join applications and returns them to JoinCompanyManagerActivity.
 * The fields are company, principal, invite number, recommender and a registration date range. On
 * open, the form is refilled from the JSON kept under "company_search_history". On submit, the
 * entries are packed into a RowsBean, written back to that key as JSON, and returned as the
 * "joinCompanyData" extra with RESULT_OK. Reset clears the fields, both dates and the stored
 * history. The two dates are picked in a PickerDialog that rejects any choice that is not strictly
 * between the other bound.
 */
package com.brarinor.fwj.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.JoinCompanyManagerBean;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.DensityUtil;
import com.brarinor.fwj.utils.ScreenUtils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.view.circlePicker.PickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class JoinCompanySearchActivity extends Activity {

    /**
     * Chosen start date parts. Year 0 means no start date, and onClick and setRegPreDate both test
     * for it.
     */
    private int year_reg_pre,month_reg_pre,day_reg_pre;
    /**
     * Chosen end date parts, with the same year-0 rule as the start date.
     */
    private int year_reg_end,month_reg_end,day_reg_end;

    @BindView(R.id.edt_companyName)
    EditText edtCompanyName;
    @BindView(R.id.edt_principalName)
    EditText edtPrincipalName;
    @BindView(R.id.edt_principalPhone)
    EditText edtPrincipalPhone;
    @BindView(R.id.edt_inviteNo)
    EditText edtInviteNo;

    @BindView(R.id.tv_regDate)
    TextView tvRegDate;
    @BindView(R.id.tv_regDateStart)
    TextView tvRegDateStart;
    @BindView(R.id.tv_regDateEnd)
    TextView tvRegDateEnd;

    @BindView(R.id.edt_recommendUserName)
    EditText edtRecommendUserName;
    @BindView(R.id.edt_recommendUserPhone)
    EditText edtRecommendUserPhone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_company_search);
        ButterKnife.bind(this);
         init();
    }

    private void init() {

        String joinCompanyStatus="";
        // The status is read but not used further in this method.
        if(getIntent().hasExtra("joinCompanyStatus")){
            joinCompanyStatus=getIntent().getStringExtra("joinCompanyStatus");
        }
        // A missing or empty history skips the restore, leaving the form blank.
        String history= SharedPreferencesUtil.getString(this,"company_search_history");
        if(history!=null&&!history.isEmpty()) {
            // The history holds the same RowsBean that startToActivity serialized, so the getters
            // below read the last submitted values.
            JoinCompanyManagerBean.DataBean.RowsBean historyData=new Gson().fromJson(history,JoinCompanyManagerBean.DataBean.RowsBean.class);

            String companyName= historyData.getCompanyName();
            String principalName= historyData.getPrincipalName();
            String principalPhone= historyData.getPrincipalPhone();
            String inviteNo= historyData.getInviteNo();
            String recommendUserName= historyData.getRecommendUserName();
            String recommendUserPhone= historyData.getRecommendUserPhone();
            // Only non-empty values are written, so empty saved fields leave the inputs untouched.
            if(companyName!=null&&!companyName.isEmpty())
            edtCompanyName.setText(companyName);
            if(principalName!=null&&!principalName.isEmpty())
            edtPrincipalName.setText(principalName);
            if(principalPhone!=null&&!principalPhone.isEmpty())
            edtPrincipalPhone.setText(principalPhone);
            if(inviteNo!=null&&!inviteNo.isEmpty())
            edtInviteNo.setText(inviteNo);
            if(recommendUserName!=null&&!recommendUserName.isEmpty())
            edtRecommendUserName.setText(recommendUserName);
            if(recommendUserPhone!=null&&!recommendUserPhone.isEmpty())
            edtRecommendUserPhone.setText(recommendUserPhone);

            //恢复
            setRegPreDate(historyData.getYear_pre(),historyData.getMonth_pre(),historyData.getDay_pre());
            // Both date restores pass through setters that ignore a zero year, so a date that was
            // never chosen stays blank.
            setRegEndDate(historyData.getYear_end(),historyData.getMonth_end(),historyData.getDay_end());
        }


    }

    /**
     * isStart tells which bound is being edited. clientDate is that field's current text, used to
     * open the picker on it. selectDate is the opposite bound as year-month-day without padding,
     * or empty when unset.
     */
    private void showDatePicker(final boolean isStart, String clientDate, String selectDate, final View view) {


        final PickerDialog picker = new PickerDialog(this, R.style.CommissionDialog);
        Window win = picker.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // The dialog is the screen width minus 80dp wide, leaving about 40dp on each side.
        int width = ScreenUtils.getScreenWidth(JoinCompanySearchActivity.this) - DensityUtil.dip2px(JoinCompanySearchActivity.this, 80);
        params.width = width;
        win.setAttributes(params);

        if (!TextUtils.isEmpty(clientDate)) {
            picker.setTargetDate(clientDate);
        } else {
            // With no current value, the picker opens on today, formatted with a leading space
            // before the year.
            picker.setTargetDate(new SimpleDateFormat(" yyyy-MM-dd").format(new Date()));
        }
        picker.setButtonClick(new PickerDialog.onButtonClick() {
            @Override
            public void OkButton(Integer[] a) {
                // a holds year, month and day. Both Calendars get them through the same set call,
                // so the comparison is consistent.
                if (!isStart) {// 当前是终止日期
                    if (!selectDate.isEmpty()) {// 开始日期不空
                        Calendar current = Calendar.getInstance();
                        // The two Calendars come from separate getInstance calls. The later one is
                        // never earlier in time of day, so the same day compares as not-earlier
                        // and is rejected.
                        current.set(a[0], a[1], a[2]);
                        String[] selects = selectDate.split("-");
                        Calendar select = Calendar.getInstance();
                        select.set(Integer.valueOf(selects[0]), Integer.valueOf(selects[1]), Integer.valueOf(selects[2]));
                        int compare = select.compareTo(current);
                        // An end date on or before the start shows a toast and returns before
                        // dismiss, so the dialog stays open for another pick.
                        if (compare >= 0) {// 开始日期不早于所选结束日期
                            AppUtils.showShortToast(StringResourceUtils.getString(R.string.JieShuShiJianYaoDaYuKaiShiShiJian));
                            return;
                        } else {
                            setDate(view, a);
                        }
                    } else {
                        setDate(view, a);
                    }
                } else {
                    // Mirror of the end-date check: a start date on or after the chosen end is
                    // refused, and the dialog stays open.
                    if (!selectDate.isEmpty()) {// 结束日期不空
                        String[] selects = selectDate.split("-");
                        Calendar select = Calendar.getInstance();
                        select.set(Integer.valueOf(selects[0]), Integer.valueOf(selects[1]), Integer.valueOf(selects[2]));
                        Calendar current = Calendar.getInstance();
                        current.set(a[0], a[1], a[2]);
                        int compare = current.compareTo(select);
                        if (compare >= 0) {// 所选开始日期不早于结束日期
                            AppUtils.showShortToast(StringResourceUtils.getString(R.string.QiShiShiJianYaoXiaoYuJieShuShiJian));
                            return;
                        } else {
                            setDate(view, a);
                        }
                    } else {
                        setDate(view, a);
                    }
                }
                // Reached only after a date was accepted and stored through setDate.
                picker.dismiss();
            }
        });
        picker.show();
    }
    /**
     * Routes the picked parts to the start or end setter by the clicked view's id. Any other id is
     * ignored.
     */
    public void setDate(View view, Integer[] a) {
        int year = a[0];
        int month = a[1];
        int day = a[2];

        switch (view.getId()) {
            case R.id.tv_regDateEnd:

                setRegEndDate(year, month, day);
                break;
            case R.id.tv_regDateStart:
                setRegPreDate(year, month, day);
                break;
            default:
                break;
        }
    }

    /**
     * Single entry point for the four clickable views wired by the binding class.
     */
    @OnClick({R.id.tv_done, R.id.tv_reset, R.id.tv_regDateStart, R.id.tv_regDateEnd})
    public void onClick(View view) {
        if (view.getId() == R.id.tv_reset) {
            resetView();

        } else if (view.getId() == R.id.tv_done) {
            startToActivity();

        } else if (view.getId() == R.id.tv_regDateStart) {
            String startTime = ((TextView) view).getText().toString().trim();
            // The end bound is rebuilt from the stored parts, not from the label, so the
            // comparison gets unpadded numbers. It is empty when year is 0.
            String endTime = year_reg_end != 0 ? (year_reg_end + "-" + month_reg_end + "-" + day_reg_end) : "";

            showDatePicker(true, startTime, endTime, view);

        } else if (view.getId() == R.id.tv_regDateEnd) {
            String endTime = ((TextView) view).getText().toString().trim();
            // The start bound is built the same way as the end bound, for checking a new end date.
            String startTime = year_reg_pre != 0 ? (year_reg_pre + "-" + month_reg_pre + "-" + day_reg_pre) : "";
            showDatePicker(false, endTime, startTime, view);
        }
    }

    /**
     * 返回搜索条件给上一页
     */
    private void startToActivity() {
        // Text fields are copied as typed, including empty strings. The date labels supply the
        // padded strings the manager puts into the query, and the int parts are kept so init can
        // restore the dates.
        Intent intent=new Intent();
        JoinCompanyManagerBean.DataBean.RowsBean joinCompanyData=new JoinCompanyManagerBean.DataBean.RowsBean();
        joinCompanyData.setCompanyName(edtCompanyName.getText().toString());
        joinCompanyData.setPrincipalName(edtPrincipalName.getText().toString());
        joinCompanyData.setPrincipalPhone(edtPrincipalPhone.getText().toString());
        joinCompanyData.setRecommendUserName(edtRecommendUserName.getText().toString());
        joinCompanyData.setRecommendUserPhone(edtRecommendUserPhone.getText().toString());
        joinCompanyData.setInviteNo(edtInviteNo.getText().toString());
        joinCompanyData.setRegDateStart(tvRegDateStart.getText().toString());
        joinCompanyData.setRegDateEnd(tvRegDateEnd.getText().toString());

        joinCompanyData.setYear_pre(year_reg_pre);
        joinCompanyData.setMonth_pre(month_reg_pre);
        joinCompanyData.setDay_pre(day_reg_pre);

        joinCompanyData.setYear_end(year_reg_end);
        joinCompanyData.setMonth_end(month_reg_end);
        joinCompanyData.setDay_end(day_reg_end);
        // The manager reads this key with getSerializableExtra and casts it back to RowsBean.
        intent.putExtra("joinCompanyData", joinCompanyData);
        //历史记录
        SharedPreferencesUtil.saveString(this,"company_search_history",new Gson().toJson(joinCompanyData));
        // RESULT_OK is required: the manager ignores any other result code.
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * Besides blanking the form, reset erases the stored history, so the next visit also starts
     * empty.
     */
    private void resetView() {
        edtCompanyName.setText("");
        edtPrincipalName.setText("");
        edtPrincipalPhone.setText("");
        edtInviteNo.setText("");
        edtRecommendUserName.setText("");
        edtRecommendUserPhone.setText("");
        clearRegPreDate();
        clearRegEndDate();
        SharedPreferencesUtil.saveString(this,"company_search_history","");
    }

    /**
     * A zero year is ignored, which lets init pass unset history values through unchanged.
     */
    public void setRegPreDate(int year, int month, int day) {
        if (year == 0) {
            return;
        }
        this.year_reg_pre = year;
        this.month_reg_pre = month;
        this.day_reg_pre = day;
        // Month and day under 10 get a leading zero, so month 3 and day 7 show as 03 and 07.
        String date = year + "-" + (month < 10 ? ("0" + month) : month) + "-" + (day < 10 ? ("0" + day) : day);
        tvRegDateStart.setText(date);
    }

    /**
     * Setting the year to 0 marks the start date as unset for onClick's bound building.
     */
    public void clearRegPreDate() {
        this.year_reg_pre = 0;
        this.month_reg_pre = 0;
        this.day_reg_pre = 0;
        tvRegDateStart.setText("");
    }

    public void setRegEndDate(int year, int month, int day) {
        if (year == 0) {
            return;
        }
        this.year_reg_end = year;
        this.month_reg_end = month;
        this.day_reg_end = day;
        String date = year + "-" + (month < 10 ? ("0" + month) : month) + "-" + (day < 10 ? ("0" + day) : day);
        tvRegDateEnd.setText(date);
    }

    public void clearRegEndDate() {
        this.year_reg_end = 0;
        this.month_reg_end = 0;
        this.day_reg_end = 0;
        tvRegDateEnd.setText("");
    }

}
