/*
 * Editable search box condition: the typed text is written into paramMap under the config's
 * paramKey, and the search button calls requestFetch. getView must run first, since updateParam
 * and changeUIStatus use the EditText that getView assigns.
 */
package com.brarinor.fwj.view.searchcondition.condition.itemView;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import cn.velmerio.publictools.StringTools;

import com.brarinor.fwj.R;
import com.brarinor.fwj.view.searchcondition.condition.ConditionConfig;
import com.brarinor.fwj.view.searchcondition.condition.configInfo.SearchEditConfigInfo;

public class CVSearchEditView extends ConditionConfig<SearchEditConfigInfo> {

    private EditText et_search;

    public CVSearchEditView(SearchEditConfigInfo searchEditConfigInfo) {
        super(searchEditConfigInfo);
    }

    @Override
    public View getView(int gravity) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_cv_search_edit, null, false);
        et_search = rootView.findViewById(R.id.et_search);
        et_search.setHint(StringTools.isNotTrimEmpty(configData.getHint()) ? configData.getHint() : "");
        View tv_search = rootView.findViewById(R.id.tv_search);
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFetch();
            }
        });
        // The initial text is set before updateParam so the map starts with it.
        et_search.setText(StringTools.replaceNull(configData.getInitSearchContent()));
        updateParam();
        tv_search.setVisibility(configData.isHideSearchBtn() ? View.GONE : View.VISIBLE);
        return rootView;
    }

    @Override
    public void updateParam() {
        if(configData.getParamKey() != null){
            // Reads the box at call time, so paramMap holds the text as of the last updateParam
            // call, not as of each keystroke.
            paramMap.put(configData.getParamKey() , et_search.getText().toString());
        }
    }

    @Override
    public void changeUIStatus(boolean isInit, String popUuid) {
        // Ignores both arguments; it only drops keyboard focus from the box.
        et_search.clearFocus();
    }

    @Override
    public View getPopView() {
        return null;
    }
}
