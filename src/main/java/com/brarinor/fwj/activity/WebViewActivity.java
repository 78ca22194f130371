/*
 * Hosts a web page in a custom WebView and acts on messages the page sends back. The URL comes
 * from the starting intent, and urlparam first makes it absolute and appends session, location,
 * city and app parameters. The page calls showToast with a JSON payload, and its type field picks
 * the action: sharing, closing, picking a contact, calling, sending SMS, opening other screens or
 * pages, or saving a picture. Share data is written into the share_* fields, made absolute where
 * needed, and then Init_ShareSDK builds the ShareUtils used by the title-bar share button.
 * onActivityResult sends a picked contact back to the page and completes the WebView's pending
 * file-chooser callbacks. A receiver registered in onCreate and unregistered in onDestroy reloads
 * the first URL with fresh parameters after login.
 */
package com.brarinor.fwj.activity;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.velmerio.permission.PermissionActivity;

import com.google.gson.Gson;
import com.brarinor.fwj.MyApplication;
import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.Customer_Info;
import com.brarinor.fwj.bean.RecommendHouseItem;
import com.brarinor.fwj.bean.RerecordRecommendInfo;
import com.brarinor.fwj.bean.WebInfo;
import com.brarinor.fwj.enums.PermissionFunction;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.ComissionViewType;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.SavePicManager;
import com.brarinor.fwj.utils.ShareUtils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.SoftHideKeyBoardUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.view.CustomTextView;
import com.brarinor.fwj.view.MyWebView_liqin;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Implements OnWebViewClickedListener so myweb can pass page messages to showToast once
 * SetOnWebViewClickedListener(this) has run in onCreate.
 */
public class WebViewActivity extends PermissionActivity implements MyWebView_liqin.OnWebViewClickedListener {

    @ViewInject(R.id.title_bar_left)
    private TextView title_bar_left;     //头部左边键

    @ViewInject(R.id.title_bar_text)
    private CustomTextView title_bar_centre;   //头部中间标题

    @ViewInject(R.id.title_bar_myshare2)
    private RelativeLayout title_bar_share;    //分享布局
    @ViewInject(R.id.title_bar_share_text)
    private TextView title_bar_share_text;

    @ViewInject(R.id.title_line)
    private View title_line;

    @ViewInject(R.id.myweb)
    private MyWebView_liqin myweb;

    @ViewInject(R.id.ll_webView)
    private LinearLayout rl_title_root;

    /**
     * Parses each showToast payload into webInfo.
     */
    private Gson gson;
    private String URL;

    private ShareUtils shareUtils;

    /**
     * Share fields are written by setShareInfo, by showToast's "webfx" branch and by the handler.
     * ShareUtils callbacks read them only when a share happens, so each share uses the values
     * written last. share_newurl is appended to the text for platforms 1 and 13 and is copied by
     * FZ_onClick. share_url is the link passed to share().
     */
    String share_text = "";
    String share_url = "";
    String share_newurl = "";
    String share_title = "";
    String shareImageUrl = "";

    private LoginReceiver mReceiver;

    /**
     * 选择联系人的请求码
     */
    private static final int PhoneNumber = 0;
    /**
     * 分享
     */
    public final int showToast_share = 3,
            share_Complete = 4,
            share_Error = 5,
            share_Cancel = 6;
    private HttpUtils httpUtils;

    // 定义Handler.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case showToast_share:
                    // Reads the webInfo that showToast stored before sending the message. A later
                    // showToast call that replaces webInfo before this runs changes what is read.
                    share_newurl = webInfo.url;
                    share_url = webInfo.longUrl;
                    share_title = webInfo.title;
                    shareImageUrl = webInfo.pic;
                    share_text = webInfo.content;
                    title_bar_share.setVisibility(View.VISIBLE);
                    title_bar_share_text.setText(StringResourceUtils.getString(R.string.FenXiang));
                    if (shareImageUrl.length() > 4 && !shareImageUrl.substring(0, 4).equals("http")) {
                        if (shareImageUrl.substring(0, 1).equals("/")) {
                            shareImageUrl = IP.BASE_URL + shareImageUrl;
                        } else {
                            shareImageUrl = IP.BASE_URL + "/" + shareImageUrl;
                        }
                    }
                    LogUtils.d("share_url=" + share_url);
                    // share_url gets the same relative-to-absolute rule as the image URL.
                    if (share_url.length() > 4 && !share_url.substring(0, 4).equals("http")) {
                        if (share_url.substring(0, 1).equals("/")) {
                            share_url = IP.BASE_URL + share_url;
                        } else {
                            share_url = IP.BASE_URL + "/" + share_url;
                        }
                    }
                    // Builds the ShareUtils the share button needs. The button is made visible
                    // just above, so a visible button always has shareUtils set.
                    Init_ShareSDK();
                    break;
                case share_Complete:
                    Toast.makeText(WebViewActivity.this, StringResourceUtils.getString(R.string.FenXiangChengGong), Toast.LENGTH_SHORT).show();
                    break;
                case share_Error:
                    Toast.makeText(WebViewActivity.this, StringResourceUtils.getString(R.string.FenXiangShiBai), Toast.LENGTH_SHORT).show();
                    break;
                case share_Cancel:
                    Toast.makeText(WebViewActivity.this, StringResourceUtils.getString(R.string.FenXiangQuXiao), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    private WebInfo webInfo;

    /**
     * 显示分享信息
     *
     * @param share_text
     * @param shareImageUrl
     * @param share_newurl
     * @param share_url
     * @param share_title
     */
    public void setShareInfo(String share_text, String shareImageUrl, String share_newurl, String share_url, String share_title) {
        this.share_newurl = share_newurl;
        this.share_url = share_url;
        this.share_title = share_title;
        this.shareImageUrl = shareImageUrl;
        this.share_text = share_text;
        title_bar_share.setVisibility(View.VISIBLE);
        title_bar_share_text.setText(StringResourceUtils.getString(R.string.FenXiang));
        if (this.shareImageUrl.length() > 4 && !this.shareImageUrl.substring(0, 4).equals("http")) {
            if (this.shareImageUrl.substring(0, 1).equals("/")) {
                this.shareImageUrl = IP.BASE_URL + this.shareImageUrl;
            } else {
                this.shareImageUrl = IP.BASE_URL + "/" + this.shareImageUrl;
            }
        }
        LogUtils.d("share_url=" + share_url);
        Init_ShareSDK();
    }


    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // requestWindowFeature has to run before setContentView, or Android throws an
        // AndroidRuntimeException.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_webview);
        // Fills the @ViewInject fields and binds the @OnClick method. It must follow
        // setContentView so the view ids can be found.
        ViewUtils.inject(this);

        SoftHideKeyBoardUtil.assistActivity(this);

        CustomerManageActivity.setStatusBarColor(this, 0);
        rl_title_root.setBackgroundColor(Color.WHITE);
        // Top padding equal to the status bar height keeps the title bar below the status bar.
        rl_title_root.setPadding(rl_title_root.getPaddingLeft(), AppUtils.getStatusBarHeight(), rl_title_root.getPaddingRight(), rl_title_root.getPaddingBottom());


        httpUtils = new HttpUtils();

        Intent intent = getIntent();
        gson = new Gson();
        title_bar_left.setVisibility(View.VISIBLE);
        // The "url" extra is required. Without it, toString() on null throws.
        String url = intent.getStringExtra("url").toString().trim();

        // Keeps the URL before parameters are added, so LoginReceiver can rebuild it with the
        // values saved after login.
        FirstUrl = url;

        //服务协议是不需要拼接url参数
        if (url.indexOf("serviceAgreement.htm") < 0) {
            url = urlparam(this, url);
        }

        LogUtils.i(url);

        myweb.setActivity(this);
        myweb.SetUrl(url);
        myweb.SetTitle(title_bar_centre);
        // The optional "justThisTitle" extra is passed to myweb as its title text.
        if (intent.getStringExtra("justThisTitle") != null) {
            String title = intent.getStringExtra("justThisTitle").toString().trim();
            myweb.SetTitleText(title);
        }

        myweb.SetOnWebViewClickedListener(this);

        //登录之后刷新页面
        registerMessageReceiver();


        // The presence of "zixun", whatever its value, both fills the share info here and makes
        // back navigation close the screen directly.
        if (intent.hasExtra("zixun")) {//资讯分享
            setShareInfo(intent.getStringExtra("shareContent"), intent.getStringExtra("shareImage"), intent.getStringExtra("shareLink"), intent.getStringExtra("shareLongLink"), intent.getStringExtra("shareTitle"));
        }
    }

    @Override
    public void showToast(String param) {
        LogUtils.i("网页回调:::" + param);
        // webInfo.type must be present, since each branch calls equals on it. An unknown type
        // falls through to the last else.
        webInfo = gson.fromJson(param, WebInfo.class);

        // "fx" goes through the handler, which updates the title bar. "webfx" shares at once and
        // builds ShareUtils only when none exists yet, without making any URL absolute.
        if (webInfo.type.equals("fx")) {//分享
            handler.sendEmptyMessage(showToast_share);
        } else if (webInfo.type.equals("webfx")) {//分享
            share_newurl = webInfo.url;
            share_url = webInfo.longUrl;
            share_title = webInfo.title;
            shareImageUrl = webInfo.pic;
            share_text = webInfo.content;
            if (shareUtils == null) {
                Init_ShareSDK();
            }
            shareUtils.share(share_text, share_url, share_title, shareImageUrl);
        } else if (webInfo.type.equals("close")) {//关闭
            finish();
        } else if (webInfo.type.equals("txl")) {//通讯录
            AppUtils.redContacts(this, PermissionFunction.WebViewActivity_contacts, PhoneNumber);
        } else if (webInfo.type.equals("rz")) {//认证
            Intent intent = new Intent(this, RealNameVerifyActivity.class);
            startActivity(intent);
        } else if (webInfo.type.equals("sqjm")) {
            Intent intent = new Intent();
            AppUtils.openWebView(this, intent, webInfo.url);
        } else if (webInfo.type.equals("loginView")) {//跳转登录界面
            Intent i = new Intent(this, LoginActivity.class);
            i.putExtra("where", "SettingFragment");
            startActivity(i);
        } else if (webInfo.type.equals("regisView")) {//跳转注册界面
            Intent i = new Intent(this, RegisterActivity.class);
            startActivity(i);
        } else if (webInfo.type.equals("storeDetails")) {//分店详情
            Intent storeDetailIntent = new Intent(WebViewActivity.this, StoreDetailActivity.class);
            storeDetailIntent.putExtra("storeId", webInfo.storeId);
            startActivity(storeDetailIntent);
        } else if (webInfo.type.equals("settlementDetail")) {//项目业绩详情

            // Opens the performance detail with values from the payload, then finishes this
            // screen. The numbers are converted from scientific notation by
            // AppUtils.ScientificToGeneralNumber.
            TeamCommissionSettlementActivity.newInstanceDetail(getApplicationContext(), ComissionViewType.TEAMCOMMISSION_DETAIL, StringResourceUtils.getString(R.string.YeJiXiangQing),
                    String.valueOf(webInfo.getProjectName()), AppUtils.ScientificToGeneralNumber(webInfo.getTotalCommision()), AppUtils.ScientificToGeneralNumber(webInfo.getYetDealNum()));
            finish();
        } else if (webInfo.type.equals("tel")) {//拨打电话
            if (!TextUtils.isEmpty(webInfo.tel)) {
                AppUtils.callPhone(this, webInfo.tel);
            } else {
                ToastUtils.showToast(this, "暂无联系电话！");
            }
        } else if (webInfo.type.equals("SMS")) {//发送短信
            if (!TextUtils.isEmpty(webInfo.tel)) {
                AppUtils.sendSMS(this, webInfo.tel);
            } else {
                ToastUtils.showToast(this, "暂无联系电话！");
            }
        } else if (webInfo.type.equals("recommentAgain")) {
            // Builds a one-item house list for MyRecommend. The longer constructor, with ID-number
            // fields, is used only when rows.isIdNumber is non-null.
            Customer_Info.Data.Rows rows = webInfo.rows;

            ArrayList<RecommendHouseItem> list = new ArrayList<>();
            RecommendHouseItem houseItem = null;
            if (rows.isIdNumber != null) {
                houseItem = new RecommendHouseItem(rows.linkProjectInfoId, rows.houseName, rows.phoneHideWay,rows.isIdNumber, rows.idNumberHint, rows.customerIdNumber,rows.customerPurpose);
            } else {
                houseItem = new RecommendHouseItem(rows.linkProjectInfoId, rows.houseName, rows.phoneHideWay);
            }
            list.add(houseItem);

            Intent intent = new Intent(WebViewActivity.this, MyRecommend.class);
            intent.putParcelableArrayListExtra("select_house", list);
            intent.putExtra("phoneHideWay", rows.phoneHideWay);
            // linkCustomerProjectId is added only when non-empty, so an empty id leaves the extra
            // absent.
            if (!TextUtils.isEmpty(webInfo.linkCustomerProjectId)) {
                intent.putExtra("linkCustomerProjectId", webInfo.linkCustomerProjectId);
            }

            RerecordRecommendInfo rerecordRecommendInfo = new RerecordRecommendInfo(rows.customerName, rows.customerPhone, rows.visitingTime);
            intent.putExtra("rerecordRecommendInfo", rerecordRecommendInfo);
            startActivity(intent);
        } else if (webInfo.type.equals("customerDetails")) { //去客户详情
            Intent intent2 = new Intent();
            AppUtils.openWebView(this, intent2, webInfo.url);
        } else if (webInfo.type.equals("DOWN_PIC")) { //图片保存
            // An empty URL only logs and returns. Otherwise SavePicManager reports success when
            // its first callback argument is greater than zero.
            String picUrl = "";
            if (!TextUtils.isEmpty(webInfo.url)) {
                picUrl = webInfo.url;
            }

            LogUtils.i("picUrl::" + picUrl);

            if (TextUtils.isEmpty(webInfo.url)) {
                return;
            }
            new SavePicManager(this, picUrl, (over, total) -> {
                final String message = over > 0 ? "保存图片成功" : "保存图片失败";
                ToastUtils.showToastShort(message);
            });
        } else {
            //进入一网页，而且是带分享等信息
            if (webInfo.url != null && webInfo.url.indexOf("http") == 0) {
                Intent intent2 = new Intent();
                AppUtils.openWebView(this, intent2, webInfo.url);
            }
        }
    }


    @OnClick({R.id.title_bar_left, R.id.title_bar_myshare2})
    public void onClick(View v) {
        // Back finishes at once for "zixun" launches. Otherwise it finishes only when
        // myweb.backForward() returns true.
        switch (v.getId()) {
            case R.id.title_bar_left:
                if (getIntent().hasExtra("zixun")) {//资讯分享进入无返回
                    finish();
                } else {
                    if (myweb.backForward()) {
                        finish();
                    }
                }
                break;
            case R.id.title_bar_myshare2:
                // shareUtils is set here, because the share button becomes visible only on paths
                // that also call Init_ShareSDK.
                shareUtils.share(share_text,share_url,share_title,shareImageUrl);
                break;
        }
    }

    /**
     * Each call replaces shareUtils with a new anonymous subclass. Its callbacks read the share
     * fields when the share runs, not when this method is called.
     */
    public void Init_ShareSDK() {
        shareUtils = new ShareUtils(WebViewActivity.this, handler) {
            @Override
            public void lastChance(Platform plat, final Platform.ShareParams sp) {
                // 按平台 id 调整分享文字
                switch (plat.getId()) {
                    // For platform id 1 the text is title + content + short URL. For id 13 a
                    // resource string is added before the URL. Any other platform keeps the
                    // parameters ShareUtils prepared.
                    case 1:
                        sp.setText(share_title + share_text + share_newurl);
                        break;
                    case 13:
                        sp.setText(share_title + share_text + StringResourceUtils.getString(R.string.DaKaiDiZhiChaKan) + share_newurl);
                        break;
                }
            }

            @Override
            public void EWM_onClick() {
            }

            @Override
            public void FZ_onClick(ClipboardManager clip) {
                // When share_url starts with "http", share_newurl is copied as it is. Otherwise
                // IP.BASE_URL is put in front of it.
                if (share_url.indexOf("http") == 0) {
                    clip.setText(share_newurl);
                } else {
                    clip.setText(IP.BASE_URL + share_newurl);
                }
                Toast.makeText(WebViewActivity.this, StringResourceUtils.getString(R.string.YiFuZhi), Toast.LENGTH_SHORT).show();
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Handles the contact picker only when it returned an intent.
        if (intent != null && requestCode == PhoneNumber) {
            ContentResolver reContentResolverol = getContentResolver();
            Uri contactData = intent.getData();
            if (contactData != null && reContentResolverol != null) {
                String contactName = "";
                String contactId = "";
                // managedQuery ties the cursor to the activity's lifecycle. Only the first row is
                // read, and with no row both name and id stay empty.
                Cursor cursor = managedQuery(contactData, null, null, null, null);
                if (cursor.moveToNext()) {
                    contactName = cursor
                            .getString(cursor
                                    .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    contactId = cursor
                            .getString(cursor
                                    .getColumnIndex(ContactsContract.Contacts._ID));
                }
                // 获得DATA表中的电话号码，条件为联系人ID
                Cursor phones = reContentResolverol
                        .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                        + " = ?", new String[]{contactId}, null);
                // Takes the first phone number found for the contact id, or an empty string when
                // there is none.
                String NumberStr = phones.moveToNext() ? phones.getString(phones
                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)) : "";

                // 转义后再拼进 JS 字符串
                myweb.SetUrl("javascript:returnTel('" + escapeJs(contactName) + "','"
                        + escapeJs(NumberStr) + "')");
            }
        }
        // Request code 100 is the WebView file chooser. Nothing happens unless one of myweb's
        // upload callbacks is waiting.
        if (requestCode == 100) {
            if (myweb.mUploadMessage == null && myweb.mUploadCallbackAboveL == null) {
                return;
            }
            // result is null when the chooser was cancelled or returned no intent.
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            // The newer callback is preferred. The older single-URI callback is used only when the
            // newer one is absent, and it is cleared after use so it answers once.
            if (myweb.mUploadCallbackAboveL != null) {
                myweb.onActivityResultAboveL(requestCode,
                        resultCode, intent);
            } else if (myweb.mUploadMessage != null) {
                Log.e("result", "" + result);
                if (result == null) {// 这部分是处理在照相、图库选择图片返回结果
                    myweb.mUploadMessage.onReceiveValue(myweb.imageUri);
                    myweb.mUploadMessage = null;
                    Log.e("imageUri", "" + myweb.imageUri);
                } else {// 这部分是处理在文件目录选择返回的结果
                    myweb.mUploadMessage.onReceiveValue(result);
                    myweb.mUploadMessage = null;
                }
            }
        }
    }

    /**
     * Backslashes are doubled before quotes are escaped, so the backslashes added for quotes are
     * not doubled again. For example, a'b\ becomes a\'b\\. Null is returned unchanged, so
     * concatenation later turns it into the text "null".
     */
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * Same as the two-argument form, using the application context.
     */
    public static String urlparam(String url) {
        return urlparam(MyApplication.getContext(), url);
    }

    /**
     * Builds the final page URL in a fixed order. It makes the URL absolute, ensures a "?", adds
     * appType, fills empty placeholders, appends missing keys, strips a resource string, and
     * encodes the result. For example, "/h.htm" becomes IP.BASE_URL +
     * "/h.htm?appType=ANDROID&userEncrypt=..." and so on. A relative URL is joined to IP.BASE_URL
     * with no slash added.
     */
    public static String urlparam(Context context, String url) {
        if (url.indexOf("http://") == 0
                || url.indexOf("https://") == 0) {

        } else {
            url = IP.BASE_URL + url;
        }

        // Guarantees a "?", so the first parameter added can follow it directly.
        if (url.indexOf("?") < 0) {
            url += "?";
        }

        if (url.indexOf("appType=") < 0) {
            // After a bare "?", appType is joined with no "&". For example, "a.htm?" becomes
            // "a.htm?appType=ANDROID", while "a.htm?x=1" becomes "a.htm?x=1&appType=ANDROID".
            if (url.lastIndexOf("?") == url.length() - 1) {
                url += "appType=ANDROID";
            } else {
                url += "&appType=ANDROID";
            }
        }

        // Fills an empty placeholder only when it sits between two "&" characters. Because the key
        // is then present, the append step below skips it.
        if (url.indexOf("&cityId=&") >= 0) {
            url = url.replace("&cityId=&", "&cityId=" + MyApplication.CurrentCityId + "&");
        }

        if (url.indexOf("&userEncrypt=&") >= 0) {
            url = url.replace("&userEncrypt=&", "&userEncrypt=" + SharedPreferencesUtil.getString(context, "encrypt") + "&");
        }

        if (url.indexOf("&userPushToken=&") >= 0) {
            url = url.replace("&userPushToken=&", "&userPushToken=" + AppUtils.getJpushID(context) + "&");
        }

        if (url.indexOf("&usersLng=&") >= 0) {
            url = url.replace("&usersLng=&", "&usersLng=" + MyApplication.CurrentLng + "&");
        }

        if (url.indexOf("&usersLat=&") >= 0) {
            url = url.replace("&usersLat=&", "&usersLat=" + MyApplication.CurrentLat + "&");
        }

        // Each key below is appended only when the URL does not already contain it, so keys the
        // caller supplied are never duplicated.
        if (url.indexOf("&userEncrypt=") < 0) {
            url += "&userEncrypt=" + SharedPreferencesUtil.getString(context, "encrypt");
        }

        if (url.indexOf("&userPushToken=") < 0) {
            url += "&userPushToken=" + AppUtils.getJpushID(context);
        }

        if (url.indexOf("&usersLng=") < 0) {
            url += "&usersLng=" + MyApplication.CurrentLng;
        }

        if (url.indexOf("&usersLat=") < 0) {
            url += "&usersLat=" + MyApplication.CurrentLat;
        }

        if (url.indexOf("&cityId=") < 0) {
            url += "&cityId=" + MyApplication.CurrentCityId;
        }

        if (url.indexOf("&cityName=") < 0) {
            url += "&cityName=" + SharedPreferencesUtil.getString(context, "city");
        }

        // ukey is the MD5 digest of a constant string. The check ignores a leading "&", so any
        // existing "ukey=" text counts as present.
        if (url.indexOf("ukey=") < 0) {
            url += "&ukey=" + MD5Utils.md5("YOUR_UKEY_SECRET");
        }

        // If the package lookup fails, the URL simply has no appVersion.
        if (url.indexOf("appVersion=") < 0) {
            try {
                url += "&appVersion=" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        if (url.indexOf("loginName=") < 0) {
            // A null stored login name is sent as an empty value.
            url += "&loginName=" + (SharedPreferencesUtil.getString(context, "loginName") == null
                    ? "" : SharedPreferencesUtil.getString(context, "loginName"));
        }

        // Removes every occurrence of the R.string.BuXian text anywhere in the URL.
        url = url.replace(StringResourceUtils.getString(R.string.BuXian), "");

        try {
            // The whole URL is form-encoded, and then "&", ":", "/", "?" and "=" are restored so
            // the structure survives. Other characters stay encoded. For example, a space becomes
            // "+" and an existing "%" becomes "%25".
            url = URLEncoder.encode(url, "utf-8");
            url = url.replace("%26", "&")
                    .replace("%3A", ":")
                    .replace("%2F", "/")
                    .replace("%3F", "?")
                    .replace("%3D", "=");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    public void registerMessageReceiver() {
        mReceiver = new LoginReceiver();
        IntentFilter filter = new IntentFilter();
        // Registered at runtime, so it receives login broadcasts only while this activity is
        // alive.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY); //设置接受广播的优先级最大，不能超过1000
        filter.addAction("com.brarinor.fwj.Login");
        registerReceiver(mReceiver, filter);
    }

    /**
     * Set in onCreate before any reload can happen.
     */
    private String FirstUrl = "";

    public class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Rebuilds the parameters from FirstUrl, so values saved after login reach the page.
            if (intent.getAction().equals("com.brarinor.fwj.Login")) {
                myweb.SetUrl(urlparam(WebViewActivity.this, FirstUrl));
                myweb.clearHistory();//因为是重新加载的，所以清除掉历史记录。
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with registerMessageReceiver in onCreate. Unregistering a receiver that was never
        // registered would throw IllegalArgumentException.
        unregisterReceiver(mReceiver);

        // Releases the WebView after the activity's own teardown.
        myweb.destroy();
    }

    @Override
    public void onBackPressed() {
        // Follows the same rule as the title-bar back button, so both exits behave alike.
        if (getIntent().hasExtra("zixun")) {//资讯分享进入无返回
            finish();
        } else {
            if (myweb.backForward()) {
                finish();
            }
        }
    }
}
