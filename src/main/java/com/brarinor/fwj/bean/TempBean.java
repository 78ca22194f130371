package com.brarinor.fwj.bean;

/**
 * 楼盘类型标签：背景、文字颜色、文字
 */
public class TempBean {
    private int colorBg;
    private String textColor;
    private String text;

    public TempBean(int colorBg, String textColor, String text) {
        this.colorBg = colorBg;
        this.textColor = textColor;
        this.text = text;
    }

    public int getColorBg() {
        return colorBg;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getText() {
        return text;
    }
}
