/*
 * Holder for a push_url string and an int allot_duration, set by the only constructor; toString
 * quotes the string and prints the number bare.
 */
package com.tencent.gamematrix.gubase.livelink.bean.Response;

public class LiveRenewRsp {
    public String push_url = "";
    public int allot_duration = 0;

    public LiveRenewRsp(String push_url, int allot_duration) {
        this.push_url = push_url;
        this.allot_duration = allot_duration;
    }

    public String toString() {
        return "LiveRenewRsp{push_url='" + this.push_url + '\'' + ", allot_duration=" + this.allot_duration + '}';
    }
}
