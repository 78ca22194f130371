/*
 * Shows a picture-captcha dialog and, once the typed code is confirmed, posts it to request an SMS
 * code. getAuthCodeDialog must run first: it builds the dialog, binds the view fields the other
 * view methods use, and calls getCodePic. getCodePic stamps a millisecond timestamp, signs it and
 * loads the captcha image. The confirm button then sends that same sign and timestamp with the
 * typed code and the caller's parameters. Result 10000 closes the dialog and calls the listener,
 * 1051 closes it and offers account activation, and any other result shows the server message and
 * clears the input.
 */
package com.brarinor.fwj.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.google.gson.Gson;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.ActivateActivity;
import com.brarinor.fwj.activity.WebViewActivity;
import com.brarinor.fwj.bean.RestResult;
import com.brarinor.fwj.calendar.StringUtil;
import com.brarinor.fwj.view.dialog.DialogViewHolder;
import com.brarinor.fwj.view.dialog.XXDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Set;

public class AuthCodeDialog {
    private Context context;
    private AlertDialog dialog;
    /**
     * These view fields stay null until getAuthCodeDialog binds them, and the view helpers use
     * them without null checks.
     */
    EditText edittext_code;
    private ImageView iv_code_pic;
    private TextView tv_code_error;
    TextView tv_next;

    public AuthCodeDialog(Context context) {
        this.context = context;
    }

    /**
     * Millisecond timestamp string from the latest getCodePic, reused as the timeStamp body
     * parameter on confirm so it matches the image request.
     */
    String ntime;
    /**
     * Prefix of the string whose hash becomes nSign.
     */
    private static final String key = "YOUR_SIGN_KEY";
    /**
     * MD5 of key + push ID + ntime, set through setSign and sent with both the image URL and the
     * confirm request.
     */
    String nSign;

    /**
     * Always clears the typed code; a null or empty message also hides the error text, any other
     * message is shown.
     */
    public void isShowCodeError(String str) {
        setPhoneCode("");
        tv_code_error.setText(!TextUtils.isEmpty(str) ? str : "");
        tv_code_error.setVisibility(!TextUtils.isEmpty(str) ? View.VISIBLE : View.GONE);
    }

    public void setPhoneCode(String str) {
        edittext_code.setText(str);
    }

    public String getPhoneCode() {
        return edittext_code.getText().toString().trim();
    }

    /**
     * Nulling dialog makes the next getAuthCodeDialog build a new one; dialog must be non-null
     * when this is called.
     */
    public void closeDialog() {
        dialog.cancel();
        dialog = null;
    }


    public String getTimeStamp() {
        return ntime;
    }

    public void setTimeStamp(String str) {
        this.ntime = str;
    }

    public String getSign() {
        return nSign;
    }

    /**
     * Stores the hash of str, not str itself.
     */
    public void setSign(String str) {
        this.nSign = MD5Utils.md5_sign(str);
    }

    public void getCodePic() {
        // Each refresh replaces both timestamp and sign, so the confirm request carries those of
        // the image most recently requested.
        setTimeStamp(System.currentTimeMillis() + "");
        setSign(key + AppUtils.getJpushID(context) + ntime);
        String imagUrl = IP.getSmsCaptcha + MD5Utils.md5("ihkapp_web") + "&userPushToken=" + AppUtils.getJpushID(context) + "&sign=" + nSign + "&timeStamp=" + ntime;
        // If urlparam returns an empty string no image is requested and the view keeps what it
        // showed.
        String url = WebViewActivity.urlparam(context, imagUrl);
        if (!TextUtils.isEmpty(url))
            Glide.with(context).load(url)
                    .placeholder(R.drawable.code_icon_error)
                    .error(R.drawable.code_icon_error)
                    .into(new ImageViewTarget<GlideDrawable>(iv_code_pic) {
                        // tv_next doubles as the refresh control, so on failure its label becomes
                        // a prompt to reload.
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            tv_next.setText("加载失败请刷新");
                        }

                        @Override
                        protected void setResource(GlideDrawable resource) {
                        }

                        // On success the label returns to the "can't read it, try another" prompt.
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            super.onResourceReady(resource, glideAnimation);
                            tv_next.setText("看不清楚？换一个");
                        }
                    });
    }

    /**
     * Called only for result 10000, with the parsed RestResult, after the dialog has been closed.
     */
    public interface OnCodeClickListener {
        public void confirmListener(RestResult result);
    }

    public AlertDialog getAuthCodeDialog(boolean cancelable, final HashMap<String, String> hashMap, final OnCodeClickListener onCodeClickListener) {
        if (dialog == null) {//防重复
            dialog = new AlertDialog.Builder(context).setCancelable(cancelable).create();
        }
        // show() precedes setContentView so the custom layout replaces the content the AlertDialog
        // sets up when first shown, and the findViewById calls below can find its views.
        dialog.show();
        dialog.setContentView(R.layout.layout_dialog_auth_code);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);//允许弹出软键盘
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
        // 80% of the screen width, truncated to int: a 1080 px screen gives 864 px.
        attr.width = (int) (ScreenUtils.getScreenWidth(context) * 0.8);
        dialog.getWindow().setAttributes(attr);
        edittext_code = dialog.findViewById(R.id.edittext_code);
        iv_code_pic = dialog.findViewById(R.id.iv_code_pic);
        ImageView iv_close = dialog.findViewById(R.id.iv_close);
        tv_next = dialog.findViewById(R.id.tv_next);
        tv_code_error = dialog.findViewById(R.id.tv_code_error);
        // Each view is null-checked, so a layout without it simply lacks that action.
        if (null != tv_next) {
            tv_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getCodePic();
                }
            });
        }
        if (null != iv_close) {
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancels without nulling dialog, so a later getAuthCodeDialog reuses the same
                    // instance.
                    dialog.cancel();
                }
            });
        }
        final TextView btn_confirm = dialog.findViewById(R.id.btn_confirm);
        if (btn_confirm != null) {
            btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Input is trimmed, so whitespace-only input counts as empty and no request is
                    // sent.
                    if (TextUtils.isEmpty(getPhoneCode())) {
                        isShowCodeError(context.getResources().getString(R.string.pic_code_not_empty));
                        return;
                    }
                    RequestNetwork(context, hashMap, onCodeClickListener);
                }
            });
        }

        TextView btn_cancel = dialog.findViewById(R.id.btn_cancel);
        if (btn_cancel != null) {
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
        }
        // Loads the first image, which also sets the ntime and nSign the confirm request needs.
        getCodePic();
        return dialog;
    }

    private void RequestNetwork(final Context context, HashMap<String, String> hashMap, final OnCodeClickListener onCodeClickListener) {
        // When offline only a toast is shown and the dialog stays open.
        if (InternetUtils.getInstance().getNetConnect()) {
            String imagUrl = IP.sendSmsCodePic + MD5Utils.md5("ihkome");
            String url = WebViewActivity.urlparam(context, imagUrl);
            LogUtils.i("url" + url);
            AppUtils.loadingDialog_shows(context, StringResourceUtils.getString(R.string.ZhengZaiFaSongZhong));
            // Client built with a 10000 ms timeout.
            HttpUtils httpUtils = new HttpUtils(10000);
            RequestParams params = new RequestParams();
            // sign and timeStamp come from the last getCodePic, tying the typed code to the image
            // shown.
            params.addBodyParameter("sign", getSign());
            params.addBodyParameter("timeStamp", getTimeStamp());
            params.addBodyParameter("code", getPhoneCode());
            String phone = "";
            // Each caller entry becomes a trimmed body parameter, so values must be non-null; the
            // "mobile" value is kept for the activation dialog.
            if (hashMap != null && !hashMap.isEmpty()) {
                Set<String> keys = hashMap.keySet();
                for (String key : keys) {
                    params.addBodyParameter(key, hashMap.get(key).toString().trim());
                    if (key.equals("mobile")) {
                        phone = hashMap.get(key).toString().trim();
                    }
                }
            }
            LogUtils.i("url:::" + url);
            LogUtils.i("urlparams:::" + new Gson().toJson(params));
            // Effectively final copy so the anonymous callback can read it.
            final String finalPhone = phone;
            httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String msg) {
                    // Transport failure: a toast is shown and the loading dialog closed, while the
                    // captcha dialog stays open.
                    ToastUtils.showToast(context, StringResourceUtils.getString(R.string.DuanXinFaSongShiBai));
                    AppUtils.close_dialog(context);
                }

                @Override
                public void onSuccess(ResponseInfo<String> msgdata) {
                    String msg = msgdata.result;
                    LogUtils.i("图形验证码的结果集：" + msg);
                    // The loading dialog is closed before the response is examined.
                    AppUtils.close_dialog(context);
                    RestResult<Void> verification = new RestResult<>();
                    verification = JsonUtils.getMsgJSON(context, verification, msg);
                    // 10000 is success: the dialog is closed before the listener runs.
                    if (verification.getResult() == 10000) {
                        closeDialog();
                        AppUtils.showShortToast(StringResourceUtils.getString(R.string.YanZhengMaFaSongChengGong));
                        if (onCodeClickListener != null) {
                            onCodeClickListener.confirmListener(verification);
                        }
                    } else if (verification.getResult() == 1051) {//注册过，去激活页面
                        closeDialog();
                        ActivateDialog(finalPhone);
                    } else {
                        // Any other code shows the server message and clears the input, keeping
                        // the same image and sign.
                        isShowCodeError(verification.getMsg());
                    }
                }
            });
        } else {
            ToastUtils.showNetworkError();
        }
    }


    /**
     * context must be an Activity because of the casts. Activating opens ActivateActivity with the
     * phone (empty if null or empty) and finishes the current activity, and an exception there
     * only shows a toast; cancel just dismisses.
     */
    public void ActivateDialog(final String phone) {
        XXDialog xxDialog = new com.brarinor.fwj.view.dialog.XXDialog((Activity) context, R.layout.dialog_activate) {
            @Override
            public void convert(DialogViewHolder holder) {
                holder.setOnClick(R.id.tv_activate, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        try {
                            ((Activity) context).startActivity(new Intent(context, ActivateActivity.class)
                                    .putExtra("phone", StringUtil.isNullOrEmpty(phone) ? "" : phone));
                            ((Activity) context).finish();
                        } catch (Exception e) {
                            ToastUtils.showToastShort("账号激活失败");
                            e.printStackTrace();
                        }
                    }
                });
                holder.setOnClick(R.id.tv_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        };
        xxDialog.showDialog();
    }

}
