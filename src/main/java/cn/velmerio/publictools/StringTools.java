/*
 * String helpers that treat null, blank and the text "undefined" as empty, wrap a substring in an
 * HTML font tag to color it, and set a query parameter in a URL the same way as
 * AppTools.replaceParams.
 */
package cn.velmerio.publictools;

import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Describe:字符串相关工具类
 */
public class StringTools {

    public static boolean isEmpty(String str) {
        return (str == null || str.isEmpty());
    }

    public static boolean isTrimEmpty(String str) {
        // The literal "undefined" counts as empty just like null, "" or whitespace only.
        if (str != null && str.equals("undefined")) {
            str = "";
        }
        return (str == null || str.trim().isEmpty());
    }

    public static boolean isNotTrimEmpty(String str) {
        return !isTrimEmpty(str);
    }

    public static String replaceNull(String str) {
        // Unlike isTrimEmpty, "null" is also mapped to "", while blank strings are returned as
        // they are.
        return str == null || str.equals("undefined") || str.equals("null") ? "" : str;
    }

    public static String getHtmlColorStr(String str, String color) {
        return "<font color='" + color + "'>" + str + "</font>";
    }

    /**
     * 拼接字符串
     *
     * @param name 原字符串
     * @param str  需要替换的字符串
     *
     */
    public static Spanned replaceColorStrSp(String name, String str, String color) {
        if (name == null) {
            return null;
        }
        if (!isTrimEmpty(str)) {
            // String.replace colors every occurrence: name "abcab" with str "ab" and color "#f00"
            // becomes "<font color='#f00'>ab</font>c<font color='#f00'>ab</font>". A blank str
            // leaves name unchanged.
            name = name.replace(str, StringTools.getHtmlColorStr(str, color));
        }
        // Html.fromHtml turns the font tags into color spans.
        return Html.fromHtml(name);
    }

    /**
     * 拼接字符串
     *
     * @param name 原字符串
     * @param str  需要替换的字符串
     *
     */
    public static String replaceColorStr(String name, String str, String color) {
        if (name == null) {
            return null;
        }
        if (!isTrimEmpty(str)) {
            name = name.replace(str, StringTools.getHtmlColorStr(str, color));
        }
        return name;
    }


    public static String byte2Str(byte[] b) {
        if (b != null) {
            // Decodes with the platform default charset.
            return new String(b);
        }
        return "";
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
        return url.replaceAll("(?<=[?&])(" + Pattern.quote(key) + "=[^&]*)", Matcher.quoteReplacement(key + "=" + value));
    }
}
