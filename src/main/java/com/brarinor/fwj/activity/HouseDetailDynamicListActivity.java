/*
 * Shows a paged list of posts for one property project and lets the user open, report on, expand,
 * preview images of, add to and delete those posts. initData reads the project id, derives content
 * and image widths from the screen width, then builds an AutoRefreshListTools whose UrlConfig
 * fetches each page from the server and whose ViewsConfig binds every row. Each item's isUnfold
 * field holds its text-fold state; checkStatus reads and writes it both at bind time and when the
 * fold toggle is tapped. Deleting goes through a confirm dialog, a server call and a list refresh.
 * Adding starts another screen with request code 100 and refreshes when it returns result code
 * 100.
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
import cn.velmerio.publictools.ToastTools;
import cn.velmerio.retrofit.RetrofitUtil;

import com.bumptech.glide.Glide;
import com.brarinor.fwj.R;
import com.brarinor.fwj.base.MyBaseLoadingActivity;
import com.brarinor.fwj.bean.HouseDynamicInfo;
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

public class HouseDetailDynamicListActivity extends MyBaseLoadingActivity {
    /**
     * Shared by every page request: getList overwrites the same three keys each time, so the map
     * only ever holds the latest page's parameters.
     */
    private final Map<String, Object> paramMap = new HashMap<>();
    /**
     * Set once in initData from the stored role; when true the delete action is shown on every
     * row, not just the user's own posts.
     */
    private boolean isSpecial = false;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.ll_house_dynamic_btn)
    private LinearLayout ll_house_dynamic_btn;
    @ViewInject(R.id.ll_list)
    private LinearLayout ll_list;
    /**
     * Assigned at the end of initData, so it stays null if the activity finishes early for a
     * missing project id; onActivityResult checks for that.
     */
    private AutoRefreshListTools<HouseDynamicInfo.HouseDynamicDetail> autoRefreshListTools;
    private int projectId;//楼盘id
    private int rightContentWidth = 0;
    private int singleImgWidth;//单张图片的宽度
    private int moreImgWidth;//多张图片的宽度
    final int morePicColumns = 3; //图片换行展示的列数
    private int picOffset = DensityTools.dip2px(5);//小图和小图之间的间距
    private int textOffset = DensityTools.dip2px(3);//折叠文字高度的补偿量

    @Override
    public void initData() {
        // -1 is the default when the extra is absent; in that case the screen toasts, closes and
        // returns before any list setup runs.
        projectId = getIntent().getIntExtra("projectId", -1);
        if (projectId == -1) {
            ToastTools.showShort("项目ID不存在");
            finish();
            return;
        }
        setNormalStatusBarColor();
        String special = SharedPreferencesUtil.getString("roleType");
        // The sales role must match exactly, while the duty role only needs to appear somewhere
        // inside the stored roleType string.
        if (special.equals(getResources().getString(R.string.APP_IHK_SALES)) || special.contains(getResources().getString(R.string.APP_IHK_DUTY))) {
            isSpecial = true;
        }
        // Width left for a row's text and images: screen width minus 80dp. For example, a 1080px
        // screen at density 3 gives 1080 - 240 = 840px.
        rightContentWidth = ScreenUtils.getScreenWidth(HouseDetailDynamicListActivity.this) - DensityUtil.dip2px(HouseDetailDynamicListActivity.this, 80);

        // A single image takes 165/291 of the content width: with 840px this is 476.28, truncated
        // to 476px.
        singleImgWidth = (int) (rightContentWidth * 165f / 291);
        // Three thumbnails plus two picOffset gaps fill the content width: at density 3, picOffset
        // is 15px, so (840 - 30) / 3 = 270px each.
        moreImgWidth = (int) ((rightContentWidth - 2 * picOffset) * 1f / 3);
        tv_title.setText(StringResourceUtils.getString(R.string.LouPanDongTai));

        // The list loads 10 items per page, inflates item_house_dynamic_list for each row, and
        // places its list view into ll_list through addConvertView.
        autoRefreshListTools = new AutoRefreshListTools.Builder<HouseDynamicInfo.HouseDynamicDetail>(this)
                .setUrlConfig(new UrlConfig<HouseDynamicInfo.HouseDynamicDetail>() {
                    @Override
                    protected void getList(final int page, int pageSize, final RefreshAction action, final ResultCallBack<HouseDynamicInfo.HouseDynamicDetail> callback) {
                        // The project id is the same for every page; only page and pageSize change
                        // between calls.
                        paramMap.put("linkProjectInfoId", projectId);
                        paramMap.put("page", page);
                        paramMap.put("pageSize", pageSize);

                        RetrofitUtil.getInstance().getApi(Api.class).getDynamicListWithHouse(paramMap).enqueue(new NormalCallback<List<HouseDynamicInfo.HouseDynamicDetail>>() {
                            @Override
                            protected void onSuccess(BaseResult<List<HouseDynamicInfo.HouseDynamicDetail>> result, List<HouseDynamicInfo.HouseDynamicDetail> list, String message) {

                                // The add-post button follows the server's canAdd flag and is
                                // updated again on every successful page load.
                                ll_house_dynamic_btn.setVisibility(result.canAdd ? View.VISIBLE : View.GONE);
                                // Passes the action and page straight back so the tool can tell
                                // whether this result replaces the list or extends it.
                                callback.onResult(list, result.getTotalCount(), action, page);
                            }


                            @Override
                            protected void onFail(boolean isNetworkError, String code, String msg) {
                                super.onFail(isNetworkError, code, msg);
                                // Reports the failure to the list tool with the same action and
                                // page it was asked for, after the base callback's own handling.
                                callback.onFail(action, page, msg);
                            }
                        });
                    }
                }.setPageSize(10))
                .setViewsConfig(new ViewsConfig<HouseDynamicInfo.HouseDynamicDetail>(R.layout.item_house_dynamic_list, true) {
                    @Override
                    public void addConvertView(View view) {
                        // The list view fills ll_list in both directions.
                        ll_list.addView(view, new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }

                    @Override
                    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, HouseDynamicInfo.HouseDynamicDetail item) {
                        holder.setText(R.id.tv_project_name, StringTools.replaceNull(item.houseName));
                        // Resets the tag to its normal drawable on every bind, because the expired
                        // and preheating branches below swap it to gray and rows are reused.
                        holder.setBackgroundResource(R.id.iv_yong_tag, R.drawable.ic_house_yong);
                        //处理提用金额
                        int commissionColorInt;
                        String commissionStr;
                        // Guests always see a login prompt in gold. For logged-in users, expired
                        // wins over preheating (gray text and gray tag, or pink text and gray
                        // tag). Otherwise commissionDesc is shown with commas removed, so "1,000"
                        // becomes "1000".
                        if (AppUtils.isLogin()) {
                            if ("1".equals((item.isExpired))) {//提用已经结束
                                commissionColorInt = Color.parseColor("#A7A7A7");
                                commissionStr = StringResourceUtils.getString(R.string.QiangYongYiJieShu);
                                holder.setBackgroundResource(R.id.iv_yong_tag, R.drawable.ic_house_yong_gray);
                            } else if ("1".equals(item.isPreheating)) {//预热  显示的是 敬请期待
                                commissionColorInt = Color.parseColor("#FF666F");
                                commissionStr = StringResourceUtils.getString(R.string.JingQingQiDai);
                                holder.setBackgroundResource(R.id.iv_yong_tag, R.drawable.ic_house_yong_gray);
                            } else {
                                commissionColorInt = Color.parseColor("#D9A772");
                                commissionStr = StringTools.replaceNull(item.commissionDesc).replace(",", "");
                            }
                        } else {
                            commissionColorInt = Color.parseColor("#D9A772");
                            commissionStr = "登录查看佣金";
                        }
                        // Sends guests to the login screen instead; for logged-in users any
                        // exception while converting the project id or opening the detail is
                        // caught and shown as a data-error toast.
                        holder.setOnClickListener(R.id.tv_commission, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (!AppUtils.isLogin()) {
                                    LoginActivity.toLoginActivity(HouseDetailDynamicListActivity.this, "");
                                } else {
                                    try {
                                        toHouseDetail(Integer.valueOf(item.getLinkProjectInfoId()), item.getHouseName());
                                    } catch (Exception e) {
                                        ToastUtils.showToastShort("数据异常");
                                    }

                                }

                            }
                        });
                        // A tap anywhere else on the row opens the project detail directly, with
                        // no login check.
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toHouseDetail(Integer.valueOf(item.getLinkProjectInfoId()), item.getHouseName());

                            }
                        });

                        holder.setVisibility(R.id.iv_to_report,View.VISIBLE);
                        // Passes the item's reporting, id-number and phone-hiding settings
                        // straight to RecommendUtil, with the project id turned into a string.
                        holder.setOnClickListener(R.id.iv_to_report, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RecommendUtil.toRecommend(HouseDetailDynamicListActivity.this, item.getIsReportable(),
                                        item.getIsIdNumber(), item.getIdNumberHint(), item.getHouseName(), item.getLinkProjectInfoId()+"", item.getPhoneHideWay());
                                //到推荐
                            }
                        });
                        holder.setTextColor(R.id.tv_commission, commissionColorInt);
                        holder.setText(R.id.tv_commission, commissionStr);
                        // A blank or whitespace-only district shows as an empty string.
                        holder.setText(R.id.tv_area, StringTools.isNotTrimEmpty(item.getDistrict()) ? StringTools.replaceNull(item.getDistrict()) : "");
                        // An empty price, or one equal to the DaiDing resource text, is replaced
                        // by the JiaGeDaiDing resource text.
                        holder.setText(R.id.tv_price, TextUtils.isEmpty(item.getPrice()) || item.getPrice().equals(StringResourceUtils.getString(R.string.DaiDing)) ? StringResourceUtils.getString(R.string.JiaGeDaiDing) : item.getPrice());
                        holder.setText(R.id.tv_content, item.content);
                        holder.setText(R.id.tv_title, item.title);
                        // Shows relative text such as minutes or hours ago for recent posts,
                        // otherwise the timestamp without fractional seconds.
                        holder.setText(R.id.tv_time, checkDate(item.createDate));
                        holder.setText(R.id.tv_name, item.creatorName);

                        // The stored user id is compared after removing "type_", so a stored
                        // "type_123" matches creatorId "123"; special roles see delete regardless.
                        boolean isIn = isSpecial || item.creatorId.equals(SharedPreferencesUtil.getString("id").replace("type_",""));

                        holder.setVisibility(R.id.tv_delete, isIn ? View.VISIBLE : View.GONE);
                        // The listener is attached on every bind; while tv_delete is GONE it
                        // cannot be tapped.
                        holder.setOnClickListener(R.id.tv_delete, new DeleteClickListener(item.id));
                        //1:半展开 2:全展开 -1:不需要比较大小的
                        checkStatus(holder, item);
                        // Holds this holder and item so a tap flips isUnfold between 1 and 2 and
                        // re-runs checkStatus on the same row.
                        holder.setOnClickListener(R.id.ll_dynamic_more, new MyOnItemClickListener(item, holder));

                        int headRes;
                        // Only "0" picks the female default; null or any other value falls back to
                        // the male image.
                        if (item.creatorSex != null && item.creatorSex.equals("0")) {
                            headRes = R.drawable.img_woman;
                        } else {
                            headRes = R.drawable.img_man;
                        }
                        ImageView imageView = (ImageView) holder.findViewById(R.id.civ_head);

                        // The gender default serves as both placeholder and error image, so a
                        // missing or failed photo still shows a head.
                        Glide.with(HouseDetailDynamicListActivity.this)
                                .load(item.creatorPhoto)
                                .placeholder(headRes)
                                .error(headRes)
                                .dontAnimate()
                                .into(imageView);

                        int numberImg = 0;
                        // A null image list counts as zero images, which hides the grid below.
                        if (item.imgList != null) {
                            numberImg = item.imgList.size();
                        }
                        // One image gets a single wide column with no gap; two or more use three
                        // columns of moreImgWidth spaced by picOffset, so four images fill two
                        // rows (3 + 1).
                        int columNumber = numberImg >= 2 ? morePicColumns : 1;
                        MyGridView myGridView = (MyGridView) holder.findViewById(R.id.grid_pic);
                        myGridView.setNumColumns(columNumber);
                        myGridView.setStretchMode(MyGridView.NO_STRETCH);
                        if (columNumber == 1) {
                            myGridView.setColumnWidth(singleImgWidth);
                            myGridView.setHorizontalSpacing(0);
                        } else {
                            myGridView.setColumnWidth(moreImgWidth);
                            myGridView.setHorizontalSpacing(picOffset);
                        }

                        // The grid is hidden when there are no images, but an adapter is still
                        // set; PicAdapter reports zero items for a null list.
                        myGridView.setVisibility(numberImg == 0 ? View.GONE : View.VISIBLE);
                        myGridView.setVerticalSpacing(picOffset);
                        myGridView.setAdapter(new PicAdapter(HouseDetailDynamicListActivity.this, item.imgList));
                        myGridView.setOnItemClickListener(new PictureClickListener(item.imgList));

                    }
                }.setListHorizontalPadding(DensityTools.dip2px(15))
                        .setRecycleViewDivider(new MyRecycleViewDivider(HouseDetailDynamicListActivity.this)))
                .create();


    }

    /**
     * Builds the full-size URL list (imgUrl, not the compressed thumbnail URL) on every tap and
     * opens the preview at the tapped index.
     */
    private class PictureClickListener implements AdapterView.OnItemClickListener {
        private List<HouseDynamicInfo.ImageItem> imgList;

        public PictureClickListener(List<HouseDynamicInfo.ImageItem> imgList) {
            this.imgList = imgList;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ArrayList<String> imgArrayList = new ArrayList<>();
            for (int i = 0; i < imgList.size(); i++) {
                imgArrayList.add(imgList.get(i).imgUrl);
            }
            // 放大图片显示的界面
            PreviewPhotosActivity.preview(HouseDetailDynamicListActivity.this, imgArrayList, position);
        }

    }

    /**
     * Feeds thumbnails to a row's image grid; getItem and getItemId return fixed values, so the
     * grid depends only on getCount and getView.
     */
    private class PicAdapter extends BaseAdapter {

        private List<HouseDynamicInfo.ImageItem> imgList;
        private Context context;

        public PicAdapter(Context context, List<HouseDynamicInfo.ImageItem> imgList) {
            this.context = context;
            this.imgList = imgList;
        }

        @Override
        public int getCount() {

            return imgList == null ? 0 : imgList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PicHolder viewHolder;
            View view;
            // A new cell caches its views in a PicHolder tag; recycled cells read the holder back
            // instead of looking the views up again.
            if (convertView == null) {
                view = View.inflate(context, R.layout.item_house_dynamic_list_pic, null);
                viewHolder = new PicHolder();
                viewHolder.img_pic = (ImageView) view.findViewById(R.id.img_pic);
                viewHolder.crl_pic = ((CustomRoundLayout) view.findViewById(R.id.crl_pic));
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = ((PicHolder) view.getTag());
            }
            // Cell size must match the column width chosen in onBind: a square of singleImgWidth
            // for a lone image, otherwise moreImgWidth.
            if (imgList.size() == 1) {
                viewHolder.crl_pic.setLayoutParams(new RelativeLayout.LayoutParams(singleImgWidth, singleImgWidth));
            } else {
                viewHolder.crl_pic.setLayoutParams(new RelativeLayout.LayoutParams(moreImgWidth, moreImgWidth));
            }
            HouseDynamicInfo.ImageItem model = imgList.get(position);
            // Thumbnails load the compressed URL, cropped to the square and given rounded corners,
            // with a fixed picture-missing drawable as placeholder and on error.
            Glide.with(context)
                    .load(model.compressImgUrl)
                    .placeholder(R.drawable.pictures_no_big).error(R.drawable.pictures_no_big)
                    .centerCrop().transform(new GlideRoundTransform(context, 5))
                    .dontAnimate()
                    .into(viewHolder.img_pic);
            return view;
        }
    }

    /**
     * Opens the project detail with its title, a "from" marker and the project id as extras.
     */
    private void toHouseDetail(int linkProjectInfoId, String title) {
        Intent intent = new Intent(this, HouseDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("from", "PropertyListActivity");
        intent.putExtra("linkProjectInfoId", linkProjectInfoId);
        startActivity(intent);
    }

    private class MyOnItemClickListener implements View.OnClickListener {
        private HouseDynamicInfo.HouseDynamicDetail item;
        private SuperViewHolder holder;

        public MyOnItemClickListener(HouseDynamicInfo.HouseDynamicDetail item, SuperViewHolder holder) {
            this.item = item;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            try {
                // Only 1 and 2 swap; -1 and 0 stay as they are, but checkStatus still runs. Any
                // exception during the toggle is swallowed.
                if (item.isUnfold == 1) {
                    item.isUnfold = 2;
                } else if (item.isUnfold == 2) {
                    item.isUnfold = 1;
                }
                checkStatus(holder, item);
            } catch (Exception e) {

            }

        }
    }

    /**
     * Applies the fold state of isUnfold to the row. 0 means not yet measured: the text is
     * measured and becomes 1 (collapsed to five lines) or -1 (short enough, toggle hidden). 1
     * shows the collapsed height with the "view full text" label. 2 shows full height with the
     * "collapse" label. Any other value shows the full text with no toggle.
     */
    private void checkStatus(final SuperViewHolder holder, HouseDynamicInfo.HouseDynamicDetail item) {
        final TextView textView = (TextView) holder.findViewById(R.id.tv_content);
        final TextView tv_dynamic_more = (TextView) holder.findViewById(R.id.tv_dynamic_more);//显示 查看更多
        final LinearLayout linearLayout = (LinearLayout) holder.findViewById(R.id.ll_dynamic_more);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
        // Pins the text width to rightContentWidth so the line count measured below matches the
        // width the text is laid out at.
        params.width = rightContentWidth;
        if (item.isUnfold == 0) {
            holder.setVisibility(R.id.ll_dynamic_more, View.VISIBLE);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            textView.setLayoutParams(params);
            textView.setText(item.content);
            // Measures at an exact width with unlimited height, so getLineCount reflects the full
            // content before any height cap is applied.
            textView.measure(View.MeasureSpec.makeMeasureSpec(rightContentWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            if (textView.getLineCount() > 5) {
                // Collapsed height is five line heights minus one line-spacing extra plus
                // textOffset: with a line height of 48, an extra of 6 and an offset of 9, 240 - 6
                // + 9 = 243px.
                params.height = textView.getLineHeight() * 5 - (int) textView.getLineSpacingExtra() + textOffset;
                item.isUnfold = 1;
                tv_dynamic_more.setText(StringResourceUtils.getString(R.string.ChaKanQuanWen));
                linearLayout.setVisibility(View.VISIBLE);
                textView.setLayoutParams(params);
            } else {
                // Marks short text as -1 so later binds and taps skip measuring and keep the
                // toggle hidden.
                item.isUnfold = -1;
                tv_dynamic_more.setText(StringResourceUtils.getString(R.string.ShouQi));
                linearLayout.setVisibility(View.GONE);
            }
        } else if (item.isUnfold == 1) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            textView.setLayoutParams(params);
            textView.setText(item.content);
            textView.measure(View.MeasureSpec.makeMeasureSpec(rightContentWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Recomputes the five-line height on each bind because the recycled view's line
            // metrics are read again after the text is set.
            params.height = textView.getLineHeight() * 5 - (int) textView.getLineSpacingExtra() + textOffset;
            item.isUnfold = 1;
            tv_dynamic_more.setText(StringResourceUtils.getString(R.string.ChaKanQuanWen));
            linearLayout.setVisibility(View.VISIBLE);
            textView.setLayoutParams(params);

        } else if (item.isUnfold == 2) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            textView.setLayoutParams(params);
            textView.setText(item.content);
            tv_dynamic_more.setText(StringResourceUtils.getString(R.string.ShouQi));
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            textView.setLayoutParams(params);
            textView.setText(item.content);
            linearLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" string, optionally with fractional seconds after a dot, into
     * relative text. Under a minute, or up to a minute in the future, it gives FenZhongQian1.
     * Under an hour it gives rounded minutes: 90s rounds 1.5 to 2. Under a day it gives rounded
     * hours: 150 minutes rounds 2.5 to 3. Anything older, further in the future or unparseable
     * returns the trimmed timestamp.
     */
    private String checkDate(String time) {
        int i = time.indexOf(".");
        // A dot at index 0 is not treated as a fraction separator, so such a string is parsed
        // whole.
        if (i > 0) {
            time = time.substring(0, time.indexOf("."));
        }
        // Parses in the device's default time zone, so the difference from the current time
        // assumes the server string uses the same zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        try {
            date = sdf.parse(time);
            long space = System.currentTimeMillis() - date.getTime();
            if (space < 0) {
                if (Math.abs(space) < 60 * 1000) {
                    time = StringResourceUtils.getString(R.string.FenZhongQian1);
                }
                return time;
            } else if (space < 60 * 1000) {
                time = StringResourceUtils.getString(R.string.FenZhongQian1);
                return time;
            } else if (space < 60 * 60 * 1000) {
                return Math.round(space / (60 * 1000f)) + StringResourceUtils.getString(R.string.FenZhongQian);
            } else if (space < 24 * 60 * 60 * 1000) {
                return Math.round(space / (60 * 60 * 1000f)) + StringResourceUtils.getString(R.string.XiaoShiQian);
            } else
                return time;
        } catch (ParseException e) {
            e.printStackTrace();
            return time;
        }
    }

    /**
     * Opens a confirm dialog four fifths of the screen wide that closes on an outside tap; confirm
     * closes it before starting the delete.
     */
    private void showDeleteDialog(final String id) {
        new XXDialog(this, R.layout.layout_dialog_delete_dynamic) {
            @Override
            public void convert(DialogViewHolder holder) {
                holder.setOnClick(R.id.tv_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
                holder.setOnClick(R.id.tv_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                        delete(id);
                    }
                });
            }
        }.setWidthAndHeight(ScreenUtils.getScreenWidth(this) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT).showDialog().setCanceledOnTouchOutside(true);
    }

    /**
     * Keeps the id of the post bound to its row so the dialog deletes that post.
     */
    private class DeleteClickListener implements View.OnClickListener {
        private String id;

        public DeleteClickListener(String id) {
            this.id = id;
        }

        @Override
        public void onClick(View view) {
            showDeleteDialog(id);
        }
    }

    /**
     * Sends the post id under "ids", with isTop fixed to "0" and an empty "id". On success it
     * toasts and refreshes the whole list so the removed row disappears.
     */
    private void delete(String id) {
        Map<String, Object> map = new HashMap<>();
        map.put("isTop", "0");
        map.put("id", "");
        map.put("ids", id);
        RetrofitUtil.getInstance().getApi(Api.class).delDynamic(map).enqueue(new NormalCallback() {
            @Override
            protected void onSuccess(BaseResult result, Object list, String msg) {
                ToastUtils.showToastShort(StringResourceUtils.getString(R.string.ShanChuChengGong));
                autoRefreshListTools.refresh();
            }

            @Override
            protected void onFail(boolean isNetworkError, String code, String msg) {
                // Shows the server message before the base callback's own failure handling.
                ToastUtils.showToastShort(msg);
                super.onFail(isNetworkError, code, msg);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 100: the request code matches the add-post launch below, and the
        // result code must also be 100 before the list is reloaded.
        if (requestCode == 100 && resultCode == 100 && autoRefreshListTools != null) {
            autoRefreshListTools.refresh();
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_public_auto_refresh_list;
    }

    /**
     * One handler serves both the add-post button and the back arrow, switching on the clicked
     * view's id.
     */
    @OnClick({R.id.ll_house_dynamic_btn, R.id.iv_left_back})
    public void chick(View view) {
        switch (view.getId()) {
            case R.id.ll_house_dynamic_btn:
                Intent intent = new Intent(HouseDetailDynamicListActivity.this, AddHouseDynamicActivity.class);
                intent.putExtra("projectId", projectId);
                // Opens the add screen for this project with isDynamicList set, and waits for a
                // result on request code 100.
                intent.putExtra("isDynamicList", true);
                startActivityForResult(intent, 100);
                break;
            case R.id.iv_left_back:
                finish();
                break;
        }
    }

    /**
     * View cache stored in each grid cell's tag by PicAdapter.
     */
    private class PicHolder {
        public ImageView img_pic;
        public CustomRoundLayout crl_pic;
    }


}
