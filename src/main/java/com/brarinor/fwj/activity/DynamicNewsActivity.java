/*
 * Shows two pages, building news and a second news page, in a swipeable pager with a tab strip.
 * The first page is a DynamicFragment built for the "linkProjectInfoId" from the intent. While
 * that fragment shows a preview, the title bar and tabs are hidden. Selecting or reselecting the
 * second tab with no stored login name opens LoginActivity. Back press first closes an open
 * picture view before leaving the screen.
 */
package com.brarinor.fwj.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brarinor.fwj.R;
import com.brarinor.fwj.fragment.DynamicFragment;
import com.brarinor.fwj.fragment.NewsFragment;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.view.EnhanceTabLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 楼盘动态
 */

public class DynamicNewsActivity extends FragmentActivity {

    @ViewInject(R.id.title_bar_centre)
    private TextView title_bar_centre;
    @ViewInject(R.id.title_bar_left)
    private TextView title_bar_left;
    @ViewInject(R.id.tl_tabs)
    EnhanceTabLayout tl_tabs;
    @ViewInject(R.id.vp_content)
    ViewPager vp_content;
    @ViewInject(R.id.rl_title_root)
    RelativeLayout rl_title_root;

    /**
     * Built once in initView and indexed by pager position; index 0 must stay the DynamicFragment
     * because the preview listener and onBackPressed cast it.
     */
    private Fragment[] fragments;
    /**
     * Set when the activity object is created; the tab listeners use it to read preferences and
     * start the login screen.
     */
    private Context context = this;

    /**
     * Titles are in pager order: titles[i] labels fragments[i], and getPageTitle indexes this
     * array by position.
     */
    private String[] titles = new String[]{
            StringResourceUtils.getString(R.string.LouPanDongTai),
            StringResourceUtils.getString(R.string.cjxb)
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_news);
        ViewUtils.inject(this);
        // initView reads injected views, so it has to run after ViewUtils.inject.
        initView();

    }

    private void initView() {
        title_bar_centre.setText(StringResourceUtils.getString(R.string.lpdtxb));
        title_bar_left.setVisibility(View.VISIBLE);

        // The null check stops the fragments and the listener from being created again if initView
        // runs twice on the same instance.
        if (fragments == null) {
            fragments = new Fragment[]{
                    DynamicFragment.newInstance(getIntent().getStringExtra("linkProjectInfoId")),
                    NewsFragment.newInstance("")
            };
            ((DynamicFragment) fragments[0]).setOnPreviewListner(new DynamicFragment.OnPreviewListner() {
                @Override
                public void onPreOpen() {
                    rl_title_root.setVisibility(View.GONE);
                    tl_tabs.setVisibility(View.GONE);
                }

                @Override
                public void onClosePre() {
                    rl_title_root.setVisibility(View.VISIBLE);
                    tl_tabs.setVisibility(View.VISIBLE);
                }
            });
        }

        // The adapter hands out the prebuilt instances instead of creating new fragments per
        // position.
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
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });

        for (String title : titles) {
            // Tabs are added in titles order so tab positions match pager positions.
            tl_tabs.addTab(title);
        }
        // Position 1 is the same tab that the listeners below guard with the login check.
        tl_tabs.setNeedLoginPosition(1);
        tl_tabs.setupWithViewPager(vp_content);

        // Keeps the inner TabLayout's indicator in step when the user swipes the pager instead of
        // tapping a tab.
        vp_content.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tl_tabs.getTabLayout()));

        tl_tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // A null or empty stored login name counts as logged out; only position 1 is
                // checked, so the first tab never asks for login.
                String loginName = SharedPreferencesUtil.getString(context, "loginName");
                if (position == 1) {
                    if (loginName == null || loginName.isEmpty()) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.putExtra("where", "");
                        context.startActivity(intent);
                    }

                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Repeats the check from onTabSelected, so tapping the already-selected second tab
                // while logged out opens login again.
                int position = tab.getPosition();
                String loginName = SharedPreferencesUtil.getString(context, "loginName");
                if (position == 1) {
                    if (loginName == null || loginName.isEmpty()) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.putExtra("where", "");
                        context.startActivity(intent);

                    }
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.title_bar_left)
    public void onClick(View view) {
        if (view.getId() == R.id.title_bar_left) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // When the DynamicFragment reports 0, back hides its picture view and the screen stays
        // open; any other value falls through to normal back handling.
        if (((DynamicFragment) fragments[0]).getViewpager_preview() == 0) {
            ((DynamicFragment) fragments[0]).hidePicView();
        } else {
            super.onBackPressed();
        }
    }
}
