/*
 * Stand-in for XPopup (not served by any registry):
 * the base of a popup: a full-screen layer put over the activity's content with a dim shadow;
 * it inflates the subclass' layout (getImplLayoutId) into its container, calls onCreate() once,
 * closes on a touch outside the container or on the back key, and calls onDismiss() when closed.
 */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {

    private static final int SHADOW_COLOR = 0x7F000000;

    /** 放置实现布局的容器 */
    protected FrameLayout popupContentContainer;

    boolean hasShadowBg = true;
    boolean dismissOnTouchOutside = true;
    boolean dismissOnBackPressed = true;
    boolean moveUpToKeyboard = true;

    private boolean created = false;
    private boolean showing = false;

    public BasePopupView(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        popupContentContainer = new FrameLayout(context);
        popupContentContainer.setClickable(true);
        addView(popupContentContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, getContentGravity()));
        setClickable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * 实现布局的位置（底部、居中）
     */
    protected abstract int getContentGravity();

    /**
     * 子类的布局
     */
    protected int getImplLayoutId() {
        return 0;
    }

    /**
     * 布局加载后调用一次
     */
    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    public BasePopupView show() {
        if (showing) {
            return this;
        }
        Activity activity = findActivity(getContext());
        if (activity == null) {
            return this;
        }
        if (!created) {
            created = true;
            int layoutId = getImplLayoutId();
            if (layoutId != 0) {
                LayoutInflater.from(getContext()).inflate(layoutId, popupContentContainer, true);
            }
            onCreate();
        }
        setBackgroundColor(hasShadowBg ? SHADOW_COLOR : 0);
        ViewGroup content = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        content.addView(this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        requestFocus();
        onShow();
        return this;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        onDismiss();
    }

    public boolean isShow() {
        return showing;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && dismissOnTouchOutside && !isInContent(event)) {
            dismiss();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && dismissOnBackPressed && showing) {
            dismiss();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private boolean isInContent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        View c = popupContentContainer;
        return x >= c.getLeft() && x <= c.getRight() && y >= c.getTop() && y <= c.getBottom();
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** 供 XPopup.Builder 设置 */
    public void applyOptions(boolean hasShadowBg, boolean moveUpToKeyboard) {
        this.hasShadowBg = hasShadowBg;
        this.moveUpToKeyboard = moveUpToKeyboard;
    }
}
