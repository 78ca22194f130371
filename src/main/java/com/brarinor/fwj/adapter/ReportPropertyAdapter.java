/*
 * Binds a list of house entries to list rows and reuses each row's child views through a holder
 * kept in the row's tag. For each row it loads the big picture with Glide and writes the name and
 * district. It then picks a status line from the preheating, expiry and commission fields, shows
 * up to four property-type tags built by AppUtils.checkHouseTypes, and shows one of two selection
 * marks when selection is enabled. A separate private method sends an HTTP GET about one house. On
 * result code 10000 it starts MyRecommend with that house as the only selected item.
 */
package com.brarinor.fwj.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.brarinor.fwj.base.MyBaseAdapter;
import com.brarinor.fwj.bean.RecommendHouseItem;
import com.brarinor.fwj.bean.ReportPropertyListInfo;
import com.brarinor.fwj.bean.TempBean;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.LogUtils;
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

public class ReportPropertyAdapter extends MyBaseAdapter {
    /**
     * These two fields are shared by every getView call and overwritten on each one, so they only
     * describe the row bound most recently.
     */
    private View view;
    private ViewHolder holder;
    private String phoneHideWay;
    /**
     * getView reads every row from this reference, so the entries it sees are those in the list
     * object passed to the constructor.
     */
    private List<ReportPropertyListInfo.Data.HouseList> list;

    public ReportPropertyAdapter(List<ReportPropertyListInfo.Data.HouseList> list, Context context, String phoneHideWay){
        super(list, context);
        this.phoneHideWay = phoneHideWay;
        this.list = list;
    }
    
    public void setPhoneHideWay(String phoneHideWay) {
    	this.phoneHideWay = phoneHideWay;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered. A recycled row brings back its
        // holder from the tag, so every view below must be set again on each call, or it keeps the
        // values of the row it showed before.
        if (convertView == null) {
            view = View.inflate(context, R.layout.item_list_property_update, null);
            holder = new ViewHolder();
            holder.item_image=(ImageView) view.findViewById(R.id.item_image);
            holder.item_title=(TextView) view.findViewById(R.id.item_title);
            holder.item_content1=(TextView) view.findViewById(R.id.item_content1);
            holder.tv_right_price=(TextView) view.findViewById(R.id.tv_right_price);
            holder.item_location=(TextView) view.findViewById(R.id.item_location);
            holder.tv_icon_1 = (TextView) view.findViewById(R.id.tv_icon_1);
            holder.tv_icon_2 = (TextView) view.findViewById(R.id.tv_icon_2);
            holder.tv_icon_3 = (TextView) view.findViewById(R.id.tv_icon_3);
            holder.tv_icon_4 = (TextView) view.findViewById(R.id.tv_icon_4);
            holder.item_select_iv = (ImageView) view.findViewById(R.id.item_select_iv);
            holder.item_noselect_iv = (ImageView) view.findViewById(R.id.item_noselect_iv);
            holder.ll_type_content = (LinearLayout) view.findViewById(R.id.ll_type_content);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        holder.item_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        
        holder.item_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The placeholder stays until bigPicUrl loads, and dontAnimate makes the loaded picture
        // replace it without a crossfade.
        Glide.with(context).load(this.list.get(position).bigPicUrl).placeholder(R.drawable.pictures_no_big).dontAnimate().into(holder.item_image);
        // Concatenating with "" turns a null houseName into the text "null" instead of passing
        // null to setText.
        holder.item_title.setText(""+list.get(position).houseName);
        holder.item_location.setText(list.get(position).district);

        // The status line is cleared first. The checks then run in order, so a later match
        // overwrites an earlier one: with isPreheating "1" and isExpired 1 the expired text is
        // shown, and with isPreheating "1", isExpired 0 and a commissionDesc the commission text
        // is shown.
        holder.item_content1.setText("");
        if(list.get(position).isPreheating!=null&&list.get(position).isPreheating.equals("1")){
        	holder.item_content1.setText(StringResourceUtils.getString(R.string.JingQingQiDai));
        	holder.item_content1.setTextColor(Color.parseColor("#FF666F"));
        }
        if(list.get(position).isExpired==1) {
        	holder.item_content1.setText(StringResourceUtils.getString(R.string.QiangYongYiJieShu));
        	holder.item_content1.setTextColor(Color.parseColor("#A7A7A7"));
        }else if(list.get(position).commissionDesc!=null) {
					String string = list.get(position).commissionDesc;
        	// Every comma is removed from the commission text, so "1,000" becomes "1000".
        	String str = string.replace(",", "");
					holder.item_content1.setText(str);
					holder.item_content1.setTextColor(Color.parseColor("#FF666F"));
				}
        
        String propertyType = this.list.get(position).propertyType;
        // The tag row is shown only for a non-empty propertyType; a null or empty value hides the
        // whole container instead.
        if(!TextUtils.isEmpty(propertyType)) {
			holder.ll_type_content.setVisibility(View.VISIBLE);
        	List<TempBean> checkHouseTypes = AppUtils.checkHouseTypes(propertyType);
        	int size = checkHouseTypes.size();
        	// Only four tag views exist, so types beyond the fourth returned by checkHouseTypes
        	// are not shown.
        	if(size > 4){
        		size = 4;
        	}
        	// Each pass fills tag i, shows tags 1 to i+1 and hides the ones after it. With two
        	// types, i=0 shows tag 1 and hides tags 2–4, and i=1 shows tags 1–2 and leaves 3–4
        	// hidden. So when at least one type exists, exactly size tags end up visible.
        	for (int i = 0; i < size; i++) {
        		TempBean tempBean = checkHouseTypes.get(i);
        		if(i == 0) {
					holder.tv_icon_1.setVisibility(View.VISIBLE);
					
					int colorBg = tempBean.getColorBg();
        			String textColor = tempBean.getTextColor();
        			String text = tempBean.getText();
        			
        			holder.tv_icon_1.setBackgroundResource(colorBg);
        			// Color.parseColor throws IllegalArgumentException unless textColor is a
        			// colour string such as "#RRGGBB" or a known colour name.
        			holder.tv_icon_1.setTextColor(Color.parseColor(textColor));
        			holder.tv_icon_1.setText(text);
        			
        			holder.tv_icon_2.setVisibility(View.GONE);
        			holder.tv_icon_3.setVisibility(View.GONE);
        			holder.tv_icon_4.setVisibility(View.GONE);
				}
        		if(i == 1) {
					holder.tv_icon_1.setVisibility(View.VISIBLE);
					holder.tv_icon_2.setVisibility(View.VISIBLE);
					
					int colorBg = tempBean.getColorBg();
        			String textColor = tempBean.getTextColor();
        			String text = tempBean.getText();

        			holder.tv_icon_2.setBackgroundResource(colorBg);
        			holder.tv_icon_2.setTextColor(Color.parseColor(textColor));
        			holder.tv_icon_2.setText(text);
        			
        			holder.tv_icon_3.setVisibility(View.GONE);
        			holder.tv_icon_4.setVisibility(View.GONE);
				}
        		if(i == 2) {
        			holder.tv_icon_1.setVisibility(View.VISIBLE);
        			holder.tv_icon_2.setVisibility(View.VISIBLE);
        			holder.tv_icon_3.setVisibility(View.VISIBLE);
					
					int colorBg = tempBean.getColorBg();
        			String textColor = tempBean.getTextColor();
        			String text = tempBean.getText();

        			holder.tv_icon_3.setBackgroundResource(colorBg);
        			holder.tv_icon_3.setTextColor(Color.parseColor(textColor));
        			holder.tv_icon_3.setText(text);
        			
        			holder.tv_icon_4.setVisibility(View.GONE);
				}
        		if(i == 3) {
        			holder.tv_icon_1.setVisibility(View.VISIBLE);
        			holder.tv_icon_2.setVisibility(View.VISIBLE);
        			holder.tv_icon_3.setVisibility(View.VISIBLE);
        			holder.tv_icon_4.setVisibility(View.VISIBLE);
					
					int colorBg = tempBean.getColorBg();
        			String textColor = tempBean.getTextColor();
        			String text = tempBean.getText();
        			
        			holder.tv_icon_4.setBackgroundResource(colorBg);
        			holder.tv_icon_4.setTextColor(Color.parseColor(textColor));
        			holder.tv_icon_4.setText(text);
				}
			}
        }else {
        	holder.ll_type_content.setVisibility(View.GONE);
        }
        
        // When selectEnable is false both marks are hidden; otherwise the seclect flag picks which
        // one of the two marks is visible.
        if(list.get(position).selectEnable) {
        	if(list.get(position).seclect) {
        		holder.item_select_iv.setVisibility(View.VISIBLE);
        		holder.item_noselect_iv.setVisibility(View.GONE);
        	}else {
        		holder.item_select_iv.setVisibility(View.GONE);
        		holder.item_noselect_iv.setVisibility(View.VISIBLE);
        	}
        }else {
        	holder.item_select_iv.setVisibility(View.GONE);
        	holder.item_noselect_iv.setVisibility(View.GONE);
        }
        return view;
    }
    /**
     * The name, id and phoneHideWay are copied from the house into final locals so the
     * asynchronous callback can use them after this method returns.
     */
    private void RequestNetwork(final String url,ReportPropertyListInfo.Data.HouseList houseBean){
		final String housename = houseBean.houseName;
		final int id = houseBean.linkProjectInfoId;
		final String phoneHideWay = houseBean.phoneHideWay;
        LogUtils.i("tag地址："+url);

        // No request is sent while offline; the network error toast is shown instead.
        if (InternetUtils.getInstance().getNetConnect()) {
            HttpUtils http = new HttpUtils();

            http.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String msg) {
                        ToastUtils.showLoadDataFail();

                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
												LogUtils.i("楼盘是否过期的结果集："+responseInfo.result);
												
												 try {
								                    JSONObject object = new JSONObject(result);
								                    // optInt yields 0 when "result" is missing or not a
								                    // number, and then none of the branches below match
								                    // and nothing is shown.
								                    int tag = object.optInt("result");
								                    if(tag == 10023){
								                 	   Toast.makeText(context, object.optString("msg"), Toast.LENGTH_SHORT).show();
								                    }else if(tag == 10026){
								                 	   Toast.makeText(context, object.optString("msg"), Toast.LENGTH_SHORT).show();
								                    }else if(tag == 10000){
									                 	// The house is passed as a one-item list, with its
									                 	// id converted to text, under "select_house";
									                 	// phoneHideWay is also sent as its own extra.
									                 	Intent intent = new Intent(context, MyRecommend.class);
									                    ArrayList<RecommendHouseItem> selectHouse = new ArrayList<>();
									                    selectHouse.add(new RecommendHouseItem(id+"",housename,phoneHideWay));
									                 	intent.putParcelableArrayListExtra("select_house", selectHouse);
									                 	intent.putExtra("phoneHideWay", phoneHideWay);
									                 	context.startActivity(intent);
								                    }
								                } catch (Exception e) {
								                    e.printStackTrace();
								                }

                    }
                });
        } else {
            ToastUtils.showNetworkError();
        }
	}
    /**
     * Holds the child views found once per inflated row so later binds skip findViewById.
     */
    public class ViewHolder {
    	ImageView item_image;
    	TextView item_title;
    	TextView item_content1;
    	TextView tv_right_price;
    	TextView item_location;	
    	//楼盘业态显示控件(多个类型，对应多个背景)
        TextView tv_icon_1;
        TextView tv_icon_2;
        TextView tv_icon_3;
        TextView tv_icon_4;
    	
        ImageView item_select_iv; //楼盘被选中
        ImageView item_noselect_iv; //楼盘未被选中
        
        LinearLayout ll_type_content;
    }

}
