/*
 * Splash screen that waits for privacy-policy consent, starts a location request, refreshes the
 * stored city list, resolves the current city's id, fetches that city's advertisement and then
 * opens either the guide screen or the main screen. Network and location callbacks never open
 * screens themselves; they post message codes to one Handler, which shows the ad or leaves. Any
 * pending message can be cleared by a newer path, and the first message to reach the jump case
 * wins, because the `finish` flag makes later ones no-ops. `cityName`, `advertisingUrl`,
 * `dataBean` and `time` are shared between these callbacks.
 */
package com.brarinor.fwj.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.api.utils.JCollectionAuth;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.brarinor.fwj.MainActivity;
import com.brarinor.fwj.MyApplication;
import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.AdvertisingPicInfo;
import com.brarinor.fwj.bean.CityInfo;
import com.brarinor.fwj.bean.UserCityInfo;
import com.brarinor.fwj.config.AppConfig;
import com.brarinor.fwj.dao.CityDao;
import com.brarinor.fwj.manager.AppInitManager;
import com.brarinor.fwj.manager.CityFontManager;
import com.brarinor.fwj.map.MapUtils;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.UIUtils;
import com.brarinor.fwj.utils.permissionDialog.PermissionDialogUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Registered as click listener for both `tv_button` and `img_advertising`, but `onClick` handles
 * only the `tv_button` id.
 */
public class WelcomeActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "WelcomeActivity";
    private Boolean flag = true;
    //跳过标记
    private final int jump = 1;
    //定位完成标志
    private final int WHAT_LOCATION = 2;
    //版本更新版本检测标志
    private final int WHAT_CHECK = 3;
    //临时进入app
    private final int WHAT_TMP_JUMP = 4;
    //获取用户选择城市信息
    private final int WHAT_CITY_INFO = 5;
    //展示广告页布局
    private final int WHAT_SHOW_ADVERTISING = 6;
    //初始化定位
    private final int WHAT_INIT_LOCATION = 7;
    //展示首页底部按钮图标
    private final int WHAT_BOTTOM_ICON = 77;

    private final int fristLocation = 0;
    private boolean getLocationFinish = false;
    private boolean getUserCityInfoFinish = false;
    private CityDao dao;
    private String versionCode;
    private BDLocation mBdLocation = null;
    private UserCityInfo mUserCityInfo = null;
    private TextView tv_advertising;
    private ImageView img_advertising;
    private ImageView splash_iv;
    /**
     * Empty means no advertisement; the show-ad step then leaves after 1 s instead of displaying
     * the image for 3 s.
     */
    private String advertisingUrl = "";
    private BitmapUtils bitmapUtils;
    /**
     * Timestamp taken in `init`, used so the advertisement never appears until at least 2500 ms
     * after initialisation began.
     */
    private long time;
    private TextView tv_button;
    private HttpUtils http = new HttpUtils();

    /**
     * Filled from a successful advertisement response; it enables the ad button and is handed to
     * the main screen when the user tapped that button.
     */
    AdvertisingPicInfo.DataBean   dataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomerManageActivity.setStatusBarColor(this,0);
        setContentView(R.layout.activity_splash);
        RelativeLayout mRelRoot=findViewById(R.id.rel_root);
        mRelRoot.setBackgroundResource(R.drawable.res_id_start);

        // A set FLAG_ACTIVITY_BROUGHT_TO_FRONT bit means an existing task is just being brought
        // forward, so the splash closes at once and skips the consent check and all start-up work.
        if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();

            return;
        }

        Intent uriData = getIntent();
        if (uriData != null) {
            uriData.getDataString();
        }
        if (!SharedPreferencesUtil.getBoolean("privacyPolicyKey")) {//同意隐私政策前关闭极光推送
            JCollectionAuth.setAuth(this, false);
        }

        // All real start-up work sits behind the privacy check; nothing below runs before consent.
        check();
    }

    /**
     * Order matters: `httpUtils` and `dao` must exist before location starts, because the location
     * callback calls `getCityId` and `Check_CityVersion` uses both.
     */
    private void init(){
        AppInitManager.getInstance().init(AppConfig.INSTANCE.getApplication());
        time = System.currentTimeMillis();
        tv_button = (TextView) findViewById(R.id.tv_button);
        tv_button.setOnClickListener(this);
        tv_advertising = (TextView) findViewById(R.id.tv_advertising);
        tv_advertising.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts as a skip control: pending delayed messages, including a scheduled ad
                // display, are dropped and message 1 (`jump`) leaves immediately.
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessage(1);
            }
        });
        img_advertising = (ImageView) findViewById(R.id.img_advertising);
        img_advertising.setOnClickListener(this);
        bitmapUtils = new BitmapUtils(this);
        // Both the loading and the failure image equal the splash background, so a slow or failed
        // ad download still shows the same picture.
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.res_id_start);
        bitmapUtils.configDefaultLoadingImage(R.drawable.res_id_start);
        httpUtils = new HttpUtils();
        dao = new CityDao(this);
        mapUtils = new MapUtils(UIUtils.getContext());//位置信息初始化
        mapUtils.SetonLocationListenner(new MapUtils.SetonLocationListenner() {
            @Override
            public void ReceiveLocation(BDLocation bdLocation) {
                // A latitude equal to Double.MIN_VALUE is treated like a null result, i.e. no
                // usable fix.
                if (bdLocation != null && bdLocation.getLatitude() != Double.MIN_VALUE) {
                    CurrentCityName = bdLocation.getCity();
                    CurrentCityprovince = bdLocation.getProvince();
                    CurrentLat = bdLocation.getLatitude();
                    CurrentLng = bdLocation.getLongitude();
                    // Once a city is known, location updates stop; the `cityName == null` guard
                    // makes `getCityId` run at most once per activity even if several fixes
                    // arrive.
                    if (bdLocation.getCity() != null) {
                        mapUtils.StopLoc();//已取得城市，停止定位服务
                        if (cityName == null) {
                            cityName = CityFontManager.getInstance().getCharacter(bdLocation.getCity());
                            getCityId(cityName);
                        }
                    }
                    // Clearing the application flag first makes `updateLocationInfo` always copy
                    // these values in this branch.
                    MyApplication.Location = false;
                    updateLocationInfo();
                } else {
                    // Fallback city and coordinates when there is no fix; this branch does not
                    // itself publish them to `MyApplication`.
                    CurrentCityName = CityFontManager.getInstance().getCharacter("广州市");
                    CurrentCityprovince = "广东省";
                    CurrentLat = 23.120049;
                    CurrentLng = 113.307650;
                    if (cityName == null) {
                        cityName = CityFontManager.getInstance().getCharacter(CurrentCityName);
                        getCityId(cityName);
                    }
                }

            }
        });
        mapUtils.FristLocationStrat();//定位首次开启
        boolean netConnect = InternetUtils.getInstance().getNetConnect();
        // Online, the city list is refreshed and that request schedules the temporary exit;
        // offline, fixed default city data is stored and the exit comes after 3 s. The coordinates
        // are saved as text via concatenation, e.g. 113.307650 becomes "113.30765".
        if (netConnect) {
            Check_CityVersion();
        } else {
            SharedPreferencesUtil.saveBoolean(UIUtils.getContext(), "GPS", false);
            SharedPreferencesUtil.saveString(UIUtils.getContext(), "city", "广州市");
            SharedPreferencesUtil.saveString(UIUtils.getContext(), "district", StringResourceUtils.getString(R.string.TianHeQu));
            SharedPreferencesUtil.saveString(UIUtils.getContext(), "CityLng", 113.307650 + "");
            SharedPreferencesUtil.saveString(UIUtils.getContext(), "CityLat", 23.120049 + "");
            handler.sendEmptyMessageDelayed(WHAT_TMP_JUMP, 3000);
        }
    }

    /**
     * Downloads the city list and stores it through `CityDao`; on every outcome it posts
     * WHAT_TMP_JUMP after 1 s, which is cancelled if the ad flow clears the queue first.
     */
    public void Check_CityVersion(){
        // Reset first, so "DownCity" is true only when this run's insert succeeded.
        SharedPreferencesUtil.saveBoolean(UIUtils.getContext(),"DownCity",false);
        LogUtils.d(IP.SELECT_CITY+ MD5Utils.md5("YOUR_CITY_API_KEY"));
        httpUtils.send(HttpRequest.HttpMethod.GET, IP.SELECT_CITY+ MD5Utils.md5("YOUR_CITY_API_KEY"), new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                SharedPreferencesUtil.saveBoolean(UIUtils.getContext(),"DownCity",false);
                if (handler != null) handler.sendEmptyMessageDelayed(WHAT_TMP_JUMP, 1000);
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONTokener jsonParser = new JSONTokener(responseInfo.result);
                    JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
                    // `getInt` throws when "result" is missing or not numeric, which lands in the
                    // catch below and still schedules the exit.
                    int result =(Integer) jsonObject.getInt("result");
                    if (result == 10000) {
                        Gson gson = new Gson();
                        CityInfo json_cityinfo = gson.fromJson(responseInfo.result, CityInfo.class);
                        boolean add_cityDate = dao.Add_cityDate(json_cityinfo);
                        if (add_cityDate){
                            SharedPreferencesUtil.saveBoolean(UIUtils.getContext(),"DownCity",true);
                            // Publishes whatever location fields are currently held, which may
                            // still be the class defaults if no fix has arrived.
                            updateLocationInfo();
                        }
                        List<String> allCity = dao.FindAllCity();
                        for (int i = 0; i< allCity.size();i++){
                            LogUtils.d("数据库="+allCity.get(i));
                        }
                    }
                    // The null check is needed because `onDestroy` sets the handler to null while
                    // the request may still be running.
                    if (handler != null) handler.sendEmptyMessageDelayed(WHAT_TMP_JUMP, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) handler.sendEmptyMessageDelayed(WHAT_TMP_JUMP, 1000);
                }
            }
        });
    }

    /**
     * Created with no looper argument while the activity is being built on the main thread, so
     * every case below runs on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case jump:
                    // Makes leaving one-shot: skip, button tap, timeout and ad-response paths may
                    // all post `jump`, and only the first one opens a screen.
                    if (finish == true) {
                        break;
                    }
                    finish = true;
                    PackageManager manager = getPackageManager();
                    try {
                        PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
                        versionCode = String.valueOf(info.versionCode);
                    } catch (PackageManager.NameNotFoundException e) {
                        LogUtils.e("Failed to get package info::", e);
                        e.printStackTrace();
                    }
                    String version = SharedPreferencesUtil.getString(WelcomeActivity.this, "version");
                    // No stored version counts as "0", so a first install always differs from the
                    // real version code.
                    if (version == null) {
                        version = "0";
                    }
                    // Example: stored "0" and installed version "12" leads to the guide screen and
                    // saves "12"; on the next launch both are "12" and the main screen opens.
                    if (!versionCode.equals(version)) {
                        SharedPreferencesUtil.saveString(WelcomeActivity.this, "version", versionCode);//版本号
                        SharedPreferencesUtil.saveString(WelcomeActivity.this, "LastCity", "广州市");
                        Intent intent = new Intent(WelcomeActivity.this, GuideActivity.class);
                        startActivity(intent);

                    } else {
                        Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                        // The preference is written by `onClick` when the ad button is tapped;
                        // only then is the ad data attached.
                        boolean isClickAdvertising = SharedPreferencesUtil.getBoolean(WelcomeActivity.this, "isClickAdvertising");
                        if (isClickAdvertising) {
                            intent.putExtra("dataBean",dataBean);
                        }
                        startActivity(intent);
                    }
                    finish();
                    break;
                case WHAT_TMP_JUMP:
                    // Drops everything queued, including a delayed ad display, so the exit happens
                    // now.
                    handler.removeCallbacksAndMessages(null);
                    handler.sendEmptyMessage(jump);
                    break;
                case WHAT_SHOW_ADVERTISING:
                    // Example: the ad response arrives 1200 ms after `init`; this case re-posts
                    // itself every 100 ms until 2500 ms have passed, then shows the ad.
                    if (Math.abs(System.currentTimeMillis() - time) < 2500) {
                        handler.removeCallbacksAndMessages(null);
                        handler.sendEmptyMessageDelayed(WHAT_SHOW_ADVERTISING, 100);
                    } else {
                        handler.removeCallbacksAndMessages(null);
                        if (TextUtils.isEmpty(advertisingUrl)) {
                            handler.sendEmptyMessageDelayed(jump, 1000);
                        } else {
                            // The 3 s exit is scheduled before the image is requested; `display`
                            // loads asynchronously and does not hold up the timer.
                            handler.sendEmptyMessageDelayed(jump, 3000);
                            setButtonAdvertisingContent();
                            tv_advertising.setVisibility(View.VISIBLE);
                            tv_button.setVisibility(View.VISIBLE);
                            img_advertising.setVisibility(View.VISIBLE);
                            bitmapUtils.display(img_advertising, advertisingUrl);
                        }
                    }
                    break;
            }
        }
    };

    //定位要设置的东西
    public static String CurrentCityName = "广州市";
    public static String CurrentCityprovince = "广东省";
    private double CurrentLat, CurrentLng;
    private MapUtils mapUtils;

    private boolean finish = false;
    private HttpUtils httpUtils;
    /**
     * Stays null until the first city name is resolved; the location callback uses that to call
     * `getCityId` only once.
     */
    private String cityName = null;//当前城市

    /**
     * Copies this screen's location into the application-wide fields only while
     * `MyApplication.Location` is false; otherwise those fields keep their earlier values.
     */
    private void updateLocationInfo() {
        if (!MyApplication.Location) {//如果此处没有进行赋值的话还是之前的值
            MyApplication.CurrentCityName = CurrentCityName;
            MyApplication.CurrentCityprovince = CurrentCityprovince;
            MyApplication.CurrentLat = CurrentLat;
            MyApplication.CurrentLng = CurrentLng;
        }
    }

    /**
     * The city id is appended to the ad endpoint and the URL is passed through
     * `WebViewActivity.urlparam`; the same resulting URL is logged and requested. A failed request
     * leaves at once.
     */
    private void getAdvertisingPicByCityId(int cityId) {
        String advertising_location = IP.getAdvertisingPic + cityId;
        LogUtils.i(TAG, WebViewActivity.urlparam(this,advertising_location));
        httpUtils.send(HttpRequest.HttpMethod.GET, WebViewActivity.urlparam(this,advertising_location), new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                if (handler == null) return;
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessage(jump);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.i("广告图" + responseInfo.result);
                try {
                    Gson gson = new Gson();
                    AdvertisingPicInfo advertisingPicInfo = gson.fromJson(responseInfo.result, AdvertisingPicInfo.class);
                    // The bottom menu is stored as JSON only when it has at least one entry;
                    // otherwise an empty string is saved so a menu from an earlier launch is not
                    // reused.
                    if (advertisingPicInfo.getData().getBottomMenuInfo() != null) {
                        if (advertisingPicInfo.getData().getBottomMenuInfo().getBottomMenus() != null && advertisingPicInfo.getData().getBottomMenuInfo().getBottomMenus().size() > 0) {
                            String bottomInfo = gson.toJson(advertisingPicInfo.getData().getBottomMenuInfo());
                            SharedPreferencesUtil.saveString(WelcomeActivity.this, "bottomUrl", bottomInfo);
                        } else {
                            SharedPreferencesUtil.saveString(WelcomeActivity.this, "bottomUrl", "");
                        }
                    } else {
                        SharedPreferencesUtil.saveString(WelcomeActivity.this, "bottomUrl", "");
                    }
                    // Here the success code is compared as the string "10000", unlike the integer
                    // check in the city requests.
                    if (advertisingPicInfo.getResult().equals("10000")) {
                        handler.removeCallbacksAndMessages(null);
                        advertisingUrl = advertisingPicInfo.getData().getPicUrl();
                        // Clearing the queue above also cancels the temporary exit posted by the
                        // city-list request, so the ad timing takes over.
                        handler.sendEmptyMessage(WHAT_SHOW_ADVERTISING);
                        if(advertisingPicInfo.getData()!=null)
                             dataBean = advertisingPicInfo.getData();
                    } else {
                        handler.removeCallbacksAndMessages(null);
                        handler.sendEmptyMessage(jump);
                    }

                } catch (Exception e) {
                }

            }
        });
    }

    /**
     * Requests the same city list and picks the id whose converted name equals `cityName1`; if
     * several match, the last wins, and with no match or a parse error the id stays 1.
     */
    public void getCityId(final String cityName1) {
        LogUtils.d(IP.SELECT_CITY+ MD5Utils.md5("YOUR_CITY_API_KEY"));
        httpUtils.send(HttpRequest.HttpMethod.GET, IP.SELECT_CITY+ MD5Utils.md5("YOUR_CITY_API_KEY"), new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                // Without a response, an id already held by the application is used, or 1 when
                // that is still 0.
                if (MyApplication.CurrentCityId != 0){
                    getAdvertisingPicByCityId(MyApplication.CurrentCityId);
                }else
                    getAdvertisingPicByCityId(1);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                int cityId = 1;
                try {


                    JSONTokener jsonParser = new JSONTokener(responseInfo.result);
                    JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
                    int result =(Integer) jsonObject.getInt("result");
                    if (result == 10000) {
                        Gson gson = new Gson();
                        CityInfo cityInfo = gson.fromJson(responseInfo.result, CityInfo.class);
                        if(cityInfo.data!=null&&cityInfo.data.size()>0)
                            for (int i = 0; i < cityInfo.data.size(); i++) {//绑定所在城市的id而不是跳转页面的城市
                                // Both sides pass through `CityFontManager.getCharacter`, the same
                                // conversion used when `cityName` was set, so the comparison uses
                                // one form of the name.
                                if (cityName1.equals(CityFontManager.getInstance().getCharacter(cityInfo.data.get(i).cityName))) {
                                    cityId = cityInfo.data.get(i).id;
                                }
                            }
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }

                getAdvertisingPicByCityId(cityId);
            }
        });

    }

    public static String wdpic = "";
    public static String curadr = "";


    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Stops location and empties the queue; nulling the handler lets late HTTP callbacks see that
     * the screen is gone, since they check it for null.
     */
    @Override
    protected void onDestroy() {
        if (mapUtils != null) {
            mapUtils.StopLoc();//销毁时关闭定位
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }


    /**
     * The button works only once ad data exists; the stored flag tells the jump case to pass that
     * data to the main screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_button:
                if (dataBean != null) {
                    LogUtils.i("我点击了广告图按钮");
                    SharedPreferencesUtil.saveBoolean(this, "isClickAdvertising", true);

                    handler.removeCallbacksAndMessages(null);
                    handler.sendEmptyMessage(jump);
                }
                break;
        }
    }

    /**
     * `init` runs either right away when `checkPrivacyPolicy` returns true or later from the
     * agreement listener.
     */
    private void check() {
        if (PermissionDialogUtil.getInstance().checkPrivacyPolicy(this, new PermissionDialogUtil.AgreePrivacyPolicyListener() {
            @Override
            public void onAgreePrivacyPolicy() {
                init();
            }
        })) {
            init();
        }
    }


    /**
     * Chooses the button text from the ad's target type; a missing or unknown type leaves the text
     * as it is in the layout.
     */
    private void setButtonAdvertisingContent() {
        if(dataBean!=null&&!TextUtils.isEmpty(dataBean.getToType())){
            String toType=dataBean.getToType();

           if(toType.equals("APP_HOUSES_DETAIL")){
               tv_button.setText(getResources().getString(R.string.click_to_enter) + getResources().getString(R.string.go_details_activity) + getResources().getString(R.string.page));
           }else if(toType.equals("NOW_PUSH")){
               tv_button.setText(getResources().getString(R.string.click_to_enter)+getResources().getString(R.string.BenQiRePan) + getResources().getString(R.string.page));
           }else if(toType.equals("OVERDUE")){
               tv_button.setText(getResources().getString(R.string.click_to_enter)+getResources().getString(R.string.WangQiJingCai) + getResources().getString(R.string.page));
           }else if(toType.equals("HIGH_COMMISSION")){
               tv_button.setText(getResources().getString(R.string.click_to_enter)+getResources().getString(R.string.GaoYongKuaiJie) + getResources().getString(R.string.page));
           }else if(toType.equals("BRAND_HOT_SALE")){
               tv_button.setText(getResources().getString(R.string.click_to_enter)+getResources().getString(R.string.PinPaiReXiao) + getResources().getString(R.string.page));
           }else if(toType.equals("INFO")){
               tv_button.setText(getResources().getString(R.string.click_to_enter)+getResources().getString(R.string.ZuiXinZiXun) + getResources().getString(R.string.page));
           }else if(toType.equals("PREHEAT")){
               tv_button.setText(getResources().getString(R.string.click_to_enter)+getResources().getString(R.string.new_house_preheating) + getResources().getString(R.string.page));
           }else if(toType.equals("H5_LINK")){
               tv_button.setText(getResources().getString(R.string.click_to_enter)+getResources().getString(R.string.ChaKanXiangQing) + getResources().getString(R.string.page));
           }else if(toType.equals("OVERSEAS")){
               tv_button.setText(getResources().getString(R.string.click_to_enter)+getResources().getString(R.string.HaiWaiGaoYong) + getResources().getString(R.string.page));
           }

        }

    }

    public static final String privateUrlKey = "privateUrl";
    public static final String agreeUrlKey = "agreeUrl";

    /**
     * Left empty so Back does nothing on the splash; it exits only through the jump case.
     */
    @Override
    public void onBackPressed() {
    }
}
