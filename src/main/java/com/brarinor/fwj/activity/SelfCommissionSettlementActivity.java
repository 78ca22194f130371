/*
 * Shows the personal commission settlement screen: a search header, a horizontally scrollable
 * record list and a sticky title row inside a StickyScrollView wrapped by a SwipeRefreshLayout.
 * onCreate switches the base activity to its success state, and oncreateSuccessed builds the view,
 * wires listeners and starts the first load. Header searches, pull-to-refresh and a
 * "settlementRefresh" broadcast each reload the list, while OnLoaded hides the spinner once the
 * list reports it has finished loading. Two horizontal scrollers pass their offsets to each other
 * so the sticky title and the list columns stay aligned.
 */
package com.brarinor.fwj.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brarinor.fwj.R;
import com.brarinor.fwj.base.BaseActivity;
import com.brarinor.fwj.bean.CommissionSearchBean;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.ComissionViewType;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.view.ComissionRecordList;
import com.brarinor.fwj.view.CommissionRecordHead;
import com.brarinor.fwj.view.CommissionSettleHorizontalTitle;
import com.brarinor.fwj.view.StickyScrollView;
import com.brarinor.fwj.view.mHorizontalScrollview;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 
 * @Description 个人业绩结算
 */

public class SelfCommissionSettlementActivity extends BaseActivity implements
		CommissionRecordHead.OnEvent, StickyScrollView.OnScrollStickStatusListner, ComissionRecordList.OnloadDataFinish,
		SwipeRefreshLayout.OnRefreshListener,StickyScrollView.OnScrollToBottomListener {
	public static String SEIF = "SEIF";
	public static String TEAM = "TEAM";
	@ViewInject(R.id.include_sticky_list_title_content)
	LinearLayout include_sticky_list_title_content;
	@ViewInject(R.id.linear_commission_first)
	LinearLayout linear_commission_first;
	@ViewInject(R.id.linear_commission_second)
	LinearLayout linear_commission_second;
	@ViewInject(R.id.sticky_content)
	StickyScrollView mStickyScrollView;
	@ViewInject(R.id.mhorizontal)
	mHorizontalScrollview mhorizontal;
	@ViewInject(R.id.refreshLayout)
	SwipeRefreshLayout refreshLayout;
	/**
	 * Both views are built in code in oncreateSuccessed, not injected, and are added to the two
	 * injected containers.
	 */
	CommissionRecordHead selectContent;
	ComissionRecordList listContent;
	@ViewInject(R.id.title_bar_centre)
	private TextView title_bar_centre;// 中间标题
	@ViewInject(R.id.title_bar_left)
	private TextView title_bar_left;// 左标题文本框
	@ViewInject(R.id.title_line)
	private View title_line;// 最下边的线

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "sucess" state is set straight away, since loading is handled by the list itself
		// rather than by the base state screen.
		show("sucess");
	}

	@Override
	public void layout_return() {
		finish();// 返回键

	}
	@Override
	public View oncreateSuccessed() {
		View selfcommissionView = LayoutInflater.from(
				SelfCommissionSettlementActivity.this).inflate(
				R.layout.activity_selfcommission, null);
		ViewUtils.inject(this, selfcommissionView);
		// The receiver registered here is unregistered in onDestroy.
		registerBroast();
		listContent = new ComissionRecordList(SelfCommissionSettlementActivity.this,ComissionViewType.SELFCOMMISSION_SETTLEMENT,"");
		selectContent = new CommissionRecordHead(SelfCommissionSettlementActivity.this,ComissionViewType.SELFCOMMISSION_SETTLEMENT);
		include_sticky_list_title_content
				.addView(new CommissionSettleHorizontalTitle(this,ComissionViewType.SELFCOMMISSION_SETTLEMENT));
		linear_commission_first.addView(selectContent);
		linear_commission_second.addView(listContent);
		title_bar_left.setVisibility(View.VISIBLE);// 左返回键显示
		title_line.setVisibility(View.VISIBLE);
		title_bar_centre.setText(StringResourceUtils
				.getString(R.string.GeRenYeJiJieSuan));

		// Scrolling inside the list moves the outer horizontal title to the same offset.
		listContent.setInnerHorizontalChanged(new ComissionRecordList.InnerHorizontalChanged() {
			@Override
			public void onInnerChanged(int oldl, int t) {
				mhorizontal.scrollTo(oldl, t);
			}
		});
		// The reverse link: scrolling the outer title passes its offset to the list, keeping the
		// columns under their headings.
		mhorizontal.setChanged(new mHorizontalScrollview.onHorizontalScrollChanged() {
			@Override
			public void onHChange(int l, int t) {
				listContent.outterHorizontalChanged(l, t);
			}
		});
		listContent.setOnloadDataFinish(this);
		title_bar_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				SelfCommissionSettlementActivity.this.finish();

			}
		});
		selectContent.setOnEvent(SelfCommissionSettlementActivity.this);
		refreshLayout.setOnRefreshListener(this);
		// The spinner is turned on before the first load; OnLoaded turns it off when the list
		// finishes.
		refreshLayout.setRefreshing(true);
		listContent.refreshData(true);
		mStickyScrollView.setScrollToBottomListener(this);
		mStickyScrollView.setScrollStickStatusListner(this);
		mStickyScrollView.getViewTreeObserver().addOnScrollChangedListener(
				new ViewTreeObserver.OnScrollChangedListener() {
					
					@Override
					public void onScrollChanged() {
						refreshLayout.setEnabled(mStickyScrollView.getScrollY()==0);// 设置当ScrollView滚动到顶部时，才允许下拉刷新
					}
				});
			return selfcommissionView;		
	}

	@Override
	public void OnSearch(CommissionSearchBean bean) {
		// A header search shows the spinner, queries the list with the given criteria and hides
		// the keyboard.
		refreshLayout.setRefreshing(true);
		listContent.queryData(bean);
		AppUtils.hideKeybord(this);
	}

	@Override
	public void onScrollToStick() {
		// The separate horizontal title is visible only while the content is stuck at the top, and
		// hidden again in onScrollFromStick.
		mhorizontal.setVisibility(View.VISIBLE);
	}

	@Override
	public void onScrollFromStick() {
		mhorizontal.setVisibility(View.GONE);

	}

	@Override
	public void onNotScrollToBottom() {

	}

	@Override
	public void onScrollToBottom() {
		// Reaching the bottom of the outer scroll view is passed to the list as a flag.
		listContent.setOutterScrolltoBottom(true);

	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// On the broadcast the view scrolls back to the top, shows the spinner and reloads
			// from scratch.
			mStickyScrollView.scrollTo(0, 0);
			refreshLayout.setRefreshing(true);
			listContent.refreshData(true);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}

	private void registerBroast() {
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("settlementRefresh");
		registerReceiver(mBroadcastReceiver, mFilter);
	}
	@Override
	public void OnLoaded() {
		// The spinner is only cleared if it is running, so loads that did not start one leave it
		// alone.
		if (refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(false);
		}
	}

	@Override
	public void onRefresh() {
		// Resetting page to 1 makes pull-to-refresh reload from the first page, not the last page
		// reached.
		listContent.page = 1;
		listContent.refreshData(true);
	}
}
