/*
 * Pager adapter whose pages are added at run time through addTab, each as a Fragment class plus an
 * argument Bundle. Tabs keep insertion order, so position i is the i-th addTab call, and getItem
 * creates the page by class name from that entry.
 */
package com.brarinor.fwj.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册adapter
 *
 */
public class RegisterAdapter extends FragmentPagerAdapter {
    private List<TabInfo> tabs = new ArrayList<>();
    private Context context;

    public RegisterAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity.getSupportFragmentManager());
        context = fragmentActivity;
    }

    @Override
    public Fragment getItem(int arg0) {
        TabInfo tabInfo = tabs.get(arg0);
        // Fragment.instantiate creates the fragment through its public no-argument constructor and
        // attaches args as its arguments.
        return Fragment.instantiate(context, tabInfo.mclass.getName(), tabInfo.args);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    public void addTab(Class<?> mclass, Bundle args) {
        TabInfo tab = new TabInfo(mclass, args);
        this.tabs.add(tab);
        // Notifies the pager so it re-reads getCount and shows the new tab.
        notifyDataSetChanged();
    }

    class TabInfo {
        private Class<?> mclass;
        private Bundle args;

        public TabInfo(Class<?> class1, Bundle args2) {
            mclass = class1;
            args = args2;
        }
    }
}
