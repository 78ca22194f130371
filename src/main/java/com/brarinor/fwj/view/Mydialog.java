/*
 * Shows a confirm and cancel alert with a message, an optional custom confirm label and a fixed
 * 250 dp width, which touches outside it do not close. Each button cancels the dialog first and
 * then calls its listener if one is set. The listener fields are read at click time, so setting
 * them after show() still takes effect.
 */
package com.brarinor.fwj.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.utils.DensityUtil;

public class Mydialog {
    private Context context;
    private String content = "";
    private String name_ok = "";

    /**
     * Without name_ok, the confirm button keeps the label from the dialog_truefalse layout.
     */
    public Mydialog(Context context, String content) {
        this.context = context;
        this.content = content;
    }

    public Mydialog(Context context, String content, String name_ok) {
        this.context = context;
        this.content = content;
        this.name_ok = name_ok;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void show() {

        final AlertDialog dlg = new AlertDialog.Builder(context).create();
        // show() comes first because the AlertDialog builds its window content only then;
        // setContentView below replaces that content with the custom layout.
        dlg.show();
        Window window = dlg.getWindow();
        // 设置窗口宽度，内容使用 dialog_truefalse 布局
        WindowManager.LayoutParams m = window.getAttributes();
        // 250 dp converted to pixels for this device's density.
        m.width = DensityUtil.dip2px(context, 250);
        window.setAttributes(m);

        View view = View.inflate(context, R.layout.dialog_truefalse, null);


        TextView tv_msg = (TextView) view.findViewById(R.id.textview_msg);
        tv_msg.setText(content);

        // Only outside touches are blocked; cancelable is left unchanged, so the back key can
        // still close it.
        dlg.setCanceledOnTouchOutside(false);

        window.setContentView(view);
        // 为确认按钮添加事件

        TextView tv_confirm = (TextView) window.findViewById(R.id.textview_confirm);
        // An empty name_ok, the default from the two-argument constructor, leaves the layout's own
        // label.
        if (!name_ok.equals("")) {
            tv_confirm.setText(name_ok);
        }
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dlg.cancel();

                if (myOnClickSureListener != null) {
                    myOnClickSureListener.OnClickSure(v);
                }
            }
        });

        TextView tv_cancel = (TextView) window.findViewById(R.id.textview_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();

                if (myOnClickCancelListener != null) {
                    myOnClickCancelListener.OnClickCancel(v);
                }
            }
        });
    }

    private SetOnClickSureListener myOnClickSureListener;
    private SetOnClickCancelListener myOnClickCancelListener;

    public interface SetOnClickSureListener {
        void OnClickSure(View view);
    }

    public interface SetOnClickCancelListener {
        void OnClickCancel(View view);
    }


    public void SetOnClickSureListener(SetOnClickSureListener myOnClickSureListener) {
        this.myOnClickSureListener = myOnClickSureListener;
    }

    public void SetOnClickCancelListener(SetOnClickCancelListener myOnClickCancelListener) {
        this.myOnClickCancelListener = myOnClickCancelListener;

    }

}
