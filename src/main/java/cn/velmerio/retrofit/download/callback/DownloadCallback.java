package cn.velmerio.retrofit.download.callback;

import java.io.File;

/**
 * Describe:下载回调(都在主线程回调)
 */
public interface DownloadCallback {

    void onStart();

    /**
     * @param progress   已下载字节数
     * @param total      总字节数,未知时为 -1
     * @param percentage 百分比 0-100
     */
    void onProgress(long progress, long total, int percentage);

    void onFinish(File file);

    void onError(String description);
}
