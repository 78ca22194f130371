/*
 * Abstract drop-down condition item whose label text and forced-selected state come from a
 * subclass. getView inflates the label row, wires a click on it to requestShowPop, then calls
 * updateParam and draws the initial state. Afterwards changeUIStatus redraws the row using the
 * uuid of the popup being shown.
 */
package com.brarinor.fwj.view.searchcondition.condition.itemView;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmerio.publictools.StringTools;

import com.brarinor.fwj.R;
import com.brarinor.fwj.view.searchcondition.condition.ConditionConfig;
import com.brarinor.fwj.view.searchcondition.condition.configInfo.DropDownCustomConfigInfo;

public abstract class CVDropdownCustomView<T extends DropDownCustomConfigInfo> extends ConditionConfig<T> {

    private TextView tv_show_text;
    private View itemView;

    public CVDropdownCustomView(T t) {
        super(t);
    }

    @Override
    public View getView(int gravity) {
        // Must run before changeUIStatus, which uses the tv_show_text assigned here.
        itemView = LayoutInflater.from(context).inflate(R.layout.layout_cv_drop_down_select, null, false);
        ((LinearLayout) itemView.findViewById(R.id.ll_root)).setGravity(gravity);
        tv_show_text = itemView.findViewById(R.id.tv_show_text);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestShowPop();
            }
        });
        updateParam();
        updateUI(true, null);
        return itemView;
    }

    /**
     * The selected color is used when isShowSelectColor is true or when this item's own popup is
     * open, meaning isInit is false and popUuid equals uuid. The arrow follows only the popup
     * test. For example, isInit false with a different popUuid gives the default arrow, and the
     * default color unless isShowSelectColor is true.
     */
    private void updateUI(boolean isInit, String popUuid) {
        Integer tvTextColor = configData.getDefaultTextColor() != null ? configData.getDefaultTextColor()
                : Color.parseColor("#222222");
        Integer tvTextSelectColor =  configData.getSelectTextColor()!=null ? configData.getSelectTextColor()
                :Color.parseColor("#F73333");
        tv_show_text.setTextColor((isInit || !uuid.equals(popUuid)) && !isShowSelectColor() ? tvTextColor : tvTextSelectColor);
        tv_show_text.setText(StringTools.replaceNull(getShowText()));
        Integer defaultDrawable = configData.getDefaultDrawable() != null ? configData.getDefaultDrawable()
                : R.drawable.ic_condition_drop_low;
        Integer selectDrawable = configData.getSelectDrawable() != null ? configData.getSelectDrawable()
                : R.drawable.ic_condition_drop_up;
        Drawable drawable = context.getResources().getDrawable((isInit || !uuid.equals(popUuid)) ? defaultDrawable : selectDrawable);
        // setCompoundDrawables draws nothing without bounds, so the drawable's minimum size is set
        // first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_show_text.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public void changeUIStatus(boolean isInit, String popUuid) {
        updateUI(isInit, popUuid);
    }

    public abstract String getShowText();

    public abstract boolean isShowSelectColor();

}
