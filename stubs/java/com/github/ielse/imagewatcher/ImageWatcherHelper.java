/*
 * Stand-in for ImageWatcher (not served by any registry):
 * puts an ImageWatcher over an activity's content on first show and passes show/back calls to it.
 */
package com.github.ielse.imagewatcher;

import android.app.Activity;
import android.net.Uri;
import android.view.ViewGroup;

import java.util.List;

public class ImageWatcherHelper {

    private final Activity activity;
    private final ImageWatcher.Loader loader;
    private ImageWatcher imageWatcher;
    private int errorImageRes;

    private ImageWatcherHelper(Activity activity, ImageWatcher.Loader loader) {
        this.activity = activity;
        this.loader = loader;
    }

    public static ImageWatcherHelper with(Activity activity, ImageWatcher.Loader loader) {
        if (activity == null || loader == null) {
            throw new NullPointerException("activity and loader must not be null");
        }
        return new ImageWatcherHelper(activity, loader);
    }

    public ImageWatcherHelper setErrorImageRes(int errorImageRes) {
        this.errorImageRes = errorImageRes;
        return this;
    }

    public void show(List<Uri> urlList, int initPos) {
        if (imageWatcher == null) {
            imageWatcher = new ImageWatcher(activity);
            imageWatcher.setLoader(loader);
            imageWatcher.setErrorImageRes(errorImageRes);
            ViewGroup content = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            content.addView(imageWatcher, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        imageWatcher.show(urlList, initPos);
    }

    public boolean handleBackPressed() {
        return imageWatcher != null && imageWatcher.handleBackPressed();
    }
}
