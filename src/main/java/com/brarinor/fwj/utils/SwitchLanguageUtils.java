/*
 * Builds a Context whose resources use the given language. It writes a Locale made from the
 * language string into the current Configuration, derives a new Context from that Configuration,
 * and also pushes the change into the original Resources.
 */
package com.brarinor.fwj.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import java.util.Locale;

public class SwitchLanguageUtils {

    private static Context updateResources(Context context, String language) {
        //获取资源
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();//获取显示参数
        Configuration configuration = resources.getConfiguration();//获取配置信息

        Locale locale = new Locale(language);//将语言转换Local
        // From API 24 on, a LocaleList is parsed from the language tag, set on the configuration
        // and also made the process-wide default list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//Android N 以上
            LocaleList localeList = LocaleList.forLanguageTags(language);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
        } else {//Android N 以下
            configuration.locale = locale;
        }
        // The locale field and setLocale run after the branch on every version, so the primary
        // locale is always the one built from the language string.
        configuration.locale=locale;
        configuration.setLocale(locale);
        Context newContext = context.createConfigurationContext(configuration);
        //更新配置
        resources.updateConfiguration(configuration, displayMetrics);
        return newContext;
    }
}
