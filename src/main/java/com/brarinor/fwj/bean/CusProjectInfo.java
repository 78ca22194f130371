/*
 * Models a customer-project detail response: a result code and a message wrap a payload. The
 * payload splits into base data about the customer, the report and the deal; share data for
 * passing the record on; and a settlement status string. The payload types are inner classes
 * declared without static, so each instance is tied to an enclosing CusProjectInfo and can only be
 * created through one, as in outer.new CusProjectInfoDetail(). Base data mixes public fields,
 * reached directly, with private fields behind accessors. Nearly every value, status codes and
 * flags included, is a String, so callers compare codes as text.
 */
package com.brarinor.fwj.bean;

public class CusProjectInfo {

    /**
     * int, so a response whose result was never set reads 0.
     */
    private int result;
    private String msg;
    /**
     * Null until set; callers reach baseData and shareData through it, so check it before chaining
     * getters.
     */
    private CusProjectInfoDetail data;

    public int getResult() {
      return result;
    }

  public void setResult(int result) {
    this.result = result;
  }

  public CusProjectInfoDetail getData() {
    return data;
  }

  public void setData(CusProjectInfoDetail data) {
    this.data = data;
  }

  public String getMsg() {
    return msg;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  /**
   * Inner (non-static) class, so it needs an enclosing CusProjectInfo instance; it only groups
   * three parts and does no work of its own.
   */
  public class CusProjectInfoDetail{

        private CusProjectInfoDetailBaseData baseData;
        /**
         * getShareData returns null when no share data was stored.
         */
        private CusProjectInfoDetailShareData shareData;
        /**
         * Kept as raw text; nothing here maps it to a fixed set of values.
         */
        private String settlementStatus;


        public CusProjectInfoDetailBaseData getBaseData() {
            return baseData;
        }

        public void setBaseData(CusProjectInfoDetailBaseData baseData) {
            this.baseData = baseData;
        }

        public CusProjectInfoDetailShareData getShareData() {
            return shareData;
        }

        public void setBaseData(CusProjectInfoDetailShareData shareData) {
            this.shareData = shareData;
        }

        public String getSettlementStatus() {
            return settlementStatus;
        }

        public void setSettlementStatus(String settlementStatus) {
            this.settlementStatus = settlementStatus;
        }
    }

    /**
     * Inner class holding the customer's report record. Public fields have no accessors and must
     * be read or set directly, while private ones are only reachable through the getters and
     * setters below.
     */
    public class CusProjectInfoDetailBaseData{

        /**
         * A second creation-time field beside the private iCreateDate; the two are stored
         * independently and nothing here derives one from the other.
         */
        public String iCreateDateStr;
        /**
         * Id and name of the same on-site sale sit in two public fields; only the id also has an
         * accessor pair.
         */
        public String onSiteSaleId;        //案场id
        public String onSiteSaleName;      //案场
        private String remark;
        public String customerIdNumber; //客户证件号码
        /**
         * The flag is a String, so a check must compare against "1" as text; the int 1 or a
         * Boolean would never match it.
         */
        public String isShowProgress;          //判断进度条是否显示 是为1//否不用判断
        public String salesSystemHouseInfoId;   //沟通系统
        public String customerPurpose;          //客户购买目的
        /**
         * Codes stay text: "1".equals(sex) matches the first code, while an unset field is null
         * and matches neither code.
         */
        public String sex;                      //客户性别 1 男 2 女
        public String lfrs;                     //来访人数
        public String gzmj;                     //购置面积
        public String zjpj;                     //资金品级
        public String zjzg;                     //资金职工
        /**
         * Stored as text, so a check such as "TRUE".equals(value) is case-sensitive and a value of
         * "true" would not match.
         */
        public String isRelateSalesSystem; //是否关联系统 TRUE 是 FALSE 否
        /**
         * Private, unlike its neighbours; reached only through
         * getiLinkCustomerInfoId/setiLinkCustomerInfoId.
         */
        private String iLinkCustomerInfoId;//关联客户Id
        public String recommendSource;       //客户来源
        /**
         * Private here, while linkProjectInfoId on the next line is public; both also have
         * accessors.
         */
        private String linkCustomerProjectId;
        public String linkProjectInfoId;
        private String customerPhone;
        private String customerName;
        private String isDaike;
        /**
         * houseId and houseName are set separately; changing one leaves the other as it was.
         */
        private String houseId;         //楼盘ID
        private String houseName;         //楼盘名称
        private String referrerRealName;     //推荐人名称
        private String releaseReportTime;     //发布时间（放报备有效期上）
        /**
         * Compared as text: a valid record holds "2", and only getCheckStatus/setCheckStatus reach
         * the field.
         */
        private String checkStatus;         //审核状态 1未审核，2有效，3无效
        private String referrerLongName;          //推荐人公司
        private String referrerUserType;         //用户用户类型
        /**
         * Expect null when the deal fields were never set; contractCompany, contractCompanyName
         * and dealDate are independent strings.
         */
        private String contractCompany;     //公司id（已成交有）
        private String contractCompanyName;  //成交公司名字
        private String dealDate;            //成交时间
        /**
         * Raw status code kept next to statusStr; the two are set separately and nothing here
         * keeps them in step.
         */
        private String status;            //客户状态
        private String isPartnersType;            //自主报备  or  异业商家
        private String statusStr;            //客户跟进状态（显示使用）
        private String showDate;            //到访时间
        private String iCreateDate;
        private String visitingTime;            //到访时间
        /**
         * Text flag. "1" and "0" are the two noted values, so an unset (null) step matches
         * neither.
         */
        private String step;                //是否启动进度条   1启动  or  0不启动
        private String recommenderCompany;            //成交佣金归属公司（获取佣金公司）
        private String zdxs;//置顶
        private String zdxsPhone;
        /**
         * Holds a reference to the staff object as received. Its id is also kept separately in
         * expandStaffId, and nothing here keeps the two consistent.
         */
        private ExpandStaff expandStaff;//拓展人员
        private String expandStaffId;//拓展人员id
        private String esOperationRemark;//拓展客户标记
        //提供通知到访使用
        private String notifyVisitStatus;
        /**
         * Message text stored beside notifyVisitStatus; neither field is read by any other member
         * here.
         */
        private String notifyMsgContent;

        public String getNotifyMsgContent() {
            return notifyMsgContent;
        }

        public void setNotifyMsgContent(String notifyMsgContent) {
            this.notifyMsgContent = notifyMsgContent;
        }


        public String getNotifyVisitStatus() {
            return notifyVisitStatus;
        }

        public void setNotifyVisitStatus(String notifyVisitStatus) {
            this.notifyVisitStatus = notifyVisitStatus;
        }

        //自主报备  or  异业商家
    public String getIsPartnersType() {
        return isPartnersType;
    }

    public void setIsPartnersType(String isPartnersType) {
        this.isPartnersType = isPartnersType;
    }

    public String getEsOperationRemark() {
        return esOperationRemark;
    }

    public void setEsOperationRemark(String esOperationRemark) {
        this.esOperationRemark = esOperationRemark;
    }

    public ExpandStaff getExpandStaff() {
        return expandStaff;
    }

    public void setExpandStaff(ExpandStaff expandStaff) {
        this.expandStaff = expandStaff;
    }

    public String getExpandStaffId() {
        return expandStaffId;
    }

    public void setExpandStaffId(String expandStaffId) {
        this.expandStaffId = expandStaffId;
    }

    public String getLinkCustomerProjectId() {
        return linkCustomerProjectId;
    }

    public void setLinkCustomerProjectId(String linkCustomerProjectId) {
        this.linkCustomerProjectId = linkCustomerProjectId;
    }

    public String getZdxs() {
        return zdxs;
    }

    public void setZdxs(String zdxs) {
        this.zdxs = zdxs;
    }

    public String getZdxsPhone() {
        return zdxsPhone;
    }

    public void setZdxsPhone(String zdxsPhone) {
        this.zdxsPhone = zdxsPhone;
    }

    public String getCheckStatus() {
            return checkStatus;
        }

        public void setCheckStatus(String checkStatus) {
            this.checkStatus = checkStatus;
        }

        public String getiLinkCustomerInfoId() {
            return iLinkCustomerInfoId;
        }

        public void setiLinkCustomerInfoId(String iLinkCustomerInfoId) {
            this.iLinkCustomerInfoId = iLinkCustomerInfoId;
        }

        public String getLinkProjectInfoId() {
            return linkProjectInfoId;
        }

        public void setLinkProjectInfoId(String linkProjectInfoId) {
            this.linkProjectInfoId = linkProjectInfoId;
        }

        public String getHouseName() {
            return houseName;
        }

        public void setHouseName(String houseName) {
            this.houseName = houseName;
        }

        public String getHouseId() {
            return houseId;
        }

        public void setHouseId(String houseId) {
            this.houseId = houseId;
        }

        public String getReferrerRealName() {
            return referrerRealName;
        }

        public void setReferrerRealName(String referrerRealName) {
            this.referrerRealName = referrerRealName;
        }

        public String getReleaseReportTime() {
            return releaseReportTime;
        }

        public void setReleaseReportTime(String releaseReportTime) {
            this.releaseReportTime = releaseReportTime;
        }

        public String getReferrerLongName() {
            return referrerLongName;
        }

        public void setReferrerLongName(String referrerLongName) {
            this.referrerLongName = referrerLongName;
        }

        public String getReferrerUserType() {
            return referrerUserType;
        }

        public void setReferrerUserType(String referrerUserType) {
            this.referrerUserType = referrerUserType;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getCustomerPhone() {
            return customerPhone;
        }

        public void setCustomerPhone(String customerPhone) {
            this.customerPhone = customerPhone;
        }

        public String getIsDaike() {
            return isDaike;
        }

        public void setIsDaike(String isDaike) {
            this.isDaike = isDaike;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getContractCompany() {
            return contractCompany;
        }

        public void setContractCompany(String contractCompany) {
            this.contractCompany = contractCompany;
        }

        public String getVisitingTime() {
            return visitingTime;
        }

        public void setVisitingTime(String visitingTime) {
            this.visitingTime = visitingTime;
        }

        public String getContractCompanyName() {
            return contractCompanyName;
        }

        public void setContractCompanyName(String contractCompanyName) {
            this.contractCompanyName = contractCompanyName;
        }

        public String getDealDate() {
            return dealDate;
        }

        public void setDealDate(String dealDate) {
            this.dealDate = dealDate;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatusStr() {
            return statusStr;
        }

        public void setStatusStr(String statusStr) {
            this.statusStr = statusStr;
        }

        public String getStep() {
            return step;
        }

        public void setStep(String step) {
            this.step = step;
        }

        public String getRecommenderCompany() {
            return recommenderCompany;
        }

        public void setRecommenderCompany(String recommenderCompany) {
            this.recommenderCompany = recommenderCompany;
        }

        public String getShowDate() {
            return showDate;
        }

        public void setShowDate(String showDate) {
            this.showDate = showDate;
        }

        public String getiCreateDate() {
            return iCreateDate;
        }

        public void setiCreateDate(String iCreateDate) {
            this.iCreateDate = iCreateDate;
        }

        public String getOnSiteSaleId() {
            return onSiteSaleId;
        }

        public void setOnSiteSaleId(String onSiteSaleId) {
            this.onSiteSaleId = onSiteSaleId;
        }

        /**
         * Returns the public linkCustomerType field declared at the end of the class. Java lets a
         * method use a field declared after it, so the field is reachable both directly and
         * through this pair.
         */
        public String getLinkCustomerType() {
            return linkCustomerType;
        }

        public void setLinkCustomerType(String linkCustomerType) {
            this.linkCustomerType = linkCustomerType;
        }

        /**
         * Declared after the accessors, which has no effect. Like the other public fields, these
         * three can be set directly.
         */
        public String linkCustomerType;  //客户类型
        public String linkDeveloperProgressId;//开发进度id
        public String linkDeveloperProgressStatus;//开发进度状态
    }

    /**
     * Inner class with the texts, link variants and image address used to share the record. Every
     * field is a private String with a plain accessor pair and is null until set.
     */
    public class CusProjectInfoDetailShareData{

        private String shareSMS;
        /**
         * Kept alongside shareLink; the two are set independently and nothing here derives one
         * from the other.
         */
        private String shareLongLink;
        private String shareImgUrl;
        private String shareDesc;
        private String shareTitle;
        private String shareLink;

        public String getShareSMS() {
            return shareSMS;
        }

        public void setShareSMS(String shareSMS) {
            this.shareSMS = shareSMS;
        }

        public String getShareLongLink() {
            return shareLongLink;
        }

        public void setShareLongLink(String shareLongLink) {
            this.shareLongLink = shareLongLink;
        }

        public String getShareImgUrl() {
            return shareImgUrl;
        }

        public void setShareImgUrl(String shareImgUrl) {
            this.shareImgUrl = shareImgUrl;
        }

        public String getShareDesc() {
            return shareDesc;
        }

        public void setShareDesc(String shareDesc) {
            this.shareDesc = shareDesc;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public String getShareLink() {
            return shareLink;
        }

        public void setShareLink(String shareLink) {
            this.shareLink = shareLink;
        }
    }
}
