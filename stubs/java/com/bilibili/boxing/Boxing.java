/*
 * Stand-in for Boxing (not served by any registry):
 * starts a picking activity with the config, the already selected media and a start position in
 * its intent (keys as Boxing's), and reads the picked media back from the result intent.
 * The picking activity reads its input with getConfig/getSelectedMedias/getStartPos and answers
 * with resultIntent(list).
 */
package com.bilibili.boxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.ArrayList;

public class Boxing {

    public static final String EXTRA_SELECTED_MEDIA = "com.bilibili.boxing.Boxing.selected_media";
    public static final String EXTRA_CONFIG = "com.bilibili.boxing.Boxing.config";
    public static final String EXTRA_RESULT = "com.bilibili.boxing.Boxing.result";
    public static final String EXTRA_START_POS = "com.bilibili.boxing.Boxing.start_pos";

    private final Intent mIntent;

    private Boxing(BoxingConfig config) {
        mIntent = new Intent();
        mIntent.putExtra(EXTRA_CONFIG, config);
    }

    public static Boxing of(BoxingConfig config) {
        return new Boxing(config);
    }

    /**
     * 选中的结果（在 onActivityResult 中读取）
     */
    public static ArrayList<BaseMedia> getResult(Intent data) {
        if (data != null) {
            return data.getParcelableArrayListExtra(EXTRA_RESULT);
        }
        return null;
    }

    /**
     * 选择界面用：把选中的结果放入返回的 intent（也放在 EXTRA_SELECTED_MEDIA 下）
     */
    public static Intent resultIntent(ArrayList<? extends BaseMedia> medias) {
        Intent intent = new Intent();
        ArrayList<BaseMedia> list = medias == null ? new ArrayList<BaseMedia>() : new ArrayList<BaseMedia>(medias);
        intent.putParcelableArrayListExtra(EXTRA_RESULT, list);
        intent.putParcelableArrayListExtra(EXTRA_SELECTED_MEDIA, list);
        return intent;
    }

    public static BoxingConfig getConfig(Intent intent) {
        return intent == null ? null : (BoxingConfig) intent.getParcelableExtra(EXTRA_CONFIG);
    }

    public static ArrayList<BaseMedia> getSelectedMedias(Intent intent) {
        return intent == null ? null : intent.<BaseMedia>getParcelableArrayListExtra(EXTRA_SELECTED_MEDIA);
    }

    public static int getStartPos(Intent intent) {
        return intent == null ? 0 : intent.getIntExtra(EXTRA_START_POS, 0);
    }

    public Boxing withIntent(Context context, Class<?> cls, ArrayList<? extends BaseMedia> selectedMedias) {
        mIntent.setClass(context, cls);
        if (selectedMedias != null && !selectedMedias.isEmpty()) {
            mIntent.putParcelableArrayListExtra(EXTRA_SELECTED_MEDIA, new ArrayList<BaseMedia>(selectedMedias));
        }
        return this;
    }

    public Boxing withIntent(Context context, Class<?> cls, ArrayList<? extends BaseMedia> selectedMedias, int startPos) {
        withIntent(context, cls, selectedMedias);
        mIntent.putExtra(EXTRA_START_POS, startPos);
        return this;
    }

    public Intent getIntent() {
        return mIntent;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(mIntent, requestCode);
    }

    public void start(Fragment fragment, int requestCode, BoxingConfig.ViewMode viewMode) {
        BoxingConfig config = mIntent.getParcelableExtra(EXTRA_CONFIG);
        if (config != null) {
            config.withViewer(viewMode);
            mIntent.putExtra(EXTRA_CONFIG, config);
        }
        fragment.startActivityForResult(mIntent, requestCode);
    }
}
