/*
 * Runs a count-up clock: a CountDownTimer ticks at each interval, each tick posts the elapsed
 * milliseconds to a Handler, and the Handler reports startTime plus that amount to the registered
 * listener. Calling start again cancels the earlier timer and drops its queued messages first, so
 * only one clock reports at a time. cancel stops it the same way.
 */
package com.brarinor.fwj.utils;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

public class SignTimer {
    /**
     * 最大临时时间
     **/
    private final long defaultMaxTime = 1000L * 60 * 60 * 24 * 7;
    /**
     * 临时定时器
     **/
    private CountDownTimer countDownTimer = null;
    /**
     * 检测时间间隔
     **/
    private final long defaultInterval = 1000;
    /**
     * 开始时间
     **/
    private long startTime;

    /**
     * Built without a Looper argument, this Handler binds to the constructing thread's Looper, so
     * listener calls arrive on that thread.
     */
    private Handler mHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (onUpdateTimeListener != null) {
                // msg.obj holds the boxed elapsed time from onTick; for example, startTime
                // 1,000,000 with 3,000 ms elapsed reports 1,003,000.
                onUpdateTimeListener.onUpdateTime(startTime + (long) msg.obj);
            }
        }
    };


    /**
     * 开定时器
     *
     * @param startTime 开始时间
     */
    public synchronized void start(long startTime) {
        // The default is a one-week run with one-second ticks, and reports stop after that because
        // onFinish does nothing.
        this.start(startTime, defaultMaxTime, defaultInterval);
    }


    /**
     * 开定时器
     *
     * @param startTime 开始时间
     * @param maxtime   剩余时间
     * @param interval  检测定时器时间间隔
     */
    public synchronized void start(long startTime, long maxtime, long interval) {
        // 停止掉之前的倒计时
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        // Ticks already queued from the old timer are cleared so that a stale elapsed value is
        // never added to the new startTime.
        mHanlder.removeCallbacksAndMessages(null);
        this.startTime = startTime;

        this.countDownTimer = new CountDownTimer(maxtime, interval) {
            @Override
            public void onTick(long t) {
                Message msg = new Message();
                // CountDownTimer gives the time remaining, and subtracting it from maxtime turns
                // it into elapsed time; for example, maxtime 10,000 and t 7,000 give 3,000.
                msg.obj = maxtime - t;
                mHanlder.sendMessage(msg);
            }

            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();
    }

    public interface OnUpdateTimeListener {
        void onUpdateTime(long time);
    }

    public void setOnUpdateTimeListener(OnUpdateTimeListener listener) {
        this.onUpdateTimeListener = listener;
    }

    private OnUpdateTimeListener onUpdateTimeListener;

    /**
     * 取消定时器
     */
    public void cancel() {
        // 停止掉之前的倒计时
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
        mHanlder.removeCallbacksAndMessages(null);
    }
}
