/*
 * Binds a list of HouseList listings to rows and, when a recommend control is clicked, asks the
 * server whether that project can still be recommended before opening MyRecommend. getView reuses
 * a row through its tagged ViewHolder and resets every field it may change, so a recycled row
 * never keeps text, colors or tags from an earlier item. onClick reads the HouseList from the
 * clicked view's tag, builds a request URL and hands it to RequestNetwork. RequestNetwork sends an
 * asynchronous GET and branches on the numeric result code in the JSON reply.
 */
package com.brarinor.fwj.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.MyRecommend;
import com.brarinor.fwj.activity.WebViewActivity;
import com.brarinor.fwj.base.MyBaseAdapter;
import com.brarinor.fwj.bean.PropertyList_Info;
import com.brarinor.fwj.bean.RecommendHouseItem;
import com.brarinor.fwj.bean.TempBean;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 楼盘列表适配器
 *
 */
public class PropertyAdapter extends MyBaseAdapter implements View.OnClickListener {
    /**
     * Holder of the row being bound right now; each getView call replaces it, so it only has
     * meaning during that call.
     */
    private ViewHolder holder;
    /**
     * Row returned by the current getView call: either freshly inflated or the recycled
     * convertView passed in.
     */
    private View view;
    /**
     * Same list given to the base class, kept here with its element type so getView can read
     * HouseList fields by position without casting.
     */
    private List<PropertyList_Info.Data.HouseList> list;

    public PropertyAdapter(List<PropertyList_Info.Data.HouseList> list, Context context) {
        super(list, context);
        this.list = list;
    }


    /**
     * A null convertView means inflate the layout, look up every child once and tag the row with
     * the holder; otherwise the tag is reused. After that every visible field is set for this
     * position, whichever path was taken.
     */
    public View getView(int position, View view, ViewGroup arg2) {

        if (view == null) {
            this.view = View.inflate(context, R.layout.item_list_property_update, null);
            holder = new ViewHolder();
            holder.item_image = (ImageView) this.view
                    .findViewById(R.id.item_image);
            holder.item_title = (TextView) this.view
                    .findViewById(R.id.item_title);
            holder.item_content1 = (TextView) this.view
                    .findViewById(R.id.item_content1);
            // Captures the layout's default text colors before any item changes them, so the
            // binding below can restore them after an expired item applied its fixed color.
            holder.content1Colors = holder.item_content1.getTextColors();
            holder.tv_right_price = this.view
                    .findViewById(R.id.tv_right_price);
            holder.item_location = (TextView) this.view
                    .findViewById(R.id.item_location);
            //大模块
            holder.tv_icon_1 = (TextView) this.view
                    .findViewById(R.id.tv_icon_1);
            holder.tv_icon_2 = (TextView) this.view
                    .findViewById(R.id.tv_icon_2);
            holder.tv_icon_3 = (TextView) this.view
                    .findViewById(R.id.tv_icon_3);
            holder.tv_icon_4 = (TextView) this.view
                    .findViewById(R.id.tv_icon_4);
            holder.item_select_iv = (ImageView) this.view
                    .findViewById(R.id.item_select_iv);
            holder.item_noselect_iv = (ImageView) this.view
                    .findViewById(R.id.item_noselect_iv);

            holder.ll_type_content = this.view
                    .findViewById(R.id.ll_type_content);

            this.view.setTag(holder);
        } else {
            this.view = view;
            holder = (ViewHolder) this.view.getTag();
        }


        holder.item_image.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Glide loads bigPicUrl asynchronously into the reused ImageView; the placeholder shows
        // until the image arrives, and dontAnimate skips the fade when a recycled row switches
        // images.
        Glide.with(context).load(list.get(position).bigPicUrl).placeholder(R.drawable.pictures_no_big).dontAnimate().into(holder.item_image);

        // Concatenating with an empty string turns a null houseName into the text "null" instead
        // of passing null to setText.
        holder.item_title.setText("" + list.get(position).houseName);
        holder.item_location.setText(list.get(position).district);

        // Text and color are reset first because a recycled row may still hold another item's text
        // or the expired color.
        holder.item_content1.setText("");
        holder.item_content1.setTextColor(holder.content1Colors);
        // Preheating sets the JingQingQiDai text only when the value is exactly "1"; the branches
        // below can overwrite it.
        if (list.get(position).isPreheating != null) {
            if (list.get(position).isPreheating.equals("1")) {
                holder.item_content1.setText(StringResourceUtils.getString(R.string.JingQingQiDai));
            }
        }
        // Precedence: isExpired == 1 wins over everything; otherwise a non-null commissionDesc
        // replaces any preheating text. Example: isPreheating "1", isExpired 0 and commissionDesc
        // "5,000" shows "5000", since commas are removed; with commissionDesc null the
        // JingQingQiDai text stays.
        if (list.get(position).isExpired == 1) {
            holder.item_content1.setText(StringResourceUtils.getString(R.string.QiangYongYiJieShu));
            holder.item_content1.setTextColor(Color.parseColor("#A7A7A7"));
        } else if (list.get(position).commissionDesc != null) {
            String commissionDesc = list.get(position).commissionDesc.replace(",", "");
            holder.item_content1.setText(commissionDesc);
        }
        //大模块
        holder.tv_icon_1.setVisibility(View.GONE);
        // These hides, with tv_icon_1's just above, clear all four tag slots so a row recycled
        // from an item with more tags shows no leftovers; the loop below re-shows only the slots
        // this item fills.
        holder.tv_icon_2.setVisibility(View.GONE);
        holder.tv_icon_3.setVisibility(View.GONE);
        holder.tv_icon_4.setVisibility(View.GONE);

        // Shows the JiaGeDaiDing string when price is null, empty or equal to the DaiDing string,
        // otherwise the raw price. Whether the price view is visible at all is decided later by
        // the selection branch.
        holder.tv_right_price.setText(TextUtils.isEmpty(list.get(position).price) || list.get(position).price.equals(StringResourceUtils.getString(R.string.DaiDing)) ? StringResourceUtils.getString(R.string.JiaGeDaiDing) : list.get(position).price);

        String propertyType = list.get(position).propertyType;

        if (!TextUtils.isEmpty(propertyType)) {

            holder.ll_type_content.setVisibility(View.VISIBLE);
            // AppUtils.checkHouseTypes turns propertyType into TempBean tags, each carrying a
            // background resource, a text color string and a text. Only four slots exist, so a
            // result of six tags fills slots 0 to 3 and drops the rest.
            List<TempBean> checkHouseTypes = AppUtils.checkHouseTypes(propertyType);
            int size = checkHouseTypes.size();
            if (size > 4) {
                size = 4;
            }
            // Slot i receives tag i; the color string goes through Color.parseColor, which throws
            // IllegalArgumentException for a value it cannot parse.
            for (int i = 0; i < size; i++) {
                TempBean tempBean = checkHouseTypes.get(i);

                if (i == 0) {
                    holder.tv_icon_1.setVisibility(View.VISIBLE);
                    holder.tv_icon_1.setBackgroundResource(tempBean.getColorBg());
                    holder.tv_icon_1.setTextColor(Color.parseColor(tempBean.getTextColor()));
                    holder.tv_icon_1.setText(tempBean.getText());
                }
                if (i == 1) {
                    holder.tv_icon_2.setVisibility(View.VISIBLE);
                    holder.tv_icon_2.setBackgroundResource(tempBean.getColorBg());
                    holder.tv_icon_2.setTextColor(Color.parseColor(tempBean.getTextColor()));
                    holder.tv_icon_2.setText(tempBean.getText());
                }
                if (i == 2) {
                    holder.tv_icon_3.setVisibility(View.VISIBLE);
                    holder.tv_icon_3.setBackgroundResource(tempBean.getColorBg());
                    holder.tv_icon_3.setTextColor(Color.parseColor(tempBean.getTextColor()));
                    holder.tv_icon_3.setText(tempBean.getText());
                }
                if (i == 3) {
                    holder.tv_icon_4.setVisibility(View.VISIBLE);
                    holder.tv_icon_4.setBackgroundResource(tempBean.getColorBg());
                    holder.tv_icon_4.setTextColor(Color.parseColor(tempBean.getTextColor()));
                    holder.tv_icon_4.setText(tempBean.getText());
                }
            }

        } else {
            // Without a propertyType the whole tag row is hidden.
            holder.ll_type_content.setVisibility(View.GONE);
        }

        //处理适配器的选择框
        if (list.get(position).isshow) {
            if (list.get(position).seclect) {
                holder.item_select_iv.setVisibility(View.VISIBLE);
                holder.item_noselect_iv.setVisibility(View.GONE);
            } else {
                holder.item_select_iv.setVisibility(View.GONE);
                holder.item_noselect_iv.setVisibility(View.GONE);
            }
            holder.tv_right_price.setVisibility(View.GONE);
        } else {

            holder.item_select_iv.setVisibility(View.GONE);
            holder.item_noselect_iv.setVisibility(View.GONE);
            holder.tv_right_price.setVisibility(View.VISIBLE);
        }
        // The same row is also left in the view field until the next getView call.
        return this.view;
    }

    /**
     * Caches the child views of one inflated row so recycled rows skip findViewById;
     * content1Colors keeps the layout's original colors for item_content1.
     */
    public class ViewHolder {
        ImageView item_image;//图片
        TextView item_title;//楼盘名称
        TextView item_content1;
        ColorStateList content1Colors;
        TextView item_location;//地址
        TextView tv_right_price;//右边价格文字

        TextView tv_icon_1;
        TextView tv_icon_2;
        TextView tv_icon_3;
        TextView tv_icon_4;

        LinearLayout ll_type_content;
        ImageView item_select_iv;
        ImageView item_noselect_iv;


    }

    /**
     * Acts only on the layout_recommend id and expects that view's tag to be the HouseList to
     * recommend. A request is sent only when AppUtils.checkRecommendEnable accepts the item's
     * isReportable value.
     */
    @Override
    public void onClick(View v) {
        //请求网络
        switch (v.getId()) {
            case R.id.layout_recommend:


                PropertyList_Info.Data.HouseList houseList = (PropertyList_Info.Data.HouseList) v.getTag();
                //判断是否是可报备  
                if (AppUtils.checkRecommendEnable(houseList.isReportable)) {


                    // Query: IP.HOUSEISEXPIRED, an MD5 of a fixed literal, the push id from
                    // AppUtils.getJpushID, the stored encrypt preference and the project id;
                    // WebViewActivity.urlparam then rewrites the URL before it is sent.
                    String newHouseListUrl = IP.HOUSEISEXPIRED + MD5Utils.md5("ihkome") + "&userPushToken=" + AppUtils.getJpushID(context) + "&userEncrypt=" + SharedPreferencesUtil.getString(context, "encrypt") + "&linkProjectInfoIds=" + houseList.linkProjectInfoId;
                    newHouseListUrl = WebViewActivity.urlparam(context, newHouseListUrl);
                    RequestNetwork(newHouseListUrl, houseList);
                }
                break;
            default:
                break;
        }
    }

    //请求网络，看楼盘是否过期的接口
    @SuppressWarnings("static-access")
    private void RequestNetwork(String urlPath, PropertyList_Info.Data.HouseList houseList) {
        // The three fields the success path needs are copied into final locals, because the
        // anonymous callback can only capture final or effectively final variables.
        final String projectName = houseList.houseName;
        final int houseId = houseList.linkProjectInfoId;
        final String phoneHideWay = houseList.phoneHideWay;
        LogUtils.i("tag地址：" + urlPath);
        // With no connection nothing is sent and only the network-error toast appears.
        if (InternetUtils.getInstance().getNetConnect()) {
            HttpUtils http = new HttpUtils();
            // The reply arrives later in onFailure or onSuccess, so context must still be usable
            // then: both paths show toasts and the success path starts an activity.
            http.send(HttpRequest.HttpMethod.GET,
                    urlPath, new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            ToastUtils.showLoadDataFail();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> arg0) {
                            String result = arg0.result;
                            LogUtils.i("楼盘是否过期的结果集：" + arg0.result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // optInt yields 0 when result is missing or not numeric, so such
                                // replies fall through to the final branch.
                                int res = jsonObject.optInt("result");
                                // Two specific codes show the server's msg as a toast, 10000 opens
                                // MyRecommend, and any other code shows msg through
                                // AppUtils.showShortToast.
                                if (res == 10023) {

                                    Toast.makeText(context, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                                } else if (res == 10026) {
                                    Toast.makeText(context, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                                } else if (res == 10000) {
                                    // MyRecommend receives a one-item list under select_house
                                    // holding this project's id as a string, its name and
                                    // phoneHideWay, plus phoneHideWay again as a separate extra.
                                    Intent intent = new Intent(context, MyRecommend.class);
                                    ArrayList<RecommendHouseItem> recommendHouseItems = new ArrayList<RecommendHouseItem>();

                                    recommendHouseItems.add(new RecommendHouseItem("" + houseId, projectName, phoneHideWay));
                                    intent.putParcelableArrayListExtra("select_house", recommendHouseItems);
                                    intent.putExtra("phoneHideWay", phoneHideWay);
                                    context.startActivity(intent);
                                } else {

                                    AppUtils.showShortToast(jsonObject.optString("msg"));
                                }
                            } catch (Exception e) {
                                // A reply that is not valid JSON throws here; the trace is printed
                                // and no message is shown.
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            ToastUtils.showNetworkError();
        }
    }
}
