/*
 * Holds a result, a message and a Data object describing one store: its name, address, contact,
 * invite number, joining time, business details, counts, coordinates, image list and id. Every
 * field is private and is read or written only through plain getters and setters. The counts and
 * the result are typed as Strings, so any arithmetic or numeric comparison needs parsing first.
 */
package com.brarinor.fwj.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class StoreDetailsInfo {

    /**
     * A String here, unlike the int result codes of the other beans in this package, so it must be
     * compared as text and may be null.
     */
    private String result;

    private String msg;
    private Data data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Inner, non-static class, so each Data instance is tied to an enclosing StoreDetailsInfo and
     * has to be created through an outer instance rather than with a plain new from a static
     * context.
     */
    public class Data implements Serializable{
        private String storeName;
        /**
         * These counts are Strings; Integer.parseInt on one of them throws NumberFormatException
         * when the value is null, empty or not a whole number.
         */
        private String dealCount;
        private String reportCount;
        private String vistorsCount;
        private String storeAddress;
        private String inviteNo;
        private String joiningTime;
        private String responsibleName;
        private String responsiblePhone;
        private String registerAgentCount;
        private String mainBusiness;
        private String area;
        private String customerSource;
        private String agentCount;
        private String branchCount;
        /**
         * Coordinates are primitive doubles, so a store with no position set reads as 0.0, 0.0
         * rather than null, and a caller cannot tell an unset value from a real zero.
         */
        private double lat;
        private double lng;
        /**
         * Declared as ArrayList rather than List, so setStoreImgList accepts only that type.
         */
        private ArrayList<String> storeImgList;
        private String storeId;

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public String getDealCount() {
            return dealCount;
        }

        public void setDealCount(String dealCount) {
            this.dealCount = dealCount;
        }

        public String getReportCount() {
            return reportCount;
        }

        public void setReportCount(String reportCount) {
            this.reportCount = reportCount;
        }

        public String getVistorsCount() {
            return vistorsCount;
        }

        public void setVistorsCount(String vistorsCount) {
            this.vistorsCount = vistorsCount;
        }

        public String getStoreAddress() {
            return storeAddress;
        }

        public void setStoreAddress(String storeAddress) {
            this.storeAddress = storeAddress;
        }

        public String getInviteNo() {
            return inviteNo;
        }

        public void setInviteNo(String inviteNo) {
            this.inviteNo = inviteNo;
        }

        public String getJoiningTime() {
            return joiningTime;
        }

        public void setJoiningTime(String joiningTime) {
            this.joiningTime = joiningTime;
        }

        public String getResponsibleName() {
            return responsibleName;
        }

        public void setResponsibleName(String responsibleName) {
            this.responsibleName = responsibleName;
        }

        public String getResponsiblePhone() {
            return responsiblePhone;
        }

        public void setResponsiblePhone(String responsiblePhone) {
            this.responsiblePhone = responsiblePhone;
        }

        public String getRegisterAgentCount() {
            return registerAgentCount;
        }

        public void setRegisterAgentCount(String registerAgentCount) {
            this.registerAgentCount = registerAgentCount;
        }

        public String getMainBusiness() {
            return mainBusiness;
        }

        public void setMainBusiness(String mainBusiness) {
            this.mainBusiness = mainBusiness;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getCustomerSource() {
            return customerSource;
        }

        public void setCustomerSource(String customerSource) {
            this.customerSource = customerSource;
        }

        public String getAgentCount() {
            return agentCount;
        }

        public void setAgentCount(String agentCount) {
            this.agentCount = agentCount;
        }

        public String getBranchCount() {
            return branchCount;
        }

        public void setBranchCount(String branchCount) {
            this.branchCount = branchCount;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        /**
         * Returns the stored list, not a copy, so changes made through the result show up in this
         * Data.
         */
        public ArrayList<String> getStoreImgList() {
            return storeImgList;
        }

        /**
         * Stores the given reference directly: later changes to the caller's list are visible
         * here, and null is accepted.
         */
        public void setStoreImgList(ArrayList<String> storeImgList) {
            this.storeImgList = storeImgList;
        }

        public String getStoreId() {
            return storeId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }
    }
}
