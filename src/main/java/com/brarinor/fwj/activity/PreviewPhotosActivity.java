/*
 * Pages through a list of picture URLs, starting at a chosen index. The static preview methods put
 * the list and the start index into the intent. initData closes the screen with a toast when the
 * list is null or empty, sets the optional title and builds the pager. Each page is inflated on
 * demand, its picture is loaded with Glide, and pinch-zoom is attached once the picture arrives.
 */
package com.brarinor.fwj.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.velmerio.publictools.StringTools;
import cn.velmerio.publictools.ToastTools;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.brarinor.fwj.R;
import com.brarinor.fwj.base.MyBaseLoadingActivity;
import com.brarinor.fwj.utils.JumpUtils;
import com.brarinor.fwj.view.photo.PhotoViewAttacher;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

public class PreviewPhotosActivity extends MyBaseLoadingActivity {
	public static final String KEY_PHOTO_LIST = "photoList";
	public static final String KEY_INIT_POS = "initPos";

	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.viewpager)
	private ViewPager viewpager;

	private PagerAdapter pagerAdapter;
	private ArrayList<String> photoUrlList = new ArrayList<>();
	private Context context = this;
	private int initPos;

	/**
	 * Starts at the first photo.
	 */
	public static void preview(Context context, ArrayList<String> photoList) {
		preview(context, photoList, 0);
	}

	public static void preview(Context context, ArrayList<String> photoList, int initPos) {
		Intent intent = JumpUtils.getNewIntent(context, PreviewPhotosActivity.class);
		intent.putExtra(KEY_PHOTO_LIST, photoList);
		intent.putExtra(KEY_INIT_POS, initPos);
		context.startActivity(intent);
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_preview_photos;
	}

	@Override
	public void initData() {
		setNormalStatusBarColor();
		photoUrlList = getIntent().getStringArrayListExtra(KEY_PHOTO_LIST);
		// A missing index defaults to 0, and out-of-range values are ignored below.
		initPos = getIntent().getIntExtra(KEY_INIT_POS, 0);
		if (photoUrlList == null || photoUrlList.size() == 0) {
			ToastTools.showShort("预览图片列表不能为空");
			finish();
			return;
		}
		tv_title.setText(StringTools.replaceNull(getIntent().getStringExtra("title")));
		initView();
	}

	private void initView() {
		pagerAdapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return photoUrlList == null ? 0 : photoUrlList.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each page is a fresh view with no recycling; destroyItem removes it again.
				final View view = View.inflate(context ,R.layout.item_preview_pic, null);
				final ImageView img_pic = view.findViewById(R.id.img_pic);
				ImageView img_loading = view.findViewById(R.id.img_loading);
				// 开启loading动画
				img_loading.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_animation));
				img_pic.setVisibility(View.VISIBLE);
				// 使用 Glide 加载图片
				Glide.with(context)
						.load(photoUrlList.get(position))
						.dontAnimate()
						.placeholder(R.drawable.pictures_no_big)
						.error(R.drawable.pictures_no_big)
						.into(new GlideDrawableImageViewTarget(img_pic) {
							@Override
							public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
								// 创建缩放视图
								PhotoViewAttacher mAttacher = new PhotoViewAttacher(img_pic,false);
								// 图片加载成功了
								super.onResourceReady(resource, null);
								img_pic.setVisibility(View.VISIBLE);
								mAttacher.update();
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
				// POSITION_NONE makes the ViewPager rebuild every page whenever the adapter data
				// is reported changed.
				return POSITION_NONE;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		};
		// 绑定适配器
		viewpager.setAdapter(pagerAdapter);
		// Index 0 is already the default page, and values outside the list are skipped instead of
		// passed on.
		if(initPos > 0 && initPos < photoUrlList.size())
			viewpager.setCurrentItem(initPos);
	}

	@Override
	@OnClick({R.id.iv_left_back})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_left_back:
				refreshBack();
				break;
		}
	}

	@Override
	public void onBackPressed() {
		refreshBack();
	}

	/**
	 * 关闭页面
	 */
	private void refreshBack() {
		finish();
	}
}
