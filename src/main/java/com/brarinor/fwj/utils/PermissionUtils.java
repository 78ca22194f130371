/*
 * Maps Android permission names to localized display labels for messages shown to the user.
 */
package com.brarinor.fwj.utils;

import android.Manifest;

import com.brarinor.fwj.R;

/**
 * 权限工具类
 */

public class PermissionUtils {

    /**
     * Only fine location, external storage write and camera are mapped; any other name returns
     * null. A null name throws NullPointerException, as a switch on a String does.
     */
    public static String getPermissionChineseName(String name) {
        String permisssioname = null;
        switch (name) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                permisssioname = StringResourceUtils.getString(R.string.JINGQUEWEIZHIQUANXIAN);
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                permisssioname = StringResourceUtils.getString(R.string.DUXIECUNCHU);
                break;
            case Manifest.permission.CAMERA:
                permisssioname = StringResourceUtils.getString(R.string.XIANGJI);
                break;
        }
        return permisssioname;
    }

}
