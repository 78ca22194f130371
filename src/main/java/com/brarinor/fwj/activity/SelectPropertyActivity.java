/*
 * Lets the user pick property projects from a list fetched once from the server. The full result
 * is kept in allList while list holds what the SearchHouseAdapter shows. Searching filters allList
 * by substring into list, and clearing the search box copies allList back. Handler messages 0 to 3
 * are turned into the state strings passed to BaseActivity's show. The commit button returns the
 * adapter's getDatas list as a Serializable extra with result code 200 and closes the screen.
 */
package com.brarinor.fwj.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brarinor.fwj.MainActivity;
import com.brarinor.fwj.R;
import com.brarinor.fwj.adapter.SearchHouseAdapter;
import com.brarinor.fwj.base.BaseActivity;
import com.brarinor.fwj.bean.SearchHouse_Info;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.view.ClearEditText;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 楼盘项目查找
 */
public class SelectPropertyActivity extends BaseActivity {
	@ViewInject(R.id.lv)
	private ListView lv;
	@ViewInject(R.id.edt_name)
	private ClearEditText edt_name;
	@ViewInject(R.id.propetylist_commit)
	private Button propetylist_commit;
	@ViewInject(R.id.title_bar_centre)
	private TextView title_bar_centre;
	@ViewInject(R.id.title_bar_left)
	private TextView title_bar_left;
	@ViewInject(R.id.title_bar_right_tv)
	private TextView title_bar_right_tv;
	@ViewInject(R.id.title_bar_right_search)
	private TextView title_bar_right_search;
	@ViewInject(R.id.title_line)
	private View title_line;
	//存储网络请求的数据
	private List<SearchHouse_Info.Data> list;
	/**
	 * Unfiltered copy of the server data; list is rebuilt from it on every search or clear.
	 */
	private List<SearchHouse_Info.Data> allList;
	private SearchHouseAdapter adapter;
	private SearchHouse_Info searchHouse_Info;
	private String userEncrypt;
	private String userPushToken;
	private boolean selected = false;
	private int unselect = 0;
	private int select = 1;
	private int commit = 2;
	/**
	 * Maps message codes to states: 0 success, 1 empty, 2 error, 3 loading; case 3 falls into
	 * default, which only breaks.
	 */
	private Handler handler = new Handler(){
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
				
			default:
				break;
			}
		};
	}; 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The user values, title and SetParameter call all run before super.onCreate.
		userEncrypt = SharedPreferencesUtil.getString(this, "encrypt");
		userPushToken = SharedPreferencesUtil.getString(this, "pushToken");
		layout_name = getIntent().getStringExtra("title");
		SetParameter(layout_name, DeFault, 8, 8, Color.LTGRAY);
		super.onCreate(savedInstanceState);
		list = new ArrayList<SearchHouse_Info.Data>();
		allList = new ArrayList<SearchHouse_Info.Data>();
		// Without a connection no request is sent and message 2 switches the screen to the error
		// state.
		if (InternetUtils.getInstance().getNetConnect()) {
			if (InternetUtils.getInstance().getNetConnect()) {
				getlist();
			}
		}else {
			handler.sendEmptyMessage(2);
		}
			
	}

	//访问接口获取数据
	private void getlist() {
		LogUtils.i(StringResourceUtils.getString(R.string.XUANZELOUPANXIANGMUURL)+IP.SEARCH_HOUSE+MD5Utils.md5("ihkome")+"&userEncrypt="+userEncrypt+"&userPushToken="+userPushToken);
		// The request URL appends the MD5 of a fixed string, then the encrypt and push-token
		// values, and is logged before being sent.
		http(IP.SEARCH_HOUSE+MD5Utils.md5("ihkome")+"&userEncrypt="+userEncrypt+"&userPushToken="+userPushToken,new RequestCallBack<String>(){

				@Override
				public void onFailure(HttpException error, String msg) {
					// A failed request only shows a load-failure toast; the displayed state is
					// left as it was.
					ToastUtils.showLoadDataFail();
				}

				@Override
				public void onSuccess(ResponseInfo<String> info) {
					LogUtils.i("选择楼盘项目结果:"+info.result);
					Gson gson = new Gson();
					searchHouse_Info = gson.fromJson(info.result, SearchHouse_Info.class);
					if(searchHouse_Info.result==10000){
						// An empty data list keeps both lists as they were, but message 0 is still
						// sent, so the success state is shown.
						if(searchHouse_Info.data.size()>0){
							list.clear();
							allList.clear();
							list.addAll(searchHouse_Info.data);
							allList.addAll(searchHouse_Info.data);
						}
						LogUtils.i("选择楼盘的条目："+list.size());
						handler.sendEmptyMessage(0);
					}else if(searchHouse_Info.result == 10020) {
						Toast.makeText(SelectPropertyActivity.this, searchHouse_Info.msg, 0).show();
						new MainActivity().Kicked(SelectPropertyActivity.this, searchHouse_Info.msg);
					}else {
						Toast.makeText(SelectPropertyActivity.this, searchHouse_Info.msg, 0).show();
					}
				}
		});
		
	}
	
	
	@Override
	public void layout_return() {
	}

	@Override
	public View oncreateSuccessed() {
		View successview = View.inflate(this,R.layout.activity_searchlist,null);
		ViewUtils.inject(this, successview);
		adapter = new SearchHouseAdapter(list,SelectPropertyActivity.this);
		lv.setAdapter(adapter);
		title_bar_centre.setText(layout_name);
		title_bar_centre.setVisibility(View.VISIBLE);
		title_bar_left.setVisibility(View.VISIBLE);
		title_line.setVisibility(View.VISIBLE);
		// Clearing the input restores every fetched project, undoing any earlier search filter.
		edt_name.setOnClear(new ClearEditText.OnClear() {
			
			@Override
			public void onListener() {
				list.clear();
				list.addAll(allList);
				adapter.notifyDataSetChanged();
			}
		});
		return successview;
	}
	@OnClick({R.id.title_bar_left,R.id.propetylist_commit,2131298337,R.id.btn_search})
	public void chick(View v){
		switch (v.getId()) {
		case R.id.title_bar_left:
			finish();
			break;
		case R.id.propetylist_commit:
			// The cast below succeeds only when the list returned by getDatas implements
			// Serializable.
			List<SearchHouse_Info.Data> datas = adapter.getDatas();
			if(datas.size()==0){
				Toast.makeText(SelectPropertyActivity.this, StringResourceUtils.getString(R.string.HuanMeiYouXuanZeXiangMuO), 1).show();
			} else {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("datas", (Serializable) datas);
				intent.putExtras(bundle);
				// The caller receives result code 200 with the selection under the key "datas".
				setResult(200, intent);
				finish();
			}
			break;
		case R.id.btn_search://搜索功能
			// The emptiness check uses the untrimmed text, so a single space passes and then
			// matches only names that contain a space.
			if(edt_name.getText().toString().isEmpty()){
				ToastUtils.showToast(this, StringResourceUtils.getString(R.string.QingShuRuXiangMuMing));
				return ;
			}else {
				
			List<SearchHouse_Info.Data> searchlist = new ArrayList<SearchHouse_Info.Data>();
				for (SearchHouse_Info.Data item : allList) {
					// Matching is a case-sensitive substring test on houseName, e.g. "Park"
					// matches "Green Park" but not "green park".
					if(item.houseName.contains(edt_name.getText().toString())){
						searchlist.add(item);
					}
				}
				list.clear();
				list.addAll(searchlist);
				adapter.notifyDataSetChanged();
			}
			break;

		default:
			break;
		}
	}

}
