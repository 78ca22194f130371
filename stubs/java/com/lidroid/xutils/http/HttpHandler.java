/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: one request started by
 * HttpUtils.send, carried out by OkHttp 3 on its own threads. Every callback goes to the main
 * thread through a main-Looper Handler: onStart, onLoading (upload / download progress, at most
 * once a second besides the first and last), then onSuccess (status < 300; the body text decoded
 * with the answer's charset or the configured one, line ends made '\n' and trimmed, as xUtils'
 * StringDownloadHandler did) or onFailure (HttpException with the status and its reason phrase, or
 * the I/O error). A GET is answered from HttpCache when the same URL succeeded within the expiry.
 * cancel() stops the call; nothing is delivered after it.
 */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class HttpHandler<T> {

    public enum State {
        WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS
    }

    /** onLoading的最小间隔(毫秒) */
    private static final long PROGRESS_RATE = 1000;

    private final OkHttpClient client;
    private final HttpRequest.HttpMethod method;
    private final String url;
    private final RequestParams params;
    private final String charset;
    private final long expiry;
    private final RequestCallBack<T> callback;

    private volatile State state = State.WAITING;
    private volatile Call call;
    private long lastUpdateTime;

    public HttpHandler(OkHttpClient client, HttpRequest.HttpMethod method, String url, RequestParams params,
                       String charset, long expiry, RequestCallBack<T> callback) {
        this.client = client;
        this.method = method;
        this.url = url;
        this.params = params;
        this.charset = charset;
        this.expiry = expiry;
        this.callback = callback;
    }

    public State getState() {
        return state;
    }

    public void cancel() {
        state = State.CANCELLED;
        Call c = call;
        if (c != null && !c.isCanceled()) {
            c.cancel();
        }
    }

    /**
     * 发出请求(由HttpUtils.send调用)
     */
    public void start() {
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (state == State.CANCELLED) {
                    return;
                }
                state = State.STARTED;
                if (callback != null) {
                    callback.onStart();
                }
            }
        });

        final boolean cacheEnabled = HttpCache.INSTANCE.isEnabled(method);
        if (cacheEnabled) {
            String cached = HttpCache.INSTANCE.get(url);
            if (cached != null) {
                deliverSuccess(200, cached);
                return;
            }
        }

        Request request;
        try {
            request = buildRequest();
        } catch (IllegalArgumentException e) {
            deliverFailure(new HttpException(e), e.getMessage());
            return;
        }
        call = client.newCall(request);
        if (state == State.CANCELLED) {
            call.cancel();
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                if (state != State.CANCELLED) {
                    deliverFailure(new HttpException(e), e.getMessage());
                }
            }

            @Override
            public void onResponse(Call c, Response response) {
                try (ResponseBody body = response.body()) {
                    int code = response.code();
                    if (code >= 300) {
                        String reason = response.message();
                        deliverFailure(new HttpException(code, reason), reason);
                        return;
                    }
                    String text = readText(body);
                    if (text == null) {
                        return;
                    }
                    if (cacheEnabled) {
                        HttpCache.INSTANCE.put(url, text, expiry);
                    }
                    deliverSuccess(code, text);
                } catch (IOException e) {
                    if (state != State.CANCELLED) {
                        deliverFailure(new HttpException(e), e.getMessage());
                    }
                }
            }
        });
    }

    private Request buildRequest() {
        Request.Builder builder = new Request.Builder().url(url);
        if (method == HttpRequest.HttpMethod.POST) {
            RequestBody body = params != null ? params.buildBody() : RequestBody.create(null, new byte[0]);
            builder.post(new ProgressRequestBody(body));
        } else {
            builder.get();
        }
        return builder.build();
    }

    /** 读取应答文本，同时报告下载进度；取消时返回null */
    private String readText(ResponseBody body) throws IOException {
        if (body == null) {
            return "";
        }
        long total = body.contentLength();
        long current = 0;
        updateProgress(total, current, false, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = body.byteStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            if (state == State.CANCELLED) {
                return null;
            }
            out.write(buf, 0, n);
            current += n;
            updateProgress(total, current, false, false);
        }
        updateProgress(total, current, false, true);

        Charset cs = null;
        MediaType type = body.contentType();
        if (type != null) {
            cs = type.charset(null);
        }
        if (cs == null) {
            try {
                cs = Charset.forName(charset);
            } catch (RuntimeException e) {
                cs = Charset.forName("UTF-8");
            }
        }
        String text = new String(out.toByteArray(), cs);
        return text.replace("\r\n", "\n").replace('\r', '\n').trim();
    }

    private void updateProgress(final long total, final long current, final boolean isUploading, boolean force) {
        if (callback == null || state == State.CANCELLED) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        synchronized (this) {
            if (!force && now - lastUpdateTime < PROGRESS_RATE) {
                return;
            }
            lastUpdateTime = now;
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (state == State.CANCELLED) {
                    return;
                }
                state = State.LOADING;
                callback.onLoading(total, current, isUploading);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void deliverSuccess(final int statusCode, final String text) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (state == State.CANCELLED) {
                    return;
                }
                state = State.SUCCESS;
                if (callback != null) {
                    callback.onSuccess(new ResponseInfo<T>(statusCode, (T) text));
                }
            }
        });
    }

    private void deliverFailure(final HttpException error, final String msg) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (state == State.CANCELLED) {
                    return;
                }
                state = State.FAILURE;
                if (callback != null) {
                    callback.onFailure(error, msg);
                }
            }
        });
    }

    private static void postToMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** 统计已写出的字节，报告上传进度 */
    private final class ProgressRequestBody extends RequestBody {
        private final RequestBody delegate;

        ProgressRequestBody(RequestBody delegate) {
            this.delegate = delegate;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            updateProgress(total, 0, true, true);
            final long[] written = {0};
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written[0] += byteCount;
                    updateProgress(total, written[0], true, false);
                }
            });
            delegate.writeTo(counting);
            counting.flush();
            updateProgress(total, written[0], true, true);
        }
    }
}
