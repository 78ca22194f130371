package com.brarinor.fwj.bean;

import java.util.List;

/**
 * 消息类型列表
 */
public class MsgTypeResult {
    private int result;
    private List<MsgType> list;

    public int getResult() {
        return result;
    }

    public List<MsgType> getList() {
        return list;
    }
}
