/*
 * Free play time left for a game in seconds, with a result code that marks the service as failed
 * when nonzero.
 */
package com.tencent.xfcg.biz.util.model;

public class GamePlayTimeInfo {

    public int code;

    /**
     * 今日剩余时长，单位秒
     */
    public long dailyLeft;

    /**
     * 总剩余时长，单位秒
     */
    public long totalLeft;
}
