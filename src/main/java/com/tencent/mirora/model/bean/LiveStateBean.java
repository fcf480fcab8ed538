/*
 * Snapshot of live-broadcast counters. The constructor copies the platform type and the pop, gift
 * and follow counts from a LiveStat, and takes the time and barrage counts from the caller.
 * left_time is filled later through setZennoRioTime.
 */
package com.tencent.mirora.model.bean;

import com.tencent.gamematrix.gubase.livelink.bean.Response.LiveStat;

public class LiveStateBean {

    public int plat_type = 0;
    public long pop_count = 0;
    public long gift_count = 0;
    public long follow_count = 0;
    public long time_count = 0;
    public long barrage_count = 0;
    public long left_time = 0; // 剩余时长

    /**
     * stat must be non-null; left_time is not set here and stays 0 until setZennoRioTime is
     * called.
     */
    public LiveStateBean(LiveStat stat, long timeCount, long barrageCount) {
        this.plat_type = stat.plat_type;
        this.pop_count = stat.pop_count;
        this.gift_count = stat.gift_count;
        this.follow_count =  stat.follow_count;
        this.time_count = timeCount;
        this.barrage_count = barrageCount;
    }
    public void setZennoRioTime(long time) {
        left_time = time;
    }

    @Override
    public String toString() {
        // left_time is printed under the label cloud_game_time.
        return "LiveStateBean{" +
                "plat_type=" + plat_type +
                ", pop_count=" + pop_count +
                ", gift_count=" + gift_count +
                ", follow_count=" + follow_count +
                ", time_count=" + time_count +
                ", barrage_count=" + barrage_count +
                ", cloud_game_time=" + left_time +
                '}';
    }
}
