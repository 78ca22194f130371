/*
 * Builds a one-wheel variant of the common picker on BasePickerView, filled from the first list of
 * a CommonPickerViewBean. The Builder gathers options, including divider colour and style, font,
 * line spacing and whether to close after a selection. The constructor copies them and calls
 * initView once. initView inflates the built-in or a custom layout and restyles the built-in top
 * bar and buttons in code. It then hands the timepicker container to a SingleWheel and applies
 * cycling and styling to it. onClick maps the wheel position back to a bean for the listener and
 * dismisses if isClose is set.
 */
package com.brarinor.fwj.view.commonPickerView;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.view.BasePickerView;
import com.brarinor.fwj.R;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.view.customPickerView.WheelView;

import java.util.List;

/**
 * Description：选择器
 */

public class CommonSinglePickerView extends BasePickerView implements View.OnClickListener {


    private static final String TAG = "CommonPickerView";

    private Button btnSubmit, btnCancel;

    private Context context;

    private CommonPickerViewBean commonPickerViewBean;

    private OnSelectListener onSelectListener;

    private final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

    public ViewGroup decorView;

    private ViewGroup dialogView;

    private ViewGroup rootView;

    /**
     * Set only in initView when a bean exists; the submit branch of onClick reads from it.
     */
    SingleWheel singleWheel;

    private int gravity = Gravity.CENTER;
    private int backgroundId; //遮罩弹窗背景色
    private int Color_Background_Wheel;
    private int Color_Background_Title;
    private boolean[] type; //显示类型
    private int Size_Content; //滚轮每个条目展示大小
    private boolean isDialog;
    private CustomListener customListener;
    private int layoutRes;
    private boolean cyclic;

    private boolean cancelable;

    /**
     * Set only through the three-argument Builder constructor. When true, submit dismisses the
     * picker after notifying the listener.
     */
    private boolean isClose = false;//选值后是否关闭弹窗

    private int dividerColor;//分割线颜色
    private WheelView.DividerType dividerType;//分割线样式
    private float lineSpacingMultiplier;//行间距倍数
    private Typeface font;//设置文字样式


    /**
     * Defaults match the two-wheel builder except for the single-wheel layout. The divider colour,
     * divider type, font and spacing stay 0, null and 0f unless set.
     */
    public static class Builder {
        private Context context;
        private OnSelectListener onSelectListener;

        private int backgroundId; //遮罩弹窗背景色
        private int Color_Background_Wheel;
        private int Color_Background_Title;
        private int layoutRes = R.layout.pickerview_comon_single_wheel;
        private CustomListener customListener;
        private boolean cancelable = true;//默认返回能消失
        private CommonPickerViewBean commonPickerViewBean;

        private boolean[] type = {true, true, true, true, true, true}; //显示类型

        private int gravity = Gravity.CENTER;
        private int Size_Content = 18;
        private boolean cyclic = false;
        private boolean isDialog = false;
        private boolean isClose = false;//选值后是否关闭弹窗


        /**
         * These four values are always passed to the wheel after it is built, so unset ones are
         * applied as 0, null and 0f.
         */
        private int dividerColor;//分割线颜色
        private WheelView.DividerType dividerType;//分割线样式
        private float lineSpacingMultiplier;//行间距倍数
        private Typeface font;//设置文字样式

        public Builder(Context context, OnSelectListener onSelectListener) {
            this.context = context;
            this.onSelectListener = onSelectListener;

        }


        /**
         * The only way to turn on closing after a selection; the two-argument constructor leaves
         * isClose false.
         */
        public Builder(Context context, OnSelectListener onSelectListener, boolean isClose) {
            this.context = context;
            this.onSelectListener = onSelectListener;
            this.isClose = isClose;

        }

        /**
         * 外部弹窗传入的数据类
         *
         * @param commonPickerViewBean
         * @return
         */
        public Builder viewBean(CommonPickerViewBean commonPickerViewBean) {
            // Without a bean, the built view shows only a toast and creates no wheel.
            this.commonPickerViewBean = commonPickerViewBean;
            return this;
        }


        /**
         * @return
         * @Description: 外部是否可点击
         */
        public Builder setOutSideCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * 设置滚轮背景色
         *
         * @return
         */
        public Builder setBgColor(int Color_Background_Wheel) {
            this.Color_Background_Wheel = Color_Background_Wheel;
            return this;
        }

        /**
         * 设置标题栏背景色
         *
         * @return
         */
        public Builder setTitleBgColor(int Color_Background_Title) {
            this.Color_Background_Title = Color_Background_Title;
            return this;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * A non-null listener makes initView inflate res and pass it to the listener, skipping the
         * built-in button wiring and styling. The layout must still contain a timepicker container
         * with a wl_low wheel. With a null listener, res is ignored.
         */
        public Builder setLayoutRes(int res, CustomListener customListener) {
            this.layoutRes = res;
            this.customListener = customListener;
            return this;
        }

        public Builder setContentSize(int size) {
            this.Size_Content = size;
            return this;
        }

        public Builder isDialog(boolean isDialog) {
            this.isDialog = isDialog;
            return this;
        }

        /**
         * The view is constructed immediately, so all options must be set before this call.
         */
        public CommonSinglePickerView build() {
            return new CommonSinglePickerView(this);
        }

        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder setDividerColor(int color) {
            this.dividerColor = color;
            return this;
        }

        public Builder setDividerType(WheelView.DividerType dividerType) {
            this.dividerType = dividerType;
            return this;
        }

        public Builder setFont(Typeface font) {
            this.font = font;
            return this;
        }

        public Builder setLineSpacingMultiplier(float lineSpacingMultiplier) {
            this.lineSpacingMultiplier = lineSpacingMultiplier;
            return this;
        }
    }


    /**
     * Every option is copied before initView because initView reads only these fields.
     */
    public CommonSinglePickerView(Builder builder) {
        super(builder.context);
        this.backgroundId = builder.backgroundId;
        this.Color_Background_Wheel = builder.Color_Background_Wheel;
        this.Color_Background_Title = builder.Color_Background_Title;
        this.type = builder.type;
        this.gravity = builder.gravity;
        this.Size_Content = builder.Size_Content;
        this.isDialog = builder.isDialog;
        this.customListener = builder.customListener;
        this.layoutRes = builder.layoutRes;
        this.cyclic = builder.cyclic;
        this.commonPickerViewBean = builder.commonPickerViewBean;
        this.onSelectListener = builder.onSelectListener;
        this.cancelable = builder.cancelable;
        this.isClose = builder.isClose;
        this.dividerColor = builder.dividerColor;
        this.dividerType = builder.dividerType;
        this.font = builder.font;
        this.lineSpacingMultiplier = builder.lineSpacingMultiplier;
        initView(builder.context);
    }


    private void initView(Context context) {
        setDialogOutSideCancelable(cancelable);

        // The base setup runs before inflation because contentContainer, the parent used below,
        // comes from the base class.
        initViews(backgroundId);
        init();
        initEvents();


        // With no bean, no layout is inflated and singleWheel stays null.
        if (commonPickerViewBean == null) {
            ToastUtils.showToast(context, "弹窗参数异常！请稍后重试");
        } else {

            if (customListener == null) {
                LayoutInflater.from(context).inflate(R.layout.pickerview_comon_single_wheel, contentContainer);
                LinearLayout ll_index = (LinearLayout) findViewById(R.id.ll_index);
                // The title row shows only if both titles are non-empty; otherwise it is hidden as
                // a whole.
                if (!TextUtils.isEmpty(commonPickerViewBean.getLeftTitle())
                        && !TextUtils.isEmpty(commonPickerViewBean.getRightTitle())
                ) {

                    TextView tv_left_text = (TextView) findViewById(R.id.tv_left_text);
                    TextView tv_right_text = (TextView) findViewById(R.id.tv_right_text);
                    tv_right_text.setText(commonPickerViewBean.getRightTitle());
                    tv_left_text.setText(commonPickerViewBean.getLeftTitle());
                    ll_index.setVisibility(View.VISIBLE);
                } else {
                    ll_index.setVisibility(View.GONE);
                }
                // Applied in code after inflation, so these colours, the bold typeface and the
                // sizes override whatever the layout file sets for the top bar and buttons.
                RelativeLayout rv_topbar = (RelativeLayout) findViewById(R.id.rv_topbar);
                rv_topbar.setBackgroundColor(context.getResources().getColor(R.color.grey_bg));
                btnSubmit = (Button) findViewById(R.id.btnSubmit);
                btnCancel = (Button) findViewById(R.id.btnCancel);
                btnSubmit.setTypeface(Typeface.DEFAULT_BOLD);

                btnCancel.setTypeface(Typeface.DEFAULT_BOLD);

                // The size is in density-independent pixels, so 16 scales with screen density but
                // not with the user's font-size setting.
                btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                btnSubmit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                btnSubmit.setTextColor(context.getResources().getColor(R.color.red_main));
                btnCancel.setTextColor(context.getResources().getColor(R.color.grey_word));
                btnSubmit.setOnClickListener(this);
                btnCancel.setOnClickListener(this);
            } else {
                customListener.customLayout(LayoutInflater.from(context).inflate(layoutRes, contentContainer));
            }
            // Both layout paths must supply this container, because the wheel is looked up inside
            // it.
            LinearLayout timepickerView = (LinearLayout) findViewById(R.id.timepicker);

            singleWheel = new SingleWheel(timepickerView, gravity, Size_Content);

            // Only the bean's first list is used, and any second list is ignored. It must be
            // copied in before setPicker builds the adapter from it.
            singleWheel.setLeftWheelList(commonPickerViewBean.getFirstList());

            singleWheel.setPicker();


            setOutSideCancelable(cancelable);

            // Cycling and styling come after setPicker, because the wheel view is only found
            // there.
            singleWheel.setCyclic(cyclic);


            singleWheel.setDividerColor(dividerColor);
            singleWheel.setDividerType(dividerType);
            singleWheel.setTypeface(font);
            singleWheel.setLineSpacingMultiplier(lineSpacingMultiplier);


        }


    }


    public interface OnSelectListener {
        void OnSelected(CommonPickerViewBean.WheelBean leftWheel);
    }


    @Override
    public boolean isDialog() {
        return isDialog;
    }

    @Override
    public void onClick(View v) {
        // Cancel dismisses the picker. Submit reports the bean under the wheel and then dismisses
        // only when isClose is true.
        switch (v.getId()) {
            case R.id.btnCancel:

                dismiss();
                break;
            case R.id.btnSubmit:
                List<CommonPickerViewBean.WheelBean> selected = singleWheel.getSelected();
                if (onSelectListener != null) {
                    // getSelected always returns a one-element list.
                    onSelectListener.OnSelected(selected.get(0));
                }
                if (isClose) {
                    dismiss();
                }
                break;
        }

    }


}
