/*
 * Holds one shared instance that remembers the last Activity passed to setCurrentActivity through
 * a weak reference, so keeping it here does not stop that Activity from being garbage collected.
 */
package cn.velmerio.publictools;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ActivityTools {

    private static volatile ActivityTools singleton;
    private ActivityTools() {}

    public static ActivityTools getInstance() {
        if (singleton == null) {
            synchronized (ActivityTools.class) {
                if (singleton == null) {
                    singleton = new ActivityTools();
                }
            }
        }
        return singleton;
    }

    private WeakReference<Activity> sCurrentActivityWeakRef;

    public Activity getCurrentActivity() {
        Activity currentActivity = null;
        // Null before the first setCurrentActivity call; afterwards get() may still return null
        // once the Activity has been collected.
        if (sCurrentActivityWeakRef != null) {
            currentActivity = sCurrentActivityWeakRef.get();
        }
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        sCurrentActivityWeakRef = new WeakReference<>(activity);
    }

}
