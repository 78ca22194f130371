package com.brarinor.fwj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.base.MyBaseAdapter;

import java.util.List;

/**
 * 客户搜索的历史记录（搜索过的关键字）
 */
public class HistoryAdapter extends MyBaseAdapter<String, View> {

    public HistoryAdapter(List<String> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.history_item, parent, false);
        }
        TextView text = convertView.findViewById(R.id.textview_history);
        text.setText(lists.get(position));
        return convertView;
    }
}
