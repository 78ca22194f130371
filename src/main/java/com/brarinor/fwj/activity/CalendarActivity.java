package com.brarinor.fwj.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CalendarView;

import com.brarinor.fwj.R;

import java.util.Locale;

/**
 * 日历选日期：点选某天后以 resultCode 1 返回，extra "selectday" 为 yyyy-MM-dd
 */
public class CalendarActivity extends Activity {

    /** 选好日期的返回码（调用方按 resultCode == 1 读取） */
    public static final int RESULT_SELECTED = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        findViewById(R.id.tv_calendar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        CalendarView calendarView = findViewById(R.id.calendar_view);
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                Intent data = new Intent();
                data.putExtra("selectday", String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
                setResult(RESULT_SELECTED, data);
                finish();
            }
        });
    }
}
