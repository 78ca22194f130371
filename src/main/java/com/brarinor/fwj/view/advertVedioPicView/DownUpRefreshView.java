/*
 * A RefreshLayout that declines to intercept a gesture once it turns mostly horizontal, leaving it
 * to child views. Every other touch is handed to RefreshLayout's own interception.
 */
package com.brarinor.fwj.view.advertVedioPicView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.brarinor.fwj.view.RefreshLayout;

public class DownUpRefreshView extends RefreshLayout {
	private float startX, startY;
	/**
	 * Distance in pixels that a move must exceed before it counts as a drag.
	 */
	private int mTouchSlop;
	/**
	 * Set once the current gesture has been found to be horizontal, and cleared on down, up and
	 * cancel.
	 */
	private boolean isDraggering;

	public DownUpRefreshView(Context context) {
		super(context);
		init(context);
	}

	public DownUpRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			startX = ev.getX();
			isDraggering = false;
			break;
		// if we're already dragging, don't bother checking
		case MotionEvent.ACTION_MOVE:
			if (isDraggering) {
				return false;
			}

			final float y = ev.getY();
			final float x = ev.getX();

			final float yDiff = Math.abs(y - startY);
			final float xDiff = Math.abs(x - startX);

			// a mostly horizontal drag beyond the touch slop is left to the children
			if (xDiff > mTouchSlop && xDiff > yDiff) {
				isDraggering = true;
				return false;
			}
			break;

		case MotionEvent.ACTION_UP:
			// fall through

		case MotionEvent.ACTION_CANCEL:
			isDraggering = false;
			break;
		}
		// Reached on down, up, cancel and moves not yet judged horizontal.
		return super.onInterceptTouchEvent(ev);
	}
}
