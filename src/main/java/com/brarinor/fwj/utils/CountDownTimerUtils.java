/*
 * Turns a TextView into a countdown button. Each tick makes it unclickable and grey and labels it
 * with the whole seconds left. onFinish restores the get-code label, a red background and
 * clickability.
 */
package com.brarinor.fwj.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.brarinor.fwj.R;

public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }



    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        // Integer division floors, so 59999 ms left shows "59s".
        mTextView.setText(millisUntilFinished / 1000 + "s");
        mTextView.setBackgroundColor(Color.parseColor("#BFBFBF"));
    }

    @Override
    public void onFinish() {
        mTextView.setText(StringResourceUtils.getString(R.string.HuoQuYanZhengMa));
        mTextView.setClickable(true);
        mTextView.setBackgroundColor(Color.parseColor("#FD3333"));
    }
}
