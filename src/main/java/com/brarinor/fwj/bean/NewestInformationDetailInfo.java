/*
 * Holds an information-detail response: result and msg strings plus Data with share texts and
 * links and one Detail record. data and info are created eagerly, so resp.data.info.infoTitle
 * reads null instead of throwing until something assigns null to a level.
 */
package com.brarinor.fwj.bean;

public class NewestInformationDetailInfo {
	public String result;

	public String msg;
	public Data data=new Data();

	public class Data{
		public String shareContent;
		public String shareTitle;
		public String shareImage;
		public String shareLink;
		public String shareLongLink;
		public Detail info=new Detail();

	}
    public class Detail{
		public String id;
		public String cityId;
		public String cityName;
		public String infoContent;
		public String infoImg;
		public String infoReadNum;
		public String infoSource;
		public String infoTitle;
		public String infoUrl;
		public String createDate;
		public String createDateStr;

	}
}
