/*
 * Reuses the wallet layout to show an earnings screen. onCreate hides the window title, colours
 * the title bar red, fills several wallet labels from string resources and registers this activity
 * as the click listener. onClick closes the screen when the left title-bar view is tapped.
 */
package com.brarinor.fwj.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.utils.StringResourceUtils;

public class TeamCommActivity extends Activity implements View.OnClickListener{
	private TextView tv_wallet_type;
	private TextView title_bar_centre;
	private TextView tv_wallet_count;
	private TextView tx_ktx_title;
	private TextView tx_ktx_count;
	private TextView tx_ytx_title;
	private TextView tx_ytx_count;
	private TextView tx_inrecord_title;
	private TextView tx_txrecord_title;
	private TextView title_bar_left;
	RelativeLayout RL_title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; requesting one after the
		// content is set throws an exception.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.fragment_wallet);
		RL_title = (RelativeLayout) findViewById(R.id.RelativeLayout1);
		RL_title.setBackgroundColor(this.getResources().getColor(R.color.red));
		title_bar_centre = (TextView) findViewById(R.id.title_bar_centre);
		title_bar_centre.setTextColor(getResources().getColor(R.color.white));
		title_bar_centre.setText(StringResourceUtils.getString(R.string.TuanDuiYeJi));
		// 8 is the value of View.GONE, which hides the divider under the title bar; the 0 passed
		// below is View.VISIBLE.
		findViewById(R.id.title_line).setVisibility(8);
		title_bar_left = (TextView) findViewById(R.id.title_bar_left);
		title_bar_left.setVisibility(0);
		Drawable left = getResources().getDrawable(R.drawable.left);
		// A Drawable has no size until setBounds is called, so its minimum size is applied here;
		// setCompoundDrawables uses these bounds as they are, and the third argument places the
		// icon to the right of the text.
		left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
		title_bar_left.setCompoundDrawables(null, null, left, null);
		title_bar_left.setOnClickListener(this);
		tv_wallet_type = (TextView) findViewById(R.id.tv_wallet_type);
		tv_wallet_count = (TextView) findViewById(R.id.tv_wallet_count);
		tx_ktx_title = (TextView) findViewById(R.id.tx_ktx_title);
		tx_ktx_count = (TextView) findViewById(R.id.tx_ktx_count);
		tx_ytx_title = (TextView) findViewById(R.id.tx_ytx_title);
		tx_ytx_count = (TextView) findViewById(R.id.tx_ytx_count);
		tx_inrecord_title = (TextView) findViewById(R.id.tx_inrecord_title);
		tx_txrecord_title = (TextView) findViewById(R.id.tx_txrecord_title);
		
		// Only the label views get new text here; the two count views and tv_wallet_count keep
		// whatever the layout gives them.
		tv_wallet_type.setText(StringResourceUtils.getString(R.string.KeTiXianJinE));
		tx_ktx_title.setText(StringResourceUtils.getString(R.string.BenYueShouYi));
		tx_ytx_title.setText(StringResourceUtils.getString(R.string.LeiJiShouYi));
		tx_inrecord_title.setText(StringResourceUtils.getString(R.string.WangQiShouYi));
		tx_inrecord_title.setOnClickListener(this);
	   tx_txrecord_title.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the title_bar_left id has a case, so a click on any other registered view matches
		// nothing and has no effect.
		switch (v.getId()){
		case R.id.title_bar_left:
			finish();
			break;
		}
	}
}
