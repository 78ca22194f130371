package com.brarinor.fwj.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.MessageSearchBean;

import java.util.Calendar;
import java.util.Locale;

/**
 * 推荐客户的筛选面板：放进页面给的容器里，盖在列表上方（下面是半透明遮罩，点遮罩收起）。
 * 可按项目、推荐状态、客户姓名 / 电话、推荐人 / 电话、报备日期、拓展人 / 电话筛选；
 * 点"搜索"收起面板并把条件（未填的为空串）通过 MyCallBack 交给页面，点"重置"清空条件。
 */
public class MessageSearchView implements View.OnClickListener {

    /** 推荐状态：显示文字与接口取值（空串为不限） */
    private static final int[] STATUS_TEXTS = {R.string.w_msv_unlimited, R.string.w_status_pending,
            R.string.w_status_reported, R.string.w_status_visited, R.string.w_status_dealt,
            R.string.w_status_commissioned, R.string.w_status_invalid};
    private static final String[] STATUS_VALUES = {"", "10", "30", "50", "70", "80", "20"};

    private final Activity activity;
    private final View rootView;
    private final EditText etHouseName;
    private final TextView tvStatus;
    private final EditText etCustomerName;
    private final EditText etCustomerPhone;
    private final EditText etReferrerName;
    private final EditText etReferrerPhone;
    private final TextView tvStartTime;
    private final TextView tvEndTime;
    private final EditText etExpandName;
    private final EditText etExpandPhone;

    private int statusIndex = 0;
    private MyCallBack myCallBack;

    public MessageSearchView(Activity activity, RelativeLayout container) {
        this.activity = activity;
        rootView = LayoutInflater.from(activity).inflate(R.layout.view_message_search, container, false);
        container.addView(rootView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.setVisibility(View.GONE);

        etHouseName = rootView.findViewById(R.id.et_msv_house_name);
        tvStatus = rootView.findViewById(R.id.tv_msv_status);
        etCustomerName = rootView.findViewById(R.id.et_msv_customer_name);
        etCustomerPhone = rootView.findViewById(R.id.et_msv_customer_phone);
        etReferrerName = rootView.findViewById(R.id.et_msv_referrer_name);
        etReferrerPhone = rootView.findViewById(R.id.et_msv_referrer_phone);
        tvStartTime = rootView.findViewById(R.id.tv_msv_start_time);
        tvEndTime = rootView.findViewById(R.id.tv_msv_end_time);
        etExpandName = rootView.findViewById(R.id.et_msv_expand_name);
        etExpandPhone = rootView.findViewById(R.id.et_msv_expand_phone);

        rootView.findViewById(R.id.view_msv_shadow).setOnClickListener(this);
        rootView.findViewById(R.id.tv_msv_reset).setOnClickListener(this);
        rootView.findViewById(R.id.tv_msv_search).setOnClickListener(this);
        tvStatus.setOnClickListener(this);
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
    }

    public void setMyCallBack(MyCallBack myCallBack) {
        this.myCallBack = myCallBack;
    }

    public boolean isDismiss() {
        return rootView.getVisibility() != View.VISIBLE;
    }

    public void show() {
        rootView.setVisibility(View.VISIBLE);
        rootView.bringToFront();
    }

    public void dismiss() {
        hideKeyboard();
        rootView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.view_msv_shadow) {
            dismiss();
        } else if (id == R.id.tv_msv_status) {
            chooseStatus();
        } else if (id == R.id.tv_msv_start_time) {
            chooseDate(tvStartTime);
        } else if (id == R.id.tv_msv_end_time) {
            chooseDate(tvEndTime);
        } else if (id == R.id.tv_msv_reset) {
            reset();
        } else if (id == R.id.tv_msv_search) {
            search();
        }
    }

    private void chooseStatus() {
        String[] items = new String[STATUS_TEXTS.length];
        for (int i = 0; i < items.length; i++) {
            items[i] = activity.getString(STATUS_TEXTS[i]);
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.w_msv_status)
                .setSingleChoiceItems(items, statusIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        statusIndex = which;
                        tvStatus.setText(STATUS_TEXTS[which]);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void chooseDate(final TextView target) {
        Calendar c = Calendar.getInstance();
        String current = target.getText().toString();
        String[] parts = current.split("-");
        if (parts.length == 3) {
            try {
                c.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
            } catch (NumberFormatException ignored) {
                // 用今天
            }
        }
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                target.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void reset() {
        statusIndex = 0;
        tvStatus.setText(STATUS_TEXTS[0]);
        for (TextView tv : new TextView[]{etHouseName, etCustomerName, etCustomerPhone, etReferrerName,
                etReferrerPhone, tvStartTime, tvEndTime, etExpandName, etExpandPhone}) {
            tv.setText("");
        }
    }

    private void search() {
        String startTime = text(tvStartTime);
        String endTime = text(tvEndTime);
        if (!startTime.isEmpty() && !endTime.isEmpty() && startTime.compareTo(endTime) > 0) {
            Toast.makeText(activity, R.string.w_date_range_error, Toast.LENGTH_SHORT).show();
            return;
        }
        MessageSearchBean bean = new MessageSearchBean();
        bean.setHouseName(text(etHouseName));
        bean.setCheckStatus("");
        bean.setStatus(STATUS_VALUES[statusIndex]);
        bean.setCustomerName(text(etCustomerName));
        bean.setCustomerPhone(text(etCustomerPhone));
        bean.setReferrerRealName(text(etReferrerName));
        bean.setReferrerPhone(text(etReferrerPhone));
        bean.setStartTime(startTime);
        bean.setEndTime(endTime);
        bean.recommendSource = "";
        bean.recommendType = "";
        bean.callStartTime = "";
        bean.callEndTime = "";
        bean.setRelevanceExpand("");
        bean.setExpandStaffName(text(etExpandName));
        bean.setExpandStaffPhone(text(etExpandPhone));
        dismiss();
        if (myCallBack != null) {
            myCallBack.onCallBack(bean);
        }
    }

    private static String text(TextView tv) {
        return tv.getText().toString().trim();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        }
    }

    /**
     * 点"搜索"后交出筛选条件
     */
    public interface MyCallBack {
        void onCallBack(MessageSearchBean bean);
    }
}
