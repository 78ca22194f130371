package com.brarinor.fwj.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brarinor.fwj.MainActivity;
import com.brarinor.fwj.R;

/**
 * 注册结果：注册成功（已自动登录），“完成”回到首页并关闭注册的各个界面
 */
public class RegisterResultActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_result);
        findViewById(R.id.tv_register_result_back).setOnClickListener(this);
        findViewById(R.id.btn_register_result_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        backToMain();
    }

    @Override
    public void onBackPressed() {
        backToMain();
    }

    private void backToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
