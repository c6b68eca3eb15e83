/*
 * Converts between Unix timestamps and date strings in the default time zone, returning null when
 * the input cannot be parsed.
 */
package com.prinolin.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatUtil {
    /**
     * Reads seconds and scales them to milliseconds; for example, "86400" gives 1970-01-02 in UTC.
     */
    public static String stamp2Y_M_D(String timeStamp) {
        String result = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            long time = Long.valueOf(timeStamp);
            result = sdf.format(new Date(time*1000L));
        } catch(Exception e) {}

        return result;
    }

    /**
     * Unlike stamp2Y_M_D, this reads milliseconds. Only String or Long input is handled, so an
     * Integer returns null.
     */
    public static String stamp2Y(Object timeStamp) {
        String result = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
            if(timeStamp instanceof String)  {
                long time = Long.valueOf((String) timeStamp);
                result = sdf.format(new Date(time));
            } else if (timeStamp instanceof Long) {
                result = sdf.format(new Date((Long) timeStamp));
            }
        } catch(Exception e) {}

        return result;
    }

    public static String getCurTimeStamp(){
        return String.valueOf(System.currentTimeMillis()/1000);
    }

    /**
     * Returns the seconds at local midnight of a yyyy-MM-dd date; for example, "1970-01-02" gives
     * "86400" in UTC. Parsing is lenient, so "2020-13-01" rolls into the next year.
     */
    public static String stampBth(String timeStr) {
        String res = null;
        if(timeStr == null || timeStr.equals("")) {
            return res;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(timeStr);
            long time = date.getTime();
            res = String.valueOf(time/1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return res;
    }
}
