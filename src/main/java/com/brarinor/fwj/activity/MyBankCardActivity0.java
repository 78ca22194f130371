/*
 * Collects the details for adding or changing a bank card and submits them with an SMS code.
 * onCreate reads the "where" extra, initView picks the title and button label from it, and
 * initData fills in the real name from preferences and watches the card number field. Leaving that
 * field sends a query (tag "3") and writes the returned bank into the locked bank field. The code
 * button checks the form and opens AuthCodeDialog, which starts a 60 second countdown on success.
 * The submit button checks the form again and sends everything in one GET (tag "2").
 */
package com.brarinor.fwj.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.Mybank_card;
import com.brarinor.fwj.bean.RestResult;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.AuthCodeDialog;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.JsonUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.view.ProgressDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class MyBankCardActivity0 extends Activity implements View.OnClickListener{
	private TextView title_bar_left,title_bar_centre,tx_bnt,tx_get_shot,textView_texts;
	/**
	 * The fields map to request parameters: tx_ktx_count to userName, tx_card_no to cardNo,
	 * tx_kth_name to cardType, tx_cardtype_no to openingBank and tx_shot_no to captcha.
	 */
	private EditText tx_ktx_count,tx_card_no,tx_kth_name,tx_cardtype_no,tx_shot_no;
	private RestResult rest;
	private Mybank_card mybank_card;
	private LinearLayout ll_main;
	private String uri;
	private Dialog loadingDialog;
	private RelativeLayout RL_title;
	private TimeCount time;

	/**
	 * Trimmed snapshots of the fields, refreshed by initData; phone is read from preferences on
	 * each click.
	 */
	private String tx_ktx_counts,tx_card_nos,tx_kth_names,tx_cardtype_nos,tx_shot_nos,phone;
   /**
    * Card number last accepted by the query; because it starts empty, the first non-empty number
    * is always queried.
    */
   private  String tx_card_no_value="";
   private String where;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mybank_add0);
        where=getIntent().getStringExtra("where");

        // initView must run before setStatusBar and initData, because both use the views it looks
        // up.
        initView();
		setStatusBar();
        initData();

    }

	private void setStatusBar() {
		CustomerManageActivity.setStatusBarColor(this,Color.TRANSPARENT);
		ll_main.setBackgroundColor(Color.WHITE);
		ll_main.setPadding(ll_main.getPaddingLeft(), AppUtils.getStatusBarHeight(),
				ll_main.getPaddingRight(), ll_main.getPaddingBottom());
	}

	/**
	 * Called from onCreate and at the start of every onClick. A View keeps one focus listener, so
	 * each call replaces the previous listener instead of adding another.
	 */
	private void initData(){
		// Both name fields are locked: the bank name comes from the card query and the real name
		// comes from preferences.
		tx_kth_name.setEnabled(false);

		tx_ktx_count.setText(SharedPreferencesUtil.getString(MyBankCardActivity0.this,"realName"));
		tx_ktx_counts=tx_ktx_count.getText().toString().trim();
		tx_ktx_count.setEnabled(false);
		tx_card_nos=tx_card_no.getText().toString().trim();
		tx_kth_names=tx_kth_name.getText().toString().trim();
		tx_cardtype_nos=tx_cardtype_no.getText().toString().trim();
		tx_shot_nos=tx_shot_no.getText().toString().trim();

		tx_card_no.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The card is checked only when focus leaves the field, and only if the number is
				// non-empty and differs from the last accepted one. Leaving the field unchanged
				// after a successful check sends nothing.
				if (!hasFocus) {
					tx_card_nos=tx_card_no.getText().toString().trim();

					if (!tx_card_no_value.equals(null)&&!tx_card_nos.isEmpty() ) {
						if (!tx_card_no_value.equals(tx_card_nos)) {
							uri=IP.BANKCARDQUERY+MD5Utils.md5("API_KEY_PLACEHOLDER")+"&cardNo="+tx_card_nos;
							RequestNetwork("3",uri);//判断卡号
						}
					}
				}
			}
		});
	}
	
	 private void initView() { 
		 rest=new  RestResult<>();
		 mybank_card=new Mybank_card();
		 ll_main= (LinearLayout)findViewById(R.id.ll_main);
	     RL_title = (RelativeLayout)findViewById(R.id.RelativeLayout1 );
	     RL_title.setBackgroundColor(getResources().getColor(R.color.white));
	     title_bar_centre = (TextView) findViewById(R.id.title_bar_centre);
	     title_bar_left = (TextView) findViewById(R.id.title_bar_left);
	     title_bar_left.setVisibility(View.VISIBLE); 
	     
	     tx_bnt = (TextView) findViewById(R.id.tx_bnt);
	     tx_ktx_count = (EditText) findViewById(R.id.tx_ktx_count);
	     tx_card_no = (EditText) findViewById(R.id.tx_card_no);
	     tx_kth_name = (EditText) findViewById(R.id.tx_kth_name);
	     tx_cardtype_no = (EditText) findViewById(R.id.tx_cardtype_no);	     
	     tx_shot_no = (EditText) findViewById(R.id.tx_shot_no);
	     tx_get_shot = (TextView) findViewById(R.id.tx_get_shot);
	     textView_texts = (TextView) findViewById(R.id.textView_texts);
	     textView_texts.setText(StringResourceUtils.getString(R.string.BangDingYinXingKaXuYaoDuanXinQueRenDianJ));
		 // If "where" matches neither string, the title and button keep the layout's text.
		 if (where.equals(StringResourceUtils.getString(R.string.XiuGaiYinXingKa))) {
			 title_bar_centre.setText(StringResourceUtils.getString(R.string.XiuGaiYinXingKa));
			 tx_bnt.setText(StringResourceUtils.getString(R.string.QueDingXiuGai));
		 }else if (where.equals(StringResourceUtils.getString(R.string.TianJiaYinXingKa))) {
			 title_bar_centre.setText(StringResourceUtils.getString(R.string.TianJiaYinXingKa));
			 tx_bnt.setText(StringResourceUtils.getString(R.string.QueDingBangDing));
		 }
	     title_bar_left.setOnClickListener(this);
	     tx_bnt.setOnClickListener(this);
	     tx_get_shot.setOnClickListener(this);
	}
	 
	/**
     * 按钮点击事件
     */

	@Override
	public void onClick(View v) {
		// Refreshes the snapshots so the checks below see what is on screen now.
		initData();
		phone = SharedPreferencesUtil.getString(MyBankCardActivity0.this,"phone");
		switch (v.getId()) {
        case R.id.title_bar_left:
        	finish();
            break;
        case R.id.tx_bnt:
        	// Checks stop at the first empty field, in this order. The code must be exactly six
        	// characters, so "12345" gets the length message.
        	if (tx_ktx_counts.isEmpty()) {
				Toast.makeText(MyBankCardActivity0.this,StringResourceUtils.getString(R.string.ZhenShiXingMingBuNengWeiKong), Toast.LENGTH_SHORT).show();
			}else if(tx_card_nos.isEmpty()){
				Toast.makeText(MyBankCardActivity0.this,StringResourceUtils.getString(R.string.YinXingKaHaoBuNengWeiKong), Toast.LENGTH_SHORT).show();
			}else if(tx_kth_names.isEmpty()){
				Toast.makeText(MyBankCardActivity0.this,StringResourceUtils.getString(R.string.KaiHuYinXingBuNengWeiKong), Toast.LENGTH_SHORT).show();
			}else if(tx_cardtype_nos.isEmpty()){
				Toast.makeText(MyBankCardActivity0.this,StringResourceUtils.getString(R.string.KaiHuZhiXingBuNengWeiKong), Toast.LENGTH_SHORT).show();
			}else if(tx_shot_nos.isEmpty()){
				Toast.makeText(MyBankCardActivity0.this,StringResourceUtils.getString(R.string.DuanXinYanZhengMaBuNengWeiKong), Toast.LENGTH_SHORT).show();
			}else if (tx_shot_nos.length() !=6) {
				Toast.makeText(MyBankCardActivity0.this,StringResourceUtils.getString(R.string.QingShuRu6WeiShuDeDuanXinYanZhengMa), Toast.LENGTH_SHORT).show();
			}else {
				
				try{
					// Encoding happens after the checks so emptiness is judged on raw text. The
					// next click's initData reloads the raw values, so they are never encoded
					// twice.
					tx_kth_names=URLEncoder.encode(tx_kth_names,"utf-8");
					tx_ktx_counts=URLEncoder.encode(tx_ktx_counts,"utf-8");
					tx_cardtype_nos=URLEncoder.encode(tx_cardtype_nos,"utf-8");
                   } catch (UnsupportedEncodingException e) {
                   e.printStackTrace();
                   }
				// The card number, captcha and phone are appended without encoding.
				uri=IP.ADDBANK_CARD+MD5Utils.md5("API_KEY_PLACEHOLDER")+"&userEncrypt="+SharedPreferencesUtil.getString(MyBankCardActivity0.this,"encrypt")+
						"&userPushToken="+AppUtils.getJpushID(this)+
						"&captcha="+tx_shot_nos+"&cardType="+tx_kth_names+"&cardNo="+tx_card_nos+"&userName="+tx_ktx_counts+"&phone="+
						phone+"&openingBank="+tx_cardtype_nos;
				RequestNetwork("2",uri);
				
			}
            break;
        case R.id.tx_get_shot:
        	// The keyboard is hidden before any message or dialog appears.
        	InputMethodManager i = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (getCurrentFocus() != null)
				i.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        	// Uses the same field checks as submit, without the code check, plus a phone from
        	// preferences that must pass AppUtils.isMobileNum.
        	if (tx_ktx_counts.isEmpty()) {
				Toast.makeText(MyBankCardActivity0.this,StringResourceUtils.getString(R.string.ZhenShiXingMingBuNengWeiKong), Toast.LENGTH_SHORT).show();
			}else if(tx_card_nos.isEmpty()){
				Toast.makeText(MyBankCardActivity0.this, StringResourceUtils.getString(R.string.YinXingKaHaoBuNengWeiKong),Toast.LENGTH_SHORT).show();
			}else if(tx_kth_names.isEmpty()){
				Toast.makeText(MyBankCardActivity0.this,StringResourceUtils.getString(R.string.KaiHuYinXingBuNengWeiKong),Toast.LENGTH_SHORT).show();
			}else if(tx_cardtype_nos.isEmpty()){
				Toast.makeText(MyBankCardActivity0.this,StringResourceUtils.getString(R.string.KaiHuZhiXingBuNengWeiKong),Toast.LENGTH_SHORT).show();
			}else if (TextUtils.isEmpty(phone)) {
				Toast.makeText(MyBankCardActivity0.this,StringResourceUtils.getString(R.string.ShouJiHaoBuNengWeiKong),Toast.LENGTH_SHORT).show();
			}else if (!AppUtils.isMobileNum(phone)) {
				Toast.makeText(MyBankCardActivity0.this,StringResourceUtils.getString(R.string.QingShuRuZhengQueDeDianHuaHaoMa),Toast.LENGTH_SHORT).show();
			}else if (AppUtils.isMobileNum(phone)) {
				RequestNetwork("1",uri);
				// AuthCodeDialog receives the phone and the "MY_BANKCARD" type.
				HashMap<String, String> map = new HashMap<>();
				map.put("mobile",phone);
				map.put("type","MY_BANKCARD");
				new AuthCodeDialog(this).getAuthCodeDialog(false,map,new AuthCodeDialog.OnCodeClickListener() {
					@Override
					public void confirmListener(RestResult restResult) {
						// 10000 is treated as success here, as in the card query. The timer runs
						// 60000 ms with 1000 ms ticks.
						if (restResult.getResult() == 10000) {
							//取得验证码成功  //按钮更改状态
							time = new TimeCount(60000, 1000);
							time.start();
						}
					}
				});
			}
            break;
        default:
            break;
        }
	}
	
	/**
	 * Sends a GET when the network is available; otherwise it only shows the network error toast.
	 * Tags "2" and "3" show a non-cancelable loading dialog and a failure toast. Tag "1" shows
	 * neither, and its response is not parsed.
	 */
	private void RequestNetwork(final String tag, String url) {
		if (InternetUtils.getInstance().getNetConnect()) {
			if (tag.equals("2")||tag.equals("3")) {
				loadingDialog = new ProgressDialog().reateLoadingDialog(this);
				loadingDialog.setCancelable(false);
                // The dialog is not shown for an activity that is already finishing or destroyed.
                if(!this.isDestroyed() && !this.isFinishing()) {
                    loadingDialog.show();
                }
			}
		// Created with a 10000 ms timeout.
		HttpUtils httpUtils = new HttpUtils(10000);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				if (tag.equals("2")||tag.equals("3")) {
					ToastUtils.showLoadDataFail();
				}
				loadingDialog.dismiss();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				loadingDialog.dismiss();
				if (tag.equals("3")) {
					// On 10000 the data is searched for R.string.DaiJiKa. An indexOf above 0
					// rejects the card with a toast; otherwise the number is remembered and the
					// data fills the bank field. On 10008 the server message is shown, and other
					// codes do nothing.
					rest = JsonUtils.getMybank_cardTypeJSON(MyBankCardActivity0.this, rest, result);
					if (rest.getResult() == 10000) {
						if (rest.getData().toString().indexOf(StringResourceUtils.getString(R.string.DaiJiKa))>0) {
							Toast.makeText(MyBankCardActivity0.this, StringResourceUtils.getString(R.string.QINGSHURUZHENGQUEDECHUXUKAHAO),Toast.LENGTH_SHORT).show();
						}else {
							tx_card_no_value=tx_card_nos;
							tx_kth_name.setText(""+rest.getData());
						}
					}else if(rest.getResult() == 10008){
						Toast.makeText(MyBankCardActivity0.this, rest.getMsg(),Toast.LENGTH_SHORT).show();
					}
				}else if (tag.equals("2")) {
					// The submit response is handed to JsonUtils together with mybank_card.
					JsonUtils.getAddbank_cardJSON(MyBankCardActivity0.this,mybank_card, result);
				}
			}
		});
		}else {
			ToastUtils.showNetworkError();
		}
	}
	
   
    /**
     * Inner rather than static, so it can update tx_get_shot directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
        	
            tx_get_shot.setText(StringResourceUtils.getString(R.string.ZhongXinHuoQu));
            tx_get_shot.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Seconds left come from integer division, so 59500 ms shows 59. The button stays
            // unclickable until onFinish re-enables it.
            tx_get_shot.setText(StringResourceUtils.getString(R.string.ZHONGXINHUOQU) + millisUntilFinished / 1000 + StringResourceUtils.getString(R.string.sKuoHao));
            tx_get_shot.setClickable(false);
        }
    }

}
