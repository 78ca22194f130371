package com.brarinor.fwj.view.commonPickerView;

import java.util.List;

/**
 * 通用滚轮选择器的数据
 */
public class CommonPickerViewBean {
    private String leftTitle;
    private String rightTitle;
    private List<WheelBean> firstList;
    private List<WheelBean> secondList;

    public String getLeftTitle() {
        return leftTitle;
    }

    public void setLeftTitle(String leftTitle) {
        this.leftTitle = leftTitle;
    }

    public String getRightTitle() {
        return rightTitle;
    }

    public List<WheelBean> getFirstList() {
        return firstList;
    }

    public void setFirstList(List<WheelBean> firstList) {
        this.firstList = firstList;
    }

    public List<WheelBean> getSecondList() {
        return secondList;
    }

    public static class WheelBean {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
