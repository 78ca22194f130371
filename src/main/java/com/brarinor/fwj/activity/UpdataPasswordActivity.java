/*
 * Screen for changing the user's password: it reads three text fields, checks them when the button
 * is clicked, and sends the stored login name with the old and new passwords as a GET request.
 * onCreate runs initView before setStatusBar, because setStatusBar uses rl_main, which initView
 * assigns. Each click first refreshes the field snapshots through initdata, then either closes the
 * screen or validates and calls RequestNetwork. The response callback parses into the shared rest
 * field and closes the activity when the result code is 10000.
 */
package com.brarinor.fwj.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.RestResult;
import com.brarinor.fwj.utils.AppUtils;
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

public class UpdataPasswordActivity extends Activity implements
		OnClickListener {

	private TextView title_bar_centre;
	private TextView title_bar_left;
	private EditText edittext_oldpassword;
	private EditText edittext_newpassword;
	private EditText edittext_repeatnewpassword;
	private Button button_updata_password;
	/**
	 * Trimmed snapshots taken by initdata at the start of each click; only onClick's checks and
	 * URL building read them.
	 */
	private String oldpassword;
	private String newpassword;
	private Dialog loadingDialog;
	private String repeatnewpassword;
	/**
	 * Created in initView and replaced by the parsed result of each successful response.
	 */
	private RestResult rest;
	private String uri;
	private RelativeLayout rl_main;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.updata_password);
		initView();
		setStatusBar();
	}

	private void setStatusBar() {
		CustomerManageActivity.setStatusBarColor(this, Color.TRANSPARENT);
		rl_main.setBackgroundColor(Color.WHITE);

		// Replaces the top padding with the status bar height and keeps the other three paddings,
		// so the content starts below the transparent status bar.
		rl_main.setPadding(rl_main.getPaddingLeft(), AppUtils.getStatusBarHeight(),
				rl_main.getPaddingRight(), rl_main.getPaddingBottom());
	}

	private void initView() {
		rest = new RestResult();
		rl_main = (RelativeLayout) findViewById(R.id.rl_main);
		title_bar_centre = (TextView) findViewById(R.id.title_bar_centre);
		title_bar_left = (TextView) findViewById(R.id.title_bar_left);
		title_bar_centre.setText(StringResourceUtils
				.getString(R.string.XiuGaiMiMa));
		title_bar_left.setVisibility(View.VISIBLE);
		edittext_oldpassword = (EditText) findViewById(R.id.edittext_oldpassword);
		edittext_newpassword = (EditText) findViewById(R.id.edittext_newpassword);
		edittext_repeatnewpassword = (EditText) findViewById(R.id.edittext_repeatnewpassword);
		button_updata_password = (Button) findViewById(R.id.button_updata_password);
		button_updata_password.setOnClickListener(this);
		title_bar_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Runs before the switch, so a title_bar_left click also reads the fields, and the checks
		// always see the current text.
		initdata();
		switch (v.getId()) {
		case R.id.title_bar_left:
			finish();
			break;
		case R.id.button_updata_password:
			// Only the first failing check shows a toast. For example, an old password "abc12" (5
			// characters) fails the length check, so the new-password checks never run. Lengths
			// are counted after trimming.
			if (TextUtils.isEmpty(oldpassword)) {
				ToastUtils.showToastShort(StringResourceUtils
						.getString(R.string.MiMaBuNengWeiKong));
			} else if (oldpassword.length() < 6 || oldpassword.length() > 16) {
				ToastUtils.showToastShort(StringResourceUtils
						.getString(R.string.QingShuRuZhengQueDeMiMa));
			} else if (TextUtils.isEmpty(newpassword)) {
				ToastUtils.showToastShort(StringResourceUtils
						.getString(R.string.XinMiMaBuNengWeiKong));
			} else if (newpassword.length() < 6 || newpassword.length() > 16) {
				ToastUtils.showToastShort(StringResourceUtils
						.getString(R.string.QingShuRu6Dao16WeiShuDeXinMiMa));
			} else if (TextUtils.isEmpty(repeatnewpassword)) {
				ToastUtils.showToastShort(StringResourceUtils
						.getString(R.string.QingZhongFuShuRuMiMa));
			} else if (!newpassword.equals(repeatnewpassword)) {
				ToastUtils.showToastShort(StringResourceUtils
						.getString(R.string.ZhongFuShuRuMiMaBuPiPei));
			} else {
				// The URL is the IP.SELECT_UPDATAPASSWORD prefix, followed directly by the MD5
				// digest of a constant string. Then come the login name stored under "loginName"
				// in shared preferences and both passwords, each Uri-encoded.
				if (!TextUtils.isEmpty(oldpassword) && oldpassword.length() >= 6
						&& oldpassword.length() <= 16
						&& !TextUtils.isEmpty(newpassword)
						&& newpassword.length() >= 6
						&& newpassword.length() <= 16
						&& !TextUtils.isEmpty(repeatnewpassword)
						&& newpassword.equals(repeatnewpassword)) {
					// query values are encoded so characters like '&' or '%' in a password survive
					uri = IP.SELECT_UPDATAPASSWORD + MD5Utils.md5("API_KEY_PLACEHOLDER")
							+ "&loginName="
							+ Uri.encode(SharedPreferencesUtil.getString(this, "loginName"))
							+ "&passWord=" + Uri.encode(oldpassword) + "&newPassWord="
							+ Uri.encode(newpassword);
					RequestNetwork(uri);
				}
			}
			break;

		}

	}

	private void initdata() {

		// Trimming means "  abcdef  " counts as 6 characters, and the new and repeated passwords
		// are compared without surrounding spaces.
		oldpassword = edittext_oldpassword.getText().toString().trim();
		newpassword = edittext_newpassword.getText().toString().trim();
		repeatnewpassword = edittext_repeatnewpassword.getText().toString()
				.trim();
	}

	private void RequestNetwork(String uri) {

		// Without a connection, only the network-error toast appears and no dialog is created.
		if (InternetUtils.getInstance().getNetConnect()) {
			ProgressDialog reateLoadingDialog = new ProgressDialog();
			loadingDialog = reateLoadingDialog.reateLoadingDialogs(
					UpdataPasswordActivity.this,
					StringResourceUtils.getString(R.string.ZhengZaiXiuGaiZhong));
			// The non-cancelable dialog blocks input until a callback dismisses it. Both callbacks
			// do so.
			loadingDialog.setCancelable(false);
			// The dialog is not shown once the activity is finishing or destroyed, because it
			// would have no live window to attach to.
			if (!isDestroyed() && !isFinishing()) {
				loadingDialog.show();
			}

			HttpUtils httpUtils = new HttpUtils(10000);
			httpUtils.send(HttpRequest.HttpMethod.GET, uri,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException e, String msg) {
							// A failure leaves the screen open, so the user can press the button
							// again.
							ToastUtils.showLoadDataFail();
							loadingDialog.dismiss();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String json = responseInfo.result;
							loadingDialog.dismiss();
							// The server reply is parsed into rest, replacing the earlier result.
							rest = JsonUtils.getRegJSON(
									UpdataPasswordActivity.this, rest, json);

							// Code 10000 shows the success toast and closes the screen. Any other
							// code shows the server's own message and leaves the fields for
							// another attempt.
							if (rest.getResult() == 10000) {
								ToastUtils.showToastShort(StringResourceUtils
										.getString(R.string.MiMaXiuGaiChengGong));
								UpdataPasswordActivity.this.finish();
							} else {
								ToastUtils.showToastShort(rest.getMsg());
							}
						}
					});
		} else {
			ToastUtils.showNetworkError();
		}
	}

}
