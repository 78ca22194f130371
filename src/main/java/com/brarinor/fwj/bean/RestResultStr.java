package com.brarinor.fwj.bean;

/**
 * 通用返回，data 为字符串
 */
public class RestResultStr {
    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
