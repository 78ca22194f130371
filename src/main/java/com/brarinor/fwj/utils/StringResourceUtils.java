package com.brarinor.fwj.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.brarinor.fwj.utils.language.AppLanguageUtils;

import java.util.Locale;

/**
 * 字符串资源工具: 按应用内选择的语言(简体/繁體)取字符串
 */
public class StringResourceUtils {

    private static String cachedLanguage;
    private static Context cachedContext;
    private static Context cachedBase;

    /**
     * 按应用当前语言获取字符串资源
     */
    public static String getString(int resId) {
        return getLanguageContext().getString(resId);
    }

    /**
     * 应用语言对应的 Context(语言切换后重新生成)
     */
    private static synchronized Context getLanguageContext() {
        Context base = UIUtils.getContext();
        String language = SharedPreferencesUtil.getLanguageString(base);
        if (cachedContext == null || base != cachedBase || !language.equals(cachedLanguage)) {
            Locale locale = AppLanguageUtils.getLocaleByLanguage(language);
            Configuration configuration = new Configuration(base.getResources().getConfiguration());
            configuration.setLocale(locale);
            cachedContext = base.createConfigurationContext(configuration);
            cachedLanguage = language;
            cachedBase = base;
        }
        return cachedContext;
    }
}
