/*
 * Holds the display settings for a custom drop-down condition: the label text, the text colors,
 * the arrow drawables and an optional initial value of any type T. Most setters return this so
 * calls can be chained. A color or drawable left null here makes CVDropdownCustomView use its
 * built-in fallback.
 */
package com.brarinor.fwj.view.searchcondition.condition.configInfo;

public class DropDownCustomConfigInfo<T> {

    /** 默认字体 和 无选中选项时的下拉框字体提示 */
    protected String defaultText;

    /** 默认颜色和 无选中选项时的下拉框字体颜色 */
    protected Integer defaultTextColor;

    /**
     * Text color used when this item's popup is open or the view reports a selection; null selects
     * the view's fallback color.
     */
    protected Integer selectTextColor;

    /** 默认箭头图 */
    protected Integer defaultDrawable;

    /** 被选中的时候箭头图 */
    protected Integer selectDrawable;

    /** 用于初始化下拉框的数据，例如当某个下拉框的内容为-全部-时，例如价格区间- 全部- 有可能传递一个-1'.-1的实体进来 */
    protected T initDropDownData;

    /**
     * Only the label text is required; every other setting stays null until it is set.
     */
    public DropDownCustomConfigInfo(String defaultText) {
        this.defaultText = defaultText;
    }

    public String getDefaultText() {
        return defaultText;
    }

    public DropDownCustomConfigInfo setDefaultText(String defaultText) {
        this.defaultText = defaultText;
        return this;
    }

    public Integer getDefaultTextColor() {
        return defaultTextColor;
    }

    public DropDownCustomConfigInfo setDefaultTextColor(Integer defaultTextColor) {
        this.defaultTextColor = defaultTextColor;
        return this;
    }

    public Integer getSelectTextColor() {
        return selectTextColor;
    }

    public DropDownCustomConfigInfo setSelectTextColor(Integer selectTextColor) {
        this.selectTextColor = selectTextColor;
        return this;
    }

    public Integer getDefaultDrawable() {
        return defaultDrawable;
    }

    public DropDownCustomConfigInfo setDefaultDrawable(Integer defaultDrawable) {
        this.defaultDrawable = defaultDrawable;
        return this;
    }

    public Integer getSelectDrawable() {
        return selectDrawable;
    }

    public DropDownCustomConfigInfo setSelectDrawable(Integer selectDrawable) {
        this.selectDrawable = selectDrawable;
        return this;
    }

    public T getInitDropDownData() {
        return initDropDownData;
    }

    /**
     * Unlike the other setters this returns nothing, so it cannot end a setter chain.
     */
    public void setInitDropDownData(T initDropDownData) {
        this.initDropDownData = initDropDownData;
    }
}
