/*
 * Sends a GET request carrying a company id, a join status and a remark, shows a shared loading
 * dialog while the request runs, and reports the outcome with a toast. The static fetchAsyn goes
 * through a lazily built singleton, whose constructor creates the shared HttpUtils client. It then
 * hands off to _fetchAsyn, which builds the URL and sends it. The loading dialog lives in a static
 * field shared by showDialog, closeDialog and isShowing.
 */
package com.brarinor.fwj.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;

import com.brarinor.fwj.activity.WebViewActivity;
import com.brarinor.fwj.manager.ActivityStackManager;
import com.brarinor.fwj.view.ProgressDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchUtils {
    private static FetchUtils mInstance;
    private static HttpUtils httpUtils;
    private static Dialog loadingDialog;


    private FetchUtils() {
        httpUtils = new HttpUtils();
    }

    /**
     * Double-checked locking builds the instance once. Its constructor is also what assigns the
     * static httpUtils, so sending depends on this having run.
     */
    private static FetchUtils getInstance() {
        if (mInstance == null) {
            synchronized (FetchUtils.class) {
                if (mInstance == null) {
                    mInstance = new FetchUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * 提交加入公司的审核结果
     */
    public static void fetchAsyn(String companyId, String joinCompanyStatus, String remark , OnCallBack onCallBack) {
        FetchUtils.getInstance()._fetchAsyn(companyId, joinCompanyStatus,remark,onCallBack);
    }

    private void _fetchAsyn(String companyId, String joinCompanyStatus,String remark ,  OnCallBack onCallBack) {
        showDialog();
        // The base address gets the MD5 of a fixed string and then goes through
        // WebViewActivity.urlparam. The remaining parameters are joined with '&', so they follow
        // whatever query urlparam produced.
        String url = IP.joinCompanyAudit + MD5Utils.md5("ihkome");
        url = WebViewActivity.urlparam(url);
        // Only remark passes through Uri.encode; status and id are inserted exactly as given.
        url = url + "&joinCompanyStatus=" + joinCompanyStatus + "&id=" + companyId+ "&remark=" + Uri.encode(remark);
        LogUtils.i(url);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                LogUtils.i(json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int result = jsonObject.optInt("result");
                    String msg = jsonObject.optString("msg");
                    // Only a result of 10000 fires the callback and shows the fixed success toast.
                    // Any other value, including 0 from optInt when the field is absent, shows the
                    // server's msg instead.
                    if (result == 10000) {
                        if (onCallBack != null) {
                            onCallBack.callBack();
                        }
                    }
                    ToastUtils.showToastLong(result == 10000 ? "操作成功" : msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs even if parsing threw, because the JSONException is caught above.
                closeDialog();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.i(msg);
                closeDialog();
            }
        });
    }

    public interface OnCallBack {
        void callBack();
    }


    public static void showDialog() {
        if (loadingDialog == null) {
            // With no current activity, nothing is created and no indicator appears, but the
            // request still goes out.
            if (ActivityStackManager.getInstance().getCurrentActivity() == null) {
                return;
            }
            loadingDialog = (new ProgressDialog())
                    .reateLoadingDialogs(ActivityStackManager.getInstance().getCurrentActivity(),
                            "loading…");
        }
        // The dialog is shown only when its unwrapped base context is an activity that is neither
        // finishing nor destroyed.
        Context context = loadingDialog.getContext();
        Context baseContext = ((ContextWrapper) context).getBaseContext();
        if (baseContext instanceof Activity) {
            Activity activity = (Activity) baseContext;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                loadingDialog.show();
            }
        }
    }

    public static void closeDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                Context baseContext = ((ContextWrapper) loadingDialog.getContext()).getBaseContext();
                if (baseContext instanceof Activity) {
                    Activity activity = (Activity) baseContext;
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        loadingDialog.dismiss();
                    }
                } else {//loadingDialog的基础context不是Activity
                    loadingDialog.dismiss();
                }
            }
            // The reference is cleared even when dismissal was skipped, so the next showDialog
            // builds a fresh dialog on whichever activity is current then.
            loadingDialog = null;
        }
    }

    /**
     * 判断Loading加载弹窗是否处于显示状态
     */
    public boolean isShowing() {
        // This instance method reads the shared static dialog, so it reflects the last dialog
        // created by showDialog.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return true;
        } else {
            return false;
        }
    }


}
