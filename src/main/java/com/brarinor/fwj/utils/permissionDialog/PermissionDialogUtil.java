/*
 * Gates use of the app on a stored privacy-consent flag and runs the chain of dialogs that asks
 * for it. checkPrivacyPolicy reads the boolean saved under "privacyPolicyKey" and, when it is
 * false, shows the policy dialog. Agreeing saves true and notifies the optional listener.
 * Declining opens a second prompt that leads either back to the policy dialog or on to an exit
 * confirmation, whose cancel also returns to the policy dialog. None of these dialogs can be
 * cancelled with Back, so the user stays in this loop until they agree or confirm exiting.
 */
package com.brarinor.fwj.utils.permissionDialog;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Process;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.utils.DensityUtil;
import com.brarinor.fwj.utils.DialogUtils;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.NormalDialogOption;
import com.brarinor.fwj.utils.ScreenUtils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringUtils;

public class PermissionDialogUtil {

    /**
     * Created by getInstance on its first call and reused afterwards; the class holds no other
     * state, so each call works only from its arguments and the stored preference.
     */
    private static PermissionDialogUtil mPermissionDialogUtil;

    private PermissionDialogUtil() {
    }

    public static PermissionDialogUtil getInstance() {
        if (mPermissionDialogUtil == null) {
            mPermissionDialogUtil = new PermissionDialogUtil();
        }
        return mPermissionDialogUtil;
    }

    /**
     * Reads the same consent flag as checkPrivacyPolicy but shows no dialog, for callers that hold
     * only the Application.
     */
    public static boolean getPrivacyPolicy(Application application) {
        return SharedPreferencesUtil.getBoolean(application, "privacyPolicyKey");
    }

    public boolean checkPrivacyPolicy(final Context context) {
        return checkPrivacyPolicy(context, null);
    }

    /**
     * Returns the stored flag as it was at call time. When it is false, the policy dialog is shown
     * as a side effect and false is returned at once, so a later agreement is reported only
     * through the listener.
     */
    public boolean checkPrivacyPolicy(final Context context, final AgreePrivacyPolicyListener listener) {
        boolean privacyPolicy = SharedPreferencesUtil.getBoolean(context, "privacyPolicyKey");
        if (!privacyPolicy) {
            showPrivacyPolicy(context, listener);
        }
        return privacyPolicy;
    }

    private void showPrivacyPolicy(Context context) {
        showPrivacyPolicy(context, null);
    }

    /**
     * 显示隐私协议窗口
     */
    private void showPrivacyPolicy(final Context context, final AgreePrivacyPolicyListener listener) {
        // These options give the dialog two buttons, with the agree text on the confirm button.
        // canCancelOutSide is false, and the builder passes that to setCancelable, so Back cannot
        // dismiss the dialog.
        NormalDialogOption mNormalDialogOption = new NormalDialogOption();
        mNormalDialogOption.affirmBtnText = "我同意";
        mNormalDialogOption.cancelBtnText = "暂不使用";
        mNormalDialogOption.justAffirmBtn = false;
        mNormalDialogOption.contentTextSize = 13.f;
        mNormalDialogOption.contentTextColor = Color.parseColor("#222222");
        mNormalDialogOption.titleTextSize = 20.f;
        mNormalDialogOption.titleTextColor = Color.parseColor("#222222");
        mNormalDialogOption.canCancelOutSide = false;

        // The tag "PrivacyPolicy" is passed back to the callback, which acts only when the tag
        // matches.
        showPrivacyPolicy(context, "PrivacyPolicy", "欢迎您使用房王加APP，请充分阅读并理解《房王加平台隐私权政策》：\n" +
                        "1 、在仅浏览时，为保障服务所需，我们会申请系统权限收集设备信息，日志信息，用于信息推送和 安全风控；\n" +
                        "2 、为了根据您的所在位置向您推荐附近项目、显示对应的弹窗广告、显示您的位置信息，我们可能会申请位置权限；\n" +
                        "3 、为了您能联系项目负责人及时了解项目的相关信息，我们可能会申请拨打电话/发送短信权限， 该权限不会收集隐私信息，且仅在您使用前述功能时使用；\n" +
                        "4 、为了更快速处理报备客户信息，向我们的项目负责人出示相应客户信息，我们可能会申请您的相 册权限；\n" +
                        "5 、为了您能快速报备客户，在推荐报备时，我们可能会向您申请获取通讯录权限，该权限不会收集 隐私信息，且仅在您使用前述功能时使用；\n" +
                        "6、 GPS 、摄像头、麦克风、相册等敏感权限均不会默认开启，只有经过明确授权才会为实现功能或 服务时使用，您均可以拒绝且不影响使用。",
                "用户隐私政策指引", mNormalDialogOption, DensityUtil.dip2px(200f), "《房王加平台隐私权政策》", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The link opens the URL in IP.serviceAgreement with an ACTION_VIEW
                        // intent; when that field is null or empty, a tap does nothing.
                        String serviceAgreement = IP.serviceAgreement;
                        if (serviceAgreement != null && !serviceAgreement.isEmpty()) {


                            Uri uri = Uri.parse(serviceAgreement);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            context.startActivity(intent);
                        }
                    }
                },
                new DialogUtils.NormalDialogCallBack() {
                    @Override
                    public void onResult(String showType, boolean isConfirm) {
                        // The builder reports its confirm button as isConfirm false and its cancel
                        // button as true, so false here means the user agreed. The flag is saved
                        // before the listener runs, so the listener already sees consent stored.
                        if (showType.equals("PrivacyPolicy")) {
                            if (!isConfirm) {
                                SharedPreferencesUtil.saveBoolean(context, "privacyPolicyKey", true);
                                if (listener != null) {
                                    listener.onAgreePrivacyPolicy();
                                }
                            } else {
                                // Declining saves nothing and opens the follow-up prompt, passing
                                // the listener on so that a later agreement still reaches it.
                                Dialog(context, listener);
                            }
                        }
                    }
                });
    }

    /**
     * Follow-up prompt shown after the policy is declined; Back and outside touches cannot dismiss
     * it, so only its two buttons close it. The window is sized and given its content after
     * show(), because AlertDialog builds its own content when first shown and would replace a view
     * set earlier.
     */
    public void Dialog(final Context context, final AgreePrivacyPolicyListener listener) {
        final AlertDialog dlg = new Builder(context).create();
        if (dlg != null) {
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
        }
        dlg.show();
        Window window = dlg.getWindow();
        window.setLayout(ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(50f), LinearLayout.LayoutParams.WRAP_CONTENT);
        View view = View.inflate(context, R.layout.dialog_normal, null);
        ((TextView) view.findViewById(R.id.dialog_title)).setText("您需要同意本隐私政策才能继续使用房王加");
        ((TextView) view.findViewById(R.id.dialog_content)).setText("若您不同意本隐私政策，很遗憾我们将无法为您提供服务。");
        window.setContentView(view);
        TextView ok_text = (TextView) window.findViewById(R.id.dialog_ok);
        ok_text.setText("查看协议");
        // Reopens the policy dialog with the same listener, then closes this prompt.
        ok_text.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                showPrivacyPolicy(context, listener);
                dlg.dismiss();
            }
        });
        TextView cancel_text = (TextView) window.findViewById(R.id.dialog_cancel);
        cancel_text.setText("仍不同意");
        // Goes on to the exit confirmation.
        cancel_text.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                DialogLogout(context, listener);
                dlg.dismiss();// 关闭该提示框
            }
        });
    }

    /**
     * 自定义的隐私政策对话框
     */
    private void showPrivacyPolicy(Context context, final String showType, String content, String title, NormalDialogOption normalDialogOptions, int minHeight, String linkText, OnClickListener linkClick, final DialogUtils.NormalDialogCallBack normalDialogCallBack) {
        // Builds the policy dialog with a minimum width of screen width minus 25dp on each side.
        // An option overrides the layout only when it is non-empty or non-zero, so a zero size or
        // colour keeps the layout's value, and null options keep every default.
        View view = View.inflate(context, R.layout.dialogutils_permission, null);
        int width = ScreenUtils.getScreenWidth(context) - (DensityUtil.dip2px(25f) * 2);
        view.setMinimumWidth(width);
        // Cancelability follows canCancelOutSide only when options are given; with null options
        // the Dialog keeps its default.
        final Dialog dlg = new Dialog(context, R.style.lode_dialog);
        if (normalDialogOptions != null) {
            dlg.setCancelable(normalDialogOptions.canCancelOutSide);
        }

        final BottomShadeView bottomShadeView = view.findViewById(R.id.bottomShadeView);
        View view_line = view.findViewById(R.id.view_line);
        TextView tv_msg = (TextView) view.findViewById(R.id.dialog_content);
        TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
        TextView dialog_ok = (TextView) view.findViewById(R.id.dialog_ok);
        TextView dialog_cancel = (TextView) view.findViewById(R.id.dialog_cancel);
        TextView tv_link = (TextView) view.findViewById(R.id.tv_link);
        // setFlags replaces all of the paint's flags with the underline flag, which is why
        // anti-aliasing is switched back on on the next line.
        tv_link.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_link.getPaint().setAntiAlias(true);
        // A null or empty linkText hides the link; a link given no click listener is still shown
        // but does nothing when tapped.
        if (linkText == null || linkText.isEmpty()) {
            tv_link.setVisibility(View.GONE);
        } else {
            tv_link.setVisibility(View.VISIBLE);
            tv_link.setText(linkText);
            if (linkClick != null) {
                tv_link.setOnClickListener(linkClick);
            }
        }
        RelativeLayout rel_sv_root = view.findViewById(R.id.rel_sv_root);
        BgScrollView bgScrollView = view.findViewById(R.id.sv_content);
        // The fade overlay stays visible at the top and in the middle of the scroll, and is hidden
        // only when the content reaches the bottom.
        bgScrollView.setScanScrollChangedListener(new BgScrollView.ISmartScrollChangedListener() {
            @Override
            public void onScrolledToTop() {
                bottomShadeView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onScrolledToOther() {
                bottomShadeView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onScrolledToBottom() {
                bottomShadeView.setVisibility(View.INVISIBLE);
            }
        });
        if (normalDialogOptions != null) {
            // When justAffirmBtn is set, both view_line and the cancel button are hidden.
            if (normalDialogOptions.justAffirmBtn) {
                view_line.setVisibility(View.GONE);
                dialog_cancel.setVisibility(View.GONE);
            } else {
                view_line.setVisibility(View.VISIBLE);
                dialog_cancel.setVisibility(View.VISIBLE);
            }
            if (!StringUtils.isEmpty(normalDialogOptions.cancelBtnText)) {
                dialog_cancel.setText(normalDialogOptions.cancelBtnText);
            }
            if (normalDialogOptions.cancelBtnSize != 0.0f) {
                dialog_cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, normalDialogOptions.cancelBtnSize);
            }
            if (normalDialogOptions.cancelBtnColor != 0) {
                dialog_cancel.setTextColor(normalDialogOptions.cancelBtnColor);
            }
            if (!StringUtils.isEmpty(normalDialogOptions.affirmBtnText)) {
                dialog_ok.setText(normalDialogOptions.affirmBtnText);
            }
            if (normalDialogOptions.affirmBtnSize != 0.0f) {
                dialog_ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, normalDialogOptions.affirmBtnSize);
            }
            if (normalDialogOptions.affirmBtnColor != 0) {
                dialog_ok.setTextColor(normalDialogOptions.affirmBtnColor);
            }
            if (normalDialogOptions.contentTextSize != 0.0f) {
                tv_msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, normalDialogOptions.contentTextSize);
            }
            if (normalDialogOptions.contentTextColor != 0) {
                tv_msg.setTextColor(normalDialogOptions.contentTextColor);
            }
            if (normalDialogOptions.titleTextSize != 0.0f) {
                dialog_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, normalDialogOptions.titleTextSize);
            }
            if (normalDialogOptions.titleTextColor != 0) {
                dialog_title.setTextColor(normalDialogOptions.titleTextColor);
            }
        }
        if (StringUtils.isEmpty(title)) {
            dialog_title.setVisibility(View.GONE);
        } else {
            dialog_title.setVisibility(View.VISIBLE);
            dialog_title.setText(title);
        }

        tv_msg.setText(content);

        // 将布局设置给Dialog
        dlg.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, // 宽度
                LinearLayout.LayoutParams.MATCH_PARENT)); // 高度
        // Each button reports to the callback with the caller's showType before dismissing this
        // dialog, so any dialog the callback opens is created first.
        dialog_ok.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (normalDialogCallBack != null) {
                    normalDialogCallBack.onResult(showType, false);
                }
                dlg.dismiss();
            }
        });
        dialog_cancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (normalDialogCallBack != null) {
                    normalDialogCallBack.onResult(showType, true);
                }
                dlg.dismiss();
            }
        });
        // 显示Dialog
        dlg.show();
    }

    /**
     * Exit confirmation, built like the follow-up prompt but sized to screen width minus 100dp.
     * Confirming brings the home screen to the front and ends the process; cancelling returns to
     * the policy dialog.
     */
    public void DialogLogout(final Context context, final AgreePrivacyPolicyListener listener) {
        final AlertDialog dlg = new Builder(context).create();
        if (dlg != null) {
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
        }
        dlg.show();
        Window window = dlg.getWindow();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        window.setLayout(width - DensityUtil.dip2px(100f), LinearLayout.LayoutParams.WRAP_CONTENT);
        View view = View.inflate(context, R.layout.dialog_truefalse, null);
        ((TextView) view.findViewById(R.id.textview_msg)).setText("你确定要退出吗？");
        window.setContentView(view);
        TextView ok_text = (TextView) window.findViewById(R.id.textview_confirm);
        ok_text.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                // FLAG_ACTIVITY_NEW_TASK is needed because the context passed in may not be an
                // Activity.
                home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(home);
                // The process is killed directly, so nothing is saved on this path and the next
                // launch asks for consent again.
                Process.killProcess(Process.myPid());
            }
        });
        TextView cancel_text = (TextView) window.findViewById(R.id.textview_cancel);
        cancel_text.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // 返回程序中的原始选择框
                showPrivacyPolicy(context, listener);
                dlg.dismiss();// 关闭该提示框
            }
        });
    }

    /**
     * Invoked once the user agrees, after the consent flag has been saved.
     */
    public interface AgreePrivacyPolicyListener {
        void onAgreePrivacyPolicy();
    }

}
