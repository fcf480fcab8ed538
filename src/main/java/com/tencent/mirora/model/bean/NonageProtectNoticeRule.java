/*
 * Records when, and under which app version, the minor notice was last shown, and keeps that
 * record as JSON in per-user storage under one fixed key. save() and load() use the account id
 * when the user is logged in and null otherwise. load returns null when nothing is stored or
 * reading fails. The two has-noticed checks compare timestamp with today's date and appVersion
 * with the running app version.
 */
package com.tencent.mirora.model.bean;

import android.text.TextUtils;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.gamermm.interfaze.GamerProvider;

import java.util.Calendar;

/**
 * 未成年弹窗规则
 */
public class NonageProtectNoticeRule {


    /**
     * Shared by save and load. Changing it means records stored under the old key are no longer
     * found.
     */
    private final static String KEY = "NONAGE_PROTECT_NOTICE";

    public long timestamp;
    public String appVersion = "0.0.0";
    public boolean isNonage;

    @Override
    public String toString() {
        return "NonageProtectNoticeRule{" +
                "timestamp=" + timestamp +
                ", appVersion='" + appVersion + '\'' +
                ", isNonage=" + isNonage +
                '}';
    }

    public void save() {
        // 以uid标识本地记录是哪个用户通知过
        String loginUid = null;
        if (GamerProvider.provideAuth().isAlreadyLogin()) {
            loginUid = GamerProvider.provideAuth().getAccountId();
        }
        save(loginUid);
    }

    public void save(String uid) {
        // Serializes the whole object, so timestamp, appVersion and isNonage are stored together.
        String rule = JsonUtil.toJson(NonageProtectNoticeRule.this);
        GamerProvider.provideStorage().putStorage(uid, KEY, rule);
    }

    public static NonageProtectNoticeRule load(String uid) {
        NonageProtectNoticeRule rule;
        try {
            String json = GamerProvider.provideStorage().getStringStorage(uid, KEY, "");
            GULog.w("ufo", TextUtils.isEmpty(uid) ? "未登录" : uid + "的未成年弹窗本地记录: " + json);

            // The default passed to getStringStorage is "", so a missing record ends up as null
            // here.
            if (TextUtils.isEmpty(json)) {
                rule = null;
            } else {
                rule = JsonUtil.fromJson(json, NonageProtectNoticeRule.class);
            }

            // 未登录情况下，按未成年处理
            if (rule != null && TextUtils.isEmpty(uid)) {
                rule.isNonage = true;
            }
            GULog.i("ufo", "载入未成年弹窗的本地记录：" + rule);

        } catch (Exception e) {
            rule = null;
            GULog.e("ufo", "load NonageProtectNoticeRule error: ", e);
        }
        return rule;
    }

    public static NonageProtectNoticeRule load() {
        String uid = null;
        if (GamerProvider.provideAuth().isAlreadyLogin()) {
            uid = GamerProvider.provideAuth().getAccountId();
        }

        return load(uid);
    }

    /**
     * 检测是否有在当天通知过用户
     *
     * @return true：通知过 false: 未通知过
     */
    public boolean hasNoticedToday() {
        // Both calendars come from Calendar.getInstance, so the comparison uses the device's
        // default time zone. A timestamp of 0 never matches today.
        Calendar noticedCalendar = Calendar.getInstance();

        noticedCalendar.setTimeInMillis(timestamp);
        GULog.i("ufo", "未成年已通知的时间戳：" + timestamp);

        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTimeInMillis(System.currentTimeMillis());
        GULog.i("ufo", "未成年当前的时间戳：" + currentCalendar.getTimeInMillis());

        int noticedYear = noticedCalendar.get(Calendar.YEAR);
        int noticedMonth = noticedCalendar.get(Calendar.MONTH);
        int noticedDay = noticedCalendar.get(Calendar.DAY_OF_MONTH);

        int currentYear = currentCalendar.get(Calendar.YEAR);
        int currentMonth = currentCalendar.get(Calendar.MONTH);
        int currentDay = currentCalendar.get(Calendar.DAY_OF_MONTH);

        GULog.i("ufo", StringUtil.format("已通知的时间: %d/%d/%d, 当前时间: %d/%d/%d",
                noticedYear, noticedMonth + 1, noticedDay, currentYear, currentMonth + 1, currentDay));

        // Year, month and day must all match; the same day in a different month gives false.
        return noticedYear == currentYear
                && noticedMonth == currentMonth
                && noticedDay == currentDay;
    }

    /**
     * 检测当前app版本是否有通知过用户
     *
     * @return true：通知过 false: 未通知过
     */
    public boolean hasNoticedCurrentVersion() {
        String currentAppVersion = SystemUtil.getVersion();
        GULog.i("ufo", StringUtil.format("未成年本地记录的app版本：%s, 当前app版本: %s", appVersion, currentAppVersion));
        // Counts as noticed when versionCompare of the stored version against the current one
        // returns zero or more.
        return StringUtil.versionCompare(appVersion, SystemUtil.getVersion()) >= 0;
    }
}
