/*
 * Holds the app's custom permission names as string constants, so code can refer to each one by
 * field instead of repeating the literal string.
 */
package com.brarinor.fwj;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.brarinor.fwj.permission.C2D_MESSAGE";
        public static final String JPUSH_MESSAGE="com.brarinor.fwj.permission.JPUSH_MESSAGE";
        public static final String MESSAGE="com.brarinor.fwj.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE="com.brarinor.fwj.permission.MIPUSH_RECEIVE";
    }
}
