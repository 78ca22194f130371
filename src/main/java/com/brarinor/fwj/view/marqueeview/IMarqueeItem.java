package com.brarinor.fwj.view.marqueeview;

/**
 * 跑马灯条目：提供要滚动显示的文字
 */
public interface IMarqueeItem {
    CharSequence marqueeMessage();
}
