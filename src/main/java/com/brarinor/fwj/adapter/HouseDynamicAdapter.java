/*
 * Fills a list of project update posts. Each row shows the author's avatar and name, a relative
 * time, the text body with a five-line fold toggle, a delete button and a grid of picture
 * thumbnails. getView binds each row through a recycled ViewHolder and calls checkStatus to apply
 * the fold state kept in each item's isUnfold field. It also builds a fresh PicAdapter for the
 * row's pictures. Fold state lives on the data items, not the views, so it survives recycling.
 * Picture and delete taps go to the callbacks set through setPreviewCallBack and
 * setDeleteListener.
 */
package com.brarinor.fwj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.HouseDynamicActivity;
import com.brarinor.fwj.bean.HouseDynamicInfo;
import com.brarinor.fwj.utils.DensityUtil;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.ScreenUtils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.view.CircleImageView;
import com.brarinor.fwj.view.MyGridView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 房源动态列表
 */
public class HouseDynamicAdapter extends BaseAdapter {

    private Context context;
    private List<HouseDynamicInfo.HouseDynamicDetail> datas;

    private PicturePreviewCallBack previewCallBack;

    private HouseDynamicActivity.DeleteInterface deleteListener;

    /**
     * Gap between grid thumbnails in pixels. It is computed once in the constructor, like
     * rightContentWidth.
     */
    private int picSpace = 0;
    /**
     * Pixel width of the area right of the avatar: screen width minus 80dp, e.g. 1080 - 240 = 840
     * on a screen where 1dp is 3px. Text measuring and all thumbnail sizes derive from it.
     */
    private int rightContentWidth = 0;

    /**
     * When set, the delete button shows on every post, not only the user's own.
     */
    private boolean isSpecial = false;

    public void setPreviewCallBack(PicturePreviewCallBack previewCallBack) {
        this.previewCallBack = previewCallBack;
    }

    public interface PicturePreviewCallBack {
        void toPreview(List<HouseDynamicInfo.ImageItem> imgList, int position);
    }

    public HouseDynamicAdapter(Context context, List<HouseDynamicInfo.HouseDynamicDetail> datas) {
        this.context = context;
        this.datas = datas;
        picSpace = DensityUtil.dip2px(5);
        rightContentWidth = ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 80);
        String roleType = SharedPreferencesUtil.getString(context, "roleType");
        // The first role string must match exactly, while the second only has to appear somewhere
        // in roleType, so a combined role value containing it also qualifies.
        if (roleType.equals(context.getResources().getString(R.string.APP_IHK_SALES)) || roleType.contains(context.getResources().getString(R.string.APP_IHK_DUTY))) {
            isSpecial = true;
        }
    }

    /**
     * Keeps the caller's list rather than a copy, so the isUnfold values checkStatus writes land
     * on the caller's items.
     */
    public void setData(List<HouseDynamicInfo.HouseDynamicDetail> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Views are looked up only when a row is inflated; recycled rows get them back from the
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_house_dynamic, null);
            holder.tv_content = convertView.findViewById(R.id.tv_content);
            holder.tv_delete = convertView.findViewById(R.id.tv_delete);
            holder.tv_title = convertView.findViewById(R.id.tv_title);
            holder.tv_time = convertView.findViewById(R.id.tv_time);
            holder.ll_dynamic_more = convertView.findViewById(R.id.ll_dynamic_more);
            holder.img_dynamic_more = convertView.findViewById(R.id.img_dynamic_more);
            holder.tv_dynamic_more = convertView.findViewById(R.id.tv_dynamic_more);
            holder.img_hot = convertView.findViewById(R.id.img_hot);
            holder.civ_head = convertView.findViewById(R.id.civ_head);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.grid_pic = convertView.findViewById(R.id.grid_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HouseDynamicInfo.HouseDynamicDetail detail = datas.get(position);
        holder.tv_content.setText(detail.content);
        holder.tv_title.setText(detail.title);
        holder.tv_time.setText(checkDate(detail.createDate));
        holder.tv_name.setText(detail.creatorName + "  " + StringResourceUtils.getString(R.string.XIANGMUJINGLI));
        // Delete shows for special roles or when the poster is the current user. Every "type_" is
        // stripped from the stored id first, e.g. "type_42" matches creatorId "42".
        if (isSpecial || detail.creatorId.equals(SharedPreferencesUtil.getString(context, "id").replace("type_", ""))) {
            holder.tv_delete.setVisibility(View.VISIBLE);
        } else {
            holder.tv_delete.setVisibility(View.GONE);
        }
        // Replaced on every bind so a recycled row deletes the post it now shows, not one it
        // showed earlier.
        holder.tv_delete.setOnClickListener(new DeleteClickListener(detail.id));
        checkStatus(holder, detail);
        // Rebound each time with this holder and position, so a toggle always redraws the row
        // currently on screen.
        holder.ll_dynamic_more.setOnClickListener(new MyOnItemClickListener(position, holder));
        int defResId = R.drawable.img_man;
        // Only a creatorSex of exactly "0" picks the woman image; null or any other value keeps
        // the man image. The chosen image serves as both placeholder and error image.
        if (detail.creatorSex != null && detail.creatorSex.equals("0")) {
            defResId = R.drawable.img_woman;
        }
        Glide.with(context).load(detail.creatorPhoto).placeholder(defResId).error(defResId).into(holder.civ_head);
        int imgListSize = 0;
        if (detail.imgList != null) {
            imgListSize = detail.imgList.size();
        }
        // Column count by picture count: one picture gets one column, four get a 2x2 grid, and any
        // other count, zero included, gets three.
        int columnNum = 3;
        switch (imgListSize) {
            case 1:
                columnNum = 1;
                break;
            case 4:
                columnNum = 2;
                break;
        }
        holder.grid_pic.setNumColumns(columnNum);
        holder.grid_pic.setStretchMode(GridView.NO_STRETCH);
        // A single column spans the content width. Otherwise each column is a third of the width
        // after two gaps, e.g. (840 - 2*15) / 3 = 270px, and four pictures use that width too.
        if (columnNum == 1) {
            holder.grid_pic.setColumnWidth(rightContentWidth);
        } else {
            holder.grid_pic.setColumnWidth((int) ((rightContentWidth - picSpace * 2f) / 3f));
        }
        holder.grid_pic.setVerticalSpacing(picSpace);
        holder.grid_pic.setHorizontalSpacing(picSpace);
        // A new PicAdapter per bind keeps the grid on this row's pictures; a null imgList gives an
        // empty grid.
        holder.grid_pic.setAdapter(new PicAdapter(context, detail.imgList));
        holder.grid_pic.setOnItemClickListener(new PictureClickListener(detail.imgList));
        return convertView;
    }

    /**
     * Forwards a thumbnail tap as the post's list plus the tapped index. previewCallBack is read
     * at tap time, so a callback set after binding still applies.
     */
    private class PictureClickListener implements AdapterView.OnItemClickListener {
        private List<HouseDynamicInfo.ImageItem> imgList;

        public PictureClickListener(List<HouseDynamicInfo.ImageItem> imgList) {
            this.imgList = imgList;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            if (previewCallBack != null) {
                previewCallBack.toPreview(imgList, position);
            }
        }
    }

    /**
     * Holds the post id captured at bind time. The tap is ignored while no deleteListener is set.
     */
    private class DeleteClickListener implements View.OnClickListener {
        private String id;

        public DeleteClickListener(String id) {
            this.id = id;
        }

        @Override
        public void onClick(View view) {
            if (deleteListener != null) {
                deleteListener.onDelete(this.id);
            }
        }
    }

    public void setDeleteListener(HouseDynamicActivity.DeleteInterface deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into a relative label. Under a minute gives
     * R.string.FenZhongQian1, under an hour gives rounded minutes plus R.string.FenZhongQian, and
     * under a day gives rounded hours plus R.string.XiaoShiQian. Older times, unparsable text and
     * times more than a minute in the future come back as the trimmed input.
     */
    private String checkDate(String dateStr) {
        // Cuts a fractional-seconds tail, e.g. "12:30:45.0" becomes "12:30:45", but only when the
        // dot is past index 0.
        if (dateStr.indexOf(".") > 0) {
            dateStr = dateStr.substring(0, dateStr.indexOf("."));
        }
        LogUtils.i("checkDate====" + dateStr);
        // The default constructor uses the device's default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            long now = System.currentTimeMillis();
            long dataDate = format.parse(dateStr).getTime();
            long valueTime = now - dataDate;
            // A time ahead of the device clock counts as just now within a minute; beyond that it
            // is shown unchanged.
            if (valueTime < 0) {
                if (Math.abs(valueTime) < 60 * 1000) {
                    dateStr = StringResourceUtils.getString(R.string.FenZhongQian1);
                }
                return dateStr;
            }
            if (valueTime < 60 * 1000) {
                dateStr = StringResourceUtils.getString(R.string.FenZhongQian1);
            } else if (valueTime < 60 * 60 * 1000) {
                // Rounded, not truncated: 90 seconds gives 90000 / 60000 = 1.5, shown as 2. Hours
                // round the same way, so 23h40m reads as 24.
                dateStr = Math.round(valueTime / (60 * 1000f)) + StringResourceUtils.getString(R.string.FenZhongQian);
            } else if (valueTime < 24 * 60 * 60 * 1000) {
                dateStr = Math.round(valueTime / (60 * 60 * 1000f)) + StringResourceUtils.getString(R.string.XiaoShiQian);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateStr;
    }

    /**
     * Views of one inflated row, cached in its tag.
     */
    private class ViewHolder {
        public TextView tv_title;
        public TextView tv_time;
        public TextView tv_delete;
        public ImageView img_dynamic_more;
        public TextView tv_dynamic_more;
        public View ll_dynamic_more;
        public TextView tv_content;
        public ImageView img_hot;
        public CircleImageView civ_head;
        public TextView tv_name;
        public MyGridView grid_pic;
    }

    /**
     * Runs a fold state machine on isUnfold. 0 means not yet measured, 1 collapsed to five lines
     * with R.string.ChaKanQuanWen, and 2 expanded with R.string.ShouQi. Any other value (set as
     * -1) means short text with the toggle hidden. Each branch resets the height to WRAP_CONTENT
     * first, because the holder may come from a recycled row left clamped.
     */
    private void checkStatus(ViewHolder h, HouseDynamicInfo.HouseDynamicDetail dynamicDetail) {
        if (dynamicDetail.isUnfold == 0) {
            h.ll_dynamic_more.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) h.tv_content.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            h.tv_content.setLayoutParams(layoutParams);
            h.tv_content.setText(dynamicDetail.content);
            // Exact content width and unbounded height let getLineCount report this text's wrapped
            // lines before the row is laid out.
            h.tv_content.measure(View.MeasureSpec.makeMeasureSpec(rightContentWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            if (h.tv_content.getLineCount() > 5) {
                // Clamped height is five line heights plus 5dp, e.g. 40px lines and 15px give
                // 215px. Storing 1 makes later binds skip measuring.
                layoutParams.height = h.tv_content.getLineHeight() * 5 + DensityUtil.dip2px(context, 5);
                dynamicDetail.isUnfold = 1;
                h.img_dynamic_more.setBackgroundResource(R.drawable.house_dynamic_down);
                h.tv_dynamic_more.setText(StringResourceUtils.getString(R.string.ChaKanQuanWen));
                h.ll_dynamic_more.setVisibility(View.VISIBLE);
                h.tv_content.setLayoutParams(layoutParams);
            } else {
                h.img_dynamic_more.setBackgroundResource(R.drawable.house_dynamic_up);
                // Text of five lines or fewer is stored as -1, so later binds take the last branch
                // and never measure again.
                dynamicDetail.isUnfold = -1;
                h.tv_dynamic_more.setText(StringResourceUtils.getString(R.string.ShouQi));
                h.ll_dynamic_more.setVisibility(View.GONE);
            }
        } else if (dynamicDetail.isUnfold == 1) {
            // Collapsed: reapplies the five-line clamp to whatever height this holder last had.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) h.tv_content.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            h.tv_content.setLayoutParams(layoutParams);
            h.tv_content.setText(dynamicDetail.content);
            h.tv_content.measure(View.MeasureSpec.makeMeasureSpec(rightContentWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            layoutParams.height = h.tv_content.getLineHeight() * 5 + DensityUtil.dip2px(context, 5);
            dynamicDetail.isUnfold = 1;
            h.img_dynamic_more.setBackgroundResource(R.drawable.house_dynamic_down);
            h.tv_dynamic_more.setText(StringResourceUtils.getString(R.string.ChaKanQuanWen));
            h.ll_dynamic_more.setVisibility(View.VISIBLE);
            h.tv_content.setLayoutParams(layoutParams);
        } else if (dynamicDetail.isUnfold == 2) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) h.tv_content.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            h.tv_content.setLayoutParams(layoutParams);
            h.tv_content.setText(dynamicDetail.content);
            h.img_dynamic_more.setBackgroundResource(R.drawable.house_dynamic_up);
            h.tv_dynamic_more.setText(StringResourceUtils.getString(R.string.ShouQi));
            h.ll_dynamic_more.setVisibility(View.VISIBLE);
        } else {

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) h.tv_content.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            h.tv_content.setLayoutParams(layoutParams);
            h.tv_content.setText(dynamicDetail.content);
            h.ll_dynamic_more.setVisibility(View.GONE);

        }
    }

    /**
     * Flips a long post between collapsed (1) and expanded (2) on the data item, then redraws the
     * captured holder directly, without notifyDataSetChanged. States 0 and -1 stay unchanged, and
     * any exception during the toggle is caught and dropped.
     */
    private class MyOnItemClickListener implements View.OnClickListener {
        private int position;
        private ViewHolder holder;

        public MyOnItemClickListener(int position, ViewHolder holder) {
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            try {
                if (datas.get(position).isUnfold == 1) {
                    datas.get(position).isUnfold = 2;

                } else if (datas.get(position).isUnfold == 2) {
                    datas.get(position).isUnfold = 1;

                }
                checkStatus(holder, datas.get(position));
            } catch (Exception e) {
            }

        }
    }

    private class PicAdapter extends BaseAdapter {
        private Context context;

        private List<HouseDynamicInfo.ImageItem> imgList;

        public PicAdapter(Context context, List<HouseDynamicInfo.ImageItem> imgList) {
            this.context = context;
            this.imgList = imgList;
        }

        @Override
        public int getCount() {
            return imgList == null ? 0 : imgList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PicHolder holder = null;
            if (convertView == null) {
                holder = new PicHolder();
                convertView = View.inflate(context, R.layout.item_house_dynamic_pic, null);
                holder.img_pic = convertView.findViewById(R.id.img_pic);
                convertView.setTag(holder);
            } else {
                holder = (PicHolder) convertView.getTag();
            }
            // A lone picture is a square half the spaced width, e.g. (840 - 30) / 2 = 405px;
            // otherwise it is a third, 270px. New params on every bind stop recycled cells keeping
            // an old size.
            if (imgList.size() == 1) {
                holder.img_pic.setLayoutParams(new RelativeLayout.LayoutParams((int) ((rightContentWidth - picSpace * 2f) / 2f),
                        (int) ((rightContentWidth - picSpace * 2f) / 2f)));
            } else {
                holder.img_pic.setLayoutParams(new RelativeLayout.LayoutParams((int) ((rightContentWidth - picSpace * 2f) / 3f),
                        (int) ((rightContentWidth - picSpace * 2f) / 3f)));
            }
            HouseDynamicInfo.ImageItem item = imgList.get(position);
            // SOURCE keeps the downloaded original on disk; pictures_no_normal shows while loading
            // and pictures_no on failure.
            Glide.with(context).load(item.compressImgUrl).placeholder(R.drawable.pictures_no_normal).diskCacheStrategy(DiskCacheStrategy.SOURCE).error(R.drawable.pictures_no).into(holder.img_pic);
            return convertView;
        }

        private class PicHolder {
            public ImageView img_pic;
        }
    }
}
