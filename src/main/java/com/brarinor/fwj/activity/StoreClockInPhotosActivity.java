/*
 * Shows a swipeable ViewPager of store clock-in photos taken from a ClockPhotoResult in the
 * launching Intent, with previous and next buttons, a page index and delete. photoUrlList is the
 * one data source: the pager adapter, updateStatus and deletePhoto all read it, and deletePhoto
 * changes it. A delete asks for confirmation, calls the deleteClockPhoto API, and on success
 * removes the matching id locally and rebuilds the pages. Leaving the screen by the system back
 * key, the top-left back view or deleting the last photo all go through refreshBack, which returns
 * the remaining list and the clockId with RESULT_OK.
 */
package com.brarinor.fwj.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.velmerio.publictools.ToastTools;
import cn.velmerio.retrofit.RetrofitUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.brarinor.fwj.R;
import com.brarinor.fwj.base.MyBaseLoadingActivity;
import com.brarinor.fwj.utils.DialogUtils;
import com.brarinor.fwj.utils.NormalDialogOption;
import com.brarinor.fwj.utils.retrofit.Api;
import com.brarinor.fwj.utils.retrofit.BaseResult;
import com.brarinor.fwj.utils.retrofit.NormalCallback;
import com.brarinor.fwj.utils.retrofit.bean.ClockPhotoResult;
import com.brarinor.fwj.utils.retrofit.bean.PhotoUrlBean;
import com.brarinor.fwj.view.photo.PhotoViewAttacher;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

public class StoreClockInPhotosActivity extends MyBaseLoadingActivity {

    @ViewInject(R.id.tv_back)
    private TextView tv_back;
    @ViewInject(R.id.tv_next)
    private TextView tv_next;
    @ViewInject(R.id.tv_delete)
    private TextView tv_delete;
    @ViewInject(R.id.tv_pic_index)
    private TextView tv_pic_index;
    @ViewInject(R.id.viewpager)
    private ViewPager viewpager;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    /**
     * The empty list is replaced in initData by the list carried in the Intent.
     */
    private ArrayList<PhotoUrlBean> photoUrlList = new ArrayList<>();


    private Context context = this;
    private PagerAdapter pagerAdapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_store_clock_in_photos;
    }

    @Override
    public void initData() {
        setNormalStatusBarColor();
        tv_title.setText("门店打卡照片");
        ViewUtils.inject(this);
        ClockPhotoResult clockPhotoResult = (ClockPhotoResult) getIntent().getSerializableExtra
                ("clockPhotoResult");
        photoUrlList = clockPhotoResult.getPhotoUrlList();
        // An absent or empty list ends the activity before any pager setup, so the later code can
        // rely on at least one photo being present.
        if (photoUrlList == null || photoUrlList.size() == 0) {
            ToastTools.showShort("数据不能为空");
            finish();
            return;
        }
        initView();
    }

    private void updateStatus() {
        int currentItem = viewpager.getCurrentItem();
        // The index is shown 1-based: item 0 of 3 reads "1/3". Back is hidden on the first page
        // and next on the last, so with a single photo both are hidden.
        tv_pic_index.setText(currentItem + 1 + "/" + photoUrlList.size());
        tv_back.setVisibility(currentItem == 0 ? View.GONE : View.VISIBLE);
        tv_next.setVisibility(currentItem == photoUrlList.size() - 1 ? View.GONE : View.VISIBLE);
    }

    private void initView() {
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {

                // The index and buttons are refreshed on swipes as well as button taps, since the
                // taps also change the selected page.
                updateStatus();
            }
        });
        viewpager.setAdapter(pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return photoUrlList == null ? 0 : photoUrlList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is inflated fresh. The picture stays invisible while the loading
                // animation runs and is revealed only when Glide delivers the drawable.
                View view = View.inflate(context, R.layout.item_store_clock_preview_pic, null);
                final android.widget.ImageView img_pic = (android.widget.ImageView) view.findViewById(R.id
                        .img_pic);
                final android.widget.ImageView img_loading = (android.widget
                        .ImageView) view.findViewById(R.id.img_loading);
                Animation loadingAnimation = android.view.animation.AnimationUtils.loadAnimation
                        (context, R.anim.loading_animation);
                img_loading.startAnimation(loadingAnimation);
                img_pic.setVisibility(android.view.View.INVISIBLE);
                Glide.with(context).load(photoUrlList.get(position).getUrl()).dontAnimate().into(new
                        GlideDrawableImageViewTarget(img_pic) {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<?
                                    super GlideDrawable> animation) {
                                // The zoom attacher is created only after the image has loaded.
                                // update() runs after the view becomes visible, so it works on the
                                // loaded drawable. cancelPreviewHandler and 2 are passed to it as
                                // they are.
                                PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher
                                        (img_pic, false);
                                photoViewAttacher.setHandler(cancelPreviewHandler, 2);
                                // Passing null for the animation, together with dontAnimate, makes
                                // the drawable appear without a transition.
                                super.onResourceReady(resource, null);
                                img_pic.setVisibility(android.view.View.VISIBLE);
                                photoViewAttacher.update();
                            }
                        });
                container.addView(view);
                return view;


            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {

                // Returning POSITION_NONE makes notifyDataSetChanged destroy and rebuild every
                // page. Without it, pages after a deleted photo would keep showing their old
                // images at shifted positions.
                return POSITION_NONE;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        updateStatus();
    }


    private Handler cancelPreviewHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {


            }
        }
    };

    @Override
    @OnClick({R.id.tv_back, R.id.tv_next, R.id.tv_delete, R.id.iv_left_back})
    public void onClick(View view) {
        switch (view.getId()) {


            case R.id.iv_left_back:
                refreshBack();
                break;
            case R.id.tv_back:
                viewpager.setCurrentItem(viewpager.getCurrentItem() - 1, true);
                break;
            case R.id.tv_delete:
                // The lookup is wrapped so that a failed list access only logs the error.
                try {
                    PhotoUrlBean photoUrlBean = photoUrlList.get(viewpager.getCurrentItem());
                    showDeleteDialog(photoUrlBean.getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_next:
                viewpager.setCurrentItem(viewpager.getCurrentItem() + 1, true);
                break;
        }
    }

    private void showDeleteDialog(final String id) {
        final NormalDialogOption normalDialogOption = DialogUtils.getInstance().getDefaultOption();
        // the cancel button carries the delete confirmation
        normalDialogOption.cancelBtnText = "确定删除";

        normalDialogOption.affirmBtnText = "不删除";
        DialogUtils.getInstance().showDialog(this, "", "是否确认删除照片？", "操作提示", normalDialogOption, new DialogUtils
                .NormalDialogCallBack() {
            @Override
            public void onResult(String tag, boolean cancel) {
                // Only the dialog result with cancel set to true triggers deletion; the other
                // button closes the dialog and leaves the list as it is.
                if (cancel) {
                    deletePhoto(id);
                }
            }
        });
    }

    /**
     * The loading indicator is hidden on failure and on a non-empty success. When the list becomes
     * empty, refreshBack finishes the activity instead.
     */
    private void deletePhoto(final String id) {
        showLoading();
        RetrofitUtil.getInstance().getApi(Api.class).deleteClockPhoto(id).enqueue(new
                NormalCallback<Object>() {
            @Override
            protected void onSuccess(BaseResult<Object> result, Object data, String msg) {
                // The index is captured before removal, so the pager can stay at the same
                // position, which then shows the photo that followed the deleted one.
                int currentItem = viewpager.getCurrentItem();


                // Only the first photo with a matching id is removed; the loop breaks right after
                // changing the list.
                for (int i = 0; i < photoUrlList.size(); i++) {
                    PhotoUrlBean tempBean = photoUrlList.get(i);
                    if (tempBean.getId().equals(id)) {
                        photoUrlList.remove(tempBean);
                        break;
                    }
                }
                if (photoUrlList.size() == 0) {
                    refreshBack();
                    return;
                }
                // The index is clamped to the new last position. For example, with 3 photos,
                // deleting index 2 leaves 2 photos and moves to index 1, while deleting index 0
                // stays at 0.
                currentItem = currentItem > photoUrlList.size() - 1 ? photoUrlList.size()
                        - 1 : currentItem;
                pagerAdapter.notifyDataSetChanged();
                viewpager.setCurrentItem(currentItem);
                // updateStatus is called directly because setCurrentItem with an unchanged index
                // does not trigger onPageSelected, so the counter would otherwise be stale.
                updateStatus();
                hideLoading();
            }

            @Override
            protected void onFail(boolean isClickTip, String errorCode, String message) {
                // The base failure handling runs first, then the toast is shown.
                super.onFail(isClickTip, errorCode, message);
                ToastTools.showShort("删除失败");
                hideLoading();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The system back key is routed through refreshBack, so the caller always receives the
        // current list.
        refreshBack();
    }

    /**
     * A new ClockPhotoResult wraps whatever remains in photoUrlList, and clockId is echoed from
     * the launching Intent (null if that extra was absent).
     */
    private void refreshBack() {
        Intent intent = new Intent();
        intent.putExtra("clockId", getIntent().getStringExtra("clockId"));
        ClockPhotoResult clockPhotoResult = new ClockPhotoResult();
        clockPhotoResult.setPhotoUrlList(photoUrlList);
        intent.putExtra("clockPhotoResult", clockPhotoResult);
        setResult(RESULT_OK, intent);
        finish();

    }
}
