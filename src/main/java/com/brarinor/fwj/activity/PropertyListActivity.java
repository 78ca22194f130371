/*
 * Shows a paged list of housing projects for one module type, and can switch to a map that draws
 * the same results as markers with a detail card for the tapped one. onCreate posts a start state
 * chosen by network availability. oncreateSuccessed then injects views, reads the intent,
 * configures the filter bar from the project type, fetches filter options and starts the first
 * load. loadData builds a query from the shared page, pageSize, district and propertyType fields
 * and posts the parsed houses to the handler, which replaces the list (what 4), appends to it
 * (what 5) or rebuilds the markers while the map is shown. The ComeFrom extra decides how item
 * taps, back navigation and the selection list behave.
 */
package com.brarinor.fwj.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.brarinor.fwj.MyApplication;
import com.brarinor.fwj.R;
import com.brarinor.fwj.adapter.PropertyAdapter;
import com.brarinor.fwj.base.BaseActivity;
import com.brarinor.fwj.bean.HouseisexpiredInfo;
import com.brarinor.fwj.bean.PropertyList_Info;
import com.brarinor.fwj.bean.RecommendHouseItem;
import com.brarinor.fwj.bean.SearchCountryParamsBean;
import com.brarinor.fwj.bean.SearchParamsBean;
import com.brarinor.fwj.dao.CityDao;
import com.brarinor.fwj.map.MapUtils;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.DensityUtil;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.JsonUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.MapHelper;
import com.brarinor.fwj.utils.ScreenUtils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.view.AutoListView;
import com.brarinor.fwj.view.ProgressDialog;
import com.brarinor.fwj.view.SelectTitleBar;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Registers itself for the list's refresh, load-more and item taps, and for the map's status
 * changes, marker taps and load completion; of the map callbacks only marker taps and the
 * finished-status log do any work.
 */
public class PropertyListActivity extends BaseActivity implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener, AdapterView.OnItemClickListener, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener, BaiduMap.OnMapLoadedCallback {

    private final String TAG = "PropertyListActivity";
    @ViewInject(R.id.no_message)
    private RelativeLayout no_message;
    @ViewInject(R.id.no_message_search)
    private RelativeLayout no_message_search;
    @ViewInject(R.id.propetylist_commit)
    private Button propetylist_commit;
    @ViewInject(R.id.lv)
    private AutoListView lv;
    @ViewInject(R.id.bmapView)
    MapView mMapView;
    private BaiduMap mBaiduMap;

    private PropertyAdapter adapter;
    @ViewInject(R.id.title_bar_centre)
    private TextView title_bar_centre;
    @ViewInject(R.id.title_bar_right_search)
    private TextView title_bar_right_search;
    @ViewInject(R.id.title_bar_left)
    private TextView title_bar_left;
    @ViewInject(R.id.title_line)
    private View title_line;
    @ViewInject(R.id.title_bar_right_map)
    private TextView title_bar_right_map;
    /**
     * Stays empty unless the intent carries project_type; an empty value matches no branch in
     * checkProjectType, so needOversea stays 0 and saleStatus and countyType stay empty.
     */
    public String current_project_type = "";
    /**
     * Handler message code posted when a location callback delivers null; it lies outside the 0 to
     * 5 codes used for load states.
     */
    private static final int LOCATE_FAIL = 0x036f;
    @ViewInject(R.id.map_relacontent)
    RelativeLayout map_relacontent;
    @ViewInject(R.id.content1_background)
    ImageView content1_background;
    @ViewInject(R.id.map_content)
    LinearLayout map_content;
    @ViewInject(R.id.rela_webview_content)
    RelativeLayout webview_content;
    BitmapUtils bitmapUtils;
    /**
     * True while the map panel is visible; loadData reads it to choose the map endpoint, and
     * handler case 4 reads it to choose between refilling the list and redrawing markers.
     */
    private boolean MAPSHOW = false;
    /**
     * Backing data for PropertyAdapter; onItemClick maps list position p to lists.get(p - 1).
     */
    private List<PropertyList_Info.Data.HouseList> lists = new ArrayList<PropertyList_Info.Data.HouseList>();

    public static String PROJECT_HOT = "BRAND_HOT_SALE"; //(热盘推荐)
    public static String PROJECT_HIGH = "HIGH_COMMISSION"; //(发现高佣)
    public static String PROJECT_THIS_PERIOD = "NOW_PUSH"; //(本期推荐)
    public static String PROJECT_OVERSEA = "OVERSEAS"; //(海外高佣)
    public static String PROJECT_PREHEAT = "PREHEAT"; //(新盘预热)
    public static String PROJECT_PASS = "OVERDUE";//(过期盘)
    /**
     * Static, so its value is shared by every instance and kept after this activity finishes;
     * switchView sets 10 for the list and Integer.MAX_VALUE for the map.
     */
    public static int pageSize = 10;

    private MapUtils mapUtils;

    private boolean showSelectBar;
    /**
     * Static flag that is true while the bottom card over the map is shown; back, onMarkerClick,
     * showPop and the handler all read it.
     */
    public static boolean popwindowShowing = false;
    /**
     * Each entry has the form "houseName,linkProjectInfoId"; every reader splits on the comma and
     * takes index 1 as the id.
     */
    private ArrayList<String> list_select = new ArrayList<>();
    private HouseisexpiredInfo houseisexpiredInfo;
    /**
     * Timestamp sent with every page request; it is renewed only for what 4, so the load-more
     * pages that follow a refresh reuse the refresh's value.
     */
    private long time;
    /**
     * Matched against FristFragment, MyRecommend, HotSearchActivity and SearchHouse to choose
     * controls, tap handling and back behaviour.
     */
    private String ComeFrom = "";
    @ViewInject(R.id.select_bar)
    SelectTitleBar select_bar;
    private ArrayList<String> selcet_house_history;
    private int cityId;
    private String content = "";
    private CityDao dao;
    private Dialog loadingDialog;
    private String city;
    @ViewInject(R.id.title_bar_right_tv)
    private TextView title_bar_right_tv;
    private String countyType = "";
    private boolean locationing = false;
    private MapHelper mapHelper;
    @ViewInject(R.id.rela_root)
    RelativeLayout viewRoot;
    /**
     * Data behind the map markers; showPop moves the selected item to the end, and hidePop relies
     * on that by clearing the last element's flag.
     */
    private ArrayList<PropertyList_Info.Data.HouseList> mapMarkerData = new ArrayList<PropertyList_Info.Data.HouseList>();
    private LatLng centerPos;
    @ViewInject(R.id.linear_map_bottom_root)
    private LinearLayout linear_map_bottom_pop;
    @ViewInject(R.id.linear_loc)
    LinearLayout linear_loc;
    @ViewInject(R.id.linear_reset)
    LinearLayout linear_reset;
    @ViewInject(R.id.tv_pop_title)
    TextView tv_pop_title;
    @ViewInject(R.id.tv_pop_title_street)
    TextView tv_pop_title_street;
    @ViewInject(R.id.tv_pop_price_right)
    TextView tv_pop_price_right;
    @ViewInject(R.id.tv_popbottom_right)
    TextView tv_popbottom_right;
    @ViewInject(R.id.btn_pop_right)
    Button btn_pop_right;
    @ViewInject(R.id.rela_bg)
    RelativeLayout rela_bg;

    private PropertyList_Info.Data.HouseList currentSelectMarkerData; //当前选中marker的数据
    private String moduleType; //列表加载时的模块类型
    /**
     * Sent as needOversea in the filter-options request: 1 for the overdue, preheat and overseas
     * types, 0 for the others.
     */
    private int needOversea;
    /**
     * saleStatus and countyType come from checkProjectType; propertyType and district change when
     * the filter bar is clicked.
     */
    private String saleStatus = "";
    private String propertyType = "";
    private String district = "";
    /**
     * Composite of the map snapshot and the map panel's drawing cache, built in the snapshot
     * callback; it stays null until that callback runs and is shown as a background when switching
     * to the map.
     */
    private Bitmap copyPic;
    /**
     * 1-based page number: onRefresh resets it to 1 and onLoad increments it before requesting.
     */
    private int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        city = SharedPreferencesUtil.getString(this, "city");
        dao = new CityDao(this);
        houseisexpiredInfo = new HouseisexpiredInfo();
        cityId = MyApplication.CurrentCityId;
        // A current city id of 0 is taken as unset, so requests fall back to city id 1.
        if (MyApplication.CurrentCityId == 0)
            cityId = 0x01;
        time = System.currentTimeMillis();
        // Runs before super.onCreate; at this point layout_name has not yet been read from the
        // intent, which happens in getIntentMsg, and the title text is set later in
        // oncreateSuccessed.
        SetParameter(layout_name, DeFault, 0, 0, Color.BLACK);
        super.onCreate(savedInstanceState);
        boolean netConnect = InternetUtils.getInstance().getNetConnect();
        // In the handler, code 0 becomes show("sucess") and code 2 becomes show("error").
        if (netConnect)
            handler.sendEmptyMessage(0x0000);
        else
            handler.sendEmptyMessage(0x0002);
    }

    /**
     * In MyRecommend mode, seeds list_select from the caller's selection so selection marks and
     * the count start from it; clone gives a separate list, so later edits to list_select leave
     * selcet_house_history as it was.
     */
    private void checkComeFrom() {
        if (ComeFrom.equals("MyRecommend")) {
            if (selcet_house_history != null && !selcet_house_history.equals(""))
                list_select = (ArrayList) selcet_house_history.clone();
        }
    }

    /**
     * Reads the launch extras; showSelectBar defaults to true, and current_project_type is
     * replaced only when a project_type extra is present.
     */
    private void getIntentMsg() {
        Intent intent = getIntent();
        ComeFrom = intent.getStringExtra("ComeFrom");
        layout_name = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        showSelectBar = intent.getBooleanExtra("showSelectBar", true);
        selcet_house_history = intent.getStringArrayListExtra("selcet_house");
        if (intent.getStringExtra("project_type") != null)
            current_project_type = intent.getStringExtra("project_type");
    }

    /**
     * Sets moduleType plus the filter bar's search type, labels, saleStatus, countyType and
     * needOversea from the project type, returning at the first match. It must run after view
     * injection, because it uses select_bar, and before getSearchParams, which reads these fields.
     * Example: OVERSEAS sets countyType to FOREIGN_HOUSE, so getSearchParams parses the
     * country-list bean.
     */
    private void checkProjectType() {
        moduleType = current_project_type;
        select_bar.setModelType(current_project_type);

        if (current_project_type.equals(PROJECT_PASS)) {
            needOversea = 1;
            select_bar.setSearchType("", SelectTitleBar.SEARCH_PASSINFO);
            select_bar.setLable(StringResourceUtils.getString(R.string.QUYU), StringResourceUtils.getString(R.string.XingZhi));
            saleStatus = SelectTitleBar.SEARCH_PASSINFO;
            countyType = "CHINA_HOUSE";
            return;
        }

        // NOW_PUSH, HIGH_COMMISSION and BRAND_HOT_SALE are configured identically: domestic search
        // type, today-house sale status and needOversea 0.
        if (current_project_type.equals(PROJECT_THIS_PERIOD)) {
            needOversea = 0;
            select_bar.setSearchType(SelectTitleBar.CHINA_HOUSE, SelectTitleBar.SEARCH_TODAYHOUSE);
            select_bar.setLable(StringResourceUtils.getString(R.string.QUYU), StringResourceUtils.getString(R.string.XingZhi));
            saleStatus = SelectTitleBar.SEARCH_TODAYHOUSE;
            countyType = "CHINA_HOUSE";
            return;
        }

        if (current_project_type.equals(PROJECT_HIGH)) {
            needOversea = 0;
            select_bar.setSearchType(SelectTitleBar.CHINA_HOUSE, SelectTitleBar.SEARCH_TODAYHOUSE);
            select_bar.setLable(StringResourceUtils.getString(R.string.QUYU), StringResourceUtils.getString(R.string.XingZhi));
            saleStatus = SelectTitleBar.SEARCH_TODAYHOUSE;
            countyType = "CHINA_HOUSE";
            return;
        }

        if (current_project_type.equals(PROJECT_HOT)) {
            needOversea = 0;
            select_bar.setSearchType(SelectTitleBar.CHINA_HOUSE, SelectTitleBar.SEARCH_TODAYHOUSE);
            select_bar.setLable(StringResourceUtils.getString(R.string.QUYU), StringResourceUtils.getString(R.string.XingZhi));
            saleStatus = SelectTitleBar.SEARCH_TODAYHOUSE;
            countyType = "CHINA_HOUSE";
            return;
        }

        // Unlike the other branches, this one does not call setLable, so the bar keeps whatever
        // labels it already has.
        if (current_project_type.equals(PROJECT_PREHEAT)) {
            needOversea = 1;
            select_bar.setSearchType("", SelectTitleBar.SEARCH_PERHEATINFO);
            saleStatus = SelectTitleBar.SEARCH_PERHEATINFO;
            countyType = "CHINA_HOUSE";
            return;
        }

        // Keeps the today-house sale status but switches to the overseas search type and to
        // FOREIGN_HOUSE, and labels the left filter with the country string.
        if (current_project_type.equals(PROJECT_OVERSEA)) {
            needOversea = 1;
            select_bar.setSearchType(SelectTitleBar.OVERSEASEARCH, SelectTitleBar.SEARCH_OVERSEA);
            select_bar.setLable(StringResourceUtils.getString(R.string.GuoJia), StringResourceUtils.getString(R.string.XingZhi));
            saleStatus = SelectTitleBar.SEARCH_TODAYHOUSE;
            countyType = "FOREIGN_HOUSE";
            return;
        }
    }

    /**
     * Builds the content view and wires the screen together. The first load is started before the
     * adapter and map are set up, and its result reaches the list later through the handler.
     */
    @Override
    public View oncreateSuccessed() {
        View view = View.inflate(this, R.layout.activity_propertylist, null);
        // Binds the @ViewInject fields and @OnClick handlers to this inflated view; every later
        // field access depends on it.
        ViewUtils.inject(this, view);
        getIntentMsg();
        checkProjectType();
        checkComeFrom();

        getSearchParams();

        if (InternetUtils.getInstance().getNetConnect()) {
            // what 4 makes the handler replace the list (or the markers) rather than append.
            loadData(4);
        } else {
            handler.sendEmptyMessage(2);
        }
        title_bar_centre.setText(layout_name);
        title_bar_centre.setVisibility(View.VISIBLE);
        title_bar_left.setVisibility(View.VISIBLE);
        title_line.setVisibility(View.VISIBLE);
        title_bar_right_map.setVisibility(View.GONE);
        select_bar.setVisibility(showSelectBar ? View.VISIBLE : View.GONE);
        // Each caller tag sets which title-bar buttons are visible and creates the adapter over
        // lists.
        if (ComeFrom.equals("FristFragment")) {
            title_bar_right_search.setVisibility(View.VISIBLE);
            title_bar_right_map.setVisibility(View.GONE);
            propetylist_commit.setVisibility(View.GONE);
            adapter = new PropertyAdapter(lists, this);
        } else if (ComeFrom.equals("MyRecommend")) {
            select_bar.setVisibility(View.GONE);
            title_bar_right_tv.setVisibility(View.GONE);
            title_bar_right_map.setVisibility(View.GONE);
            // The first count is the raw selection size; the tag 0 expiry check below replaces it
            // with the size minus the number of expired entries.
            String houseName = list_select.size() + "";
            title_bar_right_tv.setText(StringResourceUtils.getString(R.string.YIXUANZE) + houseName + ")");
            // Joins the id part of each caller entry with commas, e.g. ["A,12", "B,34"] gives
            // "12,34".
            String linkedprojectinfoId = "";
            for (int i = 0; i < selcet_house_history.size(); i++) {
                String projectinfoId = selcet_house_history.get(i);
                String[] s = projectinfoId.split(",");
                if (!linkedprojectinfoId.equals("")) {
                    linkedprojectinfoId = linkedprojectinfoId + ",";
                }
                linkedprojectinfoId = linkedprojectinfoId + s[1];
            }
            // Expiry-check URL carrying the hashed key, push id, stored encrypt value and the
            // joined ids; urlparam then adds further parameters.
            String url1 = IP.HOUSEISEXPIRED + MD5Utils.md5("ihkome") + "&userPushToken=" + AppUtils.getJpushID(this) + "&userEncrypt=" + SharedPreferencesUtil.getString(this, "encrypt") + "&linkProjectInfoIds=" + linkedprojectinfoId;
            String url = WebViewActivity.urlparam(this, url1);
            // Tag 0 only updates the selected-count title from the response.
            RequestNetwork(url, 0);
            propetylist_commit.setVisibility(View.GONE);
            adapter = new PropertyAdapter(lists, this);
        } else if (ComeFrom.equals("HotSearchActivity")) {
            title_bar_right_map.setVisibility(View.GONE);
            title_bar_right_search.setVisibility(View.GONE);
            propetylist_commit.setVisibility(View.GONE);
            adapter = new PropertyAdapter(lists, this);
        } else if (ComeFrom.equals("SearchHouse")) {
            title_bar_right_search.setVisibility(View.GONE);
            title_bar_right_map.setVisibility(View.GONE);
            propetylist_commit.setVisibility(View.GONE);
            adapter = new PropertyAdapter(lists, this);
        }
        bitmapUtils = new BitmapUtils(this);
        lv.setAdapter(adapter);
        lv.setOnRefreshListener(this);
        lv.setOnLoadListener(this);
        lv.setOnItemClickListener(this);

        mapHelper = new MapHelper(this, mMapView);
        mBaiduMap = mapHelper.InitMap(mMapView);
        mBaiduMap.setOnMapStatusChangeListener(this);
        mBaiduMap.setOnMapLoadedCallback(this);
        mBaiduMap.setOnMarkerClickListener(this);
        // The snapshot callback creates copyPic at the snapshot's size and config, draws the
        // snapshot at the origin and then the panel's drawing cache over it; any part of the cache
        // beyond the snapshot's bounds is clipped.
        mBaiduMap.snapshot(new BaiduMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap bitmap) {
                // The drawing cache is enabled only long enough to obtain the panel bitmap and is
                // turned off again after drawing.
                map_content.setDrawingCacheEnabled(true);
                Bitmap bitmap2 = map_content.getDrawingCache();

                copyPic = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                        .getHeight(), bitmap.getConfig());

                Canvas canvas = new Canvas(copyPic);
                Paint paint = new Paint();
                paint.setColor(Color.BLACK);
                canvas.drawBitmap(bitmap, new Matrix(), paint);
                canvas.drawBitmap(bitmap2, new Matrix(), paint);
                map_content.setDrawingCacheEnabled(false);

            }
        });

        mapUtils = new MapUtils(this);
        // A null location posts LOCATE_FAIL; a valid one centres the map on it at zoom 18.
        mapUtils.SetonLocationListenner(new MapUtils.SetonLocationListenner() {
            @Override
            public void ReceiveLocation(BDLocation location) {
                if (location == null) {
                    handler.sendEmptyMessage(LOCATE_FAIL);
                } else {
                    mapHelper.setMapStatus(0, new LatLng(location.getLatitude(), location.getLongitude()), 18.0F);
                    locationing = false;
                }
            }
        });
        // A right-bar click stores the property type and a left-bar click stores the district;
        // either one then reloads with what 4, so the results replace the current list.
        select_bar.setOnSelectBarClicked(new SelectTitleBar.OnSelectBarClicked() {
            @Override
            public void OnBarClick(String position, String selectedContent) {
                if (position.equals(SelectTitleBar.POSITION_RIGHT)) {
                    propertyType = selectedContent;
                } else if (position.equals(SelectTitleBar.POSITION_LEFT)) {
                    district = selectedContent;
                }

                loadData(4);
            }
        });

        //隐藏搜索页入口
        title_bar_right_search.setVisibility(View.GONE);
        return view;
    }

    /**
     * Joins the ids of the current selection, as in oncreateSuccessed, and sends the expiry check
     * with tag 1: on result 10000 the selection is returned to the caller through back, and on
     * 10023 or 10026 the server message is shown.
     */
    private void requestCallBack() {
        String linkedprojectinfoId = "";
        for (int i = 0; i < list_select.size(); i++) {
            String projectinfoId = list_select.get(i).toString();
            String[] s = projectinfoId.split(",");
            if (!linkedprojectinfoId.equals("")) {
                linkedprojectinfoId = linkedprojectinfoId + ",";
            }
            linkedprojectinfoId = linkedprojectinfoId + s[1];
        }
        String url1 = IP.HOUSEISEXPIRED + MD5Utils.md5("ihkome") + "&userPushToken=" + AppUtils.getJpushID(this) + "&userEncrypt=" + SharedPreferencesUtil.getString(this, "encrypt") + "&linkProjectInfoIds=" + linkedprojectinfoId;
        String url = WebViewActivity.urlparam(this, url1);
        RequestNetwork(url, 1);
    }

    /**
     * Single click dispatcher for the title bar, the map's corner buttons and the card button.
     */
    @OnClick(value = {R.id.title_bar_right_search, R.id.linear_loc, R.id.linear_reset, R.id.title_bar_left, R.id.title_bar_right_map, R.id.propetylist_commit, R.id.btn_pop_right})
    public void chick(View v) {
        switch (v.getId()) {
            case R.id.linear_loc:
                // Starts a location request; the fix arrives in the ReceiveLocation callback set
                // up in oncreateSuccessed.
                mapUtils.FristLocationStrat();
                break;
            case R.id.linear_reset:
                // Redraws every marker with the card flag false.
                mapHelper.addMarker(mapMarkerData, false);
                break;
            // In MyRecommend mode this returns the caller's original selcet_house_history, not the
            // edited list_select.
            case R.id.title_bar_left:
                if (ComeFrom.equals("FristFragment")) {
                    finish();
                }
                if (ComeFrom.equals("MyRecommend")) {
                    back(selcet_house_history);
                }
                if (ComeFrom.equals("HotSearchActivity")) {
                    finish();
                }
                if (ComeFrom.equals("SearchHouse")) {
                    finish();
                }
                break;
            case R.id.title_bar_right_search: {
                Intent intent = new Intent(this, HouseSearchActivity.class);
                intent.putExtra("project_type", moduleType);
                startActivity(intent);
            }
            break;
            case R.id.title_bar_right_map: {
                switchView();
            }
            break;
            case R.id.btn_pop_right:
                // Without a stored loginName, opens the login screen and goes no further.
                String loginName = SharedPreferencesUtil.getString(this, "loginName");
                if (loginName == null || loginName.equals("")) {
                    LoginActivity.toLoginActivity(this, "");
                    return;
                }
                // currentSelectMarkerData is set in showPop; the four-argument RequestNetwork
                // opens MyRecommend with this house when the result is 10000.
                String url_two = WebViewActivity.urlparam(this, IP.HOUSEISEXPIRED + MD5Utils.md5("ihkome") + "&userPushToken=" + AppUtils.getJpushID(this) + "&userEncrypt=" + SharedPreferencesUtil.getString(this, "encrypt") + "&linkProjectInfoIds=" + currentSelectMarkerData.linkProjectInfoId);
                RequestNetwork(url_two, currentSelectMarkerData.houseName, currentSelectMarkerData.linkProjectInfoId, currentSelectMarkerData.phoneHideWay);
                break;
            default:
                break;
        }

    }

    /**
     * Hides the locate and reset buttons while the bottom card is shown and shows them otherwise.
     */
    private void changeLeftCornerBottomState() {
        linear_loc.setVisibility(popwindowShowing ? View.GONE : View.VISIBLE);
        linear_reset.setVisibility(popwindowShowing ? View.GONE : View.VISIBLE);
    }

    /**
     * Toggles between the list and the map. MAPSHOW is changed before onRefresh, so the reload
     * uses the matching endpoint and handler branch. hidePop runs after MAPSHOW is cleared, so its
     * marker redraw is skipped.
     */
    private void switchView() {
        if (MAPSHOW) {
            MAPSHOW = false;
            hidePop();
            setTopRightIcon(R.drawable.switch_map);
            map_content.setVisibility(View.INVISIBLE);
            webview_content.setVisibility(View.VISIBLE);
            // The list pages 10 at a time, while the map asks for Integer.MAX_VALUE items in one
            // request.
            pageSize = 10;
            onRefresh();
        } else {
            LogUtils.d(TAG, "显示地图");
            setTopRightIcon(R.drawable.switch_list);
            MAPSHOW = true;
            content1_background.setImageBitmap(copyPic);
            map_content.setVisibility(View.VISIBLE);
            webview_content.setVisibility(View.INVISIBLE);
            // Centres the map on the application's stored current coordinates at
            // MapHelper.ZOOMINDEX.
            mapHelper.setMapStatus(0, new LatLng(MyApplication.CurrentLat, MyApplication.CurrentLng), MapHelper.ZOOMINDEX);
            pageSize = Integer.MAX_VALUE;
            onRefresh();
        }
    }

    /**
     * setCompoundDrawables uses the bounds already on the drawable, so setBounds must come first
     * or the icon is not drawn at its intrinsic size.
     */
    private void setTopRightIcon(int res) {
        Drawable map = getResources().getDrawable(res);
        map.setBounds(0, 0, map.getMinimumWidth(), map.getMinimumHeight()); // 设置图片宽高
        title_bar_right_map.setCompoundDrawables(map, null, null, null); // 设置左图标
    }

    /**
     * Title-bar return hook; SearchHouse is not handled here, whereas chick finishes for it.
     */
    @Override
    public void layout_return() {
        if (ComeFrom.equals("FristFragment")) {
            finish();
        }
        if (ComeFrom.equals("HotSearchActivity")) {
            finish();
        }
        if (ComeFrom.equals("MyRecommend")) {
            back(selcet_house_history);
        }
    }

    @Override
    public void onBackPressed() {
        // Every caller, whatever its ComeFrom, is routed through back and receives result code 1.
        back(selcet_house_history);
    }

    /**
     * Closes the bottom card and stays if it is showing. Otherwise, for each entry of selectList
     * it adds the phoneHideWay of every row in lists with the same id, or a fixed default string
     * when no row matches. Example: entries "A,12" and "B,99" with only id 12 loaded give [row
     * 12's phoneHideWay, default]. A null selectList sends an empty house_title and no
     * phoneHideWays.
     */
    public void back(ArrayList<String> selectList) {
        if (popwindowShowing) {
            hidePop();
            return;
        }
        Intent intent = new Intent();
        if (selectList != null) {

            ArrayList<String> list = new ArrayList<String>();
            for (int i = 0; i < selectList.size(); i++) {
                String projectinfoId = selectList.get(i);
                boolean exit = false;
                for (int j = 0; j < lists.size(); j++) {
                    if (projectinfoId.split(",")[1].equals(lists.get(j).linkProjectInfoId + "")) {
                        list.add(lists.get(j).phoneHideWay);
                        exit = true;
                    }
                }
                if (!exit) {
                    list.add("00011110000");
                }
            }
            intent.putStringArrayListExtra("phoneHideWays", list);
        } else {
            selectList = new ArrayList<>();
        }

        intent.putStringArrayListExtra("house_title", selectList);
        setResult(1, intent);
        finish();
    }

    /**
     * Hides the card, flips popwindowShowing and restores the map area to the full panel height,
     * undoing the shrink made in showPop. On the map it clears the flag of the last marker item,
     * which showPop moved to the end, then redraws and recentres.
     */
    private void hidePop() {
        linear_map_bottom_pop.setVisibility(View.GONE);
        popwindowShowing = !popwindowShowing;
        ViewGroup.LayoutParams layoutParams = map_relacontent.getLayoutParams();
        layoutParams.height = map_content.getHeight();
        map_relacontent.setLayoutParams(layoutParams);
        if (MAPSHOW) {
            mapMarkerData.get(mapMarkerData.size() - 1).cheak = false;
            mapHelper.addMarker(mapMarkerData, true);
            mapHelper.move2Center();
        }
        changeLeftCornerBottomState();
    }

    /**
     * Requests one page and posts the parsed houses to the handler under the given what: 4
     * replaces the list, 5 appends to it. MyRecommend always uses the HOUSELIST endpoint with
     * fixed flags and no moduleType. Other callers use the map endpoint while MAPSHOW is true and
     * the V146 list endpoint otherwise. A null content is sent as an empty string.
     */
    private void loadData(final int what) {
        showLoadingDialog(StringResourceUtils.getString(R.string.JiaZaiZhong));
        String mapHouseUrl = IP.MAPHOUSELIST;
        String url = MAPSHOW ? mapHouseUrl : IP.gethouselistV146;
        // Only a refresh renews time, so later pages are requested with the same timestamp as
        // their first page.
        if (what == 4)
            time = System.currentTimeMillis();
        String url1;
        if (ComeFrom.equals("MyRecommend")) {
            url1 = IP.HOUSELIST + MD5Utils.md5("ihkome") + "&cityId=" + cityId + "&page=" + page + "&pageSize=" + pageSize + "&time=" + time + "&content=" + (content == null ? "" : content) + "&isOverseas=" + "&isOverdue=" + "0" + "&isPreheating=" + "0" + "&containsExpired=" + "0" + "&district=" + district + "&propertyType=" + propertyType;
        } else {
            url1 = url + MD5Utils.md5("ihkome") + "&cityId=" + cityId + "&page=" + page + "&pageSize=" + pageSize + "&time=" + time + "&content=" + (content == null ? "" : content) + "&moduleType=" + moduleType + "&district=" + district + "&propertyType=" + propertyType;
        }

        String url2 = WebViewActivity.urlparam(this, url1);
        LogUtils.d(TAG, url2);

        http(url2, new RequestCallBack<String>() {

            private PropertyList_Info propertyList_Info;

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                hideLoadingDialog();
                // Failures other than load-more change the empty views, and an empty list is then
                // posted under the same what so the list's refresh or load indicator still
                // completes.
                if (what != 5) {
                    if (ComeFrom.equals("SearchHouse")) {
                        no_message_search.setVisibility(View.GONE);
                    } else {
                        no_message.setVisibility(View.VISIBLE);
                    }
                }

                Message message = handler.obtainMessage();
                message.what = what;
                message.obj = new ArrayList<PropertyList_Info.Data.HouseList>();
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                hideLoadingDialog();
                try {
                    // Parses once with JSONTokener just to read the result code before the full
                    // Gson mapping.
                    JSONObject json = (JSONObject) new JSONTokener(arg0.result).nextValue();
                    int result = json.getInt("result");
                    if (result == 10000) {
                        String jsonStr = arg0.result;
                        // An empty commissionAmount string is rewritten as 0 before Gson runs,
                        // e.g. "commissionAmount":"" becomes "commissionAmount":0; indexOf greater
                        // than 0 is enough because a JSON object starts with a brace.
                        if (jsonStr.indexOf("\"commissionAmount\":\"\"") > 0) {
                            jsonStr = jsonStr.replaceAll("\"commissionAmount\":\"\"", "\"commissionAmount\":0");
                        }
                        propertyList_Info = new Gson().fromJson(jsonStr, PropertyList_Info.class);
                        totalCount = propertyList_Info.data.totalCount;
                        if (propertyList_Info.data.houseList.size() > 0) {
                            // Marks each house seclect when its id equals the id part of any
                            // list_select entry; a mismatch sets false until a match sets true and
                            // breaks. With an empty list_select the flag is left as Gson produced
                            // it.
                            for (PropertyList_Info.Data.HouseList houseList : propertyList_Info.data.houseList) {
                                for (Object projectinfoId : list_select) {
                                    String[] s = projectinfoId.toString().split(",");
                                    boolean exit = (houseList.linkProjectInfoId + "").equals(s[1]);
                                    if (exit) {
                                        houseList.seclect = true;
                                        break;
                                    } else {
                                        houseList.seclect = false;
                                    }
                                }
                                // isshow is true only in MyRecommend mode.
                                if (ComeFrom.equals("MyRecommend")) {
                                    houseList.isshow = true;
                                } else {
                                    houseList.isshow = false;
                                }
                            }
                            Message message = handler.obtainMessage();
                            message.what = what;
                            message.obj = propertyList_Info.data.houseList;
                            handler.sendMessage(message);

                            if (ComeFrom.equals("SearchHouse")) {
                                no_message_search.setVisibility(View.GONE);
                            } else {
                                no_message.setVisibility(View.GONE);
                            }
                        } else {
                            // An empty page is still posted so the indicator completes. The
                            // lists.size() check runs before the handler has handled this message,
                            // so it sees the rows from before this load; handler case 4 sets the
                            // empty views again after replacing the list.
                            Message message = handler.obtainMessage();
                            message.what = what;
                            message.obj = propertyList_Info.data.houseList;
                            handler.sendMessage(message);

                            no_message.setVisibility(View.GONE);
                            if (lists.size() <= 0) {
                                if (ComeFrom.equals("SearchHouse")) {
                                    no_message_search.setVisibility(View.VISIBLE);
                                } else {
                                    no_message.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                    } else {
                        // Any other result code shows the server message and posts nothing, so the
                        // list's indicator is not completed on this path.
                        Toast.makeText(getApplicationContext(), json.getString("msg"), Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception e) {
                    // Parse errors are only printed, and no message reaches the handler.
                    e.printStackTrace();
                }

            }

        });
    }

    /**
     * Positions map to lists.get(position - 1); position 0 and anything past lists.size() are
     * ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        LogUtils.d("dianji=" + position);
        if (position <= 0) {
            return;
        }
        if (position > lists.size()) {
            return;
        }
        if (ComeFrom.equals("FristFragment") || ComeFrom.equals("HotSearchActivity")) {
            Intent intent = new Intent(this, HouseDetailActivity.class);
            intent.putExtra("title", lists.get(position - 1).houseName);
            intent.putExtra("from", "PropertyListActivity");
            intent.putExtra("linkProjectInfoId", lists.get(position - 1).linkProjectInfoId);
            startActivity(intent);
        } else if (ComeFrom.equals("MyRecommend")) {

            if (lists.get(position - 1).seclect) {
                lists.get(position - 1).seclect = false;
                for (int i = 0; i < list_select.size(); i++) {
                    String projectinfoId = list_select.get(i).toString();
                    String[] s = projectinfoId.split(",");
                    if (s[1].equals(lists.get(position - 1).linkProjectInfoId + "")) {
                        list_select.remove(i);
                    }
                }
            } else {
                lists.get(position - 1).seclect = true;

                list_select.clear();
                list_select.add(lists.get(position - 1).houseName + "," + lists.get(position - 1).linkProjectInfoId);
            }
            title_bar_right_tv.setText(StringResourceUtils.getString(R.string.YIXUANZE) + list_select.size() + ")");
            adapter.notifyDataSetChanged();
            requestCallBack();

        } else if (ComeFrom.equals("SearchHouse")) {
            Intent intent = new Intent(this, HouseDetailActivity.class);
            intent.putExtra("title", lists.get(position - 1).houseName);
            intent.putExtra("from", "PropertyListActivity");
            intent.putExtra("linkProjectInfoId", lists.get(position - 1).linkProjectInfoId);
            startActivity(intent);
        }
    }

    /**
     * Fetches the filter bar's options with a 10-second connection timeout. It does nothing when
     * offline, and a failed request leaves the bar's lists unchanged. Its query uses saleStatus,
     * countyType and needOversea from checkProjectType.
     */
    private void getSearchParams() {
        if (InternetUtils.getInstance().getNetConnect()) {
            HttpUtils utils = new HttpUtils(10000);
            String url = IP.SEARCH_PARAMS + MD5Utils.md5("ihkome") + "&cityId=" + cityId + "&saleStatus=" + saleStatus + "&countryType=" + countyType + "&needOversea=" + needOversea;

            utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;

                    try {
                        // FOREIGN_HOUSE responses carry type and country lists; all other types
                        // carry type and district lists, and both are applied only when the result
                        // is 10000.
                        if (countyType.equals("FOREIGN_HOUSE")) {
                            SearchCountryParamsBean pb = new Gson().fromJson(result, SearchCountryParamsBean.class);
                            if (pb.getResult() == 10000) {
                                select_bar.setContryTypeList(pb.getTypeList());
                                select_bar.setContryList(pb.getCountyList());
                            }
                        } else {
                            SearchParamsBean pb = new Gson().fromJson(result, SearchParamsBean.class);
                            if (pb.getResult() == 10000) {
                                select_bar.setTypeList(pb.getTypeList());
                                select_bar.setDistinctList(pb.getDistinctList());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(HttpException e, String s) {

                }
            });


        }


    }

    /**
     * Expiry check for the selection. Tag 0 comes from oncreateSuccessed and tag 1 from
     * requestCallBack. Results 10023 and 10026 are handled the same way: with tag 0 the count
     * becomes list_select size minus the entries in data (e.g. 3 selected, 1 returned gives 2);
     * with tag 1 the server message is shown. Result 10000 returns the selection only for tag 1.
     * Offline, the dialog shown at the start is hidden again.
     */
    private void RequestNetwork(String url, final int requestTag) {
        showLoadingDialog(StringResourceUtils.getString(R.string.JiaZaiZhong));
        if (InternetUtils.getInstance().getNetConnect()) {
            HttpUtils httpUtils = new HttpUtils(10000);
            httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    hideLoadingDialog();
                    ToastUtils.showLoadDataFail();
                }

                @Override
                public void onSuccess(ResponseInfo<String> arg0) {
                    hideLoadingDialog();
                    String result = arg0.result;
                    Log.i("tag", "xxxx结果集：" + arg0.result);
                    houseisexpiredInfo = JsonUtils.gethouseisexpiredJSON(PropertyListActivity.this, houseisexpiredInfo, result);
                    if (houseisexpiredInfo.result == 10023) {
                        if (requestTag == 0) {
                            int houseName = list_select.size() - houseisexpiredInfo.data.size();
                            title_bar_right_tv.setText(StringResourceUtils.getString(R.string.YIXUANZE) + houseName + ")");
                        } else if (requestTag == 1) {
                            Toast.makeText(PropertyListActivity.this, houseisexpiredInfo.msg, Toast.LENGTH_SHORT).show();
                        }
                    } else if (houseisexpiredInfo.result == 10026) {
                        if (requestTag == 0) {
                            int houseName = list_select.size() - houseisexpiredInfo.data.size();
                            title_bar_right_tv.setText(StringResourceUtils.getString(R.string.YIXUANZE) + houseName + ")");
                        } else if (requestTag == 1) {
                            Toast.makeText(PropertyListActivity.this, houseisexpiredInfo.msg, Toast.LENGTH_SHORT).show();
                        }
                    } else if (houseisexpiredInfo.result == 10000) {
                        if (requestTag == 1) {
                            back(list_select);
                        }
                    } else {
                        AppUtils.showShortToast(houseisexpiredInfo.msg);
                    }
                }
            });

        } else {
            hideLoadingDialog();
            ToastUtils.showNetworkError();
        }
    }

    /**
     * Last tapped marker; onMarkerClick compares it with the new marker by linkProjectInfoId, not
     * by object.
     */
    private Marker lastClickMarker = null;

    /**
     * Opens the card for a different marker, or for the same marker when the card is closed;
     * tapping the marker already shown only logs.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        int lastMarkerId = -1;
        if (lastClickMarker != null) {
            lastMarkerId = ((PropertyList_Info.Data.HouseList) lastClickMarker.getExtraInfo().getSerializable("markerinfo")).linkProjectInfoId;
        }
        int clickedMarkerId = ((PropertyList_Info.Data.HouseList) marker.getExtraInfo().getSerializable("markerinfo")).linkProjectInfoId;
        if (lastMarkerId != clickedMarkerId) {
            showPop(marker);
        } else if (!popwindowShowing) {
            showPop(marker);
        } else {
            LogUtils.e("PropertyListActivity", "同一个marker");
        }
        return false;
    }

    /**
     * On first opening, sizes the card image to screen width with a 381:750 aspect ratio and
     * shrinks the map area by that height plus 50dp. Example: a 1080px-wide screen gives 1080 *
     * 381 / 750 = 548px in integer division, so the map height becomes the panel height minus 548
     * minus 50dp in pixels.
     */
    private void showPop(Marker marker) {

        if (!popwindowShowing) {
            popwindowShowing = true;
            changeLeftCornerBottomState();
            LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams) rela_bg.getLayoutParams();
            int screenWidth = ScreenUtils.getScreenWidth(this);
            int popImageHeightDefault = 50;
            int height = screenWidth * 381 / 750;
            topLayoutParams.width = screenWidth;
            topLayoutParams.height = height;
            rela_bg.setLayoutParams(topLayoutParams);
            LinearLayout.LayoutParams bottomLayoutParams = (LinearLayout.LayoutParams) map_relacontent.getLayoutParams();
            bottomLayoutParams.height = map_content.getHeight() - (height + DensityUtil.dip2px(this, popImageHeightDefault));
            map_relacontent.setLayoutParams(bottomLayoutParams);
        }

        Object data = marker.getExtraInfo().getSerializable("markerinfo");

        currentSelectMarkerData = (PropertyList_Info.Data.HouseList) data;
        String ip = currentSelectMarkerData.ip;
        // The ip field is split by mapHelper into two parts; s[1] is used as latitude and s[0] as
        // longitude.
        String[] s = mapHelper.getStingLatLng(ip);
        LatLng latLng = new LatLng(Double.valueOf(s[1]), Double.valueOf(s[0]));

        mapHelper.setMapCenter(latLng);
        mapHelper.setMapStatus(0, latLng, MapHelper.ZOOMINDEX);

        // markerindex is the marker's position in mapMarkerData; only that item keeps cheak true.
        int index = marker.getExtraInfo().getInt("markerindex");

        mapMarkerData.get(index).cheak = true;

        for (int i = 0; i < mapMarkerData.size(); i++) {
            if (i != index)
                mapMarkerData.get(i).cheak = false;
        }

        // The selected item is moved to the end of the list so hidePop can find it as the last
        // element.
        PropertyList_Info.Data.HouseList dataSelected = mapMarkerData.get(index);
        mapMarkerData.remove(index);
        mapMarkerData.add(dataSelected);
        mapHelper.addMarker(mapMarkerData, popwindowShowing);

        lastClickMarker = marker;

        ShowBottonPopupWindow((PropertyList_Info.Data.HouseList) (data));

        return;
    }

    /**
     * Fills the card with the house's picture, name, address and price. commissionDesc is split by
     * AppUtils.checkStringComma: part 0 is plain text and parts 1 and 2 are shown in red inside an
     * h2. If the array has fewer than three parts, the exception is caught and the text view keeps
     * its previous content. A null commissionDesc also leaves it unchanged.
     */
    private void ShowBottonPopupWindow(final PropertyList_Info.Data.HouseList marker) {
        bitmapUtils.display(rela_bg, marker.picUrl);
        tv_pop_title.setText(marker.houseName);
        tv_pop_title_street.setText(marker.address);
        tv_pop_price_right.setText(marker.price);

        String commissionAmount = marker.commissionDesc;
        if (commissionAmount != null) {
            String[] strings = AppUtils.checkStringComma(commissionAmount);
            if (strings != null && strings.length > 0) {
                try {
                    Spanned spanned = Html.fromHtml(strings[0] + "<h2><font color=red>" + strings[1] + strings[2] + "</font></h2>");
                    tv_popbottom_right.setText(spanned);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                tv_popbottom_right.setText(commissionAmount);
            }
        }

        linear_map_bottom_pop.setVisibility(View.VISIBLE);
    }

    /**
     * Single-house expiry check used by the card button. It shows no loading dialog and uses
     * default HttpUtils settings. 10023 and 10026 show the server message; 10000 opens MyRecommend
     * with one RecommendHouseItem built from the id, name and phoneHideWay; any other result does
     * nothing.
     */
    private void RequestNetwork(String url, final String houseName, final int linkedProjectid, final String phoneHideWay) {
        // 不把用户凭证写入日志
        LogUtils.i("tag地址：" + String.valueOf(url).split("&userEncrypt=")[0]);
        boolean isnet = InternetUtils.getInstance().getNetConnect();
        if (isnet) {
            HttpUtils utils = new HttpUtils();
            utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    ToastUtils.showLoadDataFail();
                }

                @Override
                public void onSuccess(ResponseInfo<String> arg0) {
                    String result = arg0.result;
                    LogUtils.i("楼盘是否过期的结果集：" + arg0.result);
                    houseisexpiredInfo = JsonUtils.gethouseisexpiredJSON(PropertyListActivity.this, houseisexpiredInfo, result);
                    if (houseisexpiredInfo.result == 10023) {
                        Toast.makeText(PropertyListActivity.this, houseisexpiredInfo.msg, Toast.LENGTH_SHORT).show();
                    } else if (houseisexpiredInfo.result == 10026) {
                        Toast.makeText(PropertyListActivity.this, houseisexpiredInfo.msg, Toast.LENGTH_SHORT).show();
                    } else if (houseisexpiredInfo.result == 10000) {

                        Intent intent = new Intent(PropertyListActivity.this, MyRecommend.class);
                        ArrayList<RecommendHouseItem> list = new ArrayList<RecommendHouseItem>();
                        RecommendHouseItem item = new RecommendHouseItem(linkedProjectid + "", houseName, phoneHideWay);
                        list.add(item);
                        intent.putParcelableArrayListExtra("select_house", list);
                        intent.putExtra("phoneHideWay", phoneHideWay);
                        startActivity(intent);
                    }
                }
            });

        } else {
            ToastUtils.showNetworkError();
        }
    }

    /**
     * Dismisses any dialog still showing so only one exists, creates a new one, and skips show()
     * when the activity is finishing or destroyed, since a late callback could otherwise show it
     * on a dead window.
     */
    public void showLoadingDialog(String msg) {

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        loadingDialog = new ProgressDialog()
                .reateLoadingDialogs(this, msg);

        if (this.isDestroyed() || this.isFinishing()) {
            return;
        }

        loadingDialog.show();
    }

    /**
     * Dismisses only when the dialog is showing; the reference is kept.
     */
    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private int totalCount;

    /**
     * Restarts from page 1 with what 4, replacing the list or the markers.
     */
    @Override
    public void onRefresh() {
        page = 1;
        loadData(4);
    }

    /**
     * Example: after a refresh on page 1, two load-mores request pages 2 and 3 with what 5.
     */
    @Override
    public void onLoad() {
        page++;
        loadData(5);
    }

    /**
     * Runs on the thread that created the activity; codes 0 to 3 map to base-class show states, 4
     * replaces, 5 appends, and LOCATE_FAIL shows a toast.
     */
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {

            ArrayList<PropertyList_Info.Data.HouseList> tempList;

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
                    // List mode completes the refresh, replaces lists, reports the page size to
                    // the list view and shows only the empty view that belongs to this caller.
                    if (!MAPSHOW) {
                        tempList = (ArrayList<PropertyList_Info.Data.HouseList>) msg.obj;
                        lv.onRefreshComplete();
                        lists.clear();
                        lists.addAll(tempList);
                        lv.setResultSize(tempList.size());
                        if (tempList.size() == 0) {
                            lv.hideNoDataView();
                        }

                        if (ComeFrom.equals("SearchHouse")) {
                            no_message_search.setVisibility(tempList.size() == 0 ? View.VISIBLE : View.GONE);
                            no_message.setVisibility(View.GONE);
                        } else {
                            no_message_search.setVisibility(View.GONE);
                            no_message.setVisibility(tempList.size() == 0 ? View.VISIBLE : View.GONE);
                        }

                        adapter.notifyDataSetChanged();
                    } else {
                        // Map mode clears cheak on every new item, replaces mapMarkerData and
                        // redraws with the current card flag.
                        mapMarkerData.clear();
                        tempList = (ArrayList<PropertyList_Info.Data.HouseList>) msg.obj;
                        for (int i = 0; i < tempList.size(); i++) {
                            tempList.get(i).cheak = false;
                        }
                        mapMarkerData.addAll(tempList);
                        mapHelper.addMarker(mapMarkerData, popwindowShowing);
                    }
                    break;
                case 5:
                    // Appends the page and reports its size, which the list view receives through
                    // setResultSize.
                    tempList = (ArrayList<PropertyList_Info.Data.HouseList>) msg.obj;
                    lv.onLoadComplete();
                    lists.addAll(tempList);
                    lv.setResultSize(tempList.size());
                    adapter.notifyDataSetChanged();
                    break;

                case LOCATE_FAIL:
                    Toast.makeText(getApplicationContext(), StringResourceUtils.getString(R.string.DingWeiShiBai), Toast.LENGTH_SHORT).show();
                    break;
            }
        }

    };

    /**
     * The MapView is paused before the base pause and resumed before the base resume, keeping the
     * map view in step with the activity's lifecycle.
     */
    @Override
    public void onPause() {
        if (mMapView != null) {
            mMapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mMapView != null) {
            mMapView.onResume();
        }
        super.onResume();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus arg0, int arg1) {

    }

    /**
     * Only logs the zoom level; a finished pan or zoom does not trigger a reload.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        LogUtils.i(TAG, "onMapStatusChangeFinish-zoom：" + mapStatus.zoom);
    }

    @Override
    public void onMapLoaded() {

    }
}
