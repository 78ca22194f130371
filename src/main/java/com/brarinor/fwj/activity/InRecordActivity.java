/*
 * Shows one of three money histories in a single list, chosen by the TYPE string extra: "inrecord"
 * rows become RecordModel shown by inRecordAdapter, while "moneyrecord" and "teamwithdrawalslog"
 * rows become MoneyModel shown by momeyRecordAdapter or teamRecordAdapter. onCreate reads the type
 * and posts a page-state message to the handler. oncreateSuccessed builds the content view,
 * creates the matching adapter and calls filleddata. filleddata sends one GET request, parses the
 * JSON reply into the list that adapter holds and tells the adapter to redraw. Replies that are
 * empty or cannot be parsed switch the page to its empty state through the same handler.
 */
package com.brarinor.fwj.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarinor.fwj.MainActivity;
import com.brarinor.fwj.R;
import com.brarinor.fwj.base.BaseActivity;
import com.brarinor.fwj.base.MyBaseAdapter;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * type is set once in onCreate and decides, everywhere below, which list, URL, parse branch and
 * adapter are used; oncreateSuccessed creates only the adapter that matches type.
 */
@SuppressWarnings("deprecation")
public class InRecordActivity extends BaseActivity implements OnClickListener{
	private TextView title_bar_left,title_bar_centre,tx_tips;
	private ListView lv;
	private View moreView; //加载更多视图
    private TextView loadmore;
    private ProgressBar loadmore_progress;
    private inRecordAdapter adapter;
    private momeyRecordAdapter adapter1;
	private teamRecordAdapter adapter2;
    /**
     * Rows for "inrecord"; filleddata appends to it and inRecordAdapter is handed this same list
     * object, so it sees the rows once notified.
     */
    private List<RecordModel> lists = new ArrayList<RecordModel>();
    /**
     * Shared by momeyRecordAdapter and teamRecordAdapter; type decides which of the two is built,
     * so they never read it at the same time.
     */
    private List<MoneyModel> lists1 = new ArrayList<InRecordActivity.MoneyModel>();
    private int lastItem;
    private int totalCount=0;
    private int curpage=1;
    private int pagesize=20;
    private String type;
    private int count;
    private ImageView line0;
    RelativeLayout RL_title;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
    	// The launching intent must carry a TYPE string extra; with none, getStringExtra gives
    	// null and the toString call throws. A value outside the three known ones leaves
    	// layout_name untouched and no adapter is created later.
    	type = getIntent().getStringExtra("TYPE").toString().trim();
		 if (type.equals("inrecord")) {
			 layout_name = StringResourceUtils.getString(R.string.ShouRuJiLu);
		 }
		 else if (type.equals("moneyrecord")) {
			 layout_name = StringResourceUtils.getString(R.string.TiXianJiLu);
		 }
		 else if (type.equals("teamwithdrawalslog")) {
			 layout_name = StringResourceUtils.getString(R.string.XianJinJiLu);
		 }
		SetParameter(layout_name, R.color.white, 0, 0, Color.BLACK);
		super.onCreate(savedInstanceState);
		// The handler is a field bound to the thread that built the activity, so these messages
		// are queued and handled after onCreate returns: 0 shows the normal content, 2 the error
		// state. The data request itself is sent from oncreateSuccessed, not here.
		if (InternetUtils.getInstance().getNetConnect()) {
			handler.sendEmptyMessage(0);
		} else {
			handler.sendEmptyMessage(2);
		}
	}
	@Override
	public View oncreateSuccessed() {
		// Builds the page from activity_record and returns it as the content view; the adapter is
		// attached before filleddata runs, so the later notifyDataSetChanged reaches a list that
		// already shows it.
		View view=View.inflate(this, R.layout.activity_record, null);
		RL_title = (RelativeLayout) view.findViewById(R.id.RelativeLayout1);
		RL_title.setBackgroundColor(getResources().getColor(R.color.white));
		title_bar_centre = (TextView) view.findViewById(R.id.title_bar_centre);
		title_bar_centre.setTextColor(getResources().getColor(R.color.black));
		title_bar_left = (TextView) view.findViewById(R.id.title_bar_left);
		title_bar_left.setOnClickListener(this);
		title_bar_left.setVisibility(View.VISIBLE);
		//合伙人角色显示提示
		if(SharedPreferencesUtil.getString(InRecordActivity.this, "roleType").contains("APP_PARTNERS_")){
			tx_tips = (TextView) view.findViewById(R.id.tx_tips);
			line0 = (ImageView) view.findViewById(R.id.line0);
			tx_tips.setVisibility(View.VISIBLE);
		}
		if (type.equals("inrecord")) {
			title_bar_centre.setText(StringResourceUtils.getString(R.string.ShouRuJiLu));
		}else if (type.equals("moneyrecord")) {
			title_bar_centre.setText(StringResourceUtils.getString(R.string.TiXianJiLu));
		} else if (type.equals("teamwithdrawalslog")) {
			title_bar_centre.setText(StringResourceUtils.getString(R.string.XianJinJiLu));
		}
		// initView writes the title again for the first two types only; "teamwithdrawalslog" keeps
		// the text set just above.
		initView();
		lv = (ListView) view.findViewById(R.id.list_view);
		moreView = getLayoutInflater().inflate(R.layout.listview_loadmore, null);
		moreView.setVisibility(View.GONE);//隐藏加载更多
		loadmore=(TextView) moreView.findViewById(R.id.loadmore);
        loadmore_progress=(ProgressBar) moreView.findViewById(R.id.loadmore_progress);

		// Both money types bind lists1; each adapter keeps the list it was given, so rows that
		// filleddata adds later appear after notifyDataSetChanged.
		if (type.equals("inrecord")) {
			adapter=new inRecordAdapter(lists, this);
			lv.setAdapter(adapter);
		}else if (type.equals("moneyrecord")) {
			adapter1=new momeyRecordAdapter(lists1, this);
			lv.setAdapter(adapter1);
		}else if (type.equals("teamwithdrawalslog")) {
			adapter2=new teamRecordAdapter(lists1, this);
			lv.setAdapter(adapter2);
		}
		filleddata(type);
		return view;
	}
	private void loadMoreData(){
		new Thread(new Runnable() {
            public void run() {
            	count=adapter.getCount();
                 if(count<totalCount){//总共的数据比当前条数多时翻页
                 	 curpage++;
                 }
            }
        }).start();
	}
/**
 * Fetches the whole history in one GET and appends every returned row; nothing clears lists or
 * lists1 first, so a second call adds to what is already there. The type argument decides only the
 * first branch, the others test the field, which oncreateSuccessed passes in unchanged.
 */
public void filleddata(String type) {
	String url = "";
	if (type.equals("inrecord")) {
		// Each URL is the IP constant for its type, then the MD5 digest of a fixed key string, the
		// stored "encrypt" value and the push ID from AppUtils; the income URL also ends with an
		// empty incomeType parameter.
		url = IP.SELECT_INCOMELOG +MD5Utils.md5("YOUR_APP_KEY")+"&userEncrypt="
				+SharedPreferencesUtil.getString(this, "encrypt")+"&userPushToken="+AppUtils.getJpushID(this)+"&incomeType=";
	} else if (this.type.equals("moneyrecord")) {
		url = IP.SELECT_GETMONEYLOG +MD5Utils.md5("YOUR_APP_KEY")+"&userEncrypt="+SharedPreferencesUtil.getString(this, "encrypt")
				+"&userPushToken="+AppUtils.getJpushID(this);
	}else if (this.type.equals("teamwithdrawalslog")) {
		url = IP.SELECT_TEAMDRAWALSLOG +MD5Utils.md5("YOUR_APP_KEY")+"&userEncrypt="+SharedPreferencesUtil.getString(this, "encrypt")
				+"&userPushToken="+AppUtils.getJpushID(this);
	}
	// Checked again because this method sends the request itself; when offline only a toast is
	// shown and the list stays as it is.
	if (InternetUtils.getInstance().getNetConnect()) {
	HttpUtils http=new HttpUtils();
	http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
		@Override
		public void onSuccess(ResponseInfo<String> paramResponseInfo) {
			String strJsonSource = paramResponseInfo.result;
			System.out.println("url======"+strJsonSource.toString());
			// The reply is parsed only when "result" appears after its first character; a reply
			// such as {"result":10000} has it at index 2, while a reply lacking it goes to the
			// empty state through message 1.
			if (strJsonSource.indexOf("result") > 0) {
				JSONTokener jsonparser = new JSONTokener(strJsonSource.toString());
				JSONObject jsonObjsource;
				try {
					// nextValue returns whatever top-level value the text holds; the cast expects
					// a JSON object.
					jsonObjsource = (JSONObject) jsonparser.nextValue();
					// 10000 is the success code: each element of "data" becomes one model.
					// getString throws JSONException for a missing key, which ends the loop in the
					// catch below after the earlier rows have already been added.
					if (jsonObjsource.getInt("result") == 10000) {
						JSONArray jsonarry = jsonObjsource.getJSONArray("data");
						for (int i = 0; i < jsonarry.length(); i++) {
							JSONObject sonObject;
							// Each element is turned back into text and parsed again into its own
							// JSONObject.
							JSONTokener sonparser = new JSONTokener(
									String.valueOf(jsonarry.get(i)));
							sonObject = (JSONObject) sonparser.nextValue();
							// Income rows also keep title, introduction and incomeType, which
							// inRecordAdapter shows and uses to colour the title.
							if (InRecordActivity.this.type.equals("inrecord")) {
								RecordModel inmodel = new RecordModel();
								inmodel.setId(sonObject.getString("id"));
								inmodel.setIntroduction(sonObject
										.getString("introduction"));
								inmodel.setMoney(sonObject.getString("money"));
								inmodel.setRegDate(sonObject.getString("regDate"));
								inmodel.setTitle(sonObject.getString("title"));
								inmodel.setIncomeType(sonObject.getString("incomeType"));
								lists.add(inmodel);
							} else if (InRecordActivity.this.type.equals("moneyrecord")) {
								MoneyModel moneymodel = new MoneyModel();
								moneymodel.setId(sonObject.getString("id"));
								moneymodel.setMoney(sonObject.getString("money"));
								moneymodel.setRegDate(sonObject
										.getString("regDate"));
								moneymodel.setWithdrawStatus(sonObject
										.getString("withdrawStatus"));
								moneymodel.setArrivalDate(sonObject
										.getString("arrivalDate"));
								lists1.add(moneymodel);
							}else if (InRecordActivity.this.type.equals("teamwithdrawalslog")) {
								MoneyModel lszjmodel = new MoneyModel();
								lszjmodel.setId(sonObject.getString("id"));
								lszjmodel.setMoney(sonObject.getString("money"));
								lszjmodel.setRegDate(sonObject.getString("regDate"));
								lszjmodel.setWithdrawStatus(sonObject.getString("withdrawStatus"));
								lszjmodel.setArrivalDate(sonObject.getString("arrivalDate"));
								lists1.add(lszjmodel);
							}
						}
						// Only the adapter built for this type exists, so the same type test picks
						// which one to notify.
						if (InRecordActivity.this.type.equals("inrecord")) {
							adapter.notifyDataSetChanged();
						} else if (InRecordActivity.this.type.equals("moneyrecord")) {
							adapter1.notifyDataSetChanged();
						} else if (InRecordActivity.this.type.equals("teamwithdrawalslog")) {
							adapter2.notifyDataSetChanged();
						}
						// An empty data array still counts as success but switches the page to the
						// empty state with the ZanShiMeiYouShuJuO text.
						if (jsonarry.length() == 0)
							handler.sendEmptyMessage(1);
					
					} else {
						// 10020 shows the server's msg and then hands it, with this activity, to
						// MainActivity.Kicked; any other code only shows msg and leaves the list
						// unchanged.
						if (jsonObjsource.getInt("result") == 10020) {
							Toast.makeText(InRecordActivity.this,
									jsonObjsource.getString("msg"),
									Toast.LENGTH_SHORT).show();
							MainActivity main = new MainActivity();
							main.Kicked(
									InRecordActivity.this,
									jsonObjsource
											.getString("msg"));
						} else
							Toast.makeText(InRecordActivity.this,
									jsonObjsource.getString("msg"),
									Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// Malformed JSON or a missing key shows the empty state, even if some rows
					// were appended before the failure.
					handler.sendEmptyMessage(1);
				}
					
			} else {
				handler.sendEmptyMessage(1);
			}
		}

		@Override
		public void onFailure(HttpException arg0, String arg1) {						
		}
	});
	}
	else {
		// No request is sent, and the page state chosen in onCreate stays.
		ToastUtils.showNetworkError();
	}
}

public void onScroll(AbsListView view, int firstVisibleItem,
        int visibleItemCount, int totalItemCount) {
    lastItem = firstVisibleItem + visibleItemCount - 1;
}
   /**
    * Runs after title_bar_centre has been found, since it writes through that view.
    */
   private void initView() {
	   if (type.equals("inrecord")) {
		   title_bar_centre.setText(StringResourceUtils.getString(R.string.ShouRuJiLu));
		}else if (type.equals("moneyrecord")) {
			title_bar_centre.setText(StringResourceUtils.getString(R.string.TiXianJiLu));
		}
	}
@Override
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.title_bar_left:
		finish();
		break;
	default:
		break;
	}
}
/**
 * One income row as received; every field, money included, is the raw JSON string, so all
 * formatting happens in the adapter.
 */
public static class RecordModel {
	private String id;
	private String introduction;
	private String money;
	private String regDate;
	private String title;
	private String incomeType;

	public String getIncomeType() {
		return incomeType;
	}

	public void setIncomeType(String incomeType) {
		this.incomeType = incomeType;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getRegDate() {
		return regDate;
	}

	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
/**
 * One withdrawal row for either money type. flag starts as "" and only momeyRecordAdapter writes
 * it, where "1" means the details panel is open and any other value means closed.
 */
public static class MoneyModel {
	  private String id;
	  private String money;
	  private String arrivalAccountDate;
	  private String regDate;
	  private String buildTime;
	  private String arrivalDate;
	  private String transfertTo;
	  private String flag="";
	  private String withdrawStatus;
	  private String describe;

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getRegDate() {
		return regDate;
	}

	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}

	public String getWithdrawStatus() {
		return withdrawStatus;
	}

	public void setWithdrawStatus(String withdrawStatus) {
		this.withdrawStatus = withdrawStatus;
	}

	public String getArrivalDate() {
		return arrivalDate;
	}

	public void setArrivalDate(String arrivalDate) {
		this.arrivalDate = arrivalDate;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
	public String getTransfertTo() {
		return transfertTo;
	}

	public void setTransfertTo(String transfertTo) {
		this.transfertTo = transfertTo;
	}

	public String getArrivalAccountDate() {
		return arrivalAccountDate;
	}

	public void setArrivalAccountDate(String arrivalAccountDate) {
		this.arrivalAccountDate = arrivalAccountDate;
	}

	public String getBuildTime() {
		return buildTime;
	}

	public void setBuildTime(String buildTime) {
		this.buildTime = buildTime;
	}
}
/**
 * Binds RecordModel rows to item_commrecord views. holder and view are adapter fields that serve
 * only the current getView call, and each call overwrites them.
 */
public class inRecordAdapter extends MyBaseAdapter{
		private ViewHolder holder;
		private View view;
		private List<RecordModel> list = null;
		public inRecordAdapter(List list, Context context) {
			super(list, context);
			this.list = list;
		}

		@Override
		public int getCount() {
			// Returns 0 for a null list, so an adapter built without data reports no rows.
			if (list != null) {
				return list.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			// Both arms give the same element; an index outside the list throws from list.get.
			return list.get(position) == null ? null : list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final RecordModel model = list.get(position);
			// A row view is built only when the ListView has none to recycle; the views are found
			// once and kept on the row's tag.
			if (convertView == null) {
				view = View.inflate(context, R.layout.item_commrecord, null);
				holder = new ViewHolder();
				holder.item_title=(TextView) view.findViewById(R.id.tv_name);
				holder.item_tv_pptname=(TextView) view.findViewById(R.id.tv_pptname);
				holder.item_tv_incount=(TextView) view.findViewById(R.id.tv_incount);
				holder.item_indate=(TextView) view.findViewById(R.id.indate);
				holder.item_inname=(TextView) view.findViewById(R.id.tv_inname);
				//合伙人角色显示贡献业绩
				if(SharedPreferencesUtil.getString(InRecordActivity.this, "roleType").contains("APP_PARTNERS_")){
					holder.item_inname.setText(StringResourceUtils.getString(R.string.GongXianYeJi));	
				}
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			holder.item_title.setText(model.getTitle());
			//IHK_INCOME 类型的标题加红显示
			if(model.getIncomeType().equals("IHK_INCOME")){
				holder.item_title.setTextColor(Color.rgb(255, 0, 0));
			}else {
				holder.item_title.setTextColor(Color.rgb(0, 0, 0));
			}
			holder.item_tv_pptname.setText(model.getIntroduction());
			// Money is shown as sent, with a plus sign before it and the Yuan string after; for
			// example "12.50" becomes "+12.50" followed by that string.
			holder.item_tv_incount.setText("+"+model.getMoney()+StringResourceUtils.getString(R.string.Yuan));
			// regDate needs at least ten characters here, and only the first ten are shown.
			holder.item_indate.setText(model.getRegDate().substring(0, 10));
			return view;
			
		}
		private class ViewHolder {
			TextView item_title;
			TextView item_tv_pptname;
			TextView item_tv_incount;
			TextView item_indate;
			TextView item_inname;
		}
	}
	/**
	 * Binds team withdrawal rows to item_moneyrecord as a four-node progress track, pro0 to pro3
	 * with their lines, coloured red up to the row's withdrawStatus.
	 */
	public class teamRecordAdapter extends MyBaseAdapter{
		private ViewHolder holder;
		private View view;
		private List<MoneyModel> list = null;
		private DecimalFormat df;
		public teamRecordAdapter(List list, Context context) {
			super(list, context);
			this.list = list;
			df = (DecimalFormat) NumberFormat.getInstance();
			df.setMaximumFractionDigits(2);
		}
		@Override
		public int getCount() {
			if (list != null) {
				return list.size();
			}
			return 0;
		}
		@Override
		public Object getItem(int position) {
			return list.get(position) == null ? null : list.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final MoneyModel model = list.get(position);
			if (convertView == null) {
				view = View.inflate(context, R.layout.item_moneyrecord, null);
				holder = new ViewHolder();
				holder.item_tv_count=(TextView) view.findViewById(R.id.tv_tx_count);
				holder.item_tv_right=(TextView)view.findViewById(R.id.tv_tx_right);
				holder.item_tv_date=(TextView) view.findViewById(R.id.tv_tx_date);
				holder.item_tv_more=(TextView) view.findViewById(R.id.tv_more);
				holder.item_more=(LinearLayout) view.findViewById(R.id.more);
				holder.item_line1 = (ImageView) view.findViewById(R.id.line1);
				holder.item_line0 = (ImageView) view.findViewById(R.id.line0);
				holder.item_line2 = (ImageView) view.findViewById(R.id.line2);
				holder.item_line3 = (ImageView) view.findViewById(R.id.line3);
				holder.item_line4 = (ImageView) view.findViewById(R.id.line4);
				holder.item_pro1=(TextView) view.findViewById(R.id.tv_pro1);
				holder.item_pro0=(TextView) view.findViewById(R.id.tv_pro0);
				holder.item_pro2=(TextView) view.findViewById(R.id.tv_pro2);
				holder.item_pro3=(TextView) view.findViewById(R.id.tv_pro3);
				holder.rl_more=(RelativeLayout) view.findViewById(R.id.rl_more);
				
				holder.item_modidate=(TextView) view.findViewById(R.id.tx_modidate);
			
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			holder.item_tv_count.setText(model.getMoney()+StringResourceUtils.getString(R.string.Yuan));
			// An empty regDate gives a blank date; otherwise it needs at least ten characters and
			// only those are shown. arrivalDate follows the same rule below.
			if (!model.getRegDate().equals("")) {
				holder.item_tv_date.setText(model.getRegDate().substring(0, 10));
			}else {
				holder.item_tv_date.setText("");
			}
			if (!model.getArrivalDate().equals("")) {
				holder.item_modidate.setText(model.getArrivalDate().substring(0, 10));
			}else {
				holder.item_modidate.setText("");
			}
			// Nodes 0, 2 and 3 are reset to grey (0xfff2f2f2 lines, 0xff696969 text, recgray) on
			// every bind, so a recycled row does not keep an earlier row's progress; node 1 has no
			// reset because each of the four status branches below turns it red.
			holder.item_line0.setBackgroundColor(0xfff2f2f2);
			holder.item_pro0.setTextColor(0xff696969);
			holder.item_pro0.setBackgroundResource(R.drawable.recgray);
			holder.item_line2.setBackgroundColor(0xfff2f2f2);
			holder.item_pro2.setTextColor(0xff696969);
			holder.item_pro2.setBackgroundResource(R.drawable.recgray);
			holder.item_line3.setBackgroundColor(0xfff2f2f2);
			holder.item_pro3.setTextColor(0xff696969);
			holder.item_pro3.setBackgroundResource(R.drawable.recgray);
			// Statuses light nodes cumulatively: APPLY_WITHDRAWALS node 1 only, SUBMIT_DATA adds
			// node 0, IN_HAND adds node 2, ARRIVAL adds node 3. For example an IN_HAND row shows
			// nodes 1, 0 and 2 red, and node 3 stays grey from the reset above.
			if (model.getWithdrawStatus().equals("APPLY_WITHDRAWALS")) {
				//已申请
				holder.item_tv_right.setText(StringResourceUtils.getString(R.string.YiShenQing));
				holder.item_line1.setBackgroundColor(0xffff0000);
				holder.item_pro1.setTextColor(Color.WHITE);
				holder.item_pro1.setBackgroundResource(R.drawable.recred);
			}else if (model.getWithdrawStatus().equals("SUBMIT_DATA")) {
				holder.item_tv_right.setText(StringResourceUtils.getString(R.string.ZiLiaoYiJiao));
				holder.item_line1.setBackgroundColor(0xffff0000);
				holder.item_pro1.setTextColor(Color.WHITE);
				holder.item_pro1.setBackgroundResource(R.drawable.recred);
				//资料已提交节点
				holder.item_line0.setBackgroundColor(0xffff0000);
				holder.item_pro0.setTextColor(Color.WHITE);
				holder.item_pro0.setBackgroundResource(R.drawable.recred);
			}else if (model.getWithdrawStatus().equals("IN_HAND")) {
				holder.item_tv_right.setText(StringResourceUtils.getString(R.string.ChuLiZhong));
				holder.item_line1.setBackgroundColor(0xffff0000);
				holder.item_pro1.setTextColor(Color.WHITE);
				holder.item_pro1.setBackgroundResource(R.drawable.recred);
				//资料已提交节点
				holder.item_line0.setBackgroundColor(0xffff0000);
				holder.item_pro0.setTextColor(Color.WHITE);
				holder.item_pro0.setBackgroundResource(R.drawable.recred);
				holder.item_line2.setBackgroundColor(0xffff0000);
				holder.item_pro2.setTextColor(Color.WHITE);
				holder.item_pro2.setBackgroundResource(R.drawable.recred);
			}else if (model .getWithdrawStatus().equals("ARRIVAL")) {
				//已到账
				holder.item_tv_right.setText(StringResourceUtils.getString(R.string.YiWanCheng));
				holder.item_line1.setBackgroundColor(0xffff0000);
				holder.item_pro1.setTextColor(Color.WHITE);
				holder.item_pro1.setBackgroundResource(R.drawable.recred);
				//资料已提交节点
				holder.item_line0.setBackgroundColor(0xffff0000);
				holder.item_pro0.setTextColor(Color.WHITE);
				holder.item_pro0.setBackgroundResource(R.drawable.recred);
				holder.item_line2.setBackgroundColor(0xffff0000);
				holder.item_pro2.setTextColor(Color.WHITE);
				holder.item_pro2.setBackgroundResource(R.drawable.recred);
				holder.item_line3.setBackgroundColor(0xffff0000);
				holder.item_pro3.setTextColor(Color.WHITE);
				holder.item_pro3.setBackgroundResource(R.drawable.recred);
			}
			// A new ReOpen is attached on each bind, so the listener always points at the panel
			// and arrow of the view now showing this position.
			holder.rl_more.setOnClickListener(new ReOpen(position, holder.item_more,holder.item_tv_more));
			return view;
		}	
		/**
		 * Opens or closes the details panel based on its current visibility and swaps the arrow
		 * between up and down; the state is read from the view itself, not from the MoneyModel.
		 */
		class ReOpen implements OnClickListener {
			final int iposition;
			final LinearLayout lymore;
			final TextView tv_down;
			public ReOpen(int position,LinearLayout linear,TextView tv) {
				this.iposition=position;
				this.lymore=linear;
				this.tv_down=tv;
			}
			@Override
			public void onClick(View v) {
				if (lymore.getVisibility()==View.GONE) {
					lymore.setVisibility(View.VISIBLE);
					tv_down.setBackgroundResource(R.drawable.up);
				}else {
					lymore.setVisibility(View.GONE);
					tv_down.setBackgroundResource(R.drawable.down);
				}

			}
		}

		private class ViewHolder {
			TextView item_tv_count;
			TextView item_tv_right;
			TextView item_tv_date;
			TextView item_tv_more;
			RelativeLayout rl_more;
			LinearLayout item_more;
			ImageView item_line0;
			ImageView item_line1;
			ImageView item_line2;
			ImageView item_line3;
			ImageView item_line4;
			TextView item_pro0;
			TextView item_pro1;
			TextView item_pro2;
			TextView item_pro3;
			TextView item_modidate;
		}
	}
	/**
	 * Binds personal withdrawal rows to the same item_moneyrecord layout, but with node 0 and its
	 * line hidden, which leaves a three-node track from pro1 to pro3 followed by line4.
	 */
	public class momeyRecordAdapter extends MyBaseAdapter{
		private ViewHolder holder;
		private View view;
		private List<MoneyModel> list = null;
		private DecimalFormat df;
		public momeyRecordAdapter(List list, Context context) {
			super(list, context);
			this.list = list;
			df = (DecimalFormat) NumberFormat.getInstance();
			df.setMaximumFractionDigits(2);
		}
		@Override
		public int getCount() {
			if (list != null) {
				return list.size();
			}
			return 0;
		}
		@Override
		public Object getItem(int position) {
			return list.get(position) == null ? null : list.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final MoneyModel model = list.get(position);
			if (convertView == null) {
				view = View.inflate(context, R.layout.item_moneyrecord, null);
				holder = new ViewHolder();
				holder.item_tv_count=(TextView) view.findViewById(R.id.tv_tx_count);
				holder.item_tv_right=(TextView)view.findViewById(R.id.tv_tx_right);
				holder.item_tv_date=(TextView) view.findViewById(R.id.tv_tx_date);
				holder.item_tv_more=(TextView) view.findViewById(R.id.tv_more);
				holder.item_more=(LinearLayout) view.findViewById(R.id.more);
				holder.item_line1 = (ImageView) view.findViewById(R.id.line1);
				holder.item_line0 = (ImageView) view.findViewById(R.id.line0);
				holder.item_line2 = (ImageView) view.findViewById(R.id.line2);
				holder.item_line3 = (ImageView) view.findViewById(R.id.line3);
				holder.item_line4 = (ImageView) view.findViewById(R.id.line4);
				holder.item_pro1=(TextView) view.findViewById(R.id.tv_pro1);
				holder.item_pro0=(TextView) view.findViewById(R.id.tv_pro0);
				holder.item_pro2=(TextView) view.findViewById(R.id.tv_pro2);
				holder.item_pro3=(TextView) view.findViewById(R.id.tv_pro3);
				holder.rl_more=(RelativeLayout) view.findViewById(R.id.rl_more);	
				holder.item_modidate=(TextView) view.findViewById(R.id.tx_modidate);
				// Hidden once when the row is built; this adapter never shows them again, so
				// recycled rows need no reset.
				holder.item_line0.setVisibility(View.GONE);
				holder.item_pro0.setVisibility(View.GONE);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			holder.item_tv_count.setText(model.getMoney()+StringResourceUtils.getString(R.string.Yuan));
			if (!model.getRegDate().equals("")) {
				holder.item_tv_date.setText(model.getRegDate().substring(0, 10));
			}else {
				holder.item_tv_date.setText("");
			}
			if (!model.getArrivalDate().equals("")) {
				holder.item_modidate.setText(model.getArrivalDate().substring(0, 10));
			}else {
				holder.item_modidate.setText("");
			}
			// Each handled status sets nodes 1 to 3 and line4 explicitly, red up to the status and
			// grey after it, so no separate reset is needed: APPLY_WITHDRAWALS lights node 1,
			// IN_HAND nodes 1 and 2, ARRIVAL all three plus line4. SUBMIT_DATA, which the team
			// adapter lights, has no branch here.
			if (model.getWithdrawStatus().equals("APPLY_WITHDRAWALS")) {
				//已申请
				holder.item_tv_right.setText(StringResourceUtils.getString(R.string.YiShenQing));
				holder.item_line1.setBackgroundColor(0xffff0000);
				holder.item_pro1.setTextColor(Color.WHITE);
				holder.item_pro1.setBackgroundResource(R.drawable.recred);
				holder.item_line2.setBackgroundColor(0xfff2f2f2);
				holder.item_pro2.setTextColor(0xff696969);
				holder.item_pro2.setBackgroundResource(R.drawable.recgray);
				holder.item_line3.setBackgroundColor(0xfff2f2f2);
				holder.item_pro3.setTextColor(0xff696969);
				holder.item_pro3.setBackgroundResource(R.drawable.recgray);
				holder.item_line4.setBackgroundColor(0xfff2f2f2);
			}else if (model.getWithdrawStatus().equals("IN_HAND")) {
				holder.item_tv_right.setText(StringResourceUtils.getString(R.string.ChuLiZhong));
				holder.item_line1.setBackgroundColor(0xffff0000);
				holder.item_pro1.setTextColor(Color.WHITE);
				holder.item_pro1.setBackgroundResource(R.drawable.recred);
				holder.item_line2.setBackgroundColor(0xffff0000);
				holder.item_pro2.setTextColor(Color.WHITE);
				holder.item_pro2.setBackgroundResource(R.drawable.recred);
				holder.item_line3.setBackgroundColor(0xfff2f2f2);
				holder.item_pro3.setTextColor(0xff696969);
				holder.item_pro3.setBackgroundResource(R.drawable.recgray);
				holder.item_line4.setBackgroundColor(0xfff2f2f2);
			}else if (model .getWithdrawStatus().equals("ARRIVAL")) {
				//已到账
				holder.item_tv_right.setText(StringResourceUtils.getString(R.string.YiWanCheng));
				holder.item_line1.setBackgroundColor(0xffff0000);
				holder.item_pro1.setTextColor(Color.WHITE);
				holder.item_pro1.setBackgroundResource(R.drawable.recred);
				holder.item_line2.setBackgroundColor(0xffff0000);
				holder.item_pro2.setTextColor(Color.WHITE);
				holder.item_pro2.setBackgroundResource(R.drawable.recred);
				holder.item_line3.setBackgroundColor(0xffff0000);
				holder.item_pro3.setTextColor(Color.WHITE);
				holder.item_pro3.setBackgroundResource(R.drawable.recred);
				holder.item_line4.setBackgroundColor(0xffff0000);
			}
			// The panel follows the model's flag: "1" opens it with the up arrow, while "" or "0"
			// keeps it closed with the down arrow. Because the state is kept in the model, a
			// recycled view is redrawn for whichever row it now shows.
			if (list.get(position).getFlag().equals("1")) {
				holder.item_more.setVisibility(View.VISIBLE);
				holder.item_tv_more.setBackgroundResource(R.drawable.up);
			} else {
				holder.item_more.setVisibility(View.GONE);
				holder.item_tv_more.setBackgroundResource(R.drawable.down);
			}
			holder.rl_more.setOnClickListener(new ReOpen(position, holder));
			return view;
		}	
		/**
		 * Flips the stored row's flag between "1" and "0" and asks for a rebind; for example a new
		 * row with flag "" becomes "1" on the first tap and "0" on the second.
		 */
		class ReOpen implements OnClickListener {
			final ViewHolder holder;
			final int postion;
			public ReOpen(int position,ViewHolder holder) {
			this.holder=holder;
			this.postion=position;
			}
			@Override
			public void onClick(View v) {
				if (list.get(postion).getFlag().equals("1")) {
					list.get(postion).setFlag("0");
				} else {
					list.get(postion).setFlag("1");
				}
				// This adapter is created only when type is moneyrecord, where adapter1 refers to
				// it; the rebind runs getView, which applies the new flag.
				adapter1.notifyDataSetChanged();
			}
		}
		
		private class ViewHolder {
			TextView item_tv_count;
			TextView item_tv_right;
			TextView item_tv_date;
			TextView item_tv_more;
			RelativeLayout rl_more;
			LinearLayout item_more;
			ImageView item_line0;
			ImageView item_line1;
			ImageView item_line2;
			ImageView item_line3;
			ImageView item_line4;
			TextView item_pro0;
			TextView item_pro1;
			TextView item_pro2;	
			TextView item_pro3;
			TextView item_modidate;
		}
	}
	/**
	 * Maps message codes to page states: 0 is the normal content, 1 empty, 2 network error and 3
	 * loading. It is created in a field initializer, so it handles messages on the thread that
	 * built the activity.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				show("sucess");
				break;
			case 1:
				// The empty text is set before show, so the empty view appears with it.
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
	@Override
	public void layout_return() {
		InRecordActivity.this.finish();
	}
}
