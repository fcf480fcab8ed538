/*
 * Common envelope for every protocol message: each subclass adds a data body, and MessageBuilder
 * fills these fields with one pattern per message type. The int and long fields are exposed
 * through boxed Integer and Long accessors, which unbox on set, so passing null to any of those
 * setters throws NullPointerException.
 */
package com.tencent.mirora.zennorio.together.message;

public class Header {
    //编码方式，见 Constants.EncodeType
    public int encodeType;
    //消息类型，见 Constants.MsgType
    public int msgType = -1;
    /**
     * Set to 0 in every message that MessageBuilder creates.
     */
    public int retry;
    //1表示需要返回ACK
    public int needAck;
    //消息字节数
    public int msgLen;
    //内容类型，见 Constants.ContType
    public int msgContType;
    public String fromUid;
    public String toUid;
    public String msgId;
    /**
     * Per-sender sequence stamp. MessageBuilder keeps it strictly increasing across all messages
     * it builds, unlike timestamp, which is the raw clock reading and may repeat.
     */
    public long tid;
    public String roomId;
    public long timestamp;
    public String deviceId;

    public Integer getEncodeType() {
        return encodeType;
    }

    public void setEncodeType(Integer encodeType) {
        this.encodeType = encodeType;
    }

    /**
     * Returns -1 until a type is set. That value is outside every Constants.MsgType code, so an
     * unset header can be told apart from COMMON_ACK (0).
     */
    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    public int getRetry() {
        return retry;
    }

    public void setRetry(Integer retry) {
        this.retry = retry;
    }

    public Integer getNeedAck() {
        return needAck;
    }

    public void setNeedAck(Integer needAck) {
        this.needAck = needAck;
    }

    public Integer getMsgLen() {
        return msgLen;
    }

    public void setMsgLen(Integer msgLen) {
        this.msgLen = msgLen;
    }

    public Integer getMsgContType() {
        return msgContType;
    }

    public void setMsgContType(Integer msgContType) {
        this.msgContType = msgContType;
    }

    public String getFromUid() {
        return fromUid;
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public String getToUid() {
        return toUid;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public Long getTid() {
        return tid;
    }

    public void setTid(Long tid) {
        this.tid = tid;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

}
