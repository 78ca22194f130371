package com.brarinor.fwj.utils;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.brarinor.fwj.MyApplication;
import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.PropertyList_Info;

import java.util.ArrayList;

/**
 * 管理百度地图的加载、设置按钮的显示、添加覆盖物
 *
 */
public class MapHelper {
	public static int YELLOWMARKER = 8;
	public static int GRAYMARKER = 9;

	private BaiduMap mBaiduMap;// 地图
	private MapView mMapView;
	private String TAG = "MapHelper";
	public static int ZOOMINDEX = 12;// 地图的层级
	private Context mContext;

	private LatLng mapCenter;

	public LatLng getMapCenter() {
		return mapCenter;
	}

	public void setMapCenter(LatLng mapCenter) {
		this.mapCenter = mapCenter;
	}

	public MapHelper(Context mContext, MapView mMapView) {
		this.mContext = mContext.getApplicationContext();
		this.mMapView = mMapView;
	}

	/**
	 * 初始化地图
	 */
	public BaiduMap InitMap(MapView view) {
		mMapView.showZoomControls(false);// 隐藏缩放按钮。
		mMapView.showScaleControl(false);// 隐藏比例尺
		mMapView.removeViewAt(1);// 去掉百度图标
		mBaiduMap = mMapView.getMap();
		// 设置地图手势的旋转手势 和 指南针
		mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
		mBaiduMap.getUiSettings().setCompassEnabled(false);
		return mBaiduMap;
	}

	/**
	 * description：覆盖物
	 *
	 */
	public void addMarker(final ArrayList<PropertyList_Info.Data.HouseList> mapMarkerData, final boolean isSwitchCity) {

		mBaiduMap.clear();
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < mapMarkerData.size(); i++) {
					PropertyList_Info.Data.HouseList house = mapMarkerData.get(i);
					BitmapDescriptor markerBitmap;
					if (house.cheak) {
						markerBitmap = getBitmapMarker(GRAYMARKER, house);
					} else {
						markerBitmap = getBitmapMarker(YELLOWMARKER, house);
					}
					// 添加信息(以便于点击后获得覆盖物的 对应房源数据)

					Bundle bundle = new Bundle();
					if (markerBitmap != null) {
						bundle.putSerializable("markerinfo", house);
						bundle.putInt("markerindex", i);
					}
					setMarker2Baidumap(house.ip, bundle, markerBitmap);

					markerBitmap.recycle();
				}
			}
		}).start();

		if (!isSwitchCity) {
			move2NearBy(mapMarkerData);// 地图移动到离所在位置最近的位置
		}
	}

	/**
	 * 返回marker的条目view
	 *
	 * @param i
	 * @return
	 */
	public BitmapDescriptor getBitmapMarker(int i, PropertyList_Info.Data.HouseList houseList) {
		View view = View.inflate(mContext, R.layout.mapoverlay, null);
		LinearLayout linearMarker = (LinearLayout) view.findViewById(R.id.linear_marker);// 帅选之后 拉深marker的颜色
		if (YELLOWMARKER == i) {
			linearMarker.setBackgroundResource(R.drawable.yellomarker);
		} else {
			linearMarker.setBackgroundResource(R.drawable.graymarker);
		}

		TextView mapMarkerTitle = (TextView) view.findViewById(R.id.map_marker_title);// 名字
		TextView mapMarkerPrice = (TextView) view.findViewById(R.id.map_marker_price);// 均价
		TextView mapMarkerMaxPrice = (TextView) view.findViewById(R.id.map_marker_maxprice);// 最高佣金

		mapMarkerTitle.setText(houseList.houseName);
		mapMarkerPrice.setText(StringResourceUtils.getString(R.string.JUNJIA) + houseList.price);

		String maxPrice = houseList.commissionDesc;
		if (maxPrice != null) {
			String[] commissionDesc = AppUtils.checkStringComma(maxPrice);

			if (commissionDesc != null && commissionDesc.length > 0) {
				try {
					String commissionDescStr = commissionDesc[0] + "<h2><font color=red>" + commissionDesc[1]
							+ commissionDesc[2] + "</font></h2>";

					mapMarkerMaxPrice.setText(Html.fromHtml(commissionDescStr));
				} catch (Exception e)	 {
					e.printStackTrace();
				}
			} else {
				mapMarkerMaxPrice.setText(houseList.commissionDesc);
			}
		}
		BitmapDescriptor bitmapOverlay = BitmapDescriptorFactory.fromView(view);
		return bitmapOverlay;
	}

	private void setMarker2Baidumap(String ip, Bundle bundle, BitmapDescriptor bitmapOverlay) {
		String[] latLongArray = getStingLatLng(ip);
		/** 判断 经纬度是否有问题 */
		if (latLongArray.length == 2) {
			LatLng point = new LatLng(Double.valueOf(latLongArray[1]), Double.valueOf(latLongArray[0]));
			// 构建MarkerOption,用于在地图上添加Marker

			MarkerOptions option = new MarkerOptions().position(point).icon(bitmapOverlay).zIndex(ZOOMINDEX)
					.extraInfo(bundle).title("");
			// 在地图上添加Marker，并显示
			mBaiduMap.addOverlay(option);
		} else {
			LogUtils.e(TAG, "覆盖物经纬度信息错误");
		}
	}

	// 物业坐标信息转换
	public String[] getStingLatLng(String coord)
	{
		String[] info = coord.split(",");
		return info;
	}

	// 移动到离当前位置最近的物业
	public void move2NearBy(ArrayList<PropertyList_Info.Data.HouseList> mapMarkerData)
	{
		// 获取经纬度的距离
		LatLng point = new LatLng(MyApplication.CurrentLat, MyApplication.CurrentLng);// 当前位置
		LatLng point2 = point;

		double temp = 0;
		for (int i = 0; i < mapMarkerData.size(); i++) {

			// 物业坐标信息转换
			String coord = mapMarkerData.get(i).ip;
			String[] latLongArray = getStingLatLng(coord);
			if (latLongArray.length == 2) {
				temp = calcDistance(new LatLng(Double.valueOf(latLongArray[1]), Double.valueOf(latLongArray[0])));
				if (i == 0) point2 = new LatLng(Double.valueOf(latLongArray[1]), Double.valueOf(latLongArray[0]));
				if (temp < calcDistance(point2)) {
					point2 = new LatLng(Double.valueOf(latLongArray[1]), Double.valueOf(latLongArray[0]));
				}
			}
		}
		LatLng point3 = new LatLng(point2.latitude, point2.longitude + 0.001);
		setMapCenter(point3);
		setMapStatus(0, point3, ZOOMINDEX);
	}

	/**
	 * 计算自己与定点之间的距离
	 *
	 * @param latLng
	 * @return
	 */
	public double calcDistance(LatLng latLng)
	{
		LatLng point = new LatLng(MyApplication.CurrentLat, MyApplication.CurrentLng);
		double dis = DistanceUtil.getDistance(point, latLng);// 两个位置点的距离
		return dis;
	}

	public void move2Center()
	{
		LatLng point3 = new LatLng(getMapCenter().latitude, getMapCenter().longitude + 0.0001);
		LogUtils.w(TAG, StringResourceUtils.getString(R.string.YIDONGDAOZHONGXINDELAT) + getMapCenter().latitude
				+ " lg:" + getMapCenter().longitude + "]");
		setMapStatus(300, point3, ZOOMINDEX);
	}

	/**
	 * 设置地图
	 *
	 * @param delayMillis
	 *            延迟设置地图中心点的毫秒数
	 * @param mLatLng
	 * @param zoom
	 */
	public void setMapStatus(final int delayMillis, final LatLng mLatLng, final float zoom)
	{
		ThreadManager.getPoolProxy().execute(new Runnable() {
			@Override
			public void run()
			{
				try {
					Thread.sleep(delayMillis);
					// 以屏幕的中心点为中心
					Point mMapCenterPoint = new Point(mMapView.getWidth() / 2, mMapView.getHeight() / 2);
					MapStatusUpdate mapstatus = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
							.target(mLatLng).zoom(zoom).overlook(0).targetScreen(mMapCenterPoint).build());
					mBaiduMap.animateMapStatus(mapstatus);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
