/*
 * Plain stand-in for ShareSDK / MobTech (a host/service that is not rebuilt here):
 * the last chance to change what is shared on the chosen platform.
 */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
