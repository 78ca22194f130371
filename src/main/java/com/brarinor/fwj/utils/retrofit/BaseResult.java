package com.brarinor.fwj.utils.retrofit;

/**
 * 接口返回的外层：result 为 "10000" 表示成功
 */
public class BaseResult<T> {
    private String result;
    private String msg;
    private T data;
    private int totalCount; // 列表接口的总条数
    public boolean canAdd; // 楼盘动态接口：当前用户可否发布动态

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
