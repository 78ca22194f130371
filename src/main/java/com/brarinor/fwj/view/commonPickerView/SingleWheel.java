/*
 * Drives a single WheelView found inside a given container: it fills the wheel with the value
 * strings of one WheelBean list, applies styling, and maps the current position back to a bean.
 * setLeftWheelList must run before setPicker, which builds the adapter and is where the wheel is
 * looked up. Every styling setter and getSelected need setPicker to have run first.
 */
package com.brarinor.fwj.view.commonPickerView;

import android.graphics.Typeface;
import android.view.View;

import com.brarinor.fwj.R;
import com.brarinor.fwj.view.customPickerView.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：SingleWheel
 */

public class SingleWheel {

    private static final String TAG = "CommonWheel";

    private View view;

    private WheelView lowPrice;

    private int gravity;

    private int textSize = 18;

    //分割线的颜色和样式
    int dividerColor;
    private WheelView.DividerType dividerType;


    /**
     * A private copy of the caller's list; wheel position i maps to bean i.
     */
    List<CommonPickerViewBean.WheelBean> leftWheelList = new ArrayList<>();

    public SingleWheel(View view, int gravity, int textSize) {
        this.view = view;
        this.gravity = gravity;
        this.textSize = textSize;
        setView(view);

    }

    public void setView(View view) {
        this.view = view;
    }

    public void setPicker() {
        // Looked up inside the container given to the constructor, so wl_low must sit inside it.
        lowPrice = (WheelView) view.findViewById(R.id.wl_low);

        lowPrice.setCurrentItem(0);

        List<String> lowPrices = new ArrayList<>();

        // Values are shown in list order, so row indexes line up with leftWheelList indexes.
        for (CommonPickerViewBean.WheelBean leftWheelBean : leftWheelList) {
            lowPrices.add(leftWheelBean.getValue());
        }


        lowPrice.setAdapter(new CommonWheelAdapter(lowPrices));//设置显示的数据

    }


    //设置是否循环滚动
    public void setCyclic(boolean cyc) {
        lowPrice.setCyclic(cyc);
    }

    /**
     * 设置是否是中间选中
     *
     * @param isCenterLabel
     */
    public void isCenterLabel(Boolean isCenterLabel) {

        lowPrice.isCenterLabel(isCenterLabel);
    }


    /**
     * The value is stored and then applied to the wheel at once.
     */
    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        this.setDividerColor();
    }



    public void setDividerType(WheelView.DividerType dividerType) {
        this.dividerType = dividerType;
        this.setDividerType();
    }

    private void setDividerColor() {

        lowPrice.setDividerColor(dividerColor);
    }



    private void setDividerType() {

        lowPrice.setDividerType(dividerType);
    }



    public void setTypeface(Typeface fontface) {

        lowPrice.setTypeface(fontface);
    }

    /**
     * Passed straight to the wheel; the picker view passes 0f here when no spacing was set.
     */
    public void setLineSpacingMultiplier(float spacingMultiplier) {
        lowPrice.setLineSpacingMultiplier(spacingMultiplier);
    }


    public List<CommonPickerViewBean.WheelBean> getSelected() {

        List<CommonPickerViewBean.WheelBean> outCommonWheelBeanList = new ArrayList<>();

        // For example, with the wheel on position 1 this returns a list holding
        // leftWheelList.get(1). An empty list makes get throw IndexOutOfBoundsException.
        CommonPickerViewBean.WheelBean outLeftWheelBean = leftWheelList.get(lowPrice.getCurrentItem());

        outCommonWheelBeanList.add(outLeftWheelBean);

        return outCommonWheelBeanList;
    }


    /**
     * Only the left argument is used; null falls back to a fixed default label.
     */
    public void setLabels(String left, String right) {

        if (left != null) {
            lowPrice.setLabel(left);
        } else {
            lowPrice.setLabel("万");
        }

    }


    public void setLeftWheelList(List<CommonPickerViewBean.WheelBean> leftWheelList) {
        // The contents are replaced in place; a null argument makes addAll throw
        // NullPointerException.
        this.leftWheelList.clear();
        this.leftWheelList.addAll(leftWheelList);
    }

}
