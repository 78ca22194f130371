/*
 * Configures a single-choice drop-down condition. It holds the option list, the parameter key the
 * chosen value is written under, the value written when nothing is chosen, and the label, colors
 * and arrows that CVDropdownSelectView draws. The view fills its popup list from options and
 * starts from initDropDownSelectData if that is set. Wherever these fields are null it falls back
 * to built-in colors and arrows. Setters return this for chaining.
 */
package com.brarinor.fwj.view.searchcondition.condition.configInfo;

import java.util.ArrayList;
import java.util.List;

public class DropDownSelectConfigInfo<T extends DropDownSelectData> {

    /** 默认字体 和 无选中选项时的下拉框字体提示 */
    private String defaultText;

    /** 默认颜色和 无选中选项时的下拉框字体颜色 */
    private Integer defaultTextColor;

    /** 选中颜色 */
    private Integer selectTextColor;

    /** 默认箭头图 */
    private Integer defaultDrawable;

    /** 被选中的时候箭头图 */
    private Integer selectDrawable;

    /** 当点击-全部-时返回的参数值  */
    private Object emptyParamValue = "";

    /** 参数的key也是选择条件的key */
    private String paramKey;

    /** 下拉框的选项 */
    private List<T> options = new ArrayList<>();

    /** 用于初始化下拉框的数据，例如当某个下拉框的内容为-全部-时，例如价格区间- 全部- 有可能传递一个-1'.-1的实体进来 */
    private T initDropDownSelectData;

    /**
     * paramKey can only be set here; when it is null the select view writes nothing to the
     * parameter map.
     */
    public DropDownSelectConfigInfo(String paramKey, String defaultText) {
        this.paramKey = paramKey;
        this.defaultText = defaultText;
    }

    public String getDefaultText() {
        return defaultText;
    }

    public DropDownSelectConfigInfo setDefaultText(String defaultText) {
        this.defaultText = defaultText;
        return this;
    }

    public Integer getDefaultTextColor() {
        return defaultTextColor;
    }

    public DropDownSelectConfigInfo setDefaultTextColor(Integer defaultTextColor) {
        this.defaultTextColor = defaultTextColor;
        return this;
    }

    public Integer getSelectTextColor() {
        return selectTextColor;
    }

    public DropDownSelectConfigInfo setSelectTextColor(Integer selectTextColor) {
        this.selectTextColor = selectTextColor;
        return this;
    }

    public Integer getDefaultDrawable() {
        return defaultDrawable;
    }

    public DropDownSelectConfigInfo setDefaultDrawable(Integer defaultDrawable) {
        this.defaultDrawable = defaultDrawable;
        return this;
    }

    public Integer getSelectDrawable() {
        return selectDrawable;
    }

    public DropDownSelectConfigInfo setSelectDrawable(Integer selectDrawable) {
        this.selectDrawable = selectDrawable;
        return this;
    }

    public Object getEmptyParamValue() {
        return emptyParamValue;
    }

    /**
     * CVDropdownSelectView writes this value under paramKey whenever the selection is null, so the
     * caller decides what an unselected drop-down sends.
     */
    public DropDownSelectConfigInfo setEmptyParamValue(Object emptyParamValue) {
        this.emptyParamValue = emptyParamValue;
        return this;
    }

    public List<T> getOptions() {
        return options;
    }

    /**
     * Stores the list reference itself. The popup reads this list each time it builds rows, so it
     * sees later changes to the same list object; a null list gives an empty popup.
     */
    public DropDownSelectConfigInfo setOptions(List<T> options) {
        this.options = options;
        return this;
    }

    public T getInitDropDownSelectData() {
        return initDropDownSelectData;
    }

    public DropDownSelectConfigInfo setInitDropDownSelectData(T initDropDownSelectData) {
        this.initDropDownSelectData = initDropDownSelectData;
        return this;
    }

    public String getParamKey() {
        return paramKey;
    }
}
