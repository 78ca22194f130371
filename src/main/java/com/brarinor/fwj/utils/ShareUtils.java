/*
 * Abstract helper around the ShareSDK OnekeyShare panel. The constructor copies share_pic.png from
 * assets into the external cache as the fallback share image. It also builds a panel with an extra
 * copy-link entry and forwards the outcome of each share to a Handler as a message. Subclasses
 * supply the click handlers and lastChance, which can change the parameters for each platform just
 * before sending. share shows the panel built in the constructor. showShare replaces oks with a
 * new panel for one platform and sends message codes chosen by the caller.
 */
package com.brarinor.fwj.utils;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.brarinor.fwj.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 该类是直接用原有的方法展示分享界面
 */
public abstract class ShareUtils {


    /**
     * Public and reassigned by showShare. A later share call then uses that newer panel, which has
     * no copy-link entry and uses the caller's message codes.
     */
    public OnekeyShare oks;

    private Context context;

    private Handler mhandler;

    private ClipboardManager clip;

    //定义常量参数，作为通知参数
    public final int share_Complete = 4;
    /**
     * Message codes from the constructor's callback are 4 for complete, 5 for error and 6 for
     * cancel. showShare sends the caller's codes instead.
     */
    public final int share_Error = 5;
    public final int share_Cancel = 6;




    /**
     * The cache image is copied on a pool thread, so it may not exist yet if share runs straight
     * after construction.
     */
    public ShareUtils(Context context, Handler mhandler) {
        this.context = context;
        this.mhandler = mhandler;

        //把分享图片保存到本地
        SaveLocadPic();
        //初始化分享按钮
        clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        oks = new OnekeyShare();
		//点击“复制链接”动作，该处实现复制方法

        Bitmap fz = BitmapFactory.decodeResource(context.getResources(), R.drawable.fz);
        // Label shown under the custom copy-link icon in the panel.
        String text_style_1 = StringResourceUtils.getString(R.string.FuZhiLianJie);
        View.OnClickListener customer = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the clipboard service to the subclass, which decides what to copy.
                FZ_onClick(clip);
            }
        };


        oks.setCustomerLogo(fz, text_style_1,customer);
        //分享平台结果的回调函数-把“分享的结果”传递到主线程
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                mhandler.sendEmptyMessage(share_Error);
            }
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // A completed ShortMessage share sends no message, so the handler hears nothing
                // for it.
                if (!platform.getName().equals("ShortMessage")) {
                    mhandler.sendEmptyMessage(share_Complete);
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                mhandler.sendEmptyMessage(share_Cancel);
            }

        });
        //分享平台的“回调”监听 -最后机会的修改
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams shareParams) {

                // Runs for each platform right before sending, so subclasses can adjust
                // shareParams per platform.
                lastChance(platform, shareParams);
            }
        });
    }


    /**
     * 二维码的点击事件
     */
    public abstract void EWM_onClick();

    /**
     * 复制链接的点击事件
     */
    public abstract void FZ_onClick(ClipboardManager clip);


    public abstract void lastChance(Platform platform, Platform.ShareParams shareParams);




    /**
     * 分享
     * @param text:描述
     * @param path：分享的链接地址
     * @param title:标题
     * @param imagePath:图片地址，为空时使用本地缓存的分享图片
     */
    public void share(String text, String path,String title,String imagePath){
        oks.disableSSOWhenAuthorize();
        oks.setText(text);
        oks.setUrl(path);
        oks.setTitle(title);
        oks.setTitleUrl(path);
        // An empty imagePath falls back to the cached local file. Any other value, null included,
        // is set as the image URL.
        if (!"".equals(imagePath)) {
            oks.setImageUrl(imagePath);
        } else {
            //图片在sd卡中的路径
            oks.setImagePath(context.getExternalCacheDir().getAbsolutePath()+ "/acmeapp/image/share_pic.jpg");    //本地路径
        }
        oks.setSilent(true);
        // Shows the panel configured in the constructor with the values set above.
        oks.show(context);
    }


    /**
     * 将图片保存到本地中做为缓存
     */
    public void SaveLocadPic() {

        //在线程池中执行
        ThreadManager.getPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                // Both start as null so the finally block closes only the streams that were
                // opened.
                FileOutputStream fileOutputStream = null;
                InputStream inputStream = null;
                try {
                    //保存到外部缓存目录下
                    File imageDir = new File(context.getExternalCacheDir().getAbsolutePath()+ "/acmeapp/image");
                    // Creates the cache folders before the file is written, because
                    // FileOutputStream does not create missing directories.
                    if (imageDir.exists() == false) {
                        imageDir.mkdirs();
                    }
                    //吧文件保存到系统中
                    fileOutputStream = new FileOutputStream(context.getExternalCacheDir().getAbsolutePath()+ "/acmeapp/image/share_pic.jpg");
                    //从asset中读取文件share_pic.png
                    inputStream = context.getAssets().open("share_pic.png");
                    // Copies the asset bytes unchanged in 1024-byte chunks until read returns no
                    // more data. The PNG bytes end up under the .jpg name.
                    byte[] buffer = new byte[1024];
                    int len = inputStream.read(buffer);
                    while (len > 0) {
                        fileOutputStream.write(buffer, 0, len);
                        len = inputStream.read(buffer);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // Flushes before the input stream is closed, then closes the output. An
                        // IOException here is only printed.
                        if (fileOutputStream != null) {
                            fileOutputStream.flush();
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * 分享到指定平台
     * @param platform 平台名
     * @param titleId 分享标题
     * @param content 分享内容
     * @param path 分享路径
     * @param pic 图片
     */
    public void showShare(String platform,int errorId,int completeId,int cancelId,String titleId,String content,String path,String pic) {
        // A fresh panel drops the copy-link entry and the constructor's callbacks; only the
        // listeners set below apply.
        oks = new OnekeyShare();
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Uses the caller's message codes in place of the share_ constants.
                mhandler.sendEmptyMessage(errorId);
            }
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if (!platform.getName().equals("ShortMessage")) {
                    mhandler.sendEmptyMessage(completeId);
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                mhandler.sendEmptyMessage(cancelId);
            }

        });
        //分享平台的回调监听者
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams shareParams) {
                lastChance(platform,shareParams);
            }
        });


        // A null platform leaves the panel unrestricted, and none of the branches below matches
        // it.
        if (platform != null) {
            oks.setPlatform(platform);
        }
        // 在自动授权时可以禁用SSO方式
        oks.disableSSOWhenAuthorize();

        // Content is filled in only when the name matches WeChat, QQ or ShortMessage. Any other
        // name shows a panel with callbacks but no text, URL or image.
        if (ShareSDK.getPlatform(Wechat.NAME).getName().equals(platform)) {
            oks.setText(content);
            oks.setUrl(path);
            oks.setTitle(titleId);
            oks.setTitleUrl(path);
            // pic must not be null here, because equals is called on it. An empty string selects
            // the cached local image.
            if (!pic.equals("")) {
                oks.setImageUrl(pic);
            } else {
                //图片在sd卡中的路径
                oks.setImagePath(context.getExternalCacheDir().getAbsolutePath()+ "/acmeapp/image/share_pic.jpg");    //本地路径
            }

            oks.setSilent(true);
        }
        else if (ShareSDK.getPlatform(QQ.NAME).getName().equals(platform)){

            oks.setText(content);
            oks.setUrl(path);
            oks.setTitle(titleId);
            oks.setTitleUrl(path);
            if(!pic.equals("")){
                oks.setImageUrl(pic);
            }else{
                //图片在sd卡中的路径
                oks.setImagePath(context.getExternalCacheDir().getAbsolutePath()+ "/acmeapp/image/share_pic.jpg");    //本地路径
            }

            oks.setSilent(true);
        }

        else if (ShareSDK.getPlatform(ShortMessage.NAME).getName().equals(platform)){
            // ShortMessage shares carry only the text; URL, title and image are not set.
            oks.setText(content);
            oks.setSilent(true);

        }

        // Shows the panel after every branch, including when no platform name matched.
        oks.show(context);

    }
}
