/*
 * Builds the filter header for commission lists. It inflates a form with start and end date
 * fields, a project-name box, settlement-status check boxes and a broker box, then hides or
 * relabels parts of it according to the ComissionViewType given at construction. A search can come
 * from either search button or from the keyboard search action on the project-name field. Each
 * search calls getSearchParam, which reads the fields into a CommissionSearchBean and hands it to
 * the listener set through setOnEvent. The date fields open a PickerDialog whose OK handler keeps
 * the start strictly before the end, and check-box labels are turned back into status values
 * through the label-to-status map filled in initUI.
 */
package com.brarinor.fwj.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.CommissionSearchBean;
import com.brarinor.fwj.utils.ComissionSettleStatus;
import com.brarinor.fwj.utils.ComissionViewType;
import com.brarinor.fwj.utils.DensityUtil;
import com.brarinor.fwj.utils.ScreenUtils;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.view.circlePicker.PickerDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**佣金统计顶部筛选
 *
 */
public class CommissionRecordHead extends LinearLayout {

	/**
	 * Kept exactly as given to the constructor; showDatePicker and its toasts use it, while initUI
	 * works with the application context.
	 */
	private Context mContext;
	@ViewInject(R.id.tv_startdate)
	TextView tv_startdate;
	@ViewInject(R.id.iv_start)
	ImageView iv_start;
	@ViewInject(R.id.tv_enddate)
	TextView tv_enddate;
	@ViewInject(R.id.iv_end)
	ImageView iv_end;
	@ViewInject(R.id.et_projectname)
	EditText et_projectname;
	@ViewInject(R.id.checkbox_1)
	CheckBox checkbox_1;
	@ViewInject(R.id.checkbox_2)
	CheckBox checkbox_2;
	@ViewInject(R.id.checkbox_3)
	CheckBox checkbox_3;
	@ViewInject(R.id.checkbox_4)
	CheckBox checkbox_4;
	@ViewInject(R.id.checkbox_5)
	CheckBox checkbox_5;
	@ViewInject(R.id.et_broker)
	EditText et_broker;
	@ViewInject(R.id.btn_commission_search)
	Button btn_commission_search;//查询按钮
	@ViewInject(R.id.rela_checkbox)
	RelativeLayout rela_checkbox;
	@ViewInject(R.id.linear_broker)
	LinearLayout linear_broker;
	@ViewInject(R.id.iv_delete_left)
	ImageView iv_delete_left;
	@ViewInject(R.id.iv_delete_right)
	ImageView iv_delete_right;
	@ViewInject(R.id.linear_deal_datepicker_content)
	LinearLayout linear_deal_datepicker_content;
	@ViewInject(R.id.tv_date_info)
	TextView tv_date_info;
	@ViewInject(R.id.btn_project_commission_search)
	Button btn_broker_commission_search;
	@ViewInject(R.id.rela_bottom_search_content)
	RelativeLayout rela_bottom_search_content;
	@ViewInject(R.id.rela_status_content)
	LinearLayout rela_status_content;
	@ViewInject(R.id.linear_project)
	LinearLayout linear_project;

	/**
	 * Fixed at construction; initUI reads it to decide which parts of the form stay visible.
	 */
	ComissionViewType mViewType;
	
	public CommissionRecordHead (Context context,ComissionViewType viewType) {
		super(context);
		mContext = context;
		mViewType = viewType;
		initUI(context.getApplicationContext());
	}
	
	/**
	 * Null until setOnEvent is called; each search path checks it and does nothing without a
	 * listener.
	 */
	private OnEvent mOnEvent;
	/**
	 * Maps each status label, as shown on a check box, to its ComissionSettleStatus string;
	 * getCheckBoxMsg looks checked boxes up here by their text, so the keys must match the box
	 * labels exactly.
	 */
	private HashMap<String, String> sellterStatus = new LinkedHashMap<String, String>();

	private void initUI(Context context) {
		 LayoutInflater inflater = LayoutInflater.from(context);
	        // Inflated with no parent, so the layout root's layout_ attributes are dropped; the
	        // tree is attached at the end of initUI through addView.
	        View root = inflater.inflate(R.layout.include_of_commission_param_selected, null);
	        // Binds the @ViewInject fields and the @OnClick handler against the inflated tree; the
	        // visibility code below needs those fields filled, so this call must come first.
	        ViewUtils.inject(this, root);
	        // Self settlement keeps the date and status filters but hides the broker row and the
	        // second search button.
	        if(mViewType == ComissionViewType.SELFCOMMISSION_SETTLEMENT) {

	        	linear_broker.setVisibility(View.GONE);
	        	btn_broker_commission_search.setVisibility(View.GONE);
	        }else if(mViewType == ComissionViewType.TEAMCOMMISSION_SETTLEMENT) {
	        	// Team and ZHONGJIE settlement get the same setup: dates, statuses, broker and the
	        	// bottom search row are hidden, leaving the project field and the second search
	        	// button.
	        	linear_deal_datepicker_content.setVisibility(View.GONE);
	        	btn_broker_commission_search.setVisibility(View.VISIBLE);
	        	linear_broker.setVisibility(View.GONE);
	        	rela_status_content.setVisibility(View.GONE);
	        	rela_bottom_search_content.setVisibility(View.GONE);
	        	
	        }else if(mViewType == ComissionViewType.ZHONGJIE_SETTLEMENT) {
	        	linear_deal_datepicker_content.setVisibility(View.GONE);
	        	btn_broker_commission_search.setVisibility(View.VISIBLE);
	        	linear_broker.setVisibility(View.GONE);
	        	rela_status_content.setVisibility(View.GONE);
	        	rela_bottom_search_content.setVisibility(View.GONE);
	        }else if(mViewType == ComissionViewType.TEAMCOMMISSION_RECORD) {
	        	// The first box is relabeled with the YET_ACCOUNT text, so through sellterStatus
	        	// it now selects the YET_ACCOUNT status; the fifth box is hidden and the broker
	        	// row shown.
	        	checkbox_1.setText(context.getString(R.string.YET_ACCOUNT));
	        	tv_date_info.setText(StringResourceUtils.getString(R.string.TiJiaoRiQi));
	        	linear_broker.setVisibility(View.VISIBLE);
	        	checkbox_5.setVisibility(View.GONE);
	        }else if(mViewType == ComissionViewType.TEAMCOMMISSION_DETAIL || mViewType == ComissionViewType.ZHONGJIE_SETTLEMENT_DETAIL) {
	        	// Both detail types only lose the project row.
	        	linear_project.setVisibility(View.GONE);
	        }

	        et_projectname.setOnEditorActionListener(new TextView.OnEditorActionListener() {

	            @Override
	            public boolean onEditorAction(TextView v, int actionId,
	                                          KeyEvent event) {
	                // Only the keyboard search action starts a search; other editor actions pass
	                // through untouched.
	                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
	                    if (mOnEvent != null) {
	                        mOnEvent.OnSearch(getSearchParam());
	                    }
	                }
	                // Returning false leaves the action unconsumed, so the keyboard's default
	                // handling still runs after the search.
	                return false;
	            }
	        });
	        
	        // Keys come from string resources, so they follow the current locale, and the
	        // check-box text in the layout must resolve to the same strings.
	        sellterStatus.put(context.getResources().getString(R.string.WAIT_ACCOUNT), ComissionSettleStatus.WAIT_ACCOUNT.toString());
	        sellterStatus.put(context.getString(R.string.WAIT_CHECK), ComissionSettleStatus.WAIT_CHECK.toString());
	        sellterStatus.put(context.getString(R.string.CHECK_FAILURE), ComissionSettleStatus.CHECK_FAILURE.toString());
	        sellterStatus.put(context.getString(R.string.BEING_ACCOUNT), ComissionSettleStatus.BEING_ACCOUNT.toString());
	        sellterStatus.put(context.getString(R.string.YET_ACCOUNT), ComissionSettleStatus.YET_ACCOUNT.toString());
	        
	        //默认截止日期是当前日期
	        Calendar ca=Calendar.getInstance();
	        // Calendar.MONTH is zero-based, hence the +1; for example month index 2 is shown as 3.
	        int year=ca.get(Calendar.YEAR);
	        int month=ca.get(Calendar.MONTH)+1;
	        int day=ca.get(Calendar.DATE);
	        // Written without zero padding as year-month-day joined by hyphens, the form the
	        // picker handler later splits on "-". The start date is left empty.
	        tv_enddate.setText(year+"-"+month+"-"+day);
	        addView(root);
	}
	
	public interface OnEvent {
	    void OnSearch(CommissionSearchBean searchBean);
	}
	
	public void setOnEvent(OnEvent event) {
	    mOnEvent = event;
	}
	
	/**
	 * ViewUtils.inject registers this for every listed id, and the switch below dispatches on the
	 * id.
	 */
	@OnClick(value = { R.id.btn_commission_search,R.id.tv_startdate,R.id.tv_enddate,
			R.id.btn_project_commission_search,
			R.id.iv_start,R.id.iv_end,
			R.id.iv_delete_left,R.id.iv_delete_right
	})
	public void OnClick(View v) {
		// A date's text and its icon open the same picker; true edits the start date, false the
		// end date.
		switch(v.getId()) {
			case R.id.btn_commission_search:
			case R.id.btn_project_commission_search:
				if (mOnEvent != null) {
		            mOnEvent.OnSearch(getSearchParam());
		        }
				break;
			case R.id.iv_end:
			case R.id.tv_enddate:
				showDatePicker(false);
				break;
			case R.id.iv_start:
			case R.id.tv_startdate:
				showDatePicker(true);
				break;
			// Clearing a date removes that bound, so the picker handler then skips the order check
			// when the other date is picked.
			case R.id.iv_delete_left:
				tv_startdate.setText("");
				break;
			case R.id.iv_delete_right:
				tv_enddate.setText("");
				break;
		}
	}
	
	/**
	 * Reads the widgets on every call, so the bean reflects what is on screen; the dates go in as
	 * displayed, untrimmed, while the broker text is trimmed.
	 */
	public CommissionSearchBean getSearchParam() {
        CommissionSearchBean bean = new CommissionSearchBean();
        bean.setSearchStartDate(tv_startdate.getText().toString());
        bean.setSearchEndDate(tv_enddate.getText().toString());
        bean.setSearchProjectName(et_projectname.getText().toString());
        bean.setSettleStatus(getCheckBoxMsg());
        bean.setSearchBroker(et_broker.getText().toString().trim());
        return bean;
    }
	
	/**
	 * Walks the direct children of rela_checkbox in order, skipping any that are not CheckBoxes,
	 * and collects the mapped status of each checked one. Example: with the WAIT_CHECK and
	 * YET_ACCOUNT boxes checked, the result is the WAIT_CHECK value, then RE_SUBMIT_INFO, then the
	 * YET_ACCOUNT value, joined by commas.
	 */
	private String getCheckBoxMsg() {
		List<String> msg = new ArrayList<String>();
		for(int i=0 ; i<rela_checkbox.getChildCount(); i++) {
			if(rela_checkbox.getChildAt(i) instanceof CheckBox) {
				CheckBox cb = (CheckBox) rela_checkbox.getChildAt(i);
				if(cb.isChecked()) {
					String settleTxt = cb.getText().toString();
					// The lookup is by visible label, which is why relabeling a box in initUI
					// changes the status it selects.
					String settleValueByTxt = sellterStatus.get(settleTxt);
					if(settleTxt.equals(getResources().getString(R.string.WAIT_CHECK))) {
						msg.add(settleValueByTxt+","+ComissionSettleStatus.RE_SUBMIT_INFO);//重新提交信息和待审核额状态一致，在此作为检索条件添加重新提交信息状态
					}else {
						msg.add(settleValueByTxt);
					}
				}
			}
		}
		
		// Joins the values with commas and no leading separator; with no box checked the result
		// stays an empty string.
		String result = "";
		for(String m : msg) {
			if(result.length()==0) {
				result = m;
			}else {
				result+=","+m;
			}
		}
		return result;
	}
	
	/**
	 * Trimmed, unlike the values put into the search bean; the picker handler uses these to test
	 * whether a bound is set.
	 */
	public String getStartDate() {
		return tv_startdate.getText().toString().trim();
	}
	
	public String getEndDate() {
		return tv_enddate.getText().toString().trim();
	}
	
	public void setStartDate(String sDate) {
		tv_startdate.setText(sDate);
	}
	
	public void setEndDate(String eDate) {
		tv_enddate.setText(eDate);
	}
	
	/**
	 * On OK the picked year, month and day in selected[0..2] are written to the start or end
	 * field, but only if the other field is empty or the new value keeps the start strictly before
	 * the end; a rejected choice shows a toast and leaves the dialog open.
	 */
	private void showDatePicker(final boolean isStart) {
		final PickerDialog mdialog = new PickerDialog(mContext,R.style.CommissionDialog);
		Window dialog =mdialog.getWindow();
		// The window's width becomes the screen width less DensityUtil.dip2px(mContext, 80), set
		// before show() is called.
		WindowManager.LayoutParams lp =dialog.getAttributes();
        
        //设置dialog的宽度
        lp.width = ScreenUtils.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 80);
        dialog.setAttributes(lp);

		mdialog.setButtonClick(new PickerDialog.onButtonClick() {
			
			@Override
			public void OkButton(Integer[] selected) {
				if(!isStart) {
					//设置截止日期
					  //判断开始时间和结束时间。开始时间不能大于结束时间
					if(!getStartDate().isEmpty()) {
				            // End date with a start present: both dates become Calendars and are
				            // compared before anything is written.
				            Calendar c = Calendar.getInstance();
				        	c.set(selected[0], selected[1], selected[2]);
				        	
				        	String dateStr = getStartDate();
				        	// The stored start text is split on "-", matching the year-month-day
				        	// form this handler writes.
				        	String[] date = dateStr.split("-");
				        	
				        	Calendar starC = Calendar.getInstance();
				        	starC.set(Integer.valueOf(date[0]), Integer.valueOf(date[1]), Integer.valueOf(date[2]));
				        	
				        	// Only a start that compares strictly earlier lets the end be written;
				        	// otherwise the choice is refused.
				        	if(starC.compareTo(c)<0) {
				        		setEndDate(selected[0]+"-"+selected[1]+"-"+selected[2]);
				        	}else {
				        		// Duration 1 is Toast.LENGTH_LONG; returning here skips dismiss(),
				        		// so the dialog stays up for another choice.
				        		Toast.makeText(mContext, StringResourceUtils.getString(R.string.JieShuShiJianYaoXiaoYuJieShuShiJian), 1).show();
				        		return ;
				        	}
				    }else {
				    	// With no start date to compare against, any end date is accepted.
				    	setEndDate(selected[0]+"-"+selected[1]+"-"+selected[2]);
				    }
				}else {
					//设置起始日期，起始日期要小于结束日期
					try {
					// With no end date the start is written and the dialog closed at once,
					// skipping the comparison.
					if(getEndDate().isEmpty()) {
						setStartDate(selected[0]+"-"+selected[1]+"-"+selected[2]);
						mdialog.dismiss();
						return ;
					}
					String dateStr = getEndDate();
		        	String[] date = dateStr.split("-");
		        	
		        	Calendar endC = Calendar.getInstance();
		        	endC.set(Integer.valueOf(date[0]), Integer.valueOf(date[1]), Integer.valueOf(date[2]));
		        	
		        	Calendar starC = Calendar.getInstance();
		        	starC.set(selected[0], selected[1], selected[2]);
		        	// The same strict test as the end-date branch, with the roles swapped.
		        	if(starC.compareTo(endC)<0) {
		        		setStartDate(selected[0]+"-"+selected[1]+"-"+selected[2]);
		        	}else {
		        		Toast.makeText(mContext, StringResourceUtils.getString(R.string.QiShiShiJianYaoXiaoYuJieShuShiJian), 1).show();
		        		return ;
		        	}
					}catch(Exception e) {
						// A stored end date that fails to parse, such as a non-numeric or missing
						// part, lands here and then falls through to dismiss() without changing
						// the start date.
						e.printStackTrace();
					}
				}
				// Reached after an accepted end date, an accepted start date or a caught
				// exception.
				mdialog.dismiss();
			}
		});
		mdialog.show();
	}
	
	private void cheackEmpty() {
	}
}
