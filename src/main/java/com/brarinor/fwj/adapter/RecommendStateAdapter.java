/*
 * Shows a customer's project log as a vertical timeline: each CusProjectLogItem becomes a row with
 * line images above and below a status dot, plus the operation text, time and operator. getView
 * only delegates to getListView, which recycles rows through a tagged ComponentsListView holder.
 * The first row gets the checked dot and no top line and the last row no bottom line, so the lines
 * join into one track.
 */
package com.brarinor.fwj.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.CusProjectLog;

import java.util.List;

/**
 * 客户信息适配器
 *
 */
public class RecommendStateAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private Context context;
    private  List<CusProjectLog.CusProjectLogItem> listcusCusProjectLogItems;

    public RecommendStateAdapter(Context context, List<CusProjectLog.CusProjectLogItem> listcusCusProjectLogItems)
    {
        super();
        this.context=context;
        inflater=LayoutInflater.from(context);
        this.listcusCusProjectLogItems =listcusCusProjectLogItems;
    }
    
    @Override
    public int getCount()
    {
        // A null list counts as zero rows, so the ListView shows nothing and never calls
        // getListView.
        return listcusCusProjectLogItems ==null?0: listcusCusProjectLogItems.size();
    }

    @Override
    public Object getItem(int arg0)
    {
        return null== listcusCusProjectLogItems ?null: listcusCusProjectLogItems.get(arg0);
    }

    @Override
    public long getItemId(int arg0)
    {
        return arg0;
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
		return getListView(arg0, arg1, arg2);
	}

	/**
	 * Example with three items: row 0 hides its top line and uses checked_state; rows 1 and 2 show
	 * the top line with uncheck_state; row 2 also hides its bottom line. With a single item both
	 * lines are hidden.
	 */
	public View getListView(int position, View convertView, ViewGroup parent) {
		ComponentsListView hodler=null;
		if(convertView==null)
		{
			hodler=new ComponentsListView();
			convertView=inflater.inflate(R.layout.item_recommend_state_list, null);

			hodler.iv_recommed_line_top = (ImageView) convertView.findViewById(R.id.iv_recommed_line_top);
			hodler.iv_recommed_line_bottom = (ImageView) convertView.findViewById(R.id.iv_recommed_line_bottom);
			hodler.iv_ischeck_state = (ImageView) convertView.findViewById(R.id.iv_ischeck_state);
			hodler.tv_state_content = (TextView) convertView.findViewById(R.id.tv_state_content);
			hodler.tv_operation_time = (TextView) convertView.findViewById(R.id.tv_operation_time);
			hodler.tv_operation_person = (TextView) convertView.findViewById(R.id.tv_operation_person);
			hodler.tv_operation_time_2 = (TextView) convertView.findViewById(R.id.tv_operation_time_2);
			hodler.tv_operation_person_2 = (TextView) convertView.findViewById(R.id.tv_operation_person_2);
			hodler.tv_time = convertView.findViewById(R.id.tv_time);
			hodler.ll_time = convertView.findViewById(R.id.ll_time);


			convertView.setTag(hodler);
		}
		else
		{
			hodler=(ComponentsListView)convertView.getTag();
		}
		// Reached only when getCount was positive, so the list is non-null here.
		CusProjectLog.CusProjectLogItem item=listcusCusProjectLogItems.get(position);
		if(position==0){

			hodler.iv_recommed_line_top.setVisibility(View.GONE);
			hodler.iv_ischeck_state.setBackgroundResource(R.drawable.checked_state);

		}
		else{
			hodler.iv_recommed_line_top.setVisibility(View.VISIBLE);
			hodler.iv_ischeck_state.setBackgroundResource(R.drawable.uncheck_state);

		}
		if(position==listcusCusProjectLogItems.size()-1){

			hodler.iv_recommed_line_bottom.setVisibility(View.GONE);

		}
		else{
			hodler.iv_recommed_line_bottom.setVisibility(View.VISIBLE);


		}

		// Null fields become empty text so a recycled row never keeps another item's values; the
		// operation time is also trimmed.
		hodler.tv_state_content.setText(item.getOperationalContext()==null?"":item.getOperationalContext());
		hodler.tv_operation_time.setText(item.getOperationTime()==null?"": item.getOperationTime().trim());
		hodler.tv_operation_person.setText(item.getOperatorName()==null?"": item.getOperatorName());

		// The second time and operator views copy the first pair's text; which pair the layout
		// shows is not decided here.
		hodler.tv_operation_time_2.setText(hodler.tv_operation_time.getText());
		hodler.tv_operation_person_2.setText(hodler.tv_operation_person.getText());

		// The report-time row shows only for a non-empty getActualReportTime; its text is still
		// set, empty for null, so recycled rows are cleared.
		if (TextUtils.isEmpty(item.getActualReportTime()))
			hodler.ll_time.setVisibility(View.GONE);
		else
			hodler.ll_time.setVisibility(View.VISIBLE);
		hodler.tv_time.setText(item.getActualReportTime()!=null?item.getActualReportTime():"");
		return convertView;
	}

    /**
     * Child views of one row, stored as that row's tag.
     */
    private static class ComponentsListView
    {

		public ImageView iv_recommed_line_top;
		public ImageView iv_recommed_line_bottom;
		public ImageView iv_ischeck_state;
		public TextView tv_state_content;
		public TextView tv_operation_time;
		public TextView tv_operation_person;
		public TextView tv_operation_time_2;
		public TextView tv_operation_person_2;
		private LinearLayout ll_time;
		public TextView tv_time;

    }
}
