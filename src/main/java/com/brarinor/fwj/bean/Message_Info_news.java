/*
 * Carries a status, a message and a list of entries with title, time, link and id.
 */
package com.brarinor.fwj.bean;

import java.util.List;

public class Message_Info_news {

	public int result;
	public String msg;
	
	public List<Message_Infos_new> data;
	
	public class Message_Infos_new{
		public String title,regTime, url,userMessageLinkId;
		
		
	}
}
