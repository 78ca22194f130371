/*
 * Thin wrapper over a private SharedPreferences file named "PermissionSPConfig". Each save writes
 * synchronously with commit, and each get returns a fixed default when the key is absent.
 */
package cn.velmerio.permission;

import android.content.Context;
import android.content.SharedPreferences;

public class PermissionSPUtil {
    private String SP_NAME = "PermissionSPConfig";

    private SharedPreferences sp;

    public PermissionSPUtil(Context context) {
        this.sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void saveString(String KEY, String VALUE) {
        // commit blocks until the write finishes; its success flag is discarded.
        sp.edit().putString(KEY, VALUE).commit();
    }

    public String getString(String KEY) {
        // An absent key reads as an empty string, the same as a stored empty string.
        return sp.getString(KEY, "");
    }

    public void saveBoolean(String KEY, boolean VALUE) {
        sp.edit().putBoolean(KEY, VALUE).commit();
    }

    public boolean getBoolean(String KEY) {
        return getBoolean(KEY, false);
    }

    public boolean getBoolean(String KEY, boolean Default) {
        return sp.getBoolean(KEY, Default);
    }


    public void saveInt(String KEY, int VALUE) {
        sp.edit().putInt(KEY, VALUE).commit();
    }

    public int getInt(String KEY) {
        // An absent key reads as 0, the same as a stored 0.
        return sp.getInt(KEY, 0);
    }
}
