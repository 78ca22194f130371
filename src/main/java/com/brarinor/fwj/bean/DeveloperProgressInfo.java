/*
 * Holds a result, a message and one Data block naming the customer, referrer and house. It also
 * holds a list of DeveloperProgress log entries, each with detail text, an operation time and the
 * operating user.
 */
package com.brarinor.fwj.bean;

import java.util.List;

public class DeveloperProgressInfo {
	public String result;
	public String msg;
	public Data data;
	
    public class Data{
    	public List<DeveloperProgress> developerStatusDetailLogs;
    	
    	public String customerPhone;
    	public String referrerPhone;
    	public String referrerRealName;
    	public String houseName;
    	public String customerName;

    }
    
    public class DeveloperProgress{
    	public String checkDetail;
    	public String operateTime;
    	public String operateUserName;
    }
	
}
