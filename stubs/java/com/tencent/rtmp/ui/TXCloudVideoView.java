/*
 * Plain stand-in for the Tencent video player SuperPlayer (a host/service that is not rebuilt here):
 * the surface the video is drawn on (here an empty black view, since nothing is decoded).
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    private final View videoView;

    public TXCloudVideoView(Context context) {
        this(context, null);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new View(context);
        videoView.setBackgroundColor(Color.BLACK);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 实际显示视频的 View
     */
    public View getHWVideoView() {
        return videoView;
    }
}
