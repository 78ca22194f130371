/*
 * Builds and drives a house-listing home screen. initNet resolves the current city from saved
 * preferences and the city database, then onRefresh loads one home JSON payload. fetch rewrites
 * empty-string fields into shapes Gson can parse, and setView hands each section to its own view
 * or helper: search marquee, skin, video/picture advert, menu, big tiles, good news, join ads and
 * the project list. A scroll listener shows a floating copy of the search bar (the "_f" views),
 * switches the status bar style and pauses the advert video once it is scrolled away. After each
 * successful load, a popup advert may appear once, and then collaboration agreements for a
 * logged-in user are fetched and shown one after another. currentCity and currentCityId mirror
 * MyApplication's statics, and isVisibleToUser gates every refresh path.
 */
package com.brarinor.fwj.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.velmerio.permission.PermissionEnum;
import cn.velmerio.permission.PermissionGrantedCallback;
import cn.velmerio.permission.PermissionHelper;
import cn.velmerio.publictools.DensityTools;
import cn.velmerio.publictools.ScreenTools;
import cn.velmerio.publictools.StringTools;

import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.brarinor.fwj.MyApplication;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.CitySelcetActivity;
import com.brarinor.fwj.activity.HouseMapActivity;
import com.brarinor.fwj.activity.HouseSearchActivity;
import com.brarinor.fwj.activity.LoginActivity;
import com.brarinor.fwj.activity.MyRecommend;
import com.brarinor.fwj.activity.WebViewActivity;
import com.brarinor.fwj.base.AppFragment;
import com.brarinor.fwj.bean.CityInfo;
import com.brarinor.fwj.bean.CollaborateAgreementbean;
import com.brarinor.fwj.bean.HomeInfo;
import com.brarinor.fwj.bean.RestResultStr;
import com.brarinor.fwj.bean.UserAgreementInfo;
import com.brarinor.fwj.dao.CityDao;
import com.brarinor.fwj.enums.HouseSearchModuleType;
import com.brarinor.fwj.enums.PermissionFunction;
import com.brarinor.fwj.manager.CityFontManager;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.DensityUtil;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.MyCallBack;
import com.brarinor.fwj.utils.NotificationsUtils;
import com.brarinor.fwj.utils.ScreenUtils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StatusNavUtils;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.utils.http.HttpCallback;
import com.brarinor.fwj.utils.http.HttpHelper;
import com.brarinor.fwj.utils.permission.PermissionMatchingDataUtils;
import com.brarinor.fwj.utils.retrofit.bean.HouseItemData;
import com.brarinor.fwj.view.MyWebView;
import com.brarinor.fwj.view.Mydialog;
import com.brarinor.fwj.view.RefreshLayout;
import com.brarinor.fwj.view.ViewStyleSetter;
import com.brarinor.fwj.view.advertVedioPicView.DownUpRefreshView;
import com.brarinor.fwj.view.advertVedioPicView.VideoPicAdvertView;
import com.brarinor.fwj.view.dealNews.HomeGoodNewsView;
import com.brarinor.fwj.view.dialog.DialogViewHolder;
import com.brarinor.fwj.view.dialog.XXDialog;
import com.brarinor.fwj.view.marqueeview.MarqueeView;
import com.brarinor.fwj.view.module.HotView;
import com.brarinor.fwj.view.module.JoinView;
import com.brarinor.fwj.view.module.MenuView;
import com.brarinor.fwj.view.module.ProjectView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页
 */
public class HomeFragment extends AppFragment implements SwipeRefreshLayout.OnRefreshListener,
        RefreshLayout.OnLoadListener, View.OnClickListener {
    /**
     * Sentinel id given to the padding tiles made by createEmptyItem. The click handler in
     * addBigFunctionItem compares against it so that placeholder tiles do nothing when tapped.
     */
    private final String emptyBigFunctionId = "____big_empty_function____";

    /**
     * fetch takes one of these to tag its caller: REFRESH comes from onRetry and onRefresh, and
     * CHANGE comes from changeCity. The request that fetch builds is the same for every value.
     */
    private enum WHAT {
        REFRESH, MORE, CHANGE;
    }

    /**
     * Created by registerMessageReceiver through initNet. onDestroy unregisters it only when this
     * is non-null, so a fragment whose loadNet never ran skips the unregister.
     */
    private MessageReceiver mMessageReceiver;

    private final static String TAG = "HomeFragment";
    private CityDao dao;

    // 收到200消息且未登录时跳转登录页
    private Handler handler = new Handler() {
        // Handler() with no Looper binds to the thread that constructs the fragment, so this runs
        // on that thread. Only what == 200 is handled; any other message is ignored.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String loginName = SharedPreferencesUtil.getString(getActivity(), "loginName");
                // A missing or empty saved loginName counts as logged out. The login screen then
                // receives an empty "where" extra.
                if (loginName == null || loginName.isEmpty()) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("where", "");
                    startActivity(intent);
                }
            }
        }
    };

    /**
     * Both constructors do nothing, and this one ignores its argument. All setup waits for
     * onCreateContent and loadNet.
     */
    public HomeFragment(String s) {
    }

    public HomeFragment() {
    }

    @ViewInject(R.id.projectView)
    private ProjectView projectView;
    @ViewInject(R.id.menuView)
    private MenuView menuView;
    @ViewInject(R.id.marqueeView)
    private MarqueeView marqueeView;

    /**
     * The host activity supplies this listener. In initView, onFull resizes layouts and locks
     * refresh only when it is non-null, and onNormal restores layouts only when it is non-null.
     */
    public void setOnTopVideoState(OnTopVideoState onTopVideoState) {
        this.onTopVideoState = onTopVideoState;
    }

    public interface OnTopVideoState {
        void onFull();

        void onNormal();
    }

    private OnTopVideoState onTopVideoState;

    @ViewInject(R.id.scroll_view)
    NestedScrollView scrollView;

    /**
     * Index of the agreement currently shown by showCollaborateAgreement. Its dismiss listener
     * compares this with the last index and increments it to open the next agreement.
     */
    int start;

    // 注册Login广播
    public void registerMessageReceiver() {
        // The filter matches only the Login action, registered at priority 1000 on the host
        // activity. onDestroy must unregister through the same activity.
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction("com.brarinor.fwj.Login");
        getActivity().registerReceiver(mMessageReceiver, filter);
    }

    @Override
    public View onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent. ViewUtils.inject must run before initView,
        // because initView dereferences the @ViewInject fields at once.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home, null);
        ViewUtils.inject(this, view);
        initView();
        return view;
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Setting isActivity first makes setActivity skip the popup advert after a retry and go
        // straight to the agreement check.
        isActivity = true;
        fetch(WHAT.REFRESH);
    }

    @Override
    protected void loadNet() {
        // initNet creates the city DAO, resolves the city, registers the login receiver and
        // finally triggers the first load through onRefresh.
        initNet();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoPicView != null) {
            videoPicView.onPause();
        }

    }

    /**
     * Cached from setUserVisibleHint and false until the first hint arrives. While it is false,
     * onRefresh, refresh and the login broadcast do not fetch, and onResume does not restart the
     * video.
     */
    private boolean isVisibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Playback follows page visibility, so the advert pauses when the page is hidden and
        // resumes when it is shown again.
        if (!isVisibleToUser) {//不可见
            if (videoPicView != null) {
                videoPicView.onPause();
            }

        } else {//可见
            if (videoPicView != null) {
                videoPicView.onResume();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming only while the page is visible keeps a hidden page from restarting playback
        // when the host activity resumes.
        if (videoPicView != null && isVisibleToUser) {
            videoPicView.onResume();
        }

    }

    /**
     * Needs the injected views and runs before any data is loaded. It wires scrolling, touch-based
     * load-more, refresh callbacks, full-screen video handling and sizing, and it shows the saved
     * city name.
     */
    private void initView() {

        projectView.setActivity(getActivity());
        setTitleBarStyle(ll_search);

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView view, int x, int y, int oldx, int oldy) {
                // Distance from the search bar's top to the bottom of the status bar. For example,
                // a top of 600, a scroll of 560 and a status bar of 60 give -20, so the bar has
                // passed under the status bar and the floating copy is shown.
                int sticky_height = ll_search.getTop() - y - statusBarHeight;
                if (sticky_height <= 0) {
                    // While the video is full screen, onFull has set the lock, so the floating bar
                    // and the video pause logic are skipped.
                    if (!swipeRefreshLayout.isLock()) {
                        // view_f is sized to the status bar height so that the floating search bar
                        // sits just below it.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view_f.getLayoutParams();
                        layoutParams.height = statusBarHeight;
                        view_f.setLayoutParams(layoutParams);
                        ll_search_f.setVisibility(View.VISIBLE);
                        // updateStatusBar only calls StatusNavUtils when the mode changes, so
                        // repeated scroll events at the same mode cost nothing.
                        updateStatusBar(false, 1);
                        // The distance is flipped to a positive amount scrolled past. The video
                        // pauses once that exceeds two thirds of its height: with a 600 px video
                        // the threshold is 400, so 450 pauses and 300 resumes.
                        sticky_height = sticky_height * -1;
                        if (sticky_height > videoPicView.getHeight() * 2 / 3) {
                            if (videoPicView != null) {
                                videoPicView.onPause();
                            }

                        } else {
                            if (videoPicView != null) {
                                videoPicView.onResume();
                            }

                        }
                    }


                } else {
                    // While the inline bar is still below the status bar, the floating copy is
                    // hidden and status bar mode 0 is applied.
                    ll_search_f.setVisibility(View.GONE);
                    updateStatusBar(false, 0);
                }
            }
        });

        // Shows the city saved under "LastCity" right away, before initNet resolves the real city.
        // Both labels go through the same CityFontManager transform.
        String lastcityname = SharedPreferencesUtil.getString(getActivity(), "LastCity");
        tv_city.setText(CityFontManager.getInstance().getCharacterAndReplaceLastStr(lastcityname));
        tv_city_f.setText(CityFontManager.getInstance().getCharacterAndReplaceLastStr(lastcityname));
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // index counts MOVE events. On UP after at least one move, the content is at the
                // bottom when the child height is at most scrollY plus the viewport height; for
                // example, 3000 <= 1200 + 1800 triggers loadData(false). Returning false leaves
                // normal scrolling untouched.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        index++;
                        break;
                    case MotionEvent.ACTION_UP:
                        if (index > 0) {
                            index = 0;
                            int height = scrollView.getChildAt(0).getMeasuredHeight();
                            int scrollviewHeight = scrollView.getHeight();

                            if (height <= scrollView.getScrollY() + scrollviewHeight) {
                                // This asks the refresh view to load more. This fragment's own
                                // onLoad callback is empty.
                                swipeRefreshLayout.loadData(false);
                            }
                        }

                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // A pull-down calls onRefresh, which fetches only while the page is visible.
        swipeRefreshLayout.setColorScheme(R.color.red, R.color.red, R.color.yellow, R.color.black);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadListener(this);

        // Pairs with unRegister in onDestroy.
        videoPicView.registerBroast();
        videoPicView.setOnTopVideoState(new VideoPicAdvertView.OnTopVideoState() {
            @Override
            public void onFull() {
                // Hiding the search bar always happens. The rest runs only when a host listener is
                // set: refresh and nested scrolling are disabled, the lock makes the scroll
                // listener idle, rl_ad takes the screen width as its height and the screen height
                // as its width, and the sections below are hidden.
                ll_search.setVisibility(View.GONE);
                if (onTopVideoState != null) {
                    swipeRefreshLayout.setEnabled(false);
                    scrollView.setNestedScrollingEnabled(false);
                    swipeRefreshLayout.setLock(true);
                    onTopVideoState.onFull();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_ad.getLayoutParams();
                    layoutParams.height = ScreenUtils.getScreenWidth(getActivity());
                    layoutParams.width = ScreenUtils.getScreenHeight(getActivity());
                    rl_ad.setLayoutParams(layoutParams);
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) videoPicView.getLayoutParams();
                    layoutParams1.width = ScreenUtils.getScreenHeight(getActivity());
                    videoPicView.setLayoutParams(layoutParams1);
                    projectView.setVisibility(View.GONE);
                    ll_bg_item.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNormal() {
                // The search bar, nested scrolling and the lock are restored even without a host
                // listener. The height reset and the re-shown sections run only when one is set.
                ll_search.setVisibility(View.VISIBLE);
                scrollView.setNestedScrollingEnabled(true);
                swipeRefreshLayout.setLock(false);
                if (onTopVideoState != null) {
                    swipeRefreshLayout.setEnabled(true);
                    onTopVideoState.onNormal();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_ad.getLayoutParams();
                    layoutParams.height = (int) (ScreenUtils.getScreenHeight(getActivity()) * 1.1333333f);
                    rl_ad.setLayoutParams(layoutParams);
                    projectView.setVisibility(View.VISIBLE);
                    ll_bg_item.setVisibility(View.VISIBLE);
                }
            }
        });

        // Can open the notification prompt as soon as the view is built.
        checkNotification();


        // Both heights scale with screen width. On a 1080 px wide screen, iv_bg becomes 489 px
        // (1080 × 0.45333335) and rl_ad becomes 1223 px (1080 × 1.1333333).
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_bg.getLayoutParams();
        layoutParams.height = (int) (ScreenUtils.getScreenWidth(getActivity()) * 0.45333335f);
        iv_bg.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) rl_ad.getLayoutParams();
        layoutParams1.height = (int) (ScreenUtils.getScreenWidth(getActivity()) * 1.1333333f);
        rl_ad.setLayoutParams(layoutParams1);


        // The listener ignores the tapped item and opens search with an empty keyword. One
        // instance is shared by the inline marquee and the floating marquee.
        MarqueeView.OnItemClickListener onItemClickListener = new MarqueeView.OnItemClickListener<HomeInfo.DataBean.IndexSearchListBean>() {
            @Override
            public void onItemClick(HomeInfo.DataBean.IndexSearchListBean entryData, TextView textView) {
                toSearchHousePage(null);
            }
        };
        marqueeView.setOnItemClickListener(onItemClickListener);
        marqueeView_f.setOnItemClickListener(onItemClickListener);

    }

    /**
     * A null item or the placeholder item added in setSearchBar sends an empty keyword. Any other
     * item sends its house name, and the module type is always NOW_PUSH.
     */
    private void toSearchHousePage(HomeInfo.DataBean.IndexSearchListBean entryData) {
        HouseSearchActivity.newInstance(getActivity(), "", "", HouseSearchModuleType.NOW_PUSH.getValue(),
                entryData == null || entryData.isEmptyView() ? "" : entryData.getHouseName(),
                false);
    }

    private void initNet() {
        // dao is created only here, so setLastCity, changeCity and cityDialog's confirm path must
        // not run before loadNet has called this.
        dao = new CityDao(getActivity());
        setLastCity();
        registerMessageReceiver();
    }

    /**
     * Starts at -1 so the first updateStatusBar call always applies a style. refresh() later
     * forces a reapply of whatever value is stored here.
     */
    private int statusBarStatus = -1;

    /**
     * Skips the platform call unless isForce is set or the mode differs from the last one applied.
     * Mode 1 is the floating-bar style, and every other value uses the default style.
     */
    private void updateStatusBar(boolean isForce, int status) {
        if (isForce || status != statusBarStatus) {
            statusBarStatus = status;
            if (status == 1) { // 1悬浮
                StatusNavUtils.setStatusBarColor2(getActivity(), 0);
            } else {
                StatusNavUtils.setStatusBarColor(getActivity(), 0);
            }
        }
    }

    /**
     * 设置标题栏样式
     */
    private int statusBarHeight = 0;

    private int mHeight;

    private boolean isSticky = false;

    /**
     * The parameter is not used. The method only records the status bar height on API 19 and up,
     * leaving 0 otherwise, and the scroll listener subtracts that value.
     */
    protected void setTitleBarStyle(View ll_title) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = AppUtils.getStatusBarHeight();
        }
    }

    @ViewInject(R.id.swipeRefreshLayout)
    private DownUpRefreshView swipeRefreshLayout;

    /**
     * True until the first successful home load. fetch consumes it, and setVideoPic receives it as
     * isFirst.
     */
    private boolean isNewOnCreate = true;

    @ViewInject(R.id.videoPicView)
    VideoPicAdvertView videoPicView;

    /**
     * Releases the current video before every request. The URL is the home endpoint plus a fixed
     * md5 value and the current city id, decorated by WebViewActivity.urlparam. The id is copied
     * into cityId when the request starts, so the map-find flag is saved for the requested city
     * even if the city changes meanwhile.
     */
    private void fetch(final WHAT what) {
        if (videoPicView != null) {
            videoPicView.releaseVideo();
        }
        String addr = IP.getHomeHouseOneStageRevision + MD5Utils.md5("ihkome") + "&cityId=" + currentCityId;
        String param = WebViewActivity.urlparam(getActivity(), addr);
        LogUtils.i(param);
        final String cityId = currentCityId + "";
        httpGet(param, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Success and failure both stop the pull-down spinner and close the dialog that
                // changeCity opens.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                dismissDialog();
                String json = responseInfo.result;
                LogUtils.i(json);
                try {
                    // The server can send "" where an object or array is expected, which Gson
                    // cannot map. advertList becomes an object with empty image and video arrays
                    // so the size checks in setVideoPic work, list fields become [], and object
                    // fields become null.
                    if (json.indexOf("\"advertList\":\"\"") > 0) {
                        json = json.replace("\"advertList\":\"\"", "\"advertList\":{\"image\":[],\"video\":[]}");
                    }
                    if (json.indexOf("\"indexModuleList\":\"\"") > 0) {
                        json = json.replace("\"indexModuleList\":\"\"", "\"indexModuleList\":[]");
                    }
                    if (json.indexOf("\"projectList\":\"\"") > 0) {
                        json = json.replace("\"projectList\":\"\"", "\"projectList\":[]");
                    }
                    if (json.indexOf("\"houseDynamic\":\"\"") > 0) {
                        json = json.replace("\"houseDynamic\":\"\"", "\"houseDynamic\":null");
                    }
                    if (json.indexOf("\"joinCompany\":\"\"") > 0) {
                        json = json.replace("\"joinCompany\":\"\"", "\"joinCompany\":null");
                    }
                    // Only result 10000 updates the screen. Any other code, a null parse or an
                    // exception leaves the previous content in place, and exceptions are only
                    // printed.
                    HomeInfo info = gson.fromJson(json, HomeInfo.class);
                    if (info != null) {
                        if (info.getResult() == 10000) {
                            // Reads the first-load flag and clears it, so only the first
                            // successful load passes true to setVideoPic.
                            boolean isFirstLoad = isNewOnCreate ? true : false;
                            if (isNewOnCreate) {
                                isNewOnCreate = false;
                            }
                            setView(info, cityId, isFirstLoad);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                dismissDialog();
            }
        });
    }

    /**
     * 描述:设置View
     */
    private void setView(HomeInfo info, String cityId, boolean isFirst) {

        // With null data nothing changes. Otherwise sections are filled in order and setActivity
        // comes last, because it leads into the popup and agreement flow once the page is built.
        // The map-find flag is stored under the city id that was requested.
        if (info.getData() != null) {
            // 设置内容
            showContent();

            // 保存数据
            AppUtils.saveShowMapFind(cityId, info.getData().isShowMapFind());

            // 设置搜索条
            setSearchBar(info.getData().isShowMapFind(), info.getData().getIndexSearchList());
            // 设置头部背景
            setSkin(info.getData().getSkinImageUrl());
            // 设置视频和图片
            setVideoPic(info.getData().getAdvertList(), isFirst);
            // 设置按钮
            setMenu(info.getData().getIndexModuleList());
            // 设置大图
            setBigFunction(info.getData().getIndexBigPicFunctionList());
            // 设置利好消息
            setGoodNews(info.getData());
            // 设置广告图
            setJoin(info.getData().getSmallAdverList());
            setHot(info.getData().getHotProjectList());
            setProject(info.getData().getProjectList(), info.getData().getProjectListType(),
                    info.getData().getListDesc());

            // Shows the popup advert at most once, then asks for collaboration agreements.
            setActivity(info.getData().getAdvertList_pop());
            HomeInfo.DataBean.JoinCompanyBean joinCompany = info.getData().getJoinCompany();
            if (joinCompany != null) {
                // toUrl is written only when joinCompany is present and shown. Otherwise the value
                // saved earlier is left as it was.
                if (joinCompany.isIsShow()) {
                    SharedPreferencesUtil.saveString(getActivity(), "toUrl", joinCompany.getToUrl());
                }
            }

        }
    }

    /**
     * 设置利好消息
     */
    @ViewInject(R.id.view_hgnv)
    private HomeGoodNewsView view_hgnv;

    private void setGoodNews(HomeInfo.DataBean data) {
        view_hgnv.setData(data);
    }

    @ViewInject(R.id.iv_to_map)
    private ImageView iv_to_map;
    @ViewInject(R.id.iv_to_map_f)
    private ImageView iv_to_map_f;

    /**
     * 设置搜索条
     *
     * @param showMapFind
     * @param indexSearchList
     */
    private void setSearchBar(boolean showMapFind,
                              List<HomeInfo.DataBean.IndexSearchListBean> indexSearchList) {
        // Both map buttons follow the same server flag.
        iv_to_map.setVisibility(showMapFind ? View.VISIBLE : View.GONE);
        iv_to_map_f.setVisibility(showMapFind ? View.VISIBLE : View.GONE);

        // A null list becomes empty, and an empty list gets one placeholder hint item flagged as
        // empty. The marquee therefore always has text, and toSearchHousePage turns that
        // placeholder into an empty keyword. Both marquees receive the same list instance.
        if (indexSearchList == null) {
            indexSearchList = new ArrayList<>();
        }

        if (indexSearchList.size() == 0) {
            HomeInfo.DataBean.IndexSearchListBean indexSearchListBean = new HomeInfo.DataBean.IndexSearchListBean();
            indexSearchListBean.setHouseName("请输入楼盘名称/地址");
            indexSearchListBean.setEmptyView(true);
            indexSearchList.add(indexSearchListBean);
        }

        marqueeView.startWithList(indexSearchList);
        marqueeView_f.startWithList(indexSearchList);
    }


    @ViewInject(R.id.iv_skin)
    private ImageView iv_skin;

    private String skinImageUrl = "";

    /**
     * 设置皮肤
     *
     * @param url
     */
    private void setSkin(String url) {
        // A null or empty URL clears the skin to the white color resource, so a city without a
        // skin does not keep the previous city's image.
        if (url != null && !url.isEmpty()) {
            Glide.with(getActivity()).load(url).dontAnimate().into(iv_skin);
        } else {
            iv_skin.setImageResource(R.color.white);
        }
    }

    /**
     * 设置视屏图片
     *
     * @param advertListBean
     */
    private void setVideoPic(HomeInfo.DataBean.AdvertListBean advertListBean, boolean isFirst) {
        // Size comes from VideoPicAdvertView's static width and height, and the same params
        // position the mute icon. advertListBean and its two lists must be non-null; fetch's patch
        // covers an advertList sent as "".
        LogUtils.i("onMeasure:" + VideoPicAdvertView.width + " " + VideoPicAdvertView.height);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(VideoPicAdvertView.width, VideoPicAdvertView.height);
        videoPicView.setLayoutParams(layoutParams);
        videoPicView.muteIconPos(layoutParams);
        // With no images and no videos, the view is released and hidden, and the iv_no_advs image
        // is shown instead.
        if (advertListBean.getImage().size() <= 0 && advertListBean.getVideo().size() <= 0) {
            videoPicView.releaseVideo();
            videoPicView.setVisibility(View.GONE);
            iv_no_advs.setVisibility(View.VISIBLE);
        } else {

            videoPicView.setVisibility(View.VISIBLE);
            iv_no_advs.setVisibility(View.GONE);
            videoPicView.setAdvertList(advertListBean.getImage(), advertListBean.getVideo(), VideoPicAdvertView.ADVERT_PIC, isFirst);
        }

    }

    @ViewInject(R.id.iv_no_advs)
    ImageView iv_no_advs;

    /**
     * 设置按钮
     *
     * @param datas
     */
    private void setMenu(List<HomeInfo.DataBean.IndexModuleListBean> datas) {
        // A null or empty list hides the menu rather than showing an empty grid.
        if (datas != null && datas.size() > 0) {
            menuView.setVisibility(View.VISIBLE);
            menuView.setMenu(datas);
        } else {
            menuView.setVisibility(View.GONE);
        }
    }

    @ViewInject(R.id.ll_big_function)
    private LinearLayout ll_big_function;

    /**
     * Keeps at most two tiles and pads a single tile with one placeholder. Three items become the
     * first two, and one item becomes that item plus a placeholder. The add goes through the
     * subList view, so it also inserts into the list held by the data bean.
     */
    private void setBigFunction(List<HomeInfo.DataBean.IndexBigModuleListBean> datas) {
        if (datas != null && datas.size() > 0) {
            ll_big_function.setVisibility(View.VISIBLE);
            int count = 2;
            datas = datas.subList(0, Math.min(count, datas.size()));

            if (datas.size() == 1) {
                for (int i = 1; i <= count - 1; i++) {
                    datas.add(createEmptyItem());
                }
            }

            // Cleared before adding because a reload would otherwise stack tiles.
            // addBigFunctionItem also reads the child count to decide each tile's left margin.
            ll_big_function.removeAllViews();
            for (final HomeInfo.DataBean.IndexBigModuleListBean data : datas) {
                addBigFunctionItem(data);
            }
        } else {
            ll_big_function.setVisibility(View.GONE);
        }
    }

    /**
     * The placeholder uses resource texts and fixed colors, and bgResourceId points to a local
     * drawable, so addBigFunctionItem skips Glide for it.
     */
    private HomeInfo.DataBean.IndexBigModuleListBean createEmptyItem() {
        HomeInfo.DataBean.IndexBigModuleListBean indexBigModuleListBean = new HomeInfo.DataBean.IndexBigModuleListBean();
        indexBigModuleListBean.setId(emptyBigFunctionId);
        indexBigModuleListBean.setModuleName(getResources().getString(R.string.JingQingQiDai));
        indexBigModuleListBean.setModuleDesc(getResources().getString(R.string.JJPZGDXX));
        indexBigModuleListBean.setModuleType("");
        indexBigModuleListBean.setModuleImg("");
        indexBigModuleListBean.setModuleNameColor("#222222");
        indexBigModuleListBean.setModuleDescColor("#5197F5");
        indexBigModuleListBean.setBgResourceId(R.drawable.ic_home_default_big_function);
        return indexBigModuleListBean;
    }

    private void addBigFunctionItem(final HomeInfo.DataBean.IndexBigModuleListBean item) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.item_home_big_function, null, false);
        ImageView iv_bg = view.findViewById(R.id.iv_bg);
        TextView tv_name = view.findViewById(R.id.tv_name);
        TextView tv_des = view.findViewById(R.id.tv_des);
        tv_name.setText(StringTools.replaceNull(item.getModuleName()));
        tv_des.setText(StringTools.replaceNull(item.getModuleDesc()));
        // If the server color is null or not parseable, parseColor throws and the #AAAAAA default
        // stays.
        int defaultTextColor = Color.parseColor("#AAAAAA");
        try {
            defaultTextColor = Color.parseColor(item.getModuleNameColor());
        } catch (Exception e) {
        }
        int defaultTextColor2 = Color.parseColor("#AAAAAA");
        try {
            defaultTextColor2 = Color.parseColor(item.getModuleDescColor());
        } catch (Exception e) {
        }
        tv_name.setTextColor(defaultTextColor);
        tv_des.setTextColor(defaultTextColor2);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Placeholder tiles ignore taps. Real tiles dispatch through MyCallBack with their
                // type, URL and name.
                if (emptyBigFunctionId.equals(item.getId())) {
                } else {
                    MyCallBack.set(getActivity(), item.getModuleType(), item.getModuleUrl(), item
                            .getModuleName());
                }
            }
        });

        // Tile width is the screen width minus 15 dp on each side and one 15 dp gap, halved. With
        // 15 dp at 45 px on a 1080 px screen, (1080 - 90 - 45) / 2 = 472, and the height is 472 ×
        // 70 / 165 = 200 after truncation.
        int margin = DensityTools.dip2px(15);
        int columnCount = 2;
        int imgWidth = (int) (1f * (ScreenTools.getScreenWidth() - DensityTools.dip2px(15) * 2 - margin * (columnCount - 1)) / columnCount);
        int imgHeight = (int) (imgWidth * 70 / 165f);

        // A local resource is set as the background, while a remote image is loaded into the
        // view's content by Glide.
        if (item.getBgResourceId() != null) {
            iv_bg.setBackgroundResource(item.getBgResourceId());
        } else {
            Glide.with(getActivity()).load(item.getModuleImg()).into(iv_bg);
        }

        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(imgWidth, imgHeight);
        // The first tile gets no left margin and the second gets the gap, which relies on the
        // container having been cleared in setBigFunction.
        params.leftMargin = ll_big_function.getChildCount() > 0 ? margin : 0;
        ll_big_function.addView(view, params);
    }

    @ViewInject(R.id.joinView)
    private JoinView joinView;

    /**
     * 设置广告图
     *
     * @param image
     */
    private void setJoin(List<HomeInfo.DataBean.AdvertListBean.ImageBean> image) {
        // An empty or null list hides the join banner.
        if (image != null && image.size() > 0) {
            joinView.setVisibility(View.VISIBLE);
            joinView.setJoin(image);
        } else {
            joinView.setVisibility(View.GONE);
        }
    }

    @ViewInject(R.id.hotView)
    private HotView hotView;

    /**
     * 设置最热板块
     *
     * @param hotProjectList
     */
    private void setHot(List<HouseItemData> hotProjectList) {
        // The hot section is hidden whatever list arrives; the argument is not read.
        hotView.setVisibility(View.GONE);
    }

    /**
     * 设置楼盘列表
     *
     * @param project
     */
    @ViewInject(R.id.rl_ad)
    private RelativeLayout rl_ad;

    private void setProject(List<HouseItemData> project, String projectListType,
                            String listDesc) {
        // The project list, its type and its description go to ProjectView unchanged.
        projectView.setProject(project, projectListType, listDesc);
    }

    /**
     * Counts MOVE events since the last UP. The touch listener uses it to tell a drag from a tap
     * before checking whether the bottom was reached.
     */
    private int index = 0;

    /**
     * Bound through xUtils OnClick. ll_search_1 and ll_search_f are listed but have no case below,
     * so taps on them do nothing here.
     */
    @OnClick({R.id.iv_baobei, R.id.iv_to_map, R.id.iv_to_map_f, R.id.ll_city, R.id.ll_city_f, R
            .id.ll_search_content, R.id.ll_search_content_f, R
            .id.tv_to_search, R.id.tv_to_search_f,
            R.id.ll_search_1, R.id.ll_search_f})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_baobei:
                // Reads the saved login name. A non-empty value opens the recommend screen, and an
                // empty one opens login.
                String loginName = SharedPreferencesUtil.getString(getActivity(), "loginName");
                if (!loginName.isEmpty()) {
                    startActivity(new Intent(getActivity(), MyRecommend.class));
                } else {
                    LoginActivity.toLoginActivity(getActivity(),"");
                }

                break;
            case R.id.ll_city:
            case R.id.ll_city_f:
                // Location permission is requested before the city picker. Request code 0 is what
                // onActivityResult matches.
                PermissionHelper.getPermission(getActivity(), new PermissionGrantedCallback() {
                    @Override
                    public void permissionGranted() {
                        startActivityForResult(new Intent(getActivity(), CitySelcetActivity.class), 0);
                    }
                }, PermissionFunction.HomeFragment_to_select_city.getServiceTag(),
                        PermissionMatchingDataUtils.getInstance(), PermissionEnum.LOCATION);
                break;
            case R.id.ll_search_content:
            case R.id.ll_search_content_f:
                toSearchHousePage(null);
                break;
            case R.id.tv_to_search:
            case R.id.tv_to_search_f:
                HomeInfo.DataBean.IndexSearchListBean entryData = null;
                // Takes the item currently shown by the marquee on the same bar, so the search
                // opens with that house name. A placeholder item still yields an empty keyword.
                if (v.getId() == R.id.tv_to_search || v.getId() == R.id.ll_search_content) {
                    entryData = (HomeInfo.DataBean.IndexSearchListBean) marqueeView.getCurrentItem();
                } else if (v.getId() == R.id.tv_to_search_f || v.getId() == R.id.ll_search_content_f) {
                    entryData = (HomeInfo.DataBean.IndexSearchListBean) marqueeView_f.getCurrentItem();
                }
                toSearchHousePage(entryData);
                break;
            case R.id.iv_to_map_f:
            case R.id.iv_to_map:
                startActivity(new Intent(getActivity(), HouseMapActivity.class));
                break;

        }
    }

    // 监听城市切换执行操作
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 is the city picker. The returned name is normalized and applied only when
        // it differs from the normalized current city, so picking the same city does not reload.
        if (requestCode == 0 && data != null) {
            String name = data.getStringExtra("city");
            name = CityFontManager.getInstance().getCharacter(name);
            LogUtils.d("city===" + name + "  currentCity===" + currentCity);
            if (name != null && !name.isEmpty()) {
                if (!CityFontManager.getInstance().getCharacter(currentCity).equals(name)) {
                    changeCity(name);
                }
            }

        }

    }

    /**
     * Copied from MyApplication's statics when the fragment is created. setLastCity and changeCity
     * update these fields and the statics together.
     */
    private String currentCity = MyApplication.CurrentCityName;
    private int currentCityId = MyApplication.CurrentCityId;

    @ViewInject(R.id.tv_city)
    private TextView tv_city;
    @ViewInject(R.id.tv_city_f)
    TextView tv_city_f;

    /**
     * Normalizes the name and updates the statics, labels and local fields. It then reads the
     * city's coordinates from regUsersId as "lat,lng" (for example "23.1,113.2" gives 23.1 and
     * 113.2), persists the city, shows a loading dialog and refetches. A value without two numbers
     * makes Double.valueOf or the array access throw.
     */
    public void changeCity(String name) {
        name = CityFontManager.getInstance().getCharacter(name);
        MyApplication.CurrentCityName = name;
        MyApplication.CurrentCityId = dao.find_cityId(name);
        currentCity = name;
        tv_city.setText(CityFontManager.getInstance().getCharacterAndReplaceLastStr(currentCity));
        tv_city_f.setText(CityFontManager.getInstance().getCharacterAndReplaceLastStr(currentCity));
        currentCityId = MyApplication.CurrentCityId;
        String cityInfo = dao.find_cityInfo(name).regUsersId;
        String latLanString[] = cityInfo.split(",");
        LatLng selectCityLatLag = new LatLng(Double.valueOf(latLanString[0]), Double
                .valueOf(latLanString[1]));

        MyApplication.CurrentLat = selectCityLatLag.latitude;
        MyApplication.CurrentLng = selectCityLatLag.longitude;
        LogUtils.d("SelectCityView", "切换城市后的ip:" + selectCityLatLag.toString());
        // 将当前城市存入SharedPreferencesUtil
        SharedPreferencesUtil.saveString(getActivity(), "LastCity", name);
        SharedPreferencesUtil.saveInt(getActivity(), "lastCityId", MyApplication.CurrentCityId);
        showDialog();
        fetch(WHAT.CHANGE);
    }

    /**
     * Confirming switches to the given name through changeCity, and cancelling keeps the current
     * city.
     */
    public void cityDialog(final String name) {
        final Mydialog mydialog = new Mydialog(getActivity(),


                StringResourceUtils.getString(R.string.ShiFouQieHuanDaoDangQianDingWei) +
                        name);
        mydialog.SetOnClickSureListener(new Mydialog.SetOnClickSureListener() {
            @Override
            public void OnClickSure(View view) {
                changeCity(name);
            }
        });
        mydialog.SetOnClickCancelListener(new Mydialog.SetOnClickCancelListener() {
            @Override
            public void OnClickCancel(View view) {
            }
        });
        mydialog.show();
    }

    /**
     * Finds the located city from the province and GPS city name, with a fixed default when the
     * database has no match. With no saved city, the located one is used silently. Otherwise the
     * saved city's name and id are restored from the database, and if it differs from the located
     * city the user is asked whether to switch.
     */
    public void setLastCity() {
        String lastcity = SharedPreferencesUtil.getString(getActivity(), "LastCity");
        lastcity = CityFontManager.getInstance().getCharacter(lastcity);
        String province = MyApplication.CurrentCityprovince;
        String gps = MyApplication.CurrentCityName;
        String city = dao.find_city(province, gps);
        if (city.isEmpty()) {
            city = "广州市";
        }
        city = CityFontManager.getInstance().getCharacter(city);
        if (lastcity.isEmpty()) {
            currentCity = city;
            currentCityId = dao.find_cityId(city);
        } else {
            CityInfo.Data data = dao.find_cityInfo(lastcity);
            if (data != null) {
                MyApplication.CurrentCityName = CityFontManager.getInstance().getCharacter(data
                        .cityName);
                MyApplication.CurrentCityId = data.id;
                currentCity = CityFontManager.getInstance().getCharacter(data.cityName);
                currentCityId = data.id;

            }

            // Both names have gone through getCharacter, so formatting differences do not trigger
            // the prompt.
            if (!lastcity.equals(city)) {
                cityDialog(city);
            }
        }
        // Loads once for the resolved city, but only if the page is already visible.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Hidden pages never fetch, so a pull-down or broadcast while hidden is dropped rather
        // than deferred.
        if (isVisibleToUser) {
            fetch(WHAT.REFRESH);
        }
    }

    @Override
    public void onLoad() {
    }

    /**
     * Reapplies the status bar style even when it is unchanged. login_refresh is a one-shot flag:
     * it is cleared before reloading, so one login causes one refresh.
     */
    public void refresh() {
        updateStatusBar(true, statusBarStatus);
        if (isVisibleToUser) {
            boolean login_refresh = SharedPreferencesUtil.getBoolean("login_refresh");
            if (login_refresh) {
                SharedPreferencesUtil.saveBoolean(getContext(), "login_refresh", false);
                onRefresh();
            }

        }
    }

    @Override
    public void onDestroy() {
        // Pairs unRegister with registerBroast from initView. The receiver is unregistered from
        // the activity it was registered on, which must still be attached here.
        super.onDestroy();
        if (videoPicView != null) {
            videoPicView.unRegister();
            videoPicView.onDestroy();
        }
        if (mMessageReceiver != null)
            getActivity().unregisterReceiver(mMessageReceiver);
    }

    @ViewInject(R.id.view_f)
    View view_f;
    @ViewInject(R.id.ll_search_f)
    LinearLayout ll_search_f;

    @ViewInject(R.id.iv_bg)
    private ImageView iv_bg;
    @ViewInject(R.id.ll_bg_item)
    LinearLayout ll_bg_item;

    @ViewInject(R.id.ll_search)
    private View ll_search;


    @ViewInject(R.id.marqueeView_f)
    private MarqueeView marqueeView_f;

    /**
     * 描述:广播接收器
     */
    public class MessageReceiver extends BroadcastReceiver {

        /**
         * Reloads only when the "action" extra equals the Login action and the page is visible.
         * The "logout" extra sent by the agreement dialog's back key does not match, so it causes
         * no reload here.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.i("收到登录广播啦");
            Bundle bundle = intent.getExtras();
            if (bundle.get("action").equals("com.brarinor.fwj.Login")) {
                if (isVisibleToUser) {
                    onRefresh();
                }
            }
        }
    }

    /**
     * Becomes true after a popup advert is shown or after onRetry, and nothing in this class sets
     * it back. The popup can therefore appear at most once per fragment instance.
     */
    private boolean isActivity = false;

    /**
     * With no popup images, or once one has been shown, it goes straight to the agreement check.
     * Otherwise every image is preloaded; the first to finish shows the dialog and sets
     * isActivity, and later ones return early. Each image that fails to load also calls
     * getCollaborateAgreement.
     */
    private void setActivity(HomeInfo.DataBean.AdvertListBean advertList_pop) {

        if (advertList_pop == null || advertList_pop.getImage() == null || advertList_pop.getImage().size() == 0 || isActivity) {
            getCollaborateAgreement();
            return;
        }
        for (int i = 0; i < advertList_pop.getImage().size(); i++) {
            final int finalI = i;
            Glide.with(getContext()).load(advertList_pop.getImage().get(i).getPic()).asBitmap().listener(new RequestListener<String, Bitmap>() {
                @Override
                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                    getCollaborateAgreement();
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    if (isActivity) {//只弹一张活动图
                        return false;
                    }
                    // The dialog slides from the top and ignores outside taps. Tapping the image
                    // dispatches the image at finalI by its type and URL, along with a map
                    // carrying "from" and that image's project id.
                    new XXDialog(getActivity(),
                            R.layout.layout_login_won) {
                        @Override
                        public void convert(DialogViewHolder holder) {
                            holder.setOnClick(R.id.iv_cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismiss();
                                }
                            });
                            holder.setOnClick(R.id.iv_won, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    LogUtils.i("getImage:url:::::" + new Gson().toJson(advertList_pop
                                            .getImage()));
                                    if (advertList_pop.getImage() != null) {
                                        HashMap<String, String> hashMap = new HashMap<>();
                                        hashMap.put("from", "HomeFragment");
                                        hashMap.put("houseId", advertList_pop.getImage().get(finalI).getProjectId());

                                        MyCallBack.setMap(HomeFragment.this.getActivity(),
                                                advertList_pop.getImage().get(finalI).getToType(),
                                                advertList_pop.getImage().get(finalI).getUrl(), hashMap);
                                        dismiss();
                                    }

                                }
                            });
                            holder.setImageBitmap(R.id.iv_won, resource);
                        }
                    }.fromTop().showDialog().setCanceledOnTouchOutside(false);
                    // Set after the dialog is shown so that later preloads finishing in this or a
                    // later load skip their own dialogs.
                    isActivity = true;
                    getCollaborateAgreement();
                    // Returning false lets Glide finish the preload normally; the bitmap has
                    // already been handed to the dialog.
                    return false;
                }
            }).preload();
        }
    }

    /**
     * Acts only when notifications are disabled. The first time there is no saved date, so the
     * prompt shows. After that it prompts again only when today is exactly 3 days after the saved
     * date, because the check is equality and a difference of 4 or more does not prompt.
     */
    private void checkNotification() {
        boolean notificationEnabled = NotificationsUtils.isNotificationEnabled(getActivity());
        if (!notificationEnabled) {
            String notificationDate = SharedPreferencesUtil.getString(getActivity(), "notificationDate");
            if (notificationDate == null || notificationDate.isEmpty()) {
                setNotification();
            } else {
                LogUtils.i("notificationDate:" + getDay(getDate(), notificationDate));
                if (getDay(getDate(), notificationDate) == 3) {
                    setNotification();
                }
            }
        }
    }

    /**
     * 提示打开通知权限，并记录提示日期
     */
    private void setNotification() {
        // Cancel just closes the dialog, and Settings opens this app's settings page in a new
        // task. The prompt date is saved as soon as the dialog is shown, whatever the user
        // chooses.
        new XXDialog(getActivity(),
                R.layout.layout_set_notification) {
            @Override
            public void convert(DialogViewHolder holder) {
                holder.setOnClick(R.id.tv_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                holder.setOnClick(R.id.tv_setting, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // API 9 and above use the app-details settings action with a package URI.
                        // Older versions fall back to launching the settings class by name.
                        if (Build.VERSION.SDK_INT >= 9) {
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", HomeFragment.this.getActivity().getPackageName(),
                                    null));
                        } else if (Build.VERSION.SDK_INT <= 8) {
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setClassName("com.android.settings", "com.android.setting" +
                                    ".InstalledAppDetails");
                            intent.putExtra("com.android.settings.ApplicationPkgName",
                                    HomeFragment.this.getActivity().getPackageName());
                        }
                        HomeFragment.this.startActivity(intent);
                        dismiss();
                    }
                });
            }
        }.fromTopToMiddle().setWidth().showDialog().setCanceledOnTouchOutside(false);
        SharedPreferencesUtil.saveString(getActivity(), "notificationDate", getDate());
    }

    /**
     * Returns start minus end in whole days, truncated toward zero, so two dates three days apart
     * give 3. If either string fails to parse, it returns 0.
     */
    private long getDay(String start, String end) {
        long day = 0;
        SimpleDateFormat spf = new SimpleDateFormat(StringResourceUtils.getString(R.string.yyyyMMdd));
        Date beginTime = null;
        try {
            beginTime = spf.parse(start);
            Date endTime = spf.parse(end);
            day = (beginTime.getTime() - endTime.getTime()) / (24 * 60 * 60 * 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return day;
    }

    /**
     * Formats today with the same resource pattern getDay parses, so the stored and current dates
     * compare consistently.
     */
    private String getDate() {
        SimpleDateFormat sdf = new SimpleDateFormat(StringResourceUtils.getString(R.string.yyyyMMdd));
        Date date = new Date(System.currentTimeMillis());
        return sdf.format(date);
    }

    /**
     * OK only dismisses the dialog, while the two links open their pages without closing it. Any
     * dismissal marks the agreement as accepted, which makes fetch() skip it from then on.
     */
    private void showAgreeMent(final String privateAddr, final String dealWithAddr) {
        new XXDialog(getActivity(),
                R.layout.layout_agree_ment) {
            @Override
            public void convert(DialogViewHolder holder) {

                new ViewStyleSetter(holder.getView(R.id.iv_won))
                        .setRound(DensityUtil.dip2px(10));
                holder.setOnClick(R.id.tv_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                holder.setOnClick(R.id.tv_xieyi, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.openWebView(HomeFragment.this.getActivity(), new Intent(), dealWithAddr);
                    }
                });
                holder.setOnClick(R.id.tv_yinsi, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.openWebView(HomeFragment.this.getActivity(), new Intent(), privateAddr);
                    }
                });
            }
        }.fromTopToMiddle().setWidth().showDialog().setCanceledOnTouchOutside(false).setDialogDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SharedPreferencesUtil.saveAgreeMent(true);
            }
        });
    }

    /**
     * Runs only while the agreement flag is unset. Result 10000 with data shows the dialog, any
     * other result shows the server message, and a failure is only logged.
     */
    private void fetch() {
        if (!SharedPreferencesUtil.getAgreeMent()) {
            HttpHelper.obtain().get(IP.verifyclauseNew, null, new HttpCallback<UserAgreementInfo>() {
                @Override
                public void onSuccess(UserAgreementInfo userAgreementInfo) {
                    if (userAgreementInfo.getResult() == 10000) {
                        if (userAgreementInfo.getData() != null) {
                            String privateAddr = userAgreementInfo.getData().getAgreeUrl();
                            String dealWithAddr = userAgreementInfo.getData().getAgreeUrl2();
                            showAgreeMent(privateAddr, dealWithAddr);
                        }
                    } else {
                        ToastUtils.showToastLong(userAgreementInfo.getMsg());
                    }
                }

                @Override
                public void onFailed(String message) {
                    LogUtils.i(message);
                }
            }, true);
        }

    }


    /**
     * Holds the agreement dialog currently open, so signCollaborateAgreement can dismiss it after
     * the server answers.
     */
    XXDialog showCollaborateAgreementDialog;

    //合作协议签署
    private void getCollaborateAgreement() {
        // Does nothing when logged out. The raw JSON passes through replaceToArray before parsing,
        // and a success with a non-empty list starts the dialog chain at index 0.
        String loginName = SharedPreferencesUtil.getString(getActivity(), "loginName");
        if (loginName.isEmpty()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("loginName", loginName);
        HttpHelper.obtain().get(IP.getCollaborateAgreement + MD5Utils.md5("ihkome"), params, new HttpCallback<CollaborateAgreementbean>() {
            @Override
            public String encodeResult(String resultJson) {
                return replaceToArray(resultJson);
            }

            @Override
            public void onSuccess(CollaborateAgreementbean collaborateAgreementbean) {
                if (collaborateAgreementbean.getResult() == 10000) {
                    if (collaborateAgreementbean.getData() != null && collaborateAgreementbean.getData().size() > 0) {
                        showCollaborateAgreement(collaborateAgreementbean.getData(), 0);
                    }
                }
            }

            @Override
            public void onFailed(String message) {
                LogUtils.i(message);
            }
        }, false);
    }

    //签署合作协议
    private void signCollaborateAgreement(String id, String companyId) {
        // Shows a loading dialog while signing. Any server answer closes the agreement dialog, and
        // its dismiss listener then opens the next one; a network failure leaves the current
        // dialog open.
        String loginName = SharedPreferencesUtil.getString(getActivity(), "loginName");
        if (loginName.isEmpty()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("loginName", loginName);
        params.put("collaborateAgreementId", id);
        params.put("signingCompanyId", companyId);
        AppUtils.loadingDialog_show(getActivity());
        HttpHelper.obtain().get(IP.signCollaborateAgreement + MD5Utils.md5("ihkome"), params, new HttpCallback<RestResultStr>() {
            @Override
            public void onSuccess(RestResultStr restResult) {
                AppUtils.close_dialog(getActivity());
                if (restResult.getResult() == 10000) {
                    ToastUtils.showToastLong("签署完成");
                } else {
                    ToastUtils.showToastLong(restResult.getMsg());
                }
                if (showCollaborateAgreementDialog != null) {
                    showCollaborateAgreementDialog.dismiss();
                }
            }

            @Override
            public void onFailed(String message) {
                AppUtils.close_dialog(getActivity());
                LogUtils.i(message);
            }
        }, false);
    }

    //弹窗显示合作协议
    private void showCollaborateAgreement(final List<CollaborateAgreementbean.Data> data, int index) {
        // The dialog covers three quarters of each screen dimension, so 1080 × 1920 gives 810 ×
        // 1440. It cannot be cancelled by back or outside taps, so it closes only through signing.
        start = index;
        int dialogWidth = ScreenUtils.getScreenWidth(getActivity()) * 3 / 4;
        int dialogHeight = ScreenUtils.getScreenHeight(getActivity()) * 3 / 4;
        showCollaborateAgreementDialog = new XXDialog(getActivity(),
                R.layout.layout_agreement) {
            @Override
            public void convert(final DialogViewHolder holder) {
                // A 10 second countdown with a one second tick keeps the button grey and shows the
                // seconds left. The click handler is attached only in onFinish, so signing becomes
                // possible after the countdown ends.
                new CountDownTimer(10 * 1000, 1000) {
                    @Override
                    public void onTick(long l) {
                        String string = StringResourceUtils.getString(R.string.readed) + " (" + l / 1000 + ")";
                        ((TextView) holder.getView(R.id.tv_ok)).setText(string);
                        ((TextView) holder.getView(R.id.tv_ok)).setTextColor(Color.parseColor("#AAAAAA"));
                    }

                    @Override
                    public void onFinish() {
                        ((TextView) holder.getView(R.id.tv_ok)).setText(StringResourceUtils.getString(R.string.readed));
                        ((TextView) holder.getView(R.id.tv_ok)).setTextColor(Color.parseColor("#E62E2E"));
                        holder.setOnClick(R.id.tv_ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Uses this dialog's own index parameter, not the shared start
                                // field, to pick the id and company to sign.
                                signCollaborateAgreement(String.valueOf(data.get(index).getId()), data.get(index).getBPartyCompanyId());
                            }
                        });
                    }
                }.start();

                // Loads this agreement's URL into the dialog's web view.
                holder.setWeb(R.id.wb_url, data.get(index).getAgreementUrl());
                MyWebView wb = (MyWebView) holder.getView(R.id.wb_url);
                View mask = holder.getView(R.id.v_mask);
                wb.setOnCustomScroolChangeListener(new MyWebView.ScrollInterface() {
                    @Override
                    public void onSChanged(int l, int t, int oldl, int oldt) {
                        // The mask hides when less than 10 px of scaled content remains below the
                        // view. For example, content 2000, view 1200 and scroll 795 leave 5, so it
                        // hides; scrolling back up shows it again.
                        float webViewContentHeight = wb.getContentHeight() * wb.getScale();
                        float webViewCurrentHeight = wb.getHeight() + wb.getScrollY();
                        if (mask.getVisibility() == View.GONE) {
                            mask.setVisibility(View.VISIBLE);
                        }
                        if ((webViewContentHeight - webViewCurrentHeight) < 10) {

                            mask.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }.setCancelAble(false).setCanceledOnTouchOutside(false).fromTopToMiddle().setWidthAndHeight(dialogWidth, dialogHeight).showDialog().setCanceledOnTouchOutside(false);
        // Chains the dialogs: each dismissal advances start and opens the next agreement until the
        // last one, so agreements are shown strictly in list order.
        showCollaborateAgreementDialog.setDialogDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (start != data.size() - 1) {
                    start++;
                    showCollaborateAgreement(data, start);
                }
            }
        });
        // Back sends the Login action with a "logout" extra, then returns false so default key
        // handling continues. Because the dialog is not cancellable, it stays open.
        showCollaborateAgreementDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Intent intent = new Intent();
                    intent.setAction("com.brarinor.fwj.Login");
                    intent.putExtra("action", "logout");
                    getActivity().sendBroadcast(intent);
                }
                return false;
            }
        });
    }

    /**
     * Forwards the orientation change to the advert view.
     */
    public void setVertical() {
        videoPicView.setVertical();
    }
}
