/*
 * Slideshow response of msg, result and Data items, each with a picture, jump type and URL. Data
 * is static, so it needs no enclosing instance.
 */
package com.brarinor.fwj.bean;

import java.util.List;

public class Roll_pic {
    public String   msg;
    public int   result;
    public List<Data> data;

    public static class Data {
        public String   pic;//图片地址
        public String   toType;//跳转类型
        public String   url;//跳转地址
    }
}
