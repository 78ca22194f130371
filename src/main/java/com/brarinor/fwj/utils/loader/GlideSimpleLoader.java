/*
 * Adapts Glide image loading to ImageWatcher's loader interface, passing the start, ready and
 * failure events of a load for a URI on to the given callback. Glide.with(ctx) ties the request to
 * the lifecycle of that context.
 */
package com.brarinor.fwj.utils.loader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.github.ielse.imagewatcher.ImageWatcher;

public class GlideSimpleLoader implements ImageWatcher.Loader {

    @Override
    public void load(Context ctx, Uri uri, final ImageWatcher.LoadCallback callback) {
        Glide.with(ctx)
                .load(uri)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // The drawable goes to ImageWatcher as it is; glideAnimation is not
                        // applied.
                        callback.onResourceReady(resource);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        callback.onLoadStarted(placeholder);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // The exception is dropped, and only the error drawable reaches
                        // ImageWatcher.
                        callback.onLoadFailed(errorDrawable);
                    }
                });
    }
}
