/*
 * Shows the device's images in a paged grid, lets the user pick up to maxCount of them, preview
 * them full-size in a ViewPager overlay, or take a new photo, and returns the picks as a "result"
 * extra. The grid list pictureItems holds a camera placeholder at index 0 followed by the queried
 * images, while previewItems holds the same images without it, so grid position p always maps to
 * preview page p - 1. Selection state is held by PictureGridAdapter; the preview's select button
 * acts on whichever item was last stored in its tag. Loading more appends the same page to both
 * lists so that offset holds.
 */
package com.brarinor.fwj.utils.houseDynamicPic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.CustomerManageActivity;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.DensityUtil;
import com.brarinor.fwj.utils.ScreenUtils;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.view.photo.PhotoViewAttacher;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.util.ArrayList;

/**
 * 此图片选择器不裁剪
 */
public class PictureSelectActivity extends Activity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    public static final int WHAT_MAGNIFY_PICTURE = 10;
    private int otherCount = 0;
    /**
     * Replaced in onCreate by the "maxCount" extra; used as the denominator of the count labels
     * and passed to the grid adapter as the selection limit.
     */
    private int maxCount = 3;
    /**
     * Message code that the preview image's PhotoViewAttacher sends through handler when the image
     * is tapped.
     */
    public static final int WHAT_BIG_PICTURE_CLICK = 2;
    /**
     * Selection passed in through the "selectedItems" extra; may stay null. Each page query marks
     * images whose path matches one of these as selected.
     */
    private ArrayList<PictureItem> selectItems;
    /**
     * Grid data: camera placeholder at index 0, then images in query order, newest modified first.
     */
    private ArrayList<PictureItem> pictureItems;
    private PictureGridAdapter adapter;
    private TextView tv_confirm, tv_select_count;
    /**
     * One-based page number of the last page loaded.
     */
    private int page = 1;
    private int pageSize = 100;
    private SmartRefreshLayout refreshLayout;
    /**
     * Set by initView from the screen width; it must be computed before onCreate builds the grid
     * adapter with it.
     */
    private int itemWidth = 0;
    private int numColumns = 4;
    private int gridViewWidth;
    private GridView gridView;
    private int picSpace = 0;
    private ViewPager vp_preview;
    private TextView tv_select_count_preview, tv_confirm_preview;
    private View title_bar_right_select_preview, ll_preview_root;
    /**
     * Preview pages: the same images as pictureItems minus the placeholder, so preview index i
     * equals grid index i + 1.
     */
    private ArrayList<PictureItem> previewItems;
    private MyPreviewAdapter previewAdapter;
    private RelativeLayout rl_main;
    /**
     * Only WHAT_BIG_PICTURE_CLICK is handled: tapping a full-size image closes the preview
     * overlay.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_BIG_PICTURE_CLICK) {
                if (ll_preview_root != null){
                    ll_preview_root.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera output path so a capture result that arrives after the activity was
        // recreated can still find the file.
        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString("cameraPath");
        }
        setContentView(R.layout.activity_picture_select);
        // initView runs before the adapters are built because it computes itemWidth and finds the
        // views they use.
        initView();
        setStatusBar();
        maxCount = getIntent().getIntExtra("maxCount", 3);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Object obj = extras.get("selectedItems");
            if (obj != null) {
                selectItems = (ArrayList<PictureItem>) obj;
            }
        }
        pageSize = getIntent().getIntExtra("pageSize", 100);
        // Loads the first page synchronously; previewItems is copied before the placeholder is
        // inserted, so it never contains it.
        ArrayList<PictureItem> pictureItems1 = PictureUtils.getPictureItems(this, 1, pageSize, selectItems);
        pictureItems = pictureItems1;
        previewItems = new ArrayList<>();
        previewItems.addAll(pictureItems);

        // Empty item with no path stands for the "take photo" cell.
        PictureItem item = new PictureItem();
        pictureItems.add(0, item);//添加拍照item到第一个
        adapter = new PictureGridAdapter(this, itemWidth, selectItems, maxCount);
        previewAdapter = new MyPreviewAdapter(previewItems, this);
        vp_preview.setAdapter(previewAdapter);
        vp_preview.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int index) {
                if (title_bar_right_select_preview != null) {
                    // Preview page index is one behind the grid index, so page 0 is grid item 1.
                    PictureItem item = pictureItems.get(index+1);//需要加1 因为有个照相取的项
                    if (item.isSelected){
                        title_bar_right_select_preview.setBackgroundResource(R.drawable.select_pic_select);
                    }else {
                        title_bar_right_select_preview.setBackgroundResource(R.drawable.select_pic_unselect);
                    }
                    title_bar_right_select_preview.setTag(item);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        adapter.setListener(new OnPictureItemSelectListener() {
            @Override
            public void onSelectCountChange(int count) {
                // Keeps both the grid and the preview labels in step, e.g. "2/3".
                tv_select_count.setText(count + "/" + maxCount);
                tv_select_count_preview.setText(count + "/" + maxCount);
            }

            @Override
            public void onPictureClick(PictureItem item, boolean isCameraImg, int pos) {
                if (isCameraImg) {
                    //照相
                    cameraPic();
                } else {
                    //大图点击
                    ll_preview_root.setVisibility(View.VISIBLE);
                    if (item.isSelected){
                        title_bar_right_select_preview.setBackgroundResource(R.drawable.select_pic_select);
                    }else {
                        title_bar_right_select_preview.setBackgroundResource(R.drawable.select_pic_unselect);
                    }
                    title_bar_right_select_preview.setTag(item);
                    // Grid position to preview page: tapping grid cell 3 opens page 2; the range
                    // check skips the jump when the position falls outside previewItems.
                    int position = pos - 1;
                    if (position >= 0 && position < previewItems.size()) {
                        vp_preview.setCurrentItem(position, false);
                    }
                }
            }
        });
        // Initial label counts any preselected items.
        tv_select_count.setText(adapter.getSelectCount() + "/" + maxCount);
        tv_select_count_preview.setText(adapter.getSelectCount() + "/" + maxCount);
        gridView.setAdapter(adapter);
        if (pictureItems != null) {
            adapter.setData(pictureItems);
        }
    }

    /**
     * Colours the status bar through CustomerManageActivity and pads rl_main's top by the status
     * bar height so content starts below it.
     */
    private void setStatusBar() {
        CustomerManageActivity.setStatusBarColor(this, 0);
        rl_main.setBackgroundColor(Color.WHITE);
        rl_main.setPadding(rl_main.getPaddingLeft(), AppUtils.getStatusBarHeight(), rl_main.getPaddingRight(), rl_main.getPaddingBottom());
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open preview and only leaves the activity when no preview is
        // showing.
        if (ll_preview_root.getVisibility() == View.VISIBLE) {
            ll_preview_root.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    private void initView() { 
        rl_main = findViewById(R.id.rl_main);
        View title_bar_left = findViewById(R.id.title_bar_left);
        title_bar_left.setVisibility(View.VISIBLE);
        title_bar_left.setOnClickListener(this);
        View title_bar_left_preview = findViewById(R.id.title_bar_left_preview);
        title_bar_left_preview.setOnClickListener(this);
        TextView title_bar_right_cancel = findViewById(R.id.title_bar_right_cancel);
        title_bar_right_cancel.setVisibility(View.VISIBLE);
        title_bar_right_cancel.setOnClickListener(this);
        title_bar_right_cancel.setTextColor(Color.parseColor("#999999"));
        TextView title_bar_centre = findViewById(R.id.title_bar_centre);
        title_bar_centre.setText(StringResourceUtils.getString(R.string.XiangCe));
        /**预览界面**/
        ll_preview_root = findViewById(R.id.ll_preview_root);
        title_bar_right_select_preview = findViewById(R.id.title_bar_right_select_preview);
        title_bar_right_select_preview.setOnClickListener(this);
        tv_select_count_preview = findViewById(R.id.tv_select_count_preview);
        tv_confirm_preview = findViewById(R.id.tv_confirm_preview);
        tv_confirm_preview.setOnClickListener(this);
        vp_preview = findViewById(R.id.vp_preview);
        /**预览结束**/
        tv_select_count = findViewById(R.id.tv_select_count);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // Only load-more is enabled; pull-to-refresh is turned off.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        gridView = findViewById(R.id.gridView);
        gridView.setNumColumns(numColumns);
        gridView.setStretchMode(GridView.NO_STRETCH);
        picSpace = DensityUtil.dip2px(5.0f);
        gridViewWidth = ScreenUtils.getScreenWidth(this) - DensityUtil.dip2px(this, 12.0f);
        // Four columns sharing the width minus three gaps; e.g. with a 1080 px screen, 36 px
        // margin and 15 px spacing, (1080 - 36 - 45) / 4 = 249.75, truncated to 249.
        itemWidth = (int) (((gridViewWidth - picSpace * (numColumns - 1) * 1.0f)) / numColumns);
        gridView.setColumnWidth(itemWidth);
        gridView.setHorizontalSpacing(picSpace);
        gridView.setVerticalSpacing(picSpace);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left:
            case R.id.title_bar_right_cancel:
                finish();
                break;
            // The preview's back button closes the overlay when it is open, otherwise leaves the
            // activity.
            case R.id.title_bar_left_preview:
                if (ll_preview_root.getVisibility() == View.VISIBLE) {
                    ll_preview_root.setVisibility(View.GONE);
                } else {
                    finish();
                }
                break;
            case R.id.title_bar_right_select_preview:
                // The tag holds the item shown on the current preview page, set in onPageSelected
                // or onPictureClick; the adapter toggles it and updates the count.
                if (title_bar_right_select_preview != null) {
                    Object tag = title_bar_right_select_preview.getTag();
                    if (tag instanceof PictureItem && adapter != null) {
                        adapter.checkSelect(v, (PictureItem) tag);
                    }
                }
                break;
            case R.id.tv_confirm:
            case R.id.tv_confirm_preview:
                // Both confirm buttons return the adapter's current selection with RESULT_OK.
                ArrayList<PictureItem> selectItems = adapter.getSelectItems();
                Intent intent = new Intent();
                intent.putExtra("result", selectItems);
                setResult(Activity.RESULT_OK,intent);
                finish();
                break;
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Next page is loaded synchronously and appended to both lists, keeping the one-item
        // offset; both adapters are then notified.
        page++;
        ArrayList<PictureItem> moreItems = PictureUtils.getPictureItems(this, page, pageSize, selectItems);
        pictureItems.addAll(moreItems);
        previewItems.addAll(moreItems);
        refreshLayout.finishLoadMore();
        adapter.notifyDataSetChanged();
        previewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Restarts paging at page 1 and replaces the grid list with a fresh query.
        page = 1;
        pictureItems = PictureUtils.getPictureItems(this, page, pageSize, selectItems);
        refreshLayout.finishRefresh();
    }

    /**
     * Absolute path of the file handed to the camera app; kept across recreation by
     * onSaveInstanceState.
     */
    private String cameraPath;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraPath", cameraPath);
    }

    private void cameraPic() {
        // 拍照
        File imgOutput = new File(getExternalCacheDir(), System.currentTimeMillis() + "output.png");
        try {
            if (imgOutput.exists()) {
                imgOutput.delete();
            }
            imgOutput.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        cameraPath = imgOutput.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".file.provider", imgOutput);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(imgOutput);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Request code 101 is the one checked in onActivityResult.
        startActivityForResult(intent, 101);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful capture whose file exists finishes the activity at once: the new photo is
        // appended to selectItems (the list passed in, created if null) and returned as "result".
        if (requestCode == 101 && resultCode == Activity.RESULT_OK){
            File file = new File(cameraPath);
            if (file.exists()){//保证照片存在
                if (selectItems == null){
                    selectItems = new ArrayList<>();
                }
                PictureItem item = new PictureItem();
                item.isSelected = true;
                item.path = cameraPath;
                item.name = file.getName();
                // File size in bytes, stored as a string like the queried items.
                item.size = file.length()+"";
                selectItems.add(item);
                Intent intent = new Intent();
                intent.putExtra("result",selectItems);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Pages over the list reference it was given, previewItems, so images appended by onLoadMore
     * appear after notifyDataSetChanged.
     */
    private class MyPreviewAdapter extends PagerAdapter {

        private ArrayList<PictureItem> imgList;
        private Context context;

        public void setImgList(ArrayList<PictureItem> ids) {
            imgList = ids;
        }

        public MyPreviewAdapter(ArrayList<PictureItem> imgList, Context context) {
            this.imgList = imgList;
            this.context = context;
        }

        @Override
        public int getCount() {
            return imgList == null ? 0 : imgList.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A fresh view is inflated for each page; the zoom attacher is created only once Glide
            // has a drawable to measure.
            View view = View.inflate(context, R.layout.item_select_pic_preview, null);
            ImageView img_pic = view.findViewById(R.id.img_pic);
            Glide.with(context)
                    .load(imgList.get(position).path)
                    .dontAnimate()
                    .into(new GlideDrawableImageViewTarget(img_pic) {
                        @Override
                        public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> animation) {
                            PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(img_pic,false);
                            photoViewAttacher.setHandler(handler,WHAT_BIG_PICTURE_CLICK);
                            super.onResourceReady(drawable, null);
                            // Called after the drawable is set so the attacher recalculates its
                            // scaling for the loaded image.
                            photoViewAttacher.update();
                        }
                    });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged instead of
            // keeping stale views.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
