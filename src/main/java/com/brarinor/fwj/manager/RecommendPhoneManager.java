package com.brarinor.fwj.manager;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 报备客户电话类型切换: 国内号码(11位分格输入, 由页面处理) / 其他号码(港澳台、海外, 用 et_other_phone 输入)
 */
public class RecommendPhoneManager {

    /** 接口参数 phoneType: 国内号码 */
    private static final String PHONE_TYPE_INLAND = "1";
    /** 接口参数 phoneType: 其他号码 */
    private static final String PHONE_TYPE_OTHER = "2";

    private final ImageView iv_phone_type_inland;
    private final ImageView iv_phone_type_other;
    private final EditText et_other_phone;
    private boolean inland = true;

    public RecommendPhoneManager(LinearLayout ll_phone_type_inland, LinearLayout ll_phone_type_other,
                                 ImageView iv_phone_type_inland, ImageView iv_phone_type_other, EditText et_other_phone) {
        this.iv_phone_type_inland = iv_phone_type_inland;
        this.iv_phone_type_other = iv_phone_type_other;
        this.et_other_phone = et_other_phone;
        if (ll_phone_type_inland != null) {
            ll_phone_type_inland.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setInland(true);
                }
            });
        }
        if (ll_phone_type_other != null) {
            ll_phone_type_other.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setInland(false);
                }
            });
        }
        setInland(true);
    }

    private void setInland(boolean inland) {
        this.inland = inland;
        if (iv_phone_type_inland != null) {
            iv_phone_type_inland.setSelected(inland);
        }
        if (iv_phone_type_other != null) {
            iv_phone_type_other.setSelected(!inland);
        }
        if (et_other_phone != null) {
            et_other_phone.setVisibility(inland ? View.GONE : View.VISIBLE);
            if (!inland) {
                et_other_phone.requestFocus();
            }
        }
    }

    /**
     * 当前是否为国内号码
     */
    public boolean isInland() {
        return inland;
    }

    /**
     * 其他号码时返回输入的号码; 国内号码返回 null(由页面从分格输入中读取)
     */
    public String getPhone() {
        if (inland || et_other_phone == null) {
            return null;
        }
        return et_other_phone.getText().toString().trim();
    }

    /**
     * 其他号码时把号码填入输入框并返回 true; 国内号码返回 false(由页面按隐号规则填入分格)
     */
    public boolean setPhone(String phone) {
        if (inland || et_other_phone == null) {
            return false;
        }
        String p = phone == null ? "" : phone.replace(" ", "");
        et_other_phone.setText(p);
        et_other_phone.setSelection(p.length());
        return true;
    }

    /**
     * 接口参数 phoneType
     */
    public String getPhoneType() {
        return inland ? PHONE_TYPE_INLAND : PHONE_TYPE_OTHER;
    }
}
