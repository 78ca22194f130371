/*
 * Binds deal-news entries of type AppDealNewsItemData.AppLinkVirtualDealDetailsBean into rows
 * built from item_deal_news, through the ViewsConfig base class. Each converted row view is handed
 * to addConvertView, which appends it to the ViewGroup given at construction. onBind fills the
 * row's texts and wires two click targets: one passes the item's report fields to
 * RecommendUtil.toRecommend, and the other opens HouseDetailActivity for items linked to a
 * project.
 */
package com.brarinor.fwj.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import cn.velmerio.autoList.ViewsConfig;
import cn.velmerio.publictools.StringTools;

import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.HouseDetailActivity;
import com.brarinor.fwj.utils.RecommendUtil;
import com.brarinor.fwj.utils.retrofit.bean.AppDealNewsItemData;

import org.byteam.superadapter.SuperViewHolder;

public class DealNewsAdapter extends ViewsConfig<AppDealNewsItemData.AppLinkVirtualDealDetailsBean>{
    private Activity activity;
    private ViewGroup viewGroup;

    public DealNewsAdapter(Activity activity,ViewGroup viewGroup) {
        super(R.layout.item_deal_news,true);
        this.activity=activity;
        this.viewGroup=viewGroup;
    }

    @Override
    public void addConvertView(View converView) {
        // Each row goes into the container supplied in the constructor and fills it in both width
        // and height, appended after any rows already there.
        viewGroup.addView(converView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, final AppDealNewsItemData.AppLinkVirtualDealDetailsBean item) {
        holder.setText(R.id.tv_content,item.getContent());
        // The area line joins city and district with " | ", so city A and district B read "A | B".
        holder.setText(R.id.tv_area,item.getCity()+" | "+item.getDistrict());
        holder.setText(R.id.tv_project_name,item.getHouseName());
        // Commas are stripped after StringTools.replaceNull, so a commission text of "1,000" shows
        // as "1000".
        holder.setText(R.id.tv_commission, StringTools.replaceNull(item.getCommissionDesc()).replace(",",""));
        holder.setText(R.id.tv_price,item.getPrice());

        // The link flag sets both the title background and the visibility of the project block;
        // both branches set both, so a reused row never keeps the previous item's state.
        if(item.isLinkProjectFlag()){
            holder.setBackgroundResource(R.id.tv_content,R.drawable.bg_deal_news_item_title_has_content);
            holder.setVisibility(R.id.ll_content, View.VISIBLE);
        }else {
            holder.setBackgroundResource(R.id.tv_content,R.drawable.bg_deal_news_item_title);
            holder.setVisibility(R.id.ll_content, View.GONE);
        }

        holder.setOnClickListener(R.id.iv_to_report, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The project id is turned into text with +"" before being passed on.
                RecommendUtil.toRecommend(activity,item.getIsReportable(),item.getIsIdNumber(),item.getIdNumberHint(),
                        item.getHouseName(),item.getLinkProjectInfoId()+"",item.getPhoneHideWay());
            }
        });

        holder.setOnClickListener(R.id.ll_content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only items flagged as linked to a project open the detail screen.
                if(item.isLinkProjectFlag()){
                    Intent intent=new Intent(activity,HouseDetailActivity.class);
                    intent.putExtra("title",item.getHouseName());
                    intent.putExtra("from","PropertyListActivity");
                    // The id must be a decimal integer string; otherwise parseInt throws
                    // NumberFormatException before the activity is started.
                    intent.putExtra("linkProjectInfoId",Integer.parseInt(item.getLinkProjectInfoId()));
                    activity.startActivity(intent);
                }
            }
        });
    }
}
