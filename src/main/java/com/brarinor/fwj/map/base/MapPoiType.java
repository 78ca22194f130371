package com.brarinor.fwj.map.base;

import com.brarinor.fwj.R;

/**
 * 周边配套类型, iconRes 为地图上该类标注的图标
 */
public enum MapPoiType {

    HOUSE(R.drawable.icon_house),//楼盘
    SUB(R.drawable.icon_sub),//地铁
    BUS(R.drawable.icon_bus),//公交
    RESTAURANTE(R.drawable.icon_restaurant),//餐饮
    SCHOOL(R.drawable.icon_shcool1),//学校
    HOSPITAL(R.drawable.icon_hospital),//医院
    SHOP(R.drawable.icon_shop);//购物

    private final int iconRes;

    MapPoiType(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getIconRes() {
        return iconRes;
    }
}
