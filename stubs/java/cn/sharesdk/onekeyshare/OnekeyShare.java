/*
 * Plain stand-in for ShareSDK / MobTech (a host/service that is not rebuilt here):
 * the one-key share panel. show() with a platform set shares there at once; without one it shows
 * a list of the platforms and the caller's extra items (e.g. "copy link"): picking a platform
 * shares there, picking an extra item runs its listener, closing the list shares nothing.
 * A share fills the parameters, lets the customize callback change them and ends, on the main
 * thread, in the callback's onComplete; nothing is sent.
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

    private static class CustomerLogo {
        Bitmap logo;
        String label;
        View.OnClickListener listener;
    }

    private final Platform.ShareParams params = new Platform.ShareParams();
    private final List<CustomerLogo> customerLogos = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;
    private String platform;
    private boolean silent;
    private boolean disableSSO;

    public void setText(String text) {
        params.setText(text);
    }

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setTitleUrl(String titleUrl) {
        params.setTitleUrl(titleUrl);
    }

    public void setUrl(String url) {
        params.setUrl(url);
    }

    public void setImageUrl(String imageUrl) {
        params.setImageUrl(imageUrl);
    }

    public void setImagePath(String imagePath) {
        params.setImagePath(imagePath);
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void disableSSOWhenAuthorize() {
        disableSSO = true;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public PlatformActionListener getCallback() {
        return callback;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    /**
     * 在分享列表中加一个自定义的项（点击时调用 listener）
     */
    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
        CustomerLogo cl = new CustomerLogo();
        cl.logo = logo;
        cl.label = label;
        cl.listener = listener;
        customerLogos.add(cl);
    }

    public void show(Context context) {
        if (platform != null) {
            Platform p = ShareSDK.getPlatform(platform);
            if (p != null) {
                share(p);
                return;
            }
        }
        showPanel(context);
    }

    private void showPanel(final Context context) {
        final Platform[] platforms = ShareSDK.getPlatformList();
        List<String> items = new ArrayList<>();
        for (Platform p : platforms) {
            items.add(p.getName());
        }
        for (CustomerLogo cl : customerLogos) {
            items.add(cl.label);
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        if (which < platforms.length) {
                            share(platforms[which]);
                        } else {
                            CustomerLogo cl = customerLogos.get(which - platforms.length);
                            if (cl.listener != null) {
                                cl.listener.onClick(new View(context));
                            }
                        }
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * 分享到一个平台：先让调用方最后修改参数，然后在主线程回调完成
     */
    private void share(final Platform p) {
        final Platform.ShareParams sp = new Platform.ShareParams();
        for (java.util.Map.Entry<String, Object> e : params.toMap().entrySet()) {
            sp.set(e.getKey(), e.getValue());
        }
        if (customizeCallback != null) {
            customizeCallback.onShare(p, sp);
        }
        p.setPlatformActionListener(callback);
        handler.post(new Runnable() {
            @Override
            public void run() {
                p.share(sp);
            }
        });
    }
}
