/*
 * Builds the home-page header block: a city label, a search label and an image carousel, all
 * inflated from one layout. It is not a View itself, so the host must add getConvertView() to its
 * own hierarchy. The constructor injects the child views, shrinks their side icons, sizes the
 * carousel from the screen width and sends carousel taps to MyCallBack. Taps on the two labels go
 * to the single listener given through setOnclickListener, and setBanner turns advert images into
 * the carousel's data model.
 */
package com.brarinor.fwj.view.module;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.HomeInfo;
import com.brarinor.fwj.bean.Roll_pic;
import com.brarinor.fwj.utils.MyCallBack;
import com.brarinor.fwj.utils.ScreenUtils;
import com.brarinor.fwj.view.roll_pic;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class BannerView implements View.OnClickListener {
    /**
     * Root of the inflated layout; the injected fields below are looked up inside it by
     * ViewUtils.inject.
     */
    private View convertView;

    @ViewInject(R.id.tv_city)
    private TextView tv_city;

    @ViewInject(R.id.tv_search)
    private TextView tv_search;

    @ViewInject(R.id.banner)
    private LinearLayout mBanner;
    private roll_pic roll_pic;

    private View.OnClickListener mOnClickListener;


    public BannerView(final Context context) {
        super();
        convertView = View.inflate(context, R.layout.layout_banner, null);
        ViewUtils.inject(this, convertView);

        setDrawable(tv_city, Orientation.Right);
        setDrawable(tv_search, Orientation.Left);

        // Multiplying before dividing keeps the integer result close: on a 1080 px wide screen,
        // 1080*368/750 = 397440/750 = 529 px.
        int height = ScreenUtils.getScreenWidth(context)*368/750;
        roll_pic = new roll_pic(context, height) {
            @Override
            public void onClick(int position, Roll_pic.Data bean) {
                MyCallBack.set(context, bean.toType, bean.url, null);
            }
        };
        mBanner.addView(roll_pic.getRootView());

        tv_city.setOnClickListener(this);
        tv_search.setOnClickListener(this);
    }

    public View getConvertView() {
        return convertView;
    }

    /**
     * Copies pic, toType and url of each advert into a fresh Roll_pic and replaces the carousel's
     * data with it; the list must not be null because the for-each loop reads it directly.
     */
    public void setBanner(List<HomeInfo.DataBean.AdvertListBean.ImageBean> h0_advertlist) {
        Roll_pic rollPic = new Roll_pic();
        List<Roll_pic.Data> datas = new ArrayList<>();
        for (HomeInfo.DataBean.AdvertListBean.ImageBean image : h0_advertlist) {
            Roll_pic.Data data = new Roll_pic.Data();
            data.pic = image.getPic();
            data.toType = image.getToType();
            data.url = image.getUrl();
            datas.add(data);
        }
        rollPic.data = datas;
        roll_pic.setData(rollPic);
    }

    private enum Orientation {Left, Right}

    /**
     * Halves the drawn size of the left (index 0) or right (index 2) compound drawable. Bounds
     * must be set because setCompoundDrawables draws with them, and the other sides, including any
     * top or bottom drawable, are cleared.
     */
    private void setDrawable(TextView view, Orientation orientation) {
        Drawable leftDrawable = null, rightDrawable = null;
        if (orientation == Orientation.Left)
            leftDrawable = view.getCompoundDrawables()[0];
        else if (orientation == Orientation.Right)
            rightDrawable = view.getCompoundDrawables()[2];
        if (leftDrawable != null)
            leftDrawable.setBounds(0, 0, leftDrawable.getIntrinsicWidth() / 2, leftDrawable.getIntrinsicHeight() / 2);
        if (rightDrawable != null)
            rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth() / 2, rightDrawable.getIntrinsicHeight() / 2);
        view.setCompoundDrawables(leftDrawable, null, rightDrawable,  null);
    }

    public void setOnclickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        // With no listener registered, taps on the city and search labels do nothing.
        if(mOnClickListener != null){
            mOnClickListener.onClick(v);
        }
    }

    public void setCity(String cityName) {
        tv_city.setText(cityName);
    }
}
