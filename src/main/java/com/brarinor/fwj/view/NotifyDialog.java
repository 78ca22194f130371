/*
 * Builds a dialog with a title, two text fields and confirm and cancel labels; the first field is
 * prefilled with today's date plus a part-of-day word. Its views are created in onCreate, so the
 * field getters return null until the dialog has been shown. Cancel dismisses it, which also hides
 * the keyboard for the name field. Confirm and taps on the date field go to the
 * ClickListenerInterface, which tells them apart by view id. setAttributes and resetAttributes
 * move it between the bottom of the screen, raised by yOffset, and the centre.
 */
package com.brarinor.fwj.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.utils.DensityUtil;
import com.brarinor.fwj.utils.KeyBoardUtils;
import com.brarinor.fwj.utils.StringResourceUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NotifyDialog extends Dialog {

    private Context context;
    private ClickListenerInterface clickListenerInterface;
    private String title;
    private String confirmButtonText;
    private String cacelButtonText;
    private EditText edt_wheel;
    private EditText edt_name;
    private int yOffset;

    public interface ClickListenerInterface {
        void onClick(View view);
    }

    public NotifyDialog(Context context, String title, String confirmButtonText, String cacelButtonText, int yOffSet) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.title = title;
        this.confirmButtonText = confirmButtonText;
        this.cacelButtonText = cacelButtonText;
        // yOffSet is in pixels and 10 dp is added, so at density 2 an offset of 100 becomes 120.
        this.yOffset = yOffSet + DensityUtil.dip2px(context, 10);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_notify, null);
        setContentView(view);
        TextView tv_title = (TextView) view.findViewById(R.id.text_title);
        TextView tv_confirm = (TextView) view.findViewById(R.id.text_submit);
        TextView tv_cancel = (TextView) view.findViewById(R.id.text_cancel);
        edt_wheel = (EditText) view.findViewById(R.id.edt_wheel);
        edt_name = (EditText) view.findViewById(R.id.edt_name);
        tv_title.setText(title);
        tv_confirm.setText(confirmButtonText);
        tv_cancel.setText(cacelButtonText);


        edt_wheel.setText(getCurrentTime());

        tv_confirm.setOnClickListener(new clickListener());
        tv_cancel.setOnClickListener(new clickListener());
        // Taps on the date field are reported to the callback in the same way as confirm.
        edt_wheel.setOnClickListener(new clickListener());

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Window width is 90% of the screen width, e.g. 1080 px gives 972.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.90);
        // The keyboard starts hidden and resizes the window when it opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        window.setAttributes(lp);
        // The back key and outside touches do not close it; only cancel or an explicit dismiss do.
        setCancelable(false);
    }

    public void setAttributes() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        // With bottom gravity, y is the distance up from the screen's bottom edge.
        lp.y = yOffset;
        window.setAttributes(lp);
    }

    public void resetAttributes() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.y = 0;
        window.setAttributes(lp);
    }


    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Only the cancel id is handled here; every other view, confirm and date field alike,
            // is forwarded.
            switch (v.getId()) {
                case R.id.text_cancel:
                    NotifyDialog.this.dismiss();
                    break;
                default:
                    if (clickListenerInterface != null) {
                        clickListenerInterface.onClick(v);
                    }
                    break;
            }
        }


    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public String getCurrentTime() {

        // The date pattern comes from the R.string.yyyyMMdd resource, so it follows whichever
        // string the current locale supplies.
        SimpleDateFormat formatter = new SimpleDateFormat(StringResourceUtils.getString(R.string.yyyyMMdd));
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str_time = "";

        Calendar calendar = Calendar.getInstance();

        // Hours 0 to 11 give R.string.ShangWu, 12 to 17 R.string.XiaWu, and 18 to 23
        // R.string.WanShang; at 15:30 the result is the formatted date, a space and the XiaWu
        // text.
        if (calendar.get(Calendar.HOUR_OF_DAY) < 12) {
            str_time = " " + StringResourceUtils.getString(R.string.ShangWu);
        } else if (calendar.get(Calendar.HOUR_OF_DAY) < 18) {
            str_time = " " + StringResourceUtils.getString(R.string.XiaWu);
        } else {
            str_time = " " + StringResourceUtils.getString(R.string.WanShang);
        }

        String str = formatter.format(curDate) + str_time;

        return str;
    }


    /**
     * Null until onCreate has run.
     */
    public EditText getEdt_wheel() {
        return edt_wheel;
    }

    public void setEdt_wheel(EditText edt_wheel) {
        this.edt_wheel = edt_wheel;
    }

    public EditText getEdt_name() {
        return edt_name;
    }

    public void setEdt_name(EditText edt_name) {
        this.edt_name = edt_name;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Closes the keyboard after dismissing so it does not stay open for the name field.
        KeyBoardUtils.closeKeybord(edt_name, context);
    }
}
