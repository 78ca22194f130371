/*
 * Response holding int result, msg and agreement text with its content and link.
 */
package com.brarinor.fwj.bean;

public class RegAccordInfo {
	public int result;
	public String msg;
	public Data data;
	public class Data{
		public String agreement;

		public String agreeContent;
		public String agreeUrl;
	}
}
