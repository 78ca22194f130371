/*
 * Carries details for a web page (address, text, title, pictures, phone number, a customer row),
 * mostly as public fields, plus four private values reachable only through getters.
 */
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
	// 拨打电话、发短信的号码
	public String tel;
	// 再次报备的客户
	public Customer_Info.Data.Rows rows;
	public String linkCustomerProjectId;
	// 项目业绩详情
	private String houseId;
	private String projectName;
	private String totalCommision;
	private String yetDealNum;

	/**
	 * No setters exist for these four fields, so they stay null unless they are filled by
	 * reflection.
	 */
	public String getHouseId() {
		return houseId;
	}

	public String getProjectName() {
		return projectName;
	}

	public String getTotalCommision() {
		return totalCommision;
	}

	public String getYetDealNum() {
		return yetDealNum;
	}

}
