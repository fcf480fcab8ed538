/*
 * Plain holder for two game-time counters, used and left, both starting at zero.
 */
package com.tencent.mirora.model.bean;

public class MineGameTimeBean {
    public long iUsedTime = 0;
    public long iLeftTime = 0;
}
