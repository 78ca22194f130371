/*
 * Models a performance response: string msg and result fields plus a Data payload that groups a
 * deal and achievement summary, a page of record rows and a ranking list. Data,
 * DealAchievementsCount, WalletRecords, Row and Ranking are all non-static inner classes, so every
 * instance is tied to an enclosing MyPerformanceInfo and must be created through one, for example
 * info.new Data(). Each field is public and also has a getter and setter over the same storage, so
 * reads through either route see the same value. Amounts are kept as strings, often in pairs of a
 * raw value and a Str variant.
 */
package com.brarinor.fwj.bean;

import java.util.ArrayList;
import java.util.List;

public class MyPerformanceInfo {
    /**
     * Message text returned with the response; null until assigned.
     */
    public String msg;
    /**
     * result is a String, so status checks on it must compare text, not numbers.
     */
    public String result;


    /**
     * Left null until set, unlike the lists inside Data and WalletRecords, so callers must check
     * it before reading any nested section.
     */
    public Data data;
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
    /**
     * Payload container: the two summary objects start null, while rankingList starts as an empty
     * list, so a missing ranking section reads as zero entries rather than null.
     */
    public class Data{
        public DealAchievementsCount dealAchievementsCount;
        public WalletRecords walletRecords;
        public List<Ranking> rankingList =new ArrayList<>();

        public DealAchievementsCount getDealAchievementsCount() {
            return dealAchievementsCount;
        }

        public void setDealAchievementsCount(DealAchievementsCount dealAchievementsCount) {
            this.dealAchievementsCount = dealAchievementsCount;
        }

        public WalletRecords getWalletRecords() {
            return walletRecords;
        }

        public void setWalletRecords(WalletRecords walletRecords) {
            this.walletRecords = walletRecords;
        }

        /**
         * Returns the stored list itself, so adding or removing entries through the result changes
         * this object.
         */
        public List<Ranking> getRankingList() {
            return rankingList;
        }

        /**
         * Keeps the given reference without copying it; passing null makes getRankingList return
         * null and drops the empty-list default.
         */
        public void setRankingList(List<Ranking> rankingList) {
            this.rankingList = rankingList;
        }
    }

    /**
     * 成交数，及总业绩和上月业绩
     */
public class DealAchievementsCount{
    /**
     * Amount fields come in pairs, such as achievements and achievementsStr, and nothing here
     * converts one into the other, so setting one leaves its partner unchanged. The class also
     * holds a single deal's details (customer, house, deal date) next to the totals.
     */
    public String achievements;

    public String achievementsStr;
    public String brokerName;
    public String companyName;
    public String customerName;
    public String customerPhone;
    public String dealCell;
    public String dealDate;
    public String dealNum;
    public String houseName;
    /**
     * Previous-period and running-total amounts, each with its own Str counterpart.
     * lastAchievementsStr exists only in this class, because Row and Ranking keep just the raw
     * lastAchievements.
     */
    public String lastAchievements;
    public String lastAchievementsStr;
    public String totalAchievements;
    public String totalAchievementsStr;

    public String getAchievementsStr() {
        return achievementsStr;
    }

    public void setAchievementsStr(String achievementsStr) {
        this.achievementsStr = achievementsStr;
    }

    public String getAchievements() {
        return achievements;
    }

    public void setAchievements(String achievements) {
        this.achievements = achievements;
    }

    public String getBrokerName() {
        return brokerName;
    }

    public void setBrokerName(String brokerName) {
        this.brokerName = brokerName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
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

    public String getDealCell() {
        return dealCell;
    }

    public void setDealCell(String dealCell) {
        this.dealCell = dealCell;
    }

    public String getDealDate() {
        return dealDate;
    }

    public void setDealDate(String dealDate) {
        this.dealDate = dealDate;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public String getDealNum() {
        return dealNum;
    }

    public void setDealNum(String dealNum) {
        this.dealNum = dealNum;
    }

    public String getLastAchievements() {
        return lastAchievements;
    }

    public void setLastAchievements(String lastAchievements) {
        this.lastAchievements = lastAchievements;
    }

    public String getLastAchievementsStr() {
        return lastAchievementsStr;
    }

    public void setLastAchievementsStr(String lastAchievementsStr) {
        this.lastAchievementsStr = lastAchievementsStr;
    }

    public String getTotalAchievements() {
        return totalAchievements;
    }

    public void setTotalAchievements(String totalAchievements) {
        this.totalAchievements = totalAchievements;
    }

    public String getTotalAchievementsStr() {
        return totalAchievementsStr;
    }

    public void setTotalAchievementsStr(String totalAchievementsStr) {
        this.totalAchievementsStr = totalAchievementsStr;
    }
}
    /**
     * 交易记录
     */
public class WalletRecords{
    /**
     * Defaults to 0 until assigned, as long fields do.
     */
    public long timestamp;
    /**
     * The field is capitalized while its accessors are getTotal and setTotal, so code that matches
     * by field name sees Total and code that follows bean property naming sees total.
     */
    public int Total;
    /**
     * Starts as an empty list, so an unset page iterates as zero rows. Total is stored separately
     * and is not derived from Rows.size(), so the two can disagree, for example Total 25 with 10
     * rows present.
     */
    public List<Row>Rows=new ArrayList<>();

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Row> getRows() {
        return Rows;
    }

    /**
     * Replaces the list reference without copying, so later changes to the caller's list show up
     * here.
     */
    public void setRows(List<Row> rows) {
        Rows = rows;
    }
}
    /**
     * One record row with the same fields as DealAchievementsCount, except that it has no
     * lastAchievementsStr or totalAchievementsStr, so those formatted amounts are not available
     * per row.
     */
    public class Row{
        public String achievements;
        public String achievementsStr;
        public String brokerName;
        public String companyName;
        public String  customerName;
        public String  customerPhone;
        public String  dealCell;
        public String dealDate;
        public String  houseName;
        public String dealNum;
        public String totalAchievements;
        public String lastAchievements;

        public String getAchievements() {
            return achievements;
        }

        public String getAchievementsStr() {
            return achievementsStr;
        }

        public void setAchievementsStr(String achievementsStr) {
            this.achievementsStr = achievementsStr;
        }

        public void setAchievements(String achievements) {
            this.achievements = achievements;
        }

        public String getBrokerName() {
            return brokerName;
        }

        public void setBrokerName(String brokerName) {
            this.brokerName = brokerName;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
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

        public String getDealCell() {
            return dealCell;
        }

        public void setDealCell(String dealCell) {
            this.dealCell = dealCell;
        }

        public String getDealDate() {
            return dealDate;
        }

        public void setDealDate(String dealDate) {
            this.dealDate = dealDate;
        }

        public String getHouseName() {
            return houseName;
        }

        public void setHouseName(String houseName) {
            this.houseName = houseName;
        }

        public String getDealNum() {
            return dealNum;
        }

        public void setDealNum(String dealNum) {
            this.dealNum = dealNum;
        }

        public String getTotalAchievements() {
            return totalAchievements;
        }

        public void setTotalAchievements(String totalAchievements) {
            this.totalAchievements = totalAchievements;
        }

        public String getLastAchievements() {
            return lastAchievements;
        }

        public void setLastAchievements(String lastAchievements) {
            this.lastAchievements = lastAchievements;
        }
    }

    /**
     * 业绩排行榜
     */
public class Ranking{

    /**
     * Ranking carries totalAchievementsStr but, unlike Row, no achievementsStr. Its other fields
     * are declared after the accessors, which Java allows because a field's scope covers the whole
     * class body.
     */
    public String totalAchievementsStr;

    public String getTotalAchievementsStr() {
        return totalAchievementsStr;
    }

    public void setTotalAchievementsStr(String totalAchievementsStr) {
        this.totalAchievementsStr = totalAchievementsStr;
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

        public String getDealDate() {
            return dealDate;
        }

        public void setDealDate(String dealDate) {
            this.dealDate = dealDate;
        }

        public String getAchievements() {
            return achievements;
        }

        public void setAchievements(String achievements) {
            this.achievements = achievements;
        }

        public String getTotalAchievements() {
            return totalAchievements;
        }

        public void setTotalAchievements(String totalAchievements) {
            this.totalAchievements = totalAchievements;
        }

        public String getDealNum() {
            return dealNum;
        }

        public void setDealNum(String dealNum) {
            this.dealNum = dealNum;
        }

        public String getLastAchievements() {
            return lastAchievements;
        }

        public void setLastAchievements(String lastAchievements) {
            this.lastAchievements = lastAchievements;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getBrokerName() {
            return brokerName;
        }

        public void setBrokerName(String brokerName) {
            this.brokerName = brokerName;
        }

        /**
         * Backing fields for the accessors above; all are null until set.
         */
        public String achievements;
        public String brokerName;
        public String companyName;
        public String  customerName;
        public String  customerPhone;
        public String  dealCell;
        public String  dealDate;
        public String  houseName;
        public String dealNum;
        public String totalAchievements;
        public String  lastAchievements;
    }
    }
