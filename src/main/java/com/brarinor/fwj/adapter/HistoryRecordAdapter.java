/*
 * Shows a list of strings in an Android list view, one inflated history_item row per string,
 * reusing rows through a holder kept in each row's tag.
 */
package com.brarinor.fwj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarinor.fwj.R;

import java.util.List;

public class HistoryRecordAdapter extends BaseAdapter {
	private List<String> mlist;
	private LayoutInflater inflater;
	private Context context;

	public HistoryRecordAdapter(Context context, List<String> mlist) {
		this.context = context;
		this.mlist = mlist;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolper holper;
		// A null convertView means no row is free to recycle, so one is inflated and its TextView
		// looked up once; recycled rows get it back from the tag.
		if (convertView == null) {
			holper = new ViewHolper();
			convertView = inflater.inflate(R.layout.history_item, null);
			holper.textview_history = (TextView) convertView
					.findViewById(R.id.textview_history);
			convertView.setTag(holper);
		} else {
			holper = (ViewHolper) convertView.getTag();
		}
		// Set on every call because a recycled row still shows its earlier string.
		holper.textview_history.setText(mlist.get(position));

		return convertView;
	}

	class ViewHolper {
		public TextView textview_history;
	}
}
