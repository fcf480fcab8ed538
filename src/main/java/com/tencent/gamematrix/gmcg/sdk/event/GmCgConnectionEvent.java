/*
 * Enumerates stream connection states, each with a fixed integer code: 1 for connected and 2 for
 * disconnected.
 */
package com.tencent.gamematrix.gmcg.sdk.event;

/**
 * 流的连接事件
 */
public enum GmCgConnectionEvent {

    CONNECTED(1),   // 连接
    DISCONNECTED(2) // 断开
    ;

    private final int mValue;

    GmCgConnectionEvent(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
