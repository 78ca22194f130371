/*
 * Shows one paged, horizontally scrollable commission list whose columns and query depend on a
 * view type fixed at construction. refreshData builds a request URL from the view type, the
 * optional search filter, the page counter and the server timestamp. requestData sends it and
 * posts the reply to mHandler. mHandler parses the reply on the handler's thread and passes the
 * rows to setBaseBeen, which replaces or appends them and decides whether another page may load.
 * More pages load when the outer container reports reaching the bottom or through onLoadMore, and
 * horizontal scrolling is relayed both in and out through listeners.
 */
package com.brarinor.fwj.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.WebViewActivity;
import com.brarinor.fwj.adapter.CommissionSettleAdapter;
import com.brarinor.fwj.bean.CommissionSearchBean;
import com.brarinor.fwj.bean.CommissionSettlementBean;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.ComissionViewType;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ComissionRecordList extends LinearLayout implements MoreListView.ListViewListener {
    private final String TAG = "ComissionRecordList";
    /**
     * Backing rows for the adapter; cleared on a refresh, appended to on load-more, and handed to
     * the adapter after each reply.
     */
    List<CommissionSettlementBean.DataBean.RowsBean> mBaseBeen = new ArrayList<>();
    @ViewInject(R.id.list)
    private ListView mMoreListView;
    private CommissionSettleAdapter mCommissionSettleAdapter;
    private boolean isRefresh = true;//判断当前时刷新数据还是加载更多 true 刷新  false 加载更多
    private Context mContext;
    private View root;
    /**
     * Next page to request: reset to 1 on refresh and incremented once per successful reply in
     * setBaseBeen.
     */
    public int page = 1;
    public static int pageSize = 20;
    /**
     * Taken from each successful reply and sent with the next request; reset to empty when a reply
     * fails to parse.
     */
    String timestamp = "";
    /**
     * Used by the team, intermediary and detail queries; a search filter overwrites it for the
     * team and intermediary types, and the new value is kept for later requests.
     */
    String houseName = "";
    @ViewInject(R.id.srollview)
    mHorizontalScrollview mHorizontalScrollview;

    public interface InnerHorizontalChanged {
        void onInnerChanged(int l, int t);
    }


    @ViewInject(R.id.inner_list_title)
    LinearLayout inner_list_title;

    private float mLastY;

    StickyScrollView mStickyScrollView;

    private int horizontalScrollHeight;

    OnloadDataFinish onloadDataFinish;
    CommissionSearchBean searchBean;
    ComissionViewType mViewType;
    /**
     * Stored only; loading is driven by canLoadMoredate and lodingData, not by this flag.
     */
    private boolean isOutterScrolltoBottom = false;
    private boolean canLoadMoredate = false;//判断是否可以加载更多
    /**
     * True from sending a request until its success or failure callback, so a bottom-reached
     * signal cannot start a second overlapping load.
     */
    private boolean lodingData = false;

    /**
     * Starts the next page only when the last reply allowed more rows and no request is in flight,
     * showing the footer spinner first.
     */
    public void setOutterScrolltoBottom(boolean outterScrolltoBottom) {
        isOutterScrolltoBottom = outterScrolltoBottom;
        if (canLoadMoredate && !lodingData) {
            setLoadmore(true);
            refreshData(false);
        }

    }

    public void setOnloadDataFinish(OnloadDataFinish onloadDataFinish) {
        this.onloadDataFinish = onloadDataFinish;
    }

    public interface OnloadDataFinish {
        void OnLoaded();
    }


    /**
     * mViewType must be assigned before initUI, because the title row and adapter are built from
     * it.
     */
    public ComissionRecordList(Context context, ComissionViewType type, String houseName) {
        super(context);
        mViewType = type;
        this.houseName = houseName;
        initUI(context);
    }

    int width;

    /**
     * Both branches advance page. On refresh the rows replace the list and more is allowed if
     * total exceeds this page; on load-more the cumulative size is compared. Example with total 45
     * and pageSize 20: refresh gives 20, 45 > 20 so more is allowed; the next load gives 40 < 45,
     * still allowed; the last load gives 45, not below 45, so loading stops.
     */
    public void setBaseBeen(List<CommissionSettlementBean.DataBean.RowsBean> mBaseBeen, Boolean isRefresh, int total) {
        if (isRefresh) {
            page++;
            this.mBaseBeen.clear();
            this.mBaseBeen.addAll(mBaseBeen);
            if (total > mBaseBeen.size()) {
                setLoadMore(true);
            } else {
                setLoadMore(false);
            }
            mCommissionSettleAdapter.setLists(this.mBaseBeen);
        } else {
            page++;
            this.mBaseBeen.addAll(mBaseBeen);
            if (this.mBaseBeen.size() < total) {
                setLoadMore(true);
            } else {
                setLoadMore(false);
            }
        }
        mCommissionSettleAdapter.setLists(this.mBaseBeen);
        // Recomputed after each adapter update so the stored height tracks the current rows.
        horizontalScrollHeight = AppUtils.setListViewHeightBasedOnChildren(mMoreListView);
    }

    /**
     * Column titles per view type, resolved once when the class loads; the record layout has six
     * titles and the others have five, matching ITEMCOUNT6 and ITEMCOUNT5.
     */
    public static String[] selfSettlment = new String[]{StringResourceUtils.getString(R.string.JieSuanZhuangTai), StringResourceUtils.getString(R.string.XiangMu), StringResourceUtils.getString(R.string.ChengJiaoRiQi), StringResourceUtils.getString(R.string.YeJi), StringResourceUtils.getString(R.string.ChengJiaoDanYuan)};
    public static String[] teamSettlment = new String[]{StringResourceUtils.getString(R.string.XiangMu), StringResourceUtils.getString(R.string.DaiJieSuan), StringResourceUtils.getString(R.string.YiJieYong3), StringResourceUtils.getString(R.string.ZongYeJi), StringResourceUtils.getString(R.string.YiChengJiao2)};

    public static String[] zhongjieSettlment = new String[]{StringResourceUtils.getString(R.string.XiangMu), StringResourceUtils.getString(R.string.WeiJieSuan), StringResourceUtils.getString(R.string.YiJieSuan), StringResourceUtils.getString(R.string.ZongYeJi), StringResourceUtils.getString(R.string.YiChengJiao2)};

    public static String[] teamSettlmentProjectDetail = new String[]{StringResourceUtils.getString(R.string.JieSuanZhuangTai), StringResourceUtils.getString(R.string.JingJiRen), StringResourceUtils.getString(R.string.ChengJiaoRiQi), StringResourceUtils.getString(R.string.YeJi), StringResourceUtils.getString(R.string.ChengJiaoDanYuan)};

    public static String[] teamSettlmentRecord = new String[]{StringResourceUtils.getString(R.string.JieSuanZhuangTai), StringResourceUtils.getString(R.string.JingJiRen), StringResourceUtils.getString(R.string.XiangMu), StringResourceUtils.getString(R.string.TiJiaoRiQi), StringResourceUtils.getString(R.string.YeJi), StringResourceUtils.getString(R.string.ChengJiaoDanYuan)};

    @ViewInject(R.id.title1)
    TextView title1;
    @ViewInject(R.id.title2)
    TextView title2;
    @ViewInject(R.id.title3)
    TextView title3;
    @ViewInject(R.id.title4)
    TextView title4;
    @ViewInject(R.id.title5)
    TextView title5;
    public static int ITEMCOUNT = 5;
    @ViewInject(R.id.title6)
    TextView title6;
    public static int ITEMCOUNT5 = 5;
    public static int ITEMCOUNT6 = 6;

    @ViewInject(R.id.loadmore_content)
    ListViewFooter loadmore_content;

    /**
     * Controls only the footer's visibility and animation; whether another page may load is
     * tracked separately by setLoadMore.
     */
    public void setLoadmore(boolean isvisible) {
        if (!isvisible) {
            loadmore_content.setVisibility(GONE);
            loadmore_content.hide();
        } else {
            loadmore_content.setVisibility(VISIBLE);
            loadmore_content.loading();
        }
    }

    @ViewInject(R.id.layout_empty)
    RelativeLayout layout_empty;

    InnerHorizontalChanged mInnerHorizontalChanged;

    public void setInnerHorizontalChanged(InnerHorizontalChanged mInnerHorizontalChanged) {
        this.mInnerHorizontalChanged = mInnerHorizontalChanged;
    }

    //设置是否可以加载数据
    public void setLoadMore(boolean canLoad) {
        canLoadMoredate = canLoad;
    }


    private void initUI(Context context) {
        // The application context is kept so the view does not hold on to the activity that
        // created it.
        mContext = context.getApplicationContext();
        View view = LayoutInflater.from(context).inflate(R.layout.include_comission_list, null);
        // Binds the @ViewInject fields from the inflated layout; it must run before
        // inner_list_title, mMoreListView or mHorizontalScrollview is used below.
        ViewUtils.inject(this, view);
        root = view;
        //初始化标题
        CommissionSettleHorizontalTitle mCommissionSettleHorizontalTitle = new CommissionSettleHorizontalTitle(mContext, mViewType);
        inner_list_title.addView(mCommissionSettleHorizontalTitle);
        mCommissionSettleAdapter = new CommissionSettleAdapter(mContext, mViewType);
        mMoreListView.setAdapter(mCommissionSettleAdapter);
        // Forwards this list's horizontal scroll offset outward, while outterHorizontalChanged
        // applies offsets coming in, so two scrollers can mirror each other.
        mHorizontalScrollview.setChanged(new mHorizontalScrollview.onHorizontalScrollChanged() {
            @Override
            public void onHChange(int l, int t) {
                if (mInnerHorizontalChanged != null) {
                    mInnerHorizontalChanged.onInnerChanged(l, t);
                }
            }
        });
        // The layout was inflated without a parent, so it is attached to this LinearLayout
        // explicitly.
        addView(root);
    }

    @Override
    public void onLoadMore() {
        refreshData(false);
    }


    /**
     * A true argument restarts at page 1 and makes the reply replace the list; false keeps page
     * and appends. The isRefresh field is read later by mHandler when the reply arrives.
     */
    public void refreshData(boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        }
        this.isRefresh = isRefresh;
        String target = "";

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Built from the current date with no zero-padding, so single-digit months and days appear
        // as one digit; it is used as the end-date bound when no search filter is set.
        String before30 = year + "-" + month + "-" + day;

        // Without a filter, the self-settlement query sends only an end date; with a filter it
        // sends status, start and end dates, and project name.
        if (mViewType == ComissionViewType.SELFCOMMISSION_SETTLEMENT) {
            if (searchBean != null) {
                target = IP.querySelfCommission + MD5Utils.md5("API_KEY_PLACEHOLDER") + "&status=" + searchBean.getSettleStatus() + "&dealDateStart=" + searchBean.getSearchStartDate() + "&dealDateEnd=" + searchBean.getSearchEndDate() + "&houseName=" + searchBean.getSearchProjectName();
            } else {
                target = IP.querySelfCommission + MD5Utils.md5("API_KEY_PLACEHOLDER") + "&dealDateEnd=" + before30;
            }
        } else if (mViewType == ComissionViewType.TEAMCOMMISSION_SETTLEMENT) {
            target = IP.teamCommission + MD5Utils.md5("API_KEY_PLACEHOLDER");
            if (searchBean != null) {
                houseName = searchBean.getSearchProjectName();
            }
            target += "&houseName=" + houseName;
        } else if (mViewType == ComissionViewType.ZHONGJIE_SETTLEMENT) {
            target = IP.teamCommission + MD5Utils.md5("API_KEY_PLACEHOLDER");
            if (searchBean != null) {
                houseName = searchBean.getSearchProjectName();
            }
            target += "&houseName=" + houseName;
        } else if (mViewType == ComissionViewType.TEAMCOMMISSION_DETAIL || mViewType == ComissionViewType.ZHONGJIE_SETTLEMENT_DETAIL) {
            target = IP.teamCommissionDetail + MD5Utils.md5("API_KEY_PLACEHOLDER");
            if (searchBean != null) {
                target = target + "&status=" + searchBean.getSettleStatus() + "&dealDateStart=" + searchBean.getSearchStartDate() + "&dealDateEnd=" + searchBean.getSearchEndDate() + "&houseName=" + houseName + "&broker=" + searchBean.getSearchBroker();
            } else {
                target = target + "&houseName=" + houseName + "&dealDateEnd=" + before30;
            }
        } else if (mViewType == ComissionViewType.TEAMCOMMISSION_RECORD) {
            target = IP.teamCommissionRecord + MD5Utils.md5("API_KEY_PLACEHOLDER");
            if (searchBean != null) {
                target = target + "&status=" + searchBean.getSettleStatus() + "&submitDateStart=" + searchBean.getSearchStartDate() + "&submitDateEnd=" + searchBean.getSearchEndDate() + "&houseName=" + searchBean.getSearchProjectName() + "&broker=" + searchBean.getSearchBroker();
            } else {
                target += "&submitDateEnd=" + before30;
            }
        }

        // The stored user id has its "type_" prefix removed before being sent as userId.
        String id = SharedPreferencesUtil.getString(mContext, "id").replace("type_", "");
        String finalurl = target + "&page=" + page + "&pageSize=" + pageSize + "&userId=" + id + "&timestamp=" + timestamp;
        // The assembled URL passes through WebViewActivity.urlparam before it is sent.
        finalurl = WebViewActivity.urlparam(finalurl);
        requestData(finalurl);
    }

    /**
     * Applying a new filter always restarts from the first page, and the filter stays in effect
     * for later load-more calls.
     */
    public void queryData(CommissionSearchBean searchBean) {
        this.searchBean = searchBean;
        page = 1;
        refreshData(true);
    }


    private void requestData(String finalurl) {
        LogUtils.d(finalurl);
        // With no connection the footer is hidden and lodingData is left unchanged, so a later
        // bottom signal can retry.
        if (InternetUtils.getInstance().getNetConnect()) {
            lodingData = true;
            AppUtils.http(finalurl, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (onloadDataFinish != null) {
                        // The finished callback fires before parsing, on success and on failure
                        // alike.
                        onloadDataFinish.OnLoaded();
                    }
                    lodingData = false;
                    String obj = responseInfo.result;
                    // The body is handed to mHandler so that parsing and view updates run in
                    // handleMessage rather than in this callback.
                    Message message = new Message();
                    message.what = 0;
                    message.obj = obj;
                    mHandler.sendMessage(message);
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    if (onloadDataFinish != null) {
                        onloadDataFinish.OnLoaded();
                    }
                    lodingData = false;
                    Toast.makeText(mContext, StringResourceUtils.getString(R.string.WangLuoYiChangQingShaoHouChangShi), Toast.LENGTH_SHORT).show();
                    setLoadmore(false);
                }
            });
        } else {
            setLoadmore(false);
            Toast.makeText(mContext, StringResourceUtils.getString(R.string.WangLuoYiChang), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Created with no Looper argument, so it delivers on the looper of the thread that constructs
     * this view.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The footer is hidden first on every reply; setBaseBeen only changes the
                    // can-load flag, and the spinner reappears on the next bottom signal.
                    setLoadmore(false);
                    String obj = (String) msg.obj;
                    Gson gson = new Gson();
                    try {
                        CommissionSettlementBean mFinalCommissionDetailBeaen = gson.fromJson(obj, CommissionSettlementBean.class);
                        // The rows are used only when the result field matches the expected code;
                        // otherwise a data-error toast is shown and the list is left unchanged.
                        if (mFinalCommissionDetailBeaen.getResult().equals("10000")) {
                            timestamp = mFinalCommissionDetailBeaen.getData().getTimestamp();
                            if (mFinalCommissionDetailBeaen.getData().getRows().size() > 0) {
                                // The empty layout is switched only on refresh, so an empty
                                // load-more page keeps the rows already shown while still showing
                                // the toast.
                                if (isRefresh) {
                                    mMoreListView.setVisibility(VISIBLE);
                                    layout_empty.setVisibility(GONE);
                                }
                            } else {
                                if (isRefresh) {
                                    mMoreListView.setVisibility(GONE);
                                    layout_empty.setVisibility(VISIBLE);
                                }
                                Toast.makeText(mContext, StringResourceUtils.getString(R.string.MeiYouZhaoDaoXiangGuanDeShuJu), Toast.LENGTH_SHORT).show();
                            }
                            setBaseBeen(mFinalCommissionDetailBeaen.getData().getRows(), isRefresh, mFinalCommissionDetailBeaen.getData().getTotal());
                        } else {
                            ToastUtils.showDataError();
                        }
                    } catch (Exception e) {
                        timestamp = "";
                        ToastUtils.showDataParseError();
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };


    /**
     * Applies an offset from another scroller without going through the listener set in initUI.
     */
    public void outterHorizontalChanged(int l, int t) {
        mHorizontalScrollview.scrollTo(l, t);
    }
}
