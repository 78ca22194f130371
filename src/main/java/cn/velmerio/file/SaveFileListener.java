package cn.velmerio.file;

import android.net.Uri;

/**
 * 保存文件回调接口
 *
 */
public interface SaveFileListener {
    /**
     * 保存成功回调
     *
     * @param uri      保存后的 uri
     * @param filePath 文件路径
     */
    void onSuccess(Uri uri, String filePath);

    /**
     * 保存失败回调
     *
     * @param message 错误信息
     */
    void onFail(String message);
}
