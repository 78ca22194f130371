/*
 * Shows a grid of settlement pictures that begins with an add cell: position 0 is the add button
 * and position n shows the picture at index n-1 with a delete mark. Thumbnails are loaded with
 * xUtils BitmapUtils into square cells sized by the dimension passed in. Pressing delete sends the
 * picture's path to the handler as a Message whose what is 0 for type "report" and 1 for
 * "transaction". The adapter does not remove the picture itself; setData replaces the list and
 * refreshes the grid.
 */
package com.brarinor.fwj.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.AlbumInfo;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 *
 *	结算资料图片，ADAPTER
 */

public class SettlementGridAdapter extends BaseAdapter{

	private List<AlbumInfo.ImageItem> imageItems;
	private Context context;
	private BitmapUtils bitmapUtils;
	private android.widget.AbsListView.LayoutParams params;
	private boolean isReport;
	private Handler handler;
	private String type;	//report ,transaction
	public SettlementGridAdapter(Context context, List<AlbumInfo.ImageItem> imageItems, float dimension, boolean isReport, Handler handler, String type){
		this.context = context;
		this.imageItems = imageItems;
		bitmapUtils = new BitmapUtils(context);
		// Every cell gets the same square size; the float dimension is truncated to whole pixels,
		// so 120.7 becomes 120.
		params = new AbsListView.LayoutParams((int)dimension, (int)dimension);
		this.isReport = isReport;
		this.handler = handler;
		this.type = type;
		// The same fallback drawable is shown while a picture loads and when it fails to load.
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.pictures_no_normal);
		bitmapUtils.configDefaultLoadingImage(R.drawable.pictures_no_normal);

	}
	@Override
	public int getCount() {
		// The count adds one for the add cell, so a null list still shows the add button alone.
		return imageItems==null?1:imageItems.size()+1;
	}



	public void setData(List<AlbumInfo.ImageItem> imageItems){
		this.imageItems = imageItems;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return imageItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_settlement_grid, null);
			if(params!=null) convertView.setLayoutParams(params);
			viewHolder.img_content = (ImageView) convertView.findViewById(R.id.img_content);
			viewHolder.img_delete = (ImageView) convertView.findViewById(R.id.img_delete);
			viewHolder.img_add = (ImageView) convertView.findViewById(R.id.img_add);
			viewHolder.rootView = convertView.findViewById(R.id.rootView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Each branch sets all three image views, so a recycled cell cannot keep the add or delete
		// state of its previous position.
		if(position==0) {
			viewHolder.img_add.setVisibility(View.VISIBLE);
			viewHolder.img_content.setVisibility(View.GONE);
			viewHolder.img_delete.setVisibility(View.GONE);
		}
		else {
			viewHolder.img_add.setVisibility(View.GONE);
			viewHolder.img_content.setVisibility(View.VISIBLE);
			viewHolder.img_delete.setVisibility(View.VISIBLE);
			// The picture index is shifted by one for the add cell: position 3 shows
			// imageItems.get(2).
			bitmapUtils.display(viewHolder.img_content, imageItems.get(position-1).path);
			// The path is stored in the delete view's tag, so the click reads the path of the
			// picture the cell shows when it is clicked.
			viewHolder.img_delete.setTag(imageItems.get(position-1).path);
			viewHolder.img_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String tag = (String) view.getTag();
					if(handler!=null){	//通知删除指定路径的图片
						Message msg = new Message();
						msg.obj = tag;
						// Only "report" and "transaction" send a message; any other type sends
						// nothing. Type must not be null while a handler is set, since equals is
						// called on it.
						if(type.equals("report")){
							msg.what = 0;
							handler.sendMessage(msg);
						}else if(type.equals("transaction")){
							msg.what = 1;
							handler.sendMessage(msg);
						}
					}
				}
			});
		}

		return convertView;
	}

	private class ViewHolder{
		public ImageView img_content;
		public ImageView img_delete;
		public ImageView img_add;
		public View rootView;
	}
}
