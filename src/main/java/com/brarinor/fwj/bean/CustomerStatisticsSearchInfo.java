/*
 * Holds a result, a message and one Data block carrying a timestamp, a total count and a list of
 * per-recommender Row statistics.
 */
package com.brarinor.fwj.bean;

import java.util.List;

public class CustomerStatisticsSearchInfo {
	public String result;
	public String msg;
	public Data data;
	public class Data{
		public String timestamp;
		public int total;
		public List<Row> statements;
		
	}

	/**
	 * Row is nested in the outer class, not in Data, so Data's list holds rows tied to an outer
	 * instance; all counts are strings.
	 */
	public class Row {
		public String recommendUserId;
		public String recommendUserName;
		public String companyName;
		public String companyId;
		public String houseName;
		public String linkProjectInfoId;
		public String recommendTotal;
		public String validRecommendNum;
		public String affirmNum;
		public String dealNum;
		
	}
}
