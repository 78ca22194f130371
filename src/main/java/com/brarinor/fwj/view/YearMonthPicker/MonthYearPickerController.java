/*
 * Drives the year and month CircleLoopView wheels inside a MonthYearPickerView, filling them with
 * unit-suffixed labels from YMDUtils and tracking the chosen labels in currentYear and
 * currentMonth. Each constructor first builds the lists, finds the wheels and selects today's year
 * and month, then calls setListner, which needs yearLoopView and monthLoopView to be set already.
 * Choosing the year held in nowYear swaps the month wheel to currenYearMonthList. Choosing any
 * other year restores the full monthList. getResult strips the unit suffixes to return the
 * selection as integers.
 */
package com.brarinor.fwj.view.YearMonthPicker;

import android.util.Log;

import com.brarinor.fwj.R;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.view.circlePicker.CircleLoopView;
import com.brarinor.fwj.view.circlePicker.OnItemSelectedListener;
import com.brarinor.fwj.view.circlePicker.YMDUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Class to control loaded instance of month_year_picker.
 */
public class MonthYearPickerController {
    private List<String> yearList;
    private List<String> monthList;
    /**
     * Month labels from YMDUtils.getMonthBefore for today's month number, shown instead of
     * monthList only while the selected year equals nowYear.
     */
    private List<String> currenYearMonthList;
    String currentYear;
    String currentMonth;
    /**
     * Today's year label, fixed at setup, whereas currentYear follows the wheel.
     */
    String nowYear;
    private CircleLoopView yearLoopView;
    private CircleLoopView monthLoopView;
    private MonthYearPickerView mPickerView;

    public MonthYearPickerView getPickerView() {
        return mPickerView;
    }

    public MonthYearPickerController(MonthYearPickerView mView) {
        mPickerView = mView;
        setDate();
        setListner();
    }

    public MonthYearPickerController(MonthYearPickerView mView, int startYear, int endYear) {
        mPickerView = mView;
        setCustomDate(startYear, endYear);
        setListner();
    }

    private void setCustomDate(int startYear, int endYear) {
        yearList = new ArrayList<>();
        monthList = new ArrayList<>();
        currenYearMonthList = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so the +1 two lines below turns its 0 into the label 1 +
        // MONTHUNIT, matching the entries of monthList.
        nowYear = calendar.get(Calendar.YEAR) + YMDUtils.YEARUNIT;
        currentYear = calendar.get(Calendar.YEAR) + YMDUtils.YEARUNIT;
        currentMonth = (calendar.get(Calendar.MONTH) + 1) + YMDUtils.MONTHUNIT;
        yearList = YMDUtils.getCustomYear(startYear, endYear);
        monthList = YMDUtils.getMonth();
        currenYearMonthList = YMDUtils.getMonthBefore(calendar.get(Calendar.MONTH) + 1);
        yearLoopView = (CircleLoopView) mPickerView.findViewById(R.id.loopview_year);
        monthLoopView = (CircleLoopView) mPickerView.findViewById(R.id.loopview_month);
        yearLoopView.setItems(yearList);
        monthLoopView.setItems(monthList);
        setLoop(false);
        // With a range that leaves out today's year, indexOf would return -1, so the first year of
        // the custom list becomes the selection instead.
        if (!yearList.isEmpty() && !yearList.contains(currentYear)) {
            currentYear = yearList.get(0);
        }
        yearLoopView.setCurrentItem(yearList.indexOf(currentYear));
        monthLoopView.setCurrentItem(monthList.indexOf(currentMonth));
    }

    /**
     * Same setup as setCustomDate but with the year list from YMDUtils.getYear() and no fallback
     * when today's year is absent from it.
     */
    private void setDate() {
        yearList = new ArrayList<>();
        monthList = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        nowYear = calendar.get(Calendar.YEAR) + YMDUtils.YEARUNIT;
        currentYear = calendar.get(Calendar.YEAR) + YMDUtils.YEARUNIT;
        currentMonth = (calendar.get(Calendar.MONTH) + 1) + YMDUtils.MONTHUNIT;
        yearList = YMDUtils.getYear();
        monthList = YMDUtils.getMonth();
        currenYearMonthList = YMDUtils.getMonthBefore(calendar.get(Calendar.MONTH) + 1);
        yearLoopView = mPickerView.findViewById(R.id.loopview_year);
        monthLoopView = mPickerView.findViewById(R.id.loopview_month);
        yearLoopView.setItems(yearList);
        monthLoopView.setItems(monthList);
        // Both wheels are set to stop at their ends rather than wrap around.
        setLoop(false);
        yearLoopView.setCurrentItem(yearList.indexOf(currentYear));
        monthLoopView.setCurrentItem(monthList.indexOf(currentMonth));
    }

    /**
     * Selects the year and month parsed from the given date string.
     *
     * @param targetDate date in the yyyyMM resource format
     */
    public void setTargetDate(String targetDate) {
        // The pattern comes from the string resource yyyyMM, so targetDate must match it. On a
        // ParseException the stack trace is printed and both wheels keep their selection.
        SimpleDateFormat sdf = new SimpleDateFormat(StringResourceUtils.getString(R.string.yyyyMM));
        Date date = null;
        try {
            date = sdf.parse(targetDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // A year outside yearList gives indexOf -1, which is passed to the wheel as is.
            yearLoopView.setCurrentItem(yearList.indexOf((cal.get(Calendar.YEAR) + YMDUtils.YEARUNIT)));
            monthLoopView.setCurrentItem(monthList.indexOf((cal.get(Calendar.MONTH) + 1) + YMDUtils.MONTHUNIT));
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    private void setListner() {
        // 添加"年份"监听
        yearLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                String tempCurrentYear = currentYear;
                Log.i("main", "time_index:" + index);
                // Indices below zero leave currentYear and the month list untouched.
                if (index >= 0) {
                    currentYear = yearList.get(index);
                    if (nowYear.equals(currentYear)) {
                        monthLoopView.setItems(currenYearMonthList);
                    } else {
                        monthLoopView.setItems(monthList);
                    }
                    // The month wheel's current index is read against the full monthList, even
                    // while currenYearMonthList is the one shown.
                    currentMonth = monthList.get(monthLoopView.getCurrentItem());
                }
            }
        });
        // 添加"月份"监听
        monthLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                String tempCurrentMonth = currentMonth;
                Log.i("main", "time_index1:" + index);
                if (index >= 0) {
                    currentMonth = monthList.get(index);
                }
            }
        });
    }

    /**
     * Index 0 holds the year and index 1 the month, for example 5 from the label 5 + MONTHUNIT.
     * Index 2 is left null.
     */
    public Integer[] getResult() {
        Integer[] result = new Integer[3];
        int year = YMDUtils.deleteUnit(currentYear, YMDUtils.YEARUNIT);
        int month = YMDUtils.deleteUnit(currentMonth, YMDUtils.MONTHUNIT);
        result[0] = (year);
        result[1] = (month);
        return result;
    }

    protected void setLoop(Boolean isLoop){
        yearLoopView.setLoop(isLoop);
        monthLoopView.setLoop(isLoop);
    }

}
