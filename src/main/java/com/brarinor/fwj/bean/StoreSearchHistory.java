/*
 * Holds one search-history record: an ID, the search key, a creation time kept as a String, and a
 * user id, with a full constructor, an empty one, and getters and setters.
 */
package com.brarinor.fwj.bean;

public class StoreSearchHistory {

    /**
     * Boxed Long, so the no-argument constructor leaves it null rather than 0.
     */
    private Long ID;
    private String searchKey;
    private String createTime;
    private String userid;

    public StoreSearchHistory(Long ID, String searchKey, String createTime,
            String userid) {
        this.ID = ID;
        this.searchKey = searchKey;
        this.createTime = createTime;
        this.userid = userid;
    }

    public StoreSearchHistory() {
    }

    public Long getID() {
        return ID;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }


}
