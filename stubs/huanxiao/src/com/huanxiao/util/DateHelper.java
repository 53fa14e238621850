// Stand-in for the missing huanxiao base library (com.huanxiao.base.* / com.huanxiao.util.*; not in the repo and
// not served by any registry): only the members the app calls.
package com.huanxiao.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateHelper {

    /** Epoch milliseconds formatted with pattern (e.g. "yyyy-MM-dd HH:mm:ss"), default time zone. */
    public static String convert(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String getFormatDate(long millis, String pattern) {
        return convert(millis, pattern);
    }

    /** Current time in whole seconds since the epoch. */
    public static int getCurrentSecond() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /** A duration in milliseconds as HH:mm:ss (hours not wrapped at 24). */
    public static String formatTime(long durationMillis) {
        long seconds = Math.max(0, durationMillis / 1000);
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }
}
