/*
 * Holds a serializable result made of a message, a result string and a list of records whose
 * fields are all public strings.
 */
package com.brarinor.fwj.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TradedSearchInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public List<Data> data = new ArrayList<TradedSearchInfo.Data>();
	public String msg;
	public String result;

	/**
	 * Data is a non-static inner class, so each record keeps a hidden reference to its enclosing
	 * TradedSearchInfo, and Java serialization writes that outer object along with it.
	 */
	public class Data implements Serializable {

		private static final long serialVersionUID = 1L;

		public String 
		unitNo,
		workDate,
		sumMoney, 
		customerName, 
		buildName, 
		buildArea, 
		companyName, 
		mobilePhone, 
		saleState, 
		areaName,
		projectName,
		propertyUnitId,
		recommendedType;
	}

}
