package com.brarinor.fwj.bean;

/**
 * 通用返回：result、msg、data
 */
public class RestResult<T> {
    private int result;
    private String msg;
    private T data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
