/*
 * A two-state slide switch drawn from three bitmaps: an on background, an off background and a
 * knob. Touch events update the finger position and the sliding flag, and onDraw reads that shared
 * state to choose the background and place the knob. When the finger lifts, the switch snaps to on
 * or off depending on which half of the background it was released over. It then reports the old
 * and new state to an optional OnChangedListener. setChecked changes the state from code without
 * redrawing, while updateChecked also redraws.
 */
package com.brarinor.fwj.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brarinor.fwj.R;

public class WiperSwitch extends View implements View.OnTouchListener {

    /**
     * Layout widths come from bg_on and slipper_btn, while the ACTION_DOWN hit test uses the size
     * of bg_off.
     */
    private Bitmap bg_on, bg_off, slipper_btn;
    /**
     * Finger x in view pixels while touching, and a snapped end position after release or
     * setChecked; onDraw compares it with half the background width.
     */
    private float nowX;
    /**
     * The x recorded at ACTION_DOWN; a move reporting this same x returns early without a redraw.
     */
    private float cacheNowX;
    private float downX;
    /**
     * True from the first ACTION_MOVE until ACTION_UP; while set, the knob follows the finger
     * instead of sitting at an end.
     */
    private boolean onSlip = false;
    private boolean nowStatus = false;
    private OnChangedListener listener;

    public WiperSwitch(Context context) {
        super(context);
        init();
    }

    public WiperSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 初始化所需要的资源（bitmap）
     */
    public void init() {
        bg_on = BitmapFactory.decodeResource(getResources(), R.drawable.on);
        bg_off = BitmapFactory.decodeResource(getResources(), R.drawable.off);
        slipper_btn = BitmapFactory.decodeResource(getResources(), R.drawable.d);
        // 设置触摸监听器
        setOnTouchListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Matrix matrix = new Matrix();
        Paint paint = new Paint();
        float x;
        // Integer half width: with a 100 px background, nowX below 50 draws the off background and
        // 50 or more draws the on one.
        if (nowX < (bg_on.getWidth() / 2)) // 如果按下位置是位于左半边
            canvas.drawBitmap(bg_off, matrix, paint); // 画出关闭时的背景
        else
            // 如果按下位置时位于右半边
            canvas.drawBitmap(bg_on, matrix, paint); // 画出打开时的背景
        // 判断滑动按钮画在何处
        if (onSlip) { // 如果正处于滑动状态
            // While sliding, the knob is centred on the finger. Example with a 100 px background
            // and a 40 px knob: nowX 30 gives x 10, and nowX 120 gives 100 - 20 = 80, which the
            // clamp below lowers to 60.
            if (nowX >= bg_on.getWidth()) // 并且滑动的位置已经越过背景位图的长度
                x = bg_on.getWidth() - slipper_btn.getWidth() / 2;// 那么设置滑动按钮位置位于背景位图的右侧
            else
                // 如果此时没有越过背景位图的长度
                x = nowX - slipper_btn.getWidth() / 2;// 那么设置滑动按钮位置位于按下的位置
        } else { // 如果不是处于滑动状态
            if (nowStatus)// 如果此时开关的状态是开
                x = bg_on.getWidth() - slipper_btn.getWidth();// 则设置滑动按钮出现在右边
            else // 反之
                x = 0;// 则设置滑动按钮出现在左边
        }
        // 对滑动按钮的位置做异常判断
        if (x < 0) {
            // Keeps the knob inside the background, with x between 0 and the background width
            // minus the knob width.
            x = 0;
        } else if (x > bg_on.getWidth() - slipper_btn.getWidth()) {
            x = bg_on.getWidth() - slipper_btn.getWidth();
        }
        canvas.drawBitmap(slipper_btn, x, 0, paint); // 画出滑动按钮
    }

    /**
     * 监听触摸事件
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) { // 根据动作来执行代码
            case MotionEvent.ACTION_MOVE: // 滑动
                onSlip = true; // 表示已经开始滑动
                nowX = event.getX(); // 获得滑动中新的坐标X
                if(nowX==cacheNowX) return  true;
                break;
            case MotionEvent.ACTION_DOWN: // 按下
                // A press outside the background bitmap is declined: returning false gives up the
                // rest of the gesture and lets the parent intercept again.
                if (event.getX() > bg_off.getWidth() || event.getY() > bg_off.getHeight()) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
                nowX = event.getX(); // 获得按下时的坐标X
                downX = nowX;

                cacheNowX =nowX;
                // Stops parents such as scroll containers from taking the gesture during a drag;
                // notifyListener allows interception again on ACTION_UP.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_UP:  // 松开
                onSlip = false; // 表示滑动停止
                // 如果松开时，按钮在右半边
                boolean temp = nowStatus;
                // The release point decides the state, not the drag start. With a 100 px
                // background, lifting at x 50 or more turns the switch on and moves nowX to the
                // right end.
                if (event.getX() >= (bg_on.getWidth() / 2)) {
                    nowStatus = true;
                    nowX = bg_on.getWidth() - slipper_btn.getWidth();
                } else { // 否则
                    nowStatus = false;
                    nowX = 0;
                }
                // nowStatus and nowX are already updated before the listener is asked;
                // notifyListener returns false, so control reaches invalidate and the snapped knob
                // is drawn.
                if (notifyListener(nowX == cacheNowX?true:false,temp))
                    return true;
                break;
        }
        invalidate();
        // 一定要返回true，不然拿不到二次事件
        return true;
    }

    /**
     * 为开关设置监听器
     *
     * @param listener
     */
    public void setOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 监听器需要此接口
     */
    public interface OnChangedListener {

        /**
         * By default every change is let through; OnChanged runs only when this returns true.
         */
        default boolean onPreChange(WiperSwitch wiperSwitch, boolean checked, boolean nowStatus){
            return true;
        }

        // 开关松开时回调，传入之前的状态和当前的状态
        void OnChanged(WiperSwitch wiperSwitch, boolean check, boolean nowStatus);
    }

    ;

    /**
     * temp is the state before the release and is passed along with the new nowStatus.
     */
    private boolean notifyListener(boolean isSame, boolean temp) {
        getParent().requestDisallowInterceptTouchEvent(false);
        if (listener != null && listener.onPreChange(this, temp, nowStatus)) {
            listener.OnChanged(this, temp, nowStatus); // 传入之前的状态和当前的状态
            return false;
        }
        return false;
    }

    /**
     * 设置开关的状态
     *
     * @param checked
     */
    public void setChecked(boolean checked) {
        // Checked puts nowX at the full background width, which selects the on background; the
        // knob itself is placed from nowStatus because onSlip is false.
        if (checked)
            this.nowX = bg_off.getWidth();
        else
            this.nowX = 0;
        nowStatus = checked;
    }

    /**
     * Use this instead of setChecked once the view is shown, since setChecked requests no redraw.
     */
    public void updateChecked(boolean checked) {
        setChecked(checked);
        invalidate();
    }

}
