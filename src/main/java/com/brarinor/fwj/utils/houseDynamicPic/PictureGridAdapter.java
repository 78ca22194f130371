package com.brarinor.fwj.utils.houseDynamicPic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 楼盘动态选图的图片网格: 第一格为拍照, 其余为相册图片, 右上角标记选中, 最多选 maxCount 张
 */
public class PictureGridAdapter extends BaseAdapter {

    private final Context context;
    private final int itemWidth;
    private final int maxCount;
    private final ArrayList<PictureItem> selectItems = new ArrayList<>();
    private ArrayList<PictureItem> items = new ArrayList<>();
    private OnPictureItemSelectListener listener;

    /**
     * @param itemWidth   每格的边长(px)
     * @param selectItems 已选的图片
     * @param maxCount    最多可选数量
     */
    public PictureGridAdapter(Context context, int itemWidth, ArrayList<PictureItem> selectItems, int maxCount) {
        this.context = context;
        this.itemWidth = itemWidth;
        this.maxCount = maxCount;
        if (selectItems != null) {
            this.selectItems.addAll(selectItems);
        }
    }

    public void setListener(OnPictureItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 设置图片列表(第一项为拍照占位)
     */
    public void setData(ArrayList<PictureItem> items) {
        this.items = items == null ? new ArrayList<PictureItem>() : items;
        notifyDataSetChanged();
    }

    public int getSelectCount() {
        return selectItems.size();
    }

    public ArrayList<PictureItem> getSelectItems() {
        return new ArrayList<>(selectItems);
    }

    /**
     * 切换一张图片的选中状态, v 为显示选中标记的控件
     */
    public void checkSelect(View v, PictureItem item) {
        if (item == null) {
            return;
        }
        if (item.isSelected) {
            item.isSelected = false;
            for (int i = selectItems.size() - 1; i >= 0; i--) {
                PictureItem selected = selectItems.get(i);
                if (selected == item || (selected.path != null && selected.path.equals(item.path))) {
                    selectItems.remove(i);
                }
            }
        } else {
            if (maxCount > 0 && selectItems.size() >= maxCount) {
                ToastUtils.showToastShort(StringResourceUtils.getString(R.string.ZUIDUOKEXUAN) + maxCount
                        + StringResourceUtils.getString(R.string.ZhangTuPian));
                return;
            }
            item.isSelected = true;
            selectItems.add(item);
        }
        if (v != null) {
            v.setBackgroundResource(item.isSelected ? R.drawable.select_pic_select : R.drawable.select_pic_unselect);
        }
        notifyDataSetChanged();
        if (listener != null) {
            listener.onSelectCountChange(selectItems.size());
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PictureItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_picture_grid_adapter, null);
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
            holder = new Holder();
            holder.iv_picture = convertView.findViewById(R.id.iv_picture);
            holder.iv_picture_select = convertView.findViewById(R.id.iv_picture_select);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final PictureItem item = items.get(position);
        final boolean isCamera = position == 0;
        if (isCamera) {
            holder.iv_picture.setScaleType(ImageView.ScaleType.CENTER);
            holder.iv_picture.setBackgroundResource(R.drawable.bg_take_photo);
            holder.iv_picture.setImageResource(R.drawable.conversation_options_camera);
            holder.iv_picture_select.setVisibility(View.GONE);
        } else {
            holder.iv_picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.iv_picture.setBackgroundResource(0);
            Glide.with(context).load(item.path).centerCrop().override(itemWidth, itemWidth)
                    .placeholder(R.drawable.pictures_no_normal).error(R.drawable.pictures_no_normal)
                    .into(holder.iv_picture);
            holder.iv_picture_select.setVisibility(View.VISIBLE);
            holder.iv_picture_select.setBackgroundResource(item.isSelected ? R.drawable.select_pic_select : R.drawable.select_pic_unselect);
            holder.iv_picture_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkSelect(v, item);
                }
            });
        }
        holder.iv_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPictureClick(item, isCamera, position);
                }
            }
        });
        return convertView;
    }

    private static class Holder {
        ImageView iv_picture;
        ImageView iv_picture_select;
    }
}
