/*
 * Declares downloading a URL to a save path through a DownloadCallback, and saving an image or
 * video file to the album with a boolean result and a SaveFileListener.
 */
package cn.velmerio.file.interfaces;

import android.content.Context;

import cn.velmerio.file.SaveFileListener;
import cn.velmerio.retrofit.download.callback.DownloadCallback;

public interface FileToolsInterface {
    void downloadFile(String url, String savePath, DownloadCallback downloadCallback);
    boolean saveImgToAlbum(Context context, String filePath, SaveFileListener fileListener);
    boolean saveVideoToAlbum(Context context, String filePath, SaveFileListener fileListener);
}
