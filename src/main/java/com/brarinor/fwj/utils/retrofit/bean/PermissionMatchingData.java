/*
 * Data of the permission-matching call: a title plus two string-to-string maps, one for
 * descriptions and one for request reasons, which callers read by key.
 */
package com.brarinor.fwj.utils.retrofit.bean;

import java.util.Map;

public class PermissionMatchingData {

    /**
     * 安卓权限title
     */
    private String title;

    /**
     * 安卓权限描述
     */
    private Map<String, String> permissionDescribe;

    /**
     * 权限申请理由
     */
    private Map<String, String> permissionContent;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the map itself, or null when the key was absent; looking up a key the server did not
     * send also gives null.
     */
    public Map<String, String> getPermissionDescribe() {
        return permissionDescribe;
    }

    public void setPermissionDescribe(Map<String, String> permissionDescribe) {
        this.permissionDescribe = permissionDescribe;
    }

    public Map<String, String> getPermissionContent() {
        return permissionContent;
    }

    public void setPermissionContent(Map<String, String> permissionContent) {
        this.permissionContent = permissionContent;
    }
}
