/*
 * Hosts the three registration tabs (person, company and partner) in a ViewPager driven by a
 * TabPageIndicator. The fragments list is shared: initView fills it in tab order, RegisterAdapter
 * serves pages from it, and the tab and page listeners use it to keep the company fragment's
 * isThisPage flag true only while its page is selected. Activity results are forwarded to that
 * company fragment. An Intent with a "select" extra opens a chosen tab and hands an invite code
 * and name to the partner fragment.
 */
package com.brarinor.fwj.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brarinor.fwj.R;
import com.brarinor.fwj.fragment.PartnerPersonFragment;
import com.brarinor.fwj.fragment.RegisterCompanyFragment;
import com.brarinor.fwj.fragment.RegisterPersonFragment;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.view.pagerindicator.IconPagerAdapter;
import com.brarinor.fwj.view.pagerindicator.TabPageIndicator;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户注册
 */
public class RegisterActivity extends FragmentActivity {

    /**
     * Indexed by page position in the same order as CONTENT and ICONS; it must hold all three
     * entries before the pager asks for items.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @ViewInject(R.id.title_bar_centre)
    private TextView title_bar_centre;
    @ViewInject(R.id.title_bar_left)
    private TextView title_bar_left;
    @ViewInject(R.id.ll_main)
    private LinearLayout ll_main;

    private RegisterAdapter adapter;
    @ViewInject(R.id.reg_viewPager)
    private ViewPager viewPager;
    @ViewInject(R.id.indicator)
    private TabPageIndicator indicator;
    String inviteCode="";
    String expandPartnersName="";
    /**
     * Tab labels, evaluated when the activity object is constructed; the array's length, 3, is the
     * page count.
     */
    private final String[] CONTENT = new String[]{StringResourceUtils.getString(R.string.GeRenZhuCe), StringResourceUtils.getString(R.string.GongSiJiaMeng), StringResourceUtils.getString(R.string.PartnerZhuCe)};
    /**
     * Tab icons, one per CONTENT entry at the same index.
     */
    private final int[] ICONS = new int[]{
            R.drawable.register_group_person, R.drawable.register_group_company,
            R.drawable.register_parner
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each RegisterCompanyFragment in the list is handed the result directly, before the
        // default dispatch in super.
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) instanceof RegisterCompanyFragment) {
                    ((RegisterCompanyFragment) fragments.get(i)).onActivityResult(requestCode, resultCode, data);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since a window feature cannot be requested once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_registers);
        // Injects against the content view just set, so the fields are ready for setStatusBar and
        // initView.
        ViewUtils.inject(this);
        setStatusBar();
        initView();
    }


    private void initView() {
        title_bar_left.setVisibility(View.VISIBLE);
        title_bar_centre.setVisibility(View.VISIBLE);
        title_bar_centre.setText(StringResourceUtils.getString(R.string.YongHuZhuCe));
        viewPager.setAdapter(adapter = new RegisterAdapter(getSupportFragmentManager()));
        indicator.setViewPager(viewPager);
        // restoredOr needs the injected pager's id; after a recreation it returns the fragment the
        // FragmentManager restored for that position, so the list points at the instance actually
        // attached.
        fragments.add(restoredOr(0, RegisterPersonFragment.newInstance("", "")));
        fragments.add(restoredOr(1, RegisterCompanyFragment.newInstance("", "")));
        fragments.add(restoredOr(2, PartnerPersonFragment.newInstance("", "")));
        // Tab clicks and page swipes both update isThisPage; e.g. selecting position 1 sets it
        // true on the company fragment, and any other position sets it false.
        indicator.setOnTabSelectedListener(new TabPageIndicator.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                for (int i = 0; i < fragments.size(); i++) {
                    if (fragments.get(i) instanceof RegisterCompanyFragment) {
                        ((RegisterCompanyFragment) fragments.get(i)).isThisPage = i == position;
                    }
                }
            }
        });
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {


            }

            @Override
            public void onPageSelected(int i) {
                for (int j = 0; j < fragments.size(); j++) {
                    if (fragments.get(j) instanceof RegisterCompanyFragment) {
                        ((RegisterCompanyFragment) fragments.get(j)).isThisPage = j == i;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The chosen page must be the partner tab (index 2), since the casts below throw
        // ClassCastException for any other fragment.
        if(getIntent().hasExtra("select")){
         int select=   getIntent().getIntExtra("select",0);
            inviteCode=   getIntent().getStringExtra("inviteCode");
            expandPartnersName=   getIntent().getStringExtra("inviteName");
            viewPager.setCurrentItem(select);
            ((PartnerPersonFragment) fragments.get(viewPager.getCurrentItem())).setInviteNo(inviteCode);
            ((PartnerPersonFragment) fragments.get(viewPager.getCurrentItem())).setInviteName(expandPartnersName);


        }

    }

    private Fragment restoredOr(int position, Fragment created) {
        // Matches the tag FragmentPagerAdapter gives the fragments it adds, "android:switcher:" +
        // container id + ":" + item id, with the position as item id by default; e.g. pager id 42
        // and position 1 give android:switcher:42:1.
        Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + position);
        return restored != null ? restored : created;
    }

    /**
     * Only the left title button is wired; it closes the registration screen.
     */
    @OnClick({R.id.title_bar_left})
    private void onClick(View view) {
        if (view.getId() == R.id.title_bar_left) {
            finish();
        }
    }

    class RegisterAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
        public RegisterAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // With getCount fixed at CONTENT.length, position is 0..2 and the modulo leaves it
            // unchanged, e.g. 2 % 3 = 2.
            return fragments.get(position % CONTENT.length);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return CONTENT[position % CONTENT.length].toUpperCase();

        }

        @Override
        public int getIconResId(int index) {
            // No modulo here, so index must stay within 0..2.
            return ICONS[index];
        }

        @Override
        public int getCount() {
            return CONTENT.length;
        }
    }
}
