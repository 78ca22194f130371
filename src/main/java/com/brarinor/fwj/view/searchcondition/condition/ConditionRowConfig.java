/*
 * Describes one row of conditions: the ordered list of conditions placed side by side and the
 * row's inner padding, which ConditionView passes to the row layout. Every setter returns this so
 * calls can be chained.
 */
package com.brarinor.fwj.view.searchcondition.condition;

import java.util.ArrayList;
import java.util.List;

public class ConditionRowConfig<T> {

    /**
     * ConditionView reads this list's size and elements while building, searching and updating
     * status, so it must not be null; its order is the left-to-right order of the views in the
     * row.
     */
    private List<ConditionConfig<T>> conditionConfigList = new ArrayList<>();

    /**
     * Paddings default to zero and are passed unchanged to the row's LinearLayout.setPadding.
     */
    private int paddingLeft = 0;
    private int paddingRight = 0;
    private int paddingTop = 0;
    private int paddingBottom = 0;

    public ConditionRowConfig(List<ConditionConfig<T>> conditionConfigList) {
        this.conditionConfigList = conditionConfigList;
    }

    public List<ConditionConfig<T>> getConditionConfigList() {
        return conditionConfigList;
    }

    public ConditionRowConfig<T> setConditionConfigList(List<ConditionConfig<T>> conditionConfigList) {
        this.conditionConfigList = conditionConfigList;
        return this;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public ConditionRowConfig<T> setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
        return this;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public ConditionRowConfig<T> setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
        return this;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public ConditionRowConfig<T> setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
        return this;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public ConditionRowConfig<T> setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
        return this;
    }

    /***
     * 方法内形参是一个int的值，四个方向的内边距都设为这个值
     *
     * @param outerPadding 四个方向的内边距
     */
    public ConditionRowConfig<T> setPadding(int outerPadding) {
        // Overwrites all four sides, discarding any earlier per-side settings.
        this.paddingLeft = outerPadding;
        this.paddingTop = outerPadding;
        this.paddingRight = outerPadding;
        this.paddingBottom = outerPadding;
        return this;
    }

    /***
     * 方法重载，主要对四个参数进行赋值操作
     * @param outerPaddingLeft
     * @param outerPaddingTop
     * @param outerPaddingRight
     * @param outerPaddingBottom
     */
    public ConditionRowConfig<T> setPadding(int outerPaddingLeft, int outerPaddingTop, int outerPaddingRight, int outerPaddingBottom) {
        this.paddingLeft = outerPaddingLeft;
        this.paddingTop = outerPaddingTop;
        this.paddingRight = outerPaddingRight;
        this.paddingBottom = outerPaddingBottom;
        return this;
    }

    /***
     * 上下两处放
     * @param outerPaddingVertical
     * @return
     */
    public ConditionRowConfig<T> setPaddingVertical(int outerPaddingVertical) {
        // Left and right keep their current values; for example setPadding(8) followed by
        // setPaddingVertical(2) gives left 8, top 2, right 8, bottom 2.
        this.paddingTop = outerPaddingVertical;
        this.paddingBottom = outerPaddingVertical;
        return this;
    }


    /***
     * 左右两处放
     * @param outerPaddingHorizontal
     * @return
     */
    public ConditionRowConfig<T> setPaddingHorizontal(int outerPaddingHorizontal) {
        // Top and bottom are left untouched, so call order matters: setPaddingHorizontal(4)
        // followed by setPadding(6) leaves all four sides at 6.
        this.paddingLeft = outerPaddingHorizontal;
        this.paddingRight = outerPaddingHorizontal;
        return this;
    }

}
