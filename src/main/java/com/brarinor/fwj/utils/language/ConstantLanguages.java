/*
 * Holds the string keys that AppLanguageUtils uses to pick a supported app language.
 */
package com.brarinor.fwj.utils.language;

public class ConstantLanguages {
    /**
     * 简体语言type
     */
    public static final String SIMPLIFIED_CHINESE = "zh"; // 简体中文

    /**
     *繁体语言type
     */
    public static final String TRADITIONAL_CHINESE = "zh-hant"; // 繁体中文

}
