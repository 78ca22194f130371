package com.brarinor.fwj.bean;

import java.util.List;

/**
 * 热门搜索（旧）
 */
public class HotSearch_Info {
    public int result;
    public String msg;
    public List<Data> data;

    public static class Data {
        public int linkProjectInfoId;
        public String houseName;
    }
}
