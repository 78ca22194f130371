/*
 * Input filter that accepts an edit only if the resulting text passes isValid: digits alone when
 * there is no dot, otherwise no more than two characters after the first dot.
 */
package com.brarinor.fwj.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 楼盘编辑页输入框过滤器
 */
public class EditInputFilter implements InputFilter {

    private static final int MAX_DECIMAL_DIGITS = 2;

    public EditInputFilter() {}

    @Override
    public CharSequence filter(
            CharSequence src, int srcStart, int srcEnd, Spanned dst, int dstStart, int dstEnd) {
        // 构造出将要删除、替换、输入的新内容
        StringBuilder sb = new StringBuilder(dst);
        // Applies the edit to a copy of the current text, so validation sees the whole result, not
        // just the typed fragment.
        sb.replace(dstStart, dstEnd, src.subSequence(srcStart, srcEnd).toString());

        // Returning "" drops the edit; null keeps it unchanged.
        return !isValid(sb.toString()) ? "" : null;
    }

    private boolean isValid(String text) {
        if (text.contains(".")) {
            int dotPos = text.indexOf(".");

            // For example "12.345": length 6, dot at 2, 6 - 2 - 1 = 3 > 2, so it is rejected.
            if (text.length() - dotPos - 1 > MAX_DECIMAL_DIGITS) {
                return false;
            }
        } else {
            return text.matches("[0-9]*");
        }
        return true;
    }

}
