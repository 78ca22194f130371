/*
 * Shows a three-image swipe guide inflated from guide_housedetail and steps through it on
 * horizontal flings. Each constructor calls initUI, which binds the three images and installs a
 * GestureDetector. onTouchEvent feeds every touch to that detector, and its onFling listener uses
 * index to choose which pair of images to show and animate. A left fling on the last image hides
 * the whole guide.
 */
package com.brarinor.fwj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brarinor.fwj.R;

public class HouseDetailGuide extends RelativeLayout {
	private ImageView image1;
	private ImageView image2;
	private ImageView image3;
	private GestureDetector detector;
	/**
	 * Current guide position. A right fling lowers it with a floor of 0, while a left fling raises
	 * it with no cap, so a left fling at 2 leaves it at 3.
	 */
	private int index = 0;
	private View view;

	public HouseDetailGuide(Context context) {
		super(context);
		initUI(context);
	}

	public HouseDetailGuide(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI(context);
	}

	public HouseDetailGuide(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initUI(context);
	}
	public void initUI(Context context){
		// Inflating with this as the root attaches the layout and returns this view itself, so
		// hiding view later hides the whole guide.
		view  = View.inflate(getContext(), R.layout.guide_housedetail, this);
		image1 = (ImageView) view
				.findViewById(R.id.guide_iv1);
		image2 = (ImageView) view
				.findViewById(R.id.guide_iv2);
		image3 = (ImageView) view
				.findViewById(R.id.guide_iv3);
		detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				// Direction comes only from the sign of the horizontal distance between the down
				// and up events. Velocity and vertical movement are ignored, and a distance of
				// exactly zero matches neither branch, so index stays unchanged.
				if (e2.getRawX() - e1.getRawX() > 0) {// 向右滑
					if (index == 0) {
						//禁止左滑动画
						image1.setVisibility(View.VISIBLE);
					} else if (index == 1) {
						//右滑动画
						image1.setVisibility(View.VISIBLE);
						image2.setVisibility(View.VISIBLE);
						image3.setVisibility(View.INVISIBLE);
						image1.startAnimation(AnimationUtils.loadAnimation(getContext(),R.anim.pre_in));
						image2.startAnimation(AnimationUtils.loadAnimation(getContext(),R.anim.next_out));
					} else if (index == 2) {
					   //右滑动画
						image1.setVisibility(View.INVISIBLE);
						image2.setVisibility(View.VISIBLE);
						image3.setVisibility(View.VISIBLE);
						image2.startAnimation(AnimationUtils.loadAnimation(getContext(),R.anim.pre_in));
						image3.startAnimation(AnimationUtils.loadAnimation(getContext(),R.anim.next_out));
					}
					index--;
					if (index < 0) {
						index = 0;
					}
				}

				if (e2.getRawX() - e1.getRawX() < 0) {// 左滑
				    if (index == 0) {
				    	//左滑动画
                        image1.setVisibility(View.VISIBLE);
                        image2.setVisibility(View.VISIBLE);
						image3.setVisibility(View.INVISIBLE);
						image1.startAnimation(AnimationUtils.loadAnimation(getContext(),R.anim.pre_out));
						image2.startAnimation(AnimationUtils.loadAnimation(getContext(),R.anim.next_in));
					} else if (index == 1) {
						//左滑动画
						image1.setVisibility(View.INVISIBLE);
						image2.setVisibility(View.VISIBLE);
						image3.setVisibility(View.VISIBLE);
						image2.startAnimation(AnimationUtils.loadAnimation(getContext(),R.anim.pre_out));
						image3.startAnimation(AnimationUtils.loadAnimation(getContext(),R.anim.next_in));
					} else if (index == 2) {
						//向左提示也没动画
						view.setVisibility(View.GONE);
					}
					index++;
				}
				// The default listener returns false here, and onTouchEvent ignores the result
				// anyway.
				return super.onFling(e1, e2, velocityX, velocityY);
			}
		});
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true claims every touch sequence, so the detector also receives the later move
		// and up events it needs to recognise a fling.
		detector.onTouchEvent(event);
		return true;
	}
}
