/*
 * Lets the user search stores by name and send the chosen store back to the caller. On open it
 * shows saved search history as labels, loaded from a local database with queryOrderByDesc(20). A
 * search, started from the keyboard's search or Enter key or by tapping a history label, first
 * saves the key as a history record and then calls getSelStoreList with storeName. Tapping a
 * result row returns its storeId with RESULT_OK and finishes; StoreMapActivity uses that id to
 * find the store's marker. Emptying the input switches back from results to history.
 */
package com.brarinor.fwj.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmerio.label.LabelAdapterInterface;
import cn.velmerio.label.LabelManager;
import cn.velmerio.label.LabelView;
import cn.velmerio.publictools.DensityTools;
import cn.velmerio.publictools.StringTools;
import cn.velmerio.retrofit.RetrofitUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brarinor.fwj.R;
import com.brarinor.fwj.adapter.StoreSearchAdapter;
import com.brarinor.fwj.base.MyBaseLoadingActivity;
import com.brarinor.fwj.bean.StoreSearchHistory;
import com.brarinor.fwj.db.CommonDaoUtils;
import com.brarinor.fwj.db.DaoUtilsStore;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.DateUtils;
import com.brarinor.fwj.utils.retrofit.Api;
import com.brarinor.fwj.utils.retrofit.BaseResult;
import com.brarinor.fwj.utils.retrofit.NormalCallback;
import com.brarinor.fwj.utils.retrofit.bean.SelStoreListResult;
import com.brarinor.fwj.view.DeleteHistoryTipDialog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Description: 门店搜索
 */
public class StoreSearchActivity extends MyBaseLoadingActivity {
    @ViewInject(R.id.et_search)
    private EditText etSearch;
    /**
     * Container for the results. getData shows it, and emptying the input hides it.
     */
    @ViewInject(R.id.rl_search)
    private RelativeLayout rl_search;
    @ViewInject(R.id.rv)
    private RecyclerView rv;
    @ViewInject(R.id.iv_clear)
    private ImageView ivClear;
    /**
     * Bound to the same view id as ivNoData. The search callbacks toggle this field.
     */
    @ViewInject(R.id.iv_no_data)
    private ImageView iv_no_data;
    @ViewInject(R.id.ll_history)
    private LinearLayout ll_history;
    @ViewInject(R.id.labelView)
    LabelView labelView;
    @ViewInject(R.id.iv_no_data)
    private ImageView ivNoData;

    /**
     * Used by insertHistory to add records, while daoUtils is used for querying and deleting.
     */
    private DaoUtilsStore daoUtilsStore;
    private List<StoreSearchHistory> storeSearchHistories;
    private StoreSearchAdapter adapter;

    private String userId = "";
    private CommonDaoUtils<StoreSearchHistory> daoUtils;
    /**
     * Still null when the adapter is created, and replaced only by a non-empty search result.
     */
    private List<SelStoreListResult> selStoreListResults;

    /**
     * initView must run before setSearchHistoryData because it creates the labelManager that the
     * history display uses.
     */
    @Override
    public void initData() {
        setNormalStatusBarColor();
        hideTitleBarContent();

        initView();
        setSearchHistoryData();
    }

    private void initView() {
        //本地数据库操作类
        daoUtilsStore = DaoUtilsStore.getInstance();
        daoUtils = daoUtilsStore.getStoreSearchHistoryCommonDaoUtils();

        //RecycleView布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(layoutManager);

        //Apater
        adapter = new StoreSearchAdapter(R.layout.item_store_search, selStoreListResults);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Returns the tapped store's id in the result intent and closes this screen.
                    case R.id.ll_item:
                        SelStoreListResult item = (SelStoreListResult) adapter.getItem(position);

                        Intent intent = new Intent();
                        intent.putExtra("storeId", item.getStoreId());
                        setResult(RESULT_OK, intent);
                        finish();

                        break;
                }
            }
        });
        rv.setAdapter(adapter);

        //监听搜索输入框变
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    ivClear.setVisibility(View.GONE);
                    rl_search.setVisibility(View.GONE);
                    setSearchHistoryData();
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            //设置软键盘的搜索键
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //当actionId == IME_ACTION_SEARCH时触发
                //或者actionId == 0 且 event.getKeyCode == ENTER时也触发
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (actionId == 0 && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //处理事件
                    if (TextUtils.isEmpty(etSearch.getText().toString().trim())) return true;

                    //获取键盘上的数据
                    insertHistory(etSearch.getText().toString().trim());
                    // The key is saved before the request, so a search that finds nothing is still
                    // kept in history.
                    getData(etSearch.getText().toString().trim());
                }
                // Returns true in every case, including blank input, so the editor action is
                // always consumed.
                return true;
            }
        });


        //历史标签布局
        labelManager = labelView.config(new LabelManager.Builder<StoreSearchHistory>()
                .setDividerVertical(DensityTools.dip2px(10))
                .setDividerHorizontal(DensityTools.dip2px(10))
                .setLabelAdapter(new LabelAdapterInterface<StoreSearchHistory>() {
                    @Override
                    public View getLabelItemView(Context context, StoreSearchHistory resident) {

                        // Each history record becomes one inflated label view.
                        View view = LayoutInflater.from(context).inflate(R.layout.layout_store_search_history_list_label, null, false);

                        TextView tv = view.findViewById(R.id.tv_label);

                        String searchKey = StringTools.replaceNull(resident.getSearchKey());

                        // The label shows the key shortened by formatText with length 6, while a
                        // tap searches with the full key.
                        tv.setText(formatText(StringTools.replaceNull(resident.getSearchKey()), 6));

                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Fills the box, moves the cursor to the end, saves the key again
                                // as a new history record and searches for it.
                                etSearch.setText(searchKey);

                                //将光标移到最后
                                etSearch.setSelection(searchKey.length());

                                //获取键盘上的数据
                                insertHistory(searchKey);
                                getData(searchKey);
                            }
                        });

                        return view;
                    }
                }));

        //打开键盘
        openKeyBoard(etSearch);
    }

    //格式化标签文本
    private String formatText(String str, int length) {
        return AppUtils.formatText(str, length);
    }

    //打开键盘
    public void openKeyBoard(EditText et) {
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et, 0);
                et.setSelection(et.getText().length()); //文本光标置于输入框文字末尾
            }

        }, 200);
    }

    //搜索
    private void getData(final String content) {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        ll_history.setVisibility(View.GONE);
        rl_search.setVisibility(View.VISIBLE);

        Map<String, Object> map = new HashMap<>();

        map.put("storeName", content);

        RetrofitUtil.getInstance().getApi(Api.class).getSelStoreList(map).enqueue(new NormalCallback<List<SelStoreListResult>>() {
            @Override
            protected void onSuccess(BaseResult<List<SelStoreListResult>> result, List<SelStoreListResult> data, String msg) {
                // An empty list shows the no-data image and leaves the adapter's previous rows in
                // place behind the hidden list.
                if (data.size() == 0) {
                    rv.setVisibility(View.GONE);
                    iv_no_data.setVisibility(View.VISIBLE);
                } else {
                    rv.setVisibility(View.VISIBLE);
                    iv_no_data.setVisibility(View.GONE);

                    selStoreListResults = data;

                    // The query text is given to the adapter before the rows are set.
                    adapter.setSearchContent(content);
                    adapter.setNewData(selStoreListResults);
                }
            }

            @Override
            protected void onFail(boolean isNetConnect, String errCode, String errMsg) {
                // A failure shows the no-data image in the same way as an empty result.
                super.onFail(isNetConnect, errCode, errMsg);
                rv.setVisibility(View.GONE);
                iv_no_data.setVisibility(View.VISIBLE);
            }
        });
    }

    //历史记录布局类
    LabelManager<StoreSearchHistory> labelManager;

    //设置历史数据
    private void setSearchHistoryData() {
        //本地数据库操作类
        if (daoUtils == null) {
            daoUtilsStore = DaoUtilsStore.getInstance();
            daoUtils = daoUtilsStore.getStoreSearchHistoryCommonDaoUtils();
        }

        try {
            storeSearchHistories = daoUtils.queryOrderByDesc(20);
        } catch (Exception e) {
            storeSearchHistories = new ArrayList<>();
        }

        //先从本地数据查询
        if (storeSearchHistories == null || storeSearchHistories.size() == 0) {
            ll_history.setVisibility(View.GONE);
        } else {
            ll_history.setVisibility(View.VISIBLE);
        }

        labelManager.showLabelList(storeSearchHistories);
    }

    /**
     * Each call adds a new record with the key, userId and the current time from
     * DateUtils.getYMDHMS. This code does not check for an existing equal key.
     */
    private void insertHistory(String key) {
        StoreSearchHistory storeSearchHistory = new StoreSearchHistory();
        storeSearchHistory.setSearchKey(key);
        storeSearchHistory.setUserid(userId);
        storeSearchHistory.setCreateTime(DateUtils.getYMDHMS(System.currentTimeMillis()));
        daoUtilsStore.insetData(storeSearchHistory);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //清空输入框
            case R.id.iv_clear:
                // Setting empty text triggers afterTextChanged, which hides the results and shows
                // history again.
                etSearch.setText("");
                break;
            //取消
            case R.id.tv_cancel:
                finish();
                break;
            //清空历史搜索
            case R.id.ic_clear_history:
                // History is deleted only after the user confirms in the dialog.
                DeleteHistoryTipDialog deleteHistoryTipDialog = new DeleteHistoryTipDialog(this);

                XPopup.Builder builder = new XPopup.Builder(this);
                builder.asCustom(deleteHistoryTipDialog).show();
                builder.moveUpToKeyboard(true);

                deleteHistoryTipDialog.setOnComfirm(new DeleteHistoryTipDialog.OnComfirm() {
                    @Override
                    public void comfirm() {
                        // Clears the input first, then deletes every stored record and redraws the
                        // now-empty history area.
                        etSearch.setText("");
                        daoUtils.deleteAll();
                        setSearchHistoryData();
                    }
                });
                break;
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_store_search;
    }
}
