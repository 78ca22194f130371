/*
 * Plain stand-in for the Tencent video player SuperPlayer (a host/service that is not rebuilt here):
 * what to play: the video URL.
 */
package com.tencent.liteav.demo.play;

public class SuperPlayerModel {

    public String url = "";
    public String title = "";
}
