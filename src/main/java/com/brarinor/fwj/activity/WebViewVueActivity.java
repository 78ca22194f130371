/*
 * Shows a web page in the custom MyWebView_liqin and acts as the page's native side. onCreate
 * builds the page URL through urlparam, which adds app, user, location and version query
 * parameters, and wires the title bar into the web view. The page calls back through showToast
 * with a JSON message, and its type picks the action: sharing, closing, contacts, login screens,
 * calls, SMS, picture saving or opening other screens. The share_* fields are filled by
 * setShareInfo, the handler or showToast, and are read later by the ShareUtils that Init_ShareSDK
 * creates. A login broadcast reloads the first URL with fresh parameters.
 */
package com.brarinor.fwj.activity;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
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

public class WebViewVueActivity extends PermissionActivity implements MyWebView_liqin.OnWebViewClickedListener {

    /**
     * Request code handed to AppUtils.redContacts for the "txl" callback; onActivityResult matches
     * it with the literal 0, so both values must stay equal.
     */
    private static final int PhoneNumber = 0;
    @ViewInject(R.id.myweb)
    private MyWebView_liqin myweb;
    private HttpUtils httpUtils;
    @ViewInject(R.id.title_bar)
    private View title_bar;
    @ViewInject(R.id.title_bar_text)
    private CustomTextView title_bar_centre;
    @ViewInject(R.id.title_bar_myshare2)
    private RelativeLayout title_bar_share;
    @ViewInject(R.id.title_bar_left)
    private TextView title_bar_left;
    @ViewInject(R.id.title_line)
    private View title_line;
    @ViewInject(R.id.title_bar_share_text)
    private TextView title_bar_share_text;
    private Gson gson;
    private WebInfo webInfo;
    /**
     * Share state that the anonymous ShareUtils in Init_ShareSDK reads each time a share runs, so
     * later updates to these fields take effect without rebuilding it.
     */
    String share_text = "";
    String share_url = "";
    String share_newurl = "";
    String share_title = "";
    String shareImageUrl = "";
    private ShareUtils shareUtils;
    /**
     * Message codes for the handler below. Init_ShareSDK passes the handler to ShareUtils, and
     * codes 4 to 6 are the cases that show share result toasts.
     */
    public final int showToast_share = 3;
    public final int share_Complete = 4;
    public final int share_Error = 5;
    public final int share_Cancel = 6;
    private String URL;
    private LoginReceiver mReceiver;
    /**
     * A Handler built with no Looper binds to the thread that creates the activity, so its cases
     * run on that thread and may change title bar views.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case showToast_share:
                    // Reads webInfo, which showToast stores just before it sends this message.
                    share_newurl = webInfo.url;
                    share_url = webInfo.longUrl;
                    share_title = webInfo.title;
                    shareImageUrl = webInfo.pic;
                    share_text = webInfo.content;
                    title_bar_share.setVisibility(View.VISIBLE);
                    title_bar_share_text.setText(StringResourceUtils.getString(R.string.FenXiang));
                    // Makes a relative picture path absolute, and only when the value is longer
                    // than 4 characters and does not start with "http". For example "img/a.png"
                    // becomes IP.BASE_URL + "/img/a.png", and "/img/a.png" gets the same result
                    // without a second slash.
                    if (shareImageUrl.length() > 4 && !shareImageUrl.substring(0, 4).equals("http"))
                        if (shareImageUrl.substring(0, 1).equals("/"))
                            shareImageUrl = IP.BASE_URL + shareImageUrl;
                        else
                            shareImageUrl = IP.BASE_URL + "/" + shareImageUrl;
                    LogUtils.d("share_url=" + share_url);
                    // Same prefixing for the long share link, so the copied and shared links point
                    // at the server.
                    if (share_url.length() > 4 && !share_url.substring(0, 4).equals("http"))
                        if (share_url.substring(0, 1).equals("/"))
                            share_url = IP.BASE_URL + share_url;
                        else
                            share_url = IP.BASE_URL + "/" + share_url;
                    // Builds a new ShareUtils each time, and it picks up the field values set
                    // above.
                    Init_ShareSDK();
                    break;
                case share_Complete:
                    Toast.makeText(WebViewVueActivity.this, StringResourceUtils.getString(R.string.FenXiangChengGong), Toast.LENGTH_SHORT).show();
                    break;
                case share_Error:
                    Toast.makeText(WebViewVueActivity.this, StringResourceUtils.getString(R.string.FenXiangShiBai), Toast.LENGTH_SHORT).show();
                    break;
                case share_Cancel:
                    Toast.makeText(WebViewVueActivity.this, StringResourceUtils.getString(R.string.FenXiangQuXiao), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    private String FirstUrl = "";

    /**
     * Makes the share button visible with the given texts and links. Only the picture URL is made
     * absolute here. onCreate calls it for pages opened with the "zixun" extra.
     */
    public void setShareInfo(String share_text, String shareLogo, String shareUrl, String shareLongUrl, String shareTitle) {
        share_newurl = shareUrl;
        share_url = shareLongUrl;
        share_title = shareTitle;
        shareImageUrl = shareLogo;
        this.share_text = share_text;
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
        Init_ShareSDK();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_vue);
        ViewUtils.inject(this);
        SoftHideKeyBoardUtil.assistActivity(this);
        CustomerManageActivity.setStatusBarColor(WebViewVueActivity.this, 0);
        httpUtils = new HttpUtils();
        Intent intent = getIntent();
        gson = new Gson();
        title_bar_left.setVisibility(View.VISIBLE);


        // The "url" extra must be present. The local URL hides the field of the same name.
        String URL = intent.getStringExtra("url").toString().trim();
        // Keeps the URL as it was before urlparam, so LoginReceiver can rebuild it later with the
        // parameters that hold after login.
        FirstUrl = URL;
        // Service agreement pages load exactly as given, with no parameters added.
        if (URL.indexOf("serviceAgreement.htm") >= 0) {//直接加载，不拼接参数
        } else {
            URL = urlparam(this, URL);
        }
        LogUtils.i(URL);
        myweb.setActivity(this);
        myweb.SetUrl(URL);
        myweb.hideProgressBar();
        myweb.SetTitle(title_bar_centre);
        myweb.setTopView(title_bar);
        // An optional fixed title passed on to the web view.
        String justThisTitle = intent.getStringExtra("justThisTitle");
        if (justThisTitle != null)
            myweb.SetTitleText(justThisTitle.toString().trim());
        myweb.SetOnWebViewClickedListener(this);
        // Registers the login receiver here; onDestroy unregisters it, so the two calls stay
        // paired.
        registerMessageReceiver();

        // "zixun" pages show the share button at once. They also make back and the left button
        // close the activity without asking the web view first.
        if (intent.hasExtra("zixun")) {
            setShareInfo(intent.getStringExtra("shareContent"), intent.getStringExtra("shareImage"), intent.getStringExtra("shareLink"),
                    intent.getStringExtra("shareLongLink"), intent.getStringExtra("shareTitle"));
        }


    }

    /**
     * Callback from the web view. The string is JSON parsed into WebInfo, and its type picks one
     * branch. A message of another type opens its url in a new web view only when that url starts
     * with "http"; any other message is ignored.
     */
    @Override
    public void showToast(String title) {
        LogUtils.i("网页回调:::" + title);
        webInfo = gson.fromJson(title, WebInfo.class);

        if (webInfo.type.equals("fx")) {
            // "fx" goes through the handler, which fills the share fields and shows the share
            // button without sharing yet.
            handler.sendEmptyMessage(showToast_share);
        } else if (webInfo.type.equals("webfx")) {
            // "webfx" shares at once with the page's data and leaves the share button as it is.
            // shareUtils is created only when it is still null.
            share_newurl = webInfo.url;
            share_url = webInfo.longUrl;
            share_title = webInfo.title;
            shareImageUrl = webInfo.pic;
            share_text = webInfo.content;
            if (shareUtils == null) {//为空时先初始化
                Init_ShareSDK();
            }
            shareUtils.share(share_text, share_url, share_title, shareImageUrl);

        } else if (webInfo.type.equals("close")) {
            finish();
        } else if (webInfo.type.equals("txl")) {
            // Opens the contacts flow. The chosen name and number come back in onActivityResult
            // under request code PhoneNumber.
            AppUtils.redContacts(this, PermissionFunction.WebViewVueActivity_contacts, WebViewVueActivity.PhoneNumber);
        } else if (webInfo.type.equals("rz")) {
            startActivity(new Intent(this, RealNameVerifyActivity.class));
        } else if (webInfo.type.equals("sqjm")) {
            Intent webIntent = new Intent();
            // "sqjm" passes the url through urlparam before opening it, while "customerDetails"
            // opens its url unchanged.
            AppUtils.openWebView(this, webIntent, WebViewVueActivity.urlparam(this, webInfo.url));
        } else if (webInfo.type.equals("loginView")) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("where", "SettingFragment");
            startActivity(intent);
        } else if (webInfo.type.equals("regisView")) {
            Intent intent = new Intent(this, RegisterActivity.class);
            startActivity(intent);
        } else if (webInfo.type.equals("kicklogin")) {
            // The account was signed in elsewhere: broadcasts the logout action to other receivers
            // and closes this page.
            ToastUtils.showToast(this, "你的账号已在其他设备登录。如非本人操作,请尽快重置密码。重新登录可继续操作。");
            //通知退出登录
            Intent broadcastIntent = new Intent("com.brarinor.fwj.Logout");
            broadcastIntent.putExtra("action", "com.brarinor.fwj.Logout");
            sendBroadcast(broadcastIntent);
            finish();
        } else if (webInfo.type.equals("storeDetails")) {//跳转到原生的店铺详情
            Intent i = new Intent(this, StoreDetailActivity.class);
            i.putExtra("storeId", webInfo.storeId);
            startActivity(i);

        } else if (webInfo.type.equals("picMaxSize")) {
            // Passes the page's picture size limit on to the web view.
            myweb.setPic_max_size(webInfo.picMaxSize);

        } else if (webInfo.type.equals("settlementDetail")) {//跳转结算明细
            LogUtils.i("settlementDetail:::");
            // Opens the settlement detail screen with the page's numbers converted from scientific
            // notation, then closes this page.
            TeamCommissionSettlementActivity.newInstanceDetail(getApplicationContext(),
                    ComissionViewType.TEAMCOMMISSION_DETAIL, StringResourceUtils.getString(R.string.YeJiXiangQing),
                    String.valueOf(webInfo.getProjectName()),
                    AppUtils.ScientificToGeneralNumber(webInfo.getTotalCommision()),
                    AppUtils.ScientificToGeneralNumber(webInfo.getYetDealNum()),
                    webInfo.getHouseId());
            finish();

        } else if (webInfo.type.equals("tel")) {
            // "tel" and "SMS" each need a non-empty tel; otherwise a toast says no number is
            // available.
            if (!TextUtils.isEmpty(webInfo.tel)) {
                AppUtils.callPhone(this, webInfo.tel);
            } else {
                ToastUtils.showToast(this, "暂无联系电话！");
            }
        } else if (webInfo.type.equals("SMS")) {
            if (!TextUtils.isEmpty(webInfo.tel)) {
                AppUtils.sendSMS(this, webInfo.tel);
            } else {
                ToastUtils.showToast(this, "暂无联系电话！");
            }
        } else if (webInfo.type.equals("recommentAgain")) {
            // Builds a one-item house list for MyRecommend. A null isIdNumber selects the shorter
            // RecommendHouseItem constructor, and a value selects the one that also carries the ID
            // number fields and purpose.
            Customer_Info.Data.Rows rows = webInfo.rows;
            ArrayList<RecommendHouseItem> houseData = new ArrayList<>();
            RecommendHouseItem item;
            if (rows.isIdNumber == null) {
                item = new RecommendHouseItem(rows.linkProjectInfoId, rows.houseName, rows.phoneHideWay);
            } else {
                item = new RecommendHouseItem(rows.linkProjectInfoId, rows.houseName, rows.phoneHideWay, rows.isIdNumber, rows.idNumberHint, rows.customerIdNumber, rows.customerPurpose);
            }
            houseData.add(item);
            Intent intent = new Intent(this, MyRecommend.class);
            intent.putParcelableArrayListExtra("select_house", houseData);
            intent.putExtra("phoneHideWay", rows.phoneHideWay);
            // linkCustomerProjectId is added only when the page sent a non-empty value.
            if (!TextUtils.isEmpty(webInfo.linkCustomerProjectId)) {
                intent.putExtra("linkCustomerProjectId", webInfo.linkCustomerProjectId);
            }
            intent.putExtra("rerecordRecommendInfo", new RerecordRecommendInfo(rows.customerName, rows.customerPhone, rows.visitingTime));
            startActivity(intent);
        } else if (webInfo.type.equals("customerDetails")) {
            Intent webIntent = new Intent();
            AppUtils.openWebView(this, webIntent, webInfo.url);
        } else if ("DOWN_PIC".equals(webInfo.type)) {
            String picUrl = "";
            if(!TextUtils.isEmpty(webInfo.url)){
                picUrl = webInfo.url;
            }
            LogUtils.i("picUrl::"+picUrl);
            // With no url nothing is saved. The callback reports success when savePicResult is
            // greater than 0.
            if(TextUtils.isEmpty(webInfo.url)) return;
            SavePicManager savePicManager = new SavePicManager(this, picUrl, (savePicResult, savePicCounts) ->{
                ToastUtils.showToastShort(savePicResult>0?"保存图片成功":"保存图片失败");
            });
        } else if (webInfo.url != null && webInfo.url.indexOf("http") == 0) {//只适用于打开其他链接
            Intent webIntent = new Intent();
            AppUtils.openWebView(this, webIntent, webInfo.url);
        }

    }

    /**
     * The left title button acts like the back key. With "zixun" the activity closes at once, and
     * short-circuit evaluation means backForward is not called. Otherwise it closes only when
     * myweb.backForward() returns true.
     */
    @OnClick({R.id.title_bar_left, R.id.title_bar_myshare2})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left:
                if (getIntent().hasExtra("zixun") || myweb.backForward())
                    finish();
                break;
            case R.id.title_bar_myshare2:
                // Uses the ShareUtils built by Init_ShareSDK, which runs whenever the share button
                // is made visible.
                shareUtils.share(share_text, share_url, share_title, shareImageUrl);
                break;
        }
    }

    /**
     * Creates the ShareUtils that backs the share button and the "webfx" callback. lastChance
     * changes the share text per platform, FZ_onClick copies the short link, and EWM_onClick does
     * nothing.
     */
    public void Init_ShareSDK() {

        shareUtils = new ShareUtils(this, handler) {

            @Override
            public void lastChance(Platform platform, Platform.ShareParams sp) {
                // Platform id 1 gets title, text and short link joined. Id 13 gets a resource
                // string placed before the link. Other platforms keep the parameters ShareUtils
                // set.
                switch (platform.getId()) {
                    case 1: {
                        sp.setText(share_title + share_text + share_newurl);
                    }
                    break;
                    case 13: {
                        sp.setText(share_title + share_text + StringResourceUtils.getString(R.string.DaKaiDiZhiChaKan) + share_newurl);
                    }
                    break;
                }
            }

            @Override
            public void FZ_onClick(ClipboardManager cmb) {
                // The test looks at share_url's prefix but copies share_newurl. For example, when
                // share_url starts with "http", share_newurl is copied unchanged; otherwise
                // IP.BASE_URL is put in front of it.
                if (share_url.indexOf("http") == 0) {
                    cmb.setText(share_newurl);
                } else {
                    cmb.setText(IP.BASE_URL + share_newurl);
                }
                Toast.makeText(WebViewVueActivity.this, StringResourceUtils.getString(R.string.YiFuZhi), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void EWM_onClick() {


            }
        };

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles two request codes: 0 for a picked contact and 100 for a file chosen for a page
        // upload.
        super.onActivityResult(requestCode, resultCode, data);
        //手机通讯录处理
        if (null != data && requestCode == 0) {
            ContentResolver reContentResolverol = getContentResolver(); //获取通信录
            String phoneNum = "";
            String contactName = "";
            Uri contactData = data.getData();    //返回一个uri 对象，指向选中的联系人
            if (contactData != null && reContentResolverol != null) {
                // The first row of the picked contact gives its display name and the id used to
                // look up its phone numbers.
                Cursor cursor = managedQuery(contactData, null, null, null, null); //通过Cursor 去查询
                String contactId = "";
                if (cursor.moveToNext()) {
                    contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME)); //获得联系人的名字
                    contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID)); //指向对应的唯一id
                }
                Cursor phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null,
                        null);                           //查询他的手机号，开启了一个新的查询
                // Only the first phone number found is used; with none, phoneNum stays "".
                if (phone.moveToNext()) {        //只取第一个手机号
                    phoneNum =
                            phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));  //获取手机号
                }
                // Calls the page's returnTel function with both values escaped so quotes cannot
                // end the JS string literal.
                myweb.SetUrl("javascript:returnTel('" + jsEscape(contactName) + "','" + jsEscape(phoneNum) + "')");//给网页返回JS
            }
        }
        // Returns early when the web view has no pending upload callback of either kind.
        if (requestCode == 100) {//上传图片
            if (null == (myweb.mUploadMessage) && null == (myweb.mUploadCallbackAboveL))
                return;
            // result is null when the picker was cancelled or sent no data.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            // The newer callback is completed inside the web view; only the older single-Uri
            // callback is handled here.
            if (myweb.mUploadCallbackAboveL != null) {
                myweb.onActivityResultAboveL(requestCode, resultCode, data);
            } else if (myweb.mUploadMessage != null) {
                Log.e("result", "" + result);   //相机返回空
                // A null result falls back to myweb.imageUri, used for a camera shot. Each branch
                // clears mUploadMessage so a value is delivered only once.
                if (null == result) {
                    myweb.mUploadMessage.onReceiveValue(myweb.imageUri);
                    myweb.mUploadMessage = null;
                    Log.e("imageUri", "" + myweb.imageUri);
                } else {
                    myweb.mUploadMessage.onReceiveValue(result);
                    myweb.mUploadMessage = null;
                }
            }
        }
    }

    /**
     * 转义单引号字符串中的反斜杠和单引号，供拼接到JS中使用
     */
    private static String jsEscape(String value) {
        // Backslashes are doubled before quotes get their backslash. For example it's becomes
        // it\'s. With the opposite order, the backslash added before the quote would be doubled
        // too.
        if (value == null)
            return null;
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * Same as the two-argument form, using the application context.
     */
    public static String urlparam(String web_url) {
        return urlparam(MyApplication.getContext(), web_url);
    }

    /**
     * Turns a page path into a full URL with app parameters. A relative path gets IP.BASE_URL in
     * front. A "?" is added when missing, then appType=ANDROID is appended with "?" or "&" as
     * needed. For example "/h5/a.html" becomes BASE_URL + "/h5/a.html?appType=ANDROID" followed by
     * &userEncrypt=…&userPushToken=… and so on.
     */
    public static String urlparam(Context mContext, String web_url) {
        if (web_url.indexOf("http://") == 0 || web_url.indexOf("https://") == 0) {

        } else
            web_url = IP.BASE_URL + web_url;
        if (web_url.indexOf("?") < 0)
            web_url = web_url + "?";
        if (web_url.indexOf("appType=") < 0) {
            if (web_url.lastIndexOf("?") == (web_url.length() - 1))
                web_url = web_url + "appType=ANDROID";
            else
                web_url = web_url + "&appType=ANDROID";
        }
        // Fills empty placeholders the page URL already has. For example "&cityId=&x=1" becomes
        // "&cityId=" + CurrentCityId + "&x=1". An empty placeholder at the very end has no
        // following "&" and stays empty.
        if (web_url.indexOf("&cityId=&") >= 0) {
            web_url = web_url.replace("&cityId=&", "&cityId=" + MyApplication.CurrentCityId + "&");
        }
        if (web_url.indexOf("&userEncrypt=&") >= 0) {
            web_url = web_url.replace("&userEncrypt=&", "&userEncrypt=" + SharedPreferencesUtil.getString(mContext, "encrypt") + "&");
        }
        if (web_url.indexOf("&userPushToken=&") >= 0) {
            web_url = web_url.replace("&userPushToken=&", "&userPushToken=" + AppUtils.getJpushID(mContext) + "&");
        }
        if (web_url.indexOf("&usersLng=&") >= 0) {
            web_url = web_url.replace("&usersLng=&", "&usersLng=" + MyApplication.CurrentLng + "&");
        }
        if (web_url.indexOf("&usersLat=&") >= 0) {
            web_url = web_url.replace("&usersLat=&", "&usersLat=" + MyApplication.CurrentLat + "&");
        }
        // Each key is appended only when absent. A value already in the URL is kept, and a second
        // pass through urlparam adds no duplicate keys.
        if (web_url.indexOf("&userEncrypt=") < 0) {
            web_url = web_url + "&userEncrypt=" + SharedPreferencesUtil.getString(mContext, "encrypt");
        }
        if (web_url.indexOf("&userPushToken=") < 0) {
            web_url = web_url + "&userPushToken=" + AppUtils.getJpushID(mContext);
        }
        if (web_url.indexOf("&isPartners=") < 0) {
            web_url = web_url + "&isPartners=" + SharedPreferencesUtil.getInt(mContext, "isPartners");
        }
        if (web_url.indexOf("&usersLng=") < 0) {
            web_url = web_url + "&usersLng=" + MyApplication.CurrentLng;
        }
        if (web_url.indexOf("&usersLat=") < 0) {
            web_url = web_url + "&usersLat=" + MyApplication.CurrentLat;
        }
        if (web_url.indexOf("&cityId=") < 0) {
            web_url = web_url + "&cityId=" + MyApplication.CurrentCityId;
        }
        if (web_url.indexOf("&cityName=") < 0) {
            web_url = web_url + "&cityName=" + SharedPreferencesUtil.getString(mContext, "city");
        }
        // The check for ukey has no leading "&", so "ukey=" anywhere in the URL stops the append.
        // The value is the MD5 of a fixed string.
        if (web_url.indexOf("ukey=") < 0) {
            web_url = web_url + "&ukey=" + MD5Utils.md5("UKEY_SECRET_PLACEHOLDER");
        }
        // Appends the installed versionName. If the package lookup fails, the stack trace is
        // printed and the key is left out.
        if (web_url.indexOf("appVersion=") < 0) {
            PackageManager packageManager = mContext.getPackageManager();
            PackageInfo packInfo;
            try {
                packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
                web_url = web_url + "&appVersion=" + packInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // loginName is appended empty when none is stored.
        if (web_url.indexOf("loginName=") < 0)
            web_url = web_url + "&loginName=" + (SharedPreferencesUtil.getString(mContext, "loginName") == null ? "" : SharedPreferencesUtil.getString(mContext, "loginName"));
        // Removes every occurrence of the BuXian string resource anywhere in the URL.
        String keyword = StringResourceUtils.getString(R.string.BuXian);
        web_url = web_url.replace(keyword, "");
        try {
            // Encodes the whole URL as UTF-8, then restores & : / ? = # so the URL keeps its
            // structure. Other characters stay encoded: spaces become "+", non-ASCII text and "%"
            // become percent escapes.
            web_url = URLEncoder.encode(web_url, "utf-8");
            web_url = web_url.replace("%26", "&");
            web_url = web_url.replace("%3A", ":");
            web_url = web_url.replace("%2F", "/");
            web_url = web_url.replace("%3F", "?");
            web_url = web_url.replace("%3D", "=");
            web_url = web_url.replace("%23", "#");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return web_url;
    }

    /**
     * 注册广播
     */
    public void registerMessageReceiver() {
        mReceiver = new LoginReceiver();
        IntentFilter filter = new IntentFilter();
        // The priority only matters for ordered broadcasts; the receiver is registered at runtime
        // and lives until onDestroy.
        filter.setPriority(1000);
        filter.addAction("com.brarinor.fwj.Login");
        registerReceiver(mReceiver, filter);
    }

    /**
     * After a login broadcast, reloads the first page through urlparam so the new user parameters
     * are included, then clears the web view history.
     */
    public class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.brarinor.fwj.Login")) {
                /*登录后重新加载最初的页面*/
                myweb.SetUrl(urlparam(WebViewVueActivity.this, FirstUrl));

                myweb.clearHistory();

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call made in onCreate through registerMessageReceiver.
        unregisterReceiver(mReceiver);
        myweb.destroy();
    }

    /**
     * Does not call super. The activity closes only under the same condition as the left title
     * button; otherwise the back key leaves it open.
     */
    @Override
    public void onBackPressed() {
        if (getIntent().hasExtra("zixun") || myweb.backForward())
            finish();
    }



    @Override
    public void onConfigurationChanged(Configuration mConfiguration) {
        super.onConfigurationChanged(mConfiguration);
        int orientation = mConfiguration.orientation;
        // Orientation 2 is landscape and pans the window for the keyboard; 1 is portrait and
        // resizes the layout instead.
        if (orientation == 2) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } else if (orientation == 1) {
            //竖屏
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }



}
