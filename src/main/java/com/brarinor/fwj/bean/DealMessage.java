/*
 * Wraps one deal notice with an int result, a message and a DealMessageDetail. The detail holds
 * the commission, project link, house, unit, date, area, total, building and the confirming user's
 * name and phone. The outer fields are private behind getters and setters. The detail's fields are
 * public and most also have accessors, so callers can reach them either way.
 */
package com.brarinor.fwj.bean;

public class DealMessage {
	private int result;
	/**
	 * data stays null until setData is called.
	 */
	private DealMessageDetail data;
	private String msg;	
	
	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public DealMessageDetail getData() {
		return data;
	}

	public void setData(DealMessageDetail data) {
		this.data = data;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * DealMessageDetail is a non-static inner class, so creating one directly needs an enclosing
	 * DealMessage, as in message.new DealMessageDetail().
	 */
	public class DealMessageDetail{
		public String commission;
		public String linkCustomerProjectId;
		public String houseName;
		public String dealCell;
		public String confirmDealUserName;
		public String confirmDealUserPhone;
		
		public String getLinkCustomerProjectId() {
			return linkCustomerProjectId;
		}
		public void setLinkCustomerProjectId(String linkCustomerProjectId) {
			this.linkCustomerProjectId = linkCustomerProjectId;
		}
		public String getHouseName() {
			return houseName;
		}
		public void setHouseName(String houseName) {
			this.houseName = houseName;
		}
		public String getDealCell() {
			return dealCell;
		}
		public void setDealCell(String dealCell) {
			this.dealCell = dealCell;
		}
		/**
		 * These fields are declared between accessor methods. dealBuild and remarkCustomerPhone
		 * have no getter or setter and are reached only as public fields.
		 */
		public String shortDealDate;
		public String dealSquare;
		/**
		 * Area, total and commission are strings, so callers must parse them before doing
		 * arithmetic.
		 */
		public String dealTotal;
		public String dealBuild;
		public String remarkCustomerPhone;
		public String getShortDealDate() {
			return shortDealDate;
		}
		public void setShortDealDate(String shortDealDate) {
			this.shortDealDate = shortDealDate;
		}
		public String getDealSquare() {
			return dealSquare;
		}
		public void setDealSquare(String dealSquare) {
			this.dealSquare = dealSquare;
		}
		public String getDealTotal() {
			return dealTotal;
		}
		public void setDealTotal(String dealTotal) {
			this.dealTotal = dealTotal;
		}
		public String getCommission() {
			return commission;
		}
		public void setCommission(String commission) {
			this.commission = commission;
		}
		public String getConfirmDealUserName() {
			return confirmDealUserName;
		}
		public void setConfirmDealUserName(String confirmDealUserName) {
			this.confirmDealUserName = confirmDealUserName;
		}
		public String getConfirmDealUserPhone() {
			return confirmDealUserPhone;
		}
		public void setConfirmDealUserPhone(String confirmDealUserPhone) {
			this.confirmDealUserPhone = confirmDealUserPhone;
		}
	}
}
