package com.brarinor.fwj.utils.houseDynamicPic;

import java.io.Serializable;

/**
 * 相册中的一张图片
 */
public class PictureItem implements Serializable {
    public String name;
    public String path;
    public String size;
    public boolean isSelected;
}
