package com.brarinor.fwj.activity;

import android.app.AlertDialog;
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
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.velmerio.permission.PermissionActivity;

import com.google.gson.Gson;
import com.brarinor.fwj.MyApplication;
import com.brarinor.fwj.R;
import com.brarinor.fwj.adapter.MyAdapter;
import com.brarinor.fwj.adapter.PhoneHistoryAdapter;
import com.brarinor.fwj.bean.AgentReportCheckPhoneInfo;
import com.brarinor.fwj.bean.ChooseManagerBean;
import com.brarinor.fwj.bean.PhoneHistory;
import com.brarinor.fwj.bean.RecommendAndReportResult;
import com.brarinor.fwj.bean.RecommendHouseItem;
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

/**
 * The activity is the focus listener for the referrer phone field and the ChooseManagerView.OnData
 * receiver for the sales person picker. getList also feeds that receiver directly.
 */
public class AddAgentReportedActivity extends PermissionActivity implements View.OnFocusChangeListener, ChooseManagerView.OnData {

    /**
     * Request code 0 is both the value the contacts button passes as the last argument to
     * AppUtils.redContacts and the case in onActivityResult that reads the picked contact, so the
     * two must stay equal.
     */
    private static final int PhoneNumber = 0;
    /**
     * Request code for ReportPropertyListActivity. Its result replaces select_house and resets the
     * phone mask from the first returned house.
     */
    private static final int PropertyList_request = 1;
    private MyAdapter adapter;
    /**
     * Display name of the last picked contact, kept between the contact result and the TelPhone
     * chooser result (request 5). The customer name field gets at most its first 6 characters.
     */
    String username = "";
    /**
     * Customer phone as last rendered by formatEditView or read from the boxes. Empty boxes show
     * up as spaces and masked ones as '*', for example "138****1234". The repeat dialog and the
     * contact handlers write it directly.
     */
    String usernumber = "";
    @ViewInject(R.id.title_bar_left)
    private TextView title_bar_left;
    @ViewInject(R.id.text_visitTime)
    private TextView text_visitTime;
    @ViewInject(R.id.recommend_commit_text)
    private TextView recommend_commit_text;
    @ViewInject(R.id.recommend_commit)
    private LinearLayout recommend_commit;
    @ViewInject(R.id.title_bar_centre)
    private TextView title_bar_centre;
    @ViewInject(R.id.radioBtn1)
    private RadioButton radioBtn1;
    @ViewInject(R.id.radioBtn2)
    private RadioButton radioBtn2;
    @ViewInject(R.id.recommend_et1)
    private EditText recommend_et1;
    @ViewInject(R.id.ll_number)
    private LinearLayout ll_number;
    @ViewInject(R.id.title_line)
    private View title_line;
    @ViewInject(R.id.linear_recomment)
    private LinearLayout linear_recomment;
    @ViewInject(R.id.editText_recommended_name)
    private EditText editText_recommended_name;
    @ViewInject(R.id.editText_recommended_phone)
    private EditText editText_recommended_phone;
    @ViewInject(R.id.recommend_checkbox)
    private TextView recommend_checkbox;
    @ViewInject(R.id.loading_1)
    private ImageView loading_1;
    @ViewInject(R.id.tv_quhao)
    private TextView tv_quhao;
    /**
     * Client with a 60-second timeout, used only by send_commit. checkPhone and getList create
     * their own clients per request.
     */
    private HttpUtils http;
    private Context context;
    /**
     * Numbers of a picked contact that has more than one phone. When it holds more than one entry
     * it is handed to TelPhone so the user can choose.
     */
    private List<String> lists;
    @ViewInject(R.id.listView)
    private MyListView listView;

    @ViewInject(R.id.ll_card_id)
    private LinearLayout ll_card_id;
    @ViewInject(R.id.et_customer_id_card_num)
    private EditText et_customer_id_card_num;
    /**
     * Set to true when any selected house reports isIdNumber "true" or when copied text carries an
     * ID. It becomes false only when onShowCustomerIdCard runs with no house selected. While true,
     * the ID row is shown and submitting requires a non-empty ID.
     */
    private boolean isShowCustomerIdCard;
    @ViewInject(R.id.ll_coustomer_intention_to_note_content)
    private LinearLayout ll_coustomer_intention_to_note_content;
    @ViewInject(R.id.et_coustomer_intention_to_note_content)
    private EditText et_coustomer_intention_to_note_content;
    @ViewInject(R.id.cm_)
    ChooseManagerView cm_;
    @ViewInject(R.id.rl_mangers)
    RelativeLayout rl_mangers;
    /**
     * Kind of sales person last chosen. data() sets it and resetManager clears it to null.
     */
    ChooseManagerView.TYPE type;
    /**
     * zdxsId, zdxsOrigin and zdxs are sent as query parameters of the same names. data() fills
     * them from the chosen sales person's id, type and real name, and resetManager empties them.
     */
    private String zdxsId = "";
    private String zdxsOrigin = "";
    private String zdxs = "";
    /**
     * The same list instance is handed to MyAdapter, so every add, clear or remove must be
     * followed by notifyDataSetChanged. Its first item's phoneHideWay usually decides the phone
     * mask.
     */
    private ArrayList<RecommendHouseItem> select_house = new ArrayList<RecommendHouseItem>();
    /**
     * Parsed response of the last submission, read in the callback right after parsing.
     */
    RecommendAndReportResult recommendResult;
    @ViewInject(R.id.tv_select_name)
    TextView tv_select_name;
    @ViewInject(R.id.tv_intelligence_add)
    TextView tv_intelligence_add;
    @ViewInject(R.id.layout_agent_report_tips)
    View layout_agent_report_tips;
    @ViewInject(R.id.ll_delete)
    LinearLayout ll_delete;
    @ViewInject(R.id.ll_company_name)
    private LinearLayout ll_company_name;
    @ViewInject(R.id.ll_phone_type_inland)
    private LinearLayout ll_phone_type_inland;
    @ViewInject(R.id.ll_phone_type_other)
    private LinearLayout ll_phone_type_other;
    @ViewInject(R.id.iv_phone_type_other)
    private ImageView iv_phone_type_other;
    @ViewInject(R.id.et_other_phone)
    private EditText et_other_phone;
    @ViewInject(R.id.iv_phone_type_inland)
    private ImageView iv_phone_type_inland;
    /**
     * Holds the inland/other phone type switch. When getPhone returns non-null, getNumber uses
     * that value instead of the boxes. When setPhone returns true, formatEditView stops before
     * touching the boxes.
     */
    private RecommendPhoneManager recommendPhoneManager;
    @ViewInject(R.id.view_phone_line)
    private View view_phone_line;
    @ViewInject(R.id.rel_phone_list)
    private RelativeLayout rel_phone_list;
    private PhoneHistoryAdapter phoneHistoryAdapter;
    @ViewInject(R.id.lv_phone_list)
    private ListView lv_phone_list;
    @ViewInject(R.id.ll_phone_list)
    private LinearLayout ll_phone_list;
    /**
     * Eleven-character mask, one character per customer phone box. A '1' writes "*" into that box
     * and disables it; any other digit leaves the box editable. The default "00011110000" masks
     * boxes 3 to 6, the fourth to seventh digits.
     */
    private String phoneHideWay;
    /**
     * Set by the success dialog's continue button just before it clears the referrer phone field.
     * The phone watcher consumes it once, so that clearing does not reload or show the history
     * list.
     */
    private boolean isCommit1;
    /**
     * msg.what value that Handler reacts to. send_commit posts it for network failures and for
     * result codes it has no branch for.
     */
    private final int HttpFailure = 1;
    private int num = 1;
    @ViewInject(R.id.rl_main)
    private RelativeLayout rl_main;

    // 提交失败时提示并恢复提交按钮
    private Handler Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj carries the toast text. Concatenating with "" turns a null message into the
            // text "null" rather than throwing. The Handler was built in a field initializer, so
            // it delivers on the thread that created the activity.
            if (msg.what == HttpFailure) {
                Toast.makeText(AddAgentReportedActivity.this, "" + msg.obj, Toast.LENGTH_SHORT).show();
                // The loading animation is cancelled and detached before the view is hidden, so it
                // does not keep running. Every restore branch in send_commit repeats these steps.
                Animation anim = loading_1.getAnimation();
                if (anim != null) {
                    anim.cancel();
                }
                loading_1.setAnimation(null);
                loading_1.setVisibility(View.GONE);
                recommend_commit_text.setText(StringResourceUtils.getString(R.string.TiJiaoBaoBei));
                recommend_commit.setClickable(true);
            }
        }
    };


    /**
     * After CustomerManageActivity.setStatusBarColor is called with 0, rl_main's top padding is
     * raised by the status bar height so the white content starts below the bar. Left, right and
     * bottom padding are kept.
     */
    private void setStatusBar() {
        CustomerManageActivity.setStatusBarColor(AddAgentReportedActivity.this, 0);
        rl_main.setBackgroundColor(0xffffffff);
        rl_main.setPadding(rl_main.getPaddingLeft(), AppUtils.getStatusBarHeight(), rl_main.getPaddingRight(), rl_main.getPaddingBottom());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window pans instead of resizing when the keyboard opens, so the boxes and the
        // referrer field keep their size while typing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_myrecommend2);
        // Injection must run after setContentView and before any @ViewInject field is used.
        // setStatusBar on the next line already reads rl_main.
        ViewUtils.inject(this);
        setStatusBar();
        // Default ID hint. onShowCustomerIdCard replaces it with a hint taken from the selected
        // houses.
        idNumberHint = getResources().getString(R.string.customer_id_card_num);
        context = this;
        Intent intent = this.getIntent();
        // getParcelableArrayListExtra can return null, which the check below replaces with an
        // empty list. Every later size() and get() on select_house relies on that.
        if (intent.hasExtra("select_house")) {
            this.select_house = intent.getParcelableArrayListExtra("select_house");
        }

        if (select_house == null) {
            select_house = new ArrayList<RecommendHouseItem>();
        }

        phoneHideWay = intent.getStringExtra("phoneHideWay");
        if (phoneHideWay == null) {
            // Without a mask extra, the default masks the middle four boxes.
            phoneHideWay = "00011110000";
        }

        this.lists = new ArrayList<String>();
        // Initial history rows, queried with an empty string, so the dropdown has something to
        // show the first time the referrer field gains focus.
        historyList = PhoneHistoryDao.getHistoryListByPhone("");
        this.http = new HttpUtils(60 * 1000);
        // The manager receives both phone-type rows, their icons and the free-form phone field,
        // and switches between inland boxes and another-format number itself.
        recommendPhoneManager = new RecommendPhoneManager(ll_phone_type_inland, ll_phone_type_other, iv_phone_type_inland, iv_phone_type_other, et_other_phone);
        ll_company_name.setVisibility(View.GONE);

        title_bar_centre.setText(StringResourceUtils.getString(R.string.TianJiaBaoBei));
        title_bar_left.setVisibility(View.VISIBLE);
        title_line.setVisibility(View.VISIBLE);
        linear_recomment.setVisibility(View.VISIBLE);
        editText_recommended_phone.setOnFocusChangeListener(this);

        editText_recommended_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // One text change consumes at most one flag. isCommit1 is checked first, then
                // selectFromList. Only when neither is set is the history requeried with the
                // trimmed text and shown, so programmatic fills do not pop up the dropdown.
                if (isCommit1) {
                    isCommit1 = false;
                } else {
                    if (selectFromList == true) {// 是否已从列表中选择了手机,选择后不刷新列表避免再次获取焦点后显示历史记录
                        selectFromList = false;
                    } else {
                        historyList = PhoneHistoryDao.getHistoryListByPhone(s.toString().trim());
                        showPhoneList(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged also runs for programmatic setText. Picking an 11-character
                // number from the history or from copied text therefore triggers checkPhone here
                // as well.
                if (s.toString().trim().length() == 11) {
                    checkPhone(s.toString().trim());
                }
            }
        });
        // A touch anywhere on the overlay outside the referrer field closes the dropdown.
        // Returning false lets the touch carry on to the views underneath.
        rel_phone_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isTouchOutside(editText_recommended_phone, event)) {// 手机输框区外点击
                    showPhoneList(false);
                }
                return false;
            }
        });
        // The list container returns true, so it consumes every touch it receives and closes the
        // dropdown.
        ll_phone_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showPhoneList(false);
                return true;
            }
        });
        // Whatever the adapter's click does to select_house, afterwards the ID visibility is
        // recomputed and the boxes are redrawn from their current content. changeCheck2 makes
        // formatEditView focus the first box.
        adapter = new MyAdapter(select_house, AddAgentReportedActivity.this);

        adapter.setClick(v -> {
            onShowCustomerIdCard();
            changeCheck2 = true;
            // The boxes are read before they are reformatted, so digits already typed survive the
            // new mask.
            usernumber = getNumber(ll_number);
            formatEditView(usernumber, phoneHideWay, ll_number);

        });
        listView.setAdapter(adapter);
        onShowCustomerIdCard();
        // The initial adapter gets an x offset of 0. showPhoneList later supplies the referrer
        // field's real x position.
        phoneHistoryAdapter = new PhoneHistoryAdapter(this, historyList, 0);
        phoneHistoryAdapter.setOnPhoneClickListener(onPhoneClickListener);
        lv_phone_list.setAdapter(phoneHistoryAdapter);
        // The accompany-customer checkbox starts selected, so the first render below applies
        // phoneHideWay.
        recommend_checkbox.setSelected(true);

        // The boxes are filled before their watchers are attached, so this first fill does not
        // trigger any focus moves.
        formatEditView("", phoneHideWay, ll_number);
        for (int i = 0; i < ll_number.getChildCount(); i++) {
            ((EditText) ll_number.getChildAt(i)).addTextChangedListener(new MyTextWatcher(i));
        }
        initOptions();
        layout_agent_report_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_agent_report_tips.setVisibility(View.GONE);
            }
        });
        tv_intelligence_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a web view on IP.ai followed by the md5 of the app key string.
                AppUtils.openWebView(AddAgentReportedActivity.this, new Intent(),
                        IP.ai + MD5Utils.md5("APP_KEY_PLACEHOLDER"));
            }
        });

        // A ParseBean passed from elsewhere is logged as JSON and then applied by checkCopyInfo
        // once the area code picker exists.
        if (intent.hasExtra("parseBean")) {
            parseBean = (ParseBean) intent.getSerializableExtra("parseBean");
            LogUtils.d("复制的内容Add：" + new Gson().toJson(parseBean));
        }
        initOption();
        checkCopyInfo();
    }

    /**
     * Fills the form from parseBean and does nothing when it is null. Any exception stops filling
     * at that point and is ignored, so the form may end up only partly filled.
     */
    private void checkCopyInfo() {
        try {
            if (parseBean != null) {
                if (!StringUtils.isEmpty(parseBean.saleName)) {
                    editText_recommended_name.setText(parseBean.saleName);
                }
                if (!StringUtils.isEmpty(parseBean.salePhone)) {
                    // selectFromList is set before setText so the phone watcher skips the history
                    // lookup. The focus is then cleared and the name lookup requested explicitly.
                    selectFromList = true;
                    editText_recommended_phone.setText(parseBean.salePhone);
                    editText_recommended_phone.clearFocus();
                    checkPhone(parseBean.salePhone);
                }
                if (!StringUtils.isEmpty(parseBean.customerName)) {
                    ParseUtil.CustomerSexAndName customerSexAndName = ParseUtil.getInstance()
                            .getCustomerSexAndName(parseBean.customerName, parseBean.customerGender);
                    // A sex value of 1 checks radioBtn2; any other value checks radioBtn1. On
                    // submit radioBtn1 is sent as sex 1 and radioBtn2 as sex 2.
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

                // A blank copied mask keeps whatever mask is already set.
                if (parseBean.phoneHideWay != null && !parseBean.phoneHideWay.trim().isEmpty()) {
                    phoneHideWay = parseBean.phoneHideWay;
                }

                if (parseBean.customerPhone != null && !parseBean.customerPhone.trim().isEmpty()) {
                    usernumber = ParseUtil.getCopyFormatPhone(parseBean.customerPhone.trim());
                }
                // changeCheck silences the box watchers during the refill. changeCheck2 gives
                // focus to the first box. The checkbox is selected so the mask applies.
                changeCheck = true;
                changeCheck2 = true;
                recommend_checkbox.setSelected(true);
                formatEditView(usernumber, phoneHideWay, ll_number);
                if (select_house == null) {
                    select_house = new ArrayList<>();
                }

                // A houseId of 0 means no property in the copied text. A property is added only
                // when nothing is selected yet, and the ID and sales person steps run only when
                // houseId is non-zero.
                if (parseBean.houseId != 0) {
                    if (select_house.size() == 0) {
                        if (select_house.size() == 0) {
                            select_house.add(new RecommendHouseItem(parseBean.houseId + "", parseBean.projectName, parseBean.phoneHideWay));
                        }
                    }
                    if (!TextUtils.isEmpty(parseBean.customerIdCard)) {
                        isShowCustomerIdCard = true;
                        ll_card_id.setVisibility(View.VISIBLE);
                        et_customer_id_card_num.setText(parseBean.customerIdCard);
                    }
                    if (!TextUtils.isEmpty(parseBean.receptionSale)) {
                        // Looks up the sales person by the copied reception name. The first match
                        // is applied as if it had been picked.
                        getList(parseBean.receptionSale, parseBean.houseId + "");
                    }
                }
                adapter.notifyDataSetChanged();
                layout_agent_report_tips.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * GET request with the name or phone, project id and type projectSales. A "data":"" payload is
     * rewritten to an empty array so Gson can parse the list. Only the first entry is passed to
     * data() as PROJECTSALES; an empty list changes nothing. Parse errors show a parse-error
     * toast.
     */
    public void getList(String nameOrPhone, String houseId) {

        String urlLast = IP.AppListReceptionSales3 + MD5Utils.md5("APP_KEY_PLACEHOLDER") +
                "&nameOrPhone=" + nameOrPhone + "&linkProjectInfoId=" + houseId + "&type=projectSales";
        if (InternetUtils.getInstance().getNetConnect()) {
            HttpUtils http = new HttpUtils(60 * 1000);
            http.send(HttpRequest.HttpMethod.GET, urlLast, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.i("列表: " + responseInfo.result);
                    String result = responseInfo.result;
                    if (result.indexOf("\"data\":\"\"") > 0) {
                        result = result.replace("\"data\":\"\"", "\"data\":[]");
                    }
                    Gson gson = new Gson();
                    ChooseManagerBean bean = null;
                    try {
                        bean = gson.fromJson(result, ChooseManagerBean.class);
                        if (bean.getData() != null && bean.getData().size() > 0) {
                            data(bean.getData().get(0), ChooseManagerView.TYPE.PROJECTSALES);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showDataParseError();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    AppUtils.showShortToast(StringResourceUtils.getString(R.string.QingQiuShiBaiQingShaoHouZaiShi));
                }
            });
        } else {
            AppUtils.showShortToast(StringResourceUtils.getString(R.string.WangLuoYiChang));
        }
    }

    /**
     * The new bean is stored first because clearInfo and checkCopyInfo both read the field. On a
     * positive choice the form is cleared, including select_house, then the given houses are
     * added, so checkCopyInfo adds the copied property only when that list is empty.
     */
    public void showReplaceDialog(ParseBean parseBean, ArrayList<RecommendHouseItem> mSelectHouse) {
        this.parseBean = parseBean;
        NormalDialogOption option = new NormalDialogOption();
        option.cancelBtnText = StringResourceUtils.getString(R.string.QueDing);
        option.affirmBtnText = StringResourceUtils.getString(R.string.QuXiao);
        option.cancelBtnDrawable = getResources().getDrawable(R.drawable.round_red);
        option.affirmBtnDrawable = getResources().getDrawable(R.drawable.round_gray);
        option.setCancelTextColor("#FFFFFF");
        DialogUtils.getInstance().showDialog(AddAgentReportedActivity.this, "copy_info", StringResourceUtils.getString(R.string.FaXianFuZhiBaoBeiNaRongShiFouJinXingFuGai1), option, new DialogUtils.NormalDialogCallBack() {
            @Override
            public void onResult(String key, boolean isPositive) {
                if (isPositive) {
                    clearInfo();
                    select_house.addAll(mSelectHouse);
                    checkCopyInfo();
                }
            }
        });

    }

    /**
     * Runs only when parseBean is set. It resets the referrer and customer fields, the visit time,
     * the sales person and the houses, and redraws the boxes empty under the copied mask or the
     * default. The adapter is not notified here; checkCopyInfo does that later.
     */
    public void clearInfo() {
        if (parseBean != null) {
            editText_recommended_name.setText("");
            editText_recommended_phone.setText("");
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
            select_house.clear();
            resetManager();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The first focus event on the referrer field is dropped and clears isInit. Losing focus
        // runs the name lookup for an 11-character number and hides the dropdown. Gaining focus
        // shows it unless a click just disabled that.
        switch (v.getId()) {
            case R.id.editText_recommended_phone:
                if (isInit) {
                    isInit = false;
                    return;
                }
                if (hasFocus == false) {
                    String phone = editText_recommended_phone.getText().toString().trim().replace(" ", "");
                    if (phone.length() == 11) {
                        checkPhone(phone);
                    }
                    showPhoneList(false);
                } else {
                    if (showPhoneListEnable) {
                        showPhoneList(true);
                    }
                }
                break;
        }
        // showPhoneListEnable is re-enabled after every focus event, so the suppression set by a
        // click on the field covers a single event.
        showPhoneListEnable = true;
    }

    @Override
    public void onBackPressed() {
        checkBack();
    }

    /**
     * Back and the title back button first close the history dropdown when it is open, and only
     * finish the activity when it is already hidden.
     */
    private void checkBack() {
        if (rel_phone_list.getVisibility() == View.VISIBLE) {
            showPhoneList(false);
        } else {
            finish();
        }
    }

    /**
     * selectFromList is set before the phone is written so the watcher does not requery the
     * history. The stored name is filled only when the name field is empty, so a typed name is
     * kept.
     */
    private PhoneHistoryAdapter.OnPhoneClickListener onPhoneClickListener = new PhoneHistoryAdapter.OnPhoneClickListener() {
        @Override
        public void onClick(PhoneHistory phoneHistory) {
            selectFromList = true;
            showPhoneList(false);
            editText_recommended_phone.setText(phoneHistory.phone);
            if (editText_recommended_name.getText().toString().trim().isEmpty()) {
                editText_recommended_name.setText(phoneHistory.name);
            }
        }
    };

    private boolean showPhoneListEnable = true;
    private boolean selectFromList = false;

    /**
     * Shows the dropdown only when there is at least one history row; otherwise, or when asked to
     * hide, the overlay is hidden. The list is sized to full screen width. Its top margin is the
     * window y of view_phone_line minus the status bar height: a line at y 400 with a 60 px bar
     * gives 340.
     */
    private void showPhoneList(boolean isShow) {
        if (isShow && historyList != null && historyList.size() != 0) {
            rel_phone_list.setVisibility(View.VISIBLE);
            int[] locationEditText = new int[2];
            editText_recommended_phone.getLocationInWindow(locationEditText);

            int[] location = new int[2];
            view_phone_line.getLocationInWindow(location);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_phone_list.getLayoutParams();
            params.width = ScreenUtils.getScreenWidth(this);
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;

            params.topMargin = location[1] - ScreenUtils.getStatusBarHeight(this);
            ll_phone_list.setLayoutParams(params);
            // The adapter is created on first use with the field's x offset; later calls only swap
            // in the data and the offset.
            if (phoneHistoryAdapter == null) {
                phoneHistoryAdapter = new PhoneHistoryAdapter(this, historyList, locationEditText[0]);
                lv_phone_list.setAdapter(phoneHistoryAdapter);
                phoneHistoryAdapter.setOnPhoneClickListener(onPhoneClickListener);
            } else {
                phoneHistoryAdapter.setData(historyList, locationEditText[0]);
            }

        } else {
            rel_phone_list.setVisibility(View.GONE);
        }
    }
    List<PhoneHistory> historyList;

    /**
     * Toggles the accompany-customer mode, which applies only to inland phones. Turning it off
     * redraws the boxes unmasked with the current number. Turning it on with several houses needs
     * every house's mask to agree, with a blank mask counting as "11100001111". For example,
     * "00011110000" and "" differ, so the rule dialog opens.
     */
    private void checkHouse() {
        if (!recommendPhoneManager.isInland()) {
            return;
        }
        if (recommend_checkbox.isSelected()) {
            changeCheck = true;
            changeCheck2 = true;
            recommend_checkbox.setSelected(false);
            // The number is read from the boxes before the checkbox state changes how they are
            // drawn. Focus then goes to the first editable box.
            formatEditView(getNumber(ll_number), phoneHideWay, ll_number);

            for (int i = 0; i < ll_number.getChildCount(); i++) {
                if (ll_number.getChildAt(i).isEnabled()) {
                    ll_number.getChildAt(i).requestFocus();
                    break;
                }
            }

        } else {
            if (select_house.size() > 1) {
                String hideWay = select_house.get(0).phoneHideWay;
                if (hideWay == null || hideWay.equals("")) {
                    hideWay = "11100001111";
                }

                boolean isSame = true;
                for (int i = 1; i < select_house.size(); i++) {
                    String otherWay = select_house.get(i).phoneHideWay;
                    if (!hideWay.equals(otherWay == null || otherWay.equals("") ? "11100001111" : otherWay)) {
                        isSame = false;
                        break;
                    }
                }

                if (isSame) {
                    changeCheck = true;
                    changeCheck2 = true;
                    recommend_checkbox.setSelected(true);
                    // The shared mask is applied only to the boxes; phoneHideWay itself is left
                    // unchanged.
                    formatEditView(usernumber, hideWay, ll_number);

                    for (int i = 0; i < ll_number.getChildCount(); i++) {
                        if (ll_number.getChildAt(i).isEnabled()) {
                            ll_number.getChildAt(i).requestFocus();
                            break;
                        }
                    }
                } else {
                    showChangePhoneRuleDialog();
                }
            } else {
                // With zero or one house, the existing phoneHideWay is used without any
                // comparison.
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
            }
        }
    }

    /**
     * Dialog 220 dp wide. Cancel leaves the checkbox off. Confirm turns the checkbox on, empties
     * every selected house and sets the mask to "11100001111", so a new selection must start again
     * under that rule.
     */
    private void showChangePhoneRuleDialog() {
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
        LayoutInflater inflater = LayoutInflater.from(this);
        final View view = inflater.inflate(R.layout.dialog_recommend_change_phone_reult, null);
        Window window = dlg.getWindow();
        window.setLayout(DensityUtil.dip2px(getApplicationContext(), 220), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(view);
        //取消按钮
        window.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });

        //确定按钮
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

    /**
     * Only an 11-character string that AppUtils accepts as a mobile number is sent; anything else
     * shows a wrong-number toast. A "data":"" reply is rewritten to {} so Gson builds an object.
     * On result "10000" the referrer name is filled; any other result shows the server message.
     */
    private void checkPhone(String phoneNum) {
        if (phoneNum == null) {
            return;
        }
        if (phoneNum.length() == 11 && AppUtils.isMobileNum(phoneNum)) {
            String url = IP.agentReportCheckPhone + "recommendPhone=" + phoneNum;
            LogUtils.d(WebViewActivity.urlparam(MyApplication.getContext(), url));
            HttpUtils http = new HttpUtils();

            if (InternetUtils.getInstance().getNetConnect()) {
                http.send(HttpRequest.HttpMethod.GET, WebViewActivity.urlparam(MyApplication.getContext(), url), new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        ToastUtils.showLoadError();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        if (result.indexOf("\"data\":\"\"") > 0) {
                            result = result.replace("\"data\":\"\"", "\"data\":{}");
                        }
                        Gson gson = new Gson();
                        AgentReportCheckPhoneInfo agentReportCheckPhoneInfo = gson.fromJson(result, AgentReportCheckPhoneInfo.class);
                        if (agentReportCheckPhoneInfo.result.equals("10000")) {
                            editText_recommended_name.setText(agentReportCheckPhoneInfo.data.name);
                        } else {
                            ToastUtils.showToastShort(agentReportCheckPhoneInfo.msg);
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

    /**
     * Area code picker tied to tv_quhao and the referrer phone field. It is built lazily and only
     * once, because initOption returns when it already exists.
     */
    private OptionsUtils optionsUtils;// 区号选择器
    private void initOption() {
        if (optionsUtils == null) {
            optionsUtils = new OptionsUtils(AddAgentReportedActivity.this, tv_quhao, editText_recommended_phone) {
                @Override
                public void onOptionsSelect(String s, String areaCode) {
                    // Each pick replaces areaCode, which send_commit sends as recommendAreaCode.
                    // initOption seeds it from the picker's current code.
                    AddAgentReportedActivity.this.areaCode = areaCode;
                }
            };
            areaCode = optionsUtils.getAreaCode();
        }

    }

    private String areaCode = "";
    @OnClick({R.id.recommend_contacts, R.id.recommend_commit, R.id.recommend_re0,
            R.id.title_bar_left, R.id.rl_mangers, R.id.ll_delete, R.id.editText_recommended_phone, R.id.ll_hidden_phone, R.id.tv_quhao, R.id.text_visitTime})
    public void chick(View view) {
        switch (view.getId()) {
            case R.id.recommend_contacts: //通讯录
                AppUtils.redContacts(this, PermissionFunction.AddAgentReportedActivity_contacts, 0);
                break;

            case R.id.recommend_re0: //选择意向楼盘
                Intent intent1 = new Intent(AddAgentReportedActivity.this, ReportPropertyListActivity.class);
                intent1.putParcelableArrayListExtra("select_house", select_house);
                // The mask is passed only when houses are already selected, and hasRule passes the
                // checkbox state, so the list screen can respect the current phone rule.
                intent1.putExtra("phoneHideWay", select_house.size() == 0 ? "" : phoneHideWay);
                intent1.putExtra("title", StringResourceUtils.getString(R.string.XuanZeYiXiangLouPan));
                intent1.putExtra("comeFrom", "MyRecommend");
                intent1.putExtra("hasRule", recommend_checkbox.isSelected());
                startActivityForResult(intent1, PropertyList_request);
                break;

            case R.id.title_bar_left: //返回
                checkBack();
                break;
            case R.id.rl_mangers:
                showMangers();
                break;

            case R.id.text_visitTime:
                KeyBoardUtils.hintKeyBoard(AddAgentReportedActivity.this);
                // The visit time picker is built in onCreate through initOptions; the null check
                // only guards against a call before that.
                if (pvNoLinkOptions != null) {
                    pvNoLinkOptions.show();
                }
                break;
            // Two validation chains, tested in order, with the first failure toasted. getNumber
            // fills empty boxes with spaces, which are stripped, so a missing digit shortens the
            // length. In masked mode the phone only needs something besides '*' and, when inland,
            // exactly 11 characters: "138****1234" passes.
            case R.id.recommend_commit: //提交
                if (InternetUtils.getInstance().getNetConnect()) {
                    boolean isInland = recommendPhoneManager.isInland();// 国内
                    String usernumber11 = getNumber(ll_number).replace(" ", "").trim();
                    if (recommend_checkbox.isSelected()) {
                        if (TextUtils.isEmpty(editText_recommended_name.getText().toString().trim())) {
                            Toast.makeText(this, StringResourceUtils.getString(R.string.TuiJianRenBuNengWeiKong), Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(editText_recommended_phone.getText().toString().trim())) {
                            Toast.makeText(this, StringResourceUtils.getString(R.string.TuiJianRenShouJiHaoBuNengWeiKong), Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(recommend_et1.getText().toString().trim())) {
                            Toast.makeText(this, StringResourceUtils.getString(R.string.KeHuXingMingBuNengWeiKong), Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(usernumber11.replace("*", ""))) {
                            Toast.makeText(this, StringResourceUtils.getString(R.string.KeHuShouJiHaoBuNengWeiKong), Toast.LENGTH_SHORT).show();
                        }  else if (isInland && usernumber11.length() != 11) {
                            Toast.makeText(this, StringResourceUtils.getString(R.string.QingShuRuZhengQueKeHuShouJiHaoMa), Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(text_visitTime.getText().toString().trim()) || text_visitTime.getText().toString().trim().equals(StringResourceUtils.getString(R.string.QingXuanZeShiJian_look))) {
                            Toast.makeText(this, StringResourceUtils.getString(R.string.YuJiDaoFangShiJianBuNengWeiKong), Toast.LENGTH_SHORT).show();
                        } else if (!radioBtn1.isChecked() && !radioBtn2.isChecked()) {
                            Toast.makeText(AddAgentReportedActivity.this, StringResourceUtils.getString(R.string.QingXuanZeXingBie), Toast.LENGTH_SHORT).show();
                        } else {
                            LogUtils.i("usernumber1带客上门::" + usernumber11);
                            if (isShowCustomerIdCard) {
                                String str_id_card_num = et_customer_id_card_num.getText().toString().trim().replace(" ", "");
                                if (str_id_card_num.isEmpty()) {
                                    String msg = StringResourceUtils.getString(R.string.ShenFenZhengHaoBuNengWeiKong);
                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                            // The first submission sends isRePush "NO"; the repeat dialog
                            // resubmits with "YES". The phone is passed as the customername
                            // argument.
                            send_commit("NO", usernumber11);
                        }
                    } else {
                        LogUtils.i("usernumber111::" + usernumber11);
                        if (TextUtils.isEmpty(editText_recommended_name.getText().toString().trim())) {
                            Toast.makeText(this, StringResourceUtils.getString(R.string.TuiJianRenBuNengWeiKong), Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(editText_recommended_phone.getText().toString().trim())) {
                            Toast.makeText(this, StringResourceUtils.getString(R.string.TuiJianRenShouJiHaoBuNengWeiKong), Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(recommend_et1.getText().toString().trim())) {
                            Toast.makeText(this, StringResourceUtils.getString(R.string.KeHuXingMingBuNengWeiKong), Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(usernumber11)) {
                            Toast.makeText(this, StringResourceUtils.getString(R.string.KeHuShouJiHaoBuNengWeiKong), Toast.LENGTH_SHORT).show();
                        } else if (isInland && (!AppUtils.isMobileNum(usernumber11) || (usernumber11.indexOf("*") == 0))) {
                            Toast.makeText(this, StringResourceUtils.getString(R.string.QingShuRuZhengQueDeKeHuDianHuaHaoMa), Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(text_visitTime.getText().toString().trim()) || text_visitTime.getText().toString().trim().equals(StringResourceUtils.getString(R.string.QingXuanZeShiJian_look))) {
                            String str_toast = StringResourceUtils.getString(R.string.YuJiDaoFangShiJianBuNengWeiKong);
                            Toast.makeText(context, str_toast, Toast.LENGTH_SHORT).show();
                        } else if (!radioBtn1.isChecked() && !radioBtn2.isChecked()) {
                            Toast.makeText(AddAgentReportedActivity.this, StringResourceUtils.getString(R.string.QingXuanZeXingBie), Toast.LENGTH_SHORT).show();
                        } else {
                            if (isShowCustomerIdCard) {
                                String str_id_card_num = et_customer_id_card_num.getText().toString().trim().replace(" ", "");
                                if (str_id_card_num.isEmpty()) {
                                    String str_toast = StringResourceUtils.getString(R.string.ShenFenZhengHaoBuNengWeiKong);
                                    Toast.makeText(context, str_toast, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                            send_commit("NO", usernumber11);
                        }
                    }
                } else {
                    ToastUtils.showNetworkError();
                }
                break;
            case R.id.editText_recommended_phone:
                // Clicking the field toggles the dropdown. Clearing showPhoneListEnable stops the
                // next focus gain from reopening a list the click has just closed.
                showPhoneListEnable = false;
                showPhoneList(rel_phone_list.getVisibility() == View.GONE);
                break;
            case R.id.ll_hidden_phone:
                checkHouse();
                break;
            case R.id.ll_delete: //清空智顶
                resetManager();
                break;
            case R.id.tv_quhao: //区号
                // initOption returns early when the picker already exists, so this call only
                // covers the case where it was never built.
                initOption();
                optionsUtils.show();
                break;
        }
    }







    private ParseBean parseBean;

    /**
     * Runs after every change to select_house. Any house with isIdNumber "true" turns on the ID
     * requirement. The hint is the first non-null house hint, switching to the default string as
     * soon as a later hint differs: hints "A","A" give "A", hints "A","B" give the default. The ID
     * and purpose fields are taken from the first house.
     */
    private void onShowCustomerIdCard() {
        if (select_house.size() > 0) {
            String idNumberHint = "";
            String customerPurpose = "";
            for (int i = 0; i < select_house.size(); i++) {
                if (!TextUtils.isEmpty(select_house.get(i).isIdNumber)) {
                    if (select_house.get(i).isIdNumber.equals("true")) {
                        isShowCustomerIdCard = true;
                    }
                }
                if (select_house.get(i).idNumberHint != null) {
                    // An empty hint leaves the local value empty, so the next non-null hint is
                    // adopted instead.
                    if (idNumberHint.isEmpty()) {
                        idNumberHint = select_house.get(i).idNumberHint;
                    } else {
                        if (!idNumberHint.equals(select_house.get(i).idNumberHint)) {
                            idNumberHint = getResources().getString(R.string.customer_id_card_num);
                        }
                    }
                }
            }
            if (idNumberHint.isEmpty()) {
                this.idNumberHint = getResources().getString(R.string.customer_id_card_num);
            } else {
                this.idNumberHint = idNumberHint;
            }

            //保留上一个选中的值
            et_customer_id_card_num.setText(TextUtils.isEmpty(select_house.get(0).customerIdNumber) ? "" : select_house.get(0).customerIdNumber);
            et_coustomer_intention_to_note_content.setText(TextUtils.isEmpty(select_house.get(0).customerPurpose) ? customerPurpose : select_house.get(0).customerPurpose);
        } else {
            isShowCustomerIdCard = false;
            idNumberHint = getResources().getString(R.string.customer_id_card_num);
        }
        //需要时显示填写身份证号这一项,
        ll_card_id.setVisibility(isShowCustomerIdCard ? View.VISIBLE : View.GONE);
        //并且把要输入的框的提示值改变
        et_customer_id_card_num.setHint(idNumberHint);
    }

    private String idNumberHint;


    /**
     * The sales picker opens only when exactly one house is selected. It is bound to that house
     * with the current name preselected. Two or more houses give a long toast, none a short one.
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
                AppUtils.showLongToast("   " + StringResourceUtils.getString(R.string.XuanZeZhiDingXiaoShou)
                        + "\n" + StringResourceUtils.getString(R.string.JinXianYiGeLouPanBaoBei));
            }
        } else {
            AppUtils.showShortToast(StringResourceUtils.getString(R.string.QingXuanZeYiGeBaoBeiLouPan));
        }
    }

    /**
     * A null choice only clears the displayed name; the zdxs fields keep their previous values.
     * Otherwise the id, the type string and the real name are stored for send_commit and shown in
     * dark text.
     */
    @Override
    public void data(ChooseManagerBean.DataBean dataBean, ChooseManagerView.TYPE type) {
        if (dataBean == null) {
            tv_select_name.setText("");
        } else {
            this.type = type;
            zdxsId = dataBean.getId() + "";
            zdxsOrigin = type.type;
            zdxs = dataBean.getRealName();
            tv_select_name.setText(dataBean.getRealName());
            tv_select_name.setTextColor(Color.parseColor("#222222"));
        }
    }

    /**
     * Empties the submitted sales person fields and shows the placeholder text in grey.
     */
    private void resetManager() {
        zdxsId = "";
        zdxsOrigin = "";
        zdxs = "";
        this.type = null;
        tv_select_name.setText(StringResourceUtils.getString(R.string.DianJiXuanZeJieDaiXiaoShou));
        tv_select_name.setTextColor(Color.parseColor("#B9b9b9"));
    }

    /**
     * Renders a number into the eleven boxes of the given row, driven by the checkbox and the
     * mask. When the phone manager accepts the number, the method returns before touching the
     * boxes or resetting the flags. this.usernumber is updated as a side effect.
     */
    private void formatEditView(String usernumber, String phoneHideWay, LinearLayout ll_number) {
        if (recommendPhoneManager.setPhone(usernumber)) {
            return;
        }

        // An empty argument falls back to the row's current content unless that content is only
        // '*' and spaces. Boxes "   ****    " keep it empty; boxes "138****1234" supply
        // "138****1234".
        usernumber = TextUtils.isEmpty(usernumber) ? !"".equals(getNumber(ll_number).replace("*", "").trim()) ? getNumber(ll_number).trim() : usernumber : usernumber;
        if (usernumber != null && usernumber.length() > 0) {
            // Commas are removed so each character maps to exactly one box.
            this.usernumber = usernumber.replace(",", "");
        } else {
            this.usernumber = "";
        }

        if (recommend_checkbox.isSelected()) {
            // Only a mask of exactly 11 characters is honoured; any other mask falls back to
            // masking boxes 3 to 6. A non-digit character makes Integer.valueOf throw, and the
            // catch ends the loop at that box.
            if (phoneHideWay != null && !phoneHideWay.equals("") && phoneHideWay.length() == 11) {
                try {
                    for (int i = 0; i < phoneHideWay.length(); i++) {
                        String temp = phoneHideWay.substring(i, i + 1);
                        EditText edit = (EditText) ll_number.getChildAt(i);
                        if (Integer.valueOf(temp) == 1) {
                            edit.setText("*");
                            edit.setEnabled(false);
                        } else {
                            // Spaces and '*' in the number become empty boxes, so a previously
                            // masked digit is never carried into an editable box.
                            if (this.usernumber != null && this.usernumber.length() > i) {
                                if (this.usernumber.substring(i, i + 1).equals(" ")) {
                                    edit.setText("");
                                } else if (this.usernumber.substring(i, i + 1).equals("*")) {
                                    edit.setText("");
                                } else {
                                    edit.setText(this.usernumber.substring(i, i + 1));
                                }
                            } else {
                                edit.setText("");
                            }
                            edit.setEnabled(true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                for (int i = 0; i < ll_number.getChildCount(); i++) {
                    EditText edit = (EditText) ll_number.getChildAt(i);
                    if (i >= 3 && i <= 6) {
                        edit.setText("*");
                        edit.setEnabled(false);
                    } else {
                        if (this.usernumber != null && this.usernumber.length() > i) {
                            if (this.usernumber.substring(i, i + 1).equals(" ")) {
                                edit.setText("");
                            } else if (this.usernumber.substring(i, i + 1).equals("*")) {
                                edit.setText("");
                            } else {
                                edit.setText(this.usernumber.substring(i, i + 1));
                            }
                        } else {
                            edit.setText("");
                        }
                        edit.setEnabled(true);
                    }
                }
            }
        } else {
            for (int i = 0; i < ll_number.getChildCount(); i++) {
                EditText edit = (EditText) ll_number.getChildAt(i);
                if (this.usernumber != null && this.usernumber.length() > i) {
                    if (this.usernumber.substring(i, i + 1).equals(" ")) {
                        edit.setText("");
                    } else if (this.usernumber.substring(i, i + 1).equals("*")) {
                        edit.setText("");
                    } else {
                        edit.setText(this.usernumber.substring(i, i + 1));
                    }
                } else {
                    edit.setText("");
                }
                edit.setEnabled(true);
            }
        }
        // Only callers that set changeCheck2 move focus to box 0. Both flags are cleared
        // afterwards, so the next user keystroke is handled by the watchers again.
        if (changeCheck2) {
            ll_number.getChildAt(0).requestFocus();
        }

        changeCheck = false;
        changeCheck2 = false;
    }


    /**
     * Watcher for one phone box at a fixed index. It reacts to typing by moving focus forward and
     * to deletion by moving back. It works on the main row or on the repeat dialog's row,
     * whichever ll_number1 holds.
     */
    private class MyTextWatcher implements TextWatcher {
        private int position;
        LinearLayout ll_number1;

        /**
         * Binds the watcher to the activity's main phone row.
         */
        public MyTextWatcher(int position) {
            this.position = position;
            ll_number1 = ll_number;
        }

        /**
         * Binds the watcher to another row; the repeat dialog passes its own.
         */
        public MyTextWatcher(int position, LinearLayout ll_number) {
            this.position = position;
            this.ll_number1 = ll_number;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // While changeCheck is true nothing happens, so programmatic fills do not spill over
            // or jump. When a box ends up with two characters it keeps the first, and the second
            // goes to the next editable box if that box is empty. The setText here runs this
            // watcher again with one character.
            if (!changeCheck) {
                if (s.length() > 1) {
                    EditText edit = ((EditText) ll_number1.getChildAt(position));
                    edit.setText(s.subSequence(0, 1));

                    for (int i = position + 1; i < ll_number1.getChildCount(); i++) {
                        EditText edit1 = ((EditText) ll_number1.getChildAt(i));
                        if (edit1.isEnabled()) {
                            edit1.requestFocus();
                            if (edit1.getText().length() == 0) {
                                edit1.setText(s.subSequence(1, 2));
                            }
                            edit1.setSelection(edit1.getText().length());
                            break;
                        }
                    }
                }
                // One inserted character moves focus to the next editable box. The last box has no
                // next box and keeps focus.
                if (count == 1 && position < ll_number1.getChildCount() - 1) {
                    for (int i = position + 1; i < ll_number1.getChildCount(); i++) {
                        View view1 = ll_number1.getChildAt(i);
                        if (view1.isEnabled()) {
                            view1.requestFocus();
                            break;
                        }
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs when a box is emptied by the user, never for box 0, and only while checkClear
            // is true. If the previous box is masked, it looks back for the nearest editable box
            // down to index 1. With mask "00011110000", clearing box 7 skips boxes 6 to 3 and
            // focuses box 2.
            if (s.length() < 1 && position != 0 && checkClear) {
                EditText edit = ((EditText) ll_number1.getChildAt(position - 1));
                if ("*".equals(edit.getText().toString())) {
                    for (int i = position; i > 1; i--) {
                        View view1 = ll_number1.getChildAt(i - 1);
                        if (view1.isEnabled()) {
                            view1.requestFocus();
                            EditText edit1 = ((EditText) ll_number1.getChildAt(i - 1));
                            edit1.setSelection(edit1.getText().length());
                            break;
                        }
                    }
                } else {
                    edit.setFocusable(true);
                    edit.setFocusableInTouchMode(true);
                    edit.requestFocus();
                    edit.setSelection(edit.getText().length());
                }
            }
        }
    }

    /**
     * Results without an Intent are ignored, and resultCode is not examined.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Cursor c;
            switch (requestCode) {
                // The managed cursor keeps the last row's display name and _ID. Phones are then
                // queried by contact_id. A single number is applied at once; several are collected
                // and handed to TelPhone as request 5.
                case PhoneNumber:
                    lists.clear();
                    ContentResolver reContentResolverol = getContentResolver();
                    Uri contactData = data.getData();
                    if (contactData == null || reContentResolverol == null) {
                        return;
                    }
                    c = managedQuery(contactData, null, null, null, null);
                    String id = "";
                    while (c.moveToNext()) {
                        username = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                    }

                    //得到手机号码
                    Cursor phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            "contact_id = " + id, null, null);
                    while (phone.moveToNext()) {
                        //取出手机联系人中的电话号码
                        if (phone.getCount() > 1) {
                            usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            lists.add(usernumber);
                            LogUtils.i("d 222  " + usernumber);
                        } else {
                            usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            LogUtils.i("d 111   " + usernumber);
                            if (username.length() >= 6) {
                                recommend_et1.setText(username.substring(0, 6));
                            } else {
                                recommend_et1.setText(username);
                            }
                            // Spaces and hyphens are stripped so each digit fits one box: "138
                            // 1234-5678" becomes "13812345678".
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
                            formatEditView(usernumber, phoneHideWay, ll_number);
                        }
                        LogUtils.i("通讯录：" + usernumber);
                    }
                    // Before the chooser opens, the name and the last read number are already
                    // shown. The chooser's pick replaces the number in case 5.
                    if (lists.size() > 1) {
                        if (username.length() >= 6) {
                            recommend_et1.setText(username.substring(0, 6));
                        } else {
                            recommend_et1.setText(username);
                        }
                        formatEditView(usernumber, phoneHideWay, ll_number);
                        Intent intent = new Intent(AddAgentReportedActivity.this, TelPhone.class);
                        intent.putStringArrayListExtra("list", (ArrayList<String>) lists);
                        startActivityForResult(intent, 5);
                    }
                    break;
                // The returned list replaces the selection; an empty or missing result leaves
                // nothing selected. The mask comes from the first house, or the default when it
                // has none.
                case PropertyList_request:
                    select_house.clear();
                    if (data.hasExtra("select_result")) {
                        ArrayList<RecommendHouseItem> temp = data.getParcelableArrayListExtra("select_result");
                        if (temp != null) {
                            select_house.addAll(temp);
                        }
                    }

                    if (select_house.size() > 0 && select_house.get(0).phoneHideWay != null
                            && !select_house.get(0).phoneHideWay.equals("")) {
                        phoneHideWay = select_house.get(0).phoneHideWay;
                    } else {
                        phoneHideWay = "00011110000";
                    }
                    onShowCustomerIdCard();
                    usernumber = getNumber(ll_number);
                    // checkClear is off while the boxes are redrawn, so boxes emptied by the new
                    // mask do not pull focus backwards.
                    checkClear = false;
                    formatEditView(usernumber, phoneHideWay, ll_number);
                    checkClear = true;
                    adapter.notifyDataSetChanged();
                    break;
                // The number chosen in TelPhone arrives as "phone" and is cleaned and rendered
                // like a single contact number.
                case 5:
                    usernumber = data.getStringExtra("phone");
                    usernumber = usernumber.replace(" ", "");
                    usernumber = usernumber.replace("-", "");
                    if (username.length() >= 6) {
                        recommend_et1.setText(username.substring(0, 6));
                    } else {
                        recommend_et1.setText(username);
                    }
                    if (recommend_checkbox.isSelected()) {
                        for (int i = 0; i < ll_number.getChildCount(); i++) {
                            if (ll_number.getChildAt(i).isEnabled()) {
                                ll_number.getChildAt(i).requestFocus();
                                break;
                            }
                        }
                    }
                    formatEditView(usernumber, phoneHideWay, ll_number);
                    break;
            }
        }
    }

    /**
     * Submits only when checkParameters passes. The button is made unclickable and shows a spinner
     * until a response branch restores it. Values are appended to the query in order; house ids
     * are comma-joined, so ids 12 and 34 give "12,34".
     */
    public void send_commit(String isRePush1, String customername) {
        if (checkParameters()) {
            Animation anim = AnimationUtils.loadAnimation(AddAgentReportedActivity.this, R.drawable.loading_animation);
            loading_1.startAnimation(anim);
            loading_1.setVisibility(View.VISIBLE);
            recommend_commit_text.setText(StringResourceUtils.getString(R.string.TiJiaoZhong));
            recommend_commit.setClickable(false);
            String time = text_visitTime.getText().toString().trim();
            String userEncrypt = SharedPreferencesUtil.getString(AddAgentReportedActivity.this, "encrypt");
            String userPushToken = SharedPreferencesUtil.getString(AddAgentReportedActivity.this, "pushToken");
            String url = IP.agentReport + MD5Utils.md5("APP_KEY_PLACEHOLDER");
            url += "&userEncrypt=" + userEncrypt;
            url += "&userPushToken=" + userPushToken;
            url += "&customerName=" + recommend_et1.getText().toString();
            url += "&customerPhone=" + customername;
            url += "&visitingTime=" + time;
            // radioBtn1 is sent as sex 1 and anything else as 2. isDaike is 1 when the checkbox is
            // selected.
            url += "&sex=" + (radioBtn1.isChecked() ? 1 : 2);


            url += "&isDaike=" + (recommend_checkbox.isSelected() ? 1 : 0);
            url += "&isRePush=" + isRePush1;
            url += "&zdxsId=" + (zdxsId == null ? "" : zdxsId);
            url += "&zdxsOrigin=" + (zdxsOrigin == null ? "" : zdxsOrigin);
            url += "&zdxs=" + (zdxs == null ? "" : zdxs);
            String houseIds = "";
            for (int i = 0; i < select_house.size(); i++) {
                houseIds += select_house.get(i).houseId + (i == select_house.size() - 1 ? "" : ",");
            }
            url += "&projectIds=" + houseIds;
            String recommendName = editText_recommended_name.getText().toString().trim();
            String recommendPhone = editText_recommended_phone.getText().toString().trim();
            url += "&recommendName=" + recommendName;
            url += "&recommendPhone=" + recommendPhone;
            url += "&phoneType=" + recommendPhoneManager.getPhoneType();
            String customerIdCard = et_customer_id_card_num.getText().toString().trim();
            url += "&customerIdNumber=" + customerIdCard;
            String customerPurpose = et_coustomer_intention_to_note_content.getText().toString().trim();
            url += "&customerPurpose=" + customerPurpose;
            url += "&recommendAreaCode=" + areaCode;
            // 日志中不输出用户凭证
            LogUtils.i("添加异常报备的url::" + url.replace("&userEncrypt=" + userEncrypt, "").replace("&userPushToken=" + userPushToken, ""));
            http.send(HttpRequest.HttpMethod.GET, WebViewActivity.urlparam(MyApplication.getContext(), url), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.i("添加异常报备：" + responseInfo.result);
                    Gson gson = new Gson();
                    String result = responseInfo.result;
                    // A "data":"" reply is rewritten to {} so Gson can build the data object, and
                    // the rewritten text is stored back on responseInfo before parsing.
                    if (result.indexOf("\"data\":\"\"") > 0) {
                        result = result.replace("\"data\":\"\"", "\"data\":{}");
                    }
                    responseInfo.result = result;
                    recommendResult = gson.fromJson(responseInfo.result, RecommendAndReportResult.class);
                    if (recommendResult.result.equals("10000")) {
                        // Result "10000" stores the referrer in the phone history. Repeated houses
                        // then lead to the repeat dialog; otherwise the success dialog opens and a
                        // refresh broadcast is sent.
                        PhoneHistoryDao.insert(recommendPhone, recommendName);
                        if (recommendResult.data.repeatHouses != null && recommendResult.data.repeatHouses.size() > 0) {
                            Animation anim = loading_1.getAnimation();
                            if (anim != null) {
                                anim.cancel();
                            }
                            loading_1.setAnimation(null);
                            loading_1.setVisibility(View.GONE);
                            recommend_commit_text.setText(StringResourceUtils.getString(R.string.TiJiaoBaoBei));
                            recommend_commit.setClickable(true);
                            //当有重复,过滤掉已报备成功的楼盘
                            if (select_house != null && select_house.size() > 0
                                    && recommendResult.data != null && recommendResult.data.successHouses != null) {
                                // Each successful house id removes one matching entry from
                                // select_house, searching from the end, so a resubmission carries
                                // only the houses not yet reported.
                                for (RecommendAndReportResult.Item item : recommendResult.data.successHouses) {
                                    for (int i = select_house.size() - 1; i >= 0; i--) {
                                        if (item.houseId.equals(select_house.get(i).houseId)) {
                                            select_house.remove(i);
                                            break;
                                        }
                                    }
                                }
                            }
                            recommendedCainReqeatesDialog(recommendResult.data.newHidePhoneWay, customername, recommendResult.data.repeatHouses, recommendResult.data.successHouses);
                        } else {
                            Animation anim = loading_1.getAnimation();
                            if (anim != null) {
                                anim.cancel();
                            }
                            loading_1.setAnimation(null);
                            loading_1.setVisibility(View.GONE);
                            recommend_commit_text.setText(StringResourceUtils.getString(R.string.TiJiaoBaoBei));
                            recommend_commit.setClickable(true);
                            recommendedSussesDialog();
                            //发送广播通知刷新报备
                            Intent intent = new Intent();
                            intent.setAction("com.brarinor.fwj.Login");
                            intent.putExtra("action", "MyRecommend");
                            AddAgentReportedActivity.this.sendBroadcast(intent);
                        }
                    } else if (recommendResult.result.equals("10023")) {
                        FailureDialog(recommendResult.msg);
                        Animation anim = loading_1.getAnimation();
                        if (anim != null) {
                            anim.cancel();
                        }
                        loading_1.setAnimation(null);
                        loading_1.setVisibility(View.GONE);
                        recommend_commit_text.setText(StringResourceUtils.getString(R.string.TiJiaoBaoBei));
                        recommend_commit.setClickable(true);
                    } else if (recommendResult.result.equals("10034")) {
                        LogUtils.i(StringResourceUtils.getString(R.string.YinHaoBaoBei));
                        Animation anim = loading_1.getAnimation();
                        if (anim != null) {
                            anim.cancel();
                        }
                        loading_1.setAnimation(null);
                        loading_1.setVisibility(View.GONE);
                        recommend_commit_text.setText(StringResourceUtils.getString(R.string.TiJiaoBaoBei));
                        recommend_commit.setClickable(true);
                    } else {
                        Message msg = new Message();
                        msg.obj = recommendResult.msg;
                        msg.what = HttpFailure;
                        Handler.sendMessage(msg);
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    LogUtils.d(s);
                    Message msg = new Message();
                    msg.obj = StringResourceUtils.getString(R.string.WangLuoChuCuo);
                    msg.what = HttpFailure;
                    Handler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * Requires a non-empty customer name, untrimmed, and at least one selected house, and toasts
     * the first failing rule.
     */
    private boolean checkParameters() {
        if (recommend_et1.getText().toString() == null || recommend_et1.getText().toString().equals("")) {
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
     * Dialog 90% of the screen wide with a 386/582 height ratio: a 1080 px screen gives 972 by
     * 644. The first button finishes the activity. The second clears the form and keeps the
     * activity open.
     */
    public void Dialog() {
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.setCancelable(false);
        dlg.show();
        LayoutInflater inflater = LayoutInflater.from(this);
        final View view = inflater.inflate(R.layout.dialog_recommend, null);
        Window window = dlg.getWindow();
        int windowWidth = ScreenUtils.getScreenWidth(AddAgentReportedActivity.this) * 9 / 10;
        int windowHeight = windowWidth * 386 / 582;
        window.setLayout(windowWidth, windowHeight);
        window.setContentView(view);
        ImageView fanhui = (ImageView) window.findViewById(R.id.fanhui);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
                finish();
            }
        });
        ImageView cancel = (ImageView) window.findViewById(R.id.cancel);
        cancel.setImageResource(R.drawable.ihkadd_baric);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                formatEditView("", phoneHideWay, ll_number);
                editText_recommended_name.setText("");
                editText_recommended_phone.setText("");
                recommend_et1.setText("");
                text_visitTime.setText("");
                phoneHideWay = "00011110000";
                adapter.notifyDataSetChanged();
                recommend_checkbox.setSelected(true);
                editText_recommended_name.setText("");
                editText_recommended_phone.setText("");
                dlg.cancel();
            }
        });
    }

    /**
     * Shown when some houses were already reported. It lists repeated and successful house names
     * and asks the user to type the number again under the server's newHidePhoneWay. Clearing
     * FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the EditText boxes inside the
     * AlertDialog.
     */
    private void recommendedCainReqeatesDialog(String phoneHideWay, final String beforeNumber, final List<RecommendAndReportResult.Item> repeatHouses, List<RecommendAndReportResult.Item> successHouses) {
        final AlertDialog dlg = new AlertDialog.Builder(this, R.style.AppTheme).create();
        dlg.setCancelable(false);
        dlg.show();
        LayoutInflater inflater = LayoutInflater.from(this);
        final View view = inflater.inflate(R.layout.recommended_cain_repeated_dialog, null);
        final Window window = dlg.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setContentView(view);
        final LinearLayout linear_number = (LinearLayout) window.findViewById(R.id.linear_number);
        TextView tv_repetition_house = (TextView) window.findViewById(R.id.tv_repetition_house);
        String tv_repetition_houseresult = "";
        if (repeatHouses != null) {
            for (int i = 0; i < repeatHouses.size(); i++) {
                tv_repetition_houseresult += (tv_repetition_houseresult.equals("") ? "" : ",") + repeatHouses.get(i).houseName;
            }
        }
        tv_repetition_house.setText(tv_repetition_houseresult);

        TextView tv_success_house = (TextView) window.findViewById(R.id.tv_success_house);
        String tv_success_houseresult = "";
        if (successHouses != null) {
            for (int i = 0; i < successHouses.size(); i++) {
                tv_success_houseresult += (tv_success_houseresult.equals("") ? "" : ",") + successHouses.get(i).houseName;
            }
        }
        tv_success_house.setText(tv_success_houseresult);
        final TextView submit_recommend_cainRepeated_dialog = (TextView) window.findViewById(R.id.submit_recommend_cainRepeated_dialog);
        TextView close_recommend_cainRepeated_dialog = (TextView) window.findViewById(R.id.close_recommend_cainRepeated_dialog);
        // The dialog row is drawn with the server mask and given its own watchers. Each position
        // that is not masked and was not '*' in the previous number is then pre-filled and locked.
        formatEditView("", phoneHideWay, linear_number);
        Log.i("tag:::", "" + linear_number.getChildCount());
        for (int i = 0; i < linear_number.getChildCount(); i++) {
            ((EditText) linear_number.getChildAt(i)).addTextChangedListener(new MyTextWatcher(i, linear_number));
        }
        for (int i = 0; phoneHideWay != null && i < phoneHideWay.length() && i < beforeNumber.length(); i++) {
            if (!phoneHideWay.substring(i, i + 1).equals("1") && !beforeNumber.substring(i, i + 1).equals("*")) {
                EditText editText = (EditText) linear_number.getChildAt(i);
                editText.setText(beforeNumber.substring(i, i + 1));
                editText.setEnabled(false);
            }
        }
        submit_recommend_cainRepeated_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The re-entered number must fill all 11 boxes. It is compared with the previous
                // number only at positions that are '*' in neither. With "138****1234" then
                // "13856781234", both give "1381234" and the report is resubmitted with isRePush
                // "YES". A blank box reads as a space and fails the match.
                usernumber = getNumber(linear_number);
                KeyBoardUtils.closeKeybord((TextView) submit_recommend_cainRepeated_dialog, context);
                if (usernumber.length() == 11) {
                    String q_num = "";
                    String n_num = "";
                    for (int i = 0; i < 11; i++) {
                        if (!usernumber.substring(i, i + 1).equals("*") && i < beforeNumber.length() && !beforeNumber.substring(i, i + 1).equals("*")) {
                            q_num += beforeNumber.substring(i, i + 1);
                            n_num += usernumber.substring(i, i + 1);
                        }
                    }
                    LogUtils.i("q_num::" + q_num);
                    LogUtils.i("q_num::" + n_num);
                    if (!q_num.equals("") && !n_num.equals("") && q_num.equals(n_num)) {
                        formatEditView(usernumber, phoneHideWay, ll_number);
                        send_commit("YES", usernumber);
                        dlg.cancel();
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
     * Continue clears the form for another report. isCommit1 and checkClear keep the clearing from
     * showing the history or moving focus between boxes. Close finishes the activity.
     */
    private void recommendedSussesDialog() {
        final AlertDialog dlg = new AlertDialog.Builder(this, R.style.AppTheme).create();
        dlg.setCancelable(false);
        dlg.show();
        LayoutInflater inflater = LayoutInflater.from(this);
        final View view = inflater.inflate(R.layout.recommended_susses_dialog, null);
        Window window = dlg.getWindow();
        window.setContentView(view);
        TextView continue_recommend_susses_dialog = (TextView) window.findViewById(R.id.continue_recommend_susses_dialog);
        TextView close_recommend_susses_dialog = (TextView) window.findViewById(R.id.close_recommend_susses_dialog);
        continue_recommend_susses_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCommit1 = true;
                editText_recommended_name.setText("");
                editText_recommended_phone.setText("");
                recommend_et1.setText("");
                phoneHideWay = "00011110000";
                checkClear = false;
                for (int i = 0; i < ll_number.getChildCount(); i++) {
                    ((EditText) ll_number.getChildAt(i)).setText("");
                }

                formatEditView("", phoneHideWay, ll_number);
                checkClear = true;
                text_visitTime.setText("");
                select_house.clear();
                adapter.notifyDataSetChanged();
                recommend_checkbox.setSelected(true);

                et_customer_id_card_num.setText("");
                //重置智顶
                tv_select_name.setText("");

                et_coustomer_intention_to_note_content.setText("");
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


    /**
     * When the message contains 【 and 】 after index 0, the span from 【 through 】 is coloured and
     * the text inside is underlined. For "ab【cd】ef" the colour covers indices 2 to 5 and the
     * underline covers "cd" at 3 to 5.
     */
    public void FailureDialog(String txt) {
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.setCancelable(false);
        dlg.show();
        LayoutInflater inflater = LayoutInflater.from(this);
        final View view = inflater.inflate(R.layout.dialog_recommend1, null);
        Window window = dlg.getWindow();
        window.setContentView(view);
        TextView textview_text = (TextView) window.findViewById(R.id.textview_text);

        if( txt.indexOf("【")>0 && txt.indexOf("】")>0 ) {
            String spanStr = txt.substring(txt.indexOf("【"), txt.indexOf("】"));
            int spanStart = txt.indexOf(spanStr);
            int spanEnd = spanStart + spanStr.length() + 1;
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder(txt);
            spanBuilder.clearSpans();
            spanBuilder.setSpan(new ForegroundColorSpan(0xffffff00), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spanBuilder.setSpan(new UnderlineSpan(), spanStart + 1, spanEnd - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textview_text.setText(spanBuilder);
        }else {
            textview_text.setText(txt);
        }

        TextView textview_true = (TextView) window.findViewById(R.id.textview_true);
        textview_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });
    }

    /**
     * With another phone type, the manager's number is returned. Otherwise an exactly-11-box row
     * is read with a space for each empty box, so boxes 1,3,8,*,*,*,*,empty,2,3,4 give "138****
     * 234". A row with any other child count yields "".
     */
    private String getNumber(LinearLayout ll_number) {
        String number = recommendPhoneManager.getPhone();
        if (number != null) {
            return number;
        }
        number = "";
        int length = ll_number.getChildCount();
        if (length == 11) {
            for (int i = 0; i < length; ++i) {
                EditText text = (EditText) ll_number.getChildAt(i);
                String temp = text.getText().toString().trim();
                if (temp.isEmpty()) {
                    temp = " ";//此处避免空使用指定符号
                }
                number += temp;
            }
        }
        return number;
    }

    private void initOptions() {
        initOptionData();
        initNoLinkPicker();
    }


    /**
     * 时间选择器
     */
    private List<String> weekList = new ArrayList<>();
    private List<String> timeList = new ArrayList<>();
    /**
     * limitYear is three years of days, which sets the length of the day wheel.
     */
    private int yearUnit = DateUtils.getdaysInYear();//一个年的天数
    private int limitYear = yearUnit * 3;//限制年限
    /**
     * While true, MyTextWatcher.onTextChanged does nothing. Set it before a programmatic fill;
     * formatEditView clears it.
     */
    public boolean changeCheck;// 是否改变带客上门的勾选
    /**
     * Makes the next formatEditView call focus box 0; that call clears it.
     */
    public boolean changeCheck2;
    /**
     * While false, emptying a box does not move focus to the previous one. Callers turn it off
     * around bulk clears.
     */
    private boolean checkClear = true;
    private OptionsPickerView pvNoLinkOptions;

    private void initOptionData() {
        weekList = getWeekList();
        timeList = getTimeList();
    }


    /**
     * Makes onFocusChange ignore the first focus event on the referrer field.
     */
    private boolean isInit = true;

    /**
     * Two-wheel picker of day and hour. The chosen text is the day label followed by the hour
     * label. It opens on index yearUnit of the day list, one year after the list's first day, with
     * the current hour selected.
     */
    private void initNoLinkPicker() {//条件选择器初始化
        pvNoLinkOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, int options, View v) {
                String tx = weekList.get(options1) + timeList.get(option2);
                text_visitTime.setText(tx);
            }

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String tx = weekList.get(options1) + timeList.get(option2);
                text_visitTime.setText(tx);
            }
        })
                .setTitleText(StringResourceUtils.getString(R.string.ShiJianXuanZe))
                .setSubmitColor(0xffff0000)//确定按钮颜色
                .setCancelColor(0xffff0000)
                .setTitleColor(0xffff0000)//标题字体颜色
                .setTitleBgColor(Color.parseColor("#EFEFF4"))
                .setSelectOptions(yearUnit, getIndex())//初始选中项和初始上线偏移项
                .build();

        pvNoLinkOptions.setNPicker(weekList, timeList, null);  //添加选项数据
    }

    /**
     * limitYear consecutive days starting one year before today, each formatted by
     * DateUtils.getYMDTime2. A 365-day year gives 1095 entries, from a year back to two years
     * ahead.
     */
    private List<String> getWeekList() {//
        List<String> week = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new java.util.Date());
        calendar.add(Calendar.YEAR, -1);
        java.util.Date date = calendar.getTime();
        //获取这几年天数
        for (int i = 0; i < limitYear; i++) {
            java.util.Date datei = DateUtils.getDateAfter(date, i);
            calendar.setTime(datei);
            week.add(DateUtils.getYMDTime2(datei));
        }
        return week;
    }

    private List<String> getTimeList() {
        // Arrays.asList gives a fixed-size view backed by timeArr.
        return Arrays.asList(timeArr);
    }

    /**
     * Twenty-four hour labels whose index equals the hour of day, matching what getIndex returns.
     */
    private String[] timeArr = new String[]{StringResourceUtils.getString(R.string.Shi0), StringResourceUtils.getString(R.string.Shi1), StringResourceUtils.getString(R.string.Shi2), StringResourceUtils.getString(R.string.Shi3), StringResourceUtils.getString(R.string.Shi4), StringResourceUtils.getString(R.string.Shi5),
            StringResourceUtils.getString(R.string.Shi6), StringResourceUtils.getString(R.string.Shi7), StringResourceUtils.getString(R.string.Shi8), StringResourceUtils.getString(R.string.Shi9), StringResourceUtils.getString(R.string.Shi10), StringResourceUtils.getString(R.string.Shi11),
            StringResourceUtils.getString(R.string.Shi12), StringResourceUtils.getString(R.string.Shi13), StringResourceUtils.getString(R.string.Shi14), StringResourceUtils.getString(R.string.Shi15), StringResourceUtils.getString(R.string.Shi16), StringResourceUtils.getString(R.string.Shi17),
            StringResourceUtils.getString(R.string.Shi18), StringResourceUtils.getString(R.string.Shi19), StringResourceUtils.getString(R.string.Shi20), StringResourceUtils.getString(R.string.Shi21), StringResourceUtils.getString(R.string.Shi22), StringResourceUtils.getString(R.string.Shi23),};

    private int getDayCount(int year, int month_of_year) {
        Calendar a
                = Calendar.getInstance();
        a.clear();
        a.set(Calendar.YEAR, year);
        a.set(Calendar.MONTH, month_of_year - 1);
        return a.getActualMaximum(Calendar.DATE);
    }

    /**
     * Index 0 through 6 maps to ZhouRi through ZhouLiu; any other value returns an empty string.
     */
    public static String getWeek(int i) {
        String Week = "";
        String[] week = new String[]{StringResourceUtils.getString(R.string.ZhouRi), StringResourceUtils.getString(R.string.ZhouYi), StringResourceUtils.getString(R.string.ZhouEr), StringResourceUtils.getString(R.string.ZhouSan), StringResourceUtils.getString(R.string.ZhouSi), StringResourceUtils.getString(R.string.ZhouWu),
                StringResourceUtils.getString(R.string.ZhouLiu)};
        switch (i) {
            case 0:
                Week = week[0];
                break;
            case 1:
                Week = week[1];
                break;
            case 2:
                Week = week[2];
                break;
            case 3:
                Week = week[3];
                break;
            case 4:
                Week = week[4];
                break;
            case 5:
                Week = week[5];
                break;
            case 6:
                Week = week[6];
                break;
            default:
                break;
        }

        return Week;
    }

    /**
     * Current hour, 0 to 23, used as the hour wheel's starting index; 0 is the fallback outside
     * that range.
     */
    private int getIndex() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour > -1 && hour < 24) {
            return hour;
        }
        return 0;
    }

    private void showDatePicker(int month, int year_curr_item) {
        final PickerDialog dialog = new PickerDialog(this, R.style.CommissionDialog, month, year_curr_item);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ScreenUtils.getScreenWidth(AddAgentReportedActivity.this) - DensityUtil.dip2px(AddAgentReportedActivity.this, 80);
        window.setAttributes(wl);
        dialog.setButtonClick(new PickerDialog.onButtonClick() {
            @Override
            public void OkButton(Integer[] date_year_month_day) {
                if (!text_visitTime.getText().toString().trim().isEmpty()) {
                    String text = text_visitTime.getText().toString().trim();
                    String[] dataArray = text.split("-");
                    Calendar beforeTime = Calendar.getInstance();
                    beforeTime.set(Integer.valueOf(dataArray[0]), Integer.valueOf(dataArray[1]), Integer.valueOf(dataArray[2]));
                    Calendar afterTime = Calendar.getInstance();
                    afterTime.set(date_year_month_day[0], date_year_month_day[1], date_year_month_day[2]);
                }

                if (date_year_month_day[2].toString().trim().length() > 1) {
                    text_visitTime.setText(date_year_month_day[0] + "-" + date_year_month_day[1] + "-" + date_year_month_day[2]);
                } else {
                    text_visitTime.setText(date_year_month_day[0] + "-" + date_year_month_day[1] + "-0" + date_year_month_day[2]);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * A view that is GONE counts as outside. The view's window position is shifted up by the
     * status bar height and tested with strict bounds, so edges count as outside. A field at
     * window (40, 300) sized 200x100 with a 60 px bar covers x 40 to 240 and y 240 to 340.
     */
    public boolean isTouchOutside(View view, MotionEvent event) {//区域外点击
        if (view.getVisibility() == View.GONE) return true;
        if (view == null) return true;
        int[] leftTop = {0, 0};
        //获取输入框当前的location位置
        view.getLocationInWindow(leftTop);
        int left = leftTop[0];
        int top = leftTop[1] - ScreenUtils.getStatusBarHeight(MyApplication.getContext());
        int bottom = top + view.getHeight();
        int right = left + view.getWidth();
        if (event.getX() > left && event.getX() < right
                && event.getY() > top && event.getY() < bottom) {
            // 点击的是输入框区域，保留点击EditText的事件
            return false;
        }
        return true;
    }

    private String getCopyHour(String visitDate) {
        return "";
    }
}
