/*
 * Shows a paged, pull-to-refresh feed of property news posts and lets the user expand long posts,
 * view their photos, recommend a property or delete posts. initData sizes the content area from
 * the screen width and builds an AutoRefreshListTools whose UrlConfig fetches each page with a
 * shared parameter map and whose ViewsConfig binds every row in onBind. Each row's expand/collapse
 * state is stored on its HouseDynamicDetail through isUnfold, so checkStatus and
 * MyOnItemClickListener read and write the same item state across rebinds. Deleting goes through
 * showDeleteDialog, then delete, then a full list refresh.
 */
package com.brarinor.fwj.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velmerio.autoList.AutoRefreshListTools;
import cn.velmerio.autoList.RefreshAction;
import cn.velmerio.autoList.ResultCallBack;
import cn.velmerio.autoList.UrlConfig;
import cn.velmerio.autoList.ViewsConfig;
import cn.velmerio.publictools.DensityTools;
import cn.velmerio.publictools.StringTools;
import cn.velmerio.retrofit.RetrofitUtil;

import com.bumptech.glide.Glide;
import com.brarinor.fwj.R;
import com.brarinor.fwj.base.MyBaseLoadingActivity;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.DensityUtil;
import com.brarinor.fwj.utils.RecommendUtil;
import com.brarinor.fwj.utils.ScreenUtils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.utils.retrofit.Api;
import com.brarinor.fwj.utils.retrofit.BaseResult;
import com.brarinor.fwj.utils.retrofit.NormalCallback;
import com.brarinor.fwj.utils.retrofit.bean.HouseDynamicDetail;
import com.brarinor.fwj.view.CustomRoundLayout;
import com.brarinor.fwj.view.GlideRoundTransform;
import com.brarinor.fwj.view.MyGridView;
import com.brarinor.fwj.view.MyRecycleViewDivider;
import com.brarinor.fwj.view.dialog.DialogViewHolder;
import com.brarinor.fwj.view.dialog.XXDialog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.byteam.superadapter.SuperViewHolder;

/**
 * @描述 楼盘动态列表
 **/
public class HouseDynamicListActivity extends MyBaseLoadingActivity {
    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    /**
     * Container that receives the list tool's root view in addConvertView.
     */
    @ViewInject(R.id.ll_list)
    private LinearLayout ll_list;

    private AutoRefreshListTools<HouseDynamicDetail> autoRefreshListTools;

    /**
     * Reused for every page request: page, pageSize and timestamp are overwritten in place on each
     * call, so no stale page number survives between loads.
     */
    private final Map<String, Object> paramMap = new HashMap<>();

    /**
     * When true, the delete button is shown on every post, not only on the user's own posts.
     */
    private boolean isSpecial = false;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_public_auto_refresh_list;
    }

    @Override
    public void initData() {
        setNormalStatusBarColor();

        // A role equal to the sales role, or one containing the duty role, marks the user as
        // special; any other role leaves isSpecial false.
        String roleType = SharedPreferencesUtil.getString("roleType");
        if (roleType.equals(getResources().getString(R.string.APP_IHK_SALES)) ||
                roleType.contains(getResources().getString(R.string.APP_IHK_DUTY))) {
            isSpecial = true;
        }

        // Width left for row content after an 80dp allowance is removed from the screen width. For
        // example, a 1080px screen at density 3 gives 1080 - 240 = 840px. checkStatus and the
        // photo grid both size themselves from this value, so it must be set before any row is
        // bound.
        rightContentWidth = ScreenUtils.getScreenWidth(this) - DensityUtil.dip2px(this, 80);
        // A lone photo takes 165/291 of the content width, so 840px gives (int) 476.28 = 476px.
        singleImgWidth = (int) (rightContentWidth * 165f / 291f);
        // Three equal tiles fill the content width minus two gaps of picOffset. With 840px and a
        // 15px gap this gives (840 - 30) / 3 = 270px.
        moreImgWidth = (int) ((rightContentWidth - picOffset * 2) * 1.0f / morePicColumns);
        tv_title.setText(StringResourceUtils.getString(R.string.LouPanDongTai));
        // The builder joins a page loader and a row binder. create() is the last call, after both
        // configs and the padding and divider are set.
        autoRefreshListTools = new AutoRefreshListTools.Builder<HouseDynamicDetail>(this)
                .setUrlConfig(new UrlConfig<HouseDynamicDetail>() {

                    // Captured once, when this UrlConfig is built, so every page request from this
                    // screen sends the same timestamp value.
                    long timestamp = System.currentTimeMillis();

                    @Override
                    protected void getList(final int position, final int currentPageSize, final RefreshAction action, final ResultCallBack<HouseDynamicDetail> callBack) {

                        // page is the position the list tool asks for, and pageSize comes from
                        // setPageSize(10) below.
                        paramMap.put("page", position);
                        paramMap.put("pageSize", currentPageSize);
                        paramMap.put("timestamp", timestamp);

                        RetrofitUtil.getInstance().getApi(Api.class)
                                .getDynamicList(paramMap)
                                .enqueue(new NormalCallback<List<HouseDynamicDetail>>() {
                                    @Override
                                    protected void onSuccess(BaseResult<List<HouseDynamicDetail>> result, List<HouseDynamicDetail> data, String info) {
                                        // Passes the rows back with the server's total count plus
                                        // the original action and position, so the tool can tell
                                        // which load this result belongs to.
                                        callBack.onResult(data, result.getTotalCount(), action, position);
                                    }

                                    @Override
                                    protected void onFail(boolean hint, String info, String status) {
                                        super.onFail(hint, info, status);
                                        // The failure is reported with the same action and
                                        // position so the tool can end the matching refresh or
                                        // load-more state.
                                        callBack.onFail(action, position, status);
                                    }
                                });
                    }

                }.setPageSize(10))
                .setViewsConfig(new ViewsConfig<HouseDynamicDetail>(R.layout.item_house_dynamic_list, true) {
                    @Override
                    public void addConvertView(View convertView) {
                        // The list tool's view fills ll_list in both directions.
                        ll_list.addView(convertView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }

                    @Override
                    public void onBind(final SuperViewHolder holder, final int viewType, final int layoutPosition, final HouseDynamicDetail item) {

                        //楼盘名称
                        holder.setText(R.id.tv_project_name, StringTools.replaceNull(item.getHouseName()));

                        // Resets the tag to the normal icon first because holders are reused.
                        // Otherwise a recycled row that once showed an expired or preheating item
                        // would keep the gray icon.
                        holder.setBackgroundResource(R.id.iv_yong_tag, R.drawable.ic_house_yong);
                        String commissionDesc;
                        int color;
                        // Expired is checked before preheating, so an item flagged as both shows
                        // the expired text. Logged-out users see a fixed prompt instead of any
                        // commission value.
                        if (AppUtils.isLogin()) {
                            if ("1".equals(item.getIsExpired())) {
                                color = Color.parseColor("#A7A7A7");
                                commissionDesc = StringResourceUtils.getString(R.string.QiangYongYiJieShu);
                                holder.setBackgroundResource(R.id.iv_yong_tag, R.drawable.ic_house_yong_gray);
                            } else if ("1".equals(item.getIsPreheating())) {
                                color = Color.parseColor("#FF666F");
                                commissionDesc = StringResourceUtils.getString(R.string.JingQingQiDai);
                                holder.setBackgroundResource(R.id.iv_yong_tag, R.drawable.ic_house_yong_gray);
                            } else {
                                color = Color.parseColor("#D9A772");
                                // Commas are stripped from the server's commission description
                                // before it is displayed.
                                commissionDesc = StringTools.replaceNull(item.getCommissionDesc()).replace(",", "");
                            }
                        } else {
                            color = Color.parseColor("#D9A772");
                            commissionDesc = "登录查看佣金";
                        }

                        // Tapping the commission sends logged-out users to the login screen.
                        // Logged-in users open the property detail, and a link id that is not a
                        // number shows a toast instead.
                        holder.setOnClickListener(R.id.tv_commission, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!AppUtils.isLogin()) {
                                    LoginActivity.toLoginActivity(HouseDynamicListActivity.this, "");
                                } else {
                                    try {
                                        // The link id arrives as a string and must parse as an int
                                        // for the detail screen's extra.
                                        toHouseDetail(Integer.valueOf(item.getLinkProjectInfoId()), item.getHouseName());
                                    } catch (Exception e) {
                                        ToastUtils.showToastShort("数据异常");
                                    }
                                }
                            }
                        });

                        // Tapping anywhere else on the row opens the property detail with the same
                        // parsed link id.
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toHouseDetail(Integer.valueOf(item.getLinkProjectInfoId()), item.getHouseName());
                            }
                        });

                        //推荐
                        holder.setVisibility(R.id.iv_to_report, View.VISIBLE);
                        // Recommending hands the item's reportability, ID-number requirement and
                        // hint, name, link id and phone-hiding mode to RecommendUtil.
                        holder.setOnClickListener(R.id.iv_to_report, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RecommendUtil.toRecommend(HouseDynamicListActivity.this,item.getIsReportable(), item.getIsIdNumber(), item.getIdNumberHint(),item.getHouseName(),item.getLinkProjectInfoId()+"",item.getPhoneHideWay());
                            }
                        });

                        //佣金
                        holder.setTextColor(R.id.tv_commission, color);
                        holder.setText(R.id.tv_commission, commissionDesc);

                        //区域
                        String area = StringTools.replaceNull(item.getCity());
                        // Joins city, district and block with " | ", skipping any blank part. For
                        // example, city A, a blank district and block B give "A | B".
                        if (StringTools.isNotTrimEmpty(item.getDistrict())) {
                            if (StringTools.isNotTrimEmpty(area)) {
                                area += " | ";
                            }
                            area += StringTools.replaceNull(item.getDistrict());
                        }

                        if (StringTools.isNotTrimEmpty(item.getBlock())) {
                            if (StringTools.isNotTrimEmpty(area)) {
                                area += " | ";
                            }
                            area += StringTools.replaceNull(item.getBlock());
                        }
                        holder.setText(R.id.tv_area, area);

                        //价格
                        String price = item.getPrice();
                        // An empty price, or one equal to the placeholder string, is replaced by
                        // the price-pending string. Any other price is shown as it is.
                        if (!TextUtils.isEmpty(item.getPrice()) && !item.getPrice().equals(StringResourceUtils.getString(R.string.DaiDing))) {
                            price = item.getPrice();
                        } else {
                            price = StringResourceUtils.getString(R.string.JiaGeDaiDing);
                        }
                        holder.setText(R.id.tv_price, price);
                        holder.setText(R.id.tv_content, item.getContent());
                        holder.setText(R.id.tv_title, item.getTitle());
                        holder.setText(R.id.tv_time, checkDate(item.getCreateDate()));
                        holder.setText(R.id.tv_name, item.getCreatorName());
                        // The delete button is shown to special roles, or when the creator id
                        // matches the stored user id once its "type_" prefix is removed.
                        holder.setVisibility(R.id.tv_delete, ((isSpecial || item.getCreatorId().equals(SharedPreferencesUtil.getString("id").replace("type_", ""))) ? View.VISIBLE : View.GONE));

                        //删除
                        holder.setOnClickListener(R.id.tv_delete, new DeleteClickListener(item.getId()));
                        // Decides the content height and the expand row from the item's stored
                        // isUnfold state. It also sets the content text again, so the setText for
                        // tv_content above is overwritten here.
                        checkStatus(holder, item);

                        //展开
                        holder.setOnClickListener(R.id.ll_dynamic_more, new MyOnItemClickListener(item, holder));

                        // A creator sex of "0" selects the woman avatar. Null or any other value
                        // keeps the man avatar, which is used both as the placeholder and as the
                        // error image.
                        int headReId = R.drawable.img_man;
                        if (item.getCreatorSex() != null) {
                            if (item.getCreatorSex().equals("0")) {
                                headReId = R.drawable.img_woman;
                            }
                        }
                        ImageView img_head = (ImageView) holder.findViewById(R.id.civ_head);

                        Glide.with(HouseDynamicListActivity.this)
                                .load(item.getCreatorPhoto())
                                .placeholder(headReId)
                                .error(headReId)
                                .dontAnimate()
                                .into(img_head);

                        // A null image list counts as zero photos, which hides the grid below.
                        int size = item.getImgList() == null ? 0 : item.getImgList().size();

                        // Two or more photos use a three-column grid of square tiles. A single
                        // photo uses one wider column.
                        int columns = size >= 2 ? 3 : 1;
                        MyGridView gv_pic = (MyGridView) holder.findViewById(R.id.grid_pic);
                        gv_pic.setNumColumns(columns);
                        // NO_STRETCH keeps the columns at exactly the widths computed in initData,
                        // so tiles do not grow to fill leftover space.
                        gv_pic.setStretchMode(GridView.NO_STRETCH);
                        if (columns == 1) {
                            gv_pic.setColumnWidth(singleImgWidth);
                            gv_pic.setHorizontalSpacing(0);
                        } else {
                            gv_pic.setColumnWidth(moreImgWidth);
                            gv_pic.setHorizontalSpacing(picOffset);
                        }

                        gv_pic.setVisibility(size == 0 ? View.GONE : View.VISIBLE);
                        gv_pic.setVerticalSpacing(picOffset);
                        // A new adapter is built for each bind, so the grid always shows this
                        // item's images even when the holder is recycled.
                        PicAdapter adapter = new PicAdapter(HouseDynamicListActivity.this, item.getImgList());
                        gv_pic.setAdapter(adapter);
                        // The click listener keeps its own reference to the image list, because
                        // PicAdapter.getItem returns null.
                        gv_pic.setOnItemClickListener(new PictureClickListener(item.getImgList()));

                    }
                }.setListHorizontalPadding(DensityTools.dip2px(15))
                        .setRecycleViewDivider(new MyRecycleViewDivider(this)))
                .create();
    }

    /**
     * Opens the property detail screen with the title, a fixed source tag and the numeric project
     * link id as extras.
     */
    private void toHouseDetail(final int linkProjectId, final String title) {
        Intent intent = new Intent(this, HouseDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("from", "PropertyListActivity");
        intent.putExtra("linkProjectInfoId", linkProjectId);
        startActivity(intent);
    }

    /**
     * Handles only the back arrow, which closes the screen.
     */
    @OnClick({R.id.iv_left_back})
    public void chick(View v) {
        if (v.getId() == R.id.iv_left_back) {
            finish();
        }
    }

    /**
     * Set in initData. It stays 0 until then, and a 0 width would make checkStatus measure text
     * into a zero-width box.
     */
    private int rightContentWidth = 0;
    private int singleImgWidth;
    private int moreImgWidth;
    final int morePicColumns = 3;
    /**
     * Gap between photo tiles, used both for grid spacing and in the moreImgWidth calculation.
     */
    private int picOffset = DensityTools.dip2px(5);
    /**
     * Extra pixels added to the collapsed text height so the fifth line is not clipped.
     */
    private int textOffset = DensityTools.dip2px(3);

    /**
     * Applies one of four states held in isUnfold, and on the first bind it works out which state
     * applies. The width is forced to rightContentWidth so that measuring matches the real layout.
     * Every branch first resets the height to wrap_content, because holders are reused and may
     * still carry a collapsed height from another item.
     */
    private void checkStatus(SuperViewHolder viewHolder, HouseDynamicDetail dynamicDetail) {
        TextView tv_content = (TextView) viewHolder.findViewById(R.id.tv_content);
        TextView tv_dynamic_more = (TextView) viewHolder.findViewById(R.id.tv_dynamic_more);
        LinearLayout ll_dynamic_more = (LinearLayout) viewHolder.findViewById(R.id.ll_dynamic_more);

        // These params are changed in place. Later setLayoutParams calls push both the width and
        // the height to the view.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_content.getLayoutParams();
        layoutParams.width = rightContentWidth;

        /**
         * 根据isUnfold的状态改变tv_content的高度
         * 0表示尚未计算,1表示收起(显示查看全文),2表示展开(显示收起),-1表示不用展开收起
         */

        if (dynamicDetail.getIsUnfold() == 0) {
            // State 0: the text is measured at the exact content width with unbounded height, so
            // getLineCount reports the wrapped line count before the text is drawn.
            viewHolder.setVisibility(R.id.ll_dynamic_more, View.VISIBLE);
            //设置tv_content的高度为wrap_content
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            tv_content.setLayoutParams(layoutParams);

            //设置文本
            tv_content.setText(dynamicDetail.getContent());

            //强制绘制textView
            tv_content.measure(
                    View.MeasureSpec.makeMeasureSpec(rightContentWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            //判断文本行数
            if (tv_content.getLineCount() > 5) {
                //设置高度
                layoutParams.height = tv_content.getLineHeight() * 5 - (int) tv_content.getLineSpacingExtra() + textOffset;
                // More than five lines collapses the text to five. For example, a line height of
                // 48, spacing extra of 6 and textOffset of 9 give 240 - 6 + 9 = 243px, and the
                // item is stored as collapsed.
                dynamicDetail.setIsUnfold(1);
                tv_dynamic_more.setText(StringResourceUtils.getString(R.string.ChaKanQuanWen));
                ll_dynamic_more.setVisibility(View.VISIBLE);
                tv_content.setLayoutParams(layoutParams);
            } else {
                // Five lines or fewer needs no toggle. State -1 hides the expand row, and later
                // binds take the final else branch.
                dynamicDetail.setIsUnfold(-1);
                tv_dynamic_more.setText(StringResourceUtils.getString(R.string.ShouQi));
                ll_dynamic_more.setVisibility(View.GONE);

            }

        } else if (dynamicDetail.getIsUnfold() == 1) {
            //设置tv_content的高度为wrap_content
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            // State 1 (collapsed) on rebind: the text is measured again, then the five-line height
            // is applied, so a recycled row gets the same clipped height.
            tv_content.setLayoutParams(layoutParams);

            //设置文本
            tv_content.setText(dynamicDetail.getContent());

            //强制绘制textView
            tv_content.measure(
                    View.MeasureSpec.makeMeasureSpec(rightContentWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            //设置高度
            layoutParams.height = tv_content.getLineHeight() * 5 - (int) tv_content.getLineSpacingExtra() + textOffset;
            dynamicDetail.setIsUnfold(1);
            tv_dynamic_more.setText(StringResourceUtils.getString(R.string.ChaKanQuanWen));
            ll_dynamic_more.setVisibility(View.VISIBLE);
            tv_content.setLayoutParams(layoutParams);

        } else if (dynamicDetail.getIsUnfold() == 2) {
            //设置tv_content的高度为wrap_content
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            // State 2 (expanded): the full text is shown with wrap_content height and the toggle
            // row stays visible.
            tv_content.setLayoutParams(layoutParams);

            //设置文本
            tv_content.setText(dynamicDetail.getContent());
            //一，设置文本
            tv_dynamic_more.setText(StringResourceUtils.getString(R.string.ShouQi));

            //二，设置是否展开动态
            ll_dynamic_more.setVisibility(View.VISIBLE);
        } else {
            //设置tv_content的高度为wrap_content
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            // State -1, or any other value, shows the full text with no toggle row.
            tv_content.setLayoutParams(layoutParams);
            //设置文本
            tv_content.setText(dynamicDetail.getContent());
            //设置是否展开动态
            ll_dynamic_more.setVisibility(View.GONE);
        }
    }

    /**
     * Turns a server timestamp into relative text for posts under a day old. Older posts, text
     * that fails to parse, and future times more than a minute ahead are returned unchanged, apart
     * from the trimmed fraction.
     */
    private String checkDate(String time) {

        // Drops a fractional-seconds suffix so the string fits the pattern below. A "." at index 0
        // or no "." leaves the text as it is.
        if (time.indexOf(".") > 0) {
            time = time.substring(0, time.indexOf("."));
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = sdf.parse(time);
            // A negative dis means the post time is ahead of the device clock.
            long dis = System.currentTimeMillis() - date.getTime();
            // 系统时间小于发布时间时
            if (dis < 0) {
                if (Math.abs(dis) < 60 * 1000L) { //在一分钟内显示一分钟前
                    time = StringResourceUtils.getString(R.string.FenZhongQian1);
                }
            } else if (dis < 60 * 1000L) {
                time = StringResourceUtils.getString(R.string.FenZhongQian1);
            } else if (dis < 60 * 60 * 1000L) {
                // Minutes are rounded, so 150,000 ms gives 2.5, which rounds to 3 minutes ago.
                time = Math.round(dis / (60 * 1000f)) + StringResourceUtils.getString(R.string.FenZhongQian);
            } else if (dis < 24 * 60 * 60 * 1000L) {
                // Hours are rounded too, so 5,400,000 ms (90 minutes) gives 1.5, which rounds to 2
                // hours ago.
                time = Math.round(dis / (3600 * 1000f)) + StringResourceUtils.getString(R.string.XiaoShiQian);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Fills the photo grid with rounded, center-cropped thumbnails whose tile size matches the
     * column width chosen in onBind.
     */
    private class PicAdapter extends BaseAdapter {

        private Context context;
        private List<HouseDynamicDetail.ImageItem> imgList;

        public PicAdapter(Context context, List<HouseDynamicDetail.ImageItem> imgList) {
            this.context = context;
            this.imgList = imgList;
        }

        @Override
        public int getCount() {
            // A null list gives zero cells, so getView is never called with a null list.
            return imgList == null ? 0 : imgList.size();
        }

        @Override
        public Object getItem(int position) {
            // The grid's click handling does not use getItem; PictureClickListener reads its own
            // list instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PicHolder picHolder;
            // Inflates the tile only when there is no recycled view, and caches its child views in
            // a PicHolder tag so reused views skip findViewById.
            if (convertView == null) {
                picHolder = new PicHolder();
                convertView = View.inflate(context, R.layout.item_house_dynamic_list_pic, null);
                picHolder.img_pic = (ImageView) convertView.findViewById(R.id.img_pic);
                picHolder.crl_pic = (CustomRoundLayout) convertView.findViewById(R.id.crl_pic);
                convertView.setTag(picHolder);
            } else {
                picHolder = (PicHolder) convertView.getTag();
            }

            // The tile size follows the photo count: a single photo gets the wide square and more
            // photos get the three-column square, to match the grid's column width.
            if (imgList.size() == 1) {
                picHolder.crl_pic.setLayoutParams(new RelativeLayout.LayoutParams(singleImgWidth, singleImgWidth));
            } else {
                picHolder.crl_pic.setLayoutParams(new RelativeLayout.LayoutParams(moreImgWidth, moreImgWidth));
            }
            HouseDynamicDetail.ImageItem item = imgList.get(position);

            // Thumbnails load from compressImgUrl, while the preview screen opened on click uses
            // imgUrl.
            Glide.with(context)
                    .load(item.compressImgUrl)
                    .placeholder(R.drawable.pictures_no_big)
                    .error(R.drawable.pictures_no_big)
                    .centerCrop()
                    .transform(new GlideRoundTransform(context, 5))
                    .dontAnimate()
                    .into(picHolder.img_pic);

            return convertView;
        }
    }

    private class PicHolder {
        public ImageView img_pic;
        public CustomRoundLayout crl_pic;
    }

    /**
     * Opens the photo preview for the tapped cell, with every image of the post available for
     * paging.
     */
    private class PictureClickListener implements AdapterView.OnItemClickListener {

        private List<HouseDynamicDetail.ImageItem> imgList;

        public PictureClickListener(List<HouseDynamicDetail.ImageItem> imgList) {
            this.imgList = imgList;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            ArrayList<String> paths = new ArrayList<>();
            String path;
            // Collects each image's imgUrl in grid order, so the clicked position indexes the same
            // photo in the preview list.
            for (int i = 0; i < imgList.size(); i++) {
                path = imgList.get(i).imgUrl;
                paths.add(path);
            }

            PreviewPhotosActivity.preview(HouseDynamicListActivity.this, paths, position);
        }
    }


    /**
     * Toggles a post between collapsed (1) and expanded (2) and redraws it at once. States 0 and
     * -1 are left unchanged, so tapping them only re-runs checkStatus.
     */
    private class MyOnItemClickListener implements View.OnClickListener {

        private HouseDynamicDetail item;
        private SuperViewHolder holder;

        public MyOnItemClickListener(HouseDynamicDetail item, SuperViewHolder holder) {
            this.item = item;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            try {

                //切换展开/收起状态
                if (item.getIsUnfold() == 1) {
                    // The new state is written to the item itself, so it survives scrolling and
                    // rebinding.
                    item.setIsUnfold(2);
                } else if (item.getIsUnfold() == 2) {
                    item.setIsUnfold(1);
                }
                // Uses the holder captured at bind time to re-apply the height and toggle text.
                // Any exception here is swallowed, so a failed toggle leaves the row as it was.
                checkStatus(holder, item);

            } catch (Exception e) {
            }
        }
    }

    /**
     * Carries the post id into the confirm dialog.
     */
    private class DeleteClickListener implements View.OnClickListener {

        private String id;

        public DeleteClickListener(String id) {
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            showDeleteDialog(id);
        }
    }

    /**
     * Opens a dialog four fifths of the screen wide that can be closed by tapping outside it.
     * Cancel only dismisses it, while confirm dismisses it and then sends the delete request.
     */
    private void showDeleteDialog(final String id) {
        new XXDialog(this, R.layout.layout_dialog_delete_dynamic) {
            @Override
            public void convert(DialogViewHolder holder) {
                holder.setOnClick(R.id.tv_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                holder.setOnClick(R.id.tv_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        delete(id);
                    }
                });
            }
        }.setWidthAndHeight(ScreenUtils.getScreenWidth(this) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT)
                .showDialog().setCanceledOnTouchOutside(true);
    }

    /**
     * Sends the post id in "ids", with isTop "0" and an empty "id". On success it shows a toast
     * and reloads the whole list, so the deleted post disappears. On failure only the base
     * callback's handling runs.
     */
    private void delete(String id) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("isTop", "0");
        paramMap.put("id", "");
        paramMap.put("ids", id);
        RetrofitUtil.getInstance().getApi(Api.class).delDynamic(paramMap)
                .enqueue(new NormalCallback() {

                    @Override
                    protected void onSuccess(BaseResult result, Object data, String info) {
                        ToastUtils.showToastShort(StringResourceUtils.getString(R.string.ShanChuChengGong));
                        // A full refresh reloads from the first page, which also clears any expand
                        // state held on the old items.
                        autoRefreshListTools.refresh();
                    }

                    @Override
                    protected void onFail(boolean hint, String info, String status) {
                        super.onFail(hint, info, status);
                    }
                });
    }

}
