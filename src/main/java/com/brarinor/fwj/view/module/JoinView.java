/*
 * Shows a horizontally paged advert banner whose height follows the screen width. initView injects
 * the MZBannerView, sizes it, hides its indicator and registers this class as its page-click
 * listener. setJoin stores the advert list and hands it to the banner, with BannerViewHolder
 * rendering each page. onPageClick indexes into that same stored list, so each page and its click
 * target stay aligned. onPause and onResume forward to the banner's pause and start.
 */
package com.brarinor.fwj.view.module;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.HouseDetailActivity;
import com.brarinor.fwj.bean.HomeInfo;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.MyCallBack;
import com.brarinor.fwj.utils.ScreenUtils;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.List;

public class JoinView extends RelativeLayout implements MZBannerView.BannerPageClickListener {
    @ViewInject(R.id.banner)
    private MZBannerView mMZBanner;

    /**
     * The list last given to setJoin; onPageClick uses the clicked page position as an index into
     * it.
     */
    private List<HomeInfo.DataBean.AdvertListBean.ImageBean> datas;
    private Context context;

    public JoinView(@NonNull Context context) {
        this(context,null);
    }

    public JoinView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,-1);
    }

    public JoinView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        View convertView = View.inflate(context, R.layout.layout_join, null);
        ViewUtils.inject(this, convertView);

        /*  动态设置banner高度  */
        int height = (int) (ScreenUtils.getScreenWidth(context)*0.23931623931624f);
        // The cast needs the banner's parent in layout_join to be a RelativeLayout. For example, a
        // 1080 px wide screen gives (int) 258.46 = 258 px of height.
        RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)mMZBanner.getLayoutParams();
        params.height = height;
        mMZBanner.setLayoutParams(params);
        mMZBanner.setIndicatorVisible(false);
        mMZBanner.setBannerPageClickListener(this);

        addView(convertView);
    }

    public void setJoin(List<HomeInfo.DataBean.AdvertListBean.ImageBean> banner_list) {
        // The reference is kept as given, so clicks use whatever this list holds at click time.
        datas = banner_list;
        mMZBanner.setPages(datas, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        // Calling start here begins the banner's page cycling right after the pages are set;
        // onPause stops it again through pause.
        mMZBanner.start();
    }

    @Override
    public void onPageClick(View view, int position) {
        // Clicks that arrive before setJoin, or with an empty list, are ignored.
        if (datas == null || datas.size() == 0) return;
        HomeInfo.DataBean.AdvertListBean.ImageBean d = datas.get(position);
        if (d == null) return;
        // Only the APP_HOUSES_DETAIL type opens the detail screen directly, and it needs a
        // non-empty project id that parses as an int; a missing id shows a toast and opens
        // nothing. Every other type, together with its url, is handed to MyCallBack.set.
        if (d.getToType().equals("APP_HOUSES_DETAIL")) {
            Intent intent = new Intent(view.getContext(), HouseDetailActivity.class);
            intent.putExtra("title", StringResourceUtils.getString(R.string.XiangMuXiangQing));
            if (d.getProjectId() == null || d.getProjectId().isEmpty()) {
                AppUtils.showShortToast(StringResourceUtils.getString(R.string.CanShuYiChang));
                return;
            }
            intent.putExtra("from", "FristFragment");
            intent.putExtra("linkProjectInfoId", Integer.parseInt(d.getProjectId()));
            view.getContext().startActivity(intent);
        } else
            MyCallBack.set(view.getContext(), d.getToType(), d.getUrl(), null);
    }

    /**
     * Renders one banner page: createView inflates the item layout and keeps its ImageView, which
     * onBind then fills for the page's advert.
     */
    public static class BannerViewHolder implements MZViewHolder<HomeInfo.DataBean.AdvertListBean.ImageBean> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.layout_banner_item, null);
            mImageView = (ImageView) view.findViewById(R.id.image_banner);
            return view;
        }

        /**
         * Loads the advert picture with Glide, showing the same small drawable while loading and
         * on failure; dontAnimate skips Glide's transition when the image is set.
         */
        @Override
        public void onBind(Context context, int position, HomeInfo.DataBean.AdvertListBean.ImageBean image) {
            // 数据绑定
            Glide.with(context).load(image.getPic())
                    .placeholder(R.drawable.pictures_no1_small)
                    .error(R.drawable.pictures_no1_small)
                    .dontAnimate().into(mImageView);
        }
    }

    /**
     * Pauses the banner; onResume restarts it with start, the same call that setJoin makes.
     */
    public void onPause() {
        mMZBanner.pause();
    }

    public void onResume() {
        mMZBanner.start();
    }
}
