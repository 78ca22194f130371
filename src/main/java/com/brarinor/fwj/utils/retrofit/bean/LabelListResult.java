package com.brarinor.fwj.utils.retrofit.bean;

import java.util.List;

/**
 * 门店维护的标签
 */
public class LabelListResult {
    private List<SituationBean> situationList; // 跟进情况
    private List<TypeBean> typeList; // 跟进方式

    public List<SituationBean> getSituationList() {
        return situationList;
    }

    public List<TypeBean> getTypeList() {
        return typeList;
    }
}
