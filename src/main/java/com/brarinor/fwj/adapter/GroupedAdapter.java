/*
 * Shows pictures grouped under titles in a RecyclerView. Each entry of pageTitles is a group with
 * a title header and no footer, and its children are the Allpic list stored under that title in
 * the allpic map. Child images are sized into square cells so that rowCount of them fit across the
 * screen, then loaded with Glide. A tap is passed to the hosting PictureShowActivity along with
 * the group and child positions.
 */
package com.brarinor.fwj.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.PictureShowActivity;
import com.brarinor.fwj.bean.Allpic;
import com.brarinor.fwj.utils.DensityUtil;
import com.brarinor.fwj.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupedAdapter extends GroupedRecyclerViewAdapter {
    private Activity context;
    public HashMap<String, List<Allpic>> allpic;
    public ArrayList<String> pageTitles;
    private View.OnClickListener mOnClickListener;
    private int rowCount;

    public GroupedAdapter(final Activity context, HashMap<String, List<Allpic>> allpic, final ArrayList<String> pageTitles, int rowCount) {
        super(context);
        this.context = context;
        this.allpic = allpic;
        this.pageTitles = pageTitles;
        // Clamped to at least 1 because the cell width is divided by it.
        this.rowCount=Math.max(1,rowCount);
    }

    @Override
    public int getGroupCount() {
        return pageTitles == null ? 0 : pageTitles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A title with no map entry counts as an empty group, so onBindChildViewHolder is never
        // asked for its children.
        List<Allpic> allpics = allpic.get(pageTitles.get(groupPosition));
        return allpics == null ? 0 : allpics.size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.layout_picture_all_title;
    }

    @Override
    public int getFooterLayout(int viewType) {
        // No footer layout is needed, since hasFooter returns false for every group.
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.layout_picture_all_item;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        holder.setText(R.id.tv_title, pageTitles.get(groupPosition));
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        Allpic a = allpic.get(pageTitles.get(groupPosition)).get(childPosition);
        ImageView iv_picture = (ImageView) holder.get(R.id.iv_picture);
        ViewGroup.LayoutParams layoutParams = iv_picture.getLayoutParams();
        // The screen width, minus rowCount+1 gaps of 10dp, is split into rowCount cells; on a
        // 1080-pixel screen where 10dp is 30px, 3 per row gives (1080 - 30*4)/3 = 320.
        layoutParams.width= (int) ((ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(10) *(rowCount+1))  * 1.0f / rowCount);
        layoutParams.height=layoutParams.width;
        iv_picture.setLayoutParams(layoutParams);
        // A new listener on each bind captures this cell's positions, so a reused view reports the
        // group and child it now shows.
        iv_picture.setOnClickListener(new MyImageClickListener(groupPosition,childPosition));
        Glide.with(context).load(a.picUrl)
                .placeholder(R.drawable.pictures_no_normal).into(iv_picture);
    }

    public void setOnClickListener(View.OnClickListener onClickListener){
        this.mOnClickListener=onClickListener;
    }

    public class MyImageClickListener implements View.OnClickListener{
        private int titlePos;
        private int picPos;
        public MyImageClickListener(int titlePos, int picPos) {
            this.titlePos = titlePos;
            this.picPos = picPos;
        }

        @Override
        public void onClick(View v) {
            // Taps act only when the adapter was built with a PictureShowActivity; with any other
            // Activity they do nothing.
            if(context!=null &&context instanceof PictureShowActivity){
                ((PictureShowActivity)context).toDetail(titlePos,picPos);
            }
        }
    }

}
