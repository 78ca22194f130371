/*
 * Shows a list of phone numbers as plain TextViews and passes the tapped entry to an optional
 * listener. Each getView builds a new TextView with the caller-supplied left padding and 12dp of
 * vertical padding.
 */
package com.brarinor.fwj.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarinor.fwj.bean.PhoneHistory;
import com.brarinor.fwj.utils.DensityUtil;

import java.util.List;

public class PhoneHistoryAdapter extends BaseAdapter {

    private Context context;
    private List<PhoneHistory> historyList;
    private OnPhoneClickListener listener;
    /**
     * Left padding in pixels, passed straight to setPadding; setData replaces it together with the
     * list.
     */
    private int showLeftPadding;

    public PhoneHistoryAdapter(Context context, List<PhoneHistory> historyList, int showLeftPadding) {
        this.context = context;
        this.historyList = historyList;
        this.showLeftPadding = showLeftPadding;
    }

    public void setData(List<PhoneHistory> historyList, int showLeftPadding) {
        this.historyList = historyList;
        this.showLeftPadding = showLeftPadding;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (historyList == null) {
            return 0;
        } else {
            return historyList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return a constant for every position; the entry reaches callers
        // only through OnPhoneClickListener.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Captured as final so the click handler reports this row's entry even if the list is
        // later replaced.
        final PhoneHistory phoneHistory = historyList.get(position);
        // convertView is not reused; every call creates a fresh TextView.
        TextView textView = new TextView(context);
        textView.setText(phoneHistory.phone);
        textView.setPadding(showLeftPadding, DensityUtil.dip2px(12.0f), 0, DensityUtil.dip2px(12.0f));
        textView.setTextColor(Color.parseColor("#222222"));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps made before a listener is set are ignored; the field is read at click time,
                // so a listener set later still applies to rows already shown.
                if (listener != null) {
                    listener.onClick(phoneHistory);
                }
            }
        });
        return textView;
    }

    /**
     * Only one listener is held; a new call replaces it and null turns taps off.
     */
    public void setOnPhoneClickListener(OnPhoneClickListener listener) {
        this.listener = listener;
    }

    public interface OnPhoneClickListener {
        public void onClick(PhoneHistory phoneHistory);
    }
}
