/*
 * Configuration for the "more" dropdown condition, typed to carry a MoreConditionParam as its
 * dropdown data.
 */
package com.brarinor.fwj.view.customCondition.more;

import com.brarinor.fwj.view.searchcondition.condition.configInfo.DropDownCustomConfigInfo;

public class MoreConditionConfigInfo extends DropDownCustomConfigInfo<MoreConditionParam> {

    public MoreConditionConfigInfo(String defaultText) {
        super(defaultText);
    }
}
