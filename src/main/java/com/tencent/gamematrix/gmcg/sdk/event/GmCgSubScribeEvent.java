/*
 * Enumerates subscribe and unsubscribe requests with fixed integer codes 1 and 2, read through
 * getValue.
 */
package com.tencent.gamematrix.gmcg.sdk.event;

/**
 * 主动订阅或取消订阅
 */
public enum GmCgSubScribeEvent {

    SUBSCRIBE(1),   // 订阅
    UNSUBSCRIBE(2)  // 取消订阅
    ;

    private final int mValue;

    GmCgSubScribeEvent(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
