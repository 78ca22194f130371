/*
 * Shows a paged, filterable list of recommended customers, with pull-to-refresh, load-more,
 * per-row swipe menus and an export overlay. Every list fetch, status change and export goes
 * through requestHttp. It builds a signed GET URL from the shared filter fields, page and
 * timestamp, and sends it only while loadingDialog is null. Responses are parsed with Gson. Apart
 * from export, they are posted to the handler, which replaces or appends rows, advances the page
 * and clears the refresh and loading state. A row tap records mPosition and linkCustomerProjectId,
 * which the menu actions, action dialogs and onActivityResult later use to patch that same row in
 * place.
 */
package com.brarinor.fwj.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarinor.fwj.MyApplication;
import com.brarinor.fwj.R;
import com.brarinor.fwj.adapter.CustomerManageAdapter;
import com.brarinor.fwj.base.BaseActivity;
import com.brarinor.fwj.bean.CustomerManageBean;
import com.brarinor.fwj.bean.DataBean;
import com.brarinor.fwj.bean.MessageSearchBean;
import com.brarinor.fwj.bean.RestResult;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.DensityUtil;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.view.MessageSearchView;
import com.brarinor.fwj.view.ProgressDialog;
import com.brarinor.fwj.view.RefreshLayout;
import com.brarinor.fwj.view.SwipeMenuList.SwipeMenu;
import com.brarinor.fwj.view.SwipeMenuList.SwipeMenuCreator;
import com.brarinor.fwj.view.SwipeMenuList.SwipeMenuItem;
import com.brarinor.fwj.view.SwipeMenuList.SwipeMenuView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Both refresh callbacks are implemented here, so the RefreshLayout drives onRefresh for the first
 * page and onLoad for the next page; startup and filter changes also go through onRefresh.
 */
public class CustomerManageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {

    //签名密钥
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    /**
     * Passed to SetParameter in onCreate; the visible title text itself is set from layout_name in
     * oncreateSuccessed.
     */
    private String title = StringResourceUtils.getString(R.string.YiTuiJianKeHuGuanLi);

    private boolean OPEN = false;
    private MessageSearchView messageSearchView;
    /**
     * Rows backing the adapter. The handler clears and refills this list on refresh and appends to
     * it on load-more, and onActivityResult and the ValidOperate branch patch the entry at
     * mPosition. The adapter holds this same instance, so it must be mutated, not replaced.
     */
    private List<CustomerManageBean> list;
    //临时列表
    private List<CustomerManageBean> tempList;
    /**
     * Last parsed list page; its total and timestamp are copied into totalCount and timestamp.
     */
    private DataBean data;
    /**
     * Rows per page, sent as Pagesize in both the list URL and the export URL.
     */
    private int Pagesize = 10;
    private CustomerManageAdapter adapter;
    private HttpUtils httpUtils;
    /**
     * Non-null while a request is in flight; requestHttp refuses to send until it is cleared
     * again.
     */
    private Dialog loadingDialog;
    /**
     * Latest parsed list or status response, kept so the DATA_ERROR branch can show its message.
     */
    private RestResult restResult;
    private Gson gson;
    /**
     * Next page to request. onRefresh resets it to 1, and the handler increments it after each
     * non-empty page. For example, a refresh that returns 10 rows sets it to 2, so the next onLoad
     * asks for page 2.
     */
    private int page = 1;
    /**
     * Total reported by the server; a value of zero or less shows layout_empty after a refresh.
     */
    private int totalCount = 0;
    /**
     * Delay in milliseconds before NO_NETWORK is handled when a request finds no connection.
     */
    private int delayMillis = 1000;
    /**
     * Index of the row last tapped; jump, onActivityResult and the ValidOperate branch all read or
     * update that list entry.
     */
    private int mPosition = 0;
    private String url = "";
    /**
     * Server timestamp from the latest list response, echoed back on later list and export
     * requests. It starts empty and onRefresh does not reset it.
     */
    private String timestamp = "";

    /**
     * Filter values copied in by the search panel callback. Every list request sends all of them;
     * export sends all but the three expand fields.
     */
    private String houseName = "";
    private String checkStatus = "";
    private String status = "";
    private String customerName = "";
    private String referrerRealName = "";
    private String customerPhone = "";
    private String referrerRealPhone = "";
    private String contractCompanyName = "";
    private String startTime = "";
    private String endTime = "";
    private String callStartTime = "";
    private String callEndTime = "";
    private String recommendSource = "";
    private String recommendType = "";
    private String relevanceExpand = "";
    private String expandStaffName = "";
    private String expandStaffPhone = "";

    /**
     * setListener attaches the row click listener to this list view.
     */
    @ViewInject(R.id.swipeMenuListView_customer)
    private ListView swipeMenuListView_customer;

    @ViewInject(R.id.refreshLayout_customer)
    private RefreshLayout refreshLayout_customer;

    //导出数据
    @ViewInject(R.id.rel_export)
    private View rel_export;
    /**
     * Confirm panel inside the export overlay; it is shown by the export button and hidden once
     * loading starts.
     */
    @ViewInject(R.id.ll_export)
    private View ll_export;
    /**
     * Spinner panel shown in place of ll_export while an export request runs.
     */
    @ViewInject(R.id.ll_loading)
    private View ll_loading;
    @ViewInject(R.id.img_loading)
    private ImageView img_loading;

    @ViewInject(R.id.title_bar_centre)
    private TextView title_bar_centre;
    @ViewInject(R.id.title_bar_left)
    private TextView title_bar_left;
    @ViewInject(R.id.title_line)
    private View title_line;
    @ViewInject(R.id.ll_right_btn)
    private View ll_right_btn;

    @ViewInject(R.id.title_bar_right_export)
    private View title_bar_right_export;

    @ViewInject(R.id.title_bar_right_search2)
    private View title_bar_right_search2;

    @ViewInject(R.id.relativeLayout_containner)
    private RelativeLayout relativeLayout_containner;
    /**
     * Shown after a refresh whenever totalCount is zero or less.
     */
    @ViewInject(R.id.layout_empty)
    private RelativeLayout layout_empty;

    /**
     * Id of the row last tapped, kept as a string. Status requests send it, and every action
     * dialog and the detail screen receive it.
     */
    private String linkCustomerProjectId = "";
    /**
     * Forwarded to the bargain dialog as the permission extra.
     */
    private int permission = 0;//权限
    /**
     * The isChangeStatus extra from the last returning screen; only a true value patches the
     * tapped row.
     */
    private Boolean isChangeStatus = false;

    /**
     * Uptime in milliseconds of the last two title taps, oldest first, used to detect a double
     * tap.
     */
    private long[] mHits = new long[2];

    /**
     * Handler codes for list results. They share the handler with codes 0 to 3, which only select
     * a page state.
     */
    private static final int GET_REFRESH = 0x005;
    private static final int GET_MORE = 0x006;
    private static final int DATA_REFRESH = 0x00C;

    /**
     * NO_NETWORK is posted with a delay when there is no connection; NETWORK_ERROR is posted when
     * the HTTP call fails.
     */
    private static final int NO_NETWORK = 0x007;
    private static final int NETWORK_ERROR = 0x008;

    /**
     * DATA_ERROR means the server result was not 10000; JSON_ERROR means the data was missing or
     * could not be converted.
     */
    private static final int DATA_ERROR = 0x009;
    private static final int JSON_ERROR = 0x00A;
    /**
     * Makes the broadcast after the first successful refresh go out only once per activity
     * instance.
     */
    private boolean isSend = false;

    private static final int DialogDismiss = 0x00B;
    /**
     * Used both as a request kind in requestHttp and as the handler code for every successful
     * status response.
     */
    public static final int ValidOperate = 0x00F;
    public static final int InvalidOperate = 0x00E;

    /**
     * Request codes for the action screens. All results land in onActivityResult, which does not
     * check which code came back.
     */
    public static final int ConfirmVisitOperate = 0x012;
    public static final int RetrialInvalidOperate = 0x011;
    public static final int RetrialValidOperate = 0x010;
    public static final int RetrialConfirmVisitOperate = 0x013;
    public static final int ConfirmBargainOperate = 0x014;
    public static final int RetrialConfirmBargainOperate = 0x015;
    public static final int LookBargainInfoOperate = 0x016;
    public static final int RECOMMENDDETAIL = 0x00D;
    /**
     * Selects the export URL and the ExportInfo parsing path in requestHttp.
     */
    public static final int ExportData = 0x017;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SetParameter(title, DeFault, 0, 0, Color.BLACK);
        super.onCreate(savedInstanceState);
        // requestHttp needs httpUtils and gson, and the handler needs both lists, so they are
        // created here before any request can run.
        this.list = new ArrayList<>();
        this.tempList = new ArrayList<>();
        this.httpUtils = new HttpUtils();
        this.restResult = new RestResult();
        this.gson = new Gson();
        // When connected, this posts handler code 0, which calls show with "sucess"; otherwise it
        // posts code 2, which calls show with "error".
        if (InternetUtils.getInstance().getNetConnect()) {
            handler.sendEmptyMessage(0);
        } else {
            handler.sendEmptyMessage(2);
        }
    }


    @Override
    public void layout_return() {
        finish();
    }

    @Override
    public View oncreateSuccessed() {
        // A status colour of 0 is fully transparent; see setStatusBarColor.
        setStatusBarColor(this, 0);
        View view = View.inflate(this, R.layout.activity_customer_manage, null);
        ViewUtils.inject(this, view);
        // Returning true consumes every touch on the export overlay, so rows and buttons beneath
        // it cannot be tapped while it is visible.
        rel_export.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        //设置标题栏文字以及相关颜色
        title_bar_centre.setText(layout_name);
        title_bar_centre.setTextColor(Color.BLACK);
        title_bar_centre.setVisibility(View.VISIBLE);
        title_bar_left.setVisibility(View.VISIBLE);
        ll_right_btn.setVisibility(View.VISIBLE);
        title_line.setVisibility(View.VISIBLE);

        // The adapter wraps the same list instance that the handler mutates, so
        // notifyDataSetChanged is enough to redraw.
        adapter = new CustomerManageAdapter(list, this);

        //筛选
        messageSearchView = new MessageSearchView(this, relativeLayout_containner);
        // Copies the submitted filters into the fields that requestHttp reads, turning a null
        // check status or status into an empty string, then reloads from page one.
        messageSearchView.setMyCallBack(new MessageSearchView.MyCallBack() {
            @Override
            public void onCallBack(MessageSearchBean bean) {
                houseName = bean.getHouseName();
                checkStatus = bean.getCheckStatus() == null ? "" : bean.getCheckStatus();
                status = bean.getStatus() == null ? "" : bean.getStatus();
                customerName = bean.getCustomerName();
                customerPhone = bean.getCustomerPhone();
                referrerRealName = bean.getReferrerRealName();
                referrerRealPhone = bean.getReferrerPhone();
                startTime = bean.getStartTime();
                endTime = bean.getEndTime();
                recommendSource = bean.recommendSource;
                recommendType = bean.recommendType;
                callStartTime = bean.callStartTime;
                callEndTime = bean.callEndTime;

                relevanceExpand = bean.getRelevanceExpand();
                expandStaffName = bean.getExpandStaffName();
                expandStaffPhone = bean.getExpandStaffPhone();
                onRefresh();
            }
        });

        refreshLayout_customer.setColorScheme(R.color.red, R.color.red, R.color.yellow, R.color.black);
        refreshLayout_customer.setAdapter(adapter);
        // The Thread serves only as a Runnable here. post runs its run method on the UI thread,
        // which calls the inner runnable, so no new thread is started.
        refreshLayout_customer.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout_customer.setRefreshing(true);
            }
        }));
        // The first page load is issued before setListener attaches the refresh and load
        // listeners.
        onRefresh();
        setListener();

        return view;
    }

    @OnClick({R.id.title_bar_left, R.id.title_bar_right_search2, R.id.title_bar_right_export, R.id.tv_export_cancel,R.id.tv_export_confirm,R.id.title_bar_centre})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_centre:
                // Shifts the older tap time into slot 0 and stores the new one, then scrolls to
                // the top if the older tap falls within 500 ms. For example, taps at 1000 and 1300
                // give 1000 >= 800, so the list jumps to row 0.
                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                if (mHits[0] >= (SystemClock.uptimeMillis() - 500)) {
                    refreshLayout_customer.setSelection(0);
                }
                break;
            case R.id.title_bar_left:
                finish();
                break;
            case R.id.title_bar_right_search2:
                // The same button toggles the search panel open or closed.
                if (messageSearchView.isDismiss()) {
                    messageSearchView.show();
                } else {
                    messageSearchView.dismiss();
                }
                break;
            case R.id.title_bar_right_export:
                // Opens the overlay on the confirm panel with the spinner hidden.
                rel_export.setVisibility(View.VISIBLE);
                ll_export.setVisibility(View.VISIBLE);
                ll_loading.setVisibility(View.GONE);
                break;
            case R.id.tv_export_cancel:
                rel_export.setVisibility(View.GONE);
                ll_export.setVisibility(View.GONE);
                ll_loading.setVisibility(View.GONE);
                break;
            case R.id.tv_export_confirm:
                exportSomething();
                break;
        }
    }

    /**
     * Switches the overlay from the confirm panel to the spinning loader, then sends the export
     * request with the current filters; onSuccess hides the overlay again.
     */
    private void exportSomething() {
        rel_export.setVisibility(View.VISIBLE);
        ll_export.setVisibility(View.GONE);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.loading_animation);
        img_loading.startAnimation(anim);
        ll_loading.setVisibility(View.VISIBLE);

        requestHttp(ExportData);
    }

    /**
     * 功能描述: 设置监听事件
     */
    private void setListener() {
        // The activity itself receives the pull-to-refresh and load-more callbacks.
        refreshLayout_customer.setOnRefreshListener(this);
        refreshLayout_customer.setOnLoadListener(this);

        //横向列表点
        swipeMenuListView_customer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records the tapped row and its id, so later menu actions and onActivityResult
                // work on this entry.
                mPosition = position;
                CustomerManageBean cNBean = (CustomerManageBean) parent.getAdapter().getItem(position);
                linkCustomerProjectId = cNBean.getLinkCustomerProjectId() + "";
                // A non-blank id opens the detail screen titled with the trimmed house name; a
                // blank id sends the user to login instead.
                if (!linkCustomerProjectId.trim().isEmpty()) {
                    Intent it = new Intent(CustomerManageActivity.this, RecommendDetailActivity.class);
                    it.putExtra("linkCustomerProjectId", linkCustomerProjectId);
                    it.putExtra("title", cNBean.getHouseName().trim());
                    startActivityForResult(it, RECOMMENDDETAIL);
                } else {
                    LoginActivity.toLoginActivity(CustomerManageActivity.this, LoginActivity.class, "SettingFragment");
                }
            }
        });
    }

    /**
     * @param menu
     * @param index
     * @param houseName
     * @param customerPhone
     * @功能描述 : 对横向列表中的菜单按钮进行点击事件，进行相应的跳转处理
     */
    protected void jump(SwipeMenu menu, int index, String houseName, String customerPhone) {
        // The action is chosen by the item's title, which setTitle derived from the row's step.
        // For example, step 10 puts WuXiao on item 0, which opens the invalid dialog, and YouXiao
        // on item 1, which sends ValidOperate. A title that matches none of the strings does
        // nothing.
        SwipeMenuItem item = menu.getMenuItem(index);
        String tittle = item.getTitle();
        if (tittle.equals(StringResourceUtils.getString(R.string.WuXiao))) {
            InvalidOperate(false);//无效
        } else if (tittle.equals(StringResourceUtils.getString(R.string.YouXiao))) {
            requestHttp(ValidOperate);//有效
        } else if (tittle.equals(StringResourceUtils.getString(R.string.ZhongShenYouXiao))) {
            requestHttp(RetrialValidOperate);//重审有效
        } else if (tittle.equals(StringResourceUtils.getString(R.string.ZhongShenWuXiao))) {
            InvalidOperate(true);//重审无效
        } else if (tittle.equals(StringResourceUtils.getString(R.string.QueRenDaoFang))) {
            VisitOperate(false);//确认到访
        } else if (tittle.equals(StringResourceUtils.getString(R.string.ZhongShenQueRenDaoFang))) {
            VisitOperate(true);//重审确认到访
        } else if (tittle.equals(StringResourceUtils.getString(R.string.QueRenChengJiao))) {
            BargainOperate(false, houseName, customerPhone);//确认成交
        } else if (tittle.equals(StringResourceUtils.getString(R.string.ZhongShenQueRenChengJiao))) {
            BargainOperate(true, houseName, customerPhone);// 重审确认成交
        } else if (tittle.equals(StringResourceUtils.getString(R.string.ChaKanXiangQing))) {
            // Uses the id and position from the last row tap, not the houseName argument.
            Intent it = new Intent(this, RecommendDetailActivity.class);
            it.putExtra("linkCustomerProjectId", linkCustomerProjectId);
            it.putExtra("title", list.get(mPosition).getHouseName());
            startActivityForResult(it, RECOMMENDDETAIL);
        }
    }

    /**
     * @param isRetrial
     * @功能描述 : 无效的操作
     */
    private void InvalidOperate(Boolean isRetrial) {
        // Plain and retrial invalid share one dialog, told apart by isRetrial; the result returns
        // under InvalidOperate.
        Intent it = new Intent(this, DialogRecommend_F.class);
        it.putExtra("linkCustomerProjectId", linkCustomerProjectId);
        it.putExtra("isRetrial", isRetrial);
        startActivityForResult(it, InvalidOperate);
    }

    /**
     * @param isRetrial
     * @功能描述 :  确认到访的操作
     */
    private void VisitOperate(Boolean isRetrial) {
        // Plain and retrial visit confirmation share one dialog and one request code,
        // distinguished only by isRetrial.
        Intent it = new Intent(this, DialogRecommend_JD.class);
        it.putExtra("linkCustomerProjectId", linkCustomerProjectId);
        it.putExtra("isRetrial", isRetrial);
        startActivityForResult(it, ConfirmVisitOperate);
    }

    /**
     * @param isRetrial
     * @param houseName
     * @param customerPhone 功能描述 : 确认成交的操作
     */
    private void BargainOperate(Boolean isRetrial, String houseName, String customerPhone) {
        // Also passes permission, house name and customer phone; plain and retrial bargain both
        // use the ConfirmBargainOperate request code.
        Intent it = new Intent(this, DialogRecommend_T.class);
        it.putExtra("linkCustomerProjectId", linkCustomerProjectId);
        it.putExtra("isRetrial", isRetrial);
        it.putExtra("permission", permission);
        it.putExtra("houseName", houseName);
        it.putExtra("CustomerPhone", customerPhone);
        startActivityForResult(it, ConfirmBargainOperate);
    }

    /**
     * 功能描述: 横向菜单设置
     */
    public SwipeMenuCreator CreateMenuCreator() {
        // Each swipe menu gets two items, a grey one at index 0 and a red one at index 1; refresh
        // relies on that order.
        return new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu, int index) {
                createMenu(menu, index);
            }

            private void createMenu(SwipeMenu menu, int index) {
                SwipeMenuItem item1 = new SwipeMenuItem(CustomerManageActivity.this);
                item1.setBackground(new ColorDrawable(Color.parseColor("#d1d2d7")));
                item1.setTitleSize(18);
                item1.setTitleColor(Color.WHITE);
                menu.addMenuItem(item1);

                SwipeMenuItem item2 = new SwipeMenuItem(CustomerManageActivity.this);
                item2.setBackground(new ColorDrawable(Color.parseColor("#f63233")));
                item2.setTitleSize(18);
                item2.setTitleColor(Color.WHITE);

                // Titles and widths depend on the step of the row at this index. item1 has already
                // been added to the menu, so setTitle changes it in place.
                String step = list.get(index).getStep();
                setTitle(item1, item2, step);

                menu.addMenuItem(item2);
            }

            private void setTitle(SwipeMenuItem item1, SwipeMenuItem item2, String step) {
                // A null or empty step leaves both items unchanged. Steps 10 and 30 offer two
                // actions, steps 20, 40, 50 and 60 offer one, and steps 70 and 80 offer only the
                // details entry.
                if (step != null && !step.isEmpty()) {
                    if (step.equals("10")) {
                        item1.setTitle(StringResourceUtils.getString(R.string.WuXiao));
                        item2.setTitle(StringResourceUtils.getString(R.string.YouXiao));
                    } else if (step.equals("20")) {
                        item1.setTitle("");
                        item2.setTitle(StringResourceUtils.getString(R.string.ZhongShenYouXiao));
                    } else if (step.equals("30")) {
                        item1.setTitle(StringResourceUtils.getString(R.string.ZhongShenWuXiao));
                        item2.setTitle(StringResourceUtils.getString(R.string.QueRenDaoFang));
                    } else if (step.equals("40")) {
                        item1.setTitle("");
                        item2.setTitle(StringResourceUtils.getString(R.string.ZhongShenQueRenDaoFang));
                    } else if (step.equals("50")) {
                        item1.setTitle("");
                        item2.setTitle(StringResourceUtils.getString(R.string.QueRenChengJiao));
                    } else if (step.equals("60")) {
                        item1.setTitle("");
                        item2.setTitle(StringResourceUtils.getString(R.string.ZhongShenQueRenChengJiao));
                    } else if (step.equals("70")) {
                        item1.setTitle("");
                        item2.setTitle(StringResourceUtils.getString(R.string.ChaKanXiangQing));
                    } else if (step.equals("80")) {
                        item1.setTitle("");
                        item2.setTitle(StringResourceUtils.getString(R.string.ChaKanXiangQing));
                    }

                    // Item 0 gets 90 dp only where it has a title (steps 10 and 30) and zero width
                    // otherwise, which hides it. Item 1 widens to 130 dp when its title exceeds
                    // four characters, so a five-character title gets 130 dp and a four-character
                    // one gets 90 dp.
                    item1.setWidth(step.equals("10") || step.equals("30") ? DensityUtil.dip2px(CustomerManageActivity.this, 90) : 0);
                    item2.setWidth(item2.getTitle().toString().length() > 4 ? DensityUtil.dip2px(CustomerManageActivity.this, 130) : DensityUtil.dip2px(CustomerManageActivity.this, 90));
                }
            }

            @Override
            public void refresh(SwipeMenu menu, SwipeMenuView menuView, int index) {
                // Reuses the two items created earlier for a recycled row, re-titles them for the
                // new row's step, then redraws the menu view.
                SwipeMenuItem item1 = menu.getMenuItem(0);
                SwipeMenuItem item2 = menu.getMenuItem(1);
                setTitle(item1, item2, list.get(index).getStep());
                menuView.notifyDataSetChanged();
            }
        };
    }

    @Override
    public void onBackPressed() {
        // Back closes the search panel first. Otherwise it hides the export overlay if its confirm
        // panel or its loader is showing, and only then finishes.
        if (messageSearchView != null && !messageSearchView.isDismiss()) {
            messageSearchView.dismiss();
        } else {
            if (rel_export != null && rel_export.getVisibility() == View.VISIBLE) {
                if (ll_export != null && ll_export.getVisibility() == View.VISIBLE) {
                    rel_export.setVisibility(View.GONE);
                    return;
                }
            }
            // Hiding the overlay while loading does not cancel the export request; onSuccess still
            // opens the result.
            if (rel_export != null && rel_export.getVisibility() == View.VISIBLE) {
                if (ll_loading != null && ll_loading.getVisibility() == View.VISIBLE) {
                    rel_export.setVisibility(View.GONE);
                    return;
                }
            }

            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning screen may report a change. The row at mPosition is patched with whichever
        // of step, showDate and statusStr were supplied, without reloading the list.
        if (data != null) {
            isChangeStatus = data.getBooleanExtra("isChangeStatus", false);
            if (isChangeStatus) {
                String step = data.getStringExtra("step-result");
                String showDate = data.getStringExtra("showDate");
                String statusStr = data.getStringExtra("statusStr");
                if (showDate != null) {
                    list.get(mPosition).setShowDate(showDate);
                }
                if (step != null) {
                    list.get(mPosition).setStep(step);
                }
                if (statusStr != null) {
                    list.get(mPosition).setStatusStr(statusStr);
                }
                adapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 加载更多
     */
    @Override
    public void onLoad() {
        // Fetches the page number that the last non-empty result already advanced to.
        requestHttp(GET_MORE);
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Starts again from page one; timestamp keeps its last server value.
        page = 1;
        requestHttp(GET_REFRESH);
    }

    /**
     * 功能描述: 关闭加载对话框
     */
    private void Close_dialog() {
        // Nulling loadingDialog lets requestHttp send the next request.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;//销毁对象
        }
    }

    /**
     * Shape of the export response: result 10000 means success, with data.toUrl as the link to
     * open; any other result shows msg.
     */
    private class ExportInfo{
        public int result;
        public Data data;
        public String msg;

        public class Data {
            public String toUrl;
        }
    }

    /**
     * 功能描述: 发送http请求
     */
    private void requestHttp(final int what) {
        // loadingDialog doubles as an in-flight flag. While it is non-null, any further call
        // returns without sending. Close_dialog or the dismiss listener clears it; without that
        // reset, every later request would be dropped.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog().reateLoadingDialog(this);

            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    loadingDialog = null;
                }
            });

            // With no connection, NO_NETWORK is posted after delayMillis, and the dialog stays set
            // until the handler closes it.
            if (InternetUtils.getInstance().getNetConnect()) {
                switch (what) {
                    case ValidOperate:
                        // Status URLs carry only the signed key, user identifiers, the row id and
                        // checkStatus=y; the retrial variant adds isRetrial=true.
                        url = IP.RecommendStatus + MD5Utils.md5(SIGN_KEY) +
                                "&userPushToken=" + AppUtils.getJpushID(this)
                                + "&userEncrypt=" + SharedPreferencesUtil.getString(this, "encrypt") + "&linkCustomerProjectId="
                                + linkCustomerProjectId + "&checkStatus=y";
                        break;
                    case ExportData:
                        // Export sends the list filters, page and timestamp, but not the three
                        // expand filters.
                        url = IP.ExportRecommend + MD5Utils.md5(SIGN_KEY)
                                + "&userEncrypt=" + SharedPreferencesUtil.getString(this, "encrypt")
                                + "&userPushToken=" + AppUtils.getJpushID(this) + "&page=" + page
                                + "&Pagesize=" + Pagesize + "&timestamp=" + timestamp
                                + "&houseName=" + houseName + "&cityId=" + MyApplication.CurrentCityId
                                + "&checkStatus=" + checkStatus + "&status=" + status + "&customerPhone="
                                + customerPhone + "&customerName=" + customerName + "&referrerRealName="
                                + referrerRealName + "&referrerRealPhone" + "="
                                + referrerRealPhone + "&contractCompanyName=" + contractCompanyName
                                + "&showDateBegin=" + startTime + "&showDateEnd=" + endTime
                                + "&recommendSource=" + recommendSource + "&linkCustomerType=" + recommendType
                                + "&hourStart=" + callStartTime + "&hourEnd=" + callEndTime;
                        break;
                    case RetrialValidOperate:

                        url = IP.RecommendStatus + MD5Utils.md5(SIGN_KEY) + "&userPushToken="
                                + AppUtils.getJpushID(this) + "&userEncrypt="
                                + SharedPreferencesUtil.getString(this, "encrypt")
                                + "&linkCustomerProjectId=" + linkCustomerProjectId
                                + "&checkStatus=y&isRetrial=true";
                        break;

                    case GET_REFRESH:
                    case GET_MORE:
                    default:
                        // Refresh, load-more and any other unlisted code use the list URL with
                        // every filter field, the page and the timestamp.
                        url = IP.get_link_customer + MD5Utils.md5(SIGN_KEY)
                                + "&userEncrypt=" + SharedPreferencesUtil.getString(this, "encrypt")
                                + "&userPushToken=" + AppUtils.getJpushID(this) + "&page=" + page
                                + "&Pagesize=" + Pagesize + "&timestamp=" + timestamp
                                + "&houseName=" + houseName + "&cityId=" + MyApplication.CurrentCityId
                                + "&checkStatus=" + checkStatus + "&status=" + status + "&customerPhone="
                                + customerPhone + "&customerName=" + customerName + "&referrerRealName="
                                + referrerRealName + "&referrerRealPhone" + "="
                                + referrerRealPhone + "&contractCompanyName=" + contractCompanyName
                                + "&showDateBegin=" + startTime + "&showDateEnd=" + endTime
                                + "&recommendSource=" + recommendSource + "&linkCustomerType=" + recommendType
                                + "&hourStart=" + callStartTime + "&hourEnd=" + callEndTime
                                + "&relevanceExpand=" + relevanceExpand + "&expandStaffName=" + expandStaffName
                                + "&expandStaffPhone=" + expandStaffPhone;
                        break;
                }
                // urlparam further adjusts the URL before it is logged and sent.
                url = WebViewActivity.urlparam(MyApplication.getContext(), url);
                if (what == ExportData) {
                    LogUtils.d("导出" + url);
                }else{
                    LogUtils.d(url);
                }

                // A failed call reaches the NETWORK_ERROR branch, which closes the dialog, resets
                // the layout and shows a toast.
                httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        LogUtils.d(s);
                        handler.sendEmptyMessage(NETWORK_ERROR);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String jsonResult = responseInfo.result;
                        // An empty-string developerProgressInfo is rewritten to an empty object,
                        // so Gson can read it into an object field.
                        if (jsonResult.indexOf("\"developerProgressInfo\":\"\"") > 0) {
                            jsonResult = jsonResult.replace("\"developerProgressInfo\":\"\"", "\"developerProgressInfo\":{}");
                        }
                        LogUtils.d(jsonResult);
                        // Export responses bypass the handler. Success opens data.toUrl in a web
                        // view and failure toasts msg; in both cases the overlay is hidden and the
                        // dialog is closed.
                        if(what==ExportData){
                            ExportInfo exportInfo = gson.fromJson(jsonResult,ExportInfo.class);
                            if (exportInfo.result == 10000){
                                LogUtils.i(StringResourceUtils.getString(R.string.KANKANURL)+exportInfo.data.toUrl);
                                AppUtils.openWebView(CustomerManageActivity.this,new Intent(),exportInfo.data.toUrl);
                            }else{
                                Toast.makeText(CustomerManageActivity.this,exportInfo.msg,Toast.LENGTH_SHORT).show();
                            }
                            rel_export.setVisibility(View.GONE);
                            Close_dialog();
                        }else {
                            restResult = gson.fromJson(jsonResult, RestResult.class);
                            int Result = restResult.getResult();
                            if (Result == 10000) {
                                // Only result 10000 with non-empty data is parsed; any other case
                                // ends in DATA_ERROR or JSON_ERROR, which close the loading state.
                                if (restResult.getData() != null && !restResult.getData().equals("")) {
                                    if (what == GET_REFRESH || what == GET_MORE) {
                                        try {
                                            // The data is re-serialized to JSON and read as a
                                            // DataBean. Its total and timestamp update the fields,
                                            // and its rows are converted to the bean list and
                                            // posted under the same code as the request.
                                            data = gson.fromJson(gson.toJson(restResult.getData()), DataBean.class);
                                            totalCount = data.getTotal();
                                            timestamp = String.valueOf(data.getTimestamp());
                                            Type type = new TypeToken<List<CustomerManageBean>>() {
                                            }.getType();
                                            Message msg = handler.obtainMessage();
                                            msg.what = what;
                                            msg.obj = gson.fromJson(gson.toJson(data.getRows()), type);
                                            handler.sendMessage(msg);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            handler.sendEmptyMessage(JSON_ERROR);
                                        }
                                    } else {
                                        try {
                                            // Status responses return rows of their own. They are
                                            // always posted as ValidOperate, so plain and retrial
                                            // status changes take the same handler branch.
                                            Type type = new TypeToken<List<CustomerManageBean>>() {
                                            }.getType();
                                            Message msg = handler.obtainMessage();
                                            msg.what = ValidOperate;
                                            msg.obj = gson.fromJson(gson.toJson(restResult.getData()), type);
                                            handler.sendMessage(msg);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            handler.sendEmptyMessage(JSON_ERROR);
                                        }
                                    }
                                } else {
                                    handler.sendEmptyMessage(JSON_ERROR);
                                }
                            } else {
                                handler.sendEmptyMessage(DATA_ERROR);
                            }
                        }
                    }
                });
            } else {
                handler.sendEmptyMessageDelayed(NO_NETWORK, delayMillis);
            }
        }
    }

    /**
     * Applies all list results and errors. Every result branch calls Close_dialog, so requestHttp
     * can send again.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Codes 0 to 3 only pass a page state to show.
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
                case GET_REFRESH:
                    Close_dialog();
                    refreshLayout_customer.setRefreshing(false);
                    // The empty view follows the server total, not the number of rows received.
                    layout_empty.setVisibility(totalCount > 0 ? View.GONE : View.VISIBLE);
                    ArrayList<CustomerManageBean> list = (ArrayList<CustomerManageBean>) msg.obj;
                    // page advances only after a non-empty page, so an empty load-more requests
                    // the same page again next time.
                    if (list.size() > 0) {
                        page++;
                    }
                    // A refresh replaces the contents of the existing list, so the adapter keeps
                    // its reference.
                    CustomerManageActivity.this.list.clear();
                    CustomerManageActivity.this.list.addAll(list);
                    refreshLayout_customer.setResultSize(CustomerManageActivity.this.list.size(), totalCount);
                    adapter.notifyDataSetChanged();
                    // After the first successful refresh, a broadcast with action
                    // com.brarinor.fwj.Login and extra action=MyRecommend is sent once.
                    if (!isSend) {
                        Intent it = new Intent();
                        it.setAction("com.brarinor.fwj.Login");
                        it.putExtra("action", "MyRecommend");
                        sendBroadcast(it);
                        isSend = true;
                    }
                    break;
                case GET_MORE:
                    Close_dialog();
                    refreshLayout_customer.setLoading(false);
                    ArrayList<CustomerManageBean> list2 = (ArrayList<CustomerManageBean>) msg.obj;
                    if (list2.size() > 0) {
                        page++;
                    }
                    // Load-more appends to the existing rows; setResultSize receives the loaded
                    // count and the server total.
                    CustomerManageActivity.this.list.addAll(list2);
                    refreshLayout_customer.setResultSize(CustomerManageActivity.this.list.size(), totalCount);
                    adapter.notifyDataSetChanged();
                    break;
                case NO_NETWORK:
                    Close_dialog();
                    // Every failure branch resets the layout state and stops the refresh spinner;
                    // they differ only in the toast they show.
                    refreshLayout_customer.setState(0);
                    if (refreshLayout_customer.isRefreshing()) {
                        refreshLayout_customer.setRefreshing(false);
                    }
                    Toast.makeText(CustomerManageActivity.this, StringResourceUtils.getString(R.string.WangLuoBuKeYong), Toast.LENGTH_SHORT).show();
                    break;
                case NETWORK_ERROR:
                    Close_dialog();
                    refreshLayout_customer.setState(0);
                    if (refreshLayout_customer.isRefreshing()) {
                        refreshLayout_customer.setRefreshing(false);
                    }
                    Toast.makeText(CustomerManageActivity.this, StringResourceUtils.getString(R.string.FuWuQiLianJieShiBai), Toast.LENGTH_SHORT).show();
                    break;
                case DATA_ERROR:
                    Close_dialog();
                    refreshLayout_customer.setState(0);
                    if (refreshLayout_customer.isRefreshing()) {
                        refreshLayout_customer.setRefreshing(false);
                    }
                    // Shows the server's message from the last parsed RestResult, if it is not
                    // empty.
                    if (!restResult.getMsg().isEmpty()) {
                        Toast.makeText(CustomerManageActivity.this, restResult.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case JSON_ERROR:
                    Close_dialog();
                    refreshLayout_customer.setState(0);
                    if (refreshLayout_customer.isRefreshing()) {
                        refreshLayout_customer.setRefreshing(false);
                    }
                    break;
                case ValidOperate:
                    Close_dialog();
                    // Each returned row writes its step and status text onto the row at mPosition,
                    // so when several rows come back, the last one's values remain.
                    ArrayList<CustomerManageBean> tempList = (ArrayList<CustomerManageBean>) msg.obj;
                    CustomerManageActivity.this.tempList.clear();
                    CustomerManageActivity.this.tempList.addAll(tempList);
                    for (int i = 0; i < CustomerManageActivity.this.tempList.size(); i++) {
                        //重新获取后切面
                        CustomerManageActivity.this.list.get(mPosition).setStep(CustomerManageActivity.this.tempList.get(i).getStep());
                        CustomerManageActivity.this.list.get(mPosition).setStatusStr(CustomerManageActivity.this.tempList.get(i).getStatusStr());
                    }

                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };


    /**
     * Called with 0 here, which gives a transparent status bar. On API 21 and later it clears the
     * translucent flags, requests dark status icons with content laid out behind the bar, and sets
     * the colour. On KitKat it can only make the bar translucent; older versions are left
     * unchanged.
     */
    public static void setStatusBarColor(Activity activity, int statusColor) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //clear FLAG_TRANSLUCENT_STATUS and FLAG_TRANSLUCENT_NAVIGATION flags:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            //改变文字颜色
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            //添加Flag把状态栏设为可绘制模式
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(statusColor);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

}
