/*
 * Extends the BaseResult envelope with a top-level canAdd flag read alongside the dynamic entries;
 * a missing flag leaves it false.
 */
package com.brarinor.fwj.utils.retrofit.bean;

import com.brarinor.fwj.utils.retrofit.BaseResult;

import java.util.List;

public class HouseDynamicListResult extends BaseResult<List<HouseDynamicDetail>> {
    public boolean canAdd;

    public boolean isCanAdd() {
        return canAdd;
    }

    public void setCanAdd(boolean canAdd) {
        this.canAdd = canAdd;
    }
}
