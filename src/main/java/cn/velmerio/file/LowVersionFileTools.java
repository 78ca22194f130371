package cn.velmerio.file;

import android.content.Context;
import android.os.Environment;

import cn.velmerio.publictools.StringTools;

import java.io.File;

/**
 * 低版本文件工具类,无需申请权限
 */
public class LowVersionFileTools extends BaseFileTools {

    /**
     * 获取默认路径
     *
     * @param context 上下文
     * @return 默认路径
     */
    @Override
    public File getDefaultDir(Context context) {
        // Passes null. getDir runs it through StringTools.replaceNull before asking for the
        // external files directory.
        return getDir(context, null);
    }

    /**
     * 获取图片路径
     *
     * @param context 上下文
     * @return 图片路径
     */
    @Override
    public File getImageDir(Context context) {
        return getDir(context, Environment.DIRECTORY_PICTURES);
    }

    /**
     * 获取视频路径
     *
     * @param context 上下文
     * @return 视频路径
     */
    @Override
    public File getVideoDir(Context context) {
        return getDir(context, Environment.DIRECTORY_MOVIES);
    }

    /**
     * 获取缓存路径,数据清除时会删除
     *
     * @param context 上下文
     * @return 缓存路径
     */
    @Override
    public File getCancelDir(Context context) {
        // A null context yields null. Unlike PrivateFileTools, nothing here creates the directory.
        if(context == null){
            return null;
        }
        return context.getExternalCacheDir();
    }

    /**
     * 获取指定路径  /Android/data/包名/files/dirDirectory
     *
     * @param context      上下文
     * @param dirDirectory 文件夹
     * @return 路径
     */
    @Override
    public File getDir(Context context, String dirDirectory) {
        if(context == null){
            return null;
        }
        // Returns whatever getExternalFilesDir gives, which may be null when shared storage is
        // unavailable.
        return context.getExternalFilesDir(StringTools.replaceNull(dirDirectory));
    }

}
