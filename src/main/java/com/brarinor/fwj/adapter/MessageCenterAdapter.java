/*
 * Binds a list of message entries into rows of a list view, each showing title, type, time and an
 * unread marker, plus either a house card or a news card when the entry carries one. getView
 * decides which card to show from the entry's house or news data, and resets every recycled widget
 * it may have changed before. Taps on the house details, news details and report buttons open the
 * matching screen or login page and then report the entry's user message link id through
 * UpDateState. The report button also hands the entry's house data to OnReporting. Both listeners
 * are called without null checks, so callers set them before rows can be tapped.
 */
package com.brarinor.fwj.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.HouseDetailActivity;
import com.brarinor.fwj.activity.LoginActivity;
import com.brarinor.fwj.bean.Message_Info;
import com.brarinor.fwj.bean.PropertyList_Info;
import com.brarinor.fwj.bean.TempBean;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.DensityUtil;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;

import java.util.List;

/**
 * List adapter for the message centre; data comes only from the list given to the constructor,
 * which is kept as given rather than copied here.
 */
public class MessageCenterAdapter extends BaseAdapter {

    private Context context;
    /**
     * May be null, in which case getCount reports 0 rows; getItem and getView index it directly,
     * so positions must stay below getCount.
     */
    private List<Message_Info.Message_Infos> list;

    public MessageCenterAdapter(List<Message_Info.Message_Infos> list, Context context) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position, so ids are not stable across changes to the list.
        return i;
    }

    /**
     * Rebound on every getView call to the row being bound, so they only describe that row during
     * the call; the click listeners capture position, not these fields.
     */
    private ViewHolder holder;
    private View view;

    /**
     * Told the user message link id of an entry after the user opens its house, opens its news or
     * reports it; must be set before any of those taps.
     */
    private UpDateState upDateState;

    public void setUpDateState(UpDateState upDateState) {
        this.upDateState = upDateState;
    }

    /**
     * Receives the house data of the entry whose report button was tapped, once the user is logged
     * in; must be set before that tap.
     */
    private OnReporting onReporting;

    public void setOnReporting(OnReporting onReporting) {
        this.onReporting = onReporting;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        // A new row is inflated and its child views looked up only when there is no recycled row;
        // the ViewHolder stored as the tag saves the lookups on reuse.
        if (convertView == null) {
            view = View.inflate(context, R.layout.message_item, null);
            holder = new ViewHolder();
            holder.llItem = (LinearLayout) view.findViewById(R.id.ll_item);
            holder.textview_content = (TextView) view.findViewById(R.id.textview_content);
            holder.textview_time = (TextView) view.findViewById(R.id.textview_time);
            holder.checkbox_news = (CheckBox) view.findViewById(R.id.checkbox_news);
            holder.textview_type = (TextView) view.findViewById(R.id.textview_type);
            holder.imageView_islook = (ImageView) view.findViewById(R.id.imageView_islook);
            //房源详情
            holder.llInfo = (LinearLayout) view.findViewById(R.id.ll_info);
            holder.llHouseInfo = (LinearLayout) view.findViewById(R.id.ll_house_info);
            holder.rlNewsInfo = (RelativeLayout) view.findViewById(R.id.rl_news_info);
            holder.llTypeContent = (LinearLayout) view.findViewById(R.id.ll_type_content);
            holder.tvLab1 = (TextView) view.findViewById(R.id.tv_icon_1);
            holder.tvLab2 = (TextView) view.findViewById(R.id.tv_icon_2);
            holder.tvLab3 = (TextView) view.findViewById(R.id.tv_icon_3);
            holder.tvLab4 = (TextView) view.findViewById(R.id.tv_icon_4);
            holder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            holder.line = view.findViewById(R.id.line);
            holder.tvReporting = (TextView) view.findViewById(R.id.tv_reporting);
            holder.ivPic = (ImageView) view.findViewById(R.id.iv_pic);
            holder.tvHouseName = (TextView) view.findViewById(R.id.tv_house_name);
            holder.tvAddress = (TextView) view.findViewById(R.id.tv_address);
            holder.tvPrice = (TextView) view.findViewById(R.id.tv_price);
            holder.tvGold = (TextView) view.findViewById(R.id.tv_gold);
            // Saves the gold text's layout colours at inflate time so later binds can restore them
            // after the expired or commission branches recolour the text.
            holder.goldDefaultColors = holder.tvGold.getTextColors();
            holder.tvDetails = (TextView) view.findViewById(R.id.tv_details);
            holder.tvNewsDetails = (TextView) view.findViewById(R.id.tv_news_details);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        //跳转楼盘详情
        holder.tvDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, HouseDetailActivity.class);
                // Reads house data at click time; this button sits in the house card, which is
                // only visible when the entry has house data with a name.
                intent.putExtra("title", list.get(position).getHouseInfo().houseName);
                intent.putExtra("from", "PropertyListActivity");
                intent.putExtra("linkProjectInfoId", list.get(position).getHouseInfo().linkProjectInfoId);
                context.startActivity(intent);
                //更新接口
                upDateState.upDate(list.get(position).getUserMessageLinkId());
            }
        });


        //跳转资讯详情
        holder.tvNewsDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The share link is the base URL plus this path with the news id appended as the
                // infoId query value.
                String shareUrl = IP.BASE_URL + "/ihkhome/app/infoManager/shareInfoDetail.htm?infoId=";//加InfoId
                String shareLink = shareUrl + list.get(position).getNewsInfo().getId();
                String shareTitle = list.get(position).getNewsInfo().getInfoTitle();
                String shareImage = list.get(position).getNewsInfo().getInfoImg();
                // The same link is passed as both short and long link, and the news title as both
                // the share title and the page title.
                intent.putExtra("shareContent", "");
                intent.putExtra("shareImage", shareImage);
                intent.putExtra("shareLink", shareLink);
                intent.putExtra("shareLongLink", shareLink);
                intent.putExtra("shareTitle", shareTitle);
                intent.putExtra("justThisTitle", shareTitle);
                intent.putExtra("zixun", true);
                // AppUtils.openWebView receives the prepared intent together with the link to
                // load.
                AppUtils.openWebView(context, intent, shareLink);
                //更新接口
                upDateState.upDate(list.get(position).getUserMessageLinkId());
            }
        });
        holder.textview_content.setText(list.get(position).getTitle());
        holder.textview_type.setText(list.get(position).getMessageType());
        holder.textview_time.setText(list.get(position).getRegTime());

        // The checkbox is hidden on every row.
        holder.checkbox_news.setVisibility(View.GONE);

        if (list.get(position).getMessageType().equals(StringResourceUtils.getString(R.string.XiTongXiaoXi))) {
        } else if (list.get(position).getMessageType().equals(StringResourceUtils.getString(R.string.TuiGuangHuoDong))) {
        } else if (list.get(position).getMessageType().equals(StringResourceUtils.getString(R.string.ZhongYaoTongZhi))) {
        }
        // House data wins over news data: the house card is shown whenever house data exists with
        // a non-empty name, even if a news entry is also present.
        if (list.get(position).getHouseInfo() != null && !TextUtils.isEmpty(list.get(position).getHouseInfo().houseName)) {
            holder.llInfo.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);
            holder.llHouseInfo.setVisibility(View.VISIBLE);
            holder.rlNewsInfo.setVisibility(View.GONE);
            // Glide shows the placeholder picture until the house picture loads and skips the
            // fade-in.
            Glide.with(context).load(list.get(position).getHouseInfo().bigPicUrl)
                    .placeholder(R.drawable.pictures_no_big).dontAnimate().into(holder.ivPic);
            holder.tvHouseName.setText(list.get(position).getHouseInfo().houseName);
            if (!TextUtils.isEmpty(list.get(position).getHouseInfo().district)) {
                // District parts separated by "|" are shown joined with "-", for example "A|B"
                // becomes "A-B"; an empty district clears the text so recycled rows don't keep an
                // old address.
                holder.tvAddress.setText(list.get(position).getHouseInfo().district.replace("|", "-"));
            } else {
                holder.tvAddress.setText("");
            }
            // An empty price, or one equal to the DaiDing string, is shown as the JiaGeDaiDing
            // string; any other price is shown as given.
            holder.tvPrice.setText(TextUtils.isEmpty(list.get(position).getHouseInfo().price)||
                    list.get(position).getHouseInfo().price.equals(StringResourceUtils.getString(R.string.DaiDing)) ? StringResourceUtils.getString(R.string.JiaGeDaiDing)
                    : list.get(position).getHouseInfo().price);

            // Cleared and recoloured first because a recycled row may still carry the previous
            // entry's text and colour.
            holder.tvGold.setText("");
            holder.tvGold.setTextColor(holder.goldDefaultColors);
            //预热
            if (list.get(position).getHouseInfo().isPreheating != null
                    && list.get(position).getHouseInfo().isPreheating.equals("1")) {
                // This text can be replaced below: an expired house or a non-null commission
                // description overwrites it, so it only remains when neither applies.
                holder.tvGold.setText(StringResourceUtils.getString(R.string.JingQingQiDai));
            }

            //已过期
            if (list.get(position).getHouseInfo().isExpired == 1) {
                // Expiry is checked before the commission description, so an expired house never
                // shows its commission.
                holder.tvGold.setText(StringResourceUtils.getString(R.string.QiangYongYiJieShu));
                holder.tvGold.setTextColor(Color.parseColor("#A7A7A7"));
            }
            //佣金描述
            else if (null != list.get(position).getHouseInfo().commissionDesc) {
                // Commas are stripped from the description, for example "1,000" becomes "1000",
                // and it is shown in a fixed colour.
                String str = list.get(position).getHouseInfo().commissionDesc.replace(",", "");
                holder.tvGold.setText(str);
                holder.tvGold.setTextColor(Color.parseColor("#F73333"));
            }
            //标签处理及其他处理
            String type = list.get(position).getHouseInfo().propertyType;
            if (!TextUtils.isEmpty(type)) {
                holder.llTypeContent.setVisibility(View.VISIBLE);
                // AppUtils.checkHouseTypes turns the property type string into label beans; at
                // most the first four are shown because the row has four label views.
                List<TempBean> typeList = AppUtils.checkHouseTypes(type);
                int len = typeList.size();
                if (len > 4) {
                    len = 4;
                }
                // Each step shows labels up to i and hides the ones after it, so the last step
                // decides the result: with two beans, step 0 shows label 1 and hides 2 to 4, then
                // step 1 shows label 2 and leaves 3 and 4 hidden.
                for (int i = 0; i < len; i++) {
                    TempBean bean = typeList.get(i);
                    if (i == 0) {
                        holder.tvLab1.setVisibility(View.VISIBLE);
                        holder.tvLab1.setBackgroundResource(bean.getColorBg());
                        // The bean's text colour is a colour string parsed with Color.parseColor.
                        holder.tvLab1.setTextColor(Color.parseColor(bean.getTextColor()));
                        holder.tvLab1.setText(bean.getText());
                        holder.tvLab2.setVisibility(View.GONE);
                        holder.tvLab3.setVisibility(View.GONE);
                        holder.tvLab4.setVisibility(View.GONE);
                    }
                    if (i == 1) {
                        holder.tvLab1.setVisibility(View.VISIBLE);
                        holder.tvLab2.setVisibility(View.VISIBLE);
                        holder.tvLab2.setBackgroundResource(bean.getColorBg());
                        holder.tvLab2.setTextColor(Color.parseColor(bean.getTextColor()));
                        holder.tvLab2.setText(bean.getText());
                        holder.tvLab3.setVisibility(View.GONE);
                        holder.tvLab4.setVisibility(View.GONE);
                    }
                    if (i == 2) {
                        holder.tvLab1.setVisibility(View.VISIBLE);
                        holder.tvLab2.setVisibility(View.VISIBLE);
                        holder.tvLab3.setVisibility(View.VISIBLE);
                        holder.tvLab3.setBackgroundResource(bean.getColorBg());
                        holder.tvLab3.setTextColor(Color.parseColor(bean.getTextColor()));
                        holder.tvLab3.setText(bean.getText());
                        holder.tvLab4.setVisibility(View.GONE);
                    }
                    if (i == 3) {
                        holder.tvLab1.setVisibility(View.VISIBLE);
                        holder.tvLab2.setVisibility(View.VISIBLE);
                        holder.tvLab3.setVisibility(View.VISIBLE);
                        holder.tvLab4.setVisibility(View.VISIBLE);
                        holder.tvLab4.setBackgroundResource(bean.getColorBg());
                        holder.tvLab4.setTextColor(Color.parseColor(bean.getTextColor()));
                        holder.tvLab4.setText(bean.getText());
                    }
                }
            } else {
                holder.llTypeContent.setVisibility(View.GONE);
            }
        } else if (list.get(position).getNewsInfo() != null && !TextUtils.isEmpty(list.get(position).getNewsInfo().getId()) && !"0".equals(list.get(position).getNewsInfo().getId())) {
            holder.llInfo.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);
            holder.llHouseInfo.setVisibility(View.GONE);
            holder.rlNewsInfo.setVisibility(View.VISIBLE);
            holder.tvTitle.setText(list.get(position).getNewsInfo().getInfoTitle());
            // The news picture loads into the same image view the house card uses.
            Glide.with(context).load(list.get(position).getNewsInfo().getInfoImg())
                    .placeholder(R.drawable.pictures_no_big).dontAnimate().into(holder.ivPic);
        } else {
            // With neither card, the whole info block and its divider are hidden, so the house and
            // news parts inside need no change.
            holder.llInfo.setVisibility(View.GONE);
            holder.line.setVisibility(View.GONE);
        }

        holder.tvReporting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored "loginName" value decides login: an empty value sends the user to the
                // login screen and skips both callbacks.
                String token = SharedPreferencesUtil.getString(context, "loginName");
                if (token.isEmpty()) {
                    LoginActivity.toLoginActivity(context, "");
                } else {
                    onReporting.reporting(list.get(position).getHouseInfo());
                    //更新数据接口
                    upDateState.upDate(list.get(position).getUserMessageLinkId());
                }
            }
        });
        // The unread marker shows only when the entry's look flag is exactly "0".
        if (list.get(position).getIsLook().equals("0")) {
            holder.imageView_islook.setVisibility(View.VISIBLE);
        } else {
            holder.imageView_islook.setVisibility(View.GONE);
        }

        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.llItem.getLayoutParams(); //取llItem当前的布局参数

        // Only the last row gets a 15 dp bottom margin; other rows are set back to 0 because a
        // recycled view may have been the last row before.
        if (position == list.size() - 1) {
            linearParams.bottomMargin = DensityUtil.dip2px(15);
        } else {
            linearParams.bottomMargin = DensityUtil.dip2px(0);
        }
        holder.llItem.setLayoutParams(linearParams); //使设置好的布局参数应用到llItem

        return view;
    }

    /**
     * Caches the row's child views so recycled rows skip the lookups.
     */
    private class ViewHolder {
        LinearLayout llInfo, llHouseInfo, llTypeContent;
        RelativeLayout rlNewsInfo;
        View line;
        LinearLayout llItem;
        TextView textview_content;
        TextView textview_time;
        CheckBox checkbox_news;
        TextView textview_type;
        ImageView imageView_islook;
        TextView tvLab1, tvLab2, tvLab3, tvLab4, tvTitle, tvReporting;
        ImageView ivPic;
        TextView tvHouseName, tvAddress, tvPrice, tvGold,tvDetails;
        ColorStateList goldDefaultColors;
        TextView tvNewsDetails;
    }


    /**
     * Called with the user message link id of the entry the user acted on.
     */
    public interface UpDateState {
        void upDate(String id);
    }

    /**
     * Called with the house data of the entry whose report button was tapped.
     */
    public interface OnReporting {
        void reporting(PropertyList_Info.Data.HouseList info);
    }
}
