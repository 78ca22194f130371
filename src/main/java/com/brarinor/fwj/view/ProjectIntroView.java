/*
 * Renders an HTML-derived article as alternating text paragraphs and images inside a scrollable,
 * collapsible area. setData splits the markup into text segments and image URLs. One background
 * thread per image reads only that image's pixel size and posts it to the main-thread handler.
 * Once every reply has arrived, or ten seconds pass, updateUI rebuilds the child views.
 * checkHeight then decides whether the "more" toggle is shown and how tall the scroll area is.
 * After onActivityDestroy, the handler and updateUI do nothing.
 */
package com.brarinor.fwj.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brarinor.fwj.R;
import com.brarinor.fwj.utils.DensityUtil;
import com.brarinor.fwj.utils.HtmlUtils;
import com.brarinor.fwj.utils.ScreenUtils;
import com.brarinor.fwj.utils.StringResourceUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 项目详情介绍 普通文字段落和普通图片处理
 * 
 */
public class ProjectIntroView extends LinearLayout {

	/**
	 * 包裹图文内容 实现图文穿插
	 */
	private LinearLayout ll_root;

	private TextView tv_more;
	private RelativeLayout rel_more;
	private ImageView img_more;
	private ScrollView scrollView;
	/**
	 * Text segments; an image from imageInfoList at the same index is placed after segment i.
	 */
	private String[] result;
	private List<ImageInfo> imageInfoList = new ArrayList<>();
	private static final int checkImg = 1;
	private static final int checkImg_timeout = 2;
	/**
	 * Number of size replies received for the current setData call; compared with
	 * imageInfoList.size() to detect completion.
	 */
	private int checkCount = 0;
	/**
	 * Whether the user has expanded the text past the collapsed height.
	 */
	private boolean isSpread = false;
	/**
	 * Runs on the thread that created the view, so list updates and view rebuilding happen there,
	 * not on the loader threads.
	 */
	private Handler imgHandle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (isDestroy) {
				return;
			}
			switch (msg.what) {
			case checkImg:
				// 检测图片
				ImageInfo imageInfo = (ImageInfo) msg.obj;
				// Every entry sharing the reply's URL gets the size, but the reply counts only
				// once.
				for (int i = 0; i < imageInfoList.size(); i++) {
					if (imageInfoList.get(i).url.equals(imageInfo.url)) {
						imageInfoList.get(i).width = imageInfo.width;
						imageInfoList.get(i).height = imageInfo.height;
					}
				}
				checkCount++;
				if (checkCount == imageInfoList.size()) {
					updateUI();
				}
				break;
			// Fallback so content still appears when some loads never reply within ten seconds;
			// updateUI clears old views, so a later completion simply rebuilds.
			case checkImg_timeout:
				updateUI();
				break;
			default:
				break;
			}
		}
	};

	public ProjectIntroView(Context context) {
		super(context);
		init();
	}

	public ProjectIntroView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ProjectIntroView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public ProjectIntroView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	private boolean isDestroy = false;

	/**
	 * Pending timeout and size messages are dropped, and messages posted afterwards are ignored
	 * through isDestroy.
	 */
	public void onActivityDestroy() {
		isDestroy = true;
		imgHandle.removeCallbacksAndMessages(null);
	}

	private void init() {
		inflate(getContext(), R.layout.layout_project_intro_view, this);
		ll_root = (LinearLayout) findViewById(R.id.ll_root);
		tv_more = (TextView) findViewById(R.id.tv_more);
		rel_more = (RelativeLayout) findViewById(R.id.rel_more);
		img_more = (ImageView) findViewById(R.id.img_more);
		rel_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flipping the flag and re-running checkHeight switches between collapsed and full
				// height.
				isSpread = !isSpread;
				checkHeight();
			}
		});
		scrollView = (ScrollView) findViewById(R.id.scrollView);
	}

	public void setData(String html) {
		checkImg(html);
	}

	private void checkImg(String html) {
		// 检测下图片 得到图片的宽高
		checkCount = 0;
		imgHandle.removeMessages(checkImg_timeout);
		imgHandle.sendEmptyMessageDelayed(checkImg_timeout, 10000);
		if (html != null) {
			HashMap<String, Object> map = HtmlUtils.filtration_img(html);
			// Appending "_" keeps a trailing empty segment that split would otherwise drop. For
			// example, "a_mytag_img_" becomes "a_mytag_img__", which splits to ["a","_"]. The next
			// line strips the last "_", leaving ["a",""].
			result = ((String) map.get("result") + "_").split("_mytag_img_");
			result[result.length - 1] = result[result.length - 1].substring(0, result[result.length - 1].lastIndexOf("_"));
			List<String> imgList = (List<String>) map.get("imgList");
			if (imageInfoList == null) {
				imageInfoList = new ArrayList<ProjectIntroView.ImageInfo>();
			}
			imageInfoList.clear();
			for (String img : imgList) {
				// Entries marked "noData" are kept with isData false so indexes stay aligned with
				// result. They are still sent to the loader and count toward completion.
				imageInfoList.add(new ImageInfo(img.equals("noData") ? false : true, img));
			}
			// 检测图片 得到宽高
			if (imageInfoList.size() == 0) {
				updateUI();
			} else {
				for (int i = 0; i < imageInfoList.size(); i++) {
					loadImageFromNetwork(imageInfoList.get(i).url);
				}
			}
		}
	}

	private void loadImageFromNetwork(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The size stays 0×0 if the URL or download fails, and the message is still sent
				// so checkCount can reach the total.
				ImageInfo info = new ImageInfo(true, url);
				try {
					URL m = new URL(url);
					HttpURLConnection conn = (HttpURLConnection) m.openConnection();
					InputStream is = conn.getInputStream();
					BitmapFactory.Options options = new BitmapFactory.Options();
					// Decodes only the header to get outWidth/outHeight without allocating the
					// full bitmap.
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeStream(is, null, options);
					info.width = options.outWidth;
					info.height = options.outHeight;
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message m = new Message();
				m.obj = info;
				m.what = checkImg;
				imgHandle.sendMessage(m);
			}
		}).start();
	}

	/**
	 * 绘制 图文内容
	 */
	private void updateUI() {
		if (isDestroy) {
			return;
		}
		try {
			ll_root.setVisibility(View.VISIBLE);
			if (result != null) {
				ll_root.removeAllViews();
				for (int i = 0; i < result.length; i++) {
					String text = result[i];
					/**
					 * I._p_text_align_left_ _p_text_align_left_我快点和水电费号的困惑了圣诞节了吗</I>
					 * I._p_text_align_left_ _p_text_align_right_安徽大学后电话费撒贺电人看完而且而且</I> I.而且嘻嘻嘻嘻嘻</I>
					 * I.go几个大哥哥歌谣歌词和放假啊开关开关框还是看电视科技爱看电视科技耐克电视科技阿斯兰咖啡色烦恼的生煎包入口即化</I>
					 * I._p_text_align_left_ _p_text_align_center_哈哈哈哈111</I>
					 * ghhghghgh
					 */
					String[] ss = text.split("_p_text_align");
					// Each piece after the first starts with its alignment marker; a piece without
					// one inherits the previous piece's marker, defaulting to LEFT.
					for (int j = 0; j < ss.length; j++) {
						LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						ss[j].replace("_left_", "").replace("_right_", "").replace("_center_", "").trim();
						if (ss[j].indexOf("_center_") == 0) {
							layoutParams.gravity = Gravity.CENTER;
						} else if (ss[j].indexOf("_right_") == 0) {
							layoutParams.gravity = Gravity.RIGHT;
						} else if (ss[j].indexOf("_left_") == 0) {
							layoutParams.gravity = Gravity.LEFT;
						} else if (j != 0) {
							String l = ss[j - 1];
							if (l.indexOf("_center_") == 0) {
								layoutParams.gravity = Gravity.CENTER;
							} else if (l.indexOf("_right_") == 0) {
								layoutParams.gravity = Gravity.RIGHT;
							} else if (l.indexOf("_left_") == 0) {
								layoutParams.gravity = Gravity.LEFT;
							} else {
								layoutParams.gravity = Gravity.LEFT;
							}
						}
						TextView text2 = new TextView(getContext());
						text2.setTextColor(Color.parseColor("#222222"));
						text2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
						text2.setLineSpacing(DensityUtil.dip2px(getContext(), 4), 1.0f);
						text2.setText(ss[j].replace("_left_", "").replace("_right_", "").replace("_center_", ""));
						// 首尾段落为空白时不添加
						if ((i == 0 && j == 0) || (i == result.length - 1 && j == ss.length - 1)) {
							String s = text2.getText().toString().trim();
							if (!s.equals("") && !s.equals("\n")) {
								ll_root.addView(text2, layoutParams);
							}
						} else {
							ll_root.addView(text2, layoutParams);
						}
					}
					// Available image width is the screen width minus 10dp on each side.
					int imgWidth = ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 10) * 2;
					if (imageInfoList != null && i < imageInfoList.size() && imageInfoList.get(i).isData) {
						// 表示有图片
						LinearLayout.LayoutParams layoutParams;
						ImageInfo imageInfo = imageInfoList.get(i);
						// Unknown size (failed or timed-out load) falls back to WRAP_CONTENT and
						// lets Glide size the view.
						if (imageInfo.width == 0 || imageInfo.height == 0) {
							layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						} else {
							if (imageInfo.width > imgWidth) {
								// Scales the height with the width. For example, with imgWidth
								// 1020, a 2040×600 image becomes 600/2040×1020 = 300, giving
								// 1020×300.
								imageInfo.height = (int) (1f * imageInfo.height / imageInfo.width * imgWidth * 1f);
								imageInfo.width = imgWidth;
							}
							layoutParams = new LinearLayout.LayoutParams(imageInfo.width, imageInfo.height);
						}
						layoutParams.gravity = Gravity.CENTER;

						ImageView iv = new ImageView(getContext());
						// FIT_XY stretches the bitmap to exactly the computed box.
						iv.setScaleType(ImageView.ScaleType.FIT_XY);
						iv.setLayoutParams(layoutParams);
						ll_root.addView(iv);
						Glide.with(getContext()).load(imageInfo.url).into(iv);
					}
				}
			}
			checkHeight();
		} catch (Exception e) {
		}
	}

	/**
	 * 判断高度，得到是否显示更多按钮
	 */
	private void checkHeight() {
		// Measures the content at the screen width minus 24dp with unbounded height to get its
		// full natural height.
		ll_root.measure(MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 24), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int hh = getResources().getDimensionPixelSize(R.dimen.project_intro_spread_height);
		// Content no taller than the collapsed height needs no toggle, and the scroll area simply
		// wraps it.
		if (ll_root.getMeasuredHeight() <= hh) {
			rel_more.setVisibility(GONE);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
			layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			scrollView.setLayoutParams(layoutParams);
		} else {
			rel_more.setVisibility(VISIBLE);
			if (isSpread) {
				tv_more.setText(StringResourceUtils.getString(R.string.ShouQi));
				img_more.setBackgroundResource(R.drawable.project_intro_up);
			} else {
				tv_more.setText(StringResourceUtils.getString(R.string.ChaKanGengDuo));
				img_more.setBackgroundResource(R.drawable.project_intro_down);
			}
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
			if (isSpread) {
				// Expanded shows the full measured height; collapsed clips to the dimension
				// resource height.
				layoutParams.height = ll_root.getMeasuredHeight();
			} else {
				layoutParams.height = hh;
			}
			scrollView.setLayoutParams(layoutParams);
		}
	}

	/**
	 * Holds one image slot; width and height start at 0 until a size reply arrives.
	 */
	private class ImageInfo {
		/** 是否是图片 */
		public boolean isData;
		public String url;
		public int width;
		public int height;

		public ImageInfo(boolean isData, String url) {
			this.isData = isData;
			this.url = url;
		}
	}
}
