package com.brarinor.fwj.view.pickerview.listener;

import android.view.View;

/**
 * 自定义布局的选择器：布局加载后交给调用者设置其中的控件
 */
public interface CustomListener {
    void customLayout(View v);
}
