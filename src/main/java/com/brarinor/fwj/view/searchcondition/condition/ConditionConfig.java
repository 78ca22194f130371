/*
 * One search condition: it supplies its row view and popup view, keeps its own request parameters
 * in paramMap, and sends fetch, show-popup and hide-popup requests to the listener that
 * ConditionView installs. Until that listener is set, the three request methods do nothing.
 */
package com.brarinor.fwj.view.searchcondition.condition;

import android.app.Activity;
import android.view.View;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public abstract class ConditionConfig<T> {
    protected Activity context;
    EvenListener evenListener;
    protected Map<String, Object> paramMap = new HashMap<>();
    /**
     * Random for each instance; ConditionView compares it to tell which condition's popup is open,
     * so a second show request from the same condition closes that popup.
     */
    protected String uuid = UUID.randomUUID().toString();
    protected boolean needLine = true;//底部是否包含分割线
    protected T configData;//配置的数据

    public ConditionConfig(T configData) {
        this.configData = configData;
    }

    interface EvenListener {
        void fetch();

        void showPop(ConditionConfig config, View popView);

        void hidePop(ConditionConfig config);
    }

    void setContext(Activity context) {
        this.context = context;
    }

    /**
     * Copies this condition's entries into the shared map, overwriting any key already there, so
     * the condition that ConditionView scans later wins.
     */
    public void getRequestParam(Map<String, Object> mapParam) {
        if (mapParam != null && paramMap != null) {
            mapParam.putAll(paramMap);
        }
    }

    public abstract void updateParam();


    public final void requestFetch() {
        if (evenListener != null) {
            evenListener.fetch();
        }
    }

    public final void requestShowPop() {
        if (evenListener != null) {
            evenListener.showPop(this, getPopView());
        }
    }

    public final void requestHidePop() {
        if (evenListener != null) {
            evenListener.hidePop(this);
        }
    }

    String getUuid() {
        return uuid;
    }


    public abstract View getView(int onTextGravity);

    public abstract View getPopView();

    public abstract void changeUIStatus(boolean isClick, String showPopUuid);


    void setEvenListener(EvenListener evenListener) {
        this.evenListener = evenListener;
    }

    public boolean isNeedLine() {
        return needLine;
    }

    public ConditionConfig<T> setNeedLine(boolean needLine) {
        this.needLine = needLine;
        return this;
    }
}
