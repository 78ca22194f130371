package com.brarinor.fwj.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * 推荐状态下拉选择：在锚点下方弹出状态列表，当前选中的一项标红，点某项回调 OnItemClickListener
 */
public class RecommendStatePopupWindow extends PopupWindow {

    private static final int COLOR_SELECTED = 0xFFF63233;
    private static final int COLOR_NORMAL = 0xFF333333;

    public RecommendStatePopupWindow(Context context, final List<String> states, final int selectedPosition,
                                     AdapterView.OnItemClickListener onItemClickListener) {
        super(context);
        final float density = context.getResources().getDisplayMetrics().density;
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setDivider(new ColorDrawable(0xFFE5E5E5));
        listView.setDividerHeight(1);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return states == null ? 0 : states.size();
            }

            @Override
            public Object getItem(int position) {
                return states.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
                tv.setText(states.get(position));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tv.setGravity(Gravity.CENTER_VERTICAL);
                int pad = (int) (12 * density);
                tv.setPadding(pad, pad, pad, pad);
                tv.setTextColor(position == selectedPosition ? COLOR_SELECTED : COLOR_NORMAL);
                return tv;
            }
        });
        listView.setOnItemClickListener(onItemClickListener);

        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 与锚点同宽地显示在锚点下方
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (anchor.getWidth() > 0) {
            setWidth(anchor.getWidth());
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }
}
