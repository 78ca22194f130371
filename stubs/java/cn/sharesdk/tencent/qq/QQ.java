/*
 * Plain stand-in for ShareSDK / MobTech (a host/service that is not rebuilt here):
 * the QQ platform.
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";
    public static final int ID = 7;

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getId() {
        return ID;
    }
}
