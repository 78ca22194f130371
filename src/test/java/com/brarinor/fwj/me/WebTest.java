package com.brarinor.fwj.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.brarinor.fwj.AppRun;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.LoginActivity;
import com.brarinor.fwj.activity.MyRecommend;
import com.brarinor.fwj.activity.RealNameVerifyActivity;
import com.brarinor.fwj.activity.RegisterActivity;
import com.brarinor.fwj.activity.StoreDetailActivity;
import com.brarinor.fwj.activity.TeamCommissionSettlementActivity;
import com.brarinor.fwj.activity.WebViewActivity;
import com.brarinor.fwj.activity.WebViewVueActivity;
import com.brarinor.fwj.bean.RecommendHouseItem;
import com.brarinor.fwj.bean.RerecordRecommendInfo;
import com.brarinor.fwj.fragment.WebViewFragment;
import com.brarinor.fwj.manager.AppInitManager;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.view.MyWebView_liqin;

import fwjserver.BackendStandIn;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 网页: WebViewActivity / WebViewVueActivity / WebViewFragment 打开网页, 网页通过 JS 桥 APP.showToast(json) 让应用做事。
 * Robolectric 的 WebView 不运行网页, 测试像网页那样调用 @JavascriptInterface 方法。
 */
@RunWith(RobolectricTestRunner.class)
public class WebTest {
    private BackendStandIn server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        AppInitManager.getInstance().init(app);
        // Every loaded page URL carries these two values as userEncrypt and loginName.
        SharedPreferencesUtil.saveString(app, "encrypt", "8f14e45fceea167a5a36dedd4bea2543");
        SharedPreferencesUtil.saveString(app, "loginName", "13800138000");
    }

    /** 网页, 如 AppUtils.openWebView 所开 */
    private WebViewActivity open(String url) throws Exception {
        return AppRun.start(new Intent().setClass(app, WebViewActivity.class).putExtra("url", url));
    }

    private static WebView webView(Activity a) {
        return a.findViewById(R.id.webview);
    }

    /** 网页里的 JS: APP.showToast('...') */
    static void page(Activity a, String json) throws Exception {
        ((MyWebView_liqin) shadowOf(webView(a)).getJavascriptInterface("APP")).showToast(json);
        AppRun.settle(100);
    }

    /**
     * Checks the class of the next started activity and returns its intent for extra checks. If
     * nothing was started, nextStarted gives null and this throws.
     */
    private static Intent started(Activity a, Class<?> cls) {
        Intent next = AppRun.nextStarted(a);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void loadsThePageWithTheUsersParametersAndTitle() throws Exception {
        Intent intent = new Intent().setClass(app, WebViewActivity.class)
                .putExtra("url", "/ihkhome/wap/house/houseIntro.htm?houseId=12").putExtra("justThisTitle", "楼盘介绍");
        WebViewActivity web = AppRun.start(intent);
        String loaded = shadowOf(webView(web)).getLastLoadedUrl();
        // Parameter order is appType, userEncrypt, userPushToken, then loginName last. The push
        // token value is not fixed, so only the prefix and suffix are checked.
        assertTrue(loaded, loaded.startsWith(server.baseUrl() + "/ihkhome/wap/house/houseIntro.htm?houseId=12&appType=ANDROID"
                + "&userEncrypt=8f14e45fceea167a5a36dedd4bea2543&userPushToken="));
        assertTrue(loaded, loaded.endsWith("&loginName=13800138000"));
        assertEquals("楼盘介绍", ((TextView) web.findViewById(R.id.title_bar_text)).getText().toString());
    }

    @Test
    public void theServiceAgreementIsLoadedAsItIs() throws Exception {
        // An absolute service-agreement URL is loaded exactly as given, with no user parameters
        // added.
        String url = server.baseUrl() + "/ihkhome/wap/default/serviceAgreement.htm?appType=android&ukey=";
        WebViewActivity web = open(url);
        assertEquals(url, shadowOf(webView(web)).getLastLoadedUrl());
    }

    @Test
    public void loggingInReloadsTheFirstPage() throws Exception {
        WebViewActivity web = open("/ihkhome/wap/house/houseIntro.htm?houseId=12");
        // loginName changes before the Login broadcast, so the reloaded page must show the new
        // value.
        SharedPreferencesUtil.saveString(app, "loginName", "13900139000");
        app.sendBroadcast(new Intent("com.brarinor.fwj.Login"));
        AppRun.settle(100);
        assertTrue(shadowOf(webView(web)).getLastLoadedUrl().endsWith("&loginName=13900139000"));
    }

    @Test
    public void closeFinishesThePage() throws Exception {
        WebViewActivity web = open("/ihkhome/wap/a.htm");
        page(web, "{\"type\":\"close\"}");
        assertTrue(web.isFinishing());
    }

    @Test
    public void rzOpensTheRealNameVerification() throws Exception {
        WebViewActivity web = open("/ihkhome/wap/a.htm");
        page(web, "{\"type\":\"rz\"}");
        started(web, RealNameVerifyActivity.class);
    }

    @Test
    public void sqjmOpensTheGivenPage() throws Exception {
        WebViewActivity web = open("/ihkhome/wap/a.htm");
        page(web, "{\"type\":\"sqjm\",\"url\":\"http://127.0.0.1/ihkhome/wap/join.htm\"}");
        // An absolute url from sqjm is passed on unchanged; compare the Vue page case below.
        assertEquals("http://127.0.0.1/ihkhome/wap/join.htm", started(web, WebViewActivity.class).getStringExtra("url"));
    }

    @Test
    public void loginViewOpensTheLogin() throws Exception {
        WebViewActivity web = open("/ihkhome/wap/a.htm");
        page(web, "{\"type\":\"loginView\"}");
        assertEquals("SettingFragment", started(web, LoginActivity.class).getStringExtra("where"));
    }

    @Test
    public void regisViewOpensTheRegistration() throws Exception {
        WebViewActivity web = open("/ihkhome/wap/a.htm");
        page(web, "{\"type\":\"regisView\"}");
        started(web, RegisterActivity.class);
    }

    @Test
    public void storeDetailsOpensTheStore() throws Exception {
        WebViewActivity web = open("/ihkhome/wap/a.htm");
        page(web, "{\"type\":\"storeDetails\",\"storeId\":\"S77\"}");
        assertEquals("S77", started(web, StoreDetailActivity.class).getStringExtra("storeId"));
    }

    @Test
    public void settlementDetailOpensTheProjectsPerformanceAndCloses() throws Exception {
        WebViewActivity web = open("/ihkhome/wap/a.htm");
        // totalCommision arrives in exponent form and is handed on as a plain integer: 1.2E5
        // becomes "120000".
        page(web, "{\"type\":\"settlementDetail\",\"projectName\":\"保利天汇\",\"totalCommision\":\"1.2E5\",\"yetDealNum\":\"3\"}");
        Intent detail = AppRun.nextStarted(web);
        assertEquals(TeamCommissionSettlementActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("保利天汇", detail.getStringExtra("projectName"));
        assertEquals("120000", detail.getStringExtra("totalCommision"));
        assertEquals("3", detail.getStringExtra("yetDealNum"));
        assertEquals(web.getString(R.string.YeJiXiangQing), detail.getStringExtra("title"));
        // The page closes itself after opening the performance details.
        assertTrue(web.isFinishing());
    }

    @Test
    public void telOpensTheDialer() throws Exception {
        WebViewActivity web = open("/ihkhome/wap/a.htm");
        page(web, "{\"type\":\"tel\",\"tel\":\"020-88886666\"}");
        Intent dial = AppRun.nextStarted(web);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:020-88886666", dial.getDataString());
    }

    @Test
    public void telWithoutNumberSaysThereIsNone() throws Exception {
        WebViewActivity web = open("/ihkhome/wap/a.htm");
        // An empty number gives the toast and starts no dialer.
        page(web, "{\"type\":\"tel\",\"tel\":\"\"}");
        assertEquals("暂无联系电话！", ShadowToast.getTextOfLatestToast());
        assertNull(AppRun.nextStarted(web));
    }

    @Test
    public void smsOpensTheMessages() throws Exception {
        WebViewActivity web = open("/ihkhome/wap/a.htm");
        // The type is matched as "SMS" in upper case.
        page(web, "{\"type\":\"SMS\",\"tel\":\"13800138000\"}");
        Intent sms = AppRun.nextStarted(web);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800138000", sms.getDataString());
    }

    @Test
    public void recommentAgainOpensTheRecommendationWithTheCustomer() throws Exception {
        WebViewActivity web = open("/ihkhome/wap/a.htm");
        // The rows object yields exactly one selected house plus a RerecordRecommendInfo. Its
        // visitingTime ends up in visitDate.
        page(web, "{\"type\":\"recommentAgain\",\"linkCustomerProjectId\":\"8801\",\"rows\":{\"linkProjectInfoId\":\"P12\","
                + "\"houseName\":\"保利天汇\",\"phoneHideWay\":\"MIDDLE_FOUR\",\"customerName\":\"李四\","
                + "\"customerPhone\":\"13912345678\",\"visitingTime\":\"2026-12-12\"}}");
        Intent again = started(web, MyRecommend.class);
        ArrayList<RecommendHouseItem> houses = again.getParcelableArrayListExtra("select_house");
        assertEquals(1, houses.size());
        assertEquals("8801", again.getStringExtra("linkCustomerProjectId"));
        assertEquals("MIDDLE_FOUR", again.getStringExtra("phoneHideWay"));
        RerecordRecommendInfo customer = (RerecordRecommendInfo) again.getSerializableExtra("rerecordRecommendInfo");
        assertEquals("李四", customer.customerName);
        assertEquals("13912345678", customer.customerPhone);
        assertEquals("2026-12-12", customer.visitDate);
    }

    @Test
    public void customerDetailsOpensTheCustomersPage() throws Exception {
        WebViewActivity web = open("/ihkhome/wap/a.htm");
        page(web, "{\"type\":\"customerDetails\",\"url\":\"http://127.0.0.1/ihkhome/wap/customer.htm?id=8801\"}");
        assertEquals("http://127.0.0.1/ihkhome/wap/customer.htm?id=8801", started(web, WebViewActivity.class).getStringExtra("url"));
    }

    @Test
    public void anotherTypeWithALinkOpensTheLink() throws Exception {
        WebViewActivity web = open("/ihkhome/wap/a.htm");
        // A type with no handler of its own but with a url opens that url in a new
        // WebViewActivity.
        page(web, "{\"type\":\"news\",\"url\":\"http://127.0.0.1/ihkhome/wap/news.htm?id=5\"}");
        assertEquals("http://127.0.0.1/ihkhome/wap/news.htm?id=5", started(web, WebViewActivity.class).getStringExtra("url"));
    }

    @Test
    public void txlPicksAContactForThePage() throws Exception {
        // READ_CONTACTS is granted up front, so the pick intent is expected straight after the
        // bridge call.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        WebViewActivity web = open("/ihkhome/wap/a.htm");
        page(web, "{\"type\":\"txl\"}");
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(android.provider.ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());
        // receiveResult below answers pick.intent, so the result arrives under this request code
        // 0.
        assertEquals(0, pick.requestCode);

        // 在通讯录里选了李四: 网页收到 returnTel(姓名, 号码)
        Robolectric.setupContentProvider(Contacts.class, android.provider.ContactsContract.AUTHORITY);
        shadowOf(web).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(
                android.net.Uri.withAppendedPath(android.provider.ContactsContract.Contacts.CONTENT_URI, "7")));
        // The page gets the picked name and number through a javascript: URL.
        assertEquals("javascript:returnTel('李四','13912345678')", shadowOf(webView(web)).getLastLoadedUrl());
    }

    /** 手机通讯录: 联系人 7 李四, 电话 13912345678 */
    public static class Contacts extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Phone queries return a number only for selection "contact_id = ?" with id 7;
            // otherwise the cursor is empty.
            if (uri.getPath().startsWith("/data/phones")) {
                android.database.MatrixCursor phones = new android.database.MatrixCursor(new String[]{"data1"});
                if ("contact_id = ?".equals(selection) && "7".equals(args[0])) {
                    phones.addRow(new Object[]{"13912345678"});
                }
                return phones;
            }
            // Every other query returns the single contact row, whatever the uri or selection.
            android.database.MatrixCursor contact = new android.database.MatrixCursor(new String[]{"_id", "display_name"});
            contact.addRow(new Object[]{"7", "李四"});
            return contact;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void downPicDownloadsThePicture() throws Exception {
        // Storage permissions are granted so the download proceeds. The check is only that the
        // server received the file request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        server.put("/upload/poster.jpg", "JPEG");
        WebViewActivity web = open("/ihkhome/wap/a.htm");
        page(web, "{\"type\":\"DOWN_PIC\",\"url\":\"" + server.baseUrl() + "/upload/poster.jpg\"}");
        // The request is not there synchronously, so the test polls for it.
        assertTrue(AppRun.waitFor(() -> server.last("/upload/poster.jpg") != null));
    }

    @Test
    public void theBackButtonWithoutHistoryClosesThePage() throws Exception {
        WebViewActivity web = open("/ihkhome/wap/a.htm");
        // With no back history, the back button finishes the activity.
        web.findViewById(R.id.title_bar_left).performClick();
        assertTrue(web.isFinishing());
    }

    // ---- WebViewVueActivity: 渠道工作台的各个统计页 ----

    private WebViewVueActivity openVue() throws Exception {
        // 渠道工作台的"门店统计"所开 (ChannelWorkbenchActivity.openVuePage)
        return AppRun.start(new Intent(app, WebViewVueActivity.class).putExtra("url", IP.storeStatistics));
    }

    @Test
    public void aWorkbenchVuePageLoadsWithTheUsersParameters() throws Exception {
        WebViewVueActivity vue = openVue();
        String loaded = shadowOf(webView(vue)).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("appType=ANDROID&userEncrypt=8f14e45fceea167a5a36dedd4bea2543"));
        // Vue pages also carry isPartners=0 besides the usual user parameters.
        assertTrue(loaded, loaded.contains("&isPartners=0"));
        assertTrue(loaded, loaded.endsWith("&loginName=13800138000"));
    }

    @Test
    public void kickloginOnAVuePageLogsOutAndCloses() throws Exception {
        WebViewVueActivity vue = openVue();
        // kicklogin shows the toast, broadcasts Logout and closes the page.
        page(vue, "{\"type\":\"kicklogin\"}");
        assertEquals("你的账号已在其他设备登录。如非本人操作,请尽快重置密码。重新登录可继续操作。", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.brarinor.fwj.Logout".equals(i.getAction())));
        assertTrue(vue.isFinishing());
    }

    @Test
    public void sqjmOnAVuePageAddsTheUsersParameters() throws Exception {
        WebViewVueActivity vue = openVue();
        // On a Vue page a relative sqjm url gets the server address and user parameters.
        page(vue, "{\"type\":\"sqjm\",\"url\":\"/ihkhome/wap/join.htm\"}");
        String url = started(vue, WebViewActivity.class).getStringExtra("url");
        assertTrue(url, url.startsWith(server.baseUrl() + "/ihkhome/wap/join.htm?appType=ANDROID&userEncrypt="));
    }

    // ---- WebViewFragment ----

    @Test
    public void aWebFragmentLoadsItsPageAndCloseFinishesItsActivity() throws Exception {
        // A plain FragmentActivity hosts the fragment, so close finishes whatever activity holds
        // it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebViewFragment fragment = new WebViewFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("url", "/ihkhome/wap/house/list.htm");
        fragment.setArguments(args);
        // commitNow creates the fragment view at once, so the WebView can be looked up on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        String loaded = shadowOf(webView(host)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(server.baseUrl() + "/ihkhome/wap/house/list.htm?appType=ANDROID"));
        page(host, "{\"type\":\"close\"}");
        assertTrue(host.isFinishing());
    }
}
