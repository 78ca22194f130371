/*
 * Shows a horizontally scrolling row of home-page module shortcuts with a scroll indicator under
 * it. initView inflates the layout, builds a horizontal RecyclerView over mSection and binds the
 * HIndicators view to it. setMenu refills mSection, shows the indicator only when the items
 * overflow one screen, and refreshes the adapter. Each item loads its icon with Glide, shows its
 * name, and on tap passes its type, url and name to MyCallBack.set.
 */
package com.brarinor.fwj.view.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmerio.publictools.DensityTools;
import cn.velmerio.publictools.ScreenTools;

import com.bumptech.glide.Glide;
import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.HomeInfo;
import com.brarinor.fwj.utils.MyCallBack;
import com.brarinor.fwj.view.HIndicators;

import java.util.ArrayList;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class MenuView extends LinearLayout {
    private SuperAdapter<HomeInfo.DataBean.IndexModuleListBean> mAdapter;
    private List<HomeInfo.DataBean.IndexModuleListBean> mSection = new ArrayList<>();
    private HIndicators hIndicator;
    /**
     * How many items fit across one screen; it sets the prefetch count and decides whether the
     * indicator is shown.
     */
    private final int oneScreenCount = 5;
    private Context context;

    public MenuView(@NonNull Context context) {
        this(context,null);
    }

    public MenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,-1);
    }

    public MenuView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        View convertView = View.inflate(context, R.layout.layout_menu, null);
        RecyclerView recyclerView = convertView.findViewById(R.id.view_recycler);
        hIndicator = convertView.findViewById(R.id.hIndicator);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.setInitialPrefetchItemCount(oneScreenCount);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(mAdapter = new SuperAdapter<HomeInfo.DataBean.IndexModuleListBean>(context, mSection, R.layout.layout_menu_item) {
            @Override
            public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, final HomeInfo.DataBean.IndexModuleListBean item) {

                // The divisor is the item count when it lies between 1 and 4, and 5 otherwise. The
                // screen width minus 30 dp is then split by it: with 3 items each gets a third,
                // and with 8 items each gets a fifth. On a 1080 px screen where 30 dp is 90 px,
                // five or more items are each (1080-90)/5 = 198 px wide.
                int itemCount = mSection.size() > 0 && mSection.size() < 5 ? mSection.size() : 5;
                itemCount = (ScreenTools.getScreenWidth() - DensityTools.dip2px(15 + 15))/itemCount;

                ImageView imageView = (ImageView) holder.findViewById(R.id.image_menu_item);
                Glide.with(getContext()).load(item.getModuleImg()).into(imageView);
                holder.setText(R.id.text_menu_item, item.getModuleName());
                // A fresh width is set on every bind because recycled item views keep whatever
                // params they were last given.
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(itemCount, RecyclerView.LayoutParams.WRAP_CONTENT);
                holder.itemView.setLayoutParams(params);

                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyCallBack.set(context, item.getModuleType(), item.getModuleUrl(), item.getModuleName());
                    }
                });
            }
        });

        addView(convertView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The indicator follows this RecyclerView's horizontal scrolling.
        hIndicator.bindRecyclerView(recyclerView);
    }

    /**
     * indexModuleList must not be null; its items replace the current ones in the list the adapter
     * was built over.
     */
    public void setMenu(List<HomeInfo.DataBean.IndexModuleListBean> indexModuleList) {
        mSection.clear();
        mSection.addAll(indexModuleList);

        // With exactly five items the indicator stays hidden; six or more show it.
        hIndicator.setVisibility(mSection.size() > oneScreenCount?VISIBLE:GONE);

        mAdapter.notifyDataSetHasChanged();
    }
}
