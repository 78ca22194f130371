/*
 * Pairs a title with a text, both set through the constructor and left as public, mutable fields.
 */
package com.brarinor.fwj.bean;

public class CompanyInfoDetailInfo {
    public String title;
    public String text;

    public CompanyInfoDetailInfo(String title, String text) {
        this.title=title;
        this.text=text;
    }
}
