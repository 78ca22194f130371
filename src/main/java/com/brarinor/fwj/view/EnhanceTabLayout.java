package com.brarinor.fwj.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.google.android.material.tabs.TabLayout;
/**
 * 自定义标签的 TabLayout：每个标签是文字 + 文字下方的短下划线，选中时红字、显示下划线。
 * setNeedLoginPosition 指定的标签在未登录时选不中（页面仍停在原来的标签，由监听方去登录）。
 * 和 ViewPager 联动：setupWithViewPager 让点标签翻页，翻页联动标签需调用方给 ViewPager 加
 * TabLayout.TabLayoutOnPageChangeListener(getTabLayout())。
 */
public class EnhanceTabLayout extends FrameLayout {

    private static final int COLOR_SELECTED = 0xFFE62E2E;
    private static final int COLOR_NORMAL = 0xFF333333;

    private final TabLayout mTabLayout;
    /**
     * -1 means no tab needs login.
     */
    private int mNeedLoginPosition = -1;
    /**
     * This is the last tab the user was allowed onto, and the one a blocked selection returns to.
     */
    private int mLastSelected = 0;

    public EnhanceTabLayout(Context context) {
        this(context, null);
    }

    public EnhanceTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTabLayout = new TabLayout(context);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // 用自己的下划线，不要 TabLayout 的指示条
        mTabLayout.setSelectedTabIndicatorHeight(0);
        addView(mTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == mNeedLoginPosition && !isLogin()) {
                    // 未登录：退回原来的标签
                    final TabLayout.Tab last = mTabLayout.getTabAt(mLastSelected);
                    // If the blocked tab is itself the last allowed one, nothing is reverted.
                    if (last != null && last != tab) {
                        // The revert is deferred until the current selection has finished
                        // dispatching.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                last.select();
                            }
                        });
                    }
                } else {
                    mLastSelected = tab.getPosition();
                }
                // Styling follows TabLayout's selection even for a blocked tab. The posted select
                // unselects it again.
                updateTabView(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabView(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private boolean isLogin() {
        // Logged in means a non-empty "loginName" preference.
        String loginName = SharedPreferencesUtil.getString(getContext(), "loginName");
        return !TextUtils.isEmpty(loginName);
    }

    public TabLayout getTabLayout() {
        return mTabLayout;
    }

    /**
     * 添加一个标签
     */
    public void addTab(String tab) {
        // The first tab added is selected. The rest start out drawn as unselected.
        boolean first = mTabLayout.getTabCount() == 0;
        TabLayout.Tab newTab = mTabLayout.newTab().setCustomView(createTabView(tab));
        mTabLayout.addTab(newTab, first);
        updateTabView(newTab, first);
    }

    private View createTabView(String text) {
        float density = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);

        TextView title = new TextView(getContext());
        title.setText(text);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        title.setGravity(Gravity.CENTER);
        root.addView(title, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        View indicator = new View(getContext());
        indicator.setBackgroundColor(COLOR_SELECTED);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (24 * density), (int) (2 * density));
        lp.topMargin = (int) (4 * density);
        root.addView(indicator, lp);
        return root;
    }

    private void updateTabView(TabLayout.Tab tab, boolean selected) {
        View view = tab.getCustomView();
        // Only views from createTabView are restyled. Child 0 is the text and child 1 is the
        // underline.
        if (!(view instanceof LinearLayout)) {
            return;
        }
        LinearLayout root = (LinearLayout) view;
        ((TextView) root.getChildAt(0)).setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        // INVISIBLE keeps the underline's space, so the text does not shift between states.
        root.getChildAt(1).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 该位置的标签需要登录才能选中
     */
    public void setNeedLoginPosition(int position) {
        mNeedLoginPosition = position;
    }

    public void addOnTabSelectedListener(TabLayout.OnTabSelectedListener onTabSelectedListener) {
        mTabLayout.addOnTabSelectedListener(onTabSelectedListener);
    }

    /**
     * 点标签时翻到对应页
     */
    public void setupWithViewPager(ViewPager viewPager) {
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The blocked tab does not turn the page. Other listeners still receive the event.
                if (tab.getPosition() == mNeedLoginPosition && !isLogin()) {
                    return;
                }
                super.onTabSelected(tab);
            }
        });
    }
}
