package com.brarinor.fwj.bean;

import java.util.List;

public class LinkProjectInfo {
	//返回状态 0为失败 1为成功
	public  int result;
	//返回消息
	public String msg;
	
	public List<Data>data;
	
 /**
  * Data is non-static, so each item needs an enclosing LinkProjectInfo.
  */
 public class Data{
	 public String  priNo;//项目编号 
	 public String  priName;//项目名称
	 
 }
}
