package com.brarinor.fwj.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.brarinor.fwj.AppRun;
import com.brarinor.fwj.R;
import com.brarinor.fwj.account.LogoutActivateTest;
import com.brarinor.fwj.activity.StoreSearchActivity;
import com.brarinor.fwj.bean.StoreSearchHistory;
import com.brarinor.fwj.db.DaoUtilsStore;

import fwjserver.BackendStandIn;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 门店搜索 (StoreSearchActivity, from the store map's search box), its history kept in greenDAO. */
@RunWith(RobolectricTestRunner.class)
public class StoreSearchTest {
    /**
     * Path of the store search request. Some tests give it another answer, so restoreAnswers puts
     * the stock one back after each test.
     */
    static final String SEARCH = "/ihkhome/app/channelWorkbench/storeMap/getSelStoreList.htm";
    private BackendStandIn server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        LogoutActivateTest.loggedIn(app);
        // a user who has not searched yet
        DaoUtilsStore.getInstance().getStoreSearchHistoryCommonDaoUtils().deleteAll();
    }

    @After
    public void restoreAnswers() throws Exception {
        // A test's empty or failing answer would otherwise be left for the tests that run after
        // it.
        StoreMapTest.restore(server, SEARCH);
    }

    /** 搜索页, as the map's rl_search starts it (for a result) */
    private StoreSearchActivity openSearch() throws Exception {
        return AppRun.start(new Intent(app, StoreSearchActivity.class));
    }

    /** Types the words and presses the keyboard's search key. */
    private static void search(StoreSearchActivity s, String words) {
        EditText et = s.findViewById(R.id.et_search);
        et.setText(words);
        // Setting the text alone does not search. The editor action with IME_ACTION_SEARCH reaches
        // the same listener as the keyboard's search key.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static List<String> history() {
        // Only the saved words are compared, so assertions don't depend on how the rows are
        // stored.
        return DaoUtilsStore.getInstance().getStoreSearchHistoryCommonDaoUtils().queryOrderByDesc(20)
                .stream().map(StoreSearchHistory::getSearchKey).collect(Collectors.toList());
    }

    @Test
    public void findsStoresByNameKeepsTheWordsAndReturnsThePickedStore() throws Exception {
        StoreSearchActivity s = openSearch();
        assertTrue(s.findViewById(R.id.et_search).isShown() && s.findViewById(R.id.tv_cancel).isShown());
        assertEquals(View.GONE, s.findViewById(R.id.ll_history).getVisibility());
        search(s, "门店");
        RecyclerView rv = s.findViewById(R.id.rv);
        // The answer arrives asynchronously. Two rows are the two stores of the stock answer.
        assertTrue(AppRun.waitFor(() -> rv.getChildCount() == 2));
        assertEquals("门店", server.last(SEARCH).query.get("storeName"));
        // Texts are read row by row, the name before the address.
        assertEquals(List.of("天河北好房门店", "广州市天河区天河北路233号", "越秀东山置业门店", "广州市越秀区署前路8号"), AppRun.texts(rv));
        assertEquals(List.of("门店"), history());

        // Row 1 is 越秀东山置业门店. Its id comes back as the "storeId" extra of an OK result, and the
        // screen finishes.
        rv.getChildAt(1).performClick();
        assertTrue(s.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertEquals("S1003", shadowOf(s).getResultIntent().getStringExtra("storeId"));
    }

    @Test
    public void emptyWordsAreNotSearched() throws Exception {
        StoreSearchActivity s = openSearch();
        // Counting requests before and after proves that an all-blank word sends nothing.
        int before = server.requests().size();
        search(s, "   ");
        // Gives any asynchronous request time to reach the server before counting.
        AppRun.settle(200);
        assertEquals(before, server.requests().size());
        assertTrue(history().isEmpty());
        assertEquals(View.GONE, s.findViewById(R.id.rl_search).getVisibility());
    }

    @Test
    public void noStoreFoundShowsTheNoDataPicture() throws Exception {
        // Result "10000" with an empty list is a successful search that found nothing.
        server.put(SEARCH, "{\"result\":\"10000\",\"msg\":\"查询成功\",\"data\":[]}");
        StoreSearchActivity s = openSearch();
        search(s, "不存在的店");
        assertTrue(AppRun.waitFor(() -> s.findViewById(R.id.iv_no_data).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, s.findViewById(R.id.rv).getVisibility());
    }

    @Test
    public void aFailedSearchShowsTheNoDataPicture() throws Exception {
        // A failure without data shows the same picture as an empty result, and the list stays
        // hidden.
        server.put(SEARCH, "{\"result\":\"10001\",\"msg\":\"查询失败\"}");
        StoreSearchActivity s = openSearch();
        search(s, "天河");
        assertTrue(AppRun.waitFor(() -> s.findViewById(R.id.iv_no_data).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, s.findViewById(R.id.rv).getVisibility());
    }

    @Test
    public void aHistoryLabelSearchesAgainAndTheHistoryCanBeCleared() throws Exception {
        search(openSearch(), "天河北好房门店");
        // Lets the history write finish before the second screen reads it.
        AppRun.settle(300);

        // 再次打开: 历史里有这个词(长词截成6个字), 点它再搜一次
        StoreSearchActivity s = openSearch();
        assertEquals(View.VISIBLE, s.findViewById(R.id.ll_history).getVisibility());
        ViewGroup labels = s.findViewById(R.id.labelView);
        // The 7-character word is shown as its first 6 characters plus "...", while the search
        // still uses the whole word.
        assertEquals(List.of("天河北好房门..."), AppRun.texts(labels));
        // Tapping a label fills the box and searches at once, without the search key.
        labels.getChildAt(0).performClick();
        assertEquals("天河北好房门店", ((EditText) s.findViewById(R.id.et_search)).getText().toString());
        assertTrue(AppRun.waitFor(() -> ((RecyclerView) s.findViewById(R.id.rv)).getChildCount() == 2));
        assertEquals("天河北好房门店", server.last(SEARCH).query.get("storeName"));

        // 清空输入: 回到历史; 清空历史: 确认后历史没有了
        s.findViewById(R.id.iv_clear).performClick();
        // Clearing the box hides the results and brings back the history, which still holds the
        // word.
        assertEquals(View.GONE, s.findViewById(R.id.rl_search).getVisibility());
        assertEquals(View.VISIBLE, s.findViewById(R.id.ll_history).getVisibility());
        s.findViewById(R.id.ic_clear_history).performClick();
        // The clear-history button only asks. The history is emptied only after tv_comfirm in the
        // dialog is clicked.
        s.findViewById(R.id.tv_comfirm).performClick();
        assertTrue(history().isEmpty());
        assertEquals(View.GONE, s.findViewById(R.id.ll_history).getVisibility());
    }
}
