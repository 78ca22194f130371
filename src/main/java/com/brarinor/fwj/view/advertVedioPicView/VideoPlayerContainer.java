/*
 * Keeps static references to the inline player and its fullscreen copy, so any VideoPicView can
 * reach the other one or stop both.
 */
package com.brarinor.fwj.view.advertVedioPicView;

/**
 * @descripation 视频大小屏幕View容器
 */

public class VideoPlayerContainer {

    public static VideoPicView samllVideoView;
    public static VideoPicView lagerVideoView;

    public static VideoPicView getSamllVideoView() {
        return samllVideoView;
    }

    public static void setSamllVideoView(VideoPicView samllVideoView) {
        VideoPlayerContainer.samllVideoView = samllVideoView;
    }

    public static VideoPicView getLagerVideoView() {
        return lagerVideoView;
    }

    public static void setLagerVideoView(VideoPicView lagerVideoView) {
        VideoPlayerContainer.lagerVideoView = lagerVideoView;
    }

    public static VideoPicView getCurrentVideoView(){
        // The fullscreen copy takes priority while it is registered.
        return getLagerVideoView() != null ? getLagerVideoView() : getSamllVideoView();
    }

    /**
     * Calls onVideoFinish on each recorded view but keeps both references.
     */
    public static void finishAllVideo(){
        if (null != getSamllVideoView()) {
            getSamllVideoView().onVideoFinish();
        }
        if (null != getLagerVideoView()) {
            getLagerVideoView().onVideoFinish();
        }
    }

}
