/*
 * Carries one int, gap, at Jce tag 0. It is written unconditionally and read back as optional,
 * with the current value passed as the fallback, so a missing tag leaves a default-constructed ack
 * at 0.
 */
package com.tencent.gamematrix.gubase.livelink.bean.LiveLinkBarrage;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public class WsOPHeartbeatAck extends JceStruct {
    public int gap = 0;

    public WsOPHeartbeatAck() {
    }

    public WsOPHeartbeatAck(int gap) {
        this.gap = gap;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(gap, 0);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        gap = jceInputStream.read(gap, 0, false);
    }

    @Override
    public String toString() {
        return "WsOPHeartbeatAck{" +
                "gap=" + gap +
                '}';
    }
}
