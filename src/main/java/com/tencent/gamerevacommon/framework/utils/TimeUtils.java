package com.tencent.gamerevacommon.framework.utils;

/**
 * Spans of time.
 */
public class TimeUtils {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * Whole days from the given time (millis) until now.
     */
    public static long getDuringDays(long beginMillis) {
        return (System.currentTimeMillis() - beginMillis) / DAY_MILLIS;
    }
}
