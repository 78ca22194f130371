/*
 * Shows a project's paged list of house updates with pull-to-refresh, load-more, a full-screen
 * image preview and delete-with-confirmation. Refresh and load-more both go through getData and
 * RequestNetwork, which send a GET request and merge the parsed page into datas for the adapter.
 * The isLoading flag is shared by both paths, so only one list request runs at a time. A
 * successful delete or a successful add from the add screen triggers a fresh refresh. The preview
 * pager is shown by the adapter's preview callback and hidden by Back or by the handler message.
 */
package com.brarinor.fwj.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.brarinor.fwj.R;
import com.brarinor.fwj.adapter.HouseDynamicAdapter;
import com.brarinor.fwj.adapter.HouseDynamicPreviewAdapter;
import com.brarinor.fwj.bean.HouseDynamicInfo;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.HtmlUtils;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.ScreenUtils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.utils.UIUtils;
import com.brarinor.fwj.view.RefreshLayout2;
import com.brarinor.fwj.view.dialog.DialogViewHolder;
import com.brarinor.fwj.view.dialog.XXDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * House dynamic list of a project.
 */
public class HouseDynamicActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout2.OnLoadListener {

	private SimpleDateFormat simpleDateFormat;

	private HouseDynamicInfo houseDynamicInfo;
	private HouseDynamicAdapter adapter;
	private HouseDynamicPreviewAdapter previewAdapter;

	private RefreshLayout2 refreshLayout;
	private ViewPager viewpager_preview;
	private TextView tv_preview_count;
	private View ll_preview_count;
	private View ll_house_dynamic_btn;

	private Gson gson;
	private Context context;
	/**
	 * Last page that loaded successfully; load-more asks for page + 1, so a failed load-more
	 * leaves it unchanged and the same page is requested again.
	 */
	private int page = 1;
	private int pageSize = 10;// 10条数据
	private int projectId;
	/**
	 * Backing list given to the adapter; a refresh replaces it with the response list, while a
	 * load-more appends to it.
	 */
	private List<HouseDynamicInfo.HouseDynamicDetail> datas = new ArrayList<HouseDynamicInfo.HouseDynamicDetail>();

	/**
	 * Set true in getData and cleared on every completion path (failure, success, no network);
	 * onRefresh and onLoad show a busy toast instead of starting a second request.
	 */
	private boolean isLoading = false;
	private long timestamp = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_housedynamic);
		initView();
		onRefresh();
	}

	private void initView() {
		context = this;
		gson = new Gson();
		simpleDateFormat = new SimpleDateFormat(StringResourceUtils.getString(R.string.yyyyMMdd));
		houseDynamicInfo = new HouseDynamicInfo();

		//接受projecid
		projectId = this.getIntent().getIntExtra("projectId",-1);


		TextView tv = (TextView) this.findViewById(R.id.title_bar_centre);// 获取标题塞入内容
		tv.setText(StringResourceUtils.getString(R.string.LouPanDongTai));
		View btnFanHui = findViewById(R.id.title_bar_left);

		tv_preview_count = (TextView) findViewById(R.id.tv_preview_count);
		ll_preview_count = findViewById(R.id.ll_preview_count);

		viewpager_preview = (ViewPager) findViewById(R.id.viewpager_preview);
		viewpager_preview.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Example: selecting position 0 of a 5-image adapter shows "1/5".
				tv_preview_count.setText((position + 1) + "/" + previewAdapter.getCount());
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// cancelPreviewHandler is a field initializer, so it already exists when initView runs and
		// can be handed to the preview adapter here.
		previewAdapter = new HouseDynamicPreviewAdapter(this, null, cancelPreviewHandler);
		viewpager_preview.setAdapter(previewAdapter);

		ll_house_dynamic_btn = findViewById(R.id.ll_house_dynamic_btn);
		ll_house_dynamic_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HouseDynamicActivity.this, AddHouseDynamicActivity.class);
				intent.putExtra("projectId",projectId);
				intent.putExtra("isDynamicList",true);
				// Request code 100 is matched in onActivityResult to refresh after a successful
				// add.
				startActivityForResult(intent, 100);
			}
		});

		btnFanHui.setVisibility(View.VISIBLE);
		btnFanHui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				HouseDynamicActivity.this.finish();
			}
		});

		refreshLayout = (RefreshLayout2) findViewById(R.id.refreshLayout);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadListener(this);

		adapter = new HouseDynamicAdapter(context, datas);
		adapter.setPreviewCallBack(new HouseDynamicAdapter.PicturePreviewCallBack() {
			@Override
			public void toPreview(List<HouseDynamicInfo.ImageItem> list, int index) {
				previewAdapter.setImgList(list);
				previewAdapter.notifyDataSetChanged();
				viewpager_preview.setVisibility(View.VISIBLE);
				ll_preview_count.setVisibility(View.VISIBLE);
				// Example: index 2 of a 5-item list shows "3/5"; a null list shows the index over
				// 0 and skips setCurrentItem below.
				tv_preview_count.setText((index + 1) + "/" + (list == null ? 0 : list.size()));
				if (list != null && list.size() > index) {
					viewpager_preview.setCurrentItem(index, false);
				}
			}
		});
		adapter.setDeleteListener(new DeleteInterface() {
			@Override
			public void onDelete(String id) {
				showDeleteDialog(id);
			}
		});
		refreshLayout.setAdapter(adapter);
		// Shows the spinner before onCreate calls onRefresh, so the first load looks like a
		// pull-to-refresh.
		refreshLayout.setRefreshing(true);
	}

	private void showDeleteDialog(final String id) {
		XXDialog dialog = new XXDialog(this, R.layout.layout_dialog_delete_dynamic) {
			@Override
			public void convert(DialogViewHolder holder) {
				holder.setOnClick(R.id.tv_cancel, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
				holder.setOnClick(R.id.tv_confirm, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
						delete(id);
					}
				});
			}
		};
		// Dialog width is four fifths of the screen, e.g. 1080 px gives 864 px; height wraps the
		// layout.
		dialog.setWidthAndHeight(ScreenUtils.getScreenWidth(this) * 4 / 5, WindowManager.LayoutParams.WRAP_CONTENT)
				.showDialog()
				.setCanceledOnTouchOutside(true);
	}

	private void delete(String id) {
		String url = IP.deleteHouseDynamic;
		LogUtils.i("url:: " + url);
		RequestParams params = new RequestParams();
		params.addBodyParameter("appType", "android");
		params.addBodyParameter("ukey", MD5Utils.justMd5("YOUR_UKEY"));
		params.addBodyParameter("userEncrypt", SharedPreferencesUtil.getString(context, "encrypt"));
		params.addBodyParameter("userPushToken", AppUtils.getJpushID(UIUtils.getContext()));
		params.addBodyParameter("isTop", "0");
		params.addBodyParameter("id", "");
		// The item to delete is sent in the ids field, while id is sent empty.
		params.addBodyParameter("ids", id);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				ToastUtils.showLoadDataFail();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				DeleteResult deleteResult = new Gson().fromJson(result, DeleteResult.class);
				// "10000" is the success code; only then is the list reloaded from page 1.
				if (deleteResult.result != null && deleteResult.result.equals("10000")) {
					ToastUtils.showToastShort(StringResourceUtils.getString(R.string.ShanChuChengGong));
					onRefresh();
				} else {
					// Uses the generic failure text when result is null or empty, otherwise the
					// server's msg.
					String text = deleteResult.result == null || deleteResult.result.equals("") ? StringResourceUtils.getString(R.string.ShanChuShiBai) : deleteResult.msg;
					ToastUtils.showToastShort(text);
				}
			}
		});
	}

	/**
	 * 获取楼盘动态数据
	 */
	private void getData(final String onAction, final int pageIndex) {
		isLoading = true;

		String url = IP.getHouseDynamicList_new + MD5Utils.md5("YOUR_UKEY")
				+ "&linkProjectInfoId=" + projectId
				+ "&userEncrypt=" + SharedPreferencesUtil.getString(this, "encrypt")
				+ "&userPushToken=" + AppUtils.getJpushID(UIUtils.getContext())
				+ "&page=" + pageIndex
				+ "&pageSize=" + pageSize;

		// Timestamp is added to the query only when it is nonzero.
		if(timestamp != 0)
			url +="&timestamp="+timestamp;

		RequestNetwork(onAction, url, pageIndex);
	}
	private void RequestNetwork(final String onAction, String url, final int pageIndex) {
		// The raw URL is passed through WebViewActivity.urlparam, and the returned URL is what
		// gets logged and requested.
		String url_topHouseDynamic = WebViewActivity.urlparam(context, url);
		LogUtils.i("url:: " + url_topHouseDynamic);
		// Without a connection no request is sent, but the flag and spinner are still reset so
		// later refreshes are not blocked.
		if (InternetUtils.getInstance().getNetConnect()) {
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.GET, url_topHouseDynamic, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException e, String s) {
					isLoading = false;
					if (onAction.equals("onRefresh")) refreshLayout.setRefreshing(false);
					else refreshLayout.setLoading(false);
					ToastUtils.showLoadDataFail();
				}

				@Override
				public void onSuccess(ResponseInfo<String> response) {
					LogUtils.d(response.result);
					String houseDynamicInfoString = response.result;

					// 过滤接口传过来的错误数据
					if (houseDynamicInfoString.indexOf("\"data\":\"\"") > 0) {
						houseDynamicInfoString = houseDynamicInfoString.replaceAll("\"data\":\"\"", "\"data\":[]");
					}
					if (houseDynamicInfoString.indexOf("\"rows\":\"\"") > 0) {
						houseDynamicInfoString = houseDynamicInfoString.replaceAll("\"rows\":\"\"", "\"rows\":[]");
					}

					// A body without the result key is treated as bad data and only a data-error
					// toast is shown.
					if (houseDynamicInfoString.indexOf("result") > 0) {

						houseDynamicInfo = gson.fromJson(houseDynamicInfoString, HouseDynamicInfo.class);
						if (houseDynamicInfo.result.equals("10000")) {
							//是否显示 上传动态条目
							ll_house_dynamic_btn.setVisibility(houseDynamicInfo.canAdd ? View.VISIBLE : View.GONE);

							//过滤html代码
							for(int i =0; i<houseDynamicInfo.data.size();i++)
							{
								houseDynamicInfo.data.get(i).content = HtmlUtils.filtration(houseDynamicInfo.data.get(i).content);
							}

							if (onAction.equals("onRefresh")) {
								refreshLayout.setRefreshing(false);
								page = 1;
								// The old list is emptied, then replaced by the response list, so
								// a refresh never keeps stale rows.
								datas.clear();
								datas = houseDynamicInfo.data;

							} else {
								page = pageIndex;
								refreshLayout.setLoading(false);
								datas.addAll(houseDynamicInfo.data);
							}

							// Gives the layout the loaded count and the server's total so it can
							// tell whether more pages exist.
							refreshLayout.setResultSize(datas.size(), houseDynamicInfo.totalCount);

							adapter.setData(datas);
						} else {
							Toast.makeText(context, houseDynamicInfo.msg, Toast.LENGTH_SHORT).show();
						}

						updateData();
					} else {
						ToastUtils.showDataError();
					}
					// Repeated here so the spinner also stops on the non-success and bad-data
					// paths, which skip the branch above.
					if (onAction.equals("onRefresh")) {
						refreshLayout.setRefreshing(false);
					} else {
						refreshLayout.setLoading(false);
					}
					isLoading = false;
				}

			});
		} else {
			isLoading = false;
			if (onAction.equals("onRefresh")) refreshLayout.setRefreshing(false);
			else refreshLayout.setLoading(false);
			ToastUtils.showNetworkError();
		}
	}

	// 刷新完成之后更新数据
	private void updateData() {

	}

	@Override
	public void onLoad() {
		if (isLoading) {
			busyness();
		} else {
			getData("onLoad", page + 1);
		}
	}

	@Override
	public void onRefresh() {
		if (isLoading) {
			busyness();
		} else {
			getData("onRefresh", 1);
		}
	}

	/**
	 * Gson target for the delete response; field names must match the JSON keys result and msg.
	 */
	private class DeleteResult {
		public String result;
		public String msg;
	}

	/**
	 * Implemented here and set on the adapter, which passes a row's id so the confirmation dialog
	 * can be shown.
	 */
	public interface DeleteInterface {
		void onDelete(String id);
	}

	@Override
	public void onBackPressed() {
		// 如果预览内容是显示的，那么隐藏它
		if (viewpager_preview.getVisibility() == View.VISIBLE) {
			viewpager_preview.setVisibility(View.GONE);
			tv_preview_count.setText("0/0");
			ll_preview_count.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	private Handler cancelPreviewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message what 2 from the preview adapter closes the preview the same way Back does.
			if (msg.what == 2) {
				viewpager_preview.setVisibility(View.GONE);
				tv_preview_count.setText("0/0");
				ll_preview_count.setVisibility(View.GONE);
			}
		}
	};

	private void busyness() {
		Toast.makeText(context, StringResourceUtils.getString(R.string.ZhengZaiJiaZaiShuJuQingShaoHou), Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Refreshes only when the add screen started with request code 100 returns result code
		// 100.
		if(requestCode== 100 && resultCode == 100)//上传成功
			onRefresh();
		super.onActivityResult(requestCode, resultCode, data);
	}
}
