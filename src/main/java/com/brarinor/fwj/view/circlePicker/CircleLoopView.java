package com.brarinor.fwj.view.circlePicker;

import android.content.Context;
import android.util.AttributeSet;

import com.brarinor.fwj.view.pickerview.adapter.ArrayWheelAdapter;
import com.brarinor.fwj.view.pickerview.lib.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 年/月/日选择用的文字滚轮
 */
public class CircleLoopView extends WheelView {

    public CircleLoopView(Context context) {
        super(context);
    }

    public CircleLoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置显示的文字（保持当前位置，超出新数据时停在最后一项）
     */
    public void setItems(List<String> items) {
        int current = getCurrentItem();
        setAdapter(new ArrayWheelAdapter<>(items == null ? new ArrayList<String>() : new ArrayList<>(items)));
        setCurrentItem(current);
    }

    /**
     * 是否循环滚动
     */
    public void setLoop(boolean isLoop) {
        setCyclic(isLoop);
    }

    public void setListener(final OnItemSelectedListener listener) {
        setOnItemSelectedListener(listener == null ? null
                : new com.brarinor.fwj.view.pickerview.listener.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                listener.onItemSelected(index);
            }
        });
    }
}
