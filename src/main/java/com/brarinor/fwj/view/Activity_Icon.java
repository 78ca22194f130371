package com.brarinor.fwj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 首页悬浮的活动入口图标（如"海外高佣"）：显示一张图标，点击时回调 IconCallBack
 */
public class Activity_Icon extends RelativeLayout {

    private ImageView mIcon;
    private IconCallBack mCallBack;
    /** 当前入口是否为海外活动 */
    private final boolean isOverSea = true;

    public Activity_Icon(Context context) {
        super(context);
        init(context);
    }

    public Activity_Icon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Activity_Icon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mIcon = new ImageView(context);
        mIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mIcon.setAdjustViewBounds(true);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(mIcon, lp);
        mIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onCallBack(isOverSea);
                }
            }
        });
    }

    /**
     * 设置图标
     */
    public void setIcon(int resId) {
        mIcon.setImageResource(resId);
    }

    public void setOnCallBack(IconCallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * 点击图标的回调
     */
    public interface IconCallBack {
        void onCallBack(boolean isOverSea);
    }
}
