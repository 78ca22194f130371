/*
 * Lists the cooperation agreements passed in by the caller, showing each one's first party, and
 * opens the agreement's URL in a web view when its row is tapped. The data comes from the
 * "dataList" serializable inside the "mybundle" bundle extra. getIntentData must run before
 * initView because the adapter is built over the list field.
 */
package com.brarinor.fwj.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.CollaborateAgreementbean;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class CooperationAgreementsActivity extends Activity {
    @ViewInject(R.id.imageview_back)
    TextView imageview_back;
    @ViewInject(R.id.ll_list)
    LinearLayout ll_list;
    private SuperAdapter<CollaborateAgreementbean.Data> adapter;
    private List<CollaborateAgreementbean.Data> list = new ArrayList<>();
    @ViewInject(R.id.rcv)
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cooperation_agreements);
        ViewUtils.inject(this);
        getIntentData();
        initView();
    }

    /**
     * 获取传过来的数据
     */
    private void getIntentData() {
        // Without the bundle, list keeps its empty ArrayList and the view shows no rows.
        if (getIntent().getBundleExtra("mybundle") != null) {
            list = (List<CollaborateAgreementbean.Data>) getIntent().getBundleExtra("mybundle").getSerializable("dataList");
            // The received list is logged as JSON through Gson.
            LogUtils.d("接收的参数dataList：：" + new Gson().toJson(list));
        }
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SuperAdapter<CollaborateAgreementbean.Data>(this, list, R.layout.item_co_agreement) {
            @Override
            public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, CollaborateAgreementbean.Data item) {
                holder.setText(R.id.tv_name, item.getFirstParty());
                // The divider is hidden on the last row only. With three items, position 2 hides
                // it and positions 0 and 1 show it.
                if (layoutPosition == list.size() - 1) {
                    holder.setVisibility(R.id.tv_line, View.GONE);
                } else {
                    holder.setVisibility(R.id.tv_line, View.VISIBLE);
                }
                // The listener is set on every bind, so a recycled row always opens the item it
                // currently shows.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null or empty agreement URL shows a data error toast instead of
                        // opening a page.
                        if (!TextUtils.isEmpty(item.getAgreementUrl())) {
                            AppUtils.openWebView(CooperationAgreementsActivity.this, new Intent(), item.getAgreementUrl());
                        } else {
                            ToastUtils.showDataError();
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);

    }

    @OnClick({R.id.imageview_back})
    public void chick(View view) {
        switch (view.getId()) {
            case R.id.imageview_back:// 返回
                // Finishing sets no result for the caller.
                finish();
                break;
            default:
                break;
        }

    }
}
