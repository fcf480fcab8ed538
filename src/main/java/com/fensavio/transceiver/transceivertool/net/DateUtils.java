package com.fensavio.transceiver.transceivertool.net;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the current time for the transceiver's logs and reports.
 */
public final class DateUtils {

    public enum DatePattern {
        PATTERN("yyyyMMddHHmmss"),
        PATTERN2("yyyy-MM-dd HH:mm:ss");

        private final String pattern;

        DatePattern(String pattern) {
            this.pattern = pattern;
        }

        public String getPattern() {
            return pattern;
        }
    }

    private DateUtils() {
    }

    /** The current time in the given SimpleDateFormat pattern. */
    public static String formatDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }
}
