/*
 * Turns a raw response string into a typed object for a subclass. onSuccess(String) first passes
 * the text through encodeResult, then lets Gson parse it into the class named by the subclass's
 * type argument, and hands the result to onSuccess(Result). An exception in type lookup, parsing
 * or the subclass handler is routed to onFailed instead. replaceToArray and replaceToObj are
 * helpers that a subclass can call from an overridden encodeResult to rewrite an empty data field
 * before parsing.
 */
package com.brarinor.fwj.utils.http;

import com.google.gson.Gson;
import com.brarinor.fwj.utils.http.interfaces.ICallBack;

import java.lang.reflect.ParameterizedType;

/**
 * HTTP请求回调(返回Gson解析得到的对象)
 * @param <Result> 解析结果的类型
 */
public abstract class HttpCallback<Result> implements ICallBack{

    /**
     * 成功回调（默认为Gson解析）
     * @param result 请求返回的json结果
     */
    @Override
    public void onSuccess(String result){
        //数据格式化
        String finalResult = encodeResult(result);
        // The try also covers onSuccess(Result), so an exception thrown by the subclass handler is
        // reported as a parse failure too.
        try{
            //请求成功回调
            onSuccess((Result) new Gson().fromJson(finalResult, analysisClazzInfo(this)));
        } catch (Exception e) {
            onFailed("数据解析失败");
            e.printStackTrace();
        }
    }


    /**
     * 获取泛型的Class对象
     *
     * @return 泛型的Class对象
     */
    public static Class<?> analysisClazzInfo(Object object) {
        // Reads the type argument from the direct superclass of the object's runtime class, so the
        // object must be a direct subclass such as new HttpCallback<User>(){...}. The argument
        // must be a plain class, since a parameterized argument like List<User> is not a Class and
        // the cast throws.
        return (Class<?>) ((ParameterizedType) object.getClass()
                .getGenericSuperclass()).getActualTypeArguments()[0];
    }

    /**
     * 成功回调处理
     * @param result 解析后的结果
     */
    public abstract void onSuccess(Result result);

    /**
     *  返回结果格式化
     * @param result 数据原内容
     * @return 格式化后的数据
     */
    public String encodeResult(String result){
        // The default keeps the text unchanged; subclasses override it to rewrite the JSON before
        // Gson sees it.
        return result;
    }

    /**
     * json格式化(将data:""或data:{}格式化为data:[])
     */
    protected String replaceToArray(String json){
        if(json!=null){
            // Each replacement needs a match above index zero, and replace changes every
            // occurrence, e.g. {"code":0,"data":""} becomes {"code":0,"data":[]}.
            int temp = json.indexOf("\"data\":\"\"");
            if(temp>0){
                json = json.replace("\"data\":\"\"","\"data\":[]");
            }
            temp = json.indexOf("\"data\":{}");
            if(temp>0){
                json = json.replace("\"data\":{}","\"data\":[]");
            }
        }
        return json;
    }

    /**
     * json格式化(将data:""或data:[]格式化为data:{})
     */
    protected String replaceToObj(String json){
        if(json!=null){
            int temp = json.indexOf("\"data\":\"\"");
            if(temp>0){
                json = json.replace("\"data\":\"\"","\"data\":{}");
            }
            temp = json.indexOf("\"data\":[]");
            if(temp>0){
                json = json.replace("\"data\":[]","\"data\":{}");
            }
        }
        return json;
    }



}
