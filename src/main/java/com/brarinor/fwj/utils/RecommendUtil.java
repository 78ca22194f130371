/*
 * Starts the recommend flow for one house project. A user who is not logged in goes to login. When
 * `AppUtils.checkRecommendEnable(data)` passes, the server is asked about the linked project ids.
 * Success opens the `MyRecommend` screen with a single prepared item and its extras; failure shows
 * a toast.
 */
package com.brarinor.fwj.utils;

import android.content.Context;
import android.content.Intent;

import cn.velmerio.publictools.StringTools;
import cn.velmerio.publictools.ToastTools;
import cn.velmerio.retrofit.RetrofitUtil;

import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.LoginActivity;
import com.brarinor.fwj.activity.MyRecommend;
import com.brarinor.fwj.bean.RecommendHouseItem;
import com.brarinor.fwj.utils.retrofit.Api;
import com.brarinor.fwj.utils.retrofit.BaseResult;
import com.brarinor.fwj.utils.retrofit.NormalCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RecommendUtil {

    /**
     * If the user is logged in but `checkRecommendEnable` returns false, this method does nothing
     * more.
     */
    public static void toRecommend(Context activity, String data, String isIdNumber, String idNumberHint, String idName, String linkNo, String phoneHideWay) {
        if (!AppUtils.isLogin()) {
            LoginActivity.toLoginActivity(activity, "");
        } else if (AppUtils.checkRecommendEnable(data)) {
            Map<String, Object> params = new HashMap<>();
            params.put("linkProjectInfoIds", StringTools.replaceNull(linkNo));
            RetrofitUtil.getInstance().getApi(Api.class).getHouseIsExpired(params).enqueue(new NormalCallback() {
                @Override
                protected void onSuccess(BaseResult result, Object data, String msg) {
                    Intent intent = new Intent(activity, MyRecommend.class);
                    ArrayList<RecommendHouseItem> selectItems = new ArrayList<RecommendHouseItem>();
                    RecommendHouseItem recommendHouseItem;
                    // A non-null `isIdNumber` selects the constructor that also carries the
                    // ID-number fields; otherwise only the id, name and mask are passed.
                    if (isIdNumber != null) {
                        recommendHouseItem = new RecommendHouseItem("" + linkNo, idName, StringTools.replaceNull(phoneHideWay),
                                StringTools.replaceNull(isIdNumber), StringTools.replaceNull(idNumberHint));
                    } else {
                        recommendHouseItem = new RecommendHouseItem("" + linkNo, idName, StringTools.replaceNull(phoneHideWay));
                    }
                    selectItems.add(recommendHouseItem);
                    // The list always holds exactly one item, sent under the key "select_house".
                    intent.putParcelableArrayListExtra("select_house", selectItems);
                    intent.putExtra("phoneHideWay", StringTools.replaceNull(phoneHideWay));
                    // The title extra is added only when the stored "isPartners" int is nonzero;
                    // otherwise `MyRecommend` receives no title.
                    if (SharedPreferencesUtil.getInt("isPartners") != 0) {
                        intent.putExtra("title", "房产达人推荐");
                    }
                    activity.startActivity(intent);
                }

                @Override
                protected void onFail(boolean isServerError, String status, String msg) {
                    // The base handling runs first. For non-server failures, status "10023" shows
                    // a fixed message and returns early so the server `msg` is not shown as well.
                    // Server errors get nothing beyond the base handling.
                    super.onFail(isServerError, status, msg);
                    if (!isServerError) {
                        if ("10023".equals(status)) {
                            ToastTools.showShort(StringResourceUtils.getString(R.string.GaiXiangMuQiangYongYiJieShu));
                            return;
                        }
                        ToastTools.showShort(msg);
                    }
                }
            });
        }
    }

}
