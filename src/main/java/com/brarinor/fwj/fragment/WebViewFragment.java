/*
 * Shows a web page inside a fragment and turns JSON messages posted back by the page into native
 * screens, calls and downloads. The URL comes from the "url" argument or the two-argument
 * constructor. When it is non-empty, onCreateView wires the custom web view to the title bar,
 * makes this fragment its callback listener and registers a login receiver. Page messages arrive
 * in showToast, which parses them into a WebInfo and branches on its type. Activity results for
 * contact picking (code 0) and file choosing (code 100) are written back into the page, and
 * onDestroy unregisters the receiver and destroys the web view.
 */
package com.brarinor.fwj.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.CustomerManageActivity;
import com.brarinor.fwj.activity.LoginActivity;
import com.brarinor.fwj.activity.MyRecommend;
import com.brarinor.fwj.activity.RealNameVerifyActivity;
import com.brarinor.fwj.activity.RegisterActivity;
import com.brarinor.fwj.activity.StoreDetailActivity;
import com.brarinor.fwj.activity.TeamCommissionSettlementActivity;
import com.brarinor.fwj.activity.WebViewVueActivity;
import com.brarinor.fwj.bean.Customer_Info;
import com.brarinor.fwj.bean.RecommendHouseItem;
import com.brarinor.fwj.bean.RerecordRecommendInfo;
import com.brarinor.fwj.bean.WebInfo;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.ComissionViewType;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.SavePicManager;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.view.CustomTextView;
import com.brarinor.fwj.view.MyWebView_liqin;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * Implementing the web view's click listener is what routes the page's messages into showToast.
 */
public class WebViewFragment extends Fragment implements MyWebView_liqin.OnWebViewClickedListener {

	@ViewInject(R.id.title_bar_text)
	private CustomTextView title_bar_centre;
	@ViewInject(R.id.title_bar_left)
	private TextView title_bar_left;
	@ViewInject(R.id.title_bar)
	private View title_bar;
	@ViewInject(R.id.myweb)
	private MyWebView_liqin myweb;

	private Gson gson;
	private WebInfo webInfo;

	private LoginReceiver mReceiver;
	/**
	 * Request code matched in onActivityResult to read a picked contact back into the page.
	 */
	private static final int PhoneNumber = 0; // 查找手机联系人

	private String URL;
	/**
	 * Keeps the URL before urlparam is applied, so the login receiver can rebuild the parameters
	 * from the bare address; it stays empty if no URL was found.
	 */
	private String FirstUrl = "";
	private Boolean isPartner = false;
	/**
	 * Set from outside the fragment and consumed once by refresh.
	 */
	public boolean isNeedReload = false;
	private String url;

	public WebViewFragment() {
	}

	/**
	 * CID is not stored, and a "url" entry in the fragment arguments replaces this url in
	 * onCreateView.
	 */
	public WebViewFragment(String CID, String url) {
		this.url = url;
	}

	//刷新数据
	public void refresh(){
		// The flag is cleared before reloading, so repeated refresh calls reload once per request.
		if(isNeedReload){
			isNeedReload = false;
			myweb.reloadWB();
		}
	}

	public void setPartner(Boolean ispartner) {
		this.isPartner = ispartner;
	}

	public Boolean getPartner() {
		return isPartner;
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		// Hiding the root view keeps a fragment that is not the visible one from showing; before
		// the view exists, only the framework flag is updated.
		if (getView() != null) {
			getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
		super.setMenuVisibility(menuVisible);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_webview_vue, container, false);
		ViewUtils.inject(this, rootView);
		CustomerManageActivity.setStatusBarColor(getActivity(), 0);
		// The justThisTitle extra is read from the host activity's intent, not from the fragment
		// arguments.
		Intent intent = getActivity().getIntent();

		gson = new Gson();

		title_bar_left.setVisibility(View.VISIBLE);

		Bundle args = getArguments();
		// Arguments win over the constructor value when both are present.
		if (args != null && args.containsKey("url")) {
			url = args.getString("url");
		}
		// With no URL the bare layout is returned: the web view is left unconfigured and no
		// receiver is registered, which is why onDestroy checks mReceiver.
		if (TextUtils.isEmpty(url)) {
			return rootView;
		}
		FirstUrl = url;
		// Addresses containing serviceAgreement.htm load exactly as given; every other address
		// goes through urlparam first.
		if (FirstUrl.indexOf("serviceAgreement.htm") < 0) {
			url = WebViewVueActivity.urlparam(getActivity(),url);
		}

		LogUtils.i(url);
		myweb.setActivity(this.getActivity());
		myweb.SetUrl(url);
		myweb.hideProgressBar();
		myweb.SetTitle(title_bar_centre);
		myweb.setTopView(title_bar);
		String justThisTitle = intent.getStringExtra("justThisTitle");
		if (justThisTitle != null) {
			myweb.SetTitleText(justThisTitle.toString().trim());
		}

		myweb.SetOnWebViewClickedListener(this);

		registerMessageReceiver();

		return rootView;
	}

	@Override
	public void showToast(String result) {
		LogUtils.i("网页回调:::" + result);
		// The result must be a JSON object whose fields map onto WebInfo; the first branch whose
		// type matches runs.
		webInfo = gson.fromJson(result, WebInfo.class);
		if (webInfo.type.equals("close")) {
			getActivity().finish();
		} else if (webInfo.type.equals("rz")) {
			// 实名认证
			Intent intent = new Intent(getActivity(), RealNameVerifyActivity.class);
			startActivity(intent);
		} else if (webInfo.type.equals("sqjm")) {
			// This type passes its url through urlparam, while customerDetails below opens
			// webInfo.url unchanged.
			AppUtils.openWebView(getActivity(), new Intent(), WebViewVueActivity.urlparam(getActivity(),webInfo.url));
		} else if (webInfo.type.equals("loginView")) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			intent.putExtra("where", "SettingFragment");
			startActivity(intent);
		} else if (webInfo.type.equals("regisView")) {
			Intent intent = new Intent(getActivity(), RegisterActivity.class);
			startActivity(intent);
		} else if (webInfo.type.equals("kicklogin")) {

			ToastUtils.showToast(getActivity(), "你的账号已在其他设备登录。如非本人操作,请尽快重置密码。重新登录可继续操作。");

			// 退出登录
			Intent intent = new Intent("com.brarinor.fwj.Logout");
			intent.putExtra("action", "com.brarinor.fwj.Logout");
			getActivity().sendBroadcast(intent);

			// 如果不是从Main进来的，关闭当前界面
			if (getActivity().toString().indexOf("com.brarinor.fwj.MainActivity") < 0) {
				getActivity().finish();
			}
		} else if (webInfo.type.equals("storeDetails")) {
			Intent intent = new Intent(getActivity(), StoreDetailActivity.class);
			intent.putExtra("storeId", webInfo.storeId);
			startActivity(intent);
		} else if (webInfo.type.equals("picMaxSize")) {
			myweb.setPic_max_size(webInfo.picMaxSize);
		} else if (webInfo.type.equals("settlementDetail")) {
			LogUtils.i("settlementDetail:::");
			// Commission totals pass through ScientificToGeneralNumber so exponent-style numbers
			// become plain digits, and the host finishes after the detail screen is started.
			TeamCommissionSettlementActivity.newInstanceDetail(getActivity().getApplicationContext(), ComissionViewType.TEAMCOMMISSION_DETAIL, StringResourceUtils.getString(R.string.YeJiXiangQing),
					String.valueOf(webInfo.getProjectName()), AppUtils.ScientificToGeneralNumber(webInfo.getTotalCommision()), AppUtils.ScientificToGeneralNumber(webInfo.getYetDealNum()), webInfo.getHouseId());
			getActivity().finish();
		} else if (webInfo.type.equals("tel")) {
			if(!TextUtils.isEmpty(webInfo.tel)){
				AppUtils.callPhone(getActivity(), webInfo.tel);
			}else{
				ToastUtils.showToast(getActivity(), "暂无联系电话！");
			}
		} else if (webInfo.type.equals("SMS")) {
			if(!TextUtils.isEmpty(webInfo.tel)){
				AppUtils.sendSMS(getActivity(), webInfo.tel);
			}else{
				ToastUtils.showToast(getActivity(), "暂无联系电话！");
			}
		} else if (webInfo.type.equals("recommentAgain")) {
			Customer_Info.Data.Rows rows = webInfo.rows;
			//以下是推荐客户数据
			ArrayList<RecommendHouseItem> listcs = new ArrayList<RecommendHouseItem>();
			// A non-null isIdNumber selects the constructor that also carries the ID-number hint,
			// number and purpose; otherwise only project id, house name and phone display mode are
			// passed.
			if (rows.isIdNumber != null) {
				RecommendHouseItem recommendHouseTem = new RecommendHouseItem(rows.linkProjectInfoId, rows.houseName, rows.phoneHideWay, rows.isIdNumber, rows.idNumberHint, rows.customerIdNumber, rows.customerPurpose);
				listcs.add(recommendHouseTem);
			} else {
				RecommendHouseItem recommendHouseTem = new RecommendHouseItem(rows.linkProjectInfoId, rows.houseName, rows.phoneHideWay);
				listcs.add(recommendHouseTem);
			}
			//以下是报备页面需要的 客户 初始化数据（客户初始化日期，客户姓名）
			Intent listintent = new Intent(getActivity(), MyRecommend.class);
			listintent.putParcelableArrayListExtra("select_house", listcs);
			listintent.putExtra("phoneHideWay", rows.phoneHideWay);
			if(!TextUtils.isEmpty(webInfo.linkCustomerProjectId)){
				listintent.putExtra("linkCustomerProjectId",webInfo.linkCustomerProjectId);
			}
			RerecordRecommendInfo rerecordinfo = new RerecordRecommendInfo(rows.customerName, rows.customerPhone, rows.visitingTime);
			listintent.putExtra("rerecordRecommendInfo", rerecordinfo);
			startActivity(listintent);
		}else if (webInfo.type.equals("customerDetails")) {
			AppUtils.openWebView(getActivity(), new Intent(), webInfo.url);
		} else if (webInfo.type.equals("DOWN_PIC")) {
			String url = "";
			if(!TextUtils.isEmpty(webInfo.url)){
				url = webInfo.url;
			}
			LogUtils.i("picUrl::" + url);
			// An empty url is logged as "" and then nothing is saved.
			if(TextUtils.isEmpty(webInfo.url)){
				return;
			}
			new SavePicManager(getActivity(), url, new SavePicManager.onSaveResultListener() {
				@Override
				public void onResult(int successCount, int failedCount) {
					// Any success counts, so 1 saved and 2 failed still shows the success toast.
					ToastUtils.showToastShort(successCount > 0 ? "保存图片成功" : "保存图片失败");
				}
			});
		} else if(webInfo.url != null && webInfo.url.indexOf("http") ==0){
			AppUtils.openWebView(getActivity(), new Intent(), webInfo.url);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// A picked contact's first row supplies display_name and _id; that id then selects its
		// phone rows, and only the first number is kept.
		if (intent != null && requestCode == PhoneNumber) {
			// 得到ContentResolver对象
			ContentResolver cr = getActivity().getContentResolver();
			// 取得联系人的Uri
			Uri uri = intent.getData();
			if (uri != null && cr != null) {
				// 查询该Uri
				Cursor cursorName = getActivity().managedQuery(uri, null, null, null, null);
				String contactId = "";
				String nameStr = "";
				if (cursorName.moveToNext()) {
					// 取得联系人姓名
					int nameFieldColumnIndex = cursorName.getColumnIndex("display_name");
					nameStr = cursorName.getString(nameFieldColumnIndex);
					// 取得联系人id
					int idFieldColumnIndex = cursorName.getColumnIndex("_id");
					contactId = cursorName.getString(idFieldColumnIndex);
				}

				String phoneStr = "";

				Cursor PhoneCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = " + contactId, null, null);
				while (PhoneCursor.moveToNext()) {
					phoneStr=PhoneCursor.getString(PhoneCursor.getColumnIndex("data1"));
					break;
				}
				// Both values are escaped for the single-quoted literal, so a name like O'Neil
				// arrives as O\'Neil instead of ending the string early.
				myweb.SetUrl("javascript:returnTel('" + escapeJs(nameStr) + "','" + escapeJs(phoneStr) + "')");
			}
		}
		// File chooser result: nothing happens unless one of the two upload callbacks is waiting.
		if (requestCode == 100) {
			if (null == myweb.mUploadMessage && null == myweb.mUploadCallbackAboveL)
				return;
			Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
			if (myweb.mUploadCallbackAboveL != null) {
				// The newer callback handles the whole result itself; the older one gets the
				// returned Uri, or myweb.imageUri when there is no data or the result was not OK.
				myweb.onActivityResultAboveL(requestCode, resultCode, intent);
			} else if (myweb.mUploadMessage != null) {
				Log.e("result", result + "");
				if (result == null) {
					myweb.mUploadMessage.onReceiveValue(myweb.imageUri);
					// Clearing the callback after delivery means it receives exactly one value.
					myweb.mUploadMessage = null;
				} else {
					myweb.mUploadMessage.onReceiveValue(result);
					myweb.mUploadMessage = null;
				}
			}
		}
	}

	// 转义后放入单引号包围的js字符串
	private static String escapeJs(String value) {
		// Backslashes are doubled before quotes are escaped; the reverse order would turn ' into
		// \' and then into \\', leaving the quote unescaped. Null stays null.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
	}

	public void registerMessageReceiver() {
		mReceiver = new LoginReceiver();
		IntentFilter filter = new IntentFilter();
		// High priority lets this receiver run before lower-priority receivers of the same login
		// broadcast.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction("com.brarinor.fwj.Login");
		getActivity().registerReceiver(mReceiver, filter);
	}

	/**
	 * 广播接收器
	 */
	public class LoginReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.brarinor.fwj.Login")) {
				// Reloads the original address with freshly built parameters and clears the
				// navigation history, so going back does not return to pages loaded before login.
				String rul = WebViewVueActivity.urlparam(getActivity(),FirstUrl);
				myweb.SetUrl(rul);
				myweb.clearHistory();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver exists only when onCreateView found a URL.
		if (mReceiver != null) {
			getActivity().unregisterReceiver(mReceiver);
		}
		myweb.destroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape pans the window for the keyboard, portrait resizes it, and any other
		// orientation leaves the mode unchanged.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { // 切换到横屏了
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) { // 切换到竖屏了。
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
	}


}
