package com.brarinor.fwj.view.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.view.pickerview.adapter.ArrayWheelAdapter;
import com.brarinor.fwj.view.pickerview.lib.WheelView;
import com.brarinor.fwj.view.pickerview.listener.CustomListener;
import com.brarinor.fwj.view.pickerview.listener.OnDismissListener;
import com.brarinor.fwj.view.pickerview.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 条件选择器：最多四个滚轮，点“确定”把各滚轮的位置交给 OnOptionsSelectListener。
 * setNPicker 为互不联动的滚轮，setPicker 为省/市/区式的联动滚轮；
 * 默认在屏幕底部弹出，isDialog(true) 时以居中的对话框弹出。
 */
public class OptionsPickerView implements View.OnClickListener {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);

        void onOptionsSelect(int options1, int options2, int options3, int options4, View v);
    }

    public interface OnOption1SelectedListener {
        void onItemSelected(int options1);
    }

    public interface OnOption2SelectedListener {
        void onItemSelected(int options2);
    }

    public interface OnOption3SelectedListener {
        void onItemSelected(int options3);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener optionsSelectListener;
        private int layoutRes = R.layout.pickerview_options;
        private CustomListener customListener;
        private String titleText = "";
        private int submitColor;
        private int cancelColor;
        private int titleColor;
        private int titleBgColor;
        private int bgColor;
        private int contentTextSize = 18;
        private int dividerColor;
        private int textColorCenter;
        private float lineSpacingMultiplier;
        private boolean statistics;
        private boolean report;
        private boolean isDialog;
        private boolean cancelable = true;
        private int[] selectOptions = new int[0];

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.optionsSelectListener = listener;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setSubmitColor(int color) {
            this.submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            this.cancelColor = color;
            return this;
        }

        public Builder setTitleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            this.titleBgColor = color;
            return this;
        }

        /**
         * 滚轮区域的背景色
         */
        public Builder setBgColor(int color) {
            this.bgColor = color;
            return this;
        }

        public Builder setContentTextSize(int size) {
            this.contentTextSize = size;
            return this;
        }

        public Builder setDividerColor(int color) {
            this.dividerColor = color;
            return this;
        }

        public Builder setTextColorCenter(int color) {
            this.textColorCenter = color;
            return this;
        }

        public Builder setLineSpacingMultiplier(float multiplier) {
            this.lineSpacingMultiplier = multiplier;
            return this;
        }

        /**
         * 统计日期（年/月/日）联动选择：更新后面滚轮的数据时保留所选位置
         */
        public Builder setStatistics(boolean statistics) {
            this.statistics = statistics;
            return this;
        }

        /**
         * 报备时间（日期/时/分/秒）联动选择：更新后面滚轮的数据时保留所选位置
         */
        public Builder setIsReport(boolean report) {
            this.report = report;
            return this;
        }

        /**
         * 各滚轮初始选中的位置
         */
        public Builder setSelectOptions(int... options) {
            this.selectOptions = options == null ? new int[0] : options;
            return this;
        }

        /**
         * 使用自己的布局（含 R.id.optionspicker 与 options1~4 时用它们，否则自动添加滚轮）
         */
        public Builder setLayoutRes(int res, CustomListener listener) {
            this.layoutRes = res;
            this.customListener = listener;
            return this;
        }

        public Builder isDialog(boolean isDialog) {
            this.isDialog = isDialog;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private static final int[] WHEEL_IDS = {R.id.options1, R.id.options2, R.id.options3, R.id.options4};

    private final Context context;
    private final Builder builder;
    private final Dialog dialog;
    private final View contentView;
    private final WheelView[] wheels = new WheelView[4];
    private final int[] selected = new int[4];

    /** 不联动的各列数据 */
    private final List<List<?>> nLists = new ArrayList<>();
    /** 联动数据 */
    private List<?> linked1;
    private List<? extends List<?>> linked2;
    private List<? extends List<? extends List<?>>> linked3;

    private OnDismissListener onDismissListener;
    private OnOption1SelectedListener option1SelectedListener;
    private OnOption2SelectedListener option2SelectedListener;
    private OnOption3SelectedListener option3SelectedListener;

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
        this.context = builder.context;
        for (int i = 0; i < builder.selectOptions.length && i < 4; i++) {
            selected[i] = builder.selectOptions[i];
        }
        contentView = LayoutInflater.from(context).inflate(builder.layoutRes, null);
        contentView.setBackgroundColor(Color.WHITE);
        if (builder.customListener != null) {
            builder.customListener.customLayout(contentView);
        } else {
            initTitleBar();
        }
        initWheels();

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(builder.cancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            if (builder.isDialog) {
                window.setGravity(Gravity.CENTER);
                lp.width = context.getResources().getDisplayMetrics().widthPixels * 9 / 10;
            } else {
                window.setGravity(Gravity.BOTTOM);
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            window.setAttributes(lp);
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(OptionsPickerView.this);
                }
            }
        });
    }

    private void initTitleBar() {
        View topBar = contentView.findViewById(R.id.rv_topbar);
        if (topBar != null && builder.titleBgColor != 0) {
            topBar.setBackgroundColor(builder.titleBgColor);
        }
        TextView title = contentView.findViewById(R.id.tvTitle);
        if (title != null) {
            title.setText(builder.titleText);
            if (builder.titleColor != 0) {
                title.setTextColor(builder.titleColor);
            }
        }
        TextView submit = contentView.findViewById(R.id.btnSubmit);
        if (submit != null) {
            if (builder.submitColor != 0) {
                submit.setTextColor(builder.submitColor);
            }
            submit.setOnClickListener(this);
        }
        TextView cancel = contentView.findViewById(R.id.btnCancel);
        if (cancel != null) {
            if (builder.cancelColor != 0) {
                cancel.setTextColor(builder.cancelColor);
            }
            cancel.setOnClickListener(this);
        }
    }

    private void initWheels() {
        View pickerView = contentView.findViewById(R.id.optionspicker);
        ViewGroup picker = pickerView instanceof ViewGroup ? (ViewGroup) pickerView : null;
        if (picker == null) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setId(R.id.optionspicker);
            if (contentView instanceof ViewGroup) {
                ((ViewGroup) contentView).addView(row, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            picker = row;
        }
        if (builder.bgColor != 0) {
            picker.setBackgroundColor(builder.bgColor);
        }
        for (int i = 0; i < 4; i++) {
            View found = picker.findViewById(WHEEL_IDS[i]);
            WheelView wheel = found instanceof WheelView ? (WheelView) found : null;
            if (wheel == null) {
                wheel = new WheelView(context);
                wheel.setId(WHEEL_IDS[i]);
                picker.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
            wheel.setTextSize(builder.contentTextSize);
            wheel.setDividerColor(builder.dividerColor);
            wheel.setTextColorCenter(builder.textColorCenter);
            wheel.setLineSpacingMultiplier(builder.lineSpacingMultiplier);
            wheel.setCyclic(false);
            wheel.setVisibility(View.GONE);
            final int column = i;
            wheel.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    onWheelSelected(column, index);
                }
            });
            wheels[i] = wheel;
        }
    }

    // ------------------------------ 数据 ------------------------------

    public OptionsPickerView setNPicker(List<?> options1) {
        return setNPicker(options1, null, null, null);
    }

    public OptionsPickerView setNPicker(List<?> options1, List<?> options2) {
        return setNPicker(options1, options2, null, null);
    }

    public OptionsPickerView setNPicker(List<?> options1, List<?> options2, List<?> options3) {
        return setNPicker(options1, options2, options3, null);
    }

    /**
     * 互不联动的滚轮，null 的列不显示
     */
    public OptionsPickerView setNPicker(List<?> options1, List<?> options2, List<?> options3, List<?> options4) {
        linked1 = null;
        linked2 = null;
        linked3 = null;
        nLists.clear();
        nLists.add(options1);
        nLists.add(options2);
        nLists.add(options3);
        nLists.add(options4);
        for (int i = 0; i < 4; i++) {
            setColumn(i, nLists.get(i));
        }
        return this;
    }

    /**
     * 联动滚轮：第二列随第一列，第三列随前两列变化
     */
    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items,
                          List<? extends List<? extends List<?>>> options3Items) {
        nLists.clear();
        linked1 = options1Items;
        linked2 = options2Items;
        linked3 = options3Items;
        setColumn(0, linked1);
        updateLinked(false);
        setColumn(3, null);
    }

    /**
     * 更新第二、三、四列的数据（null 的列保持不变）
     */
    public void upDataNPicker(List<?> options2, List<?> options3, List<?> options4) {
        List<?>[] lists = new List<?>[]{options2, options3, options4};
        boolean keep = builder.statistics || builder.report;
        for (int i = 0; i < 3; i++) {
            if (lists[i] == null) {
                continue;
            }
            int column = i + 1;
            while (nLists.size() <= column) {
                nLists.add(null);
            }
            nLists.set(column, lists[i]);
            if (!keep) {
                selected[column] = 0;
            }
            setColumn(column, lists[i]);
        }
    }

    private void setColumn(int column, List<?> data) {
        WheelView wheel = wheels[column];
        if (data == null) {
            wheel.setVisibility(View.GONE);
            return;
        }
        wheel.setVisibility(View.VISIBLE);
        wheel.setAdapter(new ArrayWheelAdapter<>(new ArrayList<Object>(data)));
        int index = Math.max(0, Math.min(selected[column], data.size() - 1));
        selected[column] = index;
        wheel.setCurrentItem(index);
    }

    /**
     * 联动时按前面列的选择刷新后面的列
     */
    private void updateLinked(boolean resetFollowing) {
        if (linked1 == null) {
            return;
        }
        if (resetFollowing) {
            selected[1] = 0;
            selected[2] = 0;
        }
        List<?> second = null;
        if (linked2 != null && selected[0] < linked2.size()) {
            second = linked2.get(selected[0]);
        }
        setColumn(1, second);
        List<?> third = null;
        if (linked3 != null && selected[0] < linked3.size()) {
            List<? extends List<?>> thirds = linked3.get(selected[0]);
            if (thirds != null && selected[1] < thirds.size()) {
                third = thirds.get(selected[1]);
            }
        }
        setColumn(2, third);
    }

    private void onWheelSelected(int column, int index) {
        selected[column] = index;
        if (linked1 != null) {
            if (column == 0) {
                updateLinked(true);
            } else if (column == 1) {
                selected[2] = 0;
                List<?> third = null;
                if (linked3 != null && selected[0] < linked3.size()) {
                    List<? extends List<?>> thirds = linked3.get(selected[0]);
                    if (thirds != null && index < thirds.size()) {
                        third = thirds.get(index);
                    }
                }
                setColumn(2, third);
            }
        }
        if (column == 0 && option1SelectedListener != null) {
            option1SelectedListener.onItemSelected(index);
        } else if (column == 1 && option2SelectedListener != null) {
            option2SelectedListener.onItemSelected(index);
        } else if (column == 2 && option3SelectedListener != null) {
            option3SelectedListener.onItemSelected(index);
        }
    }

    /**
     * 设置各滚轮选中的位置
     */
    public void setSelectOptions(int... options) {
        if (options == null) {
            return;
        }
        for (int i = 0; i < options.length && i < 4; i++) {
            selected[i] = options[i];
        }
        if (linked1 != null) {
            setColumn(0, linked1);
            updateLinked(false);
        } else {
            for (int i = 0; i < nLists.size() && i < 4; i++) {
                setColumn(i, nLists.get(i));
            }
        }
    }

    public void setOnOption1SelectedListener(OnOption1SelectedListener listener) {
        this.option1SelectedListener = listener;
    }

    public void setOnOption2SelectedListener(OnOption2SelectedListener listener) {
        this.option2SelectedListener = listener;
    }

    public void setOnOption3SelectedListener(OnOption3SelectedListener listener) {
        this.option3SelectedListener = listener;
    }

    public OptionsPickerView setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }

    // ------------------------------ 显示 ------------------------------

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * 选择器内容的高度（未显示过时按屏幕宽度测量）
     */
    public int getHeight() {
        if (contentView.getHeight() > 0) {
            return contentView.getHeight();
        }
        int width = context.getResources().getDisplayMetrics().widthPixels;
        contentView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return contentView.getMeasuredHeight();
    }

    /**
     * 把各滚轮的选中位置交给 OnOptionsSelectListener 并关闭选择器
     */
    public void returnData() {
        for (int i = 0; i < 4; i++) {
            if (wheels[i].getVisibility() == View.VISIBLE) {
                selected[i] = wheels[i].getCurrentItem();
            }
        }
        if (builder.optionsSelectListener != null) {
            builder.optionsSelectListener.onOptionsSelect(selected[0], selected[1], selected[2], selected[3], contentView);
        }
        dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit) {
            returnData();
        } else {
            dismiss();
        }
    }
}
