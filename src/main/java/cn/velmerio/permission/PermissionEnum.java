/*
 * Groups Android manifest permissions into named request units, each with a Chinese description
 * used in dialog titles, and maps raw permission strings or enum names back to a unit.
 */
package cn.velmerio.permission;

import android.Manifest;

/**
 * 主要的权限类型
 *
 */
public enum PermissionEnum {
    WRITE_CONTACTS("修改联系人", Manifest.permission.WRITE_CONTACTS),//写入联系人
    READ_CONTACTS("读取联系人", Manifest.permission.READ_CONTACTS),//读取联系人
    SEND_SMS("发送短信", Manifest.permission.SEND_SMS),//发送短信
    CALL_PHONE("拨打电话", Manifest.permission.CALL_PHONE),//拨打电话
    RECORD_AUDIO("录音", Manifest.permission.RECORD_AUDIO),//录音
    READ_PHONE_STATE("获取手机信息", Manifest.permission.READ_PHONE_STATE),//读取手机状态
    /**
     * Requests both fine and coarse location, so granting this unit covers COARSE_LOCATION as
     * well.
     */
    LOCATION("定位", Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),//精细位置,包含粗略位置的权限
    COARSE_LOCATION("粗略位置",  Manifest.permission.ACCESS_COARSE_LOCATION),
    EXTERNAL_STORAGE("读写手机存储", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),//读取写入外部权限,包含读取权限
    CAMERA("相机", Manifest.permission.CAMERA);//摄像头
    /**
     * Shown to users; PermissionHelper.getTopTipsTitle appends a suffix to it.
     */
    private String des;//权限描述
    /**
     * Holds the varargs array given in the declaration; one unit may expand to several manifest
     * permissions.
     */
    private String[] permissions;//权限值的集合

    PermissionEnum(String des, String... permissions) {
        this.des = des;
        this.permissions = permissions;
    }

    /**
     * 获取权限描述
     *
     * @return 权限描述
     */
    public String getDes() {
        return des;
    }

    /**
     * 获取权限值的集合
     *
     * @return 集合
     */
    public String[] getPermissions() {
        return permissions;
    }

    /**
     * 根据权限值获取权限类型
     *
     * @param permission 权限值 如：{@link Manifest.permission#ACCESS_FINE_LOCATION}
     * @return PermissionEnum 不合法的值返回null
     */
    public static PermissionEnum fromPermission(String permission) {
        // Scans in declaration order and returns the first unit containing the string. For
        // example, ACCESS_COARSE_LOCATION appears in both LOCATION and COARSE_LOCATION, and
        // LOCATION wins because it is declared first. A null or unknown string matches nothing and
        // yields null.
        PermissionEnum temps[] = PermissionEnum.values();
        for (int i = 0; i < temps.length; i++) {
            for (int i1 = 0; i1 < temps[i].getPermissions().length; i1++) {
                if (temps[i].getPermissions()[i1].equals(permission)) {
                    return temps[i];
                }
            }
        }
        return null;
    }

    /**
     * 根据权限类型的名字获取权限类型
     * @param onePermissionName 权限类型的名字 如: {@link #LOCATION} 的名字
     * @return PermissionEnum 不合法的值返回null
     */
    public static PermissionEnum fromPermissionName(String onePermissionName) {
        // Compares against enum constant names, so "LOCATION" returns LOCATION while a manifest
        // string or null returns null.
        PermissionEnum temps[] = PermissionEnum.values();
        for (int i = 0; i < temps.length; i++) {
            for (int i1 = 0; i1 < temps[i].getPermissions().length; i1++) {
                if (temps[i].name().equals(onePermissionName)) {
                    return temps[i];
                }
            }
        }
        return null;
    }

}
