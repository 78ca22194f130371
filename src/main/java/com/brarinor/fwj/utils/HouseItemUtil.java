/*
 * Binds one house listing row in a SuperViewHolder: the name with an optional keyword highlight,
 * property types, tag labels, rank icon, cover image, commission text and colour, area, price and
 * click handlers. The five-argument onBind forwards with a null keyword. The commission line
 * depends on login state, the module type and the item's expired and preheating flags, and the
 * same checks grey the tag icon and hide the report button. Clicks on the row or on the commission
 * open HouseDetailActivity through toHouseDetail. getTagManager builds a one-line AutoTagManager
 * styled like the labels in onBind.
 */
package com.brarinor.fwj.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hj.autoTag.AutoTagItemClickListener;
import cn.hj.autoTag.AutoTagManager;
import cn.hj.autoTag.AutoTagStyle;
import cn.hj.autoTag.AutoTagTextAdapter;
import cn.velmerio.label.LabelAdapterInterface;
import cn.velmerio.label.LabelManager;
import cn.velmerio.label.LabelView;
import cn.velmerio.publictools.DensityTools;
import cn.velmerio.publictools.StringTools;

import com.bumptech.glide.Glide;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.HouseDetailActivity;
import com.brarinor.fwj.activity.LoginActivity;
import com.brarinor.fwj.enums.HouseSearchModuleType;
import com.brarinor.fwj.utils.retrofit.bean.HouseItemData;
import com.brarinor.fwj.utils.retrofit.bean.HouseTagsBean;
import com.brarinor.fwj.view.GlideRoundTransform;

import java.util.List;

import org.byteam.superadapter.SuperViewHolder;

/**
 * Description 房屋公用布局超找列表的viewholder
 **/
public class HouseItemUtil {
    private Activity activity;
    /**
     * Rank icons are shown only when this is true and the module type is one of the ranked lists.
     */
    private boolean needRank;

    public HouseItemUtil(Activity activity, boolean needRank) {
        this.activity = activity;
        this.needRank = needRank;

    }

    public void onBind(final SuperViewHolder holder, int viewType, int position, final HouseItemData item, HouseSearchModuleType moduleType) {
        onBind(holder, viewType, position, item, moduleType, null);
    }

    public void onBind(final SuperViewHolder holder, int viewType, int position, final HouseItemData item, HouseSearchModuleType moduleType, String keyword) {

        // The rank icon needs needRank plus a moduleType of HOT, INDEX_HOT_LIST or NOW_PUSH.
        boolean isNeedRank = false;
        //是否需要添加排名的ICON
        if (needRank && moduleType != null && (moduleType == HouseSearchModuleType.HOT || moduleType == HouseSearchModuleType.INDEX_HOT_LIST || moduleType == HouseSearchModuleType.NOW_PUSH)) {
            isNeedRank = true;
        }
        // The name is shortened by AppUtils.formatText with a limit of 12. Every occurrence of a
        // non-blank keyword is then wrapped in a red font tag, which Html.fromHtml renders;
        // replaceNull covers a null name.
        String lpmc = AppUtils.formatText(item.getHouseName(), 12);
        if (lpmc != null && StringTools.isNotTrimEmpty(keyword))
            lpmc = lpmc.replace(keyword, "<font color='#F73333'>" + keyword + "</font>");
        holder.setText(R.id.tv_house_name, Html.fromHtml(StringTools.replaceNull(lpmc)));
        String houseProperty = "";
        // The comma list is rejoined with " | ", so "A,B,C" becomes "A | B | C". The separator is
        // added only once houseProperty is non-blank, so there is no leading separator.
        if (StringTools.isNotTrimEmpty(item.getPropertyType())) {
            String[] pt = item.getPropertyType().split(",");
            houseProperty = "";
            for (String aPT : pt) {
                if (StringTools.isNotTrimEmpty(houseProperty)) {
                    houseProperty += " | ";
                }
                houseProperty += aPT;
            }
        }
        holder.setText(R.id.tv_house_property, houseProperty);


        final LabelView labelView = holder.findViewById(R.id.labelView);
        // The label row is hidden when there are no tags.
        labelView.setVisibility(item.getHouseInfoTags().size() > 0 ? View.VISIBLE : View.GONE);
        // The labels use one line with a 5 dp vertical divider. Each tag inflates its own view:
        // tag type "2" gets orange text and background, and any other type gets blue.
        labelView.config(new LabelManager.Builder<HouseTagsBean>()
                .setMaxLine(1)
                .setDividerVertical(DensityTools.dip2px(5))
                .setLabelAdapter(new LabelAdapterInterface<HouseTagsBean>() {
                    @Override
                    public View getLabelItemView(final Context context, HouseTagsBean labelData) {
                        View view = LayoutInflater.from(context).inflate(R.layout.layout_house_list_label, null, false);
                        TextView tv_label = view.findViewById(R.id.tv_label);
                        boolean isOrang = "2".equals(labelData.getHouseTagType());// 2 为橙色，其余为蓝色
                        tv_label.setText(StringTools.replaceNull(labelData.getHouseTagName()));
                        tv_label.setTextColor(Color.parseColor(isOrang ? "#FF7528" : "#345582"));
                        tv_label.setBackgroundResource(isOrang ? R.drawable.round_home_house_tag_orange : R.drawable.round_home_house_tag_blue);
                        return view;
                    }
                })).showLabelList(item.getHouseInfoTags());
        // The icon shows only for positions 0 to 2 in ranked lists. Position 0 gets ic_ranking1, 1
        // gets ic_ranking2, and every other position gets ic_ranking3, even where the icon is
        // hidden.
        holder.setVisibility(R.id.iv_ranking, isNeedRank && position <= 2 ? View.VISIBLE : View.GONE);
        holder.setBackgroundResource(R.id.iv_ranking, position == 0 ? R.drawable.ic_ranking1 : position == 1 ? R.drawable.ic_ranking2 : R.drawable.ic_ranking3);
        // The normal icon is set first so that a recycled row does not keep a grey icon from an
        // earlier item. Logged-in OVERDUE lists then switch it to grey.
        holder.setBackgroundResource(R.id.iv_yong_tag, R.drawable.ic_house_yong);
        if (AppUtils.isLogin() && moduleType != null && moduleType == HouseSearchModuleType.OVERDUE) {
            holder.setBackgroundResource(R.id.iv_yong_tag, R.drawable.ic_house_yong_gray);
        }
        // Missing or failed images fall back to the default picture; the image is center-cropped
        // and given rounded corners through GlideRoundTransform with 5.
        Glide.with(activity).load(item.getBigPicUrl()) //加载链接
                .placeholder(R.drawable.ic_projectcell_list_default)
                .error(R.drawable.ic_projectcell_list_default)
                .centerCrop()
                .transform(new GlideRoundTransform(activity, 5))
                .dontAnimate()
                .into((ImageView) holder.findViewById(R.id.iv_house_pic));

        // Logged-out users see the login prompt in gold. Logged-in users in an OVERDUE module see
        // QiangYongYiJieShu in grey. Otherwise isExpired "1" gives that same grey text plus a grey
        // icon, and isPreheating "1" gives JingQingQiDai in red with a grey icon. Any other item
        // shows its commission description with commas removed, so "5,000" becomes "5000".
        String message;
        int textColor;
        if (!AppUtils.isLogin()) {
            message = "登录查看佣金";
            textColor = Color.parseColor("#D9A772");
        } else if (moduleType != null && moduleType == HouseSearchModuleType.OVERDUE) {
            message = StringResourceUtils.getString(R.string.QiangYongYiJieShu);
            textColor = Color.parseColor("#A7A7A7");
        } else {
            if (AppUtils.isLogin()) {
                if ("1".equals(item.getIsExpired())) {
                    message = StringResourceUtils.getString(R.string.QiangYongYiJieShu);
                    textColor = Color.parseColor("#A7A7A7");
                    holder.setBackgroundResource(R.id.iv_yong_tag, R.drawable.ic_house_yong_gray);
                } else {
                    if ("1".equals(item.getIsPreheating())) {
                        message = StringResourceUtils.getString(R.string.JingQingQiDai);
                        textColor = Color.parseColor("#FF666F");
                        holder.setBackgroundResource(R.id.iv_yong_tag, R.drawable.ic_house_yong_gray);
                    } else {
                        message = StringTools.replaceNull(item.getCommissionDesc()).replace(",", "");
                        textColor = Color.parseColor("#D9A772");
                    }
                }
            } else {
                message = "登录查看佣金";
                textColor = Color.parseColor("#D9A772");
            }
        }
        // A logged-out click goes to LoginActivity; a logged-in click opens the house detail.
        holder.setOnClickListener(R.id.tv_commission, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!AppUtils.isLogin()){
                    LoginActivity.toLoginActivity(activity,"");
                }
                else
                    toHouseDetail(item.getLinkProjectInfoId(), item.getHouseName());

            }
        });
        // The report button is hidden only for logged-in OVERDUE lists. Its click passes the
        // item's report and ID-number fields to RecommendUtil, with the project id turned into a
        // string.
        holder.setVisibility(R.id.iv_to_report, AppUtils.isLogin() && moduleType != null && moduleType == HouseSearchModuleType.OVERDUE ? View.GONE : View.VISIBLE);
        holder.setOnClickListener(R.id.iv_to_report, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendUtil.toRecommend(activity, item.getIsReportable(), item.getIsIdNumber(), item.getIdNumberHint(), item.getHouseName(), item.getLinkProjectInfoId() + "", item.getPhoneHideWay());
            }
        });
        holder.setTextColor(R.id.tv_commission, textColor);
        holder.setText(R.id.tv_commission, message);
        holder.setText(R.id.tv_area, item.getDistrict());
        // The price is shown as is unless it is empty or equals the DaiDing string, in which case
        // JiaGeDaiDing is shown.
        holder.setText(R.id.tv_price, !TextUtils.isEmpty(item.getPrice()) && !item.getPrice().equals(StringResourceUtils.getString(R.string.DaiDing)) ? item.getPrice() : StringResourceUtils.getString(R.string.JiaGeDaiDing));

        // A click on the whole row opens the detail whatever the login state.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toHouseDetail(item.getLinkProjectInfoId(), item.getHouseName());
            }
        });
    }

    /**
     * Inflates layout_empty_v3 and forces rel_empty_v3 visible before returning the root view.
     */
    public View getEmptyView(Context context, boolean isFreeDeal) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_empty_v3, null, false);
        View emptyView = view.findViewById(R.id.rel_empty_v3);
        emptyView.setVisibility(View.VISIBLE);

        return view;
    }

    /**
     * 跳转房源详情
     */
    private void toHouseDetail(String houseId, String houseName) {
        // A blank id stops here. Otherwise Integer.valueOf parses it, throwing
        // NumberFormatException on non-numeric text, and it is sent with the title and a fixed
        // "from" value.
        if (StringTools.isTrimEmpty(houseId))
            return;
        Intent intent = new Intent(activity, HouseDetailActivity.class);
        intent.putExtra("title", houseName);
        intent.putExtra("from", "PropertyListActivity");
        intent.putExtra("linkProjectInfoId", Integer.valueOf(houseId));
        activity.startActivity(intent);
    }

    /**
     * 处理标签流式布局
     */
    private AutoTagManager<HouseTagsBean> getTagManager(ViewGroup parent, List<HouseTagsBean> tagList) {
        // Builds a one-line tag flow bound to parent. Clicks are ignored and every tag counts as
        // selected. The text is the tag name, and the colours match onBind: orange for type "2",
        // otherwise blue. The style uses 5 dp side padding, 3 dp top and bottom padding, text size
        // 11 and a 5 dp right offset.
        return new AutoTagManager<HouseTagsBean>(activity)
                .setAutoTagItemClickListener(new AutoTagItemClickListener<HouseTagsBean>() {
                    @Override
                    public void onItemClick(HouseTagsBean adviserTagsBean) {
                        // 标签点击不做处理
                    }
                })
                .setMaxLine(1)
                .setAutoTagTextAdapter(new AutoTagTextAdapter<HouseTagsBean>() {
                    @Override
                    public String getShowText(HouseTagsBean labelData) {
                        return StringTools.replaceNull(labelData.getHouseTagName());
                    }

                    @Override
                    public AutoTagStyle getItemStyle(HouseTagsBean labelData) {
                        boolean isOrang = "2".equals(labelData.getHouseTagType());// 2 为橙色，其余为蓝色
                        AutoTagStyle style = new AutoTagStyle();
                        style.setTextViewBackgroundResource(isOrang ? R.drawable.round_home_house_tag_orange : R.drawable.round_home_house_tag_blue);
                        style.setTextPaddingLeft(DensityTools.dip2px(5));
                        style.setTextPaddingRight(DensityTools.dip2px(5));
                        style.setTextPaddingTop(DensityTools.dip2px(3));
                        style.setTextPaddingBottom(DensityTools.dip2px(3));
                        style.setTextColor(Color.parseColor(isOrang ? "#FF7528" : "#345582"));
                        style.setTextSize(11);
                        style.setMargin(0);
                        style.setTagViewOffsetRight(DensityTools.dip2px(5));
                        return style;
                    }

                    @Override
                    public boolean isSelect(HouseTagsBean labelData) {
                        return true;
                    }
                })
                .setAutoTagStyle(null)
                .setTagList(tagList).bind(parent);
    }
}
