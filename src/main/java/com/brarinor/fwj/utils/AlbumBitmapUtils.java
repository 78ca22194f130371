/*
 * Loads images into ImageViews off the UI thread, reading first from an in-memory LruCache, then
 * from JPEG files named after the MD5 of the source string in the app cache directory, then from a
 * local path, and finally by HTTP download. Callers queue Runnables on one of two lists, and each
 * add posts a message to a background looper thread; that thread pulls one task per message, hands
 * it to a fixed thread pool, and then blocks on a semaphore until a running task returns its
 * permit. Finished tasks post an ImgBeanHolder to a UI-thread handler, which sets the bitmap only
 * if the view's tag still names the same source. The second display overload can instead park
 * tasks in a map until runPlans queues them.
 */
package com.brarinor.fwj.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import androidx.collection.LruCache;

import com.brarinor.fwj.R;
import com.brarinor.fwj.view.photo.PhotoViewAttacher;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class AlbumBitmapUtils {

    private static final String TAG = "BitmapUtils";
    private static AlbumBitmapUtils mInstance;
    private Context mContext;//上下文
    /**
     * Absolute path of the cache directory; every cached image is stored here as md5(source) +
     * ".jpg".
     */
    private String SDPATH = "";

    /**
     * Keyed by the cache file name (md5 + ".jpg"), not the source string, and measured in bytes.
     */
    private LruCache<String, Bitmap> mLruCache;

    /**
     * 线程池
     */
    private ExecutorService mThreadPool;
    /**
     * With the public constructor this single thread means images are decoded one at a time, in
     * FIFO order.
     */
    private static final int DEAFULT_THREAD_COUNT = 1;

    /**
     * 任务队列
     */
    private LinkedList<Runnable> mTaskQueue;
    /**
     * Priority list, drained before mTaskQueue; the first display overload puts tasks here when
     * the cache file already exists.
     */
    private LinkedList<Runnable> mTaskQueue2;

    /**
     * 后台轮询线程
     */
    private Thread mPoolThread;
    /**
     * Created on mPoolThread and still null until that thread has run Looper.prepare(), so addTask
     * waits on mSemaphorePoolThreadHandler before using it.
     */
    private Handler mPoolThreadHandler;

    private static final int LOAD_BITMAP_SUCCESS = 0;
    private static final int LOAD_BITMAP_FAIL = 1;

    /**
     * 队列的调度方式
     */
    private Type mType = Type.LIFO;

    /**
     * Holds one permit per pool thread; each dispatched task takes a permit and must release it
     * when it finishes.
     */
    private Semaphore mSemaphoreThreadPool;
    /**
     * Starts at zero and gets its single permit once mPoolThreadHandler exists, so an early
     * addTask blocks until then.
     */
    private Semaphore mSemaphorePoolThreadHandler = new Semaphore(0);

    public enum Type {
        FIFO, LIFO
    }

    /**
     * 加载完成后的回调
     */
    private Handler mUIHandler = new Handler() {

        // Handler() binds to the looper of the thread that creates this object, so the object must
        // be built on a thread with a looper, normally the main thread; that is where the views
        // are touched.
        public void handleMessage(android.os.Message msg) {
            ImgBeanHolder holder = (ImgBeanHolder) msg.obj;
            switch (msg.what) {
                case LOAD_BITMAP_FAIL:
                    // Fail images are tried in the same precedence as loading images: drawable,
                    // then bitmap, then resource id.
                    if (mLoadedFailDrawable != null) {
                        holder.imageView.setImageDrawable(mLoadedFailDrawable);
                    } else if (mLoadedFailBitmap != null) {
                        holder.imageView.setImageBitmap(mLoadedFailBitmap);
                    } else if (mLoadedFailImgId != -1) {
                        holder.imageView.setImageResource(mLoadedFailImgId);
                    } else {
                        // Resource id 0 clears the view instead of leaving the loading image in
                        // place.
                        holder.imageView.setImageResource(0);
                    }
                    break;
                case LOAD_BITMAP_SUCCESS:
                    // The view may have been reused for another source since the task started;
                    // display sets the tag, so a stale result is dropped here.
                    String path = (String) holder.imageView.getTag();
                    if (holder.path.equals(path)) {
                        holder.imageView.setImageBitmap(holder.bitmap);
                        // The zoom attacher must recompute its matrix for the new bitmap size;
                        // only the second display overload sets it.
                        if (holder.mAttacher != null) {
                            holder.mAttacher.update();
                        }
                    }
                    break;
            }
        };
    };
    private Bitmap mLoadingBitmap;
    private Drawable mLoadingDrawable;
    /**
     * -1 marks "no resource configured"; the fail id below uses the same rule.
     */
    private int mLoadingImgId = -1;

    private Bitmap mLoadedFailBitmap;
    private Drawable mLoadedFailDrawable;
    private int mLoadedFailImgId = -1;

    /**
     * Same setup as the public constructor, except that the pool size and queue order are chosen
     * by the caller.
     */
    private AlbumBitmapUtils(int threadCount, Type type,Context context) {
        mContext = context;

        // true asks for the external cache directory when storage is mounted;
        // getCacheDirectoryPath falls back to internal storage otherwise.
        SDPATH = getCacheDirectoryPath(context, true);

        File file = new File(SDPATH);

        if (!file.exists()) {
            file.mkdirs();
        }
        init(threadCount, type);
    }

    public AlbumBitmapUtils(Context context) {
        mContext = context;

        SDPATH = getCacheDirectoryPath(context, true);

        File file = new File(SDPATH);

        if (!file.exists()) {
            file.mkdirs();
        }
        // Public callers get one worker and FIFO order.
        init(DEAFULT_THREAD_COUNT, Type.FIFO);
    }

    private void init(int threadCount, Type type) {

        // 后台轮询线程
        initBackThread();

        // 获取应用程序最大可用内存
        long maxMemory = Runtime.getRuntime().maxMemory();

        // Cache budget is one eighth of the VM heap limit in bytes, e.g. a 256 MB heap gives
        // 33554432 bytes (32 MB).
        int cacheSize = (int) (maxMemory / 8);

        mLruCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Counts bytes per bitmap so that entries are weighed in the same unit as
                // cacheSize; a 1000×750 ARGB_8888 bitmap weighs 3000 × 750 = 2250000.
                return value.getRowBytes() * value.getHeight();
            }
        };

        // 创建线程池
        mThreadPool = Executors.newFixedThreadPool(threadCount);

        mTaskQueue = new LinkedList<Runnable>();
        mTaskQueue2 = new LinkedList<Runnable>();

        mType = type;

        // Permit count equals pool size, so at most threadCount tasks are dispatched before the
        // looper thread has to wait for one to finish.
        mSemaphoreThreadPool = new Semaphore(threadCount);
    }

    /**
     * 初始化后台轮询线程
     */
    private void initBackThread() {
        // 后台轮询线程
        mPoolThread = new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                // Each message dequeues one task at dispatch time, not at add time, so with LIFO
                // the newest task waiting when a permit frees up is the one that runs. The acquire
                // after execute blocks this looper thread until a task releases its permit, which
                // holds the pending messages back.
                mPoolThreadHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 线程池去取出一个任务进行执行
                        mThreadPool.execute(getTask());

                        try {
                            mSemaphoreThreadPool.acquire();
                        } catch (InterruptedException e) {
                        }
                    }
                };

                // Signals addTask that mPoolThreadHandler is ready; released once only, because
                // later calls see a non-null handler and skip the wait.
                mSemaphorePoolThreadHandler.release();

                Looper.loop();
            }
        };
        mPoolThread.start();
    }

    /**
     * 添加一个任务
     *
     * @param runnable
     */
    private synchronized void addTask(Runnable runnable) {
        // Normal-priority list; runPlans uses this overload.
        mTaskQueue.add(runnable);
        try {
            // Only the first caller can find the handler null; it waits here for the looper thread
            // to publish it.
            if (mPoolThreadHandler == null) {
                mSemaphorePoolThreadHandler.acquire();
            }
        } catch (InterruptedException e) {
        }
        // One message per added task keeps the number of getTask calls equal to the number of
        // tasks queued.
        mPoolThreadHandler.sendEmptyMessage(0x110);
    }

    /**
     * 取出一个任务
     *
     * @return
     */
    private synchronized Runnable getTask() {
        // Any task on the priority list is served before the normal list is looked at.
        if (mTaskQueue2.size() > 0) {
            if (mType == Type.FIFO) {
                return mTaskQueue2.removeFirst();
            } else if (mType == Type.LIFO) {
                if (mTaskQueue2.size() <= 0) {
                    LogUtils.e("linkedList  ::size  = 0");
                }
                if (mTaskQueue2.size() > 0) {
                    return mTaskQueue2.removeLast();
                } else {
                    // An empty list under LIFO yields a do-nothing Runnable rather than null, so
                    // execute still receives a task.
                    return new Runnable() {
                        @Override
                        public void run() {

                        }
                    };
                }
            }
        }else {
            if (mType == Type.FIFO) {
                return mTaskQueue.removeFirst();
            } else if (mType == Type.LIFO) {
                if (mTaskQueue.size() <= 0) {
                    LogUtils.e("linkedList  ::size  = 0");
                }
                if (mTaskQueue.size() > 0) {
                    return mTaskQueue.removeLast();
                } else {
                    return new Runnable() {
                        @Override
                        public void run() {

                        }
                    };
                }
            }
        }

        return null;
    }

    /**
     * The three loading-image setters fill separate fields; showLoadingImg uses the first one that
     * is set, in the order drawable, bitmap, resource id.
     */
    public void configLoadingImg(Drawable drawable) {
        mLoadingDrawable = drawable;
    }

    public void configLoadingImg(Bitmap bm) {
        mLoadingBitmap = bm;
    }

    public void configLoadingImg(int resId) {
        mLoadingImgId = resId;
    }

    public void configLoadedFailImg(Drawable drawable) {
        mLoadedFailDrawable = drawable;
    }

    public void configLoadedFailImg(Bitmap bm) {
        mLoadedFailBitmap = bm;
    }

    public void configLoadedFailImg(int resId) {
        mLoadedFailImgId = resId;
    }


    /*
     * 下载图片并且保存
     */
    private boolean downloadImg(String from, String to) {

        // `to` is a file name relative to SDPATH; an existing file is treated as already
        // downloaded, without checking its contents.
        if (fileIsExists(to)) {
            return true;
        }

        File imageFile = new File(SDPATH, to);
        InputStream inputStream = null;
        FileOutputStream outStream = null;
        boolean isSuccess = true;
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpGet imgGet = new HttpGet(from);
            HttpResponse response = httpClient.execute(imgGet);
            HttpEntity picHttpEntity = response.getEntity();
            if (picHttpEntity != null) {
                inputStream = picHttpEntity.getContent();
                outStream = new FileOutputStream(imageFile);
                // Copies the response body in 1 KB chunks straight into the cache file.
                byte[] b = new byte[1024];
                int length = -1;
                while ((length = inputStream.read(b)) != -1) {
                    outStream.write(b, 0, length);
                }
                outStream.flush();
            } else {
                isSuccess = false;
            }
        } catch (Exception e) {
            isSuccess = false;
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
                if (outStream != null)
                    outStream.close();
            }  catch (Exception e1) {

            e1.printStackTrace();

        }
        }
        // Removes any partial file so that a later fileIsExists check cannot mistake it for a
        // finished download.
        if (!isSuccess) {
            imageFile.delete();
        }
        return isSuccess;
    }

    /**
     * 文件是否存在
     */
    public boolean fileIsExists(String name) {
        // Creates the cache directory as a side effect; any exception counts as "not present".
        try {
            File dirPath = new File(SDPATH);
            if (!dirPath.exists()) {
                dirPath.mkdirs();
            }
            File f = new File(SDPATH, name);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Carries one finished load from a worker to mUIHandler through Message.obj.
     */
    private class ImgBeanHolder {
        Bitmap bitmap;
        ImageView imageView;
        String path;
        PhotoViewAttacher mAttacher;
    }

    /**
     * 修改图片parh到bitmap
     */
    private Bitmap getBitmapFromFile(String path, ImageView imageView,boolean isDownLoad) {

        // A missing file reports length 0, so the path is then retried relative to SDPATH; that
        // lets callers pass either an absolute path or a bare cache file name.
        Bitmap bm = null;
        File f = new File(path);
        if (f.length() == 0) {
            f = new File(SDPATH + "/" + path);
        }
        // Files over 250 KB (256000 bytes) are first measured with inJustDecodeBounds and then
        // decoded downsampled; smaller files are decoded at full size.
        if (f.length() > 1024 * 250) {

            try {
                BitmapFactory.Options option = new BitmapFactory.Options();
                BufferedInputStream bs11 = new BufferedInputStream(
                        new FileInputStream(f));
                option.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(bs11, null, option);
                bs11.close();
                // Only the longer side is scaled; for a square image the height branch is taken.
                if (option.outWidth > option.outHeight) {
                    int sampleSize = 0;
                    // Finds the smallest power-of-two shift that brings that side to 1000 px or
                    // less, e.g. width 4000: 4000>>1=2000, 4000>>2=1000, so sampleSize 2 and
                    // inSampleSize 4.
                    while ((option.outWidth >> sampleSize) > 1000) {
                        sampleSize++;
                    }
                    BufferedInputStream bs1 = new BufferedInputStream(
                            new FileInputStream(f));
                    option.inSampleSize = (int) Math.pow(2.0D, sampleSize);
                    option.inJustDecodeBounds = false;
                    Bitmap bpp = BitmapFactory.decodeStream(bs1, null, option);
                    return bpp;
                } else {
                    int sampleSize = 0;
                    while ((option.outHeight >> sampleSize) > 1000) {
                        sampleSize++;
                    }

                    BufferedInputStream bs2 = new BufferedInputStream(
                            new FileInputStream(f));
                    option.inSampleSize = (int) Math.pow(2.0D, sampleSize);
                    option.inJustDecodeBounds = false;
                    bm = BitmapFactory.decodeStream(bs2, null, option);

                    // In the portrait branch only, the decoded bitmap is rewritten as quality-80
                    // JPEG under md5(path) + ".jpg" and decoded again from that file.
                    File fo = new File(SDPATH, md5(path) + ".jpg");

                    String toPath = new File(SDPATH, md5(path) + ".jpg").getAbsolutePath();
                    bm.compress(Bitmap.CompressFormat.JPEG, 80, new FileOutputStream(fo));
                    return BitmapFactory.decodeFile(fo.getAbsolutePath());
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("BitmapUtils  文件解析出错");
            }
        } else {
            // For a missing file this yields null, which callers treat as "not available locally".
            bm = BitmapFactory.decodeFile(f.getAbsolutePath());
        }

        return bm;
    }

    /**
     * Sets the tag first so that mUIHandler can discard results for views that have moved on to
     * another URL.
     */
    public void display(final ImageView imageView, final String url) {
        imageView.setTag(url);

        showLoadingImg(imageView);

        final String fileName = md5(url) + ".jpg";

        File filePath = new File(SDPATH, fileName);

        // The priority flag is read once, at call time: images already cached on disk go to
        // mTaskQueue2 and are served before those that need work.
        addTask(new Runnable() {
            @Override
            public void run() {

                // Memory cache hit skips all file and network work; the logged label then keeps
                // its default resource string.
                Bitmap bm = getBitmapFromLruCache(fileName);
                String parh = StringResourceUtils.getString(R.string.NaCun);
                if(bm==null) {
                    //从文件中取
                    if (new File(SDPATH, fileName).exists()) {
                    } else {
                        // Treats the url as a local file path; if it decodes, saveCacheFile writes
                        // it into the cache directory under the same md5 name.
                        saveCacheFile(url);
                    }
                    try {
                        // Decodes the cache file with the 800 px limit of revitionImageSize.
                        bm = revitionImageSize(SDPATH+"/"+fileName);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Only this branch adds to the LruCache; a bitmap obtained after downloading
                    // is shown but not cached in memory.
                    if (bm!= null) {
                        parh = StringResourceUtils.getString(R.string.BenDi);
                        addBitmapToLruCache(fileName,bm);
                    } else {
                        // The download result is ignored; a failed download leaves no file, so the
                        // decode below returns null and the fail image is shown.
                        downloadImg(url, fileName);
                        try {
                            bm = revitionImageSize(SDPATH+"/"+fileName);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                LogUtils.i(parh);
                ImgBeanHolder holder = new ImgBeanHolder();
                holder.bitmap = bm;
                holder.imageView = imageView;
                holder.path = url;
                Message message = new Message();
                message.obj = holder;
                // A null bitmap with a live view posts LOAD_BITMAP_FAIL so the placeholder is
                // replaced.
                if (bm!= null &&imageView!=null) {
                    message.what = LOAD_BITMAP_SUCCESS;
                    mUIHandler.sendMessage(message);
                } else {
                    if(imageView ==null){
                        Log.e(TAG,"ImageView不能为空!!!");
                    }else{
                        message.what = LOAD_BITMAP_FAIL;
                        mUIHandler.sendMessage(message);
                    }
                }
                // Returns the permit taken by the looper thread; without this, dispatching stops
                // once threadCount tasks have run.
                mSemaphoreThreadPool.release();
            }
        }, filePath.exists());
    }



    /**
     * Copies a local image into the cache as quality-100 JPEG; errors are only printed, and a
     * non-file url simply decodes to null.
     */
    private void saveCacheFile(String url) {
        try {
            Bitmap bitmap = revitionImageSize(url);
            if (bitmap != null) {
                File fo = new File(SDPATH, md5(url) + ".jpg");
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(fo));
                bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes with a 200 KB threshold and an 800 px target on the longer side, without writing
     * anything back, unlike getBitmapFromFile.
     */
    public static Bitmap revitionImageSize(String path) throws IOException {
        File file = new File(path);

        // 1024 * 200 = 204800 bytes; smaller files go straight to decodeFile.
        if (file.length() > 1024 * 200) {
            BitmapFactory.Options option = new BitmapFactory.Options();
            BufferedInputStream bs11 = new BufferedInputStream(
                    new FileInputStream(file));
            option.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(bs11, null, option);
            bs11.close();
            if (option.outWidth > option.outHeight) {
                int sampleSize = 0;
                // e.g. width 3000: 3000>>1=1500, 3000>>2=750, so sampleSize 2, inSampleSize 4 and
                // a 750 px wide result.
                while ((option.outWidth >> sampleSize) > 800) {
                    sampleSize++;
                }
                BufferedInputStream bs1 = new BufferedInputStream(
                        new FileInputStream(new File(path)));
                option.inSampleSize = (int) Math.pow(2.0D, sampleSize);
                option.inJustDecodeBounds = false;
                Bitmap bpp = BitmapFactory.decodeStream(bs1, null, option);
                return bpp;
            } else {
                int sampleSize = 0;
                while ((option.outHeight >> sampleSize) > 800) {
                    sampleSize++;
                }
                BufferedInputStream bs2 = new BufferedInputStream(
                        new FileInputStream(new File(path)));
                option.inSampleSize = (int) Math.pow(2.0D, sampleSize);
                option.inJustDecodeBounds = false;
                Bitmap bp2 = BitmapFactory.decodeStream(bs2, null, option);
                return bp2;

            }
        } else {
            // A nonexistent path has length 0 and lands here.
            return BitmapFactory.decodeFile(path);
        }

    }

    /**
     * Same dispatch as addTask(Runnable), but chooses the list; priority tasks are always taken
     * before normal ones in getTask.
     */
    private synchronized void addTask(Runnable runnable, boolean isPriority) {
        if (isPriority) {
            mTaskQueue2.add(runnable);
        } else {
            mTaskQueue.add(runnable);
        }
        try {
            if (mPoolThreadHandler == null)
                mSemaphorePoolThreadHandler.acquire();
        } catch (InterruptedException e) {
        }
        mPoolThreadHandler.sendEmptyMessage(0x110);
    }

    /**
     * 缓存列表
     */
    public Map<String, Runnable> plans = new HashMap<String, Runnable>();

    /**
     * @param mainTag  图片加载路径
     * @param imageView 显示图片的控件
     * @param isUpPath  是否先加入缓存列表，待runPlans时再加载
     */
    public void display(final String mainTag, final ImageView imageView, final PhotoViewAttacher mAttacher,  boolean isUpPath) {
        // The tag is set even when a plan for this source already exists, so the newest view for a
        // source is the one that accepts the result.
        imageView.setTag(mainTag);

        if (isUpPath) {

            // Only the first view registered for a source creates a plan; later calls keep the
            // first plan and skip the loading image.
            if (plans.get(mainTag) == null) {
                showLoadingImg(imageView);
                plans.put(mainTag, new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bm = null;
                        final String fileName = md5(mainTag) + ".jpg";
                        bm = getBitmapFromLruCache(fileName);
                        String parh = StringResourceUtils.getString(R.string.NaCun);
                        if(bm==null){
                            File fileMd5 = new File(SDPATH, fileName);
                            if (fileMd5.exists()) {
                                bm = getBitmapFromFile(fileMd5.getAbsolutePath(), imageView,false);
                            } else {
                                // indexOf returns -1 when "http" is absent and 0 when the string
                                // starts with it; both cases try mainTag as a local file, and for
                                // a URL that decode finds no file and returns null, so the
                                // download below runs.
                                if(mainTag.indexOf("http")<=0){
                                    bm = getBitmapFromFile(mainTag, imageView,true);
                                }
                            }

                            if (bm!= null) {
                                parh = StringResourceUtils.getString(R.string.BenDi);
                                addBitmapToLruCache(fileName,bm);

                            } else {
                                // After the download, getBitmapFromFile gets the bare file name;
                                // its length-0 fallback resolves it against SDPATH.
                                downloadImg(mainTag, fileName);
                                bm = getBitmapFromFile(fileName, imageView,true);
                            }
                        }

                        ImgBeanHolder holder = new ImgBeanHolder();
                        holder.bitmap = bm;
                        holder.imageView = imageView;
                        holder.mAttacher = mAttacher;
                        holder.path = mainTag;
                        Message message = new Message();
                        message.obj = holder;
                        if (bm!= null &&imageView!=null) {
                            message.what = LOAD_BITMAP_SUCCESS;
                            mUIHandler.sendMessage(message);
                        } else {
                            if(imageView ==null){
                                Log.e(TAG,"ImageView不能为空!!!");
                            }else{
                                message.what = LOAD_BITMAP_FAIL;
                                mUIHandler.sendMessage(message);
                            }
                        }
                        // Plans are run through addTask, so they take a permit like any other task
                        // and must give it back.
                        mSemaphoreThreadPool.release();
                    }
                });
            }

        } else {
            // Immediate path: same lookup order as the plan Runnable above, queued at once on the
            // normal list.
            showLoadingImg(imageView);
            addTask(new Runnable() {
                @Override
                public void run() {
                    // 图片的压缩

                    Bitmap bm = null;
                    final String fileName = md5(mainTag) + ".jpg";

                    bm = getBitmapFromLruCache(fileName);
                    String parh = StringResourceUtils.getString(R.string.NaCun);
                    if(bm==null){
                        //从sdcard中取
                        if (new File(SDPATH, fileName).exists()) {
                            bm = getBitmapFromFile(fileName, imageView,false);
                        } else {
                            // The same condition as in the plan branch, written as an empty if:
                            // only a source containing "http" after index 0 skips the local
                            // decode.
                            if (mainTag.indexOf("http") > 0) { } else
                                bm = getBitmapFromFile(mainTag, imageView,true);
                        }
                        if (bm!= null) {
                            parh = StringResourceUtils.getString(R.string.BenDi);
                            addBitmapToLruCache(fileName, bm);

                        } else {
                            downloadImg(mainTag, fileName);
                            bm = getBitmapFromFile(fileName, imageView,true);
                        }
                    }
                    ImgBeanHolder holder = new ImgBeanHolder();
                    holder.bitmap = bm;
                    holder.imageView = imageView;
                    holder.mAttacher = mAttacher;
                    holder.path = mainTag;
                    Message message = new Message();
                    message.obj = holder;
                    if (bm!= null &&imageView!=null) {
                        message.what = LOAD_BITMAP_SUCCESS;
                        mUIHandler.sendMessage(message);
                    } else {
                        if(imageView ==null){
                            Log.e(TAG,"ImageView不能为空!!!");
                        }else{
                            message.what = LOAD_BITMAP_FAIL;
                            mUIHandler.sendMessage(message);
                        }
                    }
                    mSemaphoreThreadPool.release();
                }
            });
        }
    }

    /**
     * 缓存列表执行
     *
     * @param pLoadedLists
     */
    public void runPlans(List<String> pLoadedLists) {
        // Queues plans in list order; sources in the list without a plan are skipped.
        for (int i = 0; i < pLoadedLists.size(); i++) {
            Runnable run = this.plans.get(pLoadedLists.get(i));
            if (run != null) {
                addTask(run);
                this.plans.remove(pLoadedLists.get(i));
            }
        }

        // Plans not named in the list are dropped, and their views keep the loading image.
        this.plans.clear();

    }

    /**
     * 显示加载图片
     *
     * @param imageView
     */
    private void showLoadingImg(ImageView imageView) {
        // A configured drawable wins over a bitmap, which wins over a resource id; with none
        // configured, resource 0 clears the view.
        if (mLoadingDrawable != null) {
            imageView.setImageDrawable(mLoadingDrawable);
        } else if (mLoadingBitmap != null) {
            imageView.setImageBitmap(mLoadingBitmap);
        } else if (mLoadingImgId != -1) {
            imageView.setImageResource(mLoadingImgId);
        } else {

            imageView.setImageResource(0);

        }
    }

    /**
     * 添加到LruCache
     */
    protected void addBitmapToLruCache(String path, Bitmap bm) {
        // The key is the md5 file name, so the memory and disk caches share one naming scheme.
        mLruCache.put(path, bm);
    }

    /**
     * 从LruCache中获取一张图片，如果不存在就返回null。
     */
    private Bitmap getBitmapFromLruCache(String path) {
        return mLruCache.get(path);
    }

    /**
     * 格式换大小
     *
     * @param size
     * @return
     */
    public static String convertFileSize(long size) {
        // Uses 1024-based units, e.g. 1536 gives "1.5 KB" and 157286400 gives "150 MB", since
        // values over 100 drop the decimal; sizes under 1024 print in bytes.
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;

        if (size >= gb) {
            return String.format("%.1f GB", (float) size / gb);
        } else if (size >= mb) {
            float f = (float) size / mb;
            return String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
        } else if (size >= kb) {
            float f = (float) size / kb;
            return String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
        } else
            return String.format("%d B", size);
    }

    /**
     * 获取缓存路径
     */
    public String getSDPath() {
        return SDPATH;
    }

    /*
     * 转md5
     */
    public static String md5(String content) {
        try {
            // Hashes the string's bytes in the platform default charset; returns null if MD5 is
            // unavailable, which would turn cache names into "null.jpg".
            MessageDigest digest = MessageDigest.getInstance("md5");
            byte[] result = digest.digest(content.getBytes());
            return bytes2hex02(result);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String bytes2hex02(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        String tmp = null;
        for (byte b : bytes) {
            // Masking with 0xFF turns the signed byte into 0–255, e.g. -1 gives "ff"; one-digit
            // results are zero-padded, e.g. 10 gives "0a", so the hash is always 32 hex
            // characters.
            tmp = Integer.toHexString(0xFF & b);
            if (tmp.length() == 1) {
                tmp = "0" + tmp;
            }
            sb.append(tmp);
        }
        return sb.toString();
    }

    /**
     * 获取缓存路径啊
     *
     * @param context
     * @param preferExternal
     * @return
     */
    public static File getCacheDirectory(Context context,
                                         boolean preferExternal) {
        // An empty state string, left when the storage query throws, fails the MEDIA_MOUNTED
        // check, so external storage is then skipped.
        File appCacheDir = null;
        String externalStorageState = "";
        try {
            externalStorageState = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
        } catch (IncompatibleClassChangeError e) {
        }
        if (preferExternal
                && Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
            appCacheDir = context.getExternalCacheDir();
        }
        // Falls back from external to internal cache, and then to a path built from the package
        // name if both return null.
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        if (appCacheDir == null) {
            String cacheDirPath = "/data/data/" + context.getPackageName()
                    + "/cache/";
            File cacheDir = new File(cacheDirPath);
            return cacheDir;
        }
        return appCacheDir;
    }

    /**
     * Same selection as getCacheDirectory, returned as an absolute path string; the constructors
     * use this to set SDPATH.
     */
    public static String getCacheDirectoryPath(Context context,
                                               boolean preferExternal) {
        File appCacheDir = null;
        String externalStorageState = "";
        try {
            externalStorageState = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
        } catch (IncompatibleClassChangeError e) {
        }
        if (preferExternal
                && Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
            appCacheDir = context.getExternalCacheDir();
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        if (appCacheDir == null) {
            String cacheDirPath = "/data/data/" + context.getPackageName()
                    + "/cache/";
            File cacheDir = new File(cacheDirPath);
            return cacheDir.getAbsolutePath();
        }
        return appCacheDir.getAbsolutePath();
    }
}
