/*
 * Shows one place from the launching intent on a Baidu map, reading the title, lng, lat and
 * address extras, centring the map there and labelling a custom marker with a reverse-geocoded
 * address. onCreate posts status code 0 or 2 to the handler depending on connectivity, and the
 * handler passes a matching word to show. oncreateSuccessed builds the map view and starts the
 * geocode request, whose callback draws the marker. A marker tap can start a location request, and
 * its result comes back through the handler as message 4, which stores the position and calls
 * startNavi.
 */
package com.brarinor.fwj.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.brarinor.fwj.MyApplication;
import com.brarinor.fwj.R;
import com.brarinor.fwj.base.BaseActivity;
import com.brarinor.fwj.map.MapUtils;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class BaiduMapActivity extends BaseActivity implements OnGetGeoCoderResultListener,BaiduMap.OnMarkerClickListener{

	@ViewInject(R.id.title_bar_left)
	private TextView title_bar_left;
	@ViewInject(R.id.title_bar_centre)
	private TextView title_bar_centre;
	@ViewInject(R.id.title_line)
	private View title_line;
	private Intent intent;
	private String name;
	private Float lng;
	private Float lat;
	private String address;
	@ViewInject(R.id.bmapView)
	private MapView bmapView;
	private BaiduMap baiduMap;
    double mLat1;
    double mLon1;
	private String maddr;
	private MapUtils mapUtils;
	/**
	 * Handles messages on the thread that created the activity. Codes 0 to 3 map to show states,
	 * and code 4 carries a BDLocation in obj.
	 */
	private Handler handler=new Handler(){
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
			case 4:
				msg.getData();
				BDLocation loction = (BDLocation) msg.obj;
				// A null location, for example a message with obj unset, only shows a toast.
				// Otherwise the coordinates and address are stored before startNavi runs.
				if (loction != null) {
					double latitude = loction.getLatitude();
					double longitude = loction.getLongitude();
					maddr  = loction.getAddrStr();
					mLat1 = latitude;
					mLon1 = longitude;
					startNavi();
				} else {
					Toast.makeText(BaiduMapActivity.this, StringResourceUtils.getString(R.string.ZANSHIWUFADINGWEIQINGSHAOHOUZAISHI), 0).show();
				}
				break;
			default:
				break;
			}
		};
	};
	GeoCoder mSearch = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The intent is kept in a field because oncreateSuccessed reads the lng, lat and address
		// extras later.
		intent = getIntent();
		name=intent.getStringExtra("title");
		SetParameter(name, DeFault, 0, 0, Color.BLACK);
		super.onCreate(savedInstanceState);
		// Posts 0 ("sucess") when a connection is reported and 2 ("error") otherwise.
		if (InternetUtils.getInstance().getNetConnect()) {
			handler.sendEmptyMessage(0);
		}else{
			handler.sendEmptyMessage(2);
		}
	}
	
	@Override
	public View oncreateSuccessed() {
		View inflate = View.inflate(this, R.layout.activity_baidumap, null);
		ViewUtils.inject(this,inflate);
		bmapView.showZoomControls(false); //隐藏放大缩小控件
		bmapView.showScaleControl(false);
		baiduMap = bmapView.getMap();
		baiduMap.setOnMarkerClickListener(this);
		// Rest_Map animates to a fixed default first. setMapStatus below then animates to the
		// target point at zoom 18.
		Rest_Map();
		// Float.valueOf throws if the extra is missing or not a number, so callers must supply
		// both lng and lat as numeric strings.
		lng = Float.valueOf(intent.getStringExtra("lng"));
		lat = Float.valueOf(intent.getStringExtra("lat"));
		address = intent.getStringExtra("address");
		title_bar_centre.setText(name);
		title_bar_left.setVisibility(View.VISIBLE);
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		// LatLng takes latitude first. The result arrives in onGetReverseGeoCodeResult, which
		// builds the marker.
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(lat,lng)));
		setMapStatus(0, new LatLng(lat,lng), 18f);
		 mapUtils = new MapUtils(this);
		 // The location callback is forwarded as message 4, so its fields are updated on the
		 // handler's thread.
		 mapUtils.SetonLocationListenner(new MapUtils.SetonLocationListenner() {
				
				@Override
				public void ReceiveLocation(BDLocation location) {
					Message msg=new Message();
					msg.obj=location;
					msg.what=4;
					handler.sendMessage(msg);
					
				}
			});
		return inflate;
	}
	/**
	 * Clears every overlay first, so only one marker is ever shown. The inflated view is rendered
	 * into the marker icon, and a null or empty addr_name leaves dt_content at its layout default.
	 */
	public synchronized void initOverlay(String addr_name) {
		baiduMap.clear();
		View view = View.inflate(this, R.layout.map_overlay2,null);
		TextView dt_title = (TextView) view.findViewById(R.id.dt_title);
		TextView dt_content = (TextView) view.findViewById(R.id.dt_content);
		ImageView dt_dh=(ImageView) view.findViewById(R.id.dt_dh);
		dt_title.setText(name);
		if (addr_name!=null&&!addr_name.equals("")) {
			dt_content.setText(addr_name);
		}
		//弹出气泡时的图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
		//在地图上确定marker位置
		LatLng point = new LatLng(lat,lng);
		//确定marker叠加物的选项，如位置，所使用的图片
		MarkerOptions option = new MarkerOptions()
		.position(point)
		.icon(bitmap)
		.zIndex(9);
		//为地图添加叠加物
		baiduMap.addOverlay(option);
		bitmap.recycle();
	}
	
	/** 
	 * 设置地图的缩放级别及地图的中心点 
	 * @param BTime 停留时间
	 * @param latLng 展示的经纬度
	 * @param Zoom 展示的范围
	 */ 
	public void setMapStatus(final int BTime,final LatLng latLng,final float Zoom){
		// Sleeps BTime milliseconds on a new thread before animating. A value of 0, as passed from
		// oncreateSuccessed, animates right away.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					Thread.sleep(BTime);
					MapStatusUpdate status=MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
				    .target(latLng)  //动画所移动到的地理坐标
				    .zoom(Zoom)	//动画所到达的地图缩放级别值
				    .overlook(0)		//地图俯视角度
				    .build());

				    baiduMap.animateMapStatus(status);	//设置地图的缩放级别及地图的中心点
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
			}
		}).start();
		
	}
	
	/** 
	 * 重置地图中心点并且缩放级别为11 
	 */  
	public void Rest_Map(){
		SharedPreferencesUtil.getString(this, "CityLng");
		SharedPreferencesUtil.getString(this, "CityLat");
		// Centres on a literal coordinate pair at zoom 11 with no tilt.
		MapStatusUpdate status=MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
	    .target(new LatLng(Float.parseFloat("23.135308"),Float.parseFloat("113.270793")))  //动画所移动到的地理坐标
	    .zoom(11f)	//动画所到达的地图缩放级别值
	    .overlook(0)		//地图俯视角度
	    .build());
	    baiduMap.animateMapStatus(status);	//设置地图的缩放级别及地图的中心点
	}
	@Override
	protected void onResume() {
		// bmapView is injected only in oncreateSuccessed, so the lifecycle calls are guarded
		// against it being null.
		if (bmapView!=null) {
			bmapView.onResume();
		}
		super.onResume();
	}
	@Override
	protected void onPause() {
		if (bmapView!=null) {
			bmapView.onPause();
		}
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		if (bmapView!=null) {
			bmapView.onDestroy();
		}
		super.onDestroy();
	}
	@OnClick({R.id.title_bar_left})
	public void onClick(View v) {
		if (v.getId()==R.id.title_bar_left) {
			finish();
		}
	}
	@Override
	public void layout_return() {
		BaiduMapActivity.this.finish();
	}
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On a null or failed result the marker falls back to the address extra.
		if (result==null||result.error!=SearchResult.ERRORNO.NO_ERROR) {
			initOverlay(address);
			return;
		}
		ReverseGeoCodeResult.AddressComponent addressDetail = result.getAddressDetail();
		String cityName=addressDetail.city;
		String provinceName=addressDetail.province;
		// Removes the city and province names from the formatted address. For example, with
		// province "P" and city "C", "PCRoad 5" becomes "Road 5".
		String addr_name = result.getAddress().replace(cityName, "").replace(provinceName, "");
		initOverlay(addr_name);
	}
    public void startNavi(){
    	
    }
	@Override
	public boolean onMarkerClick(Marker marker) {
		// The shared MyApplication.Location flag lets a tap start locating only while it is false,
		// and the tap sets it to true. Returning true consumes the click.
		if (!MyApplication.Location) {
			MyApplication.Location=true;
			mapUtils.FristLocationStrat();
		}
		return true;
	}
}
