/*
 * Shows album images full-screen in a ViewPager, in one of two modes picked by the isDirect extra.
 * One is a viewing mode with a delete button; the other is a selection mode with a select toggle,
 * a count indicator and a confirm button. In selection mode a toggle does not change an item's
 * flag directly. Instead it broadcasts the item on the in-app "android.intent.action.album"
 * action, and a "changeResult" broadcast handled by ablumReceiver rewrites the flags and
 * selectedCount. Images come from the intent, from the AppUtils cache for an id, or both merged.
 * Back, the title arrow or deleting the last image returns the current list as result code 1.
 */
package com.brarinor.fwj.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.AlbumInfo;
import com.brarinor.fwj.utils.AlbumBitmapUtils;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.view.IndicatorCircleView;
import com.brarinor.fwj.view.photo.PhotoViewAttacher;

import java.util.ArrayList;

/**
 * 大图浏览
 */
public class PhotoPreviewActivity extends Activity implements View.OnClickListener {

    /**
     * The pager's data; items are matched by path throughout, and these same objects go out in
     * broadcasts and in the result.
     */
    private ArrayList<AlbumInfo.ImageItem> imageItems;
    private View title_bar_right_delete, tv_affirm;
    private ViewPager viewPager;
    private AlbumBitmapUtils bitmapUtils;
    private PagerAdapter adapter;
    private boolean isDirect;//是否为查看大图

    private IndicatorCircleView indicator;//圆点指示器
    private View rel_dialog, tv_dialog_cancel, tv_dialog_confirm, tv_select_state;
    private int selectedCount = 0;//已选中图片的数量
    /**
     * Index of the page on screen; select, redraw and delete all act on this item.
     */
    private int currentPos = 0;
    /**
     * The type extra, echoed in every broadcast this screen sends.
     */
    private String type;
    /**
     * Images already chosen elsewhere; added to selectedCount when checking against maxCount.
     */
    private int antherCount = 0;
    /**
     * Selection cap; 0 means check enforces no limit.
     */
    private int maxCount = 0;

    /**
     * Priority 1000 is set, and on API 33 and later RECEIVER_NOT_EXPORTED stops other apps'
     * broadcasts from reaching the receiver. Only selection mode calls this, which is why
     * onDestroy unregisters only when mAblumReceiver is set.
     */
    public void registerAblumReceiver() {
        mAblumReceiver = new ablumReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.setPriority(1000);
        intentFilter.addAction("android.intent.action.album");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mAblumReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mAblumReceiver, intentFilter);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        type = getIntent().getStringExtra("type");
        isDirect = getIntent().getBooleanExtra("isDirect", false);
        antherCount = getIntent().getIntExtra("antherCount", 0);
        maxCount = getIntent().getIntExtra("maxCount", 0);
        selectedCount = getIntent().getIntExtra("selectedCount", 0);
        TextView title_bar_centre = (TextView) findViewById(R.id.title_bar_centre);
        title_bar_centre.setText(StringResourceUtils.getString(R.string.XiangCe));
        View title_bar_left = findViewById(R.id.title_bar_left);
        title_bar_left.setVisibility(View.VISIBLE);
        title_bar_left.setOnClickListener(PhotoPreviewActivity.this);

        rel_dialog = findViewById(R.id.rel_dialog);//弹窗
        tv_dialog_cancel = findViewById(R.id.tv_dialog_cancel);
        tv_dialog_confirm = findViewById(R.id.tv_dialog_confirm);
        tv_dialog_cancel.setOnClickListener(this);
        tv_dialog_confirm.setOnClickListener(this);

        tv_select_state = findViewById(R.id.title_bar_right_select);//选中按钮

        indicator = (IndicatorCircleView) findViewById(R.id.indicator);//统计数量指示器
        tv_affirm = findViewById(R.id.tv_affirm);
        View ll_bottom = findViewById(R.id.ll_bottom);//底部布局
        title_bar_right_delete = findViewById(R.id.title_bar_right_delete);//删除图标
        if (isDirect) {
            title_bar_right_delete.setVisibility(View.VISIBLE);
            title_bar_right_delete.setOnClickListener(PhotoPreviewActivity.this);
            tv_select_state.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
            tv_affirm.setVisibility(View.GONE);//中间确认文字
        } else {
            title_bar_right_delete.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.VISIBLE);
            tv_affirm.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.VISIBLE);
            tv_select_state.setVisibility(View.VISIBLE);
            tv_select_state.setOnClickListener(PhotoPreviewActivity.this);
            tv_affirm.setOnClickListener(PhotoPreviewActivity.this);
        }

        // Requires the intent to carry extras; the list itself may still be null or empty when an
        // id is given.
        imageItems = (ArrayList<AlbumInfo.ImageItem>) getIntent().getExtras().get("imageItems");
        // This local type holds the id extra and shadows the field, which keeps the type extra
        // used by the broadcasts.
        String type = getIntent().getStringExtra("id");
        // With neither a list nor an id there is nothing to show.
        if ((imageItems == null || imageItems.size() == 0) && (type == null || type.equals(""))) {
            finish();
            return;
        }

        if (type != null && !type.equals("")) {//查看文件夹下所有图片,从缓存区查出需要的
            if (imageItems == null) {
                imageItems = new ArrayList<>();
            }
            ArrayList<AlbumInfo.ImageItem> items = AppUtils.getImageItems(this, type);
            if (items != null) {
                if (items.size() == 0) {//缓存区没有
                    // finish() does not end onCreate, so when intent images exist the screen is
                    // still built and shows them.
                    finish();
                    if (imageItems.size() == 0) {
                        return;
                    }
                } else {
                    if (imageItems == null || imageItems.size() == 0) {
                        imageItems = items;
                    } else {
                        // Walks backwards so removing an element does not skip the next one. Each
                        // intent image whose path is also cached is dropped, and the cached copy
                        // is marked selected; then every cached item is appended. For intent items
                        // [A, B] and cache [B, C] the result is [A, B selected, C].
                        for (int i = imageItems.size() - 1; i >= 0; i--) {
                            AlbumInfo.ImageItem imageItem_group = imageItems.get(i);
                            for (int j = 0; j < items.size(); j++) {
                                AlbumInfo.ImageItem imageItem = items.get(j);
                                if (imageItem.path.equals(imageItem_group.path)) {
                                    imageItems.remove(imageItem_group);
                                    imageItem.isSelected = true;
                                }
                            }
                        }
                        for (int i = 0; i < items.size(); i++) {
                            imageItems.add(items.get(i));
                        }
                    }
                }
            } else {
                finish();
                if (imageItems.size() == 0) {
                    return;
                }
            }
        }
        String currentPath = getIntent().getStringExtra("currentPath");
        // The last image whose path matches wins; if none matches, currentPos stays 0.
        if (currentPath != null) {
            for (int i = 0; i < imageItems.size(); i++) {
                AlbumInfo.ImageItem imageItem = imageItems.get(i);
                if (imageItem.path.equals(currentPath)) {
                    currentPos = i;
                }
            }
        } else {
            currentPos = getIntent().getIntExtra("position", 0);
        }

        bitmapUtils = new AlbumBitmapUtils(this);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // MyPagerAdapter's override is what makes pages rebuild after a deletion.
        adapter = new MyPagerAdapter() {
            @Override
            public int getCount() {
                return imageItems == null ? 0 : imageItems.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = View.inflate(getApplicationContext(), R.layout.item_photo_preview, null);
                ImageView photoView = (ImageView) view.findViewById(R.id.img);
                PhotoViewAttacher mPhotoViewAttacher = new PhotoViewAttacher(photoView, false);
                // Each page loads its image by path when the pager instantiates it; destroyItem
                // removes that view again.
                bitmapUtils.display(imageItems.get(position).path, photoView, mPhotoViewAttacher, false);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
        };
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentPos in step with swipes so delete and select act on the visible
                // image; check(false) only redraws the toggle and counter.
                currentPos = position;
                if (!isDirect) {
                    check(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setCurrentItem(currentPos);

        // Needs currentPos to be a valid index, which holds only while the list is non-empty.
        changeCheckState();//handle选中状态显示
        if (!isDirect) {
            registerAblumReceiver();
        }
    }

    private void updateSelectedCount() {
        indicator.setCount(selectedCount);
    }

    private void changeCheckState() {//切换选中/取消
        // Draws the toggle from the visible item's stored flag, then refreshes the counter.
        if (imageItems.get(currentPos).isSelected) {
            tv_select_state.setBackgroundResource(R.drawable.sale_pic_selected);
        } else {
            tv_select_state.setBackgroundResource(R.drawable.sale_pic_unselected);
        }
        updateSelectedCount();

    }

    /**
     * 调起选中或取消选中的监听
     *
     * @param change 是否切换当前图片的选中状态
     */
    private void check(boolean change) {
        if (change) {//区分handle选中状态显示和动态图片
            AlbumInfo.ImageItem imageItem = imageItems.get(currentPos);
            if (!imageItem.isSelected) {
                // Refuses a new selection once this screen's count plus antherCount reaches the
                // cap: with maxCount 9, antherCount 2 and selectedCount 7, 9 >= 9 shows the toast.
                // Deselecting has no limit.
                if (maxCount > 0 && (selectedCount + antherCount >= maxCount)) {
                    Toast.makeText(this, StringResourceUtils.getString(R.string.ZUIDUOKEXUAN) + maxCount + StringResourceUtils.getString(R.string.ZhangTuPian), Toast.LENGTH_SHORT).show();
                } else {
                    tv_select_state.setBackgroundResource(R.drawable.sale_pic_selected);
                }
            } else {
                tv_select_state.setBackgroundResource(R.drawable.sale_pic_unselected);
            }
            LogUtils.i("看看地址" + imageItem.path);
            // The broadcast is sent in every case, carrying the item as it is now; setPackage
            // limits delivery to this app.
            Intent intent = new Intent("android.intent.action.album");
            intent.setPackage(getPackageName());
            intent.putExtra("action", "changeSelected");
            intent.putExtra("imageItem", imageItem);
            intent.putExtra("type", type);
            sendBroadcast(intent);

        }
        // Redraws from the item's stored flag, replacing the icon chosen above until a
        // changeResult broadcast updates that flag.
        changeCheckState();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left:
                // Returns the current list to the caller and closes.
                checkForRefresh();
                break;
            case R.id.title_bar_right_delete://删除按钮
                if (imageItems == null || imageItems.size() == 0) {
                    return;
                }
                rel_dialog.setVisibility(View.VISIBLE);//弹出提示框
                break;
            case R.id.tv_dialog_cancel://取消按钮
                rel_dialog.setVisibility(View.GONE);
                break;
            case R.id.tv_dialog_confirm://删除按钮
                // Removes the visible item; the adapter override then forces the shown pages to be
                // rebuilt.
                imageItems.remove(currentPos);
                adapter.notifyDataSetChanged();
                rel_dialog.setVisibility(View.GONE);
                if (imageItems.size() == 0) {
                    // An empty list leaves nothing to view, so it is returned and the screen
                    // closes.
                    checkForRefresh();
                }
                break;
            case R.id.title_bar_right_select://选中/取消选中
                check(true);
                break;
            case R.id.tv_affirm://完成按钮
                Intent intent = new Intent("android.intent.action.album");
                intent.setPackage(getPackageName());
                // Viewing mode sends only the items still flagged selected, as finalPic. Selection
                // mode sends getFinalPic with no items attached.
                if (isDirect) {
                    intent.putExtra("action", "finalPic");
                    ArrayList imageItem_sub = new ArrayList<>();
                    for (int i = 0; i < imageItems.size(); i++) {//最终选中图片
                        AlbumInfo.ImageItem imageItem = imageItems.get(i);
                        if(imageItem.isSelected){
                            imageItem_sub.add(imageItem);
                        }
                    }
                    intent.putExtra("imageItems", imageItem_sub);
                    intent.putExtra("type", type);
                } else {
                    intent.putExtra("action", "getFinalPic");
                    intent.putExtra("type", type);
                }

                sendBroadcast(intent);
                finish();
                break;
        }
    }

    /**
     * 点击返回或删除全部图片后触发刷新
     */
    private void checkForRefresh() {
        // Shared exit for the title arrow, the back key and deleting the last image: result code 1
        // with the list under "items".
        Intent intent = new Intent();
        intent.putExtra("items", imageItems);
        setResult(1, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes back so the list is returned instead of the default finish without a result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            checkForRefresh();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 选图更新接收器
     */
    private ablumReceiver mAblumReceiver;

    @Override
    protected void onDestroy() {
        if (mAblumReceiver != null) {
            // Registered only in selection mode, hence the null check.
            unregisterReceiver(mAblumReceiver);
        }
        super.onDestroy();
    }

    public class ablumReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getStringExtra("action");
            // Other actions are ignored, including this screen's own changeSelected broadcasts,
            // which this receiver also receives.
            if (action.equals("changeResult")) {
                Bundle bundle = intent.getExtras();
                ArrayList<AlbumInfo.ImageItem> selectedItems = (ArrayList<AlbumInfo.ImageItem>) bundle.get("selectedItems");
                // Each image is flagged selected exactly when some entry has the same path; a null
                // or empty list clears every flag.
                if(selectedItems != null&&selectedItems.size()!=0){
                    for (int i = 0; i < imageItems.size(); i++) {
                        boolean isSelect = false;
                        for (int j = 0; j < selectedItems.size(); j++) {
                            if (imageItems.get(i).path.equals(selectedItems.get(j).path)) {
                                isSelect = true;
                            }
                        }
                        if (isSelect) {
                            imageItems.get(i).isSelected = true;
                        } else {
                            imageItems.get(i).isSelected = false;
                        }
                    }
                }else {//未选中全部取消
                    for(int i = 0;i<imageItems.size();i++){
                        imageItems.get(i).isSelected = false;
                    }
                }

                // The count is taken from the broadcast, defaulting to 0, rather than counted from
                // the flags.
                selectedCount = intent.getIntExtra("selectedCount", 0);
                changeCheckState();
            }
        }
    }

    /**
     * PagerAdapter keeps existing pages while getItemPosition reports them unchanged, which would
     * leave a deleted image on screen.
     */
    private abstract class MyPagerAdapter extends PagerAdapter {

        private int mChildCount = 0;

        @Override
        public void notifyDataSetChanged() {
            // Records how many of the following page queries should answer POSITION_NONE.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // With N items at the last notify, the next N + 1 calls return POSITION_NONE, so the
            // ViewPager destroys and re-creates those pages. After that the default answer from
            // PagerAdapter is used.
            if (mChildCount >= 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

    }
}
