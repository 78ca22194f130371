/*
 * Treats both null and a zero-length string as empty, while a string of only spaces counts as not
 * empty.
 */
package com.brarinor.fwj.utils;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }
}
