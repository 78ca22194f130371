/*
 * Shows the signed-in user's message center, which reads rows from the local SQLite table
 * messagecenter (matched on loginName) into one shared list that feeds two adapters: a
 * pull-to-refresh list for normal viewing and an edit list with checkboxes for batch delete or
 * mark-as-read. A refresh, a pull gesture or a broadcast with action "newsnums" calls
 * RequestNetwork with tag "news". When the parsed result is 10000, it re-reads the table through
 * loaddata and broadcasts action "newsnum". The static count field holds how many rows are checked
 * in edit mode. The Delete and yidu buttons read it, and Select and the edit-list item clicks
 * update it. The message-type picker is filled by getMsgTypeData, and its choice, kept in
 * defaultMsgType, filters what loaddata keeps. The report flow asks the server about a house
 * before it opens MyRecommend.
 */
package com.brarinor.fwj.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.HouseDetailActivity;
import com.brarinor.fwj.activity.LoginActivity;
import com.brarinor.fwj.activity.MyRecommend;
import com.brarinor.fwj.activity.RecommendDetailActivity;
import com.brarinor.fwj.activity.WebViewActivity;
import com.brarinor.fwj.adapter.MessageCenterAdapter;
import com.brarinor.fwj.base.BaseFragment;
import com.brarinor.fwj.base.MyBaseAdapter;
import com.brarinor.fwj.bean.HouseisexpiredInfo;
import com.brarinor.fwj.bean.Message_Info;
import com.brarinor.fwj.bean.MsgType;
import com.brarinor.fwj.bean.MsgTypeResult;
import com.brarinor.fwj.bean.PropertyList_Info;
import com.brarinor.fwj.bean.RecommendHouseItem;
import com.brarinor.fwj.bean.TempBean;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.DensityUtil;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.JsonUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.ScreenUtils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.view.AutoListView;
import com.brarinor.fwj.view.ProgressDialog;
import com.brarinor.fwj.view.commonPickerView.CommonPickerViewBean;
import com.brarinor.fwj.view.commonPickerView.CommonSinglePickerView;
import com.brarinor.fwj.view.customPickerView.WheelView;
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

/**
 * The fragment is its own item-click and AutoListView refresh listener, and initView wires both to
 * listView_news.
 */
public class MessageFragment extends BaseFragment implements
        OnItemClickListener, AutoListView.OnRefreshListener {

    @ViewInject(R.id.title_bar_centre)
    TextView title_bar_centre;
    @ViewInject(R.id.listView_news)
    AutoListView listView_news;
    @ViewInject(R.id.listView_no_news)
    ListView listView_no_news;
    /**
     * Wraps listView_no_news, the edit list, and is visible only while edit mode is on.
     */
    @ViewInject(R.id.linear_no_news)
    LinearLayout linear_no_news;
    @ViewInject(R.id.checkbox_news)
    CheckBox checkBox;// 全选
    /**
     * The "管理" button bound to title_bar_right_edit. Tapping it enters edit mode, and it is hidden
     * whenever the list is empty.
     */
    @ViewInject(R.id.title_bar_right_edit)
    TextView title_bar_right_dustbin;
    @ViewInject(R.id.title_bar_right_cancel)
    TextView title_bar_right_cancel;
    @ViewInject(R.id.select_all)
    TextView select_all;
    /**
     * Bar with the select-all, Delete and yidu controls. It is shown only in edit mode, together
     * with linear_no_news.
     */
    @ViewInject(R.id.relative_select)
    RelativeLayout relative_select;
    @ViewInject(R.id.delete)
    TextView delete;

    /**
     * In edit mode, marks every checked row as read through Select("yidu") and IsLook.
     */
    @ViewInject(R.id.yidu)
    TextView yidu;
    /**
     * Shown in normal mode only when there are rows; entering edit mode hides it and leaving edit
     * mode shows it again.
     */
    @ViewInject(R.id.ll_select)
    LinearLayout ll_select;
    @ViewInject(R.id.no_network)
    RelativeLayout no_network;//无网络
    @ViewInject(R.id.no_message)
    RelativeLayout no_message;//无消息

    @ViewInject(R.id.RelativeLayout1)
    RelativeLayout rlTop;

    @ViewInject(R.id.tv_msg_type)
    private TextView tvMsgType;

    /**
     * A new picker is built on each tap of tv_msg_type, so it always shows the current contents of
     * leftWheelList.
     */
    private CommonSinglePickerView popupViews;

    /**
     * Filled in server order by the getMsgTypeData callback; the picker is not shown while it is
     * still empty.
     */
    private List<CommonPickerViewBean.WheelBean> leftWheelList = new ArrayList<>();
    /**
     * Active message-type filter for loaddata. An empty key and an empty value, or the value "全部",
     * keep every row.
     */
    private CommonPickerViewBean.WheelBean defaultMsgType = new CommonPickerViewBean.WheelBean();

    private MessageCenterAdapter messageCenterAdapter;
    private MessageCenterEditAdapter messageCenterEditAdapter;
    private HouseisexpiredInfo houseisexpiredInfo;
    /**
     * One list instance handed to both adapters. loaddata clears and refills it in place, so
     * notifyDataSetChanged on either adapter shows the new rows.
     */
    private List<Message_Info.Message_Infos> list;
    /**
     * Number of rows checked in the edit list. It is static, so every instance of this fragment
     * shares it. Select, the edit-list item clicks and the edit/initView resets change it, and the
     * Delete and yidu buttons act only when it is above 0.
     */
    public static int count;
    private Dialog loadingDialog;

    private MessageReceiver mMessageReceiver;


    /**
     * Created without a looper argument, so it binds to the thread that builds the fragment. Codes
     * 0 to 3 map to show() with four status strings, and onCreate sends 0.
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
    /**
     * Passed into JsonUtils.getMessageCenterJSON and replaced by its return value on each "news"
     * response; its result field decides between reloading and a failure toast.
     */
    private Message_Info Message_rest = new Message_Info();
    private Message_Info rest;

    public MessageFragment() {
    }

    /**
     * Passes fragmentLogo through to BaseFragment unchanged.
     */
    public MessageFragment(String fragmentLogo) {
        super(fragmentLogo);
    }

    /**
     * Registers on the host activity rather than the fragment, so getActivity() must be non-null
     * here. onDestroy unregisters the same instance, which keeps each registration paired.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        intentFilter.addAction("com.brarinor.fwj.Login");
        getActivity().registerReceiver(mMessageReceiver, intentFilter);

    }

    /**
     * Runs before onCreateView, so the receiver and the type request exist before any view is
     * injected. The type list arrives later, and a picker tap made before that shows nothing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler.sendEmptyMessage(0);
        registerMessageReceiver();  // used for receive msg
        getMsgTypeData();
    }

    /**
     * Unregisters the receiver registered in onCreate. Leaving it out would keep the receiver tied
     * to the activity after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        ViewUtils.inject(this, view);
        this.initView();
        return view;
    }

    @Override
    public void Init() {
    }

    /**
     * Fetches only when a non-empty loginName is stored; otherwise nothing happens. The URL is the
     * IP.MESSAGE_CENTER prefix plus the MD5 of a fixed literal, the push ID and the stored encrypt
     * value, then passed through WebViewActivity.urlparam.
     */
    @Override
    public void refresh() {
        String loginName = SharedPreferencesUtil.getString(getActivity(), "loginName");
        if (loginName != null && !loginName.equals("")) {
            String urls = IP.MESSAGE_CENTER + MD5Utils.md5("YOUR_API_KEY") + "&userPushToken=" + AppUtils.getJpushID(getActivity()) + "&userEncrypt=" + SharedPreferencesUtil.getString(getActivity(), "encrypt");
            RequestNetwork("news", WebViewActivity.urlparam(getActivity(), urls));
        }
    }

    /**
     * Pull-to-refresh callback from AutoListView; it builds the same request as refresh().
     */
    @Override
    public void onRefresh() {
        String loginName = SharedPreferencesUtil.getString(getActivity(), "loginName");
        if (loginName != null && !loginName.equals("")) {
            String urls = IP.MESSAGE_CENTER + MD5Utils.md5("YOUR_API_KEY") + "&userPushToken=" + AppUtils.getJpushID(getActivity()) + "&userEncrypt=" + SharedPreferencesUtil.getString(getActivity(), "encrypt");
            RequestNetwork("news", WebViewActivity.urlparam(getActivity(), urls));
        }
    }

    /**
     * Builds both adapters over a fresh list and sets up normal mode. Rows are ordered by islook
     * ascending, then regTime descending, so rows stored with '0' come before rows with '1',
     * newest first within each group. Unlike loaddata, it neither parses houseInfo or newsInfo nor
     * applies the type filter.
     */
    private void initView() {
        rlTop.setBackgroundColor(getResources().getColor(R.color.white));
        title_bar_right_dustbin.setText("管理");
        title_bar_right_dustbin.setVisibility(View.VISIBLE);
        title_bar_right_dustbin.setTypeface(Typeface.DEFAULT_BOLD);
        title_bar_right_dustbin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        title_bar_right_cancel.setTypeface(Typeface.DEFAULT_BOLD);
        title_bar_right_cancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // A new list starts with no rows checked, so the shared checked-row tally starts again
        // from zero.
        count = 0;
        rest = new Message_Info();
        list = new ArrayList<Message_Info.Message_Infos>();
        list.clear();
        // The database name comes from R.string.dbname, and the database is opened and closed
        // around each read, as in the other methods here.
        SQLiteDatabase db1 = getActivity().openOrCreateDatabase(getResources().getString(R.string.dbname), Context.MODE_PRIVATE, null);
        // String.valueOf turns a missing loginName into the text "null", so the query then matches
        // only rows stored under that literal.
        Cursor cursor1 = db1.rawQuery("SELECT  * FROM messagecenter where loginName=? order by islook ,regTime desc",
                new String[]{String.valueOf(SharedPreferencesUtil.getString(getActivity(), "loginName"))});
        while (cursor1.moveToNext()) {
            // Message_Infos is an inner class, so each row needs a throwaway Message_Info to serve
            // as its outer instance.
            Message_Info.Message_Infos messageInfos = new Message_Info().new Message_Infos();
            messageInfos.setMessageType(cursor1.getString(cursor1.getColumnIndex("messageType")));
            messageInfos.setRegTime(cursor1.getString(cursor1.getColumnIndex("regTime")));
            messageInfos.setTitle(cursor1.getString(cursor1.getColumnIndex("title")));
            messageInfos.setUrl(cursor1.getString(cursor1.getColumnIndex("url")));
            messageInfos.setUserMessageLinkId(cursor1.getString(cursor1.getColumnIndex("userMessageLinkId")));
            messageInfos.setIsLook(cursor1.getString(cursor1.getColumnIndex("islook")));
            // Columns f1 and f2 carry objId and messageToType, which MessageDialog later uses for
            // routing.
            messageInfos.setObjId(cursor1.getString(cursor1.getColumnIndex("f1")));
            messageInfos.setMessageToType(cursor1.getString(cursor1.getColumnIndex("f2")));
            list.add(messageInfos);
        }
        cursor1.close();
        db1.close();
        // Adapter callbacks route back here: upDate marks one row read through UpDate, and
        // reporting starts the report flow for the row's house.
        messageCenterAdapter = new MessageCenterAdapter(list, getActivity());
        messageCenterAdapter.setUpDateState(new MessageCenterAdapter.UpDateState() {
            @Override
            public void upDate(String linkId) {
                UpDate(linkId);
            }
        });
        messageCenterAdapter.setOnReporting(new MessageCenterAdapter.OnReporting() {
            @Override
            public void reporting(PropertyList_Info.Data.HouseList houseList) {
                report(houseList);
            }
        });
        listView_news.setAdapter(messageCenterAdapter);
        // Gets the same list instance, so deleting or marking read through either adapter reloads
        // both views together.
        messageCenterEditAdapter = new MessageCenterEditAdapter(list, getActivity());
        listView_no_news.setAdapter(messageCenterEditAdapter);
        title_bar_centre.setText(StringResourceUtils.getString(R.string.XiaoXiZhongXin));
        listView_news.setOnItemClickListener(this);
        listView_news.setOnRefreshListener(this);
        // Load-more is turned off, so pull-to-refresh is the only gesture on this list that
        // triggers a network request.
        listView_news.hideNoDataView();
        listView_news.setLoadEnable(false);


        // Decides the normal-mode controls from the unfiltered row count read just above.
        if (list.size() > 0) {
            title_bar_right_dustbin.setVisibility(View.VISIBLE);
            ll_select.setVisibility(View.VISIBLE);
            no_message.setVisibility(View.GONE);
        } else {
            title_bar_right_dustbin.setVisibility(View.GONE);
            ll_select.setVisibility(View.GONE);
            no_message.setVisibility(View.VISIBLE);
        }
    }

    /**
     * xUtils binds the six listed ids to this method, and the switch routes each by view id.
     */
    @OnClick({R.id.title_bar_right_edit, R.id.title_bar_right_cancel, R.id.ll_check, R.id.delete, R.id.yidu, R.id.tv_msg_type})
    public void onClick(View v) {
        switch (v.getId()) {
            // The selection callback stores the chosen bean as the filter, updates the label and
            // reloads from the database. No network request is made.
            case R.id.tv_msg_type:
                CommonSinglePickerView.OnSelectListener selectListener = new CommonSinglePickerView.OnSelectListener() {
                    @Override
                    public void OnSelected(CommonPickerViewBean.WheelBean wheelBean) {
                        tvMsgType.setText(wheelBean.getValue());
                        popupViews.dismiss();
                        defaultMsgType = wheelBean;
                        loaddata();
                    }
                };

                // The picker gets leftWheelList by reference as its first column.
                CommonPickerViewBean init = new CommonPickerViewBean();
                init.setLeftTitle("左边");
                init.setFirstList(leftWheelList);

                popupViews = new CommonSinglePickerView.Builder(getContext(), selectListener)
                        .setOutSideCancelable(true)
                        .viewBean(init)
                        .setDividerColor(getResources().getColor(R.color.dividing_line))
                        .setDividerType(WheelView.DividerType.FILL)
                        .setFont(Typeface.DEFAULT_BOLD)
                        .setContentSize(22)
                        .setLineSpacingMultiplier(1.8f)
                        .build();
                // Before getMsgTypeData has succeeded the list is empty, so the picker is built
                // but never shown.
                if (leftWheelList.size() > 0) {
                    popupViews.show();
                }
                break;
            // Enters edit mode: it swaps the normal controls for the edit list and bar, resets the
            // checked count and restores the Delete and yidu labels.
            case R.id.title_bar_right_edit:
                title_bar_right_cancel.setVisibility(View.VISIBLE);
                title_bar_right_dustbin.setVisibility(View.GONE);
                ll_select.setVisibility(View.GONE);
                relative_select.setVisibility(View.VISIBLE);
                linear_no_news.setVisibility(View.VISIBLE);
                messageCenterEditAdapter.notifyDataSetChanged();
                messageCenterAdapter.notifyDataSetChanged();
                count = 0;
                delete.setText(StringResourceUtils.getString(R.string.ShanChu));
                yidu.setText(StringResourceUtils.getString(R.string.BiaoJiYiDu));

                break;
            // The current select_all text is the toggle state. If it equals QuanXuan, it switches
            // to QuXiaoQuanXuan and checks every row through Select("all"); if it equals
            // QuXiaoQuanXuan, it does the reverse with Select("zero"). Any other text does
            // nothing.
            case R.id.ll_check:
                if (select_all.getText().toString().trim().equals(StringResourceUtils.getString(R.string.QuanXuan))) {
                    select_all.setText(StringResourceUtils.getString(R.string.QuXiaoQuanXuan));
                    checkBox.setChecked(true);
                    messageCenterEditAdapter.Select("all");
                } else if (select_all.getText().toString().trim().equals(StringResourceUtils.getString(R.string.QuXiaoQuanXuan))) {
                    select_all.setText(StringResourceUtils.getString(R.string.QuanXuan));
                    checkBox.setChecked(false);
                    messageCenterEditAdapter.Select("zero");
                }
                break;
            // Leaves edit mode and clears every row's flag, so nothing stays checked the next time
            // edit mode opens.
            case R.id.title_bar_right_cancel:
                title_bar_right_cancel.setVisibility(View.GONE);
                title_bar_right_dustbin.setVisibility(View.VISIBLE);
                linear_no_news.setVisibility(View.GONE);
                relative_select.setVisibility(View.GONE);
                ll_select.setVisibility(View.VISIBLE);
                select_all.setText(StringResourceUtils.getString(R.string.QuanXuan));
                checkBox.setChecked(false);
                messageCenterEditAdapter.Select("zero");

                break;
            // With at least one row checked, it leaves edit mode and deletes through
            // Select("del"), which calls DelData. With none checked, only a toast is shown.
            case R.id.delete:
                if (count > 0) {
                    title_bar_right_cancel.setVisibility(View.GONE);
                    title_bar_right_dustbin.setVisibility(View.VISIBLE);
                    messageCenterEditAdapter.Select("del");
                    linear_no_news.setVisibility(View.GONE);
                    relative_select.setVisibility(View.GONE);
                    ll_select.setVisibility(View.VISIBLE);
                    select_all.setText(StringResourceUtils.getString(R.string.QuanXuan));
                    checkBox.setChecked(false);
                } else {
                    Toast.makeText(getActivity(), StringResourceUtils.getString(R.string.NinHuanMeiXuanZhongXiangShanChuDeTiaoMu), Toast.LENGTH_SHORT).show();
                }
                break;
            // Same exit path as Delete, but Select("yidu") ends in IsLook, which marks the checked
            // rows read.
            case R.id.yidu:
                if (count > 0) {
                    title_bar_right_cancel.setVisibility(View.GONE);
                    title_bar_right_dustbin.setVisibility(View.VISIBLE);
                    messageCenterEditAdapter.Select("yidu");
                    linear_no_news.setVisibility(View.GONE);
                    relative_select.setVisibility(View.GONE);
                    ll_select.setVisibility(View.VISIBLE);
                    select_all.setText(StringResourceUtils.getString(R.string.QuanXuan));
                    checkBox.setChecked(false);
                } else {
                    Toast.makeText(getActivity(), StringResourceUtils.getString(R.string.NinHuanMeiXuanZhongXiangRenHeTiaoMu), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * whereresult is a comma-separated list of quoted IDs built by Select, for example 'a1','b2'.
     * The update runs in a transaction and loaddata then reloads. Unlike UpDate and DelData, it
     * sends no "newsnum" broadcast.
     */
    private void IsLook(String whereresult) {
        SQLiteDatabase db = getActivity().openOrCreateDatabase(getResources().getString(R.string.dbname), Context.MODE_PRIVATE, null);
        db.beginTransaction();
        try {
            db.execSQL("update messagecenter set islook='1' where userMessageLinkId in(" + whereresult + ")");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();
        loaddata();
    }

    /**
     * Re-reads every row for the login name and keeps those that pass the type filter. With
     * defaultMsgType key "k" and value "v", a row is kept if its messageTypeValue equals "k" or
     * its messageType equals "v". The shared list is refilled in place, and both adapters are then
     * notified.
     */
    public void loaddata() {
        list.clear();
        SQLiteDatabase db = getActivity().openOrCreateDatabase(getResources().getString(R.string.dbname), Context.MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery("SELECT  * FROM messagecenter where loginName=? order by islook ,regTime desc",
                new String[]{String.valueOf(SharedPreferencesUtil.getString(getActivity(), "loginName"))});
        while (cursor.moveToNext()) {
            Message_Info.Message_Infos messageInfos = new Message_Info().new Message_Infos();
            messageInfos.setMessageType(cursor.getString(cursor.getColumnIndex("messageType")));
            messageInfos.setRegTime(cursor.getString(cursor.getColumnIndex("regTime")));
            messageInfos.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            messageInfos.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            messageInfos.setUserMessageLinkId(cursor.getString(cursor.getColumnIndex("userMessageLinkId")));
            messageInfos.setIsLook(cursor.getString(cursor.getColumnIndex("islook")));
            messageInfos.setObjId(cursor.getString(cursor.getColumnIndex("f1")));
            messageInfos.setMessageToType(cursor.getString(cursor.getColumnIndex("f2")));
            // Gson returns null for null JSON text, so rows without house or news JSON get null
            // info objects; getView and showMsgDetailsDialog check for that.
            String houseJson = cursor.getString(cursor.getColumnIndex("houseInfo"));
            messageInfos.setHouseInfo(new Gson().fromJson(houseJson, PropertyList_Info.Data.HouseList.class));
            String newsInfo = cursor.getString(cursor.getColumnIndex("newsInfo"));
            messageInfos.setNewsInfo(new Gson().fromJson(newsInfo, Message_Info.Message_Infos.NewsInfo.class));
            messageInfos.setMessageTypeValue(cursor.getString(cursor.getColumnIndex("messageTypeValue")));
            // The first test lets all rows through when no filter is set or the "全部" entry was
            // picked; otherwise the else-if compares key and value.
            if ((TextUtils.isEmpty(defaultMsgType.getKey()) && TextUtils.isEmpty(defaultMsgType.getValue()))
                    || "全部".equals(defaultMsgType.getValue())) {
                list.add(messageInfos);
            } else if (defaultMsgType.getKey().equals(messageInfos.getMessageTypeValue()) || defaultMsgType.getValue().equals(messageInfos.getMessageType())) {
                list.add(messageInfos);
            }

        }
        cursor.close();
        db.close();
        // With no rows left, the edit-mode controls are hidden too, so deleting the last rows
        // leaves edit mode visually.
        if (list.size() <= 0) {
            relative_select.setVisibility(View.GONE);
            linear_no_news.setVisibility(View.GONE);
            title_bar_right_dustbin.setVisibility(View.GONE);
            title_bar_right_cancel.setVisibility(View.GONE);
            no_message.setVisibility(View.VISIBLE);
        } else {
            no_message.setVisibility(View.GONE);
        }
        messageCenterAdapter.notifyDataSetChanged();
        messageCenterEditAdapter.notifyDataSetChanged();

        // The refresh header is closed 2 seconds later on the thread that calls loaddata, so the
        // indicator stays visible briefly even after a fast local reload.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                listView_news.onRefreshComplete();
            }
        }, 2000);
        if (cursor.getCount() > 0) {
            ll_select.setVisibility(View.VISIBLE);
        } else {
            ll_select.setVisibility(View.GONE);
        }
    }

    /**
     * where must be a quoted, comma-separated ID list as built by Select("del"). The "newsnum"
     * broadcast goes out inside the transaction block, and the toast and reload follow the close.
     */
    public void DelData(String where) {
        SQLiteDatabase db = getActivity().openOrCreateDatabase(getResources().getString(R.string.dbname), Context.MODE_PRIVATE, null);
        db.beginTransaction();
        try {
            db.execSQL(" delete from messagecenter where userMessageLinkId in(" + where + ")");
            db.setTransactionSuccessful();
            Intent intent = new Intent("com.brarinor.fwj.Login");
            intent.putExtra("action", "newsnum");
            getActivity().sendBroadcast(intent);
        } finally {
            db.endTransaction();
        }
        db.close();
        Toast.makeText(getActivity(), StringResourceUtils.getString(R.string.ShanChuChengGong), Toast.LENGTH_SHORT).show();
        loaddata();
    }

    /**
     * Marks one message read by its link ID, using a bound argument instead of string
     * concatenation. It then broadcasts "newsnum" and reloads the list.
     */
    public void UpDate(String where) {
        SQLiteDatabase db = getActivity().openOrCreateDatabase(getResources().getString(R.string.dbname), Context.MODE_PRIVATE, null);
        db.beginTransaction();
        try {
            db.execSQL("update messagecenter set islook='1' where userMessageLinkId=?", new Object[]{String.valueOf(where)});
            db.setTransactionSuccessful();
            Intent intent = new Intent("com.brarinor.fwj.Login");
            intent.putExtra("action", "newsnum");
            getActivity().sendBroadcast(intent);
        } finally {
            db.endTransaction();
        }
        db.close();
        loaddata();
    }
    /**
     * Shows a non-cancelable dialog with a message body and time. When the body is tapped, it
     * routes by messageToType: APP_LINK_PROJECT_INFO_LIST opens RecommendDetailActivity,
     * APP_LINK_PROJECT_INFO_H5 opens the URL, and APP_LINK_PROJECT_INFO_DETAIL opens
     * HouseDetailActivity. With no messageToType, an http URL is opened instead. For example, type
     * DETAIL with objId "42" passes linkProjectInfoId as Integer 42.
     */
    public void MessageDialog(final Activity activity, String txt_content, String time, String oldtitle, final String url, final String objId, final String messageToType) {
        final AlertDialog dlg = new AlertDialog.Builder(activity).create();
        dlg.setCancelable(false);
        // The dialog is shown before its window gets the custom layout, so setContentView replaces
        // the default AlertDialog content.
        dlg.show();
        Window window = dlg.getWindow();
        View view = View.inflate(activity, R.layout.messagecenter_dialog, null);
        TextView textView_text = (TextView) view.findViewById(R.id.textView_texts);
        TextView textView_times = (TextView) view.findViewById(R.id.textView_time);
        TextView textView_title = (TextView) view.findViewById(R.id.textViews);
        RelativeLayout relat_top = (RelativeLayout) view.findViewById(R.id.relat_top);
        textView_text.setText(txt_content);
        textView_times.setText(time);
        textView_title.setText(StringResourceUtils.getString(R.string.ZunJingDeYongHu));
        textView_text.setMovementMethod(new ScrollingMovementMethod());
        ImageView textView_exit = (ImageView) view.findViewById(R.id.textView_exit);
        window.setGravity(Gravity.CENTER);
        window.setContentView(view);

        if (url.indexOf("http://") >= 0) {
            textView_text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            textView_text.setTextColor(Color.BLUE);
        }
        relat_top.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.phone_in));
        textView_exit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });
        textView_text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i("有url地址的：：" + url + ",objId:" + objId + ",messageToType:" + messageToType);
                if (messageToType != null && !messageToType.isEmpty()) {
                    Intent intent;
                    if (messageToType.equals("APP_LINK_PROJECT_INFO_LIST")) {
                        if (objId != null && !objId.isEmpty()) {
                            intent = new Intent(getActivity(), RecommendDetailActivity.class);
                            intent.putExtra("linkCustomerProjectId", objId);
                            intent.putExtra("title", "");
                            startActivity(intent);
                            dlg.cancel();
                        }
                    } else if (messageToType.equals("APP_LINK_PROJECT_INFO_H5")) {
                        if (objId != null && !objId.isEmpty()) {
                            if (url.indexOf("http://") >= 0) {
                                AppUtils.openWebView(getActivity(), new Intent(), url);
                                dlg.cancel();
                            }
                        }
                    } else if (messageToType.equals("APP_LINK_PROJECT_INFO_DETAIL")) {
                        if (objId != null && !objId.isEmpty()) {
                            intent = new Intent(getActivity(), HouseDetailActivity.class);
                            intent.putExtra("title", StringResourceUtils.getString(R.string.XiangMuXiangQing));
                            intent.putExtra("from", "MessageCenterActivity");
                            // A non-numeric objId makes Integer.valueOf throw; the exception is
                            // swallowed, so the activity still starts without the
                            // linkProjectInfoId extra.
                            try {
                                intent.putExtra("linkProjectInfoId", Integer.valueOf(objId));
                            } catch (Exception ex) {
                            }
                            startActivity(intent);
                            dlg.cancel();
                        }
                    }
                } else if (url.indexOf("http://") >= 0) {
                    AppUtils.openWebView(getActivity(), new Intent(), url);
                    dlg.cancel();
                }
            }
        });
    }

    /**
     * Builds a full-screen detail dialog with the message text and at most one info panel. The
     * house panel is used when houseName is non-empty, the news panel when the news id is
     * non-empty and not "0", and otherwise the panel and its divider are hidden.
     */
    public void showMsgDetailsDialog(Message_Info.Message_Infos messageInfos) {
        final AlertDialog dlg = new AlertDialog.Builder(getContext()).create();
        dlg.setCancelable(false);
        dlg.show();
        Window window = dlg.getWindow();
        View view = View.inflate(getContext(), R.layout.msg_details_dialog, null);
        LinearLayout llInfo = (LinearLayout) view.findViewById(R.id.ll_info);
        LinearLayout llHouseInfo = (LinearLayout) view.findViewById(R.id.ll_house_info);
        RelativeLayout rlNewsInfo = (RelativeLayout) view.findViewById(R.id.rl_news_info);
        ImageView textView_exit = (ImageView) view.findViewById(R.id.iv_close_dialog);
        EditText etContent = ((EditText) view.findViewById(R.id.et_content));
        ImageView ivPic = ((ImageView) view.findViewById(R.id.iv_pic));
        TextView tvName = ((TextView) view.findViewById(R.id.tv_house_name));
        TextView tvAddress = ((TextView) view.findViewById(R.id.tv_address));
        TextView tvPrice = ((TextView) view.findViewById(R.id.tv_price));
        TextView tvGold = ((TextView) view.findViewById(R.id.tv_gold));
        etContent.setText(messageInfos.getTitle());
        LinearLayout llTypeContent = ((LinearLayout) view.findViewById(R.id.ll_type_content));
        TextView tvLab1 = ((TextView) view.findViewById(R.id.tv_icon_1));
        TextView tvLab2 = ((TextView) view.findViewById(R.id.tv_icon_2));
        TextView tvLab3 = ((TextView) view.findViewById(R.id.tv_icon_3));
        TextView tvLab4 = ((TextView) view.findViewById(R.id.tv_icon_4));
        TextView tvTitle = ((TextView) view.findViewById(R.id.tv_title));
        View line = view.findViewById(R.id.line);
        if (messageInfos.getHouseInfo() != null && !TextUtils.isEmpty(messageInfos.getHouseInfo().houseName)) {
            llInfo.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            llHouseInfo.setVisibility(View.VISIBLE);
            rlNewsInfo.setVisibility(View.GONE);
            Glide.with(getActivity()).load(messageInfos.getHouseInfo().bigPicUrl).placeholder(R.drawable.pictures_no_big).dontAnimate().into(ivPic);
            tvName.setText(messageInfos.getHouseInfo().houseName);
            if (!TextUtils.isEmpty(messageInfos.getHouseInfo().district)) {
                String str = messageInfos.getHouseInfo().district.replace("|", "-");
                tvAddress.setText(str);
            }
            // An empty price, or one equal to DaiDing, is shown as JiaGeDaiDing.
            tvPrice.setText(!TextUtils.isEmpty(messageInfos.getHouseInfo().price)
                    && !messageInfos.getHouseInfo().price.equals(StringResourceUtils.getString(R.string.DaiDing))
                    ? messageInfos.getHouseInfo().price
                    : StringResourceUtils.getString(R.string.JiaGeDaiDing));
            // Later writes win for tvGold. isPreheating "1" sets JingQingQiDai, then isExpired 1
            // replaces it with grey QiangYongYiJieShu. Otherwise a non-null commissionDesc
            // overwrites it with commas removed, so "1,000" shows as "1000".
            if (messageInfos.getHouseInfo().isPreheating != null && messageInfos.getHouseInfo().isPreheating.equals("1")) {
                tvGold.setText(StringResourceUtils.getString(R.string.JingQingQiDai));
            }
            if (messageInfos.getHouseInfo().isExpired == 1) {
                tvGold.setText(StringResourceUtils.getString(R.string.QiangYongYiJieShu));
                tvGold.setTextColor(Color.parseColor("#A7A7A7"));
            } else {
                if (messageInfos.getHouseInfo().commissionDesc != null) {
                    String str = messageInfos.getHouseInfo().commissionDesc.replace(",", "");
                    tvGold.setText(str);
                }
            }
            String propertyType = messageInfos.getHouseInfo().propertyType;
            if (!TextUtils.isEmpty(propertyType)) {
                llTypeContent.setVisibility(View.VISIBLE);
                // checkHouseTypes may return any number of labels, but only the first four get a
                // slot.
                List<TempBean> tempBeans = AppUtils.checkHouseTypes(propertyType);
                int length = tempBeans.size();
                if (length > 4) {
                    length = 4;
                }
                for (int i = 0; i < length; i++) {
                    TempBean tempBean = tempBeans.get(i);
                    if (i == 0) {
                        tvLab1.setVisibility(View.VISIBLE);
                        tvLab1.setBackgroundResource(tempBean.getColorBg());
                        tvLab1.setTextColor(Color.parseColor(tempBean.getTextColor()));
                        tvLab1.setText(tempBean.getText());
                    }
                    if (i == 1) {
                        tvLab2.setVisibility(View.VISIBLE);
                        tvLab2.setBackgroundResource(tempBean.getColorBg());
                        tvLab2.setTextColor(Color.parseColor(tempBean.getTextColor()));
                        tvLab2.setText(tempBean.getText());
                    }
                    if (i == 2) {
                        tvLab3.setVisibility(View.VISIBLE);
                        tvLab3.setBackgroundResource(tempBean.getColorBg());
                        tvLab3.setTextColor(Color.parseColor(tempBean.getTextColor()));
                        tvLab3.setText(tempBean.getText());
                    }
                    if (i == 3) {
                        tvLab4.setVisibility(View.VISIBLE);
                        tvLab4.setBackgroundResource(tempBean.getColorBg());
                        tvLab4.setTextColor(Color.parseColor(tempBean.getTextColor()));
                        tvLab4.setText(tempBean.getText());
                    }
                }
            } else {
                llTypeContent.setVisibility(View.GONE);
            }
        } else if (messageInfos.getNewsInfo() != null && !TextUtils.isEmpty(messageInfos.getNewsInfo().getId()) && !"0".equals(messageInfos.getNewsInfo().getId())) {
            llInfo.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            llHouseInfo.setVisibility(View.GONE);
            rlNewsInfo.setVisibility(View.VISIBLE);
            tvTitle.setText(messageInfos.getNewsInfo().getInfoTitle());
            Glide.with(getActivity()).load(messageInfos.getNewsInfo().getInfoImg()).placeholder(R.drawable.pictures_no_big).dontAnimate().into(ivPic);
        } else {
            llInfo.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        TextView tvReporting = ((TextView) view.findViewById(R.id.tv_reporting));
        textView_exit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });
        // A stored loginName leads straight to MyRecommend; an empty one sends the user to the
        // login screen instead.
        tvReporting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String loginName = SharedPreferencesUtil.getString(getActivity(), "loginName");
                if (!loginName.isEmpty()) {
                    startActivity(new Intent(getActivity(), MyRecommend.class));
                } else {
                    LoginActivity.toLoginActivity(getActivity(), "");
                }
            }
        });
        // Width and height are set to the screen size after the content view is set, and
        // setAttributes applies them so the dialog fills the screen.
        window.setContentView(view);
        window.setBackgroundDrawableResource(R.color.dialog_bg);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenUtils.getScreenWidth(getContext());
        params.height = ScreenUtils.getScreenHeight(getContext());
        window.setAttributes(params);
    }

    /**
     * The list position is reduced by one before indexing list, so tapped position 1 reads list
     * element 0. A row is marked read on tap only when its ll_info panel is GONE, which means it
     * shows neither house nor news info.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        View view1 = view.findViewById(R.id.ll_info);
        if (view1.getVisibility() == View.GONE) {
            UpDate(list.get(position - 1).getUserMessageLinkId());
        }
    }

    /**
     * tag selects the behavior. "logout" shows a non-cancelable loading dialog first, "statistics"
     * adds nothing, and only "news" responses are handled. HttpUtils(10000) sets a 10-second
     * timeout. Without a connection, only a network error toast is shown and no request is sent.
     */
    public void RequestNetwork(final String tag, String url) {  //请求网络
        Log.i("tag", "uri::" + url);
        if (InternetUtils.getInstance().getNetConnect()) {
            if (tag.equals("logout")) {
                if (null == getActivity())
                    return;
                loadingDialog = new ProgressDialog().reateLoadingDialogs(getActivity(), StringResourceUtils.getString(R.string.ZhengZaiZhuXiaoZhong));
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            } else if (tag.equals("statistics")) {

            }
            HttpUtils httpUtils = new HttpUtils(10000);
            httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    // A failed "news" request closes the refresh header and shows a toast, but
                    // only while the fragment is still attached.
                    if (tag.equals("news") && getActivity() != null) {
                        listView_news.onRefreshComplete();
                        ToastUtils.showLoadDataFail();
                    }
                }

                @Override
                public void onSuccess(ResponseInfo<String> arg0) {
                    String uri = arg0.result;
                    if (tag.equals("news")) {
                        // The callback can arrive after the fragment is detached, so it returns
                        // early instead of parsing with a null Activity.
                        if (getActivity() == null) {
                            return;
                        }
                        Message_rest = JsonUtils.getMessageCenterJSON(getActivity(), Message_rest, uri);
                        LogUtils.i("新消息：" + Message_rest);
                        // 10000 is the success code here. The table is re-read and the "newsnum"
                        // broadcast is sent; any other code closes the header and shows a toast.
                        if (Message_rest.result == 10000) {
                            loaddata();
                            Intent intent = new Intent("com.brarinor.fwj.Login");
                            intent.putExtra("action", "newsnum");
                            getActivity().sendBroadcast(intent);
                        } else {
                            listView_news.onRefreshComplete();
                            ToastUtils.showLoadDataFail();
                        }
                    }
                }
            });
        } else {
            ToastUtils.showNetworkError();
        }
    }

    @Override
    public View oncreateSuccessed() {
        return null;
    }

    /**
     * Reacts only to action "newsnums". The "newsnum" broadcasts sent by this fragment do not
     * match, so they never start another fetch from here.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.i("onReceive222....." + intent.getExtras().get("action"));
            if ("com.brarinor.fwj.Login".equals(intent.getAction())) {
                if (intent.getExtras().get("action").equals("newsnums")) {
                    LogUtils.i("有新消息推送");
                    String urls = IP.MESSAGE_CENTER + MD5Utils.md5("YOUR_API_KEY") + "&userPushToken=" + AppUtils.getJpushID(getActivity()) + "&userEncrypt=" + SharedPreferencesUtil.getString(getActivity(), "encrypt");
                    RequestNetwork("news", WebViewActivity.urlparam(context, urls));
                }
            }
        }
    }

    /**
     * Adapter for the edit list. Each message's check state is kept on the item through setflag
     * and isflag, and the fragment's static count tracks the number checked.
     */
    private class MessageCenterEditAdapter extends MyBaseAdapter {

        private Context context;
        private ViewHolder holder;
        /**
         * Comma-separated, quoted list of checked link IDs, rebuilt from empty on each "del" or
         * "yidu" call.
         */
        String strid = "";
        private View view;
        private List<Message_Info.Message_Infos> lists;

        public MessageCenterEditAdapter(List<Message_Info.Message_Infos> list,
                                        Context context) {
            super(list, context);
            this.context = context;
            this.lists = list;
        }

        /**
         * type is one of "all", "zero", "del" or "yidu"; any other value only notifies. For "del"
         * and "yidu", each flagged ID is quoted with sqlEscapeString and joined with commas. For
         * example, IDs x and y give 'x','y', and an embedded quote in a'b becomes 'a''b'.
         */
        public void Select(String type) {
            if (type.equals("all")) {
                // Starts from 0 and adds one per row, so after "all" count equals the list size.
                count = 0;
                for (int i = 0; i < lists.size(); i++) {
                    lists.get(i).setflag(true);
                    holder.checkbox_news.setChecked(true);
                    count++;
                }
            } else if (type.equals("zero")) {
                for (int i = 0; i < lists.size(); i++) {
                    lists.get(i).setflag(false);
                    holder.checkbox_news.setChecked(false);
                }
                count = 0;
            } else if (type.equals("del")) {
                strid = "";
                for (int i = 0; i < lists.size(); i++) {
                    if (Boolean.valueOf(lists.get(i).isflag()) == true) {
                        if (!strid.equals("")) {
                            strid += ",";
                        }
                        strid += DatabaseUtils.sqlEscapeString(String.valueOf(lists.get(i).getUserMessageLinkId()));
                    }
                }
                // count is reset before DelData runs, because the reload replaces the rows and
                // none of the new ones are checked.
                count = 0;
                DelData(strid);
            } else if (type.equals("yidu")) {
                strid = "";
                for (int i = 0; i < lists.size(); i++) {
                    if (Boolean.valueOf(lists.get(i).isflag()) == true) {
                        if (!strid.equals("")) {
                            strid += ",";
                        }
                        strid += DatabaseUtils.sqlEscapeString(String.valueOf(lists.get(i).getUserMessageLinkId()));
                    }
                }
                count = 0;
                IsLook(strid);
            }
            messageCenterEditAdapter.notifyDataSetChanged();
        }


        /**
         * Inflates message_item once per recycled view and caches its children in a ViewHolder
         * tag. Every bind then resets texts, visibility and listeners, because a recycled view
         * still holds the previous row's state.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            if (convertView == null) {
                view = View.inflate(context, R.layout.message_item, null);
                holder = new ViewHolder();
                holder.llItem = view.findViewById(R.id.ll_item);
                holder.textview_content = (TextView) view.findViewById(R.id.textview_content);
                holder.textview_type = (TextView) view.findViewById(R.id.textview_type);
                holder.textview_time = (TextView) view.findViewById(R.id.textview_time);
                holder.checkbox_news = (CheckBox) view.findViewById(R.id.checkbox_news);
                holder.imageView_islook = (ImageView) view.findViewById(R.id.imageView_islook);
                holder.llInfo = view.findViewById(R.id.ll_info);
                holder.llHouseInfo = view.findViewById(R.id.ll_house_info);
                holder.rlNewsInfo = view.findViewById(R.id.rl_news_info);
                holder.llTypeContent = view.findViewById(R.id.ll_type_content);
                holder.tvLab1 = view.findViewById(R.id.tv_icon_1);
                holder.tvLab2 = view.findViewById(R.id.tv_icon_2);
                holder.tvLab3 = view.findViewById(R.id.tv_icon_3);
                holder.tvLab4 = view.findViewById(R.id.tv_icon_4);
                holder.tvTitle = view.findViewById(R.id.tv_title);
                holder.line = view.findViewById(R.id.line);
                holder.tvReporting = view.findViewById(R.id.tv_reporting);
                holder.ivPic = view.findViewById(R.id.iv_pic);
                holder.tvHouseName = view.findViewById(R.id.tv_house_name);
                holder.tvAddress = view.findViewById(R.id.tv_address);
                holder.tvPrice = view.findViewById(R.id.tv_price);
                holder.tvGold = view.findViewById(R.id.tv_gold);
                // Captured from the freshly inflated layout so a recycled row can restore the
                // normal color after an expired row set it to grey.
                holder.goldDefaultColors = holder.tvGold.getTextColors();
                holder.tvDetails = view.findViewById(R.id.tv_details);
                holder.tvNewsDetails = view.findViewById(R.id.tv_news_details);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            holder.tvDetails.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            holder.tvNewsDetails.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            holder.textview_content.setText(lists.get(position).getTitle());
            holder.textview_type.setText(lists.get(position).getMessageType());
            holder.textview_time.setText(lists.get(position).getRegTime());
            // The checkbox is driven from the item's flag, so a recycled view shows this row's
            // state and not the previous one's.
            holder.checkbox_news.setChecked(Boolean.valueOf(lists.get(position).isflag()).booleanValue());
            if (list.get(position).getMessageType().equals(StringResourceUtils.getString(R.string.XiTongXiaoXi))
                    || list.get(position).getMessageType().equals(StringResourceUtils.getString(R.string.TuiGuangHuoDong))
                    || list.get(position).getMessageType().equals(StringResourceUtils.getString(R.string.ZhongYaoTongZhi))) {

            }
            if (list.get(position).getHouseInfo() != null && !TextUtils.isEmpty(list.get(position).getHouseInfo().houseName)) {
                holder.llInfo.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.VISIBLE);
                holder.llHouseInfo.setVisibility(View.VISIBLE);
                holder.rlNewsInfo.setVisibility(View.GONE);
                Glide.with(context).load(list.get(position).getHouseInfo().bigPicUrl).placeholder(R.drawable.pictures_no_big).dontAnimate().into(holder.ivPic);
                holder.tvHouseName.setText(list.get(position).getHouseInfo().houseName);
                if (!TextUtils.isEmpty(list.get(position).getHouseInfo().district)) {
                    String str = list.get(position).getHouseInfo().district.replace("|", "-");
                    holder.tvAddress.setText(str);
                } else {
                    holder.tvAddress.setText("");
                }
                // The gold text and color are cleared before the preheating, expired and
                // commission checks, because those checks may set nothing for this row.
                holder.tvGold.setText("");
                holder.tvGold.setTextColor(holder.goldDefaultColors);
                holder.tvPrice.setText(!TextUtils.isEmpty(list.get(position).getHouseInfo().price)
                        && !list.get(position).getHouseInfo().price.equals(StringResourceUtils.getString(R.string.DaiDing))
                        ? list.get(position).getHouseInfo().price
                        : StringResourceUtils.getString(R.string.JiaGeDaiDing));
                if (list.get(position).getHouseInfo().isPreheating != null && list.get(position).getHouseInfo().isPreheating.equals("1")) {
                    holder.tvGold.setText(StringResourceUtils.getString(R.string.JingQingQiDai));
                }
                if (list.get(position).getHouseInfo().isExpired == 1) {
                    holder.tvGold.setText(StringResourceUtils.getString(R.string.QiangYongYiJieShu));
                    holder.tvGold.setTextColor(Color.parseColor("#A7A7A7"));
                } else {
                    if (list.get(position).getHouseInfo().commissionDesc != null) {
                        String str = list.get(position).getHouseInfo().commissionDesc.replace(",", "");
                        holder.tvGold.setText(str);
                    }
                }
                String propertyType = list.get(position).getHouseInfo().propertyType;
                if (!TextUtils.isEmpty(propertyType)) {
                    holder.llTypeContent.setVisibility(View.VISIBLE);
                    List<TempBean> tempBeans = AppUtils.checkHouseTypes(propertyType);
                    int length = tempBeans.size();
                    if (length > 4) {
                        length = 4;
                    }
                    // Each step hides the slots after the current index, so stale labels from a
                    // recycled row disappear. For example, with two types, step 0 shows slot 1 and
                    // hides 2 to 4, then step 1 shows slot 2 and hides 3 and 4.
                    for (int i = 0; i < length; i++) {
                        TempBean tempBean = tempBeans.get(i);
                        if (i == 0) {
                            holder.tvLab1.setVisibility(View.VISIBLE);
                            holder.tvLab1.setBackgroundResource(tempBean.getColorBg());
                            holder.tvLab1.setTextColor(Color.parseColor(tempBean.getTextColor()));
                            holder.tvLab1.setText(tempBean.getText());
                            holder.tvLab2.setVisibility(View.GONE);
                            holder.tvLab3.setVisibility(View.GONE);
                            holder.tvLab4.setVisibility(View.GONE);
                        }
                        if (i == 1) {
                            holder.tvLab1.setVisibility(View.VISIBLE);
                            holder.tvLab2.setVisibility(View.VISIBLE);
                            holder.tvLab2.setBackgroundResource(tempBean.getColorBg());
                            holder.tvLab2.setTextColor(Color.parseColor(tempBean.getTextColor()));
                            holder.tvLab2.setText(tempBean.getText());
                            holder.tvLab3.setVisibility(View.GONE);
                            holder.tvLab4.setVisibility(View.GONE);
                        }
                        if (i == 2) {
                            holder.tvLab1.setVisibility(View.VISIBLE);
                            holder.tvLab2.setVisibility(View.VISIBLE);
                            holder.tvLab3.setVisibility(View.VISIBLE);
                            holder.tvLab3.setBackgroundResource(tempBean.getColorBg());
                            holder.tvLab3.setTextColor(Color.parseColor(tempBean.getTextColor()));
                            holder.tvLab3.setText(tempBean.getText());
                            holder.tvLab4.setVisibility(View.GONE);
                        }
                        if (i == 3) {
                            holder.tvLab1.setVisibility(View.VISIBLE);
                            holder.tvLab2.setVisibility(View.VISIBLE);
                            holder.tvLab3.setVisibility(View.VISIBLE);
                            holder.tvLab4.setVisibility(View.VISIBLE);
                            holder.tvLab4.setBackgroundResource(tempBean.getColorBg());
                            holder.tvLab4.setTextColor(Color.parseColor(tempBean.getTextColor()));
                            holder.tvLab4.setText(tempBean.getText());
                        }
                    }
                } else {
                    holder.llTypeContent.setVisibility(View.GONE);
                }
            } else if (list.get(position).getNewsInfo() != null && !TextUtils.isEmpty(list.get(position).getNewsInfo().getId()) && !"0".equals(list.get(position).getNewsInfo().getId())) {
                holder.llInfo.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.VISIBLE);
                holder.llHouseInfo.setVisibility(View.GONE);
                holder.rlNewsInfo.setVisibility(View.VISIBLE);
                holder.tvTitle.setText(list.get(position).getNewsInfo().getInfoTitle());
                Glide.with(context).load(list.get(position).getNewsInfo().getInfoImg()).placeholder(R.drawable.pictures_no_big).dontAnimate().into(holder.ivPic);
            } else {
                holder.llInfo.setVisibility(View.GONE);
                holder.line.setVisibility(View.GONE);
            }

            holder.tvReporting.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            // The unread marker is shown only when islook is exactly "0".
            if (list.get(position).getIsLook().equals("0")) {
                holder.imageView_islook.setVisibility(View.VISIBLE);
            } else {
                holder.imageView_islook.setVisibility(View.GONE);
            }
            // Reassigned on every bind; each tap toggles the tapped row's flag and moves count by
            // one. When count reaches the list size, for example 3 of 3, the select-all text
            // becomes QuXiaoQuanXuan and the checkbox is checked; otherwise it falls back to
            // QuanXuan.
            listView_no_news.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                        long arg3) {
                    if (Boolean.valueOf(lists.get(arg2).isflag()) == false) {
                        lists.get(arg2).setflag(true);
                        holder.checkbox_news.setChecked(true);
                        count++;
                    } else {
                        lists.get(arg2).setflag(false);
                        holder.checkbox_news.setChecked(false);
                        count--;
                    }
                    if (count > 0) {
                        if (lists.size() == count) {
                            select_all.setText(StringResourceUtils.getString(R.string.QuXiaoQuanXuan));
                            checkBox.setChecked(true);
                        } else {
                            select_all.setText(StringResourceUtils.getString(R.string.QuanXuan));
                            checkBox.setChecked(false);
                        }
                    } else {
                        select_all.setText(StringResourceUtils.getString(R.string.QuanXuan));
                        checkBox.setChecked(false);
                    }
                    messageCenterEditAdapter.notifyDataSetChanged();
                }
            });
            // The last row gets a 15dp bottom margin and every other row gets 0. All rows get a
            // -10dp right margin and a 6dp left margin, set again on each bind because of
            // recycling.
            LinearLayout.LayoutParams olp = (LinearLayout.LayoutParams) holder.llItem.getLayoutParams();
            if (position == list.size() - 1) {
                olp.bottomMargin = DensityUtil.dip2px(15);
            } else {
                olp.bottomMargin = DensityUtil.dip2px(0);
            }
            olp.rightMargin = -DensityUtil.dip2px(10);
            olp.leftMargin = DensityUtil.dip2px(6);
            holder.llItem.setLayoutParams(olp);
            return view;
        }

        /**
         * One holder per inflated row, stored as the view's tag. goldDefaultColors keeps that
         * row's original gold text colors.
         */
        private class ViewHolder {
            ImageView imageView_islook, ivPic;
            LinearLayout llInfo, llHouseInfo, llTypeContent;
            RelativeLayout rlNewsInfo;
            View line;
            TextView tvLab1, tvLab2, tvLab3, tvLab4, tvTitle, textview_content, textview_type,
                    textview_time, tvReporting, tvHouseName, tvAddress, tvPrice, tvGold, tvDetails, tvNewsDetails;
            LinearLayout llItem;
            CheckBox checkbox_news;
            ColorStateList goldDefaultColors;

        }
    }

    /**
     * Requests the message types once from onCreate. Each MsgType's desc becomes the picker's
     * shown value and its value becomes the key that loaddata compares with messageTypeValue.
     * Failures are ignored, so the picker simply never opens.
     */
    private void getMsgTypeData() {


        if (InternetUtils.getInstance().getNetConnect()) {
            String url = IP.MESSAGE_TYPE + MD5Utils.md5("YOUR_API_KEY")
                    + "&userPushToken=" + AppUtils.getJpushID(getActivity())
                    + "&userEncrypt=" + SharedPreferencesUtil.getString(getActivity(), "encrypt");
            HttpUtils httpUtils = new HttpUtils(10000);
            httpUtils.send(HttpRequest.HttpMethod.GET, url,
                    new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> arg0) {
                            String jsonStr = arg0.result;
                            // Rows are added to leftWheelList only when result is 10000; any other
                            // code leaves the list as it was.
                            MsgTypeResult msgTypeResult = new Gson().fromJson(jsonStr, MsgTypeResult.class);
                            if (msgTypeResult.getResult() == 10000) {
                                List<MsgType> list = msgTypeResult.getList();
                                for (int i = 0; i < list.size(); i++) {
                                    CommonPickerViewBean.WheelBean wheelBean = new CommonPickerViewBean.WheelBean();
                                    wheelBean.setValue(list.get(i).getDesc());
                                    wheelBean.setKey(list.get(i).getValue());
                                    leftWheelList.add(wheelBean);

                                }

                            }
                        }
                    });
        } else {
            ToastUtils.showNetworkError();
        }

    }

    /**
     * Asks the IP.HOUSEISEXPIRED endpoint about one house by linkProjectInfoId. Codes 10023, 10026
     * and 10042 show the server's msg as a toast. Code 10000 opens MyRecommend with a one-item
     * selection, and any other code shows msg through AppUtils.
     */
    private void report(final PropertyList_Info.Data.HouseList houseList) {
        // The int ID is turned into a String by concatenation, so ID 42 becomes "42" both in the
        // query string and in the RecommendHouseItem.
        final String houseid = houseList.linkProjectInfoId + "";
        final String houseName = houseList.houseName;
        final String ifHonePhone = houseList.phoneHideWay;
        final String hintString = houseList.idNumberHint;

        String url = IP.HOUSEISEXPIRED + MD5Utils.md5("YOUR_API_KEY")
                + "&userPushToken=" + AppUtils.getJpushID(getActivity())
                + "&userEncrypt="
                + SharedPreferencesUtil.getString(getActivity(), "encrypt")
                + "&linkProjectInfoIds=" + houseid;

        if (InternetUtils.getInstance().getNetConnect()) {
            HttpUtils httpUtils = new HttpUtils(10000);
            httpUtils.send(HttpRequest.HttpMethod.GET,
                    WebViewActivity.urlparam(getActivity(), url),
                    new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            ToastUtils.showLoadDataFail();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> arg0) {
                            // The check runs first because the response may arrive after the
                            // fragment is detached, and every branch below needs the Activity.
                            if (getActivity() == null) {
                                return;
                            }
                            String jsonStr = arg0.result;
                            Log.i("tag", "xxxx结果集：" + arg0.result);
                            houseisexpiredInfo = JsonUtils.gethouseisexpiredJSON(getActivity(), houseisexpiredInfo, jsonStr);
                            if (houseisexpiredInfo.result == 10023) {
                                Toast.makeText(getActivity(), houseisexpiredInfo.msg, Toast.LENGTH_SHORT).show();
                            } else if (houseisexpiredInfo.result == 10026) {
                                Toast.makeText(getActivity(), houseisexpiredInfo.msg, Toast.LENGTH_SHORT).show();
                            } else if (houseisexpiredInfo.result == 10042) {
                                Toast.makeText(getActivity(), houseisexpiredInfo.msg, Toast.LENGTH_SHORT).show();
                            } else if (houseisexpiredInfo.result == 10000) {
                                ArrayList<RecommendHouseItem> select_data = new ArrayList<>();
                                // The item carries the ID, name, phoneHideWay, isIdNumber as text
                                // and the idNumberHint read before the request.
                                select_data.add(new RecommendHouseItem("" + houseid, houseName, ifHonePhone, "" + houseList.isIdNumber, hintString));
                                Intent intent = new Intent(getActivity(), MyRecommend.class);
                                intent.putParcelableArrayListExtra("select_house", select_data);
                                // The list always has one item here, so phoneHideWay comes from
                                // item zero, the same value stored in the item.
                                intent.putExtra("phoneHideWay", select_data.size() != 0 ? select_data.get(0).phoneHideWay : "");
                                getActivity().startActivity(intent);
                            } else {
                                AppUtils.showShortToast(houseisexpiredInfo.msg);
                            }
                        }
                    });
        } else {
            ToastUtils.showNetworkError();
        }

    }

}
