/*
 * Drives two WheelViews found inside a given container: it fills them with the value strings of
 * two WheelBean lists and maps their current positions back to the beans. The lists must be set
 * before setPicker, because setPicker builds both adapters from them and is also where the wheel
 * views are looked up. Every other method that touches a wheel therefore needs setPicker to have
 * run first.
 */
package com.brarinor.fwj.view.commonPickerView;

import android.view.View;

import com.brarinor.fwj.R;
import com.brarinor.fwj.view.customPickerView.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：CommonWheel
 */

public class CommonWheel {

    private static final String TAG = "CommonWheel";

    private View view;

    private WheelView lowPrice, highPrice;

    private int gravity;

    private int textSize = 18;

    //分割线的颜色和样式
    int dividerColor;
    private WheelView.DividerType dividerType;


    /**
     * Private copies of the caller's lists. Row i of each wheel shows the value of bean i, so a
     * wheel position indexes straight into these lists.
     */
    List<CommonPickerViewBean.WheelBean> leftWheelList = new ArrayList<>();
    List<CommonPickerViewBean.WheelBean> rightWheelList = new ArrayList<>();

    public CommonWheel(View view, int gravity, int textSize) {
        this.view = view;
        this.gravity = gravity;
        this.textSize = textSize;
        setView(view);

    }

    public void setView(View view) {
        this.view = view;
    }

    public void setPicker() {
        // Looked up inside the view given to the constructor, not the whole window, so both ids
        // must be inside that container.
        lowPrice = (WheelView) view.findViewById(R.id.wl_low);
        highPrice = (WheelView) view.findViewById(R.id.wl_hight);

        // Both wheels start on their first row every time the picker is rebuilt.
        lowPrice.setCurrentItem(0);
        highPrice.setCurrentItem(0);

        List<String> lowPrices = new ArrayList<>();
        List<String> highPrices = new ArrayList<>();

        // Only each bean's value string is shown; for beans valued "10", "20", "30", rows 0, 1 and
        // 2 read those strings in that order.
        for (CommonPickerViewBean.WheelBean leftWheelBean : leftWheelList) {
            lowPrices.add(leftWheelBean.getValue());
        }

        for (CommonPickerViewBean.WheelBean rightWheelBean : rightWheelList) {
            highPrices.add(rightWheelBean.getValue());
        }


        lowPrice.setAdapter(new CommonWheelAdapter(lowPrices));//设置显示的数据
        highPrice.setAdapter(new CommonWheelAdapter(highPrices));//设置显示的数据


    }


    //设置是否循环滚动
    public void setCyclic(boolean cyc) {
        // Both wheels always share the same cycling setting.
        lowPrice.setCyclic(cyc);
        highPrice.setCyclic(cyc);
    }

    /**
     * 设置是否是中间选中
     *
     * @param isCenterLabel
     */
    public void isCenterLabel(Boolean isCenterLabel) {

        lowPrice.isCenterLabel(isCenterLabel);
        highPrice.isCenterLabel(isCenterLabel);
    }


    /**
     * The value is stored and then pushed to both wheels at once.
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
        highPrice.setDividerColor(dividerColor);
    }


    private void setDividerType() {

        lowPrice.setDividerType(dividerType);
        highPrice.setDividerType(dividerType);
    }

    public List<CommonPickerViewBean.WheelBean> getSelected() {

        List<CommonPickerViewBean.WheelBean> outCommonWheelBeanList = new ArrayList<>();

        // Positions map directly to list indexes, so position 2 on the left wheel returns
        // leftWheelList.get(2). An empty list makes get throw IndexOutOfBoundsException.
        CommonPickerViewBean.WheelBean outLeftWheelBean = leftWheelList.get(lowPrice.getCurrentItem());
        CommonPickerViewBean.WheelBean outRightWheelBean = rightWheelList.get(highPrice.getCurrentItem());

        outCommonWheelBeanList.add(outLeftWheelBean);
        outCommonWheelBeanList.add(outRightWheelBean);

        return outCommonWheelBeanList;
    }


    /**
     * A null label falls back to a fixed default string on that wheel only; a non-null one, even
     * if empty, is used as given.
     */
    public void setLabels(String left, String right) {

        if (left != null) {
            lowPrice.setLabel(left);
        } else {
            lowPrice.setLabel("万");
        }
        if (right != null) {
            highPrice.setLabel(right);
        } else {
            highPrice.setLabel("万");
        }
    }


    public void setLeftWheelList(List<CommonPickerViewBean.WheelBean> leftWheelList) {
        // The contents are replaced while the field keeps the same list object. A null argument
        // makes addAll throw NullPointerException.
        this.leftWheelList.clear();
        this.leftWheelList.addAll(leftWheelList);
    }


    public void setRightWheelList(List<CommonPickerViewBean.WheelBean> rightWheelList) {
        this.rightWheelList.clear();
        this.rightWheelList.addAll(rightWheelList);
    }
}
