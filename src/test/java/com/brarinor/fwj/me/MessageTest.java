package com.brarinor.fwj.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brarinor.fwj.AppRun;
import com.brarinor.fwj.account.LogoutActivateTest;
import com.brarinor.fwj.MainActivity;
import com.brarinor.fwj.R;
import com.brarinor.fwj.view.customPickerView.WheelView;

import fwjserver.BackendStandIn;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 消息中心: MainActivity 的"消息"页(MessageFragment), 按类型筛选, 标记已读, 删除。 */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    static final String MESSAGES = "/ihkhome/app/myLinkMessage/getMyLinkMessages.htm";
    static final String TYPES = "/ihkhome/app/myLinkMessage/getMessageType.htm";
    private BackendStandIn server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        LogoutActivateTest.loggedIn(app);
    }

    /** 打开主页, 点底部的"消息" */
    static MainActivity openMessages() throws Exception {
        MainActivity main = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        AppRun.settle(300);
        main.findViewById(R.id.rb_main_message).performClick();
        return main;
    }

    @Test
    public void aRecreatedMainScreenStillRefreshesTheMessagesTab() throws Exception {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        AppRun.settle(300);
        android.os.Bundle state = new android.os.Bundle();
        first.saveInstanceState(state).pause().stop().destroy();   // 进程被回收, 用户再回来
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup(state).get();
        AppRun.settle(300);
        long before = server.requests().stream().filter(r -> r.path.equals(MESSAGES)).count();
        main.findViewById(R.id.rb_main_message).performClick();
        assertTrue(AppRun.waitFor(() -> server.requests().stream().filter(r -> r.path.equals(MESSAGES)).count() > before));
    }

    static List<String> shown(Activity a) {
        return AppRun.texts(a.findViewById(R.id.listView_news));
    }

    @Test
    public void listsTheServedMessagesAndFiltersThemByType() throws Exception {
        MainActivity main = openMessages();
        AppRun.waitFor(() -> shown(main).contains("广州楼市5月政策解读已发布"));
        List<String> texts = shown(main);
        assertTrue(texts.contains("您推荐的客户李四（138****5678）已报备成功，项目：保利天汇"));
        assertTrue(texts.contains("保利天汇"));
        assertEquals("8f14e45fceea167a5a36dedd4bea2543", server.last(MESSAGES).query.get("userEncrypt"));
        assertEquals("8f14e45fceea167a5a36dedd4bea2543", server.last(TYPES).query.get("userEncrypt"));

        main.findViewById(R.id.tv_msg_type).performClick();
        WheelView wheel = main.findViewById(R.id.wl_low);
        wheel.setCurrentItem(2);   // 系统消息
        main.findViewById(R.id.btnSubmit).performClick();
        AppRun.settle(100);
        assertEquals("系统消息", ((TextView) main.findViewById(R.id.tv_msg_type)).getText().toString());
        texts = shown(main);
        assertTrue(texts.contains("保利天汇新增成交奖2000元/套，欢迎推荐客户"));
        assertFalse(texts.contains("广州楼市5月政策解读已发布"));
    }

    /** 读库里该用户的消息: userMessageLinkId -> islook */
    private java.util.Map<String, String> stored() {
        java.util.Map<String, String> out = new java.util.TreeMap<>();
        android.database.sqlite.SQLiteDatabase db = app.openOrCreateDatabase(app.getString(R.string.dbname), Context.MODE_PRIVATE, null);
        try (android.database.Cursor c = db.rawQuery("select userMessageLinkId, islook from messagecenter", null)) {
            while (c.moveToNext()) {
                out.put(c.getString(0), c.getString(1));
            }
        }
        return out;
    }

    private MainActivity loaded() throws Exception {
        MainActivity main = openMessages();
        AppRun.waitFor(() -> stored().size() == 3 && shown(main).size() > 5);
        return main;
    }

    @Test
    public void openingAPlainMessageMarksItRead() throws Exception {
        MainActivity main = loaded();
        ListView list = main.findViewById(R.id.listView_news);
        View first = list.getChildAt(1);   // 0 是下拉刷新的头
        assertEquals(View.VISIBLE, first.findViewById(R.id.imageView_islook).getVisibility());
        list.performItemClick(first, 1, 1);
        AppRun.settle(100);
        assertEquals("1", stored().get("90001"));
        // 已读的排到未读的后面
        assertEquals("保利天汇新增成交奖2000元/套，欢迎推荐客户",
                ((TextView) list.getChildAt(1).findViewById(R.id.textview_content)).getText().toString());
    }

    /** 管理: 选中第一条 */
    private MainActivity editWithFirstChosen() throws Exception {
        MainActivity main = loaded();
        main.findViewById(R.id.title_bar_right_edit).performClick();
        AppRun.settle(100);
        assertEquals(View.VISIBLE, main.findViewById(R.id.relative_select).getVisibility());
        ListView edit = main.findViewById(R.id.listView_no_news);
        edit.performItemClick(edit.getChildAt(0), 0, 0);
        return main;
    }

    @Test
    public void managingDeletesTheChosenMessages() throws Exception {
        MainActivity main = editWithFirstChosen();
        main.findViewById(R.id.delete).performClick();
        AppRun.settle(100);
        assertEquals(app.getString(R.string.ShanChuChengGong), ShadowToast.getTextOfLatestToast());
        assertEquals("[90002, 90003]", stored().keySet().toString());
        assertFalse(shown(main).contains("您推荐的客户李四（138****5678）已报备成功，项目：保利天汇"));
        assertEquals(View.GONE, main.findViewById(R.id.relative_select).getVisibility());
    }

    @Test
    public void managingMarksTheChosenMessagesRead() throws Exception {
        MainActivity main = editWithFirstChosen();
        main.findViewById(R.id.yidu).performClick();
        AppRun.settle(100);
        assertEquals("{90001=1, 90002=0, 90003=0}", stored().toString());
    }

    private void assertRefusedWithoutChoice(int button, int message) throws Exception {
        MainActivity main = loaded();
        main.findViewById(R.id.title_bar_right_edit).performClick();
        main.findViewById(button).performClick();
        assertEquals(app.getString(message), ShadowToast.getTextOfLatestToast());
        assertEquals(3, stored().size());
    }

    @Test
    public void deletingNothingChosenIsRefused() throws Exception {
        assertRefusedWithoutChoice(R.id.delete, R.string.NinHuanMeiXuanZhongXiangShanChuDeTiaoMu);
    }

    @Test
    public void markingNothingChosenIsRefused() throws Exception {
        assertRefusedWithoutChoice(R.id.yidu, R.string.NinHuanMeiXuanZhongXiangRenHeTiaoMu);
    }

    @Test
    public void noMessagesShowsTheEmptyView() throws Exception {
        server.put(MESSAGES, "{\"result\":10000,\"msg\":\"查询成功\",\"data\":\"\"}");
        try {
            MainActivity main = openMessages();
            AppRun.waitFor(() -> server.last(MESSAGES) != null);
            AppRun.settle(200);
            assertEquals(View.VISIBLE, main.findViewById(R.id.no_message).getVisibility());
            assertEquals(View.GONE, main.findViewById(R.id.title_bar_right_edit).getVisibility());
        } finally {
            server.put(MESSAGES, new String(java.nio.file.Files.readAllBytes(
                    java.nio.file.Paths.get("stubs/server/data" + MESSAGES + ".json")), "UTF-8"));
        }
    }

    @Test
    public void theOlderMessageCenterShowsTheStoredMessagesAndOpensOne() throws Exception {
        loaded();   // 消息页取到的消息存在本地
        com.brarinor.fwj.activity.MessageCenterActivity center =
                AppRun.start(new Intent(app, com.brarinor.fwj.activity.MessageCenterActivity.class));
        AppRun.settle(100);
        assertTrue(shown(center).contains("您推荐的客户李四（138****5678）已报备成功，项目：保利天汇"));
        ListView list = center.findViewById(R.id.listView_news);
        list.performItemClick(list.getChildAt(0), 0, 0);
        android.app.Dialog dialog = AppRun.topDialog();
        TextView text = dialog.findViewById(R.id.textView_texts);
        assertEquals("您推荐的客户李四（138****5678）已报备成功，项目：保利天汇", text.getText().toString());
        assertEquals("1", stored().get("90001"));
        text.performClick();   // 推荐消息: 打开推荐详情
        Intent next = AppRun.nextStarted(center);
        assertEquals(com.brarinor.fwj.activity.RecommendDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("50001", next.getStringExtra("linkCustomerProjectId"));
    }
}
