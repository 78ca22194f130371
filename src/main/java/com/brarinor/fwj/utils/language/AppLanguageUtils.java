/*
 * Maps app language keys to locales, applies the chosen locale to a context's resources and saves
 * the choice. Keys are checked against a fixed two-entry table. An unknown key falls back to the
 * system locale when that locale is Chinese, and to simplified Chinese otherwise.
 * changeAppLanguage updates the existing resources in place and, when asked, relaunches
 * MainActivity and saves the key. attachBaseContext instead builds a new configured context on API
 * 24 and above.
 */
package com.brarinor.fwj.utils.language;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.Log;

import com.brarinor.fwj.MainActivity;
import com.brarinor.fwj.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Locale;

public class AppLanguageUtils {
    /* 默认支持的语言 */
    private static HashMap<String, Locale> mAllLanguages = new HashMap<String, Locale>(2) {
        {
            put(ConstantLanguages.SIMPLIFIED_CHINESE, Locale.SIMPLIFIED_CHINESE); // 简体中文
            put(ConstantLanguages.TRADITIONAL_CHINESE, Locale.TRADITIONAL_CHINESE); // 繁体中文
        }
    };


    /**
     * 切换应用语言
     */
    public static void changeAppLanguage(Context context, String language, boolean isLastActivity){

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // The locale is resolved before the version branch, so both branches set the same locale,
        // fallbacks for unsupported keys included.
        Locale targetLocale = getLocaleByLanguage(language);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(targetLocale);
        } else {
            configuration.locale = targetLocale;
        }
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        // Only this branch saves the key; when isLastActivity is false, nothing is saved.
        if (isLastActivity){
            Intent intent = new Intent(context, MainActivity.class);
            // NEW_TASK together with CLEAR_TASK drops the existing activities, so the app starts
            // over from a fresh MainActivity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
            SharedPreferencesUtil.saveLanguageString(language);
        }
    }


    /**
     * 判断语言是否支持
     */
    private static boolean isSupportLanguage(String language) {
        return mAllLanguages.keySet().contains(language);
    }


    /**
     * 获取支持的语言
     */
    public static String getSupportLanguage(String language) {
        // Example: "zh-hant" comes back unchanged, while "en" or null yields "zh".
        if (isSupportLanguage(language)) {
            return language;
        } else {
            return ConstantLanguages.SIMPLIFIED_CHINESE;// 默认返回简体中文
        }
    }

    /**
     * 获取语言对应的 Locale 对象
     */
    public static Locale getLocaleByLanguage(String language) {
        if (isSupportLanguage(language)) {
            return mAllLanguages.get(language);
        }
        // Both supported locales report language "zh", so any Chinese system locale, such as
        // zh_TW, is returned as it is rather than mapped. Anything else, such as en_US, ends at
        // simplified Chinese.
        Locale systemLanguage = Locale.getDefault();
        for (String mLanguage: mAllLanguages.keySet()) {
            Locale lan = mAllLanguages.get(mLanguage);
            if (TextUtils.equals(lan.getLanguage(), systemLanguage.getLanguage())) {
                return systemLanguage;
            }
        }
        return Locale.SIMPLIFIED_CHINESE;
    }

    public static Context attachBaseContext(Context context, String language) {
        // Below API 24 the context is returned untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateResources(context, language);
        }
        return context;
    }


    private static Context updateResources(Context context, String language) {
        Resources resources = context.getResources();
        Locale locale = getLocaleByLanguage(language);
        Log.i("updateResources", "updateResources====" + locale.getLanguage());
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // The locale list is also replaced with a single entry, so the chosen locale is the only
        // one listed.
        configuration.setLocales(new LocaleList(locale));
        // Returns a new context bound to the changed configuration rather than altering the
        // context passed in.
        return context.createConfigurationContext(configuration);
    }

    /**
     *  传入的语言是否为已保存的应用语言
     */
    public static boolean isAppLanguage(String languageType) {
        // Compares the saved key with the argument by exact string equality. The saved value must
        // be non-null because equals is called on it.
        String languageStr = SharedPreferencesUtil.getLanguageString();
        return languageStr.equals(languageType);
    }

}
