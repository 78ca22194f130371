/*
 * Rewrites a response body string, using the tag given in the RetrofitResultPreProcess annotation.
 */
package cn.velmerio.retrofit.interceptors;

public abstract class RetrofitResultProcess {
    public abstract String preTreatResult(String str, String tag);
}
