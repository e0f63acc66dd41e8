/*
 * Formats and compares Unix timestamps given as decimal strings of seconds.
 */
package framework.app.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// 时间戳均为秒，字符串形式
public class DateUtils {

    public static String formatTimestamp(String secs, String pattern) {
        // Seconds are multiplied by 1000 because Date takes milliseconds; "86400" formats as one
        // day after the epoch in the default time zone. Non-numeric input throws
        // NumberFormatException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(Long.parseLong(secs) * 1000));
    }

    public static String formatDay(String secs) {
        return formatTimestamp(secs, "yyyy-MM-dd");
    }

    // 空的起止时间表示不限
    public static boolean isWithinPeriod(String start, String end) {
        long now = System.currentTimeMillis() / 1000;
        // Both bounds are inclusive: with start "100", end "200" and now 200 the result is true. A
        // non-empty, non-numeric bound throws NumberFormatException.
        return (TextUtils.isEmpty(start) || now >= Long.parseLong(start))
                && (TextUtils.isEmpty(end) || now <= Long.parseLong(end));
    }
}
