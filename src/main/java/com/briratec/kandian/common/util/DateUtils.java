/*
 * Compares a timestamp with the current time to pick a relative label, returning the input
 * unchanged when parsing fails.
 */
package com.briratec.kandian.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * "yyyy-MM-dd HH:mm:ss" 转为相对时间：刚刚、N分钟前、N小时前、N天前，更早显示日期
     */
    public static String getTimeFormatText(String time) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
            // Age in whole seconds; a future time gives a negative value and so reads as just now.
            long diff = (System.currentTimeMillis() - date.getTime()) / 1000;
            if (diff < 60) {
                return "刚刚";
            } else if (diff < 3600) {
                return diff / 60 + "分钟前";
            } else if (diff < 86400) {
                return diff / 3600 + "小时前";
            } else if (diff < 86400 * 30) {
                return diff / 86400 + "天前";
            }
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
        } catch (Exception e) {
            // A null input also ends here and returns null.
            return time;
        }
    }
}
