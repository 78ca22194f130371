/*
 * Binds fuzzy house-search results to list rows, showing each house's name and address. When a
 * search term is set, every occurrence of that term is drawn in red through HTML. Tapping a row
 * opens either the map screen or the house detail screen, chosen by the flag from setIsFromMap,
 * and then reports the house name to an optional OnItemClick listener. getView reads targetString
 * and isFromMap on every bind, so callers set them before the list is drawn.
 */
package com.brarinor.fwj.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.HouseDetailActivity;
import com.brarinor.fwj.activity.HouseMapActivity;
import com.brarinor.fwj.base.BaseAdapter;
import com.brarinor.fwj.bean.BlurrySearchBean;

public class HouseSearchAdapter extends BaseAdapter<BlurrySearchBean.DataBean> {

    /**
     * Shared by all rows; getView reassigns it on each call, so it only means something within a
     * single getView.
     */
    private ViewHolder holder;
    private OnItemClick mOnItemClick;
    /**
     * Search term to highlight. While its length is zero, rows show plain text. Rows already bound
     * keep their old styling until they are bound again.
     */
    private String targetString="";
    /**
     * Chooses the click target: true opens HouseMapActivity, false opens HouseDetailActivity.
     */
    private boolean isFromMap = false;

    public void setOnItemClick(OnItemClick mOnItemClick) {
        this.mOnItemClick = mOnItemClick;
    }

    public HouseSearchAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    public void setTargetString(String targetString){
        this.targetString = targetString;
    }

    public void setIsFromMap(boolean isFromMap){
        this.isFromMap = isFromMap;
    }
    private Context mContext;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows reuse the holder stored in the view's tag, which avoids findViewById on
        // every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.itemof_housesearch, null);
            holder = new ViewHolder();
            holder.tv_house_name = (TextView) convertView.findViewById(R.id.tv_house_name);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listener below can capture the item for this position.
        final BlurrySearchBean.DataBean  blurrySearchBean = (BlurrySearchBean.DataBean)getItem(position);
        // A new listener is set on every bind, so a recycled row opens the item it now shows
        // rather than the one it first displayed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isFromMap){
                    Intent intent = new Intent(mContext , HouseMapActivity.class);
                    intent.putExtra("houseName" , blurrySearchBean.getHouse_name());
                    intent.putExtra("houseId" , blurrySearchBean.getHouse_id());
                    // The map screen gets this id as a String, while the detail screen gets the
                    // raw value of getId, so each receiver reads a different extra type.
                    intent.putExtra("linkProjectInfoId",String.valueOf(blurrySearchBean.getId()));
                    intent.putExtra("showBottom",true);
                    mContext.startActivity(intent);
                }else{
                    Intent intent = new Intent(mContext , HouseDetailActivity.class);
                    intent.putExtra("title" , blurrySearchBean.getHouse_name());
                    intent.putExtra("from","HomeFragment");
                    intent.putExtra("linkProjectInfoId",blurrySearchBean.getId());
                    mContext.startActivity(intent);
                }
                // The listener is optional and runs after the activity has been started.
                if (mOnItemClick != null) {
                    mOnItemClick.onItemClick(blurrySearchBean.getHouse_name());
                }

            }
        });

        // Example: with the term "Park" and the name "North Park Road", the name becomes "North
        // <font color='#E62E2E'>Park</font> Road" and Html.fromHtml draws "Park" in red.
        // String.replace marks every occurrence, not just the first.
        if(targetString.length() > 0){
            if(blurrySearchBean.getHouse_name().contains(targetString)){
                String name  =blurrySearchBean.getHouse_name();
                String red = name.replace(targetString , "<font color='#E62E2E'>"+targetString+"</font>");
                holder.tv_house_name.setText(Html.fromHtml(red));
            }else{
                holder.tv_house_name.setText(blurrySearchBean.getHouse_name());
            }
            // The address may be null, so it is checked before contains; a null address falls
            // through to the plain setText.
            if(blurrySearchBean.getAddress() != null && blurrySearchBean.getAddress().contains(targetString)){
                String name  =blurrySearchBean.getAddress();
                String red = name.replace(targetString , "<font color='#E62E2E'>"+targetString+"</font>");
                holder.tv_address.setText(Html.fromHtml(red));
            }else{
                holder.tv_address.setText(blurrySearchBean.getAddress());
            }
        }else{
            holder.tv_house_name.setText(blurrySearchBean.getHouse_name());
            holder.tv_address.setText(blurrySearchBean.getAddress());
        }

        return convertView;
    }

    public interface OnItemClick {
        void onItemClick(String houseName);
    }

    private class ViewHolder {
        TextView tv_house_name, tv_address;
    }
}
