/*
 * Bottom popup for a house picked on the map, which renders the MapHouseDetail.Data given at
 * construction and routes taps to other screens. onCreate binds the title, price, type,
 * commission, district, picture and tags from data.getProject(), and fills a horizontal list from
 * data.getHouseTypeList(). The item row and the detail text open HouseDetailActivity with
 * linkProjectInfoId. A house-type item opens TypeDetailActivity with ids, title and share extras.
 * The report icon either shows a toast, starts a recommendation or sends the user to login.
 */
package com.brarinor.fwj.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmerio.label.LabelAdapterInterface;
import cn.velmerio.label.LabelManager;
import cn.velmerio.label.LabelView;
import cn.velmerio.publictools.DensityTools;
import cn.velmerio.publictools.StringTools;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.HouseDetailActivity;
import com.brarinor.fwj.activity.LoginActivity;
import com.brarinor.fwj.activity.TypeDetailActivity;
import com.brarinor.fwj.adapter.HouseMapTypeAdapter;
import com.brarinor.fwj.bean.HouseDetailInfo;
import com.brarinor.fwj.bean.MapHouseDetail;
import com.brarinor.fwj.utils.RecommendUtil;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.utils.retrofit.bean.HouseTagsBean;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：地图看房底部弹窗
 */

public class HouseMapBottomDialog extends BottomPopupView implements View.OnClickListener {
    private  Context context;
    /**
     * Kept for the popup's lifetime and read again inside each click listener. data and
     * data.getProject() must be non-null, because onCreate dereferences them without checks.
     */
    private MapHouseDetail.Data data;
    public HouseMapBottomDialog(Context context, MapHouseDetail.Data data) {
        super(context);
        this.context = context;
        this.data = data;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_house_map_bottom;
    }

    @Override
    protected void onCreate() {
        // Each id looked up here must exist in dialog_house_map_bottom; otherwise a later call on
        // the result fails.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv) ;
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView houseType = (TextView) findViewById(R.id.tv_house_type);
        TextView tvCommission = (TextView) findViewById(R.id.tv_commission);
        TextView tvPlate = (TextView) findViewById(R.id.tv_plate1);
        RoundImageView roundImageView = (RoundImageView) findViewById(R.id.iv_house);
        TextView tvPrice = (TextView) findViewById(R.id.tv_price);
        TextView houseDetail = (TextView) findViewById(R.id.tv_house_detail);
        ImageView iv_baobei = (ImageView) findViewById(R.id.iv_baobei);
        LabelView labelView = (LabelView) findViewById(R.id.labelView);

        LinearLayout ll_item = (LinearLayout) findViewById(R.id.ll_item);
        ll_item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), HouseDetailActivity.class);
                intent.putExtra("linkProjectInfoId",data.getProject().getLinkProjectInfoId());
                getContext().startActivity(intent);
            }
        });

        tvTitle.setText(data.getProject().getHouseName());
        tvPrice.setText(data.getProject().getPrice());
        houseType.setText(data.getProject().getPropertyType());//结构
        // getCommissionDesc must be non-null here, since contains is called on it directly.
        if(data.getProject().getCommissionDesc().contains("登录")){
            tvCommission.setText(data.getProject().getCommissionDesc());
        }else{
            tvCommission.setText(data.getProject().getCommissionDesc());
        }

        // Copies each map tag into a HouseTagsBean because the label adapter below is typed on
        // that bean; only name and type are carried over. getHouseInfoTags must return a non-null
        // list for the loop.
        List<HouseTagsBean> tags = new ArrayList<>();
        List<MapHouseDetail.Data.Project.HouseInfoTags> houseInfoTags = data.getProject().getHouseInfoTags();
        for(MapHouseDetail.Data.Project.HouseInfoTags houseInfoTag : houseInfoTags){
            HouseTagsBean houseTagsBean = new HouseTagsBean();
            houseTagsBean.setHouseTagName(houseInfoTag.getHouseTagName());
            houseTagsBean.setHouseTagType(houseInfoTag.getHouseTagType());
            tags.add(houseTagsBean);
        }
        //标签
        labelView.config(new LabelManager.Builder<HouseTagsBean>()
                .setMaxLine(1)
                .setDividerVertical(DensityTools.dip2px(5))
                .setLabelAdapter(new LabelAdapterInterface<HouseTagsBean>() {
                    @Override
                    public View getLabelItemView(Context context, HouseTagsBean content) {
                        View view = LayoutInflater.from(context).inflate(R.layout.layout_house_list_label, null, false);
                        TextView tvLabel = view.findViewById(R.id.tv_label);
                        // Tag type "2" is drawn orange and any other value, null included, is
                        // drawn blue. Calling equals on the literal avoids a null check.
                        boolean isOrange = "2".equals(content.getHouseTagType());
                        tvLabel.setText(StringTools.replaceNull(content.getHouseTagName()));
                        tvLabel.setTextColor(Color.parseColor(isOrange ? "#FF7528" : "#345582"));
                        tvLabel.setBackgroundResource(isOrange ? R.drawable.round_home_house_tag_orange : R.drawable.round_home_house_tag_blue);
                        return view;
                    }
                })
        ).showLabelList(tags);



        tvPlate.setText(data.getProject().getDistrict());

        // Loads the project picture cropped to fill and rounded by GlideRoundTransform with 5. The
        // default image serves both while loading and on failure, and dontAnimate skips the
        // fade-in.
        Glide.with(context)
                .load(data.getProject().getPicUrl())
                .placeholder(R.drawable.ic_projectcell_list_default)
                .error(R.drawable.ic_projectcell_list_default)
                .centerCrop()
                .transform(new GlideRoundTransform(context, 5))
                .dontAnimate()
                .into(roundImageView);

        // The type list is shown only when there is at least one house type; a null or empty list
        // hides it.
        if (data.getHouseTypeList() != null && data.getHouseTypeList().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            List<MapHouseDetail.Data.HouseTypeList> houseTypeLists = data.getHouseTypeList();
            HouseMapTypeAdapter houseTypeAdapter = new HouseMapTypeAdapter(R.layout.item_house_map_type, houseTypeLists);
            houseTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Reads the tapped item back from data by adapter position. This lines up
                    // because the same list instance was handed to the adapter.
                    MapHouseDetail.Data.HouseTypeList dataBean = data.getHouseTypeList().get(position);
                Intent intent = new Intent(context, TypeDetailActivity.class);
                // Ids are turned into strings by concatenating an empty string, so the target
                // receives them as String extras.
                intent.putExtra("houseId", (data.getProject().getHouseInfoId()) + "");
                intent.putExtra("unitId", (dataBean.getHouseTypeId() + ""));
                intent.putExtra("title",data.getProject().getHouseName());

                try {
                    // isShare is false when isExpired is 1 or the shelf status is "down",
                    // otherwise true. For example, isExpired 0 with status "up" gives true.
                    int isExpired = data.getProject().getIsExpired();

                    // Any exception in this block, such as a null shelf status reaching equals,
                    // lands in the catch. The catch sets isShare to false and skips the share
                    // extra.
                    if (isExpired == 1 || data.getProject().getShelfStatus().equals("down")) {
                        intent.putExtra("isShare", false);
                    } else {
                        intent.putExtra("isShare", true);
                    }

                    // Share data is attached only when a description exists. The other share
                    // fields are copied as they are, null or not, into the "share" extra.
                    if (data.getProject().getShareDesc() != null ) {
                        HouseDetailInfo.Detailed isshare = new HouseDetailInfo.Detailed();
                        isshare.shareDesc = data.getProject().getShareDesc();
                        isshare.shareImgUrl = data.getProject().getShareImgUrl();
                        isshare.shareLink = data.getProject().getShareLink();
                        isshare.shareLongLink = data.getProject().getShareLongLink();
                        isshare.shareTile = data.getProject().getShareTile();
                        intent.putExtra("share", isshare);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    intent.putExtra("isShare", false);
                }
                getContext().startActivity(intent);
                }
            });
            recyclerView.setAdapter(houseTypeAdapter);
        }else {
            recyclerView.setVisibility(View.GONE);
        }

        houseDetail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), HouseDetailActivity.class);
                intent.putExtra("linkProjectInfoId",data.getProject().getLinkProjectInfoId());
                getContext().startActivity(intent);
            }
        });

        iv_baobei.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the commission description equals this fixed text, that text is only shown
                // as a toast and no recommendation or login follows.
                if (data.getProject().getCommissionDesc().equals("敬请期待")) {
                    ToastUtils.showToastShort(data.getProject().getCommissionDesc());
                } else {
                    // A non-empty saved loginName counts as logged in. isEmpty is called on the
                    // result directly, so getString must not return null here.
                    String loginName = SharedPreferencesUtil.getString(getContext(), "loginName");
                    if (!loginName.isEmpty()) {
                        // Passes the literal "false" as the second argument and the link project
                        // id as a string, along with the report flag, id-number hint, name and
                        // phone-hiding mode.
                        RecommendUtil.toRecommend(context, data.getProject().getIsReportable(), "false", data.getProject().getIdNumberHint(),
                                data.getProject().getHouseName(), data.getProject().getLinkProjectInfoId()+"",data.getProject().getPhoneHideWay());
                    } else {
                        LoginActivity.toLoginActivity(getContext(), "");
                    }
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
}
