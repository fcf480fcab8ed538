package com.tencent.gamerevacommon.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.gamerevacommon.bussiness.config.TVConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of server configs, and whether this is a release build; the days on which the face ad
 * was shown and each game was entered or left, so that some things happen only once a day.
 */
public class DataUtil {
    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String DAY_PATTERN = "yyyy-MM-dd";
    private static final String PREFS = "gmmc_day_records";
    private static final String KEY_SHOW_BANNER = "show_banner_day";
    private static final String KEY_EXIT_PREFIX = "exit_day_";
    private static final String KEY_OUT_PREFIX = "out_time_";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Today as "yyyy-MM-dd".
     */
    public String getNowDay() {
        return new SimpleDateFormat(DAY_PATTERN, Locale.CHINA).format(new Date());
    }

    /**
     * True until saveShowBannerTime records today.
     */
    public boolean isTodayFirstShowBanner(Context context) {
        return !getNowDay().equals(prefs(context).getString(KEY_SHOW_BANNER, ""));
    }

    public void saveShowBannerTime(Context context, String day) {
        prefs(context).edit().putString(KEY_SHOW_BANNER, day).apply();
    }

    /**
     * True until saveExitTime records today for this game.
     */
    public boolean isTodayFirstOpenGame(Context context, String gameId) {
        return !getNowDay().equals(prefs(context).getString(KEY_EXIT_PREFIX + gameId, ""));
    }

    public void saveExitTime(Context context, String gameId, String day) {
        prefs(context).edit().putString(KEY_EXIT_PREFIX + gameId, day).apply();
    }

    /**
     * Records when the player left this game from the exit dialog (ms since the epoch).
     */
    public void saveOutTime(Context context, String gameId) {
        prefs(context).edit().putLong(KEY_OUT_PREFIX + gameId, System.currentTimeMillis()).apply();
    }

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
