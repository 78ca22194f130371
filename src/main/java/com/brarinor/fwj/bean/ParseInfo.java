package com.brarinor.fwj.bean;

import com.brarinor.fwj.utils.customerCopyInfo.ParseBean;

/**
 * 智能识别复制的报备内容
 */
public class ParseInfo {
    private String result;
    private ParseBean data;

    public String getResult() {
        return result;
    }

    public ParseBean getData() {
        return data;
    }
}
