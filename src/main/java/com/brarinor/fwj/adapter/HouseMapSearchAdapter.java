/*
 * Binds a list of strings to rows of the given layout through BaseQuickAdapter, leaving each row
 * as inflated.
 */
package com.brarinor.fwj.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HouseMapSearchAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public HouseMapSearchAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

    }
}
