package com.brarinor.fwj.utils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.brarinor.fwj.R;
import com.brarinor.fwj.utils.loader.GlideSimpleLoader;
import com.github.ielse.imagewatcher.ImageWatcherHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览: 在界面上盖一层 ImageWatcher 浏览大图(Glide 加载), 返回键先关闭预览
 */
public class ImageWatcherUtils {

    private final ImageWatcherHelper helper;

    public ImageWatcherUtils(Activity activity) {
        helper = ImageWatcherHelper.with(activity, new GlideSimpleLoader())
                .setErrorImageRes(R.drawable.pictures_no_normal);
    }

    /**
     * 预览图片
     *
     * @param urls     图片地址, 多张用逗号分隔
     * @param position 先显示第几张
     */
    public void show(String urls, int position) {
        List<Uri> uriList = new ArrayList<>();
        if (!TextUtils.isEmpty(urls)) {
            for (String url : urls.split("[,，]")) {
                if (!TextUtils.isEmpty(url.trim())) {
                    uriList.add(Uri.parse(url.trim()));
                }
            }
        }
        if (uriList.isEmpty()) {
            return;
        }
        if (position < 0 || position >= uriList.size()) {
            position = 0;
        }
        helper.show(uriList, position);
    }

    /**
     * 预览打开时关闭预览并返回 true, 否则返回 false
     */
    public boolean onBackPressed() {
        return helper.handleBackPressed();
    }
}
