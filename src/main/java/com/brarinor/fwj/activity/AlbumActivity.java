/*
 * Lists the device's image albums, keeps one shared multi-selection across them, and serves as a
 * broadcast hub for the picture screens it opens. onCreate loads the albums through
 * AppUtils.getAlbumInfo and marks images whose paths match a "selectedItems" extra. Tapping an
 * album opens PictureGridActivity with the selection count and limits. That screen then talks back
 * through "android.intent.action.album" broadcasts, and the receiver applies each change with
 * changeSelectedItem. Every reply names its result in an "action" extra and carries the type. The
 * receiver is registered at the end of onCreate and unregistered in onDestroy.
 */
package com.brarinor.fwj.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.adapter.AlbumListAdapter;
import com.brarinor.fwj.bean.AlbumInfo;
import com.brarinor.fwj.utils.AlbumBitmapUtils;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.StringResourceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumActivity extends Activity {

	private Context context;
	
	private List<AlbumInfo> albumInfos = new ArrayList<AlbumInfo>();
	/**
	 * Selection shared by every album, matched by path rather than identity; onCreate replaces a
	 * missing extra with an empty list, so later code can call size() on it.
	 */
	private ArrayList<AlbumInfo.ImageItem> selectedItems;
	
	/**
	 * Position of the album last opened, recorded by the list click handler.
	 */
	private int currentAlbumPos = 0;
	/**所存放图片缓存文件的路径*/
	private String cachePath = "";
	private AblumReceiver mAblumReceiver;
	
	private String type;
	
	/**antherCount:计入上限的其他已选数量  maxCount:可选择的最大数量 selectedItems.size():已选中的内容数量*/
	private int antherCount = 0;
	/**
	 * A value of zero or less means no limit, because changeSelectedItem only checks the cap when
	 * maxCount > 0.
	 */
	private int maxCount = 0;

	/**
	 * On Android 13 (TIRAMISU) and later, a runtime receiver must state whether it is exported;
	 * RECEIVER_NOT_EXPORTED limits it to broadcasts from this app. The replies are also restricted
	 * to this app through setPackage.
	 */
	public void registerAblumReceiver() {
		this.mAblumReceiver = new AblumReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(1000);
		filter.addAction("android.intent.action.album");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(this.mAblumReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(this.mAblumReceiver, filter);
		}
	}

	protected void onDestroy() {

		// The null check covers an onCreate that stopped before registration, because
		// unregistering a receiver that was never registered throws IllegalArgumentException.
		if (this.mAblumReceiver != null) {
			unregisterReceiver(this.mAblumReceiver);
		}
		super.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);
		
		context = this;
		
		cachePath = AlbumBitmapUtils.getCacheDirectoryPath(this, true);
		
		
		type = getIntent().getStringExtra("type");
		antherCount = getIntent().getIntExtra("antherCount", 0);
		antherCount = 0;
		maxCount = getIntent().getIntExtra("maxCount", 0);
		((TextView) findViewById(R.id.title_bar_centre)).setText(StringResourceUtils.getString(R.string.XuanZeXiangCe));
		View back = findViewById(R.id.title_bar_left);
		// 0 is View.VISIBLE; the back control only finishes the activity.
		back.setVisibility(0);
		back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				finish();
			}
		});
		
		ListView listView = (ListView) findViewById(R.id.chat_album_list);
		
		// The adapter and changeSelectedItem both work on this list, so isSelected flags set here
		// show up in the album rows.
		albumInfos = AppUtils.getAlbumInfo(context, cachePath);
		if (getIntent().getExtras() != null)
			selectedItems = (ArrayList) getIntent().getExtras().get("selectedItems");
		// Marks preselected images: each album image whose path equals a preselected path gets
		// isSelected, and count tallies the matches. The break leaves an album's image loop once
		// the tally equals the number preselected. For example, with 2 preselected images found at
		// j=0 and j=3 of the first album, count reaches 2 at j=3.
		if (selectedItems == null) {
			selectedItems = new ArrayList<AlbumInfo.ImageItem>();
		} else {
			if (selectedItems.size() > 0) {
				
				int count = 0;
				for (int i = 0; i < albumInfos.size(); i++) {
					AlbumInfo albumInfo = (AlbumInfo) this.albumInfos.get(i);
					for (int j = 0; j < albumInfo.imageItems.size(); j++) {
						AlbumInfo.ImageItem imageItem = (AlbumInfo.ImageItem) albumInfo.imageItems.get(j);
						for (int k = 0; k < selectedItems.size(); k++) {
							if (((AlbumInfo.ImageItem) selectedItems.get(k)).path.equals(imageItem.path)) {
								imageItem.isSelected = true;
								count++;
							}
						}
						if (count == selectedItems.size()) {
							break;
						}
					}

				}
			}
		}
		
		listView.setAdapter(new AlbumListAdapter(context, albumInfos));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Sends only counts and limits with the album; the selection stays here and the grid
			// changes it through broadcasts.
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AlbumInfo albumInfo = albumInfos.get(position);
				Intent intent = new Intent(context, PictureGridActivity.class);
				intent.putExtra("type", type);
				intent.putExtra("albumInfo", albumInfo);
				intent.putExtra("selectCount", selectedItems==null?0:selectedItems.size());
				intent.putExtra("antherCount", antherCount);
				intent.putExtra("maxCount", maxCount);
				startActivity(intent);
				currentAlbumPos = position;
			}
		});
		
		registerAblumReceiver();
	}

	/**
	 * Toggles one image using the isSelected flag it arrives with, meaning the state the sender
	 * saw. If it is unselected and its path is not already in the list, it is added unless the cap
	 * is reached, in which case the method returns true and changes nothing. If it is selected,
	 * entries with its path are removed and the flag is cleared on matching album images. Returns
	 * true only when an addition is refused.
	 */
	public boolean changeSelectedItem(AlbumInfo.ImageItem imageItem) {
		boolean overstep = false;
		if (!imageItem.isSelected) {
			boolean has = false;
			for (int i = 0; i < selectedItems.size(); i++) {
				if (((AlbumInfo.ImageItem) this.selectedItems.get(i)).path.equals(imageItem.path)) {
					has = true;
					break;
				}
			}
			if (!has) {
				// Worked limit: with maxCount 9 and antherCount 2, 7 selected gives 7+2=9 ≥ 9, so
				// the addition is refused; 6 selected gives 8 < 9, so the image is added.
				if (maxCount > 0 && (selectedItems.size() + antherCount) >= maxCount) {
					overstep = true;
					return overstep;
				}
				// imageItem is the copy taken from the broadcast, so the album's own objects are
				// flagged separately by the scan below.
				imageItem.isSelected = true;
				selectedItems.add(imageItem);
			}

			// Every album is scanned, and the break only stops at the first match inside each
			// album, so an image listed in several albums is marked in each.
			for (int i = 0; i < albumInfos.size(); i++) {
				AlbumInfo albumInfo = (AlbumInfo) albumInfos.get(i);

				for (int j = 0; j < albumInfo.imageItems.size(); j++) {
					AlbumInfo.ImageItem tempImageItem = (AlbumInfo.ImageItem) albumInfo.imageItems.get(j);
					if (tempImageItem.path.equals(imageItem.path)) {
						((AlbumInfo.ImageItem) albumInfo.imageItems.get(j)).isSelected = true;
						break;
					}
				}

			}

		}
		else {
			// Removes list entries whose path equals the toggled image's path.
			for (int i = 0; i < selectedItems.size(); i++) {
				if (((AlbumInfo.ImageItem) selectedItems.get(i)).path.equals(imageItem.path)) {
					selectedItems.remove(i);
				}
			}
			for (int i = 0; i < albumInfos.size(); i++) {
				AlbumInfo albumInfo = (AlbumInfo) albumInfos.get(i);

				for (int j = 0; j < albumInfo.imageItems.size(); j++) {
					AlbumInfo.ImageItem tempImageItem = (AlbumInfo.ImageItem) albumInfo.imageItems.get(j);
					if (tempImageItem.path.equals(imageItem.path)) {
						((AlbumInfo.ImageItem) albumInfo.imageItems.get(j)).isSelected = false;
					}
				}
			}
		}
		return overstep;
	}
		
	/**
	 * Queries MediaStore external images and groups the rows by bucket_id into AlbumInfo objects.
	 * Images stored directly in cachePath are skipped, and albums left empty are dropped. Albums
	 * are returned in HashMap iteration order, which is unspecified.
	 */
	private List<AlbumInfo> getAlbumInfos(Context c) {
		
		HashMap<String, AlbumInfo> albumInfoMaps = new HashMap<String, AlbumInfo>();

		ContentResolver cr = c.getContentResolver();
		String[] projections = { "_id", "bucket_id", "picasa_id", "_data", "_display_name", "title", "_size", "bucket_display_name" };

		Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projections, null, null, null);

		while (cursor.moveToNext()) {
			String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
			String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			String size = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
			String folder = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));

			String bucket_id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));

			AlbumInfo albumInfo = (AlbumInfo) albumInfoMaps.get(bucket_id);
			if (albumInfo == null) {
				albumInfo = new AlbumInfo();
				albumInfo.imageItems = new ArrayList<AlbumInfo.ImageItem>();
				albumInfo.bucketName = folder;
				albumInfo.bucketId = bucket_id;
				albumInfoMaps.put(bucket_id, albumInfo);
			}
			AlbumInfo.ImageItem imageItem = albumInfo.new ImageItem();
			imageItem.size = size;
			imageItem.isSelected = false;
			imageItem.path = path;
			imageItem.name = name;

			// 跳过缓存目录中的图片
			if (!path.replace("/" + name, "").equals(cachePath != null ? cachePath : "")){
				
				albumInfo.imageItems.add(imageItem);
			}
		}
		List<AlbumInfo> result = new ArrayList<AlbumInfo>();
		for (Map.Entry<String, AlbumInfo> entry : albumInfoMaps.entrySet()) {
			AlbumInfo albumInfo = entry.getValue();
			if ((albumInfo.imageItems != null) && (albumInfo.imageItems.size() > 0)) {
				// The query gives no sort order, so each album lists its images in the reverse of
				// the order the provider returned.
				Collections.reverse(albumInfo.imageItems);
				result.add(albumInfo);
			}
		}
		return result;
	}
	
	/**
	 * Dispatches on the "action" extra. Replies reuse the same broadcast action, so this receiver
	 * also hears its own replies; their action names ("changeResult", "finalPic", …) match no
	 * branch, so they are ignored.
	 */
	public class AblumReceiver extends BroadcastReceiver {
		public AblumReceiver() {
		}

		public void onReceive(Context context, Intent intent) {
			// Replies with the overstep flag, the full selection, its size and the item that was
			// changed, so the sender can undo its optimistic toggle if the change was refused.
			if (intent.getStringExtra("action").equals("changeSelected")) {
				AlbumInfo.ImageItem imageItem = (AlbumInfo.ImageItem) intent.getSerializableExtra("imageItem");
				boolean overstep = changeSelectedItem(imageItem);
				Intent data = new Intent("android.intent.action.album");
				data.setPackage(getPackageName());
				data.putExtra("action", "changeResult");
				data.putExtra("overstep", overstep);
				data.putExtra("selectedItems", selectedItems);
				data.putExtra("selectedCount", selectedItems.size());
				data.putExtra("changeItem", imageItem);
				data.putExtra("type", type);
				sendBroadcast(data);
			}else if(intent.getStringExtra("action").equals("toPreview")) {
				Intent data = new Intent("android.intent.action.album");
				data.setPackage(getPackageName());
				data.putExtra("action", "previewData");
				data.putExtra("selectedItems", selectedItems);
				data.putExtra("selectedCount", selectedItems.size());
				data.putExtra("justThis", intent.getBooleanExtra("justThis", false));
				data.putExtra("currentPath", intent.getStringExtra("currentPath"));
				data.putExtra("type", type);
				sendBroadcast(data);
			}else if(intent.getStringExtra("action").equals("getFinalPic")) {
				Intent data = new Intent("android.intent.action.album");
				data.setPackage(getPackageName());
				data.putExtra("action", "finalPic");
				data.putExtra("imageItems", selectedItems);
				data.putExtra("type", type);
				sendBroadcast(data);
				finish();
			}else if(intent.getStringExtra("action").equals("getSelectedItems")) {
				Intent data = new Intent("android.intent.action.album");
				data.setPackage(getPackageName());
				data.putExtra("action", "selectedItems");
				data.putExtra("selectedItems", selectedItems);
				data.putExtra("toPreview", intent.getBooleanExtra("toPreview", false));
				data.putExtra("close", intent.getBooleanExtra("close", false));
				data.putExtra("justThis", intent.getBooleanExtra("justThis", false));
				data.putExtra("currentPath", intent.getStringExtra("currentPath"));
				data.putExtra("type", type);
				sendBroadcast(data);
				if(intent.getBooleanExtra("close", false)) {
					finish();
				}
			}else if(intent.getStringExtra("action").equals("getSelectedCount")) {
				Intent data = new Intent("android.intent.action.album");
				data.setPackage(getPackageName());
				data.putExtra("action", "selectedCount");
				data.putExtra("selectedCount", selectedItems.size());
				data.putExtra("type", type);
				
				sendBroadcast(data);
			}else if(intent.getStringExtra("action").equals("close")) {
				finish();
			}
		}
	}

}
