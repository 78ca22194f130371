package com.brarinor.fwj.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 相册（一个文件夹）
 */
public class AlbumInfo implements Serializable {
    public String bucketId;
    public String bucketName;
    public ArrayList<ImageItem> imageItems;

    /**
     * 相册中的一张图片
     */
    public class ImageItem implements Serializable {
        public String name;
        public String path;
        public String size;
        public boolean isSelected;
    }
}
