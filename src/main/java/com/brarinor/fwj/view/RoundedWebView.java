package com.brarinor.fwj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 圆角 WebView：内容按圆角矩形裁剪
 */
public class RoundedWebView extends WebView {

    /** 默认圆角 10dp */
    private static final float DEFAULT_RADIUS_DP = 10f;

    public RoundedWebView(Context context) {
        super(context);
        init();
    }

    public RoundedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float radius = DEFAULT_RADIUS_DP * getResources().getDisplayMetrics().density;
        setOutlineProvider(new RoundViewOutlineProvider(radius));
        setClipToOutline(true);
    }
}
