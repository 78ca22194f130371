package com.brarinor.fwj.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * result is a String here, unlike the int result in other beans, so status checks compare text.
 */
public class IncomeHistoryInfo {
	public String result;
	public String msg;
	public Data data;

	public class Data {

		/**
		 * Rows starts as an empty list, so a Data whose Rows is never assigned iterates zero rows
		 * instead of throwing. Assigning null still replaces it.
		 */
		public List<Row> Rows = new ArrayList<Row>();

		/**
		 * Total is held separately, and nothing here keeps it equal to Rows.size().
		 */
		public int Total;

		public long timestamp;

	}

	/**
	 * Row is non-static, so every instance is bound to an IncomeHistoryInfo. The fields are
	 * public, and the accessors only read or assign them without any checking. Amounts stay
	 * strings, so they must be parsed before they are summed or compared.
	 */
	public class Row {
		public String dealNum;
		public String dealDate;
		public String totalAchievements;
		public String lastAchievements;
		public String dealCell;
		public String houseName;
		public String customerPhone;
		public String customerName;
		public String companyName;
		public String brokerName;
		public String achievements;

		/**
		 * 提成单量
		 * 
		 * @return dealNum
		 */
		public String getDealNum() {
			return dealNum;
		}

		/**
		 * 提成单量
		 * 
		 * @param dealNum
		 *            提成单量
		 */
		public void setDealNum(String dealNum) {
			this.dealNum = dealNum;
		}

		/**
		 * 提成时间
		 * 
		 * @return dealDate
		 */
		public String getDealDate() {
			return dealDate;
		}

		/**
		 * 提成时间
		 * 
		 * @param dealDate
		 *            提成时间
		 */
		public void setDealDate(String dealDate) {
			this.dealDate = dealDate;
		}

		/**
		 * 严选奖励
		 * 
		 * @return totalAchievements
		 */
		public String getTotalAchievements() {
			return totalAchievements;
		}

		/**
		 * 严选奖励
		 * 
		 * @param totalAchievements
		 *            严选奖励
		 */
		public void setTotalAchievements(String totalAchievements) {
			this.totalAchievements = totalAchievements;
		}

		/**
		 * 总收益
		 * 
		 * @return lastAchievements
		 */
		public String getLastAchievements() {
			return lastAchievements;
		}

		/**
		 * 总收益
		 * 
		 * @param lastAchievements
		 *            总收益
		 */
		public void setLastAchievements(String lastAchievements) {
			this.lastAchievements = lastAchievements;
		}

		/**
		 * 佣金单价
		 * 
		 * @return dealCell
		 */
		public String getDealCell() {
			return dealCell;
		}

		/**
		 * 佣金单价
		 * 
		 * @param dealCell
		 *            佣金单价
		 */
		public void setDealCell(String dealCell) {
			this.dealCell = dealCell;
		}

		/**
		 * 房源名称
		 * 
		 * @return houseName
		 */
		public String getHouseName() {
			return houseName;
		}

		/**
		 * 房源名称
		 * 
		 * @param houseName
		 *            房源名称
		 */
		public void setHouseName(String houseName) {
			this.houseName = houseName;
		}

		/**
		 * 客户电话
		 * 
		 * @return customerPhone
		 */
		public String getCustomerPhone() {
			return customerPhone;
		}

		/**
		 * 客户电话
		 * 
		 * @param customerPhone
		 *            客户电话
		 */
		public void setCustomerPhone(String customerPhone) {
			this.customerPhone = customerPhone;
		}

		/**
		 * 客户名称
		 * 
		 * @return customerName
		 */
		public String getCustomerName() {
			return customerName;
		}

		/**
		 * 客户名称
		 * 
		 * @param customerName
		 *            客户名称
		 */
		public void setCustomerName(String customerName) {
			this.customerName = customerName;
		}

		/**
		 * 经纪人所属公司
		 * 
		 * @return companyName
		 */
		public String getCompanyName() {
			return companyName;
		}

		/**
		 * 经纪人所属公司
		 * 
		 * @param companyName
		 *            经纪人所属公司
		 */
		public void setCompanyName(String companyName) {
			this.companyName = companyName;
		}

		/**
		 * 经纪人电话号码 或者是姓名
		 * 
		 * @return brokerName
		 */
		public String getBrokerName() {
			return brokerName;
		}

		/**
		 * 经纪人电话号码或者是姓名
		 * 
		 * @param brokerName
		 *            经纪人电话号码或者是姓名
		 */
		public void setBrokerName(String brokerName) {
			this.brokerName = brokerName;
		}

		/**
		 * 本人推广奖励
		 * 
		 * @return achievements
		 */
		public String getAchievements() {
			return achievements;
		}

		/**
		 * 本人推广奖励
		 * 
		 * @param achievements
		 *            本人推广奖励
		 */
		public void setAchievements(String achievements) {
			this.achievements = achievements;
		}
	}
}
