/*
 * An abstract helper that shows an AlertDialog with a custom layout holding a name and an account
 * line. A subclass supplies OnClick for the confirm button. Callers set the text with setContent
 * and an optional cancel listener before calling show, since show reads both when it builds the
 * view.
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

public abstract class DiyDialog {
    // 定义上下文
    private Context context;
    //定义信息显示框
    private String content1 = "";
    /**
     * Both texts default to empty strings, so the fields show nothing if setContent is never
     * called.
     */
    private String content2 = "";
    private SetOnClickCancelListener myOnClickCancelListener;

    public DiyDialog(Context context) {
        this.context = context;
    }

    public void setContent(String content1, String content2) {
        this.content1 = content1;
        this.content2 = content2;
    }

    public void show() {
        // The dialog is shown before its window content is replaced, so the custom view fills the
        // window that is already on screen.
        final AlertDialog dlg = new AlertDialog.Builder(context).create();
        dlg.show();
        final Window window = dlg.getWindow();



        View dialogView = View.inflate(context, R.layout.dialog_alipay, null);
        TextView account = dialogView.findViewById(R.id.tv_alipay_account);
        TextView name = dialogView.findViewById(R.id.tv_alipay_name);
        // content2 goes to the account field and content1 to the name field.
        account.setText(content2);
        name.setText(content1);

        window.setContentView(dialogView);


        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The width is fixed at 250 dp, converted to pixels for this screen's density, while the
        // height follows the content.
        lp.width = DensityUtil.dip2px(context, 250);
        window.setAttributes(lp);
        ((TextView) window.findViewById(R.id.textview_confirm)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The subclass handler runs before the dialog is cancelled.
                OnClick(v);
                dlg.cancel();
            }
        });
        ((TextView) window.findViewById(R.id.textview_cancel)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // On cancel the dialog closes first, and the optional listener is notified
                // afterwards.
                dlg.cancel();
                if (null != myOnClickCancelListener) {
                    myOnClickCancelListener.OnClickCancel(v);
                }
            }
        });
    }

    public abstract void OnClick(View view);

    /**
     * 定义得到被点击后的接口
     */
    public interface SetOnClickCancelListener {
        void OnClickCancel(View view);
    }

    /**
     * 设置对话框之被点击后的监听
     */
    public void SetOnClickCancelListener(SetOnClickCancelListener l) {
        this.myOnClickCancelListener = l;
    }
}
