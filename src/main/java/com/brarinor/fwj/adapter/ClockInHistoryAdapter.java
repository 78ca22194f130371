/*
 * Binds clock-in records to rows showing the clock time and a link for viewing photos, and leaves
 * what a tap on that link does to a subclass through toLookPhoto.
 */
package com.brarinor.fwj.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarinor.fwj.R;
import com.brarinor.fwj.utils.retrofit.bean.ClockLogAndPhotoListResult;

import java.util.List;

public abstract class ClockInHistoryAdapter extends BaseQuickAdapter<ClockLogAndPhotoListResult, BaseViewHolder> {

    public ClockInHistoryAdapter(int layoutResId, List<ClockLogAndPhotoListResult> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClockLogAndPhotoListResult item) {
        helper.setText(R.id.tv_time, item.getClockTime());
        // setGone shows the link only when the record has at least one photo URL; a null or empty
        // list hides it.
        helper.setGone(R.id.tv_look_pic, item.getPhotoUrlList()!=null && item.getPhotoUrlList().size()>0);

        // The listener is replaced on every bind, so a recycled row always passes its current
        // item.
        helper.getView(R.id.tv_look_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toLookPhoto(item);
            }
        });
    }

    public abstract void toLookPhoto(ClockLogAndPhotoListResult item);
}
