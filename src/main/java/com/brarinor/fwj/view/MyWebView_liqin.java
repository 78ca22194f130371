/*
 * A RelativeLayout that inflates a layout holding a WebView and a progress bar, then configures
 * the WebView with JavaScript, a bridge named "APP", link routing, progress display, title
 * mirroring into an optional TextView and a fallback to the bundled error page. Callers load pages
 * through SetUrl and register listeners to rewrite URLs, hear about finished loads, receive toast
 * text and track scrolling. The host activity must pass chooser results to onActivityResultAboveL
 * so a picked image reaches the page. URL, errorUrl and the WebView history are read together by
 * backForward to step back past the error page.
 */
package com.brarinor.fwj.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.WebViewActivity;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.LogUtils;

/**
 * 自定义的web
 * 
 * @ClassName: MyWebView
 */
@SuppressLint("JavascriptInterface")
public class MyWebView_liqin extends RelativeLayout implements View.OnClickListener {
	private RelativeLayout My_webView;
	private WebView webview;
	private ProgressBar progressBar;
	private OnChangeUrlListener myChangeUrlListener;
	/**
	 * Last address given to SetUrl, kept even when the error page was loaded instead, so
	 * onPageFinished can hand it to the error page's sethref script.
	 */
	private String URL = "";
	private TextView title_tv;
	/**
	 * When non-null, this fixed title replaces every page title in onReceivedTitle.
	 */
	private String justThisTitle = null;
	private InternetUtils internetUtils;
	private Context context;
	private View inflate;
	private OnWebViewFinishedListener myWebViewFinishedListener;
	private OnWebViewClickedListener myWebViewClickedListener;
	private String toast;
	/**
	 * Last failing address other than the error page itself; backForward uses it as the real
	 * current address while the error page is showing.
	 */
	private String errorUrl;

	public MyWebView_liqin(Context context) {
		super(context);
		initUI(context);

	}

	public MyWebView_liqin(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI(context);
	}

	public MyWebView_liqin(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initUI(context);
	}

	public void SetOnWebViewLoadFinished(
			OnWebViewFinishedListener myWebViewFinishedListener) {
		this.myWebViewFinishedListener = myWebViewFinishedListener;
	}

	public void SetOnWebViewClickedListener(
			OnWebViewClickedListener myWebViewClickedListener) {
		this.myWebViewClickedListener = myWebViewClickedListener;
	}

	@Override
	public void onClick(View v) {
		if (myWebViewClickedListener != null) {
			myWebViewClickedListener.showToast(toast);
		}

	}

	/**
	 * Reached from page script as APP.showToast, on a WebView background thread rather than the UI
	 * thread; &quot; entities become plain quotes before the listener sees the text, and nothing
	 * happens without a listener.
	 */
	@JavascriptInterface
	public void showToast(String html) {
		if (myWebViewClickedListener != null) {
			html = html.replace("&quot;", "\"");
			myWebViewClickedListener.showToast(html);
		}
	}

	/**
	 * 加载页面
	 * 
	 * @param context
	 */
	private void initUI(Context context) {
		this.context = context;
		internetUtils = new InternetUtils(context);
		// Inflating with this view as root attaches the layout's children, so the findViewById
		// calls below find them; Init_WevView must run after webview is assigned.
		inflate = View.inflate(context, R.layout.my_webview, this);
		My_webView = (RelativeLayout) findViewById(R.id.My_webView);
		webview = (WebView) findViewById(R.id.webview);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		Init_WevView();
	}

	/**
	 * 网络连接
	 * 
	 * @param url
	 *            输入的链接
	 */
	public void SetUrl(String url) {

		// Connectivity is checked only here, when the load starts; the address is recorded either
		// way so the error page can later link back to it.
		if (internetUtils.getNetConnect()) {
			webview.loadUrl(url);
		} else {
			webview.loadUrl("file:///android_asset/error.html");
		}

		URL = url;

	}

	/**
	 * 获取标题 并设置标题
	 * 
	 * @param tv
	 */
	public void SetTitle(TextView tv) {
		this.title_tv = tv;
	}

	/**
	 * 设置标题
	 * 
	 * @param str
	 *            标题
	 */
	public void SetTitleText(String str) {
		this.justThisTitle = str;
		if (this.title_tv != null) {
			this.title_tv.setText(this.justThisTitle);
		}
	}

	/**
	 * 使网页充满屏幕
	 */
	public void setScaling() {
		webview.getSettings().setLoadWithOverviewMode(false);
		webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webview.getSettings().setLoadWithOverviewMode(true);
	}

	/**
	 * 拦截点击时间
	 * 
	 * @param myChangeUrlListener
	 *            在改变时调用
	 */
	public void setonChangeUrlListener(
			OnChangeUrlListener myChangeUrlListener) {
		this.myChangeUrlListener = myChangeUrlListener;
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void Init_WevView() {
		webview.getSettings().setJavaScriptEnabled(true);// 添加js交互能力
		// Exposes the @JavascriptInterface methods of this object to page script under the name
		// APP.
		webview.addJavascriptInterface(this, "APP");
		webview.getSettings().setAllowFileAccess(true);
		// Downloads are not handled in place: the URL is handed to whatever app answers
		// ACTION_VIEW.
		webview.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				getContext().startActivity(intent);
			}
		});
		webview.setWebViewClient(new WebViewClient() {

			/**
			 * 拦截url 请求
			 * 
			 * @param view
			 *            设置当前view
			 * @param url
			 *            加载的url
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtils.d("url========================" + url);
				// Any link containing "opentype=" in any letter case opens in a new
				// WebViewActivity with the link as the "url" extra, and this view stays on its
				// page.
				if (url.toLowerCase().indexOf("opentype=") >= 0) {
					Intent intent = new Intent();
					intent.setClass(MyWebView_liqin.this.getContext(),
							WebViewActivity.class);
					intent.putExtra("url", url);
					MyWebView_liqin.this.getContext().startActivity(intent);
				} else {
					// 通过判断 向回掉函数返回 当前的全部地址
					String www;
					// The listener may rewrite the address, but only the final loadUrl uses the
					// rewritten value; the tel: and sms: checks look at the original url.
					if (myChangeUrlListener != null) {
						www = myChangeUrlListener.WebChangeUrl(url);
					} else {
						www = url;
					}

					LogUtils.d("wwww=" + www);
					if (url.indexOf("tel:") == 0) {
						Intent intent = new Intent(Intent.ACTION_DIAL,
								Uri.parse(url));
						MyWebView_liqin.this.getContext().startActivity(intent);
					} else if (url.indexOf("sms:") == 0) {
						Uri uri=null;
						// For example "sms:123" becomes "smsto:123" with an empty message body.
						uri = Uri.parse("smsto:"+url.replace("sms:",""));
						Intent it = new Intent(Intent.ACTION_SENDTO,uri);
						it.putExtra("sms_body", "");// 短信内容（可选）
						MyWebView_liqin.this.getContext().startActivity(it);
					} else {
						view.loadUrl(www);
					}

				}

				// Returning true stops the WebView from navigating on its own, so every link goes
				// through startActivity or loadUrl above.
				return true;
			}

			/**
			 * 开始加载网页 初始化 进图条
			 */
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

				if (progressBar != null) {
					progressBar.setVisibility(View.VISIBLE);
					// Reset to 0 so a new load does not start from the previous page's progress.
					progressBar.setProgress(0);
				}
			}

			/**
			 * https 证书错误时取消加载
			 */
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
				// Cancelling makes the page with the certificate error not load.
				handler.cancel();
			}

			/**
			 * 错误捕捉
			 */
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Skipping the error page keeps errorUrl on the real failure even if the error
				// page itself reports an error.
				if (!failingUrl.equals("file:///android_asset/error.html")) {
					errorUrl = failingUrl;
				}

				webview.loadUrl("file:///android_asset/error.html");
			}

			/**
			 * 加载完成 取消进度显示
			 */
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (progressBar != null) {
					progressBar.setVisibility(View.INVISIBLE);
				}
				// Once the error page has loaded and the network is back, the page's sethref
				// function receives the last requested address; error.html must define sethref.
				if (url.equals("file:///android_asset/error.html")
						&& internetUtils.getNetConnect()) {
					webview.loadUrl("javascript:sethref('" + URL + "')");
				}
				if (myWebViewFinishedListener != null) {

					myWebViewFinishedListener.WebViewLoadFinished(view, url);
				}

			}

		});
		webview.setWebChromeClient(new WebChromeClient() {

			/**
			 * 获取图片
			 */
			@SuppressWarnings("deprecation")
			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType) {

				// Pre-5.0 path: a new request is ignored while an earlier callback is still
				// stored, and the chooser starts only when the context is a WebViewActivity, which
				// must route the result back.
				if (mUploadMessage != null) {
					return;
				}
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				if (MyWebView_liqin.this.context instanceof WebViewActivity) {
					((WebViewActivity) MyWebView_liqin.this.context)
							.startActivityForResult(
									Intent.createChooser(i, "File Chooser"),
									FILECHOOSER_RESULTCODE);
				}

			}

			@SuppressWarnings("unused")
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {

				// The one- and three-argument forms both delegate to the two-argument form; the
				// capture argument is dropped.
				openFileChooser(uploadMsg, "");
			}

			@SuppressWarnings("unused")
			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType, String capture) {

				openFileChooser(uploadMsg, acceptType);
			}

			/**
			 * 获取图片(5.0 及以上)
			 */
			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
					FileChooserParams fileChooserParams) {
				// The activity from setActivity is preferred, then the context if it is an
				// Activity; returning false tells the WebView that no chooser was shown.
				Activity host = activity != null ? activity
						: (MyWebView_liqin.this.context instanceof Activity ? (Activity) MyWebView_liqin.this.context : null);
				if (host == null) {
					return false;
				}
				if (mUploadCallbackAboveL != null) {
					// A still pending callback receives null first, so the earlier request ends as
					// cancelled before it is replaced.
					mUploadCallbackAboveL.onReceiveValue(null);
				}
				mUploadCallbackAboveL = filePathCallback;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				// The result comes back to the host's onActivityResult under request code
				// FILECHOOSER_RESULTCODE.
				host.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
				return true;
			}

			/**
			 * 当网页title 改变时调用
			 */
			@Override
			public void onReceivedTitle(WebView view, String title) {

				super.onReceivedTitle(view, title);

				if (justThisTitle == null) {
					if (title_tv != null) {
						title_tv.setText(title);
					}
				} else {
					if (title_tv != null) {
						title_tv.setText(justThisTitle);
					}
				}

			}

			/**
			 * 进度改变时调用
			 */
			@Override
			public void onProgressChanged(WebView view, int newProgress) {

				super.onProgressChanged(view, newProgress);
				if (progressBar != null) {
					// Progress is applied only while the bar is visible, so once onPageFinished
					// hides it, later events are ignored until the next onPageStarted.
					if (progressBar.getVisibility() == View.VISIBLE) { // 当显示时显示进度
						progressBar.setProgress(newProgress);
						progressBar.postInvalidate();
					}
				}

			}

		});

	}

	/**
	 * 关闭webview时 释放 WebView占用的ValueCallback<Uri>类
	 */
	public void test(){
		mUploadMessage=null;
	}
	
	/**
	 * 清空webview浏览历史记录
	 */
	public void clearHistory(){
		// Runs on the UI thread after 1000 ms, so it clears the history as it stands a second
		// later, not at call time.
		webview.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				webview.clearHistory();
			}
		}, 1000);
	}
	
	/**
	 * 销毁webview
	 */
	public void destroy(){
		// After these calls the WebView is destroyed and no other method of this view may use it.
		webview.clearCache(true);
		webview.clearHistory();
		webview.removeAllViews();
		webview.destroy();
	}
	
	/**
	 * 当跳转后 返回调用
	 * @return
	 */
	public boolean backForward(){
		//判断是否可以跳到白页
		WebBackForwardList mwebBackForwardList = webview.copyBackForwardList();  
		// Returns true when the caller should leave the screen, and false after stepping back in
		// the WebView or when no step was made.
		if (null == mwebBackForwardList || null==mwebBackForwardList.getCurrentItem()) {  
			return true;  
		}
		
		//如果浏览器记录是1 并且当前地址是白页则退出
		if(mwebBackForwardList.getSize()==1 && mwebBackForwardList.getItemAtIndex(0).getUrl().equals("file:///android_asset/error.html")){
			return true;
		}
		
		//当前浏览记录位置
		int mCurrentIndex = mwebBackForwardList.getCurrentIndex();  
		if(mCurrentIndex<=0){
			//如果没有可跳转的地址返回是
			return true;
		}
        try {  
			//用于判断是否成功退出
        	String url = mwebBackForwardList.getCurrentItem().getUrl(); 
          // Walks back from the entry before the current one, skipping error pages and entries
          // equal to the current real address. With history [A, B, error], current index 2 and
          // errorUrl B, index 1 equals B and is skipped, index 0 is A, so k = 0 - 2 = -2 and the
          // view goes back two entries.
          for(int i=mCurrentIndex-1;i>=0;i--) {  
        	//当前地址是白页时 查看错误浏览记录
            if(mwebBackForwardList.getCurrentItem().getUrl().equals("file:///android_asset/error.html")){
            	if(errorUrl==null || errorUrl.equals("")){
            		//如果错误记录地址为空退出
            		return true;
            	}
            	url=errorUrl;
            }
            
			if(!mwebBackForwardList.getItemAtIndex(i).getUrl().equals("file:///android_asset/error.html")){
				//如果地址不是白页
				if(mwebBackForwardList.getItemAtIndex(i).getUrl().equals(url)){
					//如果地址是当前地址
					if(i==0){
						//如果浏览记录循环到底，则退出
						return true;
					}
				}else{
					//如果这个地址不是当前地址，则退出循环
					int k = i-mCurrentIndex;
						if(webview.canGoBackOrForward(k)){//如果可以跳转
							webview.goBackOrForward(k);
							//退出循环
							break;
						}else{
							//循环到底
							if(i==0){
								//退出
								return true;
							}
						}
				}
			}
          } 
        } catch (Exception e) { 
           
        }  
		// Also reached when the loop ends without a target or an exception was swallowed.
		return false;
	}

	// 监控 连接地址的变化 reload()|内容变化时调用
	public interface OnChangeUrlListener {
		/**
		 * The returned address is the one loaded in place of the clicked link.
		 */
		public String WebChangeUrl(String url);

	}

	public interface OnWebViewFinishedListener {
		public void WebViewLoadFinished(WebView webview, String realUrl);

	}

	public interface OnWebViewClickedListener {
		public void showToast(String toast);
	}

	/*-----------------------------调用系统相册需要设置的字段----------------------------------------------------------*/
	public ValueCallback<Uri> mUploadMessage;
	/**
	 * Request code shared by both chooser paths and checked in onActivityResultAboveL.
	 */
	public final static int FILECHOOSER_RESULTCODE = 100;
	public ValueCallback<Uri[]> mUploadCallbackAboveL;
	public Uri imageUri;//拍照保存的图片

	/**
	 * 选图返回(5.0 及以上): 把选中的图片交给网页
	 */
	public void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
		// Other request codes, or no pending callback, leave everything unchanged. A cancelled
		// pick sends null, and a pick without data falls back to imageUri. Clearing the field
		// afterwards stops onShowFileChooser from cancelling an answered request.
		if (requestCode != FILECHOOSER_RESULTCODE || mUploadCallbackAboveL == null) {
			return;
		}
		Uri[] results = null;
		if (resultCode == Activity.RESULT_OK) {
			if (data != null && data.getData() != null) {
				results = new Uri[]{data.getData()};
			} else if (imageUri != null) {
				results = new Uri[]{imageUri};
			}
		}
		mUploadCallbackAboveL.onReceiveValue(results);
		mUploadCallbackAboveL = null;
	}

	private Activity activity;//选图时用来打开相册
	private View topView;
	private int pic_max_size;//网页允许上传的图片大小
	private OnWebViewScrollC onWebViewScrollC;

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setTopView(View topView) {
		this.topView = topView;
	}

	public void setPic_max_size(int pic_max_size) {
		this.pic_max_size = pic_max_size;
	}

	public void hideProgressBar() {
		// GONE rather than INVISIBLE; the next onPageStarted makes the bar visible again.
		progressBar.setVisibility(View.GONE);
	}

	public void reloadWB() {
		webview.reload();
	}

	/**
	 * 监听网页滚动, wh 为网页内容高度
	 */
	public void setOnWebViewScrollC(OnWebViewScrollC onWebViewScrollC) {
		this.onWebViewScrollC = onWebViewScrollC;
		// Each call replaces the listener; the callback also receives the content height from
		// getContentHeight, which is not scaled by zoom.
		webview.setOnScrollChangeListener(new View.OnScrollChangeListener() {
			@Override
			public void onScrollChange(View v, int l, int t, int oldl, int oldt) {
				if (MyWebView_liqin.this.onWebViewScrollC != null) {
					MyWebView_liqin.this.onWebViewScrollC.onWebViewScrollChange(l, t, oldl, oldt, webview.getContentHeight());
				}
			}
		});
	}

	public interface OnWebViewScrollC {
		void onWebViewScrollChange(int l, int t, int oldl, int oldt, int wh);
	}

	/*-------------------------------------------------------------------------------------*/
}
