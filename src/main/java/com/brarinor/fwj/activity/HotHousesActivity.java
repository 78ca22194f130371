/*
 * Lists pre-sale houses for the current city in a pull-to-refresh list with load-more paging and a
 * share button. onCreate sets the title and parameters for BaseActivity, oncreateSuccessed
 * inflates and wires the content, and the handler turns codes 0–3 into display states and 4–6 into
 * share toasts. onRefresh and onLoad both go through sendHttp, which shares the page counter,
 * fills the adapter and stores the share title, text, link and image from each successful
 * response. The share button uses those stored values, or sends a user without a stored loginName
 * to LoginActivity.
 */
package com.brarinor.fwj.activity;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.sharesdk.framework.Platform;

import com.google.gson.Gson;
import com.brarinor.fwj.MyApplication;
import com.brarinor.fwj.R;
import com.brarinor.fwj.adapter.HotHousesAdapter;
import com.brarinor.fwj.base.BaseActivity;
import com.brarinor.fwj.bean.PropertyList_Info;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.ShareUtils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.view.RefreshLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 热销楼盘预购
 */
public class HotHousesActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {
    @ViewInject(R.id.refreshLayout)
    private RefreshLayout mRefreshLayout;
    @ViewInject(R.id.title_bar_left)
    private TextView title_bar_left;

    @ViewInject(R.id.title_bar_centre)
    private TextView title_bar_centre;

    @ViewInject(R.id.ll_main)
    private LinearLayout ll_main;
    @ViewInject(R.id.title_bar_myshare)
    private RelativeLayout title_bar_myshare;
    @ViewInject(R.id.title_line)
    private View title_line;

    private HotHousesAdapter mAdapter;
    /**
     * The next page to request: onRefresh resets it to 1, and it goes up only after a non-empty
     * page arrives, so a load-more after page 1 asks for page 2.
     */
    private int page = 1;
    private int pageSize = 10;
    private String time = "";

    /**
     * Start empty and are overwritten by each successful response; sharing before any response
     * uses empty strings.
     */
    String share_text = "";
    String share_url = "";
    String share_longurl = "";
    String share_title = "";
    String share_imageUrl = "";
    private ShareUtils shareUtils;



    /**
     * Message codes for share outcomes, kept above 0–3, which the handler uses for page states;
     * ShareUtils is built with this handler.
     */
    public final int share_Complete = 4;
    public final int share_Error = 5;
    public final int share_Cancel = 6;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Codes 0–3 map to the show states "sucess", "empty", "error" and "loading".
                case 0: {
                    show("sucess");
                    break;
                }
                case 1://正常执行,数据为空。
                {
                    show("empty");
                    break;

                }
                case 2://系统錯誤
                {
                    show("error");
                    break;

                }
                case 3://加载中
                {
                    show("loading");
                    break;

                }
                case share_Complete:
                    Toast.makeText(HotHousesActivity.this, StringResourceUtils.getString(R.string.FenXiangChengGong), Toast.LENGTH_SHORT).show();
                    break;
                case share_Error:
                    Toast.makeText(HotHousesActivity.this, StringResourceUtils.getString(R.string.FenXiangShiBai), Toast.LENGTH_SHORT).show();
                    break;
                case share_Cancel:
                    Toast.makeText(HotHousesActivity.this, StringResourceUtils.getString(R.string.FenXiangQuXiao), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layout_name = StringResourceUtils.getString(R.string.BaoShuLouPanYuGao);
        SetParameter(layout_name, DeFault, 0, 0, Color.BLACK);
        super.onCreate(savedInstanceState);
        // With a connection the success state is posted and the first page is requested; without
        // one only the error state is posted and no request is made.
        if (InternetUtils.getInstance().getNetConnect()) {
            handler.sendEmptyMessage(0);
            onRefresh();
        } else {
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * 沉浸式状态栏
     */
    private void setStatusBar() {
        CustomerManageActivity.setStatusBarColor(this, 0);
        ll_main.setBackgroundColor(Color.WHITE);
        ll_main.setPadding(ll_main.getPaddingLeft(), AppUtils.getStatusBarHeight(), ll_main.getPaddingRight(), ll_main.getPaddingBottom());
    }

    @Override
    public View oncreateSuccessed() {
        View view = View.inflate(HotHousesActivity.this, R.layout.activity_hot_houses, null);
        // Injection targets the inflated view rather than the activity content, and must come
        // before setStatusBar, initBar and init, which read the injected fields; it also binds the
        // @OnClick handler.
        ViewUtils.inject(this, view);
        setStatusBar();
        initBar();
        init();
        return view;
    }

    private void initBar() {
        title_bar_centre.setText(layout_name);
        title_bar_centre.setVisibility(View.VISIBLE);

        title_bar_left.setVisibility(View.VISIBLE);
        title_bar_myshare.setVisibility(View.VISIBLE);
        title_line.setVisibility(View.VISIBLE);
    }

    private void init() {
        mAdapter = new HotHousesAdapter(this);
        View headerView = View.inflate(HotHousesActivity.this, R.layout.layout_hot_houses_head, null);
        // The header is injected on its own because its views are not inside the page view.
        ViewUtils.inject(this, headerView);
        mRefreshLayout.setColorScheme(R.color.red, R.color.red, R.color.yellow, R.color.black);
        mRefreshLayout.addHeaderView(headerView);
        mRefreshLayout.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);

        shareUtils = new ShareUtils(HotHousesActivity.this, handler) {
            @Override
            public void lastChance(Platform platform, Platform.ShareParams sp) {
                // Only ids 1 and 13 get custom text: id 1 gets title + text + share_url, id 13
                // gets title + text + the DaKaiDiZhiChaKan string + share_longurl; other ids leave
                // sp unchanged here.
                if (platform.getId() == 1) {
                    sp.setText(share_title + share_text + share_url);
                } else if (platform.getId() == 13) {
                    sp.setText(share_title + share_text + StringResourceUtils.getString(R.string.DaKaiDiZhiChaKan) + share_longurl);
                }

            }

            @Override
            public void EWM_onClick() {
            }

            @Override
            public void FZ_onClick(ClipboardManager copy) {
                // indexOf == 0 means the link starts with http and is copied as is; a relative
                // link such as /house/1 is copied as IP.BASE_URL + /house/1.
                if (share_url.indexOf("http") == 0) {
                    copy.setText(share_url);
                } else {
                    copy.setText(IP.BASE_URL + share_url);
                }
                Toast.makeText(HotHousesActivity.this, StringResourceUtils.getString(R.string.YiFuZhi), Toast.LENGTH_SHORT).show();

            }
        };
    }

    @Override
    public void onLoad() {
        sendHttp(RefreshLayout.LoadStatus.MORE);
    }

    @Override
    public void onRefresh() {
        page = 1;
        sendHttp(RefreshLayout.LoadStatus.REFRESH);
    }

    /**
     * Builds the list URL from the city id, current page, page size and time with isPreheating=1,
     * passes it through WebViewActivity.urlparam and requests it with http. loadStatus only
     * decides whether the adapter is cleared before new rows go in.
     */
    public void sendHttp(final RefreshLayout.LoadStatus loadStatus) {
        //拼接URL
        String forever = IP.HOUSELIST + MD5Utils.md5("ihkome") + "&cityId=" + MyApplication.CurrentCityId + "&page=" + page + "&pageSize=" + pageSize + "&time=" + time + "&isPreheating=1";
        String finall = WebViewActivity.urlparam(this, forever);

        LogUtils.i("url：：" + finall);
        http(finall, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                LogUtils.d(s);
                // Both indicators are stopped on failure and on success, since either a refresh or
                // a load-more may have started this request.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                if (mRefreshLayout.isLoading()) {
                    mRefreshLayout.setLoading(false);
                }
                Toast.makeText(HotHousesActivity.this, StringResourceUtils.getString(R.string.WangLuoBuGeiLiQingZhongShi), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String s = responseInfo.result;
                LogUtils.i(s);
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                if (mRefreshLayout.isLoading()) {
                    mRefreshLayout.setLoading(false);
                }
                try {

                    // A houseList sent as an empty string becomes an empty array so Gson can read
                    // it into the list type, e.g. {"data":{"houseList":""}} becomes
                    // {"data":{"houseList":[]}}.
                    int index = s.indexOf("\"houseList\":\"\"");
                    if (index > 0) {
                        s = s.replace("\"houseList\":\"\"", "\"houseList\":[]");
                    }
                    PropertyList_Info mPropertyList_Info = new Gson().fromJson(s, PropertyList_Info.class);
                    if (mPropertyList_Info == null) {
                        return;
                    }
                    if (mPropertyList_Info.result == 10000) {
                        // A null houseList returns before the share fields are set, so earlier
                        // share values are kept.
                        if (mPropertyList_Info.data.houseList == null) return;

                        share_title=mPropertyList_Info.data.shareTile;
                        share_text=mPropertyList_Info.data.shareDesc;
                        share_longurl=mPropertyList_Info.data.shareLink;
                        share_url=mPropertyList_Info.data.shareLink;
                        share_imageUrl=mPropertyList_Info.data.shareImgUrl;



                        // An empty page changes nothing: on refresh the old rows stay and page is
                        // not advanced. A non-empty refresh clears the adapter first; load-more
                        // calls setData without clearing.
                        if (mPropertyList_Info.data.houseList.size() > 0) {
                            if (loadStatus.equals(RefreshLayout.LoadStatus.REFRESH)) {
                                mAdapter.clearData();
                            }
                            mAdapter.setData(mPropertyList_Info.data.houseList);
                            page++;
                        }
                    } else {
                        Toast.makeText(HotHousesActivity.this, mPropertyList_Info.msg, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // Malformed JSON and a missing data object end up here and are only printed.
                    e.printStackTrace();
                }

            }
        });
    }

    protected void setHead(PropertyList_Info.Data.HouseList house) {
    }

    @Override
    public void layout_return() {
    }
    @OnClick({R.id.title_bar_left, R.id.title_bar_myshare})
    private void onclick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.title_bar_left:
                finish();
                break;
            case R.id.title_bar_myshare:
                String loginName = SharedPreferencesUtil.getString(this, "loginName");
                // A null or empty stored loginName sends the user to LoginActivity instead of
                // sharing.
                if (loginName == null || loginName.equals("")) {
                    intent.setClass(HotHousesActivity.this, LoginActivity.class);
                    intent.putExtra("where", "");
                    startActivity(intent);
                } else {
                    // share_longurl is passed as the link; it holds the same shareLink value as
                    // share_url.
                    shareUtils.share(share_text, share_longurl, share_title, share_imageUrl);

                }
                break;


            default:
                break;
        }
    }

}
