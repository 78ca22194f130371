package com.brarinor.fwj.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brarinor.fwj.R;

/**
 * 注册页的提示框：
 * showResult(标题) 居中显示标题、消息（可含 HTML 颜色）和"确定"，点确定回调 SetOnClickSureListener 后关闭；
 * showHint(x, y) 在窗口坐标 (x, y) 的上方弹出一小段说明（消息为空时说明公司邀请码）。
 */
public class RegisterDialog {

    private final Context context;
    private final String message;
    private SetOnClickSureListener onClickSureListener;

    public RegisterDialog(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    public void SetOnClickSureListener(SetOnClickSureListener listener) {
        this.onClickSureListener = listener;
    }

    private int dp(float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 显示结果对话框
     */
    public void showResult(String title) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        root.setBackground(bg);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(0xFF222222);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(dp(20), dp(20), dp(20), dp(10));
        root.addView(titleView);

        if (!TextUtils.isEmpty(message)) {
            TextView messageView = new TextView(context);
            messageView.setText(Html.fromHtml(message));
            messageView.setTextColor(0xFF333333);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            messageView.setGravity(Gravity.CENTER);
            messageView.setPadding(dp(20), 0, dp(20), dp(20));
            root.addView(messageView);
        }

        View line = new View(context);
        line.setBackgroundColor(0xFFE5E5E5);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        TextView sure = new TextView(context);
        sure.setText(R.string.w_confirm);
        sure.setTextColor(0xFFE82837);
        sure.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        sure.setGravity(Gravity.CENTER);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onClickSureListener != null) {
                    onClickSureListener.OnClickSure(v);
                }
            }
        });
        root.addView(sure, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(context.getResources().getDisplayMetrics().widthPixels * 4 / 5,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    /**
     * 在窗口坐标 (x, y) 上方显示说明，点别处消失
     */
    public void showHint(int x, int y) {
        Activity activity = findActivity(context);
        if (activity == null) {
            return;
        }
        TextView hint = new TextView(context);
        hint.setText(TextUtils.isEmpty(message) ? context.getString(R.string.w_register_invite_hint) : Html.fromHtml(message));
        hint.setTextColor(Color.WHITE);
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        hint.setPadding(dp(10), dp(8), dp(10), dp(8));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(dp(4));
        hint.setBackground(bg);

        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int maxWidth = screenWidth - dp(20);
        hint.setMaxWidth(maxWidth);
        hint.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = hint.getMeasuredWidth();
        int height = hint.getMeasuredHeight();

        PopupWindow popup = new PopupWindow(hint, width, height, true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int left = Math.max(dp(10), Math.min(x - width / 2, screenWidth - width - dp(10)));
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.START | Gravity.TOP,
                left, Math.max(0, y - height));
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

    /**
     * 点"确定"的回调
     */
    public interface SetOnClickSureListener {
        void OnClickSure(View view);
    }
}
