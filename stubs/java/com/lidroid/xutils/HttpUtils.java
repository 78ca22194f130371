/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: the HTTP client the app
 * calls. send() hands the request to OkHttp 3 (shared connection pool and threads) and returns the
 * HttpHandler that carries it; the callback is told on the main thread. As in xUtils the
 * constructor's timeout is both the connect and the read timeout (15 s by default),
 * configTimeout changes the connect timeout, the answer text is decoded as UTF-8 unless the answer
 * or configResponseTextCharset says otherwise, and GET answers are cached for
 * configDefaultHttpCacheExpiry (60 s unless changed; 0 turns the cache off for HttpUtils made later
 * and for this one).
 */
package com.lidroid.xutils;

import android.text.TextUtils;

import com.lidroid.xutils.http.HttpCache;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class HttpUtils {

    private static final int DEFAULT_CONN_TIMEOUT = 1000 * 15;

    /** 所有HttpUtils共用连接池与线程 */
    private static OkHttpClient baseClient;

    private int connTimeout;
    private int soTimeout;
    private String responseTextCharset = "UTF-8";
    private long currentRequestExpiry = HttpCache.getDefaultExpiryTime();
    private SSLSocketFactory sslSocketFactory;

    public HttpUtils() {
        this(DEFAULT_CONN_TIMEOUT);
    }

    public HttpUtils(int connTimeout) {
        this.connTimeout = connTimeout;
        this.soTimeout = connTimeout;
    }

    public HttpUtils configResponseTextCharset(String charSet) {
        if (!TextUtils.isEmpty(charSet)) {
            this.responseTextCharset = charSet;
        }
        return this;
    }

    public HttpUtils configTimeout(int timeout) {
        this.connTimeout = timeout;
        return this;
    }

    public HttpUtils configDefaultHttpCacheExpiry(long defaultExpiry) {
        HttpCache.setDefaultExpiryTime(defaultExpiry);
        currentRequestExpiry = HttpCache.getDefaultExpiryTime();
        return this;
    }

    public HttpUtils configSSLSocketFactory(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
        return this;
    }

    /**
     * xUtils的原签名(HttpClient的SSLSocketFactory)：转成javax的工厂交给OkHttp
     */
    public HttpUtils configSSLSocketFactory(final org.apache.http.conn.ssl.SSLSocketFactory factory) {
        this.sslSocketFactory = factory == null ? null : new ApacheSslBridge(factory);
        return this;
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        return send(method, url, null, callBack);
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
                                   RequestCallBack<T> callBack) {
        if (url == null) {
            throw new IllegalArgumentException("url may not be null");
        }
        HttpHandler<T> handler = new HttpHandler<T>(buildClient(), method, url, params,
                responseTextCharset, currentRequestExpiry, callBack);
        handler.start();
        return handler;
    }

    private OkHttpClient buildClient() {
        OkHttpClient base;
        synchronized (HttpUtils.class) {
            if (baseClient == null) {
                baseClient = new OkHttpClient();
            }
            base = baseClient;
        }
        OkHttpClient.Builder builder = base.newBuilder()
                .connectTimeout(connTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(soTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(soTimeout, TimeUnit.MILLISECONDS);
        if (sslSocketFactory != null) {
            builder.sslSocketFactory(sslSocketFactory, defaultTrustManager());
        }
        return builder.build();
    }

    /** OkHttp要求的X509TrustManager(只用于证书链整理，握手的信任由工厂自己决定) */
    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
            throw new IllegalStateException("no X509TrustManager");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 把HttpClient的SSLSocketFactory包成javax.net.ssl.SSLSocketFactory */
    private static final class ApacheSslBridge extends SSLSocketFactory {
        private final org.apache.http.conn.ssl.SSLSocketFactory factory;
        private final SSLSocketFactory fallback = (SSLSocketFactory) SSLSocketFactory.getDefault();

        ApacheSslBridge(org.apache.http.conn.ssl.SSLSocketFactory factory) {
            this.factory = factory;
        }

        @Override
        public String[] getDefaultCipherSuites() {
            return fallback.getDefaultCipherSuites();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return fallback.getSupportedCipherSuites();
        }

        @Override
        public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
            return factory.createSocket(s, host, port, autoClose);
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            return createSocket(new Socket(host, port), host, port, true);
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
            return createSocket(new Socket(host, port, localHost, localPort), host, port, true);
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            return createSocket(new Socket(host, port), host.getHostName(), port, true);
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
                throws IOException {
            return createSocket(new Socket(address, port, localAddress, localPort), address.getHostName(), port, true);
        }
    }
}
