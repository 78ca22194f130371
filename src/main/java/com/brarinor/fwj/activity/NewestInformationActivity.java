/*
 * Shows a paged news list with an auto-advancing image carousel above it, both filled from one GET
 * request per page. onRefresh and onLoad both go through getData, which builds the URL, and
 * RequestNetwork, which parses the JSON. A refresh replaces both lists and resets page to 1, while
 * a load appends list rows, records the new page and replaces the carousel items. updateData then
 * rebuilds the indicator dots and pager adapter and restarts a Handler loop that turns the
 * carousel every 3000 ms until onDestroy. The isLoading flag keeps a second request from starting
 * while one is in flight, and each successful response also supplies the timestamp and share texts
 * used by later requests and the share button.
 */
package com.brarinor.fwj.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.sharesdk.framework.Platform;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.brarinor.fwj.MyApplication;
import com.brarinor.fwj.R;
import com.brarinor.fwj.adapter.NewestInformationAdapter;
import com.brarinor.fwj.bean.NewestInformationInfo;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.DensityUtil;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.ScreenUtils;
import com.brarinor.fwj.utils.ShareUtils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.view.RefreshLayout2;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 最新资讯
 *
 */
public class NewestInformationActivity extends Activity implements
		SwipeRefreshLayout.OnRefreshListener, RefreshLayout2.OnLoadListener, View.OnClickListener {


	private ViewPager viewPager;

	private RefreshLayout2 refreshLayout;
	private Context context;

	private NewestInformationAdapter adapter;

	private LinearLayout ll_dot;

	private LinearLayout.LayoutParams dotParams;

	private AbsListView.LayoutParams headerViewParams;

	private View headerVeiw;
	
	private View title_bar_myshare;
	
	private View title_bar_myshare_text;

	private NewestInformationInfo newestInformationInfo;

	private SimpleDateFormat simpleDateFormat;

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newest_information);
		// initView must run first, because setStatusBar reads ll_main, which initView assigns, and
		// onRefresh needs refreshLayout, ll_dot and the adapter to exist.
		initView();
		setStatusBar();
		onRefresh();
		
	}

	/**
	 * 沉浸式状态栏
	 */
	@SuppressLint("InlinedApi")
	private void setStatusBar() {
		CustomerManageActivity.setStatusBarColor(NewestInformationActivity.this,
				Color.TRANSPARENT);
		
		// With the status bar made transparent, the top padding is raised to the status bar height
		// so the title bar is not drawn under it.
		ll_main.setBackgroundColor(Color.WHITE);
		ll_main.setPadding(ll_main.getPaddingLeft(),
				AppUtils.getStatusBarHeight(), ll_main.getPaddingRight(),
				ll_main.getPaddingBottom());
	}

	private LinearLayout ll_main;

	private void initView() {
		context = this;
		newestInformationInfo = new NewestInformationInfo();
		@SuppressLint("SimpleDateFormat") 
		SimpleDateFormat sdf = new SimpleDateFormat(StringResourceUtils.getString(R.string.yyyyMMdd));//设置日期格式
		simpleDateFormat = sdf;
		//分享
		shareUtils = new ShareUtils(this,handler) {
			@Override
			public void lastChance(Platform platform, Platform.ShareParams shareParams) {
				// Platform ids 1 and 13 get the title and text joined to a link. Id 13 uses the
				// long link behind an extra prompt string, and every other id keeps shareParams
				// unchanged.
				switch (platform.getId()) {
				case 1:
					shareParams.setText(share_title+share_text + share_url);
					break;
				case 13:
					shareParams.setText(share_title+share_text + StringResourceUtils.getString(R.string.DaKaiDiZhiChaKan) + share_longurl);
					break;

				default:
					break;
				}
		    }

			@Override
			public void FZ_onClick(ClipboardManager cmb) {
				// A link starting with "http" is copied as is, while any other value is treated as
				// relative. For example, "/news/5" becomes IP.BASE_URL + "/news/5".
				if(share_url.indexOf("http")==0){
					cmb.setText(share_url);
				}else{
					cmb.setText(IP.BASE_URL + share_url);
				}
				Toast.makeText(context, StringResourceUtils.getString(R.string.YiFuZhi), Toast.LENGTH_SHORT).show();
			
			}

			@Override
			public void EWM_onClick() {

			
			}
		};
		this.ll_main=(LinearLayout) findViewById(R.id.ll_main);
		TextView centre_title_view=(TextView) findViewById(R.id.title_bar_centre);
		
		this.title_bar_myshare=findViewById(R.id.title_bar_myshare);
		this.title_bar_myshare_text=findViewById(R.id.title_bar_myshare_text);
		title_bar_myshare_text.setOnClickListener(this);
		
		centre_title_view.setText(StringResourceUtils.getString(R.string.ZuiXinZiXun));

		View left_title_view = findViewById(R.id.title_bar_left);
		left_title_view.setVisibility(View.VISIBLE);
		left_title_view.setOnClickListener(this);
		refreshLayout = (RefreshLayout2) findViewById(R.id.refreshLayout);

		dotParams = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(context, 6),
				DensityUtil.dip2px(context, 6));
		dotParams.leftMargin = DensityUtil.dip2px(context, 2);
		dotParams.rightMargin = DensityUtil.dip2px(context, 2);

		headerViewParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				(int) (ScreenUtils.getScreenWidth(context) * 320f / 574f));
		headerVeiw = LayoutInflater.from(context).inflate(
				R.layout.header_newest_information, null, false);
		viewPager = (ViewPager) headerVeiw.findViewById(R.id.viewpager);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Dots exist only when the carousel has more than one item, so the guard skips the
				// loop when ll_dot is empty or the page index exceeds the dot count.
				if (ll_dot != null && position < ll_dot.getChildCount()) {
					for (int i = 0; i < ll_dot.getChildCount(); i++) {
						if (i == position) {
							ll_dot.getChildAt(i).setEnabled(true);
						} else {
							ll_dot.getChildAt(i).setEnabled(false);
						}
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		ll_dot = (LinearLayout) headerVeiw.findViewById(R.id.ll_dot);
		headerVeiw.setLayoutParams(headerViewParams);

		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadListener(this);

		adapter = new NewestInformationAdapter(context, pagerDatas);
		refreshLayout.setAdapter(adapter);
		refreshLayout.setItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions are offset by one against pagerDatas, so row n reads element n -
				// 1. A non-empty infoUrl is opened; otherwise shareLink is opened with the same
				// share extras.
				if(pagerDatas.get(position-1).infoUrl != null&&(!pagerDatas.get(position-1).infoUrl.equals(""))){
					//跳转H5
					Intent intent = new Intent();
					
					intent.putExtra("shareContent", pagerDatas.get(position-1).shareContent);
			        intent.putExtra("shareImage", pagerDatas.get(position-1).shareImage);
			        intent.putExtra("shareLink", pagerDatas.get(position-1).shareLink);
			        intent.putExtra("shareLongLink", pagerDatas.get(position-1).shareLongLink);
			        intent.putExtra("shareTitle", pagerDatas.get(position-1).shareTitle);
			        intent.putExtra("justThisTitle", pagerDatas.get(position-1).infoTitle);
			        intent.putExtra("zixun",true);
					AppUtils.openWebView(context, intent, pagerDatas.get(position-1).infoUrl);
				}else {
					Intent intent = new Intent();
					
					intent.putExtra("shareContent", pagerDatas.get(position-1).shareContent);
			        intent.putExtra("shareImage", pagerDatas.get(position-1).shareImage);
			        intent.putExtra("shareLink", pagerDatas.get(position-1).shareLink);
			        intent.putExtra("shareLongLink", pagerDatas.get(position-1).shareLongLink);
			        intent.putExtra("shareTitle", pagerDatas.get(position-1).shareTitle);
			        intent.putExtra("justThisTitle", pagerDatas.get(position-1).infoTitle);
			        intent.putExtra("zixun",true);
					AppUtils.openWebView(context, intent, pagerDatas.get(position-1).shareLink);
				}
			}
		});

		// Shows the refresh spinner for the first load that onCreate starts right after initView.
		refreshLayout.setRefreshing(true);
	}
	

	/**
	 * page holds the last page that loaded successfully, and onLoad asks for page + 1. It changes
	 * only after a successful response.
	 */
	private int  page = 1;
	private int  pageSize = 10;

	/**
	 * Set by getData and cleared on every failure, network-off and completed-success path. onLoad
	 * and onRefresh refuse to start while it is true.
	 */
	private boolean isLoading = false;

	/**
	 * datas holds the carousel items shared with the pager adapter, while pagerDatas holds the
	 * list rows shared with NewestInformationAdapter. Both lists are mutated in place so the
	 * adapters see the changes.
	 */
	private List<NewestInformationInfo.ListData> datas = new ArrayList<NewestInformationInfo.ListData>();
	private List<NewestInformationInfo.PagerData> pagerDatas = new ArrayList<NewestInformationInfo.PagerData>();

	private void getData(final String action, final int requestPage) {
		isLoading = true;
		// City 1 is used unless MyApplication.CurrentCityId is positive.
		int cityId = 1;
		if(MyApplication.CurrentCityId>0){
			cityId = MyApplication.CurrentCityId;
		}
		String url = IP.getNewestInformationList + MD5Utils.md5("ihkome") + "&cityId=" + cityId
				+ "&userEncrypt=" + SharedPreferencesUtil.getString(this, "encrypt")
				+ "&userPushToken=" + AppUtils.getJpushID(this)
				+ "&page=" + requestPage + "&pageSize=" + pageSize;
		
		// The timestamp comes from the previous successful response and is omitted until one has
		// arrived.
		if(timestamp != 0){
			url+="&timestamp="+timestamp;
		}
		
		RequestNetwork(action, url,requestPage);

	}

	private ShareUtils shareUtils;
	
	//推广文案
	private String share_text = "";
	//推广链接
	private String share_url = "";
	//推广长链接
	private String share_longurl = "";
	//分享标题
	private String share_title = "";
	//分享图片
	private String share_imageUrl = "";
	
	
	
	private void RequestNetwork(final String action , final String url, final int requestPage) {
		
		
		
		// The request is sent to the URL returned by WebViewActivity.urlparam, not the raw url.
		// When there is no connection, no request is made and the loading state is reset at once.
		String requests= WebViewActivity.urlparam(context, url);
		if (InternetUtils.getInstance().getNetConnect()) {

			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.GET, requests,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String errorMsg) {
							isLoading = false;
							refreshLayout.setRefreshing(false);
							refreshLayout.setLoading(false);
							ToastUtils.showLoadDataFail();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							LogUtils.d(responseInfo.result);
							String msg = responseInfo.result;
							// indexOf > 0 requires "result" somewhere after the first character,
							// so a body starting with "result" or lacking it counts as a data
							// error. Only result "10000" is applied; any other result shows the
							// server's msg.
							if(msg.indexOf("result")>0){
								NewestInformationInfo info = new Gson().fromJson(msg,NewestInformationInfo.class);
								if(info.result.equals("10000")){
								
									// The share fields are refreshed on every successful response,
									// after which the share area becomes visible.
									timestamp = Long.valueOf(info.data.timestamp);
									
									share_title=info.data.shareTitle;
									
									share_text=info.data.shareContent;
									
									share_longurl=info.data.shareLongLink;
									
									share_url=info.data.shareLink;
									
									share_imageUrl=info.data.shareImage;
									
									title_bar_myshare.setVisibility(View.VISIBLE);
									
										if (action .equals( "onRefresh")) {
											//下拉刷新
											refreshLayout.setRefreshing(false);
											
											// A refresh discards everything loaded so far and
											// restarts paging at 1, so the next onLoad requests
											// page 2.
											page = 1;
											datas.clear();
											pagerDatas.clear();
											pagerDatas.addAll(info.data.pageInfos.rows);
											
											datas.addAll(info.data.carouselInfos);
										} else {
											//加载
											pagerDatas.addAll(info.data.pageInfos.rows);
											// A load appends rows but replaces the carousel items,
											// since each response carries the full carousel again.
											page = requestPage;
											refreshLayout.setLoading(false);
											
											datas.clear();
											datas.addAll(info.data.carouselInfos);
										}
										
										
										// Passes the loaded row count and the server's total to
										// the list view. For example, 20 of 20 rows means
										// everything has been loaded.
										refreshLayout.setResultSize(pagerDatas.size(),info.data.pageInfos.total);
										updateData(action);
									}else{
										Toast.makeText(context, info.msg, Toast.LENGTH_SHORT).show();
									}
							}else{
								ToastUtils.showDataError();
							}
							isLoading = false;
							refreshLayout.setRefreshing(false);
							refreshLayout.setLoading(false);
					
						}
					});

		} else {
			isLoading = false;
			refreshLayout.setRefreshing(false);
			refreshLayout.setLoading(false);
			ToastUtils.showNetworkError();
		}

	}

	private long timestamp = 0;
	private void updateData(String action) {
		// Dots are rebuilt on a refresh or when the carousel size no longer matches the dot count.
		// With one item or none, no dots are added and the first dot always starts enabled.
		if (action!=null&&action.equals( "onRefresh")||datas.size()!= ll_dot.getChildCount()) {//下拉刷新或ViewPager大小改变
			ll_dot.removeAllViews();
			if (datas.size()>1) {//大于1个，显示轮播图小圆点
				for (int i = 0; i < datas.size(); i++) {
					View v = new View(context);
					v.setBackgroundResource(R.drawable.select_newestinformation_dot);
					if (i == 0) {
						v.setEnabled(true);
					} else {
						v.setEnabled(false);
					}
					ll_dot.addView(v, dotParams);
				}
			}
		}
		
		refreshLayout.setHeader(headerVeiw, true);
		// A fresh adapter is set on each update, so the carousel shows the newly loaded items.
		viewPager.setAdapter(new MyPagerAdapter(context, datas));
		adapter.notifyDataSetChanged();

		// Removing the pending message before posting keeps a single loop alive. Without it, each
		// update would start another loop and the carousel would turn faster.
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, 3000);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if(viewPager!=null){
					// The carousel wraps at the end. For example, with 3 items and current item 2,
					// the next index is 3, which is not less than 3, so it becomes 0. Each message
					// schedules the next, so the loop runs until its messages are removed.
					int currentItem = viewPager.getCurrentItem() + 1;
					// 轮播到最后一页后回到第一页
					if (viewPager.getAdapter() == null || currentItem >= viewPager.getAdapter().getCount()) {
						currentItem = 0;
					}
					viewPager.setCurrentItem(currentItem, true);
					handler.sendEmptyMessageDelayed(0, 3000);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onLoad() {
		// A request already in flight is not duplicated; the user only sees a toast.
		if (isLoading) {
			busyness();
		} else {
			getData("onLoad", page + 1);
		}
	}

	@Override
	public void onRefresh() {
		if (isLoading) {
			busyness();
		} else {
			getData("onRefresh", 1);
		}
	}

	private void busyness() {
		Toast.makeText(context, StringResourceUtils.getString(R.string.ZhengZaiJiaZaiShuJuQingShaoHou), Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		// Clears the carousel loop so no delayed message touches the ViewPager after the activity
		// is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * ViewPager适配器
	 * 
	 */
	private class MyPagerAdapter extends PagerAdapter {
		private Context context;
		private List<NewestInformationInfo.ListData> datas;

		public MyPagerAdapter(Context context, List<NewestInformationInfo.ListData> datas) {
			this.context = context;
			this.datas = datas;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the inflated page view itself as the key, so identity
			// comparison matches a page to its view.
			return view == object;
		}

		@Override
		public int getCount() {
			if (datas==null) {
				return 0;
			}else {
				return datas.size();
			}		
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = View.inflate(context,
					R.layout.item_newestinformation_viewpager, null);
			ImageView img_content = (ImageView) view
					.findViewById(R.id.img_content);
			TextView tv_des = (TextView) view.findViewById(R.id.tv_des);
			NewestInformationInfo.ListData imgData = datas.get(position);
			
			// The image loads against the activity with a placeholder. dontAnimate avoids a fade
			// each time a page is recreated during swiping.
			Glide.with(NewestInformationActivity.this).load(imgData.infoImg).placeholder(R.drawable.pictures_no).dontAnimate()
					.into(img_content);
			
			tv_des.setText(imgData.infoTitle);
			container.addView(view);

			// The listener captures this position's item, so a click acts on the item the page was
			// built from.
			view.setOnClickListener(new MyOnClickListener(context, imgData));

			return view;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}

	/**
	 * ViewPager条目点击事件
	 * 
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private Context context;
		private NewestInformationInfo.ListData info;

		public MyOnClickListener(Context context, NewestInformationInfo.ListData info) {
			this.info = info;
			this.context = context;
		}

		@Override
		public void onClick(View v) {		
			// An item with a non-empty infoUrl opens in the web view with its share extras.
			// Otherwise the native detail screen opens with only the item's id.
			if (!TextUtils.isEmpty(info.infoUrl)) {
				//跳转H5
				Intent intent = new Intent();
				intent.putExtra("shareContent", info.shareContent);
		        intent.putExtra("shareImage", info.shareImage);
		        intent.putExtra("shareLink", info.shareLink);
		        intent.putExtra("shareLongLink", info.shareLongLink);
		        intent.putExtra("shareTitle", info.shareTitle);
		        intent.putExtra("justThisTitle", info.infoTitle);
		        intent.putExtra("zixun",true);
				AppUtils.openWebView(context, intent, info.infoUrl);
				
			}else {
				Intent intent = new Intent(context, NewestInformationDetailActivity.class);
				intent.putExtra("infoId", info.id);
				startActivity(intent);				
			}
			
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left:
			finish();
			break;
		case R.id.title_bar_myshare_text:
			// Passes the share fields from the latest successful response, which are empty strings
			// if none has succeeded yet.
			if(shareUtils!=null){
				shareUtils.share(share_text, share_longurl, share_title,share_imageUrl);
	
			}
			break;

		default:
			break;
		}
	}
}
