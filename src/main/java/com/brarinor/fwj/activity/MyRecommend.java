/*
 * Runs a form for reporting a customer to one or more selected properties, collecting name,
 * gender, an 11-cell phone number, expected visit time, an optional ID card number, a purpose note
 * and an optional receiving sales person. The form can be prefilled from intent extras, from
 * parsed copied text (parseBean) or from an earlier report (rerecordRecommendInfo). formatEditView
 * redraws the phone cells whenever the mask rule, the masking toggle or the number changes.
 * Submission checks the fields, sends a GET request and branches on the result code into success,
 * repeat-report and failure dialogs. The changeCheck, changeCheck2 and checkClear flags coordinate
 * the code's own cell rewrites with the per-cell MyTextWatcher instances.
 */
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
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brarinor.fwj.MyApplication;
import com.brarinor.fwj.R;
import com.brarinor.fwj.adapter.MyAdapter;
import com.brarinor.fwj.base.BaseActivity;
import com.brarinor.fwj.bean.ChooseManagerBean;
import com.brarinor.fwj.bean.RecommendAndReportResult;
import com.brarinor.fwj.bean.RecommendHouseItem;
import com.brarinor.fwj.bean.RerecordRecommendInfo;
import com.brarinor.fwj.enums.PermissionFunction;
import com.brarinor.fwj.manager.RecommendPhoneManager;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.DateUtils;
import com.brarinor.fwj.utils.DensityUtil;
import com.brarinor.fwj.utils.DialogUtils;
import com.brarinor.fwj.utils.FormatCurrentData;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.KeyBoardUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.NormalDialogOption;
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
 * 我要推荐
 */
public class MyRecommend extends BaseActivity implements ChooseManagerView.OnData {
    @ViewInject(R.id.title_bar_centre)
    private TextView title_bar_centre;
    @ViewInject(R.id.title_bar_left)
    private TextView title_bar_left;
    @ViewInject(R.id.title_line)
    private View title_line;
    @ViewInject(R.id.loading_1)
    private ImageView loading_1;
    @ViewInject(R.id.recommend_commit_text)
    private TextView recommend_commit_text;
    @ViewInject(R.id.recommend_commit)
    private LinearLayout recommend_commit;
    private Context context;
    private HttpUtils http;
    @ViewInject(R.id.listView)
    private MyListView listView;

    @ViewInject(R.id.recommend_checkbox)
    private TextView recommend_checkbox;
    @ViewInject(R.id.recommend_et1)
    private EditText recommend_et1;
    @ViewInject(R.id.radioBtn1)
    private RadioButton radioBtn1;
    @ViewInject(R.id.radioBtn2)
    private RadioButton radioBtn2;
    @ViewInject(R.id.text_visitTime)
    private TextView text_visitTime;
    /**
     * Holds the phone number as one EditText per digit. getNumber reads it only when it has
     * exactly 11 children, and formatEditView indexes the children by digit position, so the
     * layout must keep 11 cells.
     */
    @ViewInject(R.id.ll_number)
    private LinearLayout ll_number;
    @ViewInject(R.id.rl_mangers)
    RelativeLayout rl_mangers;
    /**
     * Sales person picker. Because this activity registers itself through setOnData, the picker
     * reports the choice back through data().
     */
    @ViewInject(R.id.cm_)
    ChooseManagerView cm_;
    @ViewInject(R.id.ll_delete)
    LinearLayout ll_delete;
    @ViewInject(R.id.tv_select_name)
    TextView tv_select_name;

    /**
     * Message codes for Handler. HttpSuccess restores the submit button and opens Dialog().
     * HttpFailure shows msg.obj in a toast and restores the button.
     */
    private final int HttpSuccess = 0;
    private final int HttpFailure = 1;
    String username = "";
    String usernumber = "";
    /**
     * Selected properties, in order. Index 0 supplies the default mask rule, the ID number and the
     * purpose note. The list is handed to the adapter, so every change here is followed by
     * adapter.notifyDataSetChanged.
     */
    private ArrayList<RecommendHouseItem> select_house = new ArrayList<>();
    /**
     * While this is true, MyTextWatcher.onTextChanged ignores edits. Code that rewrites the cells
     * sets it before calling formatEditView, which clears it again at the end.
     */
    public boolean changeCheck;     //设置当EditText 编辑时，影响其他EditText的变量
    /**
     * When true, formatEditView moves focus to the first cell and then clears this flag together
     * with changeCheck.
     */
    public boolean changeCheck2;     //设置当EditText 编辑时，影响其他EditText的变量
    /**
     * While false, MyTextWatcher.afterTextChanged does not pull focus back when a cell becomes
     * empty. Bulk resets set it to false around their setText calls.
     */
    private boolean checkClear = true;     //设置当EditText 编辑时，影响其他EditText的变量
    /**
     * Phone numbers of the contact just picked. More than one entry opens TelPhone so the user can
     * choose one.
     */
    private List<String> lists;
    private static final int PhoneNumber = 0;
    private static final int PropertyList_request = 1;
    private MyAdapter adapter;
    /**
     * An 11-character mask rule applied by formatEditView. A '1' at position i shows '*' in cell i
     * and disables that cell; any other digit leaves the cell editable. For example, the default
     * 00011110000 masks cells 3 to 6, so 13812345678 is shown as 138****5678.
     */
    private String phoneHideWay;
    private int num = 1;
    private Dialog loadingDialog;
    private RecommendAndReportResult recommendResult;  //一键报备bean
    private OptionsPickerView pvNoLinkOptions;
    @ViewInject(R.id.recommend_radioGroup)
    RadioGroup recommend_radioGroup;
    private RerecordRecommendInfo rerecordRecommendInfo;
    /**
     * Created during construction on the main thread, so handleMessage runs there and may touch
     * views. Both branches stop the loading animation and re-enable recommend_commit, undoing what
     * send_commit set up.
     */
    private Handler Handler = new Handler() {//处理报备请求结果
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HttpSuccess://请求成功数据
                    Animation animator = loading_1.getAnimation();
                    if (null != animator) {
                        animator.cancel();
                    }
                    loading_1.setAnimation(null);
                    loading_1.setVisibility(View.GONE);
                    recommend_commit_text.setText(StringResourceUtils.getString(R.string.TiJiaoBaoBei));
                    recommend_commit.setClickable(true);
                    Dialog();
                    break;
                case HttpFailure://请求失败
                    Toast.makeText(context, "" + msg.obj, Toast.LENGTH_SHORT).show();
                    Animation animator1 = loading_1.getAnimation();
                    if (null != animator1) {
                        animator1.cancel();
                    }
                    loading_1.setAnimation(null);
                    loading_1.setVisibility(View.GONE);
                    recommend_commit_text.setText(StringResourceUtils.getString(R.string.TiJiaoBaoBei));
                    recommend_commit.setClickable(true);
                    break;
            }
        }
    };
    private String zdxsId;//自带的销售ID
    private String zdxs;//自带销售名字
    ChooseManagerView.TYPE type;//手动选择销售
    private String zdxsOrigin;//自带销售来源
    private List<String> weekList = new ArrayList<>();
    private List<String> timeList = new ArrayList<String>();
    /**
     * Day count from DateUtils.getdaysInYear. It serves as the initial index of the date column in
     * the visit-time picker and, tripled, as that column's length.
     */
    private int yearUnit = DateUtils.getdaysInYear();

    private ParseBean parseBean;

    /**
     * Number of date entries getWeekList generates. The entries count forward from the date one
     * year before today.
     */
    private int limitYear = yearUnit * 3;
    /**
     * Twenty-four hour labels, indexed by hour of day. getIndex returns the current hour, which
     * becomes the default position in this array.
     */
    private String[] timeArr = new String[]{
            StringResourceUtils.getString(R.string.Shi0),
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
            StringResourceUtils.getString(R.string.Shi23)
    };

    /**
     * Maps 0 to 6 onto the seven resource labels in array order, so 0 gives ZhouRi and 6 gives
     * ZhouLiu. Any other value falls through the switch and returns an empty string. The array is
     * rebuilt on every call, so the labels follow the current resources.
     */
    public static String getWeek(int pTime) {
        String Week = "";
        String[] strArrayWeekDay = new String[]{
                StringResourceUtils.getString(R.string.ZhouRi),
                StringResourceUtils.getString(R.string.ZhouYi),
                StringResourceUtils.getString(R.string.ZhouEr),
                StringResourceUtils.getString(R.string.ZhouSan),
                StringResourceUtils.getString(R.string.ZhouSi),
                StringResourceUtils.getString(R.string.ZhouWu),
                StringResourceUtils.getString(R.string.ZhouLiu)};
        switch (pTime) {

            case 0:
                Week = strArrayWeekDay[0];
                break;
            case 1:

                Week = strArrayWeekDay[1];
                break;
            case 2:

                Week = strArrayWeekDay[2];
                break;
            case 3:

                Week = strArrayWeekDay[3];
                break;
            case 4:

                Week = strArrayWeekDay[4];
                break;
            case 5:

                Week = strArrayWeekDay[5];
                break;
            case 6:

                Week = strArrayWeekDay[6];
                break;
        }
        return Week;
    }

    @Override
    public void layout_return() {
        finish();
    }

    /**
     * Adds the status bar height to the top padding of rl_main and keeps its other three paddings.
     * The white root layout therefore starts below the status bar. It reads rl_main, so it must
     * run after ViewUtils.inject.
     */
    private void setStatusBar() {
        CustomerManageActivity.setStatusBarColor(this, 0);
        rl_main.setBackgroundColor(Color.WHITE);
        rl_main.setPadding(rl_main.getPaddingLeft(), AppUtils.getStatusBarHeight(),
                rl_main.getPaddingRight(), rl_main.getPaddingBottom());
    }

    @ViewInject(R.id.rl_main) private RelativeLayout rl_main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myrecommend2);
        // Must come before any view access below, because the @ViewInject fields stay null until
        // injection.
        ViewUtils.inject(MyRecommend.this);     //注入view和事件
        setStatusBar();
        context = MyRecommend.this;
        idNumberHint = getResources().getString(R.string.customer_id_card_num);
        Intent intent = getIntent();
        // An earlier report to prefill from. It is applied last, in checkRerecordRecommendInfo, so
        // its name, phone and visit time override any values taken from parseBean.
        if (intent.hasExtra("rerecordRecommendInfo")){
            rerecordRecommendInfo = (RerecordRecommendInfo) intent.getSerializableExtra("rerecordRecommendInfo");
        }
        if (intent.hasExtra("select_house")) {
            select_house = intent.getParcelableArrayListExtra("select_house");
        }
        // getParcelableArrayListExtra can return null, and every later select_house.size() call
        // needs a list.
        if (select_house == null) {
            select_house = new ArrayList<RecommendHouseItem>();
        }
        phoneHideWay = intent.getStringExtra("phoneHideWay");
        // Without the extra, the default rule masks cells 3 to 6.
        if (phoneHideWay == null) {
            phoneHideWay = "00011110000";
        }

        lists = new ArrayList<>();

        // Shared client with a 60 second timeout, used by send_commit. getList creates its own
        // client.
        http = new HttpUtils(60 * 1000);
        if (getIntent().hasExtra("title")) {
            title_bar_centre.setText(getIntent().getStringExtra("title"));
        } else {
            title_bar_centre.setText(StringResourceUtils.getString(R.string.WoYaoTuiJian));
            // A non-zero isPartners preference replaces the default title with a fixed text. An
            // explicit title extra takes precedence over both.
            if (SharedPreferencesUtil.getInt("isPartners")!=0){
                title_bar_centre.setText("房产达人推荐");
            }
        }
        title_bar_left.setVisibility(View.VISIBLE);
        title_line.setVisibility(View.VISIBLE);
        adapter = new MyAdapter(select_house, MyRecommend.this);
        // Callback the adapter invokes with a row position. It recomputes the ID card row,
        // re-renders the phone cells from their current content with focus on the first cell, and
        // clears any chosen sales person.
        adapter.setClick(position -> {
            onShowCustomerIdCard();
            changeCheck2 = true;
            usernumber = getNumber(ll_number);
            formatEditView(usernumber, phoneHideWay,ll_number);
            resetManager();

        });
        listView.setAdapter(adapter);
        onShowCustomerIdCard();

        // Must exist before the first formatEditView and getNumber calls, because both consult it
        // before touching the cells.
        recommendPhoneManager = new RecommendPhoneManager(ll_phone_type_inland, ll_phone_type_other, iv_phone_type_inland, iv_phone_type_other, et_other_phone);

        recommend_checkbox.setSelected(true);
        // Draws the empty cells with the current rule before the watchers are attached, so this
        // first setText pass triggers none of them.
        formatEditView("", phoneHideWay,ll_number);
        // Each watcher knows its own cell index, which it uses to move focus to the next or
        // previous enabled cell.
        for (int i = 0; i < ll_number.getChildCount(); i++) {
            EditText edittext = (EditText) ll_number.getChildAt(i);
            edittext.addTextChangedListener(new MyTextWatcher(i));
        }
        cm_.setOnData(this);
        initOptions();
        if (intent.hasExtra("parseBean")) {
            parseBean = (ParseBean) intent.getSerializableExtra("parseBean");
        }
        // Does nothing unless a parseBean extra was supplied.
        checkCopyInfo();

        // Tapping the tips banner hides it. checkCopyInfo shows the banner after filling the form
        // from copied text.
        layout_agent_report_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_agent_report_tips.setVisibility(View.GONE);
            }
        });
        tv_intelligence_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Opens a web view on IP.ai followed by an MD5 digest of a fixed string.
                AppUtils.openWebView(MyRecommend.this, intent, IP.ai + MD5Utils.md5("ihkome"));
            }
        });
        checkRerecordRecommendInfo();

    }

    @ViewInject(R.id.layout_agent_report_tips)
    View layout_agent_report_tips;

    /**
     * 提示替换报备
     *
     * @param parseBean
     * @param mSelectHouse
     */
    public void showReplaceDialog(ParseBean parseBean, ArrayList<RecommendHouseItem> mSelectHouse) {
        // The new bean is stored first, so clearInfo uses its phoneHideWay and checkCopyInfo then
        // fills the form from it.
        this.parseBean = parseBean;
        NormalDialogOption option = new NormalDialogOption();
        // The cancel slot carries the QueDing text on round_red, and the affirm slot carries
        // QuXiao on round_gray. The callback acts only when isCancel is true.
        option.cancelBtnText = StringResourceUtils.getString(R.string.QueDing);
        option.affirmBtnText = StringResourceUtils.getString(R.string.QuXiao);
        option.cancelBtnDrawable = getResources().getDrawable(R.drawable.round_red);
        option.affirmBtnDrawable = getResources().getDrawable(R.drawable.round_gray);
        DialogUtils.getInstance().showDialog(MyRecommend.this, "copy_info", StringResourceUtils.getString(R.string.FaXianFuZhiBaoBeiNaRongShiFouJinXingFuGai1), option, new DialogUtils.NormalDialogCallBack() {
            @Override
            public void onResult(String result, boolean isCancel) {
                // Clears the form and the house list, adds mSelectHouse, then refills the form
                // from the bean. If mSelectHouse has entries, the list is no longer empty, so
                // checkCopyInfo adds no house of its own.
                if (isCancel) {
                    clearInfo();
                    select_house.addAll(mSelectHouse);
                    checkCopyInfo();
                }

            }
        });
    }

    /**
     * Resets name, gender (radioBtn1), phone cells, visit time, house list and sales person, and
     * takes the rule from parseBean or falls back to the default. Nothing happens while parseBean
     * is null.
     */
    public void clearInfo() {
        if (parseBean != null) {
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
            formatEditView("", phoneHideWay,ll_number);
            text_visitTime.setText("");
            select_house.clear();
            dataChange();
            resetManager();

        }
    }

    /**
     * Fills the form from parseBean. The catch below swallows any exception, so the fields already
     * set stay set and the remaining steps are skipped.
     */
    private void checkCopyInfo() {
        try {
            if (parseBean != null) {
                if (!StringUtils.isEmpty(parseBean.customerName)) {
                    ParseUtil.CustomerSexAndName customerSexAndName = ParseUtil.getInstance().getCustomerSexAndName(parseBean.customerName, parseBean.customerGender);
                    // A sex of 1 checks radioBtn2; any other value checks radioBtn1.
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
                if (parseBean.phoneHideWay != null && !parseBean.phoneHideWay.trim().isEmpty()) {
                    phoneHideWay = parseBean.phoneHideWay;
                }
                if (parseBean.customerPhone != null && !parseBean.customerPhone.trim().isEmpty()) {
                    usernumber = ParseUtil.getCopyFormatPhone(parseBean.customerPhone.trim());
                }
                // Forces masking on and sets both flags, so the watchers ignore the rewrite below
                // and focus returns to the first cell.
                changeCheck = true;
                changeCheck2 = true;
                recommend_checkbox.setSelected(true);//去除打码选择true
                formatEditView(usernumber, phoneHideWay,ll_number);
                if (select_house == null) {
                    select_house = new ArrayList<RecommendHouseItem>();
                }
                // A houseId of 0 means no property came with the copied text, and then the ID card
                // and sales lookups are skipped too.
                if (parseBean.houseId != 0) {
                    // A house is added only when none is selected, so an existing selection is
                    // kept.
                    if (select_house.size() == 0) {
                        select_house.add(new RecommendHouseItem(parseBean.houseId + "", parseBean.projectName, parseBean.phoneHideWay));
                    }
                    //复制信息 解析出客户身份证号
                    if (!TextUtils.isEmpty(parseBean.customerIdCard) && !TextUtils.isEmpty(idNumberHint)) {
                        // Shows the ID field regardless of the isIdNumber flags of the selected
                        // houses.
                        isShowCustomerIdCard = true;
                        ll_card_id.setVisibility(View.VISIBLE);
                        et_customer_id_card_num.setText(parseBean.customerIdCard);
                    }
                    // Looks up the sales person asynchronously. The first match is applied through
                    // data().
                    if (!TextUtils.isEmpty(parseBean.receptionSale)) {
                        getList(parseBean.receptionSale, parseBean.houseId + "");
                    }
                }
                adapter.setLists(select_house);
                adapter.notifyDataSetChanged();
                layout_agent_report_tips.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Queries the reception sales list for one property, filtered by name or phone, and applies
     * the first result as a PROJECTSALES choice. receptionSale is inserted into the URL as given.
     * Without a network connection it only shows a toast.
     */
    public void getList(String receptionSale, String houseId) {
        String addreaa = IP.AppListReceptionSales3 + MD5Utils.md5("ihkome") + "&nameOrPhone=" + receptionSale + "&linkProjectInfoId=" + houseId + "&type=projectSales";
        if (InternetUtils.getInstance().getNetConnect()) {
            HttpUtils http = new HttpUtils(60 * 1000);
            http.send(HttpRequest.HttpMethod.GET, addreaa, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.i("列表: " + responseInfo.result);
                    String result = responseInfo.result;
                    // An empty-string data field is rewritten to an empty array so that Gson can
                    // map it onto the list. A check of index > 0 is enough because that field
                    // never opens the JSON text.
                    int index = result.indexOf("\"data\":\"\"");
                    if (index > 0) {
                        result = result.replace("\"data\":\"\"", "\"data\":[]");
                    }
                    try {
                        Gson gson = new Gson();
                        ChooseManagerBean bean = gson.fromJson(result, ChooseManagerBean.class);
                        // When there is no result, the current choice stays unchanged.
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
     * Returns the number of days in a 1-based month. Calendar months are 0-based, hence month - 1.
     * clear() resets the day to 1, so setting the month cannot roll over into the next one. For
     * month 2 the result is 28 or 29, depending on the year.
     */
    private int getDayCount(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);

        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * ChooseManagerView.OnData callback. It stores the id, the origin (type.type) and the name for
     * send_commit. A null dataBean only blanks the label and keeps the stored values.
     */
    @Override
    public void data(ChooseManagerBean.DataBean dataBean, ChooseManagerView.TYPE type) {
        if (dataBean != null) {
            this.type = type;
            this.zdxsId = dataBean.getId() + "";
            this.zdxsOrigin = type.type;
            this.zdxs = dataBean.getRealName();
            tv_select_name.setText(dataBean.getRealName());
            tv_select_name.setTextColor(Color.parseColor("#222222"));
        } else {
            tv_select_name.setText("");
        }
    }




    /**
     * 隐藏号码
     */
    private void checkHouse() {
        // Toggles masking of the phone cells for mainland numbers. For any other phone type it
        // returns here without changes.
        if (!recommendPhoneManager.isInland()) {
            return;
        }
        // Masking was on, so it is turned off. All cells show the digits typed so far, and focus
        // goes to the first enabled cell.
        if (recommend_checkbox.isSelected()) {
            changeCheck = true;
            changeCheck2 = true;
            recommend_checkbox.setSelected(false);
            formatEditView(getNumber(ll_number), phoneHideWay,ll_number);
            for (int i = 0; i < ll_number.getChildCount(); i++) {
                EditText editText = (EditText) ll_number.getChildAt(i);
                if (editText.isEnabled()) {
                    ll_number.getChildAt(i).requestFocus();
                    break;
                }
            }
        } else {
            usernumber = getNumber(ll_number);
            // With zero or one house, the current phoneHideWay is applied directly.
            if (select_house.size() <= 1) {
                changeCheck = true;
                changeCheck2 = true;
                recommend_checkbox.setSelected(true);
                formatEditView(usernumber, phoneHideWay,ll_number);
                for (int i = 0; i < ll_number.getChildCount(); i++) {
                    EditText editText = (EditText) ll_number.getChildAt(i);
                    if (editText.isEnabled()) {
                        ll_number.getChildAt(i).requestFocus();
                        break;
                    }
                }
                return;
            }
            // With several houses, each rule is compared with the first, and an empty or null rule
            // counts as 11100001111. For example, null and 11100001111 match, while 00011110000
            // and 11100001111 do not.
            String hideRule = select_house.get(0).phoneHideWay;
            if (hideRule == null || hideRule.equals("")) {
                hideRule = "11100001111";
            }
            boolean isSameHideRule = true;
            for (int i = 1; i < select_house.size(); i++) {
                String otherRule = select_house.get(i).phoneHideWay;
                if (!hideRule.equals(otherRule == null || otherRule.equals("") ? "11100001111" : otherRule)) {
                    isSameHideRule = false;
                    break;
                }
            }
            // All rules are equal, so the cells are masked with the shared rule. phoneHideWay
            // itself keeps its previous value.
            if (isSameHideRule) {
                changeCheck = true;
                changeCheck2 = true;
                recommend_checkbox.setSelected(true);
                formatEditView(usernumber, hideRule,ll_number);
                for (int i = 0; i < ll_number.getChildCount(); i++) {
                    EditText editText = (EditText) ll_number.getChildAt(i);
                    if (editText.isEnabled()) {
                        ll_number.getChildAt(i).requestFocus();
                        break;
                    }
                }
            } else {
                // The rules differ, so the user is asked whether to drop the selection and use the
                // fallback rule.
                showChangePhoneRuleDialog();
            }
        }
    }

    /**
     * Cancel leaves masking off and the selection unchanged. Confirm clears all selected houses,
     * switches to 11100001111, turns masking on and redraws the cells with the number last read
     * into usernumber.
     */
    private void showChangePhoneRuleDialog() {
        final AlertDialog dlg = new AlertDialog.Builder(MyRecommend.this).create();
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
        View view = View.inflate(MyRecommend.this, R.layout.dialog_recommend_change_phone_reult, null);
        Window window = dlg.getWindow();
        window.setLayout(DensityUtil.dip2px(getApplicationContext(), 220), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(view);

        View tv_cancel = window.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });
        View tv_confirm = window.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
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
                        EditText editText = (EditText) ll_number.getChildAt(i);
                        if (editText.isEnabled()) {
                            ll_number.getChildAt(i).requestFocus();
                            break;
                        }
                    }
                }
                formatEditView(usernumber, phoneHideWay,ll_number);
                dlg.cancel();
            }
        });
    }

    @ViewInject(R.id.ll_coustomer_intention_to_note_content)
    private LinearLayout ll_coustomer_intention_to_note_content;
    @ViewInject(R.id.et_customer_id_card_num)
    private EditText et_customer_id_card_num;//客户身份证
    @ViewInject(R.id.et_coustomer_intention_to_note_content)
    private EditText et_coustomer_intention_to_note_content;
    @ViewInject(R.id.et_other_phone)
    private EditText et_other_phone;
    @ViewInject(R.id.ll_card_id)
    private LinearLayout ll_card_id;
    private boolean isShowCustomerIdCard;
    private String idNumberHint;
    @ViewInject(R.id.ll_phone_type_inland)
    private LinearLayout ll_phone_type_inland;
    @ViewInject(R.id.ll_phone_type_other)
    private LinearLayout ll_phone_type_other;
    @ViewInject(R.id.iv_phone_type_inland)
    private ImageView iv_phone_type_inland;//国内号码选择
    @ViewInject(R.id.iv_phone_type_other)
    private ImageView iv_phone_type_other;//其他号码选择
    @ViewInject(R.id.tv_intelligence_add)
    TextView tv_intelligence_add;
    private RecommendPhoneManager recommendPhoneManager;
    /**
     * Click handler that ViewUtils.inject binds to the listed view ids.
     */
    @OnClick({R.id.title_bar_left, R.id.recommend_contacts, R.id.recommend_re0, R.id.rl_mangers, R.id.recommend_commit, R.id.text_visitTime, R.id.ll_hidden_phone, R.id.ll_delete})
    public void chick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_left:           //返回建
                finish();
                break;
            case R.id.recommend_contacts:
                // Opens the contact picker under PermissionFunction.MyRecommend_contacts. The
                // result comes back to onActivityResult with request code PhoneNumber.
                AppUtils.redContacts(MyRecommend.this, PermissionFunction.MyRecommend_contacts, PhoneNumber);
                break;
            case R.id.recommend_re0://打开楼盘列表
                Intent intent2 = new Intent(MyRecommend.this, ReportPropertyListActivity.class);
                intent2.putParcelableArrayListExtra("select_house", select_house);
                // The current rule is passed only when houses are selected. hasRule tells the list
                // screen whether masking is on.
                intent2.putExtra("phoneHideWay", select_house.size() != 0 ? phoneHideWay : "");
                intent2.putExtra("title", StringResourceUtils.getString(R.string.XuanZeYiXiangLouPan));
                intent2.putExtra("comeFrom", "MyRecommend");
                intent2.putExtra("hasRule", recommend_checkbox.isSelected());
                startActivityForResult(intent2, PropertyList_request);
                break;
            case R.id.rl_mangers:
                showMangers();

                break;
            case R.id.ll_hidden_phone:
                checkHouse();
                break;
            // Checks name, phone, visit time and gender in that order, then the ID number when it
            // is required. The first failure shows a toast and stops; nothing is sent.
            case R.id.recommend_commit://提交
                if (InternetUtils.getInstance().getNetConnect()) {
                    boolean isInland = recommendPhoneManager.isInland();
                    // Local copy with spaces removed, shadowing the field. Masked cells appear in
                    // it as '*' and are sent that way.
                    String usernumber = getNumber(ll_number).replace(" ", "");
                    //是否是打码提交
                    if (recommend_checkbox.isSelected()) {
                        // In masked mode the number passes when it has at least one character
                        // other than '*' and, for inland numbers, exactly 11 characters counting
                        // the stars, e.g. 138****5678.
                        if (TextUtils.isEmpty(recommend_et1.getText().toString().trim())) {
                            /*客户姓名不能为空*/
                            String customer_name_null = StringResourceUtils.getString(R.string.KeHuXingMingBuNengWeiKong);
                            Toast.makeText(context, customer_name_null, Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(usernumber.replace("*", "")))//手机号
                        {
                            String customer_phone_null = StringResourceUtils.getString(R.string.ShouJiHaoBuNengWeiKong);
                            Toast.makeText(context, customer_phone_null, Toast.LENGTH_SHORT).show();
                        } else if (isInland && usernumber.length() != 11)//手机号
                        {
                            String phone_input_standard = StringResourceUtils.getString(R.string.QingShuRuZhengQueShouJiHaoMa);
                            Toast.makeText(context, phone_input_standard, Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(text_visitTime.getText().toString().trim()) || text_visitTime.getText().toString().trim().equals(StringResourceUtils.getString(R.string.QingXuanZeShiJian_look))) {
                            String tips8 = StringResourceUtils.getString(R.string.YuJiDaoFangShiJianBuNengWeiKong);
                            Toast.makeText(context, tips8, Toast.LENGTH_SHORT).show();
                        } else if (!radioBtn1.isChecked() && !radioBtn2.isChecked()) {//性别
                            String tips42 = StringResourceUtils.getString(R.string.QingXuanZeXingBie);
                            Toast.makeText(context, tips42, Toast.LENGTH_SHORT).show();
                        } else {
                            LogUtils.i("usernumber带客上门::" + usernumber);
                            // The ID number is required when onShowCustomerIdCard or checkCopyInfo
                            // has set isShowCustomerIdCard.
                            if (isShowCustomerIdCard) {
                                if (et_customer_id_card_num.getText().toString().trim().replace(" ", "").isEmpty()) {
                                    String customer_id_card_num_null = StringResourceUtils.getString(R.string.ShenFenZhengHaoBuNengWeiKong);
                                    Toast.makeText(context, customer_id_card_num_null, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                            // NO marks a first submission. The repeat dialog resubmits with YES.
                            send_commit("NO", usernumber);
                        }
                    } else {
                        LogUtils.i("usernumber111::" + usernumber);
                        // In unmasked mode, an inland number must pass AppUtils.isMobileNum and
                        // must not start with '*'. Other phone types only need to be non-empty.
                        if (TextUtils.isEmpty(recommend_et1.getText().toString().trim())) {
                            String customer_name_null = StringResourceUtils.getString(R.string.KeHuXingMingBuNengWeiKong);
                            Toast.makeText(context, customer_name_null, Toast.LENGTH_SHORT).show();
                        }
                        /*手机号不能为空*/
                        else if (TextUtils.isEmpty(usernumber)) {
                            String customer_phone_null = StringResourceUtils.getString(R.string.ShouJiHaoBuNengWeiKong);
                            Toast.makeText(context, customer_phone_null, Toast.LENGTH_SHORT).show();
                        }
                        /*手机号格式错误*/
                        else if (isInland && (AppUtils.isMobileNum(usernumber) == false || usernumber.indexOf("*") == 0)) {
                            String phone_input_standard = StringResourceUtils.getString(R.string.QingShuRuZhengQueDianHuaHaoMa);
                            Toast.makeText(context, phone_input_standard, Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(text_visitTime.getText().toString().trim()) || text_visitTime.getText().toString().trim().equals(StringResourceUtils.getString(R.string.QingXuanZeShiJian_look))) {
                            String tips8 = StringResourceUtils.getString(R.string.YuJiDaoFangShiJianBuNengWeiKong);
                            Toast.makeText(context, tips8, Toast.LENGTH_SHORT).show();
                        } else if (!radioBtn1.isChecked() && !radioBtn2.isChecked()) {
                            String tips42 = StringResourceUtils.getString(R.string.QingXuanZeXingBie);
                            Toast.makeText(context, tips42, Toast.LENGTH_SHORT).show();
                        } else {
                            if (isShowCustomerIdCard) {
                                if (et_customer_id_card_num.getText().toString().trim().replace(" ", "").isEmpty()) {
                                    String customer_id_card_num_null = StringResourceUtils.getString(R.string.ShenFenZhengHaoBuNengWeiKong);
                                    Toast.makeText(context, customer_id_card_num_null, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                            send_commit("NO", usernumber);
                        }
                    }
                } else {
                    ToastUtils.showNetworkError();
                }
                break;
            case R.id.text_visitTime://客户到访时间
                KeyBoardUtils.hintKeyBoard(this);
                // pvNoLinkOptions is null only if initOptions has not run yet.
                if (pvNoLinkOptions != null) {
                    pvNoLinkOptions.show();
                }
                break;
            case R.id.ll_delete:
                resetManager();
                break;
        }
    }

    /**
     * A sales person can only be chosen when exactly one house is selected. The picker is then
     * loaded with that house's id and the current label text. Two or more houses give a long
     * toast; none gives a short one.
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


    private void formatEditView(String inputNumber, String rule,LinearLayout ll_number1) {
        // When the phone manager takes the number (setPhone returns true), the cells are left as
        // they are and usernumber is not updated.
        if (recommendPhoneManager.setPhone(inputNumber)) {
            return;
        }
        // An empty input reuses the cells' own content, but only when they hold something other
        // than '*'. Passing an empty string therefore redraws the typed digits under a new rule
        // instead of wiping them.
        if (TextUtils.isEmpty(inputNumber) && !"".equals(getNumber(ll_number1).replace("*", "").trim())) {
            inputNumber = getNumber(ll_number1).trim();
        }
        if (inputNumber != null && inputNumber.length() > 0) {
            // Commas are removed, and a null or empty input leaves usernumber as an empty string.
            usernumber = inputNumber.replace(",", "");
        } else {
            usernumber = "";
        }

        // Masked drawing. The rule is used only when it is exactly 11 characters long.
        if (this.recommend_checkbox.isSelected()) {
            // A missing or malformed rule gives the same result as 00011110000.
            if (rule == null || rule.equals("") || rule.length() != 11) {
                //无有效规则时默认隐藏第4到7位
                for (int i = 0; i < ll_number1.getChildCount(); i++) {
                    EditText temp = (EditText) ll_number1.getChildAt(i);
                    if (i >= 3 && i <= 6) {
                        temp.setText("*");
                        temp.setEnabled(false);
                    } else {
                        if (usernumber != null && usernumber.length() > i) {
                            if (usernumber.substring(i, i + 1).equals(" ")) {
                                temp.setText("");
                            } else if (usernumber.substring(i, i + 1).equals("*")) {
                                temp.setText("");
                            } else {
                                temp.setText(usernumber.substring(i, i + 1));
                            }
                        } else {

                            temp.setText("");
                        }
                        temp.setEnabled(true);
                    }
                }
            } else {

                // Each '1' masks and disables its cell. Any other digit puts the number's digit at
                // that position into the cell, showing ' ' and '*' as empty. For rule 11100001111
                // and number 13812345678 the cells read ***1234****. A non-digit in the rule
                // throws in Integer.valueOf, and the catch ends the loop with the later cells
                // untouched.
                try {
                    for (int i = 0; i < rule.length(); i++) {
                        EditText temp = (EditText) ll_number1.getChildAt(i);
                        int num = Integer.valueOf(rule.substring(i, i + 1));
                        if (num == 1) {
                            temp.setText("*");
                            temp.setEnabled(false);
                        } else {
                            if (usernumber != null && usernumber.length() > i) {
                                if (usernumber.substring(i, i + 1).equals(" ")) {
                                    temp.setText("");
                                } else if (usernumber.substring(i, i + 1).equals("*")) {
                                    temp.setText("");
                                } else {
                                    temp.setText(usernumber.substring(i, i + 1));
                                }
                            } else {
                                temp.setText("");
                            }
                            temp.setEnabled(true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            //不隐藏号码
            for (int i = 0; i < ll_number1.getChildCount(); i++) {
                // Unmasked drawing. Every cell is editable and filled from usernumber, and
                // positions that were '*' become empty so they can be retyped.
                EditText temp = (EditText) ll_number1.getChildAt(i);
                if (usernumber != null && usernumber.length() > i) {
                    if (usernumber.substring(i, i + 1).equals(" ")) {
                        temp.setText("");
                    } else if (usernumber.substring(i, i + 1).equals("*")) {
                        temp.setText("");
                    } else {

                        temp.setText(usernumber.substring(i, i + 1));
                    }
                } else {
                    temp.setText("");
                }
                temp.setEnabled(true);
            }
        }
        // Runs before the flags are cleared, so both flags last for exactly one call.
        if (this.changeCheck2) {
            ll_number1.getChildAt(0).requestFocus();
        }
        changeCheck = false;
        changeCheck2 = false;
    }


    /**
     * The phone manager's number wins whenever it is non-null. Otherwise the 11 cells are
     * concatenated, with each empty cell read as '*'. For example, cells 138, four '*' cells, one
     * empty cell and 234 give 138*****234.
     */
    private String getNumber(LinearLayout ll_number1) {
        String phone = recommendPhoneManager.getPhone();
        if (phone != null) {
            return phone;
        }
        String p = "";

        int count = ll_number1.getChildCount();
        // Any child count other than 11 gives an empty string.
        if (count == 11) {
            for (int i = 0; i < count; i++) {
                EditText temp = (EditText) ll_number1.getChildAt(i);
                String str = temp.getText().toString().trim();
                if (str.isEmpty()) {
                    str = "*";
                }
                p += str;

            }
        }
        return p;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data, including cancelled pickers, are ignored.
        if (data != null) {
            ContentResolver reContentResolverol;
            switch (requestCode) {
                case PhoneNumber:
                    lists.clear();

                    reContentResolverol = getContentResolver();

                    Uri contactData = data.getData();
                    if (contactData == null || reContentResolverol == null) {
                        break;
                    }
                    // Reads the name and id of the picked contact. If several rows come back, the
                    // last one wins.
                    @SuppressWarnings("deprecation") Cursor cursor = managedQuery(contactData, null, null, null,
                            null);
                    String ContactsId = "";
                    while (cursor.moveToNext()) {
                        username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        ContactsId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    }
                    // Fetches every number stored under that contact id.
                    Cursor phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{ContactsId}, null);
                    while (phone.moveToNext()) {
                        // A contact with several numbers has each number collected for TelPhone. A
                        // contact with a single number has it cleaned and shown at once.
                        if (phone.getCount() > 1) {
                            usernumber = phone.getString(phone
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            lists.add(usernumber);
                            LogUtils.i("d 222  " + usernumber);
                        } else {
                            usernumber = phone.getString(phone
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            LogUtils.i("d 111   " + usernumber);
                            // Names are cut to their first 6 characters, so an 8-character name
                            // keeps characters 0 to 5.
                            if (username.length() >= 6) {
                                username = username.substring(0, 6);
                            }
                            recommend_et1.setText(username);

                            // Strips spaces and dashes, so 138 1234-5678 becomes 13812345678, the
                            // 11-digit form the cells expect.
                            usernumber = usernumber.replace(" ", "");
                            usernumber = usernumber.replace("-", "");
                            if (recommend_checkbox.isSelected()) {
                                for (int i = 0; i < ll_number.getChildCount(); i++) {
                                    EditText editText = (EditText) ll_number.getChildAt(i);
                                    if (editText.isEnabled()) {
                                        ll_number.getChildAt(i).requestFocus();
                                        break;
                                    }
                                }
                            }
                            formatEditView(usernumber, phoneHideWay,ll_number);
                        }
                        LogUtils.i("通讯录：" + usernumber);
                    }
                    // With several numbers, the name is filled in and TelPhone opens under request
                    // code 5 so the user can pick one. Meanwhile the cells show the last number
                    // read, without cleanup.
                    if (lists.size() > 1) {
                        if (username.length() >= 6) {
                            username = username.substring(0, 6);
                        }
                        recommend_et1.setText(username);
                        formatEditView(usernumber, phoneHideWay,ll_number);
                        Intent intent = new Intent(MyRecommend.this, TelPhone.class);
                        intent.putStringArrayListExtra("list", (ArrayList<String>) lists);
                        startActivityForResult(intent, 5);
                    }
                    break;
                // Replaces the selection with the list screen's result. An absent or null result
                // leaves no house selected.
                case PropertyList_request://楼盘列表
                    select_house.clear();
                    if (data.hasExtra("select_result")) {
                        ArrayList<RecommendHouseItem> tempArr = data.getParcelableArrayListExtra("select_result");
                        if (tempArr != null) {
                            select_house.addAll(tempArr);
                        }
                    }

                    // The first house's rule becomes the mask rule; without one, the default
                    // applies.
                    if (select_house.size() > 0 && select_house.get(0).phoneHideWay != null && !select_house.get(0).phoneHideWay.equals("")) {
                        phoneHideWay = select_house.get(0).phoneHideWay;
                    } else {
                        phoneHideWay = "00011110000";
                    }
                    onShowCustomerIdCard();
                    usernumber = getNumber(ll_number);
                    // Disabled around the redraw, so cells emptied by the new rule do not pull
                    // focus backwards.
                    checkClear = false;
                    formatEditView(usernumber, phoneHideWay,ll_number);
                    checkClear = true;
                    // Refreshes the list and clears the sales person when more than one house is
                    // now selected.
                    dataChange();
                    recommend_et1.requestFocus();
                    break;
                // Number chosen in TelPhone after a contact with several numbers. The name comes
                // from the username stored during the contact pick.
                case 5:
                    usernumber = data.getStringExtra("phone");
                    usernumber = usernumber.replace(" ", "");
                    usernumber = usernumber.replace("-", "");
                    if (username.length() >= 6) {
                        username = username.substring(0, 6);
                    }
                    recommend_et1.setText(username);
                    if (recommend_checkbox.isSelected()) {
                        for (int i = 0; i < ll_number.getChildCount(); i++) {
                            EditText editText = (EditText) ll_number.getChildAt(i);
                            if (editText.isEnabled()) {
                                ll_number.getChildAt(i).requestFocus();
                                break;
                            }
                        }
                    }
                    formatEditView(usernumber, phoneHideWay,ll_number);

                    break;

            }
        }

    }

    /**
     * Decides whether the ID card row is shown and which hint it carries, then prefills the ID and
     * purpose fields from the first house. With no house selected, the row is hidden and the hint
     * resets to the default text.
     */
    private void onShowCustomerIdCard() {
        if (select_house.size() > 0) {
            //设置客户身份证号码 得添加字符作为变量  如果添加字符不同 就默认显示身份证
            String iotnStr = "";
            isShowCustomerIdCard = false;
            // The row is shown when any house has isIdNumber set to "true". If all non-null hints
            // are equal, that hint is used: A and A give A, while A and B fall back to the default
            // resource text.
            for (int i = 0; i < select_house.size(); i++) {
                if (!TextUtils.isEmpty(select_house.get(i).isIdNumber)) {
                    if (select_house.get(i).isIdNumber.equals("true")) {
                        isShowCustomerIdCard = true;
                    }
                }
                if (select_house.get(i).idNumberHint != null) {
                    if (iotnStr.isEmpty()) {
                        iotnStr = select_house.get(i).idNumberHint;
                    } else {
                        if (!iotnStr.equals(select_house.get(i).idNumberHint)) {
                            iotnStr = getResources().getString(R.string.customer_id_card_num);
                        }
                    }
                }
            }

            if (iotnStr.isEmpty()) {
                idNumberHint = getResources().getString(R.string.customer_id_card_num);

            } else {
                idNumberHint = iotnStr;
            }

            // Prefilled from the first house only; missing values become empty text.
            et_customer_id_card_num.setText(TextUtils.isEmpty(select_house.get(0).customerIdNumber) ? "" : select_house.get(0).customerIdNumber);//客户id
            //购房意向备注
            et_coustomer_intention_to_note_content.setText(TextUtils.isEmpty(select_house.get(0).customerPurpose) ? "" : select_house.get(0).customerPurpose);
        } else {
            isShowCustomerIdCard = false;
            idNumberHint = getResources().getString(R.string.customer_id_card_num);

        }
        ll_card_id.setVisibility(isShowCustomerIdCard ? View.VISIBLE : View.GONE);
        et_customer_id_card_num.setHint(idNumberHint);

    }

    /**
     * One watcher per digit cell. position is the cell index and ll_number1 the row the cell
     * belongs to, so the same class serves both ll_number and the repeat dialog's linear_number.
     */
    private class MyTextWatcher implements TextWatcher {
        private int position;
        LinearLayout ll_number1;

        public MyTextWatcher(int i) {
            super();
            position = i;
            ll_number1 = ll_number;
        }

        public MyTextWatcher(int i, LinearLayout ll_number) {
            super();
            position = i;
            ll_number1 = ll_number;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (changeCheck) {//若此时为处理其他EditText的状态，则不做处理
            } else {
                // Two characters in one cell, e.g. '5' then typing '7' gives '57'. The cell keeps
                // '5', and the next enabled cell receives '7' if it is empty; focus and caret move
                // there.
                if (s.length() > 1) {

                    ((EditText) ll_number1.getChildAt(position)).setText(s.subSequence(0, 1));
                    for (int i = position + 1; i < ll_number1.getChildCount(); i++) {
                        EditText editText = (EditText) ll_number1.getChildAt(i);
                        if (editText.isEnabled()) {
                            editText.requestFocus();
                            if (editText.getText().length() == 0) {
                                editText.setText(s.subSequence(1, 2));
                            }
                            editText.setSelection(editText.getText().length());
                            break;
                        }
                    }
                }
                // count is the number of characters just inserted, so one typed character moves
                // focus to the next enabled cell, skipping disabled '*' cells. A deletion inserts
                // nothing, so focus stays.
                if (count == 1) {//若为删除键，则不做处理
                    if (position < ll_number1.getChildCount() - 1) {
                        for (int i = position + 1; i < ll_number1.getChildCount(); i++) {
                            View view = ll_number1.getChildAt(i);
                            if (view.isEnabled()) {
                                view.requestFocus();
                                break;
                            }
                        }
                    }
                    return;
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // An emptied cell moves focus back. If the previous cell holds '*', focus walks back
            // to the nearest enabled cell: with cells 3 to 6 masked, emptying cell 7 lands on cell
            // 2. The walk stops at cell 1, so it never reaches cell 0.
            if (s.length() < 1) {//若删除整个EditText 内内容，则定位到上一个EditText
                if (position != 0) {//若删除第一个EditText 内容，则不做处理。
                    if (checkClear) {
                        EditText editText = ((EditText) ll_number1.getChildAt(position - 1));
                        String str = editText.getText().toString();
                        if ("*".equals(str)) {
                            for (int i = position; i > 1; i--) {
                                EditText editText1 = (EditText) ll_number1.getChildAt(i - 1);
                                if (editText1.isEnabled()) {
                                    editText1.requestFocus();
                                    editText1.setSelection(editText1.getText().length());
                                    break;
                                }
                            }
                        } else {
                            editText.setFocusable(true);
                            editText.setFocusableInTouchMode(true);
                            editText.requestFocus();
                            editText.setSelection(editText.getText().length());
                        }
                    }
                }
            }
        }

    }

    /**
     * With more than one house, the sales person is cleared, because showMangers only allows a
     * choice for a single house.
     */
    private void dataChange() {
        adapter.notifyDataSetChanged();
        if (adapter.getCount() > 0 && adapter.getCount() > 1) {
            resetManager();
        }
    }

    /**
     * Clears all three stored values and type, so send_commit sends them empty, and shows the
     * placeholder label in grey.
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
     * Does nothing unless checkParameters passes. Otherwise it shows the loading spinner and
     * disables recommend_commit until a response branch restores it, then sends every field as a
     * GET query. isRepeat is NO for a first submission and YES from the repeat dialog.
     */
    public void send_commit(final String isRepeat, String usernumber) {
        if (checkParameters()) {
            Animation animation = AnimationUtils.loadAnimation(context,
                    R.drawable.loading_animation);
            loading_1.startAnimation(animation);
            loading_1.setVisibility(View.VISIBLE);
            recommend_commit_text.setText(StringResourceUtils.getString(R.string.TiJiaoZhong));
            recommend_commit.setClickable(false);
            String midurl = "";
            midurl = midurl + MD5Utils.md5("ihkome");
            midurl = midurl + "&userEncrypt=" + SharedPreferencesUtil.getString(context, "encrypt");
            //用户推送token
            midurl += "&userPushToken=" + SharedPreferencesUtil.getString(context,"pushToken");
            midurl = midurl + "&customerName=" + recommend_et1.getText().toString();
            midurl = midurl + "&customerPhone=" + usernumber;
            midurl = midurl + "&visitingTime=" + text_visitTime.getText().toString().trim();
            // sex is 1 when radioBtn1 is checked and 2 otherwise. isDaike is 1 while masking is
            // on.
            midurl = midurl + "&sex=" + (radioBtn1.isChecked() ? 1 : 2);
            midurl = midurl + "&isDaike=" + (recommend_checkbox.isSelected() ? 1 : 0);
            midurl = midurl + "&isRePush=" + isRepeat;
            midurl = midurl + "&zdxsId=" + (zdxsId == null ? "" : zdxsId);
            midurl = midurl + "&zdxsOrigin=" + (zdxsOrigin == null ? "" : zdxsOrigin);
            midurl += "&zdxs=" + (zdxs == null ? "" : zdxs);

            String id = "";
            // Joins the house ids with commas in selection order, so houses 12 and 34 give 12,34.
            for (int i = 0; i < select_house.size(); i++) {
                id += select_house.get(i).houseId + ((i == select_house.size() - 1) ? "" : ",");
            }

            midurl += "&projectIds=" + id;
            midurl += "&phoneType=" + recommendPhoneManager.getPhoneType();
            midurl += "&customerIdNumber=" + et_customer_id_card_num.getText().toString().trim();
            midurl += "&customerPurpose=" + et_coustomer_intention_to_note_content.getText().toString().trim();

            // Added only when the caller passed linkCustomerProjectId.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("linkCustomerProjectId"))) {
                midurl += "&secondaryReportingId=" + getIntent().getStringExtra("linkCustomerProjectId");
            }
            LogUtils.i("dizi::" + WebViewActivity.urlparam(MyApplication.getContext(), IP.PUSHCUSTOMER_NEW + midurl));
            // The full URL goes through WebViewActivity.urlparam before it is sent.
            http.send(HttpRequest.HttpMethod.GET,
                    WebViewActivity.urlparam(MyApplication.getContext(), IP.PUSHCUSTOMER_NEW + midurl),
                    new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            LogUtils.d(arg1);
                            Message message = new Message();
                            message.obj = StringResourceUtils.getString(R.string.WangLuoChuCuo);
                            message.what = HttpFailure;
                            Handler.sendMessage(message);
                        }
                        @Override
                        public void onSuccess(ResponseInfo<String> arg0) {
                            LogUtils.i("报备：" + arg0.result);
                            Gson gson = new Gson();
                            String result = arg0.result;
                            // An empty-string data field becomes an empty object so that Gson can
                            // map it onto the data type.
                            int index = result.indexOf("\"data\":\"\"");
                            if (index > 0) {
                                result =result.replace("\"data\":\"\"", "\"data\":{}");
                            }
                            recommendResult = gson.fromJson(result, RecommendAndReportResult.class);//json字符串转对象
                            // 10000 means the report was accepted. The chosen sales person is
                            // cleared in both sub-cases.
                            if (recommendResult.result.equals("10000")) {        //报备成功
                                resetManager();
                                // Some houses were reported before. Houses that did succeed are
                                // removed from the selection, one entry per matching houseId. The
                                // repeat dialog then asks for the number again under the server's
                                // newHidePhoneWay rule.
                                if (recommendResult.data.repeatHouses != null && recommendResult.data.repeatHouses.size() > 0) {
                                    Animation animator = loading_1.getAnimation();
                                    if (null != animator) {
                                        animator.cancel();
                                    }
                                    loading_1.setAnimation(null);
                                    loading_1.setVisibility(View.GONE);
                                    recommend_commit_text.setText(StringResourceUtils.getString(R.string.TiJiaoBaoBei));
                                    recommend_commit.setClickable(true);
                                    //移除已报备成功的楼盘
                                    if (select_house != null && select_house.size() > 0) {
                                        if (recommendResult.data != null && recommendResult.data.successHouses != null) {
                                            for (RecommendAndReportResult.Item successHouse : recommendResult.data.successHouses) {
                                                for (int i = select_house.size() - 1; i >= 0; i--) {
                                                    if (successHouse.houseId.equals(select_house.get(i).houseId)) {
                                                        select_house.remove(i);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    //显示不携带客上门报备成功项目 和重复报备列表
                                    recommendedCainReqeatesDialog(recommendResult.data.newHidePhoneWay, usernumber, recommendResult.data.repeatHouses, recommendResult.data.successHouses);
                                } else {
                                    Animation animator = loading_1.getAnimation();
                                    if (null != animator) {
                                        animator.cancel();
                                    }
                                    loading_1.setAnimation(null);
                                    loading_1.setVisibility(View.GONE);
                                    recommend_commit_text.setText(StringResourceUtils.getString(R.string.TiJiaoBaoBei));
                                    recommend_commit.setClickable(true);
                                    // Everything was accepted. After the success dialog opens,
                                    // completion is announced with a broadcast carrying
                                    // action=MyRecommend.
                                    recommendedSussesDialog();
                                    //发送报备完成广播
                                    Intent pushIntent = new Intent();
                                    pushIntent.setAction("com.brarinor.fwj.Login");
                                    pushIntent.putExtra("action","MyRecommend");
                                    sendBroadcast(pushIntent);
                                }
                            } else if (recommendResult.result.equals("10023")) {
                                FailureDialog(recommendResult.msg);
                                Animation animator = loading_1.getAnimation();
                                if (null != animator) {
                                    animator.cancel();
                                }
                                loading_1.setAnimation(null);
                                loading_1.setVisibility(View.GONE);
                                recommend_commit_text.setText(StringResourceUtils.getString(R.string.TiJiaoBaoBei));
                                recommend_commit.setClickable(true);
                            } else if (recommendResult.result.equals("10034")) {
                                Animation animator = loading_1.getAnimation();
                                if (null != animator) {
                                    animator.cancel();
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
     * A second gate after the checks in chick. The name must be non-empty, and here spaces alone
     * count as a name; at least one house must be selected.
     */
    private boolean checkParameters() {
        if (recommend_et1.getText().toString() == null || recommend_et1.getText().toString().equals("")) {
            /*请填写客户姓名*/
            String customer_name_null = StringResourceUtils.getString(R.string.QingTianXieKeHuXingMing);
            Toast.makeText(context, customer_name_null, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (select_house.size() <= 0) {
            /*请至少选择一个楼盘*/
            String customer_project_null = StringResourceUtils.getString(R.string.QingXuanZeZhiShaoYiGeLouPan);
            Toast.makeText(context, customer_project_null, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Non-cancelable result dialog sized to 90% of the screen width with a 582:386 aspect ratio; a
     * 1080 px screen gives 972 by 644. fanhui closes the screen. cancel clears the name, rule,
     * cells and visit time but keeps the selected houses.
     */
    public void Dialog() {
        final AlertDialog dlg = new AlertDialog.Builder(MyRecommend.this).create();
        //点击外部不消失
        dlg.setCancelable(false);
        dlg.show();
        View view = View.inflate(MyRecommend.this, R.layout.dialog_recommend, null);
        Window window = dlg.getWindow();
        int widths = ScreenUtils.getScreenWidth(MyRecommend.this);
        int width = (widths * 9) / 10;
        int height = width * 386 / 582;
        window.setLayout(width, height);
        window.setContentView(view);
        ImageView fanhui = (ImageView) window.findViewById(R.id.fanhui);
        fanhui.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dlg.cancel();
                finish();
            }
        });

        ImageView cancel = (ImageView) window.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                recommend_et1.setText("");
                phoneHideWay = "00011110000";
                formatEditView("", phoneHideWay,ll_number);
                text_visitTime.setText("");
                adapter.notifyDataSetChanged();
                recommend_checkbox.setSelected(true);
                dlg.cancel();
            }
        });
    }

    /**
     * Shows tips in a non-cancelable dialog whose only button closes it.
     */
    public void FailureDialog(final String tips) {
        final AlertDialog dlg = new AlertDialog.Builder(MyRecommend.this).create();
        dlg.setCancelable(false);
        dlg.show();
        View view = View.inflate(MyRecommend.this, R.layout.dialog_recommend1, null);
        Window window = dlg.getWindow();
        window.setContentView(view);
        TextView text = (TextView) window.findViewById(R.id.textview_text);
        // Highlights the first bracketed part when 【 is not at index 0. For AB【CD】E, 【 is at index
        // 2 and 】 at index 5, so str1 is 【CD, start is 2 and end is 6. The yellow span covers 【CD】
        // and the underline covers CD.
        if (tips.indexOf("【") > 0 && tips.indexOf("】") > 0) {
            String str1 = tips.substring(tips.indexOf("【"), tips.indexOf("】"));
            int start = tips.indexOf(str1);
            int end = tips.substring(tips.indexOf("【"), tips.indexOf("】")).length() + start + 1;
            SpannableStringBuilder style = new SpannableStringBuilder(tips);
            style.clearSpans();  // should clear old spans
            style.setSpan(new ForegroundColorSpan(Color.YELLOW), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(new UnderlineSpan(), start + 1, end - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setText(style);
        } else {
            text.setText(tips);
        }
        TextView fanhui = (TextView) window.findViewById(R.id.textview_true);
        fanhui.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dlg.cancel();

            }
        });
    }

    //项目重复报备提示dialog
    private void recommendedCainReqeatesDialog(String rule, String beforeNum, List<RecommendAndReportResult.Item> repeatHouses, List<RecommendAndReportResult.Item> partnerHouses) {
        // Lists the repeated and the accepted houses, comma-joined, and asks for the number again
        // in linear_number under the server's rule before resubmitting.
        final AlertDialog dlg = new AlertDialog.Builder(MyRecommend.this, R.style.AppTheme).create();
        dlg.setCancelable(false);
        dlg.show();
        View view = View.inflate(MyRecommend.this, R.layout.recommended_cain_repeated_dialog, null);
        Window window = dlg.getWindow();
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the cells inside the
        // dialog.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setContentView(view);
        LinearLayout linear_number = (LinearLayout) window.findViewById(R.id.linear_number);

        TextView tv_repetition_house = (TextView) window.findViewById(R.id.tv_repetition_house);
        String str = "";
        if (repeatHouses != null) {
            for (int i = 0; i < repeatHouses.size(); i++) {
                str += (str.equals("") ? "" : ",") + repeatHouses.get(i).houseName;
            }
        }
        tv_repetition_house.setText(str);
        TextView tv_success_house = (TextView) window.findViewById(R.id.tv_success_house);
        String str2 = "";
        if (partnerHouses != null) {
            for (int i = 0; i < partnerHouses.size(); i++) {
                str2 += (str2.equals("") ? "" : ",") + partnerHouses.get(i).houseName;
            }
        }
        tv_success_house.setText(str2);

        TextView submit_recommend_cainRepeated_dialog = (TextView) window.findViewById(R.id.submit_recommend_cainRepeated_dialog);
        TextView close_recommend_cainRepeated_dialog = (TextView) window.findViewById(R.id.close_recommend_cainRepeated_dialog);
        // Draws linear_number with the server's rule and the current masking toggle. This call
        // also resets the usernumber field to empty.
        formatEditView("", rule,linear_number);
        Log.i("tag:::", linear_number.getChildCount() + "");
        for (int i = 0; i < linear_number.getChildCount(); i++) {
            EditText edittext = (EditText) linear_number.getChildAt(i);
            // These watchers carry linear_number, so their focus moves stay within the dialog's
            // cells.
            edittext.addTextChangedListener(new MyTextWatcher(i, linear_number));
        }
        // Positions the rule leaves visible and whose digit was known in beforeNum are prefilled
        // and locked. The user types only the digits that were masked before and are now revealed.
        for (int i = 0; rule != null && i < rule.length() && i < beforeNum.length(); i++) {
            if (!rule.substring(i, i + 1).equals("1")) {
                if (!beforeNum.substring(i, i + 1).equals("*")) {
                    EditText temp = (EditText) linear_number.getChildAt(i);
                    temp.setText(beforeNum.substring(i, i + 1));
                    temp.setEnabled(false);
                }
            }
        }

        submit_recommend_cainRepeated_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getNumber returns the manager's number instead when it has one. With masking on,
                // beforeNum 138****5678 and rule 00011110000, cells 0-2 and 7-10 are prefilled and
                // locked and cells 3-6 are masked. The read-back number therefore equals
                // beforeNum, the known digits match, and the report is resent with YES after the
                // main cells take the new rule.
                usernumber = getNumber(linear_number);
                KeyBoardUtils.closeKeybord(submit_recommend_cainRepeated_dialog, context);
                if (usernumber.length() == 11) {
                    String q_num = "";
                    String h_num = "";

                    for (int i = 0; i < 11; i++) {
                        if (!usernumber.substring(i, i + 1).equals("*")) {
                            if (!beforeNum.substring(i, i + 1).equals("*")) {
                                q_num += beforeNum.substring(i, i + 1);
                                h_num += usernumber.substring(i, i + 1);
                            }
                        }
                    }
                    LogUtils.i("q_num::" + q_num);
                    LogUtils.i("q_num::" + h_num);
                    // Fails when no position is known in both numbers, or when any shared digit
                    // differs.
                    if (!q_num.equals("") && !h_num.equals("")) {
                        if (q_num.equals(h_num)) {
                            formatEditView(usernumber, rule,ll_number);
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

    //报备成功Dialog
    private void recommendedSussesDialog() {
        // Non-cancelable success dialog. Continue clears the whole form for another report; close
        // ends the screen.
        final AlertDialog dlg = new AlertDialog.Builder(MyRecommend.this, R.style.AppTheme).create();
        dlg.setCancelable(false);
        dlg.show();
        View view = View.inflate(MyRecommend.this, R.layout.recommended_susses_dialog, null);
        Window window = dlg.getWindow();
        window.setContentView(view);
        TextView continue_recommend_susses_dialog = (TextView) window.findViewById(R.id.continue_recommend_susses_dialog);
        TextView close_recommend_susses_dialog = (TextView) window.findViewById(R.id.close_recommend_susses_dialog);
        continue_recommend_susses_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recommend_et1.setText("");
                phoneHideWay = "00011110000";

                // Disabled while the cells are emptied one by one, so each emptied cell does not
                // pull focus backwards.
                checkClear = false;
                for (int i = 0; i < ll_number.getChildCount(); i++) {
                    EditText temp = (EditText) ll_number.getChildAt(i);
                    temp.setText("");
                }
                formatEditView("", phoneHideWay,ll_number);
                checkClear = true;
                select_house.clear();
                adapter.notifyDataSetChanged();
                text_visitTime.setText("");
                recommend_checkbox.setSelected(true);
                et_customer_id_card_num.setText("");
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
     * Builds the picker's lists first, because initNoLinkPicker hands them to setNPicker.
     */
    private void initOptions() {
        initOptionData();
        initNoLinkPicker();//条件选择器初始化

    }

    /**
     * Two-column picker: a date from weekList and an hour label from timeList. The chosen text is
     * the two joined, and both overloads produce the same result. It starts at index yearUnit in
     * the date column and at the current hour.
     */
    private void initNoLinkPicker() {
        (pvNoLinkOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, int options4, View v) {
                //返回的分别是三个级别的选中位置
                String w = weekList.get(options1);
                String date = timeList.get(option2);
                String selectDate = w + date;
                text_visitTime.setText(selectDate);

            }

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String w = weekList.get(options1);
                String time = timeList.get(option2);
                String selectDate = w + time;
                text_visitTime.setText(selectDate);
            }
        }).setTitleText(StringResourceUtils.getString(R.string.ShiJianXuanZe))
                .setSubmitColor(Color.RED)
                .setCancelColor(Color.RED)
                .setTitleColor(Color.RED)
                .setTitleBgColor(Color.parseColor("#EFEFF4"))
                .setSelectOptions(yearUnit, getIndex()).build())
                .setNPicker(weekList, timeList, null);
    }

    private void initOptionData() {
        weekList = getWeekList();
        timeList = getTimeList();
    }

    /**
     * Produces limitYear formatted dates, one per day, starting from the same calendar date one
     * year back. For index i, DateUtils.getDateAfter supplies the date i days later.
     */
    private List<String> getWeekList() {
        List<String> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        /*获取系统当前时间*/
        Date d = new Date();
        calendar.setTime(d);
        calendar.add(Calendar.YEAR, -1);
        Date date = calendar.getTime();

        for (int i = 0; i < limitYear; i++) {
            Date nowDate = DateUtils.getDateAfter(date, i);
            calendar.setTime(nowDate);
            String dateStr = DateUtils.getYMDTime2(nowDate);
            list.add(dateStr);
        }
        return list;
    }

    private List<String> getTimeList() {
        return Arrays.asList(timeArr);
    }


    /**
     * Returns the current hour, 0 to 23, which is a valid index into timeArr's 24 labels.
     */
    private int getIndex() {
        int index = 0;
        Calendar calendar = Calendar.getInstance();
        int time = calendar.get(Calendar.HOUR_OF_DAY);
        if (time > -1 && time < 24) {
            return time;
        }
        return index;
    }

    /**
     * Date dialog narrower than the screen by 80 dp. OK writes year-month-day into text_visitTime
     * and closes the dialog.
     */
    private void showDatePicker(int selectlastYear, int selectLastMonth) {
        PickerDialog dialog = new PickerDialog(context, R.style.CommissionDialog, selectlastYear, selectLastMonth);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 80);
        window.setAttributes(attributes);

        dialog.setButtonClick(new PickerDialog.onButtonClick() {


            @Override
            public void OkButton(Integer[] choose) {
                if (!text_visitTime.getText().toString().trim().isEmpty()) {
                    String visit_time_last = text_visitTime.getText().toString().trim();
                    String[] dateStock = visit_time_last.split("-");
                    int year = Integer.valueOf(dateStock[0]);
                    int month = Integer.valueOf(dateStock[1]);
                    int day = Integer.valueOf(dateStock[2]);
                    Calendar calendarLast = Calendar.getInstance();
                    calendarLast.set(year, month, day);

                    Calendar calendarCurrent = Calendar.getInstance();
                    calendarCurrent.set(choose[0], choose[1], choose[2]);
                }
                // Only the day is zero-padded: a choice of month 3, day 5 gives year-3-05.
                if (choose[2].toString().trim().length() > 1) {
                    text_visitTime.setText(choose[0] + "-" + choose[1] + "-" + choose[2]);
                } else {
                    text_visitTime.setText(choose[0] + "-" + choose[1] + "-0" + choose[2]);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public View oncreateSuccessed() {
        return null;
    }


    /**
     * Prefills name, gender, phone and visit time from rerecordRecommendInfo. Nothing happens when
     * no such extra was passed.
     */
    private void checkRerecordRecommendInfo(){
        if (rerecordRecommendInfo != null){
            String sir = StringResourceUtils.getString(R.string.XianSheng);//先生
            String miss = StringResourceUtils.getString(R.string.XiaoJie);//小姐
            //填充数据
            String name = rerecordRecommendInfo.customerName;
            // Strips a trailing sir or miss suffix. A miss suffix also sets sir equal to miss,
            // which is how the gender check below picks radioBtn2. A surname followed by the miss
            // suffix therefore leaves only the surname and checks radioBtn2. A name without either
            // suffix keeps radioBtn1.
            if (name.contains(sir) || name.contains(miss)){//姓
                try {
                    if (name.lastIndexOf(sir) == (name.length() - sir.length())){//姓名最后两个字是先生
                        name = name.substring(0,name.lastIndexOf(sir));
                    }else if (name.lastIndexOf(miss) == (name.length() - miss.length())){//姓名最后两个字是小姐
                        sir = name.substring(0,name.lastIndexOf(miss));
                        name = sir;
                        sir = miss;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            username = name;
            recommend_et1.setText(name);
            if(sir.equals(miss)){
                recommend_radioGroup.check(R.id.radioBtn2);
            }else {
                recommend_radioGroup.check(R.id.radioBtn1);
            }
            //客户电话
            usernumber = rerecordRecommendInfo.customerPhone;
            // Rendered with the current phoneHideWay, after which focus moves to the last editable
            // cell.
            formatEditView(usernumber, phoneHideWay,ll_number);
            setLastFocus();
            //客户到访时间
            text_visitTime.setText(FormatCurrentData.addDate(1));
        }
    }
    /**
     * Puts focus and caret on the last enabled cell, so typing continues after the prefilled
     * digits.
     */
    public void setLastFocus(){
        for (int i = ll_number.getChildCount()-1; i >= 0; i--) {
            EditText editText = (EditText) ll_number.getChildAt(i);
            if (editText.isEnabled()) {
                editText.setSelection(editText.getText().toString().length());
                ll_number.getChildAt(i).requestFocus();
                break;
            }
        }
    }
}
