package cn.velmerio.file;

import android.content.Context;

import cn.velmerio.file.interfaces.FileToolsInterface;
import cn.velmerio.retrofit.download.RetrofitDownloadUtil;
import cn.velmerio.retrofit.download.callback.DownloadCallback;

import java.io.File;

/**
 * Shared base for the directory tools. Subclasses decide where files live. Downloading and album
 * saving work the same for all of them and go through RetrofitDownloadUtil and SaveUtils.
 */
abstract class BaseFileTools implements FileToolsInterface {

    /**
     * 获取文件夹路径
     *
     * @param context      上下文
     * @param dirDirectory 文件夹
     * @return 文件夹路径
     */
    public abstract File getDir(Context context, String dirDirectory);

    /**
     * 获取默认路径
     *
     * @param context 上下文
     * @return 默认路径
     */
    public abstract File getDefaultDir(Context context);

    /**
     * 获取图片路径
     *
     * @param context 上下文
     * @return 图片路径
     */
    public abstract File getImageDir(Context context);

    /**
     * 获取视频路径
     *
     * @param context 上下文
     * @return 视频路径
     */
    public abstract File getVideoDir(Context context);

    /**
     * 获取缓存路径
     *
     * @param context 上下文
     * @return 缓存路径
     */
    public abstract File getCancelDir(Context context);

    // 下载文件
    @Override
    public void downloadFile(String url, String savePath, DownloadCallback callback) {
        RetrofitDownloadUtil.download(url, savePath, callback);
    }

    // 保存图片文件到相册
    public boolean saveImgToAlbum(Context context, String savePath) {
        // This two-argument form keeps the source file and reports to no listener.
        return SaveUtils.saveImgToAlbum(context, new File(savePath));
    }

    // 保存图片文件到相册
    @Override
    public boolean saveImgToAlbum(Context context, String savePath, SaveFileListener listener) {
        // false keeps the source file after it is written into the media store.
        return SaveUtils.saveImgToAlbum(context, new File(savePath), false, listener);
    }

    // 保存视频文件到相册
    public boolean saveVideoToAlbum(Context context, String savePath) {
        return saveVideoToAlbum(context, savePath, null);
    }

    // 保存视频文件到相册
    @Override
    public boolean saveVideoToAlbum(Context context, String savePath, SaveFileListener listener) {
        return SaveUtils.saveVideoToAlbum(context, new File(savePath), false, listener);
    }

}
