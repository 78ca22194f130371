package com.brarinor.fwj.view.advertVedioPicView;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * 播放视频的 TextureView：保持视频宽高比，把整段画面放进可用区域（小屏、全屏切换时重新计算）
 */
public class IHKTextureView extends TextureView {

    private Point mVideoSize = new Point(0, 0);
    private int mScreenState = VideoPicView.SCREEM_STATE_SMALL_SCREEN;

    public IHKTextureView(Context context) {
        super(context);
    }

    public IHKTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 视频尺寸或屏幕状态变化
     *
     * @param videoSize   视频宽高（x 宽 y 高）
     * @param screenState VideoPicView.SCREEM_STATE_FULL_SCREEN / SCREEM_STATE_SMALL_SCREEN
     */
    public void setVideoSize(Point videoSize, int screenState) {
        if (videoSize == null) {
            return;
        }
        if (!mVideoSize.equals(videoSize) || mScreenState != screenState) {
            mVideoSize = new Point(videoSize);
            mScreenState = screenState;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int videoWidth = mVideoSize.x;
        int videoHeight = mVideoSize.y;
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            int specWidth = MeasureSpec.getSize(widthMeasureSpec);
            int specHeight = MeasureSpec.getSize(heightMeasureSpec);
            if (specWidth > 0 && specHeight > 0) {
                // 保持宽高比，放进 specWidth x specHeight
                if ((long) videoWidth * specHeight > (long) specWidth * videoHeight) {
                    width = specWidth;
                    height = (int) ((long) specWidth * videoHeight / videoWidth);
                } else {
                    height = specHeight;
                    width = (int) ((long) specHeight * videoWidth / videoHeight);
                }
            }
        }
        setMeasuredDimension(width, height);
    }
}
