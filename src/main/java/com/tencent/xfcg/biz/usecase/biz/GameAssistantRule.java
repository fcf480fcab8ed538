/*
 * Tracks, per user and per game, whether the assistant alert has already been shown on the current
 * calendar day, using a stored timestamp.
 */
package com.tencent.xfcg.biz.usecase.biz;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.xfcg.biz.auth.XfCgAuthInfo;
import com.tencent.xfcg.biz.util.system.Storage;

import java.util.Calendar;

/**
 * 管理助手每天通知规则
 */
public class GameAssistantRule {
    public static final String TAG = "GameAssistantRule";

    /**
     * 保存助手已经发出报警的时间
     *
     * @param gameId 游戏id
     */
    public static void saveShowAssistantTimestamp(long gameId) {
        Storage.persistenceGet(XfCgAuthInfo.getUserId(), getAssistantKey(gameId),
            System.currentTimeMillis());
    }

    /**
     * The key is the fixed prefix plus the game id, for example game.assistant.show.timestamp.42
     * for game 42.
     */
    private static String getAssistantKey(long gameId) {
        StringBuilder strB = new StringBuilder();
        strB.append("game.assistant.show.timestamp").append(".").append(gameId);
        return strB.toString();
    }

    /**
     * 判断助手是否>=当天的时间已经发出报警
     *
     * @param gameId 游戏id
     * @return boolean
     */
    public static boolean hasAssistantShownToday(long gameId) {
        long savedTimeStamp = Storage.persistenceGet(XfCgAuthInfo.getUserId(), getAssistantKey(gameId), -1L);
        // A missing entry reads as -1, which counts as not shown.
        if (savedTimeStamp < 0) {
            return false;
        }

        // Both times are split into year, month and day in the default time zone, so a save at
        // 23:59 and a check at 00:01 count as different days.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(savedTimeStamp);
        GULog.i(TAG, gameId + " 辅助助手显示的时间戳：" + savedTimeStamp);
        Calendar currentCal = Calendar.getInstance();
        currentCal.setTimeInMillis(System.currentTimeMillis());
        GULog.i(TAG, gameId + " 辅助助手当前的时间戳：" + savedTimeStamp);
        int savedYear = cal.get(Calendar.YEAR);
        int savedMonth = cal.get(Calendar.MONTH);
        int savedDay = cal.get(Calendar.DAY_OF_MONTH);
        int currentYear = currentCal.get(Calendar.YEAR);
        int currentMonth = currentCal.get(Calendar.MONTH);
        int currentDay = currentCal.get(Calendar.DAY_OF_MONTH);
        GULog.i(TAG, StringUtil.format("%d辅助助手已通知的时间: %d/%d/%d, 当前时间: %d/%d/%d",
            gameId, savedYear, (savedMonth+1), savedDay, currentYear, (currentMonth+1), currentDay));

        // Only the same year, month and day count as today; months are zero-based, which is why
        // the log above adds 1.
        return savedYear == currentYear && (savedMonth == currentMonth) && savedDay == currentDay;
    }
}
