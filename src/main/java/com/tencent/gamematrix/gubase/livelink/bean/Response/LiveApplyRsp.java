/*
 * Holder for three strings and an int, all set by its only constructor, with toString quoting the
 * strings and printing allot_duration bare.
 */
package com.tencent.gamematrix.gubase.livelink.bean.Response;

public class LiveApplyRsp {
    public String pid = "";
    public String sid = "";
    public String push_url = "";
    public int allot_duration = 0;

    public LiveApplyRsp(String pid, String sid, String push_url, int allot_duration) {
        this.pid = pid;
        this.sid = sid;
        this.push_url = push_url;
        this.allot_duration = allot_duration;
    }

    public String toString() {
        // Example: pid a, sid b, push_url c and allot_duration 60 print as LiveApplyRsp{pid='a',
        // sid='b', push_url='c', allot_duration=60}.
        return "LiveApplyRsp{pid='" + this.pid + '\'' + ", sid='" + this.sid + '\'' + ", push_url='" + this.push_url + '\'' +
                ", allot_duration=" + this.allot_duration + '}';
    }
}
