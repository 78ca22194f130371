/*
 * String helpers that treat the literal text "undefined", and in replaceNull also "null", as
 * empty. Also builds HTML font-colour markup for highlighting text.
 */
package cn.velmerio.permission;

import android.text.Html;
import android.text.Spanned;

public class PermissionStringUtils {
    public static boolean isEmpty(String item) {
        if (item == null || item.isEmpty()) {
            return true;
        }
        return false;
    }
    public static boolean isTrimEmpty(String item) {
        if(item!=null){
            // Only exactly "undefined" is treated as blank; "null" is not.
            if(item.equals("undefined")){
                item = "";
            }
        }
        if (item == null || item.trim().isEmpty()) {
            return true;
        }
        return false;
    }

    public static boolean isNotTrimEmpty(String item) {
        return !isTrimEmpty(item);
    }

    public static String replaceNull(String item) {
        // For example, "null" becomes "", while "null " with a trailing space is kept.
        if(item==null||item.equals("undefined")||item.equals("null")){
            item = "";
        }
        return  item;
    }
    public static String getHtmlColorStr(String msg, String color) {
        // Example: ("允许", "#ff0000") gives "<font color='#ff0000'>允许</font>". The message is not
        // escaped.
        return "<font color='" + color + "'>" + msg + "</font>";
    }

    public static Spanned getHtmlColorSpan(String msg, String color) {
        return Html.fromHtml(getHtmlColorStr(msg, color));
    }

    public static Spanned replaceColorStrSp(String tips, String replaceTxt, String color) {
        if (tips == null) {
            return null;
        }
        // Highlights every occurrence of replaceTxt. A blank replaceTxt leaves tips unchanged, but
        // it is still parsed as HTML.
        return Html.fromHtml(isTrimEmpty(replaceTxt) ? tips : tips.replace(replaceTxt, getHtmlColorStr(replaceTxt, color)));
    }

    public static String replaceColorStr(String tips, String replaceTxt, String color) {
        if (tips == null) {
            return null;
        }
        // Same as replaceColorStrSp, but returns the markup string without parsing it.
        return isTrimEmpty(replaceTxt) ? tips : tips.replace(replaceTxt, getHtmlColorStr(replaceTxt, color));
    }

    public static String byte2Str(byte[] src){
        String result = "";
        if(src!=null){
            // Decodes with the platform default charset; a null array yields "".
            result =  new String(src);
        }
        return result;
    }


}
