/*
 * Shows the message from the "msg" extra in a title-less dialog layout. Its only button opens
 * LoginActivity with "where" set to "SettingFragment", then closes this screen.
 */
package com.brarinor.fwj.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brarinor.fwj.R;

public class KickedDialogActivity extends Activity implements View.OnClickListener {
    private TextView textview_text;
    private TextView textview_true;

    private String msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_hint);

        // A missing extra leaves msg null, and the text view is given that null.
        msg = getIntent().getStringExtra("msg");
        initView();
    }

    private void initView() {
        textview_text = (TextView) findViewById(R.id.textview_text);
        textview_true = (TextView) findViewById(R.id.textview_true);
        textview_true.setOnClickListener(this);

        textview_text.setText(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textview_true:
                // finish() after startActivity removes this prompt from the back stack, so Back
                // from login does not return to it.
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("where", "SettingFragment");
                startActivity(intent);
                finish();
                break;

            default:
                break;
        }
    }

}
