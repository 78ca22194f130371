/*
 * A GridView subclass with no changed behaviour: its three constructors pass their arguments
 * straight to the matching GridView constructors, so it can be inflated from XML or built in code.
 */
package com.brarinor.fwj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class FragmentGridview extends GridView {

    public FragmentGridview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FragmentGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FragmentGridview(Context context) {
        super(context);
    }

}
