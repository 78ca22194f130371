/*
 * Builds a fixed-height image carousel: a FrameLayout holding a ViewPager, with a row of dots laid
 * over its bottom center. setData copies the items, rebuilds the pages and dots, jumps to a middle
 * page and starts a main-thread Handler task that moves forward one page every ROLL_INTERVAL ms
 * and posts itself again. The adapter reports 1000 times the item count and maps each page to an
 * item by modulo, so the pages appear to loop. Dragging cancels the pending move, and settling
 * back to idle schedules it again while rolling is on.
 */
package com.brarinor.fwj.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.Roll_pic;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：固定高度，图片自动每 3 秒翻到下一张（循环），底部圆点指示当前页，
 * 点击图片回调 onClick(位置, 数据)
 */
public abstract class roll_pic {

    private static final long ROLL_INTERVAL = 3000;

    private final Context mContext;
    private final FrameLayout mRootView;
    private final ViewPager mViewPager;
    private final LinearLayout mDots;
    private final List<Roll_pic.Data> mDatas = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final RollAdapter mAdapter = new RollAdapter();
    /**
     * Set by startRoll and stopRoll; the idle branch of the page listener restarts the timer only
     * while this is true.
     */
    private boolean isRolling = false;

    private final Runnable mRollTask = new Runnable() {
        @Override
        public void run() {
            // With zero or one item the task does not post itself again, so the loop ends until
            // startRoll is called.
            if (mDatas.size() > 1) {
                // Advances one virtual page. With 3 items there are 3000 pages and paging starts
                // at 1500, which leaves 1499 forward moves.
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                mHandler.postDelayed(this, ROLL_INTERVAL);
            }
        }
    };

    public roll_pic(Context context, int height) {
        mContext = context;
        mRootView = new FrameLayout(context);
        mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        mViewPager = new ViewPager(context);
        mViewPager.setAdapter(mAdapter);
        mRootView.addView(mViewPager, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, height));

        mDots = new LinearLayout(context);
        mDots.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams dotsLp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotsLp.bottomMargin = dp(8);
        mRootView.addView(mDots, dotsLp);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 手指拖动时暂停自动翻页，松手后重新计时
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    // Cancels the pending move so the timer does not turn the page while the
                    // finger is dragging it.
                    mHandler.removeCallbacks(mRollTask);
                } else if (state == ViewPager.SCROLL_STATE_IDLE && isRolling) {
                    // Removing first keeps at most one pending task, so the pages never advance
                    // twice per interval.
                    mHandler.removeCallbacks(mRollTask);
                    mHandler.postDelayed(mRollTask, ROLL_INTERVAL);
                }
            }
        });
    }

    /**
     * 点击了第 pos 张图
     */
    public abstract void onClick(int pos, Roll_pic.Data data);

    public View getRootView() {
        return mRootView;
    }

    /**
     * 设置轮播数据并开始自动翻页
     */
    public void setData(Roll_pic rollPic) {
        mDatas.clear();
        // A null object or a null list leaves an empty carousel with no pages and no dots.
        if (rollPic != null && rollPic.data != null) {
            mDatas.addAll(rollPic.data);
        }
        // Because getItemPosition returns POSITION_NONE, this rebuilds every existing page from
        // the new data.
        mAdapter.notifyDataSetChanged();

        mDots.removeAllViews();
        // Dots and auto-roll appear only with two or more items.
        if (mDatas.size() > 1) {
            for (int i = 0; i < mDatas.size(); i++) {
                View dot = new View(mContext);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
                lp.leftMargin = dp(3);
                lp.rightMargin = dp(3);
                mDots.addView(dot, lp);
            }
            // 从中间开始，左右都能滑
            int start = mAdapter.getCount() / 2;
            // The start page is a multiple of the item count, so it shows item 0. For example, 3
            // items give 3000 pages, so start is 1500 and 1500 % 3 = 0.
            start -= start % mDatas.size();
            mViewPager.setCurrentItem(start, false);
            updateDots(start);
            startRoll();
        } else {
            mViewPager.setCurrentItem(0, false);
            stopRoll();
        }
    }

    private void startRoll() {
        isRolling = true;
        // Clears any pending task first, so calling setData repeatedly does not stack up timers.
        mHandler.removeCallbacks(mRollTask);
        mHandler.postDelayed(mRollTask, ROLL_INTERVAL);
    }

    /**
     * 停止自动翻页
     */
    public void stopRoll() {
        isRolling = false;
        mHandler.removeCallbacks(mRollTask);
    }

    private void updateDots(int position) {
        if (mDatas.isEmpty()) {
            return;
        }
        // Maps a virtual page to its dot. For example, page 1502 with 3 items lights dot 2. With
        // one item there are no dots, so the loop does nothing.
        int current = position % mDatas.size();
        for (int i = 0; i < mDots.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == current ? 0xFFFFFFFF : 0x80FFFFFF);
            mDots.getChildAt(i).setBackground(d);
        }
    }

    private int dp(float dp) {
        // Converts dp to pixels and rounds to the nearest pixel. For example, 6 dp at density 2.75
        // gives 16.5 + 0.5, which is 17 px.
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    private class RollAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Zero or one item reports the real count, so a single image cannot be swiped.
            return mDatas.size() > 1 ? mDatas.size() * 1000 : mDatas.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final int index = position % mDatas.size();
            final Roll_pic.Data data = mDatas.get(index);
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(mContext).load(data.pic)
                    .placeholder(R.drawable.pictures_no_big)
                    .error(R.drawable.pictures_no_big)
                    .into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the real item index, not the virtual page position.
                    roll_pic.this.onClick(index, data);
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
