package com.brarinor.fwj.view.customCondition.price;

/**
 * 价格筛选的一个选项（单价段、总价段）：显示文字、提交给接口的值、是否选中
 */
public class PriceItem {

    private String showText;
    private String value;
    private boolean select;

    public String getShowText() {
        return showText;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
