package cn.velmerio.retrofit.model;

import java.util.Map;

/**
 * Describe:一次请求的日志信息(请求前生成,请求结束后补全结果)
 */
public class RetrofitHttpLogInfo {
    private String url;
    private String httpMethod;
    private String des;
    private String finalUrl;
    private Map<String, Object> requestParam;
    private Map<String, Object> appendParam;
    private Map<String, Object> finalParam;
    private long startTime;
    private long endTime;
    private String resultJson;
    private String errMsg;

    public String getUrl() {
        return url;
    }

    public RetrofitHttpLogInfo setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getHttpMethod() {
        return httpMethod;
    }

    public RetrofitHttpLogInfo setHttpMethod(String httpMethod) {
        this.httpMethod = httpMethod;
        return this;
    }

    public String getDes() {
        return des;
    }

    public RetrofitHttpLogInfo setDes(String des) {
        this.des = des;
        return this;
    }

    public String getFinalUrl() {
        return finalUrl;
    }

    public RetrofitHttpLogInfo setFinalUrl(String finalUrl) {
        this.finalUrl = finalUrl;
        return this;
    }

    public Map<String, Object> getRequestParam() {
        return requestParam;
    }

    public RetrofitHttpLogInfo setRequestParam(Map<String, Object> requestParam) {
        this.requestParam = requestParam;
        return this;
    }

    public Map<String, Object> getAppendParam() {
        return appendParam;
    }

    public RetrofitHttpLogInfo setAppendParam(Map<String, Object> appendParam) {
        this.appendParam = appendParam;
        return this;
    }

    public Map<String, Object> getFinalParam() {
        return finalParam;
    }

    public RetrofitHttpLogInfo setFinalParam(Map<String, Object> finalParam) {
        this.finalParam = finalParam;
        return this;
    }

    public long getStartTime() {
        return startTime;
    }

    public RetrofitHttpLogInfo setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public long getEndTime() {
        return endTime;
    }

    public RetrofitHttpLogInfo setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public String getResultJson() {
        return resultJson;
    }

    public RetrofitHttpLogInfo setResultJson(String resultJson) {
        this.resultJson = resultJson;
        return this;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public RetrofitHttpLogInfo setErrMsg(String errMsg) {
        this.errMsg = errMsg;
        return this;
    }
}
