/*
 * Collects views tagged "sticky" that sit directly inside a view tagged "stickyContent" when
 * layout changes. On every layout and scroll it reports, through OnScrollStickStatusListner,
 * whether each collected view has reached or passed the top edge. On each scroll change it also
 * tells OnScrollToBottomListener whether the viewport has reached the end of the content. Tags
 * match by substring on their string form.
 */
package com.brarinor.fwj.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.brarinor.fwj.R;

import java.util.LinkedList;
import java.util.List;

public class StickyScrollView extends ScrollView {
    private final String TAG = "StickyScrollView";

    private Context mContext;
    private static final String STICKY = "sticky";
    private static final String STICKYCONTENT = "stickyContent";

    private View mCurrentStickyView;
    private int mStickyViewTopOffset;

    private boolean redirectTouchToStickyView;
    private boolean hasNotDoneActionDown = true;

    /**
     * Initial shadow size in pixels, kept beside mShadowDrawable, which the three-argument
     * constructor loads.
     */
    private int defaultShadowHeight = 10; // default shadow height

    private Drawable mShadowDrawable;
    private List<View> mStickyViews;

    private OnScrollListener onScrollListener;
    /**
     * Top of the last "stickyContent" view relative to its own parent, added to each sticky view's
     * top to estimate that view's offset inside the scroll content.
     */
    private int parentHeight;
    private float density;
    OnScrollToBottomListener mOnScrollToBottomListener;

    public void setScrollStickStatusListner(OnScrollStickStatusListner scrollStickStatusListner) {
        mScrollStickStatusListner = scrollStickStatusListner;
    }

    private OnScrollStickStatusListner mScrollStickStatusListner;

    /**
     * The display density is read from the same resources as the default shadow drawable and kept
     * for pixel conversions.
     */
    public StickyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final Resources res = context.getResources();
        mShadowDrawable = res.getDrawable(R.drawable.sticky_shadow_default);
        mStickyViews = new LinkedList<>();
        density = res.getDisplayMetrics().density;
    }

    /**
     * mContext is assigned only in this two-argument form, after the chained constructor has run.
     */
    public StickyScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    /**
     * 递归查找所有的含有tag sticky的view 并添加到mStickyViews中
     *
     * @param parent
     */
    private void findViewByStickyTag(ViewGroup parent) {
        int childrenCount = parent.getChildCount();
        for (int i = 0; i < childrenCount; i++) {
            View child = parent.getChildAt(i);
            String tag = getStringTagForView(child);
            // Because the check uses contains, any tag text that includes "stickyContent" counts
            // as a container. The inner check likewise accepts any tag that includes "sticky",
            // which includes "stickyContent" itself.
            if (tag.contains(STICKYCONTENT)) {
                parentHeight = child.getTop();
                if (child instanceof ViewGroup) {
                    for (int j = 0; j < ((ViewGroup) child).getChildCount(); j++) {
                        View grandChild = ((ViewGroup) child).getChildAt(j);
                        String childtag = getStringTagForView(grandChild);
                        if (childtag.contains(STICKY)) {
                            mStickyViews.add(grandChild);
                        }
                    }
                }
            }
            // Recursion also enters a container that has already been handled, so the last
            // matching container in traversal order sets parentHeight.
            if (child instanceof ViewGroup) {
                findViewByStickyTag((ViewGroup) child);
            }
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Views are collected only on a layout pass that changed size or position, and added to
        // the list without clearing it first; the stick check still runs on every layout.
        if (changed) {
            findViewByStickyTag((ViewGroup) this.getChildAt(0));
        }
        showStickyView();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        showStickyView();
        // Bottom is reached when the scroll offset plus the visible height covers the content
        // height. For example, content 2000 px, view 800 px and t = 1200 gives 2000 ≥ 2000, which
        // counts as bottom. One of the two callbacks fires on every scroll change.
        if (t + getHeight() >= getChildAt(0).getMeasuredHeight()) {
            if (mOnScrollToBottomListener != null) {
                mOnScrollToBottomListener.onScrollToBottom();
            }
        } else {
            if (mOnScrollToBottomListener != null) {
                mOnScrollToBottomListener.onNotScrollToBottom();
            }
        }

    }


    private void showStickyView() {
        for (View view : mStickyViews) {
            // Sticks once the view's content offset minus the scroll offset reaches zero. For
            // example, with parentHeight 400 and a view top of 50, scrollY 450 gives 0 and counts
            // as stuck, while scrollY 449 gives 1 and counts as not stuck. The listener is called
            // once per collected view on each pass.
            if (parentHeight + view.getTop() - getScrollY() <= 0) {
                if (mScrollStickStatusListner != null) {
                    mScrollStickStatusListner.onScrollToStick();
                }
            } else {
                if (mScrollStickStatusListner != null) {
                    mScrollStickStatusListner.onScrollFromStick();
                }
            }
        }
    }

    /**
     * String.valueOf turns a missing tag into the text "null", so untagged views match neither tag
     * and never throw.
     */
    private String getStringTagForView(View v) {
        Object tagObject = v.getTag();
        return String.valueOf(tagObject);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    public interface OnScrollListener {
        void onScroll(boolean isTop);
    }

    public void setOnScrollListner(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * Returns the current vertical scroll offset in pixels.
     */
    public int getScrollHeight() {
        return getScrollY();
    }
    public void setScrollToBottomListener(OnScrollToBottomListener onScrollToBottomListener){
        mOnScrollToBottomListener=onScrollToBottomListener;
    }

    public interface OnScrollToBottomListener {
       void onScrollToBottom();
        void onNotScrollToBottom();
    }

    public interface OnScrollStickStatusListner {
        // 滚动到吸顶位置
        void onScrollToStick();

        // 离开吸顶位置
        void onScrollFromStick();

    }
}
