/*
 * Plain stand-in for ShareSDK / MobTech (a host/service that is not rebuilt here):
 * the 短信 platform.
 */
package cn.sharesdk.system.text;

import cn.sharesdk.framework.Platform;

public class ShortMessage extends Platform {

    public static final String NAME = "ShortMessage";
    public static final int ID = 13;

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getId() {
        return ID;
    }
}
