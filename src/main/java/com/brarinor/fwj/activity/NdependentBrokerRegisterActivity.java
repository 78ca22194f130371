/*
 * Builds a registration screen with two tab labels above a ViewPager and a thin underline image
 * that slides under the selected tab. InitImageView sizes the underline and computes its starting
 * offset. initView wires the labels, the title bar and the pager. On each page change,
 * MyOnPageChangeListener animates the underline from the old page to the new one, recolours the
 * labels and swaps the title text. Tapping the left title-bar item closes the activity.
 */
package com.brarinor.fwj.activity;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.brarinor.fwj.R;
import com.brarinor.fwj.adapter.RegisterAdapter;
import com.brarinor.fwj.fragment.NdependentBrokerRegister;
import com.brarinor.fwj.utils.ScreenUtils;
import com.brarinor.fwj.utils.StringResourceUtils;

import java.util.List;

public class NdependentBrokerRegisterActivity extends FragmentActivity implements ViewPager.OnPageChangeListener,View.OnClickListener {

	private ViewPager viewPager;
	private ImageView imageView;
	private TextView ndependent_broker, cooperative_partner;
	private int bmpW;// 横线图片宽度
	private int offset = 0;// 动画图片偏移量
	/**
	 * Page the underline currently sits under; onPageSelected uses it as the animation start
	 * before overwriting it.
	 */
	private int currIndex = 0;// 当前页卡编号
	private TextView title_bar_centre, title_bar_left;
	private RegisterAdapter adapter;
	private List<View> views;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		// InitImageView must run first because the MyOnPageChangeListener built at the end of
		// initView reads offset and bmpW once, when it is constructed.
		InitImageView();
		initView();
	}
	
	private void initView() {
		ndependent_broker = (TextView) findViewById(R.id.ndependent_broker);
		cooperative_partner = (TextView) findViewById(R.id.cooperative_partner);
		// Starting colours match page 0: the first label is red and the second is black.
		ndependent_broker.setTextColor(0xffff0000);
		cooperative_partner.setTextColor(0xff000000);
		title_bar_centre = (TextView) findViewById(R.id.title_bar_centre);
		title_bar_left = (TextView) findViewById(R.id.title_bar_left);
		title_bar_left.setVisibility(View.VISIBLE);
		title_bar_centre.setVisibility(View.VISIBLE);
		title_bar_centre.setText(StringResourceUtils.getString(R.string.DuLiJingJiRen));
		title_bar_left.setOnClickListener(this);
		ndependent_broker.setOnClickListener(new MyOnClickListener(0));
		cooperative_partner.setOnClickListener(new MyOnClickListener(1));
		viewPager = (ViewPager) findViewById(R.id.reg_viewPager);
		adapter=new RegisterAdapter(this);
		viewPager.setOnPageChangeListener(this);
		adapter.addTab(NdependentBrokerRegister.class, null);
		viewPager.setOffscreenPageLimit(1);
		viewPager.setAdapter(adapter);
		// This call replaces the listener set above, so page events reach MyOnPageChangeListener
		// rather than the activity's empty callbacks.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	// 设置下划线
	private void InitImageView() {
		imageView = (ImageView) findViewById(R.id.cursor);
		ViewGroup.LayoutParams params=imageView.getLayoutParams();
		params.height=1;
		params.width=ScreenUtils.getScreenWidth(this)/1;
		imageView.setLayoutParams(params);

		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.redline1)
				.getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// For example, a 1080-pixel-wide screen and a 200-pixel line give (540 - 200) / 1 = 340.
		offset = (screenW / 2 - bmpW) / 1;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		imageView.setImageMatrix(matrix);// 设置动画初始位置
	}

	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}

	};

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Computed once at construction; with offset 340 and bmpW 200 this gives 340 * 2 + 200 =
		 * 880 pixels.
		 */
		int one = offset * 2 + bmpW;// 相邻页卡间的偏移量
		int two = one * 2;// 间隔一个页卡的偏移量

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Slides the underline from the old page's x position to the new one; going from page
			// 0 to page 1 with one = 880 moves it from 0 to 880.
			Animation animation = new TranslateAnimation(one * currIndex, one
					* arg0, 0, 0);
			// Updated only after the animation is built, so the start position uses the previous
			// page.
			currIndex = arg0;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			imageView.startAnimation(animation);
			// Only indices 0 and 1 change colours and title; for any other index the underline
			// moves but the labels and title stay as they were.
			if (currIndex == 0) {
				ndependent_broker.setTextColor(0xffff0000);
				cooperative_partner.setTextColor(0xff000000);
				title_bar_centre.setText(StringResourceUtils.getString(R.string.DuLiJingJiRen));
			} else if (currIndex == 1) {
				ndependent_broker.setTextColor(0xff000000);
				cooperative_partner.setTextColor(0xffff0000);
				title_bar_centre.setText(StringResourceUtils.getString(R.string.HeZuoHuoBan));
				
			}

		}

	}

	@Override
	public void onClick(View v) {
	 // Only the left title-bar item does anything: it closes the screen, and other ids are
	 // ignored.
	 switch (v.getId()){
	 case R.id.title_bar_left:
		 finish();
	 }
	}

	@Override
	protected void onResume() {
	super.onResume();
	}
	@Override
	protected void onDestroy() {
	super.onDestroy();
	}
	/**
	 * These empty callbacks satisfy the interface; page events go to MyOnPageChangeListener
	 * instead.
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}
	@Override
	public void onPageSelected(int arg0) {}

}
