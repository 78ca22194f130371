/*
 * Shows team performance figures: total money, this month's money and this month's deal count.
 * initView builds a red title bar by hand and wires the click listeners. When online it also sends
 * a GET request carrying the stored user value and the push ID. The JSON reply is parsed with
 * JSONTokener: result 10000 fills the three counts, 10020 shows the message and hands it to
 * MainActivity.Kicked, and any other code only shows the message. Clicks open
 * PastperformanceActivity for the current month or for past months, or InRecordActivity for team
 * withdrawal records.
 */
package com.brarinor.fwj.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarinor.fwj.MainActivity;
import com.brarinor.fwj.R;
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

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 团队业绩
 */
public class AchievememtActivity extends Activity implements View.OnClickListener{

	private TextView title_bar_centre,title_bar_left;
	private LinearLayout LL_by_title;
	private TextView withdrawal_record;
	private TextView historical_performance;
	private View title_line;
	private RelativeLayout RL_title;
	private TextView tv_wallet_count;
	private TextView tx_ktx_count;
	private TextView tx_ytx_count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws once content has
		// been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(com.brarinor.fwj.R.layout.activity_achievement);// 先加载布局
		initView();
		
	}


	private void initView() {
		RL_title = (RelativeLayout) findViewById(R.id.RelativeLayout1);
		int red = getResources().getColor(R.color.red);
		RL_title.setBackgroundColor(red);
		title_bar_centre = (TextView) findViewById(R.id.title_bar_centre);
		title_bar_centre.setTextColor(Color.WHITE);
		title_line = findViewById(R.id.title_line);
		title_line.setVisibility(View.VISIBLE);
		title_bar_left = (TextView) findViewById(R.id.title_bar_left);
		// setCompoundDrawables does not size the drawable itself, so its bounds are set to its
		// minimum size first. Passing it as the third argument places the arrow to the right of
		// the text.
		Drawable d = getResources().getDrawable(R.drawable.left);//title来的图片
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		title_bar_left.setCompoundDrawables(null, null, d, null);
		title_bar_centre.setText(StringResourceUtils.getString(R.string.TuanDuiYeJi));
		title_bar_left.setVisibility(View.VISIBLE);
		
		
		historical_performance = (TextView) findViewById(R.id.historical_performance);
		historical_performance.setOnClickListener(this);
		title_bar_left.setOnClickListener(this);
		
		LL_by_title = (LinearLayout) findViewById(R.id.LL_by_title);
		LL_by_title.setOnClickListener(this);
	
		withdrawal_record = (TextView) findViewById(R.id.withdrawal_record);
		withdrawal_record.setOnClickListener(this);
		
		tv_wallet_count = (TextView) findViewById(R.id.tv_wallet_count);
		tx_ktx_count = (TextView) findViewById(R.id.tx_ktx_count);
		tx_ytx_count = (TextView) findViewById(R.id.tx_ytx_count);
		// The stored "encrypt" value and the push ID are appended as the userEncrypt and
		// userPushToken query parameters without URL encoding.
		String userEncrypt = SharedPreferencesUtil.getString(AchievememtActivity.this, "encrypt");
		
		
		//调用团队业绩接口
		String url = IP.SELECT_TEAMCOMM + MD5Utils.md5("ihkome")+"&userEncrypt="+userEncrypt
				+"&userPushToken="+AppUtils.getJpushID(this);
		// When offline nothing is sent, and the three counts keep whatever the layout shows.
		if (InternetUtils.getInstance().getNetConnect()) {
			// 50 * 200 = 10000, passed as the HttpUtils connection timeout in milliseconds.
			HttpUtils hu = new HttpUtils(50 * 200);
			hu.send(HttpRequest.HttpMethod.GET, url,new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String ll = "";
					// Appending to "" turns a null body into "null", so the indexOf check below
					// skips it instead of throwing; any body without the word result is ignored
					// silently.
					ll += responseInfo.result;
					if (ll.indexOf("result") >= 0) {	
						JSONTokener jt = new JSONTokener(ll);
						JSONObject jo;
						try {
							jo = (JSONObject) jt.nextValue();
							int rakeBackDate = jo.getInt("result");
							if(rakeBackDate == 10000){
								// The default-locale formatter keeps at most two fraction digits,
								// so 1234.567 shows as "1,234.57" with US grouping and 3.0 shows
								// as "3".
								DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
								df.setMaximumFractionDigits(2);
								
								// A missing key or non-number value throws JSONException, caught
								// below; counts set before the failing key keep their new text and
								// the rest keep the old.
								JSONTokener json = new JSONTokener(jo.getString("data"));
								JSONObject data = (JSONObject) json.nextValue();
								
								tv_wallet_count.setText(String.valueOf(df.format(data.getDouble("totalMoney"))));
								tx_ktx_count.setText(String.valueOf(df.format(data.getDouble("monthMoney"))));
								tx_ytx_count.setText(String.valueOf(df.format(data.getDouble("monthDealCount"))));
							}else if(jo.getInt("result")==10020){
								Toast.makeText(AchievememtActivity.this, jo.getString("msg"),Toast.LENGTH_SHORT).show();
								MainActivity ma = new MainActivity();
								ma.Kicked(AchievememtActivity.this, jo.getString("msg"));
							}else{
								Toast.makeText(AchievememtActivity.this, jo.getString("msg"),Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					// Only a failed request shows the generic load-failure toast; parse errors are
					// just printed.
					ToastUtils.showLoadDataFail();
				}
			});
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left:
			this.finish();
			break;
		case R.id.historical_performance://历史团队业绩
			// Both past and current performance open PastperformanceActivity; only the "type"
			// extra, "YearMonth" or "CurMonth", tells them apart.
			Intent historicaintent = new Intent(this, PastperformanceActivity.class);
			historicaintent.putExtra("type", "YearMonth");
			startActivity(historicaintent);
		
			break;
		case R.id.withdrawal_record://团队成员提现记录
			// InRecordActivity is reused here, and its TYPE extra selects the team withdrawal log.
			Intent intent = new Intent();
			intent.setClass(AchievememtActivity.this, InRecordActivity.class);
			intent.putExtra("TYPE", "teamwithdrawalslog");//请求接口类型
			AchievememtActivity.this.startActivity(intent);
					
			break;
		case R.id.LL_by_title://当月数据展示
			Intent By_titleintent = new Intent(this, PastperformanceActivity.class);
			By_titleintent.putExtra("type", "CurMonth");
			startActivity(By_titleintent);
	
			break;
		default:
			break;
		}
	}
}
