package com.brarinor.fwj.bean;

public class WebInfo {

	public String longUrl;
	// 页面地址
	public String url;
	// 页面简介
	public String content;
	// 页面标题
	public String title;

	public String type;
	public String storeId;

	public String pic;
	// 图片最大数量 , 默认为1
	public int picMaxSize = 1;

}
