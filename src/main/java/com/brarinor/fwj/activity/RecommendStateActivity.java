/*
 * Shows the recommendation status of one customer-project link: a customer line, a referrer line
 * and a list of status log entries. onCreate reads the link id from the Intent. When a connection
 * is available it requests the data over HTTP; otherwise it posts message 2 at once. The response
 * callback stores the base data, refills the shared log list, then posts 0, or 1 on any failure,
 * to the handler, which maps each code to a named state passed to show(). oncreateSuccessed builds
 * the view and calls FillingData, which reads the stored base data and log list, so it needs a
 * successful response first.
 */
package com.brarinor.fwj.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brarinor.fwj.R;
import com.brarinor.fwj.adapter.RecommendStateAdapter;
import com.brarinor.fwj.base.BaseActivity;
import com.brarinor.fwj.bean.CusProjectLog;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.view.ScrollDisabledListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 查看推荐状态详情
 */
public class RecommendStateActivity extends BaseActivity {

    @ViewInject(R.id.MyListView)
    private ScrollDisabledListView MyListView;
    @ViewInject(R.id.scrollView_recommend_state)
    private ScrollView scrollView_recommend_state;
    @ViewInject(R.id.tv_coustomer_name)
    private TextView tv_coustomer_name;
    @ViewInject(R.id.tv_reference_name)
    private TextView tv_reference_name;

    /**
     * Used as the Context for view injection, the adapter and the empty-list toast.
     */
    private RecommendStateActivity me;//上下文对象
    /**
     * Resolved when the activity object is constructed, before onCreate runs, and handed to
     * SetParameter as the screen title.
     */
    private String title = StringResourceUtils.getString(R.string.ChaKanZhuangTai);
    /**
     * Set only inside the success branch of the response callback; FillingData dereferences it
     * with no null check.
     */
    private CusProjectLog.CusProjectLogBaseData cusProjectLogBaseData;//推荐状态的基础数据
    /**
     * Created in onCreate and refilled in place by the response, so the adapter built in
     * FillingData wraps this same list object.
     */
    private List<CusProjectLog.CusProjectLogItem> listcusCusProjectLogItems;//推荐状态日志的集合

    @ViewInject(R.id.rly_customer_info_back)
    private RelativeLayout rly_customer_info_back;
    @ViewInject(R.id.title_bar_centre)
    private TextView title_bar_centre;
    @ViewInject(R.id.title_bar_left)
    private TextView title_bar_left;
    @ViewInject(R.id.title_line)
    private View title_line;
    @ViewInject(R.id.ll_main)
    private LinearLayout ll_main;
    private Dialog loadingDialog;
    private RecommendStateAdapter recommendStateAdapter;//推荐状态适配器
    private HttpUtils httpUtils;//网络请求对象
    private BitmapUtils bitmapUtils;
    /**
     * The empty default is overwritten in onCreate; getStringExtra returns null when the Intent
     * has no such extra.
     */
    private String linkCustomerProjectId = "";//推荐详情id
    private final int LoadSuccess = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        me = this;
        httpUtils = new HttpUtils();
        Intent intent = getIntent();
        try {
            // Wrapped in try so any exception while reading the extra is swallowed and the request
            // still goes ahead with the current value.
            linkCustomerProjectId = intent.getStringExtra("linkCustomerProjectId");
        } catch (Exception e) {
        }
        // Called before super.onCreate, so the title, the DeFault value, the two zeros and black
        // reach the base class ahead of its own onCreate.
        SetParameter(title, DeFault, 0, 0, Color.BLACK);
        super.onCreate(savedInstanceState);
        bitmapUtils = new BitmapUtils(this);
        listcusCusProjectLogItems = new ArrayList<>();
        // Without a connection no request is made and message 2 puts the screen straight into the
        // "error" state; with one, the state is decided later by the response callback.
        if (InternetUtils.getInstance().getNetConnect()){
            GetRecommendState();
        }else {
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void layout_return() {
        finish();
    }

    /**
     * 设置状态栏颜色
     */
    private void setStatusBar() {
        CustomerManageActivity.setStatusBarColor(this, 0);
        ll_main.setBackgroundColor(Color.WHITE);
        ll_main.setPadding(ll_main.getPaddingLeft(), AppUtils.getStatusBarHeight(), ll_main.getPaddingRight(), ll_main.getPaddingBottom());
    }

    @Override
    public View oncreateSuccessed() {
        // Injection is done against the inflated view, so the @ViewInject fields are only usable
        // after this line; setStatusBar and FillingData below depend on that.
        View view = View.inflate(this, R.layout.activity_recommend_state, null);
        ViewUtils.inject(me, view);
        setStatusBar();
        title_bar_centre.setText(layout_name);
        title_bar_centre.setTextColor(Color.BLACK);
        title_bar_centre.setVisibility(View.VISIBLE);
        title_bar_centre.setTextSize(20);
        title_bar_left.setVisibility(View.VISIBLE);
        title_line.setVisibility(View.VISIBLE);
        // Fills the new view from the stored response; cusProjectLogBaseData must be non-null here
        // or the first setText throws.
        FillingData();
        return view;
    }

    /**
     * The back row and the left title button both just close the screen.
     */
    @OnClick({R.id.rly_customer_info_back,R.id.title_bar_left})
    public void chick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_left:
                finish();
                break;
            case R.id.rly_customer_info_back:
                finish();
                break;
        }
    }



    /**
     * 获取推荐状态
     */
    public void GetRecommendState() {
        // The query is built by plain concatenation: an MD5 digest of a fixed string, then the
        // push id, the "encrypt" value from shared preferences and the link id, appended in that
        // order to the base address from IP.
        String GetRecommendState= IP.GetRecommendState+MD5Utils.md5("ihkome")+"&userPushToken="
                +AppUtils.getJpushID(this)+"&userEncrypt="
                +SharedPreferencesUtil.getString(this, "encrypt")+"&linkCustomerProjectId="+linkCustomerProjectId;

        LogUtils.d("获取推荐状态的网址=========="+GetRecommendState);
        httpUtils.send(HttpRequest.HttpMethod.GET, GetRecommendState, new RequestCallBack<String>() {


            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // A network failure is handled like an empty result: message 1 shows the "empty"
                // state, and a load-failure toast is shown as well.
                handler.sendEmptyMessage(1);
                ToastUtils.showLoadDataFail();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                try {
                    JSONObject object = (JSONObject) new JSONTokener(arg0.result).nextValue();
                    // getInt throws when "result" is missing or not numeric; the catch below then
                    // posts message 1.
                    int result = object.getInt("result");
                    // Only code 10000 counts as success. Example: result 10000 with a baseData
                    // object posts 0 ("sucess"); 10000 with baseData null, or any other code such
                    // as 10001, posts 1 ("empty").
                    if (result == 10000) {
                        Gson gson = new Gson();
                        // The same response string is parsed a second time, now by Gson into the
                        // full bean.
                        CusProjectLog cusProjectLog = gson.fromJson(arg0.result, CusProjectLog.class);
                        cusProjectLogBaseData = cusProjectLog.getData().getBaseData();
                        // Cleared and refilled rather than replaced, so the list stays the single
                        // object later given to the adapter.
                        listcusCusProjectLogItems.clear();
                        listcusCusProjectLogItems.addAll(cusProjectLog.getData().getLog());
                        if(cusProjectLogBaseData!=null){
                            handler.sendEmptyMessage(0);
                        }else{
                            handler.sendEmptyMessage(1);
                        }
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                } catch (Exception e) {//异常
                        handler.sendEmptyMessage(1);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 填充数据
     */
    private void FillingData() {
        tv_coustomer_name.setText(cusProjectLogBaseData.getCustomerName() + "(" + cusProjectLogBaseData.getCustomerPhone() + ")");
        tv_reference_name.setText(cusProjectLogBaseData.getReferrerRealName() + "("+cusProjectLogBaseData.getReferrerLongName() + ")");
        // An empty log list leaves the list view without an adapter and only shows a toast.
        if (!listcusCusProjectLogItems.isEmpty()) {
            recommendStateAdapter = new RecommendStateAdapter(me, listcusCusProjectLogItems);
            MyListView.setAdapter(recommendStateAdapter);
        } else {
            Toast.makeText(me,StringResourceUtils.getString(R.string.ZanWeiHuoQuDaoGaiXiangMuDeZhuangTaiXiangXi), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



    /**
     * Built with the no-argument constructor while the activity is constructed, so messages run on
     * that thread's Looper; codes map 0 to "sucess", 1 to "empty", 2 to "error" and 3 to
     * "loading".
     */
    private android.os.Handler handler = new android.os.Handler() {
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
                    break;
            }
        }
    };

}
