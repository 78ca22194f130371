package com.brarinor.fwj.bean;

/**
 * 拓展人员
 */
public class ExpandStaff {
    private int userId;
    private String userName;
    private String userPhone;
    private String companyName;
    private boolean select; // 列表中是否选中

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getCompanyName() {
        return companyName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
