package com.brarinor.fwj.bean;

/**
 * 广告图基类
 */
public class VideoPicAdvertBaseBean {

}
