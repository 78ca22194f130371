/*
 * Returns the current time, shifted by min hours and formatted with the app's date pattern from
 * resources; it returns "" if parsing that pattern's own output fails.
 */
package com.brarinor.fwj.utils;

import com.brarinor.fwj.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FormatCurrentData {
    public static String addDate(int min) {
        String backDate = "";
        SimpleDateFormat format = new SimpleDateFormat(StringResourceUtils.getString(R.string.yyyyNianMMYueddRiHHShi));
        String current = new SimpleDateFormat(StringResourceUtils.getString(R.string.yyyyNianMMYueddRiHHShi)).format(new Date(System.currentTimeMillis()));
        Date dt = null;
        try {
            // Formatting and then parsing the current time with the same pattern drops every field
            // the pattern omits, so the shift starts from that reduced time.
            dt = format.parse(current);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dt==null)return backDate;
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);
        // The argument is added as hours. For example, 3 turns 14:00 into 17:00, and the date
        // rolls over past midnight.
        cal.add(Calendar.HOUR_OF_DAY, min);  //加小时数
        Date dt1 = cal.getTime();
        System.out.println("front:" + dt1);
        return format.format(dt1);
    }
}
