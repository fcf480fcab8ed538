package com.tencent.gamerevacommon.framework.utils;

import java.util.Locale;

/**
 * Texts of the TV screens: play times and formatted log lines.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isStartWithNumber(String text) {
        return !isEmpty(text) && Character.isDigit(text.charAt(0));
    }

    public static String format(String format, Object... args) {
        return String.format(Locale.CHINA, format, args);
    }

    /**
     * Seconds as whole minutes, e.g. 600 → "10分钟".
     */
    public static String toMinuteString(long seconds) {
        return (seconds / 60) + "分钟";
    }

    /**
     * Seconds as hours and minutes, e.g. 3900 → "1小时5分钟", 300 → "5分钟".
     */
    public static String toString(long seconds) {
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        return hours > 0 ? hours + "小时" + minutes + "分钟" : minutes + "分钟";
    }
}
