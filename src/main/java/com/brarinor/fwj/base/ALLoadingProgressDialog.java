/*
 * Builds a modal loading dialog from an inflated layout that has an animated image and a fixed tip
 * text, and keeps the most recently inflated layout in a shared static field. The dismiss listener
 * clears that field only while it still holds the view from the dialog being dismissed.
 */
package com.brarinor.fwj.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarinor.fwj.R;

/**
 * 加载框
 */

public class ALLoadingProgressDialog {

    public static final String defaultMsg = "加载中，请稍后...";
    /**
     * Shared by all dialogs. Each createLoadingDialog call overwrites it, and dismissal may reset
     * it to null, so readers must check for null.
     */
    public static View rootView;

    public static Dialog createLoadingDialog(Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.al_dialog_loading_progress, null);
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.dialog_view);
        ImageView spaceshipImage = (ImageView) rootView.findViewById(R.id.img);
        TextView tipTextView = (TextView) rootView.findViewById(R.id.tipTextView);
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.al_loading_anim);
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        tipTextView.setText(defaultMsg);
        Dialog dialog = new Dialog(context, R.style.al_loading_dialog);//创建自定义样式dialog
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));//设置布局
        final View view = rootView;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Compares against the view captured for this dialog, so dismissing an older
                // dialog does not clear the view of a newer one still on screen.
                if (rootView == view) {
                    rootView = null;
                }
            }
        });
        return dialog;
    }
}
