/*
 * Shows a map centred on a location passed in the launching Intent and lets the user choose one of
 * seven nearby-place categories and one of three search radii. The activity is the view side of a
 * presenter contract: the presenter runs reverse geocoding, nearby searches, navigation and
 * distance lookups, and calls back into methods here to draw results. onCreate needs name, lat and
 * lng to be set by getIntentData before it reads them, and any method that touches baiduMap needs
 * setUpMapParameter to have run. Category taps and radius changes both end in startSearch. Results
 * are drawn through a PoiOverlay subclass, and a marker tap there ends in showDistance, which
 * shows a small bubble.
 */
package com.brarinor.fwj.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.BaiduPoiResult;
import com.brarinor.fwj.map.base.MapPoiContract;
import com.brarinor.fwj.map.base.MapPoiDataManager;
import com.brarinor.fwj.map.base.MapPoiPresenter;
import com.brarinor.fwj.map.base.MapPoiType;
import com.brarinor.fwj.map.mappoi.PoiOverlay;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.view.MapPoiBottomItem;
import com.brarinor.fwj.view.ProgressDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;

public class BaiduNearbyInfoActivity extends Activity implements BaiduMap.OnMarkerClickListener,
		BaiduMap.OnMapLoadedCallback, MapPoiContract.View {

	// 百度地图大部分功能，都需要这个实例化对象
	private BaiduMap baiduMap;

	private final String TAG = "BaiduMapActivity";

	/**
	 * Parsed from string extras in getIntentData; every LatLng built in this class comes from
	 * these two values, so they must be set before any search or overlay call.
	 */
	private Float lat, lng;
	private String address;

	/**
	 * Holds the seven bottom items in a fixed order; change() walks this list to return every
	 * unselected item to its gray look.
	 */
	private ArrayList<MapPoiBottomItem> bottomItemList = new ArrayList<>();

	/**
	 * Keyed by the localized label text, so an item's getTextContent() must equal
	 * getString(R.string.X) for lookups here and in iconListChecked to succeed.
	 */
	private HashMap<String, Integer> iconList = new HashMap<String, Integer>();
	private HashMap<String, Integer> iconListChecked = new HashMap<String, Integer>();
	private MapPoiBottomItem currentSeletedItem = null;
	/**
	 * The back key is ignored until onMapLoaded sets this to true.
	 */
	private Boolean Back_Enable = false;

	private MapPoiType currentSelectType;

	private Dialog loadingDialog;
	private PoiOverlay overlay;

	private String name;

	@ViewInject(R.id.bmapView)
	private MapView bmapView;

	@ViewInject(R.id.RelativeLayout1)
	private RelativeLayout RelativeLayout1;

	// 底部图标部分
	@ViewInject(R.id.include_bottom)
	private LinearLayout include_bottom;

	@ViewInject(R.id.item1)
	private MapPoiBottomItem mItem1;
	@ViewInject(R.id.item2)
	private MapPoiBottomItem mItem2;
	@ViewInject(R.id.item3)
	private MapPoiBottomItem mItem3;
	@ViewInject(R.id.item4)
	private MapPoiBottomItem mItem4;
	@ViewInject(R.id.item5)
	private MapPoiBottomItem mItem5;
	@ViewInject(R.id.item6)
	private MapPoiBottomItem mItem6;
	@ViewInject(R.id.item7)
	private MapPoiBottomItem mItem7;

	// 半径选择RadioGroup
	@ViewInject(R.id.rg)
	private RadioGroup mRadioGroup;

	// 距离气泡及文字
	@ViewInject(R.id.rele_msg_content)
	private RelativeLayout msgContent;
	@ViewInject(R.id.tv_msg_distance)
	private TextView msgDistance;
	@ViewInject(R.id.tv_msg_name)
	private TextView msgTitle;

	private Message message;
	// 统一管理presenter
	private MapPoiContract.Presenter mMapPoiPresenter;

	/**
	 * Each zoom level pairs with one radius: 17 with 500, 16 with 1000, 15 with 2000, so a wider
	 * radius shows a wider area.
	 */
	private int minIndex = 17;
	private int midIndex = 16;
	private int maxIndex = 15;

	private int currentZoom = 17;// 放大级别
	// 搜索半径
	public static int minDis = 500;
	/**
	 * Derived from minDis: 500 * 2 = 1000 and 500 * 4 = 2000.
	 */
	public static int midDis = minDis * 2;
	public static int maxDis = minDis * 4;
	/**
	 * Static, so it is shared by every instance; getIntentData overwrites it on each launch and
	 * the radio group changes it afterwards.
	 */
	private static int searchRadius = minDis;

	/**
	 * Built in MyPoiOverlay.onPoiClick and shown as the bubble title by showDistance.
	 */
	private String selectPoiText = "";

	private boolean isShowNeabyHouse = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearyby_info);
		ViewUtils.inject(this);
		setStatusBar();
		// The presenter gets this activity as its view; onPresenterStart must have filled the
		// fields used below, since name, lat and lng are set only in getIntentData.
		mMapPoiPresenter = new MapPoiPresenter(MapPoiDataManager.getInstance(this), this);
		mMapPoiPresenter.onPresenterStart();

		title_bar_centre.setText(name);
		title_bar_left.setVisibility(View.VISIBLE);

		// Highlights a category passed in the Intent without starting a search; the search runs
		// later, once setAddress receives an address.
		cheackDefualt();

		include_bottom.setVisibility(View.VISIBLE);
		mRadioGroup.setVisibility(View.VISIBLE);
		// setAddress is the callback that takes an address and either draws the lone centre marker
		// or starts the search for the preselected category.
		mMapPoiPresenter.mapReverseGeoCode(new LatLng(lat, lng), address);
	}

	@ViewInject(R.id.title_bar_centre)
	private TextView title_bar_centre;

	@ViewInject(R.id.title_bar_left)
	TextView title_bar_left;

	@ViewInject(R.id.title_line)
	private View title_line;

	@ViewInject(R.id.rl_main)
	private RelativeLayout rl_main;

	private void setStatusBar() {
		CustomerManageActivity.setStatusBarColor(this, 0);
		rl_main.setBackgroundColor(Color.WHITE);
		// The top padding equals the status bar height, so content starts below the status bar
		// while the white background fills the area behind it.
		rl_main.setPadding(rl_main.getPaddingLeft(), AppUtils.getStatusBarHeight(), rl_main.getPaddingRight(),
				rl_main.getPaddingBottom());
	}

	private void cheackDefualt() {
		// With no preselected category, nothing is highlighted and only the centre marker is drawn
		// later.
		if (currentSelectType != null) {

			mRadioGroup.setClickable(true);
			if (currentSelectType == MapPoiType.HOUSE) {
				change(mItem1, true);
			} else if (currentSelectType == MapPoiType.SUB) {
				change(mItem2, true);
			} else if (currentSelectType == MapPoiType.BUS) {
				change(mItem3, true);
			} else if (currentSelectType == MapPoiType.RESTAURANTE) {
				change(mItem4, true);
			} else if (currentSelectType == MapPoiType.SCHOOL) {
				change(mItem5, true);
			} else if (currentSelectType == MapPoiType.HOSPITAL) {
				change(mItem6, true);
			} else if (currentSelectType == MapPoiType.SHOP) {
				change(mItem7, true);
			}
		}
	}

	/**
	 * 初始化View
	 */
	@Override
	public void initView() {
		// 设置初始值
		mItem1.setIcon(R.drawable.icon_house_gray);
		mItem2.setIcon(R.drawable.ionc_sub_gray);
		mItem3.setIcon(R.drawable.icon_bus_gray);
		mItem4.setIcon(R.drawable.icon_restaurant_gray);
		mItem5.setIcon(R.drawable.icon_shcool1_gray);
		mItem6.setIcon(R.drawable.icon_hospital_gray);
		mItem7.setIcon(R.drawable.icon_shop_gray);

		mItem1.setText(R.string.house);
		mItem2.setText(R.string.sub);
		mItem3.setText(R.string.bus);
		mItem4.setText(R.string.restaurant);
		mItem5.setText(R.string.school);
		mItem6.setText(R.string.hospital);
		mItem7.setText(R.string.shop);


		// Clearing first keeps the list at seven entries if initView runs again.
		bottomItemList.clear();
		bottomItemList.add(mItem1);
		bottomItemList.add(mItem2);
		bottomItemList.add(mItem3);
		bottomItemList.add(mItem4);
		bottomItemList.add(mItem5);
		bottomItemList.add(mItem6);
		bottomItemList.add(mItem7);

		iconList.put(getString(R.string.house), R.drawable.icon_house_gray);
		iconList.put(getString(R.string.sub), R.drawable.ionc_sub_gray);
		iconList.put(getString(R.string.bus), R.drawable.icon_bus_gray);
		iconList.put(getString(R.string.restaurant), R.drawable.icon_restaurant_gray);
		iconList.put(getString(R.string.school), R.drawable.icon_shcool1_gray);
		iconList.put(getString(R.string.hospital), R.drawable.icon_hospital_gray);
		iconList.put(getString(R.string.shop), R.drawable.icon_shop_gray);

		iconListChecked.put(getString(R.string.house), R.drawable.icon_house);
		iconListChecked.put(getString(R.string.sub), R.drawable.icon_sub);
		iconListChecked.put(getString(R.string.bus), R.drawable.icon_bus);
		iconListChecked.put(getString(R.string.restaurant), R.drawable.icon_restaurant);
		iconListChecked.put(getString(R.string.school), R.drawable.icon_shcool1);
		iconListChecked.put(getString(R.string.hospital), R.drawable.icon_hospital);
		iconListChecked.put(getString(R.string.shop), R.drawable.icon_shop);

		// The house category appears only when the Intent sets isShowNeabyHouse to true.
		mItem1.setVisibility(isShowNeabyHouse ? View.VISIBLE : View.GONE);


	}

	@Override
	public void setAddress(String address) {
		this.address = address;
		// Without a chosen category there is nothing to search, so only the centre marker is drawn
		// with the new address.
		if (currentSelectType == null || currentSeletedItem == null) {
			resetCenterMarker();
		} else {
			startSearch();
		}
	}

	@Override
	public void initMapStatus() {
		setMapStatus(0, new LatLng(lat, lng), currentZoom);
	}

	@Override
	public void setMapStatus(final int time, final LatLng latLng, final float zoom) {
		// Sleeps time milliseconds on a new thread and then animates the map to latLng at the
		// given zoom, level with no tilt; initMapStatus passes 0, so there is no delay.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(time);

					MapStatus mMapStatus = new MapStatus.Builder().target(latLng).zoom(zoom).overlook(0).build();
					// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
					MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
					baiduMap.animateMapStatus(mMapStatusUpdate);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	@Override
	protected void onResume() {
		if (bmapView != null) {
			bmapView.onResume();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (bmapView != null) {
			bmapView.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (bmapView != null) {
			bmapView.onDestroy();
		}
		// The data manager is fetched through a shared getInstance, so it is torn down along with
		// this activity.
		MapPoiDataManager.getInstance(this).destroy();
		super.onDestroy();
	}

	@OnClick({ R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5, R.id.item6, R.id.item7, R.id.title_bar_left })
	public void onClick(View view) {
		// The category is set before change() because change() may call startSearch, which reads
		// currentSelectType.
		switch (view.getId()) {
		case R.id.item1:
			currentSelectType = MapPoiType.HOUSE;
			change(mItem1, false);
			break;
		case R.id.item2:
			currentSelectType = MapPoiType.SUB;
			change(mItem2, false);
			break;
		case R.id.item3:
			currentSelectType = MapPoiType.BUS;
			change(mItem3, false);
			break;
		case R.id.item4:
			currentSelectType = MapPoiType.RESTAURANTE;
			change(mItem4, false);
			break;
		case R.id.item5:
			currentSelectType = MapPoiType.SCHOOL;
			change(mItem5, false);
			break;
		case R.id.item6:
			currentSelectType = MapPoiType.HOSPITAL;
			change(mItem6, false);
			break;
		case R.id.item7:
			currentSelectType = MapPoiType.SHOP;
			change(mItem7, false);
			break;
		case R.id.title_bar_left:
			finish();
			break;
		}
	}

	/**
	 * Passing true only updates the highlight; passing false also starts a search. For example,
	 * tapping item3 gives it the checked bus icon and yellow2 text, and the other six get their
	 * gray icons and gray_700 text.
	 */
	private void change(MapPoiBottomItem item, boolean searchNeaby) {
		mRadioGroup.setClickable(true);
		msgContent.setVisibility(View.GONE);
		this.currentSeletedItem = item;
		// The label must be a key in iconListChecked, or unboxing the null lookup result throws a
		// NullPointerException.
		int m = iconListChecked.get(currentSeletedItem.getTextContent());
		currentSeletedItem.setIcon(m);
		currentSeletedItem.getTextView().setTextColor(getResources().getColor(R.color.yellow2));

		for (MapPoiBottomItem item2 : bottomItemList) {
			// Items are told apart by their label text, not by identity.
			if (!currentSeletedItem.getTextContent().equals(item2.getTextContent())) {
				item2.setIcon(iconList.get(item2.getTextContent()));
				item2.getTextView().setTextColor(getResources().getColor(R.color.gray_700));
			}
		}

		if (!searchNeaby) {
			startSearch();
		}
	}

	@Override
	public void startSearch() {
		// The search runs only after a category is chosen, but the zoom animation below runs
		// either way, so a radius change with no category still rezooms.
		if (currentSelectType != null && currentSeletedItem != null) {
			mMapPoiPresenter.mapSearchNearbyInfoByLatlng(new LatLng(lat, lng), currentSeletedItem.getTextContent(),
					searchRadius, currentSelectType);
		}
		// Only the zoom is set, which applies the currentZoom chosen for the current radius.
		MapStatus mMapStatus = new MapStatus.Builder().zoom(currentZoom).build();
		// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		baiduMap.animateMapStatus(mMapStatusUpdate);
	}

	/**
	 * 覆写方法，地图渲染初始化
	 */
	@Override
	public void onMapLoaded() {
		Back_Enable = true;
	}

	@Override
	public void onBackPressed() {
		if (Back_Enable) {
			super.onBackPressed();
		}

	}

	@Override
	public void showLoadingDialog(String content) {
		// Any dialog still showing is dismissed first, so no more than one loading dialog is on
		// screen.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}

		loadingDialog = new ProgressDialog().reateLoadingDialogs(this, content);
		// Showing a dialog for an activity that is finishing or destroyed fails, so the dialog is
		// only shown while the activity is alive.
		if ((!this.isDestroyed() && !this.isFinishing())) {
			loadingDialog.show();
		}
	}

	@Override
	public void hideLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void setUpMapParameter() {
		bmapView.showZoomControls(false);
		bmapView.showScaleControl(false);
		bmapView.removeViewAt(1);
		baiduMap = bmapView.getMap();

		baiduMap.setOnMapLoadedCallback(this);
		baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public void onMapPoiClick(MapPoi mapPoi) {
			}

			@Override
			public void onMapClick(LatLng latLng) {
				msgContent.setVisibility(View.GONE);
			}
		});

		// The overlay must be created after baiduMap is assigned, because it is built on that map.
		overlay = new MyPoiOverlay(baiduMap, this);
	}

	@Override
	public void resetCenterMarker() {
		// A null result draws only the centre marker with the address and title.
		overlay.setData(null, currentSelectType, new LatLng(lat, lng), address, name, "");
		overlay.addToMap();
	}

	@Override
	public void drawPoi(BaiduPoiResult result, boolean isDitu) {
		overlay.setData(result, currentSelectType, new LatLng(lat, lng), address, name, "");
		overlay.addToMap();
	}

	@Override
	public void restSetMap() {
		SharedPreferencesUtil.getString(this, "CityLng");
		SharedPreferencesUtil.getString(this, "CityLat");

		// Zoom 11 is much wider than the 15 to 17 used for searches.
		MapStatus mMapStatus = new MapStatus.Builder().target(new LatLng(Float.parseFloat("23.135308"),
				Float.parseFloat("113.270793"))).zoom(11).overlook(0).build();
		// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		baiduMap.animateMapStatus(mMapStatusUpdate);
	}

	/**
	 * Turns marker taps into navigation for the centre marker or into a distance request for a
	 * search result.
	 */
	private class MyPoiOverlay extends PoiOverlay {

		public MyPoiOverlay(BaiduMap baiduMap, Context context) {
			super(baiduMap, context);
		}

		@Override
		public boolean onPoiClick(int index) {
			super.onPoiClick(index);

			// index -1 is the center marker: navigate to it
			if (index == -1) {
				mMapPoiPresenter.mapNavigator(lat, lng, address);
			} else {
				// Any index other than -1 is a position in the current result list.
				BaiduPoiResult.BaiduPoiInfo info = getPoiResult().getBaiduPoiInfos().get(index);
				// Tapping a house result gives no bubble text and no presenter call.
				if (currentSelectType != MapPoiType.HOUSE) {
					if (currentSelectType.equals(MapPoiType.BUS)) {
						// Bus stops get a fixed suffix; subway stations are shown as address, a
						// hyphen, the name, then a suffix.
						selectPoiText = info.getInfo().name
								+ StringResourceUtils.getString(R.string.GONGJIAOZHAN);
					} else if (currentSelectType.equals(MapPoiType.SUB)) {
						selectPoiText = info.getInfo().address + "-" + info.getInfo().name
								+ StringResourceUtils.getString(R.string.ZHAN);
					} else {
						selectPoiText = info.getInfo().name;
					}

					// The presenter gets the centre, the results and the tapped index, and it is
					// expected to report the distance back through showDistance.
					mMapPoiPresenter.onPoiClicked(new LatLng(lat, lng), getPoiResult(), index);
				}

			}

			return true;
		}
	}

	public void showDistance(String distance) {

		// The bubble fades in over 50 ms while sliding down 100 ms from one own-height above its
		// place; 0.5f is the delay between children of the layout.
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(50);
		set.addAnimation(animation);

		animation = new TranslateAnimation(AnimationSet.RELATIVE_TO_SELF, 0.0f, AnimationSet.RELATIVE_TO_SELF, 0.0f,
				AnimationSet.RELATIVE_TO_SELF, -1.0f, AnimationSet.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(100);
		set.addAnimation(animation);

		LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
		msgContent.setVisibility(View.VISIBLE);
		msgContent.setLayoutAnimation(controller);
		msgTitle.setText(selectPoiText);
		// The distance is shown in metres with an "m" suffix, for example "350" becomes "350m".
		msgDistance.setText(distance + "m");
	}

	@Override
	public void getIntentData() {
		Intent intent = getIntent();
		// The lng and lat extras must be numeric strings: a missing extra throws a
		// NullPointerException and text such as "abc" throws a NumberFormatException.
		lng = Float.valueOf(intent.getStringExtra("lng"));
		lat = Float.valueOf(intent.getStringExtra("lat"));
		address = intent.getStringExtra("address");
		name = intent.getStringExtra("title");
		searchRadius = intent.getIntExtra("setRadius", minDis);
		// 0 or 500 selects rb1 with zoom 17, 1000 selects rb2 with zoom 16, and 2000 selects rb3
		// with zoom 15. Any other value such as 800 is kept as the radius, with no radio button
		// checked and the zoom left unchanged.
		if (searchRadius == 0 || searchRadius == minDis) {
			currentZoom = minIndex;
			searchRadius = minDis;
			mRadioGroup.check(R.id.rb1);
		} else if (searchRadius == midDis) {
			currentZoom = midIndex;
			searchRadius = midDis;
			mRadioGroup.check(R.id.rb2);
		} else if (searchRadius == maxDis) {
			currentZoom = maxIndex;
			searchRadius = maxDis;
			mRadioGroup.check(R.id.rb3);
		}

		isShowNeabyHouse = intent.getBooleanExtra("isShowNeabyHouse", false);
		// Null when the extra is absent, which leaves every category unselected.
		currentSelectType = (MapPoiType) intent.getSerializableExtra("mapPoiType");
	}

	@Override
	public void setUpListner() {
		// Marker taps go to the overlay, so they reach MyPoiOverlay.onPoiClick.
		baiduMap.setOnMarkerClickListener(overlay);

		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each radio button sets a matching zoom and radius, then startSearch reruns the
				// search for the current category.
				if (checkedId == R.id.rb1) {
					currentZoom = minIndex;
					searchRadius = minDis;
				} else if (checkedId == R.id.rb2) {
					currentZoom = midIndex;
					searchRadius = midDis;
				} else if (checkedId == R.id.rb3) {
					currentZoom = maxIndex;
					searchRadius = maxDis;
				}
				startSearch();
			}
		});
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning true marks the tap as consumed.
		return true;
	}

	@Override
	public void checkPermission() {

	}

	@Override
	public void moveToCenter() {

	}

	@Override
	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void setPresenter(MapPoiContract.Presenter presenter) {
		// Replaces the presenter that onCreate built with the one passed in.
		mMapPoiPresenter = presenter;
	}

}
