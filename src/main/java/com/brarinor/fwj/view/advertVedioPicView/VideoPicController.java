package com.brarinor.fwj.view.advertVedioPicView;

import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;

/**
 * 首页视频广告的播放控制（全局唯一）：持有 MediaPlayer 与显示画面的 IHKTextureView，
 * 画面可用时按 VIDEO_URL 准备并播放，把准备好、缓冲、出错、播完、视频尺寸等事件交给当前的 VideoPicView。
 */
public class VideoPicController implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnVideoSizeChangedListener {

    /** 当前要播放的视频地址 */
    public static String VIDEO_URL = "";
    /** 显示画面的 View（在小屏、全屏 VideoPicView 之间移动） */
    public static IHKTextureView videoSurface;
    /** 画面的 SurfaceTexture，View 换容器后继续使用，避免重新准备 */
    public static SurfaceTexture savedSurfaceTexture;

    private static VideoPicController controller;

    public MediaPlayer mediaPlayer = new MediaPlayer();
    private int currentVideoWidth = 0;
    private int currentVideoHeight = 0;
    private Surface surface;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private VideoPicController() {
    }

    public static synchronized VideoPicController getController() {
        if (controller == null) {
            controller = new VideoPicController();
        }
        return controller;
    }

    public Point getVideoSize() {
        if (currentVideoWidth != 0 && currentVideoHeight != 0) {
            return new Point(currentVideoWidth, currentVideoHeight);
        }
        return null;
    }

    /**
     * 按 VIDEO_URL 准备播放（在新的 MediaPlayer 上）
     */
    private void prepare() {
        releasePlayer();
        currentVideoWidth = 0;
        currentVideoHeight = 0;
        if (TextUtils.isEmpty(VIDEO_URL) || savedSurfaceTexture == null) {
            return;
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(VIDEO_URL);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            mediaPlayer.setScreenOnWhilePlaying(true);
            surface = new Surface(savedSurfaceTexture);
            mediaPlayer.setSurface(surface);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private void releasePlayer() {
        try {
            mediaPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 保证外面拿到的始终是一个可调用的播放器
        mediaPlayer = new MediaPlayer();
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    /**
     * 停止并释放播放器
     */
    public void releaseMedia() {
        releasePlayer();
        currentVideoWidth = 0;
        currentVideoHeight = 0;
    }

    /**
     * 暂停播放
     */
    public void pauseMedia() {
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private static VideoPicView currentView() {
        return VideoPlayerContainer.getCurrentVideoView();
    }

    // ---------------------------------------------------------------- TextureView

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (savedSurfaceTexture == null) {
            // 第一次拿到画面：开始准备
            savedSurfaceTexture = surfaceTexture;
            prepare();
        } else if (videoSurface != null) {
            // View 换了容器：接着用原来的画面
            videoSurface.setSurfaceTexture(savedSurfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // 由我们保管，不让 TextureView 释放
        return savedSurfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    // ---------------------------------------------------------------- MediaPlayer

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        final VideoPicView view = currentView();
        if (view != null) {
            view.onPrepared();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        VideoPicView view = currentView();
        if (view != null) {
            view.onAutoCompelte();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        VideoPicView view = currentView();
        if (view != null) {
            view.onBuffering(percent);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, final int what, final int extra) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                VideoPicView view = currentView();
                if (view != null) {
                    view.onError(what, extra);
                }
            }
        });
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        currentVideoWidth = width;
        currentVideoHeight = height;
        VideoPicView view = currentView();
        if (view != null) {
            view.onVideoSizeChanged();
        }
    }
}
