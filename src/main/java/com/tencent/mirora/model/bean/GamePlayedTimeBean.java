/*
 * Plain holder for two long values, iLeftTime and iUsedTime, with no logic.
 */
package com.tencent.mirora.model.bean;

public class GamePlayedTimeBean {
    public long iLeftTime;
    public long iUsedTime;
}
