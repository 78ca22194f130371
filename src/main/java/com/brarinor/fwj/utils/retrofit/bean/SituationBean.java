package com.brarinor.fwj.utils.retrofit.bean;

/**
 * 跟进情况标签
 */
public class SituationBean {
    private String code;
    private String msg;
    private boolean select; // 是否选中

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
