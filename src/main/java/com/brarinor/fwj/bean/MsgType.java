package com.brarinor.fwj.bean;

/**
 * 消息类型
 */
public class MsgType {
    private String value;
    private String desc;

    public String getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }
}
