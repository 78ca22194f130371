/*
 * Supplies images for HTML text shown in a TextView. Each image source is read from a file cache
 * on external storage when a cached copy exists, and is downloaded otherwise. getDrawable returns
 * either the cached drawable or a URLDrawable placeholder that shows the launcher icon. For a
 * placeholder, an ImageAsync task fetches the URL, writes it to the cache path and, on the UI
 * thread, swaps the image into that same placeholder and resets the TextView's text so it redraws.
 * The constructor's context and TextView are shared by both steps.
 */
package com.brarinor.fwj.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.Html;
import android.widget.TextView;

import com.brarinor.fwj.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

// 加载本地或网络图片
@SuppressLint("ResourceAsColor")
public class CImageGetter implements Html.ImageGetter {

    /**
     * Gives the package name and resources for the cache path and placeholder; tv is the view
     * whose text is refreshed once a download finishes.
     */
    private Context context;
    private TextView tv;

    public CImageGetter(Context context, TextView tv) {
        this.context = context;
        this.tv = tv;
    }

    @SuppressWarnings("deprecation")
    @Override
    public Drawable getDrawable(String source) {

        String md5 = Common.md5(source);
        String cacheDir = Environment.getExternalStorageDirectory().toString();
        // Extension is the text after the last dot, e.g. a source ending in "/a/b.png" gives
        // "png".
        String[] tmps = source.split("\\.");
        String fileEnd = tmps[tmps.length - 1];
        // Path is "<external storage>/<package name>/<md5 of source>.<extension>", so the same
        // source always maps to the same cache file.
        String filePath = cacheDir + "/" + context.getPackageName() + "/" + md5 + "." + fileEnd;

        // A file that exists but fails to decode gives null here and is downloaded again below.
        boolean hasFile = new File(filePath).exists();
        Drawable d = hasFile ? Drawable.createFromPath(filePath) : null;
        if (d != null) {
            // Bounds must be set before returning, since a drawable's bounds start empty; the
            // intrinsic size shows the image at its natural pixel size.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            return d;
        } else {
            Resources resources = context.getResources();
            // The same URLDrawable object is returned and later updated in place, so the swap
            // changes what the TextView already holds.
            URLDrawable urlDrawable = new URLDrawable(resources.getDrawable(R.drawable.ic_launcher));
            ImageAsync async = new ImageAsync(urlDrawable);
            // Argument order matters: doInBackground reads params[0] as the cache path and
            // params[1] as the URL.
            async.execute(filePath, source);
            return urlDrawable;
        }
    }



    /**
     * Wrapper whose inner drawable can be replaced after the TextView has it. It takes the inner
     * drawable's intrinsic size as its own bounds and delegates drawing to it.
     */
    @SuppressLint("NewApi")
    public class URLDrawable extends BitmapDrawable {

        private Drawable drawable;

        @SuppressWarnings("deprecation")
        public URLDrawable(Drawable drawable) {
            setDrawable(drawable);
        }

        /**
         * Both inner and outer bounds are set: the text layout sizes the image by the outer
         * bounds, while the inner drawable paints within its own.
         */
        private void setDrawable(Drawable drawable) {
            this.drawable = drawable;
            this.drawable.setBounds(0, 0, this.drawable.getIntrinsicWidth(),
                    this.drawable.getIntrinsicHeight());
            setBounds(0, 0, this.drawable.getIntrinsicWidth(), this.drawable.getIntrinsicHeight());
        }

        @Override
        public void draw(Canvas canvas) {
            // Exceptions from the inner drawable are caught, so this draw call returns normally.
            try {
                drawable.draw(canvas);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Downloads, caches and decodes on a background thread; a null result means some step failed,
     * and the placeholder then stays.
     */
    @SuppressWarnings("unused")
    private class ImageAsync extends AsyncTask<String, Integer, Drawable> {

        private URLDrawable drawable;

        public ImageAsync(URLDrawable drawable) {
            this.drawable = drawable;
        }

        @SuppressWarnings( "deprecation")
        @Override
        protected Drawable doInBackground(String... params) {
            String filePath = params[0];
            String url = params[1];
            InputStream in = null;

            try {
                HttpGet getRequest = new HttpGet(url);
                // BufferedHttpEntity reads the whole body into memory first; any request error
                // leaves in null.
                HttpResponse response = new DefaultHttpClient().execute(getRequest);
                in = new BufferedHttpEntity(response.getEntity()).getContent();
            } catch (Exception e) {

            }

            if (in == null) {
                return null;
            }

            try {
                File file = new File(filePath);

                // Missing parent folders are created first, because FileOutputStream does not
                // create directories.
                String parentDir = file.getParent();
                File dir = new File(parentDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                file.createNewFile();

                FileOutputStream fout = new FileOutputStream(file);
                // Copies in 4 KB chunks until read returns -1 at end of stream.
                byte[] b = new byte[4 * 1024];
                int len;
                while ((len = in.read(b)) != -1) {
                    fout.write(b, 0, len);
                }

                fout.flush();
                fout.close();
            } catch (Exception e) {
                return null;
            }

            // Decodes from the written file rather than the stream, so the image shown matches
            // what the cache serves next time.
            return Drawable.createFromPath(filePath);
        }

        /*
         * 在这里使用返回的图片
         */
        @Override
        protected void onPostExecute(Drawable result) {
            // Runs on the UI thread. Setting the text to itself makes the TextView lay out again
            // and pick up the placeholder's new image and bounds.
            super.onPostExecute(result);
            if (result != null) {
                drawable.setDrawable(result);
                tv.setText(tv.getText());
            }
        }

    }

}
