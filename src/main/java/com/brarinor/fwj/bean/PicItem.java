/*
 * Wraps one picked LocalMedia with a view type for a multi-type list adapter.
 */
package com.brarinor.fwj.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.luck.picture.lib.entity.LocalMedia;

public class PicItem implements MultiItemEntity {
    private LocalMedia localMedia;
    public static final int ITEM_ADD = 0;
    public static final int ITEM_PIC = 1;
    /**
     * Defaults to 0, which equals ITEM_ADD, so getItemType reports an item whose type was never
     * set as the add entry.
     */
    private int type;

    public LocalMedia getLocalMedia() {
        return localMedia;
    }

    public void setLocalMedia(LocalMedia localMedia) {
        this.localMedia = localMedia;
    }


    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
