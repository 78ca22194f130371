package com.brarinor.fwj.view.dealNews;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.DealNewsActivity;
import com.brarinor.fwj.bean.HomeInfo;
import com.brarinor.fwj.utils.retrofit.Api;
import com.brarinor.fwj.utils.retrofit.BaseResult;
import com.brarinor.fwj.utils.retrofit.NormalCallback;
import com.brarinor.fwj.utils.retrofit.bean.AppDealNewsItemData;
import com.brarinor.fwj.view.marqueeview.MarqueeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.velmerio.retrofit.RetrofitUtil;

/**
 * 首页"成交喜报"条：左边标签，中间滚动显示最新的成交喜报，右边"更多"；
 * 首页数据刷新（setData）时重新拉取最新一页喜报，没有喜报时隐藏；点击进入成交喜报列表。
 */
public class HomeGoodNewsView extends LinearLayout {

    private static final int PAGE_SIZE = 10;

    private final MarqueeView<String> marqueeView;

    public HomeGoodNewsView(Context context) {
        this(context, null);
    }

    public HomeGoodNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * density);
        setPadding(pad, (int) (8 * density), pad, (int) (8 * density));
        setVisibility(GONE);

        TextView label = new TextView(context);
        label.setText(R.string.w_good_news);
        label.setTextColor(0xFFFFFFFF);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        label.setTypeface(Typeface.DEFAULT_BOLD);
        label.setPadding((int) (6 * density), (int) (2 * density), (int) (6 * density), (int) (2 * density));
        GradientDrawable labelBg = new GradientDrawable();
        labelBg.setColor(0xFFF63233);
        labelBg.setCornerRadius(3 * density);
        label.setBackground(labelBg);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        marqueeView = new MarqueeView<>(context);
        LayoutParams marqueeLp = new LayoutParams(0, (int) (24 * density), 1);
        marqueeLp.leftMargin = (int) (8 * density);
        marqueeLp.rightMargin = (int) (8 * density);
        addView(marqueeView, marqueeLp);

        TextView more = new TextView(context);
        more.setText(R.string.w_more);
        more.setTextColor(0xFF999999);
        more.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(more, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        OnClickListener toList = new OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), DealNewsActivity.class));
            }
        };
        setOnClickListener(toList);
        marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener<String>() {
            @Override
            public void onItemClick(String data, TextView textView) {
                toList.onClick(textView);
            }
        });
    }

    /**
     * 首页数据到了：没有首页数据时隐藏，否则拉取最新的成交喜报
     */
    public void setData(HomeInfo.DataBean data) {
        if (data == null) {
            setVisibility(GONE);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("time", System.currentTimeMillis());
        params.put("page", 1);
        params.put("pagesize", PAGE_SIZE);
        RetrofitUtil.getInstance().getApi(Api.class)
                .getAppDealNewsList(params)
                .enqueue(new NormalCallback<AppDealNewsItemData>() {
                    @Override
                    protected void onSuccess(BaseResult<AppDealNewsItemData> baseResult, AppDealNewsItemData result, String msg) {
                        showNews(result == null ? null : result.getAppLinkVirtualDealDetails());
                    }

                    @Override
                    protected void onFail(boolean isNetError, String code, String msg) {
                        setVisibility(GONE);
                    }
                });
    }

    private void showNews(List<AppDealNewsItemData.AppLinkVirtualDealDetailsBean> news) {
        List<String> contents = new ArrayList<>();
        if (news != null) {
            for (AppDealNewsItemData.AppLinkVirtualDealDetailsBean item : news) {
                if (item != null && !TextUtils.isEmpty(item.getContent())) {
                    contents.add(item.getContent());
                }
            }
        }
        setVisibility(contents.isEmpty() ? GONE : VISIBLE);
        marqueeView.startWithList(contents);
    }
}
