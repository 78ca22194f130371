/*
 * Runs the home tab. It shows a banner carousel and a list of housing projects for the current
 * city, fetched with xUtils GET requests. Each raw JSON reply is cached in shared preferences so
 * the data can be shown again without a network. Init starts the banner and list loads. Their
 * callbacks bump SuccessCount and post message 0 to the handler, which switches the base page to
 * its success state only when the count reaches 2. The changeCity and refresh flags mark reloads
 * from a city change, pull-to-refresh, guide or a login broadcast; those results go straight into
 * the existing adapter and carousel instead of through that page-state switch.
 */
package com.brarinor.fwj.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brarinor.fwj.MainActivity;
import com.brarinor.fwj.MyApplication;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.CitySelcetActivity;
import com.brarinor.fwj.activity.HouseDetailActivity;
import com.brarinor.fwj.activity.LoginActivity;
import com.brarinor.fwj.activity.PropertyListActivity;
import com.brarinor.fwj.activity.WebViewActivity;
import com.brarinor.fwj.adapter.FristAdapter;
import com.brarinor.fwj.base.BaseFragment;
import com.brarinor.fwj.bean.Home_houseInfo;
import com.brarinor.fwj.bean.Home_houseInfo.ProjectInfo;
import com.brarinor.fwj.bean.HouseisexpiredInfo;
import com.brarinor.fwj.bean.Roll_pic;
import com.brarinor.fwj.bean.Roll_pic.Data;
import com.brarinor.fwj.dao.CityDao;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.ImageLoader;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.JsonUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.MyCallBack;
import com.brarinor.fwj.utils.ScreenUtils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.UIUtils;
import com.brarinor.fwj.view.Activity_Icon;
import com.brarinor.fwj.view.Activity_Icon.IconCallBack;
import com.brarinor.fwj.view.CircleImageView;
import com.brarinor.fwj.view.MoreListView;
import com.brarinor.fwj.view.SelectCityView;
import com.brarinor.fwj.view.dialog_recommend;
import com.brarinor.fwj.view.roll_pic;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The lint warning is suppressed because the only constructor takes a title argument instead of
 * having no arguments.
 */
@SuppressLint("ValidFragment")
public class FristFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,MoreListView.ListViewListener {

	private final String TAG = "FristFragment";

	/**
	 * Handler message code. Its case sets the city label from msg.obj and reloads both list and
	 * banner; the handler is given to SelectCityView when it is built.
	 */
	public static final int set_cityname = 11;

	@ViewInject(R.id.title_bar_centre)
	private TextView title_bar_centre;

	@ViewInject(R.id.item_content1)
	private TextView item_content1;

	@ViewInject(R.id.item_content2)
	private TextView item_content2;

	@ViewInject(R.id.item_location)
	private TextView item_location;

	@ViewInject(R.id.title_line)
	private View title_line;

	@ViewInject(R.id.title_bar_right_tv)
	private TextView title_bar_right_tv;

	@ViewInject(R.id.selcet_city_left)
	private LinearLayout selcet_city_left;

	@ViewInject(R.id.frist_guide_bg)
	private LinearLayout frist_guide_bg;

	@ViewInject(R.id.frist_bg1)
	private LinearLayout frist_bg1;

	@ViewInject(R.id.frist_bg2)
	private LinearLayout frist_bg2;

	@ViewInject(R.id.frist_bg3)
	private LinearLayout frist_bg3;

	@ViewInject(R.id.item_buttom_line)
	private ImageView item_buttom_line;

	@ViewInject(R.id.item_jin)
	private ImageView item_jin;

	@ViewInject(R.id.item_buttom)
	private LinearLayout item_buttom;

	@ViewInject(R.id.item_title)
	private TextView item_title;

	@ViewInject(R.id.item_image)
	private CircleImageView item_image;

	@ViewInject(R.id.ll)
	private LinearLayout ll;

	@ViewInject(R.id.delete)
	private ImageView delete;

	@ViewInject(R.id.activity_icon_rl)
	private Activity_Icon activity_icon_rl;

	/**
	 * Pulling up to load more on this list does not append rows; it goes through the LOADMORE
	 * handler case, which opens a separate property list screen.
	 */
	@ViewInject(R.id.frist_list)
	private MoreListView lv;

	@ViewInject(R.id.footer)
	private LinearLayout footer;

	@ViewInject(R.id.NoNet)
	private LinearLayout NoNet;

	private boolean loadEnable = true;

	/**
	 * Resolved on every getListData call from the current city, falling back to the default city
	 * when the lookup returns an empty name.
	 */
	int CityId;
	/**
	 * Set to 1 at the end of oncreateSuccessed; guide does nothing while it is 0, so it cannot
	 * touch views before they are injected.
	 */
	private int isload = 0;
	/**
	 * 1 marks a load started by pull-to-refresh or guide. Those list callbacks stop the refresh
	 * spinner, and on success they update the adapter directly instead of posting message 0.
	 */
	private int refresh = 0;
	private CityDao dao;

	/**
	 * Shared with the adapter. getListData clears and refills this same list, and adapter.setData
	 * plus notifyDataSetChanged then redraw it.
	 */
	public List<ProjectInfo> list_houseInfo = new ArrayList<Home_houseInfo.ProjectInfo>();
	private FristAdapter adapter;

	private InternetUtils internetUtils;

	private HttpUtils httpUtils;
	/**
	 * Starts with no data, so oncreateSuccessed only hands it to the carousel after a load or the
	 * offline cache has filled it.
	 */
	private Roll_pic roll_pic_data = new Roll_pic();

	private roll_pic roll_pic;
	private SelectCityView cityView;

	private HouseisexpiredInfo houseisexpiredInfo;

	private String loginName;

	private dialog_recommend recommend;

	private MessageReceiver mMessageReceiver;

	private String isShowOverseas;
	
	private String title;
	

	private int screenWidth = 0;

	private SwipeRefreshLayout refreshLayout;

	/**
	 * Listens for the "login" action at priority 1000. onDestroy unregisters it, so the two calls
	 * must stay paired on the same activity.
	 */
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(1000);
		filter.addAction("login");
		getActivity().registerReceiver(mMessageReceiver, filter);
	}

	public FristFragment(String title) {
		super(title);
		
		this.title = title;
	}

	@Override
	public View oncreateSuccessed() {
		registerMessageReceiver();

		View view = View.inflate(getActivity(), R.layout.fragment_frist, null);

		ViewUtils.inject(this, view);
		
		screenWidth = ScreenUtils.getScreenWidth(getActivity());
		

		houseisexpiredInfo = new HouseisexpiredInfo();

		refreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.refreshLayout);
		// The spinner cycles through the four given color resources while a pull-to-refresh is
		// active.
		refreshLayout.setColorScheme(R.color.red, R.color.red, R.color.yellow,
				R.color.black);
		refreshLayout.setOnRefreshListener(this);

		// 设置网络状态

		NoNet.setVisibility(Net ? View.GONE : View.VISIBLE);

		// 设置标题
		title_bar_right_tv.setVisibility(View.VISIBLE);
		selcet_city_left.setVisibility(View.VISIBLE);
		title_bar_centre.setText(title);
		title_line.setVisibility(View.VISIBLE);

		selcet_city_left.setVisibility(View.VISIBLE);
		// The city picker gets the handler so it can post messages such as set_cityname back to
		// this fragment.
		cityView = new SelectCityView(getActivity(), handler);
		selcet_city_left.addView(cityView, LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		cityView.setEnable();

		// Anonymous carousel whose item click passes the banner's toType and url to
		// MyCallBack.set.
		roll_pic = new roll_pic(getActivity(), getActivity().getResources().getDimensionPixelSize(R.dimen.roll_spic_height)) {

			@Override
			public void onClick(int pos, Data data) {
				MyCallBack.set(getActivity(), data.toType, data.url);

			}

		};
		// Applies banner data that is already loaded, for example from the offline cache read in
		// Init; an empty or missing list leaves the carousel unset.
		if (roll_pic_data.data!=null&&roll_pic_data.data.size()>0) {
			roll_pic.setData(roll_pic_data);
		}
		ll.addView(roll_pic.getRootView());
		
	

		// The recommend button works only for a logged-in user. It builds the expiry-check URL
		// from the push id, the stored encrypt value and the row's linkProjectInfoId, then calls
		// RequestNetwork. A user with no stored loginName is sent to LoginActivity instead.
		adapter = new FristAdapter(list_houseInfo, getActivity()) {

			@Override
			public void onClick_recommend(View v, int pos) {

				loginName = SharedPreferencesUtil.getString(getActivity(),
						"loginName");

				if (loginName != null && !loginName.equals("")) {

					String url = IP.HOUSEISEXPIRED + MD5Utils.md5("ihkome")
							+ "&userPushToken="
							+ AppUtils.getJpushID(getActivity())
							+ "&userEncrypt="
							+ SharedPreferencesUtil.getString(getActivity(),
									"encrypt")
							+  "&linkProjectInfoIds="
							+  list_houseInfo.get(pos).linkProjectInfoId;

					 RequestNetwork(url,list_houseInfo.get(pos));
					
				
				} else {
					LoginActivity.toLoginActivity(getActivity(),
							LoginActivity.class, "");
				
				}

			}

		};

		Log.i("tag", "list_houseInfo条数：" + list_houseInfo);
		
		
		// Load-more is enabled only with at least two entries. For example, a join entry plus one
		// project gives a size of 2 and turns it on.
		if (list_houseInfo.size()>=2) {
			lv.setPullLoadEnable(true);
		}else {
			lv.setPullLoadEnable(false);
		}
		lv.setListViewListener(this);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Clicks at positions past the end of list_houseInfo are ignored, so get never
				// goes out of range.
				if(position<list_houseInfo.size()){
				boolean justImg = list_houseInfo.get(position).justImg;
				// justImg entries are the synthetic join entries that getListData builds. They
				// open the WebView only when toUrl is non-empty, while normal rows open the house
				// detail screen with their name and id.
				if (!justImg) {
					Intent intent = new Intent(getActivity(),
							HouseDetailActivity.class);
					intent.putExtra("title", list_houseInfo.get(position).houseName);
					intent.putExtra("linkProjectInfoId",
							list_houseInfo.get(position).linkProjectInfoId);
					startActivity(intent);
				} else {
					// 加入我们的
					if (list_houseInfo.get(position).toUrl != null
							&& !list_houseInfo.get(position).toUrl.equals("")) {
						Intent intent = new Intent(getActivity(),
								WebViewActivity.class);
						intent.putExtra("url", WebViewActivity.urlparam(getActivity(),
								list_houseInfo.get(position).toUrl));
						startActivity(intent);
					}
				}
				}
			}
		});

		// A false DownCity flag only triggers a network-error toast; loading continues regardless.
		if (!SharedPreferencesUtil.getBoolean(UIUtils.getContext(),
				"DownCity")) {
			Toast.makeText(getActivity(), "网络异常...", Toast.LENGTH_SHORT).show();
		}
		

		// Enables guide and runs it once now the views exist.
		isload = 1;
		guide();
		
		
		activity_icon_rl.setIcon(R.drawable.icon_overseas);
		// The overseas icon opens the overseas property list only for logged-in users; others are
		// sent to login.
		activity_icon_rl.setOnCallBack(new IconCallBack() {
			
			@Override
			public void onCallBack(boolean isOverSea) {
				loginName = SharedPreferencesUtil.getString(getActivity(),
						"loginName");

				if (loginName != null && !loginName.equals("")) {
				Intent intent = new Intent(getActivity(),PropertyListActivity.class);
				intent.putExtra("title", "海外高佣");
				intent.putExtra("ComeFrom", "FristFragment");
				startActivity(intent);
				}else{
					LoginActivity.toLoginActivity(getActivity(),
							LoginActivity.class, "");
				}
				
			}
		});
		

		return view;
	}

	/**
	 * Sets up a 10-second HTTP client and the city DAO. When online, it resets SuccessCount and
	 * starts the push-token, banner and list requests, with refresh 0 so results go through
	 * handler case 0. When offline, it rebuilds the screen from the cached JSON.
	 */
	@Override
	public void Init() {

		httpUtils = new HttpUtils(10000);
		 dao = new CityDao(getActivity());
		internetUtils = new InternetUtils(getActivity());
		if (internetUtils.getNetConnect()) {
			// 成功加载的个数清零
			SuccessCount = 0;
			sendPushToken();
			getPicture();
			refresh = 0;
			getListData();
		} else {
			// 获取本地数据
			String home_data = SharedPreferencesUtil.getString(getActivity(),
					"home_data");
			String pic_address = SharedPreferencesUtil.getString(getActivity(),
					"pic_address");

			// Both caches must be present. If either is missing, Net becomes false and
			// SuccessCount is forced to 2, so case 0 still runs show("sucess") with the no-network
			// panel visible.
			if ((home_data == null || home_data.equals(""))
					|| (pic_address == null || pic_address.equals(""))) {

				// 无网络 无数据 --提示进入网络设置页
				Net = false;
				SuccessCount = 2;
				handler.sendEmptyMessage(0);
			} else {
				// 无网络 有数据
				Gson gson = new Gson();
				Home_houseInfo houseInfo = null;
				houseInfo = gson.fromJson(home_data, Home_houseInfo.class);
				list_houseInfo.clear();
				// Unlike getListData, this cache path adds no join entry and does not apply the
				// isShowOverseas flag.
				list_houseInfo = (List<ProjectInfo>) ((ArrayList<ProjectInfo>) houseInfo.data.projectList)
						.clone();

				roll_pic_data = gson.fromJson(pic_address, Roll_pic.class);

				// Set to 2 directly because both parts come from cache at once.
				SuccessCount = 2;
				Net = true;
				handler.sendEmptyMessage(0);
			}
		}

	}

	@Override
	public void refresh() {
		guide();
		
	}

	/**
	 * Resolves the city id from the application's current city and province, falling back to the
	 * default city name. It then GETs the home list through WebViewActivity.urlparam.
	 */
	public void getListData() {

		String currentCity = dao.find_city(MyApplication.CurrentCityName, MyApplication.CurrentCityprovince);
		if(!currentCity.equals("")){

			CityId = dao.find_cityId(currentCity);

		}else{
			CityId = dao.find_cityId("广州市");
		}

		String UrlParam = IP.GETHOME_HOUSES + MD5Utils.md5("ihkome")
				+ "&cityId=" + CityId;
		
		String url = WebViewActivity.urlparam(getActivity(), UrlParam);
		LogUtils.d(url);
		
		httpUtils.send(HttpMethod.GET, url,
				new RequestCallBack<String>() {
					// On failure, falls back to the cached home_data JSON.
					@Override
					public void onFailure(HttpException arg0, String msg) {
						
						// 获取本地缓存数据
						String home_data = SharedPreferencesUtil
								.getString(getActivity(), "home_data");

						if (home_data == null || home_data.equals("")) {

							// During a city change or refresh, nothing is counted or posted, so
							// the list already on screen stays as it is.
							if(!changeCity){
							SuccessCount += 1;
							// 无网络 无数据 --提示进入网络设置页
							Net = false;
							handler.sendEmptyMessage(0);
							}

						} else {
							// 无网络 有数据
							Gson gson = new Gson();
							Home_houseInfo houseInfo = null;
							houseInfo = gson.fromJson(home_data,
									Home_houseInfo.class);
							
							//控制海外高佣标志
							isShowOverseas = houseInfo.data.isShowOverseas;
							// The icon is shown only when isShowOverseas equals "1"; null or any
							// other value hides it.
							if (activity_icon_rl != null) {
								activity_icon_rl.setVisibility(isShowOverseas
										!= null && isShowOverseas.equals("1") ? View.VISIBLE
										: View.GONE);
							}
							
							// Rebuilds the list in place: the join entry first when
							// joinCompany.isShow is true, then the projects. Index 0 can therefore
							// be the join entry.
							list_houseInfo.clear();
							if(houseInfo.data.joinCompany!=null&&houseInfo.data.joinCompany.isShow){
								Home_houseInfo.ProjectInfo joinCompanydata = houseInfo.new ProjectInfo();
								joinCompanydata.justImg = true;
								joinCompanydata.isShow = houseInfo.data.joinCompany.isShow;
								joinCompanydata.toUrl = houseInfo.data.joinCompany.toUrl;

								joinCompanydata.joinUrl = houseInfo.data.joinCompany.joinUrl;

								// The join target URL is also persisted under the key toUrl.
								SharedPreferencesUtil.saveString(getActivity(), "toUrl", houseInfo.data.joinCompany.toUrl);
								list_houseInfo.add(joinCompanydata);
							}

							list_houseInfo.addAll((List<ProjectInfo>)((ArrayList<ProjectInfo>) houseInfo.data.projectList).clone());
							
							SuccessCount += 1;
							
							// On a city change, the cached list is pushed straight into the
							// adapter and the no-network panel is hidden instead of going through
							// handler case 0.
							if(!changeCity){
							Net = true;
							handler.sendEmptyMessage(0);
							}else{
								//改变了网络状态要重置，本来有网络，但是无数据也显示有网络页面
								if (NoNet != null) {
										NoNet.setVisibility(View.GONE);
									}
								
								adapter.setData(list_houseInfo);
								adapter.notifyDataSetChanged();
								
							}
							
							

						}
						
						// The spinner is stopped only for loads that a refresh started.
						if(FristFragment.this.refresh==1){
							
							refreshLayout.setRefreshing(false);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							JSONObject jo = (JSONObject) new JSONTokener(
									arg0.result).nextValue();
							int result_code = jo.getInt("result");
							// 10000 is the success code. Any other result is handled like a
							// missing-data failure.
							if (result_code == 10000) {
								
								if(FristFragment.this.refresh==1){
									refreshLayout.setRefreshing(false);
								}
								
								// 保存Json到本地
								SharedPreferencesUtil.saveString(
										getActivity(), "home_data",
										arg0.result);
								LogUtils.d("成功获取listview数据");
								// 解析数据
								Gson gson = new Gson();
								Home_houseInfo houseInfo = null;
								houseInfo = gson.fromJson(arg0.result,
										Home_houseInfo.class);
								
								//控制海外高佣标志
								isShowOverseas = houseInfo.data.isShowOverseas;
								if (activity_icon_rl != null) {
									activity_icon_rl.setVisibility(isShowOverseas
											!= null && isShowOverseas.equals("1") ? View.VISIBLE
											: View.GONE);
								}
								
								list_houseInfo.clear();
								if(houseInfo.data.joinCompany!=null&&houseInfo.data.joinCompany.isShow){
								Home_houseInfo.ProjectInfo joinCompanydata = houseInfo.new ProjectInfo();
									joinCompanydata.justImg = true;
									joinCompanydata.isShow = houseInfo.data.joinCompany.isShow;
									joinCompanydata.toUrl = houseInfo.data.joinCompany.toUrl;

									joinCompanydata.joinUrl = houseInfo.data.joinCompany.joinUrl;

									SharedPreferencesUtil.saveString(getActivity(), "toUrl", houseInfo.data.joinCompany.toUrl);
									list_houseInfo.add(joinCompanydata);
								}
								list_houseInfo.addAll((List<ProjectInfo>)((ArrayList<ProjectInfo>) houseInfo.data.projectList).clone());
								
								SuccessCount += 1;
								
								// Only a plain first load posts to the handler. For example, guide
								// sets refresh to 1 with changeCity false, so the adapter is
								// updated directly and case 0 is never posted, though SuccessCount
								// still rises.
								if(!changeCity&&!(refresh==1)){
									Net = true;
									handler.sendEmptyMessage(0);
									}else{
										//改变了网络状态要重置，本来有网络，但是无数据也显示有网络页面
											if (NoNet != null) {
												NoNet.setVisibility(View.GONE);
											}
										adapter.setData(list_houseInfo);
										adapter.notifyDataSetChanged();
									}

							} else {
								
								// On a first load, a non-success code still counts as a finished
								// load, with Net false.
								if(!changeCity){
								// 无网络 无数据 --提示进入网络设置页
								SuccessCount += 1;
								Net = false;
								handler.sendEmptyMessage(0);
								}
								if(FristFragment.this.refresh==1){
									refreshLayout.setRefreshing(false);
								}
								
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Resolves the city id the same way as getListData, then GETs the banner list for it.
	 */
	public void getPicture() {
		int id ;
		//获取第一次启动时候定位的城市名
		String currentCity = dao.find_city(MyApplication.CurrentCityName, MyApplication.CurrentCityprovince);

		if(!currentCity.equals("")){

			id = dao.find_cityId(currentCity);

		}else{
			id = dao.find_cityId("广州市");
		}

		// 网络获取轮播图地址
		String UrlParam = IP.SELECT_AD + MD5Utils.md5("ihkome") + "&cityId="
				+ id;
		UrlParam = WebViewActivity.urlparam(getActivity(), UrlParam);
		LogUtils.i("轮播图url：" + UrlParam);

		httpUtils.send(HttpMethod.GET, UrlParam,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String msg) {

						// On failure, falls back to the cached pic_address JSON.
						String pic_address = SharedPreferencesUtil
								.getString(getActivity(), "pic_address");
						if ((pic_address == null || pic_address.equals(""))) {
							if(!changeCity){
							SuccessCount += 1;
							// 无网络 无数据 --提示进入网络设置页
							handler.sendEmptyMessage(0);
							}
						} else {
							// 无网络 有数据

							Gson gson = new Gson();
							roll_pic_data = gson.fromJson(pic_address,
									Roll_pic.class);
							SuccessCount += 1;
							if(!changeCity){
							handler.sendEmptyMessage(0);
							}else{
								// Reuses the current carousel instance during a city change and
								// fills it only when the banner list is non-empty.
								if (roll_pic_data.data.size()>0) {
									roll_pic.setData(roll_pic_data);
								}
							}

						}

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// Any exception during parsing is swallowed without counting the load.
						try {
							JSONObject jo = (JSONObject) new JSONTokener(
									arg0.result).nextValue();
							int result_code = jo.getInt("result");
							if (result_code == 10000) {
								LogUtils.d("成功获得轮播图");
								// 保存Json到本地
								SharedPreferencesUtil.saveString(
										getActivity(),
										"pic_address",
										arg0.result);
								Gson gson = new Gson();
								 roll_pic_data = gson.fromJson(arg0.result, Roll_pic.class);
								SuccessCount += 1;
								if(!changeCity){
								handler.sendEmptyMessage(0);
								}else{
									
									if (roll_pic_data.data.size()>0) {
										roll_pic.setData(roll_pic_data);
									}
								}

							} else {
								if(!changeCity){
								// 无网络 无数据 --提示进入网络设置页
								SuccessCount += 1;
								handler.sendEmptyMessage(0);
								}
							}
						} catch (Exception e) {
						}

					}
				});
	}

	/**
	 * ViewUtils binds this method to the five listed ids. The activity icon case does nothing here
	 * because the icon acts through its own IconCallBack.
	 */
	@OnClick(value = { R.id.frist_guide_bg,R.id.title_bar_right_tv,
			R.id.selcet_city_left, R.id.activity_icon_rl,R.id.delete })
	public void onClick(View v) {
		loginName = SharedPreferencesUtil.getString(getActivity(),
				"loginName");
		switch (v.getId()) {
		// 消除轮播图
		case R.id.delete:
			
			roll_pic.stopRoll();
			roll_pic = null;
			ll.removeAllViews();
			ll.setVisibility(View.GONE);
			delete.setVisibility(View.GONE);
			
			
			break;
		// Tells the host through a broadcast that the guide is dismissed, then hides the overlay.
		case R.id.frist_guide_bg:
			Intent intent = new Intent();
			intent.setAction("com.brarinor.fwj.Login");
			intent.putExtra("action", "guide_frist_off");
			getActivity().sendBroadcast(intent);

			frist_guide_bg.setVisibility(View.GONE);

			break;
		case R.id.activity_icon_rl:
	

			break;
		case R.id.selcet_city_left:
			Intent it = new Intent(getActivity(), CitySelcetActivity.class);
			// Request code 0 is the one that onActivityResult handles.
			startActivityForResult(it, 0);

			break;

		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on request code 0 with a non-empty "city" extra.
		if (requestCode == 0 && data != null) {

			String cityname = data.getStringExtra("city");

			if (cityname != null && !cityname.equals("")) {
				
				

				// SuccessCount is reset only when the city view accepts the new name.
				if(cityView.SetResult(cityname)){
					SuccessCount = 0;
				}
				
				// Set before the loads start, so their callbacks update the adapter and carousel
				// in place.
				changeCity = true;
				// 更换城市 获取list数据
				ll.setVisibility(View.VISIBLE);
				delete.setVisibility(View.VISIBLE);
				 refresh = 0;
				getListData();

				if(roll_pic!=null){
					roll_pic.stopRoll();
				}
				roll_pic = null;
				// A fresh carousel is appended, and the old one at index 0 is removed when
				// present. After delete, ll has no children, so adding gives 1 and nothing is
				// removed; normally old plus new gives 2, and index 0 is dropped.
				roll_pic = new roll_pic(getActivity(), getActivity().getResources().getDimensionPixelSize(R.dimen.roll_spic_height)) {

					@Override
					public void onClick(int pos, Data data) {
						MyCallBack.set(getActivity(), data.toType, data.url);

					}

				};
				ll.addView(roll_pic.getRootView());
				if(ll.getChildCount()>1) {
					ll.removeViewAt(0);
				}

				getPicture();
				
				
				//更新全局经纬度
				
				String latAndlng = dao.find_cityInfo(cityname).regUsersId;
				
				String[] split = latAndlng.split(",");
				
				LatLng point = new LatLng(Double.valueOf(split[0]),Double.valueOf(split[1]));
				MyApplication.CurrentLat = point.latitude;
				MyApplication.CurrentLng = point.longitude;
				LogUtils.d("FirstFragment", "切换城市后的latlg:"+point.toString());
				
				
			}

		}
	}

	/**
	 * Sends the stored push token to the server and ignores both success and failure.
	 */
	public void sendPushToken() {

		// 推送token注册
		String sendPushToken = IP.SAVEPUSHTOKEN + MD5Utils.md5("ihkome")
				+ "&pushToken="
				+ SharedPreferencesUtil.getString(getActivity(), "pushToken");
		httpUtils.send(HttpMethod.GET, sendPushToken,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
					}
				});

	}

	@Override
	public void onRefresh() {
		LogUtils.d(TAG, "onRefresh");
		 
		
		// 判断是否有网
		if (internetUtils.getNetConnect()&&refreshLayout.isRefreshing()) {
			
			refresh = 1;
			// 获取list数据
			getListData();

			// 成功加载的个数清零
			SuccessCount = 0;
			
			// With changeCity true, both callbacks update the screen in place, and case 0 later
			// clears the flag once the count reaches 2.
			changeCity =true;
			ll.setVisibility(View.VISIBLE);
			delete.setVisibility(View.VISIBLE);
			if (roll_pic != null) {
				roll_pic.stopRoll();
			}
			roll_pic = null;
			// The container is emptied before the new carousel is added, so exactly one remains.
			ll.removeAllViews();
			roll_pic = new roll_pic(getActivity(),getActivity().getResources().getDimensionPixelSize(R.dimen.roll_spic_height)) {

				@Override
				public void onClick(int pos, final Data data) {

					MyCallBack.set(getActivity(), data.toType, data.url);

				}

			};
			ll.addView(roll_pic.getRootView());

			// 获取轮播图数据
			getPicture();


		} else {
			refreshLayout.setRefreshing(false);
		}

	}
	/**
	 * Handler code that onLoadMore posts after a 500 ms delay.
	 */
	private static final int LOADMORE=10;

	/**
	 * Only toggles the footer's visibility to match the flag.
	 */
	public void setLoadEnable(boolean loadEnable) {
		this.loadEnable = loadEnable;
		if (!loadEnable) {
			footer.setVisibility(View.GONE);
		} else {
			footer.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onLoadMore() {
		handler.sendEmptyMessageDelayed(LOADMORE, 500);//延迟更新
	}


	/**
	 * Checks whether the project can still be recommended. 10023 and 10026 show the server message
	 * as a plain toast, and any other non-10000 code goes through AppUtils.showShortToast. Success
	 * gives no feedback, and without a network only a toast is shown.
	 */
	private void RequestNetwork(String url , ProjectInfo data) {
		String houseName = data.houseName;
		int linkProjectInfoId = data.linkProjectInfoId;
		String phoneHideWay = data.phoneHideWay;

		LogUtils.i("tag地址：" + url);
		
		if (internetUtils.getNetConnect()) {
			
			
			// A local client with default settings is used here, not the 10-second one from Init.
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {

					String result = arg0.result;
					LogUtils.i("楼盘是否过期的结果集：" + arg0.result);

					houseisexpiredInfo = JsonUtils
							.gethouseisexpiredJSON(getActivity(),
									houseisexpiredInfo, result);
					if (houseisexpiredInfo.result == 10023) {
						Toast.makeText(getActivity(),
								houseisexpiredInfo.msg, Toast.LENGTH_SHORT).show();
					
					} else if (houseisexpiredInfo.result == 10026) {
						Toast.makeText(getActivity(),
								houseisexpiredInfo.msg, Toast.LENGTH_SHORT).show();
					} else if (houseisexpiredInfo.result != 10000) { 
						AppUtils.showShortToast(houseisexpiredInfo.msg);
					}

				}
			});
		} else {
			Toast.makeText(getActivity(), "请检查网络！",Toast.LENGTH_LONG).show();
		}
	}
	
	
	/**
	 * Runs on the thread that created the fragment and serialises the page-state changes posted by
	 * the load callbacks.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 0:
				// 成功后隐藏加载页面
				if (SuccessCount == 2) {
					if (!changeCity) {
						show("sucess");
					} else {
						changeCity = false;
					}
				}
				break;
			case 1:
				show("empty");

				break;
			// During a city change, a toast replaces the error page, and the flag is cleared in
			// either case.
			case 2:
				if(!changeCity){
				show("error");
				}else{
					Toast.makeText(getActivity(), "网络异常,请稍后再试...", Toast.LENGTH_SHORT).show();
				}
				changeCity = false;
				break;
			case 3:
				show("loading");
				break;
			
			// Load-more opens the current-period property list for logged-in users and sends
			// others to login. stopLoadMore runs on both paths so the footer does not stay in its
			// loading state.
			case LOADMORE:
				loginName=SharedPreferencesUtil.getString(getActivity(), "loginName");
				if (loginName==null||loginName.equals("")) {
				LoginActivity.toLoginActivity(getActivity(), LoginActivity.class, "");
				lv.stopLoadMore();
				break;
				}
				Intent intent = new Intent(getActivity(), PropertyListActivity.class);
				intent.putExtra("title", "本期热盘");
				intent.putExtra("project_type", PropertyListActivity.PROJECT_THIS_PERIOD);
				intent.putExtra("ComeFrom", "FristFragment");
				startActivity(intent);
				
				lv.stopLoadMore();

				break;
			// Updates the label and reloads both parts. changeCity is not set here, so the results
			// go through case 0.
			case set_cityname:
				String cityname = (String) msg.obj;

				cityView.setText(cityname);
				
				// 更换城市 获取list数据
				 getListData();

				getPicture();

				break;
			default:
				break;
			}
		}
	};
	/**
	 * Counts finished parts of the first load (list and banner); 2 means both are done.
	 */
	private int SuccessCount = 0;
	/**
	 * True while a city change or refresh reload is in flight, so the callbacks update views in
	 * place.
	 */
	private boolean changeCity = false;
	/**
	 * Read by oncreateSuccessed to decide whether the no-network panel is visible.
	 */
	private boolean Net = true;


	/**
	 * Runs only after view creation, for a logged-in user, and when MainActivity.index is 0. It
	 * refreshes the list when online. The first time, tracked by the frist_guide flag, it
	 * broadcasts guide_frist_on and fills the overlay from list entry 0.
	 */
	public void guide(){
		loginName = SharedPreferencesUtil.getString(getActivity(),
				"loginName");
		if(isload==1){
		if (loginName!=null&&!loginName.equals("")) {
			
				if (MainActivity.index == 0) {
					
					//有网络刷新数据
					if (internetUtils.getNetConnect()) {
						refresh=1;
						getListData();
					}else{
						refreshLayout.setRefreshing(false);
					}

					if (SharedPreferencesUtil.getBoolean(getActivity(),
							"frist_guide")) {

					} else {
						SharedPreferencesUtil.saveBoolean(getActivity(),
								"frist_guide", true);
						Intent intent = new Intent();
						intent.setAction("com.brarinor.fwj.Login");
						intent.putExtra("action", "guide_frist_on");
						getActivity().sendBroadcast(intent);

						item_image.setImageDrawable(null);
						frist_bg1.setBackgroundColor(Color.TRANSPARENT);
						frist_bg2.setBackgroundColor(Color.TRANSPARENT);
						frist_bg3
								.setBackgroundDrawable(getResources()
										.getDrawable(
												R.drawable.frist_bg_red2));
						
						item_buttom.setVisibility(View.GONE);
						item_buttom_line.setVisibility(View.GONE);
						frist_guide_bg.setVisibility(View.VISIBLE);

						ProjectInfo data = list_houseInfo.get(0);

						ImageLoader loader = new ImageLoader(UIUtils.getContext());
						loader.DisplayImage(data.picUrl, item_image);

						item_title.setText(data.houseName);

						item_jin.setVisibility(data.bonusShow==1?View.VISIBLE:View.INVISIBLE);
						

						LogUtils.i("cityView:"+cityView.getText());
						
						if (data.commissionDesc!=null) {
							// When AppUtils.checkStringComma gives a non-empty array, element 0
							// becomes plain text and elements 1 and 2 are joined inside a red h2
							// through Html.fromHtml. Any exception while building this is printed
							// and the text is left unchanged.
							String[] commissiondesc = AppUtils.checkStringComma(data.commissionDesc);
							
							if (commissiondesc!=null&&commissiondesc.length>0) {
								
								try {
									item_content1.setText(Html.fromHtml(commissiondesc[0]+"<h2><font color=red>"+commissiondesc[1]+commissiondesc[2]+"</font></h2>"));
								} catch (Exception e) {
									e.printStackTrace();
								}

								
								
							}else{
								
								item_content1.setText(data.commissionDesc);
							}
						}

					

						// 已有多少经纪人获得佣金
						item_content2.setText("已有" + data.commissionSalesCount
								+ "名经纪人获得佣金");

						// 所在区域
						item_location.setText(data.district);

					}
				
				}
		}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerMessageReceiver in oncreateSuccessed.
		getActivity().unregisterReceiver(mMessageReceiver);
	}

	// 处理登陆广播
	public class MessageReceiver extends BroadcastReceiver {

		/**
		 * On a "login" broadcast whose action extra is loginSucces, it shows the spinner and then
		 * calls onRefresh. The spinner must be set first because onRefresh proceeds only while
		 * isRefreshing() is true.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtils.d(TAG, "收到登录广播啦");
			if (intent.getAction().equals("login")) {
				if (intent.getStringExtra("action").equals("loginSucces")) {
					
					LogUtils.d(TAG, "准备刷新数据");
					refreshLayout.setRefreshing(true);
					
					
					
					onRefresh();
				}
			}

		}

	}

}
