/*
 * Shows the recommendation detail for one customer-project link, with SMS and call shortcuts for
 * the customer. The detail covers customer, house, phone, expected visit time and a list of status
 * log entries. onCreate reads the link id from the Intent and fetches the detail through the base
 * class's httpGet. The title-bar and content callbacks inflate and inject their layouts, and
 * initView binds the shared log list to a CommonAdapter. When the response arrives it is parsed
 * into RecommendStatusBean; setView fills the text fields and appends the log entries, and
 * showContent is then called.
 */
package com.brarinor.fwj.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.base.AppActivity;
import com.brarinor.fwj.base.abs.CommonAdapter;
import com.brarinor.fwj.base.abs.ViewHolder;
import com.brarinor.fwj.bean.RecommendStatusBean;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class RecommendStatusActivity extends AppActivity{
    /**
     * Stays null when the Intent carries no extras.
     */
    private String linkCustomerProjectId;
    @ViewInject(R.id.text_customerName)
    private TextView text_customerName;
    @ViewInject(R.id.lv_status_detail)
    private ListView listView;
    @ViewInject(R.id.text_houseName)
    private TextView text_houseName;
    @ViewInject(R.id.text_customerPhone)
    private TextView text_customerPhone;
    @ViewInject(R.id.text_visitingTime)
    private TextView text_visitingTime;
    @ViewInject(R.id.title_bar_centre)
    private TextView title_centre;
    @ViewInject(R.id.title_bar_left)
    private TextView title_bar_left;
    @ViewInject(R.id.rl_title_root)
    private RelativeLayout rl_title_root ;
    @ViewInject(R.id.ll_icon)
    private View ll_icon;
    /**
     * Created in initView over the list field; setView appends to that list and then notifies this
     * adapter.
     */
    private CommonAdapter adapter;
    /**
     * Backing list shared with the adapter; it is only appended to and never reassigned, so the
     * adapter keeps seeing it.
     */
    private List<RecommendStatusBean.DataBean.RecommendDetailLogsBean> list =new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate; setView later writes into the views and adapter created in
        // onCreateContent, so those must exist by the time the response is handled.
        getBundle();
    }

    @Override
    public View onCreateTitleBar(LayoutInflater inflater, ViewGroup parent, Bundle savedInstaceState) {
        // With a non-null root and no attach flag, inflate attaches the layout to parent and
        // returns parent, so injection below searches from the container.
        View v = inflater.inflate(R.layout.title_bar, parent);
        ViewUtils.inject(this,v);
        setStatusBar();
        title_centre.setText(StringResourceUtils.getString(R.string.TuiJianZhuangTaiXiangXi));
        title_bar_left.setVisibility(View.VISIBLE);
        return v;
    }
    /**
     * 设置状态栏颜色
     */
    private void setStatusBar() {
        CustomerManageActivity.setStatusBarColor(this, 0);
        rl_title_root.setBackgroundColor(getResources().getColor(R.color.f9f9f9));
        rl_title_root.setPadding(rl_title_root.getPaddingLeft(), AppUtils.getStatusBarHeight(), rl_title_root.getPaddingRight(), rl_title_root.getPaddingBottom());
    }
    @Override
    public View onCreateContent(LayoutInflater inflater, ViewGroup parent, Bundle savedInstaceState) {
        View v = inflater.inflate(R.layout.activity_recommend_status,parent);
        ViewUtils.inject(this,v);
        initView();
        return v;
    }

    private void initView() {
        adapter=new CommonAdapter<RecommendStatusBean.DataBean.RecommendDetailLogsBean>(this,R.layout.customer_layout_recommend_status_item,list) {
            @Override
            protected void convert(ViewHolder holder, RecommendStatusBean.DataBean.RecommendDetailLogsBean recommendDetailLogsBean, int position) {
                // Only row 0 gets its tick and content marked selected; every other row is
                // explicitly reset to unselected, which matters as row views are recycled.
                holder.setSelected(R.id.iv_status_detail_tick,position==0);
                holder.setSelected(R.id.tv_status_detail_content,position==0);
                holder.setText(R.id.tv_status_detail_content,recommendDetailLogsBean.getOperationContent());
                holder.setText(R.id.tv_status_detail_time,recommendDetailLogsBean.getOperationTime());
                // The actual report time text is set every time but shown only when the value is
                // non-empty; TextUtils.isEmpty treats null and "" alike.
                if(TextUtils.isEmpty(recommendDetailLogsBean.getActualReportTime())){
                    holder.setVisible(R.id.tv_time,false);
                }else{
                    holder.setVisible(R.id.tv_time,true);
                }
                holder.setText(R.id.tv_time,"实际报备时间:"+recommendDetailLogsBean.getActualReportTime());
            }
        };
        listView.setAdapter(adapter);
    }

    private void getBundle(){
        // The id is read only when the Intent has extras; fetch runs either way.
        if(getIntent().getExtras()!=null){
            linkCustomerProjectId = getIntent().getStringExtra("linkCustomerProjectId");
        }
        fetch();
    }
    private void fetch() {
        // The first query value is an MD5 digest of a fixed string, followed by the link id.
        String url = IP.getRecommendDetail+MD5Utils.md5("ihkome")+"&linkCustomerProjectId="+linkCustomerProjectId;
        LogUtils.i(url);
        httpGet(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                    String data = responseInfo.result;
                    LogUtils.i(data);
                // Parse errors are printed and skipped; showContent below still runs, leaving the
                // fields at their layout defaults.
                try {
                    RecommendStatusBean bean = gson.fromJson(data, RecommendStatusBean.class);
                    setView(bean);
                }catch (Exception e){
                    e.printStackTrace();
                }
                    showContent();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                    // A failed request is only logged; showContent is not called from this path.
                    LogUtils.i(s);
            }
        });

    }
    private void setView(RecommendStatusBean data) {
        // result is compared as a string; a null bean or any code other than "10000" leaves the
        // screen untouched.
        if(data!=null&&data.getResult().equals("10000")){
            RecommendStatusBean.DataBean dataBean = data.getData();
            if (dataBean!=null){
                text_customerName.setText(StringResourceUtils.getString(R.string.KeHu)+dataBean.getCustomerName());
                text_houseName.setText(dataBean.getHouseName());
                text_customerPhone.setText(StringResourceUtils.getString(R.string.DianHua)+dataBean.getCustomerPhone());
                text_visitingTime.setText(StringResourceUtils.getString(R.string.YuJiDaoFangShiJian1)+dataBean.getVisitingTime());
                // The SMS and call icons appear only for an unmasked number: a phone such as
                // 138****0000 contains '*' and hides them.
                ll_icon.setVisibility(dataBean!=null&&!dataBean.getCustomerPhone().contains("*")?View.VISIBLE:View.GONE);
                // Entries are appended and the adapter told to redraw; a null or empty log list
                // adds nothing.
                if (dataBean.getRecommendDetailLogs()!=null&&dataBean.getRecommendDetailLogs().size()>0){
                    list.addAll(dataBean.getRecommendDetailLogs());
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
    @OnClick({R.id.title_bar_left,R.id.image_msg,R.id.image_phone})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.title_bar_left:finish();break;
            // Both actions pass the TextView's whole text, which setView built as the DianHua
            // label followed by the number.
            case R.id.image_msg:AppUtils.sendSMS(this,text_customerPhone.getText().toString());break;
            case R.id.image_phone:AppUtils.callPhone(this,text_customerPhone.getText().toString());break;
        }
    }

}
