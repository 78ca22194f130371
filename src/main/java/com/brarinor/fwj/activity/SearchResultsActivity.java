/*
 * Sets up a search results screen without a window title. It inflates its layout, sets the centre
 * title from a string resource, makes the left title-bar view visible and looks up the result
 * ListView; no adapter or data is attached in this code.
 */
package com.brarinor.fwj.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.RestResult;
import com.brarinor.fwj.utils.StringResourceUtils;

/**
 * 搜索结果页面
 */
public class SearchResultsActivity extends Activity{
	private TextView title_bar_centre;
	private String uri;
	private RestResult rest;
	private TextView title_bar_left;// 左标题文本框
	private ListView listview_searchresults;//全局查找结果列表
	private Dialog loadingDialog;
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
			// requestWindowFeature has to run before setContentView, or Android throws when the
			// feature is requested afterwards.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		 this.setContentView(R.layout.activity_searchresults);
		 initView();
	 }
	private void initView(){
		rest=new RestResult<>();
		title_bar_centre = (TextView) this.findViewById(R.id.title_bar_centre);
		title_bar_centre.setText(StringResourceUtils.getString(R.string.SouSuoJieGuo));	
		title_bar_left = (TextView) this.findViewById(R.id.title_bar_left);
		//左边返回键
		title_bar_left.setVisibility(View.VISIBLE);
		listview_searchresults = (ListView) this.findViewById(R.id.listview_searchresults);
		
	}

}
