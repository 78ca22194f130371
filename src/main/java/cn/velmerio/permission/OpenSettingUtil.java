package cn.velmerio.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Describe:打开本应用的系统设置页(权限被永久拒绝后,让用户手动开启)
 */
public class OpenSettingUtil {

    public static void toSettingPage(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            // 个别机型没有应用详情页,退到系统设置首页
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
}
