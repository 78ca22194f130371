/*
 * First screen of a stepwise add-card flow: it titles itself R.string.TianJiaYinXingKa, and its
 * button opens MyBankCardActivity2.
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

public class MyBankCardActivity1 extends Activity implements View.OnClickListener{
	private TextView title_bar_left,title_bar_centre,tx_bnt;
	private RelativeLayout RL_title;
	
	
	@Override
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mybank_add1);
        initView();
        
    }
	 private void initView() { 
	     RL_title = (RelativeLayout)findViewById(R.id.RelativeLayout1 );
	     // The title bar is painted with the white color resource, as on the other card screens.
	     RL_title.setBackgroundColor(getResources().getColor(R.color.white));
	     title_bar_centre = (TextView) findViewById(R.id.title_bar_centre);
	     title_bar_centre.setText(StringResourceUtils.getString(R.string.TianJiaYinXingKa));
	     title_bar_left = (TextView) findViewById(R.id.title_bar_left);
	     // The back item is made visible here and closes only this screen.
	     title_bar_left.setVisibility(View.VISIBLE); 
	     title_bar_left.setOnClickListener(this);
	     tx_bnt = (TextView) findViewById(R.id.tx_bnt);
	     tx_bnt.setOnClickListener(this);
	}
	 
	/**
     * 按钮点击事件
     */

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.title_bar_left:
        	finish();
            break;
        case R.id.tx_bnt:
        	Intent intent = new Intent();
        	// No extras are passed and this screen is not finished, so going back returns here.
        	intent.setClass(MyBankCardActivity1.this, MyBankCardActivity2.class);
        	startActivity(intent);
            break;
        default:
            break;
        }
		
	}

}
