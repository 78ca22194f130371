/*
 * Plain stand-in for ShareSDK / MobTech (a host/service that is not rebuilt here):
 * the 微信 platform.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";
    public static final int ID = 4;

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getId() {
        return ID;
    }
}
