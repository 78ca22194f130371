/*
 * Checks runtime permission state against the host Activity. checkPermission sorts an array of
 * PermissionEnum into an InspectionReport by calling hasPermission on each entry.
 * shouldShowRequestPermissionRationale asks the same Activity whether a rationale is due for any
 * string in a group.
 */
package cn.velmerio.permission.inspector;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import cn.velmerio.permission.PermissionEnum;

/**
 * 权限检查器
 */
public class PermissionInspector {

    private Activity activity;

    public PermissionInspector(Activity activity) {
        this.activity = activity;
    }

    /**
     * 检查权限
     *
     * @param pes
     * @return
     */
    public InspectionReport checkPermission(PermissionEnum[] pes) {
        // A null array still yields a report, with both lists empty, so no permission counts as
        // denied.
        InspectionReport report = new InspectionReport(pes);
        if (pes != null) {
            for (int i = 0; i < pes.length; i++) {
                PermissionEnum pe = pes[i];
                // The input order is kept, so the first denied entry is the earliest one in the
                // array that is still denied.
                if (hasPermission(pe)) {
                    report.addGrantedPermission(pe);
                } else {
                    report.addDeniedPermission(pe);
                }
            }
        }
        return report;
    }

    /**
     * 是否有此权限
     *
     * @param pe
     * @return
     */
    public boolean hasPermission(PermissionEnum pe) {
        // Below API 23 this stays true, so every permission counts as granted. A null pe also
        // counts as granted.
        boolean result = true;
        if (Build.VERSION.SDK_INT >= 23) {
            if (pe != null) {
                String[] permissions = pe.getPermissions();
                // A group is granted only when every string in it is granted. For example, two
                // strings with the second one denied give false.
                for (int i = 0; i < permissions.length; i++) {
                    if (activity.checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                        result = false;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 是否需要向用户说明申请理由
     *
     * @param pe
     * @return
     */
    public boolean shouldShowRequestPermissionRationale(PermissionEnum pe) {
        // The default is the opposite of hasPermission: any single string needing a rationale
        // makes the whole group true. Below API 23, or with a null pe, the result is false.
        boolean result = false;
        if (Build.VERSION.SDK_INT >= 23) {
            if (pe != null) {
                String[] permissions = pe.getPermissions();
                for (int i = 0; i < permissions.length; i++) {
                    if (activity.shouldShowRequestPermissionRationale(permissions[i])) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

}
