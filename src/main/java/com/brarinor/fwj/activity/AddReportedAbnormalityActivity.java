package com.brarinor.fwj.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brarinor.fwj.MyApplication;
import com.brarinor.fwj.R;
import com.brarinor.fwj.adapter.MyAdapter;
import com.brarinor.fwj.adapter.PhoneHistoryAdapter;
import com.brarinor.fwj.base.BaseActivity;
import com.brarinor.fwj.bean.AgentReportCheckPhoneInfo;
import com.brarinor.fwj.bean.ChooseManagerBean;
import com.brarinor.fwj.bean.ExpandStaff;
import com.brarinor.fwj.bean.ExpandStaffListResult;
import com.brarinor.fwj.bean.HouseisexpiredInfo;
import com.brarinor.fwj.bean.PhoneHistory;
import com.brarinor.fwj.bean.RecommendAndReportResult;
import com.brarinor.fwj.bean.RecommendHouseItem;
import com.brarinor.fwj.bean.SearchReferrerCompanyInfo;
import com.brarinor.fwj.dao.PhoneHistoryDao;
import com.brarinor.fwj.enums.PermissionFunction;
import com.brarinor.fwj.manager.RecommendPhoneManager;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.DateUtils;
import com.brarinor.fwj.utils.DensityUtil;
import com.brarinor.fwj.utils.DialogUtils;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.KeyBoardUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.NormalDialogOption;
import com.brarinor.fwj.utils.OptionsUtils;
import com.brarinor.fwj.utils.ScreenUtils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.StringUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.utils.customerCopyInfo.ParseBean;
import com.brarinor.fwj.utils.customerCopyInfo.ParseUtil;
import com.brarinor.fwj.view.ChooseManagerView;
import com.brarinor.fwj.view.MyListView;
import com.brarinor.fwj.view.circlePicker.PickerDialog;
import com.brarinor.fwj.view.pickerview.OptionsPickerView;
import com.brarinor.fwj.view.pickerview.listener.OnDismissListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Implements OnFocusChangeListener only for the referrer phone field, and ChooseManagerView.OnData
 * to receive the picked sales contact through data(); almost every other reaction is wired as an
 * anonymous listener inside onCreate and editTextRecommendedNameCompanyTextWarchar.
 */
public class AddReportedAbnormalityActivity extends BaseActivity implements View.OnFocusChangeListener, ChooseManagerView.OnData {

    @ViewInject(R.id.title_bar_centre)
    private TextView title_bar_centre;
    @ViewInject(R.id.title_bar_left)
    private TextView title_bar_left;
    @ViewInject(R.id.editText_recommended_name)
    private EditText editText_recommended_name;
    @ViewInject(R.id.editText_recommended_phone)
    private EditText editText_recommended_phone;
    @ViewInject(R.id.editText_recommended_name_company)
    private EditText editText_recommended_name_company;
    @ViewInject(R.id.ll_number)
    private LinearLayout ll_number;
    @ViewInject(R.id.listView)
    private MyListView listView;
    @ViewInject(R.id.ll_card_id)
    private LinearLayout ll_card_id;
    @ViewInject(R.id.et_customer_id_card_num)
    private EditText et_customer_id_card_num;
    @ViewInject(R.id.et_coustomer_intention_to_note_content)
    private EditText et_coustomer_intention_to_note_content;
    @ViewInject(R.id.ll_coustomer_intention_to_note_content)
    private LinearLayout ll_coustomer_intention_to_note_content;
    @ViewInject(R.id.recommend_re0)
    private RelativeLayout recommend_re0;
    @ViewInject(R.id.recommend_radioGroup)
    private RadioGroup recommend_radioGroup;
    @ViewInject(R.id.radioBtn1)
    private RadioButton radioBtn1;
    @ViewInject(R.id.radioBtn2)
    private RadioButton radioBtn2;
    @ViewInject(R.id.recommend_contacts)
    private TextView recommend_contacts;
    @ViewInject(R.id.recommend_commit)
    private LinearLayout recommend_commit;
    @ViewInject(R.id.linear_recomment)
    private LinearLayout linear_recomment;
    @ViewInject(R.id.layout_agent_report_tips)
    View layout_agent_report_tips;
    @ViewInject(R.id.title_line)
    private View title_line;
    @ViewInject(R.id.recommend_et1)
    private EditText recommend_et1;
    @ViewInject(R.id.text_visitTime)
    private TextView text_visitTime;
    private Dialog loadingDialog;
    @ViewInject(R.id.loading_1)
    private ImageView loading_1;
    @ViewInject(R.id.recommend_checkbox)
    private TextView recommend_checkbox;
    @ViewInject(R.id.recommend_commit_text)
    private TextView recommend_commit_text;
    @ViewInject(R.id.tv_quhao)
    private TextView tv_quhao;
    @ViewInject(R.id.tv_reporting_time)
    private TextView tv_reporting_time;
    @ViewInject(R.id.ll_reporting_time)
    private LinearLayout ll_reporting_time;
    @ViewInject(R.id.scroll_view)
    private ScrollView scroll_view;
    @ViewInject(R.id.rl_main)
    private RelativeLayout rl_main;
    @ViewInject(R.id.rl_mangers)
    RelativeLayout rl_mangers;
    @ViewInject(R.id.ll_delete)
    LinearLayout ll_delete;
    @ViewInject(R.id.tv_select_name)
    TextView tv_select_name;
    @ViewInject(R.id.relative_popup)
    private RelativeLayout relative_popup;
    @ViewInject(R.id.relative_popup_bg)
    private LinearLayout relative_popup_bg;
    @ViewInject(R.id.relative_popup_expand)
    private RelativeLayout relative_popup_expand;
    @ViewInject(R.id.popup_expand_bg)
    private LinearLayout popup_expand_bg;
    @ViewInject(R.id.listview_company_list)
    private ListView listview_company_list;
    @ViewInject(R.id.listview_expand_list)
    private ListView listview_expand_list;
    @ViewInject(R.id.view_company_line)
    private View view_company_line;
    @ViewInject(R.id.view_expand_line)
    private View view_expand_line;
    @ViewInject(R.id.view_phone_line)
    private View view_phone_line;

    private PhoneHistoryAdapter phoneHistoryAdapter;
    private List<PhoneHistory> historyList;
    /**
     * Eleven-character mask for the customer phone boxes: a '1' at position i shows '*' in box i
     * and disables it. It starts from the intent extra or 00011110000, and is later replaced by
     * the first selected house's mask, by copied data, or by the resets in the dialogs.
     */
    private String phoneHideWay;
    private String idNumberHint;
    /**
     * Customer phone as last written into or read from the boxes, with '*' at hidden positions and
     * spaces at blank ones. formatEditView rewrites it on every call, so it is state shared by the
     * contact pickers, the house picker, the id card row taps and the repeat dialog.
     */
    String usernumber = "";
    /**
     * Numbers of the last picked contact when that contact has more than one; filled in
     * onActivityResult request 0 and handed to TelPhone so the user can choose one.
     */
    private List<String> lists;
    /**
     * Display name of the last picked contact, kept between request codes 0 and 5 and cut to six
     * characters before it goes into recommend_et1.
     */
    String username = "";
    private Context context;
    private MyAdapter adapter;
    private OptionsUtils optionsUtils;
    private List<ExpandStaff> expandStaffList = new ArrayList<>();
    private ExpandListAdapter expandListAdapter;
    /**
     * While true, MyTextWatcher.onTextChanged does nothing, so formatEditView can set all eleven
     * boxes without auto-advancing focus or splitting input; formatEditView clears it at its end.
     */
    public boolean changeCheck;
    /**
     * When true, formatEditView gives focus to box 0 after redrawing; it is reset together with
     * changeCheck, so it affects a single redraw.
     */
    public boolean changeCheck2;

    /**
     * Last parsed submit response; only the send_commit callback reads it.
     */
    RecommendAndReportResult recommendResult;
    /**
     * Area code for the referrer phone, first read from OptionsUtils in initOption and then
     * updated by its selection callback; sent as recommendAreaCode.
     */
    private String areaCode = "";
    private PickerDialog pickerDialog;

    private final int HttpSuccess = 0;
    /**
     * Message.what used for failures; the Handler reacts to no other value.
     */
    private final int HttpFailure = 1;

    // 提交失败时提示并恢复提交按钮
    private Handler Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages come from send_commit's network failure and unhandled-result paths, with
            // msg.obj holding the text to show; concatenating with an empty string turns a null
            // obj into the word null rather than throwing.
            if (msg.what == HttpFailure) {
                showCenterToast("" + msg.obj);
                // The running animation is cancelled and detached before hiding the spinner, then
                // the button text and clickability are restored, so a failed submit leaves the
                // user able to submit again.
                Animation animation = loading_1.getAnimation();
                if (animation != null) {
                    animation.cancel();
                }
                loading_1.setAnimation(null);
                loading_1.setVisibility(View.GONE);
                recommend_commit_text.setText(StringResourceUtils.getString(R.string.TiJiaoBaoBei));
                recommend_commit.setClickable(true);
            }
        }
    };
    /**
     * 优化异常报备
     */
    @ViewInject(R.id.ll_expand)
    private LinearLayout ll_expand;

    /**
     * Full expand staff list from the last successful request; the name watcher filters this
     * cached copy on each keystroke instead of asking the server again.
     */
    private ExpandStaffListResult expandStaffListResult;
    @ViewInject(R.id.et_expand_name)
    private EditText etExpandName;
    @ViewInject(R.id.tv_expand_phone)
    private TextView tvExpandPhone;
    private String searchContent = "";
    private int num = 1;
    SearchReferrerCompanyInfo mSearchReferrerCompanyInfo;
    /**
     * One-shot flag: while true, the next change of the referrer phone text is skipped by its
     * watcher, so a value set from history, copied data or onCreate does not refilter or toggle
     * the history list.
     */
    private boolean selectFromList = false;
    private PhoneHistoryAdapter.OnPhoneClickListener onPhoneClickListener = new PhoneHistoryAdapter.OnPhoneClickListener() {
        @Override
        public void onClick(PhoneHistory phoneHistory) {
            // The flag is raised before setText because setText calls the watcher synchronously.
            // showPhoneList here closes the open history overlay. The history name is copied only
            // when the name field is still blank, so a typed name is kept.
            selectFromList = true;
            showPhoneList();
            editText_recommended_phone.setText(phoneHistory.phone);
            if (editText_recommended_name.getText().toString().trim().isEmpty()) {
                editText_recommended_name.setText(phoneHistory.name);
            }
        }
    };

    private CompanyListAdapter mCompanyListAdapter;
    /**
     * Houses chosen for the report, shared with the MyAdapter list, the house picker intent and
     * the submit query; the first entry's phoneHideWay and id card fields drive the phone mask and
     * the id card row.
     */
    private ArrayList<RecommendHouseItem> select_house = new ArrayList<>();
    /**
     * Client with a 60 second timeout, created in onCreate and reused for every submit.
     */
    private HttpUtils http;
    /**
     * Copied report data from the intent or showReplaceDialog; checkCopyInfo fills the form from
     * it, and checkPhone falls back to its sale name and company.
     */
    private ParseBean parseBean;
    /**
     * 指定接待销售
     */
    private String zdxsId = "";
    /**
     * Together with zdxsId above and zdxs below, the sales contact chosen through data(): id,
     * origin taken from the TYPE value, and display name. The three are set together, cleared by
     * resetManager and sent on submit with null replaced by empty text.
     */
    private String zdxsOrigin = "";
    private String zdxs = "";
    /**
     * TYPE of the current sales contact pick, null after resetManager.
     */
    ChooseManagerView.TYPE type;
    @ViewInject(R.id.ll_phone_list)
    private LinearLayout ll_phone_list;
    @ViewInject(R.id.lv_phone_list)
    private ListView lv_phone_list;
    @ViewInject(R.id.rel_phone_list)
    private RelativeLayout rel_phone_list;
    @ViewInject(R.id.cm_)
    ChooseManagerView cm_;
    @ViewInject(R.id.tv_intelligence_add)
    TextView tv_intelligence_add;

    /**
     * Picker for the planned visit time (date plus hour), built once in onCreate; the actual
     * report time picker below is rebuilt on every tap of tv_reporting_time.
     */
    private OptionsPickerView pvNoLinkOptions;
    private OptionsPickerView pvNoLinkOptionsReporting;

    @Override
    public void layout_return() {
        finish();
    }

    @Override
    public View oncreateSuccessed() {
        return null;
    }

    /**
     * CustomerManageActivity.setStatusBarColor runs first, then rl_main gets a top padding equal
     * to the status bar height, so its content starts below the bar while the white background
     * shows behind it.
     */
    private void setStatusBar() {
        CustomerManageActivity.setStatusBarColor(this, 0);
        //设置背景颜色
        rl_main.setBackgroundColor(Color.WHITE);
        //设置和状态栏一样的高度
        rl_main.setPadding(rl_main.getPaddingLeft(), AppUtils.getStatusBarHeight(), rl_main.getPaddingRight(), rl_main.getPaddingBottom());
    }

    /**
     * 添加报备界面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN pans the window to keep the focused field visible instead of resizing the
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_myrecommend2);
        // Injection has to follow setContentView directly: every @ViewInject field is null before
        // it, and the code below uses them at once.
        ViewUtils.inject(this);
        setStatusBar();
        idNumberHint = getResources().getString(R.string.customer_id_card_num);
        context = this;
        Intent intent = getIntent();
        // The extra may be absent or hold null; the check after it guarantees select_house is a
        // list from here on.
        if (intent.hasExtra("select_house")) {
            select_house = intent.getParcelableArrayListExtra("select_house");
        }
        if (select_house == null) {
            select_house = new ArrayList<>();
        }
        phoneHideWay = intent.getStringExtra("phoneHideWay");
        // Without the extra the default mask hides positions 3 to 6 of the eleven boxes.
        if (phoneHideWay == null) phoneHideWay = "00011110000";
        lists = new ArrayList<>();
        http = new HttpUtils(1000 * 60);
        // Must exist before formatEditView or getNumber runs, since both consult it first:
        // formatEditView stops when setPhone returns true, and getNumber returns its phone
        // whenever that is not null.
        recommendPhoneManager = new RecommendPhoneManager(ll_phone_type_inland, ll_phone_type_other,
                iv_phone_type_inland, iv_phone_type_other, et_other_phone);
        houseisexpiredInfo = new HouseisexpiredInfo();
        title_bar_centre.setText(StringResourceUtils.getString(R.string.TianJiaBaoBei));
        title_bar_left.setVisibility(View.VISIBLE);
        title_line.setVisibility(View.VISIBLE);
        linear_recomment.setVisibility(View.VISIBLE);
        adapter = new MyAdapter(select_house, this);
        // Tapping a house row recomputes the id card row, then reads the boxes into usernumber and
        // redraws them with the current mask, focusing box 0 because changeCheck2 is raised.
        adapter.setClick(position -> {
            onShowCustomerIdCard();
            changeCheck2 = true;
            usernumber = getNumber(ll_number);
            formatEditView(usernumber, phoneHideWay, ll_number);
        });
        listView.setAdapter(adapter);
        onShowCustomerIdCard();
        recommend_checkbox.setSelected(true);
        // The phone history overlay consumes every touch, and a finger lift closes it through
        // showPhoneList's toggle.
        ll_phone_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showPhoneList();
                }
                return true;
            }
        });
        // An empty prefix loads the history for the first display; the phone watcher later
        // replaces this list with a filtered one.
        historyList = PhoneHistoryDao.getHistoryListByPhone("");
        editText_recommended_phone.setOnFocusChangeListener(this);
        // Each of the three overlays closes when a touch lands outside the field it belongs to;
        // returning false lets the touch go on to the views underneath.
        relative_popup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (isTouchOutside(editText_recommended_name_company, motionEvent)) {
                    showProjectList(false);
                }
                return false;
            }
        });
        rel_phone_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (isTouchOutside(editText_recommended_phone, motionEvent)) {
                    showPhoneList();
                }
                return false;
            }
        });
        relative_popup_expand.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (isTouchOutside(etExpandName, motionEvent)) {
                    showExpandList(false);
                }
                return false;
            }
        });
        // Raised before the watcher is registered, so the first phone text change after this point
        // is skipped; checkCopyInfo raises it again before it sets a copied phone.
        selectFromList = true;
        editText_recommended_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // isCommit1 is raised by the success dialog's reset, so clearing the field there
                // neither refilters nor toggles the history.
                if (isCommit1) {
                    isCommit1 = false;
                    return;
                }
                if (selectFromList) {
                    selectFromList = false;
                    return;
                }
                // Non-empty text reloads history matching the trimmed text; empty text goes
                // through showPhoneList, which opens the list if it is closed and has entries, or
                // closes it if it is open.
                if (!TextUtils.isEmpty(s.toString())) {
                    historyList = PhoneHistoryDao.getHistoryListByPhone(s.toString().trim());
                    phoneHistoryAdapter.notifyDataSetChanged();
                } else {
                    showPhoneList();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an exact eleven-character trimmed value starts a referrer lookup, so
                // partial input sends no request.
                if (s.toString().trim().length() == 11) {
                    checkPhone(s.toString().trim());
                }
            }
        });
        // Created with an offset of 0; showPhoneList later passes the phone field's x position
        // through setData.
        phoneHistoryAdapter = new PhoneHistoryAdapter(this, historyList, 0);
        phoneHistoryAdapter.setOnPhoneClickListener(onPhoneClickListener);
        lv_phone_list.setAdapter(phoneHistoryAdapter);
        // Draws the empty boxes with the starting mask before the per-box watchers are attached,
        // so this first fill cannot move focus.
        formatEditView("", phoneHideWay, ll_number);
        // Each child of ll_number is cast to EditText and gets a watcher that knows its own index;
        // getNumber only reads the boxes when there are exactly eleven children.
        for (int i = 0; i < ll_number.getChildCount(); i++) {
            ((EditText) ll_number.getChildAt(i)).addTextChangedListener(new MyTextWatcher(i));
        }
        initOptions();
        editTextRecommendedNameCompanyTextWarchar();

        if (intent.hasExtra("parseBean")) {
            parseBean = (ParseBean) intent.getSerializableExtra("parseBean");
            LogUtils.d("复制的内容AddReport：" + new Gson().toJson(parseBean));
        }
        // Runs after every watcher and adapter is in place, because the fields it fills fire those
        // watchers and the lookups it starts depend on them.
        checkCopyInfo();
        layout_agent_report_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_agent_report_tips.setVisibility(View.GONE);
            }
        });


        tv_intelligence_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                AppUtils.openWebView(AddReportedAbnormalityActivity.this, intent, IP.ai + MD5Utils.md5("ihkome"));
            }
        });

        // Creates OptionsUtils once and takes its current area code; the tv_quhao click calls
        // initOption again, which does nothing after the first time.
        initOption();


        /**
         * 优化异常报备
         */
        etExpandName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Every finger lift on the expand name field requests the staff list again, and a
                // successful reply opens the overlay filtered by the current text.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    getExpandStaffList();
                }
                return false;
            }
        });

        etExpandName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int before, int count) {
                // Skips the change caused by the success dialog's reset.
                if (isCommit2) {
                    isCommit2 = false;
                    return;
                }

                // Keeps the cursor at the end after text is set programmatically, for example by a
                // tap in the expand list.
                etExpandName.setSelection(charSequence.length());
                // With a cached list whose result is 10000 the filter is local: names containing
                // the typed text, so empty text keeps every entry.
                if (expandStaffListResult != null && expandStaffListResult.getResult() == 10000) {
                    expandStaffList.clear();
                    for (int k = 0; k < expandStaffListResult.getData().size(); k++) {
                        if (expandStaffListResult.getData().get(k).getUserName().contains(charSequence)) {
                            expandStaffList.add(expandStaffListResult.getData().get(k));
                        }
                    }
                    //输入的拓展人与已选拓展人不一致时，清除拓展人手机号
                    if (selectExpandStaff != null && !TextUtils.isEmpty(selectExpandStaff.getUserName()) &&
                            !selectExpandStaff.getUserName().equals(charSequence.toString())) {
                        tvExpandPhone.setText("");
                    }

                    // selectExpand is raised by a tap in the expand list just before it sets the
                    // name; that change closes the overlay instead of reopening it, and the flag
                    // is consumed.
                    if (selectExpand) {
                        showExpandList(false);
                        selectExpand = false;
                        return;
                    }
                    showExpandList(true);
                } else {
                    // Without a cached list the overlay opens with whatever expandStaffList holds;
                    // showExpandList hides it when that list is empty.
                    showExpandList(true);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        //默认显示实际报备时间和拓展人员
        ll_reporting_time.setVisibility(View.VISIBLE);
        ll_expand.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true when the touch lies outside view's box. The view's window y has the status bar
     * height subtracted so it lines up with the touch coordinates, and the bounds are strict.
     * Example: a view at window (20, 300), 200 by 50, with a status bar of 60 gives x 20..220 and
     * y 240..290, so a touch at (100, 260) is inside and the result is false. A GONE view always
     * counts as outside.
     */
    public boolean isTouchOutside(View view, MotionEvent event) {
        if (view.getVisibility() == View.GONE) {
            return true;
        }
        if (view != null) {
            int location[] = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1] - ScreenUtils.getStatusBarHeight(MyApplication.getContext());
            int right = left + view.getWidth();
            int bottom = top + view.getHeight();
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return true;
    }

    /**
     * Fills the form from parseBean when it is set, copying each value only when it is non-empty.
     * The whole fill sits in a try block with an empty catch, so an exception stops filling at
     * that point without any message.
     */
    private void checkCopyInfo() {
        try {
            if (null != parseBean) {
                if (!StringUtils.isEmpty(parseBean.saleName)) {
                    editText_recommended_name.setText(parseBean.saleName);
                }
                if (!StringUtils.isEmpty(parseBean.salePhone)) {
                    // Raised before setText so the phone watcher skips this change. The field gets
                    // the value with every space removed, while checkPhone gets only the trimmed
                    // raw value and looks it up only when that is exactly eleven characters.
                    selectFromList = true;
                    editText_recommended_phone.setText(parseBean.salePhone != null ? parseBean.salePhone.replace(" ", "") : "");
                    editText_recommended_phone.clearFocus();
                    checkPhone(parseBean.salePhone.toString().trim());
                }
                if (!StringUtils.isEmpty(parseBean.saleCompany)) {
                    editText_recommended_name_company.setText(parseBean.saleCompany);
                }
                if (!StringUtils.isEmpty(parseBean.customerName)) {
                    // A sex of 1 checks radioBtn2 and any other value checks radioBtn1;
                    // send_commit later sends radioBtn1 as 1 and radioBtn2 as 2.
                    ParseUtil.CustomerSexAndName customerSexAndName = ParseUtil.getInstance().getCustomerSexAndName(parseBean.customerName, parseBean.customerGender);
                    if (customerSexAndName.sex == 1) {
                        radioBtn1.setChecked(false);
                        radioBtn2.setChecked(true);
                    } else {
                        radioBtn1.setChecked(true);
                        radioBtn2.setChecked(false);
                    }
                    recommend_et1.setText(customerSexAndName.name);
                }
                if (!StringUtils.isEmpty(parseBean.visitDate)) {
                    ParseUtil.initTime(parseBean.visitDate, text_visitTime, false);
                }
                if (!StringUtils.isEmpty(parseBean.actualTime)) {
                    ParseUtil.initTime(parseBean.actualTime, tv_reporting_time, true);
                }
                // A copied mask or phone replaces the current one; both flags are raised so
                // formatEditView sets the boxes without watcher side effects and then focuses box
                // 0.
                if (parseBean.phoneHideWay != null && !parseBean.phoneHideWay.trim().isEmpty()) {
                    phoneHideWay = parseBean.phoneHideWay;
                }
                if (parseBean.customerPhone != null && !parseBean.customerPhone.trim().isEmpty()) {
                    usernumber = ParseUtil.getCopyFormatPhone(parseBean.customerPhone.trim());
                }
                changeCheck = true;
                changeCheck2 = true;
                recommend_checkbox.setSelected(true);
                formatEditView(usernumber, phoneHideWay, ll_number);
                // A copied house is added only when nothing is selected yet, so houses passed by
                // showReplaceDialog or the intent take precedence. A copied id card forces the id
                // card row on, and a copied reception sale name starts getList, whose first match
                // becomes the chosen sales contact.
                if (parseBean.houseId != 0) {
                    if (select_house.size() == 0) {
                        select_house.add(new RecommendHouseItem(parseBean.houseId + "", parseBean.projectName, parseBean.phoneHideWay));
                    }

                    if (!TextUtils.isEmpty(parseBean.customerIdCard)) {
                        isShowCustomerIdCard = true;
                        ll_card_id.setVisibility(View.VISIBLE);
                        et_customer_id_card_num.setText(parseBean.customerIdCard);
                    }
                    if (!TextUtils.isEmpty(parseBean.receptionSale)) {
                        getList(parseBean.receptionSale, parseBean.houseId + "");
                    }
                    onShowCustomerIdCard();
                }
                adapter.notifyDataSetChanged();
                // Shows the tip telling the user the form came from copied data; tapping the tip
                // hides it.
                layout_agent_report_tips.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stores the new copied data and asks through DialogUtils whether to overwrite the form. On a
     * true result the form is cleared, the given houses become the selection, and checkCopyInfo
     * refills everything from the new parseBean.
     */
    public void showReplaceDialog(ParseBean parseBean, ArrayList<RecommendHouseItem> selectHouse) {
        this.parseBean = parseBean;
        NormalDialogOption normalDialogOption = new NormalDialogOption();
        normalDialogOption.cancelBtnText = StringResourceUtils.getString(R.string.QueDing);
        normalDialogOption.affirmBtnText = StringResourceUtils.getString(R.string.QuXiao);
        normalDialogOption.cancelBtnDrawable = getResources().getDrawable(R.drawable.round_red);
        normalDialogOption.affirmBtnDrawable = getResources().getDrawable(R.drawable.round_gray);
        normalDialogOption.setCancelTextColor("#FFFFFF");
        DialogUtils.getInstance().showDialog(this, "copy_info", StringResourceUtils.getString(R.string.FaXianFuZhiBaoBeiNaRongShiFouJinXingFuGai1), normalDialogOption, new DialogUtils.NormalDialogCallBack() {
            @Override
            public void onResult(String str, boolean b) {
                if (b) {
                    clearInfo();
                    select_house.addAll(selectHouse);
                    checkCopyInfo();
                }
            }
        });
    }

    /**
     * Resets the fields that checkCopyInfo can fill, but only while parseBean is set. The mask
     * becomes the copied one or the default, the phone boxes are redrawn empty, the houses are
     * cleared and the sales contact is reset.
     */
    public void clearInfo() {
        if (null != parseBean) {
            editText_recommended_name.setText("");
            editText_recommended_phone.setText("");
            editText_recommended_name_company.setText("");
            recommend_et1.setText("");
            radioBtn1.setChecked(true);
            radioBtn2.setChecked(false);
            if (!StringUtils.isEmpty(parseBean.phoneHideWay)) {
                phoneHideWay = parseBean.phoneHideWay;
            } else {
                phoneHideWay = "00011110000";
            }
            changeCheck = true;
            changeCheck2 = true;
            recommend_checkbox.setSelected(true);
            formatEditView("", phoneHideWay, ll_number);
            text_visitTime.setText("");
            tv_reporting_time.setText("");
            etExpandName.setText("");
            tvExpandPhone.setText("");
            select_house.clear();
            resetManager();
        }
    }

    private boolean isShowExpandList = true;
    /**
     * Toggle state for showPhoneList: true means the next call may open the history overlay, false
     * means it is open and the next call closes it.
     */
    private boolean isShowPhoneList = true;

    @Override
    public void onFocusChange(View view, boolean b) {
        // Leaving the referrer phone field checks an eleven-digit value at once, with spaces
        // removed; gaining focus toggles the history list.
        if (view.getId() == R.id.editText_recommended_phone) {
            if (!b) {
                String phone = editText_recommended_phone.getText().toString().trim().replace(" ", "");
                if (phone.length() == 11) {
                    checkPhone(phone);
                }
            } else {
                showPhoneList();
            }
        }
    }

    @Override
    public void onBackPressed() {
        checkBack();
    }

    /**
     * Back first closes an open phone history overlay; only when it is already closed does the
     * screen finish. The company and expand overlays are not checked here.
     */
    private void checkBack() {
        if (rel_phone_list.getVisibility() == View.VISIBLE) {
            showPhoneList();
            return;
        }
        finish();
    }

    /**
     * Works as a toggle. When the list may be shown and history has entries, the overlay becomes
     * visible with its top margin set to the phone divider's window y minus the status bar height,
     * the adapter gets the phone field's x as offset, and the flag flips. Otherwise an open
     * overlay is closed with the keyboard hidden and the flag reset. Example: a divider at window
     * y 520 with a 60 pixel status bar gives a top margin of 460.
     */
    private void showPhoneList() {
        if (isShowPhoneList) {
            if (historyList != null && historyList.size() != 0) {
                rel_phone_list.setVisibility(View.VISIBLE);
                int[] location = new int[2];
                editText_recommended_phone.getLocationInWindow(location);//获取在当前窗口内的绝对坐标
                int[] location1 = new int[2];
                view_phone_line.getLocationInWindow(location1);//获取在当前窗口内的绝对坐标
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_phone_list.getLayoutParams();
                layoutParams.width = ScreenUtils.getScreenWidth(this);
                layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                layoutParams.topMargin = (location1[1] - ScreenUtils.getStatusBarHeight(this));//计算出该view状态栏截止到编辑框的高度
                ll_phone_list.setLayoutParams(layoutParams);
                if (phoneHistoryAdapter == null) {
                    phoneHistoryAdapter = new PhoneHistoryAdapter(this, historyList, location[0]);
                    lv_phone_list.setAdapter(phoneHistoryAdapter);
                    phoneHistoryAdapter.setOnPhoneClickListener(onPhoneClickListener);
                } else {
                    phoneHistoryAdapter.setData(historyList, location[0]);
                }
                isShowPhoneList = false;
                return;
            }
        }
        if (rel_phone_list.getVisibility() == View.VISIBLE) {
            isShowPhoneList = true;
            closeKeyBord();
            rel_phone_list.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up sales contacts by name or phone for one house. An empty-string data value is
     * rewritten to an empty array so Gson can bind it to the list type; the first entry, if there
     * is one, is passed to data() as a project sales pick. Parse errors show a data error toast.
     */
    public void getList(String nameOrPhone, String houseId) {
        String url = IP.AppListReceptionSales3 + MD5Utils.md5("ihkome") +
                "&nameOrPhone=" + nameOrPhone + "&linkProjectInfoId=" + houseId + "&type=projectSales";
        if (InternetUtils.getInstance().getNetConnect()) {
            HttpUtils httpUtils = new HttpUtils(1000 * 60);
            httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> arg0) {
                    LogUtils.i("列表: " + arg0.result);
                    String result = arg0.result;
                    if (result.indexOf("\"data\":\"\"") > 0) {
                        result = result.replace("\"data\":\"\"", "\"data\":[]");
                    }
                    try {
                        ChooseManagerBean bean = new Gson().fromJson(result, ChooseManagerBean.class);
                        if (bean.getData() != null && bean.getData().size() > 0) {
                            data(bean.getData().get(0), ChooseManagerView.TYPE.PROJECTSALES);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showDataParseError();
                    }
                }

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    AppUtils.showShortToast(StringResourceUtils.getString(R.string.QingQiuShiBaiQingShaoHouZaiShi));
                }
            });
        } else {
            AppUtils.showShortToast(StringResourceUtils.getString(R.string.WangLuoYiChang));
        }
    }

    /**
     * Looks up the referrer by phone. Only an eleven-character value accepted by
     * AppUtils.isMobileNum sends a request; anything else shows the invalid-number toast.
     */
    private void checkPhone(String phone) {
        if (phone == null) {
            return;
        }
        if (phone.length() == 11 && AppUtils.isMobileNum(phone)) {
            String url = IP.supplementReportCheckPhone + "recommendPhone=" + phone;
            LogUtils.d(WebViewActivity.urlparam(MyApplication.getContext(), url));
            HttpUtils httpUtils = new HttpUtils();
            if (InternetUtils.getInstance().getNetConnect()) {
                httpUtils.send(HttpRequest.HttpMethod.GET, WebViewActivity.urlparam(MyApplication.getContext(), url), new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        ToastUtils.showLoadError();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        // An empty-string data value is rewritten to an empty object so Gson can
                        // bind it to the data type.
                        if (result.indexOf("\"data\":\"\"") > 0) {
                            result = result.replace("\"data\":\"\"", "\"data\":{}");
                        }
                        final AgentReportCheckPhoneInfo agentInfo = new Gson().fromJson(result, AgentReportCheckPhoneInfo.class);
                        // Result 10000 fills and locks the name, and the company too when the
                        // server has one; otherwise the company stays editable and gets the copied
                        // company if any. Result 10013 shows the message, unlocks both fields and
                        // puts back the copied values or blanks. Any other result only shows the
                        // message.
                        if (agentInfo.result.equals("10000")) {
                            editText_recommended_name.setText(agentInfo.data.name);
                            editText_recommended_name.setEnabled(false);
                            if (agentInfo.data.company.isEmpty()) {
                                editText_recommended_name_company.setEnabled(true);
                                editText_recommended_name_company.setText("");
                                if (null != parseBean && !StringUtils.isEmpty(parseBean.saleCompany)) {
                                    editText_recommended_name_company.setText(parseBean.saleCompany);
                                }
                            } else {
                                editText_recommended_name_company.setText(agentInfo.data.company);
                                editText_recommended_name_company.setEnabled(false);
                                // The server company is written into parseBean, so later fallbacks
                                // to the copied company use it.
                                if (null != parseBean) {
                                    parseBean.saleCompany = agentInfo.data.company;
                                }
                            }
                        } else if (agentInfo.result.equals("10013")) {
                            ToastUtils.showToastShort(agentInfo.msg);
                            editText_recommended_name.setEnabled(true);
                            editText_recommended_name_company.setEnabled(true);
                            editText_recommended_name.setText("");
                            editText_recommended_name_company.setText("");
                            if (null != parseBean && !StringUtils.isEmpty(parseBean.saleName)) {
                                editText_recommended_name.setText(parseBean.saleName);
                            }
                            if (null != parseBean && !StringUtils.isEmpty(parseBean.saleCompany)) {
                                editText_recommended_name_company.setText(parseBean.saleCompany);
                            }
                        } else {
                            ToastUtils.showToastShort(agentInfo.msg);
                        }
                    }
                });
            } else {
                ToastUtils.showNetworkError();
            }
        } else {
            ToastUtils.showToastShort(StringResourceUtils.getString(R.string.QingShuRuZhengQueDianHuaHaoMa));
        }
    }

    // 输入类型过滤器
    InputFilter typeFilter = new InputFilter() {
        // Accepts an insertion only when all of it consists of ASCII letters, CJK unified
        // ideographs or the '|' character, which the class lists literally. Returning empty text
        // drops the whole insertion, so pasting ab 2 adds nothing because of the space and digit;
        // returning null keeps the insertion as typed.
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String speChat = "[a-zA-Z|\u4E00-\u9FA5]+";
            Pattern pattern = Pattern.compile(speChat);
            Matcher matcher = pattern.matcher(source.toString());
            if (!matcher.matches()) {
                return "";
            } else
                return null;
        }
    };

    /**
     * Wires the referrer fields: a letter-only filter on the name, touch listeners that close the
     * company overlay, a company field that fetches or toggles the company list on each finger
     * lift, a local filter on the company text, and a scroll listener that closes every open
     * overlay.
     */
    private void editTextRecommendedNameCompanyTextWarchar() {
        editText_recommended_name.setFilters(new InputFilter[]{typeFilter});
        editText_recommended_phone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (relative_popup.getVisibility() == View.VISIBLE) {
                        showProjectList(false);
                    }
                }
                return false;
            }
        });
        editText_recommended_name.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (relative_popup.getVisibility() == View.VISIBLE) {
                        showProjectList(false);
                    }
                }
                return false;
            }
        });
        editText_recommended_name_company.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // The company request carries the stored encrypt and push token plus the
                    // current referrer phone; a tap while the overlay is open only closes it.
                    String userEncrypt = SharedPreferencesUtil.getString(AddReportedAbnormalityActivity.this, "encrypt");
                    String userPushToken = SharedPreferencesUtil.getString(AddReportedAbnormalityActivity.this, "pushToken");
                    String phone = editText_recommended_phone.getText().toString().trim();
                    String url = IP.getCompanyList + MD5Utils.md5("ihkome") +
                            "&userEncrypt=" + userEncrypt + "&userPushToken=" + userPushToken + "&recommendPhone=" + phone;
                    if (relative_popup.getVisibility() == View.VISIBLE) {
                        showProjectList(false);
                    } else {
                        getReferrerCompany(url, phone);
                    }
                }
                return false;
            }
        });
        editText_recommended_name_company.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // isCommit3 skips the change caused by the success dialog's reset.
                if (isCommit3) {
                    isCommit3 = false;
                    return;
                }

                // Refilters the last fetched companies by substring of the typed text and shows
                // the overlay only when something matches; empty text leaves the list and overlay
                // as they were.
                if (mSearchReferrerCompanyInfo != null && mSearchReferrerCompanyInfo.result == 10000) {
                    if (!TextUtils.isEmpty(s.toString())) {
                        companyList.clear();
                        for (int i = 0; i < mSearchReferrerCompanyInfo.data.companyList.size(); i++) {
                            if (mSearchReferrerCompanyInfo.data.companyList.get(i).companyName.contains(s)) {
                                companyList.add(mSearchReferrerCompanyInfo.data.companyList.get(i));
                            }
                        }
                        showProjectList(companyList.size() != 0);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Any scroll closes all three overlays, since their positions were taken from window
        // coordinates when they opened.
        scroll_view.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int i, int i1, int i2, int i3) {
                if (relative_popup_expand.getVisibility() == View.VISIBLE) {
                    showExpandList(false);
                }
                if (relative_popup.getVisibility() == View.VISIBLE) {
                    showProjectList(false);
                }

                if (rel_phone_list.getVisibility() == View.VISIBLE) {
                    showPhoneList();
                }
            }
        });
    }

    /**
     * One-shot flags raised by the success dialog before it clears the referrer phone, expand name
     * and company fields; each watcher consumes its flag on the next change and skips that change.
     */
    private boolean isCommit1;
    private boolean isCommit2;
    private boolean isCommit3;

    @Override
    public void data(ChooseManagerBean.DataBean dataBean, ChooseManagerView.TYPE type) {
        // Callback from the sales contact view and from getList. A null bean only blanks the name
        // label and leaves zdxsId, zdxsOrigin and zdxs as they were.
        if (dataBean != null) {
            this.type = type;
            zdxsId = dataBean.getId() + "";
            zdxsOrigin = type.type;
            zdxs = dataBean.getRealName();
            tv_select_name.setText(dataBean.getRealName());
            tv_select_name.setTextColor(Color.parseColor("#222222"));
        } else {
            tv_select_name.setText("");
        }
    }

    /**
     * Toggles the hidden-phone mode behind recommend_checkbox, for inland phones only. Turning it
     * off, or on with at most one house, redraws the boxes and focuses the first editable one.
     * Turning it on with several houses needs all of them to share a mask, a null or empty mask
     * counting as 11100001111; otherwise the change-rule dialog opens. Example: masks 00011110000
     * and empty differ, so the dialog shows.
     */
    private void checkHouse() {
        if (!recommendPhoneManager.isInland()) {
            return;
        }
        if (recommend_checkbox.isSelected()) {
            changeCheck = true;
            changeCheck2 = true;
            recommend_checkbox.setSelected(false);
            // getNumber reads the boxes before the redraw, so typed digits survive the mode
            // change.
            formatEditView(getNumber(ll_number), phoneHideWay, ll_number);
            for (int i = 0; i < ll_number.getChildCount(); i++) {
                if (ll_number.getChildAt(i).isEnabled()) {
                    ll_number.getChildAt(i).requestFocus();
                    break;
                }
            }
        } else {
            if (select_house.size() <= 1) {
                changeCheck = true;
                changeCheck2 = true;
                recommend_checkbox.setSelected(true);
                formatEditView(getNumber(ll_number), phoneHideWay, ll_number);
                for (int i = 0; i < ll_number.getChildCount(); i++) {
                    if (ll_number.getChildAt(i).isEnabled()) {
                        ll_number.getChildAt(i).requestFocus();
                        break;
                    }
                }
                return;
            }
            // This local mask shadows the field; when all houses agree it is the mask used for the
            // redraw below.
            String phoneHideWay = select_house.get(0).phoneHideWay;
            boolean isCanClick = true;

            if (phoneHideWay == null || phoneHideWay.equals("")) {
                phoneHideWay = "11100001111";
            }


            for (int i = 1; i < select_house.size(); i++) {
                String otherWay = select_house.get(i).phoneHideWay;
                if (!phoneHideWay.equals(otherWay == null || otherWay.equals("") ? "11100001111" : otherWay)) {
                    isCanClick = false;
                    break;
                }
            }

            if (isCanClick) {
                changeCheck = true;
                changeCheck2 = true;
                recommend_checkbox.setSelected(true);
                formatEditView(usernumber, phoneHideWay, ll_number);
                for (int i = 0; i < ll_number.getChildCount(); i++) {
                    if (ll_number.getChildAt(i).isEnabled()) {
                        ll_number.getChildAt(i).requestFocus();
                        break;
                    }
                }
            } else {
                showChangePhoneRuleDialog();
            }
        }
    }

    /**
     * Asks whether to drop all selected houses. Confirm turns hidden mode on, clears the houses,
     * sets the mask to 11100001111 and redraws the boxes from usernumber after focusing the first
     * enabled box; cancel leaves everything as it was.
     */
    private void showChangePhoneRuleDialog() {
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
        View view = View.inflate(this, R.layout.dialog_recommend_change_phone_reult, null);
        Window window = dlg.getWindow();
        window.setLayout(DensityUtil.dip2px(getApplicationContext(), 220), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(view);
        TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });
        window.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recommend_checkbox.setSelected(true);
                changeCheck = true;
                changeCheck2 = true;
                select_house.clear();
                adapter.notifyDataSetChanged();
                phoneHideWay = "11100001111";
                if (recommend_checkbox.isSelected()) {
                    for (int i = 0; i < ll_number.getChildCount(); i++) {
                        if (ll_number.getChildAt(i).isEnabled()) {
                            ll_number.getChildAt(i).requestFocus();
                            break;
                        }
                    }
                }
                formatEditView(usernumber, phoneHideWay, ll_number);
                dlg.cancel();
            }
        });
    }

    private void initOption() {
        if (optionsUtils == null) {
            optionsUtils = new OptionsUtils(this, tv_quhao, editText_recommended_phone) {
                @Override
                public void onOptionsSelect(String name, String code) {
                    // Keeps areaCode in step with the chosen option; this callback and the first
                    // read in initOption are its only writers.
                    areaCode = code;
                }
            };
            areaCode = optionsUtils.getAreaCode();
        }
    }

    @OnClick({R.id.title_bar_left, R.id.recommend_commit, R.id.recommend_contacts, R.id.ll_hidden_phone, R.id.recommend_re0,
            R.id.text_visitTime, R.id.tv_quhao, R.id.editText_recommended_phone, R.id.tv_reporting_time, R.id.ll_delete, R.id.rl_mangers})
    public void chick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_left:
                checkBack();
                break;
            case R.id.tv_quhao:
                initOption();
                optionsUtils.show();
                break;
            case R.id.ll_delete://删除
                resetManager();
                break;
            case R.id.ll_hidden_phone:
                checkHouse();
                break;
            case R.id.recommend_re0:
                // Opens the house picker under request code 1 with the current selection; the mask
                // is passed only when houses are selected, and hasRule tells whether hidden mode
                // is on.
                Intent intent = new Intent(AddReportedAbnormalityActivity.this, ReportPropertyListActivity.class);
                intent.putParcelableArrayListExtra("select_house", select_house);
                intent.putExtra("phoneHideWay", select_house.size() != 0 ? phoneHideWay : "");
                intent.putExtra("title", StringResourceUtils.getString(R.string.XuanZeYiXiangLouPan));
                intent.putExtra("comeFrom",AddReportedAbnormalityActivity.class.getName());
                intent.putExtra("hasRule",recommend_checkbox.isSelected());
                startActivityForResult(intent, 1);
                break;
            case R.id.editText_recommended_phone: {
                showPhoneList();
                break;
            }
            case R.id.text_visitTime: {
                KeyBoardUtils.hintKeyBoard(this);
                if (pvNoLinkOptions != null) {
                    pvNoLinkOptions.show();
                }
                break;
            }
            // Validates in a fixed order and shows the first failing rule. In hidden mode the name
            // and company may not be digits only, the report time must be set, the phone with '*'
            // removed must not be empty, and an inland phone must be eleven characters counting
            // the stars. Example: boxes 1,3,8,*,*,*,*,5,6,7,8 give 138****5678, length 11, which
            // passes.
            case R.id.recommend_commit:
                if (InternetUtils.getInstance().getNetConnect()) { // 判断有无网络
                    boolean inland = recommendPhoneManager.isInland();
                    // getNumber writes a space for each blank box; removing the spaces here means
                    // any blank box shortens the number and fails the length rule.
                    String phoneNumber = getNumber(ll_number).trim().replace(" ", "").trim();
                    // Matches digits only, used to reject names and companies made of digits
                    // alone.
                    Pattern mPattern = Pattern.compile("[0-9]*");
                    if (recommend_checkbox.isSelected()) {
                        if (TextUtils.isEmpty(editText_recommended_name.getText().toString().trim())) {
                            Toast.makeText(this, StringResourceUtils.getString(R.string.TuiJianRenBuNengWeiKong), Toast.LENGTH_SHORT).show();
                        } else if (mPattern.matcher(editText_recommended_name.getText().toString().trim()).matches()) {
                            Toast.makeText(this, StringResourceUtils.getString(R.string.TuiJianRenBuNengTianChunSZ), Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(editText_recommended_phone.getText().toString().trim())) {
                            Toast.makeText(this, StringResourceUtils.getString(R.string.TuiJianRenShouJiHaoBuNengWeiKong), Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(editText_recommended_name_company.getText().toString().trim())) {
                            Toast.makeText(this, StringResourceUtils.getString(R.string.TuiJianRenSuoShuGSBuNengWeiK), Toast.LENGTH_SHORT).show();
                        } else if (mPattern.matcher(editText_recommended_name_company.getText().toString().trim()).matches()) {
                            Toast.makeText(this, StringResourceUtils.getString(R.string.TuiJianRenSuoShuGSBuNengTianChunSZ), Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(tv_reporting_time.getText().toString().trim())) {
                            Toast.makeText(this, "实际报备时间不能为空", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(recommend_et1.getText().toString().trim())) {
                            Toast.makeText(this, StringResourceUtils.getString(R.string.KeHuXingMingBuNengWeiKong), Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(phoneNumber.replace("*", ""))) {
                            Toast.makeText(this, StringResourceUtils.getString(R.string.KeHuShouJiHaoBuNengWeiKong), Toast.LENGTH_SHORT).show();
                        } else if (inland && phoneNumber.length() != 11) {
                            Toast.makeText(this, StringResourceUtils.getString(R.string.QingShuRuZhengQueKeHuShouJiHaoMa), Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(text_visitTime.getText().toString().trim()) || text_visitTime.getText().toString().trim().equals(StringResourceUtils.getString(R.string.QingXuanZeShiJian_look))) {//"请选择时间"
                            Toast.makeText(this, StringResourceUtils.getString(R.string.YuJiDaoFangShiJianBuNengWeiKong), Toast.LENGTH_SHORT).show();
                        } else if (!(radioBtn1.isChecked()) && !(radioBtn2.isChecked())) {
                            Toast.makeText(this, StringResourceUtils.getString(R.string.QingXuanZeXingBie), Toast.LENGTH_SHORT).show();
                        } else if (select_house != null && select_house.size() != 0) {
                            LogUtils.i("usernumber1带客上门::" + phoneNumber);
                            // The id card is required only while the row is shown, which
                            // onShowCustomerIdCard decides from the selected houses.
                            if (isShowCustomerIdCard) {
                                if (et_customer_id_card_num.getText().toString().trim().replace(" ", "").isEmpty()) {
                                    String str = StringResourceUtils.getString(R.string.ShenFenZhengHaoBuNengWeiKong);
                                    Toast mToast = Toast.makeText(context, str, Toast.LENGTH_LONG);
                                    mToast.show();
                                    return;
                                }
                            }

                            // A typed expand name must equal the picked staff member's name, and
                            // the phone label must hold that person's phone; tvExpandPhone is
                            // filled only by a tap in the expand list and blanked when the typed
                            // name stops matching.
                            if (!TextUtils.isEmpty(etExpandName.getText().toString())) {
                                String expandName = etExpandName.getText().toString();
                                String expandPhone = tvExpandPhone.getText().toString();
                                if (selectExpandStaff != null) {
                                    if (!expandName.equals(selectExpandStaff.getUserName())) {
                                        Toast.makeText(this, "请确认拓展专员信息是否正确填写", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }
                                if (TextUtils.isEmpty(expandPhone)) {
                                    Toast.makeText(this, "请确认拓展专员信息是否正确填写", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                if (!selectExpandStaff.getUserPhone().equals(expandPhone)) {
                                    Toast.makeText(this, "请确认拓展专员信息是否正确填写", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                            // NO marks a first submission; the repeat dialog resubmits with YES.
                            send_commit("NO", phoneNumber);
                        } else {
                            Toast.makeText(this, "报备楼盘不能为空", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Without hidden mode an inland phone must pass AppUtils.isMobileNum and
                        // may not start with '*'; the digits-only checks on name and company from
                        // hidden mode are not applied here.
                        LogUtils.i("usernumber111::" + phoneNumber);
                        if (TextUtils.isEmpty(editText_recommended_name.getText().toString().trim())) {
                            Toast.makeText(this, StringResourceUtils.getString(R.string.TuiJianRenBuNengWeiKong), Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(editText_recommended_phone.getText().toString().trim())) {
                            Toast.makeText(this, StringResourceUtils.getString(R.string.TuiJianRenShouJiHaoBuNengWeiKong), Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(editText_recommended_name_company.getText().toString().trim())) {
                            Toast.makeText(this, StringResourceUtils.getString(R.string.TuiJianRenSuoShuGSBuNengWeiK), Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(tv_reporting_time.getText().toString())) {
                            Toast.makeText(this, "实际报备时间不能为空", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(recommend_et1.getText().toString().trim())) {
                            Toast.makeText(this, StringResourceUtils.getString(R.string.KeHuXingMingBuNengWeiKong), Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(phoneNumber)) {
                            Toast.makeText(this, StringResourceUtils.getString(R.string.KeHuShouJiHaoBuNengWeiKong), Toast.LENGTH_SHORT).show();
                        } else if (inland && (!(AppUtils.isMobileNum(phoneNumber)) || phoneNumber.indexOf("*") == 0)) {
                            Toast.makeText(this, StringResourceUtils.getString(R.string.QingShuRuZhengQueDeKeHuDianHuaHaoMa), Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(text_visitTime.getText().toString().trim()) || text_visitTime.getText().toString().trim().equals(StringResourceUtils.getString(R.string.QingXuanZeShiJian_look))) {
                            Toast.makeText(this, StringResourceUtils.getString(R.string.YuJiDaoFangShiJianBuNengWeiKong), Toast.LENGTH_SHORT).show();
                        } else if (!(radioBtn1.isChecked()) && !(radioBtn2.isChecked())) {
                            Toast.makeText(this, StringResourceUtils.getString(R.string.QingXuanZeXingBie), Toast.LENGTH_SHORT).show();
                        } else if (select_house != null && select_house.size() != 0) {
                            if (isShowCustomerIdCard) {
                                if (et_customer_id_card_num.getText().toString().trim().replace(" ", "").isEmpty()) {
                                    String str = StringResourceUtils.getString(R.string.ShenFenZhengHaoBuNengWeiKong);
                                    Toast mToast = Toast.makeText(context, str, Toast.LENGTH_LONG);
                                    mToast.show();
                                    return;
                                }
                            }
                            if (!TextUtils.isEmpty(etExpandName.getText().toString())) {
                                String expandName = etExpandName.getText().toString();
                                String expandPhone = tvExpandPhone.getText().toString();
                                if (selectExpandStaff != null) {
                                    if (!expandName.equals(selectExpandStaff.getUserName())) {
                                        Toast.makeText(this, "请确认拓展专员信息是否正确填写", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }
                                if (TextUtils.isEmpty(expandPhone)) {
                                    Toast.makeText(this, "请确认拓展专员信息是否正确填写", Toast.LENGTH_LONG).show();
                                    return;
                                }

                                if (!selectExpandStaff.getUserPhone().equals(expandPhone)) {
                                    Toast.makeText(this, "请确认拓展专员信息是否正确填写", Toast.LENGTH_LONG).show();
                                    return;
                                }

                            }
                            send_commit("NO", phoneNumber);
                        } else {
                            Toast.makeText(this, "报备楼盘不能为空", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    ToastUtils.showNetworkError();
                }
                break;
            case R.id.recommend_contacts:
                // Starts contact picking with request code 0 through AppUtils.redContacts; the
                // result is handled in onActivityResult.
                AppUtils.redContacts(this, PermissionFunction.AddReportedAbnormalityActivity_contacts, 0);
                break;
            case R.id.rl_mangers: {//如果有报备楼盘，则可选择
                showMangers();
            }
            break;
            case R.id.tv_reporting_time:
                // Rebuilds the report time lists on every tap. The current minute and second are
                // captured into maxMin and maxSecond the first time, so rebuilds while the picker
                // is open use the same limits; the picker's dismiss listener puts them back to -1.
                KeyBoardUtils.hintKeyBoard(this);
                yearList = getYearList();
                hoursList = getHoursList();
                minuteList = getMinuteList();
                secondList = getSecondList();
                if (maxMin == -1) {
                    maxMin = Integer.valueOf(minuteList.get(minuteList.size() - 1).replace("分", ""));
                }
                if (maxSecond == -1) {
                    maxSecond = Integer.valueOf(secondList.get(secondList.size() - 1).replace("秒", ""));
                }
                initNoLinkPickerReporting();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 优化异常报备
     */

    private void getExpandStaffList() {
        // Fetches the expand staff list with the stored credentials, sending searchContent as it
        // is. On result 10000 the reply is cached, filtered by the current name text and shown;
        // failures and other results leave the overlay unchanged.
        String sUrl = WebViewActivity.urlparam(this, IP.GetExpandStaffList + MD5Utils.md5("ihkome") +
                "&userPushToken=" + AppUtils.getJpushID(this) +
                "&userEncrypt=" + SharedPreferencesUtil.getString(this, "encrypt") +
                "&searchContent=" + searchContent);

        LogUtils.i("获取关联拓展人员列表的网址=========" + IP.GetExpandStaffList);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, sUrl, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The result code is read first with org.json, so a reply other than 10000
                    // never reaches Gson.
                    JSONObject obj = (JSONObject) new JSONTokener(responseInfo.result).nextValue();
                    int nResult = obj.getInt("result");
                    if (nResult == 10000) {
                        Gson gson = new Gson();
                        expandStaffListResult = gson.fromJson(responseInfo.result, ExpandStaffListResult.class);
                        expandStaffList.clear();
                        for (int i = 0; i < expandStaffListResult.getData().size(); i++) {
                            if (expandStaffListResult.getData().get(i).getUserName().contains(etExpandName.getText().toString())) {
                                expandStaffList.add(expandStaffListResult.getData().get(i));
                            }

                        }
                        showExpandList(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });

    }

    /**
     * Views for choosing an inland or other phone, handed to RecommendPhoneManager in onCreate.
     */
    @ViewInject(R.id.ll_phone_type_inland)
    private LinearLayout ll_phone_type_inland;
    @ViewInject(R.id.ll_phone_type_other)
    private LinearLayout ll_phone_type_other;
    @ViewInject(R.id.iv_phone_type_inland)
    private ImageView iv_phone_type_inland;
    @ViewInject(R.id.iv_phone_type_other)
    private ImageView iv_phone_type_other;
    @ViewInject(R.id.et_other_phone)
    private EditText et_other_phone;
    /**
     * Holds the inland or other phone choice; its isInland, setPhone, getPhone and getPhoneType
     * answers are consulted by checkHouse, formatEditView, getNumber, the submit checks and the
     * query.
     */
    private RecommendPhoneManager recommendPhoneManager;
    private HouseisexpiredInfo houseisexpiredInfo;
    private boolean isShowCustomerIdCard;//是否显示身份证栏目--需求:如何楼盘中有一个开启了，就显示

    /**
     * Recomputes the id card row from select_house. The row turns on when any house has isIdNumber
     * equal to true, and turns off only when no house is selected. The hint is the houses' common
     * idNumberHint, or the default when they differ or none has one: hints A, A give A, while A, B
     * give the default. The id card and purpose fields are then overwritten with the first house's
     * stored values or blanks.
     */
    private void onShowCustomerIdCard() {
        if (select_house.size() > 0) {
            String idNumberHintStr = "";
            String purposeStr = "";
            for (int i = 0; i < select_house.size(); i++) {
                if (!TextUtils.isEmpty(select_house.get(i).isIdNumber)) {
                    if (select_house.get(i).isIdNumber.equals("true")) {//只要有一个开启了，就显示
                        isShowCustomerIdCard = true;
                    }
                }
                if (null != select_house.get(i).idNumberHint) {//多个楼盘提示语不一致时，使用默认提示语
                    if (idNumberHintStr.isEmpty()) {
                        idNumberHintStr = select_house.get(i).idNumberHint;
                    } else if (!idNumberHintStr.equals(select_house.get(i).idNumberHint)) {
                        idNumberHintStr = getResources().getString(R.string.customer_id_card_num);
                    }
                }

            }
            if (idNumberHintStr.isEmpty()) {
                idNumberHint = getResources().getString(R.string.customer_id_card_num);
            } else {
                idNumberHint = idNumberHintStr;
            }

            et_customer_id_card_num.setText(TextUtils.isEmpty(select_house.get(0).customerIdNumber) ? "" : select_house.get(0).customerIdNumber);
            et_coustomer_intention_to_note_content.setText(TextUtils.isEmpty(select_house.get(0).customerPurpose) ? purposeStr : select_house.get(0).customerPurpose);
        } else {
            isShowCustomerIdCard = false;
            idNumberHint = getResources().getString(R.string.customer_id_card_num);
        }
        ll_card_id.setVisibility(isShowCustomerIdCard ? View.VISIBLE : View.GONE);
        et_customer_id_card_num.setHint(idNumberHint);
    }

    /**
     * A sales contact can be chosen only with exactly one house: cm_ gets this activity as
     * callback, the current name and the first house id, then becomes visible. Two or more houses,
     * and no house, each show their own toast.
     */
    private void showMangers() {
        if (adapter.getCount() > 0) {
            if (adapter.getCount() < 2) {
                cm_.setOnData(this);
                cm_.setSelectName(tv_select_name.getText().toString());
                cm_.setData("", ((RecommendHouseItem) adapter.getItem(0)).houseId);
                cm_.selectelLeft();
                cm_.setVisibility(View.VISIBLE);
            } else {
                AppUtils.showLongToast("   " + StringResourceUtils.getString(R.string.XuanZeZhiDingXiaoShou) + "\n" + StringResourceUtils.getString(R.string.JinXianYiGeLouPanBaoBei));
            }
        } else {
            AppUtils.showShortToast(StringResourceUtils.getString(R.string.QingXuanZeYiGeBaoBeiLouPan));
        }
    }

    /**
     * Clears the chosen sales contact and shows the placeholder text in light grey.
     */
    private void resetManager() {
        zdxsId = "";
        zdxsOrigin = "";
        zdxs = "";
        type = null;
        tv_select_name.setText(StringResourceUtils.getString(R.string.DianJiXuanZeJieDaiXiaoShou));
        tv_select_name.setTextColor(Color.parseColor("#B9b9b9"));
    }

    /**
     * While false, MyTextWatcher.afterTextChanged does not move focus backwards when a box
     * empties; bulk redraws set it false so emptying many boxes does not make the cursor jump.
     */
    private boolean checkClear = true;

    //设置输入框隐藏和显示的方法
    private void formatEditView(String inputNumber, String hidePhone, LinearLayout ll_number) {
        // Writes inputNumber into the eleven boxes using hidePhone. In hidden mode with an
        // eleven-character mask a '1' gives a disabled '*' and a '0' gives the digit; a mask of
        // any other length hides positions 3 to 6 instead. Outside hidden mode every box is
        // editable. '*' and spaces become blank boxes. Example: 138****5678 with 00011110000 gives
        // 1,3,8, four disabled stars, 5,6,7,8; outside hidden mode it gives 1,3,8, four blank
        // boxes, 5,6,7,8.
        if (recommendPhoneManager.setPhone(inputNumber)) {
            return;
        }
        // An empty input keeps the digits already in the boxes when at least one real digit is
        // there, so a redraw with empty text does not wipe typed input.
        if (TextUtils.isEmpty(inputNumber) && !"".equals(getNumber(ll_number).replace("*", "").trim())) {
            inputNumber = getNumber(ll_number);
        }
        if (inputNumber != null && inputNumber.length() > 0) {
            usernumber = inputNumber.replace(",", "");
        } else {
            usernumber = "";
        }
        if (recommend_checkbox.isSelected()) {
            if (null != hidePhone && !hidePhone.equals("") && hidePhone.length() == 11) {
                // Integer.valueOf on a mask character that is not a digit throws, and the catch
                // leaves the remaining boxes as they were.
                try {
                    EditText et_number;
                    for (int j = 0; j < hidePhone.length(); j++) {
                        et_number = (EditText) ll_number.getChildAt(j);
                        if (Integer.valueOf(hidePhone.substring(j, j + 1)) == 1) {
                            et_number.setText("*");
                            et_number.setEnabled(false);
                        } else {
                            if (usernumber != null && usernumber.length() > j) {
                                if (usernumber.substring(j, j + 1).equals(" ")) {
                                    et_number.setText("");
                                } else if (usernumber.substring(j, j + 1).equals("*")) {
                                    et_number.setText("");
                                } else {
                                    et_number.setText(usernumber.substring(j, j + 1));
                                }
                            } else {
                                et_number.setText("");
                            }
                            et_number.setEnabled(true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                EditText et_number;
                for (int j = 0; j < ll_number.getChildCount(); j++) {
                    et_number = (EditText) ll_number.getChildAt(j);
                    if (j >= 3 && j <= 6) {
                        et_number.setText("*");
                        et_number.setEnabled(false);
                    } else {
                        if (usernumber != null && usernumber.length() > j) {
                            if (usernumber.substring(j, j + 1).equals(" ")) {
                                et_number.setText("");
                            } else if (usernumber.substring(j, j + 1).equals("*")) {
                                et_number.setText("");
                            } else {
                                et_number.setText(usernumber.substring(j, j + 1));
                            }
                        } else {
                            et_number.setText("");
                        }
                        et_number.setEnabled(true);
                    }
                }
            }
        } else {
            EditText et_number;
            for (int j = 0; j < ll_number.getChildCount(); j++) {
                et_number = (EditText) ll_number.getChildAt(j);
                if (usernumber != null && usernumber.length() > j) {
                    if (usernumber.substring(j, j + 1).equals(" ")) {
                        et_number.setText("");
                    } else if (usernumber.substring(j, j + 1).equals("*")) {
                        et_number.setText("");
                    } else {
                        et_number.setText(usernumber.substring(j, j + 1));
                    }
                } else {
                    et_number.setText("");
                }
                et_number.setEnabled(true);
            }
        }
        // Both flags are cleared on every call, so each raised flag covers exactly one redraw.
        if (changeCheck2) {
            ll_number.getChildAt(0).requestFocus();
        }
        changeCheck = false;
        changeCheck2 = false;
    }

    //给EditText添加监听器
    private class MyTextWatcher implements TextWatcher {
        /**
         * Per-box watcher: j is the box index and ll_number1 the row it belongs to, either the
         * main ll_number or the repeat dialog's linear_number. It moves focus forward as digits
         * arrive and backward when a box is emptied.
         */
        private int j = 0;
        LinearLayout ll_number1;

        public MyTextWatcher(int index) {
            j = index;
            ll_number1 = ll_number;
        }

        public MyTextWatcher(int index, LinearLayout _ll_number) {
            j = index;
            ll_number1 = _ll_number;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // When box j, other than the first, becomes empty, focus goes to box j-1, or, if that
            // box shows '*', to the nearest enabled box before it, searching down to box 1.
            // Example with mask 00011110000: emptying box 7 finds boxes 6 to 3 disabled and
            // focuses box 2.
            if (s.length() < 1 && j != 0) {
                if (checkClear) {
                    EditText et_number_temp = (EditText) ll_number1.getChildAt(j - 1);
                    String numberString = et_number_temp.getText().toString();
                    if ("*".equals(numberString)) {
                        for (int k = j; k > 1; k--) {
                            et_number_temp = (EditText) ll_number1.getChildAt(k - 1);
                            if (et_number_temp.isEnabled()) {
                                et_number_temp.requestFocus();
                                et_number_temp.setSelection(et_number_temp.getText().length());
                                break;
                            }
                        }
                    } else {
                        et_number_temp.setFocusable(true);
                        et_number_temp.setFocusableInTouchMode(true);
                        et_number_temp.requestFocus();
                        et_number_temp.setSelection(et_number_temp.getText().length());
                    }
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Skipped while changeCheck is raised. A second character typed into a filled box is
            // cut back to the first, and the second goes to the next enabled box if that box is
            // empty. Example: box 2 holds 8, typing 5 keeps 8 there and puts 5 into box 7 when 3
            // to 6 are masked. A single typed character moves focus to the next enabled box.
            if (!changeCheck) {
                if (s.length() > 1) {
                    EditText et_number = (EditText) ll_number1.getChildAt(j);
                    et_number.setText(s.subSequence(0, 1));
                    for (int k = j + 1; k < ll_number1.getChildCount(); k++) {
                        et_number = (EditText) ll_number1.getChildAt(k);
                        if (et_number.isEnabled()) {
                            et_number.requestFocus();
                            if (et_number.getText().length() == 0) {
                                et_number.setText(s.subSequence(1, 2));
                            }
                            et_number.setSelection(et_number.getText().length());
                            break;
                        }
                    }
                }
                if (count == 1 && j < ll_number1.getChildCount() - 1) {
                    for (int k = (j + 1); k < ll_number1.getChildCount(); k++) {
                        EditText et_number = (EditText) ll_number1.getChildAt(k);
                        if (et_number.isEnabled()) {
                            et_number.requestFocus();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the RecommendPhoneManager phone when it is not null. Otherwise it joins the eleven
     * boxes, writing a space for each blank one, and returns an empty string when the row does not
     * have exactly eleven children. Example: boxes 1,3,8,*,*,*,*, blank,6,7,8 give 138**** 678.
     */
    private String getNumber(LinearLayout ll_number) {
        String resultPhone = recommendPhoneManager.getPhone();
        if (resultPhone != null) return resultPhone;
        int childCount = ll_number.getChildCount();
        String phone = "";
        if (childCount == 11) {
            for (int i = 0; i < childCount; i++) {
                String aPhone = ((EditText) ll_number.getChildAt(i)).getText().toString().trim();
                if (aPhone.isEmpty()) {
                    aPhone = " ";
                }
                phone += aPhone;
            }
        }
        return phone;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent name) { //回调函数，解析返回值;三个参数分别为请求码，返回码，携带值的intent
        // A null Intent, as a cancelled picker gives, is ignored. Request 0 is a picked contact, 1
        // the house picker and 5 the number chosen in TelPhone.
        super.onActivityResult(requestCode, resultCode, name);
        if (name == null) {
            return;
        }
        switch (requestCode) {
            case 0: {
                lists.clear();
                ContentResolver reContentResolverol = getContentResolver();
                Uri contactData = name.getData();
                if (contactData == null || reContentResolverol == null) {
                    return;
                }
                // When the contact Uri yields several rows, the last row's name and id win.
                Cursor cursor = managedQuery(contactData, null, null, null, null);
                String contactId = "";
                while (cursor.moveToNext()) {
                    username = cursor.getString(cursor
                            .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    contactId = cursor.getString(cursor
                            .getColumnIndex(ContactsContract.Contacts._ID));
                }
                // Reads every phone row of that contact; the contact id is placed straight into
                // the selection text.
                Cursor phone = reContentResolverol.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
                        null, null);
                while (phone.moveToNext()) {
                    // With more than one number each row is collected for TelPhone; with a single
                    // number, the name, cut to six characters, and the number without spaces and
                    // dashes are written into the form at once.
                    if (phone.getCount() > 1) {
                        usernumber = phone
                                .getString(phone
                                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        lists.add(usernumber);
                        LogUtils.i("d 222  " + usernumber);
                    } else {
                        usernumber = phone.getString(phone
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        LogUtils.i("d 111   " + usernumber);

                        if (username.length() >= 6) {
                            username = username.substring(0, 6);
                        }
                        recommend_et1.setText(username);
                        usernumber = usernumber.replace(" ", "");
                        usernumber = usernumber.replace("-", "");
                        if (recommend_checkbox.isSelected()) {
                            for (int i = 0; i < ll_number.getChildCount(); i++) {
                                if (ll_number.getChildAt(i).isEnabled()) {
                                    ll_number.getChildAt(i).requestFocus();
                                    break;
                                }
                            }
                        }
                        formatEditView(usernumber, phoneHideWay, ll_number); //设置输入框
                    }
                    LogUtils.i("通讯录：" + usernumber);
                }
                // Several numbers: the name is filled, the boxes are redrawn from the last number
                // read, and TelPhone opens under request code 5 so the user picks one.
                if (lists.size() > 1) {//查询出多条电话后，跳到查询多条结果界面
                    if (username.length() >= 6) {
                        username = username.substring(0, 6);
                    }
                    recommend_et1.setText(username);
                    formatEditView(usernumber, phoneHideWay, ll_number);
                    Intent intent = new Intent(AddReportedAbnormalityActivity.this, TelPhone.class);
                    intent.putStringArrayListExtra("list", (ArrayList<String>) lists);
                    startActivityForResult(intent, 5);

                }
            }
            break;
            case 1: {
                // The picker's result replaces the whole selection; the mask follows the first
                // house, or the default 00011110000 when there is no house or it has no mask.
                select_house.clear();
                if (name.hasExtra("select_result")) {
                    ArrayList<RecommendHouseItem> select_result = name.getParcelableArrayListExtra("select_result");
                    if (select_result != null) {
                        select_house.addAll(select_result);
                    }
                }
                if (select_house.size() > 0 && select_house.get(0).phoneHideWay != null && !select_house.get(0).phoneHideWay.equals("")) {
                    phoneHideWay = select_house.get(0).phoneHideWay;
                } else {
                    phoneHideWay = "00011110000";
                }
                onShowCustomerIdCard();
                //当楼盘发生了变化后，也应该带出上一次之前所隐藏的数字
                usernumber = getNumber(ll_number);

                // checkClear is off during this redraw so boxes emptied by the new mask do not
                // pull focus backwards.
                checkClear = false;
                formatEditView(usernumber, phoneHideWay, ll_number); //设置输入框
                checkClear = true;

                adapter.notifyDataSetChanged();
            }
            break;
            case 5: {
                // The chosen number loses spaces and dashes; the name saved from request 0 is
                // reused, cut to six characters.
                usernumber = name.getStringExtra("phone");
                usernumber = usernumber.replace(" ", "");
                usernumber = usernumber.replace("-", "");
                if (username.length() >= 6) {
                    username = username.substring(0, 6);
                }
                recommend_et1.setText(username);
                if (recommend_checkbox.isSelected()) {
                    for (int i = 0; i < ll_number.getChildCount(); i++) {
                        if (ll_number.getChildAt(i).isEnabled()) {
                            ll_number.getChildAt(i).requestFocus();
                            break;
                        }
                    }
                }
                formatEditView(usernumber, phoneHideWay, ll_number); //设置输入框
            }
            break;
        }

    }

    /**
     * One-shot flag raised by a tap in the expand list so the name watcher closes the overlay
     * instead of reopening it.
     */
    private boolean selectExpand = false;
    /**
     * Staff member picked from the expand list; submit compares its name and phone with the
     * fields, and a non-zero user id is sent as expandStaffId.
     */
    private ExpandStaff selectExpandStaff;
    /*
    提交报备
     */

    public void send_commit(String isRePush, String userNumber) {
        // Submits the report as one GET request once checkParameters passes. The spinner starts
        // and the button is disabled until a reply path restores it, which blocks double submits.
        // The query is built from the form fields with values appended as they are, then passed
        // through WebViewActivity.urlparam before it goes out on the shared client.
        if (checkParameters()) {
            Animation animation = AnimationUtils.loadAnimation(this, R.drawable.loading_animation);
            loading_1.startAnimation(animation);
            loading_1.setVisibility(View.VISIBLE);
            recommend_commit_text.setText(StringResourceUtils.getString(R.string.TiJiaoZhong));
            recommend_commit.setClickable(false);
            String md5Hex = MD5Utils.md5("ihkome");
            String sUrl = "" + md5Hex;
            String encrypt = SharedPreferencesUtil.getString(this, "encrypt");
            sUrl = sUrl + "&userEncrypt=" + encrypt;
            String pushToken = SharedPreferencesUtil.getString(this, "pushToken");
            sUrl = sUrl + "&userPushToken=" + pushToken;
            sUrl = sUrl + "&customerName=" + recommend_et1.getText().toString();
            sUrl += "&customerPhone=" + userNumber;
            sUrl = sUrl + "&visitingTime=" + text_visitTime.getText().toString().trim();
            sUrl = sUrl + "&sex=" + (radioBtn1.isChecked() ? 1 : 2);
            sUrl = sUrl + "&isDaike=" + (recommend_checkbox.isSelected() ? 1 : 0);
            sUrl += "&isRePush=" + isRePush;//是否重复报备，YES or NO
            sUrl += "&zdxsId=" + (zdxsId == null ? "" : zdxsId);//专属销售的id
            sUrl += "&zdxsOrigin=" + (zdxsOrigin == null ? "" : zdxsOrigin);//专属销售的来源
            sUrl += "&zdxs=" + (zdxs == null ? "" : zdxs);//专属销售的名称

            // House ids joined by commas with no trailing comma: houses 12 and 34 give 12,34.
            String projectIds = "";//楼盘id
            for (int i = 0; i < select_house.size(); i++) {
                projectIds = projectIds + select_house.get(i).houseId + (i == select_house.size() - 1 ? "" : ",");
            }
            // Read now, so the history saved in the callback records what was submitted even if
            // the fields change while the request runs.
            String recommendPhone = editText_recommended_phone.getText().toString().trim();
            String recommendName = editText_recommended_name.getText().toString().trim();
            sUrl += "&projectIds=" + projectIds;
            sUrl = sUrl + "&recommendName=" + editText_recommended_name.getText().toString().trim();
            sUrl = sUrl + "&recommendPhone=" + editText_recommended_phone.getText().toString().trim();
            sUrl = sUrl + "&recommendCompany=" + editText_recommended_name_company.getText().toString().trim();
            sUrl = sUrl + "&phoneType=" + recommendPhoneManager.getPhoneType();
            sUrl = sUrl + "&customerIdNumber=" + et_customer_id_card_num.getText().toString().trim();
            sUrl = sUrl + "&customerPurpose=" + et_coustomer_intention_to_note_content.getText().toString().trim();
            sUrl += "&recommendAreaCode=" + areaCode;
            // Sent only when a staff member with a non-zero id was picked.
            if (selectExpandStaff != null && selectExpandStaff.getUserId() != 0) {
                sUrl += "&expandStaffId=" + selectExpandStaff.getUserId();
            }
            sUrl += "&actualReportTime=" + tv_reporting_time.getText().toString();
            LogUtils.i("添加异常报备的url::" + IP.excPushCustomer);
            String urlParam = WebViewActivity.urlparam(MyApplication.getContext(), IP.excPushCustomer + sUrl); // 新增异常报备请求url
            http.send(HttpRequest.HttpMethod.GET, urlParam, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.d(msg);
                    Message message = new Message();
                    message.obj = StringResourceUtils.getString(R.string.WangLuoChuCuo);
                    message.what = HttpFailure;
                    Handler.sendMessage(message);

                }

                @Override
                public void onSuccess(ResponseInfo<String> arg0) {
                    LogUtils.i("添加异常报备：" + arg0.result);
                    Gson gson = new Gson();
                    // An empty-string data value becomes an empty object so Gson can bind
                    // RecommendAndReportResult.data.
                    if (arg0.result.indexOf("\"data\":\"\"") > 0) {
                        arg0.result = arg0.result.replace("\"data\":\"\"", "\"data\":{}");
                    }
                    recommendResult = gson.fromJson(arg0.result, RecommendAndReportResult.class);
                    // Result 10000 saves the referrer phone and name to history. If some houses
                    // came back as repeats, the spinner stops, every house listed as successful is
                    // removed from select_house so a resubmit carries only the rest, and the
                    // repeat dialog opens with the new mask. Without repeats the success dialog
                    // opens and a broadcast goes out.
                    if (recommendResult.result.equals("10000")) {
                        PhoneHistoryDao.insert(recommendPhone, recommendName);
                        if (recommendResult.data.repeatHouses != null && recommendResult.data.repeatHouses.size() > 0) {
                            Animation animation = loading_1.getAnimation();
                            if (animation != null) {
                                animation.cancel();
                            }
                            loading_1.setAnimation(null);
                            loading_1.setVisibility(View.GONE);
                            recommend_commit_text.setText(StringResourceUtils.getString(R.string.TiJiaoBaoBei));
                            recommend_commit.setClickable(true);
                            if (select_house != null && select_house.size() > 0) {
                                if (recommendResult.data != null && recommendResult.data.successHouses != null) {
                                    for (RecommendAndReportResult.Item item : recommendResult.data.successHouses) {
                                        // Walks backwards so a removal does not shift entries
                                        // still to be checked; each successful id removes at most
                                        // one house.
                                        for (int i = select_house.size() - 1; i >= 0; i--) {
                                            if (item.houseId.equals(select_house.get(i).houseId)) {
                                                select_house.remove(i);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            recommendedCainReqeatesDialog(recommendResult.data.newHidePhoneWay, userNumber, recommendResult.data.repeatHouses,
                                    recommendResult.data.successHouses);

                        } else {
                            Animation animation = loading_1.getAnimation();
                            if (animation != null) {
                                animation.cancel();
                            }
                            loading_1.setAnimation(null);
                            loading_1.setVisibility(View.GONE);
                            recommend_commit_text.setText(StringResourceUtils.getString(R.string.TiJiaoBaoBei));
                            recommend_commit.setClickable(true);
                            recommendedSussesDialog();

                            Intent intent = new Intent();
                            // Sends a broadcast with this action and an action extra of
                            // MyRecommend, so registered receivers can react to the new report.
                            intent.setAction("com.brarinor.fwj.Login");
                            intent.putExtra("action", "MyRecommend");
                            sendBroadcast(intent);
                        }

                    } else if (recommendResult.result.equals("10023")) {
                        FailureDialog(recommendResult.msg);
                        Animation animation = loading_1.getAnimation();
                        if (animation != null) {
                            animation.cancel();
                        }
                        loading_1.setAnimation(null);
                        loading_1.setVisibility(View.GONE);
                        recommend_commit_text.setText(StringResourceUtils.getString(R.string.TiJiaoBaoBei));
                        recommend_commit.setClickable(true);
                    } else if (recommendResult.result.equals("10034")) {
                        LogUtils.i(StringResourceUtils.getString(R.string.YinHaoBaoBei));
                        Animation animation = loading_1.getAnimation();
                        if (animation != null) {
                            animation.cancel();
                        }
                        loading_1.setAnimation(null);
                        loading_1.setVisibility(View.GONE);
                        recommend_commit_text.setText(StringResourceUtils.getString(R.string.TiJiaoBaoBei));
                        recommend_commit.setClickable(true);
                    } else {
                        Message message = new Message();
                        message.obj = recommendResult.msg;
                        message.what = HttpFailure;
                        Handler.sendMessage(message);

                    }
                }
            });

        }
    }

    /**
     * 检查填写的选项
     */
    private boolean checkParameters() {
        // Second check run inside send_commit, including resubmits from the repeat dialog: the
        // customer name must be non-empty and at least one house must be selected.
        if (recommend_et1.getText().toString() == null || recommend_et1.getText().toString().equals("")) {//判断用户名是否为空
            Toast.makeText(this, StringResourceUtils.getString(R.string.QingTianXieKeHuXingMing), Toast.LENGTH_SHORT).show();
            return false;
        } else if (select_house.size() <= 0) {
            Toast.makeText(this, StringResourceUtils.getString(R.string.QingXuanZeZhiShaoYiGeLouPan), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Shows a non-cancelable dialog 90% of the screen wide with a 386 to 582 height ratio: a 1080
     * pixel screen gives 972 by 644. The back image finishes the screen; the other image clears
     * the form, resets the mask to 00011110000 and hides the company overlay.
     */
    public void Dialog() {
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.setCancelable(false);
        dlg.show();
        View view = View.inflate(this, R.layout.dialog_recommend, null);
        Window window = dlg.getWindow();
        int dialog_length = (ScreenUtils.getScreenWidth(this) * 9) / 10;
        window.setLayout(dialog_length, (dialog_length * 386) / 582);
        window.setContentView(view);
        ImageView fanhui = (ImageView) window.findViewById(R.id.fanhui);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
                finish();
            }
        });
        ImageView c = (ImageView) window.findViewById(R.id.cancel);
        c.setImageResource(R.drawable.ihkadd_baric);
        c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                formatEditView("", phoneHideWay, ll_number);
                editText_recommended_name.setText("");
                editText_recommended_phone.setText("");
                editText_recommended_name_company.setText("");
                recommend_et1.setText("");
                text_visitTime.setText("");
                tv_reporting_time.setText("");
                etExpandName.setText("");
                tvExpandPhone.setText("");
                phoneHideWay = "00011110000";
                adapter.notifyDataSetChanged();
                recommend_checkbox.setSelected(true);
                relative_popup.setVisibility(View.GONE);
                dlg.cancel();

            }
        });
    }

    /**
     * Lets the user confirm the customer phone for houses reported as repeats. The dialog's own
     * eleven boxes are drawn with the returned mask and get their own watchers; each position the
     * new mask does not hide and whose old digit was known is filled from beforeNumber and locked,
     * so the user types only digits that were hidden before. Submit needs all eleven positions and
     * compares the digits known in both numbers.
     */
    private void recommendedCainReqeatesDialog(final String phoneHidWay, final String beforeNumber, List<RecommendAndReportResult.Item> repeatList, List<RecommendAndReportResult.Item> successList) {
        final AlertDialog dlg = new AlertDialog.Builder(this, R.style.AppTheme).create();
        dlg.setCancelable(false);
        dlg.show();
        View view = View.inflate(this, R.layout.recommended_cain_repeated_dialog, null);
        Window window = dlg.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setContentView(view);

        final LinearLayout linear_number = (LinearLayout) window.findViewById(R.id.linear_number);
        TextView tv_repetition_house = (TextView) window.findViewById(R.id.tv_repetition_house);
        String repeatHouse = "";
        if (repeatList != null) {
            // Names joined by commas with no leading comma: houses A and B give A,B.
            for (int i = 0; i < repeatList.size(); i++) {
                repeatHouse += (repeatHouse.equals("") ? "" : ",") + repeatList.get(i).houseName;
            }
        }
        tv_repetition_house.setText(repeatHouse);

        TextView tv_success_house = (TextView) window.findViewById(R.id.tv_success_house);
        String successHouse = "";
        if (successList != null) {
            for (int i = 0; i < successList.size(); i++) {
                successHouse += (successHouse.equals("") ? "" : ",") + successList.get(i).houseName;
            }
        }
        tv_success_house.setText(successHouse);
        final TextView submit_recommend_cainRepeated_dialog = (TextView) window.findViewById(R.id.submit_recommend_cainRepeated_dialog);
        TextView close_recommend_cainRepeated_dialog = (TextView) window.findViewById(R.id.close_recommend_cainRepeated_dialog);
        // formatEditView also overwrites usernumber and clears the changeCheck flags, just as it
        // does for the main row.
        formatEditView("", phoneHidWay, linear_number);
        Log.i("tag:::", "" + linear_number.getChildCount());
        for (int i = 0; i < linear_number.getChildCount(); i++) {
            ((EditText) linear_number.getChildAt(i)).addTextChangedListener(new MyTextWatcher(i, linear_number));
        }
        // A null mask skips the prefill entirely.
        for (int i = 0; phoneHidWay != null && i < phoneHidWay.length(); i++) {
            if (!phoneHidWay.substring(i, i + 1).equals("1")) {
                if (i < beforeNumber.length() && !beforeNumber.substring(i, i + 1).equals("*")) {
                    EditText et_number = (EditText) linear_number.getChildAt(i);
                    et_number.setText(beforeNumber.substring(i, i + 1));
                    et_number.setEnabled(false);
                }
            }
        }

        submit_recommend_cainRepeated_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                usernumber = getNumber(linear_number);
                KeyBoardUtils.closeKeybord(submit_recommend_cainRepeated_dialog, context);
                // Positions where neither number has '*' must match. Example: old 138****5678 and
                // new 1381234**** share positions 0 to 2, giving 138 on both sides, so the number
                // is copied into the main row with the new mask and resubmitted with YES. No
                // shared digit, or any difference, shows the mismatch toast.
                if (usernumber.length() == 11) {
                    String q_num = "";
                    String u_num = "";
                    for (int i = 0; i < 11; i++) {
                        if (!usernumber.substring(i, i + 1).equals("*")) {
                            if (i < beforeNumber.length() && !beforeNumber.substring(i, i + 1).equals("*")) {
                                q_num = q_num + beforeNumber.substring(i, i + 1);
                                u_num = u_num + usernumber.substring(i, i + 1);
                            }
                        }
                    }

                    LogUtils.i("q_num::" + q_num);
                    LogUtils.i("q_num::" + u_num);
                    if (!q_num.equals("") && !u_num.equals("")) {
                        if (q_num.equals(u_num)) {
                            formatEditView(usernumber, phoneHidWay, ll_number);
                            send_commit("YES", usernumber);
                            dlg.cancel();
                        } else {
                            Toast.makeText(context, StringResourceUtils.getString(R.string.YuQianCiHaoMaShuRuBuYiZhi), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, StringResourceUtils.getString(R.string.YuQianCiHaoMaShuRuBuYiZhi), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, StringResourceUtils.getString(R.string.ShuRuHaoMaBuWanZheng), Toast.LENGTH_SHORT).show();
                }
            }
        });
        close_recommend_cainRepeated_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });
    }

    /**
     * Shown after a report with no repeats. Continue resets the form for another report; close
     * finishes the screen.
     */
    private void recommendedSussesDialog() {
        final AlertDialog dlg = new AlertDialog.Builder(this, R.style.AppTheme).create();
        dlg.setCancelable(false);
        dlg.show();
        View view = View.inflate(this, R.layout.recommended_susses_dialog, null);
        Window window = dlg.getWindow();
        window.setContentView(view);
        TextView continue_recommend_susses_dialog = (TextView) window.findViewById(R.id.continue_recommend_susses_dialog);
        TextView close_recommend_susses_dialog = (TextView) window.findViewById(R.id.close_recommend_susses_dialog);
        continue_recommend_susses_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//重置编辑框
                // The three flags make the phone, expand name and company watchers skip the
                // clearing below, and checkClear stops focus jumps while each box is emptied.
                isCommit1 = true;
                isCommit2 = true;
                isCommit3 = true;
                editText_recommended_name.setText("");
                editText_recommended_phone.setText("");
                editText_recommended_name_company.setText("");
                recommend_et1.setText("");
                phoneHideWay = "00011110000";
                checkClear = false;
                for (int i = 0; i < ll_number.getChildCount(); i++) {
                    ((EditText) ll_number.getChildAt(i)).setText("");
                }
                formatEditView("", phoneHideWay, ll_number);
                checkClear = true;
                text_visitTime.setText("");
                tv_reporting_time.setText("");
                etExpandName.setText("");
                tvExpandPhone.setText("");
                selectExpandStaff = null;
                et_customer_id_card_num.setText("");
                tv_select_name.setText("");
                et_coustomer_intention_to_note_content.setText("");
                select_house.clear();
                adapter.notifyDataSetChanged();
                recommend_checkbox.setSelected(true);
                ll_card_id.setVisibility(View.GONE);
                dlg.cancel();
            }
        });
        close_recommend_susses_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
                finish();
            }
        });
    }

    //错误弹出框
    public void FailureDialog(String msg) {
        // Shows msg in a non-cancelable dialog. When both brackets occur after position 0, the
        // bracketed part is coloured yellow and its inner text underlined. Example: ab【cd】ef gives
        // start 2 and end 6, so 【cd】 is yellow and cd is underlined.
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.setCancelable(false);
        dlg.show();
        View view = View.inflate(this, R.layout.dialog_recommend1, null);
        Window window = dlg.getWindow();
        window.setContentView(view);
        TextView textview_text = (TextView) window.findViewById(R.id.textview_text);
        if (msg.indexOf("【") > 0 && msg.indexOf("】") > 0) {//改变字体颜色
            String str2 = msg.substring(msg.indexOf("【"), msg.indexOf("】"));
            String str3 = msg.substring(msg.indexOf("【"), msg.indexOf("】"));
            int startIndex2 = msg.indexOf(str2);
            int endIndex2 = startIndex2 + str3.length() + 1;
            SpannableStringBuilder style = new SpannableStringBuilder(msg);
            style.clearSpans();
            style.setSpan(new ForegroundColorSpan(Color.YELLOW), startIndex2, endIndex2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            //下划线设置
            style.setSpan(new UnderlineSpan(), startIndex2 + 1, endIndex2 - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textview_text.setText(style);
        } else {
            textview_text.setText(msg);
        }
        final TextView submit_recommend_dialog1 = (TextView) window.findViewById(R.id.textview_true);
        submit_recommend_dialog1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });
    }

    /**
     * Builds the visit time lists first, because the visit time picker built next reads them.
     */
    private void initOptions() {
        initOptionData();
        initNoLinkPicker();
    }

    private void initOptionData() {
        weekList = getWeekList();
        timeList = getTimeList();
    }

    private void initNoLinkPicker() {
        // Both callback forms write the chosen date entry followed by the chosen hour label. The
        // picker opens at entry yearUnit of the date list, which starts one year before today, and
        // at the current hour.
        pvNoLinkOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3, int option4, View v) {
                String s = weekList.get(option1) + timeList.get(option2);
                text_visitTime.setText(s);
            }

            @Override
            public void onOptionsSelect(int option1, int option2, int option3, View v) {
                String s = weekList.get(option1) + timeList.get(option2);
                text_visitTime.setText(s);
            }
        }).setTitleText(StringResourceUtils.getString(R.string.ShiJianXuanZe))
                .setSubmitColor(Color.RED)
                .setCancelColor(Color.RED)
                .setTitleColor(Color.RED)
                .setTitleBgColor(Color.parseColor("#EFEFF4"))
                .setSelectOptions(yearUnit, getIndex())
                .build();
        pvNoLinkOptions.setNPicker(weekList, timeList);
    }

    private void initNoLinkPickerReporting() {
        // selectIndex is fixed to the last entry of the report date list, the one built from the
        // largest offset.
        selectIndex = yearList.size() - 1;
        // Report time picker with four columns: date, hour, minute and second. It opens on the
        // last date at the current time, and the text written is the four labels joined.
        pvNoLinkOptionsReporting = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3, int option4, View v) {
                String s = yearList.get(option1) + hoursList.get(option2) + minuteList.get(option3) + secondList.get(option4);
                tv_reporting_time.setText(s);
            }

            @Override
            public void onOptionsSelect(int option1, int option2, int option3, View v) {

            }
        }).setTitleText("请选择时间")
                .setSubmitColor(Color.parseColor("#F73333"))
                .setCancelColor(Color.parseColor("#AAAAAA"))
                .setTitleColor(Color.parseColor("#222222"))
                .setTitleBgColor(Color.parseColor("#F2F3F7"))
                .setIsReport(true)
                .setSelectOptions(yearList.size() - 1, getIndex(), getMinuteIndex(), getSecondIndex())
                .build();
        pvNoLinkOptionsReporting.setNPicker(yearList, hoursList, minuteList, secondList);
        pvNoLinkOptionsReporting.show();
        pvNoLinkOptionsReporting.setOnOption1SelectedListener(new OptionsPickerView.OnOption1SelectedListener() {
            @Override
            public void onItemSelected(int options1) {
                // Choosing the last date limits hours, minutes and seconds to the current time;
                // any other date gets the full 24, 60 and 60 entries.
                if (yearList.size() - 1 == options1) {//如果是当天，需要特殊校验
                    hoursList = getHoursList();
                    minuteList = getMinuteList();
                    secondList = getSecondList();
                } else {
                    hoursList = getHoursList2();
                    minuteList = getMinuteList2();
                    secondList = getSecondList2();
                }
                pvNoLinkOptionsReporting.upDataNPicker(hoursList, minuteList, secondList);
            }
        });

        pvNoLinkOptionsReporting.setOnOption2SelectedListener(new OptionsPickerView.OnOption2SelectedListener() {
            @Override
            public void onItemSelected(int options2) {
                if (hoursList.size() - 1 == options2) {
                    if (selectIndex != yearList.size() - 1) {
                        minuteList = getMinuteList();
                        secondList = getSecondList();
                    } else {
                        minuteList = getMinuteList2();
                        secondList = getSecondList2();
                    }
                } else {
                    minuteList = getMinuteList2();
                    secondList = getSecondList2();
                }
                pvNoLinkOptionsReporting.upDataNPicker(null, minuteList, secondList);
            }
        });

        pvNoLinkOptionsReporting.setOnOption3SelectedListener(new OptionsPickerView.OnOption3SelectedListener() {
            @Override
            public void onItemSelected(int options3) {
                if (minuteList.size() - 1 == options3) {
                    if (selectIndex == yearList.size() - 1 || minuteList.size() != 60) {
                        secondList = getSecondList2();
                    } else {
                        secondList = getSecondList();
                    }

                } else {
                    secondList = getSecondList2();
                }
                pvNoLinkOptionsReporting.upDataNPicker(null, null, secondList);
            }
        });

        // Clearing the captured limits makes the next opening read the clock again.
        pvNoLinkOptionsReporting.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                maxMin = -1;
                maxSecond = -1;
            }
        });
    }

    /**
     * Day count from DateUtils.getdaysInYear; also the starting index of the visit date picker.
     */
    private int yearUnit = DateUtils.getdaysInYear();
    private List<String> yearList = new ArrayList<>();
    private List<String> weekList = new ArrayList<>();
    private List<String> timeList = new ArrayList<>();
    /**
     * Three times yearUnit entries in the visit date list: 365 gives 1095.
     */
    private int limitYear = yearUnit * 3;
    private List<String> hoursList = new ArrayList<>();
    private List<String> minuteList = new ArrayList<>();
    private List<String> secondList = new ArrayList<>();
    /**
     * Index of the report date list's last entry, set each time the report picker is built.
     */
    private int selectIndex = -1;

    /**
     * Builds limitYear date labels; entry i comes from DateUtils.getDateAfter applied to the date
     * one year before today with offset i, formatted by getYMDTime2.
     */
    private List<String> getWeekList() {
        List<String> weekList = new ArrayList<>();
        Calendar a = Calendar.getInstance(); // 当前日期
        Date today = new Date(); // 定义当前日期
        a.setTime(today); // 设置时间
        a.add(Calendar.YEAR, -1); // 往前一年
        Date d = a.getTime();
        for (int i = 0; i < limitYear; i++) {
            Date newDate = DateUtils.getDateAfter(d, i);
            a.setTime(newDate);
            String format = DateUtils.getYMDTime2(newDate);
            weekList.add(format);
        }
        return weekList;
    }

    /**
     * Builds 182 labels for offsets -1 to 180 from the date 180 days before today, through
     * DateUtils.getDateAfter and getYMDTime2; the last entry comes from offset 180.
     */
    private List<String> getYearList() {
        List<String> yearList = new ArrayList<>();
        Calendar a = Calendar.getInstance(); // 当前日期
        Date today = new Date(); // 定义当前日期
        a.setTime(today); // 设置时间
        a.add(Calendar.DATE, -180); // 前180天
        Date d = a.getTime();
        for (int i = -1; i < 181; i++) {
            Date newDate = DateUtils.getDateAfter(d, i);
            a.setTime(newDate);
            String format = DateUtils.getYMDTime2(newDate);
            yearList.add(format);
        }
        return yearList;
    }


    /**
     * Hours from 0 up to and including the current hour, zero-padded to two digits with the 时
     * suffix: at hour 14 there are 15 entries, 00时 to 14时.
     */
    private List<String> getHoursList() {
        Calendar a = Calendar.getInstance(); // 当前日期
        int hour = a.get(Calendar.HOUR_OF_DAY);
        List<String> hoursList = new ArrayList<>();
        for (int i = 0; i < hour + 1; i++) {
            String addZero = "";
            if (i < 10) {
                addZero = "0" + i + "时";
            } else {
                addZero = i + "时";
            }
            hoursList.add(addZero);
        }

        return hoursList;
    }

    private List<String> getHoursList2() {
        List<String> hoursList = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            String addZero = "";
            if (i < 10) {
                addZero = "0" + i + "时";
            } else {
                addZero = i + "时";
            }
            hoursList.add(addZero);
        }
        return hoursList;
    }

    /**
     * Minutes from 0 up to the current minute, or up to maxMin once captured: at minute 7 the list
     * holds 00分 to 07分, eight entries.
     */
    private List<String> getMinuteList() {
        Calendar a = Calendar.getInstance(); // 当前日期
        int min = a.get(Calendar.MINUTE);
        List<String> hoursList = new ArrayList<>();
        if (maxMin != -1) {
            min = maxMin;
        }
        for (int i = 0; i < min + 1; i++) {
            String addZero = "";
            if (i < 10) {
                addZero = "0" + i + "分";
            } else {
                addZero = i + "分";
            }
            hoursList.add(addZero);
        }
        return hoursList;
    }

    /**
     * Full 60 minute labels, used for every date other than the last one.
     */
    private List<String> getMinuteList2() {
        List<String> hoursList = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            String addZero = "";
            if (i < 10) {
                addZero = "0" + i + "分";
            } else {
                addZero = i + "分";
            }
            hoursList.add(addZero);
        }
        return hoursList;
    }

    /**
     * Upper limits captured when the report picker opens; -1 means nothing is captured, so the
     * lists follow the live clock.
     */
    private int maxMin = -1;
    private int maxSecond = -1;

    /**
     * Seconds from 0 up to the current second, or up to maxSecond once captured.
     */
    private List<String> getSecondList() {
        Calendar a = Calendar.getInstance(); // 当前日期
        int current = a.get(Calendar.SECOND);
        List<String> secondList = new ArrayList<>();
        if (maxSecond != -1) {
            current = maxSecond;
        }
        for (int i = 0; i < current + 1; i++) {
            String addZero = "";
            if (i < 10) {
                addZero = "0" + i + "秒";
            } else {
                addZero = i + "秒";
            }
            secondList.add(addZero);
        }
        return secondList;
    }

    /**
     * Full 60 second labels, used whenever the chosen minute is not the limiting one.
     */
    private List<String> getSecondList2() {
        List<String> secondList = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            String addZero = "";
            if (i < 10) {
                addZero = "0" + i + "秒";
            } else {
                addZero = i + "秒";
            }
            secondList.add(addZero);
        }
        return secondList;
    }

    /**
     * Twenty-four hour labels from string resources; the index equals the hour, so getIndex's
     * value selects the current hour in the visit picker.
     */
    private String[] timeArr = new String[]{StringResourceUtils.getString(R.string.Shi0),//"0点",
            StringResourceUtils.getString(R.string.Shi1),
            StringResourceUtils.getString(R.string.Shi2),
            StringResourceUtils.getString(R.string.Shi3),
            StringResourceUtils.getString(R.string.Shi4),
            StringResourceUtils.getString(R.string.Shi5),
            StringResourceUtils.getString(R.string.Shi6),
            StringResourceUtils.getString(R.string.Shi7),
            StringResourceUtils.getString(R.string.Shi8),
            StringResourceUtils.getString(R.string.Shi9),
            StringResourceUtils.getString(R.string.Shi10),
            StringResourceUtils.getString(R.string.Shi11),
            StringResourceUtils.getString(R.string.Shi12),
            StringResourceUtils.getString(R.string.Shi13),
            StringResourceUtils.getString(R.string.Shi14),
            StringResourceUtils.getString(R.string.Shi15),
            StringResourceUtils.getString(R.string.Shi16),
            StringResourceUtils.getString(R.string.Shi17),
            StringResourceUtils.getString(R.string.Shi18),
            StringResourceUtils.getString(R.string.Shi19),
            StringResourceUtils.getString(R.string.Shi20),
            StringResourceUtils.getString(R.string.Shi21),
            StringResourceUtils.getString(R.string.Shi22),
            StringResourceUtils.getString(R.string.Shi23), // "23点"
    };

    /**
     * Arrays.asList gives a fixed-size list backed by timeArr, so it cannot grow or shrink.
     */
    private List<String> getTimeList() {
        return Arrays.asList(timeArr);
    }

    /**
     * Maps 0 to 6 onto the seven weekday resources in array order; any other value returns an
     * empty string.
     */
    public static String getWeek(int week) {
        String[] weekArr = new String[]{
                StringResourceUtils.getString(R.string.ZhouRi), StringResourceUtils.getString(R.string.ZhouYi), StringResourceUtils.getString(R.string.ZhouEr),
                StringResourceUtils.getString(R.string.ZhouSan), StringResourceUtils.getString(R.string.ZhouSi), StringResourceUtils.getString(R.string.ZhouWu),
                StringResourceUtils.getString(R.string.ZhouLiu)
        };
        String s = "";
        switch (week) {
            case 0: {
                s = weekArr[0];
                break;
            }
            case 1: {
                s = weekArr[1];
                break;
            }
            case 2: {
                s = weekArr[2];
                break;
            }
            case 3: {
                s = weekArr[3];
                break;
            }
            case 4: {
                s = weekArr[4];
                break;
            }
            case 5: {
                s = weekArr[5];
                break;
            }
            case 6: {
                s = weekArr[6];
                break;
            }
        }
        return s;
    }

    /**
     * Current hour as a picker index; HOUR_OF_DAY lies in 0 to 23, so the value is returned as it
     * is.
     */
    private int getIndex() {
        Calendar a = Calendar.getInstance(); // 当前日期
        int hour = a.get(Calendar.HOUR_OF_DAY);
        if (hour > -1 && hour < 24) {
            return hour;
        }
        return 0;
    }

    /**
     * Current minute as a picker index, in 0 to 59.
     */
    private int getMinuteIndex() {
        Calendar a = Calendar.getInstance(); // 当前日期
        int minute = a.get(Calendar.MINUTE);
        if (minute > -1 && minute < 60) {
            return minute;
        }
        return 0;
    }

    /**
     * Current second as a picker index, in 0 to 59.
     */
    private int getSecondIndex() {
        Calendar a = Calendar.getInstance(); // 当前日期
        int second = a.get(Calendar.SECOND);
        if (second > -1 && second < 60) {
            return second;
        }
        return 0;
    }

    /**
     * Fetches the referrer's companies. A non-empty recommendCompany goes straight into the
     * company field; otherwise the companies containing the current text are shown when any match.
     * Nothing happens without a network connection or on failure.
     */
    private void getReferrerCompany(String url, final String usernumber) {
        String sUrl = WebViewActivity.urlparam(this, url);
        LogUtils.i("url =" + IP.getCompanyList);

        if (InternetUtils.getInstance().getNetConnect()) {
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.send(HttpRequest.HttpMethod.GET, sUrl, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;
                    mSearchReferrerCompanyInfo = new Gson().fromJson(result, SearchReferrerCompanyInfo.class);
                    if (mSearchReferrerCompanyInfo.result == 10000) {
                        if (!mSearchReferrerCompanyInfo.data.recommendCompany.isEmpty()) {
                            editText_recommended_name_company.setText(mSearchReferrerCompanyInfo.data.recommendCompany);
                        } else {
                            if (mSearchReferrerCompanyInfo.data.companyList.size() > 0) {
                                companyList.clear();
                                boolean isShow = false;
                                for (int i = 0; i < mSearchReferrerCompanyInfo.data.companyList.size(); i++) {
                                    if (mSearchReferrerCompanyInfo.data.companyList.get(i).companyName.contains(editText_recommended_name_company.getText().toString().trim())) {
                                        companyList.add(mSearchReferrerCompanyInfo.data.companyList.get(i));
                                    }
                                }
                                isShow = companyList.size() != 0;
                                showProjectList(isShow);
                            }
                        }
                    }

                }

                @Override
                public void onFailure(HttpException e, String s) {

                }
            });
        }
    }


    /**
     * Filtered companies shown by CompanyListAdapter; refilled by the company watcher and
     * getReferrerCompany.
     */
    List<SearchReferrerCompanyInfo.CompanyList> companyList = new ArrayList<>();

    /**
     * Opens or closes the company overlay; an empty companyList always hides it. Opening closes
     * the expand overlay first, so only one list shows, and places the list under
     * view_company_line using its window y minus the status bar height.
     */
    private void showProjectList(boolean show) {
        if (companyList.size() == 0) {
            relative_popup.setVisibility(View.GONE);
            return;
        }
        if (show) {
            if (relative_popup_expand.getVisibility() == View.VISIBLE) {
                showExpandList(false);
            }

            relative_popup.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relative_popup_bg.getLayoutParams();
            int[] location = new int[2];
            view_company_line.getLocationInWindow(location);//获取在当前窗口内的绝对坐标
            layoutParams.width = ScreenUtils.getScreenWidth(this);
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.topMargin = (location[1] - ScreenUtils.getStatusBarHeight(this));//计算出该view状态栏截止到编辑框的高度
            relative_popup_bg.setLayoutParams(layoutParams);
            if (mCompanyListAdapter == null) {
                mCompanyListAdapter = new CompanyListAdapter(this, companyList);
                listview_company_list.setAdapter(mCompanyListAdapter);
            } else {
                mCompanyListAdapter.setData(companyList);
            }
        } else {
            closeKeyBord();
            relative_popup.setVisibility(View.GONE);
        }
    }


    /**
     * Same pattern for the expand staff overlay; view_expand_line is hidden while the list is open
     * and shown again when it closes or has no entries.
     */
    private void showExpandList(boolean show) {
        if (expandStaffList.size() == 0) {
            relative_popup_expand.setVisibility(View.GONE);
            view_expand_line.setVisibility(View.VISIBLE);
            return;
        }
        if (show) {
            view_expand_line.setVisibility(View.INVISIBLE);
            if (relative_popup.getVisibility() == View.VISIBLE) {
                showProjectList(false);
            }
            relative_popup_expand.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) popup_expand_bg.getLayoutParams();
            int[] location = new int[2];
            view_expand_line.getLocationInWindow(location);//获取在当前窗口内的绝对坐标
            layoutParams.width = ScreenUtils.getScreenWidth(this);
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.topMargin = (location[1] - ScreenUtils.getStatusBarHeight(this));//计算出该view状态栏截止到编辑框的高度
            popup_expand_bg.setLayoutParams(layoutParams);
            if (expandListAdapter == null) {
                expandListAdapter = new ExpandListAdapter(this, expandStaffList);
                listview_expand_list.setAdapter(expandListAdapter);
            } else {
                expandListAdapter.setData(expandStaffList);
            }
        } else {
            closeKeyBord();
            view_expand_line.setVisibility(View.VISIBLE);
            relative_popup_expand.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the soft keyboard using the decor view's window token, which works whichever field
     * holds focus.
     */
    private void closeKeyBord() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }


    /**
     * Lists expand staff as name, masked phone and company; tapping a row picks that person.
     */
    private class ExpandListAdapter extends BaseAdapter {
        List<ExpandStaff> expandStaffList;
        private View view;
        private Context context;

        public ExpandListAdapter(Context context, List<ExpandStaff> expandStaffList) {
            this.expandStaffList = expandStaffList;
            this.context = context;
        }

        @Override
        public int getCount() {
            return expandStaffList != null ? expandStaffList.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return expandStaffList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.recomment_state_list_item, null);
                holder.textView_item = (TextView) view.findViewById(R.id.textView_item);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // Masks the phone by replacing characters 3 to 6 wherever that four-character run
            // occurs: 13812345678 gives 138****5678. A phone shorter than seven characters makes
            // substring throw.
            String userPhone = expandStaffList.get(position).getUserPhone();
            String doPhoned = userPhone.replace(userPhone.substring(3, 7), "****");
            String companyName = expandStaffList.get(position).getCompanyName();
            String shouText = expandStaffList.get(position).getUserName() + "(" + doPhoned + ")" + "  " + companyName;
            holder.textView_item.setText(shouText);
            // selectExpand and selectExpandStaff are set before setText, because the name watcher
            // runs during setText and reads both.
            holder.textView_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectExpand = true;
                    selectExpandStaff = expandStaffList.get(position);
                    tvExpandPhone.setText(expandStaffList.get(position).getUserPhone());
                    etExpandName.setText(expandStaffList.get(position).getUserName());
                }
            });

            return view;
        }

        public void setData(List<ExpandStaff> expandStaffList) {
            this.expandStaffList = expandStaffList;
            notifyDataSetChanged();
        }

        public class ViewHolder {
            public TextView textView_item;
        }
    }

    /**
     * Lists company names; a tap copies the name into the company field and closes the overlay.
     */
    private class CompanyListAdapter extends BaseAdapter {
        List<SearchReferrerCompanyInfo.CompanyList> companyList;
        private View view;
        private Context context;

        public CompanyListAdapter(Context context, List<SearchReferrerCompanyInfo.CompanyList> companyList) {
            this.companyList = companyList;
            this.context = context;
        }

        @Override
        public int getCount() {
            return companyList != null ? companyList.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return companyList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.recomment_state_list_item, null);
                holder.textView_item = (TextView) view.findViewById(R.id.textView_item);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            holder.textView_item.setText(companyList.get(position).companyName);
            holder.textView_item.setOnClickListener(new MyOnClickListener());
            return view;
        }

        public void setData(List<SearchReferrerCompanyInfo.CompanyList> companyList) {
            this.companyList = companyList;
            notifyDataSetChanged();
        }

        public class ViewHolder {
            public TextView textView_item;
        }

        /**
         * Copies the tapped row's trimmed text into the company field, then hides the overlay and
         * keyboard.
         */
        private class MyOnClickListener implements View.OnClickListener {

            @Override
            public void onClick(View view) {
                if (view instanceof TextView) {
                    editText_recommended_name_company.setText(((TextView) view).getText().toString().trim());
                    showProjectList(false);
                }
            }
        }
    }

    //显示日期选择框
    private void showDatePicker(int year, int month) {
        // Shows a PickerDialog at the given year and month, 80dp narrower than the screen, with
        // MyButtonOnClick handling confirm.
        pickerDialog = new PickerDialog(this, R.style.CommissionDialog, year,
                month);
        Window window = pickerDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenUtils.getScreenWidth(this) - DensityUtil.dip2px(this, 80);
        window.setAttributes(params);
        pickerDialog.setButtonClick(new MyButtonOnClick());
        pickerDialog.show();
    }

    private class MyButtonOnClick implements PickerDialog.onButtonClick {

        @Override
        public void OkButton(Integer[] year) {
            // year holds year, month and day. The day is zero-padded when it has one digit while
            // the month is not: {Y, 5, 3} gives Y-5-03. When text_visitTime already has text, it
            // is split on '-' and each part parsed, so non-numeric parts throw.
            Calendar c1;
            Calendar c2;
            if (!text_visitTime.getText().toString().trim().isEmpty()) {
                String str = text_visitTime.getText().toString().trim();
                String[] strs = str.split("-");
                int year1 = Integer.valueOf(strs[0]);
                int month1 = Integer.valueOf(strs[1]);
                int day1 = Integer.valueOf(strs[2]);
                c1 = Calendar.getInstance();
                c1.set(year1, month1, day1);
                c2 = Calendar.getInstance();
                c2.set(year[0], year[1], year[2]);
            }
            if (year[2].toString().trim().length() > 1) {
                text_visitTime.setText(year[0] + "-" + year[1] + "-" + year[2]);
            } else {
                text_visitTime.setText(year[0] + "-" + year[1] + "-" + "0" + year[2]);
            }
            pickerDialog.dismiss();
        }
    }

    /**
     * Long toast centred on screen, used by the Handler to show submit failures.
     */
    public void showCenterToast(String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

}
