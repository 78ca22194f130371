/*
 * Declares the backend's HTTP endpoints as a Retrofit interface. Each method pairs a verb and a
 * path with a Call whose body is decoded into a result type, usually a BaseResult envelope around
 * a bean from this package. Most methods take a map that Retrofit expands into query-string pairs,
 * so the map keys must match the server's parameter names; a few take no input or one named query
 * value, and two send multipart uploads. Verb and parameter placement do not follow the method
 * names: saveMaintainDetail, updateOrSaveClockLog and saveClockPhoto are GETs, while delDynamic
 * and getPermissionMatchingData are POSTs whose values still travel in the query string.
 * getDynamicList and getDynamicListWithHouse decode into two different HouseDynamicDetail classes,
 * so their results are not interchangeable.
 */
package com.brarinor.fwj.utils.retrofit;

import cn.velmerio.retrofit.http.DynamicRetrofitClient;

import com.brarinor.fwj.bean.HouseDynamicInfo;
import com.brarinor.fwj.utils.retrofit.bean.AppDealNewsItemData;
import com.brarinor.fwj.utils.retrofit.bean.ClockLogAndPhotoListResult;
import com.brarinor.fwj.utils.retrofit.bean.ClockPhotoResult;
import com.brarinor.fwj.utils.retrofit.bean.ClockResult;
import com.brarinor.fwj.utils.retrofit.bean.DealNewsItemData;
import com.brarinor.fwj.utils.retrofit.bean.FollowHistoryResult;
import com.brarinor.fwj.utils.retrofit.bean.HouseConditionResult;
import com.brarinor.fwj.utils.retrofit.bean.HouseDynamicDetail;
import com.brarinor.fwj.utils.retrofit.bean.HouseListData;
import com.brarinor.fwj.utils.retrofit.bean.LabelListResult;
import com.brarinor.fwj.utils.retrofit.bean.PermissionMatchingData;
import com.brarinor.fwj.utils.retrofit.bean.SaveResult;
import com.brarinor.fwj.utils.retrofit.bean.SelStoreListResult;
import com.brarinor.fwj.utils.retrofit.bean.StoreAllListInfo;
import com.brarinor.fwj.utils.retrofit.bean.WorkbenchResult;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

@DynamicRetrofitClient(FwjClient.class)
public interface Api {
    /**
     * Wraps the deal entries in one AppDealNewsItemData that carries totalCount beside the list,
     * whereas getDealNewsList below decodes to a bare list of DealNewsItemData with no count.
     */
    @GET("/ihkhome/app/house/listAppDealData.htm")
    Call<BaseResult<AppDealNewsItemData>> getAppDealNewsList(@QueryMap Map<String, Object> queryMap);

    /**
     * Uses the raw BaseResult type, so the body's data has no declared type; callers get a typed
     * result code and message but only an unchecked data value.
     */
    @GET("/ihkhome/app/house/gethouseisexpired.htm")
    Call<BaseResult> getHouseIsExpired(@QueryMap Map<String, Object> queryMap);

    //全部楼盘列表
    @GET("/ihkhome/app/house/gethouselistV146.htm")
    Call<BaseResult<HouseListData>> getHouseListV146(@QueryMap Map<String, Object> queryMap);

    //删除楼盘动态
    @POST("/ihkhome/fwjwapproperty/delDynamic.htm")
    Call<BaseResult> delDynamic(@QueryMap Map<String, Object> map);

    //楼盘动态列表
    @GET("/ihkhome/fwjwapproperty/listDynamic.htm")
    Call<BaseResult<List<HouseDynamicDetail>>> getDynamicList(@QueryMap Map<String, Object> queryMap);

    // 楼盘详情（包含楼盘动态）
    @GET("/ihkhome/fwjwapproperty/getDynamicList.htm")
    Call<BaseResult<List<HouseDynamicInfo.HouseDynamicDetail>>> getDynamicListWithHouse(@QueryMap Map<String, Object> queryMap);

    //潜在客户
    @GET("/ihkhome/app/house/listDealData.htm")
    Call<BaseResult<List<DealNewsItemData>>> getDealNewsList(@QueryMap Map<String, Object> queryMap);

    //筛选楼盘信息
    @GET("/ihkhome/fwjwapproperty/getConditionByCityId.htm")
    Call<HouseConditionResult> getHouseListCondition(@QueryMap Map<String, Object> queryMap);

    //获取服务器时间戳
    @GET("/ihkhome/app/channelWorkbench/clock/currentTime.htm")
    Call<BaseResult<Long>> getServiceTimestamp();

    /**
     * The data is a boxed Boolean; if it comes back null, unboxing it into a boolean throws
     * NullPointerException, so check it first.
     */
    @GET("/ihkhome/app/channelWorkbench/clock/getClockDetails.htm")
    Call<BaseResult<Boolean>> getClockDetails(@QueryMap Map<String, Object> queryMap);


    //获取门店跟进日志分页信息
    @GET("/ihkhome/app/channelWorkbench/storeMaintain/getFollowLogPage.htm")
    Call<BaseResult<FollowHistoryResult>> getFollowHistory(@QueryMap Map<String, Object> queryMap);

    //获取打卡门店列表信息
    @GET("/ihkhome/app/channelWorkbench/clock/getClockLogAndPhotoList.htm")
    Call<BaseResult<List<ClockLogAndPhotoListResult>>> getClockLogAndPhotoList(@QueryMap Map<String, Object> queryMap);

    //获取门店标签列表信息
    @GET("/ihkhome/app/channelWorkbench/storeMaintain/getLabelList.htm")
    Call<BaseResult<LabelListResult>> getLabelList();

    //获取门店地图带看的门店列表信息
    @GET("/ihkhome/app/channelWorkbench/storeMap/getSelStoreList.htm")
    Call<BaseResult<List<SelStoreListResult>>> getSelStoreList(@QueryMap Map<String, Object> queryMap);

    //获取门店地图门店列表信息和门店标签列表信息
    @GET("/ihkhome/app/channelWorkbench/storeMap/getStoreAllList.htm")
    Call<BaseResult<StoreAllListInfo>> getStoreAllList();

    //获取工作台数据
    @GET("/ihkhome/app/channelWorkbench/getWorkbenchData.htm")
    Call<BaseResult<WorkbenchResult>> getWorkbenchData();

    //保存跟进日志信息
    @GET("/ihkhome/app/channelWorkbench/storeMaintain/saveMaintainDetail.htm")
    Call<BaseResult<SaveResult>> saveMaintainDetail(@QueryMap Map<String, Object> queryMap);

    //打卡
    @GET("/ihkhome/app/channelWorkbench/clock/updateOrSaveClockLog.htm")
    Call<BaseResult<ClockResult>> updateOrSaveClockLog(@QueryMap Map<String, Object> queryMap);

    //获取打卡门店的照片列表
    @GET("/ihkhome/app/channelWorkbench/clock/saveClockPhoto.htm")
    Call<BaseResult<ClockPhotoResult>> saveClockPhoto(@QueryMap Map<String, Object> map);

    //删除打卡门店的照片
    @GET("/ihkhome/app/channelWorkbench/clock/saveClockStorePhoto.htm")
    Call<BaseResult<Object>> deleteClockPhoto(@Query("clockPhotoId") String clockPhotoId);

    //上传单张图片
    @Multipart
    @POST("/ihkhome/app/channelWorkbench/upload/uploadFile.htm")
    Call<BaseResult<String>> singleUploadFile(@PartMap Map<String, Object> map, @Part MultipartBody.Part file);

    //批量上传图片
    @Multipart
    @POST("/ihkhome/app/channelWorkbench/upload/batchUploadFile.htm")
    Call<BaseResult<List<String>>> batchUploadFile(@PartMap Map<String, Object> map, @Part List<MultipartBody.Part> files);

    /**
     * 获取合规匹配数据
     *
     * @param comeFrom 来源类型
     */
    @POST("/ihkhome/app/permission/getPermissionContent.htm")
    Call<BaseResult<PermissionMatchingData>> getPermissionMatchingData(@Query("sourceType") String comeFrom);
}
