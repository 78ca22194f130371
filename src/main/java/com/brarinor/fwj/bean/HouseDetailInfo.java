/*
 * Holds a house detail response as public fields: a status code and message, a Data payload, a
 * DynamicBean entry and a canAdd flag. Data groups the nested records: the bonus scheme with its
 * commission list, the latest dynamic, the Detailed record, managers, name/value detail rows,
 * pictures grouped by key, and unit layouts. Every nested class except Detailed is a non-static
 * inner class, so creating one needs an enclosing HouseDetailInfo instance. Detailed is static and
 * Serializable, so it can be created and serialized on its own. The types only hold data and do no
 * checking.
 */
package com.brarinor.fwj.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HouseDetailInfo {
	public int result;
	public String msg;
	public Data data;
	public DynamicBean dynamic;
	
	/**
	 * Defaults to false until assigned.
	 */
	public boolean canAdd;
	
	public class HouseDetail {
		/**
		 * Initialised to "", so reading name or value before assignment gives an empty string
		 * rather than null.
		 */
		public String name = "";
		public String value = "";
	}

	public class CommissionDetail {
		public String title;
		public String commissionDesc;
		public String commissionContent;

	}

	public class BonusSchemes {

		public String bonusSchemeNum;
		/**
		 * Null until assigned, because no empty list is created here.
		 */
		public List<CommissionDetail> commissionList;
		public String isHaveMoreButton;
		public String getCommissionSalesNum;

	}

	public class HouseDynamic {
		public String id;
		public String title;
		public String content;
		public String createDate;
		public String createDateStr;
		public String linkProjectInfoId;

	}

	public class ProjectManager {
		public String realName;
		public String photo;
		public String phone;
	}

	public class HouseUnitInfo {
		public String id;
		public String picTitle;
		public String picUrl;
		public String propertycategory;
		public String room;
		public String hall;
		public String toilet;
		public String area;
		public String totalPrice;
		public String rhtNum;
	}
	public class PictrueInfo {
		public String houseInfoId;
		public String picTitle; // 图片title
		public String picUrl; // 图片网络url地址
		public String picType; // 图片类型 值为 OLDANDNEW：原始图; FWJ ：服务居支持
		public String picComment;
		public String room;
		public String hall;
		public String toilet;
		public String area;
		public String units;
	}

	public class Data {
		public BonusSchemes bonusSchemes;
		public HouseDynamic houseDynamic;
		public Detailed detailed;
		public List<ProjectManager> projectManagers;
		
		public List<HouseDetail> houseDetail;
		
		public ArrayList<String> typename;
		/**
		 * Maps a key to its list of pictures, and HashMap.get returns null for a missing key
		 * rather than an empty list.
		 */
		public HashMap<String, ArrayList<PictrueInfo>> allpic;
		
		public List<HouseUnitInfo> houseUnitInfos;
		public List<Piclist> piclist;
		// 是否有合伙人服务专员, 1 有
		private int hadPartnersServiceStaff;

		public int getHadPartnersServiceStaff() {
			return hadPartnersServiceStaff;
		}

	}
	/**
	 * Static nested, so it holds no reference to a HouseDetailInfo and can be serialized alone.
	 * Every field is a String, so flags such as isBonus or isReportable are compared as text, for
	 * example "1".equals(isBonus). No serialVersionUID is declared, so the runtime computes one
	 * from the class shape, and changing the fields changes that id.
	 */
	public static class Detailed implements Serializable{
		public String shareDesc;
		public String houseInfoId;
		public String linkProjectInfoId;
		public String huShu;
		public String houseTitle;
		public String idNumberHint;// 身份认证提示
		public String isIdNumber;// 是否需要身份认证提示，0，不需要；1，需要；
		public String isOverseas;// 是否海外提示/1/0
		public String isExpired;
		public String houseContent;
		public String projectContent;
		public String projectIntro;
		public String projectTitle;
		public String isBonus; // 是否允许跟进 1是有 0是无
		public String houseName;
		public String custodian; // 托管费用
		public String custodianFee; // 托管金额
		public String intentCustomerCount;// 意向客户
		public String dealCustomerCount; // 成交客户
		public String partnerSalesCount;// 合作经纪人成交量
		public String commissionSalesCount; // 提成单量
		public String commissiondesc;
		public String startTime; // 创建时间
		public String endTime; // 结束时间
		public String price;
		public String propertyType; // 物业类型
		public String salePoint; // 销售接点
		public String region; // 区域
		public String parkInfo; // 车位信息
		public String zhanDiArea; // 占地面积
		public String jianZhuArea; // 建筑面积
		public String houseCQNX;// 产权年限
		public String cubageRate; // 容积率
		public String buildingType; // 建筑形式
		public String virescenceRate; // 绿化率
		public String resideDate; // 入住日期
		public String saleDate; // 销售日期
		public String newDeveloperName; // 开发商名称
		public String isPreheating;// 是否预热
		public String fitment; // 装修类型
		public String phoneHideWay; // 0 连接电话 1 虚拟号码 2 真实号码
		public String userEncrypt;
		public String shelfStatus;// 是否上架
		public String ruleUrl; // 规则详情URL
		public String regulationEdit; // 规则是否更改 0未更改，1更改
		public String regulationEditContent; // 规则更改内容
		public String isReportable; // 是否可以报备 0不可报备 1可以报备
		public String shareTile;
		public String shareLink;
		public String shareImgUrl;
		public String shareLongLink;
		public String commissionAmount;
		public String commissionPicUrl;
		public String bigPicUrl;
		public String isOpenUpSpecialCar;
		public String ihkCarUrl;
		public String fieldSalesContent;
		public String fieldSalesUpdateTime;
		
		public String ip ;
		public String address;
		public String bonusStart;
		public String bonusEnd;
		public String bonusShow;
	}

	public class Piclist {
		public String picType;
		public String picUrl;
	}

	public class Loyout {
		/**
		 * Unlike PictrueInfo.houseInfoId, this id is an int, so it cannot hold a non-numeric
		 * value.
		 */
		public int houseInfoId;
		public String picTitle;
		public String picUrl;
		public String picComment;
		public String picType;

		public String room;
		public String hall;
		public String toilet;
		public String area;
		public String units;
	}

	public class DynamicBean {

		public int page;
		public int pageSize;
		public String content;
		public String createDate;
		public String creatorEncrypt;
		public String creatorId;
		public String creatorName;
		public String creatorPhoto;
		public String creatorSex;
		public String editDate;
		public String editId;
		public int id;
		public String imgId;
		public String imgUrl;
		public String isTop;
		public String linkProjectInfoId;
		public String timestamp;
		public String title;

			/**
			 * Each ImgListBean entry needs a DynamicBean instance to be created, because
			 * ImgListBean is an inner class.
			 */
			public List<ImgListBean> imgList;

			public class ImgListBean {
				public int page;
				public int pageSize;
				public String content;
				public String createDate;
				public String creatorEncrypt;
				public String creatorId;
				public String creatorName;
				public String creatorPhoto;
				public String creatorSex;
				public String editDate;
				public String editId;
				public int id;
				public String imgId;
				/**
				 * Here imgList is a single String, not the nested list used in DynamicBean.
				 */
				public String imgList;
				public String imgUrl;
				public String isTop;
				public String linkProjectInfoId;
				public String timestamp;
				public String title;
			}
	}
}
