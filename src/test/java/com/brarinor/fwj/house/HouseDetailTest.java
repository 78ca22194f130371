package com.brarinor.fwj.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.brarinor.fwj.AppRun;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.HouseDetailActivity;

import fwjserver.BackendStandIn;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 楼盘详情 (HouseDetailActivity) and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class HouseDetailTest {
    static final String DETAIL = "/ihkhome/app/house/newGetHouseDetailed.htm";
    private BackendStandIn server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        loggedIn(app);
    }

    /** A logged-in broker, as LogoutActivateTest.loggedIn leaves the app. */
    static void loggedIn(Context c) {
        com.brarinor.fwj.manager.AppInitManager.getInstance().init((android.app.Application) c.getApplicationContext());
        String[][] prefs = {{"id", "type_10086"}, {"roleType", "APP_PARTNERS_SALES"},
                {"encrypt", "8f14e45fceea167a5a36dedd4bea2543"}, {"loginName", "13800138000"}, {"photo", ""},
                {"realName", "张三"}, {"phone", "13800138000"}, {"userType", "PARTNERS_SALES"},
                {"company", "广州好房地产代理有限公司"}, {"verifiedStatus", "PASS_VERIFIED"}};
        for (String[] p : prefs) {
            com.brarinor.fwj.utils.SharedPreferencesUtil.saveString(c, p[0], p[1]);
        }
        com.brarinor.fwj.utils.SharedPreferencesUtil.saveInt(c, "isPartners", 0);
    }

    /** 详情页, as HouseItemUtil.toHouseDetail opens it from the project list */
    private HouseDetailActivity openDetail() throws Exception {
        Intent intent = new Intent(app, HouseDetailActivity.class);
        intent.putExtra("title", "天河汇景新城");
        intent.putExtra("from", "PropertyListActivity");
        intent.putExtra("linkProjectInfoId", 1001);
        HouseDetailActivity detail = AppRun.start(intent);
        TextView name = detail.findViewById(R.id.tv_houseName);
        AppRun.waitFor(() -> name.getText().length() > 0);
        return detail;
    }

    @Test
    public void showsTheProject() throws Exception {
        HouseDetailActivity detail = openDetail();
        List<String> texts = AppRun.texts(detail.getWindow().getDecorView());
        System.out.println(texts);
        assertTrue(texts.contains("天河汇景新城"));
        assertTrue(texts.contains("均价45000元/㎡"));
        assertTrue(texts.contains("广州市天河区龙口东路1号"));
        BackendStandIn.Request sent = server.last(DETAIL);
        assertEquals("1001", sent.query.get("projectId"));
        assertEquals("8f14e45fceea167a5a36dedd4bea2543", sent.query.get("userEncrypt"));
        assertEquals("1", sent.query.get("isPreheating"));
    }
}
