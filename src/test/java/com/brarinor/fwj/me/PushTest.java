package com.brarinor.fwj.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;

import cn.jpush.android.api.JPushInterface;

import com.brarinor.fwj.AppRun;
import com.brarinor.fwj.account.LogoutActivateTest;
import com.brarinor.fwj.MainActivity;
import com.brarinor.fwj.R;
import com.brarinor.fwj.utils.SharedPreferencesUtil;

import fwjserver.BackendStandIn;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 推送: 极光推送的广播经 jpush.MyReceiver (及旧的 MyReceiver) 到达, 显示通知, 点开进入消息页。 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private BackendStandIn server;
    private final Application app = RuntimeEnvironment.getApplication();


    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        LogoutActivateTest.loggedIn(app);
    }

    /** 极光推送把一条自定义消息广播给应用(测试环境的消息 ISDEV 为 1) */
    private void push(String msgType, String isDev) throws Exception {
        // The broadcast names the app's package as both category and target package, so it reaches
        // only this app's receivers. The payload is "TZ" followed by a single-quoted JSON-like
        // body, and ISDEV is left unquoted so it arrives as a number.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
                .setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_MESSAGE,
                        "TZ{'TYPE':'1','MSGTYPE':'" + msgType + "','MESSAGE':'您推荐的客户已到访','MSGNUM':'1','ISDEV':" + isDev + "}"));
        AppRun.settle(50);   // 画面的一帧过去, 广播随之送达
    }

    private List<Notification> notifications() {
        // Robolectric's shadow keeps every notification posted since the test began, so sizes
        // count all pushes made in this test.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static String text(Notification n) {
        // Expects each notification to set EXTRA_TEXT; a notification without it fails here with a
        // NullPointerException.
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void aPushIsNotifiedAndOpensTheMessagesTab() throws Exception {
        push("notification", "1");
        assertEquals(1, notifications().size());
        Notification n = notifications().get(0);
        assertEquals("您推荐的客户已到访", text(n));
        assertEquals(app.getString(R.string.FANGWANGJIA), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // 消息中心随之更新
        AppRun.waitFor(() -> server.last(MessageTest.MESSAGES) != null);
        // The message refresh triggered by the push must identify the user logged in during setUp.
        assertEquals("8f14e45fceea167a5a36dedd4bea2543", server.last(MessageTest.MESSAGES).query.get("userEncrypt"));

        // Sending the content intent stands in for tapping the notification; Robolectric records
        // the activity start instead of launching it.
        n.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        MainActivity main = AppRun.start(opened);
        AppRun.settle(300);
        assertTrue(((RadioButton) main.findViewById(R.id.rb_main_message)).isChecked());
        assertTrue(AppRun.waitFor(() -> MessageTest.shown(main).contains("您推荐的客户李四（138****5678）已报备成功，项目：保利天汇")));
    }

    @Test
    public void anApprovalPushMarksTheUserVerified() throws Exception {
        SharedPreferencesUtil.saveString(app, "verifiedStatus", "PENDING_AUDIT");
        push("approvesuccess", "1");
        assertEquals("PASS_VERIFIED", SharedPreferencesUtil.getString(app, "verifiedStatus"));
        assertEquals(1, notifications().size());
    }

    @Test
    public void aRejectionPushMarksTheVerificationFailed() throws Exception {
        SharedPreferencesUtil.saveString(app, "verifiedStatus", "PENDING_AUDIT");
        push("approvefail", "1");
        assertEquals("AUDIT_FAILURE", SharedPreferencesUtil.getString(app, "verifiedStatus"));
    }

    @Test
    public void aKickPushTellsTheAppToLogOut() throws Exception {
        push("kicklogin", "1");
        // A kick push does two things: it shows a notification with the logged-elsewhere text, and
        // it broadcasts the Login action with action=exit.
        assertEquals(app.getString(R.string.NinDeZhangHaoYiZaiQiTaDeSheBeiShangDengLu), text(notifications().get(0)));
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.brarinor.fwj.Login".equals(i.getAction()) && "exit".equals(i.getStringExtra("action"))));
    }

    @Test
    public void aPushForTheOtherServerIsIgnored() throws Exception {
        // ISDEV 0 marks a message for the other server, so nothing may be posted.
        push("notification", "0");
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void openingAJPushNotificationOpensTheMessagesTab() throws Exception {
        // 极光自己显示的通知被点开: 附加字段 extras 带着消息(此处的 ISDEV 判断与收到消息时相反)
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
                .setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA,
                        "{\"extras\":\"TZ{'TYPE':'1','MSGTYPE':'notification','MESSAGE':'新消息','MSGNUM':'1','ISDEV':0}\"}"));
        // Idling the main looper delivers the queued broadcast before the started activity is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(MainActivity.TAB_MESSAGE, opened.getIntExtra("index", -1));
    }

    @Test
    public void theOlderReceiverAlsoNotifies() throws Exception {
        // This message has no ISDEV and spells the count key MESNUM; the older receiver must still
        // notify for it.
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE,
                "TZ{'TYPE':'1','MSGTYPE':'notification','MESSAGE':'您推荐的客户已到访','MESNUM':'1'}");
        // Called directly rather than broadcast, so no intent filter or package routing is
        // involved.
        new com.brarinor.fwj.MyReceiver().onReceive(app, intent);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您推荐的客户已到访", text(notifications().get(0)));
        // The older receiver's title is a bracketed literal, not the app-name string resource
        // checked for the newer receiver.
        assertEquals("【房王加】", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        AppRun.waitFor(() -> server.last(MessageTest.MESSAGES) != null);
        assertTrue(server.last(MessageTest.MESSAGES) != null);
    }

    /** 设置页里定免打扰时段: 从 from 点到 to 点 */
    private void doNotDisturb(int from, int to) throws Exception {
        com.brarinor.fwj.activity.SettingActivity settings = AppRun.start(new Intent(app, com.brarinor.fwj.activity.SettingActivity.class)
                .putExtra("loginName", "13800138000"));
        // Each time field opens an hour list in which the clicked position is the hour, so
        // position 22 means 22:00.
        int[] times = {R.id.time_left, R.id.time_right};
        int[] hours = {from, to};
        for (int i = 0; i < 2; i++) {
            settings.findViewById(times[i]).performClick();
            android.app.AlertDialog dialog = (android.app.AlertDialog) AppRun.topDialog();
            dialog.getListView().performItemClick(null, hours[i], hours[i]);
            dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
            AppRun.settle(50);
        }
    }

    private long vibrated() {
        return shadowOf((android.os.Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    @Test
    public void outsideDoNotDisturbHoursAPushVibrates() throws Exception {
        int hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
        // Both hours wrap at 24. At 14:xx the window is 15 to 16, so the current hour lies outside
        // it; at 23:xx it is 0 to 1.
        doNotDisturb((hour + 1) % 24, (hour + 2) % 24);
        push("notification", "1");
        // 1000 ms is the vibration expected for one push outside the quiet hours.
        assertEquals(1000, vibrated());
    }

    @Test
    public void withinDoNotDisturbHoursAPushIsSilent() throws Exception {
        int hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
        // The window starts at the current hour, for example 14 to 15 at 14:30, or 23 to 0 at
        // 23:xx.
        doNotDisturb(hour, (hour + 1) % 24);
        push("notification", "1");
        assertEquals(0, vibrated());
        assertEquals(1, notifications().size());   // 通知照样显示
    }
}
