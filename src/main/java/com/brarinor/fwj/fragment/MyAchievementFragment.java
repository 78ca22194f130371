/*
 * Shows a performance page with totals, a ranking list and income records for a chosen date range,
 * fetched from a server and drawn into layouts by hand. oncreateSuccessed inflates and injects the
 * views, registers a broadcast receiver and sets the range to the current month. refresh, a
 * "wallet" broadcast or a tab click then calls RequestNetwork, which sends a GET request and hands
 * the parsed data to randerUI. dealDateStart, dealDateEnd and queryDateType are shared state:
 * onClick and the picker dialog write them, and RequestNetwork reads them to build the URL.
 * randerUI also derives roleTypeGroup from the stored role, and the more-link and bank-card clicks
 * depend on that value.
 */
package com.brarinor.fwj.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.IncomeHistoryActivity;
import com.brarinor.fwj.activity.MyBankCardActivity;
import com.brarinor.fwj.activity.MyRecommend;
import com.brarinor.fwj.activity.WebViewActivity;
import com.brarinor.fwj.adapter.PerformanceRankAdapter;
import com.brarinor.fwj.base.BaseFragment;
import com.brarinor.fwj.bean.MyPerformanceInfo;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.DateUtils;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.ScreenUtils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.view.YearMonthPicker.MonthYearPickerDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyAchievementFragment extends BaseFragment implements View.OnClickListener {

    private String title = "";

    @ViewInject(R.id.tv_current_year)
    TextView tv_current_year;

    @ViewInject(R.id.iv_no_rank)
    ImageView iv_no_rank;

    @ViewInject(R.id.iv_no_income)
    ImageView iv_no_income;

    @ViewInject(R.id.tv_current_month)
    TextView tv_current_month;

    @ViewInject(R.id.tv_current_modify)
    TextView tv_current_modify;

    @ViewInject(R.id.tv_mybankcard)
    TextView tv_mybankcard;

    @ViewInject(R.id.ll_more)
    LinearLayout ll_more;

    private View ll_head;
    private View tv_bank;
    private View tv_top;
    private View ll_partners;
    private View ll_ink;
    private View ll_top_hint;
    private View ll_income_record;

    @ViewInject(R.id.ll_my_income)
    LinearLayout ll_my_income;

    @ViewInject(R.id.tv_rencet_yeji)
    TextView tv_rencet_yeji;

    @ViewInject(R.id.tv_tt1)
    TextView tv_tt1;

    @ViewInject(R.id.tv_tt2)
    TextView tv_tt2;

    @ViewInject(R.id.tv_total_yeji)
    TextView tv_total_yeji;

    @ViewInject(R.id.tv_yichengjiao)
    TextView tv_yichengjiao;

    /**
     * Null when no receiver is registered. registerMessageReceiver and onDestroy keep it that way
     * so the same receiver is never unregistered twice.
     */
    private MessageReceiver mMessageReceiver;
    @ViewInject(R.id.rl_hezuo_alert)
    RelativeLayout rl_hezuo_alert;

    @ViewInject(R.id.rl_no_income)
    RelativeLayout rl_no_income;
    @ViewInject(R.id.ll_content_rank)
    LinearLayout ll_content_rank; //排名列表

    @ViewInject(R.id.ll_rank_content)
    LinearLayout ll_rank_content; //包裹排名的布局

    @ViewInject(R.id.ll_content_income)
    LinearLayout ll_content_income; //收入列表

    private View ll_nodata;

    private PerformanceRankAdapter rankAdapter;

    private TextView tv_transaction_count;
    private TextView tv_recently_money;
    private TextView tv_accumulative_money;

    /**
     * Range sent to the server as dealDateStart and dealDateEnd. It starts as the current month
     * and is rewritten by each tab or picker choice.
     */
    private String dealDateStart = "";
    private String dealDateEnd = "";
    private String queryDateType = "1";//查询日期类型 0:自定义 1:当月 2:当年
    private String roleTypeGroup = "0"; //0 代表公盘    1代表合作人   2 代表私盘(不做处理)

    private int page = 1;
    private int pageSize = 10;
    private long timestamp = 0;
    /**
     * Last data passed to randerUI, which may be null. The ll_more click reads its wallet records
     * to decide whether to open the history screen.
     */
    private MyPerformanceInfo.Data myPerformanceInfo; //查询的返回
    private List<MyPerformanceInfo.Ranking> rankings = new ArrayList<MyPerformanceInfo.Ranking>();  //列表
    private List<MyPerformanceInfo.Row> rows = new ArrayList<MyPerformanceInfo.Row>();  //列表


    @Override
    public void Init() {

    }

    /**
     * The framework needs a public no-argument constructor to re-create the fragment; this one
     * leaves title empty.
     */
    public MyAchievementFragment() {

    }

    //给用户提供了一个简单的初始化传参方法
    public MyAchievementFragment(String title) {
        // Hands the title to BaseFragment and also keeps a local copy.
        super(title);
        this.title = title;
    }

    /**
     * Listens for the custom "wallet" action so that another screen can make this page reload;
     * other actions are ignored.
     */
    public class MessageReceiver extends
            BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Init is empty here, so the effect of the broadcast is a refresh and a new request.
            if (intent.getAction().equals("wallet")) {
                Init();
                refresh();
            }
        }
    }

    /**
     * Drops any earlier receiver first so that calling this twice does not leave two receivers
     * registered, each triggering its own refresh.
     */
    public void registerMessageReceiver() {
        if (mMessageReceiver != null) {
            getActivity().unregisterReceiver(mMessageReceiver);
        }
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority only orders receivers of ordered broadcasts; it has no effect for a normal
        // broadcast.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction("wallet");
        getActivity().registerReceiver(mMessageReceiver, filter);// 注册接收消息
    }

    @Override
    public void onDestroy() {
        // Unregistering a receiver that is not registered throws, so the field is cleared once the
        // receiver has been removed.
        if (mMessageReceiver != null) {
            getActivity().unregisterReceiver(mMessageReceiver);
            mMessageReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public View oncreateSuccessed() {

        //获得layout生成view
        View view = View.inflate(getActivity(), R.layout.fragment_achievement, null);
        //注入
        ViewUtils.inject(this, view);
        // Runs on each view creation; registerMessageReceiver removes the previous receiver first.
        registerMessageReceiver();  //注册广播接收者


        Calendar ca = Calendar.getInstance();
        Date dd = new Date();
        ca.setTime(dd);

        ca.set(Calendar.DAY_OF_MONTH, 1);//这样就是ca设置为本月1号了
        Date dStart = ca.getTime();
        // Default range is the current month. Day 1 gives the start; adding a month and setting
        // day 0 makes the lenient Calendar roll back to the last day of the current month, so for
        // a 30-day month the end is the 30th.
        ca.add(Calendar.MONTH, 1);
        ca.set(Calendar.DAY_OF_MONTH, 0);
        Date dEnd = ca.getTime();

        // Uses the same resource pattern as the month tab and the picker, so those ranges reach
        // the server in one format.
        SimpleDateFormat sdf = new SimpleDateFormat(StringResourceUtils.getString(R.string.yyyyMMdd));
        dealDateStart = sdf.format(dStart);
        dealDateEnd = sdf.format(dEnd);

        // A non-zero isPartners flag hides the ranking block. randerUI repeats this check after
        // its role-based visibility, so the flag wins there too.
        if (SharedPreferencesUtil.getInt("isPartners") != 0) {

            ll_rank_content.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void refresh() {
        show("sucess");

        String strCurrentEncrypt = SharedPreferencesUtil.getString(getActivity(), "encrypt");

        // When a remembered encrypt value exists and differs from the stored one, the old data is
        // cleared and the view reset before requesting, so figures fetched under the other value
        // are not left on screen.
        if (!myEncrypt.equals("") && (!myEncrypt.equals(strCurrentEncrypt))) {
            myPerformanceInfo = null;
            resetSuccessView();
            if (InternetUtils.getInstance().getNetConnect()) {
                RequestNetwork();
            }
            // Remembers the value this request was made with, so the next refresh clears only if
            // it changes again.
            myEncrypt = SharedPreferencesUtil.getString(getActivity(), "encrypt");
        } else {
            // Requests without clearing. RequestNetwork would show a network-error toast when
            // offline, but this connection check means an offline refresh sends nothing and shows
            // nothing.
            if (InternetUtils.getInstance().getNetConnect()) {
                RequestNetwork();
            }
        }


    }
    /**
     * Encrypt value last seen by refresh. The empty string means none is remembered, which skips
     * the clearing branch.
     */
    private String myEncrypt = "";

    /**
     * Rebuilds the whole page from one response. It sets visibility by role, clears both lists,
     * then inflates one row per ranking and one per wallet record; a null argument leaves both
     * lists empty and shows both placeholders.
     */
    private void randerUI(MyPerformanceInfo.Data myPerformanceInfo) {

        //首先根据身份获取请求的 类型参数

        String roleType = SharedPreferencesUtil.getString(getActivity(), "roleType");

        // Maps the stored roleType to roleTypeGroup by comparing it with role strings from
        // resources. A roleType that matches none of them keeps the group from the previous call,
        // or "0" the first time.
        if (roleType.equals(getResources().getString(R.string.APP_IHK_DUTY)) ||
                roleType.equals(getResources().getString(R.string.APP_IHK_SALES)) ||
                roleType.equals(getResources().getString(R.string.APP_IHK_BRANCH_DUTY)) ||
                roleType.equals(getResources().getString(R.string.APP_IHK_STAFF))) {

            roleTypeGroup = "0"; //公盘
        } else if (roleType.equals(getResources().getString(R.string.APP_PARTNERS_DUTY)) ||
                roleType.equals(getResources().getString(R.string.APP_PARTNERS_SALES))
                ) {
            //请求接口时候 把 roleTypeGroup 的值设置为 1

            roleTypeGroup = "1"; //合作人
            //显示 合作提示线。

        } else if (roleType.equals(getResources().getString(R.string.APP_SALES))) {

            roleTypeGroup = "2"; //私盘
            //请求接口时候 把 roleTypeGroup 的值设置为  2

        }

        //这里做两件事 1：合作提示 label 显示     2：银行卡的连接显示与否

        if (roleTypeGroup.equals("0")) {

            // Group 0 shows rankings and hides the partner notice and the bank-card link. Group 1
            // shows the notice, group 2 shows the bank-card link, and both retitle tv_tt2.
            rl_hezuo_alert.setVisibility(View.GONE); //没有任何描述的各自 线
            tv_mybankcard.setVisibility(View.GONE);  //没有我的银行卡 这个 方法

            ll_rank_content.setVisibility(View.VISIBLE);

        } else if (roleTypeGroup.equals("1")) {

            rl_hezuo_alert.setVisibility(View.VISIBLE); // 斜线 描述 文字 描述
            tv_mybankcard.setVisibility(View.GONE);

            ll_rank_content.setVisibility(View.GONE);

            tv_tt2.setText(getResources().getString(R.string.ChengJiaoYeJiJiLu));
        } else if (roleTypeGroup.equals("2")) {


            rl_hezuo_alert.setVisibility(View.GONE); // 斜线 描述 文字 描述
            tv_mybankcard.setVisibility(View.VISIBLE);

            ll_rank_content.setVisibility(View.GONE);

            tv_tt2.setText(getResources().getString(R.string.ChengJiaoYeJiJiLu));
        }

        // Applied after the role branch so that group 0's VISIBLE ranking block is hidden again
        // when the flag is set.
        if (SharedPreferencesUtil.getInt("isPartners") != 0) {

            ll_rank_content.setVisibility(View.GONE);
        }

        // Old rows are removed before the null check, so a null response leaves both lists empty
        // instead of showing stale rows.
        ll_content_rank.removeAllViews();
        ll_content_income.removeAllViews();

        // Stored before the null check so the field matches what is drawn, including null.
        this.myPerformanceInfo = myPerformanceInfo;

        if (myPerformanceInfo == null) {

            iv_no_rank.setVisibility(View.VISIBLE);
            rl_no_income.setVisibility(View.VISIBLE);

            return;
        }

        //相关的统计业绩

        if (myPerformanceInfo.getDealAchievementsCount() != null) {
            // Totals are set only when the count object is present; otherwise these text views
            // keep their previous text.
            tv_total_yeji.setText(myPerformanceInfo.getDealAchievementsCount().getTotalAchievementsStr());
            tv_rencet_yeji.setText(myPerformanceInfo.getDealAchievementsCount().getLastAchievementsStr());

            tv_yichengjiao.setText(myPerformanceInfo.getDealAchievementsCount().getDealNum());
        }

        // Unit suffix appended to each income amount below.
        String strYuan = getResources().getString(R.string.Yuan);
        //全部的排名记录

        if (myPerformanceInfo.getRankingList() != null && myPerformanceInfo.getRankingList().size() > 0) {

            iv_no_rank.setVisibility(View.GONE);

            for (int i = 0; i < myPerformanceInfo.getRankingList().size(); i++) {

                // Each ranking gets its own inflated row; the first three show medal icons and the
                // rest show a text number.
                MyPerformanceInfo.Ranking map = myPerformanceInfo.getRankingList().get(i);
                //填充数据
                View view = View.inflate(getContext(), R.layout.item_of_my_yeji_rank, null);
                //找寻控件
                ImageView iv_rank = (ImageView) view.findViewById(R.id.iv_rank);

                ImageView iv_right = (ImageView) view.findViewById(R.id.iv_right);

                TextView tv_rank_num = (TextView) view.findViewById(R.id.tv_rank_num);

                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);

                TextView tv_price = (TextView) view.findViewById(R.id.tv_price);

                TextView tv_bt_adddress = (TextView) view.findViewById(R.id.tv_bt_adddress);

                View view_divider = view.findViewById(R.id.view);

                // Ranking rows never show the arrow. The divider is set visible here, and its
                // final state is decided after the row is added.
                iv_right.setVisibility(View.GONE);
                view_divider.setVisibility(View.VISIBLE);

                tv_name.setText(map.getBrokerName());

                tv_bt_adddress.setText(map.getCompanyName());

                if (!TextUtils.isEmpty(map.getTotalAchievementsStr())) {

                    // Shown with a yuan sign only when the string is non-empty; otherwise the
                    // layout's default text stays.
                    tv_price.setText("￥" + map.getTotalAchievementsStr());
                }

                //赋值数据
                if (i == 0) {
                    iv_rank.setImageResource(R.drawable.icon_rank_1);

                    iv_rank.setVisibility(View.VISIBLE);
                    tv_rank_num.setVisibility(View.GONE);

                } else if (i == 1) {
                    iv_rank.setImageResource(R.drawable.icon_rank_2);

                    iv_rank.setVisibility(View.VISIBLE);
                    tv_rank_num.setVisibility(View.GONE);
                } else if (i == 2) {
                    iv_rank.setImageResource(R.drawable.icon_rank_3);
                    iv_rank.setVisibility(View.VISIBLE);
                    tv_rank_num.setVisibility(View.GONE);
                } else {
                    iv_rank.setVisibility(View.GONE);
                    tv_rank_num.setVisibility(View.VISIBLE);

                    // Index 3 shows "4", and every later index shows "5".
                    switch (i) {
                        case 3:
                            tv_rank_num.setText("4");
                            break;
                        default:
                            tv_rank_num.setText("5");
                            break;
                    }
                }
                //添加到内容中
                ll_content_rank.addView(view);

                // The last row hides its divider so the list ends without a line. With three
                // rankings, rows 0 and 1 keep it and row 2 drops it.
                if (i == myPerformanceInfo.getRankingList().size() - 1) {

                    view_divider.setVisibility(View.GONE);
                } else {
                    view_divider.setVisibility(View.VISIBLE);
                }

            }

        } else {
            // A missing or empty ranking list shows the no-rank image.
            iv_no_rank.setVisibility(View.VISIBLE);
        }

        //全部的业绩记录

        if (myPerformanceInfo.getWalletRecords() != null) {

            // The more link appears only when the server's total exceeds 3, so a total of 4 shows
            // it and a total of 3 hides it. getRows is read without a null check, so it must be
            // present whenever walletRecords is.
            ll_more.setVisibility(myPerformanceInfo.getWalletRecords().getTotal() > 3 ? View.VISIBLE : View.GONE);

            // The empty placeholder shows exactly when there are no rows.
            rl_no_income.setVisibility(myPerformanceInfo.getWalletRecords().getRows().size() > 0 ? View.GONE : View.VISIBLE);

            // Group 0 uses one empty-state image; every other group uses the other.
            if (rl_no_income.getVisibility() == View.VISIBLE) {

                if (roleTypeGroup.equals("0")) {
                    iv_no_income.setImageResource(R.drawable.bg_no_income2);
                } else {

                    iv_no_income.setImageResource(R.drawable.bg_no_achiement);
                }
            }


            for (int i = 0; i < myPerformanceInfo.getWalletRecords().getRows().size(); i++) {

                // One inflated row per wallet record: customer name with the phone in full-width
                // brackets, amount, project, deal unit and date.
                MyPerformanceInfo.Row map = myPerformanceInfo.getWalletRecords().getRows().get(i);
                //填充数据
                View view = View.inflate(getContext(), R.layout.item_of_my_yeji, null);
                //找寻控件
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
                TextView tv_project = (TextView) view.findViewById(R.id.tv_project);
                TextView tv_loudong = (TextView) view.findViewById(R.id.tv_loudong);
                TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
                View view_divider = (View) view.findViewById(R.id.view);

                tv_name.setText(map.getCustomerName() + "（" + map.getCustomerPhone() + "）");
                // Filled only when the raw achievements value is non-empty. It shows the formatted
                // string with a plus sign and the unit, for example +500 followed by the unit.
                if (!TextUtils.isEmpty(map.getAchievements())) {
                    tv_price.setText("+" + map.getAchievementsStr() + strYuan);
                }

                // Html.fromHtml colours the label gray (#666666) and the value darker (#222222)
                // within one TextView.
                tv_project.setText(Html.fromHtml("<font color='#666666'>" + StringResourceUtils.getString(R.string.XiangMu) + "：</font><font color='#222222'>" + map.getHouseName() + "</font>"));
                tv_loudong.setText(Html.fromHtml("<font color='#666666'>" + StringResourceUtils.getString(R.string.ChengJiaoDanYuan) + "：</font><font color='#222222'>" + map.getDealCell() + "</font>"));

                tv_date.setText(map.getDealDate());
                //添加到内容中
                ll_content_income.addView(view);

                // Same divider rule as the ranking list: only the last row drops it.
                if (i == myPerformanceInfo.getWalletRecords().getRows().size() - 1) {

                    view_divider.setVisibility(View.GONE);
                } else {
                    view_divider.setVisibility(View.VISIBLE);
                }
            }

        } else {
            // Without wallet records the more link is hidden. Group 0 only swaps the image and
            // leaves the placeholder's visibility unchanged, while other groups show the
            // placeholder.
            ll_more.setVisibility(View.GONE);

            if (roleTypeGroup.equals("0")) {
                iv_no_income.setImageResource(R.drawable.bg_no_income2);
            } else {

                rl_no_income.setVisibility(View.VISIBLE);
            }

        }


    }

    /**
     * 判断点击
     *
     * @param v
     */
    @OnClick({R.id.tv_current_month, R.id.tv_current_year,
            R.id.tv_current_modify, R.id.tv_mybankcard, R.id.ll_more, R.id.rl_no_income})
    @Override
    public void onClick(View v) {

        // The @OnClick annotation routes these ids here through ViewUtils.inject. Month and year
        // tabs rewrite the range and request at once; the custom tab opens the picker instead.
        switch (v.getId()) {

            case R.id.tv_current_month:

                queryDateType = "1";//查询日期类型 0:自定义 1:当月 2:当年

                dealDateStart = "";
                dealDateEnd = "";

                SimpleDateFormat sdf = new SimpleDateFormat(StringResourceUtils.getString(R.string.yyyyMMdd));
                Date date1 = new Date();

                Calendar ca1 = Calendar.getInstance();
                ca1.setTime(date1);//设置time为当前的时间
                ca1.set(Calendar.DAY_OF_MONTH, 1);//这样就是ca设置为本月1号了
                // The last day here comes from getActualMaximum, for example 28 or 29 for
                // February, rather than the day-0 roll-back; both give the same end date.
                Date dStart = ca1.getTime();
                //设置了它的最后一天：
                ca1.set(Calendar.DAY_OF_MONTH, ca1.getActualMaximum(Calendar.DAY_OF_MONTH));
                Date dEnd = ca1.getTime();

                dealDateStart = sdf.format(dStart);
                dealDateEnd = sdf.format(dEnd);
                // The highlight is updated before the request, so the choice is visible while the
                // loading dialog is up.
                setTabTitle(queryDateType);
                RequestNetwork();
                break;
            case R.id.tv_current_year:

                queryDateType = "2";//查询日期类型 0:自定义 1:当月 2:当年

                // The year range comes from DateUtils; the highlight and request then follow as
                // for the month tab.
                dealDateStart = DateUtils.getFirstDayOfYear(new Date());
                dealDateEnd = DateUtils.getLastDayOfYear(new Date());
                setTabTitle(queryDateType);
                RequestNetwork();
                break;

            case R.id.tv_current_modify:

                // The current type is passed in before it is overwritten, so cancelling can
                // repaint the tabs as they were. The request waits for the OK button.
                showDatePicker(queryDateType);  //查询日期类型 0:自定义 1:当月 2:当年

                // Dialog.show returns at once, so the custom tab is highlighted as soon as the
                // picker opens, before any month is chosen.
                queryDateType = "0";
                setTabTitle(queryDateType);
                break;

            case R.id.tv_mybankcard:
                //我的银行卡

                if (roleTypeGroup.equals("2")) {

                    // Matches randerUI, which makes this link visible only for group 2.
                    startActivity(new Intent(getActivity(), MyBankCardActivity.class));
                }

                break;

            case R.id.rl_no_income:
                //没有收入时去推荐页

                startActivity(new Intent(getActivity(), MyRecommend.class));
                break;

            case R.id.ll_more:
                //看看全部的收入记录

                SimpleDateFormat sdf1 = new SimpleDateFormat(StringResourceUtils.getString(R.string.yyyyMMdd));
                Date date12 = new Date();

                // Month and year ranges are recomputed from today before opening the history. For
                // the custom type, the range picked in the dialog is passed unchanged.
                if (queryDateType.equals("1")) {
                    Calendar ca12 = Calendar.getInstance();
                    ca12.setTime(date12);//设置time为当前的时间
                    ca12.set(Calendar.DAY_OF_MONTH, 1);//这样就是ca设置为本月1号了
                    Date dStart2 = ca12.getTime();
                    //设置了它的最后一天：
                    ca12.set(Calendar.DAY_OF_MONTH, ca12.getActualMaximum(Calendar.DAY_OF_MONTH));
                    Date dEnd2 = ca12.getTime();
                    dealDateStart = sdf1.format(dStart2);
                    dealDateEnd = sdf1.format(dEnd2);
                } else if (queryDateType.equals("2")) {
                    dealDateStart = DateUtils.getFirstDayOfYear(new Date());
                    dealDateEnd = DateUtils.getLastDayOfYear(new Date());
                }


                // History opens only when at least one record was drawn. The intent carries the
                // range, the query type and roleTypeGroup under "type".
                if (myPerformanceInfo.getWalletRecords() != null) {

                    if (myPerformanceInfo.getWalletRecords().getRows().size() > 0) {


                        Intent intent2 = new Intent();
                        intent2.putExtra("dealDateEnd", dealDateEnd);
                        intent2.putExtra("dealDateStart", dealDateStart);
                        intent2.putExtra("queryDateType", queryDateType);
                        intent2.putExtra("type", roleTypeGroup);
                        intent2.setClass(getActivity(), IncomeHistoryActivity.class);
                        startActivity(intent2);
                    }
                }

                break;

            default:
                break;
        }
    }


    /**
     * Highlights one of the three range tabs with the round red background and white text, and
     * resets the other two to a transparent background and dark text. Any value other than "0",
     * "1" or "2" is treated like "1".
     */
    private void setTabTitle(String type) {

        if ("0".equals(type)) {

            tv_current_modify.setBackground(getResources().getDrawable(R.drawable.round_red_7));
            // A fully transparent colour clears an earlier highlight.
            tv_current_month.setBackgroundColor(Color.parseColor("#00000000"));
            tv_current_year.setBackgroundColor(Color.parseColor("#00000000"));

            tv_current_modify.setTextColor(getResources().getColor(R.color.white));
            tv_current_year.setTextColor(getResources().getColor(R.color.black22));
            tv_current_month.setTextColor(getResources().getColor(R.color.black22));
        } else if ("1".equals(type)) {

            tv_current_month.setBackground(getResources().getDrawable(R.drawable.round_red_7));
            tv_current_year.setBackgroundColor(Color.parseColor("#00000000"));
            tv_current_modify.setBackgroundColor(Color.parseColor("#00000000"));

            tv_current_month.setTextColor(getResources().getColor(R.color.white));
            tv_current_year.setTextColor(getResources().getColor(R.color.black22));
            tv_current_modify.setTextColor(getResources().getColor(R.color.black22));
            // Leaving custom mode restores the custom tab's default label, replacing any month the
            // picker wrote there.
            tv_current_modify.setText(getResources().getString(R.string.ZiDingYi));
        } else if ("2".equals(type)) {

            tv_current_year.setBackground(getResources().getDrawable(R.drawable.round_red_7));
            tv_current_month.setBackgroundColor(Color.parseColor("#00000000"));
            tv_current_modify.setBackgroundColor(Color.parseColor("#00000000"));

            tv_current_year.setTextColor(getResources().getColor(R.color.white));
            tv_current_month.setTextColor(getResources().getColor(R.color.black22));
            tv_current_modify.setTextColor(getResources().getColor(R.color.black22));
            tv_current_modify.setText(getResources().getString(R.string.ZiDingYi));
        } else {

            tv_current_month.setBackground(getResources().getDrawable(R.drawable.round_red_7));
            tv_current_year.setBackgroundColor(Color.parseColor("#00000000"));
            tv_current_modify.setBackgroundColor(Color.parseColor("#00000000"));

            tv_current_month.setTextColor(getResources().getColor(R.color.white));
            tv_current_year.setTextColor(getResources().getColor(R.color.black22));
            tv_current_modify.setTextColor(getResources().getColor(R.color.black22));
            tv_current_modify.setText(getResources().getString(R.string.ZiDingYi));

        }

    }

    /**
     * Opens a month/year picker at the bottom at full screen width. OK rewrites the range to the
     * chosen month and requests; cancel only restores the tab highlight.
     */
    private void showDatePicker(final String queryDateType) {

        final MonthYearPickerDialog dialog = new MonthYearPickerDialog(getContext(), R.style.CommissionDialog);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        int width = ScreenUtils.getScreenWidth(getContext());
        params.width = width;
        window.setAttributes(params);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(" yyyy-MM-dd");
        String date = simpleDateFormat.format(new Date());
        //设置当前日期
        dialog.setTargetDate(date);
        dialog.setButtonClick(new MonthYearPickerDialog.onButtonClick() {
            @Override
            public void OkButton(Integer[] integer) {


                String strTempDate = "";
                // The two picked values are joined with a dash and parsed with the yyyyMM resource
                // pattern. If parsing fails, the exception is caught, nothing is requested, and
                // the dialog still closes.
                strTempDate = integer[0] + "-" + integer[1];
                SimpleDateFormat formatter = new SimpleDateFormat(StringResourceUtils.getString(R.string.yyyyMM));
                Date date = null;
                try {
                    date = formatter.parse(strTempDate);
                    // The custom tab then shows the chosen month in that same pattern.
                    tv_current_modify.setText(formatter.format(date));

                    Calendar ca = Calendar.getInstance();
                    ca.setTime(date);//设置time为选中的月份
                    ca.set(Calendar.DAY_OF_MONTH, 1);//这样就是ca设置为该月1号了
                    Date dStart = ca.getTime();
                    //设置了它的最后一天：
                    ca.add(Calendar.MONTH, 1);
                    // Adding a month and setting day 0 lands on the chosen month's last day, so
                    // for a 31-day month the 1st of the next month rolls back to the 31st.
                    ca.set(Calendar.DAY_OF_MONTH, 0);
                    Date dEnd = ca.getTime();

                    SimpleDateFormat sdf = new SimpleDateFormat(StringResourceUtils.getString(R.string.yyyyMMdd));
                    dealDateStart = sdf.format(dStart);
                    dealDateEnd = sdf.format(dEnd);

                    RequestNetwork();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Dismissed outside the try, so a parse failure still closes the dialog.
                dialog.dismiss();
            }

            @Override
            public void cancelButton() {
                // Uses the parameter, which holds the type active when the picker opened.
                setTabTitle(queryDateType);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Builds a GET URL from the server base, a hashed key, the stored encrypt value, the push id
     * and the current range fields, then parses the reply into MyPerformanceInfo. Only result code
     * "10000" redraws the page; other codes show the server's message.
     */
    public void RequestNetwork() {

        if (InternetUtils.getInstance().getNetConnect()) {

            //业绩主页接口 my_income
            String url = IP.MyPerformanceHome +
                    MD5Utils.md5("YOUR_APP_KEY") +
                    "&userEncrypt=" + SharedPreferencesUtil.getString(getActivity(), "encrypt") +
                    "&userPushToken=" + AppUtils.getJpushID(getActivity()) +
                    "&dealDateEnd=" + dealDateEnd +
                    "&dealDateStart=" + dealDateStart +
                    "&queryDateType=" + queryDateType;

            // xUtils client with a 10000 ms timeout.
            HttpUtils httpUtils = new HttpUtils(10000);
            String str = WebViewActivity.urlparam(url);
            // Logs only the base address, not the query that carries the encrypt value.
            LogUtils.i("我的业绩url：" + IP.MyPerformanceHome);
            //加载小圆圈
            AppUtils.loadingDialog_show(getContext());
            // The loading dialog opened just before is closed in both onSuccess and onFailure.
            httpUtils.send(HttpRequest.HttpMethod.GET, str, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    //关闭小圆圈
                    AppUtils.close_dialog(getContext());
                    String result = responseInfo.result;

                    try {
                        // A reply without "result" past its first character is ignored: no redraw
                        // and no toast.
                        if (result.indexOf("result") > 0) {
                            // Gson cannot read a string into the Data object, so an empty-string
                            // data field is rewritten to an empty object. "data":"" becomes
                            // "data":{}, which randerUI draws with empty fields and its
                            // placeholders.
                            if (result.indexOf("\"data\":\"\"") > 0) {
                                result = result.replaceFirst("\"data\":\"\"", "\"data\":{}");
                            }

                            Gson gson = new Gson();
                            MyPerformanceInfo myPerformanceInfo = gson.fromJson(result, MyPerformanceInfo.class);
                            // 刷新界面

                            String code = myPerformanceInfo.result;
                            if (code.equals("10000")) {
                                randerUI(myPerformanceInfo.data);
                            } else {

                                ToastUtils.showToastLong(myPerformanceInfo.getMsg());
                            }
                        }
                    } catch (Exception e) {
                        // Exceptions from parsing and from randerUI both end here with a short
                        // toast.
                        e.printStackTrace();
                        ToastUtils.showToastShort("数据解析异常，请稍后重试");
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {

                    // On failure the dialog closes and a generic load-failure toast appears; the
                    // page keeps its previous content.
                    AppUtils.close_dialog(getContext());
                    ToastUtils.showLoadDataFail();
                }
            });
        } else {

            // Offline, no dialog is opened; only a network-error toast is shown.
            ToastUtils.showNetworkError();

        }
    }


}
