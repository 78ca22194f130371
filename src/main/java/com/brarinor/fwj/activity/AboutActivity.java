/*
 * Shows an about page with a QR code, its description and a share button. onCreate checks the
 * network and, if connected, SendHttp fetches the about data with a GET request and parses it with
 * Gson into aboutUsBean. Otherwise, or when the request fails or returns a code other than 10000,
 * message 2 goes to handler. handler maps codes 0 to 3 to a page state through show() and codes 4
 * to 6 to share toasts. setData copies the bean's data into the views and into the share fields
 * that the share click and the ShareUtils callbacks read.
 */
package com.brarinor.fwj.activity;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.google.gson.Gson;
import com.brarinor.fwj.R;
import com.brarinor.fwj.base.BaseActivity;
import com.brarinor.fwj.bean.AboutUsBean;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.ShareUtils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 *关于页面 
 */
public class AboutActivity extends BaseActivity {

	@ViewInject(R.id.title_bar_left)
	private TextView title_bar_left;
	@ViewInject(R.id.title_bar_myshare)
	private RelativeLayout title_bar_share;
	@ViewInject(R.id.title_bar_centre)
	private TextView title_bar_centre;
	@ViewInject(R.id.title_line)
	private View title_line;

	@ViewInject(R.id.imageView_qrcodeUrl)
	private ImageView imageView_qrcodeUrl;
	@ViewInject(R.id.textView_qrcodeDesc)
	private TextView textView_qrcodeDesc;

	private HttpUtils httpUtils;
	private AboutUsBean aboutUsBean;
	private BitmapUtils bitmapUtils;
	
	private String loginName;
	private ShareUtils shareUtils;
	/**
	 * These hold empty strings until setData copies them from aboutUsBean.data; the share button
	 * sends share_longurl, while share_url goes into the copied link and the per-platform text.
	 */
	String share_text = "";
	String share_url = "";
	String share_longurl = "";
	String share_title = "";
	String share_imageUrl = "";
	/**
	 * Message codes for share outcomes, each turned into a toast by handler, which setData passes
	 * to ShareUtils.
	 */
	public final int share_Complete = 4;
	public final int share_Error = 5;
	public final int share_Cancel = 6;
	
	
	public final int Time_update = 7;
	private TextView textview_back;
	private final int expand_true = 10;
	private final int expand_false = 11;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title text and colour are handed to BaseActivity before super.onCreate runs;
		// httpUtils, bitmapUtils and an empty bean are created only after it.
		SetParameter(StringResourceUtils.getString(R.string.GuanYuWoMen), DeFault, 0, 0, Color.BLACK);
		super.onCreate(savedInstanceState);
		httpUtils = new HttpUtils();
		bitmapUtils = new BitmapUtils(this);
		aboutUsBean = new AboutUsBean();
		// When offline no request is made, and message 2 puts the page into its error state at
		// once.
		if (InternetUtils.getInstance().getNetConnect()) {
			SendHttp();
		}else {
			handler.sendEmptyMessage(2);
		}
	}
	
	private void SendHttp() {
		// The URL is IP.getAboutUs followed by MD5Utils.md5 of a fixed string; no user data is
		// added.
		String url = IP.getAboutUs + MD5Utils.md5("ihkome");
		LogUtils.d("请求地址：" + url);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				LogUtils.d("结果集：" + result);
				Gson gson = new Gson();
				aboutUsBean = gson.fromJson(result, AboutUsBean.class);
				// Only result code 10000 counts as success; any other code, like a failure in
				// onFailure, sends message 2.
				if (aboutUsBean.result == 10000) {
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(2);
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				handler.sendEmptyMessage(2);
			}
		});
	}
	
	

	@Override
	public void layout_return() {
		finish();
	}

	@Override
	public View oncreateSuccessed() {
		View v = View.inflate(this,R.layout.activity_about,null);
		ViewUtils.inject(this, v);
		title_bar_centre.setText(layout_name);
		title_bar_centre.setTextColor(Color.BLACK);
		title_bar_centre.setVisibility(View.VISIBLE);
		title_bar_share.setVisibility(View.VISIBLE);
		title_bar_left.setVisibility(View.VISIBLE);
		title_line.setVisibility(View.VISIBLE);
		setData();
		return v;
	}
	
	
	/**
	 * Loads the QR image into imageView_qrcodeUrl from its URL through bitmapUtils and copies the
	 * five share strings out of aboutUsBean.data before building shareUtils, whose callbacks read
	 * those fields when they fire.
	 */
	private void setData() {
		bitmapUtils.display(imageView_qrcodeUrl,aboutUsBean.data.qrcodeUrl);
		textView_qrcodeDesc.setText(aboutUsBean.data.qrcodeDesc);
		share_title = aboutUsBean.data.shareTile;
		share_text = aboutUsBean.data.shareDesc;
		share_longurl = aboutUsBean.data.shareLongLink;
		share_url = aboutUsBean.data.shareLink;
		share_imageUrl = aboutUsBean.data.shareImgUrl;
		
		shareUtils = new ShareUtils(this, handler) {
			
			@Override
			public void lastChance(Platform platform, Platform.ShareParams sp) {
				// Platform ids 1 and 13 get title, description and share_url joined with no
				// separator, with id 13 also getting a localized string before the URL; for any
				// other id sp is left unchanged.
				switch (platform.getId()) {
				case 1:
					sp.setText(share_title+share_text+share_url);
					break;
				case 13:
					sp.setText(share_title + share_text+StringResourceUtils.getString(R.string.DaKaiDiZhiChaKan)+ share_url);
					break;
				}
			}
			
			@Override
			public void FZ_onClick(ClipboardManager cm) {
				// share_url is copied as is only when it starts with "http:/"; otherwise it counts
				// as relative, so "/about" is copied as IP.BASE_URL + "/about".
				if(share_url.indexOf("http:/") == 0){
					cm.setText(share_url);
				}else{
					cm.setText(IP.BASE_URL + share_url);
				}
				
				Toast.makeText(AboutActivity.this, StringResourceUtils.getString(R.string.YiFuZhi), Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void EWM_onClick() {
							
			}
		};
	}
	
	/**
	 * It is created with the no-argument constructor during field initialization, so it is bound
	 * to the thread that constructs the activity. Codes 0 to 3 pass a page state to show(), 4 to 6
	 * show a share toast, and any other code does nothing.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 0://请求结果成功
				show("sucess");
				break;
			case 1://请求结果为空
				show("empty");
				break;
			case 2://请求失败
				show("error");
				break;
			case 3://加载中
				show("loading");
				break;
			case share_Complete://分享成功回调
				Toast.makeText(AboutActivity.this, StringResourceUtils.getString(R.string.FenXiangChengGong), Toast.LENGTH_SHORT).show();
				break;
			case share_Error://分享失败回调
				Toast.makeText(AboutActivity.this, StringResourceUtils.getString(R.string.FenXiangShiBai), Toast.LENGTH_SHORT).show();
				break;
			case share_Cancel://分享取消回调
				Toast.makeText(AboutActivity.this, StringResourceUtils.getString(R.string.FenXiangQuXiao), Toast.LENGTH_SHORT).show();
				break;
			
			}
		}
		
	};
	
	/**
	 * ViewUtils.inject in oncreateSuccessed binds this to the back arrow, the share button and the
	 * ICP line.
	 */
	@OnClick({R.id.title_bar_left,R.id.title_bar_myshare,R.id.tv_ICP})
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.title_bar_left:
			finish();
			break;
		case R.id.title_bar_myshare:
			loginName = SharedPreferencesUtil.getString(this, "loginName");
			// shareUtils is assigned in setData, which oncreateSuccessed calls before any click
			// can arrive.
			shareUtils.share(share_text, share_longurl, share_title, share_imageUrl);
			break;
		case R.id.tv_ICP:
			//点击打开网页
			Intent intent = new Intent();
			// Opens the fixed ICP registration lookup site in a web view through
			// AppUtils.openWebView.
			String url = "https://beian.miit.gov.cn";
			AppUtils.openWebView(AboutActivity.this, intent, url);
			break;
		}
	}
}
