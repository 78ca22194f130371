/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: xUtils' in-memory cache
 * of GET answers. A successful GET is kept under its URL for the expiry in force when its
 * HttpUtils was made (60 s unless configDefaultHttpCacheExpiry changed it); a later GET of the
 * same URL within that time is answered from here without going to the network.
 */
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpCache {

    private static final long DEFAULT_EXPIRY_TIME = 1000 * 60;
    /** 缓存文本总长度上限(字符) */
    private static final int MAX_SIZE = 1024 * 100;

    private static long defaultExpiryTime = DEFAULT_EXPIRY_TIME;

    static final HttpCache INSTANCE = new HttpCache();

    private final LinkedHashMap<String, Entry> map = new LinkedHashMap<>(16, 0.75f, true);
    private int size;

    private static final class Entry {
        final String result;
        final long expiresAt;

        Entry(String result, long expiresAt) {
            this.result = result;
            this.expiresAt = expiresAt;
        }
    }

    public static long getDefaultExpiryTime() {
        return defaultExpiryTime;
    }

    public static void setDefaultExpiryTime(long expiryTime) {
        defaultExpiryTime = expiryTime;
    }

    boolean isEnabled(HttpRequest.HttpMethod method) {
        return method == HttpRequest.HttpMethod.GET;
    }

    synchronized String get(String url) {
        Entry entry = map.get(url);
        if (entry == null) {
            return null;
        }
        if (System.currentTimeMillis() >= entry.expiresAt) {
            map.remove(url);
            size -= entry.result.length();
            return null;
        }
        return entry.result;
    }

    synchronized void put(String url, String result, long expiry) {
        if (url == null || result == null || expiry <= 0 || result.length() > MAX_SIZE) {
            return;
        }
        Entry old = map.put(url, new Entry(result, System.currentTimeMillis() + expiry));
        if (old != null) {
            size -= old.result.length();
        }
        size += result.length();
        Iterator<Map.Entry<String, Entry>> it = map.entrySet().iterator();
        while (size > MAX_SIZE && it.hasNext()) {
            Map.Entry<String, Entry> eldest = it.next();
            size -= eldest.getValue().result.length();
            it.remove();
        }
    }
}
