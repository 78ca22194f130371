/*
 * Shows a list of cities and hands the chosen one back to the caller in the "city" extra with
 * result code 1. On create it either goes straight to the success state when the "DownCity"
 * preference is set, or downloads the city data, stores it through CityDao and sets that
 * preference. The list itself is read from the DAO in oncreateSuccessed. Location results and the
 * network outcome both reach the UI through one Handler, and the shared MyApplication.Location
 * flag decides whether a new location request may start.
 */
package com.brarinor.fwj.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.brarinor.fwj.MyApplication;
import com.brarinor.fwj.R;
import com.brarinor.fwj.base.BaseActivity;
import com.brarinor.fwj.bean.CityInfo;
import com.brarinor.fwj.dao.CityDao;
import com.brarinor.fwj.manager.CityFontManager;
import com.brarinor.fwj.map.MapUtils;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.utils.UIUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 选择城市界面
 */
public class CitySelcetActivity extends BaseActivity {
	private String title = StringResourceUtils.getString(R.string.QieHuanDiQu);
	private CityDao dao;
	private MapUtils mapUtils;
	@ViewInject(R.id.city_lv)
	private ListView city_lv;// 城市列表
	private ArrayAdapter<String> adapter;
	@ViewInject(R.id.title_bar_centre)
	private TextView title_bar_centre;
	@ViewInject(R.id.title_bar_left)
	private TextView title_bar_left;
	@ViewInject(R.id.title_line)
	private View title_line;
	@ViewInject(R.id.ll_main)
	private LinearLayout ll_main;
	@ViewInject(R.id.tv1)
	private TextView tv1;// 当前城市
	@ViewInject(R.id.tv2)
	private TextView tv2;// 最近访问城市
	@ViewInject(R.id.location)
	private ImageView location;// 定位的图标

	private static final int mlocation_handler = 5;
	private String current_city, find_city, current_province;// 当前city
	private List<String> city_list = new ArrayList<String>();// 数据源
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SetParameter(title, DeFault, 0, 0, Color.BLACK);
		super.onCreate(savedInstanceState);
		dao = new CityDao(this);
		// 城市数据已下载过则直接显示，否则从网络获取
		if (SharedPreferencesUtil.getBoolean(this, "DownCity")) {
			handler.sendEmptyMessage(0);
		} else {
			// The request URL is the SELECT_CITY base followed by the MD5 hex digest of a fixed
			// string.
			String url = IP.SELECT_CITY +  MD5Utils.md5("ihkome");
			SendHttp(url);
		}
	}

	// 访问调用
		private void SendHttp(String url){
			LogUtils.i("选择城市:: "+url);
			http(url,new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					// Message 2 passes "error" to show.
					handler.sendEmptyMessage(2);
				}
				public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> response) {
					
					LogUtils.i(response.result); 
					try {  
						JSONTokener jresult = new JSONTokener(response.result);
						JSONObject personObject = (JSONObject)jresult.nextValue();
						// The result code is read as an int and turned into a string before the
						// compare. A missing or non-numeric "result" throws, and the catch below
						// handles it.
						String resultInfo = personObject.getInt("result")+"";
						if ((10000+"").equals(resultInfo)) {
							Gson gson = new Gson();
							CityInfo info = gson.fromJson(response.result, CityInfo.class);
							// The download flag is saved only when the DAO reports the insert
							// succeeded. The success message is still sent either way, so the list
							// shows whatever the DAO holds.
							if (dao.Add_cityDate(info)) {
								SharedPreferencesUtil.saveBoolean(UIUtils.getContext(),"DownCity", true);		
							}
							handler.sendEmptyMessage(0);
						}
					} catch (Exception e) {
						// Parse and DAO failures are only logged, and no message reaches the
						// handler.
						e.printStackTrace();
					} 
				}
			});
		}
	/**
	 * A Handler built with no Looper argument binds to the thread that creates the activity. This
	 * lets the HTTP and location callbacks update views through it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:// sucess
				show("sucess");
				break;
			case 1:// empty
				show("empty");
				break;
			case 2:// error
				show("error");
				break;
			case 3:// loading
				show("loading");
				break;
			case mlocation_handler:
				// The city name is normalised by CityFontManager and then looked up in the DAO
				// with the province. The DAO's match is shown when it is non-empty, otherwise the
				// located name.
				BDLocation location = (BDLocation) msg.obj;
				current_city=CityFontManager.getInstance().getCharacterAndReplaceLastStr(location.getCity());
				LogUtils.d("current_city=" +current_city);
				current_province=location.getProvince();
				// A null or empty city from the location result is treated as a failed fix, and
				// tv1 shows the error text.
				if(!(current_city==null)&&!current_city.equals("")){
					find_city=dao.find_city(current_city, current_province);
					if(!find_city.equals("")){
						tv1.setText(CityFontManager.getInstance().getCharacterAndReplaceLastStr(find_city));
					}else{
						tv1.setText(CityFontManager.getInstance().getCharacterAndReplaceLastStr(current_city));
					}
					ToastUtils.showToastShort(StringResourceUtils.getString(R.string.DingWeiChengGong));
				}else{
					tv1.setText(StringResourceUtils.getString(R.string.DingWeiChuCuo));
					ToastUtils.showToastShort(StringResourceUtils.getString(R.string.DingWeiShiBai));
				}
				break;
			}
		}
	};

	@Override
	public View oncreateSuccessed() {
		View view = View.inflate(this, R.layout.activity_cityselect, null);
		ViewUtils.inject(this,view);
		//设置透明状态栏
		setStatusBar();
		// 初始化view
		 title_bar_centre.setTextColor(Color.BLACK);
		 title_bar_centre.setText(title);
		 title_bar_left.setVisibility(View.VISIBLE);
		 title_line.setVisibility(View.VISIBLE);
		// 获得所有城市
		 city_list = dao.FindAllCity();
		// 重置字体
		List<String> city_list1 = new ArrayList<String>();
		for(int i=0;i<city_list.size();i++){
			city_list1.add(CityFontManager.getInstance().replaceLastStr(city_list.get(i)));
		}
		adapter = new ArrayAdapter<String>(this,
				R.layout.item_cityselcet, city_list1);
		city_lv.setAdapter(adapter);
		//城市列表点击事件
		city_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The raw name from city_list is returned, not the converted text shown in the
				// row.
				String cityplacestr=city_list.get(position);
				intent.putExtra("city", cityplacestr);
				setResult(1, intent);
				finish();
			}
		});
		//定位，标识多次点击，只点击第一次有效，其余再定位成功之前的点击无效，并提示用户
		mapUtils=new MapUtils(this);
		mapUtils.SetonLocationListenner(new MapUtils.SetonLocationListenner() {				
			@Override
			public void ReceiveLocation(BDLocation location) {
				Message message=new Message();
				message.obj=location;
				message.what=mlocation_handler;
				handler.sendMessage(message);
			}
		});
		// A first location request starts only while the shared flag is false. Otherwise the user
		// gets a toast asking them to retry later.
		if(!MyApplication.Location){
			mapUtils.FristLocationStrat();
		}else{
			ToastUtils.showToastShort(StringResourceUtils.getString(R.string.DingWeiChuCuoQingShaoHouZhongShi));
		}
		return view;
}
	//设置状态栏
	private void setStatusBar(){
		CustomerManageActivity.setStatusBarColor(this, Color.TRANSPARENT);
		ll_main.setBackgroundColor(Color.WHITE);
		// The top padding is set to the status bar height so content sits below the transparent
		// status bar. The other paddings keep their values.
		ll_main.setPadding(ll_main.getPaddingLeft(), AppUtils.getStatusBarHeight(), ll_main.getPaddingRight(), ll_main.getPaddingBottom());
	}
@OnClick({R.id.tv1,R.id.location,R.id.title_bar_left})
public void chick(View view){
	switch (view.getId()) {
	case R.id.tv1://当前地址
		if(!MyApplication.Location){
			// tv1 returns a city only when its text equals an entry of city_list. Placeholder
			// texts such as the locating or error message therefore return nothing.
			for (String str : city_list) {
				if (str.equals(tv1.getText().toString())) {
					back(tv1.getText().toString());
				}
			}
		}
		break;
	case R.id.title_bar_left://返回
		back("");
		break;
	case R.id.location://点击定位
		if(!MyApplication.Location){
			tv1.setText(StringResourceUtils.getString(R.string.DingWeiZhong));
			// The flag is set before the request starts, so further taps on the icon are ignored
			// while it stays true.
			MyApplication.Location=true;
			mapUtils.FristLocationStrat();
		}
		break;
	}
}
//系统的back事件
	@Override
	public void onBackPressed() {
		back("");
	}
	//标题栏返回按钮
	@Override
	public void layout_return() {
		back("");
	}
	//封装的back事件
	public void back(String city){
		Intent intent = new Intent();
		intent.putExtra("city", city);
		setResult(1, intent);
		finish();
	}
}
