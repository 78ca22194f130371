/*
 * Shows the message from the previous screen and offers to leave or to start another withdrawal.
 * onCreate reads the "msg" extra when the intent carries extras, then posts message 0 so the
 * handler calls show("sucess"). oncreateSuccessed inflates the result layout and puts msg into
 * tv_result_msg.
 */
package com.brarinor.fwj.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.base.BaseActivity;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * ******************************************************************
 * <p>
 * 功能描述：提现结果
 * <p>
 * <p>
 * ******************************************************************
 */
public class WithdrawResultActivity extends BaseActivity {

    private String msg = "";

    @ViewInject(R.id.title_bar_left)
    private TextView title_bar_left;
    @ViewInject(R.id.title_bar_centre)
    private TextView title_bar_centre;
    @ViewInject(R.id.title_line)
    private View title_line;
    @ViewInject(R.id.tv_result_msg)
    private TextView tv_result_msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SetParameter(StringResourceUtils.getString(R.string.ShenQingTiXianChengGong), DeFault, 0, 0, Color.BLACK);
        super.onCreate(savedInstanceState);

        // Without extras, msg stays empty; with extras but no "msg" key, getStringExtra returns
        // null, and TextView shows null as empty text.
        if (getIntent().getExtras() != null) {
            msg = getIntent().getStringExtra("msg");
        }

        // Posted after msg is read, so msg is already set by the time the content view is built.
        handler.sendEmptyMessage(0);
    }

    /**
     * Bound to the main looper because it is created on the main thread during construction;
     * onCreate sends code 0.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0://成功
                    show("sucess");
                    break;
                case 1://数据是空的
                    show("empty");
                    break;
                case 2://错误
                    show("error");
                    break;

                case 3://loading
                    show("loading");
                    break;

            }
        }
    };

    @Override
    public void layout_return() {

    }

    @Override
    public View oncreateSuccessed() {

        View view = View.inflate(this, R.layout.activity_withdraw_result, null);
        ViewUtils.inject(this, view);

        title_bar_left.setVisibility(View.VISIBLE);
        title_bar_centre.setText(StringResourceUtils.getString(R.string.ShenQingTiXianChengGong));

        tv_result_msg.setText(msg);

        return view;
    }

    @OnClick({R.id.btn_return, R.id.btn_gowithdraw})
    public void onclick(View view) {

        switch (view.getId()) {

            case R.id.btn_return://返回
                finish();
                break;

            // Opens a fresh WithdrawActivity and finishes this one, so the result screen is not
            // left on the stack behind the new form.
            case R.id.btn_gowithdraw:
                startActivity(new Intent(WithdrawResultActivity.this, WithdrawActivity.class));
                finish();
                break;

        }
    }

}
