/*
 * Mutable holder for the price dropdown's state: two lists of price items, a flag that starts
 * true, and four text fields in two pairs, one pair prefixed "total". It does no validation, so
 * every field except the flag may be null.
 */
package com.brarinor.fwj.view.customCondition.price;

import java.util.List;

public class PriceConditionParam {

    /**
     * These lists have package visibility, so code in this package can read them directly as well
     * as through the getters; either may be null.
     */
    List<PriceItem> totalPriceList;
    List<PriceItem> priceList;

    /**
     * Starts true for a newly constructed instance until setShowTotal changes it.
     */
    private boolean showTotal = true;

    private String totalPreEditText;
    private String totalEndEditText;

    private String preEditText;
    private String endEditText;

    public List<PriceItem> getTotalPriceList() {
        return totalPriceList;
    }

    public void setTotalPriceList(List<PriceItem> totalPriceList) {
        this.totalPriceList = totalPriceList;
    }

    public List<PriceItem> getPriceList() {
        return priceList;
    }

    public void setPriceList(List<PriceItem> priceList) {
        this.priceList = priceList;
    }

    public boolean isShowTotal() {
        return showTotal;
    }

    public void setShowTotal(boolean showTotal) {
        this.showTotal = showTotal;
    }

    public String getTotalPreEditText() {
        return totalPreEditText;
    }

    public void setTotalPreEditText(String totalPreEditText) {
        this.totalPreEditText = totalPreEditText;
    }

    public String getTotalEndEditText() {
        return totalEndEditText;
    }

    public void setTotalEndEditText(String totalEndEditText) {
        this.totalEndEditText = totalEndEditText;
    }

    public String getPreEditText() {
        return preEditText;
    }

    public void setPreEditText(String preEditText) {
        this.preEditText = preEditText;
    }

    public String getEndEditText() {
        return endEditText;
    }

    public void setEndEditText(String endEditText) {
        this.endEditText = endEditText;
    }


}
