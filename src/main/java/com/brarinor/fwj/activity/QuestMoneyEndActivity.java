/*
 * Shows a label followed by the "money" extra to confirm a submitted withdrawal. Both the
 * title-bar back button and the main button send a broadcast with action "wallet" and then close
 * the screen, so listeners for that action are notified whichever button is used.
 */
package com.brarinor.fwj.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.utils.StringResourceUtils;

public class QuestMoneyEndActivity extends Activity implements
		android.view.View.OnClickListener {
	private RelativeLayout RL_title;
	private TextView tx_bnt;
	private TextView title_bar_left, title_bar_centre;
	private TextView tv_row1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_questgetmoney_end);
		RL_title = (RelativeLayout) findViewById(R.id.RelativeLayout1);
		RL_title.setBackgroundColor(getResources().getColor(R.color.white));
		title_bar_centre = (TextView) findViewById(R.id.title_bar_centre);
		tv_row1 = (TextView) findViewById(R.id.row1);
		title_bar_centre.setText(StringResourceUtils.getString(R.string.ShenQingTiXianChengGong));

		tx_bnt = (TextView) findViewById(R.id.tx_bnt);
		tx_bnt.setOnClickListener(this);
		title_bar_left = (TextView) findViewById(R.id.title_bar_left);
		title_bar_left.setVisibility(View.VISIBLE);
		title_bar_left.setOnClickListener(this);
		Intent intent = getIntent();
		String money=intent.getStringExtra("money");
		// With no "money" extra, getStringExtra returns null and the text ends in "null".
		tv_row1.setText(StringResourceUtils.getString(R.string.SHENQINGTIXIANCHENGGONG)+money);
		tx_bnt.setText(StringResourceUtils.getString(R.string.HuiDaoWoDeYeJi));

	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left:
			// The broadcast goes out before finish. The system back key does not pass through
			// onClick, so leaving that way sends no broadcast.
			sendBroadcast(new Intent("wallet"));
			finish();
			break;

		case R.id.tx_bnt:
			sendBroadcast(new Intent("wallet"));
			finish();
			break;
		default:
			break;
		}

	}

}
