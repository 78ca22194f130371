/*
 * A centered XPopup dialog that asks the user to confirm a deletion, with an optional custom
 * message. onCreate wires both buttons to this class's onClick. Confirm runs the callback and then
 * dismisses, while cancel only dismisses.
 */
package com.brarinor.fwj.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.lxj.xpopup.core.CenterPopupView;

public class DeleteHistoryTipDialog extends CenterPopupView implements View.OnClickListener {
    private OnComfirm onComfirm;
    private String msg;

    public DeleteHistoryTipDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_comfirm).setOnClickListener(this);
        // The message comes from the two-argument constructor. When it is null or empty, the
        // layout's own text is left in place.
        TextView tv_msg = findViewById(R.id.tv_msg);
        if (!TextUtils.isEmpty(msg)) {
            tv_msg.setText(msg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_comfirm:
                // Without a callback, confirm simply closes the dialog.
                if (onComfirm != null) {
                    onComfirm.comfirm();
                }
                dismiss();
                break;
        }
    }

    public DeleteHistoryTipDialog(Context context, String msg) {
        super(context);
        this.msg = msg;
    }

    public void setOnComfirm(OnComfirm onComfirm) {
        this.onComfirm = onComfirm;
    }

    public interface OnComfirm {
        void comfirm();
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_delete_history;
    }
}
