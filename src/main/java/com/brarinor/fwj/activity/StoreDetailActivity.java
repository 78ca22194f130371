/*
 * Shows one store's details: it reads the store id from the launching intent, fetches the record
 * with an HTTP GET, and fills the text views and a row of thumbnails. The parsed data object is
 * kept in a field. The view updater, the thumbnail click listener and the click handler all read
 * it, to call the responsible person, copy the invite code and open store clock-in. The
 * maintenance screen is opened for a result, and the details are fetched again when it returns
 * RESULT_OK. The header icon opens the store's follow-up history.
 */
package com.brarinor.fwj.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velmerio.publictools.DensityTools;
import cn.velmerio.publictools.StringTools;
import cn.velmerio.publictools.ToastTools;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.gson.Gson;
import com.brarinor.fwj.R;
import com.brarinor.fwj.base.MyBaseLoadingActivity;
import com.brarinor.fwj.bean.StoreDetailsInfo;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.DensityUtil;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.view.GlideRoundTransform;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 门店详情
 */

public class StoreDetailActivity extends MyBaseLoadingActivity implements View.OnClickListener{

    private static final String TAG = "StoreDetailActivity";
    @ViewInject(R.id.iv_left_back)
    private ImageView iv_left_back;
    @ViewInject(R.id.iv_right_icon)
    private ImageView iv_right_icon;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.tv_storeName)
    private TextView storeName; // 门店名称
    @ViewInject(R.id.tv_dealCount)
    private TextView dealCount;//成交数量
    @ViewInject(R.id.tv_reportCount)
    private TextView reportCount;//报备数量
    @ViewInject(R.id.tv_vistorsCount)
    private TextView vistorsCount;//到访数量
    @ViewInject(R.id.tv_storeAddress)
    private TextView storeAddress;//门店地址
    @ViewInject(R.id.tv_inviteNo)
    private TextView inviteNo;//门店邀请码
    @ViewInject(R.id.tv_joiningTime)
    private TextView joiningTime;//入驻时间
    @ViewInject(R.id.tv_responsibleName)
    private TextView responsibleName;//负责人
    @ViewInject(R.id.tv_mainBusiness)
    private TextView mainBusiness;//主做业务
    @ViewInject(R.id.tv_area)
    private TextView area;//覆盖区域
    @ViewInject(R.id.tv_customerSource)
    private TextView customerSource;//客户来源
    @ViewInject(R.id.tv_agentCount)
    private TextView agentCount;//经纪人数量
    @ViewInject(R.id.tv_branchCount)
    private TextView branchCount; //分支数量
    @ViewInject(R.id.ll_pic)
    private LinearLayout ll_pic;//图片
    @ViewInject(R.id.tv_pic_tips)
    private TextView tv_pic_tips;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;//手机号码
    @ViewInject(R.id.tv_cope_code)
    private TextView tv_cope_code;//复制邀请码

    /**
     * Request code for the maintenance screen; onActivityResult refetches the details only for
     * this code with RESULT_OK.
     */
    private static final int REQ_CODE_MAINTENANCE = 100;//门店维护回调

    /**
     * Stays null unless the intent carries a "storeId" extra. It is appended to the request URL
     * and passed on to the history, maintenance and clock-in screens.
     */
    private String storeId;//门店id
    private StoreDetailsInfo mStoreDetailsInfo;
    private Gson gson;
    /**
     * Holds getData() of a fresh StoreDetailsInfo until a successful fetch replaces it with the
     * parsed response data.
     */
    private StoreDetailsInfo.Data mStoreDetailsInfoData;//详细信息

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_store_detail;
    }

    @Override
    public void initData() {
        setNormalStatusBarColor(0);
        // The id is assigned only when both the intent and the extra exist, so an absent extra
        // leaves the field untouched.
        if (getIntent() != null) {
            if (getIntent().getStringExtra("storeId") != null) {
                storeId = getIntent().getStringExtra("storeId");
            }
        }
        tv_title.setTextColor(Color.WHITE);
        tv_title.setText("门店详情");
        // The right icon is resized to an 18dp square before it is shown with the calendar image.
        ViewGroup.LayoutParams lp = iv_right_icon.getLayoutParams();
        lp.width = DensityTools.dip2px(18);
        lp.height = DensityTools.dip2px(18);
        iv_right_icon.setLayoutParams(lp);
        iv_right_icon.setVisibility(View.VISIBLE);
        iv_right_icon.setBackgroundResource(R.mipmap.icon_date);
        iv_right_icon.setOnClickListener(this);

        // The cast assumes the back button sits in a RelativeLayout; any other parent would throw
        // ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_left_back.getLayoutParams();
        layoutParams.leftMargin = DensityTools.dip2px(5);
        iv_left_back.setLayoutParams(layoutParams);
        iv_left_back.setBackgroundResource(R.mipmap.icon_back_white);
        iv_left_back.setOnClickListener(this);
        // initView must run before requestData, because the success callback parses with the gson
        // instance that initView creates.
        initView();
        requestData();
    }

    private void initView() {
        gson = new Gson();
        mStoreDetailsInfo = new StoreDetailsInfo();
        mStoreDetailsInfoData = new StoreDetailsInfo().getData();
    }

    /**
     * Rebuilds the image strip from scratch; removeAllViews keeps a refetch from adding a second
     * set of thumbnails. The image list must be non-null. An empty list hides the strip. Otherwise
     * each URL becomes a 110dp square ImageView with 4dp margins on every side, so each takes
     * 118dp along the row. Each image is center-cropped, then passed through GlideRoundTransform
     * with 10, and uses the same drawable as placeholder and error image.
     */
    private void addPicture() {
        ll_pic.removeAllViews();
        if (mStoreDetailsInfoData.getStoreImgList().size() > 0) {
            ll_pic.setVisibility(View.VISIBLE);
            for (int i = 0; i < mStoreDetailsInfoData.getStoreImgList().size(); i++) {
                ImageView imageView = new ImageView(this);
                Glide.with(this)//上下文

                        .load(mStoreDetailsInfoData.getStoreImgList().get(i))//加载的图片
                        .dontAnimate()//不使用默认的渐入动画
                        .placeholder(R.drawable.pictures_no_big)//占位图
                        .error(R.drawable.pictures_no_big)//错误占位图
                        .bitmapTransform(new CenterCrop(this), new GlideRoundTransform(this, 10))
                        .into(imageView);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(110), DensityUtil.dip2px(110));
                params.setMargins(DensityUtil.dip2px(4), DensityUtil.dip2px(4), DensityUtil.dip2px(4), DensityUtil.dip2px(4));
                imageView.setLayoutParams(params);
                final int pos = i;
                imageView.setOnClickListener(new ImageClickListener(pos));
                ll_pic.addView(imageView);
            }
        } else {
            ll_pic.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the tapped index and reads the image list from the field at click time, so the preview
     * opens on that position of the current data.
     */
    private class ImageClickListener implements View.OnClickListener {

        private int pos;

        public ImageClickListener(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            PreviewPhotosActivity.preview(StoreDetailActivity.this, mStoreDetailsInfoData.getStoreImgList(), pos);
        }
    }

    /**
     * Each plain text field shows "--" when its value is null or empty. Exceptions from any getter
     * go to requestData's catch block.
     */
    private void upDateData(StoreDetailsInfo.Data data) throws Exception {
        storeName.setText(TextUtils.isEmpty(data.getStoreName()) ? "--" : data.getStoreName());//门店名称
        dealCount.setText(TextUtils.isEmpty(data.getDealCount()) ? "--" : data.getDealCount());//成交数量
        reportCount.setText(TextUtils.isEmpty(data.getReportCount()) ? "--" : data.getReportCount());//报备数量
        vistorsCount.setText(TextUtils.isEmpty(data.getVistorsCount()) ? "--" : data.getVistorsCount());//到访数量
        storeAddress.setText(TextUtils.isEmpty(data.getStoreAddress()) ? "--" : data.getStoreAddress());//门店地址
        inviteNo.setText(TextUtils.isEmpty(data.getInviteNo()) ? "--" : data.getInviteNo());//门店邀请码
        joiningTime.setText(TextUtils.isEmpty(data.getJoiningTime()) ? "--" : data.getJoiningTime());//入驻时间
        responsibleName.setText(TextUtils.isEmpty(data.getResponsibleName()) ? "--" : data.getResponsibleName());//门店负责人
        mainBusiness.setText(TextUtils.isEmpty(data.getMainBusiness()) ? "--" : data.getMainBusiness());//主做业务
        area.setText(TextUtils.isEmpty(data.getArea()) ? "--" : data.getArea());//覆盖区域
        customerSource.setText(TextUtils.isEmpty(data.getCustomerSource()) ? "--" : data.getCustomerSource());//客户来源
        // Agent text combines two optional counts, each checked with StringTools.isNotTrimEmpty.
        // For example, agent count "5" and registered "3" give "5人,已注册3人"; only registered "3"
        // gives "已注册3人"; neither gives "--".
        String agentCountText = "";
        if (StringTools.isNotTrimEmpty(data.getAgentCount())) {
            agentCountText = data.getAgentCount() + "人";
        }
        if (StringTools.isNotTrimEmpty(data.getRegisterAgentCount())) {
            if (StringTools.isNotTrimEmpty(agentCountText)) {
                agentCountText = agentCountText + ",";
            }
            agentCountText = agentCountText + "已注册" + data.getRegisterAgentCount() + "人";
        }

        agentCount.setText(TextUtils.isEmpty(agentCountText) ? "--" : agentCountText); //经纪人数量
        // A branch count such as "2" is shown as "2间".
        branchCount.setText(TextUtils.isEmpty(data.getBranchCount()) ? "--" : data.getBranchCount() + "间");

        // The call button is hidden when no responsible phone is present; the copy button below is
        // likewise hidden without an invite code.
        tv_phone.setVisibility(TextUtils.isEmpty(data.getResponsiblePhone()) ? View.GONE : View.VISIBLE);
        // The picture hint shows "--" only when there are no images, and is blank otherwise.
        tv_pic_tips.setText(mStoreDetailsInfoData != null && mStoreDetailsInfoData.getStoreImgList().size() != 0 ? "" : "--");
        tv_cope_code.setVisibility(!TextUtils.isEmpty(data.getInviteNo()) ? View.VISIBLE : View.GONE);
        // Runs last; it reads the field that requestData assigned just before calling this method.
        addPicture();
    }

    /**
     * Builds the GET URL from IP.getStoreDetails, an MD5 of a fixed string, the push id, the
     * stored "encrypt" preference and the store id, then passes it through
     * WebViewActivity.urlparam.
     */
    private void requestData() {
        String url = IP.getStoreDetails + MD5Utils.md5("ihkome") + "&userPushToken=" + AppUtils.getJpushID(this) + "&" +
                "userEncrypt=" + SharedPreferencesUtil.getString(this, "encrypt") + "&storeId=" + storeId;
        url = WebViewActivity.urlparam(this, url);
        LogUtils.i(TAG, "url：" + url);
        HttpUtils httpUtils = new HttpUtils();
        // Only a top-level result of "10000" is treated as success. Other codes, parse errors and
        // exceptions from upDateData are printed and dropped, leaving the screen as it was.
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONTokener jsonParser = new JSONTokener(responseInfo.result);
                    JSONObject object = (JSONObject) jsonParser.nextValue();
                    String result = object.getString("result");
                    if (result.equals("10000")) {
                        mStoreDetailsInfo = gson.fromJson(responseInfo.result, StoreDetailsInfo.class);
                        if (mStoreDetailsInfo.getData() != null) {
                            mStoreDetailsInfoData = mStoreDetailsInfo.getData();
                            // The store id is copied into the data so it travels with the object
                            // handed to the clock-in screen.
                            mStoreDetailsInfoData.setStoreId(storeId);
                            upDateData(mStoreDetailsInfoData);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Network failure is only logged; the user sees no message and the previous
                // content stays.
                LogUtils.i(TAG, "错误结果集：" + error);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_MAINTENANCE: {
                if (resultCode == RESULT_OK) {
                    requestData();
                }
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_left_back://返回
                finish();
                break;
            // The history screen reads the key "StoreId" with a capital S, unlike the "storeId"
            // key used elsewhere.
            case R.id.iv_right_icon://门店跟进历史
                intent = new Intent(StoreDetailActivity.this, StoreFollowHistoryActivity.class);
                intent.putExtra("StoreId", storeId);
                startActivity(intent);
                break;
            case R.id.tv_store_maintenance://门店维护
                intent = new Intent(StoreDetailActivity.this, StoreMaintenanceActivity.class);
                intent.putExtra("storeId", storeId);
                // The name is taken from the displayed text, so it is "--" or the layout's text if
                // the details have not loaded.
                intent.putExtra("storeName", storeName.getText().toString());
                startActivityForResult(intent, REQ_CODE_MAINTENANCE);
                break;
            case R.id.tv_phone://电话
                // A null data field, or an exception from the dialer helper, ends in a "数据异常"
                // toast instead of a crash.
                try {
                    String phone = mStoreDetailsInfoData.getResponsiblePhone();
                    if (TextUtils.isEmpty(phone)) {
                        ToastTools.showShort("手机号码不能为空");
                        return;
                    }
                    AppUtils.newCallRuleMethod(this, phone);
                } catch (Exception e) {
                    ToastTools.showShort("数据异常");
                    e.printStackTrace();
                }
                break;
            case R.id.tv_cope_code://复制邀请码
                // If reading the code throws, the empty string is copied and the success toast
                // still appears.
                String inviteCode = "";
                try {
                    inviteCode = mStoreDetailsInfoData.getInviteNo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", inviteCode);
                mClipboardManager.setPrimaryClip(mClipData);
                ToastUtils.showToastLong(StringResourceUtils.getString(R.string.FuZhiChengGong));
                break;
            case R.id.tv_store_clock_in: //门店打卡
                intent = new Intent(StoreDetailActivity.this, StoreClockInActivity.class);
                // The whole data object goes as an intent extra, so StoreDetailsInfo.Data must be
                // Serializable or Parcelable for this putExtra overload.
                intent.putExtra("detailsData", mStoreDetailsInfoData);
                startActivity(intent);
                break;
        }
    }
}
