/*
 * A heartbeat reply struct with an int at tag 0, a long at tag 1, an int at tag 2 and a string at
 * tag 3. The three numbers are always written, while the string is dropped when null, and readFrom
 * reads the tags back in the same order.
 */
package com.tencent.gamematrix.gubase.livelink.bean.LiveLinkLiveHeart;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 直播心跳包响应包
 */
public class SLiveHeartRsp extends JceStruct {

    // 二次调用间隔
    public int time_gap = 0;
    // 当前看直播人数
    public long pop_count = 0L;
    // 直播间状态
    public int live_status = 0;
    // 补充信息说明
    public String msg_info = "";

    public SLiveHeartRsp() {
    }

    public SLiveHeartRsp(int time_gap, long pop_count, int live_status, String msg_info) {
        this.time_gap = time_gap;
        this.pop_count = pop_count;
        this.live_status = live_status;
        this.msg_info = msg_info;
    }

    @Override
    public void writeTo(JceOutputStream jos) {
        jos.write(this.time_gap, 0);

        jos.write(this.pop_count, 1);

        jos.write(this.live_status, 2);

        if (null != this.msg_info) {
            jos.write(this.msg_info, 3);
        }

    }

    @Override
    public void readFrom(JceInputStream jis) {
        // Each numeric read passes the field's current value as the default and no tag is
        // required, so a reply missing a tag keeps the initializer or constructor value instead of
        // failing.
        this.time_gap = jis.read(this.time_gap, 0, false);
        this.pop_count = jis.read(this.pop_count, 1, false);
        this.live_status = jis.read(this.live_status, 2, false);
        this.msg_info = jis.readString(3, false);
    }

    @Override
    public String toString() {
        return "SLiveHeartRsp{" +
                "time_gap=" + time_gap +
                ", pop_count=" + pop_count +
                ", live_status=" + live_status +
                ", msg_info='" + msg_info + '\'' +
                '}';
    }
}
