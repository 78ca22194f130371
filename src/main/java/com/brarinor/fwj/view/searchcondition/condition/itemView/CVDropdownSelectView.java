/*
 * Drop-down condition item with a fixed option list: a label row opens a popup list, and tapping a
 * row stores that option as the current choice. The choice lives in dropDownSelectData and starts
 * from the config's initial data. updateParam writes its parameter value, or the config's empty
 * value, into paramMap under paramKey, and updateUI draws the label, color and arrow from it.
 * getPopView builds the list from the config's options.
 */
package com.brarinor.fwj.view.searchcondition.condition.itemView;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velmerio.publictools.DensityTools;
import cn.velmerio.publictools.StringTools;

import com.brarinor.fwj.R;
import com.brarinor.fwj.view.searchcondition.condition.ConditionConfig;
import com.brarinor.fwj.view.searchcondition.condition.configInfo.DropDownSelectConfigInfo;
import com.brarinor.fwj.view.searchcondition.condition.configInfo.DropDownSelectData;

public class CVDropdownSelectView extends ConditionConfig<DropDownSelectConfigInfo> {

    private TextView tv_show_text;
    public DropDownSelectData dropDownSelectData;
    private View itemView;

    public CVDropdownSelectView(DropDownSelectConfigInfo dropDownSelectConfigInfo) {
        super(dropDownSelectConfigInfo);
    }

    @Override
    public View getView(int gravity) {
        itemView = LayoutInflater.from(context).inflate(R.layout.layout_cv_drop_down_select, null, false);
        tv_show_text = itemView.findViewById(R.id.tv_show_text);
        ((LinearLayout) itemView.findViewById(R.id.ll_root)).setGravity(gravity);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestShowPop();
            }
        });
        // Loaded before updateParam and updateUI so the first parameter value and the first label
        // both reflect the initial selection.
        dropDownSelectData = configData.getInitDropDownSelectData();
        updateParam();
        updateUI(true, null);
        return itemView;
    }

    private void updateUI(boolean isInit, String popUuid) {
        Integer tvTextColor = configData.getDefaultTextColor() != null ? configData.getDefaultTextColor()
                : Color.parseColor("#222222");
        Integer tvTextSelectColor =  configData.getSelectTextColor()!=null ? configData.getSelectTextColor()
                :Color.parseColor("#F73333");
        // Selected color whenever an option is chosen or this item's own popup is open. For
        // example, with no selection, isInit false and popUuid equal to uuid, the text still uses
        // the selected color. With nothing chosen the text falls back to the config's default
        // text.
        tv_show_text.setTextColor((dropDownSelectData != null || (!isInit && uuid.equals(popUuid))) ? tvTextSelectColor : tvTextColor);
        tv_show_text.setText(StringTools.replaceNull(dropDownSelectData != null ? dropDownSelectData.getShowData()
                : configData.getDefaultText()));
        Integer defaultDrawable = configData.getDefaultDrawable() != null ? configData.getDefaultDrawable()
                : R.drawable.ic_condition_drop_low;
        Integer selectDrawable = configData.getSelectDrawable() != null ? configData.getSelectDrawable()
                : R.drawable.ic_condition_drop_up;
        // The arrow depends only on whether this item's popup is open, not on the selection;
        // bounds are set because setCompoundDrawables draws nothing without them.
        Drawable drawable = context.getResources().getDrawable((isInit || !uuid.equals(popUuid)) ? defaultDrawable : selectDrawable);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_show_text.setCompoundDrawables(null, null, drawable, null);
    }

    public void selectData(DropDownSelectData d) {
        setSelectDropDownData(d);
    }

    /**
     * Only stores the choice and calls requestFetch; paramMap and the label change when
     * updateParam and changeUIStatus next run. Passing null clears the choice, so updateParam then
     * writes the empty value.
     */
    public void setSelectDropDownData(DropDownSelectData d) {
        dropDownSelectData = d;
        requestFetch();
    }

    @Override
    public void updateParam() {
        // With a null paramKey nothing is written, so the selection never reaches the parameter
        // map.
        if (configData.getParamKey() != null) {
            paramMap.put(configData.getParamKey(), dropDownSelectData == null ? configData.getEmptyParamValue() : dropDownSelectData.getParamValue());
        }
    }

    @Override
    public void changeUIStatus(boolean isInit, String popUuid) {
        updateUI(isInit, popUuid);
    }

    @Override
    public View getPopView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_pop_cv_select_list, null, false);
        ListView lv_select = rootView.findViewById(R.id.lv_select);
        int dp12 = DensityTools.dip2px(12);
        lv_select.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return configData.getOptions() != null ? configData.getOptions().size() : 0;
            }

            @Override
            public Object getItem(int arg0) {
                return null;
            }

            @Override
            public long getItemId(int arg0) {
                return 0;
            }

            @Override
            public View getView(int position, View view, ViewGroup group) {
                // Rows are matched to the selection with equals on getParamValue. An initial data
                // object that is a different instance but has an equal value is therefore still
                // highlighted.
                DropDownSelectData ddd = (DropDownSelectData) configData.getOptions().get(position);
                boolean isSelectData = false;
                if (dropDownSelectData != null && ddd.getParamValue().equals(dropDownSelectData.getParamValue())) {
                    isSelectData = true;
                }
                // A new TextView is built for every row, bold and in #F73333 when it matches the
                // selection. Each row has dp12 above and below it. With three options, row 0 gets
                // 2×dp12 on top and row 2 gets 2×dp12 at the bottom; a single option gets both.
                TextView tv = new TextView(context);
                tv.setTextColor(Color.parseColor(isSelectData ? "#F73333" : "#222222"));
                tv.setTypeface(isSelectData ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                tv.setGravity(Gravity.CENTER);
                tv.setText(ddd.getShowData());
                // first and last items get extra top / bottom padding
                tv.setPadding(0, dp12 + (position == 0 ? dp12 : 0), 0, dp12 + (position == configData.getOptions().size() - 1 ? dp12 : 0));
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectData(ddd);
                    }
                });
                return tv;
            }
        });
        return rootView;
    }
}
