/*
 * Holds one icon's URLs, city, size and type as strings.
 */
package com.brarinor.fwj.bean;

public class Icon {
	public String iconUrl;
	public String iconToUrl;
	public String cityId;
	public String high;
	public String width;
	public String toType;

}
