/*
 * Holds an int result, a message and a Data block listing ProjectInfo entries, an isShowOverseas
 * string and a JoinCompanyInfo. Each project carries its id, location, pictures, customer and
 * sales counts, commission text and link targets.
 */
package com.brarinor.fwj.bean;

import java.util.ArrayList;
import java.util.List;

public class Home_houseInfo {

	public int result;
	public Data data;
	public String msg;
	public class Data {
		/**
		 * projectList starts as an empty ArrayList, so it is non-null unless something assigns
		 * null to it.
		 */
		public List<ProjectInfo> projectList = new ArrayList<ProjectInfo>();
		public String isShowOverseas;
		public JoinCompanyInfo joinCompany;
		
	}

	public class ProjectInfo {
		public int linkProjectInfoId;
		public String houseName;
		public String city;
		public String district;
		public String picUrl;
		public String title;
		public int intentCustomerCount;
		public int bonusShow;
		public int commissionSalesCount;
		public int dealCustomerCount;
		public int partnerSalesCount;
		public String commissionAmount;
		public String toUrl;
		public String ip;
		
		public String bigPicUrl;
		public String commissionDesc;
		public String phoneHideWay;
		public String joinUrl;
		public boolean isShow;
		/**
		 * justImg is set to false explicitly, which matches the boolean default. isShow has no
		 * initializer and also starts false.
		 */
		public boolean justImg = false;
	}
	
	public class JoinCompanyInfo {
		public boolean isShow;
		public String  joinUrl;
		public String  toUrl;
	}
}
