package com.brarinor.fwj.utils.retrofit.bean;

/**
 * 跟进方式
 */
public class TypeBean {
    private String code; // 4 为其他
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
