/*
 * Renders a store's follow-up history in a RecyclerView with two row layouts: view type 2 uses
 * item_clock_in and view type 1 uses item_maintenance. The base BaseMultiItemQuickAdapter takes
 * each item's type from the bean and calls convert with a holder of the matching layout. Both
 * types show the follower, follow time and follow type. Type 1 adds a wrapping list of situation
 * labels, optional text content and two horizontal picture strips. Type 2 adds the clock-in time
 * and one picture strip. Each strip gets a new layout manager and PicAdapter on every bind.
 */
package com.brarinor.fwj.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmerio.label.LabelAdapterInterface;
import cn.velmerio.label.LabelManager;
import cn.velmerio.label.LabelView;
import cn.velmerio.publictools.DensityTools;
import cn.velmerio.publictools.StringTools;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.FollowHistoryBean;

import java.util.ArrayList;
import java.util.List;

public class StoreFollowHistoryAdapter extends BaseMultiItemQuickAdapter<FollowHistoryBean, BaseViewHolder> {
    private Context context;

    public StoreFollowHistoryAdapter(Context context, List<FollowHistoryBean> data) {
        super(data);
        this.context = context;
        // Maps item type to layout; an item whose type is neither 1 nor 2 has no layout registered
        // here.
        addItemType(2, R.layout.item_clock_in);
        addItemType(1, R.layout.item_maintenance);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, FollowHistoryBean clockBean) {
        // Read once for both branches; through string concatenation a null value would appear as
        // the text null.
        String name = clockBean.getName();
        String phone = clockBean.getPhone();

        // The holder's view type is the registered item type, so each case matches the layout
        // inflated for this row, and any other type binds nothing.
        switch (baseViewHolder.getItemViewType()){
            case 1:
                // Full-width parentheses wrap the phone; for example, name A and phone 1 give
                // A（1）.
                baseViewHolder.setText(R.id.tv_follower_time, name + "（"+phone+"）");
                baseViewHolder.setText(R.id.tv_follow_time,  clockBean.getFollowTime());

                // Shows the type alone when there is no content, otherwise type（content）.
                if (TextUtils.isEmpty(clockBean.getFollowContent())){
                    baseViewHolder.setText(R.id.tv_follow_type,  clockBean.getFollowType());
                }else {
                    baseViewHolder.setText(R.id.tv_follow_type,  clockBean.getFollowType()+"（"+clockBean.getFollowContent()+"）");
                }

                LabelView labelView = baseViewHolder.getView(R.id.labelView);
                // The label view is reconfigured on every bind with 10dp gaps on both axes. Each
                // situation string becomes white text on the maintenance tag background, and show
                // renders the list into the view.
                labelView.config(new LabelManager.Builder<String>()
                        .setDividerVertical(DensityTools.dip2px(10))
                        .setDividerHorizontal(DensityTools.dip2px(10))
                        .setLabelList(clockBean.getFollowSituationList())
                        .setLabelAdapter(new LabelAdapterInterface<String>() {
                            @Override
                            public View getLabelItemView(Context context, String item) {
                                View view = LayoutInflater.from(context).inflate(R.layout.layout_store_maintenance_situation_label, null, false);
                                TextView tvLabel = view.findViewById(R.id.tv_label);
                                tvLabel.setTextColor(Color.WHITE);
                                tvLabel.setBackgroundResource(R.drawable.bg_maintence_select_tag);
                                tvLabel.setText(StringTools.replaceNull(item));
                                return view;
                            }
                        })).show();

                baseViewHolder.setText(R.id.tv_follow_content, StringTools.replaceNull(clockBean.getContent()));
                // setGone takes a visible flag, so the content view is shown when the check on the
                // content passes and removed from layout otherwise.
                baseViewHolder.setGone(R.id.tv_follow_content, StringTools.isNotTrimEmpty(clockBean.getContent()));

                // A fresh horizontal layout manager and PicAdapter per bind mean a recycled row
                // shows only this item's maintenance images.
                RecyclerView historyRecyclerView = baseViewHolder.getView(R.id.rv_history_pic);
                LinearLayoutManager historyLayoutManager = new LinearLayoutManager(mContext);
                historyLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                historyRecyclerView.setLayoutManager(historyLayoutManager);
                List<String> historyImageList = new ArrayList<>();
                // A null maintainImg list leaves the URL list empty, which hides the whole history
                // block below.
                if (clockBean.getMaintainImg() != null) {
                    for (int j = 0; j < clockBean.getMaintainImg().size(); j++) {
                        historyImageList.add(clockBean.getMaintainImg().get(j).getImgUrl());
                    }
                }
                PicAdapter historyAdapter = new PicAdapter(context, R.layout.item_pic, historyImageList);
                historyRecyclerView.setAdapter(historyAdapter);
                // The ll_history_pic container is gone for zero URLs and visible otherwise. It is
                // set on every bind so that recycled rows are reset.
                baseViewHolder.getView(R.id.ll_history_pic).setVisibility(historyImageList.size() == 0 ? View.GONE:View.VISIBLE);

                RecyclerView storeRecyclerView = baseViewHolder.getView(R.id.rv_store_pic);
                LinearLayoutManager storeLayoutManager = new LinearLayoutManager(mContext);
                storeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                storeRecyclerView.setLayoutManager(storeLayoutManager);
                List<String> storeImageList = new ArrayList<>();
                // Store pictures feed the second strip the same way, from each getStoreImgList
                // entry's getImgUrl, with the same visibility rule for ll_store_pic.
                for (int j = 0; j < clockBean.getStoreImgList().size(); j++) {
                    storeImageList.add(clockBean.getStoreImgList().get(j).getImgUrl());
                }
                PicAdapter storeAdapter = new PicAdapter(context, R.layout.item_pic, storeImageList);
                storeRecyclerView.setAdapter(storeAdapter);
                baseViewHolder.getView(R.id.ll_store_pic).setVisibility(storeImageList.size() == 0 ? View.GONE:View.VISIBLE);

                break;
            case 2:
                baseViewHolder.setText(R.id.tv_follower_time,  name + "（"+phone+"）");
                baseViewHolder.setText(R.id.tv_follow_time,  clockBean.getFollowTime());
                baseViewHolder.setText(R.id.tv_follow_type,  clockBean.getFollowType());
                // Clock-in rows add the clock time. Their strip takes each entry's getUrl, and its
                // visibility is not changed here.
                baseViewHolder.setText(R.id.tv_clock_in_time,  clockBean.getClockTime());
                RecyclerView recyclerView = baseViewHolder.getView(R.id.rv_clock_in_pic);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(layoutManager);
                List<String> imageUrlList = new ArrayList<>();
                for (int i = 0; i < clockBean.getClockImgList().size(); i++) {
                    imageUrlList.add(clockBean.getClockImgList().get(i).getUrl());
                }
                PicAdapter adapter = new PicAdapter(context, R.layout.item_pic, imageUrlList);
                recyclerView.setAdapter(adapter);
                break;
        }
    }
}
