package com.brarinor.fwj.bean;

import java.util.List;

public class Mybank_card {
	public String msg;
	public int result;
	/**
	 * Null until assigned. result is an int here, rather than a String.
	 */
	public List<Mybank> data;
	public class Mybank{
		public int  id; // 数据ID
		public String    userName;  //持卡人
		public String   cardType ; // 借记卡
		public String   openingBank ; // 招商银行
		public String cardNo;// 卡号
		public String phone ;// 手机号
		public String regDate; //时间
		public String bankLogoUrl;  //图片地址
		}
	}
