package com.brarinor.fwj.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.LogoutActivity;
import com.brarinor.fwj.bean.RestResult;
import com.brarinor.fwj.listener.ActivationAccountListener;
import com.brarinor.fwj.listener.LogoutAccountListener;
import com.brarinor.fwj.listener.SendCodeListener;
import com.brarinor.fwj.listener.VerifyAccountBeloneListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutUtil {
	private Context mContxt;
	private RestResult rest;

	public LogoutUtil(Context mContxt)
	{
		this.mContxt = mContxt;
	}

	// 获取注销 验证码
	public void sendCode(Context context, String phoneNum, String type, final SendCodeListener sendCodeListener)
	{
		HashMap<String, String> mHashMap = new HashMap<String, String>();
		mHashMap.put("mobile", phoneNum);
		mHashMap.put("type", type);
		new AuthCodeDialog(context).getAuthCodeDialog(false, mHashMap, new AuthCodeDialog.OnCodeClickListener() {
			@Override
            public void confirmListener(RestResult rest)
			{
				if(rest.getResult() == 10000) {
					sendCodeListener.sendCodeSuccess();
				} else {
					sendCodeListener.sendCodeFail(rest.getMsg());
				}

			}
		});
	}

	//注销账号 验证码
	public void LogoutAccount(String phone, String yzm, final LogoutAccountListener logoutAccountListener)
	{
		StringBuilder mLogoutAccountUrl = new StringBuilder();

		mLogoutAccountUrl.append(IP.logoutAccount).append(MD5Utils.md5("ihkome")).append("&loginName=").append(
		        phone).append("&captcha=").append(yzm);


		String url = mLogoutAccountUrl.toString();
		LogUtils.i("LogoutUtil", "LogoutAccount: " + url);
		if(InternetUtils.getInstance().getNetConnect()) {
			HttpUtils httpUtils = new HttpUtils(10000);
			httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String result)
				{
					logoutAccountListener.logoutAccountFail(
							"网络请求失败");
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0)
				{
					String result = arg0.result;
					LogUtils.i(result);
					rest = JsonUtils.getMsgJSON(mContxt, rest, result);
					if(rest.getResult() == 10000) {
						// 注销成功
						logoutAccountListener.logoutAccountSuccess();
					}else{
						logoutAccountListener.logoutAccountFail(rest.getMsg());
					}
				}
			});
		}else{
			ToastUtils.showNetworkError();
		}
	}

	// 验证账号的归属
	public void verifyAccountBelone(String phone,String content,
                                    final VerifyAccountBeloneListener verifyAccountBeloneListener)
	{
		StringBuilder mverifyAccountUrl = new StringBuilder();

		mverifyAccountUrl.append(IP.verifyAccountBelone)
				.append(MD5Utils.md5("ihkome"))
				.append("&loginName=").append(phone)
		.append("&content=").append(content);
		String url = mverifyAccountUrl.toString();
		LogUtils.i("LogoutUtil", "verifyAccountBelone: " + url);
		if(InternetUtils.getInstance().getNetConnect()) {
			HttpUtils httpUtils = new HttpUtils(10000);
			httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String result)
				{
					verifyAccountBeloneListener.verifyAccountBeloneFail("网络请求失败");
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0)
				{
					try {
						JSONObject mObject = new JSONObject(arg0.result);
						String res= mObject.getString("result");
						if(res.equals("10000")){//账号存在

							JSONObject mData_obj = mObject.getJSONObject("data");
							String title = mData_obj.optString("msg");
							verifyAccountBeloneListener.verifyAccountBeloneSuccess(title);
						}else{//错误信息
							verifyAccountBeloneListener.verifyAccountBeloneFail(mObject.getString("msg"));

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}else{
			ToastUtils.showNetworkError();
		}
	}


	//激活账号
	public void activationAccount(String phone, String password,String idcard,String yzm,
                                  final ActivationAccountListener activationAccountListener)
	{
		StringBuilder mLogoutAccountUrl = new StringBuilder();

		mLogoutAccountUrl.append(IP.activationAccount).append(MD5Utils.md5("ihkome")).
				append("&loginName=").append(phone).
				append("&content=").append(idcard).
				append("&passWord=").append(Uri.encode(password)).
				append("&captcha=").append(yzm);


		String url = mLogoutAccountUrl.toString();
		// 地址中含有密码，只记录账号
		LogUtils.i("LogoutUtil","activationAccount: "+phone);
		if(InternetUtils.getInstance().getNetConnect()){
			HttpUtils httpUtils = new HttpUtils(10000);
			httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0,
                                      String arg1) {
					activationAccountListener.activationAccountFail(
							"请求失败");
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					String result = arg0.result;
					LogUtils.i(result);
					rest = JsonUtils.getMsgJSON(mContxt, rest, result);
					if (rest.getResult() == 10000) {
						// 激活成功
						activationAccountListener.activationAccountSuccess();
					} else {
						activationAccountListener.activationAccountFail(rest.getMsg());
					}
				}
			});
		}else{
			ToastUtils.showNetworkError();
		}
	}

	/**
	 * 注销
	 * 
	 * @param mContxt
	 */
	public void Logout(final Context mContxt)
	{
		if(InternetUtils.getInstance().getNetConnect()) {
			// 退出账号
			StringBuilder mLogoutUrl = new StringBuilder();
			mLogoutUrl.append(IP.SELECT_LOGOUT).append(MD5Utils.md5("ihkome")).append("&userEncrypt=").append(
			        SharedPreferencesUtil.getString(mContxt, "encrypt")).append("&userPushToken=").append(
			        AppUtils.getJpushID(mContxt));

			String url_user = mLogoutUrl.toString();
			HttpUtils httpUtils_user = new HttpUtils(10000);
			httpUtils_user.send(HttpRequest.HttpMethod.GET, url_user, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String result)
				{
					Toast.makeText(mContxt, StringResourceUtils.getString(R.string.ZhuXiaoShiBai),
					        Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0)
				{
					String result = arg0.result;
					JsonUtils.getLogoutJSON(mContxt, rest, result, "");
					Intent intent = new Intent();
					intent.putExtra("exit", "exit");
					((LogoutActivity) mContxt).setResult(7, intent);
					// 退出页面
					((LogoutActivity) mContxt).finish();
				}

			});
		}else{
			ToastUtils.showNetworkError();
		}
	}
}
