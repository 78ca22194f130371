/*
 * Stand-in for Android-PickerView (not served by any registry):
 * the callback that lets the caller set up a picker built from its own layout.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
