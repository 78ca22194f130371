package com.brarinor.fwj.utils.retrofit.bean;

import com.brarinor.fwj.utils.retrofit.BaseResult;
import com.brarinor.fwj.view.customCondition.more.MoreItem;
import com.brarinor.fwj.view.customCondition.price.PriceItem;
import com.brarinor.fwj.view.searchcondition.condition.configInfo.DropDownSelectData;

import java.util.ArrayList;
import java.util.List;

/**
 * 按城市取楼盘筛选条件
 */
public class HouseConditionResult extends BaseResult<Object> {
    private List<ConditionItem> distinctList; // 区域
    private List<ConditionItem> sortList; // 排序
    private List<PriceItem> unitPriceList; // 单价
    private List<PriceItem> totalPriceList; // 总价
    private List<MoreItem> typeList; // 物业类型
    private List<MoreItem> houseAreaList; // 面积

    public List<PriceItem> getUnitPriceList() {
        return unitPriceList;
    }

    public List<PriceItem> getTotalPriceList() {
        return totalPriceList;
    }

    public List<MoreItem> getTypeList() {
        return typeList;
    }

    public List<MoreItem> getHouseAreaList() {
        return houseAreaList;
    }

    public List<DropDownSelectData> getDistinctList() {
        return toSelectData(distinctList);
    }

    public List<DropDownSelectData> getSortList() {
        return toSelectData(sortList);
    }

    private static List<DropDownSelectData> toSelectData(List<ConditionItem> items) {
        List<DropDownSelectData> list = new ArrayList<>();
        if (items != null) {
            list.addAll(items);
        }
        return list;
    }

    /**
     * 下拉单选的一项
     */
    public static class ConditionItem extends DropDownSelectData {
        private String showText;
        private String value;

        @Override
        public Object getParamValue() {
            return value;
        }

        @Override
        public String getShowData() {
            return showText;
        }
    }
}
