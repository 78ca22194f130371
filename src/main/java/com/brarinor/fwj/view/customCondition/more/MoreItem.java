package com.brarinor.fwj.view.customCondition.more;

/**
 * 更多筛选的一个选项（物业类型、面积段）：显示文字、提交给接口的值、是否选中
 */
public class MoreItem {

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
