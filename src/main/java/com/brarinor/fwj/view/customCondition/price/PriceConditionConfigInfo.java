/*
 * Configuration for the price dropdown condition, typed to carry a PriceConditionParam as its
 * dropdown data.
 */
package com.brarinor.fwj.view.customCondition.price;

import com.brarinor.fwj.view.searchcondition.condition.configInfo.DropDownCustomConfigInfo;

public class PriceConditionConfigInfo extends DropDownCustomConfigInfo<PriceConditionParam> {

    public PriceConditionConfigInfo(String defaultText) {
        super(defaultText);
    }
}
