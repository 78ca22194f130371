/*
 * Drives a personal sign-up screen. Once the view is inflated it fetches agreement text to build
 * clickable links, and it keeps the submit button's colour and clickability in step with four
 * required fields. It also sends SMS codes and can look up an invite code or company name. On
 * submit, local checks run first, then either the confirm dialog opens directly or a lookup runs
 * first. The dialog's confirm button posts the registration, and a successful post chains into an
 * automatic login that opens the result screen. The fields inviteNo and companyName are shared:
 * the lookup fills them, the invite watcher compares typed text against them, and the registration
 * post sends inviteNo.
 */
package com.brarinor.fwj.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.brarinor.fwj.MyApplication;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.RegisterResultActivity;
import com.brarinor.fwj.activity.WebViewActivity;
import com.brarinor.fwj.bean.CompanyNameOrInviteNo;
import com.brarinor.fwj.bean.RestResult;
import com.brarinor.fwj.bean.UserAgreementInfo;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.AuthCodeDialog;
import com.brarinor.fwj.utils.CountDownTimerUtils;
import com.brarinor.fwj.utils.DensityUtil;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.JsonUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.OptionsUtils;
import com.brarinor.fwj.utils.ScreenUtils;
import com.brarinor.fwj.utils.ShapeUtils;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.view.ProgressDialog;
import com.brarinor.fwj.view.dialog.DialogViewHolder;
import com.brarinor.fwj.view.dialog.XXDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

import org.json.JSONObject;

public class RegisterPersonFragment extends Fragment {

	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	private String mParam1;
	private String mParam2;
	/**
	 * Hidden when the agreement request returns any result other than 10000, and made visible when
	 * the agreement links are built.
	 */
	@ViewInject(R.id.lin)
	private LinearLayout lin;//协议布局
	/**
	 * Receives the agreement intro text plus two clickable spans, all added with append; nothing
	 * in this class clears it.
	 */
	@ViewInject(R.id.textView_look)
	private TextView tv1;//注册协议文本

	@ViewInject(R.id.btn_query)
	private Button btn_query;//邀请码查询按钮

	@ViewInject(R.id.cb_agree)
	private CheckBox cb_agree;//同意协议选择框

	@ViewInject(R.id.edt_phone)
	private EditText edt_phone;//输入的手机号码

	@ViewInject(R.id.tv_quhao)
	private TextView tv_quhao;//区号区号

	@ViewInject(R.id.edt_code)
	private EditText edt_code;//输入的验证码

	@ViewInject(R.id.edt_name)
	private EditText edt_name;//输入的真实姓名

	@ViewInject(R.id.edt_psw)
	private EditText edt_psw;//输入的密码

	/**
	 * Its enabled look is managed by setsubmit through the clickable flag and a red or grey
	 * rounded background, not through setEnabled.
	 */
	@ViewInject(R.id.btn_submit)
	private TextView btn_submit;
	@ViewInject(R.id.tv_code)
	private TextView tv_code;

	@ViewInject(R.id.edt_inviteNo)
	private EditText edt_inviteNo;
	
	/**
	 * Visible means the current invite text matches the last successful lookup; the submit handler
	 * reads this visibility to decide whether another lookup is needed first.
	 */
	@ViewInject(R.id.iv_success)
	private ImageView iv_success;

	@ViewInject(R.id.ll_name_bg)
	private LinearLayout ll_name_bg;
	@ViewInject(R.id.ll_phone_bg)
	private LinearLayout ll_phone_bg;
	@ViewInject(R.id.ll_code_bg)
	private LinearLayout ll_code_bg;
	@ViewInject(R.id.ll_psw_bg)
	private LinearLayout ll_psw_bg;

	private Gson gson;
	private HttpUtils httpUtils;
	/**
	 * Filled by a successful lookup, blanked on submit when the invite field is empty, and sent as
	 * the inviteNo body parameter on registration.
	 */
	private String inviteNo;
	/**
	 * Only one loading dialog is tracked: showDialog overwrites this reference and closeDialog
	 * nulls it after dismissing.
	 */
	private Dialog loadingDialog;
	/**
	 * Rebuilt by each fetch call and used only to log and send the lookup request.
	 */
	private String url = "";
	private OptionsUtils optionsUtils;//选择区号
	/**
	 * Starts from optionsUtils' default and is replaced whenever the user picks another area code;
	 * it is sent with both the registration and the auto-login.
	 */
	private String areaCode;//区号

	private String companyName;

	/**
	 * Creates the HttpUtils shared by fetch and the Gson used for lookup replies; the other
	 * requests each build their own HttpUtils(10000).
	 */
	public RegisterPersonFragment() {
		// Required empty public constructor
		httpUtils = new HttpUtils();
		gson = new Gson();
	}

	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 */
	public static RegisterPersonFragment newInstance(String param1, String param2) {
		RegisterPersonFragment fragment = new RegisterPersonFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are optional; without them both params stay null.
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
	}

	@Override
	public View onCreateView( LayoutInflater inflater,
                              ViewGroup container,  Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_register_person, container, false);
		// Injection must run before initView, which reads the injected views, and before the
		// agreement callback, which touches lin and tv1.
		ViewUtils.inject(this, rootView);
		initView();
		RequestNetwork(WebViewActivity.urlparam(IP.verifyclauseNew + MD5Utils.md5("ihkome")));
		return rootView;
	}

	/**
	 * 请求协议注册协议内容
	 * @param url
	 */
	private void RequestNetwork(String url) {
		HttpUtils httpUtils = new HttpUtils(10000);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ToastUtils.showLoadDataFail();
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				String s = result.result;
				LogUtils.i("用户协议的结果集:"+s);

				mUserAgreementInfo = new Gson().fromJson(s,UserAgreementInfo.class);
				// Result 10000 with non-empty intro text builds the links; 10000 with empty text
				// leaves the layout as inflated; any other result hides the agreement block.
				if (mUserAgreementInfo.getResult()==10000){
					if (!mUserAgreementInfo.getData().getAgreeContent().isEmpty()){
						setmUserAgreement(mUserAgreementInfo);
					}
				}else {
					//隐藏协议控件
					lin.setVisibility(View.GONE);
				}
			}
		});
	}
	/**
	 * Holds the last parsed agreement reply; the click spans capture the method parameter of the
	 * same name, not this field.
	 */
	UserAgreementInfo mUserAgreementInfo;

	/**
	 * Builds tv1 in a fixed order: intro text, a first link opening getAgreeUrl2, a separator
	 * string resource, then a second link opening getAgreeUrl. A null second link text becomes an
	 * empty span with nothing to tap, and a null second URL is replaced by an empty string before
	 * opening.
	 */
	private void setmUserAgreement(final UserAgreementInfo mUserAgreementInfo) {
		lin.setVisibility(View.VISIBLE);
		tv1.append(mUserAgreementInfo.getData().getAgreeContent());
		SpannableString spannableString = new SpannableString(mUserAgreementInfo.getData().getAgreement());
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick( View widget) {
				AppUtils.openWebView(getActivity(),new Intent(),mUserAgreementInfo.getData().getAgreeUrl2());
				
			}
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				// 设置文本颜色
				ds.setColor(getActivity().getResources().getColor(R.color.red));
				// 去掉下划线
				ds.setUnderlineText(false);
			}
		};
		// The span runs from 0 to the full length so every character of the link text is tappable;
		// EXCLUSIVE_EXCLUSIVE keeps text appended afterwards from inheriting the span.
		spannableString.setSpan(clickableSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv1.append(spannableString);
		// 注意要调用这个方法，用来设置点击生效
		tv1.setMovementMethod(LinkMovementMethod.getInstance());
		tv1.append(StringResourceUtils.getString(R.string.Ji2));
		String str2 = "";
		if (mUserAgreementInfo.getData().getAgreement2()!=null){
			str2 = mUserAgreementInfo.getData().getAgreement2();
		}
		SpannableString spanStr = new SpannableString(str2);
		ClickableSpan clickableSpan1 = new ClickableSpan() {
			@Override
			public void onClick( View widget) {
				String str3 = "";
				if (mUserAgreementInfo.getData().getAgreeUrl()!=null){
					str3 = mUserAgreementInfo.getData().getAgreeUrl();
				}
				AppUtils.openWebView(getActivity(),new Intent(),str3);
			}
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				// 设置文本颜色
				ds.setColor(getActivity().getResources().getColor(R.color.red));
				// 去掉下划线
				ds.setUnderlineText(false);
			}
		};
		spanStr.setSpan(clickableSpan1, 0, spanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv1.append(spanStr);
		// 注意要调用这个方法，用来设置点击生效
		tv1.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Called once from onCreateView. It sets the submit state before any typing, then attaches
	 * watchers so every edit in name, phone, code or password re-evaluates it.
	 */
	private void initView() {
		setsubmit();
		edt_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged( CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged( CharSequence s, int start, int before, int count) {
				setsubmit();
			}

			@Override
			public void afterTextChanged( Editable s) {

			}
		});

		edt_phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged( CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged( CharSequence s, int start, int before, int count) {
				setsubmit();
			}

			@Override
			public void afterTextChanged( Editable s) {

			}
		});
		edt_code.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged( CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged( CharSequence s, int start, int before, int count) {
				setsubmit();
			}

			@Override
			public void afterTextChanged( Editable s) {

			}
		});
		edt_psw.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged( CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged( CharSequence s, int start, int before, int count) {
				setsubmit();
			}

			@Override
			public void afterTextChanged( Editable s) {

			}
		});
		edt_inviteNo.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged( CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged( CharSequence s, int start, int before, int count) {

				// The tick shows only when a lookup has stored both a non-empty invite number and
				// company name and the trimmed text equals one of them. For example, retyping the
				// returned company name keeps the tick, while any other edit brings back the query
				// button.
				if (inviteNo != null && !inviteNo.equals("")  && companyName!=null&&!companyName.equals("")&&
						(inviteNo.equals(s.toString().trim())||companyName.equals(s.toString().trim()))) {
					btn_query.setVisibility(View.GONE);
					iv_success.setVisibility(View.VISIBLE);
				} else {
					btn_query.setVisibility(View.VISIBLE);
					iv_success.setVisibility(View.GONE);
				}
			}

			@Override
			public void afterTextChanged( Editable s) {

			}
		});
		// The anonymous subclass copies each picked area code into this fragment's areaCode field.
		optionsUtils = new OptionsUtils(getActivity(), tv_quhao, edt_phone) {
			@Override
			public void onOptionsSelect( String str, String areaCode) {
				RegisterPersonFragment.this.areaCode = areaCode;
			}
		};
		areaCode = optionsUtils.getAreaCode();
	}

	/**
	 * Requires name, phone, password and code to be non-blank after trimming, while the invite
	 * code is optional. For example, a password of three spaces counts as empty and keeps the
	 * button grey and unclickable.
	 */
	private void setsubmit() {
		if(!edt_name.getText().toString().trim().isEmpty()
				&&!edt_phone.getText().toString().trim().isEmpty()
				&&!edt_psw.getText().toString().trim().isEmpty()
				&&!edt_code.getText().toString().trim().isEmpty()){
			btn_submit.setClickable(true);
			ShapeUtils.setRadiusDrawable(btn_submit, DensityUtil.dip2px(5), R.color.F73333);
		}else {
			btn_submit.setClickable(false);
			ShapeUtils.setRadiusDrawable(btn_submit, DensityUtil.dip2px(5), R.color.bfbfbf);
		}
	}

	/**
	 * Only query and confirm are passed to fetch; a successful lookup with any value other than
	 * query opens the confirm dialog.
	 */
	private enum IType {
		sms, query, register,confirm;
	}
	/**
	 * Looks up the trimmed invite field, which may hold an invite number or a company name, using
	 * the shared httpUtils and a loading dialog. On result "10000" with data it stores both
	 * inviteNo and companyName. For query it then reveals tv_code and the tick; otherwise it opens
	 * the confirm dialog. Other results show the server message as a toast.
	 */
	private void fetch( final IType iType) {
		url = IP.appGetCompanyNameOrInviteNo + MD5Utils.md5("ihkome")+
				"&inviteNoOrCompanyName="+edt_inviteNo.getText().toString().trim();
		LogUtils.i("URL：：：：："+url);
		showDialog();
		httpUtils.send(HttpRequest.HttpMethod.GET, WebViewActivity.urlparam(getContext(),url),
				new RequestCallBack<String>() {

					@Override
					public void onSuccess( ResponseInfo<String> result) {
						String responseInfo = result.result;
						LogUtils.i(responseInfo);
						try {
							// A reply with no quoted result key, or with it at index 0, is
							// skipped, and only the loading dialog is closed.
							if (responseInfo.indexOf("\"result\"") > 0) {
								CompanyNameOrInviteNo mCompanyNameOrInviteNo = gson.fromJson(responseInfo, CompanyNameOrInviteNo.class);
								if (mCompanyNameOrInviteNo != null) {
									//10000查询成功
									if (mCompanyNameOrInviteNo.getResult().equals("10000")) {
										if (mCompanyNameOrInviteNo.getData() != null) {
											inviteNo = mCompanyNameOrInviteNo.getData().getInviteNo();
                                            companyName = mCompanyNameOrInviteNo.getData().getCompanyName();
                                            if (IType.query.equals(iType)){
                                                tv_code.setVisibility(View.VISIBLE);
                                                btn_query.setVisibility(View.GONE);
                                                iv_success.setVisibility(View.VISIBLE);
                                            }else {
                                                showTips();
                                            }
										}
									} else {
										AppUtils.showLongToast(mCompanyNameOrInviteNo.getMsg());
									}
								}

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Placed after the try block so the dialog is dismissed even when parsing
						// throws.
						closeDialog();
					}

					@Override
					public void onFailure( HttpException error, String msg) {
						LogUtils.i(msg);
						closeDialog();
					}

				});
	}

	private class MsgInfo {
		public String result;
		public String msg;
	}

	/**
	 * Bound through xUtils injection to the four listed views.
	 */
	@OnClick({R.id.btn_query,R.id.btn_submit,R.id.tv_quhao, R.id.tv_code})
	private void onclick( View v) {
		switch (v.getId()) {
			case R.id.btn_query:
				if (edt_inviteNo.getText().toString().trim().isEmpty()) {
					AppUtils.showLongToast(StringResourceUtils.getString(R.string.QingShuRuZhuCeYaoQingMaHuoGongSiQuanChen));
				} else {
					fetch(IType.query);
				}
				break;
			case R.id.btn_submit:
				AppUtils.hide_keyboard(getActivity());
				if (edt_name.getText().toString().isEmpty()) {
					AppUtils.showLongToast(StringResourceUtils.getString(R.string.QingShuRuZhenShiXingMing));
					return;
				}
				if(edt_code.getText().toString().trim().isEmpty()){
					AppUtils.showLongToast(StringResourceUtils.getString(R.string.QingShuRuYanZhengMa));
					return;
				}
				if(edt_psw.getText().toString().trim().isEmpty()){
					AppUtils.showLongToast(StringResourceUtils.getString(R.string.QingShuRuMiMa));
					return;
				}

				// Passwords shorter than 6 characters after trimming are rejected; for example
				// "abc12" has length 5 and stops here.
				if (edt_psw.getText().toString().trim().isEmpty()
						||edt_psw.getText().toString().trim().length()<6) {
					AppUtils.showLongToast(StringResourceUtils.getString(R.string.QingShuRu6WeiYiShangDeMiMa));
					return;
				}

				if(!cb_agree.isChecked()){
					AppUtils.showLongToast(StringResourceUtils.getString(R.string.QingGouXuanShiYongXieYi));
					return;
				}

				// An empty invite field clears the stored lookup values, so the registration sends
				// an empty inviteNo and the dialog hides the company line. A non-empty field
				// without the tick runs a confirm lookup, which opens the dialog itself on
				// success.
				if (edt_inviteNo.getText().toString().trim().isEmpty()) {
					companyName="";
					inviteNo="";
					showTips();
				}else {
					if (iv_success.getVisibility()==View.GONE){
						fetch(IType.confirm);
					}else {
						showTips();
					}
				}
				break;
			case R.id.tv_code:
				if (edt_name.getText().toString().trim().isEmpty()) {
					AppUtils.showLongToast(StringResourceUtils.getString(R.string.QingShuRuZhenShiXingMing));
					return;
				}
				if (edt_phone.getText().toString().trim().isEmpty()) {
					AppUtils.showLongToast(StringResourceUtils.getString(R.string.QingShuRuShouJiHaoMa));
					return;
				}
				String s = edt_phone.getText().toString().trim();
				// A true result from judgeOptions is treated as an invalid number for the chosen
				// area code.
				boolean error = optionsUtils.judgeOptions(s);
				if (error) {
					AppUtils.showLongToast(StringResourceUtils.getString(R.string.ShuRuDeShouJiHaoMaBuZhengQue));
					return;
				}
				// The mobile number and type REGISTER are handed to AuthCodeDialog, which reports
				// the send result through confirmListener.
				HashMap<String,String> map = new HashMap<>();
				map.put("mobile",s);
				map.put("type","REGISTER");
				new AuthCodeDialog(getActivity()).getAuthCodeDialog(false,map, new AuthCodeDialog.OnCodeClickListener() {
					@Override
					public void confirmListener( RestResult result) {
						if (result.getResult()==10000){
							// Only a 10000 result starts the countdown on tv_code, which lasts 60
							// seconds and ticks every 1000 ms.
							new CountDownTimerUtils(tv_code, 60 * 1000, 1000).start();
							AppUtils.showShortToast(StringResourceUtils.getString(R.string.YanZhengMaFaSongChengGong));
						}
					}
				});
				break;
			case R.id.tv_quhao:
				if (optionsUtils != null) {
					optionsUtils.show();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Posts the registration form and is reached only from the confirm button in showTips. It
	 * reads inviteNo and areaCode from fields, so inviteNo comes from a prior lookup or from the
	 * empty-field reset. A string result "10000" starts autoLogin with the trimmed phone and
	 * password; any other result toasts msg, and parse errors are swallowed.
	 */
	private void submitJoinCompanyRequst() {
		String url = IP.SELECT_REGISTER_NEW + MD5Utils.md5("ihkome");
		// Captured here because the callback needs the phone number after the request returns.
		String s = edt_phone.getText().toString().trim();
		final String passWord = edt_psw.getText().toString().trim();
		RequestParams params = new RequestParams();
		params.addBodyParameter("inviteNo", inviteNo);
		params.addBodyParameter("loginName", edt_phone.getText().toString().trim());
		params.addBodyParameter("realName", edt_name.getText().toString().trim());
		params.addBodyParameter("passWord", passWord);
		params.addBodyParameter("userPushToken", AppUtils.getJpushID(getActivity()));
		params.addBodyParameter("code", edt_code.getText().toString().trim());
		params.addBodyParameter("areaCode",areaCode);

		HttpUtils httpUtils = new HttpUtils(10000);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess( ResponseInfo<String> result) {
				LogUtils.i("发布的结果集："+result.result);
				try {
					JSONObject jsonObeject = new JSONObject(result.result);
					if (jsonObeject.optString("result").equals("10000")) {
						autoLogin(s, passWord, areaCode);
                    } else {
                        AppUtils.showLongToast(jsonObeject.getString("msg"));
                    }
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure( HttpException error, String msg) {
				LogUtils.i("url:::::error:" + error);
				LogUtils.i("url:::::msg:" + msg);
				ToastUtils.showLoadError();
			}

			@Override
			public void onLoading( long total, long current, boolean isUploading) {
			}
			
		});
	}

	/**
	 * Opens a confirm dialog four fifths of the screen width wide. Cancel only dismisses it;
	 * confirm dismisses and then submits. The company line shows companyName and is hidden when
	 * that is null or empty.
	 */
	private void showTips() {
		new XXDialog(getActivity(), R.layout.layout_dialog_register) {
			@Override
			public void convert(DialogViewHolder holder) {
				holder.setOnClick(R.id.tv_cancel, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
				holder.setOnClick(R.id.tv_confirm, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
						submitJoinCompanyRequst();
					}
				});
				holder.setText(R.id.tv_company, companyName);
				if (TextUtils.isEmpty(companyName)){
					holder.setViewGone(R.id.tv_company);
				}else {
					holder.setViewViSible(R.id.tv_company);
				}
			}
		}.setWidthAndHeight(ScreenUtils.getScreenWidth(getActivity())*4/5, LinearLayout.LayoutParams.WRAP_CONTENT)
			.showDialog()
			.setCanceledOnTouchOutside(true);
	}
	
	/**
	 * Does nothing when detached from an activity, in which case closeDialog later finds no dialog
	 * to close.
	 */
	public void showDialog() {
		if(getActivity() == null) {
			return;
		}

		ProgressDialog pd = new ProgressDialog();
		loadingDialog = pd.reateLoadingDialogs(getActivity(), "loading…");
		loadingDialog.show();
	}

	public void closeDialog() {
		// Checking isShowing and nulling the reference means a second call does nothing.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

    /**
     * Logs in with the new credentials through a GET request. An integer result of 10000 opens
     * RegisterResultActivity; in every case the raw reply is then passed to
     * JsonUtils.getLoginJSON. Failures are ignored.
     */
    private void autoLogin( String username, String pwd, String areaCode) {
		String pushToken = AppUtils.getJpushID(MyApplication.getContext());
		// The password is URI-encoded for the query string; for example, an ampersand or plus sign
		// becomes a percent escape instead of splitting or changing the parameters.
		String encodedPwd = Uri.encode(pwd);
        String url = IP.SELECT_LOGIN + MD5Utils.md5("ihkome") + "&loginName=" +
				username + "&passWord=" + encodedPwd + "&pushToken=" + pushToken + "&areaCode=" + areaCode;
        // 日志中隐藏密码
        LogUtils.i("url登录：" + url.replace("&passWord=" + encodedPwd, "&passWord=***"));
        HttpUtils httpUtils = new HttpUtils(10000);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess( ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    JSONObject jsonObeject = new JSONObject(result);
                    int code = jsonObeject.optInt("result");
                    if (code == 10000) {
						startActivity(new Intent(getActivity(), RegisterResultActivity.class));
                    }
                } catch (Exception e) {
                }
                // Runs even when JSON parsing failed or the result was not 10000.
                RestResult rr = new RestResult();
                JsonUtils.getLoginJSON(getActivity(),rr,result,"SettingFragment");
            }

            @Override
            public void onFailure( HttpException e, String s) {
            }
        });
    }
}
