/*
 * Puts image and video files into the shared MediaStore collections, or copies any file into a
 * download directory, and reports each outcome as a boolean. The album path builds ContentValues,
 * inserts a row, streams the bytes into that row on Android R and later for apps that also target
 * R, broadcasts a scan intent, and hands the listener the row's Uri plus the path read back from
 * its DATA column. The download path copies the file under a fresh name from getNewFile unless it
 * already sits in that directory. All members are static and share no mutable state.
 */
package cn.velmerio.file;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * 保存文件工具类
 *
 */
class SaveUtils {

    private static final String TAG = "SaveUtils";  // 日志标识

    /**
     * 保存图片文件到相册
     *
     * @param imageFile 图片文件
     */
    public static boolean saveImgToAlbum(Context context, File imageFile) {
        return saveImgToAlbum(context, imageFile, false, null);
    }

    /**
     * 保存图片文件到相册
     *
     * @param imageFile   图片文件
     * @param deleteFile 是否删除原文件
     */
    public static boolean saveImgToAlbum(Context context, File imageFile, boolean deleteFile) {
        return saveImgToAlbum(context, imageFile, deleteFile, null);
    }

    /**
     * 保存图片文件到相册
     *
     * @param imageFile   图片文件
     * @param deleteFile 是否删除原文件
     * @param listener    回调监听器
     */
    public static boolean saveImgToAlbum(Context context, File imageFile, boolean deleteFile,
                                         SaveFileListener listener) {
        Log.d(TAG, "saveImgToAlbum() imageFile = [" + imageFile + "]");
        try {
            ContentResolver contentResolver = context.getContentResolver();
            ContentValues contentValues = getImageContentValues(imageFile, System.currentTimeMillis());
            // The returned Uri names the new row, and every later step in this method works on
            // that row.
            Uri contentUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    contentValues);
            // 当 target 版本大于Q时, 必须使用流拷贝文件
            copyFileAfterQ(context, contentResolver, imageFile, contentUri, deleteFile);
            // 通知图库更新
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri));
            // An exception anywhere above is only printed and turned into a false return, so
            // onFail is never called from this method.
            if (listener != null) {
                listener.onSuccess(contentUri, getImgPath(context, contentUri));
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取图片内容值
     *
     * @param imageFile  图片文件
     * @param currentTime 当前时间
     * @return 内容值
     */
    public static ContentValues getImageContentValues(File imageFile, long currentTime) {
        ContentValues values = new ContentValues();
        // Before R no relative path is put, so the row carries only the DATA value set below,
        // which is the source file's own absolute path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + "Camera");
        }
        values.put(MediaStore.Images.Media.TITLE, imageFile.getName());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, imageFile.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE,
                MimeTypeTools.getInstance().getMimeType(imageFile.getName(), "image/jpeg"));
        // All three date columns get the single timestamp passed in; both album methods pass
        // System.currentTimeMillis(), which is in milliseconds.
        values.put(MediaStore.Images.Media.DATE_TAKEN, currentTime);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, currentTime);
        values.put(MediaStore.Images.Media.DATE_ADDED, currentTime);
        values.put(MediaStore.Images.Media.ORIENTATION, 0);
        values.put(MediaStore.Images.Media.DATA, imageFile.getAbsolutePath());
        // The size is read from the source file at this moment; File.length() gives 0 for a
        // missing file.
        values.put(MediaStore.Images.Media.SIZE, imageFile.length());
        return values;
    }

    /**
     * 保存视频文件到相册
     *
     * @param videoFile 视频文件
     */
    public static boolean saveVideoToAlbum(Context context, File videoFile) {
        return saveVideoToAlbum(context, videoFile, false, null);
    }

    /**
     * 保存视频文件到相册
     *
     * @param videoFile   视频文件
     * @param deleteFile 是否删除原视频文件
     */
    public static boolean saveVideoToAlbum(Context context, File videoFile, boolean deleteFile) {
        return saveVideoToAlbum(context, videoFile, deleteFile, null);
    }

    /**
     * 保存视频文件到相册
     *
     * @param videoFile  视频文件
     * @param deleteFile 是否删除原视频文件
     * @param listener   回调监听器
     */
    public static boolean saveVideoToAlbum(Context context, File videoFile,
                                           boolean deleteFile, SaveFileListener listener) {
        Log.d(TAG, "saveVideoToAlbum() videoFile = [" + videoFile + "]");
        try {
            ContentResolver contentResolver = context.getContentResolver();
            ContentValues contentValues = getVideoContentValues(videoFile, System.currentTimeMillis());
            Uri contentUri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    contentValues);
            // 当 target 版本大于Q时, 必须使用流拷贝文件
            copyFileAfterQ(context, contentResolver, videoFile, contentUri, deleteFile);
            // 通知图库更新
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri));
            if (listener != null) {
                listener.onSuccess(contentUri, getVideoPath(context, contentUri));
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // 当 target 版本大于Q时, 必须使用流拷贝文件
    private static void copyFileAfterQ(Context context, ContentResolver resolver, File file, Uri contentUri, boolean deleteFile) throws IOException {
        // Both the device and the app's target must be R or later; otherwise nothing is copied and
        // the source is kept even when deleteFile is true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.R) {
            OutputStream outputStream = resolver.openOutputStream(contentUri, "w");
            // If the copy throws, the IOException reaches the caller, which returns false, and the
            // source file is not deleted.
            Files.copy(file.toPath(), outputStream);
            outputStream.close();
            if (deleteFile) {
                // The delete runs only after the stream is closed, so the source is removed only
                // once the copy has finished; its boolean result is ignored.
                file.delete();
            }
        }
    }

    /**
     * 获取视频内容值
     *
     * @param videoFile  视频文件
     * @param currentTime 当前时间
     * @return 内容值
     */
    public static ContentValues getVideoContentValues(File videoFile, long currentTime) {
        ContentValues values = new ContentValues();
        // Same rule as for images: the DCIM/Camera relative path is set only on R and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + "Camera");
        }
        values.put(MediaStore.Video.Media.TITLE, videoFile.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, videoFile.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE,
                MimeTypeTools.getInstance().getMimeType(videoFile.getName(), "video/mp4"));
        values.put(MediaStore.Video.Media.DATE_TAKEN, currentTime);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, currentTime);
        values.put(MediaStore.Video.Media.DATE_ADDED, currentTime);
        // The row's DATA points at the original video file's absolute path, not at a copy.
        values.put(MediaStore.Video.Media.DATA, videoFile.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, videoFile.length());
        return values;
    }

    /**
     * 保存文件到下载目录
     *
     * @param file 文件
     * @param listener 保存回调
     */
    public static boolean saveFileToDownload(Context context, File file, SaveFileListener listener) {
        return saveFileToDownload(context, file, false, listener);
    }

    /**
     * 保存文件到下载目录
     *
     * @param file 文件
     * @param deleteFile 是否删除原文件
     * @param listener 保存回调
     */
    public static boolean saveFileToDownload(Context context, File file, boolean deleteFile, SaveFileListener listener) {
        try{
            File downloadDir = FileTools.getInstance().getPublicFileTools().getDefaultDir(context);
            Uri fileUri = null;
            File parentFile = file.getParentFile();
            // A File with no parent makes getParentFile return null, so this comparison throws and
            // the catch reports the failure through onFail.
            if(!parentFile.getAbsolutePath().equals(downloadDir.getAbsolutePath())){
                // getNewFile never checks the plain name itself, so "a.jpg" is copied as
                // "a(1).jpg" even when no "a.jpg" exists in the download directory.
                File downloadFile = getNewFile(new File(downloadDir, file.getName()));
                if(copyFile(file, downloadFile)){
                    fileUri = Uri.fromFile(downloadFile);
                }else {
                    throw new IOException("复制到下载目录失败: " + downloadFile);
                }
            }

            // A null Uri here means the file was already in the download directory, so deleteFile
            // is ignored and the only copy is kept.
            if (fileUri == null) {
                fileUri = Uri.fromFile(file);
            }else if(deleteFile){
                try{
                    file.delete();
                }catch (Exception ignored){}
            }

            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));

            if (listener != null) {
                // The path handed over is the Uri's path, which is the absolute path of either the
                // new copy or the original file.
                listener.onSuccess(fileUri, fileUri.getPath());
            }
            return true;
        }catch (Exception e){
            e.printStackTrace();
            if (listener != null) {
                // The message may be null, since not every exception carries one.
                listener.onFail(e.getMessage());
            }
        }
        return  false;
    }

    // 文件拷贝
    public static boolean copyFile(File srcFile, File destFile) {
        try{
            InputStream input = new FileInputStream(srcFile);
            OutputStream output = new FileOutputStream(destFile);
            // The file is copied in 1024-byte chunks; a 2500-byte file takes reads of 1024, 1024
            // and 452 bytes before read returns -1.
            byte[] buff = new byte[1024];
            int len;
            while ((len = input.read(buff)) > 0) {
                output.write(buff, 0, len);
            }
            // Both streams are closed only on this success path; any exception skips straight to
            // the false return.
            input.close();
            output.close();
            return true;
        }catch (Exception ignored){}
        return false;
    }

    // 获取一个新的文件,如果已存在同名文件则在扩展名前添加递增的序号
    public static File getNewFile(File sourceFile){
        String fileName = sourceFile.getName();
        // Requiring index > 0 sends names that only begin with a dot, such as ".nomedia", to the
        // timestamp branch.
        int index = fileName.lastIndexOf(".");
        File file;
        if(index > 0){
            String prefix = fileName.substring(0, index);
            String suffix = fileName.substring(index);
            int i = 1;
            while (true){
                // For "photo.jpg" this tries "photo(1).jpg", then "photo(2).jpg", and so on,
                // returning the first name that does not exist yet.
                file = new File(sourceFile.getParentFile(), prefix + "(" + i + ")" + suffix);
                if(!file.exists()){
                    break;
                }
                i++;
            }
        }else {
            // A name with no extension gets the current millisecond count put in front of it, and
            // in this branch nobody checks whether that name already exists.
            file = new File(sourceFile.getParentFile(), System.currentTimeMillis() + fileName);
        }
        return file;
    }

    /**
     * 获取图片路径
     *
     * @param context 上下文
     * @param uri     图片uri
     * @return 图片路径
     */
    public static String getImgPath(Context context, Uri uri) {
        String imgPath = null;
        Cursor cursor = null;
        try {
            // A null context or uri skips the query, so the method returns null.
            if (context != null && uri != null) {
                String imgColumn = MediaStore.Images.Media.DATA;
                ContentResolver resolver = context.getContentResolver();
                String[] strings = new String[]{imgColumn};
                cursor = resolver.query(uri, strings, null, null, null);
                // Only the first row's DATA value is read; a null cursor or an empty result leaves
                // the path null.
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndexOrThrow(imgColumn);
                    imgPath = cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed in finally, so it is released whether the read succeeds or
            // throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return imgPath;
    }

    /**
     * 获取视频路径
     *
     * @param context 上下文
     * @param uri     视频uri
     * @return 视频路径
     */
    public static String getVideoPath(Context context, Uri uri) {
        String imgPath = null;
        Cursor cursor = null;
        try {
            if (context != null && uri != null) {
                // Same lookup as getImgPath, but on the video DATA column; the img-prefixed names
                // refer to the video path.
                String imgColumn = MediaStore.Video.Media.DATA;
                ContentResolver resolver = context.getContentResolver();
                String[] strings = new String[]{imgColumn};
                cursor = resolver.query(uri, strings, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndexOrThrow(imgColumn);
                    // Any failure in the query leaves this null, and the caller passes that null
                    // on to the listener as the path.
                    imgPath = cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return imgPath;
    }

}
