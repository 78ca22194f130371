/*
 * Settings for an editable search box condition: the hint, the search button text and visibility,
 * the initial text, and the key under which CVSearchEditView stores the typed text. Setters return
 * this for chaining; paramKey is fixed at construction.
 */
package com.brarinor.fwj.view.searchcondition.condition.configInfo;

public class SearchEditConfigInfo {

    /** 输入框的提示内容 */
    private String hint = "请输入";

    /** 搜索按钮的提示内容 */
    private String searchBtnText;

    /** 是否隐藏搜索按钮 */
    private boolean hideSearchBtn;

    /** 初始化搜索文本 */
    private String initSearchContent;

    /** 参数的key也是选择条件的key */
    private String paramKey;

    /**
     * Keeps the default hint and leaves the button text null.
     */
    public SearchEditConfigInfo(String paramKey) {
        this.paramKey = paramKey;
    }

    /**
     * The hint passed here replaces the default one, even when it is null.
     */
    public SearchEditConfigInfo(String paramKey, String hint, String searchBtnText) {
        this.paramKey = paramKey;
        this.hint = hint;
        this.searchBtnText = searchBtnText;
    }

    public String getHint() {
        return hint;
    }

    public SearchEditConfigInfo setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public String getSearchBtnText() {
        return searchBtnText;
    }

    public SearchEditConfigInfo setSearchBtnText(String searchBtnText) {
        this.searchBtnText = searchBtnText;
        return this;
    }

    public boolean isHideSearchBtn() {
        return hideSearchBtn;
    }

    /**
     * When true, CVSearchEditView sets the search button to GONE, so it takes no layout space.
     */
    public SearchEditConfigInfo setHideSearchBtn(boolean hideSearchBtn) {
        this.hideSearchBtn = hideSearchBtn;
        return this;
    }

    public String getInitSearchContent() {
        return initSearchContent;
    }

    public SearchEditConfigInfo setInitSearchContent(String initSearchContent) {
        this.initSearchContent = initSearchContent;
        return this;
    }

    public String getParamKey() {
        return paramKey;
    }
}
