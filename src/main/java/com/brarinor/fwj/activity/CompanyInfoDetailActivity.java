/*
 * Shows one company's details as label/value rows in a list. The company record arrives as a
 * serialized RowsBean in the "joinCompanyData" extra, with a status string in "joinCompanyStatus".
 * initData turns the record into rows in a fixed order, then adds one more row chosen by the
 * status. initList wraps the rows in CompanyInfoDetailAdapter. Back presses are offered to the
 * adapter before the activity closes.
 */
package com.brarinor.fwj.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.adapter.CompanyInfoDetailAdapter;
import com.brarinor.fwj.bean.CompanyInfoDetailInfo;
import com.brarinor.fwj.bean.JoinCompanyManagerBean;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class CompanyInfoDetailActivity extends Activity {


    @ViewInject(R.id.title_bar_left)
    private TextView title_bar_left;
    @ViewInject(R.id.title_bar_centre)
    private TextView title_bar_centre;
    @ViewInject(R.id.listView)
    public ListView listView;
    List<CompanyInfoDetailInfo> datas;
    CompanyInfoDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_info_detail);
        // Injection must run before initView, since the annotated view fields stay null until
        // then.
        ViewUtils.inject(this);
        initView();
        initData();
        // initList must follow initData because the adapter is built over datas.
        initList();
    }



    private void initView() {
        title_bar_left.setVisibility(View.VISIBLE);
        title_bar_centre.setText(StringResourceUtils.getString(R.string.GongSiXinXiXiangQing));
    }

    private void initData() {
        // datas is always non-null. Without the "joinCompanyData" extra the list is simply empty.
        datas = new ArrayList<>();
        if(getIntent().hasExtra("joinCompanyData")){
            JoinCompanyManagerBean.DataBean.RowsBean rowsBean = (JoinCompanyManagerBean.DataBean.RowsBean) getIntent().getSerializableExtra("joinCompanyData");
            String status=getIntent().getStringExtra("joinCompanyStatus");
            // These ten rows always appear, in this order, which is the order shown on screen.
            datas.add(new CompanyInfoDetailInfo(StringResourceUtils.getString(R.string.GONGSIMINGCHENG),rowsBean.getCompanyName()));
            datas.add(new CompanyInfoDetailInfo(StringResourceUtils.getString(R.string.GongSiDiZhi),rowsBean.getCompleteAddress()));
            datas.add(new CompanyInfoDetailInfo(StringResourceUtils.getString(R.string.DuiGongZhangHuMingChen),rowsBean.getCardType()));
            datas.add(new CompanyInfoDetailInfo(StringResourceUtils.getString(R.string.DuiGongZhangHuZhangHao),rowsBean.getCardNo()));
            datas.add(new CompanyInfoDetailInfo(StringResourceUtils.getString(R.string.KaiHuYinXing1),rowsBean.getOpeningBank()));
            datas.add(new CompanyInfoDetailInfo(StringResourceUtils.getString(R.string.FaDingDaiBiaoRen),rowsBean.getOpeningUserName()));
            datas.add(new CompanyInfoDetailInfo(StringResourceUtils.getString(R.string.GongSiFuZeRen),rowsBean.getPrincipalName()));
            datas.add(new CompanyInfoDetailInfo(StringResourceUtils.getString(R.string.ShouJiHaoMa1),rowsBean.getPrincipalPhone()));
            datas.add(new CompanyInfoDetailInfo(StringResourceUtils.getString(R.string.BeiZhu),rowsBean.getRemark()));
            datas.add(new CompanyInfoDetailInfo(StringResourceUtils.getString(R.string.YingYeZhiZhao1),rowsBean.getLicenseImages()));

            // A pending company gets a row under the pending label whose value is its id,
            // converted to a string.
            if(status.equals("PENDING_AUDIT")){//待审核,现在为id
                datas.add(new CompanyInfoDetailInfo(StringResourceUtils.getString(R.string.DaiShenHe1),rowsBean.getId()+""));
            }
            else if(status.equals("PASS_VERIFIED")){
                // A verified company's row joins the invite number and company name with a
                // semicolon, for example invite AB12 and name X give "AB12;X".
                datas.add(new CompanyInfoDetailInfo(StringResourceUtils.getString(R.string.GongSiYaoQingMa),rowsBean.getInviteNo()+";"+rowsBean.getCompanyName()));
            }
        }
    }

    private void initList() {
        adapter = new CompanyInfoDetailAdapter(this,datas);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap only prints the row position to standard output.
                System.out.println(StringResourceUtils.getString(R.string.DIANJI)+position);

            }
        });
    }

    @OnClick({R.id.title_bar_left})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.title_bar_left:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When the adapter's onBackPressed returns true, the press is consumed and the activity
        // stays open. A null adapter falls through to the default back behaviour.
        if(adapter==null||!adapter.onBackPressed()){
            super.onBackPressed();
        }
    }
}
