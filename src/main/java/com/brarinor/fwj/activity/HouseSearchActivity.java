/*
 * Runs the house-project search screen: a text box drives fuzzy suggestions, while an idle panel
 * shows saved search history as tappable labels and up to three hot projects. initData builds the
 * views, adapter and a SeachHouseController backed by a SearchHouseResposity. It then asks the
 * controller for history and hot data, and the controller answers through the SearchConstract.View
 * callbacks (showHotData, showBlurryResult, noBlurryData, showNoData, the loading dialog). A text
 * watcher switches between the idle panel (sv_content) and the result panel
 * (linear_result_content) depending on whether the box is empty. Enter or a tap on the "search"
 * row hands the query to the controller's switchs. Every history read, write and clear passes
 * saleStatus to the controller.
 */
package com.brarinor.fwj.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.velmerio.label.LabelAdapterInterface;
import cn.velmerio.label.LabelManager;
import cn.velmerio.label.LabelView;
import cn.velmerio.publictools.DensityTools;
import cn.velmerio.publictools.ScreenTools;
import cn.velmerio.publictools.StringTools;

import com.bumptech.glide.Glide;
import com.brarinor.fwj.R;
import com.brarinor.fwj.adapter.HouseSearchAdapter;
import com.brarinor.fwj.base.MyBaseLoadingActivity;
import com.brarinor.fwj.bean.BlurrySearchBean;
import com.brarinor.fwj.bean.HotSearchBean;
import com.brarinor.fwj.enums.HouseSearchModuleType;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.DialogUtils;
import com.brarinor.fwj.utils.SeachHouseController;
import com.brarinor.fwj.utils.SearchConstract;
import com.brarinor.fwj.utils.SearchHouseResposity;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.view.ViewStyleSetter;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class HouseSearchActivity extends MyBaseLoadingActivity implements
        SearchConstract.View, HouseSearchAdapter.OnItemClick {

    final static private String TAG = "HouseSearchActivity";

    @ViewInject(R.id.tv_back)
    private TextView tv_back;
    @ViewInject(R.id.editview_search)
    private EditText editview_search;


    @ViewInject(R.id.list_reasult)
    ListView list_reasult;

    @ViewInject(R.id.tv_search_view_item)
    TextView tv_search_view_item;

    @ViewInject(R.id.labelView)
    LabelView labelView;
    /**
     * Built in initView and used by getHistory, so initView must run before the first history
     * load.
     */
    LabelManager<String> labelManager;

    /**
     * The three hot-project slots; each image and name pair is looked up inside include_item1..3
     * by initView.
     */
    ImageView imageview_1;
    ImageView imageview_2;
    ImageView imageview_3;
    TextView textview_name1;
    TextView textview_name2;
    TextView textview_name3;
    @ViewInject(R.id.linearLayout_hotsearch)
    LinearLayout linearLayout_hotsearch;
    @ViewInject(R.id.linearLayout_historysearch)
    LinearLayout linearLayout_historysearch;
    @ViewInject(R.id.layout_empty)
    View layout_empty;

    @ViewInject(R.id.include_item1)
    View include_item1;

    @ViewInject(R.id.include_item2)
    View include_item2;

    @ViewInject(R.id.include_item3)
    View include_item3;

    @ViewInject(R.id.sv_content)
    ScrollView sv_content;

    @ViewInject(R.id.linear_result_content)
    LinearLayout linear_result_content;

    @ViewInject(R.id.del)
    ImageView ivEditContentDel;

    private HouseSearchAdapter mSearchAdapter;

    /**
     * Optional query passed in by newInstance; when it is non-blank, initData puts it into the
     * search box.
     */
    private String initSearchContent;

    /**
     * Overwritten in getIntentData with the launching intent's extra; forwarded to every fuzzy
     * search and to switchs.
     */
    private String houseSourceType = "";

    /**
     * Comes from the intent; newInstance fills it with the module type's search condition, or ""
     * when the project type is unknown.
     */
    private String saleStatus = "";

    /**
     * Falls back to NOW_PUSH in initData when the intent carries no HouseSearchModuleType.
     */
    private HouseSearchModuleType searchModuleType;

    /**
     * Chooses the target screen in switchActivity and is also handed to the adapter.
     */
    private boolean fromMap = false;

    /**
     * Assigned in initData, and can be replaced through setController.
     */
    SearchConstract.Controller mController;
    public static String current_searchtype = "";


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_seacherhouse;
    }

    /**
     * Reads the source type, sale status and map flag from the launching intent; fromMap defaults
     * to false.
     */
    @Override
    public void getIntentData() {
        if (this.getIntent() != null) {
            this.houseSourceType = this.getIntent().getStringExtra("houseSourceType");
            this.saleStatus = this.getIntent().getStringExtra("saleStatus");
            this.fromMap = getIntent().getBooleanExtra("fromMap", false);
        }
    }

    /**
     * Order matters here. The adapter must exist before setUpListner registers the item click. The
     * controller must exist before setText below, because setText fires the watcher, which calls
     * blurrySearch and so mController. initView must run before getHistory, which needs
     * labelManager.
     */
    @Override
    public void initData() {
        setNormalStatusBarColor();
        hideTitleBarContent();
        initSearchContent = getIntent().getStringExtra("searchContent");
        // The instanceof test already rejects null, so the cast only runs on a real
        // HouseSearchModuleType.
        if (getIntent().getSerializableExtra("searchModuleType") != null && getIntent().getSerializableExtra("searchModuleType") instanceof HouseSearchModuleType) {
            this.searchModuleType = (HouseSearchModuleType)getIntent().getSerializableExtra("searchModuleType");
        }
        if (searchModuleType == null) {
            this.searchModuleType = HouseSearchModuleType.NOW_PUSH;
        }

        this.initView();
        this.mSearchAdapter = new HouseSearchAdapter(this);
        this.list_reasult.setAdapter(this.mSearchAdapter);
        this.mController = new SeachHouseController(this, new SearchHouseResposity(this));
        setUpListner();
        this.mController.onInit();
        this.getHistory();
        this.mController.loadHotData();
        // Filling the box fires afterTextChanged, so a passed-in query immediately shows the
        // result panel and starts a fuzzy search.
        if (StringTools.isNotTrimEmpty(initSearchContent)) {
            initSearchContent = StringTools.replaceNull(initSearchContent);
            editview_search.setText(initSearchContent);
            try {
                // Moves the cursor to the end of the prefilled text; any exception from
                // setSelection is swallowed so startup continues.
                editview_search.setSelection(editview_search.getText().length());
            } catch (Exception err) {
            }
        }
        mSearchAdapter.setIsFromMap(fromMap);
    }

    /**
     * Delegates with no initial query and fromMap false.
     */
    public static void newInstance (Context context,
                                                        String houseSourceType,
                                                        String saleStatus, String project_type) {
        newInstance(context, houseSourceType, saleStatus, project_type, null, false);
    }

    /**
     * Delegates with no initial query and the given map flag.
     */
    public static void newInstance (Context context,
                                                        String houseSourceType,
                                                        String saleStatus, String project_type, boolean fromMap) {
        newInstance(context, houseSourceType, saleStatus, project_type, null, fromMap);
    }

    /**
     * The saleStatus argument is not written to the intent. The "saleStatus" extra is derived from
     * project_type instead: fromValue maps it to a module type, and that type's getSearchCondition
     * is used. An unknown project_type gives saleStatus "" and a null module extra, which initData
     * turns into NOW_PUSH.
     */
    public static void newInstance(Context context,
                                   String houseSourceType,
                                   String saleStatus,
                                   String project_type, String searchContent, boolean fromMap) {
        HouseSearchModuleType projectType = HouseSearchModuleType.fromValue(project_type);
        Intent intent = new Intent(context, HouseSearchActivity.class);
        intent.putExtra("houseSourceType", houseSourceType);
        intent.putExtra("saleStatus", projectType != null ? projectType.getSearchCondition() : "");
        intent.putExtra("project_type", project_type);
        intent.putExtra("fromMap", fromMap);
        intent.putExtra("searchContent", StringTools.replaceNull(searchContent));
        intent.putExtra("searchModuleType", projectType);
        context.startActivity(intent);
    }

    /**
     * Wires the search box to the fuzzy search and the Enter-key search, and the adapter's item
     * clicks to onItemClick; needs mSearchAdapter to be created first.
     */
    private void setUpListner() {
        this.editview_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box restores the idle panel, reloads history, hides the clear icon and
                // empties the suggestion list. Any other text shows the result panel and starts a
                // fuzzy search.
                if (editview_search.getText().length() == 0) {
                    getHistory();
                    ivEditContentDel.setVisibility(View.GONE);
                    // The idle panel is only made visible when it was hidden, whether GONE or
                    // INVISIBLE.
                    if (sv_content.getVisibility()== View.GONE || sv_content.getVisibility() == View.INVISIBLE){
                        sv_content.setVisibility(View.VISIBLE);
                    }
                    linear_result_content.setVisibility(View.GONE);
                    mSearchAdapter.clearList();
                    list_reasult.setVisibility(View.GONE);
                } else {
                    ivEditContentDel.setVisibility(View.VISIBLE);
                    blurrySearch();
                    if (linear_result_content.getVisibility() == View.GONE){
                        linear_result_content.setVisibility(View.VISIBLE);
                    }

                    // INVISIBLE rather than GONE, so the idle panel keeps its layout space while
                    // results are shown.
                    sv_content.setVisibility(View.INVISIBLE);
                    // Trimmed query used for the header row; for input " abc " the row reads the
                    // SOUSUO text, then "abc" in red, then a closing quote.
                    final String key = editview_search.getText().toString().trim();

                    final String temp = StringResourceUtils.getString(R.string.SOUSUO) + "<font color='#F73333'>" + key + "</font>”";
                    tv_search_view_item.setText(Html.fromHtml(temp));
                }
            }
        });

        this.editview_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {


                // Only the ACTION_DOWN of Enter triggers the search; returning true consumes that
                // event, and every other key passes through with false.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {

                    AppUtils.hide_keyboard(HouseSearchActivity.this);
                    search();
                    return true;
                }
                return false;
            }
        });

        mSearchAdapter.setOnItemClick(this);

    }

    /**
     * The adapter gets the trimmed text before the guard. The guard returns only for an empty
     * string, so input made only of spaces never reaches the controller.
     */
    private void blurrySearch() {
        String content = editview_search.getText().toString().trim();
        mSearchAdapter.setTargetString(content);
        if (content.length() <= 0 && content.equals("")) return;
        this.mController.searchBlurry(content, houseSourceType, saleStatus, searchModuleType);
    }


    /**
     * An empty query shows a toast and stops; otherwise the controller gets the query with the
     * project_type extra from the intent. searchContent must be non-null because length() is
     * called on it.
     */
    private void search(String searchContent) {

        if(searchContent.length() <= 0 && searchContent.equals("")){
            AppUtils.showLongToast(StringResourceUtils.getString(R.string.QingShuRuSouSuoNaRong));
            return;
        }
            this.mController.switchs(searchContent, houseSourceType, saleStatus, this.getIntent().getStringExtra("project_type"));
    }

    /**
     * Searches with the trimmed text of the box.
     */
    private void search() {

        String content = editview_search.getText().toString().trim();
        search(content);
    }

    /**
     * Sizes one hot-project slot to a third of the screen width minus 30dp and 16dp. For example,
     * with a 1080 px screen where dip2px(30) is 90 and dip2px(16) is 48, the width is (1080 - 90 -
     * 48) / 3 = 314. The picture is made square at that width and given a 10dp round through
     * ViewStyleSetter.
     */
    private void updateProjectLayout(View viewItem) {
        ViewGroup.LayoutParams layoutParams = viewItem.getLayoutParams();
        int width = (int) ((ScreenTools.getScreenWidth() - DensityTools.dip2px(30) - DensityTools.dip2px(16)) / 3);
        layoutParams.width = width;
        View layoutPic = viewItem.findViewById(R.id.crl_pic);
        ViewStyleSetter viewStyleSetter = new ViewStyleSetter(layoutPic);
        viewStyleSetter.setRound(DensityTools.dip2px(10));
        ViewGroup.LayoutParams layoutParams1 = layoutPic.getLayoutParams();
        layoutParams1.width = width;
        layoutParams1.height = width;
        layoutPic.setLayoutParams(layoutParams1);
        viewItem.setLayoutParams(layoutParams);
        viewItem.requestLayout();
    }

    /**
     * The three included layouts reuse the same child ids, so each image and name is found within
     * its own include rather than through the activity.
     */
    private void initView() {

        updateProjectLayout(include_item1);
        updateProjectLayout(include_item2);
        updateProjectLayout(include_item3);

        imageview_1 = (ImageView)include_item1.findViewById(R.id.imageview_hot);
        imageview_2 = (ImageView)include_item2.findViewById(R.id.imageview_hot);
        imageview_3 = (ImageView)include_item3.findViewById(R.id.imageview_hot);

        textview_name1 = (TextView)include_item1.findViewById(R.id.textview_name1);
        textview_name2 = (TextView)include_item2.findViewById(R.id.textview_name1);
        textview_name3 = (TextView)include_item3.findViewById(R.id.textview_name1);

        // History labels are laid out with 10dp gaps both ways; the adapter inflates one label
        // view per history string.
        labelManager = this.labelView.config(new LabelManager.Builder<String>()
                .setDividerVertical(DensityTools.dip2px(10))
                .setDividerHorizontal(DensityTools.dip2px(10))
                .setLabelAdapter(new LabelAdapterInterface<String>() {

                    @Override
                    public View getLabelItemView(
                            Context context, final String data) {
                        View v = LayoutInflater.from(context).inflate(
                                R.layout.layout_house_search_history_list_label, null, false);
                        TextView tv = (TextView) v.findViewById(R.id.tv_label);
                        tv.setText(StringTools.replaceNull(data));
                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping a label searches its text directly, without touching the
                                // box, and then reloads the history labels.
                                search(data);
                                getHistory();
                            }
                        });
                        return v;
                    }

                }));


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Hands the list to the label manager, then hides the history section when the list is null or
     * empty and shows it otherwise.
     */
    private void getHistory() {
        List<String> list = mController.getHistory(saleStatus);
        labelManager.showLabelList(list);
        if (list == null || list.size() == 0) {
            linearLayout_historysearch.setVisibility(View.GONE);
        } else {
            linearLayout_historysearch.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Lets a controller attach itself to this view; initData also assigns the controller it
     * builds.
     */
    @Override
    public void setController(SearchConstract.Controller controller) {
        this.mController = controller;
    }


    /**
     * Click handler bound by the xUtils annotation for the ids listed.
     */
    @OnClick({R.id.tv_back, R.id.tv_search_view_item,R.id.tv_search_view_item,R.id.iv_clear_history, R.id.del
    })
    private void onclick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                // Hides the keyboard before finishing the activity.
                AppUtils.hide_keyboard(this);
                finish();
                break;
            case R.id.iv_clear_history:

                // History is cleared only when the dialog result is not a cancel, and the labels
                // are reloaded right after so the section hides.
                DialogUtils.getInstance().showDialog(HouseSearchActivity.this, "", "是否清除所有的搜索记录？", "操作提示", new DialogUtils.NormalDialogCallBack() {
                    @Override
                    public void onResult(String result, boolean cancel) {
                        if (!cancel) {
                            mController.clearHistory(saleStatus);
                            getHistory();
                        }
                    }
                });

                break;
            case R.id.tv_search_view_item:
                search();
                break;
            case R.id.del:
                // Clearing the text fires the watcher's empty branch, which restores the idle
                // panel and history.
                editview_search.getText().clear();
                break;
            default:
                return;
        }
    }

    /**
     * size becomes the smaller of 3 and the list length. Five hot projects fill all three slots;
     * two fill the first two slots and leave the third as the layout set it. An empty list hides
     * the whole hot section through setVisiable.
     */
    @Override
    public void showHotData(final HotSearchBean.DataBean data){

        // show at most three hot projects
        int size = 3;
        if(data.getHOT_PROJECT().size() <= 3){
            size = data.getHOT_PROJECT().size();
        }

        if(size > 0){
            linearLayout_hotsearch.setVisibility(View.VISIBLE);

            for (int i = 0 ; i < size ; i++){
                // A copy of i that the click listeners below can capture, since the loop variable
                // changes.
                final int finalI = i;

                if(i == 0){
                    textview_name1.setVisibility(View.VISIBLE);
                    imageview_1.setVisibility(View.VISIBLE);

                    // Glide shows the default project drawable while loading and if the image
                    // fails.
                    Glide.with(mContext).load(data.getHOT_PROJECT().get(i).getPicUrl()).asBitmap().placeholder(R.drawable.ic_projectcell_list_default).error(R.drawable.ic_projectcell_list_default).into(imageview_1);
                    textview_name1.setText(data.getHOT_PROJECT().get(i).getHouseName());

                    imageview_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switchActivity(data, finalI);
                        }
                    });

                    textview_name1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switchActivity(data, finalI);
                        }
                    });

                }else if(i == 1){
                    textview_name2.setVisibility(View.VISIBLE);
                    imageview_2.setVisibility(View.VISIBLE);

                    Glide.with(mContext).load(data.getHOT_PROJECT().get(i).getPicUrl()).asBitmap().placeholder(R.drawable.ic_projectcell_list_default).error(R.drawable.ic_projectcell_list_default).into(imageview_2);
                    textview_name2.setText(data.getHOT_PROJECT().get(i).getHouseName());

                    imageview_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switchActivity(data, finalI);
                        }
                    });

                    textview_name2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switchActivity(data, finalI);
                        }
                    });

                }else if(i == 2){
                    textview_name3.setVisibility(View.VISIBLE);
                    imageview_3.setVisibility(View.VISIBLE);

                    Glide.with(mContext).load(data.getHOT_PROJECT().get(i).getPicUrl()).asBitmap().placeholder(R.drawable.ic_projectcell_list_default).error(R.drawable.ic_projectcell_list_default).into(imageview_3);
                    textview_name3.setText(data.getHOT_PROJECT().get(i).getHouseName());

                    imageview_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switchActivity(data, finalI);
                        }
                    });

                    textview_name3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switchActivity(data, finalI);
                        }
                    });

                }
            }
        }else{
            setVisiable(View.GONE);
        }

    }

    /**
     * Applies one visibility to the hot section and all six slot views.
     */
    private void setVisiable(int value){

        linearLayout_hotsearch.setVisibility(value);
        imageview_1.setVisibility(value);
        imageview_2.setVisibility(value);
        imageview_3.setVisibility(value);

        textview_name1.setVisibility(value);
        textview_name2.setVisibility(value);
        textview_name3.setVisibility(value);
    }

    /**
     * From the map, the chosen project opens HouseMapActivity with its id as a String and
     * showBottom set. Otherwise it opens HouseDetailActivity with the id in getId's own type. The
     * two receivers therefore read the id as different types.
     */
    private void switchActivity(HotSearchBean.DataBean data, int finalI){
        if (fromMap) {
            Intent intent = new Intent(mContext, HouseMapActivity.class);
            intent.putExtra("houseName", data.getHOT_PROJECT().get(finalI).getHouseName());
            intent.putExtra("linkProjectInfoId", String.valueOf(data.getHOT_PROJECT().get(finalI).getId()));
            intent.putExtra("showBottom", true);
            startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, HouseDetailActivity.class);
            intent.putExtra("title", data.getHOT_PROJECT().get(finalI).getHouseName());
            intent.putExtra("from", "HomeFragment");
            intent.putExtra("linkProjectInfoId", data.getHOT_PROJECT().get(finalI).getId());
            startActivity(intent);
        }
    }

    /**
     * Controller callback that shows the empty-result layout.
     */
    @Override
    public void showNoData() {
        layout_empty.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoData() {
        layout_empty.setVisibility(View.GONE);
    }

    /**
     * Controller callbacks that show and close the shared loading dialog.
     */
    @Override
    public void loadingDailog() {
        AppUtils.loadingDialog_show(this);
    }

    @Override
    public void dismissDailog() {
        AppUtils.close_dialog(this);
    }

    /**
     * A non-empty list is shown in the suggestion list; an empty one clears and hides it, the same
     * as noBlurryData. data must be non-null.
     */
    @Override
    public void showBlurryResult( List<BlurrySearchBean.DataBean> data){

        if(data.size() > 0){
            list_reasult.setVisibility(View.VISIBLE);
            mSearchAdapter.setLists(data);
        }else{
            mSearchAdapter.clearList();
            list_reasult.setVisibility(View.GONE);
        }

    }

    @Override
    public void noBlurryData() {
        mSearchAdapter.clearList();
        list_reasult.setVisibility(View.GONE);
    }


    /**
     * The adapter reports the chosen suggestion, and it is recorded in history under saleStatus.
     * The labels show it the next time getHistory runs.
     */
    @Override
    public void onItemClick(String content) {
        mController.insertHostory(content, saleStatus);
    }
}
