/*
 * A header view that shows the current city and, while it is being built, decides which city the
 * app works with, using the GPS flag and location in MyApplication, the local city table and the
 * last city saved in shared preferences. The chosen name, id and sometimes coordinates go into
 * MyApplication's static fields, where other code reads them. When the located city differs from
 * the saved one, the saved city stays and a dialog offers the switch; a confirmed switch reaches
 * the screen through the handler as message 11, or straight into the label when there is no
 * handler.
 */
package com.brarinor.fwj.view;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.brarinor.fwj.MyApplication;
import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.CityInfo;
import com.brarinor.fwj.dao.CityDao;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 切换城市view
 * 
 * @ClassName: SelectCityView
 */
public class SelectCityView extends RelativeLayout {

	@ViewInject(R.id.city)
	private TextView city;// 当前城市名
	@ViewInject(R.id.iv_arrow)
	private ImageView arrow;// 箭头

	/**
	 * Set only by setEnable: true when the city table holds more than one row.
	 */
	public boolean OnClick;
	private Handler handler;
	private CityDao dao;
	private HttpUtils httpUtils;
	/** 当前城市总个数 */
	private int cityCount = 0;

	public SelectCityView(Context context, Handler handler) {
		super(context);
		this.handler = handler;
		// InitUI runs the whole city decision, so a toast or dialog can appear while the view is
		// constructed; the XML constructor leaves handler null.
		InitUI();
	}

	public SelectCityView(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitUI();
	}

	public void InitUI() {
		View v = View.inflate(getContext(), R.layout.selectcity_view, this);
		// Injection must come before GPS, because GPS and setdefault write into the city label.
		ViewUtils.inject(v, this);
		dao = new CityDao(getContext());

		httpUtils = new HttpUtils();
		GPS();
	}

	/**
	 * 设置按钮是否可见
	 * 
	 * @param On
	 */
	public void setArrowVisible(boolean On) {
		if (arrow != null) {
			arrow.setVisibility(On ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 获取当前城市地点
	 * 
	 * @return
	 */
	public String getText() {
		if (city != null) {
			return city.getText().toString();
		} else {
			return null;
		}
	}

	/**
	 * 对SelectCityView 显示的位置进行初始化
	 * 
	 * @param area
	 *            位置
	 */
	public void setText(String area) {
		city.setText(area);
	}

	/**
	 * 用于拦截 从CityListActivity 返回的数据
	 * 
	 * @param area
	 *            选择的城市
	 * @return 若为选择的城市与当前城市一样返回false
	 */
	public Boolean SetResult(String area) {
		// Compares against the label text, which has the province and city suffixes removed, so a
		// full name differs from the shortened label and is stored again.
		if (!city.getText().toString().equals(area)) {
			MyApplication.CurrentCityName = area;
			SharedPreferencesUtil.saveString(getContext(), "LastCity", area);
			MyApplication.CurrentCityId = dao.find_cityId(MyApplication.CurrentCityName);
			city.setText(area.replace("市", "").replace("省", ""));
			return true;
		}
		return false;

	}

	/**
	 * 根据gps获取的城市信息 进行动作
	 */
	public void GPS() {

		if (MyApplication.GPS) {
			/** 查询当前城市在数据库中是否存在 */
			String currentCity = dao.find_city(MyApplication.CurrentCityprovince,
					MyApplication.CurrentCityName);
			// An empty result means the located city is not in the table, and the default branch
			// below is taken.
			if (!currentCity.equals("")) {

				MyApplication.CurrentCityName = currentCity;
				MyApplication.CurrentCityId = dao.find_cityId(currentCity);
				city.setText(currentCity.replace("市", "").replace("省", ""));

				// 如果存在查之前存的最后的城市
				String cityName = SharedPreferencesUtil.getString(
						getContext(), "LastCity");
				// Three cases: the saved city equals the located one; no city was saved yet, so
				// the located city stays; or the saved city differs, in which case it wins and the
				// user is asked about the located one.
				if (currentCity.equals(cityName)) {
					// 如果获取到当前地址与上次登录地址一样则不做提示
					city.setText(cityName.replace("市", "").replace("省", ""));

				} else if (cityName.equals("")) {
					// 未存有上次城市时保留当前定位城市
				} else {
					city.setText(cityName.replace("市", "").replace("省", ""));
					// 将最后登录地址存入
					MyApplication.CurrentCityName = cityName;
					MyApplication.CurrentCityId = dao.find_cityId(cityName);
					hint(currentCity);
				}

			} else {

				/** 不存在默认广州市 */
				setdefault();
				// Overrides whatever label setdefault chose, while the state it stored stays.
				city.setText("广州");
				Toast.makeText(getContext(), "当前城市未开通服务,切换为默认城市",
						Toast.LENGTH_SHORT).show();

			}
		} else {
			setdefault();
			Toast.makeText(getContext(), "GPS定位异常...", Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * 弹出切换框
	 * 
	 * @param cityname
	 *            城市名
	 */
	public void hint(final String cityname) {

		Mydialog mydialog = new Mydialog(getContext(), "你是否要切换到当前站点:"
				+ cityname);
		mydialog.SetOnClickSureListener(new Mydialog.SetOnClickSureListener() {

			@Override
			public void OnClickSure(View text) {
				// 存贮在文件中
				SharedPreferencesUtil.saveString(getContext(), "LastCity",
						cityname);
				// 将城市存入缓存
				MyApplication.CurrentCityName = cityname;
				MyApplication.CurrentCityId = dao.find_cityId(cityname);

				CityInfo.Data cityinfo = dao.find_cityInfo(cityname);
				// The regUsersId column is read as "latitude,longitude" text; index 0 goes to
				// latitude and index 1 to longitude.
				String[] ll = cityinfo.regUsersId.split(",");
				LatLng latLng = new LatLng(Double.valueOf(ll[0]),
						Double.valueOf(ll[1]));
				// 存入当前城市经纬度
				MyApplication.CurrentLat = latLng.latitude;
				MyApplication.CurrentLng = latLng.longitude;
				LogUtils.d("SelectCityView", "切换城市后的ip:" + latLng.toString());
				// 存入文件
				SharedPreferencesUtil.saveString(getContext(), "LastCity",
						cityname);
				// 将GPS获取到的城市显示在界面上
				Message msg = new Message();
				msg.obj = cityname.replace("市", "").replace("省", "");
				// Message code 11 tells the handler to show the shortened city name in msg.obj.
				msg.what = 11;
				if (handler != null) {
					handler.sendMessage(msg);
				} else {
					city.setText((String) msg.obj);
				}
			}
		});
		mydialog.SetOnClickCancelListener(new Mydialog.SetOnClickCancelListener() {

			@Override
			public void OnClickCancel(View text) {

			}
		});
		mydialog.show();

	}

	/**
	 * 设置默认城市
	 */
	public void setdefault() {

		// A saved city found in the table supplies name and id, and the coordinates stay as they
		// were; otherwise the hard-coded default city with id 1 and fixed coordinates is used.
		String cityName = SharedPreferencesUtil.getString(getContext(),
				"LastCity");
		/** 存有上次城市时 */
		if (!cityName.equals("")) {
			CityInfo.Data lastCityInfo = dao.find_cityInfo(cityName);
			/** 上次城市在数据库中存在 */
			if (lastCityInfo != null) {
				MyApplication.CurrentCityName = lastCityInfo.cityName;
				MyApplication.CurrentCityId = lastCityInfo.id;
				city.setText(lastCityInfo.cityName.replace("省", "").replace("市",
						""));
			}

			/** 上次城市在数据库中未存在 */
			else {
				Toast.makeText(getContext(), "当前城市未开通服务,切换为默认城市",
						Toast.LENGTH_SHORT).show();
				MyApplication.CurrentCityprovince = "广东省";
				MyApplication.CurrentCityName = "广州市";
				MyApplication.CurrentLng = 113.30765;
				MyApplication.CurrentLat = 23.120049;
				MyApplication.CurrentCityId = 1;
				city.setText("广州");
			}
		} else {
			/** 默认地址 */
			MyApplication.CurrentCityprovince = "广东省";
			MyApplication.CurrentCityName = "广州市";
			MyApplication.CurrentLng = 113.30765;
			MyApplication.CurrentLat = 23.120049;
			MyApplication.CurrentCityId = 1;
			city.setText("广州");
		}
	}

	/**
	 * 跟据城市数量设置城市能否点击
	 */
	public void setEnable() {
		// The count is read fresh on each call, so later changes to the table take effect here.
		getFromDb();

		if (cityCount > 1) {
			this.setArrowVisible(true);
			this.OnClick = true;
		} else {
			this.setArrowVisible(false);
			this.OnClick = false;
		}
	}

	/** 获取SQLite数据 */
	private void getFromDb() {
		/** 重置 */
		cityCount = 0;
		/** 打开数据库 */
		SQLiteDatabase sqLiteDatabase = getContext().openOrCreateDatabase(
				getResources().getString(R.string.dbname), Context.MODE_PRIVATE,
				null);
		/** 执行SQL查询语句 */
		Cursor cursor = sqLiteDatabase
				.rawQuery("select  count(id)as t1 from citylist", null);
		// The count query always gives one row, read through its alias t1.
		if (cursor.moveToNext()) {
			cityCount = cursor.getInt(cursor.getColumnIndex("t1"));
		}
		cursor.close();
		sqLiteDatabase.close();
	}
}
