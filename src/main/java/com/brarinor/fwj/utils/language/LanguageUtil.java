/*
 * Resolves, applies and queries the app language using the LanguageType keys "ch" and "ch-rHK".
 * changeAppLanguage and attachBaseContext turn a key into a locale through getLocaleByLanguage and
 * push it into resources. The first does this in place; the second returns a new context on API 24
 * and above. The key saved through SharedPreferencesUtil drives judgeAppLanguage, isAppHant and
 * isUserLanguage. judgeLanguage and isHant instead read the current locale of the application
 * context.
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
import com.brarinor.fwj.MyApplication;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;

import java.util.Locale;

public class LanguageUtil {

    private static final String TAG = "LanguageUtil";

    /**
     * 切换应用语言
     */
    public static void changeAppLanguage(Context context, String language, boolean restart) {
        // Null and empty keys are ignored here, so getLocaleByLanguage, which calls equals on its
        // argument, is never reached with null from this method.
        if (TextUtils.isEmpty(language)) {
            return;
        } else {
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();
            Locale targetLocale = getLocaleByLanguage(language);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                configuration.setLocale(targetLocale);
            } else {
                configuration.locale = targetLocale;
            }
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            // When restart is true, the activity stack is cleared, MainActivity starts in a new
            // task and the key is saved. Otherwise nothing is saved.
            if (restart) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
                SharedPreferencesUtil.saveLanguageString(language);
            }
        }
    }


    /**
     * 获取语言对应的 Locale 对象
     */
    public static Locale getLocaleByLanguage(String language) {
        // Any key other than the two enum values falls back to simplified Chinese. For example,
        // "ch-rHK" gives Locale.TRADITIONAL_CHINESE and "en" gives Locale.SIMPLIFIED_CHINESE. The
        // argument must not be null.
        Locale targetLocale = Locale.SIMPLIFIED_CHINESE;
        if (language.equals(LanguageType.CHINESE.getLanguage())) {
            targetLocale = Locale.SIMPLIFIED_CHINESE;
        } else if (language.equals(LanguageType.CHINESE_HK.getLanguage())) {
            targetLocale = Locale.TRADITIONAL_CHINESE;
        }
        Log.d(TAG, "getLocaleByLanguage: " + targetLocale.getDisplayName());
        return targetLocale;
    }

    public static Context attachBaseContext(Context context, String language) {
        Log.d(TAG, "attachBaseContext: " + Build.VERSION.SDK_INT);
        // Below API 24 the context passes through unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateResources(context, language);
        }

        return context;
    }

    private static Context updateResources(Context context, String language) {
        Resources resources = context.getResources();
        Locale locale = getLocaleByLanguage(language);
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // The locale list is narrowed to the single chosen locale. createConfigurationContext then
        // returns a new context instead of changing the one given.
        configuration.setLocales(new LocaleList(locale));
        return context.createConfigurationContext(configuration);
    }

    /**
     * True only when judgeLanguage classifies the system locale as traditional Chinese.
     */
    public static boolean isHant() {
        LanguageType judgeLanguage = judgeLanguage();
        switch (judgeLanguage){
            case CHINESE_HK:{
                return true;
            }
        }
        return false;
    }

    /**
     * True only when the saved app key is exactly "ch-rHK".
     */
    public static boolean isAppHant() {
        LanguageType judgeAppLanguage = judgeAppLanguage();
        switch (judgeAppLanguage){
            case CHINESE_HK:{
                return true;
            }
        }
        return false;
    }

    /**
     *  传入的语言是否为已保存的应用语言
     */
    public static boolean isUserLanguage(String languageType) {
        // Compares the argument with the saved key exactly; the saved value must be non-null.
        String languageStr = SharedPreferencesUtil.getLanguageString();
        return languageStr.equals(languageType);
    }

    /**
     * 判断系统语言
     */
    public static LanguageType judgeLanguage() {
        // Reads the configuration the application context's resources currently hold, not the
        // saved key.
        Resources resources = MyApplication.getContext().getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = configuration.locale;
        // Non-Chinese locales keep this default of CHINESE.
        LanguageType languageType = LanguageType.CHINESE;
        if (locale.getLanguage().equals("zh")) {
            // A script subtag decides first. Without one, only country CN counts as simplified:
            // zh-CN gives CHINESE, while zh-TW, zh-HK, zh-SG or plain zh gives CHINESE_HK.
            if (locale.toLanguageTag().contains("zh-Hans")) {
                languageType = LanguageType.CHINESE;
            } else if (locale.toLanguageTag().contains("zh-Hant")) {
                languageType = LanguageType.CHINESE_HK;
            } else {
                switch (locale.getCountry()) {
                    case "CN":
                        languageType = LanguageType.CHINESE;
                        break;
                    default:
                        languageType = LanguageType.CHINESE_HK;
                }
            }
        }
        LogUtils.i("当前系统语言:" + languageType.getLanguage());
        return languageType;
    }

    /**
     * 判断App语言
     */
    public static LanguageType judgeAppLanguage() {
        String language = LanguageType.CHINESE.getLanguage();
        String hantLanguage = LanguageType.CHINESE_HK.getLanguage();
        LanguageType languageType = LanguageType.CHINESE;
        // Anything other than the exact traditional key, an empty saved value included, counts as
        // simplified. The saved value must be non-null.
        if (SharedPreferencesUtil.getLanguageString().equals(hantLanguage)){
            languageType = LanguageType.CHINESE_HK;
        }else{
            languageType = LanguageType.CHINESE;
        }
        LogUtils.i("app语言:" + languageType.getLanguage());
        return languageType;
    }
}
