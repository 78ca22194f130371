package com.brarinor.fwj.bean;

import java.util.List;

/**
 * data is a raw List, so its elements come back as Object and must be cast.
 */
public class HouseisexpiredInfo {
    //返回状态 0表示失败 1表示成功
    public int result;
    //提示消息
    public String msg;
    //返回结果
    public List data;
}
