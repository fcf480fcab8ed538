/*
 * Static helpers that turn epoch milliseconds, Date objects and date strings into elapsed or
 * remaining time text with Chinese unit suffixes, into formatted dates, and into clock-style
 * durations. Date strings are parsed by the getDateFromString and getDayFromString variants. When
 * parsing fails, these return a fixed 2000-01-01 date instead of throwing, so every gap method
 * still produces a number, measured from that date. The sCalTimeMap holds start times per tag: a
 * beginTimeCalculate call must come before getTimeCalculate for the same tag, or -1 comes back.
 * The nested Cost class is a separate stopwatch that keeps its own two fields.
 */
package com.tencent.gamematrix.gubase.util.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TimeUtil {

    /**
     * 缓存计算时间
     */
    private static HashMap<String, Long> sCalTimeMap = new HashMap(); // cal time cache
    /**
     * Used as map tags by clearStartTimeCalculate, which removes both entries.
     */
    public static final String HOT_START = "hot_start";
    public static final String COLD_START = "cold_start";
    /**
     * Only reset here, to 0 in clearStartTimeCalculate; nothing in this class reads it.
     */
    public static  long sColdStartTime = 0L; // 冷启动的时间


    /**
     * Shared by the one-argument getDateFromString, getCurrentMoment and getStringFromDate, so a
     * parsed string and a formatted one use the same layout.
     */
    private static String defaultDatePattern = "yyyy-MM-dd HH:mm:ss";

    /**
     * 开始计算时间
     * @param tag 这次开始时间所针对的tag
     */
    public static void beginTimeCalculate(String tag) {
        long now = System.currentTimeMillis();
        // put replaces any earlier start for the same tag, so only the most recent begin is
        // measured by getTimeCalculate.
        sCalTimeMap.put(tag, now);
    }


    /**
     * Splits end minus start into whole days, then hours from the remainder, then minutes; seconds
     * are dropped. Only the digits get the colour span. Example: a gap of 93,900,000 ms is 1 day,
     * 2 hours and 5 minutes, giving 剩余1天2小时5分钟 in full mode and only 剩余1天 in simple mode.
     */
    public static CharSequence calcDataGapSpannable(long start, String endTime, String pattern, @ColorRes int colorId, boolean simple) {
        long days = 0, hours = 0, minutes = 0;
        Date startDate = getDateFromTimestamp(start);
        Date endDate = getDateFromString(endTime, pattern);
        long diff = endDate.getTime() - startDate.getTime();
        days = diff / (1000 * 60 * 60 * 24);
        diff = (diff - days * (1000 * 60 * 60 * 24));
        hours = (diff / (1000 * 60 * 60));
        diff = diff - hours * (1000 * 60 * 60);
        minutes = (diff / (1000 * 60));
        SpannableStringBuilder builder = new SpannableStringBuilder("剩余");
        int beginLength = builder.length();
        if (simple) {
            if (days > 0) {
                builder.append(days + "");
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(LibraryHelper.getAppContext(), colorId)), beginLength, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append("天");
                // Moving beginLength past the unit text makes the next span start at the next
                // number, not at this unit.
                beginLength = builder.length();
            } else {
                if (hours > 0) {
                    builder.append(hours + "");
                    builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(LibraryHelper.getAppContext(), colorId)), beginLength, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append("小时");
                    beginLength = builder.length();
                }
                if (minutes > 0) {
                    builder.append(minutes + "");
                    builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(LibraryHelper.getAppContext(), colorId)), beginLength, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append("分钟");
                    beginLength = builder.length();
                }
            }
        } else { // not simple
            if (days > 0) {
                builder.append(days + "");
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(LibraryHelper.getAppContext(), colorId)), beginLength, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append("天");
                beginLength = builder.length();
            }
            if (hours > 0) {
                builder.append(hours + "");
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(LibraryHelper.getAppContext(), colorId)), beginLength, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append("小时");
                beginLength = builder.length();
            }
            if (minutes > 0) {
                builder.append(minutes + "");
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(LibraryHelper.getAppContext(), colorId)), beginLength, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append("分钟");
                beginLength = builder.length();
            }
        }
        // beginLength stays 2 when no unit was appended, for example when the gap is under a
        // minute or the end is already past (negative parts fail every > 0 test), and then 已结束 is
        // added.
        if (builder.length() <= 2 || beginLength <= 2) {
            builder.append("已结束");
        }
        return builder;
    }

    /**
     * Uses the same day/hour/minute remainder split as calcDataGapSpannable, but returns plain
     * text. Zero parts are removed afterwards by string replace. Example: a full-mode gap of 2
     * hours exactly builds 0天2小时0分钟 and ends up as 2小时.
     */
    public static String calcDateGap(long start, String endTime, String pattern, boolean simple) {
        long days = 0, hours = 0, minutes = 0, seconds = 0;
        Date startDate = getDateFromTimestamp(start);
        Date endDate = getDateFromString(endTime, pattern);
        long diff = endDate.getTime() - startDate.getTime();
        days = diff / (1000 * 60 * 60 * 24);
        diff = (diff - days * (1000 * 60 * 60 * 24));
        hours = (diff / (1000 * 60 * 60));
        diff = diff - hours * (1000 * 60 * 60);
        minutes = (diff / (1000 * 60));
        String leftTime = "";
        if (simple) {
            if (days > 0) {
                leftTime = days + "天";
            } else {
                leftTime = hours + "小时" + minutes + "分钟";
            }
        } else {
            leftTime = days + "天" + hours + "小时" + minutes + "分钟";
        }
        if (0 == days) {
            leftTime = leftTime.replace("0天", "");
        }
        if (0 == hours) {
            leftTime = leftTime.replace("0小时", "");
        }
        if (0 == minutes) {
            leftTime = leftTime.replace("0分钟", "");
        }
        // Minutes is 0 on this path, so the subtraction removes nothing, and seconds is just the
        // leftover diff: 45,000 ms gives 45秒.
        if (0 == days && 0 == hours && 0 == minutes) {
            seconds = (diff - minutes * (1000 * 60)) / 1000;
            leftTime = seconds + "秒";
        }
        // Java division truncates toward zero, so an end 30 s before start gives 0/0/0 parts and
        // seconds -30, and an end 90 s before gives minutes -1; either way an empty string is
        // returned.
        if (days < 0 || hours < 0 || minutes < 0 || seconds < 0) {
            return "";
        } else {
            return leftTime;
        }
    }

    /**
     * Both strings use the same pattern. The whole hours are truncated toward zero, and a side
     * that fails to parse counts from 2000-01-01.
     */
    public static long calcDateGapInHour(String startTime, String endTime, String pattern) {
        Date startDate = getDateFromString(startTime, pattern);
        Date endDate = getDateFromString(endTime, pattern);
        long diff = endDate.getTime() - startDate.getTime();
        long hours = diff / 60 / 60 / 1000;
        return hours;
    }

    public static String calcDateGapInHourAndMinute(long start, String endTime, String pattern) {
        return calcDateGap(start, endTime, pattern, false);
    }

    /**
     * Here the parsed endTime is the earlier point and start the later one, so diff is how long
     * before start that time was. Each unit is the total count, not a remainder. Example: 3 h 20
     * min gives 3小时前. Thirty days or more prints the parsed date, and under a minute keeps 刚刚.
     */
    public static String calcDateGapInString(long start, String endTime, String pattern) {
        String timeString = "刚刚";
        long days = 0, hours = 0, minutes = 0, seconds = 0;
        Date startDate = getDateFromString(endTime, pattern);
        Date endDate = getDateFromTimestamp(start);
        long diff = endDate.getTime() - startDate.getTime();
        days = diff / (1000 * 60 * 60 * 24);
        hours = (diff / (1000 * 60 * 60));
        minutes = (diff / (1000 * 60));
        seconds = (diff / (1000));
        if (days >= 30) {
            timeString = new SimpleDateFormat("yyyy-MM-dd").format(startDate);
        } else if (days != 0 && days < 30) {
            timeString = days + "天前";
        } else if (days == 0) {
            if (hours != 0) {
                timeString = hours + "小时前";
            } else if (minutes != 0) {
                timeString = minutes + "分钟前";
            }
        }
        return timeString;
    }

    /**
     * 只返回最大的非零时间单位（天/小时/分钟/秒）
     */
    public static String calcDateGapSimple(long start, String endTime, String pattern) {
        long days = 0, hours = 0, minutes = 0, seconds = 0;
        Date startDate = getDateFromTimestamp(start);
        Date endDate = getDateFromString(endTime, pattern);
        long diff = endDate.getTime() - startDate.getTime();
        days = diff / (1000 * 60 * 60 * 24);
        diff = (diff - days * (1000 * 60 * 60 * 24));
        hours = (diff / (1000 * 60 * 60));
        diff = diff - hours * (1000 * 60 * 60);
        minutes = (diff / (1000 * 60));
        // Only the largest positive unit is returned: 2 hours 5 minutes gives 2小时.
        if (days > 0) {
            return days + "天";
        }
        if (hours > 0) {
            return hours + "小时";
        }
        if (minutes > 0) {
            return minutes + "分钟";
        }
        String leftTime = "";
        // Reached only when no part is positive. All zero means under a minute remains (or less
        // than a minute past, which gives negative seconds). Any negative part means the end is
        // past, and the result is the empty string.
        if (0 == days && 0 == hours && 0 == minutes) {
            seconds = (diff - minutes * (1000 * 60)) / 1000;
            leftTime = seconds + "秒";
        }
        if (days < 0 || hours < 0 || minutes < 0 || seconds < 0) {
            return "";
        } else {
            return leftTime;
        }
    }

    /**
     * The gap is in fractional days. A positive value has 1 added before truncation, so 1.5 days
     * gives 2 and exactly 2.0 gives 3. Zero or negative values truncate toward zero, so -1.5 gives
     * -1.
     */
    public static long calcTimeGapInDays(Date olderDate, Date newerDate) {
        double gap = (olderDate.getTime() - newerDate.getTime()) * 1.0 / (1000 * 60 * 60 * 24);
        if (gap > 0) {
            return (long) (gap + 1);
        } else {
            return (long) (gap);
        }
    }

    public static long calcTimeGapInMSec(Date startDate) {
        Date nowDate = new Date();
        // Now minus start, so a start in the past gives a positive count.
        long diff = nowDate.getTime() - startDate.getTime();
        return diff;
    }

    public static long calcTimeGapInSec(Date startDate) {
        Date nowDate = new Date();
        return (nowDate.getTime() - startDate.getTime()) / 1000;
    }

    /**
     * 当小于1小时:返回:分钟
     * 其他返回: x小时x分钟
     */
    public static String calcTimeGapInSecond(long second) {
        //小于1小时
        if (second < 1 * 60 * 60) {
            // Minutes are truncated, so 59 seconds gives 0分钟.
            return (second / 60) + "分钟";
        } else {
            // Example: 7,380 s is 2 hours with 180 s left, which is 3 minutes, giving 2小时3分钟.
            // Exactly 7,200 s drops the minute part and gives 2小时.
            long hours = second / 3600;
            long mins = (second - 3600 * hours) / 60;
            String res = hours + "小时" + (mins == 0 ? "" : mins + "分钟");
            return res;
        }

    }

    public static String calcTimeGapInStr(String startDateString) {
        // Empty input parses as now, so the result is 刚刚.
        Date startDate = getDateFromString(startDateString);
        return calcTimeGapInStr(startDate);
    }

    public static String calcTimeGapInStr(Date startDate) {

        String timeString = startDate.toString();

        Date nowDate = new Date();

        // Uses the same thresholds as calcDateGapInString, measured against the current time, and
        // shows 刚刚 under one minute.
        long diff = nowDate.getTime() - startDate.getTime();
        long days = diff / (1000 * 60 * 60 * 24);
        long hours = (diff / (1000 * 60 * 60));
        long minutes = (diff / (1000 * 60));
        long seconds = (diff / (1000));

        if (days >= 30) {
            timeString = new SimpleDateFormat("yyyy-MM-dd").format(startDate);
        } else if (days != 0 && days < 30) {
            timeString = days + "天前";
        } else if (days == 0) {
            if (hours != 0) {
                timeString = hours + "小时前";
            } else if (minutes != 0) {
                timeString = minutes + "分钟前";
            } else {
                timeString = "刚刚";
            }
        }

        return timeString;
    }

    public static long calcTimeLeftInDays(Date endDate) {
        Date nowDate = new Date();

        // The end date is passed as the older argument, so a future end gives a positive count,
        // rounded up as in calcTimeGapInDays.
        return calcTimeGapInDays(endDate, nowDate);
    }

    public static long calcTimeLeftInDays(String endDateString) {
        Date nowDate = new Date();

        // An empty or unparseable string becomes 2000-01-01, which gives a large negative count.
        Date endDate = getDateFromString(endDateString, "yyyy-MM-dd HH:mm");

        return calcTimeGapInDays(endDate, nowDate);
    }

    public static boolean calcTimeLeftWeek(String endDateString) {
        Date endDate = getDateFromString(endDateString, "yyyy-MM-dd HH:mm");
        Date nowDate = new Date();

        // Now minus end, so true only when at least 7 whole days (604,800,000 ms) have passed
        // since the end time. A future or recent end gives false, and an unparseable string
        // (2000-01-01) gives true.
        long diff = nowDate.getTime() - endDate.getTime();
        long days = diff / (1000 * 60 * 60 * 24);
        long hours = (diff / (1000 * 60 * 60));
        long minutes = (diff / (1000 * 60));
        long seconds = (diff / (1000));

        if (days >= 7) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Callers pass seconds (a time left, or two second time stamps); the Dates carry them
     * unchanged, so diff is split into hours and minutes from seconds.
     */
    public static String calcTimeStampGapInMinute(long startTime, long lastTime) {
        Date startDate = getDateFromTimestamp(startTime);
        Date endDate = getDateFromTimestamp(lastTime);
        long diff = endDate.getTime() - startDate.getTime();
        // Example: a diff of 5,400 is 1 hour with 1,800 left, which is 30 minutes, giving 1小时30分钟.
        long hours = diff / 60 / 60;
        diff = diff - hours * (60 * 60);
        long minutes = (diff / (60));
        return hours + "小时" + minutes + "分钟";
    }

    public static String calcWeekTimeGapInStr(String startDateString) {
        // Empty input returns an empty string here, unlike calcTimeGapInStr, which would treat it
        // as now.
        if (!TextUtils.isEmpty(startDateString)) {
            Date startDate = getDateFromString(startDateString);
            return calcWeekTimeGapInStr(startDate);
        } else {
            return "";
        }
    }

    public static String calcWeekTimeGapInStr(Date startDate) {

        String timeString = startDate.toString();

        Date nowDate = new Date();

        long diff = nowDate.getTime() - startDate.getTime();
        long days = diff / (1000 * 60 * 60 * 24);
        long hours = (diff / (1000 * 60 * 60));
        long minutes = (diff / (1000 * 60));
        long seconds = (diff / (1000));

        // The 30-day test comes first, so the days != 0 branch only sees counts under 30.
        if (days >= 30) {
            timeString = new SimpleDateFormat("yyyy-MM-dd").format(startDate);
        } else if (days != 0) {
            timeString = days + "天前";
        } else {
            if (hours != 0) {
                timeString = hours + "小时前";
            } else if (minutes != 0) {
                timeString = minutes + "分钟前";
            } else {
                timeString = "刚刚";
            }
        }

        return timeString;
    }

    /**
     * example: 2015.04.14
     * yyyy.MM.dd
     */
    public static String formatCreateTime(String dateString) {
        // Empty input formats today, and unparseable text gives 2000.01.01.
        Date startDate = getDateFromString(dateString);
        return geCreateStringFromDate(startDate);
    }

    public static String formatDateString(String dateString, String pattern) {
        // Input must match the fixed full pattern. The output pattern is compiled by the
        // SimpleDateFormat constructor, which throws IllegalArgumentException for an invalid
        // pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date startDate = null;
        try {
            startDate = sdf.parse(dateString);
        } catch (ParseException e) {
            // The deprecated Date(int,int,int) counts the year from 1900 and the month from 0, so
            // this is 2000-01-01.
            startDate = new Date(100, 0, 1);
        }
        SimpleDateFormat sdfNew = new SimpleDateFormat(pattern);
        return sdfNew.format(startDate);
    }

    public static String formatDurationMS(int second) {
        // Minutes are not capped at 59: 3,725 s gives 62:05.
        int min = second / 60;
        int sec = second - min * 60;
        return String.format(Locale.getDefault(), "%02d:%02d", min, sec);
    }

    public static String formatDurationHMS(int second) {
        // Example: 3,725 s gives min 62 and hour 1, then min 2 and second 3,725 - 120 - 3,600 = 5,
        // so 01:02:05. Hours above 99 print more digits.
        int min = second / 60;
        int hour = min / 60;
        min = min - hour * 60;
        second = second - min * 60 - hour * 60 * 60;
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, min, second);
    }

    public static String formatDurationHMS(long second) {
        // Same arithmetic as the int overload, kept in long so large second counts do not
        // overflow.
        long min = second / 60;
        long hour = min / 60;
        min = min - hour * 60;
        second = second - min * 60 - hour * 60 * 60;
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, min, second);
    }

    public static String geCreateStringFromDate(Date createDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        return sdf.format(createDate);
    }

    /**
     * 当前日期(秒)
     */
    public static String getCurrentInSec() {
        // Whole seconds since the epoch; the milliseconds are truncated.
        return Long.toString(System.currentTimeMillis() / 1000);
    }


    public static String getCurrentInString() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return dateFormat.format(new Date());
    }


    public static String getCurrentMoment() {
        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(TimeUtil.defaultDatePattern);
        return sdf.format(now);
    }


    public static Date getDateFromDateGap(Date date, int dayNum) {
        long nowMsec = date.getTime();
        // The 1000L literal makes the multiply long, so large day counts do not overflow int.
        // Example: dayNum 3 adds 259,200,000 ms, and a negative dayNum moves back.
        long questionMsec = nowMsec + dayNum * (1000L * 60 * 60 * 24);
        Date questionDate = new Date();
        questionDate.setTime(questionMsec);
        return questionDate;
    }


    /**
     * A null or empty string gives the current time. Unparseable text gives the fixed
     * 2000-01-01 fallback, not null.
     */
    public static Date getDateFromString(@Nullable String dateString) {
        // A null or empty string returns the current time and never reaches the parser.
        if (TextUtils.isEmpty(dateString)) {
            return new Date();
        }
        SimpleDateFormat sdf = new SimpleDateFormat(TimeUtil.defaultDatePattern);

        Date startDate = null;
        try {
            startDate = sdf.parse(dateString);
        } catch (ParseException e) {
            startDate = new Date(100, 0, 1);
        }
        return startDate;
    }

    /**
     * Unlike the one-argument overload, empty input gives the 2000-01-01 fallback here, not
     * now. An invalid pattern throws from the SimpleDateFormat constructor, which is not caught.
     */
    public static Date getDateFromString(String dateString, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);

        Date startDate = null;
        try {
            if (!TextUtils.isEmpty(dateString)) {
                // DateFormat.parse(String) starts at the beginning and need not consume the whole
                // text, so trailing characters after a matching prefix are accepted.
                startDate = sdf.parse(dateString);
            } else {
                startDate = new Date(100, 0, 1);
            }
        } catch (ParseException e) {
            startDate = new Date(100, 0, 1);
        }
        return startDate;
    }

    public static Date getDateFromTimeStamp(Long timeStamp, String pattern) {
        // A null timeStamp throws NullPointerException when unboxed.
        Timestamp ts = new Timestamp(timeStamp.longValue());
        return new java.util.Date(ts.getTime());
    }

    public static Date getDateFromTimestamp(long date) {
        return new Date(date);
    }


    /**
     * split所有minutes
     * 如果小于10，补0
     * 3 -> 03
     */
    public static String getMinFromDate(Date date) {
        // Minutes come from the deprecated getter in the default time zone; 3 gives 03.
        int minutes = date.getMinutes();
        if (minutes < 10) {
            return "0" + minutes;
        } else {
            return minutes + "";
        }
    }

    /**
     * 00:22:33 -> 22*60+33(s)
     */
    public static long getSecondsFromFormatString(String format) {
        if (StringUtil.isEmpty(format)) {
            return 0;
        }
        long totalSeconds = 0;
        int ss = 0;
        int mins = 0;
        int hour = 0;
        int flag = 0;
        // Walks from the right and counts only digits. Digits 1–2 are seconds, 3–4 minutes and 5–6
        // hours; any further digits and all separators are skipped. So 00:22:33 gives 33 + 22*60 =
        // 1353. Unpadded fields shift: 1:2:3 reads 3, 2, 1 and gives 23 seconds and 1 minute,
        // which is 83.
        for (int i = format.length() - 1; i >= 0; i--) {
            char curr = format.charAt(i);
            if (Character.isDigit(curr)) {
                int currNum = Character.getNumericValue(curr);
                if (flag == 0) {
                    ss += currNum;
                }
                if (flag == 1) {
                    ss += currNum * 10;
                }
                if (flag == 2) {
                    mins += currNum;
                }
                if (flag == 3) {
                    mins += currNum * 10;
                }
                if (flag == 4) {
                    hour += currNum;
                }
                if (flag == 5) {
                    hour += currNum * 10;
                }
                flag++;
            }
            // else -> skip
        }
        // At most two hour digits are read, so the int arithmetic stays far below overflow before
        // widening.
        totalSeconds = hour * 60 * 60 + mins * 60 + ss;
        return totalSeconds;
    }

    public static String getSimpleDayStringFromDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    public static String getSimpleDayStringFromDate2(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        return sdf.format(date);
    }

    public static String getSimpleDayStringFromDate3(Date date) {
        // HH is the 24-hour clock.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        return sdf.format(date);
    }

    public static String getSimpleDayStringFromDate4(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
        return sdf.format(date);
    }

    public static String getSimpleMinuteFromDate(Date date) {
        String timeString = date.toString();

        Date nowDate = new Date();

        long diff = nowDate.getTime() - date.getTime();
        long days = diff / (1000 * 60 * 60 * 24);
        long hours = (diff / (1000 * 60 * 60));
        long minutes = (diff / (1000 * 60));
        long seconds = (diff / (1000));

        // One or more whole days ago shows date and time. Anything newer, including a future date,
        // shows only HH:mm.
        if (days >= 1) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            timeString = sdf.format(date);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            timeString = sdf.format(date);
        }

        return timeString;
    }

    /**
     * 输出MM.dd的格式（如04.08)
     */
    public static String getSimpleMonthDayStringFromDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");
        return sdf.format(date);
    }

    public static String getSimpleStringFromDate(Date date) {
        // hh is the 12-hour clock, and there is no AM/PM marker, so 09:00 and 21:00 print the
        // same.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd hh:mm");
        return sdf.format(date);
    }

    public static String getStringFromDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(TimeUtil.defaultDatePattern);
        return sdf.format(date);
    }

    public static String getStringFromDate(Date date, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    /**
     * 结束/获取计算时间 设置为-1的情况是未开始计算就结束了时间 当期时间-计算起始的时间，获取时间跨度
     */
    public static long getTimeCalculate(String tag) {
        long now = System.currentTimeMillis();
        String tohash = tag;
        // The entry is removed on success, so a second call for the same tag returns -1 until
        // beginTimeCalculate runs again.
        Long before = sCalTimeMap.get(tohash);
        if (before == null) {
            return -1;
        }
        sCalTimeMap.remove(tohash);
        return now - before;
    }

    public static String getMaxTimeInSec() {
        // The fixed string is parsed in the default time zone on each call.
        return Long.toString(getDateFromString("2099-01-01 00:00:00").getTime() / 1000);
    }

    public static void clearStartTimeCalculate() {
        clearTimeCalculate(HOT_START);
        clearTimeCalculate(COLD_START);
        // Clears both start tags and the cold-start value together, so a later getTimeCalculate on
        // either tag returns -1.
        sColdStartTime = 0L;
    }

    /**
     * 结束计算时间
     */
    public static void clearTimeCalculate(String tag) {
        String tohash = tag;
        sCalTimeMap.remove(tohash);
    }


    public static boolean isSameDay(String dayA, String dayB) {
        Date startDateA = getDayFromString(dayA);
        Date startDateB = getDayFromString(dayB);

        // Both sides are parsed to midnight with yyyy-MM-dd, so a time after the date does not
        // matter. Two unparseable strings both become 2000-01-01 and compare equal. An empty
        // string becomes the current instant, which carries a time of day and so will not match a
        // parsed date.
        return startDateA.compareTo(startDateB) == 0;
    }

    public static Date getDayFromString(String dateString) {
        if (TextUtils.isEmpty(dateString)) {
            return new Date();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        Date startDate = null;
        try {
            startDate = sdf.parse(dateString);
        } catch (ParseException e) {
            startDate = new Date(100, 0, 1);
        }
        return startDate;
    }

    /**
     * Stopwatch on wall-clock milliseconds. start and end stamp the fields, and get reads both as
     * they stand, so call start and then end before reading. The result is whole seconds,
     * truncated: 1,999 ms gives 1.
     */
    public static class Cost {
        public long startTime = 0;
        public long endTime = 0;

        public static Cost create() {
            return new Cost();
        }

        /**
         * get时间
         */
        public long get() {
            long cost = endTime - startTime;
            return TimeUnit.MILLISECONDS.toSeconds(cost);
        }

        /**
         * 结束时间
         */
        public void end() {
            this.endTime = System.currentTimeMillis();
        }


        public long endAndGet() {
            // end must run before get so the difference uses the fresh end time.
            end();
            return get();
        }

        /**
         * 开始计时
         */
        public void start() {
            this.startTime = System.currentTimeMillis();
        }

        public void reset() {
            this.startTime = 0;
            this.endTime = 0;
        }
    }
}
