/*
 * Binds map house-type entries into RecyclerView rows. Each row shows a description, price and
 * area joined to their units, plus a rounded, center-cropped picture with a fallback image. Rows
 * after the first get a 15dp left margin, so items are spaced apart while the first sits flush.
 */
package com.brarinor.fwj.adapter;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.MapHouseDetail;
import com.brarinor.fwj.utils.DensityUtil;
import com.brarinor.fwj.view.GlideRoundTransform;
import com.brarinor.fwj.view.RoundImageView;

import java.util.List;

public class HouseMapTypeAdapter extends BaseQuickAdapter<MapHouseDetail.Data.HouseTypeList, BaseViewHolder> {
    public HouseMapTypeAdapter(int layoutResId, List<MapHouseDetail.Data.HouseTypeList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MapHouseDetail.Data.HouseTypeList item) {
        helper.setText(R.id.tv_ftw,item.getHouseTypeDecs());
        helper.setText(R.id.tv_price,item.getPrice()+item.getPriceUnit());
        helper.setText(R.id.tv_area,item.getArea()+item.getAreaUnit());
        RoundImageView imageView = helper.getView(R.id.tv_house_pic);
        // pictures_no_big serves as both placeholder and error image, and dontAnimate shows the
        // result without a fade.
        Glide.with(mContext).load(item.getPicUrl()).placeholder(R.drawable.pictures_no_big).error(R.drawable.pictures_no_big).centerCrop().transform(new GlideRoundTransform(mContext, 5)).dontAnimate().into(imageView);
        LinearLayout linearLayout = helper.getView(R.id.ll_item);
        // The cast requires ll_item to be the row's root, since only a direct RecyclerView child
        // carries RecyclerView.LayoutParams.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) linearLayout.getLayoutParams();
        // Both branches set the margin because a recycled row keeps the params from its previous
        // position.
        if(helper.getLayoutPosition()==0){
            params.leftMargin = DensityUtil.dip2px(0);
        }else{
            params.leftMargin = DensityUtil.dip2px(15);
        }
        linearLayout.setLayoutParams(params);
    }
}
