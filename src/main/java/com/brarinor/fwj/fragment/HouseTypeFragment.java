/*
 * Shows the pictures of one title in a ViewPager and keeps a caption and a comment panel in step
 * with the page on screen. The title and start position come from a ShowPictureDataHandle passed
 * as the serializable argument "showPictureDataHandle". Page changes write the position back into
 * that shared handle and rebuild the caption, which is sent out through IndexChangListener.
 * Touches on the pager go to a GestureDetector: a fling past the last picture or before the first
 * moves the handle to the next or previous title and asks PictureShowActivity to rebuild the
 * fragment.
 */
package com.brarinor.fwj.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.PictureShowActivity;
import com.brarinor.fwj.adapter.HouseTypeFragmentVpPagerAdapter;
import com.brarinor.fwj.bean.Allpic;
import com.brarinor.fwj.bean.ShowPictureDataHandle;
import com.brarinor.fwj.utils.StringResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class HouseTypeFragment extends Fragment implements
		ViewPager.OnPageChangeListener, View.OnTouchListener,
		GestureDetector.OnGestureListener {

	private ArrayList<String> names;
	private ViewPager vp;
	private TextView tv;
	private List<Allpic> allpics;
	private Handler handler;
	private TextView pictureshow_description1;
	private TextView pictureshow_description2;
	private String area = "";
	private View ll_pictureshow_description;
	private String picComment = "";
	public ShowPictureDataHandle showPictureDataHandle;
	private PictureShowActivity psa;
	private GestureDetector gestureDetector;
	/**
	 * curPage is set from onPageScrolled and curPage2 from onPageSelected; onFling uses curPage
	 * for the last-picture check and curPage2 for the first-picture check.
	 */
	private int curPage;
	private int curPage2;

	public HouseTypeFragment(Handler handler) {
		this.handler = handler;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs the "showPictureDataHandle" argument, and the host must be a PictureShowActivity
		// because of the cast below.
		showPictureDataHandle = (ShowPictureDataHandle) getArguments()
				.getSerializable("showPictureDataHandle");
		psa = (PictureShowActivity) getActivity();
		// allpics must be non-empty for currentTitle, since textViewDisplay indexes it at
		// currentPicPos as soon as the view is built.
		allpics = this.showPictureDataHandle.allpic
				.get(this.showPictureDataHandle.currentTitle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = initView(inflater);
		initData();
		return view;
	}

	private View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.house_type_fragment, null);
		ll_pictureshow_description = view
				.findViewById(R.id.ll_pictureshow_description);
		pictureshow_description1 = (TextView) view
				.findViewById(R.id.pictureshow_description1);
		pictureshow_description2 = (TextView) view
				.findViewById(R.id.pictureshow_description2);
		vp = (ViewPager) view.findViewById(R.id.house_type_vp);
		return view;
	}

	/**
	 * Returns early before onCreateView has run; when there is no comment the panel stays hidden
	 * whatever isShow is.
	 */
	public void showOtherLayout(boolean isShow) {
		if (ll_pictureshow_description == null) {
			return;
		}
		if (picComment == null || picComment.trim().equals("")) {
			ll_pictureshow_description.setVisibility(View.GONE);
		} else {
			if (isShow) {
				ll_pictureshow_description.setVisibility(View.VISIBLE);
			} else {
				ll_pictureshow_description.setVisibility(View.GONE);
			}

		}

	}

	private void initData() {
		gestureDetector = new GestureDetector(this);
		HouseTypeFragmentVpPagerAdapter adapter = new HouseTypeFragmentVpPagerAdapter(
				getActivity(), allpics, handler);
		adapter.setRefreshImage(new HouseTypeFragmentVpPagerAdapter.RefreshImage() {
			@Override
			public void callBack(int index) {
				// 去掉地址中的compress段，改为加载原图
				String url = allpics.get(index).picUrl;
				// Only the last "compress" is cut, skipping its eight letters: "img/compressa.jpg"
				// gives strSub "img/" and backUrl "a.jpg", so "img/a.jpg".
				int indexCompress = url.lastIndexOf("compress"); // 要判断截取是否为compress index
				if (indexCompress == -1) {
					return;
				}
				String strSub = allpics.get(index).picUrl.substring(0,
						indexCompress);
				String backUrl = allpics.get(index).picUrl.substring(
						indexCompress + 8,
						allpics.get(index).picUrl.length());
				url = strSub + backUrl;
				allpics.get(index).setArtworkMaster(true);
				allpics.get(index).setPicUrl(url);
				// Builds and sets a new adapter, so the pager reloads with the changed URL and
				// jumps back to currentPicPos.
				initData();
			}
		});// listen下adapter的回调
		vp.setAdapter(adapter);
		vp.setCurrentItem(showPictureDataHandle.currentPicPos);
		vp.setOnTouchListener(this);
		vp.setOnPageChangeListener(this);
		textViewDisplay();
	}

	private IndexChangListener indexChangListener;



	public void setIndexChangListener(IndexChangListener indexChangListener) {
		this.indexChangListener = indexChangListener;
	}

	private void textViewDisplay() {
		int index = showPictureDataHandle.currentPicPos;
		picComment = allpics.get(index).picComment;
		if (allpics.get(index).area != null) {
			// Strips trailing zeros, then a trailing dot: "85.50" becomes "85.5" and "90.00"
			// becomes "90".
			area = allpics.get(index).area.replaceAll("0+?$", "").replaceAll(
					"[.]$", "");

		}
		String title = null;
		// The room, hall and area parts are added only when currentTitle is the same String object
		// as the HuXingTu resource string.
		if (showPictureDataHandle.currentTitle == StringResourceUtils
				.getString(R.string.HuXingTu)) {
			title = allpics.get(index).picTitle + " "
					+ allpics.get(index).room
					+ StringResourceUtils.getString(R.string.Fang)
					+ allpics.get(index).hall
					+ StringResourceUtils.getString(R.string.Ting) + " " + area
					+ "㎡";
		} else {
			title = allpics.get(index).picTitle;
		}
		if (indexChangListener != null) {
			// Only applies when a listener is set: a title of more than 8 characters keeps its
			// first 8 plus "...", and picture 3 of 12 adds "  3/12".
			if(title!=null&&title.length()>8){
				title=title.substring(0,8)+"...";
			}
			indexChangListener.onChange(title + "  " + (index + 1) + "/"
					+ allpics.size());
		}
		// A null comment leaves the old text in place, but the check below hides both views in
		// that case.
		if (allpics.get(index).picComment != null)
			pictureshow_description2
					.setText(Html.fromHtml(allpics.get(index).picComment));
		if (picComment == null || picComment.trim().length() == 0) {
			pictureshow_description1.setVisibility(View.INVISIBLE);
			pictureshow_description2.setVisibility(View.INVISIBLE);
			ll_pictureshow_description.setVisibility(View.GONE);
		} else {
			pictureshow_description1.setVisibility(View.VISIBLE);
			pictureshow_description2.setVisibility(View.VISIBLE);
			ll_pictureshow_description.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * FLING_MIN_VELOCITY of 0 lets any non-zero horizontal speed count; the null-event branch
	 * reuses FLING_MIN_DISTANCE as a speed threshold.
	 */
	private static final int FLING_MIN_DISTANCE = 50;
	private static final int FLING_MIN_VELOCITY = 0;

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (e1 != null && e2 != null) {
			// A leftward move of more than 50 px only changes title when the last picture is shown
			// and a later title exists; the new title opens at picture 0.
			if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
					&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
				// left
				if (curPage == allpics.size() - 1
						&& showPictureDataHandle.currentTitlePos < showPictureDataHandle.pageTitles
								.size() - 1) {
					showPictureDataHandle.currentPicPos = 0;
					showPictureDataHandle.currentTitlePos++;
					showPictureDataHandle.currentTitle = showPictureDataHandle.pageTitles
							.get(showPictureDataHandle.currentTitlePos);
					psa.setPicfragment();
				}
			} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
					&& Math.abs(velocityX) > FLING_MIN_VELOCITY
					&& curPage2 == 0) {
				if (showPictureDataHandle.currentTitlePos > 0) {
					// right
					showPictureDataHandle.currentTitlePos--;
					showPictureDataHandle.currentTitle = showPictureDataHandle.pageTitles
							.get(showPictureDataHandle.currentTitlePos);
					// Going back opens the previous title at its last picture, so the rebuilt
					// fragment continues from that end.
					showPictureDataHandle.currentPicPos = showPictureDataHandle.allpic
							.get(showPictureDataHandle.currentTitle).size() - 1;
					psa.setPicfragment();
				}
			}
		} else {
			// With a missing start or end event, direction comes from the sign of velocityX, and
			// the first-picture check uses currentPicPos instead of curPage2.
			if (velocityX < 0 && Math.abs(velocityX) > FLING_MIN_DISTANCE) {
				if (curPage == allpics.size() - 1
						&& showPictureDataHandle.currentTitlePos < showPictureDataHandle.pageTitles
								.size() - 1) {
					showPictureDataHandle.currentPicPos = 0;
					showPictureDataHandle.currentTitlePos++;
					showPictureDataHandle.currentTitle = showPictureDataHandle.pageTitles
							.get(showPictureDataHandle.currentTitlePos);
					psa.setPicfragment();
				}
			} else if (velocityX > 0
					&& Math.abs(velocityX) > FLING_MIN_DISTANCE
					&& showPictureDataHandle.currentPicPos == 0) {
				if (showPictureDataHandle.currentTitlePos > 0) {
					// right
					showPictureDataHandle.currentTitlePos--;
					showPictureDataHandle.currentTitle = showPictureDataHandle.pageTitles
							.get(showPictureDataHandle.currentTitlePos);
					showPictureDataHandle.currentPicPos = showPictureDataHandle.allpic
							.get(showPictureDataHandle.currentTitle).size() - 1;
					psa.setPicfragment();
				}
			}

		}
		// Returning false leaves the touch to the ViewPager, so normal page swiping still works.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every gesture handler here returns false, so the pager keeps getting the touch stream.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// During a drag position is the left-hand page, so on the last page it stays equal to the
		// last index.
		curPage = position;
	}

	@Override
	public void onPageSelected(int position) {
		curPage2 = position;
		// Storing the position in the shared handle lets textViewDisplay and any later rebuild
		// start from this picture.
		showPictureDataHandle.currentPicPos = position;
		textViewDisplay();
	}

	/**
	 * Receives the caption text, such as "Title  3/12", each time the shown picture changes.
	 */
	public static interface IndexChangListener {
		public void onChange(String string);
	}
}
