package cn.velmerio.file;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取扩展名下的文件 MIME
 *
 */
public class MimeTypeTools {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully filled table to
     * other threads.
     */
    private static volatile MimeTypeTools instance;
    /**
     * Written only during construction; later calls just read it.
     */
    private Map<String, String> mimeTypeMap = new HashMap<>();

    /**
     * Keys must be lower case and keep the dot, because getMimeType lowercases the extracted
     * suffix; an entry like ".PDF" would never match.
     */
    private MimeTypeTools() {
        // 可执行及安装包文件格式
        addData(".bin", "application/octet-stream");
        addData(".class", "application/octet-stream");
        addData(".exe", "application/octet-stream");
        addData(".apk", "application/vnd.android.package-archive");

        // 文档文件格式
        addData(".doc", "application/msword");
        addData(".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        addData(".xls", "application/vnd.ms-excel");//excel
        addData(".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        addData(".gtar", "application/x-gtar");
        addData(".gz", "application/x-gzip");
        addData(".jar", "application/java-archive");
        addData(".js", "application/x-javascript");
        addData(".mpc", "application/vnd.mpohun.certificate");
        addData(".msg", "application/vnd.ms-outlook");
        addData(".pdf", "application/pdf");
        addData(".pps", "application/vnd.ms-powerpoint");
        addData(".ppt", "application/vnd.ms-powerpoint");
        addData(".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        addData(".rtf", "application/rtf");
        addData(".tar", "application/x-tar");
        addData(".tgz", "application/x-compressed");
        addData(".wps", "application/vnd.ms-works");
        addData(".z", "application/x-compress");
        addData(".zip", "application/x-zip-compressed");

        // 视频文件格式
        addData(".3gp", "video/3gpp");
        addData(".asf", "video/x-ms-asf");
        addData(".avi", "video/x-msvideo");

        // 图片文件格式
        addData(".bmp", "image/bmp");
        addData(".jpeg", "image/jpeg");
        addData(".jpg", "image/jpeg");
        addData(".gif", "image/gif");
        addData(".png", "image/png");


        // 文本文件格式
        addData(".c", "text/plain");
        addData(".conf", "text/plain");
        addData(".cpp", "text/plain");
        addData(".h", "text/plain");
        addData(".htm", "text/html");
        addData(".html", "text/html");
        addData(".java", "text/plain");
        addData(".prop", "text/plain");
        addData(".rc", "text/plain");
        addData(".log", "text/plain");
        addData(".sh", "text/plain");
        addData(".txt", "text/plain");
        addData(".xml", "text/plain");

        // 音频文件格式
        addData(".m3u", "audio/x-mpegurl");
        addData(".m4a", "audio/mp4a-latm");
        addData(".m4b", "audio/mp4a-latm");
        addData(".m4p", "audio/mp4a-latm");
        addData(".mp2", "audio/x-mpeg");
        addData(".mp3", "audio/x-mpeg");
        addData(".mpga", "audio/mpeg");
        addData(".ogg", "audio/ogg");
        addData(".rmvb", "audio/x-pn-realaudio");
        addData(".wav", "audio/x-wav");
        addData(".wma", "audio/x-ms-wma");
        addData(".wmv", "audio/x-ms-wmv");

        // 音频和视频文件格式
        addData(".m4u", "video/vnd.mpegurl");
        addData(".m4v", "video/x-m4v");
        addData(".mov", "video/quicktime");
        addData(".mp4", "video/mp4");
        addData(".mpe", "video/mpeg");
        addData(".mpeg", "video/mpeg");
        addData(".mpg", "video/mpeg");
        addData(".mpg4", "video/mp4");
    }

    // 添加数据
    private void addData(String key, String value) {
        // put overwrites, so if a key were added twice the later type would win.
        mimeTypeMap.put(key, value);
    }

    public static MimeTypeTools getInstance() {
        if (instance == null) {
            synchronized (MimeTypeTools.class) {
                if (instance == null) {
                    instance = new MimeTypeTools();
                }
            }
        }
        return instance;
    }

    // 获取 MimeType
    public String getMimeType(String pathName) {
        return getMimeType(pathName, "*/*");
    }

    // 通过文件后缀获取文件的 MimeType
    public String getMimeType(String pathName, String defaultMimeType) {
        String type = null;
        if (pathName != null) {
            // Input with no dot is treated as a bare extension: "mp4" becomes ".mp4" and maps to
            // video/mp4, while an empty string becomes "." which has no entry.
            if (pathName.indexOf(".") < 0) {
                pathName = "." + pathName;
            }
            // Only the text from the last dot counts: backup.tar.gz gives ".gz", and Photo.JPG
            // gives ".JPG", lowercased to ".jpg" for image/jpeg; a dot only in a directory, as in
            // v1.2/readme, yields ".2/readme", which misses the table.
            int lastIndexOf = pathName.lastIndexOf(".");
            String substring = pathName.substring(lastIndexOf);
            substring = substring.toLowerCase();
            type = mimeTypeMap.get(substring);
        }
        // A null path, a missing key or an empty value all return defaultMimeType, which may
        // itself be null.
        return !TextUtils.isEmpty(type) ? type : defaultMimeType;
    }
}
