/*
 * Heartbeat message built by MessageBuilder.makeHeartBeat, which requests an ACK, sets status to
 * 0, and copies the room id into both the header and this body.
 */
package com.tencent.mirora.zennorio.together.message;

public class HeartBeat extends Header {

    public HeartBody data = new HeartBody();

    public HeartBody getData() {
        return data;
    }

    public void setData(HeartBody data) {
        this.data = data;
    }

    public static class HeartBody {
        //房间ID
        public String roomId;
        //服务器ID
        public int serverId;
        public int status;
        //纬度
        public String latitude;
        //经度
        public String longitude;

    }
}
