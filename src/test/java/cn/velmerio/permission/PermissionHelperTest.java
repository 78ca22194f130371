package cn.velmerio.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.provider.Settings;

import cn.velmerio.permission.inspector.InspectionReport;
import cn.velmerio.permission.interfaces.PermissionDialogConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    /**
     * Callbacks append to one string, so each test asserts the whole sequence, including that
     * nothing else fired.
     */
    private final StringBuilder events = new StringBuilder();

    private final PermissionCallback callback = new PermissionCallback() {
        @Override
        public void permissionGranted() {
            events.append("granted;");
        }

        @Override
        public void permissionRejected(InspectionReport inspectionReport) {
            events.append("rejected:").append(inspectionReport.getDeniedPermissionList()).append(';');
        }
    };

    /** 说明信息立即就绪,像 App 的 PermissionMatchingDataUtils 拿到数据后那样 */
    private final PermissionExtraInfoTools extraInfoTools = new PermissionExtraInfoTools() {
        @Override
        public void requestExtraInfo(PermissionExtraInfoCallback cb, Activity activity, String permissionTag,
                                     PermissionDialogConfig config, PermissionEnum permission, PermissionEnum... others) {
            cb.onGetExtraInfoSuccess(new PermissionExtraInfo(permissionTag));
        }
    };

    /**
     * Builds a fully set-up activity and asks for CAMERA under the tag "scan"; results are then
     * fed in by hand with request code 1.
     */
    private PermissionActivity requestCamera() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        PermissionHelper.getPermission(activity, callback, "scan", extraInfoTools, PermissionEnum.CAMERA);
        return activity;
    }

    @Test
    public void grantedRequestEndsInGrantedCallback() {
        PermissionActivity activity = requestCamera();
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Nothing is reported until the permission result arrives.
        assertEquals("", events.toString());

        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("granted;", events.toString());
    }

    @Test
    public void alreadyGrantedPermissionIsNotRequestedAgain() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermissionHelper.getPermission(activity, callback, "scan", extraInfoTools, PermissionEnum.CAMERA);
        // A null last request proves no system prompt was made; granted is reported at once.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals("granted;", events.toString());
    }

    @Test
    public void deniedRequestShowsSettingDialog() {
        PermissionActivity activity = requestCamera();
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        // The setting dialog is posted to the main looper, so it exists only after the looper is
        // idled.
        ShadowLooper.idleMainLooper();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("去设置", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        // 去设置: 打开本应用的系统设置页
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The positive button opens this app's detail page in the system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // 再次被拒后取消: 走拒绝回调
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Only one event: the report lists the still-denied permission by its enum name.
        assertEquals("rejected:[CAMERA];", events.toString());
    }
}
