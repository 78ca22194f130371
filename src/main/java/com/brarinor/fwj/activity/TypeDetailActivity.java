/*
 * Shows the details of one house unit type, using the houseId and unitId passed in the intent. The
 * fetched list's first entry fills the header views, and the remaining entries fill a list of
 * other unit types. Tapping a list entry reopens this activity for that unit and closes the
 * current one. Tapping the picture opens a full-screen zoomable overlay and hides the title bar,
 * and a tap on the photo reverses this. The share button goes through ShareUtils, which adjusts
 * the text for each platform, and share results come back as handler messages that show toasts.
 */
package com.brarinor.fwj.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.brarinor.fwj.R;
import com.brarinor.fwj.base.AppActivity;
import com.brarinor.fwj.bean.HouseDetailInfo;
import com.brarinor.fwj.bean.TypeDetailBean;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.HtmlUtils;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.ScreenUtils;
import com.brarinor.fwj.utils.ShareUtils;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import uk.co.senab.photoview.PhotoView;
import com.brarinor.fwj.view.photo.PhotoViewAttacher;

public class TypeDetailActivity extends AppActivity implements View.OnClickListener {

    @ViewInject(R.id.fl_photo)
    private View fl_photo;
    @ViewInject(R.id.photo_view)
    private PhotoView mPhotoView;
    @ViewInject(R.id.loading)
    private ProgressBar mProgress;
    /**
     * Created in initView and released and nulled in onDestroy, so the image callbacks check it
     * for null before use.
     */
    private PhotoViewAttacher mAttacher;
    @ViewInject(R.id.ll_main)
    private LinearLayout ll_main;
    @ViewInject(R.id.tv_title_bar_title)
    private TextView tv_title_bar_title;
    @ViewInject(R.id.iv_type_pic)
    private ImageView iv_type_pic;
    @ViewInject(R.id.tv_type_name)
    private TextView tv_type_name;
    @ViewInject(R.id.tv_type_label)
    private TextView tv_type_label;
    @ViewInject(R.id.tv_type_type)
    private TextView tv_type_type;
    @ViewInject(R.id.tv_type_price)
    private TextView tv_type_price;
    @ViewInject(R.id.tv_type_desc)
    private TextView tv_type_desc;
    @ViewInject(R.id.recycler_type)
    private RecyclerView mRecycler;
    @ViewInject(R.id.ll_other_house_type)
    private View ll_other_house_type;
    /**
     * Starts empty and is handed to the adapter at construction. In fetch it is reassigned to the
     * response list minus its first entry, and the adapter gets those entries through addAll.
     */
    private List<TypeDetailBean.DataBean> mList = new ArrayList<>();
    private Context context = this;
    private SuperAdapter<TypeDetailBean.DataBean> mAdapter;
    /**
     * Read from the "share" extra and passed on unchanged when switching to another unit. While it
     * is null, the share_ fields stay empty and the share button is never made visible.
     */
    private HouseDetailInfo.Detailed shareDetail;
    private View title_bar;
    @ViewInject(R.id.ll_title_bar_share)
    private View ll_title_bar_share;

    /**
     * Message codes the handler turns into success, failure and cancel toasts; the handler is
     * given to ShareUtils in initView.
     */
    private final int share_Complete = 8;
    private final int share_Error = 9;
    private final int share_Cancel = 10;

    private String share_text = "";
    private String share_url = "";
    private String share_longurl = "";
    private String share_title = "";
    private String share_imageUrl = "";
    private String title = "";
    private String houseId = "";
    /**
     * Filled by setDetail from the header entry; while empty, tapping the picture does nothing.
     */
    private String picUrl = "";//大图路径

    /**
     * Set from the intent in handleData, where it defaults to true when the extra is absent.
     */
    boolean isShare = false;

    @Override
    public View onCreateTitleBar(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        title_bar = layoutInflater.inflate(R.layout.title_bar_detail, viewGroup);
        ViewUtils.inject(this, title_bar);
        setStatusBar();

        tv_title_bar_title.setText(title);

        // The share fields are copied only when share data came with the intent, and the button
        // also needs isShare to be set.
        if (shareDetail != null) {
            if (isShare)
                ll_title_bar_share.setVisibility(View.VISIBLE);

            share_title = shareDetail.shareTile;
            share_text = shareDetail.shareDesc;
            share_longurl = shareDetail.shareLongLink;
            share_url = shareDetail.shareLink;
            share_imageUrl = shareDetail.shareImgUrl;
        }
        return title_bar;
    }

    @Override
    public View onCreateContent(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View content = layoutInflater.inflate(R.layout.activity_type_detail, viewGroup);
        ViewUtils.inject(this, content);

        // handleData reads the extras and sends the request, and initView builds the adapter that
        // the request's success callback fills.
        handleData();
        initView();
        return content;
    }

    private void setStatusBar() {
        // Makes the status bar transparent and pads the main layout's top by the status bar
        // height, so the content starts below it.
        CustomerManageActivity.setStatusBarColor(this, Color.TRANSPARENT);
        ll_main.setBackgroundColor(Color.WHITE);
        ll_main.setPadding(ll_main.getPaddingLeft(), AppUtils.getStatusBarHeight(),
                ll_main.getPaddingRight(), ll_main.getPaddingBottom());
    }

    private void initView() {
        // Both the copy and the share actions read the share_ fields, so those fields must be set
        // before the user taps share.
        shareUtils = new ShareUtils(this, handler) {
            @Override
            public void lastChance(Platform platform, Platform.ShareParams shareParams) {
                // Platform id 1 gets the title, description and short link as one text. Id 13 gets
                // the same text with a localized lead-in and the long link instead. Any other
                // platform keeps its params unchanged.
                switch (platform.getId()) {
                    case 1: {
                        shareParams.setText(share_title + share_text + share_url);
                        break;
                    }
                    case 13: {
                        shareParams.setText(share_title + share_text + StringResourceUtils.getString(R.string.DaKaiDiZhiChaKan) + share_longurl);
                        break;
                    }
                }
            }

            @Override
            public void EWM_onClick() {
                //二维码分享
            }

            @Override
            public void FZ_onClick(ClipboardManager cmb) {
                //复制粘贴 分享
                if (share_url.indexOf("http") == 0) {
                    cmb.setText(share_url);
                } else {
                    cmb.setText(IP.BASE_URL + share_url);
                }
                Toast.makeText(context, StringResourceUtils.getString(R.string.YiFuZhi), Toast.LENGTH_SHORT).show();
            }
        };

        int width = ScreenUtils.getScreenWidth(this);
        // Keeps the header picture at a 750:482 ratio of the screen width. For example, 1080 px
        // wide gives 1080*482/750 = 694.08, cut to 694 px.
        int height = (int) (width * 482 / 750f);
        iv_type_pic.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));

        // Vertical scrolling is turned off, so the list does not scroll on its own.
        mRecycler.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRecycler.setAdapter(mAdapter = new SuperAdapter<TypeDetailBean.DataBean>(this, mList, R.layout.item_vp_hot) {
            @Override
            public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, final TypeDetailBean.DataBean item) {
                ImageView view = (ImageView) holder.findViewById(R.id.img_hot);
                Glide.with(context).
                        load(item.getPic_url()).
                        placeholder(R.drawable.pictures_no_big).
                        dontAnimate().
                        into(view);
                String type_str = "";
                boolean iszro_shi = false, iszro_ting = false, iszro_wei = false;//室/厅/卫 的数量是否为0 都为0则显示 "户型待定"

                // Each part is appended only when present. For example, room "3", hall "2" and
                // toilet "1" give 3+Fang, 2+Ting, 1+Wei. A missing part leaves its zero flag
                // false, so the "to be decided" text then cannot replace the string.
                if (null != item.getRoom() && !item.getRoom().isEmpty()) {
                    type_str += (item.getRoom() + StringResourceUtils.getString(R.string.Fang));
                    iszro_shi = item.getRoom().equals("0");
                }
                if (null != item.getHall() && !item.getHall().isEmpty()) {
                    type_str += (item.getHall() + StringResourceUtils.getString(R.string.Ting));
                    iszro_ting = item.getHall().equals("0");
                }
                if (null != item.getToilet() && !item.getToilet().isEmpty()) {
                    type_str += (item.getToilet() + StringResourceUtils.getString(R.string.Wei));
                    iszro_wei = item.getToilet().equals("0");
                }

                holder.setText(R.id.tv_hot_top, item.getPic_title());
                holder.setVisibility(R.id.tv_hot_label, item.getPropertycategory() != null && !item.getPropertycategory().isEmpty() ? View.VISIBLE : View.GONE);
                holder.setText(R.id.tv_hot_label, item.getPropertycategory() != null ? item.getPropertycategory() : "");
                // Only when all three parts are "0" does the text become HuXingDaiDing; otherwise
                // the built string is shown, which may be empty.
                holder.setText(R.id.tv_hot_bottom, iszro_shi && iszro_ting && iszro_wei ? StringResourceUtils.getString(R.string.HuXingDaiDing) : type_str);
                // Any area beginning with "0" shows the placeholder, so "0" and also "0.5" both
                // give MianJiDaiDing, while "89" gives "89㎡".
                holder.setText(R.id.tv_hot_square, item.getArea() != null && !item.getArea().isEmpty() && !item.getArea().startsWith("0") ?
                        item.getArea() + "㎡" : StringResourceUtils.getString(R.string.MianJiDaiDing));
                // The price uses isZero, so "0" and "0.00" both show JiaGeDaiDing, and "120" shows
                // "120" with Yuan1 appended.
                holder.setText(R.id.tv_hot_price, item.getTotal_price() != null && !item.getTotal_price().isEmpty() && !isZero(item.getTotal_price()) ?
                        item.getTotal_price() + StringResourceUtils.getString(R.string.Yuan1) : StringResourceUtils.getString(R.string.JiaGeDaiDing));

                holder.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reopens this activity for the tapped unit with the same house, title and
                        // share extras. Finishing this activity keeps back navigation from
                        // returning to the previous unit.
                        Intent intent = new Intent(context, TypeDetailActivity.class);
                        intent.putExtra("houseId", houseId);
                        intent.putExtra("unitId", item.getId() + "");
                        intent.putExtra("title", title);
                        intent.putExtra("isShare", isShare);
                        intent.putExtra("share", shareDetail);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        });

        // The photo overlay's zoom handler has rotation switched off. Its tap listener closes the
        // overlay again.
        mAttacher = new PhotoViewAttacher(mPhotoView);
        mAttacher.setRotatable(false);
        mAttacher.setToRightAngle(true);
        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                LogUtils.i("onPhotoTap..");
                // Reverses what tapping the header picture does: it hides the overlay and brings
                // the title bar back.
                fl_photo.setVisibility(View.GONE);
                title_bar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onOutsidePhotoTap() {
                LogUtils.i("onOutsidePhotoTap..");
            }
        });
    }

    @Override
    public void onRetry() {
        super.onRetry();
    }

    private void handleData() {
        houseId = getIntent().getStringExtra("houseId");
        String unitId = getIntent().getStringExtra("unitId");//要查看户型详情页面的户型id
        title = getIntent().getStringExtra("title");
        try {
            // A missing extra yields true, so the share button appears by default whenever share
            // data is present.
            isShare = getIntent().getBooleanExtra("isShare", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        shareDetail = (HouseDetailInfo.Detailed) getIntent().getSerializableExtra("share");
        // The request URL is built from the list endpoint, an MD5 of a fixed string, and the house
        // and unit ids taken from the intent.
        String url = IP.goHotUnitList + MD5Utils.md5("ihkome") + "&houseId=" + houseId + "&unitId=" + unitId;
        fetch(url);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_left:
                finish();
                break;
        }
    }

    private void fetch(String url) {
        // The URL passes through WebViewActivity.urlparam before it is logged and requested.
        url = WebViewActivity.urlparam(this, url);
        LogUtils.i(url);

        httpGet(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String json = responseInfo.result;
                    TypeDetailBean object = gson.fromJson(json, TypeDetailBean.class);

                    if (object != null) {
                        // 10000 is the only success code; any other code shows the server's
                        // message. A null response or an empty data list does nothing, and
                        // showContent is not called then.
                        if (object.getResult() == 10000 ) {
                            if (object.getData() != null && object.getData().size() > 0) {

                                showContent();

                                // Entry 0 is the unit being viewed, and the rest are the house's
                                // other unit types. For example, 4 entries give the header plus 3
                                // list rows and a visible section, while 1 entry leaves the list
                                // empty and the section hidden.
                                TypeDetailBean.DataBean detailBean = object.getData().get(0);
                                setDetail(detailBean);

                                mList = object.getData();
                                mList.remove(0);
                                mAdapter.addAll(mList);

                                ll_other_house_type.setVisibility(mList.size() > 0 ? View.VISIBLE : View.GONE);
                            }
                        } else {
                            ToastUtils.showToast(context, object.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.showLoadDataFail();
            }
        });
    }

    private void setDetail(TypeDetailBean.DataBean bean) {
        if (bean != null) {

            if (bean.getPic_title() != null)
                tv_type_name.setText(bean.getPic_title());

            // The label is only ever made visible here, never hidden; each unit gets a new
            // activity, so nothing carries over.
            if (bean.getPropertycategory() != null && !bean.getPropertycategory().isEmpty()) {
                tv_type_label.setText(bean.getPropertycategory());
                tv_type_label.setVisibility(View.VISIBLE);
            }

            if (bean.getPic_url() != null) {
                picUrl = bean.getPic_url();
                Glide.with(context)
                        .load(picUrl)
                        .placeholder(R.drawable.pictures_no_big)
                        .error(R.drawable.pictures_no_big)
                        .dontAnimate()
                        .into(iv_type_pic);
            }

            String type_str = "";
            boolean iszro_shi = false, iszro_ting = false, iszro_wei = false;//室/厅/卫 的数量是否为0 都为0则显示 "户型待定"
            if (bean.getRoom() != null && !bean.getRoom().isEmpty()) {
                type_str += (bean.getRoom() + StringResourceUtils.getString(R.string.Fang));
                iszro_shi = bean.getRoom().equals("0");
            }

            if (bean.getHall() != null && !bean.getHall().isEmpty()) {
                type_str += (bean.getHall() + StringResourceUtils.getString(R.string.Ting));
                iszro_ting = bean.getHall().equals("0");
            }

            if (bean.getToilet() != null && !bean.getToilet().isEmpty()) {
                type_str += (bean.getToilet() + StringResourceUtils.getString(R.string.Wei));
                iszro_wei = bean.getToilet().equals("0");
            }

            // The area segment and the "to be decided" replacement apply only when an area is
            // present. For example, rooms 3/2/1 and area "89" give "3Fang2Ting1Wei | 89㎡". All
            // parts "0" with area "0" give HuXingDaiDing | MianJiDaiDing.
            if (bean.getArea() != null && !bean.getArea().isEmpty()) {
                if (iszro_shi && iszro_ting && iszro_wei) {
                    type_str = StringResourceUtils.getString(R.string.HuXingDaiDing);
                }
                type_str += " | ";
                type_str += isZero(bean.getArea()) ? StringResourceUtils.getString(R.string.MianJiDaiDing) : bean.getArea() + "㎡";
            }
            tv_type_type.setText(type_str);

            tv_type_price.setText(bean.getTotal_price() != null && !bean.getTotal_price().isEmpty() && !isZero(bean.getTotal_price()) ? bean.getTotal_price() + StringResourceUtils.getString(R.string.Yuan1) : StringResourceUtils.getString(R.string.JiaGeDaiDing));

            // The description is filtered by HtmlUtils and rendered as HTML; a null or empty one
            // shows ZanWuXiangGuanXinXi.
            tv_type_desc.setText(bean.getUnit_desc() != null && !bean.getUnit_desc().isEmpty() ? Html.fromHtml(HtmlUtils.filtration(bean.getUnit_desc())) : StringResourceUtils.getString(R.string.ZanWuXiangGuanXinXi));
        }
    }

    @OnClick({R.id.iv_title_bar_back, R.id.iv_type_pic, R.id.ll_title_bar_share})
    private void onclick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_bar_back:
                finish();
                break;
            case R.id.iv_type_pic:
                // Loads the same picture into the zoomable view, where ImageCallback hides the
                // progress bar and adjusts the zoom once loading ends. The overlay is then shown
                // and the title bar hidden.
                if (picUrl != null && !picUrl.isEmpty()) {
                    Glide.with(this)
                            .load(picUrl)
                            .listener(new ImageCallback())
                            .error(R.drawable.pictures_no_big)
                            .into(mPhotoView);

                    fl_photo.setVisibility(View.VISIBLE);
                    title_bar.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_title_bar_share:
                // Passes the description, long link, title and image URL that were copied from the
                // share data in onCreateTitleBar.
                shareUtils.share(share_text, share_longurl, share_title, share_imageUrl);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the zoom handler and drops both references; the image callbacks check for null
        // before touching it.
        if (null != mAttacher) {
            mAttacher.cleanup();
            mAttacher = null;
            mPhotoView = null;
        }
    }

    /**
     * Glide listener for the overlay image. Both outcomes hide the progress bar and refresh the
     * zoom handler, and returning false lets Glide still set the loaded or error image on the
     * view.
     */
    private class ImageCallback implements RequestListener<String, GlideDrawable> {
        @Override
        public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
            e.printStackTrace();
            mProgress.setVisibility(View.GONE);
            if (null != mAttacher) {
                mAttacher.update();
            }
            return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
            mProgress.setVisibility(View.GONE);

            //长图放大最大缩放比例，避免图片显示过长
            if (mAttacher != null) {
                // Counts as a long image only when its height is more than four times its width.
                // For 200x1600, 1600 > 800, so the scale is min(10, 1600/200) = 8. For 100x2000
                // the ratio of 20 is capped at 10.
                if (resource.getIntrinsicHeight() > (resource.getIntrinsicWidth() << 2)) {
                    int max = Math.min(10, resource.getIntrinsicHeight() / resource.getIntrinsicWidth());
                    mAttacher.setMaximumScale(max);
                    mAttacher.setScale(max, true);
                }
                mAttacher.update();
            }
            return false;
        }
    }

    /**
     * True only for a parseable number equal to zero, such as "0" or "0.0". Null, empty and
     * non-numeric input return false, and a parse failure prints its stack trace first.
     */
    private boolean isZero(String num) {
        try {
            return num != null && !num.isEmpty() && Double.parseDouble(num) == 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private ShareUtils shareUtils;
    /**
     * Turns the share result codes into toasts; any other message code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case share_Complete:
                    Toast.makeText(context, StringResourceUtils.getString(R.string.FenXiangChengGong), Toast.LENGTH_SHORT).show();
                    break;
                case share_Error:
                    Toast.makeText(context, StringResourceUtils.getString(R.string.FenXiangShiBai), Toast.LENGTH_SHORT).show();
                    break;
                case share_Cancel:
                    Toast.makeText(context, StringResourceUtils.getString(R.string.FenXiangQuXiao), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

}
