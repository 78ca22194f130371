/*
 * Shows the Alipay name and account passed in the launching Intent and, from the "where" extra,
 * decides whether to offer a withdraw button. onCreate reads the extras after super.onCreate and
 * posts message 0, which passes "sucess" to show. oncreateSuccessed inflates the layout, injects
 * the annotated views and fills them from the stored fields. Back controls finish the activity,
 * while withdraw checks the stored role and verification status and then opens WithdrawActivity,
 * shows a toast, or opens a dialog leading to RealNameVerifyActivity.
 */
package com.brarinor.fwj.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brarinor.fwj.R;
import com.brarinor.fwj.base.BaseActivity;
import com.brarinor.fwj.utils.DensityUtil;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 绑定提示的界面
 */
public class BindResultActivity extends BaseActivity {


    @ViewInject(R.id.title_bar_left)
    private TextView title_bar_left;

    @ViewInject(R.id.title_bar_centre)
    private TextView title_bar_centre;

    @ViewInject(R.id.tv_alipay_name)
    private TextView tv_alipay_name;  //姓名

    @ViewInject(R.id.tv_alipay_account)
    private TextView tv_alipay_account; //支付宝账户

    @ViewInject(R.id.btn_withdraw)
    private Button btn_withdraw;

    @ViewInject(R.id.btn_back)
    private Button btn_back;

    @ViewInject(R.id.title_line)
    private View title_line;

    /**
     * Empty defaults mean that without Intent extras the where checks match nothing and the
     * withdraw button keeps its layout visibility.
     */
    private String name = "";

    private String account = "";

    private String where = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the title and colour are set before
        // BaseActivity.onCreate runs.
        SetParameter(StringResourceUtils.getString(R.string.BangDingZhiFuBao), DeFault, 0, 0, Color.BLACK);
        super.onCreate(savedInstanceState);
        if (getIntent().getExtras() != null) {
            name = getIntent().getStringExtra("realName");
            account = getIntent().getStringExtra("alipayAccount");
            where = getIntent().getStringExtra("where");
        }
        // The handler is private and this class sends it only message 0, so cases 1 to 3 are never
        // reached.
        handler.sendEmptyMessage(0);
    }

    /**
     * Maps a message code to the state string given to show; codes other than 0 to 3 are ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:// 请求网络成功的回调
                    show("sucess");
                    break;
                case 1:// 内容为空
                    show("empty");
                    break;

                case 2:// 请求网络失败
                    show("error");
                    break;
                case 3://发起网路请求时，显示loading界面
                    show("loading");
                    break;

            }
        }
    };


    @Override
    public View oncreateSuccessed() {
        View view = View.inflate(this, R.layout.activity_bind, null);
        ViewUtils.inject(this, view);
        title_bar_left.setVisibility(View.VISIBLE);
        // Alipay is checked first, so a value containing both words hides the button; a value
        // containing neither leaves its layout visibility untouched.
        if (where.contains("Alipay")) {
            btn_withdraw.setVisibility(View.GONE);
        } else if (where.contains("Withdraw")) {
            btn_withdraw.setVisibility(View.VISIBLE);
        }
        title_bar_centre.setText(StringResourceUtils.getString(R.string.BangDingZhiFuBao));
        tv_alipay_name.setText(StringResourceUtils.getString(R.string.ZhenShiXingMing1) + name);
        tv_alipay_account.setText(StringResourceUtils.getString(R.string.ZhiFuBaoZhangHao) + account);
        return view;
    }


    @Override
    public void layout_return() {

    }

    @OnClick({R.id.title_bar_left, R.id.btn_withdraw, R.id.btn_back})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_left:
                finish();
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_withdraw:
                // Only roles containing APP_PARTNERS_ are handled; for any other role the click
                // does nothing.
                if (SharedPreferencesUtil.getString(this, "roleType").contains("APP_PARTNERS_")) {
                    // PASS_VERIFIED opens WithdrawActivity and closes this screen, PENDING_AUDIT
                    // shows a toast, AUDIT_FAILURE or NOT_VERIFIED offers verification in a
                    // dialog, and any other status does nothing.
                    if (SharedPreferencesUtil.getString(this, "verifiedStatus").equals("PASS_VERIFIED")) {
                        Intent intent = new Intent();
                        intent.setClass(BindResultActivity.this, WithdrawActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (SharedPreferencesUtil.getString(this, "verifiedStatus").equals("PENDING_AUDIT")) {
                        Toast.makeText(this, StringResourceUtils.getString(R.string.SHIMINGYANZHENGTONGGUOHOUCAIJINXINGTIXIANCAOZUOOQINGNAIXINDENGHOU), Toast.LENGTH_SHORT).show();
                    } else if (SharedPreferencesUtil.getString(this, "verifiedStatus").equals("AUDIT_FAILURE") || SharedPreferencesUtil.getString(this, "verifiedStatus").equals("NOT_VERIFIED")) {
                        Dialog(StringResourceUtils.getString(R.string.NINHAIMEISHIMINGYANZHENG), StringResourceUtils.getString(R.string.QURENZHENG), RealNameVerifyActivity.class);
                    }
                }
                break;
        }
    }

    /*
    *自定义的对话框
    * */
    public void Dialog(String message, String affirm, final Class className) {
        // The dialog is shown before its window is fetched and given the custom view, so the
        // inflated layout replaces the default content and the confirm and cancel views can be
        // found on that window.
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.show();
        final Window window = dlg.getWindow();
        View v = View.inflate(this, R.layout.dialog_truefalse, null);
        TextView content = (TextView) v.findViewById(R.id.textview_msg);
        content.setText(message);
        content.setTextSize(18);
        // 250 by 120 dp are converted to pixels for the screen density.
        window.setLayout(DensityUtil.dip2px(this, 250), DensityUtil.dip2px(this, 120));
        window.setContentView(v);
        TextView true_and_false = (TextView) window.findViewById(R.id.textview_confirm);
        true_and_false.setText(affirm);
        true_and_false.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm starts the given activity class, closes this screen and dismisses the
                // dialog.
                Intent intent = new Intent();
                intent.setClass(BindResultActivity.this, className);
                startActivity(intent);
                finish();
                dlg.dismiss();
            }
        });
        TextView cancle = (TextView) window.findViewById(R.id.textview_cancel);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes only the dialog; this activity stays open.
                dlg.cancel();
            }
        });
    }

}
