package com.brarinor.fwj.bean;

/**
 * 代报备：按手机号查经纪人
 */
public class AgentReportCheckPhoneInfo {
    public String result;
    public String msg;
    public Data data;

    public static class Data {
        public String name;
        public String company;
    }
}
