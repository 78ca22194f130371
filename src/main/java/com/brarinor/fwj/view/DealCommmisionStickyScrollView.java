/*
 * A scroll container that reports, on every layout and scroll, whether tagged sections of its
 * content have reached the top edge, and whether the viewport has reached the bottom of the
 * content. When a layout pass changes its bounds, it searches the single content child two levels
 * deep for ViewGroups whose tag contains "sticky" and keeps them in a shared list. showStickyView
 * then compares each stored view's top with the scroll offset and fires the stick or unstick
 * callback. Each listener is set through its own setter and may stay null, in which case its
 * events are skipped.
 */
package com.brarinor.fwj.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.utils.LogUtils;

import java.util.LinkedList;
import java.util.List;

public class DealCommmisionStickyScrollView extends ScrollView {
    private OnScrollListener onScrollListener;
    private static final String STICKY = "sticky";
    private final String TAG = "Stickydeal";
    private Context mContext;
    /**
     * Filled only by findViewByStickyTag and read by showStickyView; when it is empty, no stick
     * callbacks fire.
     */
    private List<View> mStickyViews;
    private Drawable mShadowDrawable;//滚动阴影
    private int parentHeight;
    private int defaultShadowHeight = 10;
    /**
     * Every construction path ends here, so the shadow drawable, the sticky list and the screen
     * density are always initialised before any layout or scroll callback.
     */
    public DealCommmisionStickyScrollView(Context context, AttributeSet attrs,
                                          int defStyle) {
        super(context, attrs, defStyle);
        mShadowDrawable = context.getResources().getDrawable(R.drawable.sticky_shadow_default);
        mStickyViews = new LinkedList<View>();
        density = context.getResources().getDisplayMetrics().density;
    }

    private OnScrollStickStatusListner mScrollStickStatusListner;

    public void setScrollStickStatusListner(OnScrollStickStatusListner mScrollStickStatusListner) {
        this.mScrollStickStatusListner = mScrollStickStatusListner;
    }

    /**
     * Delegates with defStyle 0; mContext is assigned only on this path, after the three-argument
     * constructor has returned.
     */
    public DealCommmisionStickyScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.mContext = context;
    }

    /**
     * Looks only at grandchildren of the content view: a ViewGroup nested inside another direct
     * ViewGroup child. Deeper or shallower tagged views are never found.
     */
    private void findViewByStickyTag(ViewGroup homeContainer) {
        int childCount = homeContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View firstTagView = homeContainer.getChildAt(i);
            if (firstTagView instanceof ViewGroup) {
                for (int j = 0; j < ((ViewGroup) firstTagView).getChildCount(); j++) {
                    View secondTagView = ((ViewGroup) firstTagView).getChildAt(j);
                    if (secondTagView instanceof ViewGroup) {                              //相当于这个布局下的 所有子view   findViewByTag
                        // A view without a tag gives the string "null" through String.valueOf,
                        // which does not contain "sticky", so untagged views are passed over.
                        String tag = getStringTagForView(secondTagView);
                        if (tag.contains(STICKY)) {                                             //可以获取到 sticky  标记  即 所有 吸附效果的view
                            LogUtils.w(TAG, "findtag");
                            mStickyViews.add(secondTagView);
                            // Stops at the first match, so each search adds at most one view.
                            return;
                        }
                    }
                }
            }
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The search runs only when the bounds changed, but the stick state is re-reported on
        // every layout.
        if (changed) {
            findViewByStickyTag((ViewGroup) getChildAt(0));
        }
        showStickyView();
    }

    private int mStickyViewTopOffset;//被固定view需要上移的距离
    private View mCurrentStickyView;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        showStickyView();
        //  滚动到底部监听，会出现滚到底部多次重复触发的问题——每次最下方滚动区域留出的距离再手指抬起就是一个单独的变化，就会返回t+getHeigth()>=measuredHeight，但不是滚到了底部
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

    /**
     * Example: a view with top 300 and scrollY 320 gives parentHeight + 300 - 320 = -20 <= 0 when
     * parentHeight is 0, so onScrollToStick fires. getTop() is the offset inside the view's own
     * parent. The matching callback is repeated for every stored view on each call.
     */
    private void showStickyView() {
        for (View stickyView : mStickyViews) {
            if (parentHeight + stickyView.getTop() - getScrollY() <= 0) {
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

    private boolean redirectTouchToStickyView;
    private boolean hasNotDoneActionDown = true;

    /**
     * A null tag yields "null" here rather than throwing.
     */
    private String getStringTagForView(View v) {
        Object tag = v.getTag();
        return String.valueOf(tag);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    public void setOnScrollListner(OnScrollListener listener) {
        this.onScrollListener = listener;
    }


    public int getScrollHeight() {
        return getScrollY();
    }

    public interface OnScrollListener {
        void onScroll(boolean isExpanded);
    }

    /**
     * 吸顶效果监听
     */
    public interface OnScrollStickStatusListner {
        /**
         * 开始吸附时
         */
        void onScrollToStick();

        /**
         * 脱离吸附时
         */
        void onScrollFromStick();
    }

    /**
     * 监听滚动到底部事件
     */
    OnScrollToBottomListener mOnScrollToBottomListener;

    public void setScrollToBottomListener(OnScrollToBottomListener listener) {
        this.mOnScrollToBottomListener = listener;
    }

    /**
     * Exactly one of these methods is called on each scroll change while a listener is set.
     */
    public interface OnScrollToBottomListener {
        void onScrollToBottom();

        void onNotScrollToBottom();
    }

    private float density;
}
