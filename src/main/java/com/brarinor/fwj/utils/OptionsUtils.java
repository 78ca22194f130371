/*
 * Drives an area-code picker for phone input and keeps a matching maximum-length filter on an
 * optional phone EditText. `init` picks a starting region from the app language, shows its name
 * and builds a picker fed with the region names. Choosing a row updates the shared index, length
 * and code, refreshes the label and the filter, then calls the subclass hook. `judgeOptions`
 * checks a phone number against the current region's length.
 */
package com.brarinor.fwj.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.manager.ActivityStackManager;
import com.brarinor.fwj.utils.language.LanguageType;
import com.brarinor.fwj.utils.language.LanguageUtil;
import com.brarinor.fwj.view.pickerview.OptionsPickerView;

import java.util.Arrays;

public abstract class OptionsUtils {

    /**
     * These three arrays are index-aligned: one index gives a region's maximum digits, dialing
     * prefix and display name. A new region must be added to all three at the same position.
     */
    private int[] areaLengths = new int[]{11, 8, 6,10};
    private String[] areaCodes = new String[]{"0086", "00852", "00853","00886"};
    private String[] areaNames = new String[]{StringResourceUtils.getString(R.string.DaLu),
            StringResourceUtils.getString(R.string.XiangGang),
            StringResourceUtils.getString(R.string.AoMen),StringResourceUtils.getString(R.string.
           TaiWan)};
    /**
     * Current region index; the picker callback, `show` and the length used by `judgeOptions` all
     * depend on it.
     */
    private int index;
    private int length;
    private String areaCode;
    private EditText edittext_phone;
    private OptionsPickerView pvNoLinkOptions;

    public OptionsUtils(Context context, TextView tv_quhao) {
        init(context, tv_quhao, null);
    }

    public OptionsUtils(Context context, final TextView tv_quhao, EditText edittext_phone) {
        init(context, tv_quhao, edittext_phone);
    }


    private void init(Context context, final TextView tv_quhao, EditText edittext_phone) {
        this.edittext_phone = edittext_phone;
        // Hong Kong Chinese starts on index 1 (8 digits); every other language starts on index 0
        // (11 digits).
        if (LanguageUtil.judgeLanguage().equals(LanguageType.CHINESE_HK)) {
            tv_quhao.setText(areaNames[1]);
            index = 1;
            length = areaLengths[index];
            areaCode = areaCodes[index];
        } else {
            tv_quhao.setText(areaNames[0]);
            index = 0;
            length = 11;
            areaCode = areaCodes[index];
        }
        // The phone field is optional; with the two-argument constructor no length filter is ever
        // applied.
        if (edittext_phone != null) {
            edittext_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        }
        //条件选择器
        pvNoLinkOptions = new OptionsPickerView.Builder(context,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3,
                                                int options4, View v) {
                        // `options1` is a row index into `areaNames`, because the picker is fed
                        // that array in the same order.
                        index = options1;
                        length = areaLengths[index];
                        areaCode = areaCodes[index];
                        tv_quhao.setText(areaNames[index]);
                        // The subclass is notified after the fields are updated, so
                        // `getAreaCode()` called inside the hook already returns the new code.
                        OptionsUtils.this.onOptionsSelect(areaNames[index], areaCodes[index]);
                        if (OptionsUtils.this.edittext_phone != null) {
                            OptionsUtils.this.edittext_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
                        }
                    }

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {

                    }
                }).setTitleText(StringResourceUtils.getString(R.string.QingXuanZheQuHao)).setSubmitColor(Color.RED).setCancelColor(Color.RED).setTitleBgColor(Color.parseColor("#EFEFF4")).setSelectOptions(index).build();
        pvNoLinkOptions.setNPicker(Arrays.asList(areaNames));
    }

    public void show() {
        if (pvNoLinkOptions != null) {
            // Re-selects the stored index before showing, so the picker reopens on the current
            // region.
            pvNoLinkOptions.setSelectOptions(index);
            pvNoLinkOptions.show();
            KeyBoardUtils.hintKeyBoard(ActivityStackManager.getInstance().getCurrentActivity());
        }
    }

    public abstract void onOptionsSelect(String quhao, String code);

    /**
     * Returns true when the number is invalid. An 11-digit region defers to
     * `AppUtils.isMobileNum`. Any other region needs an exact length and none of `.`, `+`, `-` or
     * `*`; for example, Hong Kong (8) with "1234567" gives true.
     */
    public boolean judgeOptions(String phone) {
        if (length == areaLengths[0]) {
            return !AppUtils.isMobileNum(phone);
        } else {
            return phone.length() != length || phone.contains(".") || phone.contains("+")
                    || phone.contains("-") || phone.contains("*");
        }
    }

    public String getAreaCode() {
        return areaCode;
    }

    /**
     * Passing false widens the filter to 300 characters; passing true restores the current
     * region's length.
     */
    public void setLimit(boolean value) {
        if (edittext_phone != null) {
            edittext_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(value ? length : 300)});
        }
    }
}
