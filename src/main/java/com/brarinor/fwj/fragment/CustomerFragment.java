/*
 * Shows the user's reported (recommended) customers as a paged list, with a text search and a
 * status filter popup. Each load goes through loadData, which builds the request from the current
 * page, search text and two comma-joined status filters, then posts the parsed rows to the
 * handler. Message code 4 replaces the shared static list from page one, and code 5 appends the
 * next page to it. Pull-to-refresh, the search button, confirming the popup and a "MyRecommend"
 * broadcast all restart at page one.
 */
package com.brarinor.fwj.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brarinor.fwj.MainActivity;
import com.brarinor.fwj.R;
import com.brarinor.fwj.adapter.CustomerAdapter;
import com.brarinor.fwj.base.BaseFragment;
import com.brarinor.fwj.bean.Customer_Info;
import com.brarinor.fwj.bean.Customer_Info.Data.Rows;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.KeyBoardUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.view.AutoListView;
import com.brarinor.fwj.view.AutoListView.OnLoadListener;
import com.brarinor.fwj.view.AutoListView.OnRefreshListener;
import com.brarinor.fwj.view.ClearEditText;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 客户报备（推荐客户）
 */
public class CustomerFragment extends BaseFragment implements OnClickListener, OnRefreshListener , OnLoadListener {
	private  Customer_Info customer_Info;
	public  AutoListView lv;
	private HttpUtils httpUtils;
	private boolean flag = false;
	/**
	 * One-based page number sent with the request; reset to 1 before every reload and incremented
	 * only by onLoad.
	 */
	private int page = 1;
	private int pageSize = 10;
	private int SuccessCount = 0;
	private int type = 0;
	private long time;
	private String userEncrypt = "";
	private String userPushToken = "";
	private CustomerAdapter adapter;
	/**
	 * Static, so every instance of this fragment shares this one list; the adapter is built over
	 * it, and the handler clears or extends it in place before notifying the adapter.
	 */
	public static final List<Rows> lists = new ArrayList<Rows>();
	/**
	 * Created on the first open of the filter and then reused, so checkbox choices stay in place
	 * between openings.
	 */
	private PopupWindow statePopupWindow;
	private LinearLayout layout_search;
	private ImageView iv_up;
	private ImageView iv_down;
	private TextView tv_breakline;
	private ClearEditText et_search;
	private RelativeLayout layout_empty;
	private ImageView empty_iv;
	private TextView empty_tv;
	private TextView tv_search;
	/**
	 * Comma-joined progress codes from the lower four checkboxes, such as "YET_BAOBEI,YET_DEAL";
	 * an empty string applies no filter.
	 */
	private String status = "";
	/**
	 * Comma-joined check codes from the top three checkboxes, such as "NO,YES".
	 */
	private String checkStatus = "";
	/**
	 * Trimmed search text; it is set only when the search button is pressed with non-empty input,
	 * and cleared when the field is emptied.
	 */
	private String content = "";
	private String roletype = "";
	private String erypt = "";
	private String title;
	private int totalCount;
	private MessageReceiver mMessageReceiver;
	
	/**
	 * 动态注册广播
	 */
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// High priority so this receiver is placed ahead of lower-priority receivers for the same
		// ordered broadcast.
		intentFilter.setPriority(1000);
		intentFilter.addAction("com.brarinor.fwj.Login");
		getActivity().registerReceiver(mMessageReceiver, intentFilter);
	}
	
	/**
	 * Reloads the first page when a login broadcast carries the extra "action" equal to
	 * "MyRecommend"; other values are ignored.
	 */
	public class MessageReceiver extends BroadcastReceiver{
		
		@Override
		public void onReceive(Context context, Intent intent) {
			Object message = intent.getExtras().get("action");
			if(message.equals("MyRecommend")){
				initData();
			}
		}
	}
	
	/**
	 * Chooses the empty-list text in the handler: a no-match message for searches and filters, a
	 * no-customers message otherwise.
	 */
	private boolean issearch = false;
	/**
	 * Passes the title to the base fragment and keeps its own copy.
	 */
	public CustomerFragment(String title) {
		super(title);
		this.title = title;
	}

	
	@Override
	public View oncreateSuccessed() {
		View view = View.inflate(getActivity(), R.layout.fragment_customer, null);
		lv = (AutoListView) view.findViewById(R.id.list_view);
		layout_search = (LinearLayout) view.findViewById(R.id.layout_search);
		iv_up = (ImageView) view.findViewById(R.id.iv_up);
		iv_down = (ImageView) view.findViewById(R.id.iv_down);
		tv_breakline = (TextView) view.findViewById(R.id.tv_breakline);
		et_search = (ClearEditText) view.findViewById(R.id.et_search);
		// Only afterTextChanged acts; the other two callbacks are left empty.
		et_search.addTextChangedListener(new TextWatcher() {

			//输入文本之前的状态
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			//输入文本之中的状态
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			//输入文本之后的状态：清空输入时同时清空搜索内容
			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the field drops the old search text at once, so the next load is
				// unfiltered by text even if search is not pressed again.
				if(et_search.getText().toString().isEmpty()){
					content = "";
				}
			}
		});
		layout_empty = (RelativeLayout) view.findViewById(R.id.layout_empty);
		empty_iv = (ImageView) view.findViewById(R.id.empty_iv);
		empty_tv = (TextView) view.findViewById(R.id.empty_tv);
		tv_search = (TextView) view.findViewById(R.id.tv_search);
		layout_search.setOnClickListener(this);
		// The adapter receives the static list itself, so later clear and addAll calls in the
		// handler show up after notifyDataSetChanged.
		adapter = new CustomerAdapter(lists,getActivity());
		lv.setAdapter(adapter);
		adapter.setListView(lv);	
		lv.setOnRefreshListener(this);
		lv.setOnLoadListener(this);
		tv_search.setOnClickListener(this);
		// The receiver is registered here and unregistered in onDestroy; the two must stay paired
		// or the activity keeps a stale receiver.
		registerMessageReceiver();
		return view;
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}
	
	
	@Override
	public void refresh() {
		SharedPreferencesUtil.getString(getActivity(), "encrypt");
		issearch = false;
		Init();
		if(InternetUtils.getInstance().getNetConnect()){
			handler.sendEmptyMessage(0);//加载成功
			initData();
		}else{
			handler.sendEmptyMessage(2);//加载错误
		}
	}
	
	@Override
	public void Init() {
		httpUtils = new HttpUtils();
	}
	
	/**
	 * Scrolls back to the top when rows already exist, then requests page one with code 4 so the
	 * handler replaces the list instead of appending to it.
	 */
	private void initData(){
		if(lists.size() != 0){
			lv.setSelection(0);
		}
		page = 1;
		loadData(4);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_search://状态选择
				// An up arrow that is visible means the popup is open, so this branch closes it
				// and flips the arrow back to down.
				if (iv_up.getVisibility() == View.VISIBLE) {
					iv_up.setVisibility(View.GONE);
					iv_down.setVisibility(View.VISIBLE);
					if(statePopupWindow != null){
						statePopupWindow.dismiss();
					}
				}else{
					iv_down.setVisibility(View.GONE);
					iv_up.setVisibility(View.VISIBLE);
					// The popup is built lazily on the first open; later opens reuse it so earlier
					// selections remain.
					if(statePopupWindow == null){
						initPopuptWindow();
						statePopupWindow.showAsDropDown(tv_breakline);
					}else{
						statePopupWindow.showAsDropDown(tv_breakline);
					}
				}
				break;
			case R.id.tv_search://搜索
				content = et_search.getText().toString().trim();
				KeyBoardUtils.closeKeybord(et_search, getActivity());//隐藏软件盘
				// An empty search shows a prompt toast and loads nothing; content has already been
				// set to the empty string, so later loads are unfiltered.
				if (content.isEmpty()) {
					Toast.makeText(getActivity(), StringResourceUtils.getString(R.string.QingShuRuLouPanKeHuXingMingHuoHaoMa1) , Toast.LENGTH_SHORT).show();
				}else{
					page = 1;
					initData();
					// Marks the results as a search so an empty result shows the no-match text.
					issearch = true;
				}
				break;
		}
		
	}
	
	/**
	 * 状态选择弹窗
	 */
	private void initPopuptWindow() {
		View view = getActivity().getLayoutInflater().inflate(R.layout.popwindow_state, null);
		final CheckBox cb_UNTREATE,cb_NO,cb_YES,cb_BAOBEI,cb_AFFIRM,cb_DEAL,cb_KONT;
		cb_UNTREATE = (CheckBox) view.findViewById(R.id.cb_UNTREATE);
		cb_NO = (CheckBox) view.findViewById(R.id.cb_NO);
		cb_YES = (CheckBox) view.findViewById(R.id.cb_YES);
		cb_BAOBEI = (CheckBox) view.findViewById(R.id.cb_BAOBEI);
		cb_AFFIRM = (CheckBox) view.findViewById(R.id.cb_AFFIRM);
		cb_DEAL = (CheckBox) view.findViewById(R.id.cb_DEAL);
		cb_KONT = (CheckBox) view.findViewById(R.id.cb_KONT);
		final TextView tv_selected,tv_sure;
		tv_selected = (TextView) view.findViewById(R.id.tv_selected);
		tv_sure = (TextView) view.findViewById(R.id.tv_sure);
		
		RelativeLayout layout_UNTREATE,layout_NO,layout_YES,layout_BAOBEI,layout_AFFIRM,layout_DEAL,layout_KONT;
		layout_UNTREATE = (RelativeLayout) view.findViewById(R.id.layout_UNTREATE);
		layout_NO = (RelativeLayout) view.findViewById(R.id.layout_NO);
		layout_YES = (RelativeLayout) view.findViewById(R.id.layout_YES);
		layout_BAOBEI = (RelativeLayout) view.findViewById(R.id.layout_BAOBEI);
		layout_AFFIRM = (RelativeLayout) view.findViewById(R.id.layout_AFFIRM);
		layout_DEAL = (RelativeLayout) view.findViewById(R.id.layout_DEAL);
		layout_KONT = (RelativeLayout) view.findViewById(R.id.layout_KONT);
		
		tv_selected.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The label text decides the action: while it reads select-all, every box is
				// checked and the label becomes cancel; otherwise every box is cleared and the
				// label goes back to select-all.
				if(tv_selected.getText().equals(StringResourceUtils.getString(R.string.QuanXuan))){
					cb_UNTREATE.setChecked(true);
					cb_NO.setChecked(true);
					cb_YES.setChecked(true);
					cb_BAOBEI.setChecked(true);
					cb_AFFIRM.setChecked(true);
					cb_DEAL.setChecked(true);
					cb_KONT.setChecked(true);
					// The parent box shows its full icon when all children are checked and its
					// plain icon when none are; this keeps it in step with the select-all action.
					cb_YES.setButtonDrawable(R.drawable.ihkadd_baric60_on_03);
					tv_selected.setText(StringResourceUtils.getString(R.string.QuXiao));
				}else{
					cb_UNTREATE.setChecked(false);
					cb_NO.setChecked(false);
					cb_YES.setChecked(false);
					cb_BAOBEI.setChecked(false);
					cb_AFFIRM.setChecked(false);
					cb_DEAL.setChecked(false);
					cb_KONT.setChecked(false);
					cb_YES.setButtonDrawable(R.drawable.ihkadd_baric60_03);
					tv_selected.setText(StringResourceUtils.getString(R.string.QuanXuan));
				}
			}
		});
		
		layout_UNTREATE.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cb_UNTREATE.isChecked()) {
					cb_UNTREATE.setChecked(false);
				}else{
					cb_UNTREATE.setChecked(true);
				}
				
				// These two checks are repeated in every row handler: all seven checked sets the
				// label to cancel, none checked sets it to select-all, and a mixed state leaves
				// the label as it was.
				if(cb_NO.isChecked() && cb_UNTREATE.isChecked() && cb_YES.isChecked() && cb_BAOBEI.isChecked()
						&& cb_AFFIRM.isChecked() && cb_DEAL.isChecked() && cb_KONT.isChecked()){
					tv_selected.setText(StringResourceUtils.getString(R.string.QuXiao));
				}
				
				if(!cb_NO.isChecked() && !cb_UNTREATE.isChecked() && !cb_YES.isChecked() && !cb_BAOBEI.isChecked()
						&& !cb_AFFIRM.isChecked() && !cb_DEAL.isChecked() && !cb_KONT.isChecked()){
					tv_selected.setText(StringResourceUtils.getString(R.string.QuanXuan));
				}
			}
		});
		
		layout_NO.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cb_NO.isChecked()) {
					cb_NO.setChecked(false);
				}else{
					cb_NO.setChecked(true);
				}
				
				if(cb_NO.isChecked() && cb_UNTREATE.isChecked() && cb_YES.isChecked() && cb_BAOBEI.isChecked()
						&& cb_AFFIRM.isChecked() && cb_DEAL.isChecked() && cb_KONT.isChecked()){
					tv_selected.setText(StringResourceUtils.getString(R.string.QuXiao));
				}
				
				if(!cb_NO.isChecked() && !cb_UNTREATE.isChecked() && !cb_YES.isChecked() && !cb_BAOBEI.isChecked()
						&& !cb_AFFIRM.isChecked() && !cb_DEAL.isChecked() && !cb_KONT.isChecked()){
					tv_selected.setText(StringResourceUtils.getString(R.string.QuanXuan));
				}
			}
		});
		
		layout_YES.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Parent tap: when checked with all four children checked, it clears itself and
				// the children; when checked with only some children, it checks the rest; when
				// unchecked, it checks itself and all four.
				if (cb_YES.isChecked()) {
					if (cb_BAOBEI.isChecked() && cb_AFFIRM.isChecked() && cb_DEAL.isChecked() && cb_KONT.isChecked()) {
						cb_YES.setChecked(false);
						cb_BAOBEI.setChecked(false);
						cb_AFFIRM.setChecked(false);
						cb_DEAL.setChecked(false);
						cb_KONT.setChecked(false);
						cb_YES.setButtonDrawable(R.drawable.ihkadd_baric60_03);
					}else{
						cb_BAOBEI.setChecked(true);
						cb_AFFIRM.setChecked(true);
						cb_DEAL.setChecked(true);
						cb_KONT.setChecked(true);
						cb_YES.setButtonDrawable(R.drawable.ihkadd_baric60_on_03);
					}
					
				}else{
					cb_YES.setChecked(true);
					cb_BAOBEI.setChecked(true);
					cb_AFFIRM.setChecked(true);
					cb_DEAL.setChecked(true);
					cb_KONT.setChecked(true);
					cb_YES.setButtonDrawable(R.drawable.ihkadd_baric60_on_03);
				}
				
				if(cb_NO.isChecked() && cb_UNTREATE.isChecked() && cb_YES.isChecked() && cb_BAOBEI.isChecked()
						&& cb_AFFIRM.isChecked() && cb_DEAL.isChecked() && cb_KONT.isChecked()){
					tv_selected.setText(StringResourceUtils.getString(R.string.QuXiao));
				}
				
				if(!cb_NO.isChecked() && !cb_UNTREATE.isChecked() && !cb_YES.isChecked() && !cb_BAOBEI.isChecked()
						&& !cb_AFFIRM.isChecked() && !cb_DEAL.isChecked() && !cb_KONT.isChecked()){
					tv_selected.setText(StringResourceUtils.getString(R.string.QuanXuan));
				}
			}
		});
		
		layout_BAOBEI.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cb_BAOBEI.isChecked()) {
					cb_BAOBEI.setChecked(false);
					// After unchecking a child, the parent is cleared with the plain icon if no
					// child remains; otherwise it keeps its checked state and shows the partial
					// red-dot icon.
					if(!cb_BAOBEI.isChecked() && !cb_AFFIRM.isChecked() && !cb_DEAL.isChecked() && !cb_KONT.isChecked()){
						cb_YES.setButtonDrawable(R.drawable.ihkadd_baric60_03);
						cb_YES.setChecked(false);
					}else{
						cb_YES.setButtonDrawable(R.drawable.checkbox_reddot);
					}
				}else{
					cb_BAOBEI.setChecked(true);
					// After checking a child, the parent gets the full icon only when all four
					// children are checked, otherwise the red dot, and is always left checked.
					if (cb_BAOBEI.isChecked() && cb_AFFIRM.isChecked() && cb_DEAL.isChecked() && cb_KONT.isChecked()) {
						cb_YES.setButtonDrawable(R.drawable.ihkadd_baric60_on_03);
					}else{
						cb_YES.setButtonDrawable(R.drawable.checkbox_reddot);
					}
					cb_YES.setChecked(true);
				}
				
				if(cb_NO.isChecked() && cb_UNTREATE.isChecked() && cb_YES.isChecked() && cb_BAOBEI.isChecked()
						&& cb_AFFIRM.isChecked() && cb_DEAL.isChecked() && cb_KONT.isChecked()){
					tv_selected.setText(StringResourceUtils.getString(R.string.QuXiao));
				}
				
				if(!cb_NO.isChecked() && !cb_UNTREATE.isChecked() && !cb_YES.isChecked() && !cb_BAOBEI.isChecked()
						&& !cb_AFFIRM.isChecked() && !cb_DEAL.isChecked() && !cb_KONT.isChecked()){
					tv_selected.setText(StringResourceUtils.getString(R.string.QuanXuan));
				}
				
			}
		});
		
		layout_AFFIRM.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cb_AFFIRM.isChecked()) {
					// Same parent-sync rule as the other child rows: no children left clears the
					// parent, and any remaining child shows the red dot.
					cb_AFFIRM.setChecked(false);
					if(!cb_BAOBEI.isChecked() && !cb_AFFIRM.isChecked() && !cb_DEAL.isChecked() && !cb_KONT.isChecked()){
						cb_YES.setChecked(false);
						cb_YES.setButtonDrawable(R.drawable.ihkadd_baric60_03);
					}else{
						cb_YES.setButtonDrawable(R.drawable.checkbox_reddot);
					}
				}else{
					cb_AFFIRM.setChecked(true);
					if (cb_BAOBEI.isChecked() && cb_AFFIRM.isChecked() && cb_DEAL.isChecked() && cb_KONT.isChecked()) {
						cb_YES.setButtonDrawable(R.drawable.ihkadd_baric60_on_03);
					}else{
						cb_YES.setButtonDrawable(R.drawable.checkbox_reddot);
					}
					cb_YES.setChecked(true);
				}
				
				if(cb_NO.isChecked() && cb_UNTREATE.isChecked() && cb_YES.isChecked() && cb_BAOBEI.isChecked()
						&& cb_AFFIRM.isChecked() && cb_DEAL.isChecked() && cb_KONT.isChecked()){
					tv_selected.setText(StringResourceUtils.getString(R.string.QuXiao));
				}
				
				if(!cb_NO.isChecked() && !cb_UNTREATE.isChecked() && !cb_YES.isChecked() && !cb_BAOBEI.isChecked()
						&& !cb_AFFIRM.isChecked() && !cb_DEAL.isChecked() && !cb_KONT.isChecked()){
					tv_selected.setText(StringResourceUtils.getString(R.string.QuanXuan));
				}
			}
		});
		
		layout_DEAL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cb_DEAL.isChecked()) {
					// Same child rule applied to the deal box.
					cb_DEAL.setChecked(false);
					if(!cb_BAOBEI.isChecked() && !cb_AFFIRM.isChecked() && !cb_DEAL.isChecked() && !cb_KONT.isChecked()){
						cb_YES.setChecked(false);
						cb_YES.setButtonDrawable(R.drawable.ihkadd_baric60_03);
					}else{
						cb_YES.setButtonDrawable(R.drawable.checkbox_reddot);
					}
				}else{
					cb_DEAL.setChecked(true);
					if (cb_BAOBEI.isChecked() && cb_AFFIRM.isChecked() && cb_DEAL.isChecked() && cb_KONT.isChecked()) {
						cb_YES.setButtonDrawable(R.drawable.ihkadd_baric60_on_03);
					}else{
						cb_YES.setButtonDrawable(R.drawable.checkbox_reddot);
					}
					cb_YES.setChecked(true);
				}
				
				if(cb_NO.isChecked() && cb_UNTREATE.isChecked() && cb_YES.isChecked() && cb_BAOBEI.isChecked()
						&& cb_AFFIRM.isChecked() && cb_DEAL.isChecked() && cb_KONT.isChecked()){
					tv_selected.setText(StringResourceUtils.getString(R.string.QuXiao));
				}
				
				if(!cb_NO.isChecked() && !cb_UNTREATE.isChecked() && !cb_YES.isChecked() && !cb_BAOBEI.isChecked()
						&& !cb_AFFIRM.isChecked() && !cb_DEAL.isChecked() && !cb_KONT.isChecked()){
					tv_selected.setText(StringResourceUtils.getString(R.string.QuanXuan));
				}
			}
		});
		
		layout_KONT.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cb_KONT.isChecked()) {
					// Same child rule applied to the commission box.
					cb_KONT.setChecked(false);
					if(!cb_BAOBEI.isChecked() && !cb_AFFIRM.isChecked() && !cb_DEAL.isChecked() && !cb_KONT.isChecked()){
						cb_YES.setChecked(false);
						cb_YES.setButtonDrawable(R.drawable.ihkadd_baric60_03);
					}else{
						cb_YES.setButtonDrawable(R.drawable.checkbox_reddot);
					}
				}else{
					cb_KONT.setChecked(true);
					if (cb_BAOBEI.isChecked() && cb_AFFIRM.isChecked() && cb_DEAL.isChecked() && cb_KONT.isChecked()) {
						cb_YES.setButtonDrawable(R.drawable.ihkadd_baric60_on_03);
					}else{
						cb_YES.setButtonDrawable(R.drawable.checkbox_reddot);
					}
					cb_YES.setChecked(true);
				}
				
				if(cb_NO.isChecked() && cb_UNTREATE.isChecked() && cb_YES.isChecked() && cb_BAOBEI.isChecked()
						&& cb_AFFIRM.isChecked() && cb_DEAL.isChecked() && cb_KONT.isChecked()){
					tv_selected.setText(StringResourceUtils.getString(R.string.QuXiao));
				}
				
				if(!cb_NO.isChecked() && !cb_UNTREATE.isChecked() && !cb_YES.isChecked() && !cb_BAOBEI.isChecked()
						&& !cb_AFFIRM.isChecked() && !cb_DEAL.isChecked() && !cb_KONT.isChecked()){
					tv_selected.setText(StringResourceUtils.getString(R.string.QuanXuan));
				}
			}
		});
		
		tv_sure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Builds checkStatus from the top three boxes. For example, NO and YES checked
				// give "NO,YES," and the trim below makes it "NO,YES".
				StringBuffer no = new StringBuffer();
				if(cb_NO.isChecked()){
					no.append("NO");
					no.append(",");
				}
				if(cb_UNTREATE.isChecked()){
					no.append("UNTREATED");
					no.append(",");
				}
				if(cb_YES.isChecked()){
					no.append("YES");
					no.append(",");
				}
				
				// Drops the single trailing comma; the length check keeps charAt from running on
				// an empty buffer when nothing was checked.
				if(no.length() != 0 && no.charAt(no.length()-1) == ','){
					no.deleteCharAt(no.length()-1);
				}
				checkStatus = no.toString();
				// Builds the progress filter the same way, in a fixed order: BAOBEI, AFFIRM, DEAL,
				// KONT.
				StringBuffer sb = new StringBuffer();
				if(cb_BAOBEI.isChecked()){
					sb.append("YET_BAOBEI");
					sb.append(",");
				}
				if(cb_AFFIRM.isChecked()){
					sb.append("YET_AFFIRM");
					sb.append(",");
				}
				if(cb_DEAL.isChecked()){
					sb.append("YET_DEAL");
					sb.append(",");
				}
				if(cb_KONT.isChecked()){
					sb.append("KONT_COMMISSION");
					sb.append(",");
				}
				if(sb.length() != 0 && sb.charAt(sb.length()-1) == ','){
					sb.deleteCharAt(sb.length()-1);
				}
				status = sb.toString();
				statePopupWindow.dismiss();
				iv_up.setVisibility(View.GONE);
				iv_down.setVisibility(View.VISIBLE);
				// Reloads only when at least one filter is non-empty; when both are empty, the
				// cleared filters are still stored and take effect on the next load.
				if(!status.isEmpty() || !checkStatus.isEmpty()){
					issearch = true;
					page = 1;
					initData();
				}
			}
		});
		
		// Created after all listeners are set; the tv_sure handler reads this field, which is
		// assigned before the popup can be shown. Not focusable and sized to fill the parent.
		statePopupWindow  = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
	}
	
	@Override
	public void onLoad() {
		page++;
		loadData(5);
	}

	@Override
	public void onRefresh() {
		page = 1;
		loadData(4);
	}

	/**
	 * Reads the credentials and push token again on each call, so a fresh login is used without
	 * recreating the fragment. The what code passes unchanged to the handler and decides whether
	 * rows replace or extend the list. Example: page 2 with only the deal box checked ends
	 * "...&page=2&pageSize=10&time=<now>&content=&status=YET_DEAL&checkStatus=&userPushToken=...".
	 */
	private void loadData(final int what){
		userEncrypt = SharedPreferencesUtil.getString(getActivity(), "encrypt");
		userPushToken = SharedPreferencesUtil.getString(getActivity(), "pushToken");
		time = System.currentTimeMillis();
		String param = IP.CUSTOMERLIST 
				+ MD5Utils.md5("ihkome")
				+ "&userEncrypt=" + userEncrypt
				+"&page=" + page
				+"&pageSize="+ pageSize
				+ "&time="+ time
				+ "&content="+ content
				+ "&status="+ status
				+ "&checkStatus="+ checkStatus
				+"&userPushToken="+userPushToken;
		Log.i("tag", "报备：page=" + page);
		http(param, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Message msg = handler.obtainMessage();
				msg.what = what;
				msg.obj = new ArrayList<Rows>();
				handler.sendMessage(msg);
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JSONObject result;
				try {
					result = 
							(JSONObject)(new JSONTokener(responseInfo.result)).nextValue(); 
					Log.i("tag", "结果：" + responseInfo.result);
					// Only this branch sends rows to the handler; it also stores the server's
					// totalCount from the response.
					if (result.getInt("result") == 10000) {//有数据
						Gson gson = new Gson();
						customer_Info = gson.fromJson(responseInfo.result, Customer_Info.class);
						totalCount = customer_Info.data.totalCount;
						Message msg = handler.obtainMessage();
						msg.what = what;
						msg.obj = customer_Info.data.Rows;
						handler.sendMessage(msg);
					}else if(result.getInt("result") == 10020){//多点登陆被踢
						Toast.makeText(getActivity(), result.getString("msg"), Toast.LENGTH_SHORT).show();
						new MainActivity().Kicked(getActivity(), result.getString("msg"));
					}else{
						Toast.makeText(getActivity(), result.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:// 加载信息成功
				// Declared here because all cases of a switch share one scope; cases 4 and 5
				// assign and use this variable.
				ArrayList<Rows> list;
				show("sucess");
				break;
			case 1:// 加载信息为空
				show("empty");
				break;
			case 2://加载出错
				show("error");
				break;
			case 3://正在加载中
				show("loading");
				break;
			case 4:// 刷新
				list = (ArrayList<Rows>) msg.obj;
				// Refresh stops the pull indicator, replaces every row, and gives the list view
				// the page size and the count just received.
				lv.onRefreshComplete();
				lists.clear();
				lists.addAll(list);
				lv.setPageSize(pageSize);
				lv.setResultSize(list.size());
				// An empty first page hides the list and shows the empty layout, with text chosen
				// by issearch; any rows bring the list back.
				if(list.size() == 0){
					layout_empty.setVisibility(View.VISIBLE);
					lv.setVisibility(View.GONE);
					if (issearch) {
						empty_tv.setText(StringResourceUtils.getString(R.string.BaoQianMeiYouZhaoDaoFuHeTiaoJianDeJieGuo));
					}else{
						empty_tv.setText(StringResourceUtils.getString(R.string.NinHuanMeiYouTuiJianRenHeKeHu));
					}
					
				}else{
					layout_empty.setVisibility(View.GONE);
					lv.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
				break;
			case 5:// 加载更多
				list = (ArrayList<Rows>) msg.obj;
				// Load-more stops the footer indicator and appends; an empty page leaves the
				// current rows and visibility unchanged.
				lv.onLoadComplete();
				lists.addAll(list);
				lv.setPageSize(pageSize);
				lv.setResultSize(list.size());
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};
	
}
