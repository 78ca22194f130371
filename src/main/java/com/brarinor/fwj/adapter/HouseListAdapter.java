/*
 * Configures a house list for the ViewsConfig helper. Rows use item_house_project_list, separated
 * by a 10dp divider in the shared background color, with 15dp padding around the list. Row binding
 * and the empty view are delegated to one HouseItemUtil, which receives the search module type and
 * the fromSearch flag.
 */
package com.brarinor.fwj.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import cn.velmerio.autoList.ViewsConfig;
import cn.velmerio.publictools.DensityTools;

import com.brarinor.fwj.R;
import com.brarinor.fwj.enums.HouseSearchModuleType;
import com.brarinor.fwj.utils.HouseItemUtil;
import com.brarinor.fwj.utils.retrofit.bean.HouseItemData;
import com.brarinor.fwj.view.MyRecycleViewDivider;

import org.byteam.superadapter.SuperViewHolder;

public class HouseListAdapter extends ViewsConfig<HouseItemData> {
    private HouseSearchModuleType houseSearchModuleType;
    private boolean fromSearch;
    /**
     * Shared by the divider and the added view's background so both look the same.
     */
    private static final int bgColor = Color.parseColor("#f4f5f6");
    private HouseItemUtil houseItemUtil;
    private ViewGroup viewGroup;
    private String targetString = "";

    public HouseListAdapter(Activity activity, ViewGroup viewGroup, HouseSearchModuleType houseSearchModuleType, boolean fromSearch, boolean isMap) {
        // Delegates with a null targetString.
        this(activity, viewGroup, houseSearchModuleType, fromSearch, isMap, null);
    }

    public HouseListAdapter(Activity activity, ViewGroup viewGroup, HouseSearchModuleType houseSearchModuleType, boolean fromSearch, boolean isMap, String targetString) {
        super(R.layout.item_house_project_list, true, new MyRecycleViewDivider(activity, DensityTools.dip2px(10), bgColor));
        this.viewGroup = viewGroup;
        this.targetString = targetString;
        this.houseSearchModuleType = houseSearchModuleType;
        this.fromSearch = fromSearch;
        setListHorizontalPadding(DensityTools.dip2px(15));
        setListVerticalPadding(DensityTools.dip2px(15));
        houseItemUtil = new HouseItemUtil(activity, isMap);
    }

    @Override
    public void addConvertView(View convertView) {
        convertView.setBackgroundColor(bgColor);
        // Both -1 values are MATCH_PARENT, so the added view fills viewGroup in width and height.
        viewGroup.addView(convertView, new ViewGroup.LayoutParams(-1, -1));
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, HouseItemData houseItemData) {
        // All per-row binding lives in HouseItemUtil; this only supplies the module type.
        houseItemUtil.onBind(holder, viewType, layoutPosition, houseItemData, houseSearchModuleType);
    }

    @Override
    protected View getEmptyView(Context context) {
        return houseItemUtil.getEmptyView(context, fromSearch);
    }
}
