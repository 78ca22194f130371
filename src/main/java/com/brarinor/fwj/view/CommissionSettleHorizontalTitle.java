/*
 * Builds the header row for commission tables. It inflates a title layout and gives every text
 * cell inside each LinearLayout child of title_content a quarter of the screen width. It then
 * fills the cells with labels picked by the ComissionViewType passed to the constructor, taking
 * the label arrays and column counts from ComissionRecordList. TEAMCOMMISSION_RECORD fills up to
 * ITEMCOUNT6 columns and keeps title6 visible, while the other four handled types hide title6 and
 * fill up to ITEMCOUNT5. A column whose label is the XiangMu string gets an icon through
 * setDrawable, and types not handled keep the layout's own text, only resized.
 */
package com.brarinor.fwj.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.utils.ComissionViewType;
import com.brarinor.fwj.utils.ScreenUtils;
import com.brarinor.fwj.utils.StringResourceUtils;

/**佣金统计顶部表头
 *
 */
public class CommissionSettleHorizontalTitle extends LinearLayout {

	private Context mContext;
	
	private View root;
	
	/**
	 * Fixed at construction and read only by renderHeader.
	 */
	ComissionViewType currentViewType;
	private LinearLayout title_content;
	/**
	 * Sixth-column cell; every handled type except TEAMCOMMISSION_RECORD hides it.
	 */
	private TextView title6;
	
	public CommissionSettleHorizontalTitle (Context context,ComissionViewType type) {
		super(context);
		currentViewType = type;
		initUI(context);
	}

	private void initUI(Context context) {
		mContext = context;
		LayoutInflater inflater = LayoutInflater.from(context);
        root = inflater.inflate(R.layout.item_of_list_commission_title, null);
        title_content = (LinearLayout) root.findViewById(R.id.title_content);
        title6 = (TextView) root.findViewById(R.id.title6);
        // Runs before addView, so the header is already sized and labeled when it is attached.
        renderHeader();
        addView(root);
	}
	
	private void renderHeader() {
		
		// Integer division; for example a 1080-pixel screen gives each cell 270 pixels, however
		// many columns stay visible.
		int width = ScreenUtils.getScreenWidth(mContext)/4;
		
		// Only text cells nested one level inside LinearLayout children are resized; other views
		// under title_content keep their widths.
		for(int i=0 ; i<title_content.getChildCount() ; i++) {
			if(this.title_content.getChildAt(i) instanceof LinearLayout) {
				LinearLayout linear = (LinearLayout)title_content.getChildAt(i);
				for(int j=0 ; j<linear.getChildCount() ; j++) {
					if(linear.getChildAt(j) instanceof TextView) {
						TextView txt = (TextView)linear.getChildAt(j);
						ViewGroup.LayoutParams params = txt.getLayoutParams();
						params.width = width;
						
						// The params are set again so that the changed width takes effect in
						// layout.
						txt.setLayoutParams(params);
					}
				}
			}
		}
		
		if(currentViewType == ComissionViewType.SELFCOMMISSION_SETTLEMENT) {
			//0，隐藏第六列
			title6.setVisibility(View.GONE);
			//1,设置文本
			for(int i=0 ; i<title_content.getChildCount() ; i++) {
				if(title_content.getChildAt(i) instanceof LinearLayout) {
					LinearLayout lll = (LinearLayout)title_content.getChildAt(i);
					// An index past a row's child count gets null from getChildAt, which fails the
					// instanceof test, so short rows are skipped instead of throwing.
					for(int j=0 ; j<ComissionRecordList.ITEMCOUNT5 ; j++) {
						if(lll.getChildAt(j) instanceof TextView) {
							TextView txt = (TextView)lll.getChildAt(j);
							String re = ComissionRecordList.selfSettlment[j];
							// Compared with the resource string at runtime, so the icon follows
							// the label text rather than a fixed column position.
							if(re.equals(StringResourceUtils.getString(R.string.XiangMu))) {
								//项目列左侧加图标
								setDrawable(txt);
							}
							txt.setText(re);
						}
					}
				}
			}
		}else if(currentViewType == ComissionViewType.TEAMCOMMISSION_SETTLEMENT) {
			//0，隐藏第六列
			title6.setVisibility(View.GONE);
			//1,设置文本
			for(int i=0 ; i<title_content.getChildCount() ; i++) {
				if(title_content.getChildAt(i) instanceof LinearLayout) {
					LinearLayout lll = (LinearLayout)title_content.getChildAt(i);
					for(int j=0 ; j<ComissionRecordList.ITEMCOUNT5 ; j++) {
						if(lll.getChildAt(j) instanceof TextView) {
							TextView txt = (TextView)lll.getChildAt(j);
							// Same loop as above, with the team settlement labels.
							String re = ComissionRecordList.teamSettlment[j];
							if(re.equals(StringResourceUtils.getString(R.string.XiangMu))) {
								//项目列左侧加图标
								setDrawable(txt);
							}
							txt.setText(re);
						}
					}
				}
			}
		}else if(currentViewType == ComissionViewType.ZHONGJIE_SETTLEMENT){
			//0，隐藏第六列
			title6.setVisibility(View.GONE);
			//1,设置文本
			for(int i=0 ; i<title_content.getChildCount() ; i++) {
				if(title_content.getChildAt(i) instanceof LinearLayout) {
					LinearLayout lll = (LinearLayout)title_content.getChildAt(i);
					for(int j=0 ; j<ComissionRecordList.ITEMCOUNT5 ; j++) {
						if(lll.getChildAt(j) instanceof TextView) {
							TextView txt = (TextView)lll.getChildAt(j);
							// Same loop, with the ZHONGJIE settlement labels.
							String re = ComissionRecordList.zhongjieSettlment[j];
							if(re.equals(StringResourceUtils.getString(R.string.XiangMu))) {
								//项目列左侧加图标
								setDrawable(txt);
							}
							txt.setText(re);
						}
					}
				}
			}
		}else if(currentViewType == ComissionViewType.TEAMCOMMISSION_DETAIL
				|| currentViewType == ComissionViewType.ZHONGJIE_SETTLEMENT_DETAIL){
			//0，隐藏第六列
			title6.setVisibility(View.GONE);
			//1,设置文本
			for(int i=0 ; i<title_content.getChildCount() ; i++) {
				if(title_content.getChildAt(i) instanceof LinearLayout) {
					LinearLayout lll = (LinearLayout)title_content.getChildAt(i);
					for(int j=0 ; j<ComissionRecordList.ITEMCOUNT5 ; j++) {
						if(lll.getChildAt(j) instanceof TextView) {
							TextView txt = (TextView)lll.getChildAt(j);
							// Both detail types share the project-detail labels.
							String re = ComissionRecordList.teamSettlmentProjectDetail[j];
							if(re.equals(StringResourceUtils.getString(R.string.XiangMu))) {
								//项目列左侧加图标
								setDrawable(txt);
							}
							txt.setText(re);
						}
					}
				}
			}
		}else if(currentViewType == ComissionViewType.TEAMCOMMISSION_RECORD) {
			//1,设置文本
			for(int i=0 ; i<title_content.getChildCount() ; i++) {
				if(title_content.getChildAt(i) instanceof LinearLayout) {
					LinearLayout lll = (LinearLayout)title_content.getChildAt(i);
					// Uses ITEMCOUNT6 and leaves title6 visible, so a sixth label can show.
					for(int j=0 ; j<ComissionRecordList.ITEMCOUNT6 ; j++) {
						if(lll.getChildAt(j) instanceof TextView) {
							TextView txt = (TextView)lll.getChildAt(j);
							String re = ComissionRecordList.teamSettlmentRecord[j];
							if(re.equals(StringResourceUtils.getString(R.string.XiangMu))) {
								//项目列左侧加图标
								setDrawable(txt);
							}
							txt.setText(re);
						}
					}
				}
			}
		}
	}
	
	private void setDrawable(TextView txt) {
		Drawable drawable=getResources().getDrawable(R.drawable.commisson_project);
		// setCompoundDrawables uses the drawable's existing bounds, so they are set here to its
		// minimum size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		// These values are raw pixels, not density-scaled; the negative gap and the 50-pixel left
		// padding together shift where the text sits next to the icon.
		txt.setCompoundDrawablePadding(-50);//距离图片的距离，越小离的越近
		txt.setPadding(50, 0, 0, 0);
		txt.setCompoundDrawables(drawable, null, null, null);
	}
}
