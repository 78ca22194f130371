/*
 * Shows a commission list whose layout depends on the ComissionViewType in the launching Intent.
 * Settlement types show a bottom button bar, while detail and record types show a header or tip
 * instead. oncreateSuccessed inflates and injects the layout, reads the extras, adds a
 * CommissionRecordHead for search and a ComissionRecordList for rows, and starts the first load
 * with the refresh spinner on. The head, the list, the sticky scroll view and the swipe layout
 * report back through the listener interfaces this class implements; OnLoaded is where the spinner
 * stops. A broadcast with ACTION_COMISSION_REFRSH reloads the list, but only for the detail and
 * record types.
 */
package com.brarinor.fwj.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brarinor.fwj.R;
import com.brarinor.fwj.base.BaseActivity;
import com.brarinor.fwj.bean.CommissionSearchBean;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.ComissionViewType;
import com.brarinor.fwj.utils.DensityUtil;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.view.ComissionRecordList;
import com.brarinor.fwj.view.CommissionRecordHead;
import com.brarinor.fwj.view.CommissionSettleHorizontalTitle;
import com.brarinor.fwj.view.StickyScrollView;
import com.brarinor.fwj.view.mHorizontalScrollview;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class TeamCommissionSettlementActivity extends BaseActivity implements CommissionRecordHead.OnEvent, StickyScrollView.OnScrollStickStatusListner, SwipeRefreshLayout.OnRefreshListener, ComissionRecordList.OnloadDataFinish, StickyScrollView.OnScrollToBottomListener {

    // 团队佣金
    public static String TEAM = "TEAM";

    // 自身佣金
    public static String SEIF = "SEIF";
    @ViewInject(R.id.title_bar_left)
    private TextView title_bar_left;
    @ViewInject(R.id.title_bar_centre)
    private TextView title_bar_centre;
    @ViewInject(R.id.title_bar_switch_view)
    private LinearLayout title_bar_switch_view;
    @ViewInject(R.id.title_bar_myshare)
    private RelativeLayout title_bar_share;
    @ViewInject(R.id.title_line)
    private View title_line;
    @ViewInject(R.id.linear_commission_first)
    LinearLayout linear_commission_first;
    @ViewInject(R.id.linear_commission_second)
    LinearLayout linear_commission_second;
    @ViewInject(R.id.mhorizontal)
    mHorizontalScrollview mhorizontal;
    @ViewInject(R.id.linear_button_content)
    LinearLayout linear_button_content;
    @ViewInject(R.id.sticky_content)
    StickyScrollView mStickyScrollView;
    @ViewInject(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    // 标题部分
    @ViewInject(R.id.rela_title_tips)
    RelativeLayout rela_title_tips;
    @ViewInject(R.id.tv_tip_title)
    TextView tv_tip_title;
    @ViewInject(R.id.tv_project_name)
    TextView tv_project_name;
    @ViewInject(R.id.tv_deal_number)
    TextView tv_deal_number;
    @ViewInject(R.id.tv_total_number)
    TextView tv_total_number;
    @ViewInject(R.id.linear_record)
    LinearLayout linear_record;
    @ViewInject(R.id.btn_to_record)
    Button btn_to_record;
    // 根布局
    @ViewInject(R.id.root)
    RelativeLayout root;
    // 内容布局
    @ViewInject(R.id.linear_content)
    LinearLayout linear_content;


    ComissionRecordList listContent;
    CommissionRecordHead selectContent;

    private final String TAG = "TeamCommission";
    @ViewInject(R.id.include_sticky_list_title_content)
    LinearLayout include_sticky_list_title_content;
    /**
     * Action matched by the receiver registered in registerBroast; onReceive acts on it only for
     * the detail and record view types.
     */
    public static final String ACTION_COMISSION_REFRSH = "settlementRefresh";
    /**
     * Read once from the "viewtype" extra. It chooses which sections are shown and is passed to
     * the title row, the head and the list views.
     */
    private ComissionViewType currentViewType;
    String title = "";
    String houseName="";
    String houseId="";
    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start the screen from a Context that is not an Activity. No
     * project extras are sent, so houseName and houseId keep their empty defaults.
     */
    public static void newInstance(Context c, ComissionViewType viewType, String title) {
        Intent i = new Intent(c, TeamCommissionSettlementActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("viewtype", viewType);
        i.putExtra("title", title);
        c.startActivity(i);
    }

    /**
     * Detail launcher: projectName, totalCommision and yetDealNum fill the tip header for the
     * detail types, and projectName also becomes houseName for the list and the web link.
     */
    public static void newInstanceDetail(Context c, ComissionViewType viewType, String title, String projectName, String totalCommission, String yetDealNumber) {
        Intent i = new Intent(c, TeamCommissionSettlementActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("viewtype", viewType);
        i.putExtra("projectName", projectName);
        i.putExtra("totalCommision", totalCommission);
        i.putExtra("yetDealNum", yetDealNumber);
        i.putExtra("title", title);
        c.startActivity(i);
    }

    /**
     * Same as the overload above, with an added houseId extra that only the switch-view web link
     * reads.
     */
    public static void newInstanceDetail(Context c, ComissionViewType viewType, String title, String projectName, String totalCommission, String yetDealNumber,String houseId) {
        Intent i = new Intent(c, TeamCommissionSettlementActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("viewtype", viewType);
        i.putExtra("projectName", projectName);
        i.putExtra("totalCommision", totalCommission);
        i.putExtra("yetDealNum", yetDealNumber);
        i.putExtra("title", title);
        i.putExtra("houseId", houseId);
        c.startActivity(i);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show("sucess");
    }

    @Override
    public void layout_return() {
        finish();
    }

    /**
     * Makes the status bar transparent and pads the top of the root by the status-bar height, so
     * the content starts below the bar and the white root shows behind it; the other three
     * paddings are kept.
     */
    private void setStatusBar() {
         CustomerManageActivity.setStatusBarColor(this, Color.TRANSPARENT);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(root.getPaddingLeft(), AppUtils.getStatusBarHeight(), root.getPaddingRight(), root.getPaddingBottom());
    }

    @Override
    public View oncreateSuccessed() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_commission, null);
        // Binds the @ViewInject fields and the @OnClick method to views in this inflated layout;
        // every later step in this method relies on those fields being set.
        ViewUtils.inject(this, view);
        setStatusBar();
        // Registered here and unregistered in onDestroy, so the two calls stay paired over the
        // activity's life.
        registerBroast();
        Intent i = getIntent();
        // If the extra is absent this is null, none of the type branches below match, and every
        // section keeps its layout default.
        currentViewType = (ComissionViewType) i.getSerializableExtra("viewtype");
        include_sticky_list_title_content.addView(new CommissionSettleHorizontalTitle(TeamCommissionSettlementActivity.this, currentViewType));
        // 因为存在类型，这里需要对界面重用部分的显示加以区分
        title = i.getStringExtra("title");
        // 如果是结算界面，需要把按钮放出来的同时把中间列表的margin控制好，这就需要使用params动态布局的参数
        if (currentViewType == ComissionViewType.TEAMCOMMISSION_SETTLEMENT) {
            // Settlement view: the header and record link are hidden, the button bar is shown, and
            // the scroll view gets a 60dp bottom margin, converted to pixels, to leave room for
            // that bar.
            rela_title_tips.setVisibility(View.GONE);
            tv_tip_title.setVisibility(View.GONE);
            linear_record.setVisibility(View.GONE);
            linear_button_content.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mStickyScrollView.getLayoutParams();
            params.setMargins(0, 0, 0, DensityUtil.dip2px(this, 60.0F));
        } else if (currentViewType == ComissionViewType.ZHONGJIE_SETTLEMENT) {
            // Applies the same visibility settings and 60dp margin as the team settlement branch.
            rela_title_tips.setVisibility(View.GONE);
            tv_tip_title.setVisibility(View.GONE);
            linear_record.setVisibility(View.GONE);
            linear_button_content.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mStickyScrollView.getLayoutParams();
            params.setMargins(0, 0, 0, DensityUtil.dip2px(this, 60.0F));
        } else if (currentViewType == ComissionViewType.TEAMCOMMISSION_DETAIL || currentViewType == ComissionViewType.ZHONGJIE_SETTLEMENT_DETAIL) {
            // Both detail types show the project header and the record link; only
            // TEAMCOMMISSION_DETAIL also shows the switch view that opens the web settlement page.
            if(currentViewType==ComissionViewType.TEAMCOMMISSION_DETAIL) {
                title_bar_switch_view.setVisibility(View.VISIBLE);

            }
            linear_record.setVisibility(View.VISIBLE);
            tv_tip_title.setVisibility(View.GONE);
            rela_title_tips.setVisibility(View.VISIBLE);
            linear_button_content.setVisibility(View.GONE);
            tv_project_name.setText(getIntent().getStringExtra("projectName"));
            // The deal line is resource text, then the count, then resource text, so a yetDealNum
            // of "3" puts "3" between the two strings. The total below gets a "¥ " prefix, so
            // "1200" shows as "¥ 1200".
            tv_deal_number.setText(StringResourceUtils.getString(R.string.YiChengJiao1) + getIntent().getStringExtra("yetDealNum")+StringResourceUtils.getString(R.string.Tao));
            tv_total_number.setText("¥ " + getIntent().getStringExtra("totalCommision"));
            hideBottomButton();
        } else if (currentViewType == ComissionViewType.TEAMCOMMISSION_RECORD) {
            // The record view shows only the tip title; rela_title_tips is not changed here, so it
            // keeps its layout visibility.
            tv_tip_title.setVisibility(View.VISIBLE);
            linear_record.setVisibility(View.GONE);
            linear_button_content.setVisibility(View.GONE);
            hideBottomButton();
        }
        // A missing or empty extra leaves the field as "". getExtras() is read directly, and all
        // three launchers and the record link always put extras.
        if(getIntent().getExtras().get("projectName")!=null&&!getIntent().getExtras().get("projectName").equals("")) {
            houseName = (String) getIntent().getExtras().get("projectName");
        }
        if(getIntent().getExtras().get("houseId")!=null&&!getIntent().getExtras().get("houseId").equals("")) {
            houseId = (String) getIntent().getExtras().get("houseId");
        }
        // houseName goes into the list's constructor, so it has to be resolved before this line.
        listContent = new ComissionRecordList(this, currentViewType,houseName);
        selectContent = new CommissionRecordHead(this, currentViewType);
        linear_commission_first.addView(selectContent);
        linear_commission_second.addView(listContent);
        // Two-way horizontal sync: when the list scrolls inside, mhorizontal is moved to the same
        // X and Y, and when mhorizontal scrolls, the list is moved, so the two positions stay
        // equal.
        listContent.setInnerHorizontalChanged(new ComissionRecordList.InnerHorizontalChanged() {
            @Override
            public void onInnerChanged(int X, int Y) {
                mhorizontal.scrollTo(X, Y);
            }
        });
        mhorizontal.setChanged(new mHorizontalScrollview.onHorizontalScrollChanged() {
            @Override
            public void onHChange(int X, int Y) {
                listContent.outterHorizontalChanged(X, Y);
            }
        });
        title_bar_left.setVisibility(View.VISIBLE);
        title_line.setVisibility(View.VISIBLE);
        title_bar_centre.setText(title);
        selectContent.setOnEvent(this);
        title_bar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The spinner cycles through these four colour resources while refreshing.
        refreshLayout.setColorScheme(
                R.color.red,
                R.color.red,
                R.color.yellow,
                R.color.black);
        refreshLayout.setOnRefreshListener(this);
        listContent.setOnloadDataFinish(this);
        // The spinner is turned on before the first load, and OnLoaded turns it off when the list
        // reports that it has finished.
        refreshLayout.setRefreshing(true);
        listContent.refreshData(true);
        mStickyScrollView.setScrollToBottomListener(this);
        mStickyScrollView.setScrollStickStatusListner(this);
        mStickyScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Pull-to-refresh is enabled only when the scroll view is at scrollY 0; at any
                // other offset a downward drag scrolls the content instead of starting a refresh.
                refreshLayout.setEnabled((mStickyScrollView.getScrollY() == 0));
            }
        });
        return view;
    }

    private BroadcastReceiver mBroadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The settlement types ignore the broadcast. The other three scroll back to the top,
            // show the spinner and reload the list from scratch.
            if(currentViewType==ComissionViewType.TEAMCOMMISSION_DETAIL||currentViewType==ComissionViewType.TEAMCOMMISSION_RECORD||currentViewType==ComissionViewType.ZHONGJIE_SETTLEMENT_DETAIL){
                mStickyScrollView.scrollTo(0,0);
                refreshLayout.setRefreshing(true);
                listContent.refreshData(true);
            }

        }
    };

    private void registerBroast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_COMISSION_REFRSH);
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * Hides the button bar and clears linear_content's margins; setLayoutParams is called so the
     * zero margins apply on the next layout pass.
     */
    private void hideBottomButton() {
        linear_button_content.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) linear_content.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        linear_content.setLayoutParams(params);
    }

    /**
     * The record link and the button both open a new instance of this activity in the
     * TEAMCOMMISSION_RECORD view type, with its title taken from a string resource.
     */
    @OnClick({R.id.title_bar_left, R.id.linear_record, R.id.btn_to_record, R.id.title_bar_switch_view})
    public void Onclick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_left:
                finish();
                break;
            case R.id.btn_to_record:
            case R.id.linear_record:
                Intent i = new Intent(TeamCommissionSettlementActivity.this, TeamCommissionSettlementActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("viewtype", ComissionViewType.TEAMCOMMISSION_RECORD);
                i.putExtra("title", StringResourceUtils.getString(R.string.JieSuanShenQingJiLu));
                startActivity(i);
                break;
            case R.id.title_bar_switch_view:
                // Query string added to IP.settlementDetail: with houseName "A" and houseId "7" it
                // reads ?titleType=settlementDetail&houseName=A&houseId=7. The finish call
                // afterwards removes this screen, so Back from the web page does not return here.
                String loginValues ="?titleType=settlementDetail&houseName="+houseName+"&houseId="+houseId;
                AppUtils.openWebView(TeamCommissionSettlementActivity.this, new Intent(), IP.settlementDetail + loginValues);
                finish();
                break;
        }
    }

    /**
     * Search from the head view: the spinner is shown, the list is queried with the search
     * criteria and the keyboard is hidden; OnLoaded stops the spinner later.
     */
    @Override
    public void OnSearch(CommissionSearchBean commissionSearchBean) {
        refreshLayout.setRefreshing(true);
        listContent.queryData(commissionSearchBean);
        AppUtils.hideKeybord(TeamCommissionSettlementActivity.this);
    }


    /**
     * mhorizontal is visible only while the sticky scroll view reports the stuck state, and
     * onScrollFromStick hides it again.
     */
    @Override
    public void onScrollToStick() {
        mhorizontal.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScrollFromStick() {
        mhorizontal.setVisibility(View.GONE);
    }

    /**
     * Only reaching the bottom is passed on to the list; onNotScrollToBottom is empty, so nothing
     * here sets the list's flag back to false.
     */
    @Override
    public void onScrollToBottom() {
        listContent.setOutterScrolltoBottom(true);
    }

    @Override
    public void onNotScrollToBottom() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in registerBroast, which oncreateSuccessed runs.
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        listContent.refreshData(true);
    }

    /**
     * Called by the list when a load ends; the spinner is cleared only if it is still showing.
     */
    @Override
    public void OnLoaded() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }
}
