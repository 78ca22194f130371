package com.brarinor.fwj.pager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brarinor.fwj.utils.MD5Utils;
import com.brarinor.fwj.utils.UIUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载器: 本地路径或网络地址, 按控件大小压缩解码, 内存 LruCache + 网络图片磁盘缓存,
 * 固定线程数解码, 任务按 FIFO/LIFO 顺序取出(列表快速滑动时 LIFO 优先加载最新可见的)
 */
public class ChatImageLoader {

    public enum Type {
        FIFO, LIFO
    }

    /**
     * Only the first getInstance call's threadCount and type are used. Later arguments are
     * ignored.
     */
    private static ChatImageLoader instance;

    private final LruCache<String, Bitmap> memoryCache;
    private final ExecutorService threadPool;
    private final LinkedList<Runnable> taskQueue = new LinkedList<>();
    private final Type type;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    private ChatImageLoader(int threadCount, Type type) {
        this.type = type == null ? Type.LIFO : type;
        // Sizes are in bytes on both sides, because sizeOf returns getByteCount. For example, a
        // 256 MB heap gives a 32 MB cache.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
        // There is always at least one thread, even for 0 or a negative count.
        threadPool = Executors.newFixedThreadPool(Math.max(1, threadCount));
    }

    public static ChatImageLoader getInstance(int threadCount, Type type) {
        if (instance == null) {
            synchronized (ChatImageLoader.class) {
                if (instance == null) {
                    instance = new ChatImageLoader(threadCount, type);
                }
            }
        }
        return instance;
    }

    /**
     * 加载图片到 ImageView(控件复用时以 tag 判断, 只显示最后一次请求的图片)
     */
    public void loadImage(final String path, final ImageView imageView) {
        if (path == null || imageView == null) {
            return;
        }
        // The tag is set before the cache check, so a pending load for an earlier path cannot
        // overwrite this image.
        imageView.setTag(path);
        Bitmap cached = memoryCache.get(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // Sizes are read on the calling thread before the work is queued.
        final int reqWidth = targetSize(imageView, true);
        final int reqHeight = targetSize(imageView, false);
        addTask(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path, reqWidth, reqHeight);
                if (bitmap != null) {
                    // The key is only the path, so a later view of any size reuses the first
                    // decode.
                    memoryCache.put(path, bitmap);
                }
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null && path.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * Each queued task is paired with one pool runnable, so every task runs once. The runnable
     * takes whichever task the queue order gives, not its own, so with LIFO the newest request
     * runs first.
     */
    private void addTask(Runnable task) {
        synchronized (taskQueue) {
            taskQueue.add(task);
        }
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                Runnable next;
                synchronized (taskQueue) {
                    next = type == Type.FIFO ? taskQueue.pollFirst() : taskQueue.pollLast();
                }
                if (next != null) {
                    next.run();
                }
            }
        });
    }

    /**
     * Fallback order: the measured size, then layout params (MATCH_PARENT and WRAP_CONTENT are
     * negative and skipped), then the max size (skipped when unset), then the screen size.
     */
    private static int targetSize(ImageView imageView, boolean width) {
        int size = width ? imageView.getWidth() : imageView.getHeight();
        if (size <= 0) {
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            if (lp != null) {
                size = width ? lp.width : lp.height;
            }
        }
        if (size <= 0) {
            size = width ? imageView.getMaxWidth() : imageView.getMaxHeight();
        }
        if (size <= 0 || size == Integer.MAX_VALUE) {
            size = width ? imageView.getResources().getDisplayMetrics().widthPixels
                    : imageView.getResources().getDisplayMetrics().heightPixels;
        }
        return size;
    }

    private Bitmap decode(String path, int reqWidth, int reqHeight) {
        String file = path;
        if (path.startsWith("http://") || path.startsWith("https://")) {
            File cache = downloadToDisk(path);
            if (cache == null) {
                return null;
            }
            file = cache.getAbsolutePath();
        } else if (path.startsWith("file://")) {
            file = path.substring("file://".length());
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);
        options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file, options);
    }

    private static int sampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sample = 1;
        int width = options.outWidth;
        int height = options.outHeight;
        // The sample stays a power of two and never shrinks either side below the request. For
        // example, 4000x3000 into 1000x800 gives 2, because 4 would make the height 750.
        while (width / (sample * 2) >= reqWidth && height / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * 网络图片下载到缓存目录(已下载过则直接用)
     */
    private File downloadToDisk(String url) {
        File dir = new File(UIUtils.getContext().getCacheDir(), "chat_images");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The name is the MD5 of the URL, so the same URL always maps to the same file.
        File file = new File(dir, MD5Utils.justMd5(url));
        // An empty file is treated as not yet downloaded.
        if (file.exists() && file.length() > 0) {
            return file;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            InputStream in = conn.getInputStream();
            // The image is written to a temp file and then renamed, so the final name only ever
            // holds a complete download.
            File tmp = File.createTempFile(file.getName(), ".tmp", dir);
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
                in.close();
            }
            // null is returned if the rename fails, and the image is not shown.
            return tmp.renameTo(file) ? file : null;
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
