/*
 * Carries a result, a message and a list of name/value pairs.
 */
package com.brarinor.fwj.bean;

import java.util.List;

public class HousesAward_Info {
	public String result;
	public String msg;
	public List<Data> data;

	public class Data {
		public String name;
		public String value;
	}
}
