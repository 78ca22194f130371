package com.brarinor.fwj.utils.houseDynamicPic;

/**
 * 图片选择列表的回调
 */
public interface OnPictureItemSelectListener {

    /** 选中数量变化 */
    void onSelectCountChange(int count);

    /**
     * 点击图片
     *
     * @param item        点击的图片
     * @param isCameraImg 是否为第一格的拍照项
     * @param pos         在列表中的位置(含拍照项)
     */
    void onPictureClick(PictureItem item, boolean isCameraImg, int pos);
}
