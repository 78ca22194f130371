/*
 * Merges caller parameters with a set of global parameters read from application state. They go
 * either into a query string appended to a GET URL or into body parameters for an XUtils POST.
 * Values are URL-encoded as UTF-8, then ':', '/' and '?' are turned back into literal characters.
 * The two paths give opposite precedence: in the URL a caller parameter wins over a global one of
 * the same name, while in the body the global one wins.
 */
package com.brarinor.fwj.utils.http;

import android.content.pm.PackageManager;

import com.brarinor.fwj.MyApplication;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.lidroid.xutils.http.RequestParams;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ParamsUtils {
    /**
     * URL加入参数（url原参数，自定义参数）
     */
    public static String appendUrlParams(String url, Map<String, String> params) {
        if (url == null) {
            return null;
        }
        //加入?号
        if (url.indexOf("?") < 0) {
            url = url + "?";
        }
        String key_temp = "";
        // Key lookups ignore case and only match whole names after '?' or '&'. This lowercase copy
        // is taken before caller parameters are added, so it reflects only what the original URL
        // already carried.
        String key_temp_url = url.toLowerCase();

        //自定义参数
        if (params != null) {
            for (Map.Entry<String, String> entrys : params.entrySet()) {
                key_temp = "?" + entrys.getKey().toLowerCase() + "=";
                String key_temp2 = "&" + entrys.getKey().toLowerCase() + "=";
                if (key_temp_url.indexOf(key_temp) < 0 && key_temp_url.indexOf(key_temp2) < 0) {
                    // Right after the '?' no separator is needed; otherwise '&' joins the pair.
                    if (url.lastIndexOf("?") == url.length() - 1) {
                        //问号已经在结尾
                        url += entrys.getKey() + "=" + getEncoderStr(entrys.getValue());
                    } else {
                        url += "&" + entrys.getKey() + "=" + getEncoderStr(entrys.getValue());
                    }
                }
            }
        }

        //全局参数
        Map<String, String> baseParams = getBaseParams();
        // Refreshed after the caller parameters were appended, so a global key the caller already
        // supplied, such as cityId, is not added a second time.
        key_temp_url = url.toLowerCase();
        if (baseParams != null) {
            for (Map.Entry<String, String> entrys : baseParams.entrySet()) {
                key_temp = "?" + entrys.getKey().toLowerCase() + "=";
                String key_temp2 = "&" + entrys.getKey().toLowerCase() + "=";
                if (key_temp_url.indexOf(key_temp) < 0 && key_temp_url.indexOf(key_temp2) < 0) {
                    if (url.lastIndexOf("?") == url.length() - 1) {
                        //问号已经在结尾
                        url += entrys.getKey() + "=" + getEncoderStr(entrys.getValue());
                    } else {
                        url += "&" + entrys.getKey() + "=" + getEncoderStr(entrys.getValue());
                    }
                }
            }
        }
        return replaceSpecialStr(url);
    }

    /**
     * A null value is returned as is, and string concatenation then writes it as the text null. An
     * encoding failure returns the raw value. URLEncoder also turns spaces into '+'.
     */
    private static String getEncoderStr(String value) {
        try {
            if (value != null) {
                value = URLEncoder.encode(value, "utf-8");
            }
        } catch (Exception e) {
            return value;
        }
        return value;
    }

    private static String replaceSpecialStr(String url) {
        if (url != null) {
            // Applied to the whole URL, so encoded colons, slashes and question marks inside
            // values come back as literal characters, e.g. "a/b" encoded to "a%2Fb" becomes "a/b"
            // again.
            url = url.replace("%3A", ":");
            url = url.replace("%2F", "/");
            url = url.replace("%3F", "?");
            LogUtils.i(url);
        }
        return url;
    }

    //全局基本参数
    private static Map<String, String> getBaseParams() {
        // Built fresh on every call, so the current city, coordinates and stored strings are read
        // at request time.
        Map<String, String> baseParam = new HashMap<String, String>();
        baseParam.put("appType", "ANDROID");
        baseParam.put("cityId", MyApplication.CurrentCityId + "");
        baseParam.put("userEncrypt", SharedPreferencesUtil.getString("encrypt"));
        baseParam.put("userPushToken", AppUtils.getJpushID(MyApplication.getContext()));
        baseParam.put("usersLng", MyApplication.CurrentLng + "");
        baseParam.put("usersLat", MyApplication.CurrentLat + "");
        baseParam.put("ukey", MD5Utils.justMd5("UKEY_SEED_PLACEHOLDER"));
        baseParam.put("cityName", SharedPreferencesUtil.getString("city"));

        //版本
        String versionName = "";
        try {
            versionName = MyApplication.getContext().getPackageManager().
                    getPackageInfo(MyApplication.getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Stays empty when the package lookup fails.
        baseParam.put("appVersion", versionName);

        return baseParam;
    }

    /**
     * 将参数Map转成XUntils中的RequestParams
     */
    public static RequestParams appendUrlParams(Map<String, String> params) {
        RequestParams requestParams = new RequestParams();

        Map<String, String> baseParams = getBaseParams();

        //全局参数
        if (baseParams != null) {
            for (Map.Entry<String, String> entrys : baseParams.entrySet()) {
                requestParams.addBodyParameter(entrys.getKey(), replaceSpecialStr(getEncoderStr(entrys.getValue())));
            }
        }

        //自定义参数
        if (params != null) {
            for (Map.Entry<String, String> entrys : params.entrySet()) {
                // Compares keys against the global map with exact case; a caller key equal to a
                // global key is dropped, so the global value is sent.
                if (baseParams == null || !baseParams.containsKey(entrys.getKey())) {
                    requestParams.addBodyParameter(entrys.getKey(), replaceSpecialStr(getEncoderStr(entrys.getValue())));
                }
            }
        }
        return requestParams;
    }
}
