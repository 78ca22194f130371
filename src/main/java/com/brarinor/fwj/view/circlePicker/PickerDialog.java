package com.brarinor.fwj.view.circlePicker;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.brarinor.fwj.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日期选择对话框：年、月、日三个滚轮，点“确定”回调 {年, 月, 日}（月从 1 开始）
 */
public class PickerDialog extends Dialog implements View.OnClickListener {

    public interface onButtonClick {
        void OkButton(Integer[] date);
    }

    private final CircleLoopView yearView;
    private final CircleLoopView monthView;
    private final CircleLoopView dayView;
    private final List<String> years;
    private final List<String> months;
    private onButtonClick buttonClick;

    /**
     * 默认选中今天
     */
    public PickerDialog(Context context, int themeResId) {
        super(context, themeResId);
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_circle_picker, null);
        yearView = rootView.findViewById(R.id.loop_picker_year);
        monthView = rootView.findViewById(R.id.loop_picker_month);
        dayView = rootView.findViewById(R.id.loop_picker_day);
        rootView.findViewById(R.id.tv_picker_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.tv_picker_ok).setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        setContentView(rootView);

        years = YMDUtils.getYear();
        months = YMDUtils.getMonth();
        yearView.setLoop(false);
        monthView.setLoop(false);
        dayView.setLoop(false);
        yearView.setItems(years);
        monthView.setItems(months);
        OnItemSelectedListener refreshDays = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                refreshDays();
            }
        };
        yearView.setListener(refreshDays);
        monthView.setListener(refreshDays);
        Calendar today = Calendar.getInstance();
        select(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 默认选中 year 年 month 月（日取今天，超出该月时取月末）
     */
    public PickerDialog(Context context, int themeResId, int year, int month) {
        this(context, themeResId);
        select(year, month, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 选中给定的日期（yyyy-MM-dd，可带前后空格）；解析不了时不变
     */
    public void setTargetDate(String targetDate) {
        if (targetDate == null) {
            return;
        }
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(targetDate.trim());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            select(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public void setButtonClick(onButtonClick buttonClick) {
        this.buttonClick = buttonClick;
    }

    private void select(int year, int month, int day) {
        int yearIndex = years.indexOf(year + YMDUtils.YEARUNIT);
        yearView.setCurrentItem(yearIndex >= 0 ? yearIndex : years.size() - 1);
        monthView.setCurrentItem(Math.max(0, Math.min(11, month - 1)));
        refreshDays();
        dayView.setCurrentItem(day - 1);
    }

    /**
     * 年或月变了：换成该月的天数，所选的日超出时停在月末
     */
    private void refreshDays() {
        dayView.setItems(YMDUtils.getDay(getYear(), getMonth()));
    }

    private int getYear() {
        return YMDUtils.deleteUnit(years.get(yearView.getCurrentItem()), YMDUtils.YEARUNIT);
    }

    private int getMonth() {
        return YMDUtils.deleteUnit(months.get(monthView.getCurrentItem()), YMDUtils.MONTHUNIT);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_picker_ok) {
            if (buttonClick != null) {
                buttonClick.OkButton(new Integer[]{getYear(), getMonth(), dayView.getCurrentItem() + 1});
            } else {
                dismiss();
            }
        } else {
            dismiss();
        }
    }
}
