/*
 * Holds a numeric result code, a message and a list of Data entries (city id, house name, linked
 * project id, id and flag), serializable together with those entries.
 */
package com.brarinor.fwj.bean;

import java.io.Serializable;
import java.util.List;

public class SearchHouse_Info implements Serializable{
	private static final long serialVersionUID = 1L;
	public List<Data> data;
	public String msg;
	public int result;
	public class Data implements Serializable{
		private static final long serialVersionUID = 1L;
		public String cityId;
		public String houseName;
		public int linkProjectInfoId;
		public int id;
		public boolean flag;
		
	}
}
