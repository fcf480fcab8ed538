/*
 * Holder for an int plat_type and three long counters, set together by the only constructor;
 * because the counters are long, toString prints values beyond the int range unchanged.
 */
package com.tencent.gamematrix.gubase.livelink.bean.Response;

public class LiveStat {
    public int plat_type = 0;
    public long pop_count = 0;
    public long gift_count = 0;
    public long follow_count = 0;

    public LiveStat(int plat_type, long pop_count, long gift_count, long follow_count) {
        this.plat_type = plat_type;
        this.pop_count = pop_count;
        this.gift_count = gift_count;
        this.follow_count = follow_count;
    }

    public String toString() {
        return "LiveStat{plat_type=" + this.plat_type + ", pop_count=" + this.pop_count + ", gift_count=" + this.gift_count + ", follow_count=" + this.follow_count + '}';
    }
}
