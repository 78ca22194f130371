/*
 * Shows the user's bound bank card, or a button to add one, from values kept in SharedPreferences.
 * onResume reloads the card type, the card number and the "getType" entry mode each time the
 * screen returns, then initDate switches the card block and the action button. The button either
 * continues to QuestMoneyActivity with the saved card and "exmoney", or opens MyBankCardActivity0
 * to add a card. Tapping the card opens MyBankCardActivity0 to change it, and the "where" extra
 * tells that screen which mode to use.
 */
package com.brarinor.fwj.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;

public class MyBankCardActivity extends Activity implements View.OnClickListener{
	private TextView title_bar_left,title_bar_centre,TextView_CardName,TextView_CardNo,tx_bnt;
	private LinearLayout linear_Card,linear_s,ll_main;
	private RelativeLayout RL_title;
	private String cardName;
	private String cardNo;
	private String entry;


	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mybank_add);
        initView();
		// Runs after initView because it pads ll_main, which initView assigns; reversing the two
		// calls would dereference a null field.
		setStatusBar();
    }

	private void setStatusBar() {
		CustomerManageActivity.setStatusBarColor(this,Color.TRANSPARENT);
		// The transparent status bar lets content draw under it, so ll_main's top padding is
		// raised by the status bar height to keep the layout below it.
		ll_main.setBackgroundColor(Color.WHITE);
		ll_main.setPadding(ll_main.getPaddingLeft(), AppUtils.getStatusBarHeight(),
				ll_main.getPaddingRight(), ll_main.getPaddingBottom());
	}

	/**
	 * A card counts as unbound when either value is null or empty. If unbound, the button appears
	 * only when entry equals R.string.TianJiaYinXingKa, and otherwise visibilities stay as the
	 * layout sets them. If bound, the card block is shown, and the button appears, labelled with
	 * entry, only for R.string.JiXuTiXian.
	 */
	private void initDate() {
		if(cardName==null || cardNo==null ||cardName.equals("")||cardNo.equals("")){//没有绑定银行卡
			if (entry.equals(StringResourceUtils.getString(R.string.TianJiaYinXingKa))) {
				tx_bnt.setVisibility(View.VISIBLE);
				linear_s.setVisibility(View.GONE);
				tx_bnt.setText(entry.toString());
			}
		}else {//绑定银行卡
			tx_bnt.setVisibility(View.GONE);
			linear_s.setVisibility(View.VISIBLE);
			TextView_CardName.setText(cardName);
			// The stored number is appended after a masked prefix, so a saved "1234" displays as
			// "**** **** **** 1234".
			TextView_CardNo.setText("**** **** **** "+cardNo);

			if (entry.equals(StringResourceUtils.getString(R.string.JiXuTiXian))) {
				tx_bnt.setVisibility(View.VISIBLE);
				linear_s.setVisibility(View.VISIBLE);
				tx_bnt.setText(entry.toString());
			}else {
				tx_bnt.setVisibility(View.GONE);
				linear_s.setVisibility(View.VISIBLE);
			}
		}
	}

	private void initView() {
	     RL_title = (RelativeLayout) findViewById(R.id.RelativeLayout1);
	     RL_title.setBackgroundColor(getResources().getColor(R.color.white));
	     title_bar_centre = (TextView) findViewById(R.id.title_bar_centre);
	     title_bar_centre.setText(StringResourceUtils.getString(R.string.WoDeYinXingKa));

	     title_bar_left = (TextView) findViewById(R.id.title_bar_left);
	     title_bar_left.setVisibility(View.VISIBLE);

	     tx_bnt = (TextView) findViewById(R.id.tx_bnt);
	     linear_s= (LinearLayout)findViewById(R.id. linear_s);
		 ll_main =  (LinearLayout)findViewById(R.id.ll_main);

	     linear_Card= (LinearLayout)findViewById(R.id.linear_Card);
	     TextView_CardName= (TextView)findViewById(R.id.TextView_CardName);
	     TextView_CardNo= (TextView)findViewById(R.id.TextView_CardNo);


	     title_bar_left.setOnClickListener(this);
	     tx_bnt.setOnClickListener(this);
	     linear_Card.setOnClickListener(this);

	}

	/**
     * 按钮点击事件
     */
	@Override
	public void onClick(View v) {
		 Intent intent ;
		switch (v.getId()) {
        case R.id.title_bar_left:
        	finish();
            break;
        case R.id.tx_bnt:
        	 intent = new Intent();
        	 // The branch follows the button label that initDate set, so it matches
        	 // R.string.JiXuTiXian only when the bound-card case put that text there.
        	 if (tx_bnt.getText().equals(StringResourceUtils.getString(R.string.JiXuTiXian))) {
        		 intent.setClass(MyBankCardActivity.this, QuestMoneyActivity.class);
        		 intent.putExtra("bankname", SharedPreferencesUtil.getString(MyBankCardActivity.this,"cardType"));
        		 intent.putExtra("bankcode", SharedPreferencesUtil.getString(MyBankCardActivity.this,"cardNo1"));
        		 intent.putExtra("exmoney", SharedPreferencesUtil.getString(MyBankCardActivity.this,"exmoney"));
        		 // Finishing only closes this screen; the intent built above is still started
        		 // after the if-else.
        		 finish();
        	 }else {
        		 // MyBankCardActivity0 compares "where" with its string resources to pick its
        		 // title and button text.
        		 intent.putExtra("where", StringResourceUtils.getString(R.string.TianJiaYinXingKa));
        		 intent.setClass(MyBankCardActivity.this, MyBankCardActivity0.class);
        	 }
        	 startActivity(intent);
            break;
        case R.id.linear_Card:
        	intent = new Intent();
        	intent.setClass(MyBankCardActivity.this, MyBankCardActivity0.class);
        	 intent.putExtra("where", StringResourceUtils.getString(R.string.XiuGaiYinXingKa));
        	startActivity(intent);
            break;
        default:
            break;
        }
	}

	@Override
	protected void onResume() {
		// Read on every resume rather than once in onCreate, so values changed while another
		// screen was on top are shown on return.
		cardName = SharedPreferencesUtil.getString(MyBankCardActivity.this,"cardType");
		cardNo = SharedPreferencesUtil.getString(MyBankCardActivity.this,"cardNo1");
		entry=SharedPreferencesUtil.getString(MyBankCardActivity.this,"getType");
		initDate();
		super.onResume();
	}

}
