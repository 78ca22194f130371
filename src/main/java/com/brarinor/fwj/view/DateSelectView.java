/*
 * Shows a full-size overlay with year, month and day wheels for picking either the start or the
 * end of a date range, and reports the confirmed pick as numbers plus a year-MM-dd string.
 * updateYear, updateMonth and updateDay rebuild the wheel lists from the top down. They read
 * shared fields: the side being edited (selectLeftDate), the in-progress picks, the confirmed
 * limits of the other side and today's date. A wheel change stores the new value and rebuilds from
 * that wheel downward. Confirming copies the picks into the limits that bound the other side's
 * lists next time.
 */
package com.brarinor.fwj.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.CustomerStatisticsActivity;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.view.wheel.WheelView;
import com.brarinor.fwj.view.wheel.WheelViewAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Listens to its own three wheels and to the cancel and confirm buttons, so all selection logic
 * runs inside this view.
 */
public class DateSelectView extends RelativeLayout implements WheelView.OnWheelChangedListener, View.OnClickListener {
    /**
     * Receives the confirmed date; when it is null, confirming still hides the view and stores the
     * limits.
     */
    public OnSelectListener mOnSelectListener;
    private Context context;

    private int nowYear; // 当前的年
    private int nowMonth; // 当前的月
    private int nowDay; // 当前的日

    private WheelView wheelView_year; // 年的滚轮
    private WheelView wheelView_month; // 月的滚轮
    private WheelView wheelView_day; // 日的滚轮

    /**
     * Values shown by the year, month and day wheels; each is cleared and refilled in place, and
     * the DateAdapter on a wheel holds this same list object.
     */
    private List<Integer> years;
    private List<Integer> months;
    private List<Integer> days;

    /**
     * In-progress picks for the start (pre) and end sides; the update methods search for these to
     * position each wheel and fall back to the last item when the value is absent.
     */
    private int year_pre;
    private int month_pre;
    private int day_pre;
    private int year_end;
    private int month_end;
    private int day_end;

    /**
     * Caller-owned tags read back through the getters; this view never reads them itself.
     */
    private CustomerStatisticsActivity.StatisticsType statisticsType;
    private View view;

    // 是否选择开始日期
    private boolean selectLeftDate = true;
    // 左边的日期限制
    private int year_pre_final = 0;
    /**
     * Zero means no limit; a confirmed start date bounds the end side's lists from below, and a
     * confirmed end date bounds the start side's lists from above.
     */
    private int month_pre_final = 0;
    private int day_pre_final = 0;
    // 右边的日期限制
    private int year_end_final = 0;
    private int month_end_final = 0;
    private int day_end_final = 0;

    public DateSelectView(Context context) {
        super(context);
        init();
    }

    public DateSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DateSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        context = getContext();
        // Inflated without a parent and then added with MATCH_PARENT params, so the picker fills
        // this layout.
        View view_date = View.inflate(getContext(), R.layout.view_date_select, null);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        wheelView_day = (WheelView) view_date.findViewById(R.id.wheelView_day);
        wheelView_month = (WheelView) view_date.findViewById(R.id.wheelView_month);
        wheelView_year = (WheelView) view_date.findViewById(R.id.wheelView_year);
        view_date.findViewById(R.id.tv_date_cancel).setOnClickListener(this);
        view_date.findViewById(R.id.tv_date_confirm).setOnClickListener(this);

        // Returning true consumes every touch on the content area, so those touches are not
        // handled further up.
        view_date.findViewById(R.id.ll_content).setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        addView(view_date, params);

        // Today's date is read in the GMT+8 zone; Time.month is zero-based, hence the + 1.
        Time t = new Time("GMT+8");
        t.setToNow();
        nowYear = t.year;
        nowMonth = t.month + 1;
        nowDay = t.monthDay;

        years = new ArrayList<>();
        months = new ArrayList<>();
        days = new ArrayList<>();

        // Both sides start on today, so the first opening selects today on each side.
        year_pre = nowYear;
        month_pre = nowMonth;
        day_pre = nowDay;
        year_end = nowYear;
        month_end = nowMonth;
        day_end = nowDay;

        wheelView_year.setVisibleItems(5);
        wheelView_month.setVisibleItems(5);
        wheelView_day.setVisibleItems(5);

        wheelView_year.addChangingListener(this);
        wheelView_month.addChangingListener(this);
        wheelView_day.addChangingListener(this);
        // Order matters: updateMonth reads the year wheel's position and the size of years, and
        // updateDay reads both wheels and both lists.
        updateYear();
        updateMonth(wheelView_year.getCurrentItem());
        updateDay(wheelView_year.getCurrentItem(), wheelView_month.getCurrentItem());

        // Starts the repaint loop half a second after construction.
        handler.sendEmptyMessageDelayed(0, 500);
    }

    // 实时更新WheelView
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The field initializer runs before each constructor's init(), so handler exists when
            // init queues the first message; each message repaints the day wheel and queues the
            // next one a second later, looping until message 0 is removed.
            wheelView_day.invalidate();
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Drops any message already queued by init, so attaching never runs two repaint loops at
        // once.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so no repaints are scheduled while detached.
        handler.removeMessages(0);
        super.onDetachedFromWindow();
    }

    /**
     * Only stores the in-progress picks; the wheels move to them on the next showDate(..., true)
     * or wheel change that rebuilds the lists.
     */
    public void setData(int year_pre, int month_pre, int day_pre, int year_end, int month_end, int day_end) {
        this.year_pre = year_pre;
        this.month_pre = month_pre;
        this.day_pre = day_pre;
        this.year_end = year_end;
        this.month_end = month_end;
        this.day_end = day_end;
    }

    public void showDate(boolean selectLeftDate, boolean show) {
        // Set before the rebuild because every update method branches on it; with show false the
        // lists stay as they are.
        this.selectLeftDate = selectLeftDate;
        if (show) {
            updateYear();
            updateMonth(wheelView_year.getCurrentItem());
            updateDay(wheelView_year.getCurrentItem(), wheelView_month.getCurrentItem());
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * 清除左侧时间
     */
    public void clearPreTime() {
        // With no start limit, the end side's year list starts at 1982 again.
        this.year_pre_final = 0;
        this.month_pre_final = 0;
        this.day_pre_final = 0;
    }

    /**
     * 清除右侧时间
     */
    public void clearEndTime() {
        // With no end limit, the start side's year list runs up to the current year again.
        this.year_end_final = 0;
        this.month_end_final = 0;
        this.day_end_final = 0;
    }

    public void setPreTime(int year_pre_final, int month_pre_final, int day_pre_final) {
        // Setting a start limit also drops any end limit, so at most one side is bounded by these
        // setters.
        this.year_end_final = 0;
        this.month_end_final = 0;
        this.day_end_final = 0;
        this.year_pre_final = year_pre_final;
        this.month_pre_final = month_pre_final;
        this.day_pre_final = day_pre_final;
    }

    public void setEndTime(int year_end_final, int month_end_final, int day_end_final) {
        // Mirror of setPreTime: the end limit replaces any start limit.
        this.year_pre_final = 0;
        this.month_pre_final = 0;
        this.day_pre_final = 0;
        this.year_end_final = year_end_final;
        this.month_end_final = month_end_final;
        this.day_end_final = day_end_final;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public CustomerStatisticsActivity.StatisticsType getStatisticsType() {
        return statisticsType;
    }

    public void setStatisticsType(CustomerStatisticsActivity.StatisticsType statisticsType) {
        this.statisticsType = statisticsType;
    }

    /**
     * 更新年
     */
    private void updateYear() {
        // The start side gets 1982 up to the end limit, or up to the current year without one; the
        // end side gets the start limit, or 1982, up to the current year. For example,
        // year_end_final 1990 gives the start side 1982 to 1990, nine entries, and year_pre 1985
        // selects index 3.
        int index = -1;
        years.clear();

        if (selectLeftDate) {
            if (year_end_final == 0) {
                for (int i = 1982; i <= nowYear; i++) {
                    years.add(i);
                }
            } else {
                for (int i = 1982; i <= year_end_final; i++) {
                    years.add(i);
                }
            }
            for (int i = 0; i < years.size(); i++) {
                if (year_pre == years.get(i)) {
                    index = i;
                }
            }
        } else {
            if (year_pre_final == 0) {
                for (int i = 1982; i <= nowYear; i++) {
                    years.add(i);
                }
            } else {
                for (int i = year_pre_final; i <= nowYear; i++) {
                    years.add(i);
                }
            }

            for (int i = 0; i < years.size(); i++) {
                if (year_end == years.get(i)) {
                    index = i;
                }
            }
        }
        // A pick outside the new range, such as year_pre 1995 against that 1990 limit, selects the
        // last and latest allowed year.
        if (index == -1) {
            index = years.size() - 1;
        }

        // An empty list gives index -1 above; returning here keeps it from reaching
        // setCurrentItem, and the wheel keeps its old adapter, which shares this now-empty list.
        if (years.size() == 0) {
            return;
        }
        wheelView_year.setViewAdapter(new DateAdapter(years, context, StringResourceUtils.getString(R.string.Nian1)));
        wheelView_year.setCurrentItem(index);
    }

    /**
     * 更新月
     *
     * @param index_year 年是第几个item
     */
    private void updateMonth(int index_year) {
        // Only the first and last year items can get a partial month range; any year between them
        // offers 1 to 12.
        int index_month = -1;
        months.clear();

        if (selectLeftDate) {
            // On the start side, when both end-limit year and month are set, the last year is the
            // limit's year, so months stop at month_end_final; otherwise they stop at nowMonth.
            if (index_year == years.size() - 1) {
                if (year_end_final != 0 && month_end_final != 0) {
                    for (int i = 1; i <= month_end_final; i++) {
                        months.add(i);
                    }
                } else {
                    for (int i = 1; i <= nowMonth; i++) {
                        months.add(i);
                    }
                }
            } else {
                for (int i = 1; i <= 12; i++) {
                    months.add(i);
                }
            }
            for (int i = 0; i < months.size(); i++) {
                if (month_pre == months.get(i)) {
                    index_month = i;
                }
            }
        } else {
            // On the end side with a start limit, the first year is the limit's year, so months
            // begin at month_pre_final. If that year is the current year, it is the only item and
            // ends at nowMonth. Example: limit month 9 in an earlier year gives 9 to 12, four
            // entries.
            if (index_year == 0) {
                if (year_pre_final != 0 && month_pre_final != 0) {
                    if (year_pre_final == nowYear) {
                        for (int i = month_pre_final; i <= nowMonth; i++) {
                            months.add(i);
                        }
                    } else {
                        for (int i = month_pre_final; i <= 12; i++) {
                            months.add(i);
                        }
                    }
                } else {
                    for (int i = 1; i <= nowMonth; i++) {
                        months.add(i);
                    }
                }
            } else if (index_year == years.size() - 1) {
                // The end side's year list always ends at nowYear, so its last item is the current
                // year.
                for (int i = 1; i <= nowMonth; i++) {
                    months.add(i);
                }
            } else {
                for (int i = 1; i <= 12; i++) {
                    months.add(i);
                }
            }

            for (int i = 0; i < months.size(); i++) {
                if (month_end == months.get(i)) {
                    index_month = i;
                }
            }
        }

        // As with years, a stored pick missing from the new list falls back to the last, latest
        // month.
        if (index_month == -1) {
            index_month = months.size() - 1;
        }
        if (months.size() == 0) {
            return;
        }
        wheelView_month.setViewAdapter(new DateAdapter(months, context, StringResourceUtils.getString(R.string.Yue)));
        wheelView_month.setCurrentItem(index_month);
    }

    /**
     * 更新日
     *
     * @param index_year  年是第几个item
     * @param index_month 月是第几个item
     */
    private void updateDay(int index_year, int index_month) {
        // Days run from 1 to the month's length from getDayCount, except at the boundaries: the
        // latest year and month stop at nowDay or day_end_final, and on a bounded end side the
        // earliest year and month begin at day_pre_final.
        int index_day = -1;
        days.clear();

        if (selectLeftDate) {
            if (day_end_final == 0) {
                // Last year and last month together mean the current month here, so days stop at
                // today.
                if (index_year == years.size() - 1 && index_month == months.size() - 1) {
                    for (int i = 1; i <= nowDay; i++) {
                        days.add(i);
                    }
                } else {
                    // The full month length, for example 30 entries for month 4.
                    for (int i = 1; i <= getDayCount(years.get(index_year), months.get(index_month)); i++) {
                        days.add(i);
                    }
                }
            } else {
                // With an end limit, the last year and month are the limit's, so days stop at
                // day_end_final.
                if (index_year == years.size() - 1 && index_month == months.size() - 1) {
                    for (int i = 1; i <= day_end_final; i++) {
                        days.add(i);
                    }
                } else {
                    for (int i = 1; i <= getDayCount(years.get(index_year), months.get(index_month)); i++) {
                        days.add(i);
                    }
                }
            }
            for (int i = 0; i < days.size(); i++) {
                if (day_pre == days.get(i)) {
                    index_day = i;
                }
            }
        } else {
            if (day_pre_final == 0) {
                if (index_year == years.size() - 1 && index_month == months.size() - 1) {
                    for (int i = 1; i <= nowDay; i++) {
                        days.add(i);
                    }
                } else {
                    for (int i = 1; i <= getDayCount(years.get(index_year), months.get(index_month)); i++) {
                        days.add(i);
                    }
                }
            } else {
                // Both indexes 0 mean the start limit's year and month. If those are also today's,
                // the list runs from day_pre_final to nowDay; for example, limit day 5 and nowDay
                // 12 give 5 to 12, eight entries.
                if (index_year == 0 && index_month == 0) {
                    if (years.get(index_year) == nowYear && months.get(index_month) == nowMonth) {
                        for (int i = day_pre_final; i <= nowDay; i++) {
                            days.add(i);
                        }
                    } else {
                        for (int i = day_pre_final; i <= getDayCount(years.get(index_year), months.get(index_month)); i++) {
                            days.add(i);
                        }
                    }
                } else {
                    if (index_year == years.size() - 1 && index_month == months.size() - 1) {
                        for (int i = 1; i <= nowDay; i++) {
                            days.add(i);
                        }
                    } else {
                        for (int i = 1; i <= getDayCount(years.get(index_year), months.get(index_month)); i++) {
                            days.add(i);
                        }
                    }
                }
            }
            for (int i = 0; i < days.size(); i++) {
                if (day_end == days.get(i)) {
                    index_day = i;
                }
            }
        }

        // A stored day missing from the new list, such as 31 after switching to a 30-day month,
        // selects the last day.
        if (index_day == -1) {
            index_day = days.size() - 1;
        }
        if (days.size() == 0) {
            return;
        }
        wheelView_day.setViewAdapter(new DateAdapter(days, context, StringResourceUtils.getString(R.string.Ri)));
        wheelView_day.setCurrentItem(index_day);
    }

    /**
     * 仿写的WheelViewAdapter
     *
     */
    private class DateAdapter implements WheelViewAdapter {
        /**
         * The same list object the outer view clears and refills, so the item count follows those
         * edits.
         */
        private List<Integer> dates;
        private String unit;
        private Context context;

        public DateAdapter(List<Integer> dates, Context context, String unit) {
            this.context = context;
            this.dates = dates;
            this.unit = unit;
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            // Builds a fresh TextView on every call without reusing convertView; the label is the
            // number followed by the unit string.
            TextView tv = new TextView(getContext());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tv.setText("" + dates.get(index) + unit);
            tv.setSingleLine(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            tv.setLayoutParams(params);
            return tv;
        }

        @Override
        public View getEmptyItem(View convertView, ViewGroup parent) {
            return null;
        }

        @Override
        public int getItemsCount() {
            return dates.size();
        }

        /**
         * Observers are ignored; the outer view installs a new adapter whenever it rebuilds a
         * list.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
        }
    }

    /**
     * 返回某年某月的天数
     *
     * @param year  年
     * @param month 月
     * @return 天数
     */
    private int getDayCount(int year, int month) {
        // clear() resets every field, so the day of month defaults to 1 and the current day cannot
        // roll the date into the next month. MONTH is zero-based, hence month - 1; for example,
        // year 1984 and month 2 give 29.
        Calendar time = Calendar.getInstance();
        time.clear();
        time.set(Calendar.YEAR, year);
        time.set(Calendar.MONTH, month - 1);
        int dayCount = time.getActualMaximum(Calendar.DAY_OF_MONTH);
        return dayCount;
    }

    public void setSelectTag(View view, CustomerStatisticsActivity.StatisticsType statisticsType) {
        // Sets both caller tags at once, the same as calling setView and setStatisticsType.
        this.view = view;
        this.statisticsType = statisticsType;
    }

    /**
     * 日期选择监听，选定日期后调用
     *
     */
    public interface OnSelectListener {
        /**
         * isLeftDate is true for the start side; dateDesc is year-MM-dd with month and day padded
         * to two digits.
         */
        void onSelect(Boolean isLeftDate, int year, int month, int day, String dateDesc);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // The new value goes into the edited side's pick before the rebuild, because each update
        // method repositions its wheel by looking that pick up.
        if (wheel == wheelView_year) {
            if (selectLeftDate) {
                year_pre = years.get(wheelView_year.getCurrentItem());
            } else {
                year_end = years.get(wheelView_year.getCurrentItem());
            }
            // A year change can alter both the month and the day ranges, so all three lists are
            // rebuilt; a month change rebuilds month and day, and a day change only day.
            updateYear();
            updateMonth(wheelView_year.getCurrentItem());
            updateDay(wheelView_year.getCurrentItem(), wheelView_month.getCurrentItem());
        } else if (wheel == wheelView_month) {
            if (selectLeftDate) {
                month_pre = months.get(wheelView_month.getCurrentItem());
            } else {
                month_end = months.get(wheelView_month.getCurrentItem());
            }
            updateMonth(wheelView_year.getCurrentItem());
            updateDay(wheelView_year.getCurrentItem(), wheelView_month.getCurrentItem());
        } else if (wheel == wheelView_day) {
            if (selectLeftDate) {
                day_pre = days.get(wheelView_day.getCurrentItem());
            } else {
                day_end = days.get(wheelView_day.getCurrentItem());
            }
            updateDay(wheelView_year.getCurrentItem(), wheelView_month.getCurrentItem());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_date_cancel:
                // Cancel only hides the view; picks and limits keep their values.
                setVisibility(View.GONE);
                break;
            case R.id.tv_date_confirm:
                setVisibility(View.GONE);
                try {
                    String sDate;
                    if (selectLeftDate) {
                        // The confirmed start date becomes the lower bound for the end side's
                        // lists; the else branch makes the end date the upper bound for the start
                        // side.
                        year_pre_final = years.get(wheelView_year.getCurrentItem());
                        month_pre_final = months.get(wheelView_month.getCurrentItem());
                        day_pre_final = days.get(wheelView_day.getCurrentItem());

                        // Pads to two digits; for example, month 3 and day 7 give 03 and 07, so
                        // the string reads year-03-07.
                        String month = month_pre_final < 10 ? "0" + month_pre_final : "" + month_pre_final;
                        String day = day_pre_final < 10 ? "0" + day_pre_final : "" + day_pre_final;

                        sDate = year_pre_final + "-" + month + "-" + day;
                        if (mOnSelectListener != null) {
                            mOnSelectListener.onSelect(true, year_pre_final, month_pre_final, day_pre_final,
                                    sDate);
                        }
                    } else {
                        year_end_final = years.get(wheelView_year.getCurrentItem());
                        month_end_final = months.get(wheelView_month.getCurrentItem());
                        day_end_final = days.get(wheelView_day.getCurrentItem());

                        String month = month_end_final < 10 ? "0" + month_end_final : "" + month_end_final;
                        String day = day_end_final < 10 ? "0" + day_end_final : "" + day_end_final;

                        sDate = year_end_final + "-" + month + "-" + day;
                        if (mOnSelectListener != null) {
                            mOnSelectListener.onSelect(false, year_end_final, month_end_final, day_end_final,
                                    sDate);
                        }
                    }
                } catch (Exception e) {

                }
                break;
            default:
                break;
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.mOnSelectListener = listener;
    }
}
