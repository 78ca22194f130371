/*
 * Builds and shows the app's modal dialogs: a configurable confirm/cancel dialog, a permission
 * prompt that opens the app's system settings page, a reason display, and pass/fail review
 * dialogs. Each show method inflates its own layout into a new Dialog or AlertDialog, wires click
 * listeners that dismiss it, and reports the user's choice through a callback where one is taken.
 * The configurable path takes a NormalDialogOption, usually started from getDefaultOption, whose
 * non-zero, non-empty fields override the layout's defaults. The shorter showDialog overloads all
 * funnel into the six-argument one, which alone returns the Dialog. The singleton holds no state,
 * so calls share nothing.
 */
package com.brarinor.fwj.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.velmerio.publictools.DensityTools;
import cn.velmerio.publictools.ScreenTools;

import com.brarinor.fwj.MyApplication;
import com.brarinor.fwj.R;

/**
 * dialog 封装类
 */

public class DialogUtils {

    /**
     * Lazily created singleton; the class has no other fields, so every instance behaves the same
     * and it only serves to reach the non-static show methods.
     */
    private static DialogUtils mDialogUtils;

    private DialogUtils() {
    }

    /**
     * Not synchronized; concurrent first calls may each construct an instance, and since the
     * object carries no state either one works for the caller.
     */
    public static DialogUtils getInstance() {
        if (mDialogUtils == null)
            mDialogUtils = new DialogUtils();
        return mDialogUtils;
    }

    /**
     * Builds a new option on each call, so a caller may change its fields without affecting other
     * dialogs. Both drawables are loaded from MyApplication's context, so the application must be
     * set up before this runs. Fields not assigned here keep whatever NormalDialogOption
     * initializes them to.
     */
    public NormalDialogOption getDefaultOption() {
        NormalDialogOption option = new NormalDialogOption();
        option.titleTextSize = 20f;
        option.titleTextColor = Color.parseColor("#222222");
        option.titleTextBold = true;
        option.contentTextColor = Color.parseColor("#222222");
        option.contentTextSize = 16f;
        option.affirmBtnSize = 14f;
        option.affirmBtnColor = Color.WHITE;
        option.affirmBtnDrawable = MyApplication.getContext().getResources().getDrawable(R.drawable.round_dialog_affirm_text_bg);
        option.affirmBtnTextBold = true;
        option.cancelBtnSize = 14f;
        option.cancelBtnColor = Color.WHITE;
        option.cancelBtnDrawable = MyApplication.getContext().getResources().getDrawable(R.drawable.round_dialog_cancel_text_bg);
        option.cancelBtnTextBold = true;
        return option;
    }


    //普通的dialog
    public void showDialog(Context context, final String showType, String content, NormalDialogCallBack callBack) {
        // Passes an empty title, which hides the title view, and a null option, which keeps the
        // layout's own styling, the two-button row and the Dialog's default cancelability.
        showDialog(context, showType, content, "", null, callBack);
    }

    //有title的dialog
    public void showDialog(Context context, final String showType, String content, String title, NormalDialogCallBack callBack) {
        // Null option: the layout's styling and the two-button row are used as inflated, with only
        // the title and content filled in.
        showDialog(context, showType, content, title, null, callBack);
    }

    //可以传参的dialog
    public void showDialog(Context context, final String showType, String content, NormalDialogOption option, NormalDialogCallBack callBack) {
        // The empty title hides the title view while the option still controls styling, button
        // mode and cancelability.
        showDialog(context, showType, content, "", option, callBack);
    }

    //具体dialog以及各种参数
    public Dialog showDialog(Context context, final String showType, String content, String title, final NormalDialogOption option, final NormalDialogCallBack callBack) {
        // The dialog is fully built and shown before returning, so the returned Dialog is already
        // visible; a caller that keeps it and dismisses it later still triggers the option's
        // dismiss listener.
        @SuppressLint("InflateParams") View dialog_view = View.inflate(context, R.layout.dialogutils_normal, null);
        final Dialog dlg = new Dialog(context, R.style.lode_dialog);
        // Cancelability changes only when an option is given; with null the Dialog keeps the
        // platform default, so the back key can still close it.
        if (option != null)
            dlg.setCancelable(option.canCancelOutSide);
        TextView mDialog_Content = (TextView) dialog_view.findViewById(R.id.dialog_content);
        TextView mDialog_Title = (TextView) dialog_view.findViewById(R.id.dialog_title);
        TextView mDialog_OK = (TextView) dialog_view.findViewById(R.id.dialog_ok);
        TextView mDialog_Cancel = (TextView) dialog_view.findViewById(R.id.dialog_cancel);

        // The layout holds two button rows; exactly one of them is made visible below.
        View ll_single_btn = dialog_view.findViewById(R.id.ll_single_btn);
        View ll_double_btn = dialog_view.findViewById(R.id.ll_double_btn);
        View iv_single_close = dialog_view.findViewById(R.id.iv_single_close);
        View iv_double_close = dialog_view.findViewById(R.id.iv_single_close);

        TextView dialog_single_ok = (TextView) dialog_view.findViewById(R.id.dialog_single_ok);

        // Single-button mode shows one confirm button plus the close icon; otherwise the
        // confirm/cancel pair is shown and the icon hidden. A null option always gets the pair.
        if (option != null && option.showBtnSingleBtn) {
            ll_double_btn.setVisibility(View.GONE);
            ll_single_btn.setVisibility(View.VISIBLE);
            iv_double_close.setVisibility(View.VISIBLE);
        } else {
            ll_double_btn.setVisibility(View.VISIBLE);
            ll_single_btn.setVisibility(View.GONE);
            iv_double_close.setVisibility(View.GONE);
        }

        // Each override applies only for non-empty text, a non-zero size or color, or a non-null
        // drawable, so zero or empty means keep the layout's value; the bold flags are applied
        // unconditionally. A color of 0 therefore cannot be set through the option.
        if (option != null) {
            if (!StringUtils.isEmpty(option.cancelBtnText))
                mDialog_Cancel.setText(option.cancelBtnText);
            // The cancel text color arrives as a string and goes through Color.parseColor, which
            // throws IllegalArgumentException for an unparseable value; the confirm color is
            // already an int.
            if (!StringUtils.isEmpty(option.getCancelTextColor()))
                mDialog_Cancel.setTextColor(Color.parseColor(option.getCancelTextColor()));
            // Sizes are in sp, as TextView.setTextSize(float) reads them; getDefaultOption gives
            // 14 for both buttons, 16 for content and 20 for the title.
            if (option.cancelBtnSize != 0f)
                mDialog_Cancel.setTextSize(option.cancelBtnSize);
            mDialog_Cancel.setTypeface(option.cancelBtnTextBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            if (!StringUtils.isEmpty(option.affirmBtnText))
                mDialog_OK.setText(option.affirmBtnText);
            if (option.affirmBtnSize != 0f)
                mDialog_OK.setTextSize(option.affirmBtnSize);
            if (option.affirmBtnColor != 0)
                mDialog_OK.setTextColor(option.affirmBtnColor);
            // The single confirm button copies the pair's confirm size, color, text and bold flag,
            // so both modes label the confirm action alike.
            if (option.affirmBtnSize != 0f)
                dialog_single_ok.setTextSize(option.affirmBtnSize);
            if (option.affirmBtnColor != 0)
                dialog_single_ok.setTextColor(option.affirmBtnColor);
            if (!StringUtils.isEmpty(option.affirmBtnText))
                dialog_single_ok.setText(option.affirmBtnText);
            mDialog_OK.setTypeface(option.affirmBtnTextBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            dialog_single_ok.setTypeface(option.affirmBtnTextBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            if (option.contentTextSize != 0f)
                mDialog_Content.setTextSize(option.contentTextSize);
            if (option.contentTextColor != 0)
                mDialog_Content.setTextColor(option.contentTextColor);
            if (option.titleTextSize != 0f)
                mDialog_Title.setTextSize(option.titleTextSize);
            if (option.titleTextColor != 0)
                mDialog_Title.setTextColor(option.titleTextColor);
            if (option.titleTextColor != 0)
                mDialog_Title.setTextColor(option.titleTextColor);
            if (option.titleTextColor != 0)
                mDialog_Title.setTextColor(option.titleTextColor);
            mDialog_Title.setTypeface(option.titleTextBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            // Backgrounds apply only to the two-button row's views; the single confirm button
            // keeps the background from its layout.
            if (option.affirmBtnDrawable != null)
                mDialog_OK.setBackground(option.affirmBtnDrawable);
            if (option.cancelBtnDrawable != null)
                mDialog_Cancel.setBackground(option.cancelBtnDrawable);
        }

        // An empty title hides the header view; otherwise the header is shown with the text.
        if (StringUtils.isEmpty(title)) {
            mDialog_Title.setVisibility(View.GONE);
        } else {
            mDialog_Title.setVisibility(View.VISIBLE);
            mDialog_Title.setText(title);
        }
        mDialog_Content.setText(content);
        // The width is the smaller of the screen width less dip2px(50) and dip2px(300). For
        // example, if dip2px(50) is 100 and dip2px(300) is 600, a 720px screen gives min(620, 600)
        // = 600, while a 480px screen gives min(380, 600) = 380.
        int dialogWidth = Math.min(ScreenTools.getScreenWidth() - DensityTools.dip2px(50), DensityTools.dip2px(300));
        dlg.setContentView(dialog_view, new LinearLayout.LayoutParams(dialogWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        //确认
        mDialog_OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both confirm buttons report cancel=false together with the caller's showType, so
                // one callback can serve several dialogs. The callback runs before dismiss, so the
                // option's dismiss listener runs after it.
                if (callBack != null)
                    callBack.onResult(showType, false);
                dlg.dismiss();
            }
        });
        dialog_single_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null)
                    callBack.onResult(showType, false);
                dlg.dismiss();
            }
        });
        //取消
        mDialog_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button and the close icon report cancel=true. Closing with the back
                // key or an outside touch never reaches the callback; only the option's dismiss
                // listener sees that.
                if (callBack != null)
                    callBack.onResult(showType, true);
                dlg.dismiss();
            }
        });

        iv_single_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null)
                    callBack.onResult(showType, true);
                dlg.dismiss();
            }
        });
        // Installed even without an option, so every way of closing, whether buttons, back key or
        // an external dismiss, reaches option.onDismissListener whenever one is set.
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (option != null && option.onDismissListener != null)
                    option.onDismissListener.onDismiss(dialog);
            }
        });
        dlg.show();
        return dlg;
    }

    /**
     * type echoes the showType given to showDialog (or, in the review dialogs, the chosen remark
     * or an empty string); cancel is true for the cancel button and close icon and false for
     * confirm.
     */
    public interface NormalDialogCallBack {
        void onResult(String type, boolean cancel);
    }

    //提示用户手动打开权限时候弹窗
    public static void showPermissionDialog(final Context context, String message, final PermissionDialogCallBack callBack) {
        // The AlertDialog is shown before its content is set, because AlertDialog installs its own
        // layout on first show; calling window.setContentView afterwards replaces it, and the
        // buttons are then found through the window.
        final AlertDialog dlg = new AlertDialog.Builder(context).create();
        dlg.show();
        // onHidden runs on every close. The cancel button only dismisses, so it yields onHidden
        // without onCancel; onCancel fires only when the dialog is cancelled, for example with the
        // back key, and is then followed by onHidden.
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (callBack != null)
                    callBack.onHidden();
            }
        });
        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (callBack != null)
                    callBack.onCancel();
            }
        });
        Window window = dlg.getWindow();
        View dialog_view = View.inflate(context, R.layout.dialog_permission, null);
        TextView textview_msg = (TextView) dialog_view.findViewById(R.id.textview_msg);
        // A null message is shown as empty text.
        textview_msg.setText(message == null ? "" : message);
        textview_msg.setTextSize(16f);
        window.setContentView(dialog_view);
        //确认
        TextView textview_confirm = (TextView) window.findViewById(R.id.textview_confirm);
        textview_confirm.setTextSize(14f);
        textview_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then opens the settings page, then reports onConfirm. The
                // context must be able to start an Activity without FLAG_ACTIVITY_NEW_TASK, which
                // in practice means an Activity.
                dlg.dismiss();
                toSettingActivity(context);
                if (callBack != null)
                    callBack.onConfirm();
            }
        });
        //取消
        TextView textview_cancel = (TextView) window.findViewById(R.id.textview_cancel);
        // The cancel label is set in code from StringResourceUtils instead of coming from the
        // layout.
        textview_cancel.setText(StringResourceUtils.getString(R.string.QuXiao));
        textview_cancel.setTextSize(14f);
        textview_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
    }

    /**
     * Opens the system app-details screen for this app by passing a package: URI built from the
     * context's package name, where the user can grant permissions by hand.
     */
    private static void toSettingActivity(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    //拒绝原因dialog
    public void showCauseDialog(Context mContext, String Data) {
        @SuppressLint("InflateParams") View dialog_view = View.inflate(mContext, R.layout.dialog_cause, null);
        final Dialog dlg = new Dialog(mContext, R.style.lode_dialog);
        // Not cancellable, so the back key and outside touches do nothing and the close button is
        // the only way out; nothing is reported to the caller.
        dlg.setCancelable(false);
        TextView mDialog_Content = (TextView) dialog_view.findViewById(R.id.dialog_content);
        TextView mDialog_Cancel = (TextView) dialog_view.findViewById(R.id.dialog_cancel);

        mDialog_Content.setText(Data);

        // Uses MATCH_PARENT width rather than showDialog's computed width.
        dlg.setContentView(dialog_view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        //取消
        mDialog_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        dlg.show();
    }

    //审核通过dialog
    public void showSuccessDialog(Context mContext, final NormalDialogCallBack callBack) {
        @SuppressLint("InflateParams") View dialog_view = View.inflate(mContext, R.layout.dialog_pass, null);
        final Dialog dlg = new Dialog(mContext, R.style.lode_dialog);
        // Not cancellable; confirm reports an empty type with cancel=false, while the cancel
        // button only dismisses and never calls back.
        dlg.setCancelable(false);
        TextView mDialog_Cancel = (TextView) dialog_view.findViewById(R.id.dialog_cancel);
        TextView mDialog_Ok = (TextView) dialog_view.findViewById(R.id.dialog_ok);

        dlg.setContentView(dialog_view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        //取消
        mDialog_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        //确认
        mDialog_Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null)
                    callBack.onResult("", false);
                dlg.dismiss();
            }
        });

        dlg.show();
    }

    //审核不通过dialog
    public void showFailureDialog(final Context mContext, final NormalDialogCallBack callBack) {
        @SuppressLint("InflateParams") View dialog_view = View.inflate(mContext, R.layout.dialog_failure, null);
        final Dialog dlg = new Dialog(mContext, R.style.lode_dialog);
        // Not cancellable; the dialog closes only through cancel, which reports nothing, or
        // through a confirm that has a valid reason.
        dlg.setCancelable(false);
        TextView mDialog_Cancel = (TextView) dialog_view.findViewById(R.id.dialog_cancel);
        TextView mDialog_Ok = (TextView) dialog_view.findViewById(R.id.dialog_ok);
        final RadioGroup group = (RadioGroup) dialog_view.findViewById(R.id.rg);
        final EditText edt = (EditText) dialog_view.findViewById(R.id.edt_remark);

        dlg.setContentView(dialog_view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        //取消
        mDialog_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        //确认
        mDialog_Ok.setOnClickListener(new View.OnClickListener() {
            // remark is a field of the listener, so it lives across clicks; each accepted path
            // overwrites it before it is passed on.
            String remark = "";

            @Override
            public void onClick(View v) {
                // rb_1 to rb_4 map to their string resources, and rb_5 takes the free text. Having
                // no selection, or choosing rb_5 with empty text, shows a toast and returns early,
                // leaving the dialog open and the callback uncalled.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rb_1:
                        remark = mContext.getResources().getString(R.string.rb_1_text);
                        break;
                    case R.id.rb_2:
                        remark = mContext.getResources().getString(R.string.rb_2_text);
                        break;
                    case R.id.rb_3:
                        remark = mContext.getResources().getString(R.string.rb_3_text);
                        break;
                    case R.id.rb_4:
                        remark = mContext.getResources().getString(R.string.rb_4_text);
                        break;
                    case R.id.rb_5:
                        // Only exactly empty text is rejected; text of spaces alone passes and
                        // becomes the remark.
                        if (edt.getText().toString().isEmpty()) {
                            ToastUtils.showToastShort(StringResourceUtils.getString(R.string.QiTaYuanYinBuNengWeiKong));
                            return;
                        }
                        remark = edt.getText().toString();
                        break;
                    default:
                        ToastUtils.showToastShort(StringResourceUtils.getString(R.string.QingXuanZeBuTongGuoYuanYin));
                        return;
                }
                // The chosen remark travels in the callback's type argument with cancel=false.
                if (callBack != null)
                    callBack.onResult(remark, false);
                dlg.dismiss();
            }
        });

        dlg.show();
    }

    //拒绝原因dialog
    public void showCauseDialog(Context mContext, String content, String title) {
        @SuppressLint("InflateParams") View dialog_view = View.inflate(mContext, R.layout.dialog_cause, null);
        final Dialog dlg = new Dialog(mContext, R.style.lode_dialog);
        dlg.setCancelable(false);
        TextView mDialog_Content = (TextView) dialog_view.findViewById(R.id.dialog_content);
        TextView dialog_title = (TextView) dialog_view.findViewById(R.id.dialog_title);
        TextView mDialog_Cancel = (TextView) dialog_view.findViewById(R.id.dialog_cancel);

        mDialog_Content.setText(content);
        // The title text is set without touching its visibility, so the title view shows as the
        // layout defines it, even when the text is empty.
        dialog_title.setText(title);
        dlg.setContentView(dialog_view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        //取消
        mDialog_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        dlg.show();
    }

}
