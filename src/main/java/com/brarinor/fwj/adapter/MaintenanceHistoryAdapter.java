/*
 * Shows maintenance pictures together with an add tile. Each PicItem's item type picks its layout:
 * 0 for the add tile and 1 for a picture. Taps on the add area and on a picture's delete icon are
 * registered as child clicks, so the owner handles them through the adapter's child-click
 * listener.
 */
package com.brarinor.fwj.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.PicItem;
import com.brarinor.fwj.view.RoundImageView;

import java.util.List;

public class MaintenanceHistoryAdapter extends BaseMultiItemQuickAdapter<PicItem, BaseViewHolder> {

    // item type 0: add button, item type 1: picture
    public MaintenanceHistoryAdapter(List<PicItem> data) {
        super(data);
        // The types passed here must match those the PicItem items report, or convert has no case
        // for them.
        addItemType(0, R.layout.item_maintenance_add);
        addItemType(1, R.layout.item_maintenance_history);
    }


    @Override
    protected void convert(BaseViewHolder helper, PicItem item) {
        switch (helper.getItemViewType()) {
            case 0:
                // Only the add area is clickable on this tile; the item itself carries no picture.
                helper.addOnClickListener(R.id.rl_add);
                break;

            case 1:
                RoundImageView iv_pic = helper.getView(R.id.iv_pic);
                // Glide loads the picture from its local media path into the rounded image view.
                Glide.with(mContext)
                        .load(item.getLocalMedia().getPath()).into(iv_pic);
                // The delete icon is a child click, so the owner decides which item to remove.
                helper.addOnClickListener(R.id.iv_del_pic);
                break;


        }

    }
}
