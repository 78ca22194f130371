/*
 * Enumerates the two app languages with the string keys that LanguageUtil saves and compares;
 * getLanguage never returns null.
 */
package com.brarinor.fwj.utils.language;

public enum LanguageType {
    CHINESE ("ch"),//中文
    CHINESE_HK("ch-rHK");//繁體

    private String language;

    LanguageType(String language){
         this.language = language;
    }

    public String getLanguage() {
        if (this.language == null) {
             return "";
        }
        return language;
    }
}
