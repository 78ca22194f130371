package com.brarinor.fwj.bean;

import java.util.List;

/**
 * 拓展人员列表
 */
public class ExpandStaffListResult {
    private int result;
    private List<ExpandStaff> data;

    public int getResult() {
        return result;
    }

    public List<ExpandStaff> getData() {
        return data;
    }
}
