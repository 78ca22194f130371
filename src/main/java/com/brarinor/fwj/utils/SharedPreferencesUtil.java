/*
 * Reads and writes values in one private preferences file named by SP_NAME, through a single
 * static SharedPreferences handle that every method shares. Each method opens that handle on first
 * use, from either the Context passed in or the application context, and later calls reuse it
 * whatever Context they get. Every write goes through commit, so it runs synchronously and blocks
 * the calling thread until the file is saved. Missing keys read back as an empty string, false or
 * 0, and the language and privacy-agreement values have their own fixed keys.
 */
package com.brarinor.fwj.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brarinor.fwj.MyApplication;
import com.brarinor.fwj.R;
import com.brarinor.fwj.utils.language.LanguageType;

public class SharedPreferencesUtil {
    // 声明preference对象
    private static SharedPreferences sp;
    // 声明preference名称
    private static String SP_NAME = "config";

    /**
     * 存入String对象
     */
    public static void saveString(Context context, String key, String value) {
        // The handle is created only once, so the context argument matters only if this is the
        // very first call of any method in the class.
        if (null == sp) {
            sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        // commit writes synchronously and its boolean result is dropped, so callers are not told
        // whether the write succeeded.
        sp.edit().putString(key, value).commit();
    }
    /**
     * 存入String对象
     */
    public static void saveString(String key, String value) {
        if (null == sp) {
            // The application context lets this overload run without a caller Context, and it
            // opens the same file as the Context overloads.
            sp = MyApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        sp.edit().putString(key, value).commit();
    }

    /**
     * 存入boolean对象
     */
    public static void saveBoolean(Context context, String key, boolean value) {
        if (null == sp) {
            sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        sp.edit().putBoolean(key, value).commit();
    }

    /**
     * 获得String对象
     */
    public static String getString(Context context, String key) {
        if (null == sp) {
            sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        // A missing key yields an empty string, not null, so callers can call isEmpty directly, as
        // ToAssignedPageUtil does with loginName.
        return sp.getString(key, "");
    }

    /**
     * 获得String对象
     */
    public static String getString(String key) {
        if (null == sp) {
            sp = MyApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        return sp.getString(key, "");
    }

    /**
     * 获得boolean对象
     */
    public static boolean getBoolean(Context context, String key) {
        if (null == sp) {
            sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        // Absent keys read as false, so a stored false and a missing key look the same.
        return sp.getBoolean(key, false);
    }

    /**
     * 获得Int对象
     */
    public static int getInt(Context context, String key) {
        if (null == sp) {
            sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        // Absent keys read as 0, so a stored 0 cannot be told apart from a missing key.
        return sp.getInt(key, 0);
    }
    /**
     * 获得Int对象
     */
    public static int getInt(String key) {
        if (null == sp) {
            sp = MyApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        return sp.getInt(key, 0);
    }

    /**
     * 清空缓存数据
     */
    public static void cleanData(Context context, String key) {
        if (null == sp) {
            sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        // The key is overwritten, not removed, so it stays present with an empty value, and
        // getString returns "" either way.
        sp.edit().putString(key, "").commit();
    }

    /**
     * 存入Int对象
     */
    public static void saveInt(Context context, String key, int value) {
        if (null == sp) {
            sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        sp.edit().putInt(key, value).commit();
    }

    /**
     * 删除Int对象
     */
    public static void removeInt(Context context, String key) {
        if (null == sp) {
            sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        // remove deletes the key whatever type it holds, and a later getInt on it returns 0.
        sp.edit().remove(key).commit();
    }

    /**
     * 存入Int对象
     */
    public static void saveInt(String key, int value) {
        if (null == sp) {
            sp = MyApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        sp.edit().putInt(key, value).commit();
    }

    /**
     * Both language getters and saveLanguageString store the language tag under this one key.
     */
    private static final String language_key = "language";

    //获取语言类型
    public static String getLanguageString(Context context) {
        if (null == sp) {
            sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        // When nothing is saved, this falls back to the tag given by LanguageType.CHINESE.
        return sp.getString(language_key, LanguageType.CHINESE.getLanguage());
    }

    //获取语言类型
    public static String getLanguageString() {
        if (null == sp) {
            sp = MyApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        // This overload falls back to the literal "zh" instead of going through LanguageType.
        return sp.getString(language_key, "zh");
    }

    //存入语言类型
    public static void saveLanguageString(String languageType) {
        if (null == sp) {
            sp = MyApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        sp.edit().putString(language_key, languageType).commit();
    }
    //获取语言类型名称
    public static String getLanguageName() {
        // Only a stored tag equal to "zh" selects R.string.jtzw, and any other value, including a
        // missing one read as its default, selects R.string.ftzw.
        return StringResourceUtils.getString(getLanguageString().equals("zh") ? R.string.jtzw : R.string.ftzw);
    }

    /**
     * getAgreeMent reads false under this key until saveAgreeMent(true) has run.
     */
    private static final String agreement_key = "agreement";

    //存入隐私协议
    public static void saveAgreeMent(boolean isAgree) {
        if (null == sp) {
            sp = MyApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        sp.edit().putBoolean(agreement_key, isAgree).commit();
    }

    //获取隐私协议
    public static boolean getAgreeMent() {
        if (null == sp) {
            sp = MyApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        return sp.getBoolean(agreement_key, false);
    }

    /**
     * 获得boolean对象
     */
    public static boolean getBoolean(String key) {
        if (null == sp) {
            sp = MyApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        return sp.getBoolean(key, false);
    }
}
