/*
 * Plain stand-in for ShareSDK / MobTech (a host/service that is not rebuilt here):
 * finds the share platforms by name (Wechat, QQ, ShortMessage).
 */
package cn.sharesdk.framework;

import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

    /**
     * 平台的名称到平台；不认识的名称返回 null
     */
    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        } else if (QQ.NAME.equals(name)) {
            return new QQ();
        } else if (ShortMessage.NAME.equals(name)) {
            return new ShortMessage();
        }
        return null;
    }

    /**
     * 所有平台
     */
    public static Platform[] getPlatformList() {
        return new Platform[]{new Wechat(), new QQ(), new ShortMessage()};
    }
}
