/*
 * Holds a list of LiveStat entries together with a long live_count and an int interval, all set by
 * the one constructor. toString prints the list through each element's own toString.
 */
package com.tencent.gamematrix.gubase.livelink.bean.Response;

import java.util.List;

public class QueryLiveStatRsp {

    /**
     * This field starts null and stays null if the constructor is given null, in which case
     * toString prints live_stat=null.
     */
    public List<LiveStat> live_stat = null;
    public long live_count = 0;
    public int interval = 0;

    public QueryLiveStatRsp(List<LiveStat> live_stat, long live_count, int interval) {
        this.live_stat = live_stat;
        this.live_count = live_count;
        this.interval = interval;
    }

    @Override
    public String toString() {
        return "QueryLiveStatRsp{" +
                "live_stat=" + live_stat +
                ", live_count=" + live_count +
                ", interval=" + interval +
                '}';
    }
}
