/*
 * Search condition shown as non-editable text. Clicks on the search button and on the text are
 * handed to an optional listener, with a flag telling them apart. updateParam is empty, so this
 * item writes nothing to paramMap. getPopView returns null, so the item has no popup.
 */
package com.brarinor.fwj.view.searchcondition.condition.itemView;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.velmerio.publictools.StringTools;

import com.brarinor.fwj.R;
import com.brarinor.fwj.view.searchcondition.condition.ConditionConfig;
import com.brarinor.fwj.view.searchcondition.condition.configInfo.SearchTextConfigInfo;

public class CVSearchTextView extends ConditionConfig<SearchTextConfigInfo> {

    private TextView tv_search_content;
    private OnBtnClickListener onBtnClickListener;

    public CVSearchTextView(SearchTextConfigInfo searchTextConfigInfo) {
        super(searchTextConfigInfo);
    }

    @Override
    public View getView(int gravity) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_cv_search_text, null, false);
        tv_search_content = rootView.findViewById(R.id.tv_search_content);
        tv_search_content.setHint(StringTools.isNotTrimEmpty(configData.getHint()) ? configData.getHint() : "");
        View tv_search = rootView.findViewById(R.id.tv_search);
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set before or after getView;
                // with none set, clicks are ignored.
                if (onBtnClickListener != null) {
                    onBtnClickListener.onBtnClick(true);
                }
            }
        });
        tv_search_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBtnClickListener != null) {
                    // false marks a click on the text itself rather than on the search button.
                    onBtnClickListener.onBtnClick(false);
                }
            }
        });
        tv_search_content.setText(StringTools.replaceNull(configData.getInitSearchContent()));
        updateParam();
        tv_search.setVisibility(configData.isHideSearchBtn() ? View.GONE : View.VISIBLE);
        return rootView;
    }

    @Override
    public void updateParam() {
    }

    @Override
    public void changeUIStatus(boolean isInit, String popUuid) {
        // Ignores both arguments and only clears focus from the text view, which getView must have
        // created.
        tv_search_content.clearFocus();
    }

    @Override
    public View getPopView() {
        return null;
    }

    public CVSearchTextView setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
        return this;
    }

    /**
     * inSearchBtn is true for the search button and false for the text.
     */
    public interface OnBtnClickListener {
        void onBtnClick(boolean inSearchBtn);
    }
}
