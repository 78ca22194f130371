/*
 * Reads a stored system push token and system code, maps the code to a numeric id, and passes both
 * to registerOffline, which writes the token to the log.
 */
package com.brarinor.fwj.utils;

import android.content.Context;

import com.brarinor.fwj.jpush.JPushSPUtil;

public class IMOfflineUtil {
    private static final long hwId=16110l;
    private static final long xmId=16111l;
    private static final long meizuId=16112l;
    private static final long vivoId=16113l;
    private static final long oppoId=16114l;

    public static void register(Context context){
        // Without a stored token the method returns before reading the code, so nothing is logged.
        if(StringUtils.isEmpty(JPushSPUtil.getString(context, JPushSPUtil.KEY_SYSTEM_TOKEN))){
            return;
        }
        int sytemCode=JPushSPUtil.getInt(context,JPushSPUtil.KEY_SYSTEM_CODE);
        long id=0L;
        // Codes 1 to 4 select xmId, hwId, meizuId and oppoId; any other code leaves id at 0.
        switch (sytemCode){
            case 1:
                id=xmId;
                break;
            case 2:
                id=hwId;
                break;
            case 3:
                id=meizuId;
                break;
            case 4:
                id=oppoId;
                break;
        }
        String token=JPushSPUtil.getString(context,JPushSPUtil.KEY_SYSTEM_TOKEN);
        registerOffline(context,token,id);

    }


    private static void registerOffline(Context context,String registerId,long apId){
        // Only registerId appears in the log line.
        LogUtils.e("注册id="+registerId);

    }
}
