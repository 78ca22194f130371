/*
 * Keeps a search screen that shows past search terms from a local SQLite table in a grid and, as
 * the user types, fetches a matching customer list from the server into a list view. onCreate
 * reads the stored encrypt and pushToken values, then initSql fills the history list before
 * initView binds both adapters to their lists. Each text change either shows the history panel
 * (empty input) or hides it and, when a network connection is reported, sends one GET request
 * whose callback replaces the result rows and refreshes the list adapter.
 */
package com.brarinor.fwj.activity;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brarinor.fwj.MainActivity;
import com.brarinor.fwj.R;
import com.brarinor.fwj.adapter.HistoryAdapter;
import com.brarinor.fwj.adapter.SearchAdapter;
import com.brarinor.fwj.bean.Customer_Info;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SearchActivity extends Activity implements View.OnClickListener,TextWatcher {
	
	private ListView lv;
	private TextView tv_cancel;
	/**
	 * History terms in date-descending order, filled once by initSql and shared with the
	 * HistoryAdapter.
	 */
	private List<String> list = new ArrayList<String>();
	private HistoryAdapter adapter;
	private EditText et;
	private String content;
	private LinearLayout layout_history;
	private GridView gv;
	/**
	 * Rows shown by the SearchAdapter; each successful response clears and refills this same list,
	 * so whichever response arrives last is what stays on screen.
	 */
	private List<Customer_Info.Data.Rows> lists = new ArrayList<>();
	private SearchAdapter sAdapter;
	private int totalCount;
	private Customer_Info customer_Info;
	private HttpUtils httpUtils;
	private int SuccessCount = 0;
	private String userEncrypt = "";
	/**
	 * Set once when the activity instance is created, so every request from this screen sends the
	 * same time value.
	 */
	private long time = System.currentTimeMillis();
	private String userPushToken = "";
	private String status ="";//客户状态，传空是全部
	private int page = 1;//页码
	private int pageSize = 5;//一页显示几条
	private String keyword = "";//搜索关键字
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userEncrypt = SharedPreferencesUtil.getString(SearchActivity.this, "encrypt");
		userPushToken = SharedPreferencesUtil.getString(SearchActivity.this,"pushToken");
		setContentView(R.layout.activity_search);
		// initSql must run before initView so the HistoryAdapter is built over an already filled
		// list.
		initSql();
		initView();
	}
	
	private void initSql(){
		SQLiteDatabase db = openOrCreateDatabase(getResources().getString(R.string.dbname), MODE_PRIVATE, null);
		Cursor cursor = db.rawQuery("SELECT  * FROM history order by date desc", null);
		// The loop is bounded by the row count and moveToNext steps from before the first row, so
		// each row's context column is added once, in query order.
		for (int i = 0; i < cursor.getCount(); i++) {
			if (cursor.moveToNext()) {
				content = cursor.getString(cursor.getColumnIndex("context"));//获取筛选条件
				list.add(content);
			}
		}
		cursor.close();
		db.close();
	}
	private void initView() {
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		lv = (ListView) findViewById(R.id.list);
		et = (EditText) findViewById(R.id.et_search);
		layout_history = (LinearLayout) findViewById(R.id.layout_history);
		gv = (GridView) findViewById(R.id.gv_history);

		adapter = new HistoryAdapter(list, this);
		gv.setAdapter(adapter);

		sAdapter = new SearchAdapter(lists, this);
		lv.setAdapter(sAdapter);
		tv_cancel.setOnClickListener(this);
		et.addTextChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String context = et.getText().toString().trim();
		// Whitespace-only input counts as empty: the history panel returns and no request is sent.
		if (context.isEmpty()) {
			lv.setVisibility(View.GONE);
			layout_history.setVisibility(View.VISIBLE);
		} else {
			lv.setVisibility(View.VISIBLE);
			layout_history.setVisibility(View.GONE);

			// When offline nothing is fetched, so the list keeps whatever results it showed
			// before.
			if (InternetUtils.getInstance().getNetConnect()) {	
				keyword =s.toString().trim();
			
				getListData();
				
			} 	
		
		}

	}
	
	private void getListData() {
		httpUtils = new HttpUtils(10000);
		
		// Every parameter goes into the URL string, including the typed keyword and the MD5 hash
		// of a fixed string.
		httpUtils.send(HttpRequest.HttpMethod.GET, IP.CUSTOMERLIST
				+ MD5Utils.md5("ihkome") + "&userEncrypt=" + userEncrypt
				+ "&page=" + page + "&pageSize=" + pageSize + "&time="
				+ time + "&content=" + keyword + "&status="+status +"&userPushToken="+userPushToken, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> info) {
						try {
							JSONObject jo = (JSONObject) new JSONTokener(
									info.result).nextValue();
							// Code 10000 means success, 10020 shows the message and calls Kicked
							// on a new MainActivity, and any other code only shows the message.
							if (jo.getInt("result") == 10000) {
								Gson gson = new Gson();
								customer_Info = gson.fromJson(
										info.result, Customer_Info.class);
								SuccessCount++;
								lists.clear();
								// With a zero totalCount no rows are added, so the cleared list
								// shows as empty.
								if(customer_Info.data.totalCount!=0){
									lists.addAll(customer_Info.data.Rows);
								}
								sAdapter.notifyDataSetChanged();
								
								
							}else if(jo.getInt("result") == 10020){
								Toast.makeText(SearchActivity.this, jo.getString("msg"), 0).show();
								new MainActivity().Kicked(SearchActivity.this,jo.getString("msg"));
							}else {
								Toast.makeText(SearchActivity.this, jo.getString("msg"), 0).show();
							}
						} catch (JsonSyntaxException e1) {
							e1.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					// Failed requests are ignored, leaving the previous results on screen.
					@Override
					public void onFailure(HttpException error, String msg) {
						
					}
				});
	
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
