package com.brarinor.fwj.utils.permissionDialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 能告知滚动位置(顶部/中间/底部)的 ScrollView, 用于隐私弹框底部渐隐遮罩的显示
 */
public class BgScrollView extends ScrollView {

    public interface ISmartScrollChangedListener {
        /** 滚动到顶部 */
        void onScrolledToTop();

        /** 滚动到中间 */
        void onScrolledToOther();

        /** 滚动到底部(内容不足一屏也算) */
        void onScrolledToBottom();
    }

    private static final int STATE_NONE = 0;
    private static final int STATE_TOP = 1;
    private static final int STATE_OTHER = 2;
    private static final int STATE_BOTTOM = 3;

    private ISmartScrollChangedListener mSmartScrollChangedListener;
    private int state = STATE_NONE;

    public BgScrollView(Context context) {
        super(context);
    }

    public BgScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BgScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScanScrollChangedListener(ISmartScrollChangedListener listener) {
        mSmartScrollChangedListener = listener;
        state = STATE_NONE;
        notifyState();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        notifyState();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        notifyState();
    }

    private void notifyState() {
        if (mSmartScrollChangedListener == null || getHeight() == 0) {
            return;
        }
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        int contentHeight = child == null ? 0 : child.getMeasuredHeight();
        int scrollY = getScrollY();
        int newState;
        if (scrollY + getHeight() - getPaddingTop() - getPaddingBottom() >= contentHeight) {
            newState = STATE_BOTTOM;
        } else if (scrollY <= 0) {
            newState = STATE_TOP;
        } else {
            newState = STATE_OTHER;
        }
        if (newState == state) {
            return;
        }
        state = newState;
        if (newState == STATE_BOTTOM) {
            mSmartScrollChangedListener.onScrolledToBottom();
        } else if (newState == STATE_TOP) {
            mSmartScrollChangedListener.onScrolledToTop();
        } else {
            mSmartScrollChangedListener.onScrolledToOther();
        }
    }
}
