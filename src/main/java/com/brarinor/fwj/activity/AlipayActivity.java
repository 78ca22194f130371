/*
 * Lets the user bind an Alipay account to their profile or change an existing binding, choosing
 * the mode from the "bound" intent extra: "Unbound" shows a confirm dialog before submitting, and
 * "bound" shows an SMS-code row and submits the code with the new account. Both paths check that
 * the typed account is a mobile number or an email, build a GET URL from stored preferences and
 * the account, and send it through sendHttp. A result code of 10000 broadcasts the "wallet"
 * action, opens BindResultActivity with the name, account and origin, and closes this screen.
 * TimeCount locks the resend-code button for sixty seconds after a code is sent.
 */
package com.brarinor.fwj.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarinor.fwj.R;
import com.brarinor.fwj.base.BaseActivity;
import com.brarinor.fwj.bean.RestResult;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.AuthCodeDialog;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.view.DiyDialog;
import com.brarinor.fwj.view.ProgressDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 支付宝账号
 *
 */

public class AlipayActivity extends BaseActivity {

	/**
	 * Read from preferences in oncreateSuccessed, sent in both request URLs and passed on to the
	 * result screen.
	 */
	private String name = "";// 真实姓名
	/**
	 * Set from the input on each confirm click; the bind dialog's URL reads it later, so it holds
	 * the value that was checked on that click.
	 */
	private String account = "";// 支付宝账号
	/**
	 * Built just before each sendHttp call, which reads this field instead of taking the URL as an
	 * argument.
	 */
	private String url = "";// 地址
	/**
	 * Request kinds given to sendHttp to pick the loading dialog and how the response is handled.
	 */
	private final int bingAlipay = 1;// 绑定支付宝
	private final int sendCode = 2;// 发送验证码
	private final int changeAlipay = 3;// 修改绑定支付宝
	private HttpUtils httpUtils;
	private DiyDialog dialog;
	private String phone = "";// 手机号
	private String code = "";// 验证码
	/**
	 * "bound" selects the change flow and "Unbound" the bind flow; with any other value neither
	 * the title branch nor the confirm branch runs.
	 */
	private String isbound = "";// 绑定支付宝/修改绑定
	/**
	 * Origin marker from the "where" extra, forwarded unchanged to BindResultActivity.
	 */
	private String where = "";// 判断当前页面在哪
	@ViewInject(R.id.title_bar_left)
	private TextView title_bar_left;
	@ViewInject(R.id.title_bar_centre)
	private TextView title_bar_centre;
	@ViewInject(R.id.title_line)
	private View title_line;
	@ViewInject(R.id.et_alipay_account)
	private EditText et_alipay_account;// 支付宝账号
	@ViewInject(R.id.tv_alipay_name)
	private TextView tv_alipay_name;// 真实姓名
	@ViewInject(R.id.bt_alipay)
	private Button bt_alipay;// 确认按钮
	@ViewInject(R.id.ll_code)
	private LinearLayout ll_code;
	@ViewInject(R.id.et_code)
	private EditText et_code;// 验证码
	@ViewInject(R.id.bt_code)
	private Button bt_code;// 重新获取验证码
	@ViewInject(R.id.tv_msg)
	private TextView tv_msg;// 提示信息
	@ViewInject(R.id.ll_alipay)
	private LinearLayout ll_alipay;
	/**
	 * Separate loading dialogs for the bind and change requests, each created on first use and
	 * reused after that.
	 */
	private Dialog loadingDialog1;
	private Dialog loadingDialog3;
	/**
	 * Resend countdown, started only when the code dialog reports result 10000.
	 */
	private TimeCount time;
	/**
	 * Maps message codes 0 to 3 to the state strings handed to the inherited show; onCreate posts
	 * only 0.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				show("sucess");
				break;
			case 1:
				show("empty");
				break;
			case 2:
				show("error");
				break;
			case 3:
				show("loading");
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before SetParameter so the title can follow the mode; if the intent has
		// no extras, isbound stays "".
		if (getIntent().getExtras() != null) {
			isbound = getIntent().getStringExtra("bound");
			where = getIntent().getStringExtra("where");
		}
		if (isbound.equals("bound")) {
			SetParameter(StringResourceUtils.getString(R.string.XiuGaiZhiFuBaoBangDing), DeFault, 0, 0, 0xff000000);
		} else if (isbound.equals("Unbound")) {
			SetParameter(StringResourceUtils.getString(R.string.BangDingZhiFuBao), DeFault, 0, 0, 0xff000000);
		}
		// SetParameter runs before this call, so the title parameters are already set when the
		// base class's onCreate executes.
		super.onCreate(savedInstanceState);
		// Every request sent through this client uses a 10000 ms timeout.
		httpUtils = new HttpUtils(10000);
		// Confirmation dialog for the bind flow; its button builds the setAlipayUser URL from the
		// name, the account captured at the last confirm click, the stored encrypt token and the
		// push ID, then sends it.
		dialog = new DiyDialog(this) {
			@Override
			public void OnClick(View v) {
				// 绑定支付宝请求地址
				url = IP.setAlipayUser + MD5Utils.md5("API_SECRET_PLACEHOLDER") + "&alipayAccount=" + account + "&realName="
						+ name + "&userEncrypt=" + SharedPreferencesUtil.getString(AlipayActivity.this, "encrypt")
						+ "&userPushToken=" + AppUtils.getJpushID(AlipayActivity.this);
				sendHttp(bingAlipay);
			}
		};
		// Posted instead of called directly, so show("sucess") runs on a later pass of the main
		// loop, after onCreate has returned.
		handler.sendEmptyMessage(0);
	}

	@Override
	public View oncreateSuccessed() {
		View view = View.inflate(this, R.layout.activity_alipay, null);
		// Binds the @ViewInject fields and the @OnClick handler to this inflated view; the
		// injected views are null until this call.
		ViewUtils.inject(this, view);
		ll_alipay.setBackgroundColor(getResources().getColor(R.color.alipay_color));
		title_bar_left.setVisibility(View.VISIBLE);
		if (isbound.equals("bound")) {
			SetParameter(StringResourceUtils.getString(R.string.XiuGaiZhiFuBaoBangDing), DeFault, 0, 0, 0xff000000);
		} else if (isbound.equals("Unbound")) {
			SetParameter(StringResourceUtils.getString(R.string.BangDingZhiFuBao), DeFault, 0, 0, 0xff000000);
		}
		// Name and phone are loaded here, so the bind dialog and the code request use the values
		// read when the view was built.
		name = SharedPreferencesUtil.getString(this, "realName");
		phone = SharedPreferencesUtil.getString(this, "phone");
		tv_alipay_name.setText(Html.fromHtml(StringResourceUtils.getString(R.string.ZhenShiXingMing1) + "<font color='#8e8e8e'>"
				+ name + "</font>"));
		// Change mode shows the code row and relabels the button; bind mode hides the row, because
		// only the change request carries a captcha.
		if (isbound.equals("bound")) {
			title_bar_centre.setText(StringResourceUtils.getString(R.string.XiuGaiZhiFuBaoBangDing));
			bt_alipay.setText(StringResourceUtils.getString(R.string.QueRen));
			ll_code.setVisibility(View.VISIBLE);
		} else if (isbound.equals("Unbound")) {
			title_bar_centre.setText(StringResourceUtils.getString(R.string.BangDingZhiFuBao));
			bt_alipay.setText(StringResourceUtils.getString(R.string.BangDing));
			ll_code.setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * One handler serves the back, resend-code and confirm buttons.
	 */
	@OnClick({ R.id.bt_alipay, R.id.title_bar_left, R.id.bt_code })
	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left:
			finish();
			break;
		case R.id.bt_code:
			// 隐藏软键盘
			if (getCurrentFocus() != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
				imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			// The code request takes the stored phone and the "UPDATE_ALIPAYUSER" type, handed to
			// AuthCodeDialog together with a listener.
			HashMap<String, String> map = new HashMap<>();
			map.put("mobile", phone);
			map.put("type", "UPDATE_ALIPAYUSER");
			new AuthCodeDialog(this).getAuthCodeDialog(false, map, new AuthCodeDialog.OnCodeClickListener() {

				@Override
				public void confirmListener(RestResult restResult) {
					// Only a result of 10000 starts the 60 s countdown and shows the notice with
					// the phone formatted by AppUtils; any other result leaves the button enabled.
					if (restResult.getResult() == 10000) {
						time = new TimeCount(60000, 1000);
						time.start();
						tv_msg.setText(StringResourceUtils.getString(R.string.DuanXinYanZhengMaJiangFaSongZhiNinDeShouJiHaoMa) + "(" + AppUtils.convertPhoneNumberStyle(phone)
								+ StringResourceUtils.getString(R.string.ShangQingShuRuZhengQueDeYanZhengMa1));
					}
				}
			});

			break;
		case R.id.bt_alipay:// 绑定支付宝、修改支付宝绑定
			// The trimmed account is kept in the field, so both the change URL here and the bind
			// dialog's URL use the value that passed the checks.
			account = et_alipay_account.getText().toString().trim();
			if (isbound.equals("bound")) {
				code = et_code.getText().toString().trim();
				// Change mode needs both the account and the code; an account passes if it matches
				// either check, so a phone number fails the email test but still passes.
				if (account.isEmpty() || code.isEmpty()) {
					Toast.makeText(this, StringResourceUtils.getString(R.string.QingShuRuZhiFuBaoZhangHaoHeDuanXinYanZhengMa), Toast.LENGTH_LONG).show();
				} else if (!AppUtils.isMobileNum(account) && !AppUtils.isEmail(account)) {
					Toast.makeText(this, StringResourceUtils.getString(R.string.ZhiFuBaoZhangHaoGeShiYouWu), Toast.LENGTH_LONG).show();
				} else {
					// The change request goes to updateAlipayUser with the same parameters as the
					// bind request plus the captcha.
					url = IP.updateAlipayUser + MD5Utils.md5("API_SECRET_PLACEHOLDER") + "&alipayAccount=" + account + "&realName=" + name
							+ "&userEncrypt=" + SharedPreferencesUtil.getString(this, "encrypt") + "&userPushToken=" + AppUtils.getJpushID(this) + "&captcha=" + code;
					sendHttp(changeAlipay);
				}

			} else if (isbound.equals("Unbound")) {
				if (account.isEmpty()) {
					Toast.makeText(this, StringResourceUtils.getString(R.string.QingShuRuZhiFuBaoZhangHao), Toast.LENGTH_LONG).show();
				} else if (!AppUtils.isMobileNum(account) && !AppUtils.isEmail(account)) {
					Toast.makeText(this, StringResourceUtils.getString(R.string.ZhiFuBaoZhangHaoGeShiYouWu), Toast.LENGTH_LONG).show();
				} else if (InternetUtils.getInstance().getNetConnect()) {
					dialog.setContent(StringResourceUtils.getString(R.string.XingMing2) + name, StringResourceUtils.getString(R.string.ZhiFuBaoZhangHao) + account);
					dialog.show();
				} else {
					ToastUtils.showNetworkError();
				}
			}

			break;
		}
	}

	/**
	 * 网络请求
	 */
	private void sendHttp(final int what) {
		// When offline, nothing is sent and only the network-error toast appears.
		if (!InternetUtils.getInstance().getNetConnect()) {
			ToastUtils.showNetworkError();
		} else {

			switch (what) {
			case bingAlipay:
				// Each request kind has its own dialog, created on first use and shown again on
				// later calls.
				if (loadingDialog1 == null) {
					loadingDialog1 = new ProgressDialog().reateLoadingDialog(this);
					loadingDialog1.show();
				} else {
					loadingDialog1.show();
				}
				break;
			case changeAlipay:
				if (loadingDialog3 == null) {
					loadingDialog3 = new ProgressDialog().reateLoadingDialog(this);
					loadingDialog3.show();
				} else {
					loadingDialog3.show();
				}
				break;
			}

			LogUtils.d("url：" + url);
			httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					if (loadingDialog1 != null) {
						loadingDialog1.dismiss();
					} else if (loadingDialog3 != null) {
						loadingDialog3.dismiss();
					}
					// Both request kinds show the same load-failure toast.
					switch (what) {
					case bingAlipay:
						ToastUtils.showLoadDataFail();
						break;
					case changeAlipay:
						ToastUtils.showLoadDataFail();
						break;
					}
				}

				@Override
				public void onSuccess(ResponseInfo<String> result) {
					if (loadingDialog1 != null) {
						loadingDialog1.dismiss();
					} else if (loadingDialog3 != null) {
						loadingDialog3.dismiss();
					}
					LogUtils.d("支付宝结果集=====" + result.result);
					// nextValue yields a JSONObject for an object body; any other body, or a
					// missing "result" key, throws and is caught below with only a stack trace.
					JSONTokener jsue = new JSONTokener(result.result);
					switch (what) {
					case bingAlipay:
						try {
							JSONObject jsb = (JSONObject) jsue.nextValue();
							// 10000 marks success: the "wallet" broadcast goes out, the result
							// screen gets name, account and where, and this screen finishes; other
							// codes show nothing in the bind flow.
							if (jsb.getInt("result") == 10000) {
								Intent intent0 = new Intent("wallet");
								AlipayActivity.this.sendBroadcast(intent0);
								Intent intent = new Intent(AlipayActivity.this, BindResultActivity.class);
								intent.putExtra("realName", name);
								intent.putExtra("alipayAccount", account);
								intent.putExtra("where", where);
								startActivity(intent);
								finish();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case changeAlipay:
						try {
							JSONObject jsb = (JSONObject) jsue.nextValue();
							if (jsb.getInt("result") == 10000) {
								Intent intent0 = new Intent("wallet");
								AlipayActivity.this.sendBroadcast(intent0);
								Intent intent = new Intent(AlipayActivity.this, BindResultActivity.class);
								intent.putExtra("realName", name);
								intent.putExtra("alipayAccount", account);
								intent.putExtra("where", where);
								startActivity(intent);
								finish();
							}
							// Unlike the bind flow, the change flow toasts the server's "msg" for
							// every parsed reply, whether it succeeded or not.
							Toast.makeText(AlipayActivity.this, jsb.getString("msg"), Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}
				}
			});
		}
	}

	/**
	 * Countdown for the resend-code button, which is disabled on each tick and relabeled and
	 * re-enabled when time runs out.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			bt_code.setText(StringResourceUtils.getString(R.string.ZhongXinHuoQu));
			bt_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Remaining seconds are truncated, so 45300 ms left shows 45; with a 1000 ms interval
			// the label steps down about once a second.
			bt_code.setText(StringResourceUtils.getString(R.string.HuanSheng1) + millisUntilFinished / 1000 + StringResourceUtils.getString(R.string.sKuoHao));
			bt_code.setClickable(false);
		}
	}

	/**
	 * The base-class layout_return callback does nothing on this screen.
	 */
	@Override
	public void layout_return() {
	}

}
