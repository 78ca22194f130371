package cn.velmerio.retrofit.download;

import android.os.Handler;
import android.os.Looper;

import cn.velmerio.retrofit.download.callback.DownloadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Describe:文件下载,写到指定路径,进度和结果回到主线程
 */
public class RetrofitDownloadUtil {
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void download(String url, final String savePath, final DownloadCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onStart();
                }
            }
        });
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (Exception e) {
            onError(callback, "下载地址错误:" + url);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onError(callback, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    onError(callback, "下载失败:" + response.code());
                    response.close();
                    return;
                }
                final File file = new File(savePath);
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                final long total = body.contentLength();
                long progress = 0;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        progress += len;
                        final long current = progress;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onProgress(current, total, total > 0 ? (int) (current * 100 / total) : 0);
                                }
                            }
                        });
                    }
                } catch (IOException e) {
                    file.delete();
                    onError(callback, e.getMessage());
                    return;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFinish(file);
                        }
                    }
                });
            }
        });
    }

    private static void onError(final DownloadCallback callback, final String msg) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
