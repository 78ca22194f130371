/*
 * Implements the request interface on top of the shared XUtils client and adapts its callbacks to
 * ICallBack: the response body string goes to onSuccess and the exception text goes to onFailed.
 * When loading is requested, a progress dialog is shown on the current activity before sending and
 * dismissed after the callback has run. get and post differ only in which XUtils method sends the
 * request.
 */
package com.brarinor.fwj.utils.http.processor;

import android.app.Dialog;

import com.brarinor.fwj.manager.ActivityStackManager;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.http.XUtils;
import com.brarinor.fwj.utils.http.interfaces.ICallBack;
import com.brarinor.fwj.utils.http.interfaces.IhttpProcessor;
import com.brarinor.fwj.view.ProgressDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Map;

/**
 * XUtils请求器(实现IhttpProcessor接口)
 */

public class XUtilsProcessor implements IhttpProcessor {

    /**
     * The XUtils singleton, so cancelRequest on it affects whichever request any processor sent
     * last.
     */
    private XUtils xUtils;

    public XUtilsProcessor(){
        this.xUtils = XUtils.newInstance();
    }

    @Override
    public void get(String url, Map<String, String> params, final ICallBack callback, boolean showLoading) {
        // Declared final so both anonymous callbacks can read it; it is null when no dialog is
        // shown.
        final Dialog finalLoadingDialog ;
        if(showLoading){
            // If loading is requested but there is no current activity, the method returns without
            // sending anything and without calling either callback.
            if (ActivityStackManager.getInstance().getCurrentActivity() == null)
                return;
            finalLoadingDialog = new ProgressDialog().reateLoadingDialog(ActivityStackManager.getInstance().getCurrentActivity());
            finalLoadingDialog.show();
        }else {
            finalLoadingDialog=null;
        }
        xUtils.get(url,params,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.i(responseInfo.result);
                // The caller's handler runs before the dialog is dismissed.
                callback.onSuccess(responseInfo.result);
                if (finalLoadingDialog != null && finalLoadingDialog.isShowing()) {
                    finalLoadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Only the exception text is passed on; the second message argument from xUtils is
                // not used.
                callback.onFailed(e.toString());
                if (finalLoadingDialog != null && finalLoadingDialog.isShowing()) {
                    finalLoadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void post(String url, Map<String, String> params, final ICallBack callback,boolean showLoading) {
        final Dialog finalLoadingDialog ;
        if(showLoading){
            // Same rule as in get: with no current activity there is no request and no callback.
            if (ActivityStackManager.getInstance().getCurrentActivity() == null)
                return;
            if (ActivityStackManager.getInstance().getCurrentActivity() == null)
                return;
            finalLoadingDialog = new ProgressDialog().reateLoadingDialog(ActivityStackManager.getInstance().getCurrentActivity());
            finalLoadingDialog.show();
        }else {
            finalLoadingDialog=null;
        }
        xUtils.post(url,params,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.i(responseInfo.result);
                // Passes the raw body string; an HttpCallback subclass parses it further.
                callback.onSuccess(responseInfo.result);
                if (finalLoadingDialog != null && finalLoadingDialog.isShowing()) {
                    finalLoadingDialog.dismiss();
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                callback.onFailed(e.toString());
                if (finalLoadingDialog != null && finalLoadingDialog.isShowing()) {
                    finalLoadingDialog.dismiss();
                }
            }
        });
    }
}
