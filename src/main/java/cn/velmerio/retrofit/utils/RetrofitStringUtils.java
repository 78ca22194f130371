package cn.velmerio.retrofit.utils;

public class RetrofitStringUtils {

    public static boolean isNotTrimEmpty(String str) {
        return str != null && str.trim().length() > 0;
    }
}
