/*
 * Lets the user request a withdrawal of at least 200 to the bank card described by the launching
 * intent. The code button checks the amount and asks AuthCodeDialog to send a code to the stored
 * card phone. On success it starts a 60-second TimeCount that keeps the button locked. The submit
 * button checks the amount and a six-character code, then sends a GET request and routes the JSON
 * result through the handler. Result 10000 opens QuestMoneyEndActivity with the entered amount and
 * finishes this screen. loadingDialog is shared by the click handler and the HTTP callbacks, which
 * dismiss it.
 */
package com.brarinor.fwj.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarinor.fwj.MainActivity;
import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.RestResult;
import com.brarinor.fwj.utils.AuthCodeDialog;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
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

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class QuestMoneyActivity extends Activity implements
		android.view.View.OnClickListener {
	private RelativeLayout RL_title;
	private TextView tx_bnt, tx_ktx_title, tx_ktx_card;
	private EditText tx_inrecord__count;
	private EditText tx_shotcode;
	private TextView title_bar_left, title_bar_centre;
	private Button button_code;
	/**
	 * Filled from the "bankname", "bankcode" and "exmoney" intent extras in onCreate, and used
	 * only to label the card and the amount hint.
	 */
	private String bankname, bankcode, exmoney;
	/**
	 * Replaced by a new timer each time a code request succeeds.
	 */
	private TimeCount time;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_questgetmoney);
		RL_title = (RelativeLayout) findViewById(R.id.RelativeLayout1);
		RL_title.setBackgroundColor(getResources().getColor(R.color.white));
		title_bar_centre = (TextView) findViewById(R.id.title_bar_centre);
		title_bar_centre.setText(StringResourceUtils.getString(R.string.WoYaoTiXian));
		title_bar_left = (TextView) findViewById(R.id.title_bar_left);
		title_bar_left.setVisibility(View.VISIBLE);
		title_bar_left.setOnClickListener(this);

		tx_bnt = (TextView) findViewById(R.id.tx_bnt);
		tx_bnt.setOnClickListener(this);

		tx_ktx_title = (TextView) findViewById(R.id.tx_ktx_title);
		tx_ktx_card = (TextView) findViewById(R.id.tx_ktx_card);

		tx_inrecord__count = (EditText) findViewById(R.id.tx_inrecord__count);
		tx_shotcode = (EditText) findViewById(R.id.tx_shotcode);

		button_code = (Button) findViewById(R.id.button_code);
		button_code.setOnClickListener(this);

		Intent intent = getIntent();
		bankname=intent.getStringExtra("bankname");
		bankcode=intent.getStringExtra("bankcode");
		exmoney=intent.getStringExtra("exmoney");
		tx_ktx_title.setText(bankname);
		// The card label is a localized prefix followed by bankcode exactly as received.
		tx_ktx_card.setText(StringResourceUtils.getString(R.string.WEIHAO) +bankcode);
		// The hint is prefix + exmoney + currency label, so an extra of "350" shows 350 as
		// available without filling in the field.
		tx_inrecord__count.setHint(StringResourceUtils.getString(R.string.KeTiXian1)+exmoney+StringResourceUtils.getString(R.string.Yuan));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left:
			finish();
			break;
		case R.id.tx_bnt:
			// Checks run in order and stop at the first failure: empty amount, then amount under
			// 200, then a code that is not exactly six characters.
			if (tx_inrecord__count.getText().toString().equals("")) {
				ToastUtils.showToastShort(StringResourceUtils.getString(R.string.ZhuanChuJinEBuNengWeiKong));
				return;
			} else if (parseAmount(tx_inrecord__count.getText()
					.toString()) < 200) {
				ToastUtils.showToastShort(StringResourceUtils.getString(R.string.ZhuanChuJinEBuNengShaoYu200));
				return;
			} else if (tx_shotcode.getText().length() != 6) {
				ToastUtils.showToastShort(StringResourceUtils.getString(R.string.QingShuRuZhengQueDeYanZhengMa));
				return;
			} 
			else {

				// The query is built by plain concatenation with no URL encoding. It joins the
				// endpoint constant, an MD5 digest of a fixed string, the stored encrypt value,
				// push token and card phone, the typed code and amount, and the stored bankCardId.
				String url = IP.SELECT_APPLYWITHDRAW
						+ MD5Utils.md5("ihkome")
						+ "&userEncrypt="
						+ SharedPreferencesUtil.getString(
								QuestMoneyActivity.this, "encrypt")
						+ "&userPushToken="
						+ SharedPreferencesUtil.getString(
								QuestMoneyActivity.this, "pushToken")
						+ "&phone="
						+ SharedPreferencesUtil.getString(
								QuestMoneyActivity.this, "cardPhone")
						+ "&captcha=" + tx_shotcode.getText() + "&money="
						+ tx_inrecord__count.getText() + "&bankCardId="
						+ SharedPreferencesUtil.getString(
								QuestMoneyActivity.this, "bankCardId");
				if (InternetUtils.getInstance().getNetConnect()) {
					loadingDialog = new ProgressDialog().reateLoadingDialogs(
                            this, StringResourceUtils.getString(R.string.ZhengJiaZaiZhong));

					loadingDialog.setCancelable(false);
					// Showing a dialog on a destroyed or finishing activity throws, so the show is
					// skipped then, while the request is still sent.
					if (!isDestroyed() && !isFinishing()) {
						loadingDialog.show();
					}
					// The constructor argument is a 10000 ms (10 second) timeout.
					HttpUtils httpUtils = new HttpUtils(10000);

					httpUtils.send(HttpRequest.HttpMethod.GET, url,
							new RequestCallBack<String>() {
								@Override
								public void onFailure(HttpException error,
										String msg) {
									ToastUtils.showLoadDataFail();
									loadingDialog.dismiss();
								}

								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {

									String result = responseInfo.result;
									loadingDialog.dismiss();
									// Parsing runs only when "result" occurs after the first
									// character of the body. Otherwise the reply is treated as a
									// failed submission through message 501, the same as a
									// JSONException.
									if (result.indexOf("result") > 0) {
										JSONTokener jsonTokener = new JSONTokener(
												result);
										try {
											JSONObject jobj = (JSONObject) jsonTokener
													.nextValue();

											// 10000 means accepted and moves to the success
											// screen. 10020 shows the server message and passes it
											// to MainActivity.Kicked with this activity. Any other
											// code only shows the server message.
											if (jobj.getInt("result") == 10000) {
												handler.sendEmptyMessage(500);

											} 
											else if (jobj.getInt("result") == 10020) {
												ToastUtils.showToastShort(jobj.getString("msg"));
												new MainActivity().Kicked(QuestMoneyActivity.this, jobj.getString("msg"));
												

											} else {
												ToastUtils.showToastShort(jobj.getString("msg"));

											}
										} catch (JSONException e) {
											handler.sendEmptyMessage(501);

										}
									} else {
										handler.sendEmptyMessage(501);

									}
								}
							});
				} else {
					ToastUtils.showNetworkError();
				}
			}
			break;

			
		case R.id.button_code:

			// getCurrentFocus can be null when no view has focus, so the keyboard is hidden only
			// when there is a focused window token to hide it from.
			if (getCurrentFocus() != null) {
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
			}
			// These are the same amount checks as the submit path, but with no code check, because
			// the code has not been requested yet.
			if (tx_inrecord__count.getText().toString().equals("")) {
				ToastUtils.showToastShort(StringResourceUtils.getString(R.string.ZhuanChuJinEBuNengWeiKong));
				return;
			} 
			else if (parseAmount(tx_inrecord__count.getText()
					.toString()) < 200) {
				ToastUtils.showToastShort(StringResourceUtils.getString(R.string.ZhuanChuJinEBuNengShaoYu200));
				return;
			} 
			else {
				// The request carries the phone stored as "cardPhone" and the type APPLY_WITHDRAW,
				// and the boolean passed to getAuthCodeDialog is false.
				HashMap<String, String> map = new HashMap<>();
				map.put("mobile",SharedPreferencesUtil.getString(
						QuestMoneyActivity.this, "cardPhone"));
				map.put("type","APPLY_WITHDRAW");
				new AuthCodeDialog(this).getAuthCodeDialog(false, map, new AuthCodeDialog.OnCodeClickListener() {
					@Override
					public void confirmListener(RestResult rest) {
						// Only result 10000 triggers the success toast and the countdown; any
						// other result leaves the button unchanged.
						if (rest.getResult() == 10000) {
							handler.sendEmptyMessage(0);
							// 60 * 1000 = 60000 ms in total, with a tick every 1000 ms.
							time = new TimeCount(60* 1000, 1000);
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
	 * Turns message codes into UI actions on the main thread: 0 is code sent, 3 is code request
	 * failed, 500 is submission accepted and 501 is submission failed. Other codes are ignored.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			switch (msg.what) {
			case 0:
				ToastUtils.showToastShort(StringResourceUtils.getString(R.string.YanZhengMaFaSongChengGong));
				break;
			case 3:
				ToastUtils.showToastShort(StringResourceUtils.getString(R.string.HuoQuYanZhengMaShiBaiQingZhongShi));
				break;
				
			case 500:
				Intent intent = new Intent();
				// The amount is read from the field when the message is handled and passed as the
				// string extra "money".
				intent.putExtra("money", ""+tx_inrecord__count.getText());
				intent.setClass(QuestMoneyActivity.this,
						QuestMoneyEndActivity.class);
				QuestMoneyActivity.this.startActivity(intent);
				// Finishing removes this form from the back stack, so leaving the result screen
				// does not return here.
				QuestMoneyActivity.this.finish();
				break;
			case 501:
				ToastUtils.showToastShort(StringResourceUtils.getString(R.string.TiJiaoShiBaiQingZhongShi));
				break;
				
			default:
				break;
			}
		}
	};

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		/**
		 * Each tick shows the remaining seconds on the code button and keeps it unclickable;
		 * onFinish restores the label and clickability.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			button_code.setText(StringResourceUtils.getString(R.string.ZhongXinHuoQu));
			button_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// millisUntilFinished / 1000 is integer division, so 59400 ms shows 59.
			button_code.setText(StringResourceUtils.getString(R.string.ZHONGXINHUOQU) + millisUntilFinished / 1000
					+ StringResourceUtils.getString(R.string.sKuoHao));
			button_code.setClickable(false);
		}
	}

	/**
	 * Callers check for empty text first. Any other text that Double.parseDouble rejects becomes
	 * -1, so the "< 200" checks reject it instead of the app throwing.
	 */
	private static double parseAmount(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * Created for each submission in onClick and dismissed by both HTTP callbacks; it stays null
	 * until the first submit.
	 */
	private Dialog loadingDialog;

}
