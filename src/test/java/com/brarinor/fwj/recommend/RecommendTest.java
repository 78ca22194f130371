package com.brarinor.fwj.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brarinor.fwj.AppRun;
import com.brarinor.fwj.account.LogoutActivateTest;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.MyRecommend;
import com.brarinor.fwj.activity.ReportPropertyListActivity;
import com.brarinor.fwj.activity.TelPhone;
import com.brarinor.fwj.utils.SharedPreferencesUtil;

import fwjserver.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** 我要推荐 (MyRecommend, from HomeFragment's iv_baobei): pick projects, a sales, fill in the customer, submit. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {
    /**
     * Two reportable projects in one city. Only the first "false" in the string is the first
     * house's isIdNumber, so replaceFirst("false", "true") flips that project alone.
     */
    static final String HOUSES = "{\"result\":10000,\"msg\":\"查询成功\",\"data\":{\"totalCount\":2,\"houseList\":["
            + "{\"linkProjectInfoId\":1001,\"houseName\":\"保利天汇\",\"city\":\"广州市\",\"district\":\"天河区\",\"phoneHideWay\":\"00011110000\",\"isReportable\":\"1\",\"isIdNumber\":\"false\"},"
            + "{\"linkProjectInfoId\":1002,\"houseName\":\"越秀星汇\",\"city\":\"广州市\",\"district\":\"海珠区\",\"phoneHideWay\":\"00011110000\",\"isReportable\":\"1\",\"isIdNumber\":\"false\"}]}}";
    /**
     * The push endpoint. Tests that change its answer put back the file answer in a finally block,
     * because the server outlives a single test.
     */
    static final String PUSH = "/ihkhome/app/house/pushcustomerV146.htm";
    private BackendStandIn server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        LogoutActivateTest.loggedIn(app);
        server.put("/ihkhome/app/house/gethouselist.htm", HOUSES);
    }


    /** 我要推荐, as HomeFragment's iv_baobei opens it. */
    static MyRecommend open() throws Exception {
        return AppRun.start(new Intent(RuntimeEnvironment.getApplication(), MyRecommend.class));
    }

    /** Types the phone number into the 11 boxes, leaving the hidden ones (*) alone. */
    static void typePhone(Activity a, String phone) {
        typePhone((LinearLayout) a.findViewById(R.id.ll_number), phone);
    }

    /**
     * Writes character i of the phone into box i, so the phone needs at least as many characters
     * as there are boxes, or substring throws. Characters at disabled boxes are skipped, so '*'
     * there only holds the place.
     */
    static void typePhone(LinearLayout boxes, String phone) {
        for (int i = 0; i < boxes.getChildCount(); i++) {
            EditText box = (EditText) boxes.getChildAt(i);
            if (box.isEnabled()) {
                box.setText(phone.substring(i, i + 1));
            }
        }
    }

    /** The intent as another activity gets it: through a Parcel, its lists copied. */
    static Intent parcelled(Intent intent) {
        // A Parcel round trip gives the receiver its own copy, as a real activity start would.
        android.os.Parcel p = android.os.Parcel.obtain();
        intent.writeToParcel(p, 0);
        // Rewinds to the start, or createFromParcel would read past the written data.
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    /** Picks the first project in ReportPropertyListActivity and hands the result back. */
    static void pickFirstProject(Activity recommend) throws Exception {
        recommend.findViewById(R.id.recommend_re0).performClick();
        ShadowActivity.IntentForResult started = shadowOf(recommend).getNextStartedActivityForResult();
        assertEquals(ReportPropertyListActivity.class.getName(), started.intent.getComponent().getClassName());
        ReportPropertyListActivity list = AppRun.start(parcelled(started.intent));
        // Checks for the list view before casting it, since the lambda runs before the layout may
        // exist. The wait asks for more than two rows, though only two houses are served.
        AppRun.waitFor(() -> list.findViewById(R.id.lv) != null && ((ListView) list.findViewById(R.id.lv)).getAdapter().getCount() > 2);
        ListView lv = list.findViewById(R.id.lv);
        // Position 1, not 0, is clicked as the first project.
        lv.performItemClick(null, 1, 0);
        list.findViewById(R.id.tv_confirm).performClick();
        // The result code and intent are read only once the list activity is finishing.
        AppRun.waitFor(list::isFinishing);
        // The result also goes through a Parcel before it reaches MyRecommend.
        shadowOf(recommend).receiveResult(started.intent, shadowOf(list).getResultCode(), parcelled(shadowOf(list).getResultIntent()));
    }

    /** Picks the visit time: the picker's current day and hour. */
    static void pickVisitTime(Activity a) {
        a.findViewById(R.id.text_visitTime).performClick();
        AppRun.topDialog().findViewById(R.id.btnSubmit).performClick();
    }

    @Test
    public void recommendsACustomerToAProjectWithAChosenSales() throws Exception {
        MyRecommend recommend = open();
        pickFirstProject(recommend);
        ListView houses = recommend.findViewById(R.id.listView);
        assertEquals("保利天汇", ((TextView) houses.getAdapter().getView(0, null, houses).findViewById(R.id.recommed_title)).getText().toString());

        recommend.findViewById(R.id.rl_mangers).performClick();
        View chooser = recommend.findViewById(R.id.cm_);
        ListView sales = chooser.findViewById(R.id.list);
        // The sales list loads from the server, so the wait holds until both rows are in.
        AppRun.waitFor(() -> sales.getAdapter().getCount() == 2);
        // The sales request carries the project picked above, so no project means no list.
        assertEquals("1001", server.last("/ihkhome/app/LinkProjectInfo/listAssignSales.htm").query.get("linkProjectInfoId"));
        // The second row supplies both the name checked below and the zdxsId 3102 in the push.
        sales.getAdapter().getView(1, null, sales).findViewById(R.id.ll_bg).performClick();
        chooser.findViewById(R.id.tv_ok).performClick();
        assertEquals("赵销售", ((TextView) recommend.findViewById(R.id.tv_select_name)).getText().toString());

        ((EditText) recommend.findViewById(R.id.recommend_et1)).setText("李四");
        ((android.widget.RadioButton) recommend.findViewById(R.id.radioBtn1)).setChecked(true);
        typePhone(recommend, "139****5678");
        pickVisitTime(recommend);
        // The visit time is read back from the picker's default instead of being fixed, so the
        // check further down compares like with like.
        String visit = ((TextView) recommend.findViewById(R.id.text_visitTime)).getText().toString();
        recommend.findViewById(R.id.recommend_commit).performClick();
        // The push is checked only once the success dialog is up.
        AppRun.waitFor(() -> AppRun.topDialog() != null && AppRun.topDialog().findViewById(R.id.continue_recommend_susses_dialog) != null);

        BackendStandIn.Request sent = server.last(PUSH);
        assertEquals("李四", sent.query.get("customerName"));
        assertEquals("139****5678", sent.query.get("customerPhone"));
        assertEquals("1", sent.query.get("sex"));
        assertEquals("1", sent.query.get("isDaike"));
        assertEquals("1001", sent.query.get("projectIds"));
        assertEquals("3102", sent.query.get("zdxsId"));
        assertEquals("projectSales", sent.query.get("zdxsOrigin"));
        assertEquals(visit, sent.query.get("visitingTime"));
        assertEquals("8f14e45fceea167a5a36dedd4bea2543", sent.query.get("userEncrypt"));
        assertTrue(AppRun.topDialog().isShowing());
    }

    /** Fills the form as far as the given step: 1 name, 2 phone, 3 visit time, 4 sex. */
    private MyRecommend fillUpTo(int step) throws Exception {
        MyRecommend recommend = open();
        if (step >= 1) ((EditText) recommend.findViewById(R.id.recommend_et1)).setText("李四");
        if (step >= 2) typePhone(recommend, "139****5678");
        if (step >= 3) pickVisitTime(recommend);
        if (step >= 4) ((android.widget.RadioButton) recommend.findViewById(R.id.radioBtn2)).setChecked(true);
        return recommend;
    }

    private String submit(Activity recommend) {
        recommend.findViewById(R.id.recommend_commit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theCustomerNameIsRequired() throws Exception {
        assertEquals(app.getString(R.string.KeHuXingMingBuNengWeiKong), submit(fillUpTo(0)));
    }

    @Test
    public void thePhoneNumberIsRequired() throws Exception {
        assertEquals(app.getString(R.string.ShouJiHaoBuNengWeiKong), submit(fillUpTo(1)));
    }

    @Test
    public void theVisitTimeIsRequired() throws Exception {
        assertEquals(app.getString(R.string.YuJiDaoFangShiJianBuNengWeiKong), submit(fillUpTo(2)));
    }

    @Test
    public void theSexIsRequired() throws Exception {
        assertEquals(app.getString(R.string.QingXuanZeXingBie), submit(fillUpTo(3)));
    }

    @Test
    public void atLeastOneProjectIsRequired() throws Exception {
        // Counted before and after, rather than expecting zero, because the request log may
        // already hold pushes from earlier tests. An equal count shows the missing project stopped
        // the request.
        long sent = server.requests().stream().filter(r -> r.path.equals(PUSH)).count();
        assertEquals(app.getString(R.string.QingXuanZeZhiShaoYiGeLouPan), submit(fillUpTo(4)));
        assertEquals(sent, server.requests().stream().filter(r -> r.path.equals(PUSH)).count());
    }

    @Test
    public void aFullNumberMustBeAMobileNumber() throws Exception {
        MyRecommend recommend = fillUpTo(1);
        recommend.findViewById(R.id.ll_hidden_phone).performClick();   // 全号报备
        typePhone(recommend, "12345678901");
        assertEquals(app.getString(R.string.QingShuRuZhengQueDianHuaHaoMa), submit(recommend));
    }

    @Test
    public void aProjectAskingForTheIdCardNeedsIt() throws Exception {
        // Only project 1001 asks for the ID card. It is the one pickFirstProject chooses.
        server.put("/ihkhome/app/house/gethouselist.htm", HOUSES.replaceFirst("false", "true"));
        // Step 4 fills every other field, so the ID card is the only thing left to fail.
        MyRecommend recommend = fillUpTo(4);
        pickFirstProject(recommend);
        assertEquals(View.VISIBLE, recommend.findViewById(R.id.ll_card_id).getVisibility());
        assertEquals(app.getString(R.string.ShenFenZhengHaoBuNengWeiKong), submit(recommend));
    }

    @Test
    public void choosingASalesNeedsAProject() throws Exception {
        MyRecommend recommend = open();
        recommend.findViewById(R.id.rl_mangers).performClick();
        assertEquals(app.getString(R.string.QingXuanZeYiGeBaoBeiLouPan), ShadowToast.getTextOfLatestToast());
        // Without a project, the sales chooser stays hidden and only the toast shows.
        assertEquals(View.GONE, recommend.findViewById(R.id.cm_).getVisibility());
    }

    @Test
    public void aRefusedRecommendationShowsTheServersReason() throws Exception {
        // A refusal code sent as a string. Its msg is what the dialog must show.
        server.put(PUSH, "{\"result\":\"10023\",\"msg\":\"该客户已被报备\",\"data\":\"\"}");
        try {
            MyRecommend recommend = fillUpTo(4);
            pickFirstProject(recommend);
            submit(recommend);
            AppRun.waitFor(() -> AppRun.topDialog() != null && AppRun.topDialog().findViewById(R.id.textview_text) != null);
            assertEquals("该客户已被报备", ((TextView) AppRun.topDialog().findViewById(R.id.textview_text)).getText().toString());
        } finally {
            // Puts back the file answer, read relative to the working directory, even if the
            // asserts fail.
            server.put(PUSH, new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/data" + PUSH + ".json")), "UTF-8"));
        }
    }

    /** The device's contacts: one person with two numbers. */
    public static class Contacts extends android.content.ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(android.net.Uri uri, String[] p, String s, String[] a, String o) {
            // Phone lookups go by a path containing "phones" or starting with "/data" and get two
            // numbers. Any other query gets the one contact with _ID 42.
            if (uri.getPath().contains("phones") || uri.getPath().startsWith("/data")) {
                android.database.MatrixCursor c = new android.database.MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
                // The numbers carry spaces and hyphens. The form must end up with the digits
                // alone.
                c.addRow(new Object[] {"138 0013 0001"});
                c.addRow(new Object[] {"139-0013-0002"});
                return c;
            }
            android.database.MatrixCursor c = new android.database.MatrixCursor(new String[] {ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts._ID});
            c.addRow(new Object[] {"王五", "42"});
            return c;
        }
        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) { return null; }
        @Override public int delete(android.net.Uri uri, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void takesTheCustomerFromTheContactsPickingOneOfTwoNumbers() throws Exception {
        // Registered under the contacts authority, so the activity's contact queries reach this
        // provider.
        org.robolectric.Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // Without READ_CONTACTS the contact lookup would be refused before any query.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        MyRecommend recommend = open();
        recommend.findViewById(R.id.recommend_contacts).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(recommend).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(recommend).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "42")));

        ShadowActivity.IntentForResult choose = shadowOf(recommend).getNextStartedActivityForResult();
        assertEquals(TelPhone.class.getName(), choose.intent.getComponent().getClassName());
        TelPhone tel = AppRun.start(parcelled(choose.intent));
        ListView numbers = tel.findViewById(R.id.listView);
        assertEquals("139-0013-0002", ((TextView) numbers.getAdapter().getView(1, null, numbers).findViewById(R.id.textview_phone)).getText().toString());
        // Picks the second number, 139-0013-0002.
        numbers.performItemClick(null, 1, 1);
        assertTrue(tel.isFinishing());
        shadowOf(recommend).receiveResult(choose.intent, shadowOf(tel).getResultCode(), shadowOf(tel).getResultIntent());

        assertEquals("王五", ((TextView) recommend.findViewById(R.id.recommend_et1)).getText().toString());
        LinearLayout boxes = recommend.findViewById(R.id.ll_number);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < boxes.getChildCount(); i++) shown.append(((EditText) boxes.getChildAt(i)).getText());
        // From 139-0013-0002, the hyphens are gone and boxes 3 to 6 show '*'.
        assertEquals("139****0002", shown.toString());
    }

    @Test
    public void pastesACopiedRecommendationIntoTheForm() throws Exception {
        String copied = "报备项目：保利天汇\n客户姓名：李先生\n客户电话：139****5678\n到访时间：2027-03-15 10:00";
        server.put("/ihkhome/app/house/intelligentFilling.htm", "{\"result\":\"10000\",\"msg\":\"识别成功\",\"data\":{"
                + "\"projectName\":\"保利天汇\",\"customerName\":\"李先生\",\"customerGender\":\"\",\"customerPhone\":\"139****5678\","
                + "\"visitDate\":\"2027-03-15 10:00\",\"customerIdCard\":\"\",\"receptionSale\":\"\"}}");
        // The greedy regex runs from ",{" of house 1002 to the final "}]" and leaves "]". Only
        // 保利天汇 remains, though totalCount still says 2.
        server.put("/ihkhome/app/house/gethouselist.htm", HOUSES.replaceFirst(",\\{\"linkProjectInfoId\":1002.*\\}\\]", "]"));
        com.brarinor.fwj.manager.AppInitManager.getInstance().init(RuntimeEnvironment.getApplication());
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText(null, copied));
        MyRecommend recommend = open();   // the app checks the clipboard as the screen comes to the front
        AppRun.waitFor(() -> AppRun.topDialog() != null && AppRun.topDialog().findViewById(R.id.dialog_cancel) != null);
        // The whole clipboard text goes to intelligentFilling unchanged as jsonContent.
        assertEquals(copied, server.last("/ihkhome/app/house/intelligentFilling.htm").param("jsonContent"));
        // The recognised projectName is then searched in the house list.
        assertEquals("保利天汇", server.last("/ihkhome/app/house/gethouselist.htm").query.get("content"));
        AppRun.topDialog().findViewById(R.id.dialog_cancel).performClick();   // 确定: 覆盖

        // "李先生" comes back as name "李" with radioBtn1 checked, even though customerGender is
        // empty.
        assertEquals("李", ((TextView) recommend.findViewById(R.id.recommend_et1)).getText().toString());
        assertTrue(((android.widget.RadioButton) recommend.findViewById(R.id.radioBtn1)).isChecked());
        LinearLayout boxes = recommend.findViewById(R.id.ll_number);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < boxes.getChildCount(); i++) shown.append(((EditText) boxes.getChildAt(i)).getText());
        assertEquals("139****5678", shown.toString());
        ListView houses = recommend.findViewById(R.id.listView);
        assertEquals(1, houses.getAdapter().getCount());
        assertEquals("保利天汇", ((TextView) houses.getAdapter().getView(0, null, houses).findViewById(R.id.recommed_title)).getText().toString());
        assertTrue(((TextView) recommend.findViewById(R.id.text_visitTime)).getText().length() > 0);
    }

    @Test
    public void aRepeatedRecommendationAsksForTheFullNumberAndSendsItAgain() throws Exception {
        // Result 10000 that still lists a repeated house, with no successful ones.
        server.put(PUSH, "{\"result\":\"10000\",\"msg\":\"重复报备\",\"data\":{\"newHidePhoneWay\":\"00000000000\","
                + "\"repeatHouses\":[{\"houseId\":\"1001\",\"houseName\":\"保利天汇\"}],\"successHouses\":[]}}");
        try {
            MyRecommend recommend = fillUpTo(4);
            pickFirstProject(recommend);
            submit(recommend);
            AppRun.waitFor(() -> AppRun.topDialog() != null && AppRun.topDialog().findViewById(R.id.linear_number) != null);
            android.app.Dialog repeated = AppRun.topDialog();
            assertEquals("保利天汇", ((TextView) repeated.findViewById(R.id.tv_repetition_house)).getText().toString());
            // The normal answer goes back before resubmitting, so the re-push gets the plain
            // success answer.
            server.put(PUSH, new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/data" + PUSH + ".json")), "UTF-8"));
            // Full number typed into the dialog's own boxes, not the form's.
            typePhone(repeated.findViewById(R.id.linear_number), "13900135678");
            repeated.findViewById(R.id.submit_recommend_cainRepeated_dialog).performClick();
            AppRun.waitFor(() -> AppRun.topDialog() != null && AppRun.topDialog().findViewById(R.id.continue_recommend_susses_dialog) != null);
            BackendStandIn.Request sent = server.last(PUSH);
            // The second push is flagged as a re-push and carries the full number.
            assertEquals("YES", sent.query.get("isRePush"));
            assertEquals("13900135678", sent.query.get("customerPhone"));
        } finally {
            server.put(PUSH, new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/data" + PUSH + ".json")), "UTF-8"));
        }
    }
}
