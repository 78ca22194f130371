/*
 * Shows the logged-in user's performance: a header with totals and a paged list whose content
 * depends on the "roleType" saved in SharedPreferencesUtil. Sales and partner roles see wallet
 * record rows, roles containing APP_IHK_ see a ranking list, and any other role sees neither.
 * RequestNetwork fetches one page by GET, patches the JSON so Gson can parse it, merges the page
 * into rows or rankings, and then calls initData to redraw the header and lists. Pull-to-refresh,
 * load-more, a "wallet" broadcast and refresh all lead to RequestNetwork, sharing page, timestamp
 * and the two lists. oncreateSuccessed must run first, because it creates the views, lists and
 * adapters that the later steps use.
 */
package com.brarinor.fwj.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.IncomeHistoryActivity;
import com.brarinor.fwj.activity.MyBankCardActivity;
import com.brarinor.fwj.adapter.MyPerformancePartnersAdapter;
import com.brarinor.fwj.adapter.PerformanceRankAdapter;
import com.brarinor.fwj.base.BaseFragment;
import com.brarinor.fwj.bean.MyPerformanceInfo;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.DensityUtil;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.utils.language.LanguageType;
import com.brarinor.fwj.utils.language.LanguageUtil;
import com.brarinor.fwj.view.MyListView;
import com.brarinor.fwj.view.RefreshLayout2;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * "我的业绩"界面
 */

public class MyPerformanceFragment extends BaseFragment implements View
        .OnClickListener ,  SwipeRefreshLayout.OnRefreshListener,RefreshLayout2.OnLoadListener{

    /**
     * Kept from the constructor and also passed to BaseFragment.
     */
    private String title = "";
    /**
     * Last parsed response. It is null until a response is parsed and is cleared when the stored
     * encrypt changes; initData shows real totals only when it holds data with a deal count.
     */
    private MyPerformanceInfo myPerformanceInfo;
    private TextView tv_accumulative_money;
    private TextView tv_transaction_count;
    private TextView tv_recently_money;
    /**
     * Partner和销售列表
     */
    private MyListView listView;

    /**
     * Kept so the same instance can be unregistered before a new registration and in onDestroy.
     */
    private MessageReceiver mMessageReceiver;
    /**
     * Turns codes sent by refresh into BaseFragment show states: 0 success, 1 empty, 2 error, 3
     * loading. Messages run on the looper of the thread that constructs the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage (android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://成功
                    show("sucess");
                    break;
                case 1://为空
                    show("empty");
                    break;
                case 2://失败
                    show("error");
                    break;
                case 3://正在加载
                    show("loading");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Last page merged into the list. It is 1 after a refresh and the requested page after a
     * load-more. Example: after a refresh page is 1, so onLoad asks for 2, and page becomes 2 only
     * if that response succeeds.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Timestamp from the last sales or partner response. Once it is above 0 it is appended to
     * every later URL, refreshes included.
     */
    private long timestamp = 0;
    /**
     * encrypt value seen at the last check, compared in refresh to detect that a different user is
     * logged in.
     */
    private String myEncrypt = "";

    public MyPerformanceFragment (String title) {
        super(title);
        this.title = title;
    }

    /**
     * Any earlier receiver is unregistered first, so repeated view creation never leaves two
     * receivers. The filter matches only the "wallet" action, and priority 1000 affects only
     * ordered broadcasts.
     */
    public void registerMessageReceiver () {
        if (mMessageReceiver != null) {
            getActivity().unregisterReceiver(mMessageReceiver);
        }
        mMessageReceiver = new MyPerformanceFragment.MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction("wallet");
        getActivity().registerReceiver(mMessageReceiver, filter);
    }

    /**
     * 创建成功时的视图
     *
     * @return
     */
    @Override
    public View oncreateSuccessed () {
        //1.获取视图成功时的视图
        View view = View.inflate(getActivity(), R.layout.fragment_performance, null);
        // Registered here, the receiver stays active from view creation until onDestroy.
        registerMessageReceiver();
        refreshLayout= (RefreshLayout2) view.findViewById(R.id.refreshLayout);
        listView=(MyListView)view.findViewById(R.id.lv_refresh);
        //当前登录用户的角色
        String curRoleTpey= SharedPreferencesUtil.getString(getActivity(),"roleType");
        //初始化数据和设置适配器
        rankings = new ArrayList<>();
        // These lists are created fresh with every view, and each adapter is built over one of
        // them, so later addAll and clear calls change what the adapter holds.
        rows = new ArrayList<>();
        partnersAdapter = new MyPerformancePartnersAdapter(getActivity(), rows);
        rankAdapter = new PerformanceRankAdapter(getActivity(),rankings);
        // The sales role must match the string resource exactly, while partner and IHK roles are
        // matched by substring. Any other role gets no adapter here.
        if(curRoleTpey.equals(getResources().getString(R.string.APP_SALES)) ||curRoleTpey.contains("APP_PARTNERS_")){
            refreshLayout.setAdapter(partnersAdapter);
        }else  if(curRoleTpey.contains("APP_IHK_") ){
            refreshLayout.setAdapter(rankAdapter);
        }
        //刷新和加载
        refreshLayout.setOnLoadListener(this);
        refreshLayout.setOnRefreshListener(this);
        /**footview中的布局*/
        View footView=LayoutInflater.from(getActivity()).inflate(R.layout.foot_income_history,listView,false);
        listView.addFooterView(footView);
        //尾部没有数据时显示nodata
        ll_nodata=footView.findViewById(R.id.ll_nodata);

        //列表头部的view初始化
        //提示
        ll_top_hint = view.findViewById(R.id.ll_top_hint);
        //列表头部的整体布局
        ll_head = view.findViewById(R.id.ll_head);
        //绑定银行卡
        tv_bank = view.findViewById(R.id.tv_bank);
        // Both clickable views are handled in onClick by id.
        tv_bank.setOnClickListener(this);
        //"累计收益"上面的整体布局
        tv_top = view.findViewById(R.id.tv_top);
        //累计收益
        tv_accumulative_money = (TextView) view.findViewById(R.id.tv_accumulative_money);
        //最新收益
        tv_recently_money = (TextView) view.findViewById(R.id.tv_recently_money);
        //交易笔数
        tv_transaction_count = (TextView) view.findViewById(R.id.tv_transaction_count);
        //查看自己的收益记录
        ll_income_record = view.findViewById(R.id.ll_income_record);
        ll_income_record.setOnClickListener(this);
        //IHK显示，销售和Partner隐藏
        ll_ink = view.findViewById(R.id.ll_ink);
        //销售和Partner显示的列表头部布局
        ll_partners = view.findViewById(R.id.ll_partners);
        // Usually myPerformanceInfo is null at this point, so default zeros appear. If the view is
        // rebuilt after a response, the earlier data is shown again.
        initData();
        return view;
    }

    /**
     * 初始化数据
     */
    private void initData () {
        //有业绩统计数据时显示数据，否则显示默认值
        if (myPerformanceInfo != null && myPerformanceInfo.data != null&&myPerformanceInfo.getData().getDealAchievementsCount()!=null) {
            // Each count is turned into a string and passed through
            // AppUtils.ScientificToGeneralNumber before it is displayed.
            tv_accumulative_money.setText(AppUtils.ScientificToGeneralNumber(String.valueOf(myPerformanceInfo.getData().getDealAchievementsCount().getTotalAchievements())));
            tv_transaction_count.setText(AppUtils.ScientificToGeneralNumber(String.valueOf(myPerformanceInfo.getData().getDealAchievementsCount().getDealNum())));
            tv_recently_money.setText(AppUtils.ScientificToGeneralNumber(String.valueOf(myPerformanceInfo.getData().getDealAchievementsCount().getLastAchievements())));
            //测量各视图的高度，用来计算头部布局的高度
            tv_accumulative_money.measure(View.MeasureSpec.makeMeasureSpec(0, View
                    .MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View
                    .MeasureSpec.UNSPECIFIED));
            // UNSPECIFIED measure specs give each view its wanted height with no parent limit, so
            // the sum below does not depend on the current layout.
            tv_top.measure(View.MeasureSpec.makeMeasureSpec(0, View
                    .MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View
                    .MeasureSpec.UNSPECIFIED));
            tv_bank.measure(View.MeasureSpec.makeMeasureSpec(0, View
                    .MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View
                    .MeasureSpec.UNSPECIFIED));
            ll_top_hint.measure(View.MeasureSpec.makeMeasureSpec(0, View
                    .MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View
                    .MeasureSpec.UNSPECIFIED));
            // Header height is the four measured heights plus 75dp in pixels. Example: 60 + 40 +
            // 30 + 50 px with dip2px(75) at density 2 giving 150 makes 330px. Views set INVISIBLE
            // later still keep this space.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout
                    .LayoutParams.MATCH_PARENT, tv_accumulative_money.getMeasuredHeight() +
                    tv_top
                            .getMeasuredHeight() + ll_top_hint.getMeasuredHeight() +
                    tv_bank.getMeasuredHeight() +DensityUtil.dip2px( getActivity(),75));


            // The fixed height is set before the role branches below change visibilities.
            ll_head.setLayoutParams(layoutParams);
            String curRoleTpey=SharedPreferencesUtil.getString(getActivity(),"roleType");
            // Roles are checked in order: exact sales, then IHK substring, then partner substring,
            // then everything else.
            if(curRoleTpey.equals(getResources().getString(R.string.APP_SALES))){
                // An adapter is built and attached only if missing, and it is always bound to the
                // same field list.
                if(partnersAdapter==null){
                    partnersAdapter = new MyPerformancePartnersAdapter(getActivity(), rows);
                    refreshLayout.setAdapter(partnersAdapter);
                }
                partnersAdapter.setData(rows);
                // The footer's no-data view shows exactly when the role's list is empty.
                if(rows.size()==0){
                    ll_nodata.setVisibility(View.VISIBLE);
                }else{
                    ll_nodata.setVisibility(View.GONE);
                }
                ll_ink.setVisibility(View.GONE);
                ll_top_hint.setVisibility(View.INVISIBLE);
                ll_partners.setVisibility(View.VISIBLE);
                // The bank button is shown and clickable for sales unless the language is
                // CHINESE_HK.
                if (LanguageUtil.judgeLanguage().equals(LanguageType.CHINESE_HK)) {
                    tv_bank.setVisibility(View.INVISIBLE);
                    tv_bank.setEnabled(false);
                } else {
                    tv_bank.setVisibility(View.VISIBLE);
                    tv_bank.setEnabled(true);
                }
            }else if(curRoleTpey.contains("APP_IHK_")){
                if(rankAdapter==null){
                    rankAdapter = new PerformanceRankAdapter(getActivity(),rankings);
                    refreshLayout.setAdapter(rankAdapter);
                }
                rankAdapter.setData(rankings);
                if(rankings.size()==0){
                    ll_nodata.setVisibility(View.VISIBLE);
                }else{
                    ll_nodata.setVisibility(View.GONE);
                }
                ll_ink.setVisibility(View.VISIBLE);
                ll_top_hint.setVisibility(View.INVISIBLE);
                ll_partners.setVisibility(View.GONE);
                tv_bank.setVisibility(View.INVISIBLE);
                tv_bank.setEnabled(false);
            }else if(curRoleTpey.contains("APP_PARTNERS_")){
                if(partnersAdapter==null){
                    partnersAdapter = new MyPerformancePartnersAdapter(getActivity(), rows);
                    refreshLayout.setAdapter(partnersAdapter);
                }
                partnersAdapter.setData(rows);
                if(rows.size()==0){
                    ll_nodata.setVisibility(View.VISIBLE);
                }else{
                    ll_nodata.setVisibility(View.GONE);
                }
                ll_ink.setVisibility(View.GONE);
                ll_top_hint.setVisibility(View.VISIBLE);
                ll_partners.setVisibility(View.VISIBLE);
                tv_bank.setVisibility(View.INVISIBLE);
                tv_bank.setEnabled(false);
            }else{
                ll_ink.setVisibility(View.GONE);
                ll_partners.setVisibility(View.GONE);
                tv_bank.setVisibility(View.INVISIBLE);
                tv_bank.setEnabled(false);
            }//列表头部加头布局显示
            refreshLayout.setVisibility(View.VISIBLE);
        } else {
            // With no data, defaults are shown and only the current role's list is cleared, so
            // entries from an earlier response are not displayed.
            tv_accumulative_money.setText("0.0");
            tv_transaction_count.setText("0");
            tv_recently_money.setText("0.0");
            String curRoleTpey=SharedPreferencesUtil.getString(getActivity(),"roleType");
            if(curRoleTpey.equals(getResources().getString(R.string.APP_SALES))){
                rows.clear();
                if(partnersAdapter==null){
                    partnersAdapter = new MyPerformancePartnersAdapter(getActivity(), rows);
                    refreshLayout.setAdapter(partnersAdapter);
                }
                partnersAdapter.setData(rows);
                if(rows.size()==0){
                    ll_nodata.setVisibility(View.VISIBLE);
                }else{
                    ll_nodata.setVisibility(View.GONE);
                }
                ll_ink.setVisibility(View.GONE);
                ll_top_hint.setVisibility(View.INVISIBLE);
                ll_partners.setVisibility(View.VISIBLE);
                if (LanguageUtil.judgeLanguage().equals(LanguageType.CHINESE_HK)) {
                    tv_bank.setVisibility(View.INVISIBLE);
                    tv_bank.setEnabled(false);
                } else {
                    tv_bank.setVisibility(View.VISIBLE);
                    tv_bank.setEnabled(true);
                }
            }else if(curRoleTpey.contains("APP_IHK_")){
                rankings.clear();
                if(rankAdapter==null){
                    rankAdapter = new PerformanceRankAdapter(getActivity(),rankings);
                    refreshLayout.setAdapter(rankAdapter);
                }
                rankAdapter.setData(rankings);
                if(rankings.size()==0){
                    ll_nodata.setVisibility(View.VISIBLE);
                }else{
                    ll_nodata.setVisibility(View.GONE);
                }
                ll_ink.setVisibility(View.VISIBLE);
                ll_top_hint.setVisibility(View.INVISIBLE);
                ll_partners.setVisibility(View.GONE);
                tv_bank.setVisibility(View.INVISIBLE);
                tv_bank.setEnabled(false);
            }else if(curRoleTpey.contains("APP_PARTNERS_")){
                rows.clear();
                if(partnersAdapter==null){
                    partnersAdapter = new MyPerformancePartnersAdapter(getActivity(), rows);
                    refreshLayout.setAdapter(partnersAdapter);
                }
                partnersAdapter.setData(rows);
                if(rows.size()==0){
                    ll_nodata.setVisibility(View.VISIBLE);
                }else{
                    ll_nodata.setVisibility(View.GONE);
                }
                ll_ink.setVisibility(View.GONE);
                ll_top_hint.setVisibility(View.VISIBLE);
                ll_partners.setVisibility(View.VISIBLE);
                tv_bank.setVisibility(View.INVISIBLE);
                tv_bank.setEnabled(false);
            }else{
                ll_ink.setVisibility(View.GONE);
                ll_partners.setVisibility(View.GONE);
                tv_bank.setVisibility(View.INVISIBLE);
                tv_bank.setEnabled(false);
            }//列表头部加头布局显示
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The first call only records the current encrypt. A later call finds a change, for example
     * stored "A" and now "B". It then drops the old data, calls resetSuccessView, requests page 1
     * and stores "B". Either way it sends 0 before requesting, or 2 when offline.
     */
    @Override
    public void refresh () {
        //encrypt变化时(换了用户)先重置页面再加载
        if (myEncrypt.equals("")) {
            myEncrypt = SharedPreferencesUtil.getString(getActivity(), "encrypt");
        }
        String encrypt = SharedPreferencesUtil.getString(getActivity(), "encrypt");
        if (!myEncrypt.equals("") && !myEncrypt.equals(encrypt)) {
            //需要加载页面并显示页面
            myPerformanceInfo = null;
            resetSuccessView();

            if (InternetUtils.getInstance().getNetConnect()) {//有网络的时候去拿数据
                handler.sendEmptyMessage(0);
                RequestNetwork(false, 1);
            } else {
                handler.sendEmptyMessage(2);//失败视图
            }
            myEncrypt = SharedPreferencesUtil.getString(getActivity(), "encrypt");
        } else {
            if (InternetUtils.getInstance().getNetConnect()) {//有网络的时候去拿数据
                handler.sendEmptyMessage(0);
                RequestNetwork(false, 1);
            } else {
                handler.sendEmptyMessage(2);//失败视图
            }
        }

    }
    @Override
    public void onClick (View v) {
        // The income record view opens IncomeHistoryActivity with extra "type" set to "0". The
        // bank view opens MyBankCardActivity only for the sales role, and other roles' clicks do
        // nothing.
        switch (v.getId()) {
            case R.id.ll_income_record://查看收益记录
                Intent intent = new Intent();
                intent.putExtra("type", "0");
                intent.setClass(getActivity(), IncomeHistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_bank://绑定银行卡,只有销售才跳转
                String curRoleTpey = SharedPreferencesUtil.getString(getActivity(),
                        "roleType");
                if (curRoleTpey
                        .equals(getResources().getString(R.string.APP_SALES))) {
                     Intent intent1=new Intent(getActivity(),MyBankCardActivity.class);
                     startActivity(intent1);
                }
                break;
        }
    }


    /**
     * 网络访问
     */
    public void RequestNetwork (final boolean isLoadMore,final int page_tmp) {
        // Connectivity is checked again here because onLoad and onRefresh call this method
        // directly.
        if (InternetUtils.getInstance().getNetConnect()) {
            // The URL is built from the base, an MD5Utils hash of a fixed string, the user's
            // encrypt, the push ID, the page and pageSize. Example: page_tmp 2 adds
            // "&page=2&pageSize=10".
            String url = IP.MyPerformanceHome + MD5Utils.md5("ihkome")+
                    "&userEncrypt=" +
                    SharedPreferencesUtil.getString(getActivity(), "encrypt") +
                    "&userPushToken=" + AppUtils.getJpushID(getActivity())+"&page="+ page_tmp
                    +"&pageSize="+pageSize;
            if(timestamp>0){
                url+="&timestamp="+ timestamp;
            }
            LogUtils.i("url========" + url);
            // 10000 ms timeout for the request.
            HttpUtils httpUtils = new HttpUtils(10000);
            httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                @Override
                public void onSuccess (final ResponseInfo<String> responseInfo) {
                    // If the fragment is detached, it returns before touching any views or refresh
                    // indicators.
                    if (getActivity() == null) {
                        return;
                    }
                    //请求成功时，更新数据
                    String result = responseInfo.result;
                    //把空字符串字段替换成空对象/空数组，以便Gson解析
                    if (result.indexOf("\"data\":\"\"") > 0) {
                        result = result.replace("\"data\":\"\"", "\"data\":{\"walletRecords\":{}}");
                    }
                    if (result.indexOf("\"walletRecords\":\"\"") > 0) {
                        result = result.replace("\"walletRecords\":\"\"", "\"walletRecords\":{}");
                    }
                    // rankingList is bound as a list, so both "" and {} are turned into [].
                    if (result.indexOf("\"rankingList\":\"\"") > 0) {
                        result = result.replace("\"rankingList\":\"\"", "\"rankingList\":[]");
                    }
                    if (result.indexOf("\"rankingList\":{}") > 0) {
                        result = result.replace("\"rankingList\":{}", "\"rankingList\":[]");
                    }

                    // Parsing happens only if "result" appears after the first character.
                    // Otherwise the code goes straight to stopping the indicators.
                    if (result.indexOf("result") > 0) {
                        Gson gson = new Gson();
                        myPerformanceInfo = gson.fromJson(result, MyPerformanceInfo.class);
                        // Any other result code shows the server's msg in a toast and leaves the
                        // lists unchanged.
                        if (myPerformanceInfo.result.equals("10000")) {
                            String curRoleTpey = SharedPreferencesUtil.getString(getActivity(),
                                    "roleType");
                            if (curRoleTpey
                                    .equals(getResources().getString(R.string.APP_SALES))
                                    || curRoleTpey
                                    .contains("APP_PARTNERS_")) {
                                // Load-more appends and moves page to the requested one. A refresh
                                // resets page to 1 and replaces the list.
                                if(isLoadMore){
                                    page=page_tmp;
                                    rows.addAll(myPerformanceInfo.data.walletRecords.Rows);
                                }else{
                                    page=1;
                                    rows.clear();
                                    rows.addAll(myPerformanceInfo.data.walletRecords.Rows);
                                }
                                // Passes the loaded count together with the server's Total.
                                refreshLayout.setResultSize(rows.size(), myPerformanceInfo.data.walletRecords.Total);
                                // Saved for later URLs.
                                timestamp=myPerformanceInfo.data.walletRecords.timestamp;
                            } else if(curRoleTpey.contains("APP_IHK_")) {
                                if(isLoadMore){
                                    page=page_tmp;
                                    rankings.addAll(myPerformanceInfo.data.rankingList);
                                }else{
                                    page=1;
                                    rankings.clear();
                                    rankings.addAll(myPerformanceInfo.data.rankingList);
                                }
                                // For rankings the loaded count is passed as both size values.
                                refreshLayout.setResultSize(rankings.size(),rankings.size());
                            }else{
                                // Roles that match neither group get empty lists and zero sizes.
                                page=1;
                                rows.clear();
                                rankings.clear();
                                refreshLayout.setResultSize(0,0);
                            }
                            // Redraws the header and lists from the new myPerformanceInfo and the
                            // updated lists.
                            initData();
                        } else {//请求失败
                            Toast.makeText(getActivity(), myPerformanceInfo.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Indicators are stopped after every response that reaches here, including
                    // error codes and unparsed text.
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                }
                @Override
                public void onFailure (HttpException e, String s) {
                    //加载失败时提示
                    ToastUtils.showLoadDataFail();
                    // On failure the lists and page stay unchanged, so the next onLoad asks for
                    // the same page again.
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                }
            });
        } else {
            // When offline, a toast is shown and both indicators are stopped, so the gesture does
            // not keep spinning.
            ToastUtils.showNetworkError();
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
        }
    }
    /**
     * Empty; the receiver calls it just before refresh.
     */
    @Override
    public void Init() {

    }

    @Override
    public void onLoad() {
        // Asks for the page after the last merged one. Example: page 3 requests 4.
        RequestNetwork(true,page+1);
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh always reloads from the first page and replaces the list.
        RequestNetwork(false,1);
    }


    /**
     * An inner (non-static) class, so it can call Init and refresh on this fragment.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive (Context context, Intent intent) {
            if (intent.getAction().equals("wallet")) {
                Init();
                refresh();
            }
        }
    }

    /**
     * Header shown only for roles containing APP_IHK_.
     */
    private View ll_ink;
    //整个头布局
    private View ll_head;
    //绑定银行卡等所在的布局
    private View tv_top;
    //提示布局
    private View ll_top_hint;
    //绑定银行卡的
    private View tv_bank;
    //查看收益记录
    private View ll_income_record;
    /**
     * Footer view shown when the active list is empty.
     */
    private View ll_nodata;
    /**
     * Wallet record rows for sales and partner roles; null until oncreateSuccessed runs.
     */
    private List<MyPerformanceInfo.Row> rows;
    /**
     * Ranking entries for roles containing APP_IHK_; null until oncreateSuccessed runs.
     */
    private List<MyPerformanceInfo.Ranking> rankings;
    /**
     * Built in oncreateSuccessed and rebuilt in initData only if null.
     */
    private MyPerformancePartnersAdapter partnersAdapter;
    private PerformanceRankAdapter rankAdapter;
    /**
     * 以下是销售和partner共有的布局
     */
    private View ll_partners;
    /**
     * Holds the list and serves as both the refresh and load-more source.
     */
    private RefreshLayout2 refreshLayout;

    @Override
    public void onDestroy() {
        // Unregisters here and nulls the field, so no later call tries to unregister the same
        // receiver again.
        if (mMessageReceiver != null) {
            getActivity().unregisterReceiver(mMessageReceiver);
            mMessageReceiver = null;
        }
        super.onDestroy();
    }
}
