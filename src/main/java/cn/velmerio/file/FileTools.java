/*
 * Downloads a remote image, video or PDF into the app's private external storage, then hands the
 * finished file to SaveUtils, which publishes it to the media store or copies it into the public
 * Downloads folder. One lazily created instance owns one PrivateFileTools, which supplies the
 * download folders and the album-saving delegates, and one PublicFileTools. Each download method
 * forwards start and progress to an optional DownloadCallback and reports the save result, or the
 * download error, through the SaveFileListener. The plain save and path methods pass straight
 * through to PrivateFileTools or SaveUtils.
 */
package cn.velmerio.file;

import android.content.Context;
import android.net.Uri;

import cn.velmerio.file.interfaces.FileToolsInterface;
import cn.velmerio.publictools.StringTools;
import cn.velmerio.retrofit.download.RetrofitDownloadUtil;
import cn.velmerio.retrofit.download.callback.DownloadCallback;

import java.io.File;

/**
 * 文件工具类
 */
public class FileTools implements FileToolsInterface {
    /**
     * Supplies the private download folders and the album-save delegates used below; it is
     * assigned only in the constructor.
     */
    private PrivateFileTools privateFileTools;  // 私有文件工具类
    /**
     * SaveUtils.saveFileToDownload reaches this through getInstance() to find the Downloads
     * folder.
     */
    private PublicFileTools publicFileTools;    // 公共文件工具类

    /**
     * volatile so a thread that sees a non-null value in getInstance also sees the fully
     * constructed object and its two helper fields.
     */
    private static volatile FileTools instance; // 实例

    private FileTools() {
        privateFileTools = new PrivateFileTools();
        publicFileTools = new PublicFileTools();
    }

    /**
     * Double-checked locking: the unsynchronized first test skips the lock once the instance
     * exists, and the second test inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static FileTools getInstance() {
        if (instance == null) {
            synchronized (FileTools.class) {
                if (instance == null) {
                    instance = new FileTools();
                }
            }
        }
        return instance;
    }

    /**
     * 获取私有文件工具类
     *
     * @return 私有文件工具类
     */
    public PrivateFileTools getPrivateFileTools() {
        return privateFileTools;
    }

    /**
     * 获取公共文件工具类
     *
     * @return 公共文件工具类
     */
    public PublicFileTools getPublicFileTools() {
        return publicFileTools;
    }

    /**
     * 下载图片到相册
     *
     * @param context    上下文
     * @param url        下载地址
     * @param fileName   文件名称
     * @param saveResult 保存回调
     */
    public void downloadImgToAlbum(Context context, String url, String fileName,
                                   SaveFileListener saveResult) {
        // Delegates with no DownloadCallback, so the caller hears only the final save outcome or
        // the download error.
        downloadImgToAlbum(context, url, fileName, saveResult, null);
    }

    /**
     * 下载图片到相册
     *
     * @param context    上下文
     * @param url        下载地址
     * @param fileName   文件名称
     * @param downloadCallback    下载回调
     * @param saveResult 保存回调
     */
    public void downloadImgToAlbum(Context context, String url, String fileName,
                                   SaveFileListener saveResult, DownloadCallback downloadCallback) {
        // A blank or missing name is replaced by a timestamped one; at millisecond 1234 it becomes
        // img_1234.jpg.
        if (StringTools.isTrimEmpty(fileName)) {
            fileName = "img_" + System.currentTimeMillis() + ".jpg";
        }
        // The target is the private Pictures folder, which PrivateFileTools.getImageDir creates if
        // absent, joined with the name; context must be non-null because getImageDir returns null
        // for a null context.
        RetrofitDownloadUtil.download(url, getPrivateFileTools().getImageDir(context).getAbsolutePath() + File.separator + fileName,
                new DownloadCallback() {
                    @Override
                    public void onStart() {
                        // downloadCallback is optional and only ever receives start and progress;
                        // completion and errors go to saveResult instead.
                        if (downloadCallback != null) {
                            downloadCallback.onStart();
                        }
                    }

                    @Override
                    public void onProgress(long progress, long total, int percentage) {
                        if (downloadCallback != null) {
                            downloadCallback.onProgress(progress, total, percentage);
                        }
                    }

                    @Override
                    public void onFinish(File file) {
                        // Passing true asks SaveUtils to delete the private copy once it is in the
                        // media store, which SaveUtils does only when it stream-copies, on Android
                        // R and later with a target SDK of R or higher.
                        SaveUtils.saveImgToAlbum(context, file, true, saveResult);
                    }

                    @Override
                    public void onError(String description) {
                        // A failed download never reaches SaveUtils; its description is passed to
                        // saveResult as a failure.
                        if (saveResult != null) {
                            saveResult.onFail(description);
                        }
                    }
                });
    }

    /**
     * 下载视频到相册
     *
     * @param context    上下文
     * @param url        下载地址
     * @param fileName   文件名称
     * @param saveResult 保存回调
     */
    public void downloadVideoToAlbum(Context context, String url, String fileName,
                                     SaveFileListener saveResult) {
        downloadVideoToAlbum(context, url, fileName, saveResult, null);
    }

    /**
     * 下载视频到相册
     *
     * @param context    上下文
     * @param url        下载地址
     * @param fileName   文件名称
     * @param saveResult 保存回调
     * @param downloadCallback 下载回调
     */
    public void downloadVideoToAlbum(Context context, String url, String fileName,
                                     SaveFileListener saveResult, DownloadCallback downloadCallback) {
        // Blank names default to video_<millis>.mp4, which also makes SaveUtils pick the video/mp4
        // MIME type.
        if (StringTools.isTrimEmpty(fileName)) {
            fileName = "video_" + System.currentTimeMillis() + ".mp4";
        }
        // Saved under the private Movies folder from PrivateFileTools.getVideoDir.
        RetrofitDownloadUtil.download(url, getPrivateFileTools().getVideoDir(context).getAbsolutePath() + File.separator + fileName,
                new DownloadCallback() {
                    @Override
                    public void onStart() {
                        if (downloadCallback != null) {
                            downloadCallback.onStart();
                        }
                    }

                    @Override
                    public void onProgress(long progress, long total, int percentage) {
                        if (downloadCallback != null) {
                            downloadCallback.onProgress(progress, total, percentage);
                        }
                    }

                    @Override
                    public void onFinish(File file) {
                        // Inserts into the video collection and requests deletion of the private
                        // copy, under the same Android R condition as images.
                        SaveUtils.saveVideoToAlbum(context, file, true, saveResult);
                    }

                    @Override
                    public void onError(String description) {
                        if (saveResult != null) {
                            saveResult.onFail(description);
                        }
                    }
                });
    }

    /**
     * 下载 PDF 到下载目录
     *
     * @param context    上下文
     * @param url        下载地址
     * @param fileName   文件名称
     * @param saveResult 保存回调
     */
    public void downloadPdfToDownloads(Context context, String url, String fileName,
                                       SaveFileListener saveResult) {
        downloadPdfToDownloads(context, url, fileName, saveResult, null);
    }

    /**
     * 下载 PDF 到下载目录
     *
     * @param context    上下文
     * @param url        下载地址
     * @param fileName   文件名称
     * @param saveResult 保存回调
     * @param downloadCallback 下载回调
     */
    public void downloadPdfToDownloads(Context context, String url, String fileName,
                                       SaveFileListener saveResult, DownloadCallback downloadCallback) {
        // Blank names become pdf_<millis>.pdf.
        if (StringTools.isTrimEmpty(fileName)) {
            fileName = "pdf_" + System.currentTimeMillis() + ".pdf";
        }
        // getDir creates the private pdf subfolder if missing before the path is built.
        RetrofitDownloadUtil.download(url, getPrivateFileTools().getDir(context,"pdf").getAbsolutePath() + File.separator + fileName,
                new DownloadCallback() {
                    @Override
                    public void onStart() {
                        if (downloadCallback != null) {
                            downloadCallback.onStart();
                        }
                    }

                    @Override
                    public void onProgress(long progress, long total, int percentage) {
                        if (downloadCallback != null) {
                            downloadCallback.onProgress(progress, total, percentage);
                        }
                    }

                    @Override
                    public void onFinish(File file) {
                        // Copies the file into the public Downloads folder and, since true is
                        // passed, deletes the private copy only when that copy succeeded.
                        SaveUtils.saveFileToDownload(context, file, true, saveResult);
                    }

                    @Override
                    public void onError(String description) {
                        if (saveResult != null) {
                            saveResult.onFail(description);
                        }
                    }
                });
    }

    /**
     * 下载文件
     *
     * @param url          文件url
     * @param path         保存路径
     * @param downloadCallback 下载回调
     */
    @Override
    public void downloadFile(String url, String path, DownloadCallback downloadCallback) {
        // Plain pass-through: no album or Downloads step follows, and the callback receives every
        // event directly.
        RetrofitDownloadUtil.download(url, path, downloadCallback);
    }

    /**
     * 保存图片文件到相册
     *
     * @param imgPath 保存路径
     */
    @Override
    public boolean saveImgToAlbum(Context context, String imgPath, SaveFileListener listener) {
        // PrivateFileTools inherits the BaseFileTools version, which calls SaveUtils with
        // deleteFile false, so the file at imgPath is kept.
        return getPrivateFileTools().saveImgToAlbum(context, imgPath, listener);
    }

    /**
     * 保存视频文件到相册
     *
     * @param videoPath 保存路径
     */
    @Override
    public boolean saveVideoToAlbum(Context context, String videoPath, SaveFileListener listener) {
        // Same route as images; the source video is kept.
        return getPrivateFileTools().saveVideoToAlbum(context, videoPath, listener);
    }

    /**
     * 保存文件到下载目录
     *
     * @param filePath 文件路径
     * @param listener 保存回调
     */
    public boolean saveFileToDownload(Context context, String filePath, SaveFileListener listener) {
        // Uses the overload that passes deleteFile false, so the original stays in place even
        // after being copied.
        return SaveUtils.saveFileToDownload(context, new File(filePath), listener);
    }

    /**
     * 获取图片路径
     *
     * @param context 上下文
     * @param uri     图片uri
     * @return 图片路径
     */
    public String getImgPath(Context context, Uri uri) {
        // Returns the media store DATA column for the uri, or null if the lookup finds nothing or
        // fails.
        return SaveUtils.getImgPath(context, uri);
    }

    /**
     * 获取视频路径
     *
     * @param context 上下文
     * @param uri     视频uri
     * @return 视频路径
     */
    public String getVideoPath(Context context, Uri uri) {
        // Same lookup against the video DATA column.
        return SaveUtils.getVideoPath(context, uri);
    }
}
