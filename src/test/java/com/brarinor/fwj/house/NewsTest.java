package com.brarinor.fwj.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.brarinor.fwj.AppRun;
import com.brarinor.fwj.account.LogoutActivateTest;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.NewestInformationActivity;
import com.brarinor.fwj.activity.NewestInformationDetailActivity;
import com.brarinor.fwj.activity.WebViewActivity;

import fwjserver.BackendStandIn;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 最新资讯 (NewestInformationActivity) and an article (NewestInformationDetailActivity). */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    private BackendStandIn server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        LogoutActivateTest.loggedIn(app);
    }

    private static boolean shows(Activity a, String text) {
        return AppRun.texts(a.getWindow().getDecorView()).contains(text);
    }

    /** 最新资讯, as ToAssignedPageUtil opens INFO from an activity */
    private NewestInformationActivity openNews() throws Exception {
        NewestInformationActivity news = AppRun.start(new Intent(app, NewestInformationActivity.class));
        // A title from the first page of news means the first load has finished.
        AppRun.waitFor(() -> shows(news, "公积金贷款额度调整"));
        return news;
    }

    @Test
    public void listsTheNews() throws Exception {
        NewestInformationActivity news = openNews();
        List<String> texts = AppRun.texts(news.getWindow().getDecorView());
        assertTrue(texts.contains("广州楼市年末成交回暖"));
        assertTrue(texts.contains("天河区新盘集中入市"));
        assertTrue(texts.contains("广州日报"));
        BackendStandIn.Request sent = server.last("/ihkhome/app/infoManager/getInfoList.htm");
        assertEquals("1", sent.query.get("page"));
        assertEquals("10", sent.query.get("pageSize"));
        // Expected for the account logged in by setUp; the list request carries it as userEncrypt.
        assertEquals("8f14e45fceea167a5a36dedd4bea2543", sent.query.get("userEncrypt"));
    }

    /** Clicks the list row (the header is row 0) and returns the web page it opens. */
    private Intent clickRow(NewestInformationActivity news, int row) {
        ListView list = findList(news.findViewById(R.id.refreshLayout));
        // Row 0 is the list header, so row 1 is the first news item; no item view is passed.
        list.performItemClick(null, row, row);
        Intent intent = AppRun.nextStarted(news);
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Depth-first; returns the first ListView found, or null when there is none.
     */
    private static ListView findList(android.view.View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView l = findList(g.getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    @Test
    public void aNewsItemWithItsOwnPageOpensThatPage() throws Exception {
        // An item that has its own page opens that .html page and passes its title as
        // justThisTitle.
        Intent page = clickRow(openNews(), 1);
        assertEquals("http://127.0.0.1/info/81.html", page.getStringExtra("url"));
        assertEquals("天河区新盘集中入市", page.getStringExtra("justThisTitle"));
    }

    @Test
    public void aNewsItemWithoutAPageOpensItsShareLink() throws Exception {
        Intent page = clickRow(openNews(), 2);
        // With no page of its own, the item opens its share link instead, without .html.
        assertEquals("http://127.0.0.1/info/82", page.getStringExtra("url"));
    }

    @Test
    public void theCarouselOpensTheArticle() throws Exception {
        NewestInformationActivity news = openNews();
        androidx.viewpager.widget.ViewPager carousel = news.findViewById(R.id.viewpager);
        // The first carousel page opens article 71, an id not used by the list rows.
        carousel.getChildAt(0).performClick();
        Intent intent = AppRun.nextStarted(news);
        assertEquals(NewestInformationDetailActivity.class.getName(), intent.getComponent().getClassName());
        Activity article = AppRun.start(intent);
        AppRun.waitFor(() -> shows(article, "12月以来广州新房成交量环比上涨。"));
        List<String> texts = AppRun.texts(article.getWindow().getDecorView());
        assertTrue(texts.contains("广州楼市年末成交回暖"));
        // Besides the title and body, the article shows its source.
        assertTrue(texts.contains("房王加"));
        assertEquals("71", server.last("/ihkhome/app/infoManager/getInfoDetail.htm").query.get("infoId"));
    }
}
