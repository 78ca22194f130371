/*
 * Builds loading dialogs that show an animated image above a tip text and are returned unshown, so
 * the caller must call show() and later dismiss(). The two methods differ only in where the text
 * comes from: a fixed string resource, or a value passed in by the caller.
 */
package com.brarinor.fwj.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.utils.StringResourceUtils;

/**
 * 加载中进度dialog
 */
public class ProgressDialog {
    private Context context;

    /**
     * Uses the fixed "loading, please wait" string resource as the tip text.
     */
    public Dialog reateLoadingDialog(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null root leaves the view without parent layout params, so full-size
        // params are passed explicitly to setContentView below.
        View v = inflater.inflate(R.layout.loading_dialog, null);//得到加载view
        LinearLayout layout =  v.findViewById(R.id.dialog_view);//加载布局
        ImageView img = (ImageView) v.findViewById(R.id.img);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);//提示文字
        //加载动画
        Animation animation = AnimationUtils.loadAnimation(context, R.drawable.loading_animation);
        // The animation starts at once, before the dialog is shown.
        img.startAnimation(animation);// 使用ImageView显示动画

        tipTextView.setText(StringResourceUtils.getString(R.string.JIAZAIZHONGQINGSHAOHOU));//设置加载信息
        Dialog progressDialog = new Dialog(context, R.style.lode_dialog);
        // Only touches outside are ignored; the back key can still cancel, since the dialog stays
        // cancelable by default.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        return progressDialog;
    }

    /**
     * Same build steps, but the caller supplies the tip text.
     */
    public Dialog reateLoadingDialogs(Context context,String value) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.loading_dialog, null);//得到加载view
        LinearLayout layout =  v.findViewById(R.id.dialog_view);//加载布局
        ImageView img = (ImageView) v.findViewById(R.id.img);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);//提示文字
        //加载动画
        Animation animation = AnimationUtils.loadAnimation(context, R.drawable.loading_animation);
        img.startAnimation(animation);// 使用ImageView显示动画

        tipTextView.setText(value);//设置加载信息
        Dialog progressDialog = new Dialog(context, R.style.lode_dialog);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        return progressDialog;
    }
}
