package com.brarinor.fwj.view;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.brarinor.fwj.R;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.Calendar;
import java.util.Locale;

/**
 * 底部弹窗：选择开始、结束日期（yyyy-MM-dd）。点"开始""结束"切换正在编辑的日期，
 * 确定时开始日期不能晚于结束日期，先回调 startDate 再回调 endDate（月、日补足两位）。
 */
public class SelectStartEndDateDialog extends BottomPopupView implements View.OnClickListener {

    private static final int COLOR_EDITING = 0xFFF63233;
    private static final int COLOR_NORMAL = 0xFF333333;

    /** [年, 月(1-12), 日] */
    private final int[] start;
    private final int[] end;
    private boolean editingStart = true;

    private TextView tvStart;
    private TextView tvEnd;
    private DatePicker datePicker;
    private OnSelectDate onSelectDate;

    public SelectStartEndDateDialog(Context context, String startDate, String endDate) {
        super(context);
        start = parse(startDate);
        end = parse(endDate);
    }

    /**
     * 解析 yyyy-MM-dd，失败时取今天
     */
    private static int[] parse(String date) {
        Calendar c = Calendar.getInstance();
        int[] result = {c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
        if (date != null) {
            String[] parts = date.trim().split("-");
            if (parts.length == 3) {
                try {
                    result = new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])};
                } catch (NumberFormatException ignored) {
                    // 保留今天
                }
            }
        }
        return result;
    }

    private static String format(int[] date) {
        return String.format(Locale.US, "%04d-%02d-%02d", date[0], date[1], date[2]);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_select_start_end_date;
    }

    @Override
    protected void onCreate() {
        tvStart = findViewById(R.id.tv_start_date);
        tvEnd = findViewById(R.id.tv_end_date);
        datePicker = findViewById(R.id.date_picker);
        tvStart.setOnClickListener(this);
        tvEnd.setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        edit(true);
    }

    /**
     * 切换正在编辑的日期，滚轮显示该日期
     */
    private void edit(boolean isStart) {
        editingStart = isStart;
        int[] date = isStart ? start : end;
        datePicker.init(date[0], date[1] - 1, date[2], new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                int[] target = editingStart ? start : end;
                target[0] = year;
                target[1] = monthOfYear + 1;
                target[2] = dayOfMonth;
                updateText();
            }
        });
        updateText();
    }

    private void updateText() {
        tvStart.setText(format(start));
        tvEnd.setText(format(end));
        tvStart.setTextColor(editingStart ? COLOR_EDITING : COLOR_NORMAL);
        tvEnd.setTextColor(editingStart ? COLOR_NORMAL : COLOR_EDITING);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_start_date) {
            edit(true);
        } else if (id == R.id.tv_end_date) {
            edit(false);
        } else if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_confirm) {
            if (format(start).compareTo(format(end)) > 0) {
                Toast.makeText(getContext(), R.string.w_date_range_error, Toast.LENGTH_SHORT).show();
                return;
            }
            dismiss();
            if (onSelectDate != null) {
                onSelectDate.startDate(String.valueOf(start[0]), pad(start[1]), pad(start[2]));
                onSelectDate.endDate(String.valueOf(end[0]), pad(end[1]), pad(end[2]));
            }
        }
    }

    private static String pad(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    public void setOnSelectDate(OnSelectDate onSelectDate) {
        this.onSelectDate = onSelectDate;
    }

    /**
     * 选好的日期（年、两位月、两位日）
     */
    public interface OnSelectDate {
        void startDate(String year, String month, String day);

        void endDate(String year, String month, String day);
    }
}
