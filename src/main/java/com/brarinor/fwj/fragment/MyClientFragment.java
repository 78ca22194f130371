/*
 * Shows the user's recommended customers as a paged, filterable list with each row's review state
 * and progress steps. From this list the user can search, set a date range, switch status tabs,
 * pick a report type, open a customer QR code, re-report an invalid customer or send a visit
 * notice. Init builds the shared Gson, the row list and the visit-time picker and registers a
 * broadcast receiver. oncreateSuccessed binds the views through initView, which also starts
 * loading the report-type options. Every list request goes through loadData, which builds a query
 * URL from the filter and paging fields and fills mRows behind the adapter; the visit notice
 * reuses loadData in OTHER mode with its own URL.
 */
package com.brarinor.fwj.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import com.google.gson.Gson;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.MyRecommend;
import com.brarinor.fwj.activity.RecommendStatusActivity;
import com.brarinor.fwj.activity.WebViewActivity;
import com.brarinor.fwj.base.BaseFragment;
import com.brarinor.fwj.base.abs.CommonAdapter;
import com.brarinor.fwj.base.abs.ViewHolder;
import com.brarinor.fwj.bean.CustomerSelectBean;
import com.brarinor.fwj.bean.CustomerSelectBean.DataDTO;
import com.brarinor.fwj.bean.Customer_Info;
import com.brarinor.fwj.bean.Customer_Info.Data.Rows;
import com.brarinor.fwj.bean.RecommendHouseItem;
import com.brarinor.fwj.bean.RerecordRecommendInfo;
import com.brarinor.fwj.utils.DensityUtil;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.ScreenUtils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.view.ClearTextView;
import com.brarinor.fwj.view.HorizontalListView;
import com.brarinor.fwj.view.NotifyDialog;
import com.brarinor.fwj.view.ProgressDialog;
import com.brarinor.fwj.view.RefreshLayout;
import com.brarinor.fwj.view.RefreshLayout.OnLoadListener;
import com.brarinor.fwj.view.circlePicker.PickerDialog;
import com.brarinor.fwj.view.circlePicker.PickerDialog.onButtonClick;
import com.brarinor.fwj.view.dialog.DialogViewHolder;
import com.brarinor.fwj.view.dialog.XXDialog;
import com.brarinor.fwj.view.pickerview.OptionsPickerView;
import com.brarinor.fwj.view.pickerview.listener.CustomListener;
import com.brarinor.fwj.view.pickerview.listener.OnDismissListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own click, pull-to-refresh and load-more listener, so the toolbar controls and every
 * row button set in setView funnel into onClick, onRefresh and onLoad.
 */
public class MyClientFragment extends BaseFragment implements OnClickListener, OnRefreshListener, OnLoadListener {
    TextView title;
    EditText et_select_state;
    RelativeLayout rel_company;
    RelativeLayout layout_empty;
    TextView empty_tv;

    ListView lv_type_list;
    RefreshLayout refreshLayout;
    CommonAdapter mAdapter;
    Gson gson;

    /**
     * Last request URL, rebuilt on every loadData call.
     */
    String uri;
    /**
     * Backing list of the customer adapter: created in Init, cleared on a REFRESH response and
     * appended to on each non-empty page.
     */
    List<Rows> mRows;
    RelativeLayout rlTop;
    HorizontalListView mListView;
    /**
     * Start and end of the search range, held as year-month-day text that showDatePicker writes
     * and later splits on '-' to compare.
     */
    ClearTextView text_calendar_from, text_calendar_to;
    EditText edt_input;
    /**
     * Tab labels in display order; the first starts selected, and onItemClick maps a chosen label
     * back to status and checkStatus by comparing it with values and checkValues.
     */
    String[] names = {StringResourceUtils.getString(R.string.QuanBu),
            StringResourceUtils.getString(R.string.DaiShenHe),
            StringResourceUtils.getString(R.string.ChengGongBaoBei),
            StringResourceUtils.getString(R.string.YiDaoFang), StringResourceUtils.getString(R.string.YiChengJiao),
            StringResourceUtils.getString(R.string.YiJieYong), StringResourceUtils.getString(R.string.TuiJianWuXiao1) };

    /**
     * Captions of the four progress steps drawn in each row, text_status0 to text_status3.
     */
    String[] statusValues = {StringResourceUtils.getString(R.string.TuiJian), StringResourceUtils.getString(R.string.DaoFang),
            StringResourceUtils.getString(R.string.ChengJiao), StringResourceUtils.getString(R.string.JieYong) };

    /**
     * values[i] is the label for statusIds[i]; both arrays must keep the same length and order,
     * because onItemClick and setView index one with the position found in the other.
     */
    String[] values = {StringResourceUtils.getString(R.string.ChengGongBaoBei), StringResourceUtils.getString(R.string.YiDaoFang),
            StringResourceUtils.getString(R.string.YiChengJiao), StringResourceUtils.getString(R.string.YiJieYong) };

    String[] statusIds = {"YET_BAOBEI", "YET_AFFIRM", "YET_DEAL", "KONT_COMMISSION" };

    /**
     * checkValues[i] labels checkIds[i]: index 0 is pending review, 1 an invalid recommendation, 2
     * a valid one, and index 2 is the check status sent whenever a progress tab is picked.
     */
    String[] checkValues = {StringResourceUtils.getString( R.string.DaiShenHe), 
            StringResourceUtils.getString(R.string.TuiJianWuXiao1) ,
            StringResourceUtils.getString( R.string.TuiJianYouXiao)};

    String[] checkIds = {"UNTREATED", "NO", "YES" };

    /**
     * Modes for loadData: REFRESH replaces the list, MORE appends the next page, OTHER sends the
     * visit notice instead of a list query.
     */
    private static final int REFRESH = 1;
    private static final int MORE = 2;
    private static final int OTHER = 3;


    /**
     * Wheel data for the visit-time picker: seven day strings and the time-of-day slots, filled by
     * initOptionData before initOptions hands them to the picker.
     */
    private List<String> weekList = new ArrayList<>();
    private List<String> timeList =new ArrayList<>();
    /**
     * Query values for the visit notice, set from the notice dialog just before loadData(OTHER)
     * builds its URL.
     */
    private String notifyVisitDate = "";
    private String notifyReceptionSales = "";
    private String linkCustomerProjectId = "";

    /**
     * When true, refresh switches the title and report type to the partner view; loadData clears
     * it after the next successful response, so the mode lasts for one reload.
     */
    private Boolean isPartner = false;
    /**
     * Report-type options from getMyCustomerScreenList; null until that request succeeds, and read
     * directly by SelectAdapter.
     */
    private List<DataDTO> customerSelectBeans = null;
    /**
     * Report type sent with every list query; 0 until an option is chosen or refresh picks one.
     */
    private int reportType = 0;

    /**
     * While set, a second QR dialog is blocked; onClick clears it one second after opening one.
     */
    private boolean isClickedQR = false;

    public MyClientFragment() {
    }

    public MyClientFragment(String s) {
        super(s);
    }

    public void setPartner(Boolean partner) {
        isPartner = partner;
    }

    public Boolean getPartner() {
        return isPartner;
    }

    /**
     * Binds the views, builds the status tab strip and the customer list adapter, and starts the
     * report-type option request. The list adapter wraps mRows, so mRows must already exist;
     * loadData later changes that same list and only calls notifyDataSetChanged.
     */
    private void initView(View v){
        rlTop = (RelativeLayout) v.findViewById(R.id.RelativeLayout1);
        ll_partners= (LinearLayout) v.findViewById(R.id.ll_partners);
        ll_search= (LinearLayout) v.findViewById(R.id.ll_search);
        rlTop.setBackgroundColor(getResources().getColor(R.color.white));
        mListView = (HorizontalListView) v.findViewById(R.id.horizontalListView);
        title = (TextView) v.findViewById(R.id.title_bar_centre);
        text_calendar_from = (ClearTextView) v.findViewById(R.id.text_calendar_from);
        text_calendar_to = (ClearTextView) v.findViewById(R.id.text_calendar_to);
        refreshLayout = (RefreshLayout) v.findViewById(R.id.refreshLayout);
        Button btn_search = (Button) v.findViewById(R.id.btn_search);
        edt_input = (EditText) v.findViewById(R.id.edt_input);
        et_select_state= (EditText) v.findViewById(R.id.et_select_state);
        rel_company= (RelativeLayout) v.findViewById(R.id.rel_company);
        layout_empty= (RelativeLayout) v.findViewById(R.id.layout_empty);
        rel_type_list= (RelativeLayout) v.findViewById(R.id.rel_type_list);
        lv_type_list= (ListView) v.findViewById(R.id.lv_type_list);
        empty_tv= (TextView) v.findViewById(R.id.empty_tv);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        text_calendar_from.setOnClickListener(this);
        text_calendar_to.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        et_select_state.setOnClickListener(this);

        title.setText( StringResourceUtils.getString(R.string.WoDeKeHu));
        // Each tab is a map holding its label and a selected flag, so the strip adapter redraws
        // the highlight from data alone.
        List<Map> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            Map map = new HashMap<>();
            map.put("name", names[i]);
            map.put("selected", (i == 0) ? true : false);
            list.add(map);
        }

        mListView.setAdapter(new CommonAdapter<Map>(getActivity(), R.layout.layout_item_listview, list) {

            @Override
            protected void convert(ViewHolder holder, Map item, int position) {
                // Both the label and its underline follow the item's selected flag.
                holder.setSelected(R.id.text_name, (boolean) item.get("selected"));
                holder.setSelected(R.id.text_line, (boolean) item.get("selected"));
                holder.setText(R.id.text_name, (String) item.get("name"));
            }
        });

        mListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every tab and then marks only the tapped one, keeping a single selection.
                CommonAdapter ca = (CommonAdapter) parent.getAdapter();
                reset(ca.getList());
                Map map = (Map) ca.getItem(position);
                map.put("selected", true);
                ca.notifyDataSetChanged();
                String name = (String) map.get("name");

                // The loop rewrites status and checkStatus on each pass until a label in values
                // matches. For the third entry of values, passes 0 and 1 fall to the last branch
                // and clear both, then pass 2 matches and sets status YET_DEAL and checkStatus
                // YES. The pending and invalid tabs set only checkStatus, and a label equal to
                // none of the arrays leaves both empty, which removes the filter.
                for (int i = 0; i < values.length; i++) {
                    if (name.equals( values[i])) {
                        status = statusIds[i];
                        checkStatus = checkIds[2];
                        break;
                    }else if (name.equals(checkValues[0])){
                        status = "";
                        checkStatus = checkIds[0];
                    }else if (name.equals(checkValues[1])){
                        status = "";
                        checkStatus = checkIds[1];
                    }else {
                        status = "";
                        checkStatus = "";
                    }
                }

                // A tap reloads from page 1 with the new filter.
                onRefresh();
            }
        });
        // Loads the report-type options in the background so the selector can open without
        // waiting, and so a pending partner switch in preferences is applied.
        getMyCustomerScreenList(false);
        // Shows the spinner until the first list response; loadData's callbacks turn it off.
        refreshLayout.setRefreshing(true);
        refreshLayout.setColorScheme(R.color.red, R.color.red, R.color.yellow, R.color.black);
        refreshLayout.setAdapter(mAdapter = new CommonAdapter<Rows>(getActivity(), R.layout.layout_item_myclient, mRows) {

            @Override
            protected void convert(ViewHolder holder, Rows item, int position) {
                setView(holder, item, position);
            }
        });
        // Any touch that reaches the overlay itself hides it and is consumed, so the list behind
        // is not touched.
        rel_type_list.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                rel_type_list.setVisibility(View.GONE);
                return true;
            }
        });

    }

    /**
     * Fills one recycled row from a customer record. Because rows are reused, every highlight, the
     * notify button and the re-report button are first switched off and then on only for this
     * record's state; without the reset a row would keep marks from an earlier record.
     */
    protected void setView(ViewHolder holder, Rows item, int position) {
        holder.setText(R.id.text_houseName, item.houseName);
        holder.setText(R.id.text_tuijianDate, StringResourceUtils.getString(R.string.TuiJianShiJian) + item.tuijian_date);
        holder.setText(R.id.text_visitingTime, StringResourceUtils.getString(R.string.YuJiDaoFangShiJian1)+ item.visitingTime);
        holder.setText(R.id.text_customerName, StringResourceUtils.getString(R.string.KeHu) + item.customerName);

        // isDaike 1 gets plain text; any other value turns the number into a tel: link that opens
        // the dialer when tapped.
        if(item.isDaike==1){
            holder.setText(R.id.text_customerPhone, StringResourceUtils.getString(R.string.DianHua) + item.customerPhone);
        }else{
            TextView view = (TextView) holder.getView(R.id.text_customerPhone);
            SpannableString spannableString = new SpannableString(StringResourceUtils.getString(R.string.DianHua) + item.customerPhone);
            URLSpan urlSpan = new URLSpan("tel:" +item.customerPhone);
            // The link span starts at index 3 of the combined text and runs for the length of the
            // phone number.
            spannableString.setSpan(urlSpan,3,3+item.customerPhone.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(spannableString);
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }

        holder.setVisible(R.id.text_notify, false);
        holder.setSelected(R.id.text_status0, false);
        holder.setSelected(R.id.text_status1, false);
        holder.setSelected(R.id.text_status2, false);
        holder.setSelected(R.id.text_status3, false);
        holder.setSelected(R.id.line1, false);
        holder.setSelected(R.id.line2, false);
        holder.setSelected(R.id.line3, false);
        holder.setVisible(R.id.text_baobei, false);
        // checkIds[1] marks an invalid recommendation: the progress bar is hidden and the remark
        // is shown in red as the reason.
        if (item.checkStatus.equals(checkIds[1])) {
            holder.setText(R.id.text_checkStatus, checkValues[1]);
            holder.setVisible(R.id.layout_status, false);
            Spanned spanned = Html.fromHtml(StringResourceUtils.getString(R.string.WuXiaoYuanYin1)+ "<font color=#FF0000>" +item.remark + "</font>");
            holder.setText(R.id.text_remark, spanned);
            holder.setVisible(R.id.ll_remark,true);
            // The re-report button appears only when linkProjectInfoStatus is false.
            if (!item.linkProjectInfoStatus) {
                holder.setVisible(R.id.text_baobei, !item.linkProjectInfoStatus);
            }
            Spanned spanned1 = Html.fromHtml(StringResourceUtils.getString( R.string.HAISHENG) + "<font color=#FF0000>" +item.time_remaining + "</font>" + StringResourceUtils.getString( R.string.TIAN) + StringResourceUtils.getString( R.string.XIANGMUYOUXIAOQIZHI) + item.endTime);
            holder.setText(R.id.text_endTime, spanned1);
        } else {
            // Rows still pending review show the pending label; reviewed ones take the label whose
            // statusIds entry equals status, and if none matches the label is not set here.
            if (!item.checkStatus.equals(checkIds[0])) {
                for (int i = 0; i < statusIds.length; i++) {
                    if (item.status.equals(statusIds[i])) {
                        holder.setText(R.id.text_checkStatus, values[i]);
                        break;
                    }
                }
            }else {
                holder.setText(R.id.text_checkStatus, checkValues[0]);
            }
            holder.setVisible(R.id.layout_status, true);
            holder.setVisible(R.id.ll_remark,false);
            Spanned spanned1 = Html.fromHtml(StringResourceUtils.getString( R.string.HAISHENG) + "<font color=#FF0000>" +item.time_remaining + "</font>" + StringResourceUtils.getString( R.string.TIAN) + StringResourceUtils.getString( R.string.XIANGMUYOUXIAOQIZHI) + item.endTime);
            holder.setText(R.id.text_endTime, spanned1);
            // Each step caption gets its date on a second line only when that date is non-empty.
            holder.setText(R.id.text_status0, statusValues[0] + (item.createDate.isEmpty() ? "" : "\n" + item.createDate));
            holder.setText(R.id.text_status1, statusValues[1] + (item.affirmDate.isEmpty() ? "" : "\n" + item.affirmDate));
            holder.setText(R.id.text_status2, statusValues[2] + (item.dealDate.isEmpty() ? "" : "\n" + item.dealDate));
            holder.setText(R.id.text_status3, statusValues[3] + (item.kontDate.isEmpty() ? "" : "\n" + item.kontDate));
            if (item.status.equals(statusIds[0])) {
                // The notify button is offered only at the first step and only to roles containing
                // APP_PARTNERS_ or equal to the APP_IHK_STAFF string.
                String roleType = SharedPreferencesUtil.getString(getActivity(), "roleType");
                if (roleType.contains("APP_PARTNERS_") || roleType.equals(getResources().getString(R.string.APP_IHK_STAFF))) {
                    holder.setVisible(R.id.text_notify, true);
                }
                holder.setSelected(R.id.text_status0, true);
            } else if (item.status.equals(statusIds[1])) {
                holder.setSelected(R.id.text_status0, true);
                holder.setSelected(R.id.text_status1, true);
                holder.setSelected(R.id.line1, true);
            } else if (item.status.equals(statusIds[2])) {
                holder.setSelected(R.id.text_status0, true);
                holder.setSelected(R.id.text_status1, true);
                holder.setSelected(R.id.text_status2, true);
                holder.setSelected(R.id.line1, true);
                holder.setSelected(R.id.line2, true);
            } else if (item.status.equals(statusIds[3])) {
                holder.setSelected(R.id.text_status0, true);
                holder.setSelected(R.id.text_status1, true);
                holder.setSelected(R.id.text_status2, true);
                holder.setSelected(R.id.text_status3, true);
                holder.setSelected(R.id.line1, true);
                holder.setSelected(R.id.line2, true);
                holder.setSelected(R.id.line3, true);
            }
        }

        // Each button carries its payload as a tag under its own view id, and onClick reads it
        // back with getTag on that same id, so the tag key and the case label must match.
        holder.setOnClickListener(R.id.image_phone, item, this);
        holder.setOnClickListener(R.id.text_notify, item.linkCustomerProjectId, this);
        holder.setOnClickListener(R.id.text_recommend_detail, item.linkCustomerProjectId, this);
        holder.setOnClickListener(R.id.text_baobei, item, this);
    }

    /**
     * Clears the selected flag on every tab map.
     */
    private void reset(List<Map> list) {
        for (Map item : list) {
            item.put("selected", false);
        }
    }

    /**
     * Opens the date wheel for one end of the range, at the screen width less 80 dp, and writes
     * the pick into the matching field. A choice that would leave the start not earlier than the
     * end is refused with a toast and the dialog stays open; when the other end is empty no check
     * is made.
     */
    private void showDatePicker(final boolean isStart) {
        final PickerDialog dialog = new PickerDialog(getActivity(), R.style.CommissionDialog);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = ScreenUtils.getScreenWidth(getActivity()) - DensityUtil.dip2px(getActivity(), 80);
        dialogWindow.setAttributes(layoutParams);
        dialog.setButtonClick(new onButtonClick() {
            @Override
            public void OkButton(Integer[] time) {
                if (!isStart) {
                    if (!getStartDate().isEmpty()) {
                        Calendar calendar = Calendar.getInstance();
                        // The picked parts go straight into Calendar.set, and the stored start
                        // text is split on '-' and fed in the same way, so both sides are built
                        // alike before compareTo.
                        calendar.set(time[0], time[1], time[2]);

                        String startDate = getStartDate();
                        String splitStart[] = startDate.split("-");
                        Calendar calendarStart = Calendar.getInstance();
                        calendarStart.set(Integer.valueOf(splitStart[0]), Integer.valueOf(splitStart[1]), Integer.valueOf(splitStart[2]));

                        int resultCompare = calendarStart.compareTo(calendar);
                        // Zero or more means the start is on or after the chosen end, so picking
                        // the same day as the start is refused too.
                        if (resultCompare >= 0) {
                            Toast.makeText(getActivity(), StringResourceUtils.getString( R.string.JieShuShiJianYaoDaYuKaiShiShiJian), Toast.LENGTH_LONG).show();
                            return;
                        }

                        // Stored as year, month and day joined with '-' and no padding, the form
                        // that getStartDate's text is later split on.
                        setEndDate(time[0] + "-" + time[1] + "-" + time[2]);
                    } else {
                        setEndDate(time[0] + "-" + time[1] + "-" + time[2]);
                    }
                } else {
                    if (!getEndDate().isEmpty()) {
                        String endDate = getEndDate();
                        String splitEnd[] = endDate.split("-");
                        Calendar calendarEnd = Calendar.getInstance();
                        calendarEnd.set(Integer.valueOf(splitEnd[0]), Integer.valueOf(splitEnd[1]), Integer.valueOf(splitEnd[2]));

                        Calendar calendar = Calendar.getInstance();
                        calendar.set(time[0], time[1], time[2]);

                        int resultCompare = calendar.compareTo(calendarEnd);
                        if (resultCompare >= 0) {
                            Toast.makeText(getActivity(), StringResourceUtils.getString(R.string.QiShiShiJianYaoXiaoYuJieShuShiJian), Toast.LENGTH_LONG).show();
                            return;
                        }

                        setStartDate(time[0] + "-" + time[1] + "-" + time[2]);
                    } else {
                        setStartDate(time[0] + "-" + time[1] + "-" + time[2]);
                    }
                }


                // Reached only when the pick is accepted; the early returns keep the dialog open
                // for another try.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Trimmed text of the start field; an empty string means no start is set.
     */
    public String getStartDate() {
        return text_calendar_from.getText().toString().trim();
    }

    public String getEndDate() {
        return text_calendar_to.getText().toString().trim();
    }

    public void setStartDate(String startDate1) {
        text_calendar_from.setText(startDate1);
    }

    public void setEndDate(String endDate1) {
        text_calendar_to.setText(endDate1);
    }


    /**
     * Single dispatcher for the toolbar controls and the per-row buttons; row buttons find their
     * record through the view tag.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                // Search copies the dates and keyword into the query fields, with spaces turned
                // into %20 because the keyword is pasted into the URL. isSearch makes loadData
                // show the loading dialog and the no-match empty text.
                recommendDateStart = text_calendar_from.getText().toString();
                recommendDateEnd = text_calendar_to.getText().toString();
                content = edt_input.getText().toString();
                content = content.replaceAll(" ", "%20");
                isSearch = true;
                onRefresh();
                break;
            case R.id.et_select_state:
                // Options already loaded open the overlay at the search bar; otherwise they are
                // only fetched, and a later tap shows them.
                if (customerSelectBeans != null && customerSelectBeans.size() > 0) {
                    showTypes(ll_search);
                    break;
                }
                getMyCustomerScreenList(true);
                break;
            case R.id.image_phone:
                try {
                    // Ignores taps while a QR dialog opened less than a second ago.
                    if(isClickedQR) {
                        return;
                    }

                    MyClientFragment.this.showQR((Rows) v.getTag(R.id.image_phone));

                    // 防止短时间内重复点击
                    isClickedQR = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isClickedQR = false;
                        }
                    }, 1000);

                }catch(Exception e) {
                    // If opening fails the guard is cleared at once, so the next tap works.
                    isClickedQR = false;
                    e.printStackTrace();
                }


                break;
            case R.id.text_baobei:
                // Re-report: packs this record's project as the single preselected house, plus the
                // customer's name, phone and visit time, and opens MyRecommend. The longer
                // constructor is used only when isIdNumber is present, adding the ID-number
                // fields.
                Rows rows = (Rows) v.getTag(R.id.text_baobei);
                ArrayList<RecommendHouseItem> houses = new ArrayList<>();
                RecommendHouseItem item;
                if(rows.isIdNumber!=null){
                    item = new RecommendHouseItem(rows.linkProjectInfoId, rows.houseName,rows.phoneHideWay,rows.isIdNumber,rows.idNumberHint,rows.customerIdNumber, rows.customerPurpose);
                }else{
                    item = new RecommendHouseItem(rows.linkProjectInfoId, rows.houseName,rows.phoneHideWay);
                }
                houses.add(item);
                Intent intent = new Intent(getActivity(), MyRecommend.class);
                intent.putParcelableArrayListExtra("select_house", houses);
                intent.putExtra("phoneHideWay",rows.phoneHideWay);
                intent.putExtra("rerecordRecommendInfo", new RerecordRecommendInfo(rows.customerName, rows.customerPhone, rows.visitingTime));
                startActivity(intent);
                break;
            case R.id.text_calendar_from:
                showDatePicker(true);
                break;
            case R.id.text_calendar_to:
                showDatePicker(false);
                break;
            case R.id.text_notify:
                // The notice dialog's height matches the picker when it exists, else a third of
                // the screen plus 30 dp.
                linkCustomerProjectId = (String) v.getTag(R.id.text_notify);
                if (pvNoLinkOptions != null) {
                    dialog = new NotifyDialog(getActivity(), StringResourceUtils.getString(R.string.DaoFangXinXiQueRen), StringResourceUtils.getString(R.string.QueRen), StringResourceUtils.getString(R.string.QuXiao), pvNoLinkOptions.getHeight());
                } else {
                    int height = ScreenUtils.getScreenHeight(getActivity()) / 3;
                    dialog = new NotifyDialog(getActivity(), StringResourceUtils.getString(R.string.DaoFangXinXiQueRen), StringResourceUtils.getString(R.string.QueRen), StringResourceUtils.getString(R.string.QuXiao), height + DensityUtil.dip2px(getActivity(),30));
                }
                // Takes the part after the first space of the dialog's current time and finds the
                // matching slot in timeList; with no match tempindex ends at timeList.size(). The
                // day wheel starts on the last entry of weekList, which is today.
                String timestr = dialog.getCurrentTime().split(" ")[1];
                int tempindex =0;
                for(;tempindex<timeList.size();tempindex++) {
                    if (timeList.get(tempindex).equals(timestr)) {
                        break;
                    }
                }
                pvNoLinkOptions.setSelectOptions(weekList.size() - 1, tempindex, 0);
                dialog.setClicklistener(new NotifyDialog.ClickListenerInterface() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            // Tapping the time field raises the picker at the bottom after
                            // changing the dialog's attributes; the picker's dismiss listener
                            // undoes that with resetAttributes.
                            case R.id.edt_wheel:
                                if (pvNoLinkOptions != null) {
                                    dialog.setAttributes();
                                    pvNoLinkOptions.getDialog().getWindow().setGravity(Gravity.BOTTOM);
                                    pvNoLinkOptions.show();
                                }
                                break;
                            case R.id.text_submit:
                                // The chosen visit time goes into the URL with spaces as %20, and
                                // the typed sales name is sent alongside it.
                                notifyVisitDate = dialog.getEdt_wheel().getText().toString().replace(" ", "%20");
                                notifyReceptionSales = dialog.getEdt_name().getText().toString();
                                loadData(OTHER);
                                break;
                            default:
                                break;
                        }

                    }
                });
                dialog.show();
                break;
            case R.id.text_recommend_detail:
                // Opens the status history for this record, passing its linkCustomerProjectId.
                linkCustomerProjectId = (String) v.getTag(R.id.text_recommend_detail);
                Intent intent1 = new Intent(getActivity(), RecommendStatusActivity.class);
                intent1.putExtra("linkCustomerProjectId",linkCustomerProjectId);
                startActivity(intent1);
                break;
            default:
                break;
        }

    }

    /**
     * The current visit-notice dialog, shared with the picker callbacks in initOptions and the
     * OTHER branch of loadData.
     */
    private NotifyDialog dialog;

    @Override
    public View oncreateSuccessed() {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_myclicent, null, false);
        initView(v);
        return v;
    }

    @Override
    public void refresh() {
        LogUtils.d("refresh()....");
        isSearch = false;
        if (ll_partners != null && title != null) {
            title.setText(StringResourceUtils.getString(getPartner() ? R.string.TuiJieKeHu : R.string.WoDeKeHu));
            try {
                if (getPartner()) {
                    if (customerSelectBeans != null && customerSelectBeans.size()>0) {
                        if (customerSelectBeans.size() > 1){
                            reportType = customerSelectBeans.get(1).getValue();
                            et_select_state.setText(customerSelectBeans.get(1).getTitle());
                        }else {
                            reportType = customerSelectBeans.get(0).getValue();
                            et_select_state.setText(customerSelectBeans.get(0).getTitle());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        onRefresh();
    }

    /**
     * Filter and paging values that loadData puts into the list URL; all start empty, so the first
     * query is unfiltered.
     */
    private String time = "";
    private String recommendDateStart = "";
    private String recommendDateEnd = "";
    private String status = "";
    private String checkStatus = "";
    private String content = "";
    /**
     * Next page to request: onRefresh sets it to 1 and each non-empty response adds 1.
     */
    private int page = 1;

    private int pageSize = 10;

    /**
     * True after a search tap until the next refresh(); it decides whether the loading dialog
     * appears and which empty text shows.
     */
    private boolean isSearch;


    @Override
    public void Init() {
        gson = new Gson();
        mRows = new ArrayList<Rows>();
        initOptionData();
        initOptions();
        handler.sendEmptyMessage(0);
        registerMessageReceiver();
    }

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Listens at high priority for the login action; MessageReceiver only reacts when the
        // intent's action extra is MyRecommend.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction("com.brarinor.fwj.Login");
        getActivity().registerReceiver(mMessageReceiver,filter);
    }


    /**
     * Builds the request for the given mode, sends it through http and applies the answer in the
     * callback. Both callbacks stop the refresh and load-more spinners and close the loading
     * dialog before anything else, so a failed parse never leaves a spinner running.
     */
    private void loadData(final int what) {
        if (InternetUtils.getInstance().getNetConnect()) {
            if (what==OTHER){
                uri = IP.notifyCustomerVisit+MD5Utils.md5("ihkome")+"&linkCustomerProjectId="+linkCustomerProjectId+"&notifyVisitDate="+notifyVisitDate+"&notifyReceptionSales="+notifyReceptionSales;
            }else {
                // The list query carries the stored encrypt and pushToken values, the page window
                // and every filter field; callers replace spaces with %20 before values reach
                // here.
                uri = IP.CUSTOMERLIST + MD5Utils.md5("ihkome") + "&userEncrypt=" + SharedPreferencesUtil.getString(getActivity(), "encrypt") + "&page=" + page + "&pageSize=" + pageSize + "&time=" + time + "&content=" + content + "&status=" + status + "&checkStatus=" +
                        checkStatus + "&userPushToken=" + SharedPreferencesUtil.getString(getActivity(), "pushToken") + "&recommendDateStart=" + recommendDateStart+ "&reportType=" + reportType + "&recommendDateEnd=" + recommendDateEnd;
            }
            LogUtils.i( "我的客户：" + uri);
            // Only a search shows the blocking loading dialog; plain refreshes rely on the pull
            // spinner.
            if (isSearch) {
                showDialog();
            }
            uri = WebViewActivity.urlparam(uri);
            http(uri, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.d( "onFailure..." + msg);
                    if (refreshLayout != null && refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    if (refreshLayout != null && refreshLayout.isLoading()) {
                        refreshLayout.setLoading(false);
                    }
                    if(isShowing()){
                        closeDialog();
                    }
                    ToastUtils.showToast(getActivity(), StringResourceUtils.getString(R.string.QingQiuShiBaiQingZhongShi));
                }

                @Override
                public void onSuccess(ResponseInfo<String> info) {
                    String strResult = info.result;
                    LogUtils.d( "onSuccess..." + strResult);
                    if (refreshLayout != null && refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    if (refreshLayout != null && refreshLayout.isLoading()) {
                        refreshLayout.setLoading(false);
                    }
                    if(isShowing()){
                        closeDialog();
                    }
                    try {
                        // Any successful answer ends partner mode, so the next refresh() keeps the
                        // normal title and the current reportType.
                        if(getPartner()){
                            setPartner(false);
                        }

                        // Responses without a result key are ignored; indexOf > 0 accepts the key
                        // anywhere after the opening brace.
                        if (strResult.indexOf("\"result\":") > 0) {

                            if(what==OTHER) {
                                JSONObject jsonObject = new JSONObject(info.result);
                                ToastUtils.showToast(getActivity(),jsonObject.getString("msg"));
                                // Result 10000 is the success code here as in the list branch;
                                // only then is the notice dialog closed, so after an error message
                                // the user can retry.
                                if(jsonObject.getInt("result")==10000){
                                    dialog.dismiss();
                                }
                            }else{
                                // The server may send an empty string for Rows instead of an
                                // array; rewriting it to [] lets Gson read it as an empty list.
                                strResult = strResult.indexOf("\"Rows\":\"\"") > 0 ? strResult.replace("\"Rows\":\"\"", "\"Rows\":[]") : strResult;
                                Customer_Info itemL = gson.fromJson(strResult, Customer_Info.class);
                                // A non-success code shows the server's message and leaves the
                                // list as it was.
                                if (itemL.result == 10000) {
                                    if (itemL != null && itemL.data != null && itemL.data.Rows != null) {
                                        // A refresh replaces the list and a load-more appends.
                                        // page advances only when rows arrived, so an empty page
                                        // makes the next load ask for the same page again.
                                        // Example: a refresh gets 10 rows from page 1, page
                                        // becomes 2, and onLoad asks for page 2.
                                        if (what == REFRESH) {
                                            mRows.clear();
                                        }
                                        if (itemL.data.Rows.size()>0) {
                                            page++;
                                            mRows.addAll(itemL.data.Rows);
                                        }
                                        mAdapter.notifyDataSetChanged();
                                        // The empty view shows only when no rows remain, with the
                                        // no-match text in search mode and the no-recommendations
                                        // text otherwise.
                                        layout_empty.setVisibility(mRows.size() > 0 ? View.GONE : View.VISIBLE);
                                        empty_tv.setText(isSearch ? StringResourceUtils.getString(R.string.BaoQianMeiYouZhaoDaoFuHeTiaoJianDeJieGuo) : StringResourceUtils.getString(R.string.NinHuanMeiYouTuiJianRenHeKeHu));
                                    }
                                } else {
                                    ToastUtils.showToast(getActivity(), itemL.msg);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            ToastUtils.showToast(getActivity(), StringResourceUtils.getString(R.string.WangLuoBuGeiLi));
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadData(REFRESH);
    }

    @Override
    public void onLoad() {
        loadData(MORE);
    }

    /**
     * Builds the two-wheel visit-time picker over weekList and timeList. Both select callbacks
     * write the day, a space and the slot label into the notice dialog's field; the third and
     * fourth positions are unused because only two wheels are set. Submit calls returnData and
     * cancel dismisses, and tapping outside does not close the picker.
     */
    private void initOptions() {
        pvNoLinkOptions = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String week = weekList.get(options1);
                String time = timeList.get(option2);
                String strTime = week + " " + time;
                dialog.getEdt_wheel().setText(strTime);
            }

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, int options4, View v) {
                //返回的分别是三个级别的选中位置
                String week = weekList.get(options1);
                String time = timeList.get(option2);
                String strTime = week + " " + time;
                dialog.getEdt_wheel().setText(strTime);
            }
        })
                .setLayoutRes(R.layout.layout_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvSubmit = (TextView) v.findViewById(R.id.text_submit);
                        TextView tvCancel = (TextView) v.findViewById(R.id.text_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvNoLinkOptions.returnData();
                            }
                        });
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvNoLinkOptions.dismiss();
                            }
                        });
                    }
                })
                .isDialog(true)
                .setOutSideCancelable(false)
                .setDividerColor(Color.GRAY)
                .build();
        pvNoLinkOptions.setNPicker(weekList, timeList);
        // Each dismissal restores the notice dialog's attributes that were changed when the picker
        // opened.
        pvNoLinkOptions.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                dialog.resetAttributes();
            }
        });
    }

    /**
     * Must run before initOptions, which passes these two lists to the picker.
     */
    private void initOptionData() {
        weekList = getWeekList();
        timeList = getTimeList();
    }

    /*获取一周的的日期list
     */
    private List<String> getWeekList(){
        // Seven days ending with today, oldest first: i = 6 subtracts 6 × 86,400,000 = 518,400,000
        // ms, which still fits in int, and i = 0 gives today. The month is shifted by 1 because
        // Calendar.MONTH counts from 0, and no part is zero-padded.
        List<String> list = new ArrayList<>();
        Calendar mCal = Calendar.getInstance();
        long time_ = System.currentTimeMillis();
        for (int i=6;i>=0;i--) {
            mCal.setTimeInMillis(time_ - i * 24 * 3600 * 1000);
            String current = "" + mCal.get(Calendar.YEAR) + "-" + (mCal.get(Calendar.MONTH) + 1) + "-" + mCal.get(Calendar.DAY_OF_MONTH);
            list.add(current);
        }
        return list;
    }

    /*获取时间list
     */
    private List<String> getTimeList() {
        // Four slot labels in fixed order; their text is what onClick compares with the notice
        // dialog's current time to preselect a slot.
        List<String> list = new ArrayList<>();
        list.add(StringResourceUtils.getString( R.string.QuanTian));
        list.add(StringResourceUtils.getString(R.string.ShangWu));
        list.add(StringResourceUtils.getString( R.string.XiaWu));
        list.add(StringResourceUtils.getString( R.string.WanShang));
        return list;
    }

    private OptionsPickerView pvNoLinkOptions;

    private Dialog loadingDialog;

    /**
     * Creates the loading dialog on first use and reuses it; with no attached activity nothing is
     * shown.
     */
    public void showDialog() {
        if (loadingDialog == null) {
            if (getActivity() == null) {
                return;
            }
            loadingDialog = new  ProgressDialog().reateLoadingDialogs(getActivity(), "loading…");
        }
        loadingDialog.show();
    }

    public void closeDialog() {
        // 关闭加载框事件处理
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Lets the request callbacks close the dialog only when it is up.
     */
    public boolean isShowing() {
        return (loadingDialog != null && loadingDialog.isShowing());
    }

    @Override
    public void onDestroy() {
        // Pairs with registerMessageReceiver in Init, releasing the receiver together with the
        // fragment.
        super.onDestroy();
        getActivity().unregisterReceiver(mMessageReceiver);
    }

    /**
     * Maps state codes 0 to 3 to the matching show state; Init sends 0.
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
            }
        }

    };

    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads page 1 when the broadcast's action extra is MyRecommend.
            if (intent.getExtras().get("action").equals("MyRecommend") ) {
                onRefresh();
            }
        }
    }

    LinearLayout ll_search;
    LinearLayout ll_partners;
    private MessageReceiver mMessageReceiver;
    RelativeLayout rel_type_list;

    private SelectAdapter adapter;

    /**
     * Lists the loaded report-type options in the overlay, reading customerSelectBeans from the
     * fragment on each bind. Each row is inflated fresh rather than recycled, and getItem and
     * getItemId carry no data, so picks come only through each row's own listener.
     */
    private class SelectAdapter extends BaseAdapter {
        private Context context;
        private OnSelectItemClick onSelectItemClick;

        public void setOnSelectItemClick(OnSelectItemClick onSelectItemClick) {
            this.onSelectItemClick = onSelectItemClick;
        }

        public SelectAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return customerSelectBeans == null ? 0 : customerSelectBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(getContext(), R.layout.item_customer_statistics_project, null);
            TextView tv_name = view.findViewById(R.id.tv_name);
            DataDTO data = customerSelectBeans.get(position);
            tv_name.setText(data.getTitle());
            tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A pick hides the overlay first, then reports the title and the numeric value
                    // as text, which showTypes parses back to int.
                    rel_type_list.setVisibility(View.GONE);
                    if (onSelectItemClick != null) {
                        onSelectItemClick.onClick(data.getTitle(), String.valueOf(data.getValue()));
                    }
                }
            });
            return view;
        }
    }

    /**
     * Callback for a chosen report type: its display title and its value as a string.
     */
    public interface OnSelectItemClick{
        void onClick(String title, String value);
    }


    //获取我的客户筛选列表
    private void getMyCustomerScreenList(boolean isShow) {
        // Fetches the report-type options and keeps them in customerSelectBeans; a failure is
        // silent. If the partnersMyCustomer preference is non-empty, it is cleared so the switch
        // happens only once, and the page takes the partner title, picks the second option and
        // reloads; with fewer than two options get(1) throws and the catch skips the rest.
        if (InternetUtils.getInstance().getNetConnect()) {
            final String url = IP.getMyCustomerScreenList + MD5Utils.md5("ihkome") + "&userPushToken=" + SharedPreferencesUtil.getString(getActivity(), "pushToken")+"&userEncrypt=" + SharedPreferencesUtil.getString(getActivity(), "encrypt");
            LogUtils.e( "url"+ url);
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.GET,url, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> info) {
                    String strResult = info.result;
                    try {
                        if (strResult.indexOf("\"result\":") > 0) {
                            CustomerSelectBean infoData = gson.fromJson(strResult, CustomerSelectBean.class);
                            if (infoData.getResult() == 10000) {
                                customerSelectBeans = infoData.getData();
                                if(!TextUtils.isEmpty(SharedPreferencesUtil.getString("partnersMyCustomer"))){
                                    SharedPreferencesUtil.saveString("partnersMyCustomer","");
                                    title.setText(StringResourceUtils.getString( R.string.TuiJieKeHu));
                                    reportType = customerSelectBeans.get(1).getValue();
                                    et_select_state.setText(customerSelectBeans.get(1).getTitle());
                                    onRefresh();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(HttpException error, String msg) {
                }
            });
        } else {
            ToastUtils.showToast(getActivity(), StringResourceUtils.getString(R.string.WangLuoBuGeiLi));
        }
    }

    /**
     * Opens the report-type overlay with its top at the on-screen y of the given view, so a view
     * 300 px down gives topMargin 300. A fresh adapter is made each time; a pick sets reportType
     * and the field text but does not reload, so it applies on the next search or refresh.
     */
    private void showTypes(View view) {
        //点击位置
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        rel_type_list.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rel_type_list.getLayoutParams();
        params.topMargin = location[1];
        rel_type_list.setLayoutParams(params);
        adapter = new SelectAdapter(getContext());
        lv_type_list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnSelectItemClick(new OnSelectItemClick() {
            @Override
            public void onClick(String title, String value) {
                reportType = Integer.parseInt(value);
                et_select_state.setText(title);
            }
        });
    }

    /**
     * 显示客户二维码弹窗
     */
    private void showQR(Rows linkedProject) {
        // A missing record shows nothing. Otherwise the dialog shows the project, the customer
        // with the phone in brackets and the page at qrcodeUrl; it slides in from the top and
        // closes only through the cancel icon.
        if (linkedProject == null) {
            return;
        }

        new XXDialog(getActivity(), R.layout.layout_qr_code) {
            @Override
            public void convert(DialogViewHolder holder) {
                holder.setOnClick(R.id.iv_cancel, new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                holder.setText(R.id.tv_project_name, StringResourceUtils.getString(R.string.XiangMu1) + linkedProject.houseName);
                holder.setText(R.id.tv_project_customer, StringResourceUtils.getString(R.string.KeHu) + linkedProject.customerName + "(" + linkedProject.customerPhone + ")");
                holder.setWeb(R.id.web_qr, linkedProject.qrcodeUrl);
            }
        }.fromTopToMiddle().showDialog().setCanceledOnTouchOutside(false);
    }
}
