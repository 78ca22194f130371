/*
 * Shows company join applications in three swipeable tabs, one WaitExamineFragment per audit
 * status, and routes a search form's result into the fragment on screen. joinCompanyStatus follows
 * the selected tab and is sent to JoinCompanySearchActivity. That activity returns a RowsBean,
 * which is turned into a query-string suffix kept in searchParams. The suffix is pushed to the
 * current fragment at once, and to any other tab when it is selected. Back presses go to the
 * visible fragment first. The saved search history is erased when this screen is destroyed, so the
 * form refills only while this screen is alive.
 */
package com.brarinor.fwj.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.JoinCompanyManagerBean;
import com.brarinor.fwj.fragment.WaitExamineFragment;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.view.EnhanceTabLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;

public class JoinCompanyManagerActivity extends FragmentActivity {
    /**
     * Index order must match fragments and the onTabSelected switch: position 0, 1 and 2 name the
     * same status in all three places.
     */
    String[] titles = {StringResourceUtils.getString(R.string.DaiShenHe),
            StringResourceUtils.getString(R.string.YiJiaMeng), StringResourceUtils.getString(R.string.WeiTongGuo)};
    /**
     * One list fragment per status. instantiateItem overwrites these slots, so later casts reach
     * the fragment the pager actually shows.
     */
    Fragment[] fragments = {WaitExamineFragment.newInstance("PENDING_AUDIT"),
            WaitExamineFragment.newInstance("PASS_VERIFIED"), WaitExamineFragment.newInstance("AUDIT_FAILURE")};
    /**
     * Status of the selected tab, handed to the search screen. It starts at tab 0's status because
     * no tab-selected event has fired yet.
     */
    private String joinCompanyStatus = "PENDING_AUDIT";
    /**
     * The last search as a query-string suffix, shared by all tabs. An empty value means no
     * filter.
     */
    String searchParams="";

    @ViewInject(R.id.tl_tabs)
    EnhanceTabLayout tl_tabs;

    @ViewInject(R.id.vp_content)
    ViewPager vp_content;
    @ViewInject(R.id.ll_main)
    LinearLayout ll_main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_company_manager);
        // Injection must run before initView and setStatusBar, because both use the @ViewInject
        // fields, which are null until then.
        ViewUtils.inject(this);
        initView();
        setStatusBar();
    }

    private void setStatusBar() {
        CustomerManageActivity.setStatusBarColor(this, 0);
        ll_main.setBackgroundColor(Color.WHITE);
        // Adds the status bar height to the root's top padding and keeps the other three paddings,
        // so the tabs start below the status bar.
        ll_main.setPadding(ll_main.getPaddingLeft(), AppUtils.getStatusBarHeight(), ll_main.getPaddingRight(), ll_main.getPaddingBottom());
    }

    private void initView() {
        vp_content.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The superclass may hand back a fragment instance other than the one from
                // getItem. Storing it keeps setSearchParams and onBackPressed aimed at the
                // attached instance.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                fragments[position] = fragment;
                return fragment;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });

        for (String title : titles) {
            tl_tabs.addTab(title);
        }
        // Ties tab taps to page changes. The listener below handles the other direction, moving
        // the tab indicator when the user swipes.
        tl_tabs.setupWithViewPager(vp_content);

        vp_content.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tl_tabs.getTabLayout()));

        tl_tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Maps the tab index back to its status string, so the next search opens with the
                // right status.
                int position=tab.getPosition();
                switch (position) {
                    case 0:
                        joinCompanyStatus = "PENDING_AUDIT";
                        break;
                    case 1:
                        joinCompanyStatus = "PASS_VERIFIED";
                        break;
                    case 2:
                        joinCompanyStatus = "AUDIT_FAILURE";
                        break;
                }
                // The newly selected tab gets the current searchParams, so a filter applied on one
                // tab follows the user to the others.
                LogUtils.i("position;;"+position);
               ((WaitExamineFragment)fragments[position]).setSearchParams(searchParams);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

       //搜索
        findViewById(R.id.iv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 100 is the one onActivityResult checks. The status travels as an
                // extra so the search screen knows which tab started it.
                Intent intent=new Intent(JoinCompanyManagerActivity.this,JoinCompanySearchActivity.class);
                intent.putExtra("joinCompanyStatus",joinCompanyStatus);
                startActivityForResult(intent,100);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search, a null Intent or a missing extra leaves searchParams and the
        // fragments unchanged.
        if(requestCode==100&&resultCode==RESULT_OK){
            if(data!=null){
                Serializable serializable = data.getSerializableExtra("joinCompanyData");
                JoinCompanyManagerBean.DataBean.RowsBean joinCompanyData=null;
                if(serializable!=null) {
                    joinCompanyData = (JoinCompanyManagerBean.DataBean.RowsBean) serializable;
                   // Each field is added as "&name=value". A search with only companyName set to
                   // Acme gives "&companyName=Acme&principalName=&principalPhone=..." with empty
                   // values for the rest.
                   searchParams = "&companyName=" +joinCompanyData.getCompanyName() +
                            "&principalName=" +joinCompanyData.getPrincipalName()+
                            "&principalPhone=" +joinCompanyData.getPrincipalPhone()+
                            "&inviteNo=" +joinCompanyData.getInviteNo()+
                            "&recommendUserName=" +joinCompanyData.getRecommendUserName()+
                            "&recommendUserPhone=" +joinCompanyData.getRecommendUserPhone()+
                            "&regDateStart=" +joinCompanyData.getRegDateStart()+
                            "&regDateEnd=" +joinCompanyData.getRegDateEnd();
                    ((WaitExamineFragment)fragments[vp_content.getCurrentItem()]).setSearchParams(searchParams);
                }
            }

        }

    }

    @Override
    public void onBackPressed() {
        // The visible fragment gets first refusal. The activity closes only when that fragment's
        // onBackPressed returns false.
        if(!(((WaitExamineFragment)fragments[vp_content.getCurrentItem()]).onBackPressed())){
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the form history written by JoinCompanySearchActivity, so a later visit starts
        // with an empty search form.
        SharedPreferencesUtil.saveString(this,"company_search_history","");
    }
}
