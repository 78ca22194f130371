/*
 * Shows a month/year picker in a dialog with cancel and OK text buttons, and passes clicks to an
 * onButtonClick callback registered through setButtonClick. One constructor uses the picker found
 * in the inflated layout. The other builds a picker for a start and end year and places it in the
 * layout's date_picker container. Touches outside the dialog do not cancel it.
 */
package com.brarinor.fwj.view.YearMonthPicker;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brarinor.fwj.R;

public class MonthYearPickerDialog extends Dialog implements View.OnClickListener {

    private View rootView;
    private TextView cancel;
    private TextView ok;
    private MonthYearPickerView mPickerView;
    private Context mContext;
    onButtonClick mButtonClick;

    public MonthYearPickerDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        // The root is inflated without a parent and then installed by setContentView at the end of
        // the constructor.
        rootView = LayoutInflater.from(context).inflate(R.layout.popwindow_monthyearpick, null);
        mPickerView = (MonthYearPickerView) rootView.findViewById(R.id.date_picker);

        // The dialog closes only through code, such as the callback, not through an outside tap.
        setCanceledOnTouchOutside(false);

        cancel = (TextView) rootView.findViewById(R.id.cancel);
        ok = (TextView) rootView.findViewById(R.id.ok);
        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        setContentView(rootView);
    }

    private FrameLayout date_picker_framLayout;

    public MonthYearPickerDialog(Context context, int themeResId, int startYear, int endYear) {
        super(context, themeResId);
        mContext = context;
        rootView = LayoutInflater.from(mContext).inflate(R.layout.popwindow_monthyearpick, null);
        if (mPickerView == null) {
            mPickerView = new MonthYearPickerView(mContext, startYear, endYear);
        }
        date_picker_framLayout = rootView.findViewById(R.id.date_picker);
        // Clearing the container first leaves the newly built picker as its only child.
        date_picker_framLayout.removeAllViews();
        date_picker_framLayout.addView(mPickerView);

        setCanceledOnTouchOutside(false);

        cancel = (TextView) rootView.findViewById(R.id.cancel);
        ok = (TextView) rootView.findViewById(R.id.ok);
        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        setContentView(rootView);
    }

    @Override
    public void onClick(View v) {
        // Neither branch dismisses the dialog, so closing it is up to the callback.
        switch (v.getId()) {
            case R.id.cancel:
                // With no callback registered, a click does nothing.
                if (mButtonClick != null) {
                    mButtonClick.cancelButton();
                }
                break;
            case R.id.ok:
                if (mButtonClick != null) {
                    // OK hands over whatever array the picker's getYM returns at the moment of the
                    // click.
                    mButtonClick.OkButton(mPickerView.getYM());
                }
                break;
        }
    }

    public void setTargetDate(String targetDate) {
        // The accepted string format is defined by the picker's setTargetDate.
        mPickerView.setTargetDate(targetDate);
    }

    public interface onButtonClick {
        void cancelButton();

        void OkButton(Integer[] ym);
    }

    public void setButtonClick(onButtonClick buttonClick) {
        this.mButtonClick = buttonClick;
    }
}
