/*
 * Keeps a record of the last live-streaming task as JSON in storage under one fixed key, so a
 * later session can tell whether a started stream was cut off. save writes every instance field
 * with Gson, including the account id captured at construction. load reads the record back, or
 * returns null when nothing is stored or the JSON is malformed. clear deletes the record.
 */
package com.tencent.mirora.zennorio.live.streaming;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamermm.interfaze.GamerProvider;

public class ZennoRioLiveStreamingTask {
    private static final String CLOUD_GAME_LIVE_STREAMING_TASK = ".cloud.game.live.streaming.task";

    public String pGmCgDeviceId = "";           // 设备唯一标识
    public long pGameId = 0L;                   // 游戏唯一标识
    public String pGmCgLiveStreamingTaskId = "";// 上次直播任务的标识ID
    public String pLivePid = "";                // 当前登录用户的直播PID
    public String pLiveTitle = "";              // 当前登录用户的直播标题
    public boolean pIsStatusLiveStarted = false;// 上次直播的任务是否已经成功开播

    private final String mUid;

    public ZennoRioLiveStreamingTask() {
        mUid = GamerProvider.provideAuth().getAccountId();
    }

    /**
     * Every condition must hold: the task was marked as started, the signed-in account matches the
     * one recorded, device and game match, and task id, PID and title are non-empty. A new task
     * keeps its default false started flag, so it returns false until that flag is set.
     */
    public boolean isLastInterruptedTask(String deviceId, long gameId) {
        return pIsStatusLiveStarted &&
                mUid.equals(GamerProvider.provideAuth().getAccountId()) &&
                pGmCgDeviceId.equals(deviceId) &&
                pGameId == gameId &&
                StringUtil.notEmpty(pGmCgLiveStreamingTaskId) &&
                StringUtil.notEmpty(pLivePid) &&
                StringUtil.notEmpty(pLiveTitle);
    }

    public void save() {
        // Overwrites any earlier record under the same key, so only one task is kept at a time.
        GamerProvider.provideStorage().putStorage(null, CLOUD_GAME_LIVE_STREAMING_TASK, new Gson().toJson(this));
    }

    public static void clear() {
        GamerProvider.provideStorage().removeStorage(null, CLOUD_GAME_LIVE_STREAMING_TASK);
    }

    public static ZennoRioLiveStreamingTask load() {
        ZennoRioLiveStreamingTask zennoRioLiveStreamingTask = null;
        final String json = GamerProvider.provideStorage().getStringStorage(null, CLOUD_GAME_LIVE_STREAMING_TASK, null);
        try {
            // A missing or empty value skips parsing and returns null.
            if (StringUtil.notEmpty(json)) {
                zennoRioLiveStreamingTask = new Gson().fromJson(json, ZennoRioLiveStreamingTask.class);
            }
        } catch (JsonSyntaxException e) {
            GULog.e("ZennoRioLiveStreamingTask", "load exception happen: " + e);
        }
        return zennoRioLiveStreamingTask;
    }
}
