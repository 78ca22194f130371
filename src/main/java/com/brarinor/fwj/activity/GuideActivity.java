package com.brarinor.fwj.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brarinor.fwj.MainActivity;
import com.brarinor.fwj.R;

/**
 * 新版本第一次打开时的引导页：左右滑动的几页介绍，“跳过”或最后一页的“立即体验”进入首页
 */
public class GuideActivity extends Activity implements View.OnClickListener {

    private static final int[] TITLES = {R.string.s_guide_title_1, R.string.s_guide_title_2, R.string.s_guide_title_3};
    private static final int[] DESCS = {R.string.s_guide_desc_1, R.string.s_guide_desc_2, R.string.s_guide_desc_3};
    private static final int[] COLORS = {0xFFF73333, 0xFFFF7528, 0xFF345582};

    private LinearLayout llDots;
    private View btnStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ViewPager viewPager = findViewById(R.id.vp_guide);
        llDots = findViewById(R.id.ll_guide_dots);
        btnStart = findViewById(R.id.btn_guide_start);
        btnStart.setOnClickListener(this);
        findViewById(R.id.tv_guide_skip).setOnClickListener(this);

        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < TITLES.length; i++) {
            View dot = new View(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = size / 2;
            lp.rightMargin = size / 2;
            llDots.addView(dot, lp);
        }
        viewPager.setAdapter(new GuidePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        showPage(0);
    }

    private void showPage(int position) {
        for (int i = 0; i < llDots.getChildCount(); i++) {
            llDots.getChildAt(i).setBackgroundColor(i == position ? 0xFFFFFFFF : 0x66FFFFFF);
        }
        btnStart.setVisibility(position == TITLES.length - 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = LayoutInflater.from(GuideActivity.this).inflate(R.layout.item_guide_page, container, false);
            page.setBackgroundColor(COLORS[position]);
            ((TextView) page.findViewById(R.id.tv_guide_title)).setText(TITLES[position]);
            ((TextView) page.findViewById(R.id.tv_guide_desc)).setText(DESCS[position]);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
