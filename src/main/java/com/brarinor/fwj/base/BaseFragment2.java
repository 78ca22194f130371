/*
 * Fragment base that stacks an optional title bar above the subclass success view in a vertical
 * layout, and calls Init from onActivityCreated before the superclass step. It also hides its view
 * to match the menu visibility.
 */
package com.brarinor.fwj.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment2 extends Fragment {
    private LinearLayout layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        // SetTitleBar is called twice, once to test for null and once to add the view, so the
        // second result is the one added to the layout.
        if (SetTitleBar() != null)
            layout.addView(SetTitleBar());
        layout.addView(oncreateSuccessed());
        return layout;

    }

    public View getrootview() {
        return layout;
    }

    /**
     * 获取请求,初始化
     */
    public abstract void Init();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Init();
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * create success
     */
    public abstract View oncreateSuccessed();

    public abstract View SetTitleBar();

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (this.getView() != null) {
            this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

}
