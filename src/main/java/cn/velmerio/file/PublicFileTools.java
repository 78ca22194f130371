package cn.velmerio.file;

import android.content.Context;
import android.os.Environment;

import cn.velmerio.publictools.StringTools;

import java.io.File;

/**
 * 公共目录文件工具类
 */
public class PublicFileTools extends BaseFileTools {

    /**
     * 获取默认路径
     *
     * @param context 上下文
     * @return 默认路径
     */
    @Override
    public File getDefaultDir(Context context) {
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
     * 获取缓存路径
     *
     * @param context 上下文
     * @return 缓存路径
     */
    @Override
    public File getCancelDir(Context context) {
        // This "cache" folder sits under public Downloads, not in app storage, so clearing app
        // data does not remove it.
        return getDir(context, "cache");
    }

    /**
     * 从 SD 卡根目录下去拿文件夹  sdcard/Download/文件夹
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
        // Every path from this class is rooted at the shared Downloads directory.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (dir !=null && StringTools.isNotTrimEmpty(dirDirectory)) {
            File file = new File(dir, dirDirectory);
            // If the subfolder neither exists nor can be created, Downloads itself is returned. A
            // blank name returns Downloads too.
            if (file.exists() || file.mkdirs()) {
                return file;
            }
        }
        return dir;
    }

}
