/*
 * Option contract: the value sent as a parameter, and the shown label.
 */
package com.brarinor.fwj.view.searchcondition.condition.configInfo;

public  abstract class DropDownSelectData {

    public abstract Object getParamValue();

    public abstract String getShowData();
}
