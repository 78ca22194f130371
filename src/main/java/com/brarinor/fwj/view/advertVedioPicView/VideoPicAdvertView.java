/*
 * Shows a full-width carousel of advert pictures and videos in a ViewPager that appears to loop
 * endlessly and turns its own pages on a timer. setAdvertList merges the picture and video beans
 * into one list, pictures first. It then rebuilds the pager and adapter, jumps to a start position
 * deep inside a huge page range and starts the timer. Each timer tick posts a message to a Handler
 * that turns the page, and setNotice then decides for the new page whether the timer keeps running
 * or stops so a video can play. Players for video pages are kept in a map by adapter position;
 * page changes, lifecycle calls and broadcasts use it to pause, resume or reset them. Full-screen
 * callbacks lock paging and are passed on to an OnTopVideoState listener.
 */
package com.brarinor.fwj.view.advertVedioPicView;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.brarinor.fwj.MyApplication;
import com.brarinor.fwj.R;
import com.brarinor.fwj.activity.HouseDetailActivity;
import com.brarinor.fwj.bean.HomeInfo;
import com.brarinor.fwj.bean.VideoInfoBean;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.LogUtils;
import com.brarinor.fwj.utils.MyCallBack;
import com.brarinor.fwj.utils.ScreenUtils;
import com.brarinor.fwj.utils.StringResourceUtils;
import com.brarinor.fwj.view.HIndicators;
import com.brarinor.fwj.view.TXVideoPlayer;
import com.brarinor.fwj.view.album.view.CustomEventViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VideoPicAdvertView extends LinearLayout implements ViewPager.OnPageChangeListener {
    private CustomEventViewPager viewPager;
    private ViewPagerAdater viewPagerAdater;
    /**
     * Computed once, when the class loads, from the screen width; height scales it by a fixed
     * factor, and the server picture size fields start as copies of these two values.
     */
    public static int width = ScreenUtils.getScreenWidth(MyApplication.getContext());
    public static int height = (int) (width * 1.13333333f);
    public static int serverPicWith = width;
    public static int serverPicHeight = height;
    /**
     * Message codes for looperHandler; both lead to the same page turn.
     */
    private final int UPDATE_PIC_INDEX = 0;
    private final int UPDATE_VIDEO_INDEX = 10;
    /**
     * Adapter position last moved to; it is -1 until a list is set, then starts at picStartIndex.
     */
    private int currentIndex = -1;
    /**
     * Delay before the first automatic page turn and the interval after it, in milliseconds.
     */
    private int picDelay = 3000;
    private int videoDelay = 3000;
    private int picPeriod = 3000;
    private int videoPeriod = 3000;
    private Timer picTimer;
    private Timer videoTimer;
    private LooperPicTimeTask picTimeTask;
    private LooperVideoTimeTask videoTimeTask;
    /**
     * Source lists as last given to setAdvertList; videoInfoBeanList is their merge, and that
     * merge drives the pager.
     */
    List<HomeInfo.DataBean.AdvertListBean.ImageBean> picList = new ArrayList<>();
    List<HomeInfo.DataBean.AdvertListBean.VideoBeanX> videoList = new ArrayList<>();
    List<VideoInfoBean> videoInfoBeanList = new ArrayList<>();
    /**
     * Players for instantiated video pages, keyed by adapter position rather than list index;
     * destroyItem removes entries as pages leave the pager.
     */
    HashMap<Integer, TXVideoPlayer> picViewHashMap = new HashMap<>();
    private View root;
    private HIndicators hIndicator;
    private static final String TAG = "VideoPicAdvertView";
    /**
     * True while a video is full screen; a video-finish broadcast then does not advance the page.
     */
    boolean isFullScreent = false;
    private ViewGroup.LayoutParams containerHeight;
    private Activity activity;
    private OnTopVideoState onTopVideoState;
    /**
     * ADVERT_PIC or ADVERT_VIDEO for the page on screen; setNotice updates it on every page
     * selection.
     */
    private int currentAdvertTpye = ADVERT_PIC;
    public static int ADVERT_PIC = 12;
    public static int ADVERT_VIDEO = 13;
    /**
     * toType value that marks an entry as a video; every other value is shown as a picture.
     */
    private String TOTYPE_VIDEO = "VIDEO_LINK";
    /**
     * Adapter position of the first video after the picture start position; updateViewPager wraps
     * back to it.
     */
    private int videoStartIndex = 0;
    private int picStartIndex = 0;
    /**
     * Whether video pages start playing by themselves; setNotice also reads it.
     */
    private boolean videoAutoPlay = false;


    public void setOnTopVideoState(OnTopVideoState onTopVideoState) {
        this.onTopVideoState = onTopVideoState;
    }


    public interface OnTopVideoState {
        void onFull();

        void onNormal();
    }

    /**
     * Resets every player still held in the map, that is, the players on instantiated pages.
     */
    public void releaseVideo() {
        for (Integer key : picViewHashMap.keySet()) {
            picViewHashMap.get(key).resetPlayLast();
        }
    }


    /**
     * Replaces the content. The old players are reset and the timer is stopped before the merge,
     * so nothing from the old pages keeps playing or turning pages during the rebuild.
     */
    public void setAdvertList(List<HomeInfo.DataBean.AdvertListBean.ImageBean> picList,
                              List<HomeInfo.DataBean.AdvertListBean.VideoBeanX> videoList,
                              int currentAdvertTpye,
                              boolean videoAutoPlay) {
        videoInfoBeanList.clear();

        for (Integer key : picViewHashMap.keySet()) {
            picViewHashMap.get(key).resetPlayLast();
        }

        cancelPicLopperTimer();

        // Pictures are copied first, so they take list indexes 0 to p-1 and the videos follow;
        // picture beans carry no video and no background image.
        for (HomeInfo.DataBean.AdvertListBean.ImageBean imageBean : picList) {
            VideoInfoBean videoInfoBean = new VideoInfoBean();
            videoInfoBean.setId(imageBean.getId());
            videoInfoBean.setProjectId(imageBean.getProjectId());
            videoInfoBean.setDescription(imageBean.getDescription());
            videoInfoBean.setHouseId(imageBean.getHouseId());
            videoInfoBean.setIsValid(imageBean.getIsValid());
            videoInfoBean.setRegDate(imageBean.getRegDate());
            videoInfoBean.setPic(imageBean.getPic());
            videoInfoBean.setSeqNo(imageBean.getSeqNo());
            videoInfoBean.setUrl(imageBean.getUrl());
            videoInfoBean.setToType(imageBean.getToType());
            videoInfoBeanList.add(videoInfoBean);
        }
        for (HomeInfo.DataBean.AdvertListBean.VideoBeanX videoBeanX : videoList) {
            VideoInfoBean videoInfoBean = new VideoInfoBean();
            videoInfoBean.setId(videoBeanX.getId());
            videoInfoBean.setProjectId(videoBeanX.getProjectId());
            videoInfoBean.setDescription(videoBeanX.getDescription());
            videoInfoBean.setHouseId(videoBeanX.getHouseId());
            videoInfoBean.setIsValid(videoBeanX.getIsValid());
            videoInfoBean.setRegDate(videoBeanX.getRegDate());
            videoInfoBean.setPic(videoBeanX.getPic());
            videoInfoBean.setSeqNo(videoBeanX.getSeqNo());
            videoInfoBean.setUrl(videoBeanX.getUrl());
            videoInfoBean.setVideo(videoBeanX.getVideo());
            videoInfoBean.setToType(videoBeanX.getToType());
            videoInfoBean.setBackgroundImageUrl(videoBeanX.getBackgroundImageUrl());
            videoInfoBeanList.add(videoInfoBean);
        }
        this.picList = picList;
        this.videoList = videoList;

        //原视频停止播放
        TXVideoPlayer currentVideo = picViewHashMap.get(viewPager.getCurrentItem());
        if (currentVideo != null) {
            currentVideo.resetPlayLast();
        }

        //重新创建 ViewPager 和适配器
        removeAllViews();
        initView(getContext());

        //设置当前广告显示图片还是视频
        setCurrentAdvertTpye(currentAdvertTpye);

        //视频是否自动播放
        this.videoAutoPlay = videoAutoPlay;

        // The adapter keeps a reference to this same list, not a copy.
        viewPagerAdater.setAdvertList(videoInfoBeanList, videoAutoPlay);
        // Starts a hundred laps into the page range so the user can swipe backwards; any multiple
        // of the list size maps to list index 0. Example: two pictures and one video give size 3,
        // picStartIndex 300 (300 % 3 = 0, the first picture) and videoStartIndex 302.
        picStartIndex = videoInfoBeanList.size() * 100;
        videoStartIndex = picStartIndex + picList.size();
        currentIndex = picStartIndex;
        // The indicator is hidden when there is only one entry or none.
        hIndicator.setVisibility(videoInfoBeanList.size() > 1 ? VISIBLE : GONE);

        //第一次广告展示
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(picStartIndex);
            }
        }, 100);

        // Starts auto-advance from the first picture; setNotice re-evaluates it on each page
        // selection.
        starPicLooperTimer();
    }

    /**
     * Stores layout params that each video player created afterwards receives; pages already
     * instantiated keep what they got.
     */
    public void muteIconPos(ViewGroup.LayoutParams containerHeight) {
        this.containerHeight = containerHeight;
    }


    public VideoPicAdvertView(Context context) {
        super(context);
        initView(context);
    }

    public VideoPicAdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoPicAdvertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the pager layout, attaches a fresh adapter with this view as page listener,
     * registers the broadcast receiver and adds the inflated root as a child of this view.
     */
    private void initView(Context context) {
        root = LayoutInflater.from(context).inflate(R.layout.layout_videopic, null);
        viewPager = root.findViewById(R.id.viewpager_contanier);
        hIndicator = root.findViewById(R.id.hIndicator);

        viewPagerAdater = new ViewPagerAdater();
        viewPager.setAdapter(viewPagerAdater);
        viewPager.setOnPageChangeListener(this);
        registerBroast();
        addView(root);
    }




    /**
     * Pages come from videoInfoBeanList by position modulo its size, so every adapter position
     * maps to a list entry.
     */
    private class ViewPagerAdater extends PagerAdapter {
        List<VideoInfoBean> videoInfoBeanList = new ArrayList<>();
        boolean videoAutoPlay = true;


        public void setAdvertList(List<VideoInfoBean> videoInfoBeanList, boolean videoAutoPlay) {
            this.videoInfoBeanList = videoInfoBeanList;
            this.videoAutoPlay = videoAutoPlay;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // With two or more entries the count is Integer.MAX_VALUE, so paging seems endless;
            // with one entry or none the real size is used and there is no looping.
            return videoInfoBeanList.size() > 1 ? Integer.MAX_VALUE : videoInfoBeanList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Drops the player kept for this position, if any, so the map only holds players on
            // live pages.
            picViewHashMap.remove(position);
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            LayoutParams linearLayoutParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            linearLayout.setLayoutParams(linearLayoutParams);
            linearLayout.setGravity(Gravity.CENTER);

            // With no data yet an empty page is returned, so the pager still gets a view.
            if (videoInfoBeanList.size() == 0) {
                container.addView(linearLayout);
                return linearLayout;
            }

            // Example: position 302 with 3 entries gives list index 2.
            int realIndex = position % videoInfoBeanList.size();
            VideoInfoBean videoInfoBean = videoInfoBeanList.get(realIndex);
            if (!videoInfoBean.getToType().equals(TOTYPE_VIDEO)) {
                final ImageView imageView = new ImageView(getContext());
                imageView.setBackgroundColor(0xFF000000);
                LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(imageViewParams);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                Glide.with(getContext())
                        .load(videoInfoBean.getPic())
                        .placeholder(R.drawable.ic_projectcell_list_default_big)
                        .error(R.drawable.ic_projectcell_list_default_big)
                        .dontAnimate()
                        .into(imageView);
                linearLayout.addView(imageView);

                //设置监听
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only house-detail links open the detail screen here, and only when
                        // projectId is set, non-empty and not "0"; any other toType is handed to
                        // MyCallBack together with the URL.
                        if (videoInfoBean.getToType().equals("APP_HOUSES_DETAIL")) {
                            Intent intent = new Intent(getContext(), HouseDetailActivity.class);
                            intent.putExtra("title", StringResourceUtils.getString(R.string.XiangMuXiangQing));
                            if (videoInfoBean.getProjectId() != null && !videoInfoBean.getProjectId().equals("") && !videoInfoBean.getProjectId().equals("0")) {
                                intent.putExtra("from", "FristFragment");
                                intent.putExtra("linkProjectInfoId", Integer.parseInt(videoInfoBean.getProjectId()));
                                getContext().startActivity(intent);
                            }
                        } else {
                            MyCallBack.set(getContext(), videoInfoBean.getToType(), videoInfoBean.getUrl(), null);
                        }
                    }
                });

                // Stops auto-advance while a finger is down, so the page does not turn under it,
                // and restarts it on release or cancel.
                imageView.setOnTouchListener(new OnTouchListener() {
                    int startX;
                    int endX;
                    long startTime;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            // The values 0, 1, 2 and 3 are MotionEvent ACTION_DOWN, ACTION_UP,
                            // ACTION_MOVE and ACTION_CANCEL.
                            case 0:
                                cancelPicLopperTimer();
                                startX = (int) event.getX();
                                startTime = System.currentTimeMillis();
                                break;
                            case 1:
                                endX = (int) event.getX();
                                long endTime = System.currentTimeMillis();
                                starPicLooperTimer();
                                break;
                            case 2:
                                break;
                            case 3:
                                //父布局拦截
                                starPicLooperTimer();
                                break;
                        }
                        // Returning false leaves the event unconsumed, so the click listener and
                        // the pager's swipe handling still receive it.
                        return false;
                    }
                });
            } else {
                // Video page: a player built for the video URL, muted, with the cover and
                // background images and the adapter's autoplay flag.
                final TXVideoPlayer vedioPlayer = new TXVideoPlayer(getContext(), videoInfoBean.getVideo().getUrl());

                vedioPlayer.setMuteIconPos(containerHeight);
                vedioPlayer.setBackgroundImageUrl(videoInfoBean.getBackgroundImageUrl());
                vedioPlayer.setCoverImageUrl(videoInfoBean.getPic());
                //静音
                vedioPlayer.videoMute(true);
                vedioPlayer.setAutoPlay(videoAutoPlay);
                // Full-screen changes are acted on only when an OnTopVideoState listener is set.
                // Full screen locks paging, hides the indicator and stops the timer, and the
                // return to normal undoes each of these.
                vedioPlayer.setOnVideoState(new TXVideoPlayer.OnVideoState() {
                    @Override
                    public void onFull() {
                        if (onTopVideoState != null) {
                            viewPager.setLocked(true);
                            hIndicator.setVisibility(GONE);
                            isFullScreent = true;
                            cancelPicLopperTimer();
                            onTopVideoState.onFull();
                        }
                    }

                    @Override
                    public void onNormal() {
                        if (onTopVideoState != null) {
                            viewPager.setLocked(false);
                            isFullScreent = false;
                            starPicLooperTimer();
                            hIndicator.setVisibility(VISIBLE);
                            onTopVideoState.onNormal();
                        }
                    }
                });

                // Keyed by adapter position, the same key that setNotice, onPageSelected and the
                // lifecycle methods use.
                picViewHashMap.put(position, vedioPlayer);
                linearLayout.addView(vedioPlayer);
            }

            container.addView(linearLayout);
            return linearLayout;
        }
    }

    /**
     * The filter holds the play and finish actions; it is registered on the view's context, and
     * unRegister removes it again.
     */
    public void registerBroast() {
        IntentFilter filters = new IntentFilter();
        filters.addAction("IHK_VIDEO_PLAY");
        filters.addAction("IHK_VIDEO_FINISH");
        getContext().registerReceiver(VideoActionReceiver, filters);
    }

    public void unRegister() {
        getContext().unregisterReceiver(VideoActionReceiver);
    }

    public void setCurrentAdvertTpye(int currentAdvertTpye) {
        this.currentAdvertTpye = currentAdvertTpye;
    }

    /**
     * A play broadcast stops auto-advance; a finish broadcast carrying a non-negative videoIndex
     * moves on, unless a video is full screen.
     */
    private BroadcastReceiver VideoActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("IHK_VIDEO_PLAY")) {
                cancelPicLopperTimer();
            } else if (action.equals("IHK_VIDEO_FINISH")) {
                // Falls back to -1 when the extra is missing, and the check below skips that
                // value.
                int index = intent.getIntExtra("videoIndex", -1);
                if (index >= 0 && !isFullScreent) {
                    moveToNext(index);
                }
            } else if (action.equals("IHK_VIDEO_TOUNCHUI")) {
            } else if (action.equals("IHK_VIDEO_UNTOUNCHUI")) {
            } else if (action.equals("IHK_VIDEO_ERROR")) {
                starPicLooperTimer();
            } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                netWorkChange();
            } else if (action.equals("IHK_WIFI_NOTICE")) {
                cancelPicLopperTimer();
            }
        }
    };

    /**
     * Cancels any running timer first, so only one schedule is active; the first turn comes after
     * picDelay, then one every picPeriod.
     */
    private void starPicLooperTimer() {
        cancelPicLopperTimer();
        picTimeTask = new LooperPicTimeTask();
        picTimer = new Timer();
        // Timer runs the task on its own background thread.
        picTimer.schedule(picTimeTask, picDelay, picPeriod);
    }

    private void cancelPicLopperTimer() {
        if (picTimer != null) {
            picTimer.cancel();
            picTimer = null;
        }
        if (picTimeTask != null) {
            picTimeTask.cancel();
            picTimeTask = null;
        }
    }

    /**
     * Runs on the timer thread, so it only posts a message; the page change itself happens in
     * looperHandler.
     */
    private class LooperPicTimeTask extends TimerTask {
        @Override
        public void run() {
            looperHandler.obtainMessage(UPDATE_PIC_INDEX).sendToTarget();
        }
    }

    private class LooperVideoTimeTask extends TimerTask {
        @Override
        public void run() {
            looperHandler.obtainMessage(UPDATE_VIDEO_INDEX).sendToTarget();
        }
    }

    /**
     * Created with no Looper argument, so it handles messages on the thread that builds the view,
     * normally the UI thread, where the pager may be changed.
     */
    private Handler looperHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case UPDATE_PIC_INDEX:
                    updateViewPager();
                    break;
                case UPDATE_VIDEO_INDEX:
                    updateViewPager();
                    break;
            }
        }
    };

    /**
     * Moves one page forward from the pager's current item rather than from currentIndex, so pages
     * turned by hand are taken into account.
     */
    private void updateViewPager() {
        currentIndex = viewPager.getCurrentItem();
        currentIndex++;
        // At the end of the page range the pager jumps back to videoStartIndex.
        if (currentIndex >= Integer.MAX_VALUE) {
            currentIndex = videoStartIndex;
        }
        viewPager.setCurrentItem(currentIndex);
        setNotice();
    }

    private void setNotice() {
        if (videoInfoBeanList.size() == 0) {
            return;
        }
        // Despite its name, realIndex holds the adapter position, which is the key of
        // picViewHashMap; realPosi is the list index.
        int realIndex = viewPager.getCurrentItem();
        int realPosi = realIndex % videoInfoBeanList.size();
        VideoInfoBean currentVideoInfoBean = videoInfoBeanList.get(realPosi);
        // On a video page with no connection the timer keeps running and the carousel moves past
        // it; with a connection the timer stops so the video can play.
        if (currentVideoInfoBean.getToType().equals(TOTYPE_VIDEO)) {
            if (!InternetUtils.getInstance().getNetConnect()) {
                starPicLooperTimer();
            } else {
                cancelPicLopperTimer();
            }
            setCurrentAdvertTpye(ADVERT_VIDEO);
            AppUtils.stringForTime(currentVideoInfoBean.getVideo().getTime());
            // Only a player that is already instantiated, and only with a connection, gets its URL
            // set; without autoplay the timer is restarted so the carousel moves on past the
            // video.
            if (picViewHashMap.get(realIndex) != null && InternetUtils.getInstance().getNetConnect()) {
                if (!videoAutoPlay) {
                    starPicLooperTimer();
                    setCurrentAdvertTpye(ADVERT_VIDEO);
                }
                picViewHashMap.get(realIndex).setVideoURL(videoAutoPlay, realIndex);
            }
        } else {
            // Picture page: the timer is restarted, which also resets its countdown to the full
            // 3000 ms.
            starPicLooperTimer();
            setCurrentAdvertTpye(ADVERT_PIC);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        LogUtils.w(TAG, "Video  onPageSelected " + i);
        if (videoInfoBeanList.size() > 0) {
            // Java's % keeps the sign, so for i = 0 lastRealIndex is -1 and the check below skips
            // it. Example: i = 300 and size 3 give 2 and 1.
            int lastRealIndex = (i - 1) % videoInfoBeanList.size();
            int nextRealIndex = (i + 1) % videoInfoBeanList.size();
            if (lastRealIndex >= 0 && lastRealIndex < videoInfoBeanList.size() && videoInfoBeanList.get(lastRealIndex).getToType().equals(TOTYPE_VIDEO)) {
                if ((i - 1) >= 0) {
                    if (picViewHashMap.get(i - 1)!=null){
                        picViewHashMap.get(i - 1).resetPlayLast();
                    }
                }
            }
            if (nextRealIndex < videoInfoBeanList.size() && videoInfoBeanList.get(nextRealIndex).getToType().equals(TOTYPE_VIDEO)) {
                if ((i + 1) >= 0) {
                    if (picViewHashMap.get(i+1)!=null){
                        picViewHashMap.get(i + 1).resetPlayLast();
                    }
                }
            }
        }


        currentIndex = i;

        float notice = 0;
        if (videoInfoBeanList.size() > 1) {
            // Indicator progress runs from 0 on the first entry to 1 on the last. Example: i = 301
            // with size 3 gives 1 / 2 = 0.5.
            notice = 1.0f * (i % videoInfoBeanList.size()) / (videoInfoBeanList.size() - 1);
        }
        hIndicator.setProgress(notice);
        setNotice();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Pauses the current page's player if that page is a video; does nothing before a list is set.
     */
    public void onPause() {
        if (viewPager == null || videoInfoBeanList.size() == 0) {
            return;
        }
        int realIndex = viewPager.getCurrentItem();
        int realPos = realIndex % videoInfoBeanList.size();
        VideoInfoBean videoInfoBean = videoInfoBeanList.get(realPos);
        if (videoInfoBean.getToType().equals(TOTYPE_VIDEO)) {
            TXVideoPlayer currentVideo = picViewHashMap.get(viewPager.getCurrentItem());
            if (currentVideo != null) {
                currentVideo.onVideoPause();
            }
        }
    }


    /**
     * Resets every player, stops the timer and clears pending page-turn messages, so no turn
     * arrives after destruction.
     */
    public void onDestroy() {
        for (Integer key : picViewHashMap.keySet()) {
            picViewHashMap.get(key).resetPlayLast();
        }
        cancelPicLopperTimer();
        looperHandler.removeCallbacksAndMessages(null);
    }


    /**
     * Counterpart of onPause: resumes the current page's player if that page is a video.
     */
    public void onResume() {
        if (viewPager == null || videoInfoBeanList.size() == 0) {
            return;
        }

        int realIndex = viewPager.getCurrentItem();
        int realPos = realIndex % videoInfoBeanList.size();
        VideoInfoBean videoInfoBean = videoInfoBeanList.get(realPos);
        if (videoInfoBean.getToType().equals(TOTYPE_VIDEO)) {
            TXVideoPlayer currentVideo = picViewHashMap.get(viewPager.getCurrentItem());
            if (currentVideo != null) {
                currentVideo.onVideoResume();
            }
        }
    }

    /**
     * 视频横屏
     */
    public void setVertical() {
        // Uses the player at the current adapter position.
        TXVideoPlayer currentTxVedioPalyer = picViewHashMap.get(viewPager.getCurrentItem());
        currentTxVedioPalyer.changeScreen();
    }

    /**
     * Called when a video finishes. Example: with size 3, index 301 gives 301 % 3 + 1 = 2, inside
     * the list, so the pager moves to 302; index 302 gives 3, so the timer restarts instead and
     * the next turn comes from it.
     */
    private void moveToNext(int index) {
        int realPosi = index % videoInfoBeanList.size() + 1;
        if (realPosi < videoInfoBeanList.size()) {
            VideoInfoBean nextVideoInfoBean = videoInfoBeanList.get(realPosi);
            viewPager.setCurrentItem(index + 1);
        } else {
            starPicLooperTimer();
        }
    }

    /**
     * When no network is available it shows the WangLuoYiChang string as a long toast.
     */
    private void netWorkChange() {
        if (viewPager == null || videoInfoBeanList.size() == 0) {
            return;
        }
        if (InternetUtils.getInstance().isNetworkAvailables()) {
            int realIndex = viewPager.getCurrentItem();
            int realPos = realIndex % videoInfoBeanList.size();
            VideoInfoBean videoInfoBean = videoInfoBeanList.get(realPos);
            if (videoInfoBean.getToType().equals(TOTYPE_VIDEO)) {
            }
        } else {
            AppUtils.showLongToast(StringResourceUtils.getString(R.string.WangLuoYiChang));
        }
    }
}
