/*
 * Holds an int result, a message and a Data block with a total count and a list of Rows, one per
 * customer. Each row describes a customer's contact details, house, status, dates and project
 * link.
 */
package com.brarinor.fwj.bean;

import java.util.List;

public class Customer_Info {

	public int result;
	public String msg;	
	public  Data data;
	public class Data {
		public int totalCount;
		/**
		 * The field and its element class share the name Rows; Java keeps field and type names
		 * apart, so the list's type resolves to the nested class.
		 */
		public  List<Rows> Rows;
		public class Rows {
			public String customerName;
			public String customerPhone;
			public String customerPurpose;
			public String customerIdNumber;
			public String idNumberHint;
			public String houseName;
			public String status;
			public String phoneHideWay;
			public String createDate;
			public String isIdNumber;
			public String remark;
			public String kontDate;
			public String endTime;
			public String dealDate;
			public String affirmDate;
			
			public String time_remaining;
			public String tuijian_date;
			/**
			 * linkProjectInfoStatus starts false and isDaike starts at 0 when nothing assigns
			 * them.
			 */
			public boolean linkProjectInfoStatus;
			public String linkProjectInfoId;
			public String visitingTime;
			public String checkStatus;
			public String qrcodeUrl;
			
			public int isDaike;
			/**
			 * flag and linkCustomerProjectId start as empty strings rather than null, so reading
			 * them before any assignment gives an empty string.
			 */
			public String flag = "";
			public String linkCustomerProjectId = "";
			
			public String getFlag() {
				return flag;
			}
			public void setFlag(String flag) {
				this.flag = flag;
			}
			
		}
	}
	
	
	
	
}
