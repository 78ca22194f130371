/*
 * Shows commission statistics for either the deal view or the team view, chosen by the "viewType"
 * extra, over the current month, the current year or a month picked from a dialog. Each change of
 * period rebuilds the query dates and calls queryData, which sends an xUtils GET request and
 * passes the raw response to mHandler. mHandler parses it and hands the data to randerUI, which
 * fills the summary and ranking rows and stores the data in dataBean. randerBottomUI then draws
 * the broker or project list from dataBean, so switching between the broker and project tabs only
 * redraws and never reloads.
 */
package com.brarinor.fwj.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.DealCommissionBean;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.DateUtils;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.ScreenUtils;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.utils.UserInfoUtils;
import com.brarinor.fwj.view.YearMonthPicker.MonthYearPickerDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 佣金统计
 */
public class DealCommissionStatisticeActivity extends Activity {
	private static final String TAG = "DealCommissionStatistic";

	/**
	 * Message codes posted by the queryData callbacks to mHandler.
	 */
	private static final int DATE_SUCCESS = 2313;
	private static final int DATE_FAIL = 2329;
	public static final String VIEW_TYPE_DEAL = "DEAL_COMMISION";    //成交业绩页面
	public static final String VIEW_TYPE_TEAM = "TEAM_COMMISION";    //团队业绩页面

	public static String QUERY_BY_BROKER = "QUERY_BY_BROKER";    //经纪人
	public static String QUERY_BY_PROJECT = "QUERY_BY_PROJECT";    //项目
	/**
	 * Selects which list randerBottomUI shows and is sent to the server as queryType. The broker
	 * and project tabs change it.
	 */
	private String current_type = QUERY_BY_BROKER;
	private DealCommissionBean.DataBean dataBean;
	/**
	 * Both dates start empty, so the first request from onCreate sends blank dates with
	 * queryDateType "1". The month, year and picker handlers fill them in.
	 */
	private String dealDateStart = "";
	private String dealDateEnd = "";
	private String queryDateType = "1"; //查询日期模式 0:月份1:本月2:本年
	private String viewType = "";

	/**
	 * Built without a Looper argument inside the activity, so messages are handled on the thread
	 * that created the activity. The success path does not close the loading dialog because
	 * onSuccess has already closed it. The fail path closes it here.
	 */
	private final Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case DATE_SUCCESS:
					try {
						String data = (String) msg.obj;
						JSONTokener jsonParser = new JSONTokener(data);
						JSONObject js2 = (JSONObject) jsonParser.nextValue();
						// The result code is checked twice: first as an int through JSONObject,
						// then as the string "10000" on the Gson bean. Only when both match is the
						// data drawn. Otherwise the server's msg is toasted, and any parse
						// exception shows the generic parse-error toast.
						if (js2.getInt("result") == 10000) {
							Gson gson = new Gson();
							DealCommissionBean resultInfo = gson.fromJson(data, DealCommissionBean.class);
							if (resultInfo.getResult().equals("10000")) {
								randerUI(resultInfo.getData());
							} else {
								ToastUtils.showToastShort(resultInfo.getMsg());
							}
						} else {
							ToastUtils.showToastLong(js2.getString("msg"));
						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtils.showDataParseError();
					}
					break;
				case DATE_FAIL:
					AppUtils.close_dialog(DealCommissionStatisticeActivity.this);
					AppUtils.showShortToast(StringResourceUtils.getString(R.string.LianJieYiChangShaoHouChangShi));
					break;
				default:
					break;
			}
			return false;
		}
	});

	@ViewInject(R.id.title_bar_left)
	ImageView title_bar_left;
	@ViewInject(R.id.tv_title)
	TextView tv_title;
	@ViewInject(R.id.iv_manager_line)
	ImageView iv_manager_line;
	@ViewInject(R.id.iv_pro_line)
	ImageView iv_pro_line;
	@ViewInject(R.id.tv_tt2)
	TextView tv_tt2;
	@ViewInject(R.id.tv_tt23)
	TextView tv_tt23;
	@ViewInject(R.id.tv_total_yeji)
	TextView tv_total_yeji;
	@ViewInject(R.id.tv_rencet_yeji)
	TextView tv_rencet_yeji;
	@ViewInject(R.id.tv_yichengjiao)
	TextView tv_yichengjiao;
	@ViewInject(R.id.iv_no_rank)
	ImageView iv_no_rank;
	@ViewInject(R.id.ll_content_rank)
	LinearLayout ll_content_rank;
	@ViewInject(R.id.ll_content_income)
	LinearLayout ll_content_income;
	@ViewInject(R.id.rl_no_income)
	RelativeLayout rl_no_income;
	@ViewInject(R.id.tv_current_modify)
	TextView tv_current_modify;
	@ViewInject(R.id.tv_current_year)
	TextView tv_current_year;
	@ViewInject(R.id.tv_current_month)
	TextView tv_current_month;
	@ViewInject(R.id.ll_more)
	LinearLayout ll_more;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commission_statistics);
		ViewUtils.inject(this);
		// queryData runs before viewType is read, so the request goes out while the title is still
		// being set. The request itself does not use viewType.
		CustomerManageActivity.setStatusBarColor(this, 0);
		queryData();
		viewType = getIntent().getStringExtra("viewType");
		// viewType is compared without a null check, so the activity must be started with this
		// extra, as newInstance does.
		if (viewType.equals(VIEW_TYPE_DEAL)) {
			tv_title.setText(StringResourceUtils.getString(R.string.ChengJiaoYeJiTongJi));
		} else if (viewType.equals(VIEW_TYPE_TEAM)) {
			tv_title.setText(StringResourceUtils.getString(R.string.TuanDuiYeJi));
		}
	}

	/**
	 * Marks the selected tab with its underline and draws its title at 18dp in fake bold. The
	 * other tab title drops to 14dp and normal weight.
	 */
	private void changeColor() {
		if (current_type.equals(QUERY_BY_BROKER)) {
			iv_manager_line.setVisibility(View.VISIBLE);
			iv_pro_line.setVisibility(View.GONE);
			tv_tt2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			tv_tt23.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			tv_tt2.getPaint().setFakeBoldText(true);
			tv_tt23.getPaint().setFakeBoldText(false);
		} else {
			iv_manager_line.setVisibility(View.GONE);
			iv_pro_line.setVisibility(View.VISIBLE);
			tv_tt2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			tv_tt23.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			tv_tt2.getPaint().setFakeBoldText(false);
			tv_tt23.getPaint().setFakeBoldText(true);
		}
	}

	@OnClick({R.id.title_bar_left, R.id.rl_jjryj, R.id.rl_xmyj, R.id.tv_current_month,
			R.id.tv_current_modify, R.id.tv_current_year,
			R.id.rl_jjryj, R.id.rl_xmyj, R.id.ll_more})
	public void OnClick(View v) {
		switch (v.getId()) {
			// Before opening the detail screen, the date range is rebuilt from today for the month
			// and year modes. In custom mode ("0") the range chosen in the picker is passed on
			// unchanged.
			case R.id.ll_more:
				SimpleDateFormat sdf = new SimpleDateFormat(StringResourceUtils.getString(R.string.yyyyMMdd));
				Date date = new Date();
				if (queryDateType.equals("1")) {
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(date);
					calendar.set(Calendar.DAY_OF_MONTH, 1);
					dealDateStart = sdf.format(calendar.getTime());
					// getActualMaximum gives the real length of the current month, so the end date
					// is day 28, 29, 30 or 31 as the month requires.
					calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
					dealDateEnd = sdf.format(calendar.getTime());
				} else if (queryDateType.equals("2")) {
					dealDateStart = DateUtils.getFirstDayOfYear(new Date());
					dealDateEnd = DateUtils.getLastDayOfYear(new Date());
				}
				DealCommissionStatisticeDetailActivity.newInstance(this, viewType, queryDateType, dealDateStart, dealDateEnd, current_type);
				break;
			case R.id.title_bar_left:
				finish();
				break;
			case R.id.rl_jjryj:
				current_type = QUERY_BY_BROKER;
				// Only restyles the tabs and redraws the bottom list from the stored dataBean. No
				// request is sent, because the response already holds both the broker and project
				// lists.
				changeColor();
				randerBottomUI();
				break;
			case R.id.rl_xmyj:
				current_type = QUERY_BY_PROJECT;
				changeColor();
				randerBottomUI();
				break;
			case R.id.tv_current_month:
				queryDateType = "1";
				SimpleDateFormat sdf1 = new SimpleDateFormat(StringResourceUtils.getString(R.string.yyyyMMdd));
				Date date1 = new Date();
				Calendar calendar1 = Calendar.getInstance();
				calendar1.setTime(date1);
				calendar1.set(Calendar.DAY_OF_MONTH, 1);
				dealDateStart = sdf1.format(calendar1.getTime());
				calendar1.set(Calendar.DAY_OF_MONTH, calendar1.getActualMaximum(Calendar.DAY_OF_MONTH));
				dealDateEnd = sdf1.format(calendar1.getTime());
				setTabTitle(queryDateType);
				queryData();
				break;
			case R.id.tv_current_year:
				queryDateType = "2";
				dealDateStart = DateUtils.getFirstDayOfYear(new Date());
				dealDateEnd = DateUtils.getLastDayOfYear(new Date());
				setTabTitle(queryDateType);
				queryData();
				break;
			case R.id.tv_current_modify:
				// The picker gets the previous mode before queryDateType becomes "0". If the user
				// cancels, setTabTitle can then restore the tab that was active before.
				showDatePicker(queryDateType);
				queryDateType = "0";
				setTabTitle("0");
				break;
		}
	}

	/**
	 * Highlights one of the three period tabs with the red rounded background and white text. The
	 * other two get a transparent background and dark text. Every mode except "0" also resets the
	 * custom tab's label, because the picker writes the chosen month into it. Any unknown value is
	 * styled like "1".
	 */
	private void setTabTitle(String queryType) {
		if ("0".equals(queryType)) {
			tv_current_modify.setBackground(getResources().getDrawable(R.drawable.round_red_7));
			tv_current_month.setBackgroundColor(Color.parseColor("#00000000"));
			tv_current_year.setBackgroundColor(Color.parseColor("#00000000"));

			tv_current_modify.setTextColor(getResources().getColor(R.color.white));
			tv_current_year.setTextColor(getResources().getColor(R.color.black22));
			tv_current_month.setTextColor(getResources().getColor(R.color.black22));
		} else if ("1".equals(queryType)) {
			tv_current_month.setBackground(getResources().getDrawable(R.drawable.round_red_7));
			tv_current_year.setBackgroundColor(Color.parseColor("#00000000"));
			tv_current_modify.setBackgroundColor(Color.parseColor("#00000000"));

			tv_current_month.setTextColor(getResources().getColor(R.color.white));
			tv_current_year.setTextColor(getResources().getColor(R.color.black22));
			tv_current_modify.setTextColor(getResources().getColor(R.color.black22));
			tv_current_modify.setText(getResources().getString(R.string.ZiDingYi));
		} else if ("2".equals(queryType)) {
			tv_current_year.setBackground(getResources().getDrawable(R.drawable.round_red_7));
			tv_current_month.setBackgroundColor(Color.parseColor("#00000000"));
			tv_current_modify.setBackgroundColor(Color.parseColor("#00000000"));

			tv_current_year.setTextColor(getResources().getColor(R.color.white));
			tv_current_month.setTextColor(getResources().getColor(R.color.black22));
			tv_current_modify.setTextColor(getResources().getColor(R.color.black22));
			tv_current_modify.setText(getResources().getString(R.string.ZiDingYi));
		} else {
			tv_current_month.setBackground(getResources().getDrawable(R.drawable.round_red_7));
			tv_current_year.setBackgroundColor(Color.parseColor("#00000000"));
			tv_current_modify.setBackgroundColor(Color.parseColor("#00000000"));

			tv_current_month.setTextColor(getResources().getColor(R.color.white));
			tv_current_year.setTextColor(getResources().getColor(R.color.black22));
			tv_current_modify.setTextColor(getResources().getColor(R.color.black22));
			tv_current_modify.setText(getResources().getString(R.string.ZiDingYi));
		}
	}

	/**
	 * Opens the month-year picker as a full-width dialog anchored to the bottom of the screen. OK
	 * turns the chosen year and month into first-day and last-day query dates and reloads. Cancel
	 * restores the tab styling for queryType.
	 */
	private void showDatePicker(String queryType) {
		final MonthYearPickerDialog mDayPickerDialog = new MonthYearPickerDialog(this, R.style.CommissionDialog);
		Window dialogWindow = mDayPickerDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = ScreenUtils.getScreenWidth(DealCommissionStatisticeActivity.this); // 宽度
		dialogWindow.setAttributes(lp);

		SimpleDateFormat sdf1 = new SimpleDateFormat(" yyyy-MM-dd");
		String date = sdf1.format(new Date());
		mDayPickerDialog.setTargetDate(date);
		mDayPickerDialog.setButtonClick(new MonthYearPickerDialog.onButtonClick() {
			@Override
			public void OkButton(Integer[] selectedDate) {
				// selectedDate[0] is the year and [1] the month. They are joined with "-" and
				// parsed with the yyyyMM resource pattern, so that pattern must match this joined
				// form. Otherwise parse throws, the exception is only printed, and no query is
				// sent.
				String selectDate = selectedDate[0] + "-" + selectedDate[1];
				SimpleDateFormat sdf = new SimpleDateFormat(StringResourceUtils.getString(R.string.yyyyMM));
				try {
					Date Date = sdf.parse(selectDate);
					tv_current_modify.setText(sdf.format(Date));
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(Date);
					calendar.set(Calendar.DAY_OF_MONTH, 1);
					Date d1 = calendar.getTime(); //所选月份开始时间

					// Moving one month forward and then setting day 0 rolls back to the last day
					// of the selected month. For example, choosing month 2 moves to day 1 of month
					// 3, and day 0 of month 3 becomes day 28 or 29 of month 2.
					calendar.add(Calendar.MONTH, 1);
					calendar.set(Calendar.DAY_OF_MONTH, 0);
					Date d2 = calendar.getTime(); //所选月份结束时间

					SimpleDateFormat sdf1 = new SimpleDateFormat(StringResourceUtils.getString(R.string.yyyyMMdd));
					dealDateStart = sdf1.format(d1);
					dealDateEnd = sdf1.format(d2);
					queryData();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The dialog is dismissed on OK even when parsing failed.
				mDayPickerDialog.dismiss();
			}

			@Override
			public void cancelButton() {
				setTabTitle(queryType);
				mDayPickerDialog.dismiss();
			}
		});
		mDayPickerDialog.show();
	}

	/**
	 * Stores the data for randerBottomUI and clears both containers before refilling them. A null
	 * data object shows only the two empty placeholders and skips the bottom list.
	 */
	private void randerUI(DealCommissionBean.DataBean data) {
		dataBean = data;
		ll_content_rank.removeAllViews();
		ll_content_income.removeAllViews();
		String tao = getResources().getString(R.string.Tao); //套
		String yichengjiao = getResources().getString(R.string.YiChengJiao); //已成交

		if (data == null) {
			iv_no_rank.setVisibility(View.VISIBLE);
			rl_no_income.setVisibility(View.VISIBLE);
			return;
		}
		//统计业绩
		if (data.getDealAchievementsCount() != null) {
			tv_total_yeji.setText(data.getDealAchievementsCount().getTotalAchievementsStr());
			tv_rencet_yeji.setText(data.getDealAchievementsCount().getCurrentMonthAchievementsStr());
			// The summary fields are set only when the count block is present. If it is missing,
			// the text views keep whatever they showed before.
			tv_yichengjiao.setText(data.getDealAchievementsCount().getCurrentMonthDealNum());
		}
		//排行榜 按项目的数据
		if (data.getRankingList() != null && data.getRankingList().size() > 0) {
			iv_no_rank.setVisibility(View.GONE);
			for (int i = 0; i < data.getRankingList().size(); i++) {
				View parent = View.inflate(this, R.layout.item_of_my_yeji_rank, null);
				ImageView iv_rank = parent.findViewById(R.id.iv_rank);
				ImageView iv_right = parent.findViewById(R.id.iv_right);
				TextView tv_rank_num = parent.findViewById(R.id.tv_rank_num);
				TextView tv_name = parent.findViewById(R.id.tv_name);
				TextView tv_price = parent.findViewById(R.id.tv_price);
				TextView tv_bt_adddress = parent.findViewById(R.id.tv_bt_adddress);
				View view = parent.findViewById(R.id.view);
				view.setVisibility(View.VISIBLE);
				iv_right.setVisibility(View.GONE);

				DealCommissionBean.DataBean.RankingListBean rankingListBean = data.getRankingList().get(i);
				tv_name.setText(rankingListBean.getHouseName());
				tv_bt_adddress.setText(yichengjiao + ":" + rankingListBean.getTotalDealNum() + tao);
				if (!TextUtils.isEmpty(rankingListBean.getTotalAchievementsStr())) {
					tv_price.setText("￥" + rankingListBean.getTotalAchievementsStr());
				}
				// Rows 0 to 2 show the first-, second- and third-place icons. Later rows hide the
				// icon and show a text rank instead.
				if (i == 0) {
					iv_rank.setImageResource(R.drawable.icon_rank_1);
					iv_rank.setVisibility(View.VISIBLE);
					tv_rank_num.setVisibility(View.GONE);
				} else if (i == 1) {
					iv_rank.setImageResource(R.drawable.icon_rank_2);
					iv_rank.setVisibility(View.VISIBLE);
					tv_rank_num.setVisibility(View.GONE);
				} else if (i == 2) {
					iv_rank.setImageResource(R.drawable.icon_rank_3);
					iv_rank.setVisibility(View.VISIBLE);
					tv_rank_num.setVisibility(View.GONE);
				} else {
					iv_rank.setVisibility(View.GONE);
					tv_rank_num.setVisibility(View.VISIBLE);
					if (i == 3) {
						tv_rank_num.setText("4");
					} else {
						tv_rank_num.setText("5");
					}
				}
				ll_content_rank.addView(parent);
				// The divider view is hidden on the last row so the list does not end with a
				// separator.
				if (i == data.getRankingList().size() - 1) {
					view.setVisibility(View.GONE);
				} else {
					view.setVisibility(View.VISIBLE);
				}
			}
		} else {
			//排行榜 数据为空时
			iv_no_rank.setVisibility(View.VISIBLE);
		}
		randerBottomUI();
	}

	/**
	 * 刷新下面列表的数据
	 */
	private void randerBottomUI() {
		// Returns early until the first successful response has set dataBean. Tab clicks before
		// that only change the tab styling.
		if (dataBean == null)
			return;
		ll_content_income.removeAllViews();
		ll_more.setVisibility(View.GONE);
		List<DealCommissionBean.DataBean.ProjectAndBrokerListBean> list = new ArrayList<>();
		if (current_type.equals(QUERY_BY_BROKER)) {
			// The broker and project lists are used as returned and are not null-checked. The
			// "more" link is shown only when the chosen list has items.
			list = dataBean.getBrokerList();
			if (list.size() > 0)
				ll_more.setVisibility(View.VISIBLE);
		} else {
			list = dataBean.getProjectList();
			if (list.size() > 0)
				ll_more.setVisibility(View.VISIBLE);
		}
		rl_no_income.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
		String tao = getResources().getString(R.string.Tao);
		String yuan = getResources().getString(R.string.Yuan);
		String yiChengJiao1 = getResources().getString(R.string.YiChengJiao1);
		for (int i = 0; i < list.size(); i++) {
			View parent = View.inflate(this, R.layout.item_of_my_yeji_rank, null);
			DealCommissionBean.DataBean.ProjectAndBrokerListBean projectAndBrokerListBean = list.get(i);

			TextView tv_name = parent.findViewById(R.id.tv_name);
			TextView tv_bt_adddress = parent.findViewById(R.id.tv_bt_adddress);
			RelativeLayout rl_left_index = parent.findViewById(R.id.rl_left_index);
			TextView tv_taoshu = parent.findViewById(R.id.tv_taoshu);
			TextView tv_price = parent.findViewById(R.id.tv_price);
			ImageView iv_right = parent.findViewById(R.id.iv_right);
			View view = parent.findViewById(R.id.view);
			rl_left_index.setVisibility(View.GONE);

			if (current_type.equals(QUERY_BY_BROKER)) {
				tv_name.setText(projectAndBrokerListBean.getBrokerName()); //经纪人
				//团队页面：已成交28套，成交总金额
				if (viewType.equals(VIEW_TYPE_TEAM)) {
					tv_bt_adddress.setText(yiChengJiao1 + projectAndBrokerListBean.getTotalDealNum() + tao);
					tv_taoshu.setText("");
				} else {
					tv_bt_adddress.setText(projectAndBrokerListBean.getCompanyName());
					tv_taoshu.setText(projectAndBrokerListBean.getTotalDealNum() + tao);
				}
			} else if (current_type.equals(QUERY_BY_PROJECT)) {
				tv_name.setText(projectAndBrokerListBean.getHouseName());
				tv_bt_adddress.setText(yiChengJiao1 + projectAndBrokerListBean.getTotalDealNum() + tao);
				tv_taoshu.setText("");
			}
			tv_price.setText(projectAndBrokerListBean.getTotalAchievementsStr() + yuan);
			iv_right.setVisibility(View.GONE);
			if (i == list.size() - 1) {
				view.setVisibility(View.GONE);
			} else {
				view.setVisibility(View.VISIBLE);
			}
			ll_content_income.addView(parent);
		}
	}

	/**
	 * The URL is built from the base endpoint, the MD5 hash of a fixed string, the user's tokens
	 * and the current date fields, queryDateType and current_type. So queryData must be called
	 * after those fields are updated. With no network it only toasts and leaves the UI unchanged.
	 */
	private void queryData() {
		String url = IP.dealCommissionSettlement;
		url += MD5Utils.md5("ihkome");
		url = WebViewActivity.urlparam(url + "&userEncrypt=" + UserInfoUtils.getUserEncrypt(DealCommissionStatisticeActivity.this)
				+ "&userPushToken=" + UserInfoUtils.getUserPushToken(DealCommissionStatisticeActivity.this)
				+ "&dealDateEnd=" + dealDateEnd + "&dealDateStart=" + dealDateStart
				+ "&queryDateType=" + queryDateType + "&queryType=" + current_type
		);
		if (InternetUtils.getInstance().getNetConnect()) {
			AppUtils.loadingDialog_show(this);
			// 10000 is the xUtils connection timeout in milliseconds.
			HttpUtils utils = new HttpUtils(10000);
			utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					AppUtils.close_dialog(DealCommissionStatisticeActivity.this);
					String data = responseInfo.result;
					Message msg = new Message();
					msg.what = DATE_SUCCESS;
					msg.obj = data;
					mHandler.sendMessage(msg);
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// Failures only post DATE_FAIL. The handler then closes the loading dialog and
					// shows the connection-error toast.
					mHandler.obtainMessage(DATE_FAIL).sendToTarget();
				}
			});
		} else {
			AppUtils.showShortToast(StringResourceUtils.getString(R.string.WangLuoYiChang));
		}
	}

	/**
	 * Starts the statistics screen with the view type that onCreate needs. Pass VIEW_TYPE_DEAL or
	 * VIEW_TYPE_TEAM, since any other value leaves the title unset.
	 */
	public static void newInstance(Context context, String viewType) {
		Intent intent = new Intent(context, DealCommissionStatisticeActivity.class);
		intent.putExtra("viewType", viewType);
		context.startActivity(intent);
	}

}
