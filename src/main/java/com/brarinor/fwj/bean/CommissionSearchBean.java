/*
 * Collects the filter values of a commission search as plain strings: a date range, project name,
 * broker and settlement status, plus one boolean flag. Nothing here parses the dates or checks
 * that the start comes before the end.
 */
package com.brarinor.fwj.bean;

public class CommissionSearchBean {
    private String searchStartDate;
    private String searchEndDate;
    private String searchProjectName;
    private String searchBroker;
    private String settleStatus;
    /**
     * The boolean defaults to false. Its accessor pair is isEmty/setEmty, so bean-style tools see
     * the property under the name emty.
     */
    private boolean isEmty;

    public boolean isEmty() {
        return isEmty;
    }

    public void setEmty(boolean emty) {
        isEmty = emty;
    }

    public String getSearchStartDate() {
        return searchStartDate;
    }

    public void setSearchStartDate(String searchStartDate) {
        this.searchStartDate = searchStartDate;
    }

    public String getSearchEndDate() {
        return searchEndDate;
    }

    public void setSearchEndDate(String searchEndDate) {
        this.searchEndDate = searchEndDate;
    }

    public String getSearchProjectName() {
        return searchProjectName;
    }

    public void setSearchProjectName(String searchProjectName) {
        this.searchProjectName = searchProjectName;
    }

    public String getSearchBroker() {
        return searchBroker;
    }

    public void setSearchBroker(String searchBroker) {
        this.searchBroker = searchBroker;
    }

    public String getSettleStatus() {
        return settleStatus;
    }

    public void setSettleStatus(String settleStatus) {
        this.settleStatus = settleStatus;
    }
}
