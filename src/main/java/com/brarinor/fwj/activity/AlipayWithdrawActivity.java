/*
 * Submits an Alipay withdrawal of the amount passed in the "money" extra, using the account, real
 * name and bank card ID stored in preferences. onCreate loads those values, oncreateSuccessed
 * shows them, and the confirm button builds the applyAlipayWithdraw GET URL and sends it through
 * sendHttp. A result of 10000 broadcasts "wallet", opens WithdrawResultActivity with the server's
 * message and closes this screen; any other code toasts that message instead.
 */
package com.brarinor.fwj.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarinor.fwj.R;
import com.brarinor.fwj.base.BaseActivity;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.view.ProgressDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 支付宝提现
 *
 */

public class AlipayWithdrawActivity extends BaseActivity {

	/**
	 * Amount string from the intent, trimmed only when it is placed in the URL.
	 */
	private String money = "";// 金额
	private String url = "";// 地址
	private String alipay_account = "";// 支付宝账号
	private String alipay_name = "";// 真实姓名
	/**
	 * Read from preferences; it is not shown on screen but is sent with the request.
	 */
	private String bank_card = "";// 银行卡
	@ViewInject(R.id.title_bar_left)
	private TextView title_bar_left;
	@ViewInject(R.id.title_bar_centre)
	private TextView title_bar_centre;
	@ViewInject(R.id.title_line)
	private View title_line;
	@ViewInject(R.id.ll_withdraw)
	private LinearLayout ll_withdraw;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;// 真实姓名
	@ViewInject(R.id.tv_account)
	private TextView tv_account;// 支付宝账号
	@ViewInject(R.id.tv_money)
	private TextView tv_money;// 提现金额
	private HttpUtils httpUtils;
	private Dialog loadingDialog;
	/**
	 * Maps codes 0 to 3 to the state strings for the inherited show; only 0 is posted, from
	 * onCreate.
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
		// Title parameters are set before super.onCreate runs, so the base class has them during
		// its own onCreate.
		SetParameter(StringResourceUtils.getString(R.string.ZhiFuBaoTiXian), DeFault, 0, 0, 0xff000000);
		super.onCreate(savedInstanceState);
		// Without extras, money stays "" and the URL carries an empty amount.
		if (getIntent().getExtras() != null) {
			money = getIntent().getStringExtra("money");
		}
		// Account details come from preferences, not from the intent.
		alipay_name = SharedPreferencesUtil.getString(this, "realName");
		alipay_account = SharedPreferencesUtil.getString(this, "alipayAccount");
		bank_card = SharedPreferencesUtil.getString(this, "bankCardId");
		// The withdrawal request uses a 10000 ms timeout.
		httpUtils = new HttpUtils(10000);
		// Posting 0 defers show("sucess") until after onCreate returns.
		handler.sendEmptyMessage(0);
	}

	@Override
	public View oncreateSuccessed() {
		View view = View.inflate(this, R.layout.activity_withdraw, null);
		// Binds the injected views and the click handler; the injected views are null until this
		// call.
		ViewUtils.inject(this, view);
		ll_withdraw.setBackgroundColor(getResources().getColor(R.color.alipay_color));
		title_bar_left.setVisibility(View.VISIBLE);
		title_bar_centre.setText(StringResourceUtils.getString(R.string.ZhiFuBaoTiXian));
		tv_name.setText(StringResourceUtils.getString(R.string.ZhenShiXingMing1) + alipay_name);
		tv_account.setText(StringResourceUtils.getString(R.string.ZhiFuBaoZhangHao) + alipay_account);
		tv_money.setText(StringResourceUtils.getString(R.string.TIXIANJINEYUAN) + money);

		return view;
	}

	@OnClick({ R.id.title_bar_left, R.id.btn_confirm })
	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left:
			finish();
			break;
		case R.id.btn_confirm:
			// The confirm button sends at once, with no local check of the amount; the request
			// carries the push ID, encrypt token, trimmed amount, account, name and card ID.
			url = IP.applyAlipayWithdraw + MD5Utils.md5("API_SECRET_PLACEHOLDER") + "&userPushToken=" + AppUtils.getJpushID(this) + "&userEncrypt="
					+ SharedPreferencesUtil.getString(this, "encrypt") + "&money=" + money.trim() + "&alipayAccount="
					+ alipay_account + "&realName=" + alipay_name + "&bankCardId=" + bank_card;
			sendHttp();
			break;
		}
	}

	/**
	 * 网络请求
	 */
	private void sendHttp() {
		// When offline, nothing is sent and the loading dialog is never shown.
		if (!InternetUtils.getInstance().getNetConnect()) {
			ToastUtils.showNetworkError();
		} else {
			// One dialog is created on the first send and reused for later sends.
			if (loadingDialog == null) {
				loadingDialog = new ProgressDialog().reateLoadingDialog(this);
				loadingDialog.show();
			} else {
				loadingDialog.show();
			}
			LogUtils.d("url=====" + url);
			httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					// Any transport failure dismisses the dialog and shows the generic
					// load-failure toast.
					loadingDialog.dismiss();
					ToastUtils.showLoadDataFail();
				}

				@Override
				public void onSuccess(ResponseInfo<String> result) {
					loadingDialog.dismiss();
					LogUtils.d("结果集=====" + result.result);
					JSONTokener jsue = new JSONTokener(result.result);
					try {
						// A body that is not an object, or a missing "result" or "msg" key, throws
						// and is caught with only a stack trace, leaving the screen open.
						JSONObject jsb = (JSONObject) jsue.nextValue();
						// On 10000 the "wallet" broadcast goes out before the result screen opens
						// with the server's "msg".
						if (jsb.getInt("result") == 10000) {
							Intent intent0 = new Intent("wallet");
							AlipayWithdrawActivity.this.sendBroadcast(intent0);
							Intent intent = new Intent(AlipayWithdrawActivity.this, WithdrawResultActivity.class);
							intent.putExtra("msg", jsb.getString("msg"));
							startActivity(intent);
							finish();
						} else {
							Toast.makeText(AlipayWithdrawActivity.this, jsb.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * This base-class callback does nothing here.
	 */
	@Override
	public void layout_return() {
	}

}
