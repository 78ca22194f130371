/*
 * Shows a bottom popup with a non-cyclic wheel listing each TypeBean's msg text, starting on the
 * first entry. Turning the wheel records the selected text; confirm dismisses the popup and passes
 * the beans whose msg equals that text to OnItemClick, while cancel only dismisses. The list must
 * contain at least one bean, because the first entry seeds the selection.
 */
package com.brarinor.fwj.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

import com.brarinor.fwj.R;
import com.brarinor.fwj.utils.retrofit.bean.TypeBean;
import com.brarinor.fwj.view.pickerview.adapter.ArrayWheelAdapter;
import com.brarinor.fwj.view.pickerview.lib.WheelView;
import com.brarinor.fwj.view.pickerview.listener.OnItemSelectedListener;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

public class StoreMaintenanceBottomDialog extends BottomPopupView implements View.OnClickListener {
    private Context context;
    private OnItemClick onItemClick;
    private List<TypeBean> typeBeans;
    private WheelView options;
    private String selectValue;

    public StoreMaintenanceBottomDialog(Context context, List<TypeBean> typeBeans) {
        super(context);
        this.context = context;
        this.typeBeans = typeBeans;
    }

    @Override
    protected void onCreate() {
        options = findViewById(R.id.options);
        options.setDividerColor(Color.parseColor("#EFEFEF"));
        options.setTextSize(20);
        options.setTextColorCenter(Color.parseColor("#222222"));
        options.setTextColorOut(Color.parseColor("#80222222"));
        options.setCyclic(false);
        options.setTypeface(Typeface.DEFAULT_BOLD);
        options.setLineSpacingMultiplier(2.5f);

        // Wheel indices line up with typeBeans order because the labels are built in list order.
        List<String> stringList = new ArrayList<>();
        for (TypeBean typeBean : typeBeans) {
            stringList.add(typeBean.getMsg());
        }
        // Seeds the selection so that confirming without turning the wheel returns the first bean;
        // an empty list throws here.
        selectValue = typeBeans.get(0).getMsg();
        options.setAdapter(new ArrayWheelAdapter(stringList, 4));
        options.setCurrentItem(0);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_comfirm).setOnClickListener(this);
        options.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selectValue = stringList.get(index);
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        // Supplies the layout that onCreate searches for the wheel and both buttons.
        return R.layout.dialog_store_maintenance_bottom;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            // The selection is matched back to beans by text, so every bean sharing that msg is
            // reported, each in its own call; nothing is reported when no listener is set.
            case R.id.tv_comfirm:
                dismiss();
                if (onItemClick != null) {
                    for (TypeBean typeBean : typeBeans) {
                        if (typeBean.getMsg().equals(selectValue)) {
                            onItemClick.onComfirm(typeBean);
                        }
                    }
                }
                break;
        }
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void onComfirm(TypeBean selectValue);
    }
}
