/*
 * Shows a list of phone numbers from the "list" string-array extra in a panel that plays the
 * phone_in animation when it opens. Tapping a row returns that number, trimmed, under the "phone"
 * extra with result code 5, then closes the screen. The cancel view closes the screen without
 * setting a result. TelAdapter draws each entry as an item_tel row, reusing recycled rows through
 * a view holder.
 */
package com.brarinor.fwj.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.base.MyBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 电话选择弹窗
 * 
 */
public class TelPhone extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener {

	private ListView listView;
	private RelativeLayout relative;
	private TextView textview_cancel;

	private List<String> list;
	private TelAdapter teladapter;
	private Animation animation1, animation2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_tel);
		findView();

		list = new ArrayList<String>();
		list.clear();
		Intent intent = getIntent();
		// Replaces the empty list made above with the one from the Intent; the adapter and
		// onItemClick both read this same list, so a row's position is its index in the list.
		list = (ArrayList<String>)intent.getStringArrayListExtra("list");
		teladapter = new TelAdapter(list, this);
		listView.setAdapter(teladapter);
		teladapter.notifyDataSetChanged();
		listView.setOnItemClickListener(this);
		textview_cancel.setOnClickListener(this);
		animation1 = AnimationUtils.loadAnimation(this, R.anim.phone_in);
		animation2 = AnimationUtils.loadAnimation(this, R.anim.phone_out);
		relative.startAnimation(animation1);
	}

	private void findView(){
		relative = (RelativeLayout) findViewById(R.id.relative);
		listView = (ListView) findViewById(R.id.listView);
		textview_cancel = (TextView)findViewById(R.id.textview_cancel);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.putExtra("phone", list.get(position).toString().trim());
		// A caller that used startActivityForResult gets result code 5 with the trimmed number, so
		// " 123 " arrives as "123".
		setResult(5, intent);
		relative.startAnimation(animation2);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.textview_cancel:
				// No result is set on cancel, so unless one was set earlier the caller gets the
				// platform default, RESULT_CANCELED.
				relative.startAnimation(animation2);
				finish();
				break;
		}
	}

	/**
	 * Keeps the same list it hands to MyBaseAdapter and reads each row's text from it in getView.
	 */
	private class TelAdapter extends MyBaseAdapter {
		private List lists;
		private Context context;
		public TelAdapter(List lists, Context context) {
			super(lists, context);
			this.lists = lists;
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			ViewHolper holper;
			// A row is inflated only when no recycled view is offered. The holder stored as the
			// view's tag saves a findViewById call each time the row is reused.
			if(convertView==null){
				holper = new ViewHolper();
				convertView = View.inflate(context, R.layout.item_tel, null);
				holper.textview_phone = (TextView)convertView.findViewById(R.id.textview_phone);
				convertView.setTag(holper);
			}else {
				holper = (ViewHolper) convertView.getTag();
			}
			holper.textview_phone.setText(lists.get(position).toString());
			return convertView;
		}

		class ViewHolper{
			public TextView textview_phone;
		}
	}
}
