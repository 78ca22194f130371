package cn.velmerio.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.velmerio.retrofit.client.RetrofitClient;
import cn.velmerio.retrofit.client.RetrofitClientConfig;
import cn.velmerio.retrofit.http.RetrofitResultPreProcess;
import cn.velmerio.retrofit.interceptors.RetrofitResultProcess;
import cn.velmerio.retrofit.interfaces.RequestListener;
import cn.velmerio.retrofit.model.RetrofitHttpLogInfo;

import fwjserver.BackendStandIn;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.CallAdapter;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

@RunWith(RobolectricTestRunner.class)
public class RetrofitUtilTest {

    /**
     * The annotation routes this endpoint's body through TagProcess with tag "list" before it
     * becomes a map.
     */
    public interface EchoApi {
        @GET("/echo/list.htm")
        @RetrofitResultPreProcess(value = TagProcess.class, tag = "list")
        Call<Map<String, Object>> list(@Query("page") int page);
    }

    /** 结果预处理: 在返回的 JSON 上标出处理它的 tag */
    public static class TagProcess extends RetrofitResultProcess {
        @Override
        public String preTreatResult(String str, String tag) {
            // Inserts before the last '}', e.g. {"a":1} becomes {"a":1,"tag":"list"}; the body
            // must be a JSON object, since with no '}' the substring index is -1 and it throws.
            return str.substring(0, str.lastIndexOf('}')) + ",\"tag\":\"" + tag + "\"}";
        }
    }

    // RetrofitUtil 是单例(接口实例按类名缓存),所以整个类共用一个服务器和一次 init
    private static BackendStandIn server;
    /**
     * Static, so it collects every finished request of the class; tests read only the last entry.
     */
    private static final List<RetrofitHttpLogInfo> finished = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Later tests reuse the server and the single init.
        if (server != null) {
            return;
        }
        server = new BackendStandIn(Paths.get("stubs/server/data")).start(0);
        // Must run before RetrofitUtil builds its Retrofit, because the platform is chosen once
        // per sandbox.
        com.brarinor.fwj.AppRun.mainThreadRetrofit();
        RetrofitUtil.init(new RetrofitClient() {
            @Override
            public String getBaseUrl() {
                // Retrofit wants a base URL ending in '/'.
                return server.baseUrl() + "/";
            }
        }.setRetrofitClientConfig(new RetrofitClientConfig() {
            @Override
            public CallAdapter.Factory getFactory() {
                return null;
            }

            @Override
            public Map<String, String> getBaseParamMap() {
                Map<String, String> map = new HashMap<>();
                // cityId is always added; page here must not override the page a call already
                // sends.
                map.put("cityId", "20");
                map.put("page", "1");
                return map;
            }

            @Override
            public String getAmendErrMsg(String msg) {
                // 与 App 的 FwjClient 相同: 非 10000 的结果去掉 data
                try {
                    JSONObject obj = new JSONObject(msg);
                    if (!"10000".equals(obj.optString("result"))) {
                        // Keeps the key with a JSON null, so the parsed body has data mapped to
                        // null.
                        obj.put("data", JSONObject.NULL);
                        return obj.toString();
                    }
                } catch (Exception ignored) {
                }
                // Results of 10000, and text that is not a JSON object, come back as null.
                return null;
            }
        })).addRequestListener(new RequestListener() {
            @Override
            public void onNewRequest(RetrofitHttpLogInfo httpInfo) {
            }

            @Override
            public void onRequestFinish(RetrofitHttpLogInfo httpInfo) {
                finished.add(httpInfo);
            }
        });
    }

    @Test
    public void appendsBaseParamsAndPreprocessesResult() throws Exception {
        server.put("/echo/list.htm", "{\"result\":\"10000\",\"data\":{\"name\":\"天河\"}}");
        Map<String, Object> body = RetrofitUtil.getInstance().getApi(EchoApi.class).list(2).execute().body();

        BackendStandIn.Request sent = server.last("/echo/list.htm");
        assertEquals("20", sent.query.get("cityId"));
        assertEquals("2", sent.query.get("page"));   // 已有的参数不被公参覆盖
        assertEquals("list", body.get("tag"));
        assertEquals("天河", ((Map<?, ?>) body.get("data")).get("name"));
        RetrofitHttpLogInfo info = finished.get(finished.size() - 1);
        assertEquals("/echo/list.htm", info.getUrl());
        assertEquals("20", info.getFinalParam().get("cityId"));
    }

    @Test
    public void failedResultIsAmended() throws Exception {
        server.put("/echo/list.htm", "{\"result\":\"10020\",\"msg\":\"账号在别处登录\",\"data\":{\"name\":\"x\"}}");
        Map<String, Object> body = RetrofitUtil.getInstance().getApi(EchoApi.class).list(1).execute().body();

        assertEquals("10020", body.get("result"));
        assertNull(body.get("data"));
        // The finished log entry carries the msg field of the failed result.
        assertEquals("账号在别处登录", finished.get(finished.size() - 1).getErrMsg());
    }
}
