package com.brarinor.fwj.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.brarinor.fwj.R;

/**
 * Toast 工具: 任意线程可调用, 新提示替换旧提示
 */
public class ToastUtils {

    private static Toast sToast;

    public static void showToastShort(String msg) {
        show(UIUtils.getContext(), msg, Toast.LENGTH_SHORT);
    }

    public static void showToastLong(String msg) {
        show(UIUtils.getContext(), msg, Toast.LENGTH_LONG);
    }

    public static void showToast(Context context, String msg) {
        show(context != null ? context : UIUtils.getContext(), msg, Toast.LENGTH_SHORT);
    }

    /** 网络异常 */
    public static void showNetworkError() {
        showToastShort(StringResourceUtils.getString(R.string.WangLuoYiChang));
    }

    /** 请求数据失败 */
    public static void showLoadDataFail() {
        showToastShort(StringResourceUtils.getString(R.string.QingQiuShuJuShiBai));
    }

    /** 数据异常 */
    public static void showDataError() {
        showToastShort(StringResourceUtils.getString(R.string.ShuJuYiChang));
    }

    /** 数据解析失败 */
    public static void showDataParseError() {
        showToastShort(StringResourceUtils.getString(R.string.ShuJuJieXiShiBai));
    }

    /** 加载失败 */
    public static void showLoadError() {
        showToastShort(StringResourceUtils.getString(R.string.JiaZaiShiBai));
    }

    private static void show(final Context context, final String msg, final int duration) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                if (sToast != null) {
                    sToast.cancel();
                }
                sToast = Toast.makeText(context.getApplicationContext(), msg, duration);
                sToast.show();
            }
        });
    }
}
