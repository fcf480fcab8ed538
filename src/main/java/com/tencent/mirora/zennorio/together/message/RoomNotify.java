/*
 * Room notification whose body's notifyType (a Constants.NotifyType code) classifies the attached
 * seat and message text.
 */
package com.tencent.mirora.zennorio.together.message;

public class RoomNotify extends Header {

    public RoomNotifyBody data = new RoomNotifyBody();

    public RoomNotifyBody getData() {
        return data;
    }

    public void setData(RoomNotifyBody data) {
        this.data = data;
    }

    public static class RoomNotifyBody {
        //通知类型，见 Constants.NotifyType
        public int notifyType;
        public RoomSeat roomSeat;
        public String message;

    }
}
