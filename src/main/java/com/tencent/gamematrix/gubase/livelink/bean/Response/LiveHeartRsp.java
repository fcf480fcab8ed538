/*
 * Holder for three numbers and a message string, all set by the only constructor; toString prints
 * the numbers bare and quotes msg_info, so an empty message shows as msg_info=''.
 */
package com.tencent.gamematrix.gubase.livelink.bean.Response;

public class LiveHeartRsp {
    public int time_gap = 0;
    public long pop_count = 0;
    public int live_status = 0;
    public String msg_info = "";

    public LiveHeartRsp(int time_gap, long pop_count, int live_status, String msg_info) {
        this.time_gap = time_gap;
        this.pop_count = pop_count;
        this.live_status = live_status;
        this.msg_info = msg_info;
    }

    public String toString() {
        return "LiveHeartRsp{time_gap=" + this.time_gap + ", pop_count=" + this.pop_count + ", live_status=" + this.live_status + ", msg_info='" + this.msg_info + '\'' + '}';
    }
}
