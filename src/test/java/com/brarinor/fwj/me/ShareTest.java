package com.brarinor.fwj.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.brarinor.fwj.AppRun;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.WebViewActivity;
import com.brarinor.fwj.manager.AppInitManager;
import com.brarinor.fwj.utils.ShareUtils;
import com.brarinor.fwj.view.MyWebView_liqin;

import fwjserver.BackendStandIn;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 分享: 网页要求分享(fx/webfx)或资讯页带分享信息打开网页, 分享面板(ShareSDK)分享到平台, 或复制链接。 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Template for a share request from the page. The first %s is the bridge type (fx or webfx)
     * and the second is the long link. url is the short link that copy and SMS use. pic is
     * relative, so the app puts the server address in front of it.
     */
    private static final String FX = "{\"type\":\"%s\",\"url\":\"http://t.cn/abc\",\"longUrl\":\"%s\","
            + "\"title\":\"保利天汇\",\"content\":\"天河北地铁上盖\",\"pic\":\"/upload/logo.png\"}";
    private BackendStandIn server;
    private final Application app = RuntimeEnvironment.getApplication();
    /** 平台收到的分享内容 */
    private final Map<String, Object> shared = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        AppInitManager.getInstance().init(app);
    }

    /**
     * setClass on the caller's intent keeps any extras already on it, such as the news share info
     * the last test passes.
     */
    private WebViewActivity open(Intent intent, String url) throws Exception {
        return AppRun.start(intent.setClass(app, WebViewActivity.class).putExtra("url", url));
    }

    /** 网页里的 JS: APP.showToast('...') */
    private static void page(WebViewActivity web, String json) throws Exception {
        WebView view = web.findViewById(R.id.webview);
        ((MyWebView_liqin) shadowOf(view).getJavascriptInterface("APP")).showToast(json);
        AppRun.settle(100);
    }

    /** 分享面板(列出平台和"复制链接"), 记下平台收到的内容 */
    private AlertDialog panel(WebViewActivity web) throws Exception {
        // shareUtils is a private field of WebViewActivity, reached by reflection to get its
        // OnekeyShare. Renaming that field breaks every test in this class.
        java.lang.reflect.Field f = WebViewActivity.class.getDeclaredField("shareUtils");
        f.setAccessible(true);
        OnekeyShare oks = ((ShareUtils) f.get(web)).oks;
        // The app's own callback is wrapped rather than replaced, so its toasts still appear.
        // onComplete records the platform name and result map before forwarding.
        PlatformActionListener own = oks.getCallback();
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                shared.put("platform", platform.getName());
                shared.putAll(res);
                own.onComplete(platform, action, res);
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                own.onError(platform, action, t);
            }

            @Override
            public void onCancel(Platform platform, int action) {
                own.onCancel(platform, action);
            }
        });
        // This reads the most recent dialog, so the panel must already be open. The callback is
        // swapped after opening, which still works because it only fires on an item click.
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        // The tests pick items by index in this order: 0 Wechat, 1 QQ, 2 ShortMessage, 3 copy
        // link.
        assertEquals(Arrays.asList("Wechat", "QQ", "ShortMessage", "复制链接"),
                Arrays.asList(shadowOf(panel).getItems()).stream().map(CharSequence::toString).collect(java.util.stream.Collectors.toList()));
        return panel;
    }

    /** 网页要求分享: 标题栏出现"分享", 点它打开分享面板 */
    private AlertDialog fx(WebViewActivity web, String longUrl) throws Exception {
        page(web, String.format(FX, "fx", longUrl));
        // fx only shows the title-bar share button; the panel opens on click. webfx opens it at
        // once.
        assertEquals(View.VISIBLE, web.findViewById(R.id.title_bar_myshare2).getVisibility());
        assertEquals("分享", ((TextView) web.findViewById(R.id.title_bar_share_text)).getText().toString());
        web.findViewById(R.id.title_bar_myshare2).performClick();
        return panel(web);
    }

    private static String clipboard() {
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return clip.getText().toString();
    }

    @Test
    public void aPageSharesToWechat() throws Exception {
        WebViewActivity web = open(new Intent(), "/ihkhome/wap/house/houseIntro.htm?houseId=12");
        AlertDialog panel = fx(web, "http://127.0.0.1/ihkhome/wap/house/share.htm?houseId=12");
        shadowOf(panel).clickOnItem(0);
        AppRun.settle(100);
        assertEquals("Wechat", shared.get("platform"));
        // An absolute long link is shared unchanged.
        assertEquals("http://127.0.0.1/ihkhome/wap/house/share.htm?houseId=12", shared.get("url"));
        assertEquals("保利天汇", shared.get("title"));
        assertEquals("天河北地铁上盖", shared.get("text"));
        assertEquals(server.baseUrl() + "/upload/logo.png", shared.get("imageUrl"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anSmsShareCarriesTheShortLinkInItsText() throws Exception {
        WebViewActivity web = open(new Intent(), "/ihkhome/wap/house/houseIntro.htm?houseId=12");
        // Index 2 is ShortMessage. The long link here is relative, so the shared url gets the
        // server address.
        shadowOf(fx(web, "/ihkhome/wap/house/share.htm?houseId=12")).clickOnItem(2);
        AppRun.settle(100);
        assertEquals("ShortMessage", shared.get("platform"));
        assertEquals("保利天汇天河北地铁上盖，打开地址查看：http://t.cn/abc", shared.get("text"));
        // 相对的长链接加上服务器地址
        assertEquals(server.baseUrl() + "/ihkhome/wap/house/share.htm?houseId=12", shared.get("url"));
        assertNull(ShadowToast.getTextOfLatestToast());   // 短信分享完成不提示
    }

    @Test
    public void copyLinkCopiesTheShortLink() throws Exception {
        WebViewActivity web = open(new Intent(), "/ihkhome/wap/house/houseIntro.htm?houseId=12");
        shadowOf(fx(web, "http://127.0.0.1/ihkhome/wap/house/share.htm?houseId=12")).clickOnItem(3);
        assertEquals("http://t.cn/abc", clipboard());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        // Copying the link goes through no platform, so the wrapped callback never fires.
        assertTrue(shared.isEmpty());
    }

    @Test
    public void webfxOpensThePanelAtOnceAndARelativeLinkIsCopiedWithTheServer() throws Exception {
        WebViewActivity web = open(new Intent(), "/ihkhome/wap/house/houseIntro.htm?houseId=12");
        page(web, "{\"type\":\"webfx\",\"url\":\"/s/abc\",\"longUrl\":\"/ihkhome/wap/house/share.htm\","
                + "\"title\":\"保利天汇\",\"content\":\"天河北地铁上盖\",\"pic\":\"\"}");
        shadowOf(panel(web)).clickOnItem(3);
        // Under webfx the relative short link is copied with IP.BASE_URL in front.
        assertEquals(com.brarinor.fwj.utils.IP.BASE_URL + "/s/abc", clipboard());
    }

    @Test
    public void aNewsPageOpenedWithShareInfoSharesIt() throws Exception {
        // 资讯列表点一条资讯 (NewestInformationActivity)
        Intent intent = new Intent().putExtra("shareContent", "本周成交快报").putExtra("shareImage", "http://127.0.0.1/upload/n.png")
                .putExtra("shareLink", "http://t.cn/news").putExtra("shareLongLink", "http://127.0.0.1/ihkhome/wap/news.htm?id=5")
                .putExtra("shareTitle", "房王加资讯").putExtra("justThisTitle", "成交快报").putExtra("zixun", true);
        // These extras come from the news list. justThisTitle sets the title bar, and shareTitle
        // is what the platform receives.
        WebViewActivity web = open(intent, "http://127.0.0.1/ihkhome/wap/news.htm?id=5");
        assertEquals(View.VISIBLE, web.findViewById(R.id.title_bar_myshare2).getVisibility());
        assertEquals("成交快报", ((TextView) web.findViewById(R.id.title_bar_text)).getText().toString());
        web.findViewById(R.id.title_bar_myshare2).performClick();
        shadowOf(panel(web)).clickOnItem(1);
        AppRun.settle(100);
        assertEquals("QQ", shared.get("platform"));
        assertEquals("房王加资讯", shared.get("title"));
        assertEquals("http://127.0.0.1/upload/n.png", shared.get("imageUrl"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // 资讯页没有返回上一页: 返回即关闭
        web.findViewById(R.id.title_bar_left).performClick();
        assertTrue(web.isFinishing());
    }
}
