/*
 * Plain stand-in for the Tencent video player SuperPlayer (a host/service that is not rebuilt here):
 * a plain player view usable from XML that keeps its URL and state (playing, paused, muted, auto
 * play, mode); nothing is fetched or decoded. playWithModel starts "playing" when auto play is on
 * and tells the OnPlayConstants listener; resetPlayer ends it and tells it too.
 */
package com.tencent.liteav.demo.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.liteav.demo.play.controller.TCControllerWindow;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class SuperPlayerView extends FrameLayout {

    public static final int PLAYSTATE_IDLE = 0;
    public static final int PLAYSTATE_PLAYING = 1;
    public static final int PLAYSTATE_PAUSE = 2;
    public static final int PLAYSTATE_END = 3;

    public interface OnSuperPlayerViewCallback {
        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void onClickFloatCloseBtn();

        void onClickSmallReturnBtn();

        void onStartFloatWindowPlay();
    }

    public interface OnPlayConstants {
        void onEndPlay();

        void onStarPlay();
    }

    private final TXCloudVideoView mTXCloudVideoView;
    private final TCControllerWindow mControllerWindow;
    private OnSuperPlayerViewCallback mPlayerViewCallback;
    private OnPlayConstants mOnPlayConstants;
    private SuperPlayerModel mCurrentModel;
    private String mCurrentUrl;
    private int mType;
    private boolean mAutoPlay = true;
    private boolean mMute = false;
    private boolean mVertical = false;
    private int mPlayState = PLAYSTATE_IDLE;

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTXCloudVideoView = new TXCloudVideoView(context);
        addView(mTXCloudVideoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mControllerWindow = new TCControllerWindow(context);
        addView(mControllerWindow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setmType(int type) {
        mType = type;
    }

    public int getmType() {
        return mType;
    }

    public TCControllerWindow getmControllerWindow() {
        return mControllerWindow;
    }

    public TXCloudVideoView getmTXCloudVideoView() {
        return mTXCloudVideoView;
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        mPlayerViewCallback = callback;
    }

    public void setOnPlayConstants(OnPlayConstants onPlayConstants) {
        mOnPlayConstants = onPlayConstants;
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public boolean isAutoPlay() {
        return mAutoPlay;
    }

    public void videoMute(boolean mute) {
        mMute = mute;
    }

    public boolean isMute() {
        return mMute;
    }

    /**
     * 竖屏视频的样式
     */
    public void setVertical() {
        mVertical = true;
    }

    public boolean isVertical() {
        return mVertical;
    }

    /**
     * 播放：记下 URL；自动播放时进入播放状态
     */
    public void playWithModel(SuperPlayerModel model) {
        if (model == null) {
            return;
        }
        mCurrentModel = model;
        mCurrentUrl = model.url;
        if (mAutoPlay) {
            mPlayState = PLAYSTATE_PLAYING;
            if (mOnPlayConstants != null) {
                mOnPlayConstants.onStarPlay();
            }
        } else {
            mPlayState = PLAYSTATE_PAUSE;
        }
    }

    public void onPause() {
        if (mPlayState == PLAYSTATE_PLAYING) {
            mPlayState = PLAYSTATE_PAUSE;
        }
    }

    public void onResume() {
        if (mPlayState == PLAYSTATE_PAUSE && mCurrentUrl != null) {
            mPlayState = PLAYSTATE_PLAYING;
        }
    }

    /**
     * 停止播放并回到初始状态
     */
    public void resetPlayer() {
        boolean wasPlaying = mPlayState == PLAYSTATE_PLAYING || mPlayState == PLAYSTATE_PAUSE;
        mPlayState = PLAYSTATE_IDLE;
        mCurrentModel = null;
        mCurrentUrl = null;
        if (wasPlaying && mOnPlayConstants != null) {
            mOnPlayConstants.onEndPlay();
        }
    }

    public int getPlayState() {
        return mPlayState;
    }

    public String getCurrentUrl() {
        return mCurrentUrl;
    }

    public SuperPlayerModel getCurrentModel() {
        return mCurrentModel;
    }
}
