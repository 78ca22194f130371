/*
 * Wraps a rounded WebView in a RelativeLayout inflated from a layout and sets it up for
 * JavaScript, file access and single-column layout. Its events go to host listeners for the page
 * title, load finished, URL rewriting, scrolling and toast messages. Failed loads and offline
 * starts are sent to a bundled error page. The last real failing URL and the last SetUrl address
 * are kept, so the error page can be pointed back at its target and backForward can skip it in
 * history. File inputs open a camera-plus-gallery chooser; the host must call setActivity first
 * and pass its activity result to onActivityResultAboveL, which completes the pending upload
 * callback.
 */
package com.brarinor.fwj.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.brarinor.fwj.R;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the object exposed to page JavaScript under the name "APP" (see Init_WevView), so
 * its annotated showToast is callable from pages.
 */
public class MyWebView_Rounded extends RelativeLayout implements View.OnClickListener {
    private View inflate;
    private Context context;
    private Activity activity;

    private RelativeLayout My_webView;
    private RoundedWebView webview;
    private TextView title_tv;

    /**
     * Last address given to SetUrl, stored even when offline, so the error page can be told where
     * to return once the network is back.
     */
    private String URL = "";
    /**
     * Fixed title set by SetTitleText; while non-null it replaces every title the page reports.
     */
    private String justThisTitle = null;

    private String toast;

    private OnScrollC onScrollC;
    /**
     * Content height from the most recent onPageFinished, passed along with every scroll event; it
     * stays 0 until a page finishes.
     */
    private int contentH = 0;

    /**
     * Page scrolling happens inside the inner webview, so its own scroll listener must be hooked
     * here, while onScrollChanged below covers scrolling of this layout itself; both report
     * through the same callback. View.setOnScrollChangeListener requires API 23.
     */
    public void setOnScrollC(OnScrollC onScrollC) {
        this.onScrollC = onScrollC;
        // 网页在里面的 webview 中滚动, 由它回调
        webview.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int l, int t, int oldl, int oldt) {
                if (MyWebView_Rounded.this.onScrollC != null) {
                    MyWebView_Rounded.this.onScrollC.onSChange(l, t, oldl, oldt, contentH);
                }
            }
        });
    }

    /**
     * Each constructor differs only in what it passes to super; all of them end in initUI, so the
     * webview is configured whichever way the view is created.
     */
    public MyWebView_Rounded(Context context) {
        super(context);

        initUI(context);
    }

    public MyWebView_Rounded(Context context, AttributeSet attrs) {
        super(context, attrs);

        initUI(context);
    }

    public MyWebView_Rounded(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initUI(context);
    }

    private OnChangeUrlListener myChangeUrlListener;
    private OnWebViewFinishedListener myWebViewFinishedListener;
    private OnWebViewClickedListener myWebViewClickedListener;

    public void SetOnWebViewLoadFinished(OnWebViewFinishedListener myWebViewFinishedListener) {
        this.myWebViewFinishedListener = myWebViewFinishedListener;
    }

    public void SetOnWebViewClickedListener(OnWebViewClickedListener myWebViewClickedListener) {
        this.myWebViewClickedListener = myWebViewClickedListener;
    }

    /**
     * Forwards the stored toast field unchanged; unlike the JavaScript entry point it does no
     * entity replacement.
     */
    @Override
    public void onClick(View view) {
        if (myWebViewClickedListener != null) {
            myWebViewClickedListener.showToast(toast);
        }
    }

    public interface OnWebViewFinishedListener {
        void WebViewLoadFinished(WebView view, String url);
    }

    public interface OnWebViewClickedListener {
        void showToast(String toast);
    }


    /**
     * Last failing URL that was not the error page itself, so a retry or back step can aim at the
     * real page rather than the error page.
     */
    private String errorUrl;

    /**
     * Called from page script as APP.showToast. WebView runs such calls on its JavaScript bridge
     * thread, not the UI thread. &quot; entities are turned back into quotes first, so 'say
     * &quot;hi&quot;' reaches the listener as 'say "hi"'.
     */
    @JavascriptInterface
    public void showToast(String toast) {
        if (myWebViewClickedListener != null) {
            String toast_html = toast.replace("&quot;", "\"");
            myWebViewClickedListener.showToast(toast_html);
        }
    }

    private void initUI(final Context context) {
        this.context = context;

        // Passing this as the root attaches the inflated layout to this view, so the findViewById
        // calls below search it; the webview must exist before Init_WevView runs.
        inflate = View.inflate(context, R.layout.my_webview_rounded, this);//加载Xml
        My_webView = (RelativeLayout) findViewById(R.id.My_webView);
        webview = (RoundedWebView) findViewById(R.id.webview);

        Init_WevView();
    }

    /**
     * 设置 url
     *
     * @param url
     */
    public void SetUrl(String url) {
        // When offline, the local error page loads instead, but URL is still recorded so the error
        // page can later be given the real address.
        if (InternetUtils.getInstance().getNetConnect()) {
            webview.loadUrl(url);
        } else {
            webview.loadUrl("file:///android_asset/error.html?appType=android");
        }

        this.URL = url;
    }

    /**
     * 设置 Title
     *
     * @param title_tv
     */
    public void SetTitle(TextView title_tv) {
        this.title_tv = title_tv;
    }

    /**
     * 设置Title
     *
     * @param title
     */
    public void SetTitleText(String title) {
        this.justThisTitle = title;
        // If no TextView has been attached yet, only justThisTitle is stored and onReceivedTitle
        // applies it later.
        if (this.title_tv != null) {
            this.title_tv.setText(title);
        }
    }

    /**
     * 设置页面比例显示
     */
    public void setScaling() {
        // Leaves the page in single-column layout with overview mode on, the same state
        // Init_WevView sets.
        webview.getSettings().setLoadWithOverviewMode(false);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//自适应屏幕
        webview.getSettings().setLoadWithOverviewMode(true);
    }


    /**
     * 改变访问的url需设置
     *
     * @param myChangeUrlListener
     */
    public void setonChangeUrlListener(OnChangeUrlListener myChangeUrlListener) {
        this.myChangeUrlListener = myChangeUrlListener;
    }

    public interface OnChangeUrlListener {
        String WebChangeUrl(String url);
    }

    /**
     * 初始化 WebView 参数
     */
    public void Init_WevView() {
        // Exposes this object to page script as APP; on API 17 and up, only methods marked
        // @JavascriptInterface are reachable from JavaScript.
        webview.getSettings().setJavaScriptEnabled(true);

        webview.addJavascriptInterface(this, "APP");

        webview.getSettings().setAllowFileAccess(true);

        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//自适应屏幕
        webview.getSettings().setLoadWithOverviewMode(true);

        // Fixed at 100 percent so the system font size setting does not rescale page text.
        webview.getSettings().setTextZoom(100);

        webview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

                // Downloads are handed to whatever app handles ACTION_VIEW for the URL;
                // getContext() is not necessarily an Activity, so startActivity may need an
                // Activity context.
                Uri uri = Uri.parse(url);
                Intent intent_download = new Intent(Intent.ACTION_VIEW, uri);
                getContext().startActivity(intent_download);
            }
        });


        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Always returns true, so WebView never loads a link by itself; every navigation
                // goes through the branches below.
                LogUtils.d("url" + "========================" + url);

                //判断是否为打开新窗口
                if (url.toLowerCase().indexOf("opentype=") >= 0) {
                    AppUtils.openWebView(getContext(), new Intent(), url);

                } else {
                    //默认在本web view打开
                    String www = url;
                    // The listener may rewrite the address, but the tel: and sms: checks below
                    // test the original url, so a rewrite never changes those cases.
                    if (myChangeUrlListener != null) {
                        www = myChangeUrlListener.WebChangeUrl(url);
                    }

                    LogUtils.d("wwww=" + www);

                    //打开系统dialer
                    if (url.indexOf("tel:") == 0) {
                        // Only the scheme prefix is removed, so "tel:123" passes "123" to the
                        // dialer helper.
                        AppUtils.callPhone(getContext(), url.replace("tel:", ""));
                    } else if (url.indexOf("sms:") == 0) {
                        AppUtils.sendSMS(getContext(), url.replace("sms:", ""));
                    } else {
                        view.loadUrl(www);
                    }
                }

                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError
                    sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Skipping the error page's own URL keeps errorUrl pointing at the last real
                // failure, even when the error page itself fails to load.
                if (!failingUrl.equals("file:///android_asset/error.html?appType=android")) {
                    errorUrl = failingUrl;
                }
                webview.loadUrl("file:///android_asset/error.html?appType=android");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // When the error page finishes while the network is up, the page script sethref is
                // called with the last SetUrl address, so it can link back to the intended page.
                if (url.equals("file:///android_asset/error.html?appType=android") && InternetUtils.getInstance().getNetConnect()) {
                    webview.loadUrl("javascript:sethref('" + MyWebView_Rounded.this.URL + "')");
                }

                if (myWebViewFinishedListener != null) {
                    myWebViewFinishedListener.WebViewLoadFinished(view, url);
                }
                // Updated after listeners run, and only when a page finishes, so scroll callbacks
                // see the height of the last finished page.
                contentH = view.getContentHeight();

            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            //标题获取 初始化
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);

                // A fixed title from SetTitleText wins over the page's own title whenever one is
                // set.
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

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                mUploadCallbackAboveL = filePathCallback;
                take();
                return true;
            }

            // Older WebView file-chooser hooks with no override annotation; they keep the
            // single-Uri callback in mUploadMessage and open the same chooser.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                mUploadMessage = valueCallback;
                take();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                mUploadMessage = valueCallback;
                take();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                mUploadMessage = valueCallback;
                take();
            }
        });
    }

    public void test() {
        mUploadMessage = null;
    }


    /**
     * 延时清除历史记录
     */
    public void clearHistory() {
        // Runs one second later on the webview's message queue. WebView.clearHistory keeps the
        // current entry, so a load started just before has time to become that entry.
        webview.postDelayed(new Runnable() {
            @Override
            public void run() {
                webview.clearHistory();//清除历史记录
            }
        }, 1000);
    }

    /**
     * 清除缓存，销毁view
     */
    public void destroy() {
        // After destroy the webview must not be used again, so this must be the last call on this
        // view.
        webview.clearCache(true);//清除缓存
        webview.clearHistory();//清除历史记录
        webview.removeAllViews();
        webview.destroy();
    }


    /**
     * webview 退出后处理
     *
     * @return
     */
    public boolean backForward() {

        WebBackForwardList web = webview.copyBackForwardList();

        // 只有error页面时，直接退出
        if (web == null || web.getCurrentItem() == null) return true;
        // A history holding only the error page has nothing real to return to.
        if (web.getSize() == 1 && web.getItemAtIndex(0).getUrl().equals("file:///android_asset/error.html?appType=android")) {
            return true;
        }

        int index = web.getCurrentIndex();
        // At index 0 there is no earlier entry to step back to.
        if (index <= 0) {
            return true;
        }


        try {
            String url = web.getCurrentItem().getUrl();

            for (int step = index - 1; step >= 0; step--) {

                // While the current entry is the error page, the failing address stands in for it,
                // so entries equal to the page that failed are skipped too; with no recorded
                // failure the screen is left.
                if (web.getCurrentItem().getUrl().equals("file:///android_asset/error.html?appType=android")) {
                    if (errorUrl == null || errorUrl.equals("")) {
                        return true;
                    }

                    url = errorUrl;
                }

                // Error page entries in history are never targets of a back step.
                if (web.getItemAtIndex(step).getUrl().equals("file:///android_asset/error.html?appType=android")) continue;

                //相同的界面点击返回，直接退出当前Activity
                if (web.getItemAtIndex(step).getUrl().equals(url)) {
                    if (step == 0) {
                        return true;
                    }
                    continue;
                }

                // Negative offset from the current entry; step 1 with index 3 gives -2, two pages
                // back.
                int ss = step - index;
                if (webview.canGoBackOrForward(ss)) {
                    webview.goBackOrForward(ss);

                    return false;
                }

                if (step == 0) {
                    return true;
                }
            }
        } catch (Exception e) {

        }


        // Also reached when an exception is swallowed, so a failure while reading history keeps
        // the user on this screen.
        return false;
    }

    /**
     * Single-Uri callback from the older openFileChooser hooks.
     */
    public ValueCallback<Uri> mUploadMessage;
    /**
     * Request code passed to startActivityForResult in take(); onActivityResultAboveL ignores
     * results with any other code.
     */
    public final static int FILECHOOSER_RESULTCODE = 100;
    public ValueCallback<Uri[]> mUploadCallbackAboveL = null;
    /**
     * Target file of the camera capture, set by take(); used as the result when the camera returns
     * no data intent.
     */
    public Uri imageUri;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * The host Activity must forward onActivityResult here. The pending callback always receives a
     * value and is then cleared: picked URIs, the camera file on success, or null on cancel.
     */
    public void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILECHOOSER_RESULTCODE || mUploadCallbackAboveL == null) {
            return;
        }

        Uri[] results = null;

        if (resultCode == Activity.RESULT_OK) {
            if (intent == null) {
                // A camera app writing to EXTRA_OUTPUT may return no intent, so the prepared file
                // URI stands in as the result.
                results = new Uri[]{imageUri};
            } else {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A single data URI replaces any ClipData list built above, so when both are
                // present only the data URI is delivered.
                if (dataString != null) results = new Uri[]{Uri.parse(dataString)};
            }
        }
        if (results != null) {
            mUploadCallbackAboveL.onReceiveValue(results);
            mUploadCallbackAboveL = null;
        } else {
            // A successful result with neither data nor ClipData is taken as a camera capture, so
            // imageUri is delivered; a cancelled or failed result delivers null.
            results = resultCode == Activity.RESULT_OK ? new Uri[]{imageUri} : null;
            mUploadCallbackAboveL.onReceiveValue(results);
            mUploadCallbackAboveL = null;
        }
    }


    private void take() {
        // Photos go to a "MyApp" folder under the public Pictures directory, named by the current
        // time in milliseconds.
        File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyApp");
        if (!imageStorageDir.exists()) {
            imageStorageDir.mkdirs();
        }
        File file = new File(imageStorageDir + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".file.provider", file);
        } else {
            imageUri = Uri.fromFile(file);
        }


        final List<Intent> cameraIntents = new ArrayList<>();
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Requires setActivity to have been called; activity is used both for the package query
        // and for starting the chooser.
        final PackageManager packageManager = activity.getPackageManager();
        final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        // One explicit capture intent per installed camera activity, each told to write into
        // imageUri.
        for (ResolveInfo res : listCam) {
            final String packageName = res.activityInfo.packageName;
            final Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            cameraIntents.add(intent);
        }


        final Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        final Intent chooserIntent = Intent.createChooser(i, "Image Chooser");
        // The gallery picker is the chooser's main intent, with the camera intents added as extra
        // entries in the same dialog.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));
        activity.startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
    }


    public interface OnScrollC {
        void onSChange(int left, int top, int oldLeft, int oldTop, int webViewH);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // 将滚动位置与网页内容高度一起回调
        if (onScrollC != null) {
            // contentH is reported in the webview's CSS pixels as returned by getContentHeight,
            // not in screen pixels.
            onScrollC.onSChange(l, t, oldl, oldt, contentH);
        }
    }
}
