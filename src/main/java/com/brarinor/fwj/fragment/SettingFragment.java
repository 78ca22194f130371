/*
 * Fragment for the user's personal center: a profile header, three counters (recommended, visits,
 * deals) and several menu sections, all filled from login data in SharedPreferences and from two
 * server requests. Init registers a broadcast receiver and creates the Gson and result holders;
 * onCreateView binds the views. Swipe-to-refresh, refresh() and login or logout broadcasts all run
 * initData. When a loginName is stored, initData starts fetch for the menus and
 * RequestNetwork("statistics") for the counters and loginInfo; otherwise it resets the screen to
 * the logged-out state. Logging out goes Dialog -> RequestNetwork("logout") -> handler's
 * Logout_refresh -> initData plus a "quit" broadcast.
 */
package com.brarinor.fwj.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.velmerio.permission.PermissionEnum;
import cn.velmerio.permission.PermissionGrantedCallback;
import cn.velmerio.permission.PermissionHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.LoginActivity;
import com.brarinor.fwj.activity.PersondataActivity;
import com.brarinor.fwj.activity.SettingActivity;
import com.brarinor.fwj.activity.WebViewActivity;
import com.brarinor.fwj.base.BaseFragment;
import com.brarinor.fwj.bean.LinkProjectInfo;
import com.brarinor.fwj.bean.Login_Info;
import com.brarinor.fwj.bean.Message_Info;
import com.brarinor.fwj.bean.MyStatistics_Info;
import com.brarinor.fwj.bean.RestResult;
import com.brarinor.fwj.bean.SetteingBean;
import com.brarinor.fwj.enums.PermissionFunction;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.JsonUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.utils.permission.PermissionMatchingDataUtils;
import com.brarinor.fwj.view.ProgressDialog;
import com.brarinor.fwj.view.module.MyDynamicView;
import com.brarinor.fwj.view.module.MyMenuView;
import com.brarinor.fwj.view.zxing.CaptureActivity;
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
 * 个人信息界面
 *
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Message code that RequestNetwork posts to handler after a logout result of 10000; handler
     * then reloads the screen and broadcasts the "quit" action.
     */
    public final static int Logout_refresh = 4;//退出登录成功
    public static int isFlag;
    /**
     * Static, so it is shared by every instance; initData sets it to 1 at the end of each run and
     * nothing in this class resets it.
     */
    public static int isLoading;//是否更新过数据
    /**
     * Value of msg.what for the LinkProjectInfo message that Http_get_jurisdiction posts to
     * handler.
     */
    private final int refresh_item = 5;
    @ViewInject(R.id.tv_my_login)
    TextView tv_my_login;
    @ViewInject(R.id.ll_my_login)
    LinearLayout ll_my_login;
    @ViewInject(R.id.tv_my_userName)
    TextView tv_my_userName;
    /**
     * The drawable on this icon also holds the name show/hide state: known_icon means the full
     * name is shown, and any other drawable means the masked form from AppUtils.showUserNameStyle.
     */
    @ViewInject(R.id.iv_userName_isshow)
    ImageView iv_userName_isshow;

    @ViewInject(R.id.tv_my_phone)
    TextView tv_my_phone;
    @ViewInject(R.id.tv_my_recommendNum)
    TextView tv_my_recommendNum;
    @ViewInject(R.id.tv_my_visitNum)
    TextView tv_my_visitNum;
    @ViewInject(R.id.tv_my_dealNum)
    TextView tv_my_dealNum;
    @ViewInject(R.id.iv_my_header)
    ImageView iv_my_header;
    /**
     * Shown only when wxMpBindStatus equals 1, set both from the statistics response and from the
     * saved preference in onResume.
     */
    @ViewInject(R.id.iv_my_header_label)
    ImageView iv_my_header_label;
    /**
     * Receives the visit and recommend numbers from setMenu and is cleared with reset() after a
     * logout.
     */
    @ViewInject(R.id.dynamicMenu)
    MyDynamicView dynamicMenu;
    @ViewInject(R.id.basicMenu)
    MyMenuView basicMenu;
    @ViewInject(R.id.parnerMenu)
    MyMenuView parnerMenu;
    @ViewInject(R.id.practicalMenu)
    MyMenuView practicalMenu;
    @ViewInject(R.id.inviteMenu)
    MyMenuView inviteMenu;

    @ViewInject(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    /**
     * Enabled only while a loginName is stored, so a logged-out user cannot pull to refresh.
     */
    @ViewInject(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    /**
     * Shared by the logout and statistics callbacks; each passes it to a JsonUtils parser and
     * keeps the object that parser returns.
     */
    private RestResult rest;
    private String uri;
    /**
     * Replaced with a new instance on each RequestNetwork call; Http_get_jurisdiction sends on
     * whatever instance is here, so RequestNetwork must have run first.
     */
    private HttpUtils http;
    private List<Message_Info.Message_Infos> list;//消息集合的实体
    private Message_Info Message_rest;
    private Gson gson;
    private Dialog loadingDialog;
    /**
     * Read from SharedPreferences in initData; a non-null, non-empty value is the test for "logged
     * in" throughout the fragment, including the scroll listener.
     */
    private String loginName;
    private String branch;
    /**
     * Preferred display name; initData falls back to loginName when it is empty or equals the
     * placeholder string resource.
     */
    private String realName;
    private MessageReceiver mMessageReceiver;
    private MyStatistics_Info myStatistics_Info;
    private String roleType;//身份
    /**
     * Copied from the menu response in fetch and passed to SettingActivity, but only when
     * loginInfo is not null.
     */
    private boolean hasAgreeMentLog = false;

    public SettingFragment() {
        // Gives BaseFragment the localized title string of this page.
        super(StringResourceUtils.getString(R.string.WoDe));
    }

    // 注册广播接收器
    public void registerMessageReceiver() {
        // Called from Init; the matching unregisterReceiver is in onDestroy, so each Init needs
        // one onDestroy to balance it.
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority matters only for ordered broadcasts, where it puts this receiver early in
        // delivery order.
        filter.setPriority(1000);
        filter.addAction("com.brarinor.fwj.Login");
        filter.addAction("com.brarinor.fwj.Logout");
        getActivity().registerReceiver(mMessageReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent; the fragment returns the view itself rather than attaching
        // it here.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my, null);
        // Binds the @ViewInject fields and routes the @OnClick ids to onClick; it must come before
        // the listener setup below, which uses injected fields.
        ViewUtils.inject(this, view);
        refreshLayout.setOnRefreshListener(this);
        // While logged in, pull-to-refresh is enabled only when the scroll view is at the top
        // (scrollY 0), so a downward swipe in the middle of the list scrolls the content instead
        // of refreshing. When logged out the listener leaves the state set by initData.
        nestedScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (null != loginName && !loginName.isEmpty()) {
                    refreshLayout.setEnabled(nestedScrollView.getScrollY() == 0);
                }
            }
        });

        return view;
    }

    /**
     * Loads the user's menu layout. The URL carries an MD5 of a fixed string plus the stored
     * encrypt value and push token and goes through WebViewActivity.urlparam. Each branch,
     * including a network failure or a parse error, stops the refresh spinner.
     */
    private void fetch() {
        if (InternetUtils.getInstance().getNetConnect()) {
            String url = WebViewActivity.urlparam(IP.getUserMenus + MD5Utils.md5("ihkome")
                    + "&userEncrypt=" + SharedPreferencesUtil.getString(getActivity(), "encrypt")
                    + "&userPushToken=" + SharedPreferencesUtil.getString(getActivity(), "pushToken"));
            LogUtils.i(url);
            http(url, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {
                    LogUtils.i(s);
                    ToastUtils.showToast(getActivity(), StringResourceUtils.getString(R.string.QingQiuShiBaiQingZhongShi));
                    refreshLayout.setRefreshing(false);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;
                    LogUtils.i(result);
                    try {
                        // Uses the gson field, so Init must have run before a response arrives.
                        SetteingBean bean = gson.fromJson(result, SetteingBean.class);
                        if (bean != null) {
                            // Menus and the agreement flag change only for result 10000 with
                            // non-null data and menus; any other response leaves the current menus
                            // as they are.
                            if (bean.getResult() == 10000) {
                                if (bean.getData() != null && bean.getData().getMenus() != null) {
                                    // 同步后台个人中心服务协议签约
                                    hasAgreeMentLog = bean.getData().isHasAgreeMentLog();
                                    // 同步后台个人中心Menu
                                    setMenu(bean.getData().getMenus(), bean.getData().getVisitNum(), bean.getData().getRecommendNum(), bean.getData().getIsReportable());
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Parse errors are only logged, so control still reaches the spinner stop
                        // below.
                        e.printStackTrace();
                    }
                    refreshLayout.setRefreshing(false);
                }
            });
        } else {
            ToastUtils.showToast(getActivity(), StringResourceUtils.getString(R.string.WangLuoBuGeiLi));
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Fills the menu sections from one menus object. basicMenu is always set, even with null
     * menus. The practical, partner and invite sections are shown only when their column list is
     * non-null and non-empty; for example, a privilegeColumns list of size 0 hides practicalMenu.
     * Passing all nulls, as the logged-out paths do, hides those three sections. isReportable goes
     * only to the practical section.
     */
    private void setMenu(SetteingBean.DataBean.MenusBean menus, SetteingBean.DataBean.VisitNumBean visitNum,
                         SetteingBean.DataBean.RecommendNumBean recommendNum, String isReportable) {
        basicMenu.setMenu(menus, MyMenuView.MenuColumns.BASIC, null);
        if (menus != null && menus.getPrivilegeColumns() != null && menus.getPrivilegeColumns().size() > 0) {
            practicalMenu.setVisibility(View.VISIBLE);
            practicalMenu.setMenu(menus, MyMenuView.MenuColumns.PRACTICAL, isReportable);
        } else {
            practicalMenu.setVisibility(View.GONE);
        }
        if (menus != null && menus.getPartnersColumns() != null && menus.getPartnersColumns().size() > 0) {
            parnerMenu.setVisibility(View.VISIBLE);
            parnerMenu.setMenu(menus, MyMenuView.MenuColumns.PARTNERS_COLUMN, null);
        } else {
            parnerMenu.setVisibility(View.GONE);
        }
        if (menus != null && menus.getExpandPartnersColumns() != null && menus.getExpandPartnersColumns().size() > 0) {
            inviteMenu.setVisibility(View.VISIBLE);
            inviteMenu.setMenu(menus, MyMenuView.MenuColumns.EXPAND_PARTNERS_COLUMN, null);
        } else {
            inviteMenu.setVisibility(View.GONE);
        }
        // Both counts may be null here on the logged-out paths.
        dynamicMenu.setMenu(visitNum, recommendNum);
    }

    /**
     * 刷新页面
     */
    private void initData() {
        // Rebuilds the whole screen from the saved login state. It starts the spinner, reads the
        // stored fields, and then either fills the logged-in header and starts both requests, or
        // resets to the logged-out look.
        LogUtils.i("刷新：：：：：：");
        refreshLayout.setRefreshing(true);
        Message_rest = new Message_Info();
        list = new ArrayList<Message_Info.Message_Infos>();
        // These preference reads decide which branch runs, so a logout that clears loginName makes
        // the next call take the logged-out branch.
        loginName = SharedPreferencesUtil.getString(getActivity(), "loginName");
        branch = SharedPreferencesUtil.getString(getActivity(), "branch");
        realName = SharedPreferencesUtil.getString(getActivity(), "realName");
        String phone = SharedPreferencesUtil.getString(getContext(), "phone");
        // Same logged-in test as the branch below; it sets the initial swipe state, which the
        // scroll listener then updates.
        refreshLayout.setEnabled(loginName != null && !loginName.isEmpty());
        if (loginName != null && !loginName.isEmpty()) {
            tv_my_login.setVisibility(View.GONE);
            ll_my_login.setVisibility(View.VISIBLE);
            // Only a non-null, non-empty photo value is loaded; otherwise the default header image
            // is used.
            if (null != SharedPreferencesUtil.getString(getActivity(), "photo")
                    && !SharedPreferencesUtil.getString(getActivity(), "photo").equals("")) {
                Glide.with(getContext()).load(SharedPreferencesUtil.getString(getActivity(), "photo"))
                        .asBitmap().centerCrop().placeholder(R.drawable.ic_my_header).dontAnimate().into(new BitmapImageViewTarget(iv_my_header) {
                    // Overriding setResource replaces the plain bitmap with a circular
                    // RoundedBitmapDrawable before it is shown.
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable glideBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                        // 设置bitmap的圆角半径，是自动计算的，当然也可以调用setCornerRadius(float cornerRadius)自己设置
                        glideBitmapDrawable.setCircular(true);
                        // 将圆角化的Drawable设置给imageView
                        iv_my_header.setImageDrawable(glideBitmapDrawable);
                    }
                });
            } else {
                iv_my_header.setImageResource(R.drawable.ic_my_header);
            }

            // Name choice, example: realName "" with loginName "abc" shows "abc", or its masked
            // form if the icon is not known_icon. The placeholder text counts as having no real
            // name.
            if (!TextUtils.isEmpty(realName) && !realName.equals(StringResourceUtils.getString(R.string.FONTCOLOR3987D6FUZHIYAOQINGMAFONT))) {
                // Comparing ConstantState instances tells whether the ImageView still holds the
                // known_icon resource, which is how the current show/hide state is read.
                if (iv_userName_isshow.getDrawable().getConstantState()
                        == getResources().getDrawable(R.drawable.known_icon).getConstantState()) {
                    tv_my_userName.setText(realName);
                } else {
                    tv_my_userName.setText(AppUtils.showUserNameStyle(realName));
                }
            } else {
                if (iv_userName_isshow.getDrawable().getConstantState()
                        == getResources().getDrawable(R.drawable.known_icon).getConstantState()) {
                    tv_my_userName.setText(loginName);
                } else {
                    tv_my_userName.setText(AppUtils.showUserNameStyle(loginName));
                }
            }
            // A null or empty phone shows an empty string; any other value goes through
            // AppUtils.convertPhoneNumberStyle.
            tv_my_phone.setText(phone == null || phone.isEmpty() ? "" : AppUtils.convertPhoneNumberStyle(phone));
            // 获取用户菜单
            fetch();
            // This local uri shadows the field. The push token comes from AppUtils.getJpushID
            // here, while fetch reads the "pushToken" preference.
            String uri = IP.VERIFYUSER + MD5Utils.md5("ihkome")
                    + "&userEncrypt=" + SharedPreferencesUtil.getString(getActivity(), "encrypt")
                    + "&userPushToken=" + AppUtils.getJpushID(getActivity());
            RequestNetwork("statistics", uri);
        } else {
            // Logged-out reset: counters to "0", default header, no bind label; setMenu with nulls
            // hides the optional menu sections.
            iv_my_header_label.setVisibility(View.GONE);
            practicalMenu.setVisibility(View.GONE);
            iv_my_header.setImageResource(R.drawable.ic_my_header);
            tv_my_login.setVisibility(View.VISIBLE);
            ll_my_login.setVisibility(View.GONE);
            tv_my_recommendNum.setText("0");
            tv_my_visitNum.setText("0");
            tv_my_dealNum.setText("0");
            setMenu(null, null, null, null);
        }
        // Marks that initData has run at least once.
        if (isLoading != 1) {
            isLoading = 1;
        }
    }

    @Override
    public void refresh() {
        // BaseFragment hook; the Logout broadcast also reaches initData through here.
        initData();
    }

    @Override
    @OnClick({R.id.tv_my_info, R.id.iv_my_setting, R.id.iv_scan, R.id.iv_userName_isshow, R.id.tv_my_login, R.id.iv_my_header})
    public void onClick(View v) {
        // Receives the clicks wired by @OnClick in onCreateView; ids without a case fall through
        // to default and do nothing.
        switch (v.getId()) {
            case R.id.iv_userName_isshow:
                // Toggles the name display: from known_icon it switches to un_known_icon with the
                // masked name, otherwise back to known_icon with the plain name. Both use
                // realName, or loginName when realName is empty.
                if (iv_userName_isshow.getDrawable().getConstantState()
                        == getResources().getDrawable(R.drawable.known_icon).getConstantState()) {
                    iv_userName_isshow.setImageDrawable(getResources().getDrawable(R.drawable.un_known_icon));
                    tv_my_userName.setText(AppUtils.showUserNameStyle(TextUtils.isEmpty(realName) ? loginName : realName));
                } else {
                    iv_userName_isshow.setImageDrawable(getResources().getDrawable(R.drawable.known_icon));
                    tv_my_userName.setText(TextUtils.isEmpty(realName) ? loginName : realName);
                }
                break;
            case R.id.iv_my_setting:
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                intent.putExtra("loginName", loginName);
                // loginInfo is set only by a statistics response with result 10000 and data, so
                // before that SettingActivity gets only loginName.
                if (null != loginInfo) {
                    intent.putExtra("appType", loginInfo.getAppType());
                    intent.putExtra("userType", loginInfo.getUserType());
                    intent.putExtra("hasAgreeMent", hasAgreeMentLog);
                }
                startActivity(intent);
                break;
            case R.id.iv_scan:
                // CaptureActivity starts only from the granted callback, so a denied camera
                // permission leaves the screen unchanged.
                PermissionHelper.getPermission(getActivity(), new PermissionGrantedCallback() {
                    @Override
                    public void permissionGranted() {
                        startActivity(new Intent(getActivity(), CaptureActivity.class));
                    }
                }, PermissionFunction.SettingFragment_scan.getServiceTag(),
                        PermissionMatchingDataUtils.getInstance(), PermissionEnum.CAMERA);
                break;
            case R.id.tv_my_info://进入到个人资料的界面
                startActivity(new Intent(getActivity(), PersondataActivity.class));
                break;
            case R.id.tv_my_login://进入到登录界面
                Intent intent2 = new Intent(getActivity(), LoginActivity.class);
                // The "where" extra tells LoginActivity which screen opened it.
                intent2.putExtra("where", "SettingFragment");
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    /**
     * Null until RequestNetwork("statistics") receives result 10000 with non-empty data.
     */
    Login_Info loginInfo = null;

    /**
     * Sets up the broadcast receiver and the shared Gson, statistics and result objects that the
     * network callbacks use.
     */
    @Override
    public void Init() {
        registerMessageReceiver();
        gson = new Gson();
        myStatistics_Info = new MyStatistics_Info();
        rest = new RestResult();
    }


    /**
     * Sends a GET to uri, and the tag decides what the callbacks do. "logout" shows a
     * non-cancelable progress dialog and resets the screen when the result is 10000; "statistics"
     * fills the counters and loginInfo. With any other tag the request is still sent, but neither
     * callback branch runs.
     */
    public void RequestNetwork(final String tag, String uri) {
        Log.i("tag", "uri::" + uri);
        if (InternetUtils.getInstance().getNetConnect()) {
            if (tag.equals("logout")) {
                // A detached fragment has no activity for the dialog, so the logout request is
                // skipped entirely.
                if (null == getActivity()) {
                    return;
                }
                loadingDialog = new ProgressDialog().reateLoadingDialogs(getActivity(), StringResourceUtils.getString(R.string.ZhengZaiZhuXiaoZhong));
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            }
            if (tag.equals("statistics")) {
            }
            // A new client with a 10000 ms timeout on every call; Http_get_jurisdiction later
            // reuses it.
            http = new HttpUtils(10000);
            http.send(HttpRequest.HttpMethod.GET, uri, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {
                    if (tag.equals("logout")) {
                        loadingDialog.dismiss();
                        Toast.makeText(getActivity(), StringResourceUtils.getString(R.string.ZhuXiaoShiBai), Toast.LENGTH_SHORT).show();

                    } else if (tag.equals("statistics")) {
                        ToastUtils.showLoadError();
                    }
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    final String result = responseInfo.result;
                    if (tag.equals("logout")) {
                        loadingDialog.dismiss();
                        LogUtils.i("注销的结果集:" + result);
                        // JsonUtils fills and returns the result holder, and the code below reads
                        // only its result code and message.
                        rest = JsonUtils.getLogoutJSON(getActivity(), rest, result, "SettingFragment");
                        if (rest.getResult() == 10000) {
                            // The handler reloads from preferences and broadcasts "quit", while
                            // the lines below clear the visible counters and header at once.
                            handler.sendEmptyMessage(Logout_refresh);
                            tv_my_recommendNum.setText("0");
                            tv_my_visitNum.setText("0");
                            tv_my_dealNum.setText("0");
                            iv_my_header.setImageResource(R.drawable.ic_my_header);
                            tv_my_login.setVisibility(View.VISIBLE);
                            ll_my_login.setVisibility(View.GONE);
                            //重置
                            dynamicMenu.reset();
                        } else {
                            Toast.makeText(getActivity(), rest.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    } else if (tag.equals("statistics")) {
                        Log.i("tag", "推荐的结果集:" + result);
                        // Parsed through getKickedJSON, so result 10020 gets its own handling
                        // below.
                        rest = JsonUtils.getKickedJSON(getActivity(), rest, result, "SettingFragment");
                        if (rest.getResult() == 10000) {
                            Gson gson = new Gson();
                            if (rest.getData() != null && !rest.getData().equals("")) {
                                // The data object is serialized back to JSON and parsed as
                                // Login_Info to get typed fields.
                                loginInfo = gson.fromJson(gson.toJson(rest.getData()), Login_Info.class);
                                SharedPreferencesUtil.saveInt(getContext(), "isPartners", loginInfo.getIsPartners());
                                SharedPreferencesUtil.saveInt(getContext(), "isExpandPartners", loginInfo.getIsExpandPartners());
                                // Saved here so onResume can show the bind label again later
                                // without a new request.
                                SharedPreferencesUtil.saveInt(getContext(), "wxMpBindStatus", loginInfo.getWxMpBindStatus());
                                SharedPreferencesUtil.saveInt(getContext(), "wxMpAuthorizeStatus", loginInfo.getWxMpAuthorizeStatus());
                                SharedPreferencesUtil.saveString(getContext(), "wxMpNickname", loginInfo.getWxMpNickname());
                                tv_my_recommendNum.setText(loginInfo.getRecommendTotle() + "");
                                tv_my_visitNum.setText(loginInfo.getVistors() + "");
                                tv_my_dealNum.setText(loginInfo.getDealTotle() + "");
                                iv_my_header_label.setVisibility(loginInfo.getWxMpBindStatus() == 1 ? View.VISIBLE : View.GONE);
                            }
                        } else if (rest.getResult() == 10020) {
                            practicalMenu.setVisibility(View.GONE);
                            iv_my_header.setImageResource(R.drawable.ic_my_header);
                            tv_my_login.setVisibility(View.VISIBLE);
                            ll_my_login.setVisibility(View.GONE);
                            tv_my_recommendNum.setText("0");
                            tv_my_visitNum.setText("0");
                            tv_my_dealNum.setText("0");
                            setMenu(null, null, null, null);
                        }
                    }
                }
            });
        } else {
            ToastUtils.showNetworkError();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the saved wxMpBindStatus each time the page returns to the foreground, so the
        // label follows the last statistics response.
        iv_my_header_label.setVisibility(SharedPreferencesUtil.getInt("wxMpBindStatus") == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Reacts to the two app-wide actions registered in registerMessageReceiver. Logout always
     * refreshes; Login refreshes unless its "action" extra is one of the message-count values.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Expects every broadcast to carry extras; if getExtras() returns null, this line
            // throws.
            LogUtils.i("onReceive....." + intent.getExtras().get("action"));
            // Any "action" extra other than "newsnum", "nonewsnum" or "num", including the "quit"
            // sent by handler, runs initData.
            if ("com.brarinor.fwj.Login".equals(intent.getAction())) {
                if (intent.getExtras().get("action").equals("newsnum")
                        || intent.getExtras().get("action").equals("nonewsnum")
                        || intent.getExtras().get("action").equals("num")) {
                    if (intent.getExtras().get("action").equals("newsnums")) {
                        LogUtils.i("有新消息推送");
                        String str = IP.MESSAGE_CENTER + MD5Utils.md5("ihkome")
                                + "&userPushToken=" + AppUtils.getJpushID(getActivity())
                                + "&userEncrypt=" + SharedPreferencesUtil.getString(getActivity(), "encrypt");
                        str = WebViewActivity.urlparam(getActivity(), str);
                        RequestNetwork("news", str);
                    }
                } else {
                    initData();

                }
            } else if ("com.brarinor.fwj.Logout".equals(intent.getAction())) {
                // 退出后刷新本地数据
                refresh();
            }
        }
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the fragment. Codes 0 to 3 pass a page state string to show.
     */
    private Handler handler = new Handler() {
        @Override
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
                // After a logout the broadcast below also reaches this fragment's own receiver,
                // whose "quit" path runs initData a second time.
                case Logout_refresh:
                    initData();
                    Intent intent = new Intent("com.brarinor.fwj.Login");
                    intent.putExtra("action", "quit");
                    getActivity().sendBroadcast(intent);
                    break;

            }
        }
    };

    /**
     * Bottom-anchored, full-width, non-cancelable confirm dialog for logging out. The window's
     * size, content and gravity are set after show(). Confirm stores the logout URL in the uri
     * field and sends it; cancel only closes the dialog.
     */
    public void Dialog() {
        final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
        dlg.setCancelable(false);
        dlg.show();
        View view = View.inflate(getActivity(), R.layout.dialog_exit, null);
        Window window = dlg.getWindow();
        window.setLayout(getActivity().getWindowManager().getDefaultDisplay().getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setContentView(view);
        window.setGravity(Gravity.BOTTOM);
        TextView textView = (TextView) window.findViewById(R.id.textview_exit);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uri = IP.SELECT_LOGOUT + MD5Utils.md5("ihkome")
                        + "&userEncrypt=" + SharedPreferencesUtil.getString(getActivity(), "encrypt")
                        + "&userPushToken=" + AppUtils.getJpushID(getActivity());
                // The dialog closes right away; progress and the result are handled by
                // RequestNetwork's logout branch.
                RequestNetwork("logout", uri);
                dlg.dismiss();
            }
        });
        TextView textView_cancel = (TextView) window.findViewById(R.id.textview_cancel);
        textView_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
    }

    /**
     * 获取已推荐客户接口权限
     */
    private void Http_get_jurisdiction() {
        // Sends the LinkProjectInfo request on the existing http client. Failures are ignored. On
        // result 10000 the full body is parsed with Gson and posted to handler as a refresh_item
        // message.
        String uri = IP.LinkProjectInfo + MD5Utils.md5("ihkome")
                + "&userEncrypt=" + SharedPreferencesUtil.getString(getActivity(), "encrypt")
                + "&userPushToken=" + AppUtils.getJpushID(getActivity());
        LogUtils.i("获取已推荐客户接口权限=" + uri);
        http.send(HttpRequest.HttpMethod.GET, uri, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
            }

            @Override
            public void onSuccess(final ResponseInfo<String> responseInfo) {
                try {
                    JSONTokener jsonParser = new JSONTokener(responseInfo.result);
                    // The body is parsed once with org.json to check the result code before Gson
                    // parses it again; a non-object body throws a ClassCastException, which the
                    // catch below logs.
                    JSONObject JSON = (JSONObject) jsonParser.nextValue();
                    int result = JSON.getInt("result");
                    if (result == 10000) {
                        Gson gson = new Gson();
                        LinkProjectInfo linkInfo = gson.fromJson(responseInfo.result, LinkProjectInfo.class);
                        Message msg = new Message();
                        msg.obj = linkInfo;
                        msg.what = refresh_item;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * BaseFragment hook; this fragment returns null and builds its view in onCreateView.
     */
    @Override
    public View oncreateSuccessed() {
        return null;
    }

    @Override
    public void onDestroy() {
        // Balances the registerReceiver call made from Init.
        getActivity().unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        initData();
    }
}
