/*
 * Records the result of one permission check. Each PermissionEnum goes into either a granted list
 * or a denied list, and hasDeniedPermission tells whether any denied entry is left.
 */
package cn.velmerio.permission.inspector;

import cn.velmerio.permission.PermissionEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 检测报告
 */
public class InspectionReport {

    /**
     * Entries keep the order in which they were added. The head of this list is the next
     * permission the manager requests.
     */
    private List<PermissionEnum> deniedPermissionList = new ArrayList<>();
    private List<PermissionEnum> grantedPermissionList = new ArrayList<>();
    private PermissionEnum[] enums;

    /**
     * The array is stored as given. Both lists start empty and are filled only through the add
     * methods.
     */
    public InspectionReport(PermissionEnum[] enums) {
        this.enums = enums;
    }

    /**
     * Returns false for an empty list and also for a list set to null through the setter.
     */
    public boolean hasDeniedPermission() {
        return deniedPermissionList != null && deniedPermissionList.size() > 0;
    }

    /**
     * Null is ignored, but duplicates are not filtered. Adding the same enum twice stores it
     * twice, and each remove takes out only one copy.
     */
    public void addGrantedPermission(PermissionEnum pe) {
        if (grantedPermissionList != null && pe != null) grantedPermissionList.add(pe);
    }

    public void remeveGrantedPermission(PermissionEnum pe) {
        if (grantedPermissionList != null && pe != null) grantedPermissionList.remove(pe);
    }

    public void addDeniedPermission(PermissionEnum pe) {
        if (deniedPermissionList != null && pe != null) deniedPermissionList.add(pe);
    }

    public void remeveDeniedPermission(PermissionEnum pe) {
        if (deniedPermissionList != null && pe != null) deniedPermissionList.remove(pe);
    }

    public List<PermissionEnum> getDeniedPermissionList() {
        return deniedPermissionList;
    }

    /**
     * Passing null here turns the add and remove methods into no-ops.
     */
    public void setDeniedPermissionList(List<PermissionEnum> deniedPermissionList) {
        this.deniedPermissionList = deniedPermissionList;
    }

    public List<PermissionEnum> getGrantedPermissionList() {
        return grantedPermissionList;
    }

    public void setGrantedPermissionList(List<PermissionEnum> grantedPermissionList) {
        this.grantedPermissionList = grantedPermissionList;
    }

}
