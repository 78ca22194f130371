package com.brarinor.fwj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brarinor.fwj.R;

/**
 * 列表底部"加载中"提示: loading() 显示, hide() 隐藏
 */
public class ListViewFooter extends LinearLayout {
    private final ProgressBar progressBar;
    private final TextView textView;

    public ListViewFooter(Context context) {
        this(context, null);
    }

    public ListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(padding * 2, padding * 2));
        textView = new TextView(context);
        textView.setText(R.string.JiaZaiZhong);
        textView.setPadding(padding, 0, 0, 0);
        addView(textView);
    }

    public void loading() {
        progressBar.setVisibility(VISIBLE);
        textView.setVisibility(VISIBLE);
    }

    public void hide() {
        progressBar.setVisibility(GONE);
        textView.setVisibility(GONE);
    }
}
