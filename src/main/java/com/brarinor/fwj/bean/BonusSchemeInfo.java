/*
 * Holds a String result, a message and a list of CommissionInfo entries, each a title, content and
 * description held in public fields with no accessors.
 */
package com.brarinor.fwj.bean;

import java.util.List;

public class BonusSchemeInfo
{

    /**
     * A String here, whereas BlurrySearchBean, BuildingInfo and CityInfo all hold result as an
     * int.
     */
    public String result;
    public String msg;
    public List<CommissionInfo> data;

    /**
     * Inner (non-static) class, so creating one needs an enclosing BonusSchemeInfo, as in
     * outer.new CommissionInfo().
     */
    public class CommissionInfo
    {

        public String title;
        public String commissionContent;
        public String commissionDesc;

    }


}
