/*
 * Static app helpers that share one application Context stored by init, which also hands that
 * application to the toast, density and screen helpers. getVersionCode and showKeyBord read the
 * stored Context, so init must run first, while getVersionName takes its Context as a parameter.
 * replaceParams sets a query parameter in a URL string, adding it when absent and rewriting its
 * value when present.
 */
package cn.velmerio.publictools;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Describe:App相关工具类
 */
public class AppTools {

    private static Context context;

    public static void init(Application application, Handler handler) {
        context = application;
        ToastTools.getInstance().init(application,handler);
        DensityTools.getInstance().init(application);
        ScreenTools.getInstance().init(application);
    }

    /**
     * 是否在主线程
     */
    public static boolean isMainThread() {
        // Compares the id of the main looper's thread with the id of the calling thread.
        return Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Describe:获取版本名称
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Describe:获取版本code
     */
    public static int getVersionCode() {
        // Before init there is no Context, so 0 is returned instead of a code.
        if(context == null){
            return 0;
        }
        PackageManager packageManager = context.getPackageManager();
        int versionCode;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            return versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 弹出软键盘
     *
     * @param editText 输入框
     */
    public static void showKeyBord(EditText editText) {
        // The stored Context is used without a null check, so this needs init to have run.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && editText != null) {
            editText.requestFocus();
            imm.showSoftInput(editText, 0);
        }
    }


    /**
     * @param url 输入参数
     * 用新参数替换url的旧参数
     * @param key 替换的参数key
     * @param value 替换的参数value
     * @return 返回已经替换过的url
     */
    public static String replaceParams(String url, String key, String value) {

        if (StringTools.isTrimEmpty(url)) {
            return url;
        }
        try {
            if (Uri.parse(url).getQueryParameter(key) == null) {
                Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
                uriBuilder.appendQueryParameter(key, value);
                url = uriBuilder.build().toString();
            }
            return replace(url, key, value);
        } catch (Exception e) {
            return url;
        }
    }
    private static String replace(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return url;
        }
        // The lookbehind only matches the key right after ? or &, so "ax=1" is left alone for key
        // "x"; Pattern.quote and quoteReplacement keep regex characters in the key and $ or
        // backslash in the value literal, and [^&]* stops at the next parameter.
        return url.replaceAll("(?<=[?&])(" + Pattern.quote(key) + "=[^&]*)", Matcher.quoteReplacement(key + "=" + value));
    }
}
