/*
 * Shows one customer recommendation record fetched from the server and lets the user move its
 * review status forward, assign an expansion staff member, copy a text summary and share a link.
 * onCreate reads the record id and enterType from the intent. GetRecommendDetail then fetches the
 * record, stores it in cusProjectInfoDetailBaseData and posts a load-state message to handler; a
 * parsed response also triggers getExpandStaffList. ChangeUI fills the views and calls
 * ChangeStatus, which turns the numeric step into one or two bottom buttons, each carrying an
 * operation code. Status results come back through onActivityResult or handler message 15 into
 * step, showDate, statusStr and remark, and the back paths return these to the caller.
 */
package com.brarinor.fwj.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.brarinor.fwj.R;
import com.brarinor.fwj.base.BaseActivity;
import com.brarinor.fwj.bean.CusProjectInfo;
import com.brarinor.fwj.bean.ExpandStaff;
import com.brarinor.fwj.bean.ExpandStaffListResult;
import com.brarinor.fwj.bean.RecommendStatusStep2;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.ShareUtils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.view.ProgressDialog;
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
import java.util.Date;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RecommendDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Reference to this activity, used as the Context inside anonymous callbacks where this would
	 * mean the callback.
	 */
	private RecommendDetailActivity me = this;
	private HttpUtils httpUtils;
	private String title = "";
	private String title_child = "";
	private String linkCustomerProjectId = "";
	private String houseName = "";
	/**
	 * Operation codes 6 to 14 name what a bottom button does. InvalidOperate, ConfirmVisitOperate
	 * and ConfirmBargainOperate are also used as startActivityForResult request codes, so
	 * onActivityResult only needs those three cases.
	 */
	public static final int InvalidOperate = 6;
	public static final int ValidOperate = 7;// 验证有效
	public static final int RetrialValidOperate = 8;
	public static final int RetrialInvalidOperate = 9;
	public static final int ConfirmVisitOperate = 10;
	public static final int RetrialConfirmVisitOperate = 11;
	public static final int ConfirmBargainOperate = 12;
	public static final int RetrialConfirmBargainOperate = 13;// 重审成交
	public static final int LookBargainInfoOperate = 14;// 查看成交信息
	private String isRelateSalesSystem = "";
	private String salesSystemHouseInfoId = "";

	/**
	 * Staff candidates from getExpandStaffList. The picker dialog binds this list directly and
	 * flips each element's isSelect flag in place, so the marks stay on the objects between
	 * openings until they are reset from selectId.
	 */
	private List<ExpandStaff> expandStaffList = new ArrayList<>();
	/**
	 * Record body parsed from the detail response. It stays null until a load returns result
	 * 10000, and ChangeUI, the status screens, the staff dialogs and copyText all read from it.
	 */
	private CusProjectInfo.CusProjectInfoDetailBaseData cusProjectInfoDetailBaseData;
	private CusProjectInfo.CusProjectInfoDetailShareData shareData;
	@ViewInject(R.id.title_bar_left)
	private TextView title_bar_left;
	@ViewInject(R.id.rel_share)
	private RelativeLayout rel_share;
	@ViewInject(R.id.share_cancel)
	private TextView share_cancel;
	@ViewInject(R.id.share_msg)
	private LinearLayout share_msg;
	@ViewInject(R.id.share_qq)
	private LinearLayout share_qq;
	@ViewInject(R.id.share_wechat)
	private LinearLayout share_wechat;
	@ViewInject(R.id.title_bar_centre)
	private TextView title_bar_centre;

	@ViewInject(R.id.tv_recommend_name)
	private TextView tv_recommend_name;// 输入的推荐的人
	@ViewInject(R.id.tv_recommend_time)
	private TextView tv_recommend_time;// 推荐日期
	@ViewInject(R.id.tv_recommend_way)
	private TextView tv_recommend_way;// 报备方式
	@ViewInject(R.id.tv_project_name)
	private TextView tv_project_name;// 报备项目
	@ViewInject(R.id.tv_coustomer_name)
	private TextView tv_coustomer_name;// 客户姓名
	@ViewInject(R.id.tv_coustomer_sex)
	private TextView tv_coustomer_sex;// 客户性别
	@ViewInject(R.id.tv_coustomer_cardId)
	private TextView tv_coustomer_cardId;// 客户证件号
	@ViewInject(R.id.tv_coustomer_intention_to_note)
	private TextView tv_coustomer_intention_to_note;// 客户意向
	@ViewInject(R.id.tv_submit_time)
	private TextView tv_submit_time;// 提交时间
	@ViewInject(R.id.tv_coustomer_telephone)
	private TextView tv_coustomer_telephone;// 客户电话
	@ViewInject(R.id.tv_coustomer_iscome)
	private TextView tv_coustomer_iscome;// 是否带看
	@ViewInject(R.id.tv_expected_visitetime)
	private TextView tv_expected_visitetime;// 预计到访时间
	@ViewInject(R.id.tv_reference_name)
	private TextView tv_reference_name;// 推荐人姓名
	@ViewInject(R.id.tv_reference_company)
	private TextView tv_reference_company;// 推荐人公司
	@ViewInject(R.id.tv_reference_telephone)
	private TextView tv_reference_telephone;// 推荐人电话
	@ViewInject(R.id.tv_remarks)
	private TextView tv_remarks;// 备注
	@ViewInject(R.id.tv_expected_count)
	private TextView tv_expected_count;// 预计成交套数
	@ViewInject(R.id.tv_expected_attention)
	private TextView tv_expected_attention;// 关注面积
	@ViewInject(R.id.tv_expected_zjpj)
	private TextView tv_expected_zjpj;// 置顶评价
	@ViewInject(R.id.tv_expected_zjjl)
	private TextView tv_expected_zjjl;// 置顶经理
	@ViewInject(R.id.tv_visit_info)
	private TextView tv_visit_info;

	@ViewInject(R.id.ll_call)
	private LinearLayout ll_call;// 拨打电话布局
	@ViewInject(R.id.scrollView_recommend_detail)
	private ScrollView scrollView_recommend_detail;
	@ViewInject(R.id.layout_scan_result)
	private View layout_scan_result;
	/**
	 * Created on the first tap of the share icon and reused after that; the share cases in onClick
	 * call it.
	 */
	private ShareUtils shareUtils;
	@ViewInject(R.id.title_bar_myshare2)
	private RelativeLayout title_bar_myshare;
	@ViewInject(R.id.rly_recommed_state)
	private RelativeLayout rly_recommed_state;
	@ViewInject(R.id.tv_recommed_state)
	private TextView tv_recommed_state;
	@ViewInject(R.id.rly_button)
	private RelativeLayout rly_button;// 先隐藏
	// 客户状态按钮
	@ViewInject(R.id.view_thin)
	private View view_thin;// 先隐藏
	@ViewInject(R.id.view_rough)
	private View view_rough;// 先隐藏
	@ViewInject(R.id.rly_single_button)
	private RelativeLayout rly_single_button;// 先隐藏
	@ViewInject(R.id.btn_single_button1)
	private Button btn_single_button1;

	@ViewInject(R.id.rly_double_button)
	private LinearLayout rly_double_button;// 先隐藏
	@ViewInject(R.id.btn_double_button1)
	private Button btn_double_button1;
	@ViewInject(R.id.btn_double_button2)
	private Button btn_double_button2;

	/**
	 * Share strings start as "" and are overwritten from shareData on load and again on every
	 * share click.
	 */
	String share_text = "";
	String share_url = "";
	String share_longurl = "";
	String share_title = "";
	String share_imageUrl = "";

	/**
	 * These three values are passed to ShareUtils together with handler, and handleMessage matches
	 * them as 17, 18 and 19 to hide the share overlay and toast the outcome.
	 */
	public final int share_Complete = 17;
	public final int share_Error = 18;
	public final int share_Cancel = 19;

	private final int LoadSuccess = 5;
	private final int ChangeStatusSuccess = 15;

	/**
	 * step, showDate, statusStr and remark hold the latest status. CheckStatus and
	 * onActivityResult rewrite them, and they are returned to the caller when isChangeStatus is
	 * true.
	 */
	private String step = "";
	private String showDate = "";
	/**
	 * Sent to DialogRecommend_T: 0 for the confirm and retrial-confirm bargain operations, 1 for
	 * LookBargainInfoOperate.
	 */
	private int permission = 0;
	/**
	 * Set after a status change made here, or taken from the flag a status screen reports. It
	 * decides whether step, showdate and statusStr go into the result intent.
	 */
	private Boolean isChangeStatus = false;
	private String statusStr = "";
	private String remark = "";
	@ViewInject(R.id.share_pop)
	private LinearLayout share_pop;
	@ViewInject(R.id.ll_visit)
	private LinearLayout ll_visit;

	@ViewInject(R.id.ll_pkt)
	private LinearLayout ll_pkt;// 佣金对赌
	@ViewInject(R.id.rly_reference_company)
	private RelativeLayout rly_reference_company;
	private String CustomerPhone = "";
	@ViewInject(R.id.tv_sell_name)
	TextView tv_sell_name; // 置地同学
	@ViewInject(R.id.ll_seller)
	LinearLayout ll_seller;// 置地同学
	/**
	 * Choice made in the copy dialog: true adds the referrer phone and company to the copied text.
	 * Nothing here resets it, so it keeps the last choice from one copy dialog to the next.
	 */
	private boolean isNeed = false;
	@ViewInject(R.id.title_line)
	private View title_line;

	// 选择拓展的弹窗
	private TextView tvExpand;
	private AlertDialog expandDialog;
	private EditText etExpandRemark;
	private AlertDialog expandStaffListDialog;
	@ViewInject(R.id.tv_expand_name)
	private TextView tvExpandName;
	@ViewInject(R.id.tv_expand_phone)
	private TextView tvExpandPhone;
	@ViewInject(R.id.tv_expand_add)
	private TextView tvExpandAdd;
	/**
	 * Rebuilt each time the picker opens; tv_list_comfirm and the row clicks read the latest
	 * adapter's data.
	 */
	private SuperAdapter<ExpandStaff> staffSuperAdapter;
	/**
	 * Replaced on every dialogShow; text_cancel and copyText dismiss only the most recent one.
	 */
	private AlertDialog myDialog;
	private Dialog loadingDialog;
	@ViewInject(R.id.text_copy)
	private TextView text_copy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Each extra is read inside its own try, so a missing one only affects that step. For
		// "title", a null extra makes isEmpty throw and the catch falls back to the plain detail
		// title. Example: title "X" gives "X" plus the TuiJianXiangQing1 text, and an empty string
		// gives TuiJianXiangQing.
		httpUtils = new HttpUtils();
		Intent intent = getIntent();
		try {
			title_child = intent.getStringExtra("title");
			if (!title_child.isEmpty()) {
				title = title_child + StringResourceUtils.getString(R.string.TuiJianXiangQing1);
			} else {
				title = StringResourceUtils.getString(R.string.TuiJianXiangQing);
			}
		} catch (Exception e) {
			title = StringResourceUtils.getString(R.string.TuiJianXiangQing);
		}
		try {
			linkCustomerProjectId = intent.getStringExtra("linkCustomerProjectId");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A null or empty enterType becomes "DIRECT", the value the failure paths in
		// GetRecommendDetail compare against. Any non-empty extra, even "DIRECT" itself, switches
		// the title to TiShi.
		try {
			enterType = intent.getStringExtra("enterType");
			if (enterType == null || enterType.isEmpty()) {
				enterType = "DIRECT";
			} else {
				title = StringResourceUtils.getString(R.string.TiShi);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		SetParameter(title, DeFault, 0, 0, 0xFF000000);
		super.onCreate(savedInstanceState);
		// With no connection no request is sent and message 2 shows the error state. Otherwise
		// GetRecommendDetail's callbacks decide which load state is shown.
		if (InternetUtils.getInstance().getNetConnect()) {
			GetRecommendDetail();
		} else {
			handler.sendEmptyMessage(2);
		}
	}

	@Override
	public void layout_return() {
		finish();
	}

	@Override
	public View oncreateSuccessed() {
		int color = 0;// 通知栏颜色
		CustomerManageActivity.setStatusBarColor(this, color);
		// ViewUtils.inject fills every @ViewInject field and binds the @OnClick method chick, so
		// every use of those view fields has to come after this call.
		View view_ = View.inflate(this, R.layout.activity_recommend_detail, null);
		ViewUtils.inject(this, view_);
		title_bar_centre.setTextColor(0xff000000);// 设置标题的颜色

		title_bar_centre.setVisibility(View.VISIBLE);
		title_bar_centre.setTextSize(20);
		title_bar_left.setVisibility(View.VISIBLE);
		title_line.setVisibility(View.VISIBLE);
		title_bar_myshare.setOnClickListener(this);
		ll_call.setOnClickListener(this);
		text_copy.setOnClickListener(this);
		// The panel consumes every touch, so a tap on the panel is not passed on to the
		// surrounding rel_share, whose click hides the overlay.
		share_pop.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		rel_share.setOnClickListener(this);
		share_cancel.setOnClickListener(this);
		share_qq.setOnClickListener(this);
		share_wechat.setOnClickListener(this);
		share_msg.setOnClickListener(this);
		// ChangeUI reads cusProjectInfoDetailBaseData unless isScan is true, so it relies on
		// GetRecommendDetail having stored the record or set isScan first.
		ChangeUI();
		return view_;
	}

	/**
	 * Bound through ViewUtils.inject instead of setOnClickListener. The back arrow returns the
	 * same result intent as the hardware back key in onKeyDown, with the date under the key
	 * "showdate".
	 */
	@OnClick({ R.id.rly_recommed_state, R.id.title_bar_left })
	public void chick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.title_bar_left:
			intent = new Intent();
			intent.putExtra("isChangeStatus", isChangeStatus);
			if (isChangeStatus) {
				intent.putExtra("step-result", step);
				intent.putExtra("showdate", showDate);
				intent.putExtra("statusStr", statusStr);
			}
			setResult(RESULT_OK, intent);
			finish();
			break;
		// Opens the status history for this record. It passes houseName, which is "" until
		// ChangeUI has filled it.
		case R.id.rly_recommed_state:
			intent = new Intent(this, RecommendStateActivity.class);
			intent.putExtra("linkCustomerProjectId", linkCustomerProjectId);
			intent.putExtra("title", houseName);
			startActivity(intent);
			break;
		default:

			break;
		}
	}

	/**
	 * Builds the query by plain string concatenation, without URL encoding, from the MD5 of a
	 * fixed literal, the push id, the stored "encrypt" value, the record id and enterType. It then
	 * passes the URL through WebViewActivity.urlparam. The callbacks post load states to handler
	 * as 0 for success, 1 for empty and 2 for error.
	 */
	public void GetRecommendDetail() {
		// 获取推荐详情请求网址
		String params = MD5Utils.md5("ihkome") + "&userPushToken=" + AppUtils.getJpushID(this) + "&userEncrypt="
				+ SharedPreferencesUtil.getString(this, "encrypt") + "&linkCustomerProjectId=" + linkCustomerProjectId
				+ "&enterType=" + enterType;
		String url = IP.GetRecommendDetail + params;
		url = WebViewActivity.urlparam(this, url);
		LogUtils.i("获取推荐详情的网址=========" + IP.GetRecommendDetail);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				// A failed request is handled by entry type. A direct entry shows the empty state
				// and a toast; any other entry sets isScan and posts 0, so ChangeUI swaps in the
				// scan result layout.
				if (enterType.equals("DIRECT")) {
					handler.sendEmptyMessage(1);
					Toast.makeText(me, StringResourceUtils.getString(R.string.QINGQIUSHIBAI), Toast.LENGTH_SHORT)
							.show();
				} else {
					isScan = true;
					handler.sendEmptyMessage(0);
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = (JSONObject) new JSONTokener(responseInfo.result).nextValue();
					int result = jsonObject.getInt("result");
					// Result 10000 means success. The whole body is then parsed again with Gson
					// into CusProjectInfo, and the sales-system fields are copied out because
					// VisitOperate and BargainOperate pass them on.
					if (result == 10000) {
						Gson gson = new Gson();
						CusProjectInfo cusProjectInfo = gson.fromJson(responseInfo.result, CusProjectInfo.class);
						cusProjectInfoDetailBaseData = cusProjectInfo.getData().getBaseData();
						isRelateSalesSystem = cusProjectInfoDetailBaseData.isRelateSalesSystem;
						salesSystemHouseInfoId = cusProjectInfoDetailBaseData.salesSystemHouseInfoId;
						shareData = cusProjectInfo.getData().getShareData();
						// The share strings are filled only when shareData exists; the share cases
						// in onClick return early while shareData is null.
						if (shareData != null) {
							share_title = shareData.getShareTitle();
							share_text = shareData.getShareDesc();
							share_url = shareData.getShareLink();
							share_imageUrl = shareData.getShareImgUrl();
						}
						if (cusProjectInfoDetailBaseData != null) {
							handler.sendEmptyMessage(0);
						} else {
							handler.sendEmptyMessage(1);
						}
					} else {
						if (enterType.equals("DIRECT")) {
							handler.sendEmptyMessage(1);
						} else {
							isScan = true;
							handler.sendEmptyMessage(0);
						}
					}
					// The staff list is fetched after every parsed response, success or not. It is
					// not fetched after a network failure or when parsing throws before this line.
					getExpandStaffList();
				} catch (Exception e) {
					handler.sendEmptyMessage(1);
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Replaces expandStaffList only on result 10000. Failures and other results are silent and
	 * leave the previous list, which starts empty. searchContent is sent too; it stays "" until
	 * the picker's search key changes it.
	 */
	private void getExpandStaffList() {
		// 获取关联拓展人员列表请求网址
		String params = MD5Utils.md5("ihkome") + "&userPushToken=" + AppUtils.getJpushID(this) + "&userEncrypt="
				+ SharedPreferencesUtil.getString(this, "encrypt") + "&searchContent=" + searchContent;
		String url = IP.GetExpandStaffList + params;
		url = WebViewActivity.urlparam(this, url);
		LogUtils.i("获取关联拓展人员列表的网址=========" + IP.GetExpandStaffList);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = (JSONObject) new JSONTokener(responseInfo.result).nextValue();
					int result = jsonObject.getInt("result");
					if (result == 10000) {
						Gson gson = new Gson();
						ExpandStaffListResult expandStaffListResult = gson.fromJson(responseInfo.result, ExpandStaffListResult.class);
						expandStaffList = expandStaffListResult.getData();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Uses selectExpandStaff's user id, so a staff member must be selected, and expandRemark must
	 * already be set, which the tv_comfirm click does. On result 10000 the page labels are
	 * refreshed and the remark is stored in the record, so the next dialog opens with it. Any
	 * other outcome changes nothing on screen.
	 */
	private void UpdateExpandStaff() {
        // 报备项目新增或更新拓展人员
		String params = MD5Utils.md5("ihkome") + "&userEncrypt=" + SharedPreferencesUtil.getString(this, "encrypt") + "&linkCustomerProjectId=" + linkCustomerProjectId + "&expandStaffUserId=" + selectExpandStaff.getUserId() + "&remark=" + expandRemark;
		String url = IP.UpdateExpandStaff + params;
		url = WebViewActivity.urlparam(this, url);
		LogUtils.i("报备项目新增或更新拓展人员=========" + IP.UpdateExpandStaff);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = (JSONObject) new JSONTokener(responseInfo.result).nextValue();
					int result = jsonObject.getInt("result");
					if (result == 10000) {
						// Each empty field shows "暂无". The link reads "添加" only when both name and
						// phone are empty and "修改" otherwise, the same rule ChangeUI applies.
						if (TextUtils.isEmpty(selectExpandStaff.getUserName())) {
							tvExpandName.setText("暂无");
						} else {
							tvExpandName.setText(selectExpandStaff.getUserName());
						}
						if (TextUtils.isEmpty(selectExpandStaff.getUserPhone())) {
							tvExpandPhone.setText("暂无");
						} else {
							tvExpandPhone.setText(selectExpandStaff.getUserPhone());
						}
						if (TextUtils.isEmpty(selectExpandStaff.getUserName()) && TextUtils.isEmpty(selectExpandStaff.getUserPhone())) {
							tvExpandAdd.setText("添加");
						} else {
							tvExpandAdd.setText("修改");
						}
						cusProjectInfoDetailBaseData.setEsOperationRemark(expandRemark);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Stays "DIRECT" unless onCreate receives a non-empty extra; it is only compared in
	 * GetRecommendDetail's failure paths.
	 */
	private String enterType = "DIRECT";
	/**
	 * Set when a non-direct entry fails to load. ChangeUI then hides the detail scroll view and
	 * shows layout_scan_result.
	 */
	private boolean isScan = false;

	// 根据详情数据刷新页面UI
	private void ChangeUI() {
		// Scan mode skips every detail field, but the expansion staff block below still runs and
		// falls back to "暂无" and "添加" when there is no record.
		if (isScan) {
			scrollView_recommend_detail.setVisibility(View.GONE);
			layout_scan_result.setVisibility(View.VISIBLE);
			title_bar_centre.setText(StringResourceUtils.getString(R.string.TiShi));
		} else {
			String tuijianren = getResources().getString(R.string.ZanWu);
			String xiangfangshu = getResources().getString(R.string.ZanWu);
			// The ID number and purpose fall back to ZanWu when null or empty; both local fallback
			// strings hold the same ZanWu text.
			String cardId = !TextUtils.isEmpty(cusProjectInfoDetailBaseData.customerIdNumber) ? cusProjectInfoDetailBaseData.customerIdNumber : tuijianren;
			String mIntention_to_note = !TextUtils.isEmpty(cusProjectInfoDetailBaseData.customerPurpose) ? cusProjectInfoDetailBaseData.customerPurpose : xiangfangshu;
			tv_coustomer_cardId.setText(cardId);
			tv_coustomer_intention_to_note.setText(mIntention_to_note);
			title_bar_myshare.setVisibility(View.VISIBLE);
			title_bar_centre.setText(layout_name);
			// houseName is kept for the status history screen opened from rly_recommed_state.
			houseName = cusProjectInfoDetailBaseData.getHouseName() == null ? "" : cusProjectInfoDetailBaseData.getHouseName();
			// num is the recommendation source label. It is FangWangJia by default, and the "PKT"
			// branch below replaces it with AIHeFu.
			String num = StringResourceUtils.getString(R.string.FangWangJia);// 推荐来源
			String referrerName = StringResourceUtils.getString(R.string.ZanWu);// 推荐人
			String way = "";// 报备方式。
			// An empty referrer name leaves the ZanWu default in place.
			if (!cusProjectInfoDetailBaseData.getReferrerRealName().isEmpty()) {
				referrerName = cusProjectInfoDetailBaseData.getReferrerRealName();
			}

			// Date and status share one line: showDate, then a space and statusStr when statusStr
			// is non-null. Example: date "D" and status "S" show "D S", while a null status shows
			// just "D".
			tv_recommend_time.setText((cusProjectInfoDetailBaseData.getShowDate() == null ? "" :
					cusProjectInfoDetailBaseData.getShowDate()) + (cusProjectInfoDetailBaseData.getStatusStr() == null ?
					"" : " " + cusProjectInfoDetailBaseData.getStatusStr()));

			tv_coustomer_name.setText(
					cusProjectInfoDetailBaseData.getCustomerName() == null ? "" : cusProjectInfoDetailBaseData
							.getCustomerName());// 客户姓名

			// 报备时间\提交时间\创建时间\提交日期
			tv_submit_time.setText(
					cusProjectInfoDetailBaseData.getiCreateDate() == null ? "" : cusProjectInfoDetailBaseData
							.getiCreateDate());
			// CustomerPhone keeps the raw phone, with null mapped to "", for BargainOperate to
			// pass on.
			CustomerPhone = cusProjectInfoDetailBaseData.getCustomerPhone() == null ? "" :
					cusProjectInfoDetailBaseData
							.getCustomerPhone();
			tv_coustomer_telephone.setText(
					cusProjectInfoDetailBaseData.getCustomerPhone() == null ? ""
							: cusProjectInfoDetailBaseData
							.getCustomerPhone());// 客户电话

			// isDaike is compared as text after trim. "true" shows Shi30, any other value shows
			// Fou, and null leaves the field blank.
			tv_coustomer_iscome.setText(
					cusProjectInfoDetailBaseData.getIsDaike() == null ? "" : StringResourceUtils.getString(
							cusProjectInfoDetailBaseData.getIsDaike().trim().equals("true")
									? R.string.Shi30 : R.string.Fou));// 是否带看显示

			tv_expected_visitetime.setText(cusProjectInfoDetailBaseData.getVisitingTime()
					.isEmpty() ? StringResourceUtils.getString(R.string.ZanWu)
					: cusProjectInfoDetailBaseData
							.getVisitingTime());// 客户到访时间／
			tv_reference_name.setText(
					referrerName);//推荐人
			tv_reference_telephone
					.setText(cusProjectInfoDetailBaseData.getReferrerLongName().isEmpty()
							? StringResourceUtils.getString(R.string.ZanWu)
							: cusProjectInfoDetailBaseData.getReferrerLongName());// 推荐人电话

			// The company row is hidden when the referrer type is missing, equals the APP_SALES
			// string, or no company is set. Otherwise the trimmed company is shown, with ZanWu
			// when it is blank.
			if (cusProjectInfoDetailBaseData.getReferrerUserType() == null || cusProjectInfoDetailBaseData
					.getReferrerUserType()
					.equals(getResources().getString(R.string.APP_SALES))
					|| cusProjectInfoDetailBaseData.getRecommenderCompany() == null) {
				rly_reference_company.setVisibility(View.GONE);// 隐藏推荐人公司布局
			} else {
				tv_reference_company
						.setText(cusProjectInfoDetailBaseData.getRecommenderCompany().trim().isEmpty()
								? StringResourceUtils.getString(R.string.ZanWu)
								: cusProjectInfoDetailBaseData.getRecommenderCompany().trim());// 推荐人公司
				rly_reference_company.setVisibility(View.VISIBLE);
			}

			// The trimmed step drives the buttons. Steps "90" and "100" also turn the remark red;
			// every other step turns it black.
			step = cusProjectInfoDetailBaseData.getStep().trim();
			if (step.equals("90") || step.equals("100")) {
				tv_remarks.setTextColor(0xffff0000);
			} else {
				tv_remarks.setTextColor(0xff000000);
			}
			// Only a non-null remark that is blank after trim becomes ZanWu. A null remark goes to
			// setText, and TextView shows it as empty text.
			tv_remarks
					.setText(cusProjectInfoDetailBaseData.getRemark() != null
							&& cusProjectInfoDetailBaseData.getRemark().trim().isEmpty() ?
							StringResourceUtils.getString(R.string.ZanWu)
							: cusProjectInfoDetailBaseData
							.getRemark());// 备注

			// 是否显示预约通知信息
			String NotifyVisitStatus = cusProjectInfoDetailBaseData.getNotifyVisitStatus();
			// The visit notice row shows for any status except null, "" and "0". A null message
			// body is shown as empty text.
			if (NotifyVisitStatus != null && !NotifyVisitStatus.equals("") && !NotifyVisitStatus.equals("0")) {
				ll_visit.setVisibility(View.VISIBLE);
				// 通知内容
				String NotifyMsgContent = cusProjectInfoDetailBaseData.getNotifyMsgContent();
				if (NotifyMsgContent != null) {
					tv_visit_info.setText(NotifyMsgContent);
				} else {
					tv_visit_info.setText("");
				}
			} else {
				ll_visit.setVisibility(View.GONE);
			}

			String sex = StringResourceUtils.getString(R.string.WeiZhi);
			// Sex codes: "1" shows Nan, "2" shows Nv, and any other value keeps WeiZhi.
			if (cusProjectInfoDetailBaseData.sex.equals("1")) {
				sex = StringResourceUtils.getString(R.string.Nan);
			} else if (cusProjectInfoDetailBaseData.sex.equals("2")) {
				sex = StringResourceUtils.getString(R.string.Nv);
			}
			tv_coustomer_sex.setText(sex);// 性别

			// 设置佣金对赌
			ll_pkt.setVisibility(View.GONE);

			if (cusProjectInfoDetailBaseData.recommendSource != null && cusProjectInfoDetailBaseData.recommendSource.equals("PKT")) {
				ll_pkt.setVisibility(View.VISIBLE);
				tv_expected_count
						.setText(cusProjectInfoDetailBaseData.lfrs.equals("") ? StringResourceUtils.getString(R.string.ZanWu) : cusProjectInfoDetailBaseData.lfrs);// 预计成交套数
				tv_expected_attention
						.setText(cusProjectInfoDetailBaseData.gzmj.equals("") ? StringResourceUtils.getString(R.string.ZanWu) : cusProjectInfoDetailBaseData.gzmj);//关注面积
				tv_expected_zjpj
						.setText(cusProjectInfoDetailBaseData.zjpj.equals("") ? StringResourceUtils.getString(R.string.ZanWu) : cusProjectInfoDetailBaseData.zjpj);// 置顶评价
				tv_expected_zjjl
						.setText(cusProjectInfoDetailBaseData.zjzg.equals("") ? StringResourceUtils.getString(R.string.ZanWu) : cusProjectInfoDetailBaseData.zjzg);//置顶经理
				num = StringResourceUtils.getString(R.string.AIHeFu);
			}

			// ChangeStatus only touches the bottom buttons, so calling it before the source and
			// way labels are set has no effect on them.
			ChangeStatus(step);
			tv_recommend_name.setText(num);
			// The report way comes from linkCustomerType. RECOMMEND, CUSTOMER_APPLY, PROXY_REPORT,
			// FRONT_EXCEPTION_REPORT, and EXCEPTION_REPORT or BACK_EXCEPTION_REPORT each pick a
			// label; any other value, or null, leaves it "".
			if (cusProjectInfoDetailBaseData.getLinkCustomerType() != null) {
				if (cusProjectInfoDetailBaseData.getLinkCustomerType().equals("RECOMMEND")) {
					way = StringResourceUtils.getString(R.string.ZhiJieTuiJian);
				} else {
					if (cusProjectInfoDetailBaseData.getLinkCustomerType().equals("CUSTOMER_APPLY")) {
						way = StringResourceUtils.getString(R.string.KeHuShenQing);
					} else if (cusProjectInfoDetailBaseData.getLinkCustomerType().equals("PROXY_REPORT")) {
						way = StringResourceUtils.getString(R.string.DaiBaoBei);
					} else if (cusProjectInfoDetailBaseData.getLinkCustomerType().equals("FRONT_EXCEPTION_REPORT")) {
						way = StringResourceUtils.getString(R.string.QianDuanBuLu);
					} else if (cusProjectInfoDetailBaseData.getLinkCustomerType().equals("EXCEPTION_REPORT") || cusProjectInfoDetailBaseData.getLinkCustomerType().equals("BACK_EXCEPTION_REPORT")) {
						way = StringResourceUtils.getString(R.string.HouTaiBuLu);
					}
				}
			}

			tv_recommend_way.setText(way);
			tv_project_name.setText(cusProjectInfoDetailBaseData.getHouseName());//获取项目名称

			// The seller row is made visible here and nothing here hides it again.
			if (!TextUtils.isEmpty(cusProjectInfoDetailBaseData.getZdxs())) {
				ll_seller.setVisibility(View.VISIBLE);
				tv_sell_name.setText(cusProjectInfoDetailBaseData.getZdxs());
			}
		}
		// 拓展专员
		ExpandStaff expandStaff = cusProjectInfoDetailBaseData == null ? null : cusProjectInfoDetailBaseData.getExpandStaff();
		selectExpandStaff = expandStaff;
		String staffName = "暂无";
		String phone = "暂无";
		if (expandStaff != null) {
			if (!TextUtils.isEmpty(expandStaff.getUserName())) {
				staffName = expandStaff.getUserName();
			}
			if (!TextUtils.isEmpty(expandStaff.getUserPhone())) {
				phone = expandStaff.getUserPhone();
			}
		}
		tvExpandName.setText(staffName);
		tvExpandPhone.setText(phone);
		if (expandStaff != null && (!TextUtils.isEmpty(expandStaff.getUserName()) || !TextUtils.isEmpty(expandStaff.getUserPhone()))) {
			tvExpandAdd.setText("修改");
		} else {
			tvExpandAdd.setText("添加");
		}
		tvExpandAdd.setOnClickListener(this);
	}

	/**
	 * Maps the step to the bottom bar. Example: step "30" shows two buttons, ZhongShenWuXiao wired
	 * to RetrialInvalidOperate and QueRenDaoFang wired to ConfirmVisitOperate. An empty step hides
	 * the bar, an unlisted number leaves the bar as it was, and a non-numeric step makes
	 * Integer.parseInt throw NumberFormatException. Each call sets new listeners that replace
	 * those from the previous step.
	 */
	private void ChangeStatus(String mStep) {
		if (!mStep.isEmpty()) {
			switch (Integer.parseInt(mStep)) {
			case 10:
				BottonButtonViewVisible(2);// 双按钮
				btn_double_button1.setText(StringResourceUtils.getString(R.string.WuXiao));
				btn_double_button2.setText(StringResourceUtils.getString(R.string.ChengGongBaoBei));
				btn_double_button1.setOnClickListener(new MyOnItemClickListener(InvalidOperate));
				btn_double_button2.setOnClickListener(new MyOnItemClickListener(ValidOperate));
				break;
			case 20:
				BottonButtonViewVisible(1);
				btn_single_button1.setText(StringResourceUtils.getString(R.string.ZhongShenYouXiao));
				btn_single_button1.setOnClickListener(new MyOnItemClickListener(RetrialValidOperate));
				break;
			case 30:
				BottonButtonViewVisible(2);// 双按钮
				btn_double_button1.setText(StringResourceUtils.getString(R.string.ZhongShenWuXiao));
				btn_double_button2.setText(StringResourceUtils.getString(R.string.QueRenDaoFang));
				btn_double_button1.setOnClickListener(new MyOnItemClickListener(RetrialInvalidOperate));
				btn_double_button2.setOnClickListener(new MyOnItemClickListener(ConfirmVisitOperate));
				break;
			case 40:
				BottonButtonViewVisible(1);
				btn_single_button1.setText(StringResourceUtils.getString(R.string.ZhongShenQueRenDaoFang));
				btn_single_button1.setOnClickListener(new MyOnItemClickListener(RetrialConfirmVisitOperate));
				break;
			case 50:
				BottonButtonViewVisible(2);// 双按钮
				btn_double_button1.setText(StringResourceUtils.getString(R.string.ZhongShenWuXiao));
				btn_double_button2.setText(StringResourceUtils.getString(R.string.QueRenChengJiao));
				btn_double_button1.setOnClickListener(new MyOnItemClickListener(RetrialInvalidOperate));
				btn_double_button2.setOnClickListener(new MyOnItemClickListener(ConfirmBargainOperate));
				break;
			case 60:
				BottonButtonViewVisible(1);
				btn_single_button1.setText(StringResourceUtils.getString(R.string.ZhongShenQueRenChengJiao));
				btn_single_button1.setOnClickListener(new MyOnItemClickListener(RetrialConfirmBargainOperate));
				break;
			case 70:
				BottonButtonViewVisible(2);// 双按钮
				btn_double_button1.setText(StringResourceUtils.getString(R.string.ZhongShenWuXiao));
				btn_double_button2.setText(StringResourceUtils.getString(R.string.ChaKanChengJiaoXinXi));
				btn_double_button1.setOnClickListener(new MyOnItemClickListener(RetrialInvalidOperate));
				btn_double_button2.setOnClickListener(new MyOnItemClickListener(LookBargainInfoOperate));
				break;
			case 80:
				BottonButtonViewVisible(1);
				btn_single_button1.setText(StringResourceUtils.getString(R.string.ChaKanChengJiaoXinXi));
				btn_single_button1.setOnClickListener(new MyOnItemClickListener(LookBargainInfoOperate));
				break;
			case 90:
				BottonButtonViewVisible(1);
				btn_single_button1.setText(StringResourceUtils.getString(R.string.ZhongShenYouXiao));
				btn_single_button1.setOnClickListener(new MyOnItemClickListener(RetrialValidOperate));
				break;
			case 100:
				BottonButtonViewVisible(1);
				btn_single_button1.setText(StringResourceUtils.getString(R.string.ZhongShenYouXiao));
				btn_single_button1.setOnClickListener(new MyOnItemClickListener(RetrialValidOperate));
				break;
			default:
				break;
			}
		} else {
			BottonButtonViewVisible(3);
		}
	}

	/**
	 * 1 shows the single-button row and 2 the double-button row, with both dividers visible in
	 * either case. 3 hides both rows and both dividers, and any other value changes nothing.
	 */
	private void BottonButtonViewVisible(int number) {
		switch (number) {
		case 1:
			view_thin.setVisibility(View.VISIBLE);
			view_rough.setVisibility(View.VISIBLE);
			rly_single_button.setVisibility(View.VISIBLE);
			rly_double_button.setVisibility(View.GONE);
			break;
		case 2:
			view_thin.setVisibility(View.VISIBLE);
			view_rough.setVisibility(View.VISIBLE);
			rly_single_button.setVisibility(View.GONE);
			rly_double_button.setVisibility(View.VISIBLE);
			break;
		case 3:
			view_thin.setVisibility(View.GONE);
			view_rough.setVisibility(View.GONE);
			rly_single_button.setVisibility(View.GONE);
			rly_double_button.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	// 重写监听器,传入不同的i便于操作
	public class MyOnItemClickListener implements View.OnClickListener {
		/**
		 * Operation code handed to RecommendedCustomerStatusChange when the button is clicked.
		 */
		private int index;

		public MyOnItemClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View view) {
			RecommendedCustomerStatusChange(index);// 得到i来Switch
		}

	}

	/**
	 * Routes an operation code. Invalid and retrial-invalid start DialogRecommend_F, visit and
	 * retrial-visit start DialogRecommend_JD, and the two bargain codes and LookBargainInfoOperate
	 * start DialogRecommend_T. The two valid codes call CheckStatus directly, without another
	 * screen. isRetrial tells the started screen whether this is a retrial.
	 */
	private void RecommendedCustomerStatusChange(int number) {
		Boolean isRetrial = false;
		switch (number) {
		case InvalidOperate:// 跟进失败
			isRetrial = false;
			InvalidOperate(isRetrial);
			break;
		case ValidOperate:// 验证有效(终审成功)
			CheckStatus(ValidOperate);
			break;
		case RetrialValidOperate:// 终审有效
			isRetrial = true;
			CheckStatus(RetrialValidOperate);
			break;
		case RetrialInvalidOperate:// 终审无效
			isRetrial = true;
			InvalidOperate(isRetrial);
			break;
		case ConfirmVisitOperate:// 确认到访
			isRetrial = false;
			VisitOperate(isRetrial);
			break;
		case RetrialConfirmVisitOperate:// 重审确认到访
			isRetrial = true;
			VisitOperate(isRetrial);
			break;
		case ConfirmBargainOperate:// 确认成交
			isRetrial = false;
			// permission is stored in the field as well as passed, so the field always holds the
			// value of the last bargain-type operation.
			permission = 0;
			BargainOperate(isRetrial, permission);
			break;
		case RetrialConfirmBargainOperate:// 重审确认成交
			isRetrial = true;
			permission = 0;
			BargainOperate(isRetrial, permission);
			break;
		case LookBargainInfoOperate:// 查看成交信息
			isRetrial = false;
			permission = 1;
			BargainOperate(isRetrial, permission);
			break;
		default:

			break;
		}
	}

	// 无效弹窗
	private void InvalidOperate(Boolean isRetrial) {
		// The retrial case also uses request code InvalidOperate; isRetrial is the only difference
		// the started screen receives.
		Intent intent = new Intent(me, DialogRecommend_F.class);
		intent.putExtra("linkCustomerProjectId", linkCustomerProjectId);
		intent.putExtra("isRetrial", isRetrial);
		startActivityForResult(intent, InvalidOperate);
	}

	/**
	 * Both visit operations return under ConfirmVisitOperate. This reads linkProjectInfoId and the
	 * on-site sale fields from the record, so it depends on a loaded record.
	 */
	private void VisitOperate(Boolean isRetrial) {
		Intent intent = new Intent(me, DialogRecommend_JD.class);
		intent.putExtra("linkCustomerProjectId", linkCustomerProjectId);
		intent.putExtra("linkProjectInfoId", cusProjectInfoDetailBaseData.linkProjectInfoId);
		intent.putExtra("isRetrial", isRetrial);
		intent.putExtra("onSiteSaleId", cusProjectInfoDetailBaseData.onSiteSaleId);
		intent.putExtra("onSiteSaleName", cusProjectInfoDetailBaseData.onSiteSaleName);
		intent.putExtra("salesSystemHouseInfoId", salesSystemHouseInfoId);
		intent.putExtra("realName", cusProjectInfoDetailBaseData.getZdxs());
		intent.putExtra("onSiteSalefullPhone", cusProjectInfoDetailBaseData.getZdxsPhone());
		startActivityForResult(intent, ConfirmVisitOperate);
	}

	/**
	 * The houseName sent here is title_child, the title extra from the intent, not the houseName
	 * field taken from the record. All three bargain operations return under
	 * ConfirmBargainOperate.
	 */
	private void BargainOperate(Boolean isRetrial, int permission) {
		Intent intent = new Intent(me, DialogRecommend_T.class);
		intent.putExtra("linkCustomerProjectId", linkCustomerProjectId);
		intent.putExtra("isRetrial", isRetrial);
		intent.putExtra("permission", permission);
		intent.putExtra("houseName", title_child);
		intent.putExtra("CustomerPhone", CustomerPhone);
		intent.putExtra("isRelateSalesSystem", isRelateSalesSystem);
		intent.putExtra("salesSystemHouseInfoId", salesSystemHouseInfoId);
		startActivityForResult(intent, ConfirmBargainOperate);
	}

	// 一系列操作的状态的监测
	private void CheckStatus(int i) {
		String params = "";
		String url = "";// 请求网址
		if (InternetUtils.getInstance().getNetConnect()) {
			if (loadingDialog == null) {
				loadingDialog = new ProgressDialog().reateLoadingDialog(this);
			}
			loadingDialog.show();
			switch (i) {
			case ValidOperate:// 验证有效(终审成功)
				params = MD5Utils.md5("ihkome") + "&userPushToken=" + AppUtils.getJpushID(this) + "&userEncrypt="
						+ SharedPreferencesUtil.getString(this, "encrypt") + "&linkCustomerProjectId="
						+ linkCustomerProjectId + "&checkStatus=y";
				url = IP.RecommendStatus + params;
				break;
			case RetrialValidOperate:// 终审有效
				params = MD5Utils.md5("ihkome") + "&userPushToken=" + AppUtils.getJpushID(this) + "&userEncrypt="
						+ SharedPreferencesUtil.getString(this, "encrypt") + "&linkCustomerProjectId="
						+ linkCustomerProjectId + "&checkStatus=y&isRetrial=true";
				url = IP.RecommendStatus + params;
				break;
			default:
				break;
			}
			LogUtils.d("改变状态的网址=========" + IP.RecommendStatus);
			httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String msg) {
					loadingDialog.dismiss();
					Toast.makeText(me, StringResourceUtils.getString(R.string.QingQiuShiBaiQingShaoHouZaiShi), Toast.LENGTH_SHORT)
							.show();
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					loadingDialog.dismiss();
					boolean ChangeStatusSuccessed = false;
					try {
						JSONObject jsonObject = null;
						jsonObject = (JSONObject) new JSONTokener(responseInfo.result).nextValue();
						int result = jsonObject.getInt("result");
						if (result == 10000) {
							RecommendStatusStep2 RecommendStatusStep = new Gson().fromJson(responseInfo.result,
									RecommendStatusStep2.class);

							// Only element 0 of data is read. Every field is trimmed, so a null
							// field throws here and ends up reported as a parse failure.
							showDate = RecommendStatusStep.getData().get(0).getShowDate().trim();
							statusStr = RecommendStatusStep.getData().get(0).getStatusStr().trim();
							step = RecommendStatusStep.getData().get(0).getStep().trim();
							remark = RecommendStatusStep.getData().get(0).getRemark().trim();
							ChangeStatusSuccessed = true;
						} else {
							ChangeStatusSuccessed = false;
							Toast.makeText(me, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						Toast.makeText(me, StringResourceUtils.getString(R.string.JieXiShiBaiQingShaoHouZaiShi), Toast.LENGTH_SHORT).show();
						e.printStackTrace();
						ChangeStatusSuccessed = false;
					}
					// Screen updates are left to handler case ChangeStatusSuccess, which also sets
					// isChangeStatus.
					if (ChangeStatusSuccessed) {
						handler.sendEmptyMessage(ChangeStatusSuccess);
					}
				}
			});
		} else {
			ToastUtils.showNetworkError();
		}
	}

	// 接受返回数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case InvalidOperate:// 跟进失败

			if (data != null) {
				step = data.getStringExtra("step-result");
				showDate = data.getStringExtra("showDate");
				isChangeStatus = data.getBooleanExtra("isChangeStatus", false);
				statusStr = data.getStringExtra("statusStr");
				remark = data.getStringExtra("remark");
				if (remark == null) {
					remark = "";
				}
				// An absent remark is turned into "" and shown as ZanWu.
				tv_remarks.setText(remark.equals("") ? StringResourceUtils.getString(R.string.ZanWu) : remark);
				tv_recommend_time.setText((showDate == null ? "" : showDate) + (statusStr == null
						? "" : " " + statusStr));
				if (step != null) {
					ChangeStatus(step);
				}
			}
			break;
		case ConfirmVisitOperate:// 确认到访
			if (data != null) {
				step = data.getStringExtra("step-result");
				showDate = data.getStringExtra("showDate");
				isChangeStatus = data.getBooleanExtra("isChangeStatus", false);
				statusStr = data.getStringExtra("statusStr");
				remark = data.getStringExtra("remark");
				if (remark == null) {
					remark = "";
				}
				tv_remarks.setText(remark.equals("") ? StringResourceUtils.getString(R.string.ZanWu) : remark);
				tv_recommend_time.setText((showDate == null ? "" : showDate) + (statusStr == null
						? "" : " " + statusStr));
				if (step != null) {
					ChangeStatus(step);
				}
			}
			break;
		case ConfirmBargainOperate:// 确认成交
			if (data != null) {
				step = data.getStringExtra("step-result");
				showDate = data.getStringExtra("showDate");
				isChangeStatus = data.getBooleanExtra("isChangeStatus", false);
				statusStr = data.getStringExtra("statusStr");
				remark = data.getStringExtra("remark");
				if (remark == null) {
					remark = "";
				}
				tv_remarks.setText(remark.equals("") ? StringResourceUtils.getString(R.string.ZanWu) : remark);
				tv_recommend_time.setText((showDate == null ? "" : showDate) + (statusStr == null
						? "" : " " + statusStr));
				if (step != null) {
					ChangeStatus(step);
				}
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Dismissing the expansion dialogs here keeps their windows from outliving the activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (expandDialog != null) {
			expandDialog.dismiss();
		}
		if (expandStaffListDialog != null) {
			expandStaffListDialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Back first closes the share overlay if it is open. Only a later back returns the same result
	 * as title_bar_left and finishes. The key is consumed in both cases.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (rel_share != null && rel_share.getVisibility() == View.VISIBLE) {
				rel_share.setVisibility(View.GONE);
			} else {
				Intent intent = new Intent();
				intent.putExtra("isChangeStatus", isChangeStatus);
				if (isChangeStatus) {
					intent.putExtra("step-result", step);
					intent.putExtra("showdate", showDate);
					intent.putExtra("statusStr", statusStr);
				}
				setResult(RESULT_OK, intent);
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Created in a field initializer, so the no-argument constructor ties it to the looper of the
	 * thread constructing the activity. Load states 0, 1, 2 and 3 are passed to show as "sucess",
	 * "empty", "error" and "loading".
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 17:
				rel_share.setVisibility(View.GONE);
				Toast.makeText(RecommendDetailActivity.this, StringResourceUtils.getString(R.string.FenXiangChengGong), Toast.LENGTH_SHORT).show();
				break;
			case 18:
				rel_share.setVisibility(View.GONE);
				Toast.makeText(RecommendDetailActivity.this, StringResourceUtils.getString(R.string.FenXiangShiBai), Toast.LENGTH_SHORT).show();
				break;
			case 19:
				rel_share.setVisibility(View.GONE);
				Toast.makeText(RecommendDetailActivity.this, StringResourceUtils.getString(R.string.FenXiangQuXiao), Toast.LENGTH_SHORT).show();
				break;
			// Applies a status fetched by CheckStatus. Setting isChangeStatus to true makes the
			// back paths return it to the caller.
			case ChangeStatusSuccess:
				isChangeStatus = true;
				tv_recommend_time.setText((showDate == null ? "" : showDate) + (statusStr == null ? "" : " " + statusStr));
				tv_remarks.setText(remark == null || remark.equals("") ? StringResourceUtils.getString(R.string.ZanWu) : remark);
				ChangeStatus(step);
				break;
			case 0://加载成功
                show("sucess");
				break;
			case 2://请求失败
                show("error");
				break;
			case 1:
				show("empty");
                break;
			case 3://加载中
				show("loading");
				break;
			}

		}
	};

	/**
	 * One listener serves the page, the share overlay and the views of all three dialogs, told
	 * apart by id. Dialog ids only arrive once their dialog has set this listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The SMS share sends getShareSMS as the body instead of the description. QQ uses the
		// short link and WeChat the long link.
		case R.id.share_msg://分享短信
			if (shareData == null)
				return;
			share_title = shareData.getShareTitle();
			share_text = shareData.getShareDesc();
			share_url = shareData.getShareLink();
			share_imageUrl = shareData.getShareImgUrl();
			shareUtils.showShare(ShareSDK.getPlatform(ShortMessage.NAME).getName(), share_Error, share_Complete, share_Cancel,share_title, shareData.getShareSMS(), share_url, share_imageUrl);
			break;
		// The referrer number is dialled only when it is non-empty, differs from the number saved
		// under "phone", and is longer than two characters. Any exception from dialling is
		// swallowed.
		case R.id.ll_call://点击电话
			if (cusProjectInfoDetailBaseData != null && cusProjectInfoDetailBaseData.getReferrerLongName() != null && !cusProjectInfoDetailBaseData.getReferrerLongName().equals("")) {
				String cPhone = SharedPreferencesUtil.getString(me, "phone");
				if (cPhone != null && !cPhone.equals("") && cusProjectInfoDetailBaseData != null && cPhone.equals(cusProjectInfoDetailBaseData.getReferrerLongName())) {
					// 不能拨打自己的电话
				} else {
					try {
						if (cusProjectInfoDetailBaseData != null && cusProjectInfoDetailBaseData.getReferrerLongName().length() > 2) {
							AppUtils.callPhone(me, cusProjectInfoDetailBaseData.getReferrerLongName());
						}
					} catch (Exception e) {

					}
				}
			}
			break;
		// Opens developer progress for the record's linkDeveloperProgressId.
		case R.id.ll_developers_progress_status: {
			Intent intent = new Intent(this, DeveloperProgressActivity.class);
			intent.putExtra("id", cusProjectInfoDetailBaseData.linkDeveloperProgressId);
			startActivity(intent);
			break;
		}
		case R.id.share_wechat://分享微信
			if (shareData == null)
				return;
			share_title = shareData.getShareTitle();
			share_text = shareData.getShareDesc();
			share_url = shareData.getShareLongLink();
			share_imageUrl = shareData.getShareImgUrl();
			shareUtils.showShare(ShareSDK.getPlatform(Wechat.NAME).getName(), share_Error, share_Complete, share_Cancel,share_title, share_text, share_url, share_imageUrl);
			break;
		case R.id.rel_share://点击分享界面以外的位置隐藏
			rel_share.setVisibility(View.GONE);
			break;
		// ShareUtils is created on the first open with handler, so the outcome messages 17 to 19
		// reach handleMessage. The QQ, WeChat and SMS cases call shareUtils, which exists only
		// after this case has run once.
		case R.id.title_bar_myshare2://点击分享
			rel_share.setVisibility(View.VISIBLE);
			if (shareUtils == null) {
				shareUtils = new ShareUtils(this,handler) {
					@Override
					public void lastChance(Platform platform, Platform.ShareParams paramsToShare) {

					}
					@Override
					public void EWM_onClick() {
					}
					@Override
					public void FZ_onClick(ClipboardManager cmb) {
					}
				};
			}
			break;
		case R.id.share_qq:
			if (shareData == null)
				return;
			share_title = shareData.getShareTitle();
			share_text = shareData.getShareDesc();
			share_url = shareData.getShareLink();
			share_imageUrl = shareData.getShareImgUrl();
			shareUtils.showShare(ShareSDK.getPlatform(QQ.NAME).getName(), share_Error, share_Complete, share_Cancel,share_title, share_text, share_url, share_imageUrl);
			break;
		case R.id.share_cancel:
			rel_share.setVisibility(View.GONE);
			break;
		case R.id.tv_expand_add:
			addExpandDialogShow();
			break;
		// With a remark, a staff member with a non-zero user id is required before sending;
		// without one the dialog stays open and a toast asks for a choice. An empty remark closes
		// the dialog and resends whatever selectExpandStaff holds.
		case R.id.tv_comfirm:
			expandRemark = etExpandRemark.getText().toString();
			if (!TextUtils.isEmpty(etExpandRemark.getText().toString())) {
				if (selectExpandStaff != null && selectExpandStaff.getUserId() != 0) {
					UpdateExpandStaff();
					expandDialog.dismiss();
				} else {
					ToastUtils.showToast(this, "请选择拓展专员");
				}
			} else {
				expandDialog.dismiss();
				if (selectExpandStaff != null) {
					UpdateExpandStaff();
				}
			}
			break;
		case R.id.tv_cancel:
			expandDialog.dismiss();
			break;
		case R.id.tv_select:
			expandStaffListDialogShow();
			break;
		// The last checked entry in the adapter's current list wins, and that list may be
		// filtered. If no entry is checked, a blank ExpandStaff is kept. The remark box is cleared
		// on every confirm.
		case R.id.tv_list_comfirm:
			expandStaffListDialog.dismiss();
			selectExpandStaff = new ExpandStaff();
			for (int i = 0; i < staffSuperAdapter.getData().size(); i++) {
				if (staffSuperAdapter.getData().get(i).isSelect()) {
					selectExpandStaff = staffSuperAdapter.getData().get(i);
				}
			}
			// The record's staff is replaced before any server update, so reopening the add dialog
			// shows the new name even if its confirm is never pressed.
			cusProjectInfoDetailBaseData.setExpandStaff(selectExpandStaff);
			if (selectExpandStaff != null) {
				tvExpand.setText(selectExpandStaff.getUserName());
			} else {
				tvExpand.setText("");
			}
			etExpandRemark.setText("");
			break;
		case R.id.tv_list_cancel:
			expandStaffListDialog.dismiss();
			break;
		case R.id.text_copy:   //报备页面复制按钮
			dialogShow();
			break;
		case R.id.text_cancel:  //点击取消按钮
			myDialog.dismiss();
			break;
		case R.id.text_confirm_copy:  //点击复制按钮
			copyText();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a summary of the record with one field per line and puts it on the clipboard as plain
	 * text. A phone that already contains "*" is copied as it is; otherwise
	 * AppUtils.convertPhoneNumberStyle reformats it. The ID line is skipped when empty or "暂无".
	 * With isNeed, the referrer phone and company follow the referrer name. The dialog is
	 * dismissed whether or not a record exists.
	 */
	private void copyText() {
		String s="";
		if (cusProjectInfoDetailBaseData == null) {
			ToastUtils.showToast(RecommendDetailActivity.this, StringResourceUtils.getString(R.string.FuZhiShiBaiQingZhongXinFuZhi));
		} else {
			if (cusProjectInfoDetailBaseData.getCustomerPhone() != null && cusProjectInfoDetailBaseData.getCustomerPhone().indexOf("*") != -1) {
				s = cusProjectInfoDetailBaseData.getCustomerPhone();
			} else {
				s = cusProjectInfoDetailBaseData.getCustomerPhone() == null ? ""
						: AppUtils.convertPhoneNumberStyle(cusProjectInfoDetailBaseData.getCustomerPhone());
			}
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append(StringResourceUtils.getString(R.string.FangWangQuDao));
			stringBuffer.append("\n");
			stringBuffer.append(StringResourceUtils.getString(R.string.XiangMu1) + cusProjectInfoDetailBaseData.getHouseName());
			stringBuffer.append("\n");
			// Parsing and formatting with the same pattern reprints the creation date in that
			// pattern; a value that does not parse is copied unchanged.
			stringBuffer.append(StringResourceUtils.getString(R.string.BaoBeiShiJian) + StringPattern(cusProjectInfoDetailBaseData.getiCreateDate(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss"));
			stringBuffer.append("\n");
			stringBuffer.append(StringResourceUtils.getString(R.string.KEHUXINGMING) + cusProjectInfoDetailBaseData.getCustomerName());
			stringBuffer.append("\n");
			stringBuffer.append(StringResourceUtils.getString(R.string.KeHuDianHua4) + s);
			stringBuffer.append("\n");
			if (!TextUtils.isEmpty(cusProjectInfoDetailBaseData.customerIdNumber)
					&& !cusProjectInfoDetailBaseData.customerIdNumber.equals("暂无")) {
				stringBuffer.append(StringResourceUtils.getString(R.string.customer_cardId) + "：" + cusProjectInfoDetailBaseData.customerIdNumber);
				stringBuffer.append("\n");
			}
			stringBuffer.append(StringResourceUtils.getString(R.string.DaoFangShiJian) + cusProjectInfoDetailBaseData.getVisitingTime());
			stringBuffer.append("\n");
			if (isNeed) {
				stringBuffer.append(StringResourceUtils.getString(R.string.TuiJianRen5) + cusProjectInfoDetailBaseData.getReferrerRealName());
				stringBuffer.append("\n");
				stringBuffer.append(StringResourceUtils.getString(R.string.TuiJianRenDianHua1) + cusProjectInfoDetailBaseData.getReferrerLongName());
				stringBuffer.append("\n");
				stringBuffer.append(StringResourceUtils.getString(R.string.SuoZhuGongSi1) + cusProjectInfoDetailBaseData.getRecommenderCompany());
			}else {
				stringBuffer.append(StringResourceUtils.getString(R.string.TuiJianRen5) + cusProjectInfoDetailBaseData.getReferrerRealName());

			}

			ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			ClipData clipData = ClipData.newPlainText("Label", stringBuffer.toString());
			clipboardManager.setPrimaryClip(clipData);
			ToastUtils.showToast(RecommendDetailActivity.this, StringResourceUtils.getString(R.string.FuZhiChengGong));
		}
		myDialog.dismiss();
	}

	//复制信息的dialog
	private void dialogShow() {
		// A new dialog is built on every call. Its content is set on the shown dialog's window,
		// and the copy and cancel views report to onClick.
		myDialog = new AlertDialog.Builder(this).create();
		myDialog.show();
		Window window = myDialog.getWindow();
		window.setContentView(R.layout.layout_dialog_copy);
		myDialog.setCanceledOnTouchOutside(false);
		TextView text_confirm_copy = (TextView) window.findViewById(R.id.text_confirm_copy);
		TextView text_cancel = (TextView) window.findViewById(R.id.text_cancel);
		RadioGroup rg = (RadioGroup) window.findViewById(R.id.rg);
		//设置单选框
		((RadioGroup) rg).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_no_need:
					isNeed = false;//点击不需要
					break;
				case R.id.rb_need:
					isNeed = true;//点击需要带入推荐人信息
					break;
				}
			}
		});
		text_confirm_copy.setOnClickListener(this);
		text_cancel.setOnClickListener(this);
	}

	//追加拓展专员对话框
	private AlertDialog addExpandDialog() {
		// Shows the dialog, then fills its window. The staff label and remark box start from the
		// record's current staff name and esOperationRemark. tvExpand and etExpandRemark are
		// rebound to this dialog's views on every call.
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		Window window = dialog.getWindow();
        //解决dialog挡住输入框
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// Assigning the flags replaces every window flag with FLAG_DIM_BEHIND alone. Clearing
		// FLAG_ALT_FOCUSABLE_IM first lets the remark box bring up the soft keyboard.
		window.getAttributes().flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(window.getAttributes());
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		window.setContentView(R.layout.dialog_add_expand);
		TextView tvSelect = window.findViewById(R.id.tv_select);
		tvSelect.setOnClickListener(this);
		TextView tvCancel = window.findViewById(R.id.tv_cancel);
		tvCancel.setOnClickListener(this);
		TextView tvComfirm = window.findViewById(R.id.tv_comfirm);
		tvComfirm.setOnClickListener(this);
		tvExpand = window.findViewById(R.id.tv_expand);
		etExpandRemark = window.findViewById(R.id.et_remark);

		ExpandStaff expandStaff = cusProjectInfoDetailBaseData.getExpandStaff();
		if (expandStaff != null && !TextUtils.isEmpty(expandStaff.getUserName())) {
			tvExpand.setText(expandStaff.getUserName());
		} else {
			tvExpand.setText("");
		}
		if (cusProjectInfoDetailBaseData != null && !TextUtils.isEmpty(cusProjectInfoDetailBaseData.getEsOperationRemark())) {
			etExpandRemark.setText(cusProjectInfoDetailBaseData.getEsOperationRemark());
		} else {
			etExpandRemark.setText("");
		}
		return dialog;
	}

	//点击选择按钮
	private void expandStaffListDialogShow() {
		// While selectId is still 0 it is taken from the record's staff. Each entry is then marked
		// selected exactly when its user id equals selectId, and since the adapter renders
		// expandStaffList itself, these flags are what the rows show.
		if (selectId == 0 && cusProjectInfoDetailBaseData.getExpandStaff() != null) {
			selectId = cusProjectInfoDetailBaseData.getExpandStaff().getUserId();
		}
		for (int i = 0; i < expandStaffList.size(); i++) {
			if (expandStaffList.get(i).getUserId() == selectId) {
				expandStaffList.get(i).setSelect(true);
			} else {
				expandStaffList.get(i).setSelect(false);
			}
		}
		expandStaffListDialog = new AlertDialog.Builder(this).create();
		expandStaffListDialog.show();
		Window window = expandStaffListDialog.getWindow();//获取窗体
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.getAttributes().flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(window.getAttributes());
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT); //宽度铺满,高度自适应
		window.setContentView(R.layout.dialog_expand_staff_list);
		expandStaffListDialog.setCanceledOnTouchOutside(false);
		//设置内容
		RecyclerView rv = (RecyclerView) window.findViewById(R.id.rv);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		rv.setLayoutManager(linearLayoutManager);
		staffSuperAdapter = new SuperAdapter<ExpandStaff>(this, expandStaffList, R.layout.item_expand_staff_list) {
			@Override
			public void onBind(SuperViewHolder holder, int viewType, final int layoutPosition , final ExpandStaff item) {
				// Only the last row hides its divider. Example: with 3 rows, position 2 hides it
				// and positions 0 and 1 show it.
				if (staffSuperAdapter.getData().size() - 1 == holder.getLayoutPosition()) {
					holder.setVisibility(R.id.line, View.GONE);
				} else {
					holder.setVisibility(R.id.line, View.VISIBLE);
				}
				holder.setText(R.id.tv_name_phone, item.getUserName() + "(" + item.getUserPhone() + ")");
				holder.setText(R.id.tv_type, item.getCompanyName());
				CheckBox cb = (CheckBox) holder.getView(R.id.cb);
				cb.setChecked(item.isSelect());
				holder.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping toggles that row and clears every other, so at most one row is
						// selected. selectId is then recomputed and is 0 when the tap cleared the
						// only selection. Example: with rows A (selected) and B, tapping B selects
						// only B and selectId becomes B's id; tapping B again leaves none selected
						// and selectId 0.
						List<ExpandStaff> list = staffSuperAdapter.getData();
						selectId = 0;
						for (int i = 0; i < list.size(); i++) {
							if (i == holder.getLayoutPosition()) {
								if (list.get(i).isSelect()) {
									list.get(i).setSelect(false);
								} else {
									list.get(i).setSelect(true);
								}
							} else {
								list.get(i).setSelect(false);
							}
						}
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).isSelect()) {
								selectId = list.get(i).getUserId();
							}
						}
						notifyDataSetChanged();
					}
				});
			}
		};
		rv.setAdapter(staffSuperAdapter);
		final EditText et_search = (EditText) window.findViewById(R.id.et_search);
		et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);// 设置搜索键
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The search key keeps entries whose user name contains the text and remembers the
				// text in searchContent; an empty box is ignored. Returning false lets the default
				// editor action handling continue.
				if (actionId == EditorInfo.IME_ACTION_SEARCH && !TextUtils.isEmpty(v.getText().toString())) {
					searchContent = v.getText().toString();
					List<ExpandStaff> staffList = new ArrayList<>();
					for (int i = 0; i < expandStaffList.size(); i++) {
						if (expandStaffList.get(i).getUserName().contains(searchContent)) {
							staffList.add(expandStaffList.get(i));

						}
					}
					staffSuperAdapter.setData(staffList);
					staffSuperAdapter.notifyDataSetChanged();
				}
				return false;
			}
		});
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable expandListString) {//文字改变后重新绑定数据
				// Every edit filters again from the full expandStaffList and re-marks selection
				// from selectId, so a selection survives filtering, and clearing the box restores
				// the full list. Example: with names "ab" and "cd", typing "a" leaves only "ab".
				// The soft keyboard is hidden after each change.
				List<ExpandStaff> list;
				if (TextUtils.isEmpty(expandListString.toString())) {
					for (int i = 0; i < expandStaffList.size(); i++) {
						if (selectId == expandStaffList.get(i).getUserId()) {
							expandStaffList.get(i).setSelect(true);
						} else {
							expandStaffList.get(i).setSelect(false);
						}
					}
					list = expandStaffList;
					staffSuperAdapter.setData(list);
				} else {
					list = new ArrayList<>();
					for (int i = 0; i < expandStaffList.size(); i++) {
						if (selectId == expandStaffList.get(i).getUserId()) {
							expandStaffList.get(i).setSelect(true);
						} else {
							expandStaffList.get(i).setSelect(false);
						}
						if (expandStaffList.get(i).getUserName().contains(expandListString.toString())) {
							list.add(expandStaffList.get(i));
						}
					}
					staffSuperAdapter.setData(list);
				}
				staffSuperAdapter.notifyDataSetChanged();
				View view = getWindow().peekDecorView();//隐藏软键盘
				if (view != null) {
					InputMethodManager mService = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					mService.hideSoftInputFromWindow(view.getWindowToken(),
							0);
				}
			}
		});

		TextView tvCancel = (TextView) window.findViewById(R.id.tv_list_cancel);
		tvCancel.setOnClickListener(this);
		TextView tvComfirm = (TextView) window.findViewById(R.id.tv_list_comfirm);
		tvComfirm.setOnClickListener(this);
	}

	private void addExpandDialogShow() {
		expandDialog = addExpandDialog();
	}

	/**
	 * Sent by getExpandStaffList; set by the picker's search key.
	 */
	private String searchContent = "";
	/**
	 * User id picked in the staff dialog; 0 means nothing is chosen.
	 */
	private int selectId;//true选中的id
	/**
	 * Read from the remark box on confirm and sent by UpdateExpandStaff, which also stores it in
	 * the record.
	 */
	private String expandRemark = "";
	/**
	 * Staff member that UpdateExpandStaff sends. It starts from the record in ChangeUI and is
	 * replaced by tv_list_comfirm.
	 */
	private ExpandStaff selectExpandStaff;

	//转化时间
	public final String StringPattern(String date, String oldPattern, String newPattern) {

		// Returns "" for any null argument or an empty date. Otherwise it parses with oldPattern
		// and formats with newPattern, and returns the input unchanged when parsing fails.
		// Example: "abc" comes back as "abc" with any patterns.
		if (date == null || oldPattern == null || newPattern == null)

			return "";

		if (date.isEmpty())

			return "";

		SimpleDateFormat sdf1 = new SimpleDateFormat(oldPattern); // 实例化模板对象

		SimpleDateFormat sdf2 = new SimpleDateFormat(newPattern); // 实例化模板对象

		Date d = null;

		try {

			d = sdf1.parse(date); // 将给定的字符串中的日期提取出来

		} catch (Exception e) { // 如果提供的字符串格式有错误，则进行异常处理

			e.printStackTrace(); // 打印异常信息

		}

		return d == null ? date : sdf2.format(d);
	}
}
