/*
 * Caller-supplied explanation data for one request: a tag plus two maps keyed by
 * PermissionEnum.name(). PermissionHelper.getTopTips reads matchingMap for the banner text and
 * getTips reads dialogMatchingMap for the dialog body. The constructors chain downward and fill
 * any omitted values with null.
 */
package cn.velmerio.permission;

import java.util.Map;

/**
 * 提示相关信息
 * 自定义提示请使用 {@link cn.velmerio.permission.interfaces.PermissionDialogConfig} 其中{@link PermissionExtraInfo}只是个默认实现的工具类
 *
 */
public class PermissionExtraInfo {
    private String permissionTag;
    /**
     * Key is the enum name such as "CAMERA"; the value becomes the top banner text.
     */
    private Map<String, String> matchingMap;
    /**
     * Key is the enum name; the value becomes the dialog body and is rendered as HTML.
     */
    private Map<String, String> dialogMatchingMap;

    public PermissionExtraInfo() {
        this(null);
    }

    public PermissionExtraInfo(String permissionTag) {
        this(permissionTag, null);
    }

    public PermissionExtraInfo(String permissionTag, Map<String, String> matchingMap) {
        this(permissionTag, matchingMap, null);
    }

    public PermissionExtraInfo(String permissionTag, Map<String, String> matchingMap, Map<String, String> dialogMatchingMap) {
        this.permissionTag = permissionTag;
        // Stores the map reference itself, so later edits by the caller show through.
        this.matchingMap = matchingMap;
        this.dialogMatchingMap = dialogMatchingMap;
    }

    public String getPermissionTag() {
        return permissionTag;
    }

    /**
     * Setters return this so calls can be chained.
     */
    public PermissionExtraInfo setPermissionTag(String permissionTag) {
        this.permissionTag = permissionTag;
        return this;
    }

    public Map<String, String> getMatchingMap() {
        return matchingMap;
    }

    public PermissionExtraInfo setMatchingMap(Map<String, String> matchingMap) {
        this.matchingMap = matchingMap;
        return this;
    }

    public Map<String, String> getDialogMatchingMap() {
        return dialogMatchingMap;
    }

    public PermissionExtraInfo setDialogMatchingMap(Map<String, String> dialogMatchingMap) {
        this.dialogMatchingMap = dialogMatchingMap;
        return this;
    }
}
