/*
 * Shows customer progress statistics as a web page inside a WebView, driven by a query panel with
 * a start/end date range and either a list of selected projects or a name box with an "all"
 * checkbox, depending on the stored role. onCreate reads the user token and binds the views, and
 * initdata then picks which panel to show. The query button checks the dates and calls loadHtml,
 * which builds the page URL from the fields and shows the results. Projects come back from
 * SelectPropertyActivity into the shared list that GvAdapter shows two per row. Swipe-to-refresh
 * hides the results and slides the query panel back in.
 */
package com.brarinor.fwj.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brarinor.fwj.R;
import com.brarinor.fwj.base.MyBaseAdapter;
import com.brarinor.fwj.bean.MyStatistics_Info;
import com.brarinor.fwj.bean.RestResult;
import com.brarinor.fwj.bean.SearchHouse_Info;
import com.brarinor.fwj.bean.TestBean;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.KeyBoardUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.view.DateSelectView;
import com.brarinor.fwj.view.MyListView;
import com.lidroid.xutils.HttpUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 推客-列表-推客统计--客户进度统计
 *
 */
public class PushStatisticsActivity  extends Activity implements View.OnClickListener{

	private TextView title_bar_left,title_bar_right_search,title_bar_center;  //返回、搜索、标题
	private LinearLayout sales_personnel;
	private LinearLayout LinearLayout_select_project; //选择楼盘布局
    private LinearLayout layout_selected; //已选项目
	private TextView select_project, //选择楼盘
                     time_left, //时间查询框左
                     time_right; //时间查询框右
	 /**
	  * Holds the chosen projects, shown two per row by GvAdapter; made visible once a selection
	  * returns.
	  */
	 private MyListView listview_selected;  // 已选楼盘listview

	 /**
	  * Writes the picked date into time_left or time_right through its OnSelectListener.
	  */
	 private DateSelectView view_date; //时间选择器

    // 结果布局
	private TextView tv_recommendTotle; //推荐数
	private TextView tv_vistors; //到访数
	private TextView tv_dealTotle; //成交数
	private TextView tv_kontCommissionTotle; //佣金
	private RelativeLayout layout_search;  //HTML布局
	private Button button_exit;  //查询时(右下角)搜索
	/**
	 * Query panel; hidden after a successful query and slid back in by swipe-to-refresh.
	 */
	private LinearLayout layout_push;  //点击查询后隐藏的布局
	private RelativeLayout layout_keyword;  //HTML上的关键字布局
	private WebView WebView_push; //HTML
	private CheckBox select_true;  //全部

	private EditText et_name; //关键字查询
	private FrameLayout layout_result; //结果集布局
	private TextView tv_keyword; // 关键字提示
	private ScrollView scrollView;
	private int startY;
	private SwipeRefreshLayout swipeLayout; //刷新
	private GvAdapter adapter; //适配器
    private List<TestBean> beans = new ArrayList<TestBean>();
    /**
     * Selected projects, shared by reference with GvAdapter; filled in onActivityResult and shrunk
     * by the adapter's remove listeners. The project-role query refuses to run while it is empty.
     */
    private List<SearchHouse_Info.Data> list = new ArrayList<SearchHouse_Info.Data>();
    private MyStatistics_Info myStatistics_Info = new MyStatistics_Info();


	private HttpUtils httpUtils;
	private RestResult rest;
	private boolean tag = false;
    /**
     * Both dates are copied from the date fields each time loadHtml runs, so they only reflect the
     * last query.
     */
    private String startDate="";
    private String endDate="";
	/**
	 * Rebuilt from list after each selection or removal. An "all" entry adds no id, so selecting
	 * only "all" gives an empty string.
	 */
	private String projectIds=""; //当前楼盘ID(多个楼盘、逗号分隔)
	/**
	 * Read once in onCreate and sent with every URL.
	 */
	private String userEncrypt="";
	private String inviteNo=""; //邀请码
	/**
	 * Stays "" until the checkbox is first toggled, then "1" when checked and "0" when unchecked;
	 * only the non-project-role URL sends it.
	 */
	private String checkAll=""; //状态
	/**
	 * Read from et_name on every load, even while the checkbox has the field disabled.
	 */
	private String realName=""; //当前用户姓名或ID
	private String userPushToken=""; //推送Token


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before the layout is set, so it is ready before any query can build a URL.
		userEncrypt= SharedPreferencesUtil.getString(this,"encrypt");
		//设置无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title request just above must come before this call, because Android rejects
		// window features requested after the content is set.
		setContentView(R.layout.activity_pushstatistics); //绑定布局
		// initView must run first, because initdata changes the visibility of views that initView
		// looks up.
		initView(); //初始化控件
		initdata(); //初始化数据
	}

	private void initdata() {
		// The same role comparison is repeated in onClick and loadHtml, so all three must stay in
		// step for a role to get a matching panel, check and URL.
		if (SharedPreferencesUtil.getString(this,"roleType").equals(getResources().getString(R.string.APP_IHK_DUTY))){
			LinearLayout_select_project.setVisibility(View.VISIBLE); //角色==项目经理  显示选择楼盘布局
			sales_personnel.setVisibility(View.GONE);
			tv_keyword.setText(StringResourceUtils.getString(R.string.QINGSHURULOUPANHETUIJIANSHIJIANJINXINGCHAXUN));
		} else {
			LinearLayout_select_project.setVisibility(View.GONE);
			sales_personnel.setVisibility(View.VISIBLE); //角色==销售员  显示选择销售布局
			tv_keyword.setText(StringResourceUtils.getString(R.string.QINGSHURUXINGMINGHETUIJIANSHIJIANJINXINGCHAXUN));

		}
	}

	// 初始化控件
	private void initView() {
		title_bar_left = (TextView) findViewById(R.id.title_bar_left);
		title_bar_right_search = (TextView) findViewById(R.id.title_bar_right_search);
		title_bar_center = (TextView) findViewById(R.id.title_bar_centre);
		time_left = (TextView)findViewById(R.id.time_left);
		time_right = (TextView)findViewById(R.id.time_right);

        view_date = (DateSelectView) findViewById(R.id.view_date);
		// Returning true consumes every touch on the picker, so each touch goes to showDate(true,
		// false) and does not pass through.
		view_date.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				view_date.showDate(true, false);
				//must return true;
				return true;
			}
		});

        view_date.setOnSelectListener(new DateSelectView.OnSelectListener() {
			@Override
			public void onSelect(Boolean isLeft, int year, int month, int day, String selectedDate) {
				// The text set here is later parsed with java.sql.Date.valueOf, so the picker must
				// give the yyyy-mm-dd form or the query button will throw.
				if (isLeft) {
					time_left.setText(selectedDate);
				} else {
					time_right.setText(selectedDate);
				}
			}
		});


        //查询布局
		sales_personnel = (LinearLayout) findViewById(R.id.sales_personnel);
        //---------------------------已选项目start--------------------------------
		LinearLayout_select_project = (LinearLayout) findViewById(R.id.LinearLayout_select_project);
		layout_selected = (LinearLayout) findViewById(R.id.layout_selected);
		select_project = (TextView) findViewById(R.id.select_project);
		listview_selected = (MyListView) findViewById(R.id.listview_selected);
        //---------------------------已选项目end----------------------------------

        //--------------------------------------------------------------------------
        //                           结果布局 start
        //--------------------------------------------------------------------------
		tv_recommendTotle = (TextView) findViewById(R.id.tv_recommendTotle);  //推荐数
		tv_vistors = (TextView) findViewById(R.id.tv_vistors);  //到访数
		tv_dealTotle = (TextView) findViewById(R.id.tv_dealTotle); //成交数
		tv_kontCommissionTotle = (TextView) findViewById(R.id.tv_kontCommissionTotle);  //佣金
		layout_search = (RelativeLayout) findViewById(R.id.layout_search);  //查询布局
		button_exit = (Button) findViewById(R.id.button_exit); //查询时(右下角)搜索
        //--------------------------------------------------------------------------
        //                            结果布局 end
        //--------------------------------------------------------------------------

        //--------------------------------------------------------------------------
        //                          查询布局 start--查询完成之后隐藏
        //--------------------------------------------------------------------------
		layout_push = (LinearLayout) findViewById(R.id.layout_push);
        //--------------------------------------------------------------------------
        //                         查询布局 end
        //--------------------------------------------------------------------------

        //--------------------------------------------------------------------------
        //                        查询布局(文字提示+结果布局) start
        //--------------------------------------------------------------------------
		layout_keyword = (RelativeLayout) findViewById(R.id.layout_keyword); //关键字布局
		WebView_push = (WebView) findViewById(R.id.WebView_push); //展示HTML页面
		select_true = (CheckBox) findViewById(R.id.select_true); //全部
		et_name = (EditText) findViewById(R.id.et_name); //关键字查询
		layout_result = (FrameLayout) findViewById(R.id.layout_result); //结果集布局
		KeyBoardUtils.closeKeybord(et_name, this); //关闭软键盘
		// Ticking "all" locks the name box and sets checkAll to "1"; unticking unlocks it and sets
		// "0". The name text is still sent either way.
		select_true.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					et_name.setEnabled(false);//不可编辑
					checkAll="1";//启用
				} else {
					et_name.setEnabled(true);//可编辑
					checkAll="0";//关闭
				}
			}
		});
        //--------------------------------------------------------------------------
        //                        查询布局 end
        //--------------------------------------------------------------------------

        // 设置刷新事件
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		// All four spinner colours are the same bar colour.
		swipeLayout.setColorScheme(R.color.bar, R.color.bar, R.color.bar, R.color.bar);
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The spinner stops at once; the pull gesture only serves to bring the query panel
				// back, and nothing is loaded.
				if (swipeLayout.isRefreshing()) {
					swipeLayout.setRefreshing(false);//停止刷新
				}
				// 隐藏结果, 以动画重新显示查询布局
				layout_search.setVisibility(View.GONE);
				// The animation only runs when the panel was hidden. A TranslateAnimation from
				// -height to 0 slides it down from above in 150 ms, slowing at the end.
				if (layout_push.getVisibility() == View.GONE) {
					layout_push.setVisibility(View.VISIBLE);
					int hight = layout_push.getHeight();
					TranslateAnimation ta = new TranslateAnimation(0, 0, -hight, 0);
					ta.setDuration(150);
					ta.setInterpolator(new DecelerateInterpolator());
					layout_push.startAnimation(ta);

				}
			}
		});

		tv_keyword = (TextView)findViewById(R.id.tv_keyword); //关键字占位
        //----------------------------------listview_selected----------------------
		adapter = new GvAdapter(list, this);
		listview_selected.setAdapter(adapter);
        //-----------------------------------------------------------------------

		title_bar_left.setVisibility(View.VISIBLE); //返回
		title_bar_center.setVisibility(View.VISIBLE); //标题
		title_bar_right_search.setVisibility(View.GONE);  //搜索
		title_bar_center.setText(StringResourceUtils.getString(R.string.YiTuiJianKeHuTongJi)); //标题
		//设置默认时间
		time_right.setText(AppUtils.getDate("0")); //获取当天时间
		time_left.setText(AppUtils.dateToStr(AppUtils.getDateBefore(new Date(), 30))); //获取30天前日期


		//---------------------------设置点击事件---------------------------------
		title_bar_left.setOnClickListener(this);
		title_bar_right_search.setOnClickListener(this);
		time_left.setOnClickListener(this);
		time_right.setOnClickListener(this);
		select_project.setOnClickListener(this);
		button_exit.setOnClickListener(this);
		//---------------------------设置点击事件---------------------------------


	}

    /**
     * 点击事件
     * @param v 被点击的控件
     */
	@Override
	public void onClick(View v) {
		// Dispatches the clicks registered at the end of initView. Unregistered ids fall through
		// to default.
		switch (v.getId()) {
		case R.id.title_bar_left:
			finish();
			break;

		case R.id.select_project:
			//选择楼盘
            Intent intent1 = new Intent(this,SelectPropertyActivity.class); //选择楼盘
            intent1.putExtra("title",StringResourceUtils.getString(R.string.XUANZELOUPANXIANGMU)); //标题
            // Request code 0 is the one onActivityResult accepts.
            startActivityForResult(intent1,0);
			break;

		//-------------------------------时间部分 start ------------------------------------------------
		case R.id.time_left:
            // The first argument marks the start field, matching isLeft in onSelect.
            view_date.showDate(true, true);
            break;
		case R.id.time_right:
            view_date.showDate(false, true);
            break;
		//-------------------------------时间部分 end ---------------------------------------------------------

		//-------------------------------查询按钮 start ------------------------------------------------
		case R.id.button_exit:
			//如果当前用户角色为:项目经理
			if (SharedPreferencesUtil.getString(this,"roleType").equals(getResources().getString(R.string.APP_IHK_DUTY))) {
				//判断楼盘List(指定楼盘的集合)长度为0
				if (list.size()==0) {
					// The project role needs at least one project before querying.
					Toast.makeText(PushStatisticsActivity.this, StringResourceUtils.getString(R.string.QINGXUANZELOUPAN), Toast.LENGTH_LONG).show();
				//判断用户选择时间
				} else if (java.sql.Date.valueOf(time_left.getText()
								.toString())
								.after(java.sql.Date.valueOf(time_right.getText()
										.toString()))) {
					// valueOf throws IllegalArgumentException on text that is not in
					// yyyy-[m]m-[d]d form. after() is true when the start date is later than the
					// end date.
					Toast.makeText(PushStatisticsActivity.this, StringResourceUtils.getString(R.string.QISHIRIQIBIXUXIAOYUJIESHURIQI), Toast.LENGTH_LONG).show();
				} else if (java.sql.Date.valueOf(time_left.getText().toString()).equals(java.sql.Date.valueOf(time_right.getText().toString()))) {
					// Equal dates are refused too, so a query must span at least two different
					// days.
					Toast.makeText(PushStatisticsActivity.this, StringResourceUtils.getString(R.string.QISHIRIQIBUNENGDENGYUJIESHURIQI), Toast.LENGTH_LONG).show();
				} else {
					// The page loads first; then the query panel is hidden and the result area
					// shown.
					loadHtml(); //加载HTML
					//改变隐藏布局状态
					if (layout_push.getVisibility()==View.VISIBLE) {
						layout_push.setVisibility(View.GONE);
					}
					layout_search.setVisibility(View.VISIBLE);
				}
			}else {
				//销售员则执行(全名查询按钮) 判断用户选择时间--其它的同上
				if (java.sql.Date.valueOf(time_left.getText()
						.toString())
						.after(java.sql.Date.valueOf(time_right.getText()
								.toString()))) {
					// The other role skips the project check but applies the same two date rules.
					Toast.makeText(PushStatisticsActivity.this, StringResourceUtils.getString(R.string.QISHIRIQIBIXUXIAOYUJIESHURIQI), Toast.LENGTH_LONG).show();
				}else if(java.sql.Date.valueOf(time_left.getText().toString()).equals(java.sql.Date.valueOf(time_right.getText().toString()))){
					Toast.makeText(PushStatisticsActivity.this, StringResourceUtils.getString(R.string.QISHIRIQIBUNENGDENGYUJIESHURIQI), Toast.LENGTH_LONG).show();

				}else {
					loadHtml();//加载HTML
					//改变隐藏布局状态
					if (layout_push.getVisibility()==View.VISIBLE) {
						layout_push.setVisibility(View.GONE);
					}
					layout_search.setVisibility(View.VISIBLE);
				}
			}
			break;
		//-------------------------------查询按钮 end------------------------------------------------
		default:
			break;
		}
	}

	/**
	 * 推客----我的推客统计  加载HTML
	 */
	private void loadHtml() {
		// Swaps the keyword hint for the result frame, so the hint never returns once a query has
		// run.
		layout_keyword.setVisibility(View.GONE); //隐藏关键字布局
		layout_result.setVisibility(View.VISIBLE); //显示结果集布局
		//赋值
		startDate = time_left.getText().toString().trim();
		endDate = time_right.getText().toString().trim();
		realName=et_name.getText().toString();
		userPushToken = SharedPreferencesUtil.getString(this,"pushToken");
		// The project role's URL carries projectIds, and the other role's carries inviteNo,
		// checkAll and realName. Both send the dates, userEncrypt and userPushToken as plain
		// concatenated query values.
		String url="";
		//判断/改变连接地址(角色为项目经理)
		if (SharedPreferencesUtil.getString(this,"roleType").equals(getResources().getString(R.string.APP_IHK_DUTY))) {
			//角色为项目经理
			url = IP.BASE_URL + "/ihkhome/wap/statistics/rStatisticsForCustomer.htm?startDate="+ startDate+"&endDate="+ endDate+"&userEncrypt="+ userEncrypt+"&userPushToken="+userPushToken +"&projectIds="+projectIds ;
		}else {
			//角色为:销售员
			url = IP.BASE_URL + "/ihkhome/wap/statistics/morePartnerData.htm?startDate="+ startDate+"&endDate="+ endDate+"&userEncrypt="+ userEncrypt+"&inviteNo="+inviteNo+"&checkAll="+checkAll+"&realName="+realName+"&userPushToken="+userPushToken ;
		}
		LogUtils.d(url);
		//设置是否可访问本地文件
		WebView_push.getSettings().setAllowFileAccess(true);
		//设置是否开启JavaScript解释执行
		WebView_push.getSettings().setJavaScriptEnabled(true);
		//加载URL
		WebView_push.loadUrl(url);
	}


	/**
	 * 选择楼盘返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       // Only request 0 with result code 200 is handled, so a cancelled or differently coded
       // return leaves the current selection unchanged.
       if (requestCode==0&&resultCode==200){
		   LogUtils.d("ssssss");
		   layout_selected.setVisibility(View.VISIBLE);
		   Bundle bundle = data.getExtras();
		   // The picker is expected to put a Serializable list of SearchHouse_Info.Data under
		   // "datas"; the cast is unchecked.
		   List<SearchHouse_Info.Data> lists = (List<SearchHouse_Info.Data>)bundle.getSerializable("datas");
		   // Clearing first makes a new selection replace the old one instead of adding to it.
		   list.clear(); //list--写入名称
		   StringBuffer stringBuffer = new StringBuffer();
		   if(lists.size()!=0){
               for (int i = 0;i<lists.size();i++){
					list.add(lists.get(i));
                   // The "all" entry adds no id to the buffer, so it widens the query instead of
                   // naming a project.
                   if (list.get(i).houseName.equals(StringResourceUtils.getString(R.string.QuanBu))){
                       projectIds="";
                   }else {
                       stringBuffer.append(lists.get(i).linkProjectInfoId);
                       stringBuffer.append(",");
                   }
               }

                   // Drops the trailing comma, so ids 12 and 15 become "12,15," and then "12,15".
                   if (stringBuffer.length()!=0 && stringBuffer.charAt(stringBuffer.length() - 1) == ',' ) {
                       stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                   }
                   // This assignment overrides any projectIds="" set in the loop. An empty
                   // returned list never reaches it, so projectIds keeps its old value in that
                   // case.
                   projectIds = stringBuffer.toString();


			   }
		   // Redraws the rows from the refilled shared list.
		   adapter.notifyDataSetChanged();

	   }
	}

	/**
	 * Lays out the selected projects two per row in item_history. Each name ends in "  x", and a
	 * click on a name removes that project and reloads the page.
	 */
	private class GvAdapter extends MyBaseAdapter {


		private View view;
		private ViewHolder holder;
		/**
		 * Same list object as the activity's list, so indexing beans and list reaches the same
		 * items.
		 */
		private List<SearchHouse_Info.Data> beans;//list

		public GvAdapter(List<SearchHouse_Info.Data> lists, Context context) {
			super(lists, context);
			this.beans=lists;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// Inflates a row only when none is recycled; a recycled row reuses the ViewHolder in
			// its tag.
			if (convertView == null) {
				view = LayoutInflater.from(context).inflate(R.layout.item_history, null);
				holder = new ViewHolder();
				holder.tv1 = (TextView) view.findViewById(R.id.tv1);
				holder.tv2 = (TextView) view.findViewById(R.id.tv2);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) convertView.getTag();
			}

			// Row p shows items 2p and 2p+1. With an even count every row is full, so tv2 is
			// always made visible again in case a recycled row had it hidden.
			if (list.size() % 2 == 0) {
				//双数
                holder.tv2.setVisibility(View.VISIBLE);
				holder.tv1.setText(beans.get(2 * position)
						.houseName + "  x");
                holder.tv2.setText(beans.get(2 * position+1)
                        .houseName + "  x");

			} else {
                holder.tv1.setText(beans.get(2 * position)
                        .houseName + "  x");
                // With an odd count only the last row lacks a second item. For example, with 5
                // items, row 2 shows item 4 and has no item 5.
                if ((2 * position + 1) < list.size()){
                    holder.tv2.setVisibility(View.VISIBLE);
                    holder.tv2.setText(beans.get(2*position+ 1)
                                    .houseName + "  x");
                } else {
                    holder.tv2.setText("");
                    // INVISIBLE keeps tv2's space, so tv1 keeps its place in the row. An invisible
                    // view also gets no clicks, so its out-of-range index is never used.
                    holder.tv2.setVisibility(View.INVISIBLE);
                }
            }


            // Each listener holds the absolute list index of its name, 2p or 2p+1, not the row
            // position.
            holder.tv1.setOnClickListener((new cancelListener(2 * position)));
            holder.tv2.setOnClickListener((new cancelListener(2 * position+1)));

			return view;
		}
        /**
         * Removes one project, rebuilds projectIds the same way onActivityResult does, and reloads
         * the page at once.
         */
        class cancelListener implements View.OnClickListener{
            int position;
            public cancelListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // remove(Object) removes the first element equal to the one at this index.
                list.remove(list.get(position));
                adapter.notifyDataSetChanged();

                // Hides the selection area once the last project is gone. projectIds is then not
                // rebuilt and keeps its previous value.
                if (list.size()==0){
                    layout_selected.setVisibility(View.GONE);
                }
                StringBuffer ids = new StringBuffer();
                if (list.size()!=0){
                    for (int i =0;i<list.size();i++ ){
                        // An "all" entry contributes no id, as in onActivityResult; the assignment
                        // after the loop sets the final value.
                        if (list.get(i).houseName.equals(StringResourceUtils.getString(R.string.QuanBu))){
                            projectIds="";
                        }else {
                            ids.append(list.get(i).linkProjectInfoId);
                            ids.append(",");
                        }
                        LogUtils.d("id："+list.get(i).linkProjectInfoId);
                    }
                    if (ids.length()!=0 && ids.charAt(ids.length() - 1) == ',') {
                        ids.deleteCharAt(ids.length() - 1);
                    }
                    projectIds = ids.toString();
                }
                // Reloads immediately with the new ids, without the date checks the query button
                // performs.
                loadHtml();
            }
        }

		/**
		 * 每行显示两个楼盘, 返回行数
		 */
		@Override
		public int getCount() {
			// Parity comes from list, and the count from the inherited lists. For example, 4 items
			// give 2 rows and 5 items give 5/2+1 = 3 rows.
			if (list.size()%2==0){
				return lists == null ? 0 : lists.size()/2;
			} else {
				return lists == null ? 0 : lists.size()/2+1;
			}
		}

		/**
		 * Caches the two name views of a row so recycled rows skip findViewById.
		 */
		private class ViewHolder {
			TextView tv1,tv2;
		}

	}
}
