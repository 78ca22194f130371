/*
 * Shows one news item fetched by its infoId. An HTTP GET returns JSON that Gson maps into
 * NewestInformationDetailInfo. checkImg then splits the HTML-filtered body into text segments
 * around image markers and starts one thread per image to read only its pixel size. Each thread
 * reports through imgHandle, which stores the size and calls updateUI once all images have
 * reported or a ten-second timeout message arrives. updateUI builds text and image views
 * alternately in ll_content and fills the share fields that the share button and the copy-link
 * action read.
 */
package com.brarinor.fwj.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.google.gson.Gson;
import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.NewestInformationDetailInfo;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.DensityUtil;
import com.brarinor.fwj.utils.HtmlUtils;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.ScreenUtils;
import com.brarinor.fwj.utils.ShareUtils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.view.MyScrollView;
import com.brarinor.fwj.view.ProgressDialog;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewestInformationDetailActivity extends Activity implements View.OnClickListener {

	private Context context;
	private RelativeLayout rl_main;
	private ShareUtils shareUtils;
	private View title_bar_myshare;
	private View title_bar_myshare_text;
	private String share_text = "";
	private String share_url = "";
	private String share_longurl = "";
	private String share_title = "";
	private String share_imageUrl = "";
	/**
	 * Passed to ShareUtils; its handleMessage is empty, so any message it gets is ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
		};
	};
	private String infoId; // 资讯ID
	private ImageView img_totop; // 返回顶部的按钮
	private TextView tv_title; // 资讯标题
	private TextView tv_time; // 发布时间
	private TextView tv_source; // 来源
	private TextView tv_read_conunt; // 阅读次数
	private LinearLayout ll_content; // 内容布局
	private MyScrollView scrollView;
	private View titlebar;
	private Dialog loadingDialog;
	private NewestInformationDetailInfo newestInformationDetailInfo;
	/**
	 * Text segments between image markers; segment i is followed by image i of imageInfoList when
	 * that entry exists.
	 */
	private String[] result;// 图文穿插好的数据
	private BitmapUtils bitmapUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newest_information_detail);
		infoId = getIntent().getStringExtra("infoId");
		initView();
		// Must run after initView, because rl_main is only assigned there.
		setStatusBar();
	}

	/**
	 * 设置适配
	 */
	private void setStatusBar() {
		CustomerManageActivity.setStatusBarColor(this, 0);
		rl_main.setBackgroundColor(Color.WHITE);
		// Top padding equal to the status bar height keeps the content below the status bar.
		rl_main.setPadding(rl_main.getPaddingLeft(), AppUtils.getStatusBarHeight(),
				rl_main.getPaddingRight(), rl_main.getPaddingBottom());
	}

	private void initView() {
		// Set first because the ShareUtils callbacks and the scroll listener below use context.
		context = this;
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.pictures_no_big);
		bitmapUtils
				.configDefaultLoadingImage(R.drawable.pictures_no_big);
		// lastChance rewrites the share text by platform id: id 1 gets title, text and the short
		// link; id 13 gets title, text, a label and the long link; other ids are left unchanged.
		shareUtils = new ShareUtils(this, handler) {

			@Override
			public void lastChance(Platform Platform, Platform.ShareParams sp) {
				switch (Platform.getId()) {

				case 1:
					sp.setText(share_title + share_text + share_url);
					break;
				case 13:
					sp.setText(share_title + share_text
							+ StringResourceUtils.getString(R.string.DaKaiDiZhiChaKan) + share_longurl);
					break;

				}
			}

			@Override
			public void FZ_onClick(ClipboardManager myClipboard) {
				// A link starting with "http" is copied as is; any other link is treated as
				// relative and prefixed with IP.BASE_URL.
				if (share_url.indexOf("http") == 0) {
					myClipboard.setText(share_url);
				} else {
					myClipboard.setText(IP.BASE_URL + share_url);
				}
				Toast.makeText(context,
						StringResourceUtils.getString(R.string.YiFuZhi), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void EWM_onClick() {
			}

		};

		rl_main = (RelativeLayout) findViewById(R.id.rl_main);
		TextView title_bar_centre = (TextView) findViewById(R.id.title_bar_centre);
		title_bar_centre.setText(StringResourceUtils.getString(R.string.ZuiXinZiXun));

		// 分享
		title_bar_myshare = findViewById(R.id.title_bar_myshare);
		title_bar_myshare_text = findViewById(R.id.title_bar_myshare_text);
		title_bar_myshare_text.setOnClickListener(this);

		View title_bar_left = findViewById(R.id.title_bar_left);
		title_bar_left.setVisibility(View.VISIBLE);
		title_bar_left.setOnClickListener(this);
		titlebar = findViewById(R.id.titlebar);

		scrollView = (MyScrollView) findViewById(R.id.scrollView);
		scrollView.setScrollViewListener(new MyScrollView.ScrollViewListener() {

			@Override
			public void onScrollChanged(MyScrollView scrollView, int x, int y,
					int oldx, int oldy) {
				// 屏幕高度-状态栏高度-标题栏高度
				if (scrollView.getScrollY() < ScreenUtils
						.getScreenHeight(context)
						- ScreenUtils.getStatusBarHeight(context)
						- titlebar.getHeight()) {
					img_totop.setVisibility(View.GONE);
				} else {
					img_totop.setVisibility(View.VISIBLE);
				}
			}
		});
		// Assigned after the listener is registered; this is fine because the listener runs only
		// on a later scroll.
		img_totop = (ImageView) findViewById(R.id.img_totop);
		img_totop.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_source = (TextView) findViewById(R.id.tv_source);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		tv_read_conunt = (TextView) findViewById(R.id.tv_read_conunt);
		// Called last so every view is bound before the response handlers touch it.
		getData();
	}

	/**
	 * 更新ui
	 */
	private void updateUI() {
		// Reached from both the all-images-reported path and the timeout path, so the dialog is
		// only dismissed if it is still showing.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		scrollView.setVisibility(View.VISIBLE);
		// If parsing produced no object, only the empty scroll view is shown.
		if (newestInformationDetailInfo != null) {
			tv_title.setText(newestInformationDetailInfo.data.info.infoTitle);
			tv_time.setText(newestInformationDetailInfo.data.info.createDateStr);
			tv_source.setText(newestInformationDetailInfo.data.info.infoSource);
			ll_content.removeAllViews();

			if (result != null) {
				for (int i = 0; i < result.length; i++) {
					// Each segment is split again into paragraphs, and a paragraph may begin with
					// an alignment tag: _center_, _right_ or _left_.
					String[] finalResult = result[i].split("_p_text_align");
					for (int j = 0; j < finalResult.length; j++) {
						LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						finalResult[j]
								.replace("_left_", "")
								.replace("_right_", "")
								.replace("_center_", "").trim();

						// Gravity comes from the paragraph's leading tag. An untagged paragraph
						// takes the tag of the one before it, or left if that one has none. For
						// example, ["_center_A", "B"] centers both A and B. The first paragraph,
						// if untagged, gets no gravity.
						if (finalResult[j].indexOf("_center_") == 0) {
							textParams.gravity = Gravity.CENTER;
						} else if (finalResult[j].indexOf("_right_") == 0) {
							textParams.gravity = Gravity.RIGHT;
						} else if (finalResult[j].indexOf("_left_") == 0) {
							textParams.gravity = Gravity.LEFT;
						} else {
							if (j != 0) {
								String content = finalResult[j - 1];
								if (content.indexOf("_center_") == 0) {
									textParams.gravity = Gravity.CENTER;
								} else if (content.indexOf("_right_") == 0) {
									textParams.gravity = Gravity.RIGHT;
								} else if (content.indexOf("_left_") == 0) {
									textParams.gravity = Gravity.LEFT;
								} else {
									textParams.gravity = Gravity.LEFT;
								}
							}
						}
						TextView content = new TextView(this);
						content.setTextColor(Color.parseColor("#222222"));
						content.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
						content.setLineSpacing(DensityUtil.dip2px(context, 4), 1);
						// Tags are removed only from the displayed text; the unstripped pieces are
						// still what the alignment checks read.
						content.setText(finalResult[j].replace("_left_", "")
								.replace("_right_", "")
								.replace("_center_", ""));
						ll_content.addView(content, textParams);
					}
					// Usable width is the screen width minus 10 dp on each side. For example, a
					// 1080 px screen at density 3 gives 1080 − 60 = 1020.
					int maxwidth = ScreenUtils.getScreenWidth(context)
							- DensityUtil.dip2px(this, 10) * 2;
					if (imageInfoList != null && i < imageInfoList.size()) {
						// Entries built from "noData" are skipped here, so no view is added for
						// them.
						if (imageInfoList.get(i).isData) {
							LinearLayout.LayoutParams imageparm = null;
							ImageInfo imageInfo = imageInfoList.get(i);
							// Wider images are scaled down with their aspect ratio kept. For
							// example, 2040×1000 with maxwidth 1020 becomes 1020×500. Zero sizes,
							// as when the timeout fires before measuring, fall back to
							// wrap_content.
							if (imageInfo.width != 0 && imageInfo.height != 0) {
								if (imageInfo.width > maxwidth) {
									imageInfo.height = (int) (imageInfo.height * 1f / imageInfo.width * maxwidth);
									imageInfo.width = maxwidth;
								}
								imageparm = new LinearLayout.LayoutParams(
										imageInfo.width, imageInfo.height);
							} else {

								imageparm = new LinearLayout.LayoutParams(
										ViewGroup.LayoutParams.WRAP_CONTENT,
										ViewGroup.LayoutParams.WRAP_CONTENT);
							}
							imageparm.gravity = Gravity.CENTER;
							ImageView img = new ImageView(context);
							// FIT_XY stretches the loaded bitmap to exactly the computed box.
							img.setScaleType(ImageView.ScaleType.FIT_XY);
							img.setLayoutParams(imageparm);
							ll_content.addView(img);
							bitmapUtils.display(img, imageInfo.url);
						}
					}
				}
			}
			tv_read_conunt.setText(StringResourceUtils.getString(R.string.YueDu1) + newestInformationDetailInfo.data.info.infoReadNum);
			// The share fields are filled only here, so sharing before the load finishes uses
			// empty strings.
			share_title = newestInformationDetailInfo.data.shareTitle;
			share_text = newestInformationDetailInfo.data.shareContent;
			share_longurl = newestInformationDetailInfo.data.shareLongLink;
			share_url = newestInformationDetailInfo.data.shareLink;
			share_imageUrl = newestInformationDetailInfo.data.shareImage;
			title_bar_myshare.setVisibility(View.VISIBLE);
		}
	}

	private void getData() {
		// The request carries the MD5 digest of a fixed string, the info id, the stored "encrypt"
		// value and the push id as query parameters.
		String url = IP.getNewestInformationDetail
				+ MD5Utils.md5("ihkome") + "&infoId=" + infoId
				+ "&userEncrypt="
				+ SharedPreferencesUtil.getString(this, "encrypt")
				+ "&userPushToken=" + AppUtils.getJpushID(this);
		RequestNetwork(url);
	}

	/**
	 * 网络请求
	 * @param url
	 */
	private void RequestNetwork(String url) {
		// The URL returned by urlparam is the one that is logged and sent.
		String finalUrl = WebViewActivity.urlparam(context, url);
		LogUtils.i("url:: "+ finalUrl);
		// When offline, only a toast is shown: no dialog, no request and no retry.
		if (InternetUtils.getInstance().getNetConnect()) {
			// The dialog is created once and reused for later requests.
			if (loadingDialog == null) {
				loadingDialog = new ProgressDialog()
						.reateLoadingDialog(this);
			}
			loadingDialog.show();
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.GET, finalUrl,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							loadingDialog.dismiss();
							ToastUtils.showLoadDataFail();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							LogUtils.d(responseInfo.result);
							String strResult = responseInfo.result;
							// The body is parsed only when "result" appears after its first
							// character; otherwise a data-error toast is shown.
							if (strResult.indexOf("result") > 0) {
								Gson gson = new Gson();
								newestInformationDetailInfo = gson.fromJson(strResult, NewestInformationDetailInfo.class);
								if (newestInformationDetailInfo.result.equals("10000")) {// 请求成功
									// The dialog stays up here; updateUI dismisses it after the
									// images have been measured.
									checkImg();
								}else {
									Toast.makeText(context, newestInformationDetailInfo.msg, Toast.LENGTH_SHORT).show();
									loadingDialog.dismiss();
								}

							} else {
								ToastUtils.showDataError();
								loadingDialog.dismiss();
							}
						}
					});
		}else {
			ToastUtils.showNetworkError();
		}
	}

	/**
	 * Counts the image threads that have reported back for the current load.
	 */
	private int checkCount = 0;
	private final static int checkImg = 1;
	private final static int checkImg_timeout = 2;

	private void checkImg() {
		checkCount = 0;
		// Any pending timeout is removed first, so only one ten-second limit is active per load.
		imgHandle.removeMessages(checkImg_timeout);
		imgHandle.sendEmptyMessageDelayed(checkImg_timeout, 10 * 1000);

		if (newestInformationDetailInfo != null) {
			HashMap<String, Object> map = HtmlUtils
					.filtration_img(newestInformationDetailInfo.data.info.infoContent);
			// Appending "_" keeps a trailing empty segment that String.split would drop, and the
			// next line removes it again. For example, "A_mytag_img_" becomes "A_mytag_img__",
			// which splits into ["A", "_"], and the last element is then trimmed to "".
			String[] newresult = ((String) map.get("result") + "_").split("_mytag_img_");
			newresult[newresult.length - 1] = newresult[newresult.length - 1].substring(0, newresult[newresult.length - 1].lastIndexOf("_"));
			result = newresult;
			List<String> list = (List<String>) map.get("imgList");
			if (imageInfoList == null) {
				imageInfoList = new ArrayList<>();
			}
			imageInfoList.clear();
			for (String url : list) {
				// A "noData" entry is still measured: its thread throws at new URL, the exception
				// is caught, and it reports a zero size, so checkCount can still reach the list
				// size.
				imageInfoList.add(new ImageInfo(!url.equals("noData"), url));
			}
			// With no images no thread will report, so the page is drawn at once.
			if (imageInfoList.size() == 0) {
				updateUI();
				return;
			}
			for (int i = 0; i < imageInfoList.size(); i++) {
				loadImageFromNetwork(imageInfoList.get(i).url);
			}
		}
	}

	/**
	 * Width and height stay 0 until a measuring thread reports a size for this url.
	 */
	private class ImageInfo {
		public boolean isData;
		public String url;
		public int width;
		public int height;

		public ImageInfo(boolean isData, String url) {
			super();
			this.isData = isData;
			this.url = url;
		}

	}

	private Handler imgHandle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The Handler is created during field initialization of the Activity, so these
			// messages run on the main thread where views may be changed.
			switch (msg.what) {
			case checkImg:
				ImageInfo imageinfo = (ImageInfo) msg.obj;
				for (int i = 0; i < imageInfoList.size(); i++) {
					// Entries are matched by url, so duplicate urls all take the same size while
					// each report still counts once.
					if (imageInfoList.get(i).url.equals(imageinfo.url)) {
						imageInfoList.get(i).width = imageinfo.width;
						imageInfoList.get(i).height = imageinfo.height;
					}
				}
				checkCount++;
				// Equality with the list size means every thread has reported, including threads
				// that failed.
				if (checkCount == imageInfoList.size()) {
					updateUI();
				}
				break;
			case checkImg_timeout:
				updateUI();
				break;
			}
		};

	};

	private List<ImageInfo> imageInfoList = new ArrayList<>();

	/**
	 * 从网络上获取图片
	 */
	private void loadImageFromNetwork(final String strurl) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Only width and height are copied by the handler; isData here has no effect.
				ImageInfo imageInfo = new ImageInfo(true, strurl);
				try {
					URL imgUrl = new URL(strurl);
					HttpURLConnection conn = (HttpURLConnection) imgUrl
							.openConnection();
					InputStream inputStream = conn.getInputStream();
					BitmapFactory.Options options = new BitmapFactory.Options();
					// With inJustDecodeBounds set, only the image header is read to fill outWidth
					// and outHeight, and no bitmap is allocated.
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeStream(inputStream, null, options);
					imageInfo.width = options.outWidth;
					imageInfo.height = options.outHeight;
					inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sent even after an exception, so a failed image still advances checkCount.
				Message msg = new Message();
				msg.obj = imageInfo;
				msg.what = checkImg;
				imgHandle.sendMessage(msg);
			}
		}).start();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_myshare_text:// 分享
			if (shareUtils != null) {
				// The share action receives the long link; the short link is used by lastChance
				// for platform id 1 and by the copy action.
				shareUtils.share(share_text, share_longurl, share_title,
						share_imageUrl);
			}
			break;

		case R.id.title_bar_left:// 返回
			finish();
			break;
		case R.id.img_totop:// 返回顶部
			// Smoothly scrolls back to the top, after which the scroll listener hides img_totop
			// again.
			scrollView.smoothScrollTo(0, 0);
			break;
		}

	}

}
