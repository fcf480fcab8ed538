/*
 * Plain holder for a sent barrage, with its text and the sender's nickname, plus a toString that
 * prints both for logs.
 */
package com.dallevex.huyasdk.api;

/**
 * 描述 ：已发送弹幕信息
 */

public class HuyaLiveBarrageSendInfo {
    public String content;
    public String senderNick;

    @Override
    public String toString() {
        return "HuyaLiveBarrageSendInfo{" +
                "content='" + content + '\'' +
                ", senderNick='" + senderNick + '\'' +
                '}';
    }
}
