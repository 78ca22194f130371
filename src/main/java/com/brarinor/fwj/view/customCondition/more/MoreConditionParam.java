/*
 * Mutable holder for two lists of selectable items, property and area; either list may be null,
 * and the view code treats a null list as empty.
 */
package com.brarinor.fwj.view.customCondition.more;

import java.util.List;

public class MoreConditionParam {

    List<MoreItem> propertyList;
    List<MoreItem> areaList;

    public List<MoreItem> getPropertyList() {
        return propertyList;
    }

    public void setPropertyList(List<MoreItem> propertyList) {
        this.propertyList = propertyList;
    }

    public List<MoreItem> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<MoreItem> areaList) {
        this.areaList = areaList;
    }
}
