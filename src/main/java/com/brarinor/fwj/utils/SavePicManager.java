/*
 * Saves one or more image URLs into the device album once external storage permission is granted,
 * then reports how many saves worked and how many failed. Both constructors fill picList and ask
 * PermissionHelper for EXTERNAL_STORAGE, and the grant callback runs startSave, which starts one
 * download per URL from the main thread. Each download's success or failure raises finishCount or
 * failCount and calls check. Once the two counts add up to the list size, check posts onResult to
 * the main thread. Each saved file is also copied into the app directory by galleryAddPic.
 */
package com.brarinor.fwj.utils;

import android.app.Activity;
import android.net.Uri;

import cn.velmerio.file.FileTools;
import cn.velmerio.file.SaveFileListener;
import cn.velmerio.permission.PermissionEnum;
import cn.velmerio.permission.PermissionGrantedCallback;
import cn.velmerio.permission.PermissionHelper;
import cn.velmerio.retrofit.download.callback.DownloadCallback;

import com.brarinor.fwj.MyApplication;
import com.brarinor.fwj.enums.PermissionFunction;
import com.brarinor.fwj.utils.permission.PermissionMatchingDataUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 保存图片的管理类
 */
public class SavePicManager {
    private Activity context;
    private List<String> picList;
    private int finishCount;
    private int failCount;
    /**
     * Stays null if the caller passes null; check tests for that before posting a result.
     */
    private onSaveResultListener listener;

    public SavePicManager(Activity context, String picUrl, onSaveResultListener listener) {
        if (picList == null) {
            picList = new ArrayList<String>();
        }
        this.context = context;
        //添加单个
        picList = new ArrayList<>();
        picList.add(picUrl);
        // Assigned before the permission request, so it is already in place whenever the grant
        // callback starts the saves.
        this.listener = listener;

        PermissionHelper.getPermission(context, new PermissionGrantedCallback() {
            @Override
            public void permissionGranted() {
                startSave();
            }
        }, PermissionFunction.WebViewActivity_pic.getServiceTag(), PermissionMatchingDataUtils.getInstance(), PermissionEnum.EXTERNAL_STORAGE);

    }

    public SavePicManager(Activity context, List<String> list, onSaveResultListener listener) {
        // A null list becomes an empty one, so startSave does nothing and the listener is never
        // called.
        if (list == null) {
            list = new ArrayList<String>();
        }
        this.context = context;
        picList = list;
        this.listener = listener;
        PermissionHelper.getPermission(context, new PermissionGrantedCallback() {
            @Override
            public void permissionGranted() {
                startSave();
            }
        }, PermissionFunction.WebViewActivity_pic.getServiceTag(), PermissionMatchingDataUtils.getInstance(), PermissionEnum.EXTERNAL_STORAGE);

    }

    private void startSave() {
         // An empty list starts no downloads, so check never runs and no onResult is ever
         // delivered.
         if (picList != null && picList.size() > 0) {
            // Both counters start from zero on every run, so repeated grant callbacks do not add
            // up counts from earlier runs.
            failCount = 0;
            finishCount = 0;
            for (int i = 0; i < picList.size(); i++) {
                // Copied into a final local so the posted Runnable can capture it.
                final String url = picList.get(i);
                // Every download is started from the main thread: directly when already on it,
                // otherwise posted to the main thread handler.
                if (AppUtils.isMainThread()) {
                    saveImageUrlToGallery(url);
                } else {
                    UIUtils.getMainThreadHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            saveImageUrlToGallery(url);
                        }
                    });
                }

            }
        }
    }

    /**
     * 下载图片
     */
    public void saveImageUrlToGallery(String picUrl) {
        //文件名
        String picName = "img_" + System.currentTimeMillis() + ".jpg";

        // Only the SaveFileListener drives counting; the DownloadCallback handlers below are left
        // empty.
        FileTools.getInstance().downloadImgToAlbum(context, picUrl, picName, new SaveFileListener() {
            @Override
            public void onSuccess(Uri uri, String path) {
                LogUtils.i("path:" + path);
                LogUtils.i("path:Uri:" + uri);
                finishCount++;
                // check only posts onResult, so the copy below still runs inside this callback.
                check();
                galleryAddPic(path);

            }

            @Override
            public void onFail(String e) {
                failCount++;
                check();
            }
        }, new DownloadCallback() {
            // Progress events are ignored; completion is tracked only through onSuccess and onFail
            // above.
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(long progress, long total, int id) {

            }

            @Override
            public void onFinish(File file) {

            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    private void check() {
        // Example: three URLs with two successes and one failure give 2 + 1 == 3, so onResult(2,
        // 1) is posted. The counts are read when the Runnable runs, not when it is posted.
        if (finishCount + failCount == picList.size()) {
            if (listener != null) {
                UIUtils.getMainThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        //回调结果
                        listener.onResult(finishCount, failCount);
                    }
                });
            }
        }
    }

    /**
     * 将保存好的图片再复制一份到应用目录
     */
    private void galleryAddPic(String pathall) {
        //获取网络图片保存位置
        String path = pathall;
        //拼接绝对路径
        String succBack = AppUtils.getAbsolutePath()+ "/" + System.currentTimeMillis() + ".jpg";
        // The copy is named from the current time under AppUtils.getAbsolutePath(), and its 0 or
        // -1 result is ignored.
        SavePicManager.copyFile(path,succBack);

        LogUtils.i("地址新：："+succBack);
        LogUtils.i("地址旧：："+pathall);



    }

    //定义一个copy方法来实现流的copy 第一个参数是复制前的旧路径 第二个参数是复制后的新路径
    public static int copyFile(String fromFile, String toFile) {
        // Returns 0 after the whole file is copied, and -1 if opening, reading or writing throws.
        try {
            //根据路径拿到文件
            InputStream fosfrom = new FileInputStream(fromFile);
            //拿到新的路径
            OutputStream fosto = new FileOutputStream(toFile);
            // Copies in chunks of up to 1024 bytes until read reports no more data.
            byte bt[] = new byte[1024];
            int c;
            while ((c = fosfrom.read(bt)) > 0) {
                //写入到新的路径
                fosto.write(bt, 0, c);
            }
            //关闭流
            fosfrom.close();
            fosto.close();
            return 0;

        } catch (Exception ex) {
            return -1;
        }
    }


    /**
     * Called once per run with the success and failure counts, whose sum equals the number of
     * URLs.
     */
    public interface onSaveResultListener {
        void onResult(int finishCount, int failCount);
    }

}
