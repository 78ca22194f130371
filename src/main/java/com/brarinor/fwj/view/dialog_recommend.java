/*
 * A three-button dialog whose first two actions are supplied by subclasses through onclik_1 and
 * onclik_2. showDialog inflates the layout and builds a new Dialog on each call. It sets the
 * window to full width and shows it, then wires the buttons so that each action runs before the
 * dialog is cancelled.
 */
package com.brarinor.fwj.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.brarinor.fwj.R;

public abstract class dialog_recommend {
    public abstract void onclik_1();

    public abstract void onclik_2();

    private Activity activity;
    private Dialog dialog;

    public dialog_recommend(Activity activity) {
        this.activity = activity;
    }

    /**
     * Needs a live activity, because its layout inflater and window manager are used and it is the
     * dialog's context.
     */
    public void showDialog() {
        View view = activity.getLayoutInflater().inflate(R.layout.recommend_dialog,
                null);
        // 声明一个Dialog对象
        dialog = new Dialog(activity, R.style.transparentFrameWindowStyle);
        // 将自定义好的布局文件设置进去
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Window window = dialog.getWindow();

        // 设置窗口动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        // 设置窗口的位置及大小
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // The y offset equals the display height in pixels; the width fills the screen and the
        // height wraps the content.
        wl.y = activity.getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        // A touch outside the window cancels the dialog without running either action.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // 根据id在布局中找到控件对象
        Button open = (Button) view.findViewById(R.id.recommend1);
        Button openc = (Button) view.findViewById(R.id.recommend2);
        Button btnExit = (Button) view.findViewById(R.id.recommend3);

        // 为按钮绑定点击事件监听器
        open.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onclik_1();
                dialog.cancel();

            }
        });
        openc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onclik_2();
                dialog.cancel();
            }
        });
        // The third button only cancels, without calling either action.
        btnExit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }
}
