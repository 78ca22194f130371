/*
 * Shows the deal-news feed as a paged, refreshable list, using AutoRefreshListTools with pages of
 * 10. For each page it requests, the UrlConfig fills the shared paramMap and calls
 * getAppDealNewsList through Retrofit. The result or the failure goes back to the tool's callback,
 * and DealNewsAdapter draws the rows into ll_list.
 */
package com.brarinor.fwj.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmerio.autoList.AutoRefreshListTools;
import cn.velmerio.autoList.RefreshAction;
import cn.velmerio.autoList.ResultCallBack;
import cn.velmerio.autoList.UrlConfig;
import cn.velmerio.retrofit.RetrofitUtil;

import com.brarinor.fwj.R;
import com.brarinor.fwj.adapter.DealNewsAdapter;
import com.brarinor.fwj.base.MyBaseLoadingActivity;
import com.brarinor.fwj.utils.retrofit.Api;
import com.brarinor.fwj.utils.retrofit.BaseResult;
import com.brarinor.fwj.utils.retrofit.NormalCallback;
import com.brarinor.fwj.utils.retrofit.bean.AppDealNewsItemData;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

public class DealNewsActivity extends MyBaseLoadingActivity {

  @ViewInject(R.id.tv_title)
  private TextView tv_title;

  @ViewInject(R.id.ll_list)
  private LinearLayout ll_list;

  /**
   * Reused by every page request, so each call overwrites time, page and pagesize before sending.
   */
  private final Map<String, Object> paramMap = new HashMap<>();


  @Override
  public void initData() {
    setNormalStatusBarColor();
    tv_title.setText("成交喜报");
    new AutoRefreshListTools.Builder<AppDealNewsItemData.AppLinkVirtualDealDetailsBean>(this)
            .setUrlConfig(new UrlConfig<AppDealNewsItemData.AppLinkVirtualDealDetailsBean>() {
              // The timestamp is taken again only on a refresh. All the load-more pages that
              // follow send the same time value as the refresh that started them.
              private long time = System.currentTimeMillis();
              @Override
              protected void getList(final int page, final int pageSize, final RefreshAction action, final ResultCallBack<AppDealNewsItemData.AppLinkVirtualDealDetailsBean> callback) {
                if (action == RefreshAction.refresh) {
                  time = System.currentTimeMillis();
                }
                paramMap.put("time", time);
                paramMap.put("page", page);
                paramMap.put("pagesize", pageSize);
                RetrofitUtil.getInstance().getApi(Api.class)
                        .getAppDealNewsList(paramMap)
                        .enqueue(new NormalCallback<AppDealNewsItemData>() {
                          @Override
                          protected void onSuccess(BaseResult<AppDealNewsItemData> baseResult, AppDealNewsItemData data, String o) {
                            // Passes the rows, the server's total count, the action and the page
                            // back so the tool can append or replace rows and decide whether more
                            // pages remain.
                            callback.onResult(data.getAppLinkVirtualDealDetails(), data.getTotalCount(), action, page);
                          }
                          @Override
                          protected void onFail(boolean isNetError, String netCode, String msg) {
                            // super.onFail runs the base callback's failure handling first. The
                            // list tool is then told which action and page failed so it can end
                            // its loading state.
                            super.onFail(isNetError, netCode, msg);
                            callback.onFail(action, page, msg);
                          }
                        });
              }
            }.setPageSize(10))
            .setViewsConfig(new DealNewsAdapter(this, ll_list))
            .create();
  }

  @OnClick({R.id.iv_left_back})
  public void chick(View v) {
    switch (v.getId()) {
      case R.id.iv_left_back:
        finish();
        break;
    }
  }

  @Override
  public int getContentLayoutId() {
    return R.layout.activity_public_auto_refresh_list;
  }

}
