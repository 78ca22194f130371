/*
 * Runs the property search screen: it shows the user's saved search history, or a grid of hot
 * searches for the current city when there is none. On open, the "city" preference is mapped to a
 * city id through CityDao, and then SelectDB reads the HOTSEARCH rows from the local history
 * table, newest first, into mList. If that yields no rows, RequestNetwork fetches the hot list
 * from the server, and the grid is filled when the reply arrives. A search from the button or a
 * history row stores the box's text through InsertView, opens PropertyListActivity with the search
 * text and closes this screen. The dustbin deletes all history after confirmation and loads the
 * hot list again, and the text watcher shows or hides the clear button.
 */
package com.brarinor.fwj.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brarinor.fwj.R;
import com.brarinor.fwj.adapter.HistoryRecordAdapter;
import com.brarinor.fwj.adapter.HotSearchAdapter;
import com.brarinor.fwj.bean.HotSearch_Info;
import com.brarinor.fwj.bean.RestResult;
import com.brarinor.fwj.dao.CityDao;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.DensityUtil;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.JsonUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.view.ProgressDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own clicks, history-row taps and search-box text changes, so every listener
 * registered in initView is this instance.
 */
public class HotSearchActivity extends Activity implements
        View.OnClickListener, AdapterView.OnItemClickListener, TextWatcher {
    /**
     * Clear button for the search box, visible only while the box holds text.
     */
    private ImageView del;

    private TextView textview_back, textview_search;
    private EditText editview_search;
    private ListView listView_historysearch;
    private LinearLayout linearLayout_historysearch;
    private GridView gridview_hotSearch;
    private LinearLayout linearLayout_hotsearch;
    private ImageButton imageview_dustbin;
    private String search_editview, uri;
    private Dialog loadingDialog;
    /**
     * Id looked up from the stored city name; it is appended to every hot-search request URL.
     */
    private int cityId;
    private CityDao citydao;
    private String cityname;// 城市名
    private String context;
    private String hot;
    private RestResult rest;
    private HotSearch_Info hotSearch_Info;
    private List<HotSearch_Info.Data> list;
    private HotSearchAdapter hotSearchAdapter;
    private HistoryRecordAdapter historyAdapter;
    /**
     * History texts in the same order as the history list rows, so a row position indexes straight
     * into this list.
     */
    private List<String> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_hotsearch);
        initView();
    }

    // 初始化控件
    private void initView() {
        //注册数据操作类
        citydao = new CityDao(HotSearchActivity.this);
        rest = new RestResult();
        hotSearch_Info = new HotSearch_Info();
        list = new ArrayList<HotSearch_Info.Data>();
        mList = new ArrayList<String>();
        // The city name has to be read before the lookup below, which turns it into cityId.
        cityname = SharedPreferencesUtil.getString(HotSearchActivity.this, "city");
        //根据城市名获取城市id
        cityId = citydao.find_cityId(cityname);
        textview_back = (TextView) findViewById(R.id.textview_back);
        textview_search = (TextView) findViewById(R.id.textview_search);
        editview_search = (EditText) findViewById(R.id.editview_search);
        listView_historysearch = (ListView) findViewById(R.id.listView_historysearch);
        linearLayout_historysearch = (LinearLayout) findViewById(R.id.linearLayout_historysearch);
        gridview_hotSearch = (GridView) findViewById(R.id.gridview_hotSearch);
        linearLayout_hotsearch = (LinearLayout) findViewById(R.id.linearLayout_hotsearch);
        imageview_dustbin = (ImageButton) findViewById(R.id.imageview_dustbin);
        del = (ImageView) findViewById(R.id.del);
        //设置监听
        imageview_dustbin.setOnClickListener(this);
        textview_back.setOnClickListener(this);
        textview_search.setOnClickListener(this);
        listView_historysearch.setOnItemClickListener(this);
        editview_search.addTextChangedListener(this);
        del.setOnClickListener(this);

        // Runs last because it needs the views bound above and cityId already set.
        SelectDB();
    }


    // 有历史记录时显示历史记录，否则请求热门搜索
    private void SelectDB() {
        // The database is opened on each call and closed at the end of the method.
        SQLiteDatabase db = this.openOrCreateDatabase(getResources().getString(R.string.dbname), MODE_PRIVATE, null);

        Cursor cp = db
                .rawQuery("SELECT  * FROM history where type = 'HOTSEARCH' order by date desc ",
                        null);
        // Cleared first so that a later call does not append duplicates to the shown list.
        mList.clear();
        while (cp.moveToNext()) {
            context = cp.getString(cp.getColumnIndex("context"));
            mList.add(context);
        }
        // Any saved row shows the history list; zero rows hide it and request the hot-search grid
        // instead.
        if (cp.getCount() > 0) {
            linearLayout_hotsearch.setVisibility(View.GONE);
            linearLayout_historysearch.setVisibility(View.VISIBLE);
            historyAdapter = new HistoryRecordAdapter(HotSearchActivity.this, mList);
            listView_historysearch.setAdapter(historyAdapter);
            listView_historysearch.setOnItemClickListener(HotSearchActivity.this);
        } else {
            linearLayout_hotsearch.setVisibility(View.VISIBLE);
            linearLayout_historysearch.setVisibility(View.GONE);
            // URL is IP.HOT_HOUSES, then the MD5 hash of a fixed string, then "&cityId=" and the
            // id; with cityId 12 it ends in "&cityId=12".
            uri = IP.HOT_HOUSES + MD5Utils.md5("API_KEY_PLACEHOLDER") + "&cityId=" + cityId;
            // Mode "1" makes the success callback fill the hot-search grid.
            RequestNetwork("1", uri);
        }
        cp.close();
        db.close();
    }

    //添加到搜索记录
    public void InsertView() {
        //查询条件进行拼接
        search_editview = editview_search.getText().toString().trim().replace("'","’");
        // Empty or whitespace-only input saves nothing.
        if(!editview_search.getText().toString().trim().equals("")) {
            // Builds a SELECT of five values in the column order id, type, context, param, date:
            // the id comes from AppUtils.getDate("3"), the date from AppUtils.getDate("1"), and
            // param is empty.
            String result = " select '" + AppUtils.getDate("3") + "','HOTSEARCH','"
                    + search_editview + "','','" + AppUtils.getDate("1") + "'";

            if (result.length() > 0) {
                SQLiteDatabase db = HotSearchActivity.this.openOrCreateDatabase(getResources().getString(R.string.dbname), MODE_PRIVATE, null);
                // Delete and insert share one transaction, so if the insert throws, ending without
                // success also rolls back the delete.
                db.beginTransaction();
                try {
                    // Removing any earlier copy keeps each text once in history, and the fresh
                    // insert puts it first by date.
                    db.execSQL("delete from history where type='HOTSEARCH' and context='" + search_editview + "'");
                    db.execSQL("INSERT INTO history(id,type,context,param,date)" +
                            result);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                db.close();
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.del://删除
                editview_search.setText("");
                // Hides the button at once; the cleared text also makes onTextChanged hide it.
                del.setVisibility(View.GONE);
                break;
            case R.id.imageview_dustbin://清除历史
                Dialog();
                break;

            case R.id.textview_back://返回
                finish();
                break;
            case R.id.textview_search://搜索
                // Trimming means a box holding only spaces counts as empty and gets the toast.
                if (!editview_search.getText().toString().trim().isEmpty()) {
                    del.setVisibility(View.VISIBLE);
                    InsertView();
                    Intent intent = new Intent(HotSearchActivity.this, PropertyListActivity.class);
                    intent.putExtra("title", StringResourceUtils.getString(R.string.SouSuoJieGuo));
                    intent.putExtra("ComeFrom", "HotSearchActivity");
                    // The result screen receives the trimmed text, while history stores the
                    // version with apostrophes replaced.
                    intent.putExtra("content", editview_search.getText().toString().trim());
                    startActivity(intent);
                    // Closing here means Back from the result list skips this screen.
                    finish();
                } else {
                    Toast.makeText(HotSearchActivity.this,
                            StringResourceUtils.getString(R.string.QingShuRuDiZhiHeLouPanMingChen),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Confirmation dialog for wiping all saved HOTSEARCH history.
     */
    public void Dialog() {
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(
                HotSearchActivity.this).create();
        // The dialog is shown first, and its window is then resized and given the custom layout.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        View view = View.inflate(HotSearchActivity.this,
                R.layout.dialog_truefalse, null);
        TextView textview_msg = (TextView) view
                .findViewById(R.id.textview_msg);
        textview_msg.setText(StringResourceUtils.getString(R.string.ShiFouQingChuSuoYouDeSouSuoJiLu));
        textview_msg.setTextSize(18);
        // A 250 by 120 dp box, converted to pixels for this screen's density.
        window.setLayout(DensityUtil.dip2px(HotSearchActivity.this, 250),
                DensityUtil.dip2px(HotSearchActivity.this, 120));
        window.setContentView(view);
        ((TextView) window.findViewById(R.id.textview_confirm))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SQLiteDatabase db = HotSearchActivity.this.openOrCreateDatabase(getResources().getString(R.string.dbname), MODE_PRIVATE, null);

                        db.beginTransaction();
                        try {
                            db.execSQL(" delete from  history where type='HOTSEARCH'");
                            // The in-memory list is cleared together with the table, and the
                            // adapter is told so the rows disappear.
                            mList.clear();
                            historyAdapter.notifyDataSetChanged();
                            uri = IP.HOT_HOUSES + MD5Utils.md5("API_KEY_PLACEHOLDER") + "&cityId=" + cityId;
                            // The request is asynchronous, so the transaction commits without
                            // waiting; on success the grid replaces the emptied history.
                            RequestNetwork("1", uri);
                            db.setTransactionSuccessful();
                        } finally {
                            db.endTransaction();
                        }
                        db.close();

                        alertDialog.dismiss();
                    }
                });
        ((TextView) window.findViewById(R.id.textview_cancel))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel only closes the dialog; nothing is deleted.
                        alertDialog.cancel();
                    }
                });
    }


    //历史记录点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only taps on the history list are acted on.
        if (parent == listView_historysearch) {
            // InsertView records the search box's text, not the tapped entry; with an empty box
            // nothing is saved.
            InsertView();
            Intent intent = new Intent(HotSearchActivity.this, PropertyListActivity.class);
            intent.putExtra("title", StringResourceUtils.getString(R.string.SouSuoJieGuo));
            intent.putExtra("ComeFrom", "HotSearchActivity");
            // The position indexes mList, which backs the history adapter in the same order.
            intent.putExtra("content", mList.get(position));
            startActivity(intent);
            finish();
        }
    }

    //网络请求
    private void RequestNetwork(final String Isload, String uri) {
        LogUtils.i("搜索：" + uri);
        // With no connection, only a network-error toast is shown and no loading dialog opens.
        if (InternetUtils.getInstance().getNetConnect()) {
            ProgressDialog rateLoadingDialog = new ProgressDialog();
            loadingDialog = rateLoadingDialog.reateLoadingDialog(this);
            // The dialog is dismissed in both the failure and success callbacks, so it never stays
            // open after a reply.
            loadingDialog.setCancelable(false); // 不可以用“返回键”取消
            loadingDialog.show();
            // 10000 is the connection timeout in milliseconds.
            HttpUtils httpUtils = new HttpUtils(10000);
            httpUtils.send(HttpRequest.HttpMethod.GET, uri,
                    new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException e, String msg) {
                            ToastUtils.showLoadDataFail();
                            loadingDialog.dismiss();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> arg0) {
                            String json = arg0.result;
                            loadingDialog.dismiss();
                            if (Isload.equals("2")) {
                            } else if (Isload.equals("1")) {
                                // Forces the grid visible even when this request follows clearing
                                // history from the dialog.
                                linearLayout_hotsearch.setVisibility(View.VISIBLE);
                                linearLayout_historysearch.setVisibility(View.GONE);
                                // The JSON is parsed into hotSearch_Info, and a new adapter is
                                // built over it on each successful reply.
                                hotSearch_Info = JsonUtils.getHotSearchJSON(HotSearchActivity.this, hotSearch_Info, json);
                                hotSearchAdapter = new HotSearchAdapter(hotSearch_Info, gridview_hotSearch, HotSearchActivity.this);
                                gridview_hotSearch.setAdapter(hotSearchAdapter);
                            }
                        }

                    });
        } else {
            ToastUtils.showNetworkError();
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any character in the box, spaces included, shows the clear button; an empty box hides
        // it.
        if (editview_search.getText().length() != 0) {
            del.setVisibility(View.VISIBLE);
        } else {
            del.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


}
