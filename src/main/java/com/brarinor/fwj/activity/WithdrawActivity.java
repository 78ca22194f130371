/*
 * Lets the user enter an amount to withdraw and checks it with the server before moving on to
 * AlipayWithdrawActivity. onCreate copies five stored values from SharedPreferencesUtil into
 * fields: the minimum, the maximum, the remaining count, the remaining amount and the balance. It
 * then posts message 0, and the handler passes "sucess" to the inherited show method, while the
 * overridden oncreateSuccessed builds the content view from those fields. A tap on the withdraw
 * button validates the amount, stores it in money and the request address in url, and sendHttp
 * then issues a GET. A result code of 10000 forwards the amount and closes this screen; any other
 * code shows the server's msg in a toast.
 */
package com.brarinor.fwj.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarinor.fwj.R;
import com.brarinor.fwj.base.BaseActivity;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.view.ProgressDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * ******************************************************************
 * <p>
 * 功能描述：选择提现方式
 * <p>
 * <p>
 * ******************************************************************
 */
public class WithdrawActivity extends BaseActivity {

    /**
     * Request address built in onclick just before sendHttp runs; sendHttp reads this field, so it
     * must be set first.
     */
    private String url = "";

    /**
     * All five values are kept as the raw strings saved in SharedPreferencesUtil; the balance and
     * the remaining amount are only parsed as doubles when the view is built.
     */
    private String minWithdrawals = "";//最小提现金额
    private String maxWithdrawals = "";//最大提现金额
    private String dayWithdrawals = "";//当前可提现次数
    private String dayWithdrawalsMoney = "";//当前可提现金额
    private String balance = "";//账户余额

    /**
     * Created on the first request and reused for later ones; both network callbacks dismiss it.
     */
    private Dialog loadingDialog;

    private HttpUtils httpUtils;

    /**
     * Trimmed amount text captured at the moment of the tap; onSuccess formats this copy rather
     * than rereading the EditText.
     */
    private String money = "";

    @ViewInject(R.id.title_bar_left)
    private TextView title_bar_left;
    @ViewInject(R.id.title_bar_centre)
    private TextView title_bar_centre;
    @ViewInject(R.id.title_line)
    private View title_line;
    @ViewInject(R.id.ll_cash)
    private LinearLayout ll_cash;
    @ViewInject(R.id.tv_money)
    private TextView tv_money;
    @ViewInject(R.id.et_money)
    private EditText et_money;
    @ViewInject(R.id.tv_minWithdrawals)
    private TextView tv_minWithdrawals;
    @ViewInject(R.id.tv_maxWithdrawals)
    private TextView tv_maxWithdrawals;
    @ViewInject(R.id.tv_dayWithdrawals)
    private TextView tv_dayWithdrawals;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // SetParameter runs before super.onCreate, so these values are already in place when the
        // base onCreate runs.
        SetParameter(StringResourceUtils.getString(R.string.XuanZeTiXianFangShi), DeFault, 0, 0, Color.BLACK);
        super.onCreate(savedInstanceState);

        // The xUtils HttpUtils constructor takes this as the connection timeout in milliseconds.
        httpUtils = new HttpUtils(10000);

        minWithdrawals = SharedPreferencesUtil.getString(this, "minWithdrawals");
        maxWithdrawals = SharedPreferencesUtil.getString(this, "maxWithdrawals");
        dayWithdrawals = SharedPreferencesUtil.getString(this, "dayWithdrawals");
        dayWithdrawalsMoney = SharedPreferencesUtil.getString(this, "dayWithdrawalsMoney");
        balance = SharedPreferencesUtil.getString(this, "balance");

        // The handler processes the message on a later pass of the main looper, after onCreate has
        // returned.
        handler.sendEmptyMessage(0);
    }

    /**
     * Created as a field initializer on the main thread, so it is bound to the main looper and
     * exists before onCreate posts to it; onCreate in this class sends code 0.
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

        View view = View.inflate(this, R.layout.activity_cash, null);
        // Injection must run on the inflated view before any annotated field is touched; until
        // then those fields are null.
        ViewUtils.inject(this, view);

        ll_cash.setBackgroundColor(getResources().getColor(R.color.alipay_color));

        title_bar_left.setVisibility(View.VISIBLE);
        title_bar_centre.setText(StringResourceUtils.getString(R.string.XuanZeTiXianFangShi));
        // balance must hold numeric text, because Double.parseDouble throws on an empty or
        // malformed string; a stored "85.5" is shown as "85.50 " between the two resource strings.
        tv_money.setText(StringResourceUtils.getString(R.string.KeYongYuE) + String.format("%.2f ", Double.parseDouble(balance)) + StringResourceUtils.getString(R.string.Yuan));
        // The same parsing rule applies to dayWithdrawalsMoney, which the hint shows to two
        // decimals.
        et_money.setHint(StringResourceUtils.getString(R.string.DangQianKeTiXianJinE) + String.format("%.2f ", Double.parseDouble(dayWithdrawalsMoney)) + StringResourceUtils.getString(R.string.Yuan));
        AppUtils.setPricePoint(et_money);

        // The three limit strings are shown exactly as stored, with no number formatting.
        tv_minWithdrawals.setText(minWithdrawals);
        tv_maxWithdrawals.setText(maxWithdrawals);
        tv_dayWithdrawals.setText(dayWithdrawals);

        return view;
    }

    /**
     * 网络请求(校验提现金额)
     * 返回结果为String，用JSONTokener解析
     */
    private void sendHttp() {

        if (InternetUtils.getInstance().getNetConnect()) {

            // If the activity is already destroyed or finishing when the dialog is first created,
            // it is built but not shown; later requests take the else branch and show it without
            // that check.
            if (loadingDialog == null) {

                loadingDialog = new ProgressDialog().reateLoadingDialog(this);
                if (!isDestroyed())
                    if (!isFinishing())
                        loadingDialog.show();

            } else
                loadingDialog.show();

            LogUtils.d("url=====" + IP.verifyWithdrawMoney);

            // The request is asynchronous; each callback runs later and dismisses the dialog
            // before acting on the outcome.
            httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException error, String errorMsg) {
                    loadingDialog.dismiss();
                    ToastUtils.showLoadDataFail();
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {

                    loadingDialog.dismiss();
                    LogUtils.d("结果集=====" + responseInfo.result);

                    JSONTokener json = new JSONTokener(responseInfo.result);

                    try {
                        // nextValue returns whatever the first JSON value is, so a non-object
                        // reply makes the cast throw. The catch below absorbs that, along with a
                        // missing result or msg key, and the user then sees no message.
                        JSONObject obj = (JSONObject) json.nextValue();
                        // 10000 is the success code. The amount comes from money, so "12.5"
                        // arrives as "12.50 ", with the trailing space from the format pattern.
                        if (obj.getInt("result") == 10000) {
                            Intent intent = new Intent(WithdrawActivity.this, AlipayWithdrawActivity.class);
                            intent.putExtra("money", String.format("%.2f ", Double.parseDouble(money)));
                            startActivity(intent);
                            // Finishing removes this screen, so going back from the next one does
                            // not return here.
                            finish();
                        } else {
                            Toast.makeText(WithdrawActivity.this, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } else//提示一下没有网络
            ToastUtils.showNetworkError();
    }

    @OnClick({R.id.title_bar_left, R.id.bnt_withdraw})
    public void onclick(View view) {

        switch (view.getId()) {
            case R.id.title_bar_left:
                finish();
                break;

            case R.id.bnt_withdraw://支付宝提现
                // The trimmed text is saved in money before validation, so the success handler
                // uses the same value the url carried.
                money = et_money.getText().toString().trim();

                if (money.isEmpty()) {

                    Toast.makeText(this, StringResourceUtils.getString(R.string.QingShuRuTiXianJinE), Toast.LENGTH_SHORT).show();

                } else {
                    // Text that is not a number makes parseDouble throw here; zero and negative
                    // amounts get the toast instead of a request.
                    if (Double.parseDouble(et_money.getText().toString().trim()) > 0) {

                        // The query is joined by plain concatenation in this order: an MD5 digest
                        // of a fixed string, the push ID, the stored encrypt value and the trimmed
                        // amount.
                        url = IP.verifyWithdrawMoney + MD5Utils.md5("API_KEY_PLACEHOLDER") + "&userPushToken=" + AppUtils.getJpushID(WithdrawActivity.this) + "&userEncrypt=" + SharedPreferencesUtil.getString(WithdrawActivity.this, "encrypt") + "&money=" + et_money.getText().toString().trim();

                        sendHttp();

                    } else
                        Toast.makeText(this, StringResourceUtils.getString(R.string.TiXianJinEBuNengShaoYu0), Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

}
