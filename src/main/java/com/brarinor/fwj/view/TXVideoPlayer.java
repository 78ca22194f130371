/*
 * Wraps a SuperPlayerView in a list-item frame that shows a cover image and a play button until
 * playback starts. Playback starts either when setVideoURL is called with autoPlay true or when
 * the play button is tapped. Both paths build a SuperPlayerModel from the URL fixed at
 * construction, start it muted, record the player in lastPlayerView and swap the pause overlay for
 * the mute toggle. The mute flag is shared by the toggle, the full-screen restore and videoMute.
 * Playback start and end are broadcast with the URL and item index, and the pause, resume and
 * reset calls do nothing until some playback has started.
 */
package com.brarinor.fwj.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.brarinor.fwj.R;
import com.brarinor.fwj.utils.LogUtils;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;

public class TXVideoPlayer extends FrameLayout {
    private static final String TAG = "TXVideoPlayer";
    SuperPlayerView mSuperPlayerView;
    private SuperPlayerModel model;
    String videoUrl;
    ImageView iv_pic;
    ImageView iv_video_play;
    RelativeLayout rvPouse;
    private OnVideoState onVideoState;
    private ImageView iv_mute_sound;
    /**
     * Starts true because both play paths begin muted; the toggle flips it, and leaving full
     * screen reapplies it.
     */
    private boolean mute = true;
    private RelativeLayout ll_mute;
    private RelativeLayout rl_root;
    /**
     * Stays empty until setBackgroundImageUrl runs, so setbackgroundImage does nothing before
     * then.
     */
    private String bckgoundImageUrl = "";
    /**
     * Set only when playback starts, so a null value tells the lifecycle and reset methods that
     * nothing has played yet.
     */
    private SuperPlayerView lastPlayerView;
    private boolean videoAutoPlay = false;//当前种植被传递下来的autoPlay情况

    public interface OnVideoState {
        void onFull();

        void onNormal();
    }

    public void setOnVideoState(OnVideoState onVideoState) {
        this.onVideoState = onVideoState;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public TXVideoPlayer(Context context, String videoUrl) {
        super(context);
        initView(context, videoUrl);
    }

    private void initView(Context context, String videoUrl) {
        View contentView = View.inflate(context, R.layout.tx_video_item, null);
        this.videoUrl = videoUrl;
        addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mSuperPlayerView = contentView.findViewById(R.id.spv_item);
        iv_mute_sound = contentView.findViewById(R.id.iv_mute_sound);
        ll_mute = contentView.findViewById(R.id.ll_mute);
        rl_root = contentView.findViewById(R.id.rl_root);
        mSuperPlayerView.setmType(5);
        rvPouse = contentView.findViewById(R.id.rv_pause);
        iv_pic = contentView.findViewById(R.id.iv_pic);
        iv_video_play = contentView.findViewById(R.id.iv_video_play);
        mSuperPlayerView.getmControllerWindow().toggle();//默认不针对宽高比例修改播放器样式
        mSuperPlayerView.setOnPlayConstants(new SuperPlayerView.OnPlayConstants() {
            @Override
            public void onEndPlay() {
                // Both broadcasts carry the URL and the index last passed to setVideoURL, which is
                // 0 if setVideoURL was never called.
                sendBroadcast("IHK_VIDEO_FINISH");
            }

            @Override
            public void onStarPlay() {
                sendBroadcast("IHK_VIDEO_PLAY");
            }
        });
        mSuperPlayerView.setPlayerViewCallback(new SuperPlayerView.OnSuperPlayerViewCallback() {
            @Override
            public void onStartFullScreenPlay() {
                //视频播放宽高
                int videoWidth = mSuperPlayerView.getmTXCloudVideoView().getHWVideoView().getWidth();
                int videoHeight = mSuperPlayerView.getmTXCloudVideoView().getHWVideoView().getHeight();
                mSuperPlayerView.getmControllerWindow().toggle();
                Bundle bundle = new Bundle();
                if (videoHeight > videoWidth) {
                    bundle.putInt("type", 2);
                } else {
                    bundle.putInt("type", 4);
                }

                // All full-screen changes apply only when a state listener is set. The player is
                // unmuted, but the mute field is left unchanged so the user's choice can be
                // restored on exit.
                if (onVideoState != null) {
                    ll_mute.setVisibility(GONE);
                    mSuperPlayerView.videoMute(false);
                    rl_root.setBackground(getContext().getDrawable(R.drawable.bg_black));
                    onVideoState.onFull();
                }
            }

            @Override
            public void onStopFullScreenPlay() {
                // Puts back the saved mute state and the last background image; without a listener
                // this is skipped too.
                if (onVideoState != null) {
                    ll_mute.setVisibility(VISIBLE);
                    mSuperPlayerView.videoMute(mute);
                    setbackgroundImage();
                    onVideoState.onNormal();
                }
            }

            @Override
            public void onClickFloatCloseBtn() {
                LogUtils.d(TAG, "onClickFloatCloseBtn: ");
            }

            @Override
            public void onClickSmallReturnBtn() {
                LogUtils.d(TAG, "onClickFloatCloseBtn: ");
            }

            @Override
            public void onStartFloatWindowPlay() {
                LogUtils.d(TAG, "onClickFloatCloseBtn: ");
            }
        });
        iv_mute_sound.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the negated current flag, so each tap switches between muted and audible
                // and updates the icon.
                videoMute(!mute);
            }
        });
        iv_video_play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh model is built from the constructor URL on each tap; setVideoURL with
                // autoPlay true repeats the same steps.
                model = new SuperPlayerModel();
                model.url = videoUrl;
                mSuperPlayerView.setAutoPlay(true);
                mSuperPlayerView.playWithModel(model);
                // 视频点击播放的时候就进行静音
                mSuperPlayerView.videoMute(true);
                lastPlayerView = mSuperPlayerView;
                rvPouse.setVisibility(GONE);
                ll_mute.setVisibility(VISIBLE);
            }
        });
    }

    //设置视频播放宽高。切换视频横竖屏要用，默认是视频自适应
    public void changeScreen() {
        mSuperPlayerView.setVertical();
    }

    public void videoMute(boolean isMute){
        if (mSuperPlayerView != null) {
            this.mute = isMute;
            // The field and icon are updated only together with the player, so nothing changes
            // when there is no player view.
            iv_mute_sound.setImageDrawable(getContext().getDrawable(isMute ? R.drawable.icon_voice_close : R.drawable.icon_voice_open));
            mSuperPlayerView.videoMute(isMute);
        }
    }

    /**
     * 设置是否可以播放视频。默认不可以；设置true可以播放
     *
     * @param autoPlay
     */
    public void setAutoPlay(boolean autoPlay) {
        if (mSuperPlayerView != null) {
            mSuperPlayerView.setAutoPlay(autoPlay);
        }
    }

    //将静音icon放到滤镜蒙版之上，依次调整icon的topMargin来设置展示位置
    public void setMuteIconPos(ViewGroup.LayoutParams params) {
        // The cast requires ll_mute to sit inside a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_mute.getLayoutParams();
        // The icon sits at 30% of the given height from the top; for a height of 600 px the margin
        // is 180, with any fraction truncated.
        layoutParams.topMargin = (int) (params.height * 0.3);
        ll_mute.setLayoutParams(layoutParams);
    }

    /**
     * 展示封面的时候，设置最后的接口返回的背景图片
     */
    public void setbackgroundImage() {
        if (!TextUtils.isEmpty(bckgoundImageUrl)) {
            // Reapplies the stored URL, which starts a new Glide load of the same image.
            setBackgroundImageUrl(bckgoundImageUrl);
        }
    }

    public void setCoverImageUrl(String url) {
        // The placeholder shows while the cover loads.
        Glide.with(getContext()).load(url).placeholder(R.drawable.ic_projectcell_list_default).into(iv_pic);
    }

    public void setBackgroundImageUrl(String url) {
        this.bckgoundImageUrl = url;
        // The URL is stored before loading so a later exit from full screen can reload it. Glide
        // delivers the drawable asynchronously, so the root background changes only when the load
        // finishes.
        Glide.with(getContext()).load(url).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                rl_root.setBackground(resource);
            }
        });
    }

    //重置最后播放的视频
    public void resetPlayLast() {
        if (lastPlayerView != null) lastPlayerView.resetPlayer();
    }

    //Activity生命周期管理
    //暂停
    public void onVideoPause() {
        if (lastPlayerView != null) lastPlayerView.onPause();
    }

    //继续
    public void onVideoResume() {
        if (lastPlayerView != null) lastPlayerView.onResume();
    }

    //设置视频信息
    //autoPlay: true :自动播放  currentVideoIndex：播放的第几个视频Item
    public void setVideoURL(boolean autoPlay, int currentVideoIndex) {
        // Both values are stored before branching so broadcasts from either play path report this
        // index.
        videoAutoPlay = autoPlay;
        this.currentVideoIndex = currentVideoIndex;
        if (autoPlay) {
            model = new SuperPlayerModel();
            model.url = videoUrl;
            mSuperPlayerView.setAutoPlay(autoPlay);
            mSuperPlayerView.playWithModel(model);
            mSuperPlayerView.videoMute(true);
            lastPlayerView = mSuperPlayerView;
            rvPouse.setVisibility(GONE);
            ll_mute.setVisibility(VISIBLE);
        } else {
            // Without autoPlay the cover and play button stay visible and the mute toggle stays
            // hidden until the user taps play.
            rvPouse.setVisibility(VISIBLE);
            ll_mute.setVisibility(GONE);
        }

    }

    int currentVideoIndex;

    protected void sendBroadcast(String action) {
        Intent intent = new Intent(action);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("videoIndex", currentVideoIndex);
        getContext().sendBroadcast(intent);
    }
}
