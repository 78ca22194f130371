/*
 * AppCompat base activity that builds each screen in the same order: soft-keyboard mode, content
 * from a view or layout id, view injection, title-bar back wiring, initData, then initBar. A
 * single loading dialog is created on the first showLoading, reused while the activity lives, and
 * dropped by hideLoading, which onDestroy also calls. Before showing or dismissing the dialog, the
 * code checks whether the activity that owns it is finishing or destroyed. The view helpers look
 * views up by id and ignore missing ones, and the shared click listener sends clicks to the
 * overridable onClick.
 */
package com.brarinor.fwj.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.velmerio.publictools.StringTools;

import com.brarinor.fwj.R;
import com.lidroid.xutils.ViewUtils;

/**
 * onCreate and initBar are not final here, so a subclass that overrides onCreate must call super
 * to keep the setup sequence.
 */
public abstract class MyBaseLoadingCompatActivity extends AppCompatActivity {

    /**
     * Becomes this activity only during onCreate, after the content view is set.
     */
    protected Context mContext;

    /**
     * Used only when getContentLayoutView returns null.
     */
    public abstract int getContentLayoutId();

    /**
     * Return a built view to bypass the layout id.
     */
    public View getContentLayoutView() {
        return null;
    }

    /**
     * Runs once, after the views are injected and the back button is bound, but before initBar.
     */
    public abstract void initData();

    /**
     * Every view bound through setOnClick or setOnClickList shares this listener, which forwards
     * to onClick.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            MyBaseLoadingCompatActivity.this.onClick(v);
        }
    };

    /**
     * Finishes the activity on a back-view click unless checkTitleBack returns true.
     */
    private OnClickListener baseViewClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_title_bar_left_back) {
                if (!checkTitleBack()) {
                    finish();
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Passes the android.R.id.content container to setStatusBar only while getStateBar returns
     * true.
     */
    public void initBar() {
        if (getStateBar()) {
            setStatusBar(findViewById(android.R.id.content));
        }
    }

    /**
     * Override with false to skip the status-bar hook.
     */
    protected boolean getStateBar() {
        return true;
    }

    /**
     * Empty hook, invoked last in onCreate.
     */
    protected void setStatusBar(View parentView) {
    }

    /**
     * The default true forces the keyboard hidden when the screen opens.
     */
    protected boolean hideSoftInput() {
        return true;
    }

    /**
     * Every findViewById call and the injection depend on setContentView having run, so the order
     * below must be kept.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hideSoftInput()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        // When this view is non-null, the layout id is never read.
        View contentLayoutView = getContentLayoutView();
        if (contentLayoutView != null) {
            setContentView(contentLayoutView);
        } else {
            setContentView(getContentLayoutId());
        }
        mContext = this;
        // Placed after setContentView so the inflated views exist for injection.
        ViewUtils.inject(MyBaseLoadingCompatActivity.this);
        initBaseView();
        initData();
        initBar();

    }

    /**
     * Skips wiring when the layout has no back view.
     */
    private void initBaseView() {
        //左侧返回栏
        if (findViewById(R.id.tv_title_bar_left_back) != null) {
            findViewById(R.id.tv_title_bar_left_back).setOnClickListener(baseViewClickListener);
        }
    }

    /**
     * Releases the loading dialog before the superclass destroys the activity.
     */
    @Override
    protected void onDestroy() {
        // 回收对象
        hideLoading();
        super.onDestroy();
    }

    //------------------加载框------------------------------------------
    protected Dialog loadingDialog;

    /**
     * Delegates with the default tip.
     */
    protected synchronized void showLoading() {
        showLoading("加载中，请稍后...");
    }

    /**
     * Exits if the activity is destroyed. Blank or null tips fall back to the default text. A
     * dialog that is already showing is left as is and keeps its old tip.
     */
    protected synchronized void showLoading(String _loadingtips) {
        if (isDestroyed()) {
            return;
        }
        if (_loadingtips == null || _loadingtips.trim().isEmpty()) {
            _loadingtips = "加载中，请稍后...";
        }
        if (loadingDialog == null) {
            loadingDialog = ALLoadingProgressDialog.createLoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            // The tip goes through ALLoadingProgressDialog's static rootView, not through
            // loadingDialog. If rootView is null, the text is left unchanged.
            if (ALLoadingProgressDialog.rootView != null) {
                TextView textView = ALLoadingProgressDialog.rootView.findViewById(R.id.tipTextView);
                textView.setText(_loadingtips);
            }
            showingDialog(loadingDialog);

        }
    }

    /**
     * Nulls the field after the dismiss attempt whatever its outcome, so a later showLoading
     * creates a new dialog.
     */
    protected synchronized void hideLoading() {
        dismissingDialog(loadingDialog);
        loadingDialog = null;
    }

    /**
     * 安全显示对话框
     */

    public void showingDialog(Dialog p) {
        // Skips null or already-visible dialogs and dialogs whose context does not unwrap to a
        // live, non-finishing activity. Any exception from show is only printed.
        try {
            if (p != null && !p.isShowing()) {
                Activity activity = findActivity(p.getContext());
                if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                p.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 安全关闭对话框
     */

    public void dismissingDialog(Dialog p) {
        try {
            // Looks one level into the dialog's ContextWrapper: a finishing or destroyed activity
            // there means no dismiss, and any other base context means dismiss. Exceptions are
            // printed, not thrown.
            if (p != null && p.isShowing()) {
                ContextWrapper b = (ContextWrapper) p.getContext();
                if (b.getBaseContext() instanceof Activity) {
                    if (((Activity) b.getBaseContext()).isDestroyed() || ((Activity) b.getBaseContext()).isFinishing()) {
                        return;
                    } else {
                        p.dismiss();
                    }
                } else {
                    p.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unwraps nested ContextWrapper layers until an Activity is found, and returns null for
     * anything else.
     */
    private Activity findActivity(Context p) {
        if (p instanceof Activity) {
            return (Activity) p;
        } else if (p instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) p).getBaseContext());
        } else {
            return null;
        }
    }

    /**
     * 设置字体加粗
     *
     * @param _viewId
     * @param _isFabe
     */
    protected void setTextBoldStyle(int _viewId, boolean _isFabe) {
        // Ignores missing views and non-text views. Bold is faked through the paint.
        View view = findViewById(_viewId);
        if (view != null) {
            if (view instanceof TextView) {
                ((TextView) view).getPaint().setFakeBoldText(_isFabe);
            } else if (view instanceof EditText) {
                ((EditText) view).getPaint().setFakeBoldText(_isFabe);
            }
        }

    }

    protected void setText(int _viewId, String _text) {
        View view = findViewById(_viewId);
        // Missing or non-text views are skipped. The value passes through StringTools.replaceNull
        // first.
        if (view != null) {
            if (view instanceof TextView) {
                ((TextView) view).setText(StringTools.replaceNull(_text));
            } else if (view instanceof EditText) {
                ((EditText) view).setText(StringTools.replaceNull(_text));
            }
        }

    }

    protected void setTextColor(int _viewId, int _color) {
        View view = findViewById(_viewId);
        // Expects a colour value. Missing and non-text views are skipped.
        if (view != null) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(_color);
            } else if (view instanceof EditText) {
                ((EditText) view).setTextColor(_color);
            }
        }

    }

    /**
     * view 显示或隐藏
     *
     * @param _viewId
     * @param _isVisible
     */
    protected void setVisible(int _viewId, boolean _isVisible) {
        setViewVisible(findViewById(_viewId), _isVisible);
    }

    /**
     * view 设置颜色
     *
     * @param _viewId
     * @param _colorId
     */
    protected void setViewBackgroundColor(int _viewId, int _colorId) {
        // Treated as a colour value, because setBackgroundColor does not resolve resource ids.
        View view = findViewById(_viewId);
        if (view != null) {
            view.setBackgroundColor(_colorId);
        }


    }

    /**
     * view 设置背景
     *
     * @param _viewId
     * @param _imageResId
     */
    protected void setViewBackgroundResource(int _viewId, int _imageResId) {
        View view = findViewById(_viewId);
        if (view != null) {
            view.setBackgroundResource(_imageResId);
        }


    }


    /**
     * view 显示隐藏
     *
     * @param _vel
     * @param _isVisible
     */
    protected void setViewVisible(View _vel, boolean _isVisible) {
        // GONE removes the view from layout as well as hiding it. A null view is ignored.
        if (_vel != null) {
            _vel.setVisibility(_isVisible ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * view 显示隐藏
     *
     * @param _viewId
     * @param _isVisible
     */
    protected void setViewVisible(int _viewId, boolean _isVisible) {
        setViewVisible(findViewById(_viewId), _isVisible);
    }

    /**
     * view 显示
     *
     * @param _viewId
     */
    protected void showView(int _viewId) {
        showView(findViewById(_viewId));
    }

    /**
     * view 显示
     *
     * @param _vel
     */
    protected void showView(View _vel) {
        setViewVisible(_vel, true);
    }

    /**
     * view 隐藏
     *
     * @param _viewId
     */
    protected void hideView(int _viewId) {
        hideView(findViewById(_viewId));
    }

    /**
     * view 隐藏
     *
     * @param _vel
     */
    protected void hideView(View _vel) {
        setViewVisible(_vel, false);
    }


    /**
     * 绑定监听事件(统一)
     *
     * @param _viewId
     */
    protected void setOnClickList(int... _viewId) {
        // Binds the shared listener to every listed id. Ids missing from the layout are skipped.
        setOnClickList(_viewId, clickListener);
    }


    /**
     * 绑定监听事件(自定义监听)
     *
     * @param _viewId
     */
    protected void setOnClickList(int[] _viewId, OnClickListener _listener) {
        // Null arguments return early, and an empty array binds nothing.
        if (_listener == null || _viewId == null)
            return;

        for (int i = 0; i < _viewId.length; i++) {
            View vel_clicks = findViewById(_viewId[i]);
            setOnClick(vel_clicks, _listener);
        }

    }

    /**
     * 绑定监听事件(自定义监听)
     *
     * @param _vel
     */
    protected void setOnClick(View _vel, OnClickListener _listener) {
        // Overwrites whatever listener the view already has.
        if (_listener == null || _vel == null)
            return;
        _vel.setOnClickListener(_listener);
    }


    /**
     * 绑定监听事件
     *
     * @param _viewId
     */
    protected void setOnClick(int _viewId) {
        setOnClick(findViewById(_viewId));
    }

    /**
     * 绑定监听事件
     *
     * @param _vel
     */
    protected void setOnClick(View _vel) {
        setOnClick(_vel, clickListener);
    }


    /**
     * Empty by default. Every view bound with the shared listener arrives here, so distinguish
     * them by id.
     */
    protected void onClick(View _vel) {

    }

    /**
     * 判断是不是视图
     *
     * @param _vel
     * @param _viewId 视图id
     * @return
     */
    protected boolean isView(View _vel, int _viewId) {
        // Null-safe id comparison.
        return _vel != null && _vel.getId() == _viewId;
    }

    /**
     * 隐藏键盘
     */
    protected void hintKeyboard(EditText _vel) {
        // Uses the given field's window token, or the focused view's token when the field is null.
        // Nothing happens when neither exists.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (_vel != null) {
            imm.hideSoftInputFromWindow(_vel.getWindowToken(), 0);
        } else if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

        }

    }

    /**
     * 显示键盘
     */
    protected void showKeyboard(EditText _vel) {
        // Skips null fields and asks for the keyboard through the field's context.
        if (_vel != null) {
            InputMethodManager imm = (InputMethodManager) _vel.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(_vel, 0);
        }

    }


    /**
     * 标题栏返回按钮被点击
     *
     * @return return true:使用者自己控制返回动作，false:有Activity直接关闭
     */
    protected boolean checkTitleBack() {
        // Return true to handle the back button yourself. The default false lets the activity
        // finish.
        return false;
    }
}
