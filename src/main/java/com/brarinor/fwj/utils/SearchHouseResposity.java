/*
 * Does the data work for house search. It keeps local search history through HistoryDao under the
 * "SEARCH_HOUSE" key, and runs the hot-list and fuzzy-search requests with xUtils HttpUtils. It
 * also opens the result list activity. Network replies are parsed with Gson and passed to the
 * single OnLoadDataCallBack set through setOnLoadDataCallBack. When no callback is set, replies
 * are dropped. The city is read once in the constructor and then used in every request.
 */
package com.brarinor.fwj.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.brarinor.fwj.MainActivity;
import com.brarinor.fwj.MyApplication;
import com.brarinor.fwj.activity.HouseProjectSearchListActivity;
import com.brarinor.fwj.bean.BlurrySearchBean;
import com.brarinor.fwj.bean.HotSearchBean;
import com.brarinor.fwj.dao.HistoryDao;
import com.brarinor.fwj.enums.HouseSearchModuleType;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.net.URLEncoder;
import java.util.List;

public class SearchHouseResposity {

    HttpUtils http;

    private Context mContext;

    OnLoadDataCallBack mOnLoadDataCallBack;

    String cityname;
    int cityId;
    public SearchHouseResposity(Context context){
        mContext=context;
        // Creates the HTTP client with a 10000 ms connection timeout.
        http=new HttpUtils(10000);
        cityname = SharedPreferencesUtil.getString(mContext, "city");
        // Copied once, so a later change of MyApplication.CurrentCityId only reaches requests made
        // through a new repository.
        cityId= MyApplication.CurrentCityId;
    }

    public void setOnLoadDataCallBack(OnLoadDataCallBack mOnLoadDataCallBack) {
        this.mOnLoadDataCallBack = mOnLoadDataCallBack;
    }

    public List<String> loadHistory(String searchType,int maxSize) {
        return HistoryDao.GetAllHistory(mContext,"SEARCH_HOUSE", searchType,maxSize);
    }

    public List<String> loadHistory(String searchType) {
        return loadHistory(searchType,0);
    }

    public void clearHistory(String searchType) {
        HistoryDao.clearAllHistory(mContext, "SEARCH_HOUSE", searchType);
    }

    public void saveToDB(String key,String searchType) {
        HistoryDao.insert2DB(mContext, key,"SEARCH_HOUSE",searchType);
    }

    public void loadHot() {
        // The base address is followed by an MD5 digest and the city id.
        String URL = IP.HOT_HOUSES + MD5Utils.md5("YOUR_API_SECRET") + "&cityId=" + cityId;
        LogUtils.i("url:"+URL);
        // When offline, only a toast is shown and no callback fires, so the caller is not told
        // that loading ended.
        if (InternetUtils.getInstance().getNetConnect()) {
            http.send(HttpRequest.HttpMethod.GET,
                    URL,
                    new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            if (mOnLoadDataCallBack != null) {
                                mOnLoadDataCallBack.onFail(arg1);
                            }
                        }

                        @Override
                        public void onSuccess(final ResponseInfo<String> arg0) {
                            String json = arg0.result;
                            // A parse error is reported through onFail with the exception message,
                            // the same path as an HTTP failure.
                            try {
                                HotSearchBean hotSearchBean = new Gson().fromJson(json, HotSearchBean.class);
                                if (mOnLoadDataCallBack != null) {
                                    mOnLoadDataCallBack.onHotSuccess(hotSearchBean);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (mOnLoadDataCallBack != null) {
                                    mOnLoadDataCallBack.onFail(e.getMessage());
                                }
                            }

                        }

                    });
        } else {
            ToastUtils.showNetworkError();
        }
    }

    public void blurrySearch(String key, String saleStatus,String searchType, HouseSearchModuleType type) {
        // saleStatus is sent as house_source_type and searchType as saleSatus. A null module type
        // sends an empty moduleType value.
        String URL = IP.HOUSES_SEARCH_BLURRY + MD5Utils.md5("YOUR_API_SECRET")
                + "&cityId=" + cityId
                + "&house_name=" + URLEncoder.encode(key)
                + "&house_source_type=" + saleStatus
                + "&saleSatus=" + searchType
                + "&moduleType=" + (type != null ? type.getValue() : "");
        LogUtils.i("url:" + URL);
        if (InternetUtils.getInstance().getNetConnect()) {
            http.send(HttpRequest.HttpMethod.GET,
                    URL,
                    new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException arg0, String arg1) {

                            if (mOnLoadDataCallBack != null) {

                                mOnLoadDataCallBack.onFail(arg1);
                            }

                        }

                        @Override
                        public void onSuccess(final ResponseInfo<String> arg0) {
                            String json = arg0.result;
                            // Turns an empty-string data field into an empty array so Gson can
                            // parse it as a list. For example, {"data":""} becomes {"data":[]}.
                            json=json.replace("\"data\":\"\"","\"data\":[]");

                            try {
                                BlurrySearchBean blurrySearchBean = new Gson().fromJson(json, BlurrySearchBean.class);
                                if (mOnLoadDataCallBack != null) {
                                    mOnLoadDataCallBack.onBlurrySuccess(blurrySearchBean);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (mOnLoadDataCallBack != null) {
                                    mOnLoadDataCallBack.onBlurryFail();
                                }
                            }

                        }

                    });
        } else {
            ToastUtils.showNetworkError();
        }
    }

    /**
     * 启动二级页
     *
     * @param key 搜索的关键字
     */
    public void toDetailActivity(String key,String moduleType) {
        // mContext should be an Activity here, because the intent carries no new-task flag.
        Intent mIntent = new Intent(mContext, HouseProjectSearchListActivity.class);
        mIntent.putExtra("title", "“" + key + "”相关的楼盘");
        mIntent.putExtra("searchContent", key);
        // The module type string is converted with HouseSearchModuleType.fromValue before it is
        // put in the intent.
        mIntent.putExtra("searchModuleType", HouseSearchModuleType.fromValue(moduleType));
        mContext.startActivity(mIntent);
    }

    /**
     * Precondition: mContext must be an Activity, because the cast below throws otherwise.
     */
    public void checkKicked(String msg) {
        //如果用户被踢，则提示用户，退出帐号并重启app
        new MainActivity().Kicked((Activity) mContext, msg);
    }

    /**
     * Implemented by SeachHouseController. Hot and fuzzy search have separate success hooks, and
     * fuzzy parse errors have their own failure hook.
     */
    public interface OnLoadDataCallBack {
        void onFail(String msg);
        void onHotSuccess(HotSearchBean hotSearchBean);
        void onBlurrySuccess(BlurrySearchBean blurrySearchBean);
        void onBlurryFail();
    }
}
