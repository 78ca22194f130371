/*
 * A FrameLayout that inflates layout_of_monthyearpicker into itself and then creates a
 * MonthYearPickerController to run its wheels. The constructors without a year range give the
 * controller its default year list. Those with startYear and endYear give it a custom range.
 * setTargetDate and getYM forward to the controller.
 */
package com.brarinor.fwj.view.YearMonthPicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.brarinor.fwj.R;

/**
 * A widget to allow the user to pick a Month and Year.
 */
public class MonthYearPickerView extends FrameLayout {

    /**
     * Created in every constructor after inflation, so it is non-null once construction finishes.
     */
    MonthYearPickerController mController;

    public MonthYearPickerView(Context context) {
        super(context);
        reanderUI(context);
    }

    public MonthYearPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        reanderUI(context);
    }

    public MonthYearPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        reanderUI(context);
    }

    public MonthYearPickerView(Context context, int startYear, int endYear) {
        super(context);
        reanderCustomUI(context, startYear, endYear);
    }

    public MonthYearPickerView(Context context, AttributeSet attrs, int startYear, int endYear) {
        super(context, attrs);
        reanderCustomUI(context, startYear, endYear);
    }

    public MonthYearPickerView(Context context, AttributeSet attrs, int defStyleAttr, int startYear, int endYear) {
        super(context, attrs, defStyleAttr);
        reanderCustomUI(context, startYear, endYear);
    }

    private void reanderUI(Context context) {
        // Inflation must come before the controller, whose constructor looks up loopview_year and
        // loopview_month inside this view.
        View.inflate(context, R.layout.layout_of_monthyearpicker, this);
        mController = new MonthYearPickerController(this);
    }

    private void reanderCustomUI(Context context, int startYear, int endYear) {
        View.inflate(context, R.layout.layout_of_monthyearpicker, this);
        mController = new MonthYearPickerController(this, startYear, endYear);
    }

    /**
     * Selects the year and month parsed from the given date string.
     *
     * @param targetDate date in the yyyyMM resource format
     */
    public void setTargetDate(String targetDate) {
        mController.setTargetDate(targetDate);
    }

    /**
     * Returns the controller's array: the year at index 0 and the month at index 1.
     */
    public Integer[] getYM() {
        return mController.getResult();
    }

}
