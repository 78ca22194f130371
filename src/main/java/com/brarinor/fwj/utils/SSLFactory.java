package com.brarinor.fwj.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * HTTPS 的 SSLSocketFactory: 信任系统证书, 另外信任 assets 里随应用发布的服务器证书(*.cer / *.crt)
 */
public class SSLFactory {

    private static SSLSocketFactory sslSocketFactory;

    public static synchronized SSLSocketFactory getSslSocketFactory(Context context) {
        if (sslSocketFactory != null) {
            return sslSocketFactory;
        }
        try {
            final X509TrustManager systemTrust = defaultTrustManager(null);
            KeyStore appStore = loadAssetCertificates(context);
            final X509TrustManager appTrust = appStore != null ? defaultTrustManager(appStore) : null;
            X509TrustManager trustManager = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType)
                        throws java.security.cert.CertificateException {
                    systemTrust.checkClientTrusted(chain, authType);
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType)
                        throws java.security.cert.CertificateException {
                    try {
                        systemTrust.checkServerTrusted(chain, authType);
                    } catch (java.security.cert.CertificateException e) {
                        if (appTrust == null) {
                            throw e;
                        }
                        appTrust.checkServerTrusted(chain, authType);
                    }
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return systemTrust.getAcceptedIssuers();
                }
            };
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            LogUtils.e("SSLFactory", "init failed: " + e.getMessage());
            sslSocketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
        }
        return sslSocketFactory;
    }

    private static X509TrustManager defaultTrustManager(KeyStore keyStore) throws Exception {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore);
        for (TrustManager tm : factory.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        throw new IllegalStateException("no X509TrustManager");
    }

    /**
     * 读取 assets 根目录下的证书, 没有证书时返回 null
     */
    private static KeyStore loadAssetCertificates(Context context) {
        if (context == null) {
            return null;
        }
        try {
            AssetManager assets = context.getAssets();
            String[] names = assets.list("");
            if (names == null) {
                return null;
            }
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = null;
            int index = 0;
            for (String name : names) {
                if (!name.endsWith(".cer") && !name.endsWith(".crt")) {
                    continue;
                }
                InputStream in = assets.open(name);
                try {
                    Certificate certificate = cf.generateCertificate(in);
                    if (keyStore == null) {
                        keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                        keyStore.load(null, null);
                    }
                    keyStore.setCertificateEntry("app" + (index++), certificate);
                } finally {
                    in.close();
                }
            }
            return keyStore;
        } catch (Exception e) {
            LogUtils.e("SSLFactory", "load certificates failed: " + e.getMessage());
            return null;
        }
    }
}
