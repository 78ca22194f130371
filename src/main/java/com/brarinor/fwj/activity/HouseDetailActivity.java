/*
 * Shows the detail screen for one property project and drives every section on it from a single
 * detail request. On creation the views are injected, the transparent title bar is set up, all
 * adapters and listeners are built, a "login" broadcast receiver is registered, the intent extras
 * are read and one HTTP GET is sent. Its success callback parses the JSON twice, once with
 * org.json for the result code and picture groups and once with Gson into houseDetailInfo, fills
 * the shared picture lists and map, and then setDetail calls each section setter in a fixed order.
 * A background thread counts down to the project's end date and posts to the main-thread handler,
 * which also shows share results. Recommend and bonus actions first pass checkLogin and then a
 * second request, checkExpried, before opening the next screen.
 */
package com.brarinor.fwj.activity;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.sharesdk.framework.Platform;
import cn.velmerio.publictools.StringTools;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;
import com.brarinor.fwj.MainActivity;
import com.brarinor.fwj.R;
import com.brarinor.fwj.adapter.HouseDynamicPreviewAdapter;
import com.brarinor.fwj.base.AppActivity;
import com.brarinor.fwj.bean.Allpic;
import com.brarinor.fwj.bean.HouseDetailInfo;
import com.brarinor.fwj.bean.HouseDetailInfo.BonusSchemes;
import com.brarinor.fwj.bean.HouseDetailInfo.CommissionDetail;
import com.brarinor.fwj.bean.HouseDetailInfo.Detailed;
import com.brarinor.fwj.bean.HouseDetailInfo.DynamicBean;
import com.brarinor.fwj.bean.HouseDetailInfo.DynamicBean.ImgListBean;
import com.brarinor.fwj.bean.HouseDetailInfo.HouseDetail;
import com.brarinor.fwj.bean.HouseDetailInfo.HouseUnitInfo;
import com.brarinor.fwj.bean.HouseDetailInfo.ProjectManager;
import com.brarinor.fwj.bean.HouseDynamicInfo.ImageItem;
import com.brarinor.fwj.bean.HouseisexpiredInfo;
import com.brarinor.fwj.bean.RecommendHouseItem;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.DensityUtil;
import com.brarinor.fwj.utils.HHRCustomerFocusedDialog;
import com.brarinor.fwj.utils.HtmlUtils;
import com.brarinor.fwj.utils.IP;
import com.brarinor.fwj.utils.JsonUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.ScreenUtils;
import com.brarinor.fwj.utils.ShareUtils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.utils.ToastUtils;
import com.brarinor.fwj.view.CustomListView;
import com.brarinor.fwj.view.MyListView;
import com.brarinor.fwj.view.MyNestedScrollView;
import com.brarinor.fwj.view.MyWebView_liqin;
import com.brarinor.fwj.view.ProjectIntroView;
import com.brarinor.fwj.view.activity_detail_item3;
import com.brarinor.fwj.view.stretch.OnStretchListener;
import com.brarinor.fwj.view.stretch.StretchPager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Implements OnStretchListener so the top StretchPager reports horizontal overscroll of the banner
 * to onScrolled, onRefresh and onRelease, which drive the "pull to see more pictures" hint held in
 * rightView.
 */
public class HouseDetailActivity extends AppActivity implements OnStretchListener {
    /**
     * Created in registerReceiver and unregistered in onDestroy, which checks for null first.
     */
    private MessageReceiver mMessageReceiver;

    /**
     * Opens the full commission rule page inside wb_rule when tapped.
     */
    @ViewInject(R.id.tv_more)
    TextView tv_more;
    /**
     * WebView that shows the rule pages; its scroll callback decides whether view_gradient is
     * shown.
     */
    @ViewInject(R.id.wb_rule)
    MyWebView_liqin wb_rule;
    /**
     * Overlay holding wb_rule; tv_more and tv_more_anchang_ show it and bt_close hides it.
     */
    @ViewInject(R.id.rl_dl_rule)
    RelativeLayout rl_dl_rule;

    @ViewInject(R.id.ll_anchang_rule)
    RelativeLayout ll_anchang_rule;
    @ViewInject(R.id.tv_detail_content_anchang_)
    TextView tv_detail_content_anchang_;
    @ViewInject(R.id.tv_more_anchang_)
    TextView tv_more_anchang_;

    /**
     * Container of both rule tabs; setRule hides it when the rule texts it checks are empty.
     */
    @ViewInject(R.id.ll_rule_root)
    LinearLayout ll_rule_root;
    @ViewInject(R.id.ll_high_bouncs)
    private LinearLayout ll_high_bouncs;
    @ViewInject(R.id.tv_detail_content)
    TextView tv_detail_content;
    @ViewInject(R.id.rl_ac_manager)
    RelativeLayout rl_ac_manager;
    @ViewInject(R.id.rl_dk_rule)
    RelativeLayout rl_dk_rule;
    @ViewInject(R.id.tv_p_name)
    TextView tv_p_name;
    @ViewInject(R.id.tv_ac_manager)
    TextView tv_ac_manager;
    @ViewInject(R.id.v_ac)
    View v_ac;
    @ViewInject(R.id.tv_dk_rule)
    TextView tv_dk_rule;
    @ViewInject(R.id.v_dk)
    View v_dk;
    @ViewInject(R.id.ll_daike_rule)
    LinearLayout ll_daike_rule;
    /**
     * Shown instead of ll_bonus_login when no login name is stored; tapping it opens
     * LoginActivity.
     */
    @ViewInject(R.id.tv_bonus_unlogin)
    private TextView tv_bonus_unlogin;
    @ViewInject(R.id.ll_bonus_login)
    private View ll_bonus_login;
    @ViewInject(R.id.iv_kefu)
    ImageView iv_kefu;

    /**
     * Replaces the countdown digits once the project has expired, either from setMap or from the
     * IsExpired message.
     */
    @ViewInject(R.id.tv_count_down_end)
    private TextView tv_count_down_end;
    /**
     * Day count of the countdown; tv_hour, tv_minute and tv_second below are filled by the
     * handler's Time_update case.
     */
    @ViewInject(R.id.tv_day)
    private TextView tv_day;
    @ViewInject(R.id.tv_hour)
    private TextView tv_hour;
    @ViewInject(R.id.tv_minute)
    private TextView tv_minute;
    @ViewInject(R.id.tv_second)
    private TextView tv_second;
    /**
     * Horizontal list of images from the latest project news item, bound through infoAdapter.
     */
    @ViewInject(R.id.information_recyclerView)
    private RecyclerView information_recyclerView;
    @ViewInject(R.id.ll_project_information)
    private View ll_project_information;
    @ViewInject(R.id.tv_project_information)
    private TextView tv_project_information;
    @ViewInject(R.id.tv_information_time)
    private TextView tv_information_time;
    @ViewInject(R.id.tv_information_gomore)
    private TextView tv_information_gomore;
    @ViewInject(R.id.ll_pic_count)
    private View ll_pic_count;
    /**
     * Banner pager; it shows at most five pictures and gains the stretch hint only when more than
     * five exist.
     */
    @ViewInject(R.id.vp_top)
    private StretchPager vp_top;
    /**
     * Banner frame whose height initView sets from the screen width.
     */
    @ViewInject(R.id.rel_top)
    private View rel_top;
    @ViewInject(R.id.tv_top_count)
    private TextView tv_top_count;
    /**
     * Its scroll offset controls the fade of the title bar and status bar.
     */
    @ViewInject(R.id.scrollView)
    private MyNestedScrollView scrollView;
    /**
     * Overlay listing the project managers; shown by ll_call, hidden by img_close, a touch on
     * itself, or Back.
     */
    @ViewInject(R.id.rel_manager)
    private View rel_manager;
    @ViewInject(R.id.tv_manager)
    private TextView tv_manager;
    @ViewInject(R.id.ll_ambitus)
    private View ll_ambitus;
    @ViewInject(R.id.ll_address)
    private View ll_address;
    @ViewInject(R.id.lv_manager)
    private ListView lv_manager;
    /**
     * Overlay shown when checkExpried gets result 10023; any touch on it or Back hides it.
     */
    @ViewInject(R.id.rel_expired)
    private View rel_expired;
    @ViewInject(R.id.tv_dealCustomerCount)
    private TextView tv_dealCustomerCount;
    @ViewInject(R.id.tv_intentCustomerCount)
    private TextView tv_intentCustomerCount;
    @ViewInject(R.id.tv_partnerSalesCount)
    private TextView tv_partnerSalesCount;
    @ViewInject(R.id.tv_averagePrice)
    private TextView tv_averagePrice;
    @ViewInject(R.id.tv_saleDate)
    private TextView tv_saleDate;
    @ViewInject(R.id.tv_houseName)
    private TextView tv_houseName;
    @ViewInject(R.id.ll_bonus)
    private View ll_bonus;
    /**
     * Bottom bar; setMap hides it for a preheating project and shows it otherwise.
     */
    @ViewInject(R.id.ll_bottom)
    private View ll_bottom;
    @ViewInject(R.id.tv_valid_time)
    private TextView tv_valid_time;
    @ViewInject(R.id.tv_bonus_content)
    private TextView tv_bonus_content;
    @ViewInject(R.id.tv_bonus_more)
    private View tv_bonus_more;
    @ViewInject(R.id.tv_bonus_title)
    private TextView tv_bonus_title;
    /**
     * Shown in place of the banner when the response has no pictures, loaded with bigPicUrl if
     * present.
     */
    @ViewInject(R.id.img_no_pictrue)
    private ImageView img_no_pictrue;
    @ViewInject(R.id.rl_title_bar)
    private View rl_title_bar;
    @ViewInject(R.id.ll_hot)
    private View ll_hot;
    @ViewInject(R.id.ll_switch_detail)
    private View ll_switch_detail;
    @ViewInject(R.id.tv_house_type_more)
    private TextView tv_house_type_more;
    @ViewInject(R.id.nearby_map)
    private activity_detail_item3 nearby_map;
    @ViewInject(R.id.tv_houseAddress)
    private TextView tv_houseAddress;
    /**
     * Fade shown over wb_rule until the web content is scrolled to its end.
     */
    @ViewInject(R.id.view_gradient)
    private View view_gradient;
    @ViewInject(R.id.projectIntroView)
    private ProjectIntroView projectIntroView;
    @ViewInject(R.id.ll_project_introduce)
    private View ll_project_introduce;
    @ViewInject(R.id.ll_call)
    private View ll_call;
    @ViewInject(R.id.title_bar_centre)
    private TextView title_bar_centre;
    /**
     * Share button; its visibility doubles as the "isShare" flag passed to TypeDetailActivity,
     * because setMap makes it INVISIBLE for expired or withdrawn projects.
     */
    @ViewInject(R.id.ll_title_bar_share)
    private View ll_title_bar_share;
    /**
     * Screen height in pixels from initView, used to cap the manager list at half the screen.
     */
    private int screenHeight;
    @ViewInject(R.id.MyListView)
    private MyListView hotListView;
    @ViewInject(R.id.ll_recommend)
    private View ll_recommend;
    @ViewInject(R.id.ll_countdown)
    private View ll_countdown;
    @ViewInject(R.id.ll_dynamic)
    private View ll_dynamic;
    @ViewInject(R.id.tv_tuozhan_bonus)
    private TextView tv_tuozhan_bonus;
    @ViewInject(R.id.ll_tuozhan)
    private LinearLayout ll_tuozhan;
    @ViewInject(R.id.ll_com_content)
    private LinearLayout ll_com_content;
    @ViewInject(R.id.tv_rc)
    TextView tv_rc;
    /**
     * Basic information rows, bound through baseInfoAdapter.
     */
    @ViewInject(R.id.lv_base)
    private CustomListView lv_base;

    /**
     * Reacts only to flags 16, the stretch model that loadNet sets when more than five pictures
     * exist. Status 1 means the drag is past Distance; for example at density 2 Distance is 100
     * px, so an offset of -120 gives status 1. Text and arrow are only touched when the status
     * changes, so the rotate animations do not restart on every move event.
     */
    @Override
    public void onScrolled(int flags, int offsetY) {
        if (16 == flags) {
            int status;
            if (Math.abs(offsetY) > Distance) {
                status = 1;
            } else {
                status = 0;
            }
            if (status != lastStatus) {
                // Both views live in rightView, the hint view handed to vp_top in loadNet.
                final TextView mTextView = rightView.findViewById(R.id.tv_tips);
                final ImageView arrow = rightView.findViewById(R.id.iv_pull);
                mTextView
                        .setText(getResources()
                                .getString(
                                        status == 0 ? R.string.pull_normal : R.string.pull_release));
                // Because lastStatus only holds 0 or 1 and the status changed, status 0 here
                // always means the drag came back under the threshold, so the arrow rotates back
                // from 180 to 0 degrees.
                if (status == 0 && 1 == lastStatus) {
                    arrow.startAnimation(animRightEnd);
                } else if (1 == status) {
                    arrow.startAnimation(animRightStart);
                }
            }
            lastStatus = status;
        }
    }

    /**
     * Fires on release; with flags 16 and a drag of at least Distance it opens the picture viewer
     * on mPic, the sixth picture and the first one left out of the banner. mPic stays null with
     * five or fewer pictures, so nothing opens then.
     */
    @Override
    public void onRefresh(int flags, int offsetY) {
        if (16 == flags && offsetY >= Distance) {
            if(mPic!=null){
                Intent intent = new Intent(context, PictureShowActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("currentTitle", mPic.typename);
                bundle.putStringArrayList("pageTitles", typename);

                // The list exists because loadNet puts one entry for every type name and tags each
                // picture with that type.
                List<Allpic> mAllpics = map_Allpic.get(mPic.typename);
                int pageTitlePosition = 0;
                // Finds the picture's index within its own type so the viewer opens on it; the
                // last URL match wins and 0 is kept if none match.
                for (int i1 = 0; i1 < mAllpics.size(); i1++) {
                    Allpic allpic = mAllpics.get(i1);
                    if (allpic.picUrl.equals(mPic.picUrl)) {
                        pageTitlePosition = i1;
                    }
                }

                bundle.putInt("pageTitlePosition", pageTitlePosition);
                bundle.putSerializable("orderinfo", map_Allpic);
                intent.putExtras(bundle);
                // The extras are built regardless, but the viewer is only started when at least
                // one picture type was loaded.
                if (map_Allpic.size() > 0) {
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Resets lastStatus for any flags so the next drag starts from the "normal" state; with flags
     * 16 it clears the arrow animation, restores the hint text and refreshes the banner pages.
     */
    @Override
    public void onRelease(int flags) {
        lastStatus = 0;
        if (16 == flags) {
            TextView mTextView = rightView.findViewById(R.id.tv_tips);
            ImageView mImageView = rightView.findViewById(R.id.iv_pull);
            mImageView.clearAnimation();
            mTextView.setText(getResources().getString(R.string.pull_normal));
            picAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The activity itself, used as the Context for adapters, Glide and intents.
     */
    private Context context = this;
    /**
     * Pictures grouped by type name, rebuilt by each loadNet success and passed whole to
     * PictureShowActivity under "orderinfo".
     */
    private HashMap<String, List<Allpic>> map_Allpic = new HashMap<String, List<Allpic>>();
    /**
     * Built in initView over temppics; it keeps that list reference, so loadNet must refill
     * temppics in place with clear and addAll rather than assign a new list.
     */
    private MyPagerAdapter picAdapter;
    /**
     * Every picture from the response, in the order of the type names; its size is the count shown
     * on the banner.
     */
    private List<Allpic> allpics = new ArrayList<Allpic>();
    /**
     * The banner's pages: the first five pictures when more exist, otherwise all of them.
     */
    private List<Allpic> temppics = new ArrayList<Allpic>();
    /**
     * Type names in response order, replaced by each load and sent to the viewer as page titles.
     */
    private ArrayList<String> typename = new ArrayList<String>();
    public List<ProjectManager> projectManagers = new ArrayList<ProjectManager>();
    /**
     * 50 dp converted to pixels with the system density and rounded; at density 3 this is
     * (int)(150 + 0.5) = 150 px. It is the drag length that switches the hint to "release" and
     * lets onRefresh open the viewer.
     */
    static final int Distance = (int) (50 * Resources.getSystem().getDisplayMetrics().density + 0.5);
    /**
     * Project id from the "linkProjectInfoId" extra, -1 if missing; every request and follow-up
     * screen is keyed by it.
     */
    private int projectId = -1;
    /**
     * Starts as the intent's title and is replaced by the house name after a load; shown in the
     * title bar once the banner scrolls away.
     */
    private String title;
    private List<HouseDetail> houseDetails = new ArrayList<HouseDetail>();
    private BaseInfoAdapter baseInfoAdapter;
    private ManagerAdapter managerAdapter;
    /**
     * At most the first three units, as set by setHot; tv_house_type_more opens the first of them.
     */
    private List<HouseUnitInfo> houseUnitInfos = new ArrayList<HouseUnitInfo>();
    private SuperAdapter<HouseUnitInfo> hotAdapter;
    /**
     * Parsed response; stays null until the first successful load, which is why several click
     * handlers check it first.
     */
    private HouseDetailInfo houseDetailInfo;
    private List<ImgListBean> imgLists = new ArrayList<ImgListBean>();
    private SuperAdapter<ImgListBean> infoAdapter;
    private HouseDynamicPreviewAdapter previewAdapter;
    /**
     * Set from detailed.houseInfoId in setDetail and passed to TypeDetailActivity.
     */
    private String houseId = "";
    private HouseisexpiredInfo houseisexpiredInfo;
    private BonusSchemes bonusSchemes;
    @ViewInject(R.id.viewpager_preview)
    private ViewPager viewpager_preview;
    /**
     * Calling screen name from the "from" extra; tv_expired just finishes when it is
     * "PropertyListActivity".
     */
    private String from;

    /**
     * Registers for the "login" broadcast at priority 1000; MessageReceiver then reloads the
     * detail so the login-dependent sections are redrawn.
     */
    public void registerReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction("login");
        registerReceiver(mMessageReceiver, filter);
    }

    /**
     * 0 while the banner drag is under Distance, 1 once past it.
     */
    int lastStatus = 0;
    private boolean showAllDaikeRule = false, showAllAnCRule = false;
    /**
     * Both rotate the arrow about its own centre; the start animation keeps its end state so the
     * arrow stays flipped while the drag is held.
     */
    RotateAnimation animRightStart = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    RotateAnimation animRightEnd = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

    /**
     * The order matters: views must be injected before anything touches them, and initView must
     * build the adapters before initDetail sends the request whose callback fills them.
     */
    @Override
    public View onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_house_detail, container);
        ViewUtils.inject(this, view);
        setStatusBar();
        initView();
        initDetail();
        return view;
    }

    /**
     * Makes the title bar transparent at the top of the page, 45 dp tall, and moves it down by the
     * status bar height so it sits below the status bar.
     */
    private void setStatusBar() {
        CustomerManageActivity.setStatusBarColor(this, Color.TRANSPARENT);
        rl_title_bar.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams pa_tiLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(45));
        pa_tiLayoutParams.topMargin = AppUtils.getStatusBarHeight();
        rl_title_bar.setLayoutParams(pa_tiLayoutParams);
    }

    /**
     * Sets up sizing, adapters and listeners; no data is shown until loadNet succeeds.
     */
    private void initView() {
        int screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);
        // Banner height follows a 750:482 ratio; a 1080 px wide screen gives 1080 * 482 / 750 =
        // 694 px. The same value is the scroll distance over which the title bar fades in.
        final int rightView_height = (int) (screenWidth * 482 / 750F);
        LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rightView_height);
        rel_top.setLayoutParams(pa);
        picAdapter = new MyPagerAdapter(context, temppics);
        animRightStart.setFillAfter(true);
        animRightStart.setDuration(300);
        animRightEnd.setDuration(300);
        // Inflated once and not attached here; loadNet gives it to vp_top as the side hint view
        // only when there are more than five pictures.
        rightView = LayoutInflater.from(this).inflate(R.layout.item_pager_right, null);
        // Stretching starts in model 0; loadNet switches to 16 when a sixth picture exists.
        vp_top.setStretchModel(0);
        vp_top.setAdapter(picAdapter);
        vp_top.setOnStretchListener(this);
        viewpager_preview.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The preview pager starts with no images; cancelPreviewHandler hides it when it receives
        // message 2.
        previewAdapter = new HouseDynamicPreviewAdapter(this, null, cancelPreviewHandler);
        viewpager_preview.setAdapter(previewAdapter);
        information_recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Each tap previews only the tapped image as a one-item list, so the preview pager always
        // opens on page 0.
        infoAdapter = new SuperAdapter<ImgListBean>(this, imgLists, R.layout.layout_image_item) {
            @Override
            public void onBind(SuperViewHolder holder, int viewType, int position, final ImgListBean item) {
                ImageView image_item = (ImageView) holder.findViewById(R.id.image_item);
                Glide.with(context).load(item.imgUrl).placeholder(R.drawable.pictures_no_big).dontAnimate().into(image_item);
                holder.setOnClickListener(R.id.image_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<ImageItem> list = new ArrayList<ImageItem>();
                        ImageItem imageItem = new ImageItem();
                        imageItem.imgUrl = item.imgUrl;
                        imageItem.compressImgUrl = item.imgUrl;
                        imageItem.id = item.imgId;
                        list.add(imageItem);
                        previewAdapter.setImgList(list);
                        previewAdapter.notifyDataSetChanged();
                        viewpager_preview.setVisibility(View.VISIBLE);
                        viewpager_preview.setCurrentItem(0, false);
                    }
                });
            }
        };
        information_recyclerView.setAdapter(infoAdapter);

        // Builds the layout text from room, hall and toilet counts with their unit strings,
        // skipping null or empty parts. For room "3", hall "2", toilet "0" the text is 3 Fang 2
        // Ting 0 Wei; the "to be decided" text is used only when all three are present and equal
        // "0".
        hotAdapter = new SuperAdapter<HouseUnitInfo>(this, houseUnitInfos, R.layout.item_vp_hot) {
            @Override
            public void onBind(SuperViewHolder holder, int viewType, int position, final HouseUnitInfo item) {
                ImageView img_hot = (ImageView) holder.findViewById(R.id.img_hot);
                Glide.with(context).load(item.picUrl).placeholder(R.drawable.pictures_no_big).dontAnimate().into(img_hot);
                String hule_type = "";
                boolean isroom = false, ishall = false, istoilet = false;
                if (item.room != null && !item.room.equals("")) {
                    hule_type += item.room + StringResourceUtils.getString(R.string.Fang);
                    isroom = item.room.equals("0");
                }
                if (item.hall != null && !item.hall.equals("")) {
                    hule_type += item.hall + StringResourceUtils.getString(R.string.Ting);
                    ishall = item.hall.equals("0");
                }
                if (item.toilet != null && !item.toilet.equals("")) {
                    hule_type += item.toilet + StringResourceUtils.getString(R.string.Wei);
                    istoilet = item.toilet.equals("0");
                }

                holder.setText(R.id.tv_hot_top, item.picTitle);
                holder.setVisibility(R.id.tv_hot_label, (item.propertycategory == null || item.propertycategory.isEmpty()) ? View.GONE : View.VISIBLE);
                holder.setText(R.id.tv_hot_label, item.propertycategory == null ? "" : item.propertycategory);
                holder.setText(R.id.tv_hot_bottom, isroom && ishall && istoilet ? StringResourceUtils.getString(R.string.HuXingDaiDing) : hule_type);
                // The unit symbol is stripped before the zero test, so "0㎡" shows the placeholder
                // while "89㎡" and any text that does not parse as a number are shown as given.
                holder.setText(R.id.tv_hot_square, (item.area == null || item.area.isEmpty() || isZero(item.area.replace("㎡", ""))) ? StringResourceUtils.getString(R.string.MianJiDaiDing) : item.area);
                // The total price gets the same treatment with the currency string stripped first.
                holder.setText(R.id.tv_hot_price, (item.totalPrice == null || item.totalPrice.isEmpty() || isZero(item.totalPrice.replace(StringResourceUtils.getString(R.string.Yuan1), ""))) ? StringResourceUtils.getString(R.string.JiaGeDaiDing) : item.totalPrice);
                holder.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, TypeDetailActivity.class);
                        intent.putExtra("houseId", houseId);
                        intent.putExtra("unitId", item.id);
                        intent.putExtra("title", title);
                        // The share flag follows the title bar button, which setMap makes
                        // INVISIBLE for expired or withdrawn projects.
                        if (ll_title_bar_share.getVisibility() == View.INVISIBLE) {
                            intent.putExtra("isShare", false);
                        } else {
                            intent.putExtra("isShare", true);
                        }
                        // Rows exist only after a successful parse, so houseDetailInfo is set
                        // whenever this listener runs.
                        intent.putExtra("share", houseDetailInfo.data.detailed);
                        startActivity(intent);
                    }
                });
            }
        };
        hotListView.setAdapter(hotAdapter);
        nearby_map.setActivity(this);
        // At y <= 0 everything is transparent; over the banner the alpha grows linearly; past it
        // the bars are opaque white and the title appears.
        scrollView.setScrollViewListener(new MyNestedScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(View scrollView, int x, int y, int oldx, int oldy) {
                if (y <= 0) {
                    CustomerManageActivity.setStatusBarColor(HouseDetailActivity.this, Color.TRANSPARENT);
                    rl_title_bar.setBackgroundColor(Color.argb(0, 255, 255, 255));
                    title_bar_centre.setText("");
                } else if (y <= rightView_height) {
                    // Fade the title bar in while scrolling over the banner
                    int alpha = (int) (y / (rightView_height * 1f) * 255);
                    rl_title_bar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                    title_bar_centre.setText("");
                    CustomerManageActivity.setStatusBarColor(HouseDetailActivity.this, Color.argb(alpha, 255, 255, 255));
                } else {
                    CustomerManageActivity.setStatusBarColor(HouseDetailActivity.this, Color.WHITE);
                    rl_title_bar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    title_bar_centre.setText(title);
                }
            }
        });
        rel_expired.setVisibility(View.GONE);
        // Returning true consumes the touch, so a tap anywhere on the overlay only closes it and
        // does not reach the views beneath.
        rel_expired.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rel_expired.setVisibility(View.GONE);
                return true;
            }
        });

        baseInfoAdapter = new BaseInfoAdapter(context, houseDetails);
        lv_base.setAdapter(baseInfoAdapter);
        rel_manager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rel_manager.setVisibility(View.GONE);
                return true;
            }
        });
        managerAdapter = new ManagerAdapter(context, projectManagers);
        lv_manager.setAdapter(managerAdapter);
        // The handler passed here is the one that shows the share result toasts. lastChance
        // rewrites the text only for platform ids 1 and 13: id 1 gets title, text and short link;
        // id 13 gets title, text, a prompt string and the long link; other platforms keep their
        // parameters.
        shareUtils = new ShareUtils(this, handler) {

            @Override
            public void lastChance(Platform platform, Platform.ShareParams sharePara) {
                int i = platform.getId();
                switch (i) {
                    case 1:
                        sharePara.setText(share_title + share_text + share_url);
                        break;
                    case 13:
                        sharePara.setText(share_title + share_text + StringResourceUtils.getString(R.string.DaKaiDiZhiChaKan) + share_longurl);
                        break;
                }
            }

            @Override
            public void FZ_onClick(ClipboardManager cmb) {
                // A link that already starts with "http" is copied as is; a relative one is
                // prefixed with IP.BASE_URL, so "/p/1" becomes IP.BASE_URL + "/p/1".
                if (share_url.indexOf("http") == 0) {
                    cmb.setText(share_url);
                } else {
                    cmb.setText(IP.BASE_URL + share_url);
                }
                Toast.makeText(context, StringResourceUtils.getString(R.string.YiFuZhi), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void EWM_onClick() {

            }
        };
        // Converts the scroll offset and view height to dp and hides the fade only when their sum
        // equals the reported content height wh exactly.
        wb_rule.setOnWebViewScrollC(new MyWebView_liqin.OnWebViewScrollC() {
            @Override
            public void onWebViewScrollChange(int l, int t, int oldl, int oldt, int wh) {
                int t_dp = DensityUtil.px2dip(t);
                int height_dp = DensityUtil.px2dip(wb_rule.getHeight());
                if (wh == (t_dp + height_dp)) {//到 底部了
                    LogUtils.d("gongdong到底了:");
                    view_gradient.setVisibility(View.GONE);
                } else {
                    view_gradient.setVisibility(View.VISIBLE);
                }

            }
        });
        // 只有合伙人显示
        if (0 == SharedPreferencesUtil.getInt("isPartners")) {
            // Initial state only; setDetail resets this from getHadPartnersServiceStaff once data
            // arrives.
            iv_kefu.setVisibility(View.GONE);
        } else {
            iv_kefu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The receiver is registered first, then the extras are read so projectId is set before
     * getData builds its URL.
     */
    private void initDetail() {
        registerReceiver();
        getBundle();
        getData();

    }

    /**
     * Returns true only for text that parses to zero, such as "0" or "0.00"; null, empty or
     * unparseable text such as "abc" gives false, the exception being caught and printed.
     */
    private boolean isZero(String num) {
        try {
            if (num != null && !num.isEmpty()) {
                double v = Double.parseDouble(num);
                return v == 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void getBundle() {
        // replaceNull keeps title from being null before the house name replaces it.
        title = StringTools.replaceNull(getIntent().getStringExtra("title"));
        from = getIntent().getStringExtra("from");
        projectId = getIntent().getIntExtra("linkProjectInfoId", -1);
    }

    /**
     * Called at start, after a login broadcast and when the news list returns result 100; each
     * call reloads the whole page.
     */
    private void getData() {
        loadNet(IP.GETHOUSEDETAILED + MD5Utils.md5("ihkome") + "&projectId=" + projectId + "&userEncrypt=" + SharedPreferencesUtil.getString(this, "encrypt") + "&isPreheating=1");
    }

    /**
     * Relies on loadNet having filled allpics and temppics. The label counts every picture, not
     * the banner pages, so eight pictures give a five-page banner labelled with 8. Without
     * pictures the banner is replaced by bigPicUrl. The countdown starts here in every case.
     */
    private void setBanner(Detailed detailed) {
        if (allpics != null && allpics.size() > 0) {
            picAdapter.notifyDataSetChanged();
            tv_top_count.setText(StringResourceUtils.getString(R.string.Gong) + allpics.size() + StringResourceUtils.getString(R.string.Zhang));
            ll_pic_count.setVisibility(View.VISIBLE);
            vp_top.setVisibility(View.VISIBLE);
            img_no_pictrue.setVisibility(View.GONE);
        } else {
            vp_top.setVisibility(View.GONE);
            ll_pic_count.setVisibility(View.GONE);
            img_no_pictrue.setVisibility(View.VISIBLE);
            if (houseDetailInfo.data.detailed.bigPicUrl != null) {
                Glide.with(context).load(houseDetailInfo.data.detailed.bigPicUrl).placeholder(R.drawable.pictures_no_big).dontAnimate().into(img_no_pictrue);
            }
        }

        setTime(detailed);
    }

    /**
     * Reads the news item from the top level of the response, not from data. A null image list
     * leaves the adapter's previous images.
     */
    private void setDynamic() {
        DynamicBean dynamic = houseDetailInfo.dynamic;
        ll_project_information.setVisibility(dynamic == null ? View.GONE : View.VISIBLE);
        if (dynamic != null) {
            imgLists = dynamic.imgList;
            if (imgLists != null) {
                infoAdapter.replaceAll(imgLists);
            }
            tv_project_information.setText(dynamic.content);
            tv_information_time.setText(dynamic.createDate);
        }
    }

    /**
     * Order matters: setBanner starts the countdown, setMap runs after setCommission and setShare
     * so its expired, withdrawn and preheating rules can hide the bonus block and share button
     * they set up, and setInformation comes last.
     */
    private void setDetail() {
        Detailed detailed = houseDetailInfo.data.detailed;
        houseId = detailed.houseInfoId;
        // Overrides the stored-preference choice made in initView.
        iv_kefu.setVisibility(houseDetailInfo.data.getHadPartnersServiceStaff() == 1 ? View.VISIBLE : View.GONE);
        setBanner(detailed);

        setHouse(detailed);
        setRule(detailed);
        setCommission(detailed);
        setNum(detailed);
        setDynamic();

        setHot();

        setIntroduce(detailed);
        setShare(detailed);
        setMap(detailed);

        setInformation();
    }

    /**
     * With a stored login name both tabs can show: the daike rule from regulationEditContent and
     * the on-site rule from fieldSalesContent, each hidden when empty, and the whole block hidden
     * when both are empty. Without a login only the daike rule is used.
     */
    private void setRule(Detailed detailed) {
        String loginName = SharedPreferencesUtil.getString(this, "loginName");
        ll_rule_root.setVisibility(View.VISIBLE);
        if (loginName != null && !loginName.equals("")) {
            rl_ac_manager.setVisibility(View.VISIBLE);
            String bonus_rule = "";
            String bonus_anchang = "";
            String updateTime = "";
            // Returns before touching the tabs when detailed is null; the block stays visible as
            // set above.
            if (detailed == null) return;
            bonus_anchang = detailed.fieldSalesContent;
            String bonus_daike = detailed.regulationEditContent;
            updateTime = detailed.fieldSalesUpdateTime;

            if (TextUtils.isEmpty(bonus_daike) && TextUtils.isEmpty(bonus_anchang)) {
                ll_rule_root.setVisibility(View.GONE);
                return;
            } else {
                ll_rule_root.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(bonus_daike)) {
                rl_dk_rule.setVisibility(View.VISIBLE);
                tv_detail_content.setLineSpacing(DensityUtil.dip2px(this, 4), 1);
                if (!TextUtils.isEmpty(bonus_daike)) {
                    tv_detail_content.setText(Html.fromHtml(bonus_daike));
                }
            } else {
                rl_dk_rule.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bonus_anchang)) {
                tv_detail_content_anchang_.setVisibility(View.VISIBLE);
                bonus_rule = "";
                // The update-time label appears only when fieldSalesUpdateTime is non-empty;
                // tv_p_name is hidden otherwise.
                if (!TextUtils.isEmpty(updateTime)) {
                    bonus_rule = "更新时间:" + updateTime;
                }
                tv_p_name.setVisibility(!TextUtils.isEmpty(bonus_rule) ? View.VISIBLE : View.GONE);
                tv_p_name.setText(bonus_rule);
            }
            if (!TextUtils.isEmpty(bonus_anchang)) {
                rl_ac_manager.setVisibility(View.VISIBLE);
                tv_detail_content_anchang_.setLineSpacing(DensityUtil.dip2px(this, 4), 1);
                if (!TextUtils.isEmpty(bonus_anchang)) {
                    tv_detail_content_anchang_.setText(Html.fromHtml(bonus_anchang));
                }
            } else {
                rl_ac_manager.setVisibility(View.GONE);
            }
        } else {//未登录的取的数据
            String bonus_daike = detailed.regulationEditContent;
            if (TextUtils.isEmpty(bonus_daike)) {
                ll_rule_root.setVisibility(View.GONE);
            } else {
                rl_ac_manager.setVisibility(View.GONE);
                rl_dk_rule.setVisibility(View.VISIBLE);
                tv_detail_content.setLineSpacing(DensityUtil.dip2px(this, 4), 1);
                if (!TextUtils.isEmpty(bonus_daike)) {
                    tv_detail_content.setText(Html.fromHtml(bonus_daike));
                }
            }
        }
    }

    /**
     * Shows the share button, shows the call entry and loads the manager list only when managers
     * exist, then copies the five share fields used by the share callbacks and the share click.
     * setMap, called later, may hide the share button again.
     */
    private void setShare(Detailed detailed) {

        ll_title_bar_share.setVisibility(View.VISIBLE);
        if (houseDetailInfo.data.projectManagers != null && houseDetailInfo.data.projectManagers.size() > 0) {

            ll_call.setVisibility(View.VISIBLE);
            if (detailed != null) {
                if (detailed.houseName != null) {
                    String manager_title = detailed.houseName;
                } else {
                    String manager_title = StringResourceUtils.getString(R.string.XiangMuFuZeRen);
                }
            } else {
                String manager_title = StringResourceUtils.getString(R.string.XiangMuFuZeRen);
            }
            List<ProjectManager> projectManagers = houseDetailInfo.data.projectManagers;
            managerAdapter.setData(projectManagers);
        } else {
            ll_call.setVisibility(View.GONE);
        }
        share_title = detailed.shareTile;
        share_text = detailed.shareDesc;
        share_longurl = detailed.shareLongLink;
        share_url = detailed.shareLink;
        share_imageUrl = detailed.shareImgUrl;
    }

    /**
     * The counts are already strings in the response and are shown unchanged.
     */
    private void setNum(Detailed detailed) {
        tv_partnerSalesCount.setText(detailed.partnerSalesCount);
        tv_intentCustomerCount.setText(detailed.intentCustomerCount);
        tv_dealCustomerCount.setText(detailed.dealCustomerCount);
    }

    /**
     * An empty price shows "to be decided"; a price with a comma after position 0 becomes lines
     * split on ASCII commas; any other price is shown as it is.
     */
    private void setHouse(Detailed detailed) {
        tv_houseName.setText(detailed.houseName);
        tv_saleDate.setText(StringResourceUtils.getString(R.string.KaiPanShiJian) + (detailed.saleDate == null || detailed.saleDate.isEmpty() ? StringResourceUtils.getString(R.string.DaiDing) : detailed.saleDate));
        if (detailed.price.isEmpty()) {
            String daiDing = StringResourceUtils.getString(R.string.DaiDing);
            tv_averagePrice.setText(daiDing);
        } else if (detailed.price.indexOf(",") > 0) {
            String newprice = "";
            // Each part with a full-width colon shows its label in a coloured font tag, then its
            // value; for "A：100,B：200" the lines are "A  " 100 and "B  " 200 joined by <br/>.
            for (int i = 0; i < detailed.price.split(",").length; i++) {
                String info = detailed.price.split(",")[i];
                if (info.indexOf("：") > 0) {
                    String sss = "<font color=#200000>" + info.split("：")[0] + "  </font>";
                    newprice += sss + info.split("：")[1] + "<br/>";
                } else {
                    newprice += info + "<br/>";
                }
            }
            // Dropping the last five characters removes the trailing "<br/>" added after the final
            // part.
            tv_averagePrice.setText(Html.fromHtml(newprice.substring(0, newprice.length() - 5)));
        } else {
            String newprice = detailed.price;
            tv_averagePrice.setText(newprice);
        }
        tv_houseAddress.setText(detailed.address);
    }

    /**
     * Shows at most the first three unit types; the "more" link appears only when the response has
     * more than three.
     */
    private void setHot() {
        if (houseDetailInfo.data.houseUnitInfos != null) {
            if (houseDetailInfo.data.houseUnitInfos.size() > 3) {
              houseUnitInfos = houseDetailInfo.data.houseUnitInfos.subList(0, 3);
            } else {
                houseUnitInfos = houseDetailInfo.data.houseUnitInfos;
            }
            hotAdapter.replaceAll(houseUnitInfos);
        }
        ll_hot.setVisibility(houseUnitInfos == null || houseUnitInfos.size() == 0 ? View.GONE : View.VISIBLE);
        tv_house_type_more.setVisibility(houseDetailInfo.data.houseUnitInfos == null||houseDetailInfo.data.houseUnitInfos.size()<=3?View.GONE:View.VISIBLE);
    }

    /**
     * Dashes in the dates become dots, so start and end in yyyy-MM-dd form display as yyyy.MM.dd -
     * yyyy.MM.dd.
     */
    private void setCommission(Detailed detailed) {
        tv_valid_time.setText(detailed.startTime.replaceAll("-", ".") + " - " + detailed.endTime.replaceAll("-", "."));
        tv_bonus_content.setVisibility(View.VISIBLE);
        bonusSchemes = houseDetailInfo.data.bonusSchemes;
        if (bonusSchemes != null) {
            // The "more" link appears only when isHaveMoreButton is exactly "yes".
            tv_bonus_more.setVisibility(bonusSchemes.isHaveMoreButton.equals("yes") ? View.VISIBLE : View.GONE);
            ll_bonus_login.setVisibility((bonusSchemes.commissionList != null && bonusSchemes.commissionList.size() > 0) ? View.VISIBLE : View.GONE);
            if (bonusSchemes.commissionList != null && bonusSchemes.commissionList.size() > 0) {
                // Entries are matched by title text: one containing the FangWangJiangJin string
                // fills the bonus content and title, one containing the YaoYueYongJin string fills
                // the invite commission row; an entry can match both.
                for (CommissionDetail detail : bonusSchemes.commissionList) {
                    if (detail.title.contains(StringResourceUtils.getString(R.string.FangWangJiangJin))) {
                        ll_com_content.setVisibility(detail.commissionContent == null ? View.GONE : View.VISIBLE);
                        tv_bonus_content.setText(detail.commissionContent == null ? StringResourceUtils.getString(R.string.ZanWuXinXi) : Html.fromHtml(HtmlUtils.filtHtml(detail.commissionContent)));
                        if (detail.commissionDesc != null) {
                            // The description is split by AppUtils.checkStringComma and the title
                            // picks pieces by count: three or more give piece 1 plus piece 2, two
                            // give piece 1, one gives piece 0. For ["a","b","c"] the title is
                            // "bc".
                            String[] comisstionStr = AppUtils.checkStringComma(detail.commissionDesc);
                            LogUtils.i(detail.commissionDesc + ";" + comisstionStr.length);
                            if (comisstionStr != null && comisstionStr.length > 0) {
                                if (comisstionStr.length > 2) {
                                    tv_bonus_title.setText(comisstionStr[1] + comisstionStr[2]);
                                } else if (comisstionStr.length > 1) {
                                    tv_bonus_title.setText(comisstionStr[1]);
                                } else {
                                    tv_bonus_title.setText(comisstionStr[0]);
                                }
                            } else {
                                tv_bonus_title.setText(detail.commissionDesc);
                            }
                        }
                    }
                    /*邀约佣金*/
                    if (detail.title.contains(StringResourceUtils.getString(R.string.YaoYueYongJin))) {
                        ll_tuozhan.setVisibility(View.VISIBLE);
                        tv_tuozhan_bonus.setText(detail.commissionDesc);
                    }
                }
            } else {
                ll_com_content.setVisibility(View.GONE);
                ll_bonus_login.setVisibility(View.GONE);
            }
        } else {
            ll_bonus.setVisibility(View.GONE);
        }
        // Runs last, so login state alone decides between ll_bonus_login and tv_bonus_unlogin,
        // overriding the commission-list choice made above.
        String loginName = SharedPreferencesUtil.getString(context, "loginName");
        ll_bonus_login.setVisibility((loginName != null && !loginName.isEmpty()) ? View.VISIBLE : View.GONE);
        tv_bonus_unlogin.setVisibility((loginName != null && !loginName.isEmpty()) ? View.GONE : View.VISIBLE);
    }

    /**
     * The intro section shows only when projectIntro is non-empty, and only then is it passed to
     * projectIntroView.
     */
    private void setIntroduce(Detailed detailed) {
        ll_project_introduce.setVisibility(detailed.projectIntro == null || detailed.projectIntro.isEmpty() ? View.GONE : View.VISIBLE);
        if (detailed.projectIntro != null && !detailed.projectIntro.isEmpty()) {
            projectIntroView.setData(detailed.projectIntro);
        }
    }

    /**
     * Two independent decisions. The map needs a domestic project ("1" in isOverseas means
     * overseas) and an ip of exactly two comma parts such as "113.3,23.1"; otherwise the map is
     * hidden and the address row disabled. Then an expired ("1") or "down" project loses
     * recommend, share, bonus, news entry and countdown.
     */
    private void setMap(Detailed detailed) {
        String isExpired = detailed.isExpired;
        String isPreheating = detailed.isPreheating;
        String isOverseas = detailed.isOverseas;
        String shelfStatus = detailed.shelfStatus;
        boolean canAdd = houseDetailInfo.canAdd;
        /*地图只在国内显示，国外的地址就不支持了*/
        if (isOverseas != null && isOverseas.equals("1")) {
            ll_ambitus.setVisibility(View.GONE);
            ll_address.setEnabled(false);
        } else {
            if (!(houseDetailInfo.data.detailed.ip != null && houseDetailInfo.data.detailed.ip.split(",").length == 2)) {
                ll_ambitus.setVisibility(View.GONE);
                ll_address.setEnabled(false);
            } else {
                /*如果有地图就设置地图*/
                nearby_map.setDate(houseDetailInfo.data.detailed);
            }
        }
        if ((isExpired != null && isExpired.equals("1")) || (!TextUtils.isEmpty(shelfStatus) && "down".equals(shelfStatus))) {
            ll_dynamic.setVisibility(View.GONE);
            ll_recommend.setEnabled(false);
            ll_recommend.setBackgroundResource(R.drawable.round_detail_grey_8);
            tv_rc.setTextColor(Color.parseColor("#999999"));
            ll_title_bar_share.setVisibility(View.INVISIBLE);
            ll_bonus.setVisibility(View.GONE);
            ll_countdown.setVisibility(View.GONE);
            tv_count_down_end.setVisibility(View.VISIBLE);
        } else {
            // A project still in preheating hides the bonus block and the bottom bar; the news
            // entry shows only when the response allows adding (canAdd).
            if (isPreheating != null && isPreheating.equals("1")) {
                ll_bonus.setVisibility(View.GONE);
                ll_bottom.setVisibility(View.GONE);
            } else {
                ll_bottom.setVisibility(View.VISIBLE);
            }
            ll_recommend.setEnabled(true);
            ll_recommend.setBackgroundResource(R.drawable.round_detail_red_8);
            tv_rc.setTextColor(Color.parseColor("#ffffff"));
            ll_title_bar_share.setVisibility(View.VISIBLE);
            tv_count_down_end.setVisibility(View.GONE);
            ll_dynamic.setVisibility(canAdd ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The information list shows only when houseDetail is present, and the adapter then switches
     * to that list.
     */
    private void setInformation() {
        if (houseDetailInfo.data.houseDetail != null) {
            ll_switch_detail.setVisibility(View.VISIBLE);
            houseDetails = houseDetailInfo.data.houseDetail;
            baseInfoAdapter.setData(houseDetails);
        } else {
            ll_switch_detail.setVisibility(View.GONE);
        }
    }

    /**
     * xUtils dispatches clicks on every listed id to this single method; the switch picks the
     * action by view id.
     */
    @OnClick({R.id.tv_bonus_more, R.id.ll_call, R.id.tv_expired
            , R.id.img_close, R.id.title_bar_left, R.id.iv_kefu, R.id.ll_title_bar_share, R.id.ll_dynamic, R.id.ll_address, R.id.rl_dk_rule, R.id.rl_ac_manager, R.id.tv_information_gomore, R.id.tv_more, R.id.tv_more_anchang_, R.id.ll_recommend, R.id.bt_close, R.id.tv_house_detail, R.id.tv_rule, R.id.tv_house_type_more, R.id.tv_bonus_unlogin})
    private void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            // The ip field holds longitude then latitude. ",23.1" splits into two parts with an
            // empty longitude and shows the position error toast; "113.3," splits into one part
            // because Java drops trailing empty parts, so nothing happens.
            case R.id.ll_address:
                String[] ips;
                String lat, lng;
                if (houseDetailInfo.data.detailed.ip != null && houseDetailInfo.data.detailed.ip.split(",").length == 2) {
                    ips = houseDetailInfo.data.detailed.ip.split(",");
                    lng = ips[0];
                    lat = ips[1];
                    intent.setClass(context, BaiduNearbyInfoActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("address", houseDetailInfo.data.detailed.address);
                    intent.putExtra("showBottomItem", true);
                    if (!lat.isEmpty() && !lng.isEmpty()) {
                        intent.putExtra("lng", lng);
                        intent.putExtra("lat", lat);
                        startActivity(intent);
                    } else {
                        AppUtils.showShortToast(StringResourceUtils.getString(R.string.WeiZhiXinXiYiChang));
                    }
                }
                break;
            case R.id.iv_kefu:
                new HHRCustomerFocusedDialog(context).RequestNetwork(context);

                break;
            // The two rule tabs mirror each other: the selected one turns bold and dark with its
            // underline and content shown, the other normal and grey with both hidden.
            case R.id.rl_dk_rule:
                tv_ac_manager.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_ac_manager.setTextColor(Color.parseColor("#999999"));
                v_ac.setVisibility(View.GONE);
                ll_anchang_rule.setVisibility(View.GONE);
                tv_dk_rule.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_dk_rule.setTextColor(Color.parseColor("#333333"));
                v_dk.setVisibility(View.VISIBLE);
                ll_daike_rule.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_ac_manager:
                tv_ac_manager.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_ac_manager.setTextColor(Color.parseColor("#333333"));
                v_ac.setVisibility(View.VISIBLE);
                ll_daike_rule.setVisibility(View.GONE);
                ll_anchang_rule.setVisibility(View.VISIBLE);
                tv_dk_rule.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_dk_rule.setTextColor(Color.parseColor("#999999"));
                v_dk.setVisibility(View.GONE);
                break;
            case R.id.bt_close:
                rl_dl_rule.setVisibility(View.GONE);
                break;
            // Request code 100; onActivityResult reloads the page when this screen returns result
            // 100.
            case R.id.tv_information_gomore:
                intent.setClass(context, HouseDetailDynamicListActivity.class);
                intent.putExtra("projectId", projectId);
                startActivityForResult(intent, 100);
                break;
            // Loads the rule page into the overlay with the hashed key added as "ukey".
            case R.id.tv_more:
                rl_dl_rule.setVisibility(View.VISIBLE);
                String url = houseDetailInfo.data.detailed.ruleUrl + "&ukey=" + MD5Utils.md5("ihkome");
                wb_rule.SetUrl(url);
                break;
            case R.id.tv_more_anchang_:
                rl_dl_rule.setVisibility(View.VISIBLE);
                // Reuses url from the previous case; the on-site rule page is addressed by the
                // project's linkProjectInfoId.
                url = IP.to_acglgd + MD5Utils.md5("ihkome") + "&linkProjectInfoId=" + houseDetailInfo.data.detailed.linkProjectInfoId;
                wb_rule.SetUrl(url);
                break;
            case R.id.tv_bonus_unlogin:
                if (SharedPreferencesUtil.getString(context, "loginName").equals("")) {
                    intent.setClass(context, LoginActivity.class);
                    intent.putExtra("where", "");
                    startActivity(intent);
                }
                break;
            case R.id.title_bar_left:
                finish();
                break;
            // Guards in order: missing detail data shows a data error, an empty commission list
            // shows the JingQingQiDai message, and only a logged-in user with a reportable project
            // reaches the expiry check, which then opens the recommend screen.
            case R.id.ll_recommend:
                if (houseDetailInfo == null || houseDetailInfo.data == null || houseDetailInfo.data.detailed == null) {
                    ToastUtils.showDataError();
                    return;
                }
                if (houseDetailInfo.data.bonusSchemes == null || houseDetailInfo.data.bonusSchemes.commissionList == null || houseDetailInfo.data.bonusSchemes.commissionList.size() == 0) {
                    ToastUtils.showToastLong(getString(R.string.JingQingQiDai));
                    return;
                }
                if (checkLogin("toRecommend") && AppUtils.checkRecommendEnable(houseDetailInfo.data.detailed.isReportable)) {
                    checkExpried("toRecommend");
                }
                break;
            case R.id.tv_bonus_more:
                // Opens the bonus scheme screen only after login and the expiry check.
                if (checkLogin("toBonus")) {
                    checkExpried("toBonus");
                }
                break;
            // When opened from PropertyListActivity it just finishes to go back there; otherwise
            // it asks for login, or opens the full project list and closes this screen.
            case R.id.tv_expired:
                String loginName;
                if (from != null && from.equals("PropertyListActivity")) {
                    finish();
                } else {
                    loginName = SharedPreferencesUtil.getString(context, "loginName");
                    if (loginName == null || loginName.equals("")) {
                        LoginActivity.toLoginActivity(this, "");
                    } else {
                        intent.setClass(context, PropertyListActivity.class);
                        intent.putExtra("title", StringResourceUtils.getString(R.string.SuoYouXiangMu));
                        intent.putExtra("ComeFrom", "FristFragment");
                        startActivity(intent);
                        finish();
                    }
                }
                break;
            // Opens the unit screen on the first unit shown, with the same share flag rule as a
            // row tap.
            case R.id.tv_house_type_more:
                if (houseUnitInfos != null && houseUnitInfos.size() > 0) {
                    intent.setClass(context, TypeDetailActivity.class);
                    intent.putExtra("houseId", houseId);
                    intent.putExtra("unitId", houseUnitInfos.get(0).id);
                    intent.putExtra("title", title);
                    if (ll_title_bar_share.getVisibility() == View.INVISIBLE) {
                        intent.putExtra("isShare", false);
                    } else {
                        intent.putExtra("isShare", true);
                    }
                    intent.putExtra("share", houseDetailInfo.data.detailed);
                    startActivity(intent);
                }
                break;
            case R.id.tv_house_detail:
                // Scrolls so the information section sits just below the title bar, using its
                // offset within the scroll content.
                scrollView.smoothScrollTo(0, ll_switch_detail.getTop() - scrollView.getScrollY() - getResources().getDimensionPixelOffset(R.dimen.titlebar_height));
                break;
            case R.id.tv_rule:
                if (houseDetailInfo == null) {
                    return;
                }
                // Opens ruleUrl in the app's web view only when it is non-empty.
                if (!houseDetailInfo.data.detailed.ruleUrl.equals("")) {
                    AppUtils.openWebView(context, new Intent(), houseDetailInfo.data.detailed.ruleUrl);
                }
                break;
            case R.id.ll_title_bar_share:
                if (houseDetailInfo == null) {
                    return;
                }
                // Sharing only needs a login; unlike recommend and bonus it does not go through
                // checkExpried.
                if (checkLogin("toShare")) {
                    if (shareUtils != null) {
                        shareUtils.share(share_text, share_longurl, share_title, share_imageUrl);
                    }
                }
                break;
            case R.id.ll_call:
                // Measures the list with no size limit to get its natural height. Above half the
                // screen the height is capped just under half, so a 1920 px screen gives 959 px;
                // otherwise with more than three managers the height is set to three times the
                // measured value.
                lv_manager.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                if (lv_manager.getMeasuredHeight() > screenHeight / 2) {
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) lv_manager.getLayoutParams();
                    param.height = screenHeight / 2 - 1;
                    lv_manager.setLayoutParams(param);
                } else if (houseDetailInfo != null && houseDetailInfo.data.projectManagers != null && houseDetailInfo.data.projectManagers.size() > 3) {
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) lv_manager.getLayoutParams();
                    param.height = lv_manager.getMeasuredHeight() * 3;
                    lv_manager.setLayoutParams(param);
                }
                rel_manager.setVisibility(View.VISIBLE);
                break;
            case R.id.img_close:
                rel_manager.setVisibility(View.GONE);
                break;
            case R.id.ll_dynamic:
                // A new intent replaces the shared one so the news editor gets only projectId.
                intent = new Intent(context, AddHouseDynamicActivity.class);
                intent.putExtra("projectId", projectId);
                startActivity(intent);
                break;
        }
    }

    /**
     * Adds the common parameters with WebViewActivity.urlparam and sends the detail GET through
     * the base class's httpGet.
     */
    private void loadNet(String url) {
        url = WebViewActivity.urlparam(context, url);
        // 获取楼盘信息
        LogUtils.i("url:: " + url);
        httpGet(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                try {
                    // The result code and picture groups are read from this org.json object, built
                    // from the text as received; the rewrites below only affect the text later
                    // given to Gson.
                    JSONObject jsonObject = (JSONObject) new JSONTokener(json).nextValue();
                    // Rewrites empty-string values so Gson can map them: commissionAmount ""
                    // becomes 0, houseDynamic "" becomes an empty object, and dynamic "" becomes
                    // null.
                    if (json.indexOf("\"commissionAmount\":\"\"") > 0) {
                        json = json.replaceAll("\"commissionAmount\":\"\"", "\"commissionAmount\":0");
                    }
                    if (json.indexOf("\"houseDynamic\":\"\"") > 0) {
                        json = json.replaceAll("\"houseDynamic\":\"\"", "\"houseDynamic\":{}");
                    }
                    if (json.indexOf("\"dynamic\":\"\"") > 0) {
                        json = json.replaceAll("\"dynamic\":\"\"", "\"dynamic\":null");
                    }
                    // 10000 fills the page, 10020 shows the message and passes it to
                    // MainActivity.Kicked, and any other code only shows the message.
                    if (jsonObject.getInt("result") == 10000) {
                        showContent();
                        Gson gson = new Gson();
                        houseDetailInfo = gson.fromJson(json, HouseDetailInfo.class);
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONObject allpic = data.getJSONObject("allpic");
                        typename = houseDetailInfo.data.typename;
                        // All three picture collections are emptied and refilled in place, so the
                        // banner adapter keeps pointing at the same temppics list.
                        allpics.clear();
                        temppics.clear();
                        map_Allpic.clear();
                        title = houseDetailInfo.data.detailed.houseName;
                        // For each type name the matching array under allpic is parsed; empty
                        // entries are skipped and each picture is tagged with its type so clicks
                        // can find its group in map_Allpic.
                        for (int i = 0; i < houseDetailInfo.data.typename.size(); i++) {
                            String type = houseDetailInfo.data.typename.get(i);
                            JSONArray jsonArray = allpic.getJSONArray(type);
                            List<Allpic> mAllpics = new ArrayList<Allpic>();
                            for (int j = 0; j < jsonArray.length(); j++) {
                                String json_info = jsonArray.get(j).toString();
                                if (json_info.length() > 0) {
                                    Allpic allpic1 = gson.fromJson(json_info, Allpic.class);
                                    allpic1.typename = type;
                                    mAllpics.add(allpic1);
                                }
                            }
                            allpics.addAll(mAllpics);
                            map_Allpic.put(type, mAllpics);
                        }
                        // With eight pictures the banner gets indices 0 to 4, mPic is index 5 and
                        // stretch model 16 turns on the pull hint. With exactly five or fewer, all
                        // go into the banner and the model stays as it was.
                        if (allpics.size() > 5) {
                            mPic = allpics.get(5);
                            temppics.addAll(allpics.subList(0, 5));
                            vp_top.setRefreshView(null, rightView);
                            vp_top.setStretchModel(16);
                        } else {
                            temppics.addAll(allpics);
                        }
                        // Must follow the list building, because setBanner reads allpics and
                        // refreshes the banner from temppics.
                        setDetail();
                    } else if (jsonObject.getInt("result") == 10020) {
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        new MainActivity().Kicked(HouseDetailActivity.this, jsonObject.getString("msg"));
                    } else {
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any parse or field error is only printed; the page then keeps whatever it
                    // showed before.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Network failure shows the shared "load failed" toast and changes nothing else.
                ToastUtils.showLoadDataFail();
            }
        });
    }

    /**
     * The last countdown thread started; each load starts a new one.
     */
    private Thread timethread;

    /**
     * Every second the thread takes the current time from MD5Utils.getCurrentTime, parses it and
     * the end date at 23:59:59 with the same pattern, splits the difference into day, hour, minute
     * and second, and posts them as strings. All threads read the shared time_flag, so clearing it
     * in onDestroy stops each at its next check.
     */
    private void setTime(final Detailed detailed) {
        timethread = new Thread(new Runnable() {
            public void run() {
                time_flag = true;
                LogUtils.i("time_flag===" + time_flag);
                long day = 0;// 天
                long hour = 0;// 小时
                long min = 0;// 分钟
                long s = 0;
                while (time_flag) {
                    try {

                        String currentTime = MD5Utils.getCurrentTime();
                        SimpleDateFormat sf = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss");
                        Date now = sf.parse(currentTime);
                        Date date = sf.parse(detailed.endTime + " 23:59:59");

                        long l = date.getTime() - now.getTime();
                        // Past the end: the loop stops, IsExpired is posted, and one last all-zero
                        // update is still sent below.
                        if (l < 0) {
                            time_flag = false;
                            handler.sendEmptyMessage(IsExpired);
                            day = 0;
                            hour = 0;
                            min = 0;
                            s = 0;
                        } else {
                            // Each unit subtracts the larger ones. For 90061000 ms: day 1; hour 25
                            // - 24 = 1; minute 1501 - 1440 - 60 = 1; second 90061 - 86400 - 3600 -
                            // 60 = 1.
                            day = l / (24 * 60 * 60 * 1000);
                            hour = (l / (60 * 60 * 1000) - day * 24);
                            min = ((l / (60 * 1000)) - day * 24 * 60 - hour * 60);
                            s = (l / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("day", day + "");
                        bundle.putString("hour", hour + "");
                        bundle.putString("min", min + "");
                        bundle.putString("s", s + "");
                        Message message = new Message();
                        message.what = Time_update;
                        message.setData(bundle);
                        handler.sendMessage(message);

                        Thread.sleep(1000);
                    } catch (Exception e) {
                        // A failure such as a date that fails to parse prints a message, and the
                        // loop runs again while time_flag is true.
                        System.out.println(StringResourceUtils.getString(R.string.CHUCUO));
                    }
                }
            }

        });
        timethread.start();
    }

    /**
     * Message codes for handler: 7 carries countdown values, 11 marks expiry, and 8, 9 and 10
     * below are share results.
     */
    public final int Time_update = 7, IsExpired = 11;
    /**
     * Share fields copied from the detail by setShare; they start empty so the share calls never
     * receive null before a load.
     */
    String share_text = "";
    String share_url = "";
    String share_longurl = "";
    String share_title = "";
    String share_imageUrl = "";
    private ShareUtils shareUtils;
    public final int share_Complete = 8, share_Error = 9,
            share_Cancel = 10;
    /**
     * Set true by each countdown thread when it starts and false on expiry or in onDestroy.
     */
    private boolean time_flag;
    /**
     * Created on the main thread, so messages from the countdown thread are handled where views
     * may be changed. Hours, minutes and seconds are padded to two digits ("5" becomes "05"); days
     * are shown as given.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case Time_update:
                    Bundle bundle = message.getData();
                    tv_day.setText(bundle.getString("day"));
                    tv_hour.setText(bundle.getString("hour").length() == 1 ? "0" + bundle.getString("hour") : bundle.getString("hour"));
                    tv_minute.setText(bundle.getString("min").length() == 1 ? "0" + bundle.getString("min") : bundle.getString("min"));
                    tv_second.setText(bundle.getString("s").length() == 1 ? "0" + bundle.getString("s") : bundle.getString("s"));
                    break;
                // Matches the expired branch of setMap for the countdown, bonus, news entry and
                // recommend button, but leaves the share button and recommend colours as they are.
                case IsExpired:

                    ll_dynamic.setVisibility(View.GONE);
                    ll_recommend.setEnabled(false);
                    ll_bonus.setVisibility(View.GONE);
                    ll_countdown.setVisibility(View.GONE);
                    tv_count_down_end.setVisibility(View.VISIBLE);
                    break;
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
    /**
     * Given to HouseDynamicPreviewAdapter; message 2 closes the image preview, any other code is
     * ignored.
     */
    private Handler cancelPreviewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    viewpager_preview.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reloads the page when a "login" broadcast carries action "loginSucces".
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("login") && intent.getStringExtra("action").equals("loginSucces")) {
                getData();
            }
        }
    }

    /**
     * Side hint view for the banner drag, inflated in initView.
     */
    private View rightView;
    /**
     * Sixth picture overall, set by loadNet only when more than five pictures exist; onRefresh
     * opens the viewer on it.
     */
    private Allpic mPic;

    /**
     * Returns true when a login name is stored; otherwise opens LoginActivity and returns false so
     * the caller stops.
     */
    private boolean checkLogin(String action) {
        String loginName = SharedPreferencesUtil.getString(context, "loginName");
        if (loginName.equals(null) || loginName.equals("")) {
            if (SharedPreferencesUtil.getString(context, "loginName").equals("")) {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("where", "");
                startActivity(intent);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Asks the server whether the project has expired, then acts on the result: 10000 continues
     * with the action ("toBonus", "toShare", anything else opens the recommend screen), 10023
     * shows the expired overlay with the message, and other codes only toast the message.
     */
    private void checkExpried(final String action) {
        String url = IP.HOUSEISEXPIRED + MD5Utils.md5("ihkome") + "&userPushToken=" + AppUtils.getJpushID(context) + "&userEncrypt=" + SharedPreferencesUtil.getString(context, "encrypt") + "&linkProjectInfoIds=" + projectId;
        LogUtils.i("判断楼盘是否过期:" + url);

        new HttpUtils().send(HttpRequest.HttpMethod.GET, WebViewActivity.urlparam(this, url), new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Toast.makeText(context, StringResourceUtils.getString(R.string.QINGQIUSHIBAI), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String json = arg0.result;
                LogUtils.i("楼盘是否过期 ::  " + json);
                try {
                    houseisexpiredInfo = JsonUtils.gethouseisexpiredJSON(context, houseisexpiredInfo, json);
                    if (houseisexpiredInfo.result == 10000) {
                        if (action.equals("toBonus")) {
                            Intent intent = new Intent(context, BonusSchemeActivity.class);
                            intent.putExtra("projectId", projectId);
                            startActivity(intent);
                        } else if (action.equals("toShare")) {
                            if (shareUtils != null) {
                                shareUtils.share(share_text, share_longurl, share_title, share_imageUrl);
                            }
                        } else {
                            Intent intent = new Intent(context, MyRecommend.class);
                            ArrayList<RecommendHouseItem> item = new ArrayList<RecommendHouseItem>();
                            RecommendHouseItem mHouseItem = null;
                            // The ID-number fields are passed only when the response provides
                            // isIdNumber; otherwise the shorter constructor is used.
                            if (null != houseDetailInfo.data.detailed.isIdNumber) {
                                mHouseItem = new RecommendHouseItem(projectId + "", title, (houseDetailInfo == null) ? "" : houseDetailInfo.data.detailed.phoneHideWay, houseDetailInfo.data.detailed.isIdNumber, houseDetailInfo.data.detailed.idNumberHint);
                            } else {
                                mHouseItem = new RecommendHouseItem(projectId + "", title, (houseDetailInfo == null) ? "" : houseDetailInfo.data.detailed.phoneHideWay);
                            }
                            item.add(mHouseItem);
                            // Partners get a different title on the recommend screen; others keep
                            // that screen's own title.
                            if (SharedPreferencesUtil.getInt("isPartners") != 0) {
                                intent.putExtra("title", "房产达人推荐");
                            }
                            intent.putParcelableArrayListExtra("select_house", item);
                            intent.putExtra("phoneHideWay", houseDetailInfo == null ? "" : houseDetailInfo.data.detailed.phoneHideWay);
                            context.startActivity(intent);
                        }
                    } else if (houseisexpiredInfo.result == 10023) {
                        rel_expired.setVisibility(View.VISIBLE);
                        AppUtils.showShortToast(houseisexpiredInfo.msg);
                    } else {
                        AppUtils.showShortToast(houseisexpiredInfo.msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Back closes the topmost overlay first, in this order: expired notice, manager list, image
     * preview; only when none is shown does it leave the screen.
     */
    @Override
    public void onBackPressed() {
        if (rel_expired != null && rel_expired.getVisibility() == View.VISIBLE) {
            rel_expired.setVisibility(View.GONE);
        } else if (rel_manager != null && rel_manager.getVisibility() == View.VISIBLE) {
            rel_manager.setVisibility(View.GONE);
        } else if (viewpager_preview.getVisibility() == View.VISIBLE) {
            viewpager_preview.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Binds name and value rows of the basic information, reusing row views through the ViewHolder
     * tag. A price row whose value has a comma after position 0 is shown one part per line.
     */
    private class BaseInfoAdapter extends BaseAdapter {

        private Context context;
        private List<HouseDetail> houseDetails;
        ViewHolder holder;
        private View view;

        /**
         * Replaces the list reference and redraws; setInformation calls it after each load.
         */
        public void setData(List<HouseDetail> houseDetails) {
            this.houseDetails = houseDetails;
            notifyDataSetChanged();
        }

        public BaseInfoAdapter(Context context, List<HouseDetail> houseDetails) {
            this.context = context;
            this.houseDetails = houseDetails;
        }

        @Override
        public int getCount() {
            // A null list gives an empty list view instead of an error.
            return houseDetails == null ? 0 : houseDetails.size();
        }

        @Override
        public Object getItem(int position) {
            return houseDetails.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                view = View.inflate(context, R.layout.item_listview_buildinginfo5, null);
                holder = new ViewHolder();
                holder.name = (TextView) view.findViewById(R.id.name);
                holder.value = (TextView) view.findViewById(R.id.value);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(houseDetails.get(position).name);
            if (houseDetails.get(position).name != null && !houseDetails.get(position).name.isEmpty()) {
                if (houseDetails.get(position).value != null) {

                    String value = "";
                    // The row is treated as price when its name, with spaces removed, equals the
                    // JiaGe string; "1,2" becomes "1<br/>2" once the trailing five-character
                    // "<br/>" is cut off.
                    if (houseDetails.get(position).name.replaceAll(" ", "").equals(StringResourceUtils.getString(R.string.JiaGe)) && houseDetails.get(position).value.indexOf(",") > 0) {
                        for (int i = 0; i < houseDetails.get(position).value.split(",").length; i++) {
                            value += houseDetails.get(position).value.split(",")[i] + "<br/>";
                        }
                        holder.value.setText(Html.fromHtml(value.substring(0, value.length() - 5)));
                    } else {
                        holder.value.setText(houseDetails.get(position).value);
                    }
                }
            }
            return view;
        }

        private class ViewHolder {
            TextView name, value;
        }
    }

    /**
     * Lists project managers with a round photo, a divider under every row but the last, and call
     * and message buttons bound to each manager's phone number.
     */
    private class ManagerAdapter extends BaseAdapter {
        private List<ProjectManager> projectManagers;

        public ManagerAdapter(Context context, List<ProjectManager> projectManagers) {
            this.projectManagers = projectManagers;
        }

        public void setData(List<ProjectManager> projectManagers) {
            this.projectManagers = projectManagers;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return projectManagers == null ? 0 : projectManagers.size();
        }

        /**
         * Rows are read straight from projectManagers, so getItem and getItemId are not used for
         * binding.
         */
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
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(HouseDetailActivity.this.context, R.layout.item_housedetail_manager, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.img_msg = (ImageView) convertView.findViewById(R.id.img_msg);
                holder.img_call = (ImageView) convertView.findViewById(R.id.img_call);
                holder.img_photo = (ImageView) convertView.findViewById(R.id.img_photo);
                holder.view_line = convertView.findViewById(R.id.view_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ProjectManager manager = projectManagers.get(position);
            holder.tv_name.setText(manager.realName);
            holder.view_line.setVisibility(position == (projectManagers.size() - 1) ? View.GONE : View.VISIBLE);
            holder.img_call.setOnClickListener(new MyClickListener(manager.phone, "call"));
            holder.img_msg.setOnClickListener(new MyClickListener(manager.phone, "msg"));
            // A missing photo becomes an empty string before the Glide load, so the placeholder
            // and error drawable stand in for it.
            if (manager.photo == null) {
                manager.photo = "";
            }
            final ViewHolder holder2 = holder;
            // Loads as a bitmap, crops to the centre and wraps the result in a circular drawable
            // before setting it on the row's image view.
            Glide.with(HouseDetailActivity.this.context).load(manager.photo).asBitmap().centerCrop().placeholder(R.drawable.housedetail_default).error(R.drawable.housedetail_default).dontAnimate().into(new BitmapImageViewTarget(holder.img_photo) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(HouseDetailActivity.this.context.getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    holder2.img_photo.setImageDrawable(circularBitmapDrawable);
                }
            });
            return convertView;
        }

        private class ViewHolder {
            public TextView tv_name;
            public ImageView img_photo, img_msg, img_call;
            public View view_line;
        }

        /**
         * Empty phone shows the "cannot be empty" toast; "call" and "msg" go to the AppUtils
         * helpers, and an exception from either shows the "wrong number" toast.
         */
        private class MyClickListener implements View.OnClickListener {
            private String phone = "";
            private String action = "";

            public MyClickListener(String phone, String action) {
                this.phone = phone;
                this.action = action;
            }

            @Override
            public void onClick(View v) {
                if (phone.equals("")) {
                    Toast.makeText(HouseDetailActivity.this.context, StringResourceUtils.getString(R.string.DianHuaHaoMaBuNengWeiKong), Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        if (action.equals("call")) {
                            AppUtils.callPhone(HouseDetailActivity.this, phone);
                        } else if (action.equals("msg")) {
                            AppUtils.sendSMS(HouseDetailActivity.this.context, phone);
                        }
                    } catch (Exception e) {
                        Toast.makeText(HouseDetailActivity.this.context, StringResourceUtils.getString(R.string.DianHuaHaoMaCuoWu), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Banner adapter that shares its list with temppics; each page is a new view that loads one
     * picture with Glide and opens the viewer on that picture when tapped.
     */
    private class MyPagerAdapter extends PagerAdapter {
        private Context context;
        private List<Allpic> allpics = new ArrayList<Allpic>();

        public MyPagerAdapter(Context context, List<Allpic> allpics) {
            this.context = context;
            this.allpics = allpics;
        }

        @Override
        public int getCount() {
            return allpics.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own view, which instantiateItem returns after adding it to
            // the container.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(context, R.layout.item_housepreheat_vp, null);
            ImageView img_content = (ImageView) view.findViewById(R.id.img_content);
            img_content.setOnClickListener(new MyOnClickListener(allpics.get(position).typename, allpics.get(position).picUrl));
            img_content.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context).load(allpics.get(position).picUrl).placeholder(R.drawable.pictures_no_big).error(R.drawable.pictures_no_big).dontAnimate().into(img_content);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        private class MyOnClickListener implements View.OnClickListener {
            private String type = "";
            private String picUrl = "";

            public MyOnClickListener(String type, String picUrl) {
                this.type = type;
                this.picUrl = picUrl;
            }

            /**
             * Same lookup as onRefresh: opens PictureShowActivity on the tapped picture's index
             * within its type group, with every group passed along.
             */
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PictureShowActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("currentTitle", type);
                bundle.putStringArrayList("pageTitles", typename);

                List<Allpic> mAllpics = map_Allpic.get(type);
                int pageTitlePosition = 0;
                for (int i = 0; i < mAllpics.size(); i++) {
                    Allpic allpic = mAllpics.get(i);
                    if (allpic.picUrl.equals(picUrl)) {
                        pageTitlePosition = i;
                    }
                }

                bundle.putInt("pageTitlePosition", pageTitlePosition);
                bundle.putSerializable("orderinfo", map_Allpic);
                intent.putExtras(bundle);
                if (map_Allpic.size() > 0) {
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Clearing time_flag lets each countdown thread leave its loop; then the intro view, receiver
     * and map view are released before the base class finishes.
     */
    @Override
    protected void onDestroy() {
        // Stop the countdown thread
        time_flag = false;
        if (projectIntroView != null) {
            projectIntroView.onActivityDestroy();
        }
        if (mMessageReceiver != null) {
            unregisterReceiver(mMessageReceiver);
        }
        nearby_map.onDestroy();
        super.onDestroy();
    }

    /**
     * Reloads after the news list (request 100) returns result 100; any other result is passed on
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && resultCode == 100) {
            getData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The map view is resumed and paused together with the activity.
     */
    @Override
    protected void onResume() {
        nearby_map.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        nearby_map.onPause();
        super.onPause();
    }
}
