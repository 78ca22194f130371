/*
 * Treats the EditText children of a LinearLayout as one box per digit of an 11-digit phone number.
 * A mask string (`phoneHideWay`) locks chosen boxes with "*" and disables them. The other boxes
 * take input: focus moves forward after each character and back on Delete. A stored `userNumber`
 * can be written into the editable boxes, and the getters join all boxes back into one string.
 * Every public change re-runs `formatEditView` before writing digits, so the boxes are always
 * cleared by the mask before they are refilled.
 */
package com.brarinor.fwj.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

public class RecommendPhoneViewManager {
    /**
     * Mask of 11 characters where '1' locks a box and any other digit leaves it editable; a null
     * or wrongly sized mask falls back to the default pattern.
     */
    private String phoneHideWay;
    private LinearLayout ll_number;
    private String userNumber;
    /**
     * When true the mask is applied; when false every box is cleared and editable.
     */
    private boolean format;

    public RecommendPhoneViewManager(String phoneHideWay, LinearLayout ll_number) {
        this.phoneHideWay = phoneHideWay;
        this.ll_number = ll_number;
        format = true;
        // Listeners are attached before the first format, so the `setText` calls in
        // `formatEditView` already reach the text watchers.
        addEditTextChangeListener();
        formatEditView(phoneHideWay, ll_number, format);
    }

    private void addEditTextChangeListener() {
        for (int i = 0; i < ll_number.getChildCount(); i++) {
            // Every child must be an EditText, or this cast throws ClassCastException.
            EditText eText = (EditText) ll_number.getChildAt(i);
            eText.addTextChangedListener(new MyTextWatcher(i));
            eText.setOnKeyListener(new MyOnKeyListener(i));
        }
    }

    /**
     * Rebuilds the mask, which clears the boxes, then refills the editable ones from the stored
     * `userNumber`.
     */
    public void changeFormat(boolean format) {
        this.format = format;
        formatEditView(phoneHideWay, ll_number, format);
        setUserNumber();
    }

    public void changeFormat(boolean format, String userNumber) {
        this.format = format;
        this.userNumber = userNumber;
        formatEditView(phoneHideWay, ll_number, format);
        setUserNumber();
    }

    public void changePhoneHideWay(String phoneHideWay) {
        this.phoneHideWay = phoneHideWay;
        formatEditView(phoneHideWay, ll_number, format);
        setUserNumber();
    }

    /**
     * Both public `setUserNumber` overloads go through `changeFormat`, so the mask is rebuilt
     * before the digits are written.
     */
    public void setUserNumber(String userNumber, boolean format) {
        this.userNumber = userNumber;
        changeFormat(format);
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
        changeFormat(format);
    }

    /**
     * Scans from the end and focuses the last enabled box, with the cursor after its text.
     */
    public void setLastFocus() {
        for (int i = ll_number.getChildCount() - 1; i >= 0; i--) {
            EditText eText = (EditText) ll_number.getChildAt(i);
            if (eText.isEnabled()) {
                eText.setSelection(eText.getText().toString().length());
                eText.requestFocus();
                break;
            }
        }
    }

    /**
     * Returns "" unless there are exactly 11 boxes. Locked boxes add "*" and empty boxes add
     * nothing, so digits 138, a locked middle and 5678 give "138****5678".
     */
    public String getNumber() {
        String number = "";
        int length = ll_number.getChildCount();
        if (length == 11) {
            for (int i = 0; i < length; i++) {
                EditText eText = (EditText) ll_number.getChildAt(i);
                number = number + eText.getText().toString().trim();
            }
        }
        return number;
    }

    /**
     * Like `getNumber`, but an empty box adds a space, so each box keeps its place; an empty box 4
     * appears as a space at index 4.
     */
    public String getNumberUnTrim() {
        String number = "";
        int length = ll_number.getChildCount();
        if (length == 11) {
            for (int i = 0; i < length; i++) {
                EditText eText = (EditText) ll_number.getChildAt(i);
                String text = eText.getText().toString().trim();
                if (text.isEmpty()) {
                    text = " ";
                }
                number = number + text;
            }
        }
        return number;
    }

    /**
     * Character i of `userNumber` goes into box i, and only enabled boxes are written. A space or
     * "*" leaves the box empty, and boxes beyond the number's length are cleared.
     */
    private void setUserNumber() {
        for (int i = 0; i < ll_number.getChildCount(); i++) {
            EditText eText = (EditText) ll_number.getChildAt(i);
            if (eText.isEnabled()) {
                if (userNumber != null && userNumber.length() > i) {
                    if (userNumber.substring(i, i + 1).equals(" ")) {
                        eText.setText("");
                    } else if (userNumber.substring(i, i + 1).equals("*")) {
                        eText.setText("");
                    } else {
                        eText.setText(userNumber.substring(i, i + 1));
                    }
                } else {
                    eText.setText("");
                }
            }
        }
    }

    private void formatEditView(String phoneHideWay, LinearLayout ll_number, boolean format) {
        if (format) {//未输入手机号时的格式
            // True when the mask is absent or not exactly 11 characters; the default 3-4-4 layout
            // is then used.
            boolean flag = phoneHideWay == null || phoneHideWay.equals("") || phoneHideWay.length() != 11;
            if (flag) {
                //若取参不是11位或为空的话，默认前面显示3位，后面显示4位，中间四位不可编辑
                for (int i = 0; i < ll_number.getChildCount(); i++) {
                    EditText eText = (EditText) ll_number.getChildAt(i);
                    if (i < 3 || i > 6) {
                        eText.setText("");
                        eText.setEnabled(true);
                    } else {
                        eText.setText("*");
                        eText.setEnabled(false);
                    }
                }
            } else {
                // A non-digit mask character makes `Integer.valueOf` throw; the exception is
                // caught, and boxes after that position keep their earlier state.
                try {
                    for (int i = 0; i < phoneHideWay.length(); i++) {
                        EditText eText = (EditText) ll_number.getChildAt(i);
                        // For example, the mask "00011110000" locks boxes 3 to 6 and leaves the
                        // rest editable.
                        int flag2 = Integer.valueOf(phoneHideWay.substring(i, i + 1));
                        if (flag2 == 1) {//1为不可编辑   其它为可编辑
                            eText.setText("*");
                            eText.setEnabled(false);
                        } else {
                            eText.setText("");
                            eText.setEnabled(true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            for (int i = 0; i < ll_number.getChildCount(); i++) {
                EditText eText = (EditText) ll_number.getChildAt(i);
                eText.setText("");
                eText.setEnabled(true);
            }
        }
        // Focus returns to the first box whatever its state. This step must come last, because the
        // `setText` calls above fire the watchers, which may already have moved focus.
        ll_number.getChildAt(0).requestFocus();
    }

    private class MyTextWatcher implements TextWatcher {
        private int position;

        public MyTextWatcher(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString().trim();
            // One character in a box moves focus to the next enabled box, skipping locked ones,
            // with the cursor placed at the end.
            if (text.length() == 1) {
                for (int i = position + 1; i < ll_number.getChildCount(); i++) {
                    EditText eText = (EditText) ll_number.getChildAt(i);
                    if (eText.isEnabled()) {
                        eText.setSelection(eText.getText().toString().length());
                        eText.requestFocus();
                        break;
                    }
                }
            }
        }
    }

    private class MyOnKeyListener implements View.OnKeyListener {
        private int position;

        public MyOnKeyListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Reacts only to the key-down of Delete; the key-up and other keys pass through.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                EditText eText = (EditText) v;
                int index = eText.getSelectionStart();
                // With the cursor at the start, the nearest earlier enabled box is cleared and
                // focused. Otherwise this box is cleared, and it is refocused only if some earlier
                // enabled box exists.
                if (index == 0) {
                    for (int i = position - 1; i >= 0; i--) {
                        EditText eText2 = (EditText) ll_number.getChildAt(i);
                        if (eText2.isEnabled()) {
                            eText2.setText("");
                            eText2.requestFocus();
                            break;
                        }
                    }
                } else {
                    eText.setText("");
                    for (int i = position - 1; i >= 0; i--) {
                        EditText eText2 = (EditText) ll_number.getChildAt(i);
                        if (eText2.isEnabled()) {
                            eText.setSelection(eText.getText().toString().length());
                            eText.requestFocus();
                            break;
                        }
                    }
                }
            }
            // Returning false lets the EditText also handle the key itself.
            return false;
        }
    }
}
