/*
 * An abstract inline video player whose subclasses supply the layout through providerUI. Taps on
 * play, pause and fullscreen move the view through the VIDEO_STATE codes, and switchState applies
 * each change by starting or stopping a 300 ms progress timer and sending broadcasts. Every
 * instance shares one media player and one texture surface held statically in VideoPicController,
 * while VideoPlayerContainer records the inline view and the fullscreen copy so that either can
 * reach the other. Fullscreen builds a fresh instance of the same subclass, adds it over the
 * activity content and moves the surface into it. The playback position is saved in
 * SharedPreferences under the video URL when playback finishes, and onPrepared seeks back to it.
 */
package com.brarinor.fwj.view.advertVedioPicView;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.velmerio.publictools.ScreenTools;

import com.brarinor.fwj.R;
import com.brarinor.fwj.utils.AppUtils;
import com.brarinor.fwj.utils.DensityUtil;
import com.brarinor.fwj.utils.InternetUtils;
import com.brarinor.fwj.utils.SharedPreferencesUtil;
import com.brarinor.fwj.utils.StringResourceUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @descripation 视频播放器基类
 */

public abstract class VideoPicView extends FrameLayout implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Action names passed to sendBroadcast, which adds the videoUrl and videoIndex extras to each
     * intent.
     */
    public static final String BROADCAST_VIDEO_ERROR = "IHK_VIDEO_ERROR";
    public static final String BROADCAST_VIDEO_PLAY = "IHK_VIDEO_PLAY";
    public static final String BROADCAST_VIDEO_PREPARE = "IHK_VIDEO_PREPARE";
    public static final String BROADCAST_VIDEO_AUTO_FINISH = "IHK_VIDEO_FINISH";
    public static final String BROADCAST_WIFI_NOTICE = "IHK_WIFI_NOTICE";
    public static final String BROADCAST_VIDEO_UNTOUNCHUI = "IHK_VIDEO_UNTOUNCHUI";
    public static final String BROADCAST_VIDEO_TOUNCHUI = "IHK_VIDEO_TOUNCHUI";

    /**
     * 定义横竖屏方向
     */
    public static int LANDSCAPE = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    public static int PORTARAIT = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    public static int FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR;

    /**
     * Minimum gap in milliseconds after OPEN_FULLSCREEN_TIME before back() will act, so a second
     * tap within 300 ms of a switch is ignored.
     */
    private static long SCREEN_SWITCH_DELAY = 300; //切换时间

    /**
     * Static, so every instance shares one timestamp; openFullScreen and back both set it.
     */
    public static long OPEN_FULLSCREEN_TIME = 0;
    /**
     * Fixed id for the fullscreen copy, so openFullScreen and clearFullscreenLayout can find and
     * remove it under android.R.id.content.
     */
    public static final int FULLSCREEN_VIEW_ID = 66666;

    //定义State
    public static final int VIDEO_STATE_PLAYING = 9;
    public static final int VIDEO_STATE_PREPARE = 10;
    public static final int VIDEO_STATE_NORMAL = 11;
    public static final int VIDEO_STATE_PAUSE = 12;
    public static final int VIDEO_STATE_STOP = 13;
    public static final int VIDEO_STATE_ERROR = 14;
    public static final int VIDEO_STATE_AUTO_COMPLETE = 15;

    //定义屏幕大小的状态
    public static final int SCREEM_STATE_FULL_SCREEN = 16;
    public static final int SCREEM_STATE_SMALL_SCREEN = 17;

    //数据源相关
    private String videoUrl = "";
    protected String picUrl = "";
    protected String viewPageIndexMsg = "";

    /**
     * Stays -1 until setResources or playOnThisView runs; switchState takes no action for -1.
     */
    public int currentSate = -1;  //普通播放器状态
    public int currentScreenSate = -1; //屏幕状态

    /**
     * While false, a play tap on a network other than wifi calls wifiNotice instead of preparing.
     */
    protected boolean hasNoticeWifi = false; //用户是否已经觉得不在wifi网络下再播放
    protected int currentVideoIndex = -1; //当前视频在外面容器中的索引
    private boolean isNeedToAutoPlay = false;

    protected ProgressTimerTask progressTimerTask;
    /**
     * Static, so all instances share the timer that startProgressTask last created.
     */
    protected static Timer progressTimer;

    private Handler mHandler;

    //视频相关
    public int textureWidth = VideoPicAdvertView.serverPicWith;
    public int textureHeight = VideoPicAdvertView.serverPicHeight;

    //视图相关
    ViewGroup videoContainer;
    SeekBar seekbarVideo;
    private TextView tv_current_time, tv_total_time;
    private ImageView iv_play, iv_pause, fullscreen, ivFullBack;
    private ProgressBar progress_bar;

    public VideoPicView(Context context) {
        super(context);
        initView(context);
    }

    public VideoPicView(Context context, AttributeSet attr) {
        super(context, attr);
        initView(context);
    }

    /**
     * The providerUI layout must contain every id looked up here; a missing id leaves its field
     * null, and the listener calls below would then throw.
     */
    private void initView(Context context) {
        View view = View.inflate(context, providerUI(), null);
        addView(view, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mHandler = new Handler();
        videoContainer = (ViewGroup) findViewById(R.id.video_container);
        seekbarVideo = (SeekBar) findViewById(R.id.seekbar_video);
        tv_current_time = (TextView) findViewById(R.id.tv_current_time);
        tv_total_time = (TextView) findViewById(R.id.tv_total_time);
        fullscreen = (ImageView) findViewById(R.id.fullscreen);
        iv_play = (ImageView) findViewById(R.id.iv_play);
        iv_pause = (ImageView) findViewById(R.id.iv_pause);
        ivFullBack = (ImageView) findViewById(R.id.iv_full_back);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        findViewById(R.id.view_video);

        //消息监听
        fullscreen.setOnClickListener(this);
        iv_play.setOnClickListener(this);
        iv_pause.setOnClickListener(this);
        videoContainer.setOnTouchListener(this);
        videoContainer.setOnClickListener(this);
        seekbarVideo.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        // Play and pause share one handler, and currentSate picks the action. For example, NORMAL
        // on mobile data with hasNoticeWifi false calls wifiNotice and returns without preparing.
        switch (view.getId()) {
            case R.id.iv_play:
            case R.id.iv_pause:
                //非wifi网络下不能播放视频
                if (TextUtils.isEmpty(videoUrl)) {
                    AppUtils.showShortToast(StringResourceUtils.getString(R.string.ShiPingDiZhiYiChang));
                    return;
                }
                if (currentSate == VIDEO_STATE_NORMAL || currentSate == VIDEO_STATE_ERROR) {
                    if (InternetUtils.getInstance().isNetworkAvailables()) {
                        if (!InternetUtils.getInstance().isWifiAvailable()) {
                            if (!hasNoticeWifi) {
                                wifiNotice();
                                return;
                            }
                        }
                        prepareVideo();
                    } else {
                        AppUtils.showShortToast(StringResourceUtils.getString(R.string.WangLuoYiChangQingShaoHouZhongShi1));
                    }
                } else if (currentSate == VIDEO_STATE_PLAYING) {
                    // Pause and resume act directly on the shared player, with no new prepare.
                    VideoPicController.getController().mediaPlayer.pause();
                    switchState(VIDEO_STATE_PAUSE);
                } else if (currentSate == VIDEO_STATE_PAUSE) {
                    VideoPicController.getController().mediaPlayer.start();
                    switchState(VIDEO_STATE_PLAYING);
                } else if (currentSate == VIDEO_STATE_AUTO_COMPLETE) {
                    prepareVideo();
                }
                break;
            case R.id.fullscreen:
                // Fullscreen taps are ignored after playback completes.
                if (currentSate == VIDEO_STATE_AUTO_COMPLETE) return;
                if (currentScreenSate == SCREEM_STATE_FULL_SCREEN) {
                    back();
                } else {
                    openFullScreen();
                }
                break;
            case R.id.iv_full_back:
                back();
                break;
        }
    }

    public boolean isHasNoticeWifi() {
        return hasNoticeWifi;
    }

    /**
     * 全屏--小屏
     */
    private void back() {
        if (System.currentTimeMillis() - OPEN_FULLSCREEN_TIME < SCREEN_SWITCH_DELAY) {
            return;
        }
        // Acts only while a fullscreen copy exists; the inline view, which was recorded by
        // prepareVideo, then takes the playback back.
        if (VideoPlayerContainer.getLagerVideoView() != null) {
            OPEN_FULLSCREEN_TIME = System.currentTimeMillis();
            // Called on the inline view rather than on this, because back() may be running on the
            // fullscreen copy.
            VideoPlayerContainer.getSamllVideoView().playOnThisView();
        }
    }

    private void playOnThisView() {
        // Reads the copy's state before clearFullScreen clears the large reference; after that,
        // getLagerVideoView would return null.
        currentSate = VideoPlayerContainer.getLagerVideoView().currentSate;
        switchState(currentSate);
        clearFullScreen();
        addIHKTextureview();
    }

    /**
     * 小屏幕
     */
    public void clearFullScreen() {
        currentScreenSate = SCREEM_STATE_SMALL_SCREEN;
        onVideoSizeChanged();
        AppUtils.getCurrentActivity(getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AppUtils.getCurrentActivity(getContext()).setRequestedOrientation(PORTARAIT);
        AudioManager mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        // Resolves to the fullscreen copy while it is still registered, so the surface and the
        // copy are removed from that copy rather than from this view.
        VideoPicView fullscreen = VideoPlayerContainer.getCurrentVideoView();
        fullscreen.videoContainer.removeView(VideoPicController.videoSurface);
        ViewGroup contenlParent = (ViewGroup) AppUtils.getCurrentActivity(getContext()).findViewById(android.R.id.content);
        contenlParent.removeView(fullscreen);

        // Clearing the large reference makes getCurrentVideoView fall back to the inline view.
        VideoPlayerContainer.setLagerVideoView(null);
    }

    /**
     * 打开全屏
     */
    private void openFullScreen() {
        currentScreenSate = SCREEM_STATE_FULL_SCREEN;
        // Runs after the screen state is set, so the texture resizes for fullscreen.
        onVideoSizeChanged();
        AppUtils.getCurrentActivity(getContext()).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AudioManager mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        ViewGroup contenlParent = (ViewGroup) AppUtils.getCurrentActivity(getContext()).findViewById(android.R.id.content);

        // Removes any leftover copy so that only one view with FULLSCREEN_VIEW_ID exists.
        View fullScreenLayout = contenlParent.findViewById(FULLSCREEN_VIEW_ID);
        if (fullScreenLayout != null)
            contenlParent.removeView(fullScreenLayout);

        // The surface must leave this container before the copy can add it, because Android
        // rejects adding a view that still has a parent.
        videoContainer.removeView(VideoPicController.videoSurface);

        VideoPicView fullscreenView = null;
        try {
            // The subclass needs a public constructor that takes only a Context; any failure here
            // is only printed, and no copy is registered.
            fullscreenView = (VideoPicView) this.getClass().getConstructor(Context.class).newInstance(getContext());
            fullscreenView.setId(FULLSCREEN_VIEW_ID);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            contenlParent.addView(fullscreenView, lp);
            // Auto-play is false so the copy reuses the running player. setResources sets the
            // state to NORMAL, and the switchState call below restores the real state.
            fullscreenView.setResources(videoUrl, picUrl, SCREEM_STATE_FULL_SCREEN, false, currentVideoIndex, viewPageIndexMsg);
            fullscreenView.addIHKTextureview();
            fullscreenView.switchState(currentSate);
            VideoPlayerContainer.setLagerVideoView(fullscreenView);
            OPEN_FULLSCREEN_TIME = System.currentTimeMillis();
            // Measures the surface at the exact screen width and height.
            fullscreenView.measureChild(VideoPicController.videoSurface, View.MeasureSpec.makeMeasureSpec(
                    ScreenTools.getScreenWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(ScreenTools.getScreenHeight(), View.MeasureSpec.EXACTLY));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提供播放器资源
     *
     * @param videoUrl           视频url
     * @param picUrl             视频左边图片url
     * @param screenState        进入状态 全屏或者小屏
     * @param isNeedToAutoPlay   是否需要自动播放
     * @param currentVideoIndex  当前视频在外面容器中的索引
     * @param viewPageIndexMsg   加载viewpage的时候，非viewpage调用传null
     */
    public void setResources(String videoUrl, String picUrl, int screenState, boolean isNeedToAutoPlay, int currentVideoIndex,String viewPageIndexMsg) {
        // An empty URL leaves every field and the state unchanged.
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        this.videoUrl = videoUrl;
        this.picUrl = picUrl;
        this.currentScreenSate = screenState;
        this.currentVideoIndex = currentVideoIndex;
        this.viewPageIndexMsg = viewPageIndexMsg;
        switchState(VIDEO_STATE_NORMAL);

        this.isNeedToAutoPlay = isNeedToAutoPlay;
        if (isNeedToAutoPlay) {
            prepareVideo(); //自动播放
        }
    }

    public void prepareVideo() {
        if (TextUtils.isEmpty(getVideoUrl())) {
            return;
        }
        // Stops the views already recorded first, because their onVideoFinish nulls the shared
        // surface; run afterwards, it would discard the surface created below.
        VideoPlayerContainer.finishAllVideo();
        switchState(VIDEO_STATE_PREPARE);
        initTextureView();

        AudioManager mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Requests transient focus through the shared static listener.
        mAudioManager.requestAudioFocus(onAudioFocusChangeListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        AppUtils.getCurrentActivity(getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Records this URL on the controller and registers this view as the inline player.
        VideoPicController.VIDEO_URL = videoUrl;
        VideoPlayerContainer.setSamllVideoView(this);
    }

    private void initTextureView() {
        // A new texture view is made on each prepare, with the controller as its surface listener.
        VideoPicController.videoSurface = new IHKTextureView(getContext());
        VideoPicController.videoSurface.setSurfaceTextureListener(VideoPicController.getController());
        addIHKTextureview();
    }

    private void addIHKTextureview() {
        FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        // The inline layout offsets the surface by 18 dp; fullscreen uses no offset.
        if (currentScreenSate == VideoPicView.SCREEM_STATE_FULL_SCREEN) {
            layoutParams.topMargin = 0;
        } else {
            layoutParams.topMargin = DensityUtil.dip2px(18);
        }
        videoContainer.addView(VideoPicController.videoSurface, layoutParams);
    }

    private String getVideoUrl() {
        return videoUrl;
    }

    /**
     * 视频准备成功后 更改ui 开启定时器
     */
    public void onPrepared(){
        try {
            // A saved value of 0 or less starts from the beginning. If the seek throws, playback
            // is still marked as playing.
            int position = SharedPreferencesUtil.getInt(getContext(), videoUrl);
            if (position > 0) {
                VideoPicController.getController().mediaPlayer.seekTo(position);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        switchState(VIDEO_STATE_PLAYING);
    }

    public void onError(int what, int extra) {
        // Codes 38 and -38 leave the state unchanged.
        if (what == 38 || what == -38) {
            return;
        }
        switchState(VIDEO_STATE_ERROR);
        // Only the view that currently owns the player releases the shared media.
        if (isCurrentPlayer()) {
            VideoPlayerContainer.getCurrentVideoView();
            releaseAllVideo();
        }
    }

    public void onAutoCompelte() {
        // In fullscreen the state is set here, and playOnThisView later copies it onto the inline
        // view, where switchState runs the completion steps.
        currentSate = VIDEO_STATE_AUTO_COMPLETE;
        SharedPreferencesUtil.saveInt(getContext(), videoUrl, 0);
        if (currentScreenSate == SCREEM_STATE_FULL_SCREEN) {
            VideoPicView.this.back();
        } else {
            switchState(currentSate);
        }
    }

    public void onVideoFinish() {
        videoContainer.removeView(VideoPicController.videoSurface);
        // The position is saved only while playing or paused; for example, pausing at 42000 ms
        // saves 42000, and the next onPrepared seeks to it.
        if (currentSate == VIDEO_STATE_PLAYING || currentSate == VIDEO_STATE_PAUSE) {
            int position = getVideoPlayingPos();
            SharedPreferencesUtil.saveInt(getContext(), videoUrl, position);
        }
        VideoPicView.this.switchState(VIDEO_STATE_NORMAL);
        AudioManager mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        AppUtils.getCurrentActivity(getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppUtils.getCurrentActivity(getContext()).setRequestedOrientation(PORTARAIT);
        // Clearing both static fields makes the next prepareVideo build a new surface.
        VideoPicController.videoSurface = null;
        VideoPicController.savedSurfaceTexture = null;
    }

    /**
     * Returns the layout resource id to inflate; the layout must include the ids that initView
     * looks up.
     */
    abstract int providerUI();

    private boolean isCurrentPlayer() {
        return VideoPlayerContainer.getCurrentVideoView() != null && VideoPlayerContainer.getCurrentVideoView() == this;
    }

    /**
     * Stores the state before running its side effects; NORMAL and STOP only store the value and
     * leave the timer as it is.
     */
    protected void switchState(int newState) {
        currentSate = newState;
        switch (currentSate) {
            case VIDEO_STATE_PLAYING:
                startProgressTask();
                sendBroadcast(BROADCAST_VIDEO_PLAY);
                break;
            case VIDEO_STATE_PREPARE:
                sendBroadcast(BROADCAST_VIDEO_PREPARE);
                break;
            case VIDEO_STATE_PAUSE:
                cancelProgressTask();
                break;
            case VIDEO_STATE_ERROR:
                cancelProgressTask();
                break;
            case VIDEO_STATE_AUTO_COMPLETE:
                sendBroadcast(BROADCAST_VIDEO_AUTO_FINISH);
                videoComplete();
                break;
        }
    }

    protected abstract void wifiNotice();

    /**
     * 视频播放完毕
     */
    protected void videoComplete() {
        // Shows the total time as the current time, empties both bars and resets the saved
        // position, so the next play starts from 0.
        cancelProgressTask();
        tv_current_time.setText(tv_total_time.getText());
        seekbarVideo.setProgress(0);
        seekbarVideo.setSecondaryProgress(0);
        SharedPreferencesUtil.saveInt(getContext(), videoUrl, 0);
    }

    public void onBuffering(int percent) {
        int secProgress = seekbarVideo.getMax() * percent / 100;
        if (percent != 0)
            seekbarVideo.setSecondaryProgress(percent);
    }

    private void startProgressTask() {
        // Cancels first so that only one timer ticks; the new timer fires at once and then every
        // 300 ms.
        cancelProgressTask();
        progressTimer = new Timer();
        progressTimerTask = new ProgressTimerTask();
        progressTimer.schedule(progressTimerTask, 0, 300);
    }

    private void cancelProgressTask() {
        if (progressTimerTask != null)
            progressTimerTask.cancel();
        // A cancelled Timer cannot be scheduled again, which is why startProgressTask always
        // creates a new one.
        if (progressTimer != null)
            progressTimer.cancel();
    }

    /**
     * Runs on the timer thread, so the UI update is posted to the handler created in initView.
     * Ticks do nothing unless the state is PLAYING.
     */
    public class ProgressTimerTask extends TimerTask {
        @Override
        public void run() {
            if (currentSate == VIDEO_STATE_PLAYING) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setProgressAndText();
                    }
                });
            }
        }
    }

    public static class AutoFullscreenListener implements SensorEventListener {

        @Override
        public void onSensorChanged(SensorEvent event) {
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }

    private void setProgressAndText() {
        int position = getVideoPlayingPos();
        int duration = getVideoDuration();
        // Progress is a percentage; for example, position 30000 and duration 120000 give 25. A
        // duration of 0 is divided as 1, and a result of 0 leaves both bars as they are.
        int currentProgress = (position * 100 )/ (duration == 0 ? 1 : duration);
        if (currentProgress != 0){
            seekbarVideo.setProgress(currentProgress);
            progress_bar.setProgress(currentProgress);
        }
        if (position != 0)
            tv_current_time.setText(AppUtils.stringForTime(position));
        tv_total_time.setText(AppUtils.stringForTime(duration));
    }

    /**
     * Returns 0 when the player throws, for example before it is prepared.
     */
    private int getVideoPlayingPos() {
        int position = 0;
        try {
            position = VideoPicController.getController().mediaPlayer.getCurrentPosition();
        }catch (Exception e){
            e.printStackTrace();
        }
        return position;
    }

    protected int getVideoDuration() {
        int duration = 0;
        try {
            duration = VideoPicController.getController().mediaPlayer.getDuration();
        }catch (Exception e){
            e.printStackTrace();
        }
        return duration;
    }

    public void onVideoSizeChanged() {
        if (VideoPicController.videoSurface != null) {
            // Passes the screen state so the surface can size the video for inline or fullscreen.
            VideoPicController.videoSurface.setVideoSize(VideoPicController.getController().getVideoSize(), currentScreenSate);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.video_container) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {

            }
        }
        // Returning false lets the tap still reach onClick.
        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Pauses timer updates during the drag and asks every ancestor not to intercept, so a
        // scrolling parent does not take over the gesture.
        cancelProgressTask();
        ViewParent vpdown = getParent();
        while (vpdown != null) {
            vpdown.requestDisallowInterceptTouchEvent(true);
            vpdown = vpdown.getParent();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Restarts the timer and lets ancestors intercept again, but seeks only when paused or
        // playing; for example, progress 40 of duration 200000 seeks to 80000 ms.
        startProgressTask();
        ViewParent vpup = getParent();
        while (vpup != null) {
            vpup.requestDisallowInterceptTouchEvent(false);
            vpup = vpup.getParent();
        }
        if (currentSate != VIDEO_STATE_PLAYING && currentSate != VIDEO_STATE_PAUSE) {
            return;
        }
        int time = seekBar.getProgress() * getVideoDuration() / 100;
        VideoPicController.getController().mediaPlayer.seekTo(time);
    }

    /**
     * One static listener shared by all views; only a permanent loss of audio focus stops
     * playback.
     */
    public static AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    releaseAllVideo();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    break;
            }
        }
    };

    public static void releaseAllVideo() {
        // Views finish first so that they can read and save their positions while the player still
        // exists; releaseMedia runs after.
        VideoPlayerContainer.finishAllVideo();
        VideoPicController.getController().releaseMedia();
    }

    public void pauseMedia(){
        // Pauses only from PLAYING; any other state is left as it is.
        if (currentSate == VIDEO_STATE_PLAYING) {
            VideoPicController.getController().pauseMedia();
            switchState(VIDEO_STATE_PAUSE);
        }
    }

    public void clearFullscreenLayout(){
        // Removes the fullscreen copy from the content without restoring orientation, window flags
        // or the inline surface.
        ViewGroup contenlParent = (ViewGroup) AppUtils.getCurrentActivity(getContext()).findViewById(android.R.id.content);
        View fullScreenLayout = contenlParent.findViewById(FULLSCREEN_VIEW_ID);
        if (fullScreenLayout != null)
            contenlParent.removeView(fullScreenLayout);
    }

    public boolean isNeedToAutoPlay() {
        return isNeedToAutoPlay;
    }

    public void setNeedToAutoPlay(boolean needToAutoPlay) {
        isNeedToAutoPlay = needToAutoPlay;
        // Prepares whenever the state is NORMAL or PAUSE, whatever value is passed.
        if (currentSate == VIDEO_STATE_NORMAL || currentSate == VIDEO_STATE_PAUSE){
            prepareVideo();
        }
    }

    protected void sendBroadcast(String action){
        Intent intent = new Intent(action);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("videoIndex", currentVideoIndex);
        getContext().sendBroadcast(intent);
    }

}
