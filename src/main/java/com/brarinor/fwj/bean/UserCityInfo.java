/*
 * Holds one public list of city strings, created empty rather than null.
 */
package com.brarinor.fwj.bean;

import java.util.ArrayList;
import java.util.List;

public class UserCityInfo {

	public List<String> citys = new ArrayList<String>();

}
