/*
 * Shows one of three wallet record lists, chosen by the "RECORDTYPE" intent extra: performance
 * transactions, income, or withdrawals. onCreate turns the extra into a dataType code and an
 * incomeType query value, then posts a page-state message to the handler. oncreateSuccessed builds
 * the content view, binds the matching adapter in InitView and starts LoadData. LoadData sends a
 * GET request, parses the JSON reply into the shared model lists that the adapters read, and
 * reports the outcome to the handler as message codes. The handler finishes pull-to-refresh, shows
 * toasts and sets the hint bar; pull-to-refresh runs LoadData again.
 */
package com.brarinor.fwj.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarinor.fwj.MainActivity;
import com.brarinor.fwj.R;
import com.brarinor.fwj.base.BaseActivity;
import com.brarinor.fwj.base.MyBaseAdapter;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.DateUtils;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.view.AutoListViewOnlyRefresh;
import com.brarinor.fwj.view.ProgressDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class WalletRecordActivity extends BaseActivity implements View.OnClickListener,
		AutoListViewOnlyRefresh.OnRefreshListener, GestureDetector.OnGestureListener, View.OnTouchListener {
	/**
	 * Activity reference used as the Context inside the handler, the HTTP callback and the
	 * adapters.
	 */
	private WalletRecordActivity me = this;

	private TextView title_bar_left, title_bar_centre;
	private RelativeLayout RL_title;
	@ViewInject(R.id.view_line)
	private View view_line;
	@ViewInject(R.id.rly_mind_bar)
	private TextView rly_mind_bar;

	@ViewInject(R.id.alv_record)
	private AutoListViewOnlyRefresh alv_record;

	/**
	 * Kept from onCreate; the RECORDTYPE extra is read once and stored in type, which
	 * MoneyRecordAdapter also compares against when binding rows.
	 */
	private Intent intent;
	private String type;
	private String URL;
	/**
	 * Replaced by a new dialog on every LoadData call; the HTTP callbacks dismiss whichever dialog
	 * is current.
	 */
	private Dialog loadingDialog;
	private MoneyRecordAdapter moneyRecordAdapter;
	private WithdrawRecordAdapter withdrawRecordAdapter;

	/**
	 * Message codes 4 to 6 report load results and share one handler switch with the page-state
	 * codes 0 to 3, so the values must stay distinct.
	 */
	private final int LoadData_Sucess = 4;
	private final int LoadData_Failure = 5;
	private final int LoadData_Error = 6;

	/**
	 * One client instance is reused for every load of this activity.
	 */
	private HttpUtils httpUtils;

	/**
	 * Both values are read once in onCreate and appended to every request URL as query parameters.
	 */
	private String userEncrypt = "";
	private String userPushToken = "";

	/**
	 * Query value sent only for dataType 0 and 1; it stays empty for withdrawals and for an
	 * unmatched RECORDTYPE.
	 */
	private String incomeType = "";

	/**
	 * The adapters keep these same list objects, so clearing and adding here changes what the list
	 * view shows once notifyDataSetChanged runs.
	 */
	private List<InRecordActivity.RecordModel> listRecordModels = new ArrayList<InRecordActivity.RecordModel>();
	private List<InRecordActivity.MoneyModel> listMoneyModels = new ArrayList<InRecordActivity.MoneyModel>();
	/**
	 * True only until the first load shows the dialog. After that, loads skip the dialog and must
	 * call onRefreshComplete instead, which is what every "!LoadDialogFlag" check does.
	 */
	private Boolean LoadDialogFlag = true;

	private GestureDetector mGesturedetector;
	/**
	 * 0 is performance records, 1 is income and 2 is withdrawals. It picks the title, request URL,
	 * adapter, parsed model and hint text.
	 */
	private int dataType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		intent = getIntent();
		// The extra must be present, since toString on a missing (null) extra throws.
		type = intent.getStringExtra("RECORDTYPE").toString().trim();

		// Any other value leaves dataType at its default 0 and incomeType empty.
		if (type.equals("AchievementsTransactionRecord")) {
			layout_name = StringResourceUtils.getString(R.string.YeJiChengJiaoJiLu);
			incomeType = "RECOMMEND_PERFORMANCE";
			dataType = 0;
		} else if (type.equals("IncomeRecord")) {
			layout_name = StringResourceUtils.getString(R.string.ShouRuJiLu);
			incomeType = "IHK_INCOME";
			dataType = 1;
		} else if (type.equals("WithdrawRecord")) {
			layout_name = StringResourceUtils.getString(R.string.TiXianJiLu);
			dataType = 2;
		}
		// These fields are filled before super.onCreate, so they are already set when it runs.
		SetParameter(layout_name, R.color.white, 0, 0, Color.BLACK);

		mGesturedetector = new GestureDetector(me, this);

		userEncrypt = SharedPreferencesUtil.getString(WalletRecordActivity.this, "encrypt");
		userPushToken = AppUtils.getJpushID(WalletRecordActivity.this);

		httpUtils = new HttpUtils();

		// Message 0 shows the "sucess" page and 2 the "error" page; no request is sent from here.
		if (InternetUtils.getInstance().getNetConnect())
			handler.sendEmptyMessage(0);
		else
			handler.sendEmptyMessage(2);

		super.onCreate(savedInstanceState);
	}

	@Override
	public void layout_return() {
		finish();
	}

	@Override
	public View oncreateSuccessed() {
		// ViewUtils.inject must run before InitView, because InitView uses the injected
		// alv_record.
		View view = View.inflate(this, R.layout.activity_wallet_record, null);
		ViewUtils.inject(this, view);

		RL_title = (RelativeLayout) view.findViewById(R.id.RelativeLayout1);

		title_bar_centre = (TextView) view.findViewById(R.id.title_bar_centre);
		title_bar_centre.setTextColor(getResources().getColor(R.color.black));

		title_bar_left = (TextView) view.findViewById(R.id.title_bar_left);
		title_bar_left.setOnClickListener(this);
		title_bar_left.setVisibility(View.VISIBLE);

		// Sets the same title text chosen for layout_name in onCreate.
		if (dataType == 0)
			title_bar_centre.setText(StringResourceUtils.getString(R.string.YeJiChengJiaoJiLu));
		else if (dataType == 1)
			title_bar_centre.setText(StringResourceUtils.getString(R.string.ShouRuJiLu));
		else if (dataType == 2)
			title_bar_centre.setText(StringResourceUtils.getString(R.string.TiXianJiLu));

		InitView();

		// The first load happens while LoadDialogFlag is still true, so this call shows the
		// loading dialog.
		LoadData();
		return view;
	}

	/**
	 * Created as a field initializer, so it is bound to the looper of the thread that builds the
	 * activity, and every UI change from the callbacks passes through it.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case LoadData_Error:
				// Only loads after the first end a pull-to-refresh gesture, so only they need
				// onRefreshComplete.
				if (!LoadDialogFlag)
					alv_record.onRefreshComplete();
				android.widget.Toast.makeText(me, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case LoadData_Failure:
				if (!LoadDialogFlag)
					alv_record.onRefreshComplete();
				android.widget.Toast.makeText(me, StringResourceUtils.getString(R.string.QingQiuShuJuShiBai),
						Toast.LENGTH_SHORT).show();
				break;
			case LoadData_Sucess:

				LogUtils.d("LoadDialogFlag===" + LoadDialogFlag);
				if (!LoadDialogFlag)
					alv_record.onRefreshComplete();

				// The hint bar shows a different note for each record kind and is hidden for
				// withdrawals; onRefresh hides it until the next successful load.
				if (dataType == 0) {
					rly_mind_bar.setVisibility(View.VISIBLE);
					rly_mind_bar.setText(StringResourceUtils
							.getString(R.string.YeJiShiShouJinEYouGuiSiCaiWuNaBuHeSuanHouFaFang));
				} else if (dataType == 1) {
					rly_mind_bar.setVisibility(View.VISIBLE);
					rly_mind_bar.setText(StringResourceUtils.getString(R.string.FangWangJiangLiKeZhiJieTiXian));
				} else if (dataType == 2) {
					rly_mind_bar.setVisibility(View.GONE);
				}
				break;

			case 0:
				show("sucess");
				break;
			case 1:
				// Shows the empty page with a "no data" message; sent for an empty data array, a
				// reply without "result", and any JSON parsing error.
				if (!LoadDialogFlag)
					alv_record.onRefreshComplete();
				setEmpty_content(StringResourceUtils.getString(R.string.ZanShiMeiYouShuJuO));
				show("empty");
				break;
			case 2:
				show("error");
				break;
			case 3:
				show("loading");
				break;
			default:
				break;
			}
		}

	};

	/**
	 * 加载数据
	 */
	private void LoadData() {

		// When offline no request is sent; the toast appears, and a pending pull-to-refresh is
		// ended so its spinner stops.
		if (!InternetUtils.getInstance().getNetConnect()) {
			ToastUtils.showNetworkError();
			if (!LoadDialogFlag)
				alv_record.onRefreshComplete();
		} else {

			if (me == null)
				return;

			// A dialog is built on every call even when it will not be shown.
			loadingDialog = new ProgressDialog().reateLoadingDialogs(me,
					StringResourceUtils.getString(R.string.ZhengZaiJiaZai));

			// Showing a dialog on a finishing or destroyed activity fails, so the flag is cleared
			// only when the dialog really appears.
			if (LoadDialogFlag && !isDestroyed() && !isFinishing()) {
				loadingDialog.show();
				LoadDialogFlag = false;
			}

			// Record kinds 0 and 1 share one endpoint and differ only by incomeType; for example,
			// dataType 1 ends the URL with "&incomeType=IHK_INCOME". Withdrawals use a separate
			// endpoint with no incomeType.
			if (dataType == 0 || dataType == 1)
				URL = IP.SELECT_INCOMELOG
						+ MD5Utils.md5("<API_KEY>") + "&userEncrypt=" + userEncrypt + "&userPushToken=" + userPushToken + "&incomeType=" + incomeType;
			else if (dataType == 2)
				URL = IP.SELECT_GETMONEYLOG
						+ MD5Utils.md5("<API_KEY>") + "&userEncrypt=" + userEncrypt + "&userPushToken=" + userPushToken;
			else
				URL = "";

			httpUtils.send(HttpRequest.HttpMethod.GET, URL, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					// Network failures dismiss the dialog and report through the handler, which
					// toasts a generic failure message.
					loadingDialog.dismiss();
					handler.sendEmptyMessage(LoadData_Failure);
				}

				@SuppressWarnings("unchecked")
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					loadingDialog.dismiss();

					String josnResult = arg0.result;
					LogUtils.d("返回的记录================" + josnResult);
					// The check needs "result" past index 0. A normal reply such as
					// {"result":10000,...} finds it at index 2; a reply without the key is treated
					// as empty.
					if (josnResult.indexOf("result") > 0) {
						JSONTokener jsonTokener = new JSONTokener(josnResult);
						JSONArray array;
						JSONObject jsonObject;

						try {

							jsonObject = (JSONObject) jsonTokener.nextValue();

							// 10020 shows the server message, reports an error and passes the
							// message to MainActivity's Kicked; 10000 is the success path; any
							// other code shows the server message as an error.
							if (jsonObject.getInt("result") == 10020) {

								android.widget.Toast.makeText(me, jsonObject.getString("msg"), Toast.LENGTH_SHORT)
										.show();
								handler.sendEmptyMessage(LoadData_Error);
								new MainActivity().Kicked(me, jsonObject.getString("msg"));
							} else if (jsonObject.getInt("result") == 10000) {
								array = jsonObject.getJSONArray("data");
								// An empty array shows the empty page without clearing the lists.
								if (array.length() == 0)
									handler.sendEmptyMessage(1);
								else {

									// Both lists are cleared before refilling, so a refresh
									// replaces the rows instead of appending to them.
									listRecordModels.clear();
									listMoneyModels.clear();
									for (int i = 0; i < array.length(); i++) {
										Object object = array.get(i);
										// Each array element is turned back into text and parsed
										// again, which also reassigns jsonObject for the fields
										// below.
										String jsonData = String.valueOf(object);
										jsonTokener = new JSONTokener(jsonData);
										jsonObject = (JSONObject) jsonTokener.nextValue();

										// Kinds 0 and 1 read the same six fields into RecordModel
										// and differ only in how MoneyRecordAdapter draws them.
										if (dataType == 0) {
											InRecordActivity.RecordModel recordModel = new InRecordActivity.RecordModel();
											recordModel.setId(jsonObject.getString("id"));
											recordModel.setIntroduction(jsonObject.getString("introduction"));
											recordModel.setMoney(jsonObject.getString("money"));
											recordModel.setRegDate(jsonObject.getString("regDate"));
											recordModel.setTitle(jsonObject.getString("title"));
											recordModel.setIncomeType(jsonObject.getString("incomeType"));
											listRecordModels.add(recordModel);
											LogUtils.d("listRecordModels====" + listRecordModels);
											moneyRecordAdapter.notifyDataSetChanged();
										} else if (dataType == 1) {
											InRecordActivity.RecordModel rechargesModel = new InRecordActivity.RecordModel();
											rechargesModel.setId(jsonObject.getString("id"));
											rechargesModel.setIntroduction(jsonObject.getString("introduction"));
											rechargesModel.setMoney(jsonObject.getString("money"));
											rechargesModel.setRegDate(jsonObject.getString("regDate"));
											rechargesModel.setTitle(jsonObject.getString("title"));
											rechargesModel.setIncomeType(jsonObject.getString("incomeType"));
											listRecordModels.add(rechargesModel);
											LogUtils.d("listRecordModels====" + listRecordModels);
											moneyRecordAdapter.notifyDataSetChanged();

										} else if (dataType == 2) { // 提现

											// Key mapping: cardNo fills transfertTo, incomeDate
											// fills arrivalAccountDate, and arrivalDate fills
											// buildTime.
											InRecordActivity.MoneyModel moneyModel = new InRecordActivity.MoneyModel();

											moneyModel.setId(jsonObject.getString("id"));
											moneyModel.setMoney(jsonObject.getString("money"));
											moneyModel.setRegDate(jsonObject.getString("regDate"));
											moneyModel.setWithdrawStatus(jsonObject.getString("withdrawStatus"));
											moneyModel.setTransfertTo(jsonObject.getString("cardNo"));
											moneyModel.setArrivalAccountDate(jsonObject.getString("incomeDate"));
											moneyModel.setBuildTime(jsonObject.getString("arrivalDate"));
											moneyModel.setDescribe(jsonObject.getString("description"));

											listMoneyModels.add(moneyModel);
											LogUtils.d("listMoneyModels====" + listMoneyModels);
											withdrawRecordAdapter.notifyDataSetChanged();
										}
									}

									// Sent once after all rows are added, to end refresh and set
									// the hint bar.
									handler.sendEmptyMessage(LoadData_Sucess);
								}
							} else {
								android.widget.Toast.makeText(me, jsonObject.getString("msg"), Toast.LENGTH_SHORT)
										.show();
								handler.sendEmptyMessage(LoadData_Error);
							}

						} catch (JSONException e) {
							// Any missing key or bad value in any element lands here; rows already
							// added stay in the list.
							handler.sendEmptyMessage(1);
						}
					} else {
						// Reached when the body has no "result" key past its first character.
						loadingDialog.dismiss();
						handler.sendEmptyMessage(1);
					}
				}

			});
		}
	}

	/**
	 * Kinds 0 and 1 share MoneyRecordAdapter over listRecordModels, and 2 uses
	 * WithdrawRecordAdapter over listMoneyModels. Only the adapter for the current dataType is
	 * created, and LoadData uses that same dataType to pick which one to notify.
	 */
	private void InitView() {
		alv_record.setOnRefreshListener(this);
		// Only pull-to-refresh is used; the list has no load-more footer.
		alv_record.setLoadEnable(false);

		if (dataType == 0) {
			moneyRecordAdapter = new MoneyRecordAdapter(listRecordModels, me);
			alv_record.setAdapter(moneyRecordAdapter);
		} else if (dataType == 1) {
			moneyRecordAdapter = new MoneyRecordAdapter(listRecordModels, me);
			alv_record.setAdapter(moneyRecordAdapter);
		} else if (dataType == 2) {
			withdrawRecordAdapter = new WithdrawRecordAdapter(listMoneyModels, me);
			alv_record.setAdapter(withdrawRecordAdapter);
		}
	}

	/**
	 * Draws one RecordModel per row. The title and amount label come from the activity's type, and
	 * the introduction, amount and date come from the model.
	 */
	public class MoneyRecordAdapter extends MyBaseAdapter {

		private List<InRecordActivity.RecordModel> list = null;
		private View view;

		private ViewHolder holder;

		/**
		 * The raw List goes to the base adapter and is also kept here, typed, for getView.
		 */
		public MoneyRecordAdapter(List list, Context context) {
			super(list, context);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list != null ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {

			// Both branches give the same element, so this is just list.get(position).
			return list.get(position) == null ? null : list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			InRecordActivity.RecordModel model = list.get(position);
			// A new row inflates the layout and caches its views in a ViewHolder tag, and a
			// recycled row reuses that tag, so every field below must be set again on each bind.
			if (convertView == null) {
				view = View.inflate(context, R.layout.item_commrecord, null);
				holder = new ViewHolder();
				holder.item_title = (TextView) view.findViewById(R.id.tv_name);
				holder.item_tv_pptname = (TextView) view.findViewById(R.id.tv_pptname);
				holder.item_tv_incount = (TextView) view.findViewById(R.id.tv_incount);
				holder.item_indate = (TextView) view.findViewById(R.id.indate);
				holder.item_tv_inname = (TextView) view.findViewById(R.id.tv_inname);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

			holder.item_title.setTextSize(16f);
			// Income rows get a fixed red title; performance rows use the record's own title in
			// gray. For any other type the recycled row keeps its old title text.
			if (type.equals("IncomeRecord")) {
				holder.item_title.setText(StringResourceUtils.getString(R.string.TuiJianDaoFangJiangLi));
				holder.item_title.setTextColor(getResources().getColor(R.color.red));
				holder.item_tv_inname.setText(StringResourceUtils.getString(R.string.RuZhangJinE));
			} else if (type.equals("AchievementsTransactionRecord")) {
				holder.item_title.setText(model.getTitle());
				holder.item_title.setTextColor(getResources().getColor(R.color.gray_600));
				holder.item_tv_inname.setText(StringResourceUtils.getString(R.string.GONGXIANYEJI));
			}

			holder.item_tv_pptname.setTextSize(14f);
			holder.item_tv_pptname.setText(model.getIntroduction());
			// A money value of "12.5" shows as "+12.5" followed by the currency string.
			holder.item_tv_incount.setText("+" + model.getMoney() + StringResourceUtils.getString(R.string.Yuan));
			// regDate is parsed and then formatted as year-month-day only.
			holder.item_indate.setText((DateUtils.getYMDTime(DateUtils.parseDateFromString(model.getRegDate()))));

			return view;
		}

		private class ViewHolder {
			private TextView item_title;
			private TextView item_tv_pptname;
			private TextView item_tv_incount;
			private TextView item_indate;
			private TextView item_tv_inname;
		}
	}

	/**
	 * 提现记录
	 */
	class WithdrawRecordAdapter extends MyBaseAdapter {
		/**
		 * Same list object as listMoneyModels; ReOpen changes items in it directly.
		 */
		private List<InRecordActivity.MoneyModel> list = null;
		private View view;
		private ViewHolder holder;
		private DecimalFormat df;

		public WithdrawRecordAdapter(List list, Context context) {
			super(list, context);
			this.list = list;
			df = (DecimalFormat) NumberFormat.getInstance();
			df.setMaximumFractionDigits(2);

		}

		@Override
		public int getCount() {
			return list != null ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {

			return list.get(position) == null ? null : list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("unchecked")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			InRecordActivity.MoneyModel model = list.get(position);
			if (convertView == null) {
				view = View.inflate(context, R.layout.item_withdraw_record, null);
				holder = new ViewHolder();

				holder.item_tv_count = (TextView) view.findViewById(R.id.tv_tx_count);
				holder.item_tv_right = (TextView) view.findViewById(R.id.tv_tx_right);
				holder.item_tv_date = (TextView) view.findViewById(R.id.tv_tx_date);
				holder.item_tv_more = (TextView) view.findViewById(R.id.tv_more);
				holder.item_more = (LinearLayout) view.findViewById(R.id.more);
				holder.item_line1 = (ImageView) view.findViewById(R.id.line1);
				holder.item_line2 = (ImageView) view.findViewById(R.id.line2);
				holder.item_line3 = (ImageView) view.findViewById(R.id.line3);
				holder.item_line4 = (ImageView) view.findViewById(R.id.line4);
				holder.item_pro1 = (TextView) view.findViewById(R.id.tv_pro1);
				holder.item_pro2 = (TextView) view.findViewById(R.id.tv_pro2);
				holder.item_pro3 = (TextView) view.findViewById(R.id.tv_pro3);
				holder.rl_more = (RelativeLayout) view.findViewById(R.id.rl_more);
				holder.tv_transfert_to = (TextView) view.findViewById(R.id.tv_transfert_to);
				holder.tv_arrival_date = (TextView) view.findViewById(R.id.tv_arrival_date);
				holder.tv_build_time = (TextView) view.findViewById(R.id.tv_build_time);
				holder.tv_describe = (TextView) view.findViewById(R.id.tv_describe);

				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

			holder.item_tv_count.setText(model.getMoney() + StringResourceUtils.getString(R.string.Yuan));

			// An empty regDate gives a blank date instead of being parsed.
			if (!model.getRegDate().equals(""))
				holder.item_tv_date
						.setText(DateUtils.getYMDHMTime(DateUtils.parseYMDHSDateFromString(model.getRegDate())));
			else
				holder.item_tv_date.setText("");

			// The status sets the right-side label and a three-step progress strip.
			// APPLY_WITHDRAWALS marks step one, IN_HAND steps one and two, ARRIVAL all three, and
			// CANCEL all three with the last label replaced by the failure text. Unmarked steps
			// use the fixed ARGB values. Any other status leaves the recycled row's colours
			// unchanged.
			if (model.getWithdrawStatus().equals("APPLY_WITHDRAWALS")) {

				holder.item_tv_right.setText(StringResourceUtils.getString(R.string.YiShenQing));
				holder.item_line1.setBackgroundColor(Color.RED);
				holder.item_pro1.setTextColor(Color.WHITE);
				holder.item_pro1.setText(StringResourceUtils.getString(R.string.YiShenQing));
				holder.item_pro1.setBackgroundResource(R.drawable.recred);

				holder.item_line2.setBackgroundColor(0xFFF2F2F2);
				holder.item_pro2.setTextColor(0xFFBDBDBD);
				holder.item_pro2.setText(StringResourceUtils.getString(R.string.ChuLiZhong));
				holder.item_pro2.setBackgroundResource(R.drawable.recgray);

				holder.item_line3.setBackgroundColor(0xFFF2F2F2);
				holder.item_pro3.setTextColor(0xFFBDBDBD);
				holder.item_pro3.setText(StringResourceUtils.getString(R.string.YiWanCheng));
				holder.item_pro3.setBackgroundResource(R.drawable.recgray);

				holder.item_line4.setBackgroundColor(0xFFF2F2F2);

			} else if (model.getWithdrawStatus().equals("IN_HAND")) {

				holder.item_tv_right.setText(StringResourceUtils.getString(R.string.ChuLiZhong));
				holder.item_line1.setBackgroundColor(Color.RED);
				holder.item_pro1.setTextColor(Color.WHITE);
				holder.item_pro1.setText(StringResourceUtils.getString(R.string.YiShenQing));
				holder.item_pro1.setBackgroundResource(R.drawable.recred);

				holder.item_line2.setBackgroundColor(Color.RED);
				holder.item_pro2.setTextColor(Color.WHITE);
				holder.item_pro2.setText(StringResourceUtils.getString(R.string.ChuLiZhong));
				holder.item_pro2.setBackgroundResource(R.drawable.recred);

				holder.item_line3.setBackgroundColor(0xFFF2F2F2);
				holder.item_pro3.setTextColor(0xFFBDBDBD);
				holder.item_pro3.setText(StringResourceUtils.getString(R.string.YiWanCheng));
				holder.item_pro3.setBackgroundResource(R.drawable.recgray);

				holder.item_line4.setBackgroundColor(0xFFF2F2F2);

			} else if (model.getWithdrawStatus().equals("ARRIVAL")) {

				holder.item_tv_right.setText(StringResourceUtils.getString(R.string.YiWanCheng));
				holder.item_line1.setBackgroundColor(Color.RED);
				holder.item_pro1.setTextColor(Color.WHITE);
				holder.item_pro1.setText(StringResourceUtils.getString(R.string.YiShenQing));
				holder.item_pro1.setBackgroundResource(R.drawable.recred);

				holder.item_line2.setBackgroundColor(Color.RED);
				holder.item_pro2.setTextColor(Color.WHITE);
				holder.item_pro2.setText(StringResourceUtils.getString(R.string.ChuLiZhong));
				holder.item_pro2.setBackgroundResource(R.drawable.recred);

				holder.item_line3.setBackgroundColor(Color.RED);
				holder.item_pro3.setTextColor(Color.WHITE);
				holder.item_pro3.setText(StringResourceUtils.getString(R.string.YiWanCheng));
				holder.item_pro3.setBackgroundResource(R.drawable.recred);

				holder.item_line4.setBackgroundColor(Color.RED);
			} else if (model.getWithdrawStatus().equals("CANCEL")) {

				holder.item_tv_right.setText(StringResourceUtils.getString(R.string.TiXianBuChengGong));
				holder.item_line1.setBackgroundColor(Color.RED);
				holder.item_pro1.setTextColor(Color.WHITE);
				holder.item_pro1.setText(StringResourceUtils.getString(R.string.YiShenQing));
				holder.item_pro1.setBackgroundResource(R.drawable.recred);

				holder.item_line2.setBackgroundColor(Color.RED);
				holder.item_pro2.setTextColor(Color.WHITE);
				holder.item_pro2.setText(StringResourceUtils.getString(R.string.ChuLiZhong));
				holder.item_pro2.setBackgroundResource(R.drawable.recred);

				holder.item_line3.setBackgroundColor(Color.RED);
				holder.item_pro3.setTextColor(Color.WHITE);
				holder.item_pro3.setText(StringResourceUtils.getString(R.string.TiXianBuChengGong));
				holder.item_pro3.setBackgroundResource(R.drawable.recred);

				holder.item_line4.setBackgroundColor(Color.RED);
			}

			// Flag "1" expands the detail section with the up arrow; any other value collapses it
			// with the down arrow.
			if (list.get(position).getFlag().equals("1")) {
				holder.item_more.setVisibility(View.VISIBLE);
				holder.item_tv_more.setBackgroundResource(R.drawable.up);
			} else {
				holder.item_more.setVisibility(View.GONE);
				holder.item_tv_more.setBackgroundResource(R.drawable.down);
			}

			holder.tv_transfert_to.setText(model.getTransfertTo());
			// Build time is parsed with the date-time parser and shown with hours and minutes;
			// arrival date is shown as received.
			holder.tv_build_time
					.setText(DateUtils.getYMDHMTime(DateUtils.parseYMDHSDateFromString(model.getBuildTime())));
			holder.tv_arrival_date.setText(model.getArrivalAccountDate());
			holder.tv_describe.setText(model.getDescribe());

			// Each bind attaches a new listener tied to this position, so a recycled row toggles
			// the record it now shows.
			holder.rl_more.setOnClickListener(new ReOpen(position, holder));

			return view;
		}

		private class ViewHolder {

			TextView item_tv_count;
			TextView item_tv_right;
			TextView item_tv_date;
			LinearLayout item_more;
			TextView item_tv_more;
			ImageView item_line0;
			ImageView item_line1;
			ImageView item_line2;
			ImageView item_line3;
			ImageView item_line4;

			TextView item_pro0;
			TextView item_pro1;
			TextView item_pro2;
			TextView item_pro3;

			RelativeLayout rl_more;
			TextView tv_transfert_to;
			TextView tv_arrival_date;
			TextView tv_build_time;
			TextView tv_describe;

		}

		/**
		 * Toggles one record's expanded flag and redraws; getView then reads the flag and sets
		 * visibility and the arrow icon.
		 */
		class ReOpen implements View.OnClickListener {

			final ViewHolder holder;
			final int postion;

			public ReOpen(int postion, ViewHolder holder) {
				this.holder = holder;
				this.postion = postion;

			}

			@Override
			public void onClick(View v) {
				if (list.get(postion).getFlag().equals("1"))
					list.get(postion).setFlag("0");// 隐藏
				else
					list.get(postion).setFlag("1");// 显示
				// Notifies through the activity's field, which holds this adapter whenever
				// withdrawal rows are shown.
				withdrawRecordAdapter.notifyDataSetChanged();

			}

		}
	}

	@Override
	public void onClick(View v) {
		// Only the back text view is registered with this listener, in oncreateSuccessed.
		switch (v.getId()) {
		case R.id.title_bar_left:
			finish();
			break;
		}
	}

	@Override
	public void onRefresh() {
		// The hint bar stays hidden until LoadData_Sucess sets it again for kinds 0 and 1.
		rly_mind_bar.setVisibility(View.GONE);
		LoadData();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {

		LogUtils.d("哈哈哈哈哈哈11111111111111");

		return mGesturedetector.onTouchEvent(arg1);
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		// Returning false reports the down event as not handled.
		return false;
	}

	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {

		LogUtils.d("哈哈哈哈哈哈");
		if (InternetUtils.getInstance().getNetConnect())
			handler.sendEmptyMessage(0);
		else
			handler.sendEmptyMessage(2);
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {

	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}
}
