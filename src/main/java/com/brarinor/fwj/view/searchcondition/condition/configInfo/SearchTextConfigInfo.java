/*
 * Settings for a read-only search text condition shown by CVSearchTextView: the hint, the search
 * button text and visibility, and the initial text. Unlike SearchEditConfigInfo it carries no
 * parameter key. Its setters return this for chaining.
 */
package com.brarinor.fwj.view.searchcondition.condition.configInfo;

public class SearchTextConfigInfo {

    /** 输入框的提示内容 */
    private String hint = "请输入";

    /** 搜索按钮的提示内容 */
    private String searchBtnText;

    /** 是否隐藏搜索按钮 */
    private boolean hideSearchBtn;

    /** 初始化搜索文本 */
    private String initSearchContent;

    /**
     * Both arguments are required, and the hint passed here replaces the default one.
     */
    public SearchTextConfigInfo(String hint, String searchBtnText) {
        this.hint = hint;
        this.searchBtnText = searchBtnText;
    }

    public String getHint() {
        return hint;
    }

    public SearchTextConfigInfo setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public String getSearchBtnText() {
        return searchBtnText;
    }

    public SearchTextConfigInfo setSearchBtnText(String searchBtnText) {
        this.searchBtnText = searchBtnText;
        return this;
    }

    public boolean isHideSearchBtn() {
        return hideSearchBtn;
    }

    /**
     * When true the view sets the search button to GONE, leaving clicks on the text as the only
     * way to reach the listener.
     */
    public SearchTextConfigInfo setHideSearchBtn(boolean hideSearchBtn) {
        this.hideSearchBtn = hideSearchBtn;
        return this;
    }

    public String getInitSearchContent() {
        return initSearchContent;
    }

    public SearchTextConfigInfo setInitSearchContent(String initSearchContent) {
        this.initSearchContent = initSearchContent;
        return this;
    }
}
