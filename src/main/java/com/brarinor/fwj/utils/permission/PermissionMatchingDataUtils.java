/*
 * Fetches per-tag permission description and content from the server and hands them to the
 * permission library as extra info. requestExtraInfo adapts the library callback onto
 * getMatchingData. getMatchingData answers from an in-memory per-tag cache when it can, and
 * otherwise calls Api.getPermissionMatchingData through Retrofit. Successful responses are cached
 * under their tag for the life of the singleton. Failures are not cached, so the next call for
 * that tag requests again.
 */
package com.brarinor.fwj.utils.permission;

import android.app.Activity;

import cn.velmerio.permission.PermissionEnum;
import cn.velmerio.permission.PermissionExtraInfo;
import cn.velmerio.permission.PermissionExtraInfoCallback;
import cn.velmerio.permission.PermissionExtraInfoTools;
import cn.velmerio.permission.interfaces.PermissionDialogConfig;
import cn.velmerio.publictools.StringTools;
import cn.velmerio.retrofit.RetrofitUtil;

import com.brarinor.fwj.utils.retrofit.Api;
import com.brarinor.fwj.utils.retrofit.BaseResult;
import com.brarinor.fwj.utils.retrofit.NormalCallback;
import com.brarinor.fwj.utils.retrofit.bean.PermissionMatchingData;

import java.util.HashMap;
import java.util.Map;

public class PermissionMatchingDataUtils extends PermissionExtraInfoTools {

    /**
     * Created on the first getInstance call and reused afterwards, so every caller shares one
     * cache.
     */
    private static PermissionMatchingDataUtils instance;


    /**
     * Keyed by the raw tag, which may be null because HashMap accepts a null key. Entries are
     * added on success and never removed here.
     */
    private Map<String, PermissionMatchingData> cacheDataMap = new HashMap<>();

    private PermissionMatchingDataUtils() {

    }

    public static PermissionMatchingDataUtils getInstance() {
        if (instance == null) {
            instance = new PermissionMatchingDataUtils();
        }
        return instance;
    }

    @Override
    public void requestExtraInfo(final PermissionExtraInfoCallback callback, Activity activity, final String tag, PermissionDialogConfig config, PermissionEnum permissionEnum, PermissionEnum... permissionEnums) {

        // Only the tag, describe and content reach the library. The failure message and the
        // permission enums handed back through the callback go no further.
        getMatchingData(new GetMatchingDataCallback() {
            @Override
            public void onSuccess(String tag, Map<String, String> describe, Map<String, String> content, PermissionEnum permissionEnum, PermissionEnum... permissionEnums) {
                callback.onGetExtraInfoSuccess(new PermissionExtraInfo(tag, describe, content));
            }

            @Override
            public void onFail(String tag, String message, PermissionEnum permissionEnum, PermissionEnum... permissionEnums) {
                callback.onFail();
            }
        }, tag, permissionEnum, permissionEnums);
    }

    public interface GetMatchingDataCallback {
        void onSuccess(String tag, Map<String, String> describe, Map<String, String> content, PermissionEnum permissionEnum, PermissionEnum... permissionEnums);

        void onFail(String tag, String message, PermissionEnum permissionEnum, PermissionEnum... permissionEnums);
    }


    /**
     * A null callback means nothing happens, not even a request. A cache hit calls onSuccess
     * synchronously before this method returns. A miss calls back later from the enqueued Retrofit
     * call.
     */
    public void getMatchingData(final GetMatchingDataCallback callback, final String tag, final PermissionEnum permissionEnum, final PermissionEnum... permissionEnums) {
        if (callback != null) {
            PermissionMatchingData data = cacheDataMap.get(tag);

            if (data != null) {
                callback.onSuccess(tag, data.getPermissionDescribe(), data.getPermissionContent(), permissionEnum, permissionEnums);
            } else {
                RetrofitUtil.getInstance().getApi(Api.class)
                        .getPermissionMatchingData(StringTools.replaceNull(tag))
                        .enqueue(new NormalCallback<PermissionMatchingData>() {
                            @Override
                            protected void onSuccess(BaseResult<PermissionMatchingData> call, PermissionMatchingData data, String message) {
                                // Caching happens before forwarding, so a callback that asks again
                                // for the same tag is served from the cache.
                                cacheDataMap.put(tag, data);
                                callback.onSuccess(tag, data.getPermissionDescribe(), data.getPermissionContent(), permissionEnum, permissionEnums);
                            }

                            @Override
                            protected void onFail(boolean unknown, String errCode, String errMsg) {
                                // The base NormalCallback failure handling runs first, and then
                                // the error message is forwarded.
                                super.onFail(unknown, errCode, errMsg);

                                callback.onFail(tag, errMsg, permissionEnum, permissionEnums);
                            }
                        });
            }
        }
    }
}
