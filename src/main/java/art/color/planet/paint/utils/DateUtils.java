/*
 * Formats and parses dates with SimpleDateFormat and defines time-unit constants. Each method
 * builds a fresh formatter, so no formatter instance is shared between calls. A null or empty
 * pattern falls back to yyyy-MM-dd, and the public overloads funnel into the three-argument
 * versions.
 */
package art.color.planet.paint.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static final int MILLISECONDS_PER_SECOND = 1000;
    /**
     * This value is computed in int arithmetic and widened to long; the hour and day values are
     * then long products, so none of them overflows.
     */
    public static final long MILLISECONDS_PER_MINUTE = 60 * MILLISECONDS_PER_SECOND;
    public static final long MILLISECONDS_PER_HOUR = 60 * MILLISECONDS_PER_MINUTE;
    public static final long MILLISECONDS_PER_DAY = 24 * MILLISECONDS_PER_HOUR;

    public static final int SECONDS_PER_MINUTE = 60;               //1分钟=60秒
    public static final int SECONDS_PER_HOUR = 60 * 60;            //1小时=3600秒
    public static final long SECONDS_PER_DAY = 60 * 60 * 24;       //1天=86400秒
    /**
     * The month assumes 30 days and the year 365, so these are approximations.
     */
    public static final long SECONDS_PER_MONTH = 3600 * 24 * 30;   //1月=2592000秒
    public static final long SECONDS_PER_YEAR = 3600 * 24 * 365;   //1年=31536000秒

    public static final String DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String TIME_FORMAT = "HH:mm:ss";
    public static final String CUSTOM_FORMAT = "yyyy/MM/dd \nHH:mm:ss";

    /**
     * Zero-pads month and day to two digits but leaves the year unpadded; for example, month 3 and
     * day 12 give "-03-12" after the year.
     */
    public static String format(int year, int month, int day) {
        StringBuilder dateBuilder = new StringBuilder();
        dateBuilder.append(year).append("-");
        dateBuilder.append(month < 10 ? "0" : "").append(month).append("-");
        dateBuilder.append(day >= 10 ? "" : "0").append(day);
        return dateBuilder.toString();
    }

    /**
     * 毫秒时间戳转 默认时间格式的String时间
     */
    public static String milliseconds2String(final long milliseconds, Locale locale) {
        // The null pattern resolves to yyyy-MM-dd, a date only, not DATETIME_FORMAT.
        return milliseconds2String(milliseconds, null, locale);
    }

    /**
     * 字符串转DATE
     */
    public static Date timeStr2Date(String time) {
        return timeStr2Date(time, null, Locale.getDefault());
    }

    /**
     * 长整型的毫秒数转转换成String格式时间
     */
    public static String milliseconds2String(final long milliseconds, final String dateFormatStr, Locale locale) {
        String dateFormat = dateFormatStr == null || dateFormatStr.isEmpty() ? "yyyy-MM-dd" : dateFormatStr;
        // A null locale falls back to the device default.
        locale = locale == null ? Locale.getDefault() : locale;
        return milliseconds2String(milliseconds, new SimpleDateFormat(dateFormat, locale));
    }

    /**
     * 字符串转换成DATE类型
     */
    public static Date timeStr2Date(String time, Locale locale) {
        return timeStr2Date(time, null, locale);
    }

    public static Date timeStr2Date(String time, String dateFormatStr, Locale locale) {
        String dateFormat = dateFormatStr == null || dateFormatStr.isEmpty() ? "yyyy-MM-dd" : dateFormatStr;
        SimpleDateFormat format = new SimpleDateFormat(dateFormat, locale);
        try {
            // An unparseable string yields null instead of an exception, so callers must check the
            // result.
            return format.parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String milliseconds2String(final long milliseconds, final SimpleDateFormat format) {
        return format.format(new Date(milliseconds));
    }

    /**
     * True when the two times fall on different calendar days of the device's time zone.
     */
    public static boolean isDifferentDay(long firstMillis, long secondMillis) {
        // Locale.US fixes the digits. Equal strings mean the same yyyy-MM-dd text, so two times a
        // few minutes apart across midnight count as different days.
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        return !milliseconds2String(firstMillis, format).equals(milliseconds2String(secondMillis, format));
    }


}
