/*
 * Generic acknowledgement (COMMON_ACK) whose body echoes the tid of the message being
 * acknowledged. makeMessageAck fills only tid and ackStatus 0, leaving the room and seat flags at
 * 0 and msgText null.
 */
package com.tencent.mirora.zennorio.together.message;

// 消息ACK
public class MessageAck extends Header {

    public AckBody data = new AckBody();

    public AckBody getData() {
        return data;
    }

    public void setData(AckBody data) {
        this.data = data;
    }

    public static class AckBody {
        //发送方消息的时戳
        public long tid;
        //0表示无错误 1表示有错误
        public int ackStatus;
        public long msgId;
        //返回信息
        public String msgText;
        public int isInRoomSet;
        public int isInSeatQueue;
        public int isInCompeteSet;
        public int isSitDown;

    }
}
