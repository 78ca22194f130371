/*
 * Shows one album's images in a grid and coordinates the selection with the other album screens
 * only through broadcasts on the "android.intent.action.album" action, each carrying an "action"
 * extra. onCreate reads the album, the counts and the limit from the launching intent, builds the
 * adapter, registers the receiver and then broadcasts "getSelectedCount". Button taps and grid
 * clicks also only send broadcasts. The receiver reacts to incoming actions by enabling the
 * preview button, rewriting the items' isSelected flags, updating the adapter's limit, opening
 * PhotoPreviewActivity or finishing. The receiver reads albumInfo, the counts and
 * pictureGridAdapter set up in onCreate, and onDestroy unregisters it.
 */
package com.brarinor.fwj.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarinor.fwj.R;
import com.brarinor.fwj.adapter.PictureGridAdapter;
import com.brarinor.fwj.bean.AlbumInfo;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.StringResourceUtils;

import java.util.ArrayList;

/**
 * 图片列表
 */
public class PictureGridActivity extends Activity {

    /**
     * Created only after the album check in onCreate, so it stays null when the activity finishes
     * early; onRestart and the receiver test it for null for that reason.
     */
    private PictureGridAdapter pictureGridAdapter;

    /**
     * Disabled at start; the receiver enables it only when a "selectedCount" broadcast reports a
     * count above zero.
     */
    private View tv_preview;

    private View tv_affirm;

    //根节点
    private LinearLayout ll_main;

    private Context context;

    //专辑
    private AlbumInfo albumInfo;

    //外部已选择数
    private int antherCount = 0;

    //本页面最大可以多少数
    private int maxCount = 0;

    /**
     * Passed in by the launcher and echoed as the "type" extra on every outgoing broadcast and
     * preview intent.
     */
    private String type;

    //广播接收外部消息
    private ablumReceiver mAblumReceiver;

    /**
     * On TIRAMISU and later, RECEIVER_NOT_EXPORTED is passed so that only broadcasts from within
     * the app reach this receiver; older levels use the two-argument call.
     */
    public void registerAblumReceiver() {
        mAblumReceiver = new ablumReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        intentFilter.addAction("android.intent.action.album");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mAblumReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mAblumReceiver, intentFilter);
        }
    }

    /**
     * Dispatches on the "action" string extra; each branch handles one message sent by the other
     * album screens on the shared action.
     */
    public class ablumReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Stays empty unless a branch replaces it with the "selectedItems" extra.
            ArrayList<AlbumInfo.ImageItem> selectItems = new ArrayList<>();
            // "selectedCount" is the message requested by the getSelectedCount broadcast at the
            // end of onCreate; a missing or zero count disables preview.
            if (intent.getStringExtra("action").equals("selectedCount")) {
                int count = intent.getIntExtra("selectedCount", 0);
                // The overstep flag only adds a toast; the button state still follows the count.
                if (intent.getBooleanExtra("overstep", false)) {
                    Toast.makeText(context, StringResourceUtils.getString(R.string.CHAOCHUKEXUANTUPIANSHU), Toast.LENGTH_SHORT).show();
                }
                if (count <= 0) {
                    tv_preview.setEnabled(false);
                } else {
                    tv_preview.setEnabled(true);
                }
            } else if (intent.getStringExtra("action").equals("changeResult")) {
                //更改已选中的项目
                selectItems = (ArrayList<AlbumInfo.ImageItem>) intent.getExtras().get("selectedItems");
                // A null or empty selection clears every flag in this album.
                if (selectItems == null || selectItems.size() == 0) {
                    for (int i = 0; i < albumInfo.imageItems.size(); i++) {
                        albumInfo.imageItems.get(i).isSelected = false;
                    }
                } else {
                    // Otherwise each item is selected exactly when some selected item has the same
                    // path string; matching is by path, not object identity, because the items
                    // arrive serialized in the intent. Example: album [a, b, c] with selection [b]
                    // leaves only b selected.
                    for (int i = 0; i < albumInfo.imageItems.size(); i++) {
                        boolean isTrue = false;
                        for (int i2 = 0; i2 < selectItems.size(); i2++) {
                            if (albumInfo.imageItems.get(i).path.equals(selectItems.get(i2).path)) {
                                isTrue = true;
                            }
                        }
                        if (isTrue) {
                            albumInfo.imageItems.get(i).isSelected = true;
                        } else {
                            albumInfo.imageItems.get(i).isSelected = false;
                        }
                    }
                }
                // The limit is the count from outside this album plus the new selection; for
                // example antherCount 2 and 3 selected items give 5, checked against maxCount.
                if (pictureGridAdapter != null) {
                    pictureGridAdapter.setLimit(antherCount + (selectItems == null ? 0 : selectItems.size()), maxCount);
                }
            } else if (intent.getStringExtra("action").equals("finalPic")) {
                // Both "finalPic" and "close" simply end this screen.
                finish();
            } else if (intent.getStringExtra("action").equals("close")) {
                finish();
            } else if (intent.getStringExtra("action").equals("selectedItems")) {//从外部发的广播
                //判断是否要到预览界面
                selectItems = (ArrayList<AlbumInfo.ImageItem>) intent.getExtras().get("selectedItems");
                LogUtils.i("获取到了预览地址 -- 数量：：：" + selectItems.size());
                boolean toPreview = intent.getBooleanExtra("toPreview", false);
                if (toPreview) {
                    ArrayList<AlbumInfo.ImageItem> imageItems = new ArrayList<>();
                    Intent itent = new Intent(PictureGridActivity.this, PhotoPreviewActivity.class);
                    if (selectItems != null && selectItems.size() != 0) {
                        // justThis true previews the whole album list. When it is false, selected
                        // entries whose path matches an item already selected here are dropped,
                        // then every album item is appended. Example: selection [x, a] with x from
                        // another album, album [a, b] with a selected: a is removed, giving [x],
                        // then [x, a, b] is previewed.
                        boolean justThis = intent.getBooleanExtra("justThis", true);
                        if (justThis) {
                            imageItems = albumInfo.imageItems;
                        } else {
                            //整合所有选中项并更新到最新的列表集
                            for (int i = 0; i < albumInfo.imageItems.size(); i++) {
                                if (albumInfo.imageItems.get(i).isSelected) {
                                    for (int i2 = 0; i2 < selectItems.size(); i2++) {
                                        if (selectItems.get(i2).path.equals(albumInfo.imageItems.get(i).path)) {
                                            selectItems.remove(i2);
                                        }
                                    }
                                }
                            }
                            for (int i = 0; i < albumInfo.imageItems.size(); i++) {
                                selectItems.add(albumInfo.imageItems.get(i));
                            }
                            imageItems = selectItems;
                        }
                    } else {
                        // With no selection the preview shows the whole album.
                        imageItems = albumInfo.imageItems;
                    }
                    itent.putExtra("currentPath", intent.getStringExtra("currentPath"));
                    itent.putExtra("imageItems", imageItems);
                    itent.putExtra("type", type);
                    startActivity(itent);
                }
                // On close, the selection is forwarded as a "finalPic" broadcast before this
                // screen finishes.
                boolean close = intent.getBooleanExtra("close", false);
                if (close) {
                    Intent intentOut = new Intent("android.intent.action.album");
                    intentOut.putExtra("action", "finalPic");
                    intentOut.putExtra("imageItems", selectItems);
                    intentOut.putExtra("type", type);
                    sendBroadcast(intentOut);
                    //close
                    finish();
                }
            } else if (intent.getStringExtra("action").equals("previewData")) {
                // "previewData" opens the preview with the current path, the album's bucket id,
                // the limits and the selected count.
                selectItems = (ArrayList<AlbumInfo.ImageItem>) intent.getExtras().get("selectedItems");
                Intent intentNew = new Intent(PictureGridActivity.this, PhotoPreviewActivity.class);
                //至预览界面进行预览操作
                intentNew.putExtra("currentPath", intent.getStringExtra("currentPath"));
                boolean justThis = intent.getBooleanExtra("justThis", true);
                // justThis keeps only selected items whose path exists in this album, in selection
                // order; for selection [x, a] and album [a, b] the preview gets [a]. Otherwise the
                // full selection is passed.
                if (justThis) {
                    ArrayList<AlbumInfo.ImageItem> imageItems = new ArrayList<>();
                    for (int i = 0; i < selectItems.size(); i++) {
                        for (int i2 = 0; i2 < albumInfo.imageItems.size(); i2++) {
                            if (selectItems.get(i).path.equals(albumInfo.imageItems.get(i2).path)) {
                                //将本专辑下的图片添加进预览数据
                                imageItems.add(selectItems.get(i));
                            }
                        }
                    }
                    intentNew.putExtra("imageItems", imageItems);
                } else {
                    intentNew.putExtra("imageItems", selectItems);  //选中所有图片
                }
                intentNew.putExtra("id", albumInfo.bucketId);
                intentNew.putExtra("type", type);
                intentNew.putExtra("antherCount", antherCount);
                intentNew.putExtra("maxCount", maxCount);
                intentNew.putExtra("selectedCount", intent.getIntExtra("selectedCount", 0));
                startActivity(intentNew);
            } else if (intent.getStringExtra("action").equals("changeSelected")
                    && intent.getBooleanExtra("fromPreview", false)) {
                //预览界面更改了选中状态
                AlbumInfo.ImageItem imageItem = (AlbumInfo.ImageItem) intent.getSerializableExtra("imageItem");
                changeSelectedItem(imageItem);
            }
        }
    }

    /**
     * Makes the root white and pads its top by the status bar height so the title bar sits below
     * the status bar; onCreate calls it last.
     */
    private void setStatusBar() {
        CustomerManageActivity.setStatusBarColor(PictureGridActivity.this, 0);
        ll_main.setBackgroundColor(0xFFFFFFFF);
        //调整顶部间距
        ll_main.setPadding(ll_main.getPaddingLeft(), AppUtils.getStatusBarHeight(), ll_main.getPaddingRight(), ll_main.getPaddingBottom());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_grid);
        context = this;
        type = getIntent().getStringExtra("type");
        antherCount = getIntent().getIntExtra("antherCount", 0);
        maxCount = getIntent().getIntExtra("maxCount", 0);
        albumInfo = (AlbumInfo) getIntent().getExtras().get("albumInfo");
        // The starting selection count is added to antherCount to give the adapter its initial
        // limit.
        int selectedCount = getIntent().getIntExtra("selectedCount", 0);
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        TextView title_bar_centre = (TextView) findViewById(R.id.title_bar_centre);
        title_bar_centre.setText(StringResourceUtils.getString(R.string.XiangCe));
        View tv_back = findViewById(R.id.title_bar_left);
        TextView title_bar_right_cancel = (TextView) findViewById(R.id.title_bar_right_cancel);
        title_bar_right_cancel.setVisibility(View.VISIBLE);
        title_bar_right_cancel.setTextColor(Color.parseColor("#222222"));
        // Cancel does not finish directly: it broadcasts "close", and this screen's own receiver
        // handles that action by finishing.
        title_bar_right_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_out = new Intent("android.intent.action.album");
                intent_out.putExtra("action", "close");
                intent_out.putExtra("type", type);
                sendBroadcast(intent_out);
            }
        });
        // Back only finishes this screen, without any broadcast.
        tv_back.setVisibility(View.VISIBLE);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        GridView gridView = (GridView) findViewById(R.id.grid);
        tv_preview = (View) findViewById(R.id.tv_preview);
        tv_preview.setEnabled(false);
        tv_affirm = (View) findViewById(R.id.tv_affirm);
        // A missing or empty album finishes before the adapter or the receiver exist, which is why
        // onRestart and onDestroy check for null.
        if (albumInfo == null || albumInfo.imageItems == null || albumInfo.imageItems.size() == 0) {
            finish();
            return;
        }
        pictureGridAdapter = new PictureGridAdapter(this, albumInfo.imageItems, type, antherCount + selectedCount, maxCount);
        gridView.setAdapter(pictureGridAdapter);
        gridView.setOnScrollListener(onScrollListener);
        // 点击缩略图事件监听
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> argl, View v, int position, long id) {
                // The tap opens nothing here; it broadcasts a "toPreview" request with justThis
                // false and the tapped image's path.
                Intent intent = new Intent("android.intent.action.album");
                intent.putExtra("action", "toPreview");
                intent.putExtra("justThis", false);
                intent.putExtra("currentPath", albumInfo.imageItems.get(position).path);
                intent.putExtra("type", type);
                sendBroadcast(intent);
            }
        });
        // 确定
        findViewById(R.id.tv_affirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                affirm();
            }
        });
        // The receiver is registered before getSelectedCount is sent, so a reply on the shared
        // action can already be received.
        registerAblumReceiver();
        Intent intent = new Intent("android.intent.action.album");
        intent.putExtra("action", "getSelectedCount");
        intent.putExtra("type", type);
        sendBroadcast(intent);
        setStatusBar();
    }

    /**
     * 预览按钮的回调方法 , 获取到已选中的所有项ArrayList<ImageItem>
     */
    public void preview(View v) {
        // Requests the selection with toPreview and justThis true; the receiver's "selectedItems"
        // branch reads those same extras and then previews the whole album list.
        Intent intent = new Intent("android.intent.action.album");
        intent.putExtra("action", "getSelected");
        intent.putExtra("toPreview", true);
        intent.putExtra("justThis", true); //仅预览this-album
        intent.putExtra("type", type);
        sendBroadcast(intent);
    }

    /**
     * 确定按钮回调方法， 获取所有选中项，并返回至相册
     */
    public void affirm() {
        // Only broadcasts getFinalPic; this screen finishes when a "finalPic" or "close" action
        // reaches its receiver.
        Intent intent = new Intent("android.intent.action.album");
        intent.putExtra("action", "getFinalPic");
        intent.putExtra("type", type);
        sendBroadcast(intent);
    }

    /**
     * 同步某项的选中状态，选中时不超过最大可选数
     */
    public void changeSelectedItem(AlbumInfo.ImageItem selectedItem) {
        // Selecting is checked against the limit by counting the items already selected in this
        // album plus antherCount. Example: maxCount 9, antherCount 4 and 5 selected here give 9,
        // which is not below 9, so a toast is shown and the flag stays unchanged. A maxCount of 0
        // disables the check, and deselecting is always applied to the item with a matching path.
        boolean isSelect = selectedItem.isSelected;
        if (isSelect) {
            for (int i = 0; i < albumInfo.imageItems.size(); i++) {
                AlbumInfo.ImageItem imageItem = albumInfo.imageItems.get(i);
                if (imageItem.path.equals(selectedItem.path)) {
                    int sel = 0;
                    for (int i2 = 0; i2 < albumInfo.imageItems.size(); i2++) {
                        if (albumInfo.imageItems.get(i2).isSelected) {
                            sel += 1;
                        }
                    }
                    if (maxCount > 0 && sel + antherCount >= maxCount) {
                        Toast.makeText(context, StringResourceUtils.getString(R.string.ZUIDUOKEXUAN)+ maxCount + StringResourceUtils.getString(R.string.ZhangTuPian), Toast.LENGTH_SHORT).show();
                    } else {
                        imageItem.isSelected = selectedItem.isSelected;
                    }
                }
            }
        } else {
            for (int i = 0; i < albumInfo.imageItems.size(); i++) {
                AlbumInfo.ImageItem imageItem = albumInfo.imageItems.get(i);
                if (imageItem.path.equals(selectedItem.path)) {
                    imageItem.isSelected = selectedItem.isSelected;
                }
            }
        }
        // The adapter is refreshed with the same list after its flags change.
        pictureGridAdapter.setinit(true);
        pictureGridAdapter.setData(albumInfo.imageItems);
    }

    @Override
    protected void onRestart() {
        // The adapter is null when onCreate finished early.
        if (pictureGridAdapter != null) {
            pictureGridAdapter.setinit(true);
        }
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // Null when the album check finished onCreate before registration, so there is nothing to
        // unregister.
        if (mAblumReceiver != null)
            unregisterReceiver(mAblumReceiver);
        super.onDestroy();
    }

    /**
     * Remembers the visible range from onScroll, with end exclusive (first 12 and 9 visible items
     * give end 21), and hands it to setPlans when scrolling goes idle. A touch scroll calls
     * setinit(true) and a fling does nothing.
     */
    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        private int first, end;

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            first = firstVisibleItem;
            end = firstVisibleItem + visibleItemCount;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    pictureGridAdapter.setinit(true);
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    /**
                     * 加载显示item
                     */
                    pictureGridAdapter.setPlans(first, end);
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    break;
                default:
                    break;
            }
        }
    };
}
