/*
 * Holds an information-list response: result and msg strings and a Data payload with a paged list,
 * a carousel list, share texts and a timestamp. data, pageInfos, carouselInfos and rows all start
 * as empty objects or lists, so nested reads and loops work on a fresh instance without null
 * checks.
 */
package com.brarinor.fwj.bean;

import java.util.ArrayList;
import java.util.List;

public class NewestInformationInfo {
	public String result;

	public String msg;
	public Data data=new Data();

	public class Data{
		public PageInfos pageInfos=new PageInfos();

		public List<ListData>carouselInfos=new ArrayList<ListData>();
		public String shareContent;
		public String shareTitle;
		public String shareImage;
		public String shareLink;
		public String shareLongLink;


		public long timestamp;
	}
    public class ListData{
		public String cityId;
		public String cityName;
		public String createDate;
		public String createDateStr;
		public String id;
		public String infoContent;
		public String infoImg;
		public String infoReadNum;
		public String infoSource;
		public String infoTitle;
		public String infoUrl;
		public String shareContent;
		public String shareTitle;
		public String shareImage;
		public String shareLink;
		public String shareLongLink;
	}
	/**
	 * Has exactly the same fields as ListData. Page rows use this type and carousel entries use
	 * ListData, so the two cannot be mixed in one list without copying fields across.
	 */
	public class PagerData{
		public String cityId;
		public String cityName;
		public String createDate;
		public String createDateStr;
		public String id;
		public String infoContent;
		public String infoImg;
		public String infoReadNum;
		public String infoSource;
		public String infoTitle;
		public String infoUrl;
		public String shareContent;
		public String shareTitle;
		public String shareImage;
		public String shareLink;
		public String shareLongLink;
	}
	public class PageInfos{
		public int total;
		public List<PagerData> rows=new ArrayList<>();
	}
}
