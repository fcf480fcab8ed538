package com.tencent.gamerevacommon.framework.utils;

import com.tencent.gamerevacommon.bussiness.config.TVConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of server configs, and whether this is a release build.
 */
public class DataUtil {
    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static boolean isReleaseVersion() {
        return "release".equalsIgnoreCase(TVConfig.getInstance().getBuildType());
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss"; null when the text does not parse.
     */
    public static Date StringToData(String text) {
        try {
            return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /**
     * Whether now lies between start and end (both included).
     */
    public static boolean isEffectiveDate(Date now, Date start, Date end) {
        if (now == null || start == null || end == null) {
            return false;
        }
        return !now.before(start) && !now.after(end);
    }
}
