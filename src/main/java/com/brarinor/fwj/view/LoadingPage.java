/*
 * Abstract frame that swaps between loading, error, empty and success content according to a load
 * state. Subclasses supply the four views through the oncreate methods. showPage builds each view
 * lazily the first time its state is reached, adds it at full size, then leaves only the current
 * state's view visible. Callers move the state with show, which applies the new value through
 * UIUtils.runInMainThread.
 */
package com.brarinor.fwj.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.brarinor.fwj.utils.UIUtils;

public abstract class LoadingPage extends FrameLayout{
	
	private Context context;
	/**
	 * State codes 1 to 4 must match the values of ResultState, since show copies the enum value
	 * straight into CURRENT_STATE.
	 */
	private int STATE_UNLOAD=0;
	private int STATE_LOADING=1;
	private int STATE_ERROR=2;
	private int STATE_EMPTY=3;
	private int STATE_SUCCESS=4;
	private int CURRENT_STATE;
	private View successedView;
	private View loadingView;
	private View errorView;
	private View emptyView;
	private LayoutParams layoutParams;
	
	public LoadingPage(Context context) {
		super(context);
		this.context=context;
		initView();
	}
	/**
	 * 在父布局中，创建子布局，
	 */
	private void initView() {
		CURRENT_STATE=STATE_UNLOAD;
		layoutParams=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		showSafePage();
	}

	private void showSafePage() {
		showPage();
	}
	/**
	 * 根据条件，显示不同的View
	 */
	private void showPage() {
		if(successedView==null&&CURRENT_STATE==STATE_SUCCESS){
			successedView=oncreateSuccessed();
			addView(successedView,layoutParams);
		}
		if(errorView==null&&CURRENT_STATE==STATE_ERROR){
			errorView=oncreateError();
			addView(errorView,layoutParams);
		}
		if(emptyView==null&&CURRENT_STATE==STATE_EMPTY){
			emptyView=oncreateEmpty();
			addView(emptyView,layoutParams);
		}
		// The unload state, set by the constructor, also builds a loading view, so loading content
		// is shown before the first show call.
		if((loadingView==null&&CURRENT_STATE==STATE_LOADING)||CURRENT_STATE==STATE_UNLOAD){
			loadingView=oncreateLoading();
			addView(loadingView,layoutParams);
		}

		// Views for other states become GONE rather than being removed, so they are reused on a
		// later switch back to their state.
		if(errorView!=null){
			errorView.setVisibility(CURRENT_STATE==STATE_ERROR?VISIBLE:GONE);
		}
		if(emptyView!=null){
			emptyView.setVisibility(CURRENT_STATE==STATE_EMPTY?VISIBLE:GONE);
		}
		if(loadingView!=null){
			loadingView.setVisibility(CURRENT_STATE==STATE_LOADING||CURRENT_STATE==STATE_UNLOAD?VISIBLE:GONE);
		}
		if(successedView!=null){
			successedView.setVisibility(CURRENT_STATE==STATE_SUCCESS?VISIBLE:GONE);
		}
	}
	/**创建加载页面，需要重写*/
	public abstract View oncreateLoading();

	/**创建错误页面，需要重写*/
	public abstract View oncreateError();

	/**创建为空页面，需要重写*/
	public abstract View oncreateEmpty();

	/**创建加载成功页面，需要重写*/
	public abstract View oncreateSuccessed();
	/*
	 * 刷新UI
	 */
	public void show(final ResultState state){
		UIUtils.runInMainThread(new Runnable(){
			@Override
			public void run() {
				CURRENT_STATE=state.getValue();
				showPage();
			}
		});
	}

	private int resetState() {
		if(CURRENT_STATE==STATE_ERROR||CURRENT_STATE==STATE_EMPTY||CURRENT_STATE==STATE_SUCCESS){
			// Error, empty and success return to unload; loading and unload are left as they are.
			CURRENT_STATE=STATE_UNLOAD;
		}
		return CURRENT_STATE;
	}
	
	public enum ResultState{
		RESULTSTATE_LOADING(1),RESULTSTATE_ERROR(2),RESULTSTATE_EMPTY(3),RESULTSTATE_SUCCESS(4); 

		private int value;
		private ResultState(int value) {
			this.value=value;
		}
		public int getValue() {
			return value;
		}
	}
	/**
	 * Rebuilds the success view only if one was built before. The new view's visibility is
	 * whatever oncreateSuccessed gave it, because showPage is not run here.
	 */
	public void resetSuccessView(){
		if(successedView!=null){
			removeView(successedView);
			successedView = oncreateSuccessed();
			addView(successedView, layoutParams);
		}
	}
}
