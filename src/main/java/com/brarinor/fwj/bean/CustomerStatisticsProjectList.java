/*
 * Holds a result string, a message and a list of project entries, each with an id, a house name
 * and a city id.
 */
package com.brarinor.fwj.bean;

import java.util.List;

public class CustomerStatisticsProjectList {

	public String result;
	public String msg;
	public List<Data> data;
	public class Data {
		public String linkProjectInfoId;
		public String houseName;
		public String id;
		public String cityId;
		
	}
}
