/*
 * Shows a set of grouped pictures in two modes: a detail pager hosted in a HouseTypeFragment, and
 * a three-column grid of every picture grouped by title. The extras read in onCreate fill one
 * ShowPictureDataHandle, which is handed to each new fragment and taken back from it in
 * removeFragment before the fragment is swapped, so the positions chosen inside the fragment
 * survive. The grid's visibility is the only mode flag: changePage flips it, and checkTitleBar,
 * changeStatus, onClick and checkFinish all branch on it. Taps on the big picture come back
 * through the Handler and toggle the surrounding controls.
 */
package com.brarinor.fwj.activity;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import com.brarinor.fwj.R;
import com.brarinor.fwj.adapter.GroupedAdapter;
import com.brarinor.fwj.bean.ShowPictureDataHandle;
import com.brarinor.fwj.fragment.HouseTypeFragment;
import com.brarinor.fwj.fragment.PictureShowTitleFragment;
import com.brarinor.fwj.utils.AlbumBitmapUtils;
import com.brarinor.fwj.utils.DensityUtil;
import com.brarinor.fwj.utils.StringResourceUtils;

import java.util.HashMap;

public class PictureShowActivity extends FragmentActivity implements View.OnClickListener
{
	/**
	 * Message what-code that HouseTypeFragment sends through the handler given to it; each one
	 * toggles showOtherLayout.
	 */
	public static final int WHAT_BIG_PICTURE_CLICK = 2;
	public static final int WHAT_MAGNIFY_PICTURE = 10;

	private String title;
	private ImageButton ib;
	private CheckBox cb;
	private TextView tv, title_bar_centre;
	private LinearLayout pictureshow_select_tv_layout;
	private TextView[] tvs;
	private int clickId;
	private View title_bar_layout, pictureshow_select;
	private RelativeLayout showpicture, rel_picture_preview;
	private HouseTypeFragment houseTypeFragment;
	public PictureShowTitleFragment pictureShowTitleFragment;
	private AlbumBitmapUtils bitmapUtils;
	private Fragment currentFragment;// 当前Fragment
	private GroupedAdapter mAdapter;
	private RecyclerView recycler_picture_all;

	/**
	 * Given to every HouseTypeFragment, so the fragment reports picture taps back to this
	 * activity.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case WHAT_BIG_PICTURE_CLICK:
					showOtherLayout = !showOtherLayout;
					changeStatus(showOtherLayout);
					break;
			}
		}
	};

	/**
	 * Shared state: the picture map, the title list and the current title and picture index. It is
	 * swapped for the fragment's copy whenever the fragment is removed.
	 */
	private ShowPictureDataHandle showPictureDataHandle = new ShowPictureDataHandle();

	/**
	 * 是否显示其余的control
	 */
	private boolean showOtherLayout = true;

	/**
	 * Acts only in detail mode, when the grid is hidden; in grid mode the title bar stays visible
	 * whatever the flag says. The same flag is passed on to the fragment so it can show or hide
	 * its own controls.
	 */
	private void changeStatus(boolean show)
	{
		// 当前显示详情
		if (recycler_picture_all.getVisibility() != View.VISIBLE)
		{
			if (show)
			{
				title_bar_layout.setVisibility(View.VISIBLE);
				pictureshow_select.setVisibility(View.VISIBLE);
			} else
			{
				title_bar_layout.setVisibility(View.GONE);
				pictureshow_select.setVisibility(View.GONE);
			}
			if (houseTypeFragment != null)
			{
				houseTypeFragment.showOtherLayout(show);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture_show);
		// getExtras() and the "pageTitles" list must both be non-null, otherwise the reads below
		// throw.
		Bundle bundle = getIntent().getExtras();
		bitmapUtils = new AlbumBitmapUtils(this);
		title = bundle.getString("title");
		if (null == title)
		{
			title = StringResourceUtils.getString(R.string.TUPIANXIANGQING);
		}
		showPictureDataHandle.allpic = (HashMap) bundle.getSerializable("orderinfo");
		showPictureDataHandle.currentPicPos = bundle.getInt("pageTitlePosition");
		showPictureDataHandle.currentTitle = bundle.getString("currentTitle");
		showPictureDataHandle.pageTitles = bundle.getStringArrayList("pageTitles");
		// Finds the index of currentTitle in pageTitles and falls back to 0 when it is absent or
		// null. Example: titles [A, B, C] with currentTitle "B" gives 1.
		int pos = 0;
		for (int i = 0; i < showPictureDataHandle.pageTitles.size(); i++)
		{
			if (showPictureDataHandle.pageTitles.get(i).equals(showPictureDataHandle.currentTitle))
			{
				pos = i;
				break;
			}
		}
		showPictureDataHandle.currentTitlePos = pos;
		// initView must run before initData, because initData looks up the title views that
		// initView creates.
		initView();
		initData();
	}

	private void initView()
	{
		title_bar_centre = (TextView) findViewById(R.id.title_bar_centre);
		title_bar_layout = findViewById(R.id.title_bar_layout);
		pictureshow_select = findViewById(R.id.pictureshow_select);
		rel_picture_preview = (RelativeLayout) findViewById(R.id.rel_picture_preview);
		recycler_picture_all = (RecyclerView) findViewById(R.id.recycler_picture_all);
		pictureshow_select_tv_layout = (LinearLayout) findViewById(R.id.pictureshow_select_tv_layout);
		showpicture = (RelativeLayout) findViewById(R.id.showpicture);
		// Builds one clickable TextView per title and uses its index as its view id; onClick and
		// initData depend on that id.
		pictureshow_select_tv_layout.removeAllViews();
		for (int i = 0; i < showPictureDataHandle.pageTitles.size(); i++)
		{
			tvs = new TextView[showPictureDataHandle.pageTitles.size()];
			tvs[i] = new TextView(this);
			tvs[i].setId(i);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			tvs[i].setLayoutParams(lp);
			tvs[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			tvs[i].setGravity(android.view.Gravity.CENTER);
			tvs[i].setPadding(20, 0, 10, 15);
			tvs[i].setText(showPictureDataHandle.pageTitles.get(i));
			pictureshow_select_tv_layout.addView(tvs[i]);
			tvs[i].setOnClickListener(this);
		}
		// The adapter and the layout manager both use 3 columns, and the decoration below uses the
		// same count; they must stay equal.
		mAdapter = new GroupedAdapter(PictureShowActivity.this, showPictureDataHandle.allpic, showPictureDataHandle.pageTitles, 3);
		recycler_picture_all.setAdapter(mAdapter);
		final GroupedGridLayoutManager layoutManager = new GroupedGridLayoutManager(this, 3, mAdapter);
		recycler_picture_all.setLayoutManager(layoutManager);
        /*添加自定义分割线*/
		recycler_picture_all.addItemDecoration(new MarginItemDecoration(DensityUtil.dip2px(PictureShowActivity.this, 10), 3));
		cb = (CheckBox) findViewById(R.id.pictureshow_title_bar_r_cb);
		ib = (ImageButton) findViewById(R.id.pictureshow_title_bar_l_ib);
		cb.setBackgroundResource(R.drawable.icon_album_top);
		cb.setOnClickListener(this);
		ib.setOnClickListener(this);
		// checkTitleBar styles the bar from the grid's current visibility, which comes from the
		// layout file.
		changeCb(false);
		checkTitleBar();
	}

	/**
	 * Opens the detail view at the given group and picture. The fragment is rebuilt from the
	 * updated handle before the mode switches to detail.
	 */
	public void toDetail(int pageTitlePosition, int currentPicPos)
	{
		showPictureDataHandle.currentTitlePos = pageTitlePosition;
		showPictureDataHandle.currentPicPos = currentPicPos;
		showPictureDataHandle.currentTitle = showPictureDataHandle.pageTitles.get(showPictureDataHandle.currentTitlePos);
		setPicfragment();
		changePage(true);
	}

	/**
	 * Grid mode gets a light bar, a red back icon and the "all pictures" text, with the checkbox
	 * hidden. Detail mode gets a black bar with white text, the current title and the checkbox.
	 */
	private void checkTitleBar()
	{
		if (recycler_picture_all.getVisibility() == View.VISIBLE)
		{
			findViewById(R.id.RelativeLayout1).setBackgroundColor(Color.parseColor("#f9f9f9"));
			title_bar_centre.setTextColor(Color.BLACK);
			cb.setVisibility(View.GONE);
			ib.setBackgroundResource(R.drawable.left_red);
			title_bar_centre.setText(StringResourceUtils.getString(R.string.QUANBUTUPIAN));
		} else
		{
			findViewById(R.id.RelativeLayout1).setBackgroundColor(Color.BLACK);
			title_bar_centre.setTextColor(Color.WHITE);
			title_bar_centre.setText(title);
			cb.setVisibility(View.VISIBLE);
			ib.setBackgroundResource(R.drawable.left);
		}
	}

	private void initData()
	{
		title_bar_centre.setText(title);
		// Only a title at index 4 or later gets focus, looked up by the index used as its view id.
		if (showPictureDataHandle.currentTitlePos >= 4)
		{
			tv = (TextView) findViewById(showPictureDataHandle.currentTitlePos);
			tv.setFocusable(true);
			tv.setFocusableInTouchMode(true);
			tv.requestFocus();
		}
		setPicfragment();
	}

	public void changeCb(boolean isChecked)
	{
		if (null == cb)
		{
			return;
		}
		cb.setChecked(isChecked);
	}


	/**
	 * setPicfragment:设置照片fragment
	 */
	public void setPicfragment()
	{
		// Must run first, so the old fragment's state is pulled back into showPictureDataHandle
		// before that object is bundled below.
		removeFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("showPictureDataHandle", showPictureDataHandle);
		showpicture.setBackgroundColor(Color.BLACK);
		houseTypeFragment = new HouseTypeFragment(handler);
		// When the fragment changes its index, the activity's title and the bar text follow it; in
		// detail mode checkTitleBar also reuses this title.
		houseTypeFragment.setIndexChangListener(new HouseTypeFragment.IndexChangListener()
		{
			@Override
			public void onChange(String title)
			{
				PictureShowActivity.this.title = title;
				if (title_bar_centre != null)
				{
					title_bar_centre.setText(PictureShowActivity.this.title);
				}
			}
		});
		houseTypeFragment.setArguments(bundle);
		currentFragment = houseTypeFragment;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.pictureshow_picture, currentFragment);
		transaction.commit();
		changeTitle();
	}

	/**
	 * 移除当前fragment，并取回其中的数据
	 */
	public void removeFragment()
	{
		if (null == currentFragment)
		{
			return;
		}
		if (currentFragment instanceof HouseTypeFragment)
		{
			showPictureDataHandle = houseTypeFragment.showPictureDataHandle;
		} else if (currentFragment instanceof PictureShowTitleFragment)
		{
			showPictureDataHandle = pictureShowTitleFragment.showPictureDataHandle;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.remove(currentFragment);
		transaction.commit();
	}

	/**
	 * Underlines the title at currentTitlePos and makes it white. Every other title gets a fixed
	 * paint flag value and translucent white.
	 */
	public void changeTitle()
	{
		if (null == tvs)
		{
			return;
		}
		int childCount = pictureshow_select_tv_layout.getChildCount();
		for (int i = 0; i < childCount; i++)
		{
			View childAt = pictureshow_select_tv_layout.getChildAt(i);
			if (childAt instanceof TextView)
			{
				if (i == showPictureDataHandle.currentTitlePos)
				{
					TextView textView = (TextView) childAt;
					textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
					textView.setTextColor(Color.WHITE);
				} else
				{
					TextView textView = (TextView) childAt;
					textView.getPaint().setFlags(256);
					textView.setTextColor(Color.parseColor("#30ffffff"));
				}
			}
		}
	}

	/**
	 * true hides the grid and shows the preview, then re-applies the controls' visibility flag.
	 * false shows the grid and forces the title bar visible, since detail mode may have hidden it.
	 */
	private void changePage(boolean showDetail)
	{
		if (showDetail)
		{
			// 显示详情
			recycler_picture_all.setVisibility(View.GONE);
			rel_picture_preview.setVisibility(View.VISIBLE);
			changeStatus(showOtherLayout);
		} else
		{
			// 不显示详情 而是全部照片
			recycler_picture_all.setVisibility(View.VISIBLE);
			rel_picture_preview.setVisibility(View.GONE);
			title_bar_layout.setVisibility(View.VISIBLE);
		}
		checkTitleBar();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.pictureshow_title_bar_l_ib:
				checkFinish();
				break;
			case R.id.pictureshow_title_bar_r_cb:
				// The checkbox toggles the mode: from the grid it goes to detail, and from detail
				// it goes to the grid.
				boolean goToLast = true;
				if (recycler_picture_all.getVisibility() == View.VISIBLE)
				{
					goToLast = true;
				} else
				{
					goToLast = false;
				}
				changePage(goToLast);
				break;

			default:
				break;
		}
		// Only the title views, whose ids are their indices, pass this check. The generated
		// resource ids of the two buttons are far above the title count.
		if (v.getId() >= showPictureDataHandle.pageTitles.size() || v.getId() < 0)
		{
			return;
		}
		if (v instanceof TextView)
		{
			// Tapping the title that is already selected does nothing. Any other title starts its
			// group at the first picture and rebuilds the fragment.
			if (v.getId() == showPictureDataHandle.currentTitlePos)
			{
				return;
			}
			clickId = v.getId();
			showPictureDataHandle.currentTitlePos = v.getId();
			showPictureDataHandle.currentPicPos = 0;
			showPictureDataHandle.currentTitle = showPictureDataHandle.pageTitles.get(v.getId());
			setPicfragment();
		}
	}

	/**
	 * Back from the grid returns to detail, since the argument is true there. Back from detail
	 * closes the activity.
	 */
	private void checkFinish()
	{
		if (recycler_picture_all.getVisibility() == View.VISIBLE)
		{
			changePage(recycler_picture_all.getVisibility() == View.VISIBLE);
		} else
		{
			finish();
		}
	}

	@Override
	public void onBackPressed()
	{
		checkFinish();
	}

    /*自定义的间隔线*/

	private class MarginItemDecoration extends RecyclerView.ItemDecoration
	{
		private int itemNum;
		private int itemSpace;

		public MarginItemDecoration(int itemSpace, int itemNum)
		{
			this.itemNum = itemNum;
			this.itemSpace = itemSpace;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
		{
			super.getItemOffsets(outRect, view, parent, state);

			GroupedRecyclerViewAdapter adapter = (GroupedRecyclerViewAdapter) parent.getAdapter();
			int itemPosition = parent.getChildLayoutPosition(view);
			int viewType = adapter.judgeType(itemPosition);
			if (viewType == GroupedRecyclerViewAdapter.TYPE_CHILD)
			{
				int groupPosition = adapter.getGroupPositionForPosition(itemPosition);
				int childPosition = adapter.getChildPositionForPosition(groupPosition, itemPosition);

				// Uses the child's column inside its own group. Example with itemSpace 10 and
				// itemNum 3: column 0 gets left 10 and right 5, column 1 gets 5 and 5, column 2
				// gets 0 and 0, and every child gets bottom 10.
				if (childPosition % itemNum == itemNum - 1)
				{
					outRect.left = 0;
					outRect.right = 0;
				} else if (childPosition % itemNum == 0)
				{
					outRect.left = itemSpace;
					outRect.right = (int) (itemSpace * 1.0f / 2);
				} else
				{
					outRect.left = (int) (itemSpace * 1.0f / 2);
					outRect.right = (int) (itemSpace * 1.0f / 2);
				}
				outRect.bottom = itemSpace;
			}

		}
	}
}
