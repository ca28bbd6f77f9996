/*
 * Converts between millisecond times and date strings with SimpleDateFormat, using the default
 * time zone and locale; each call builds its own formatter.
 */
package com.rennozo.bigmanager.forworker.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具类
 */
public class TimeUtil {

    // 毫秒转 年-月-日 时:分:秒
    public static String getDateTimeFromMillisecond(long millisecond) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millisecond));
    }

    // 毫秒转 年月日 时:分
    public static String getDateTimeHanzi(long millisecond) {
        return new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(new Date(millisecond));
    }

    // 毫秒转 年月日
    public static String getDateTimeNian(long millisecond) {
        return new SimpleDateFormat("yyyy年MM月dd日").format(new Date(millisecond));
    }

    // 年-月-日 转 时间戳(秒)，格式不对时返回null
    public static String getTime(String date) {
        try {
            // Parses to local midnight of that date and turns milliseconds into whole seconds as a
            // string; parsing is lenient, so 2020-13-01 rolls over to 2021-01-01.
            return String.valueOf(new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime() / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
