package com.brarinor.fwj.bean;

/**
 * There is no constructor and no accessors; both fields stay null until assigned directly.
 */
public class PhoneHistory {
    /**
     * 拨打电话记录：
     phone ： 电话号码  name ： 客户姓名
     */

    public String phone;
    public String name;

}
