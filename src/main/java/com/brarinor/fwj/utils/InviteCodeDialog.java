package com.brarinor.fwj.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.RestResult;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

/**
 * 邀请码弹框: 没有所属公司的经纪人输入公司邀请码加入公司
 * 输入满8位时查询并显示邀请码对应的公司; 确定后把邀请码提交到个人资料接口, 成功后刷新本地登录信息
 */
public class InviteCodeDialog {

    private static final int CODE_LENGTH = 8;

    private final Context context;
    private AlertDialog dialog;
    private EditText et_invite_code;
    private TextView tv_invite_company;
    private TextView tv_invite_error;

    public InviteCodeDialog(Context context) {
        this.context = context;
    }

    public interface OnCodeClickListener {
        /** 加入成功, rr 为刷新后的登录信息 */
        void confirmListener(RestResult rr);

        /** 关闭(稍后再说) */
        void conClockListener();
    }

    public AlertDialog getInviteCodeDialog(boolean cancelable, final OnCodeClickListener onCodeClickListener) {
        if (dialog == null) {//防重复
            dialog = new AlertDialog.Builder(context).setCancelable(cancelable).create();
        }
        dialog.show();
        dialog.setContentView(R.layout.dialog_invite_code);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);//允许弹出软键盘
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
        attr.width = (int) (ScreenUtils.getScreenWidth(context) * 0.8);
        dialog.getWindow().setAttributes(attr);

        et_invite_code = dialog.findViewById(R.id.et_invite_code);
        tv_invite_company = dialog.findViewById(R.id.tv_invite_company);
        tv_invite_error = dialog.findViewById(R.id.tv_invite_error);
        et_invite_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showError(null);
                String code = s.toString().trim();
                if (code.length() == CODE_LENGTH) {
                    queryCompany(code);
                } else {
                    tv_invite_company.setVisibility(View.GONE);
                }
            }
        });
        dialog.findViewById(R.id.tv_invite_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtils.closeKeybord(et_invite_code, context);
                dialog.dismiss();
                if (onCodeClickListener != null) {
                    onCodeClickListener.conClockListener();
                }
            }
        });
        dialog.findViewById(R.id.tv_invite_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = et_invite_code.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showError(StringResourceUtils.getString(R.string.YaoQingMaBuNengWeiKong));
                } else if (code.length() != CODE_LENGTH) {
                    showError(StringResourceUtils.getString(R.string.QingShuRu8WeiShuDeYaoQingMa));
                } else {
                    submit(code, onCodeClickListener);
                }
            }
        });
        return dialog;
    }

    private void showError(String msg) {
        if (tv_invite_error == null) {
            return;
        }
        tv_invite_error.setText(TextUtils.isEmpty(msg) ? "" : msg);
        tv_invite_error.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
    }

    /**
     * 查询邀请码对应的公司
     */
    private void queryCompany(final String code) {
        if (!InternetUtils.getInstance().getNetConnect()) {
            return;
        }
        String url = IP.GETCOMPANYBYINVITENO + MD5Utils.md5("ihkome") + "&inviteNo=" + code;
        new HttpUtils(10000).send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (et_invite_code == null || !code.equals(et_invite_code.getText().toString().trim())) {
                    return;//输入已变化
                }
                String companyName = "";
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    if ("10000".equals(obj.optString("result"))) {
                        JSONObject data = obj.optJSONObject("data");
                        companyName = data == null ? "" : data.optString("companyName");
                    }
                } catch (Exception e) {
                    LogUtils.e("InviteCodeDialog", "parse company failed: " + e.getMessage());
                }
                if (TextUtils.isEmpty(companyName)) {
                    tv_invite_company.setVisibility(View.GONE);
                    showError(StringResourceUtils.getString(R.string.h_invite_code_not_found));
                } else {
                    tv_invite_company.setText(StringResourceUtils.getString(R.string.h_invite_code_company) + companyName);
                    tv_invite_company.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.e("InviteCodeDialog", "query company failed: " + msg);
            }
        });
    }

    /**
     * 提交邀请码(个人资料接口, 头像与姓名不变), 成功后刷新本地登录信息
     */
    private void submit(String code, final OnCodeClickListener onCodeClickListener) {
        if (!InternetUtils.getInstance().getNetConnect()) {
            ToastUtils.showNetworkError();
            return;
        }
        String url = IP.SELECT_UPDATEUSERINFO + MD5Utils.md5("ihkome");
        RequestParams params = new RequestParams();
        params.addBodyParameter("isfile", "F");
        params.addBodyParameter("loginName", SharedPreferencesUtil.getString(context, "loginName"));
        params.addBodyParameter("userPushToken", SharedPreferencesUtil.getString(context, "pushToken"));
        params.addBodyParameter("userEncrypt", SharedPreferencesUtil.getString(context, "encrypt"));
        params.addBodyParameter("realName", SharedPreferencesUtil.getString(context, "realName"));
        params.addBodyParameter("inviteNo", code);
        AppUtils.loadingDialog_shows(context, StringResourceUtils.getString(R.string.TiJiaoZhong));
        new HttpUtils(10000).send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                AppUtils.close_dialog(context);
                RestResult rr;
                try {
                    rr = JsonUtils.getKickedJSON(context, new RestResult(), responseInfo.result, "InviteCodeDialog");
                } catch (Exception e) {
                    LogUtils.e("InviteCodeDialog", "parse result failed: " + e.getMessage());
                    rr = null;
                }
                if (rr != null && rr.getResult() == 10000) {
                    KeyBoardUtils.closeKeybord(et_invite_code, context);
                    dialog.dismiss();
                    ToastUtils.showToastShort(StringResourceUtils.getString(R.string.h_invite_code_success));
                    if (onCodeClickListener != null) {
                        onCodeClickListener.confirmListener(rr);
                    }
                } else if (rr != null && rr.getResult() == 10020) {
                    dialog.dismiss();//账号已在别处登录, 已转去重新登录
                } else {
                    showError(rr == null || TextUtils.isEmpty(rr.getMsg())
                            ? StringResourceUtils.getString(R.string.ShuJuJieXiShiBai) : rr.getMsg());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                AppUtils.close_dialog(context);
                ToastUtils.showNetworkError();
            }
        });
    }
}
