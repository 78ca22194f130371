/*
 * Exposes a list to a WheelView through the WheelAdapter interface, giving the item count, the
 * item at an index and the index of an item.
 */
package com.brarinor.fwj.view.commonPickerView;

import com.brarinor.fwj.view.customPickerView.WheelAdapter;

import java.util.List;

/**
 * Description：CommonWheelAdapter
 */

public class CommonWheelAdapter<T> implements WheelAdapter {
    private List<CommonPickerViewBean.WheelBean> items;           //数据集合

    public CommonWheelAdapter(List<CommonPickerViewBean.WheelBean> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        // A null list counts as empty, so the wheel shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int index) {
        // An index outside 0..count-1 returns the Integer 0 instead of throwing.
        if (index >= 0 && index < getItemsCount()) {
            return items.get(index);
        }
        return 0;
    }

    @Override
    public int indexOf(Object o) {
        // Compares with equals, so for string rows any equal string matches, and a missing item
        // gives -1.
        return items.indexOf(o);
    }


}
