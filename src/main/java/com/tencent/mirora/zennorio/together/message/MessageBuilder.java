/*
 * Builds every outgoing message from shared static sender state. init must run first to set
 * fromUid, userName and deviceId and to seed msgTid from the clock; otherwise messages carry null
 * ids. Each make method fills a fresh message with JSON encoding, the sender as both fromUid and
 * toUid, the wall-clock timestamp and the next tid, then fills the type-specific body. Only the
 * ack goes out with needAck 0; heartbeat, bind and room action all request an ACK.
 */
package com.tencent.mirora.zennorio.together.message;

import java.util.List;

public class MessageBuilder {
    /**
     * Last tid issued, shared by all four builders; each call advances it by at least 1.
     */
    public static long msgTid;
    public static String fromUid;
    public static String userName;
    public static String deviceId;

    public static void init(String uid, String name, String dviceId) {
        msgTid = System.currentTimeMillis();
        fromUid = uid;
        userName = name;
        deviceId = dviceId;
    }

    /**
     * 创建ACK响应消息
     */
    public static MessageAck makeMessageAck(long tid) {

        MessageAck header = new MessageAck();
        header.setEncodeType(Constants.EncodeType.ENCODETYPE_JSON);
        header.setMsgType(Constants.MsgType.COMMON_ACK);
        header.setDeviceId(deviceId);
        long curTid = System.currentTimeMillis();
        // Keeps tids strictly increasing even when two messages are built in the same millisecond
        // or the clock steps back. With msgTid 1000 and the clock at 1000, the tid becomes 1001. A
        // next call with the clock at 1001 gets 1002, because 1001 is not greater than 1001.
        if (curTid > msgTid) {
            msgTid = curTid;
        } else {
            msgTid = msgTid + 1;
        }
        header.setTid(msgTid);   // 保证单调递增
        header.setTimestamp(curTid);
        header.setRetry(0);
        // needAck 0 marks that this reply itself expects no ACK.
        header.setNeedAck(0);
        header.setFromUid(fromUid);
        header.setToUid(fromUid);
        MessageAck.AckBody data = header.getData();
        // The acknowledged message's tid goes into the body, while the header tid is this ack's
        // own new sequence number.
        data.tid = tid;
        data.ackStatus = 0;
        header.setData(data);

        return header;
    }

    public static HeartBeat makeHeartBeat(String roomId) {

        HeartBeat header = new HeartBeat();
        header.setEncodeType(Constants.EncodeType.ENCODETYPE_JSON);
        header.setMsgType(Constants.MsgType.HEARTBEAT);
        header.setDeviceId(deviceId);
        long curTid = System.currentTimeMillis();
        if (curTid > msgTid) {
            msgTid = curTid;
        } else {
            msgTid = msgTid + 1;
        }
        header.setTid(msgTid);   // 保证单调递增
        header.setTimestamp(curTid);
        header.setRetry(0);
        header.setNeedAck(1);
        header.setFromUid(fromUid);
        header.setToUid(fromUid);
        header.setRoomId(roomId);
        // status and roomId are the only body fields set; serverId and the coordinates keep their
        // defaults.
        header.getData().status = 0;
        header.getData().roomId = roomId;

        return header;
    }

    /**
     * 创建关联消息
     */
    public static BindMessage makeBind(String clientAddr, String token) {
        BindMessage bindMessage = new BindMessage();
        bindMessage.setEncodeType(Constants.EncodeType.ENCODETYPE_JSON);
        bindMessage.setMsgType(Constants.MsgType.BIND);
        bindMessage.setDeviceId(deviceId);
        long curTid = System.currentTimeMillis();
        if (curTid > msgTid) {
            msgTid = curTid;
        } else {
            msgTid = msgTid + 1;
        }
        bindMessage.setTid(msgTid);   // 保证单调递增
        bindMessage.setTimestamp(curTid);
        bindMessage.setRetry(0);
        bindMessage.setNeedAck(1);
        bindMessage.setFromUid(fromUid);
        bindMessage.setToUid(fromUid);
        BindMessage.BindBody data = bindMessage.getData();
        data.deviceType = "android";
        data.token = token;
        data.devId = deviceId;
        data.headUrl = clientAddr;
        data.userName = userName;
        return bindMessage;
    }

    public static RoomActionMessage makeRoomAction(String groupId, int action, String userId, String nickName
            , int seatId, List<SpeedTestInfo> speedTestInfos) {

        RoomActionMessage header = new RoomActionMessage();
        header.setEncodeType(Constants.EncodeType.ENCODETYPE_JSON);
        header.setMsgType(Constants.MsgType.CHATROOM_USER_ACTION);
        header.setDeviceId(deviceId);
        long curTid = System.currentTimeMillis();
        if (curTid > msgTid) {
            msgTid = curTid;
        } else {
            msgTid = msgTid + 1;
        }
        header.setTid(msgTid);
        header.setTimestamp(curTid);
        header.setRetry(0);
        header.setNeedAck(1);
        header.setFromUid(fromUid);
        header.setToUid(fromUid);
        header.setRoomId(groupId);
        RoomActionMessage.ActionBody actionBody = header.getData();
        actionBody.setActionType(action);
        actionBody.seatId = seatId;
        actionBody.nickName = nickName;
        actionBody.setTargetUid(userId);

        // A null or empty list leaves speedTest at its default null rather than setting an empty
        // list.
        if (speedTestInfos != null && speedTestInfos.size() > 0) {
            actionBody.speedTest = speedTestInfos;
        }
        header.setData(actionBody);
        return header;
    }

}
