/*
 * Forwards every DcMsgSender call to a swappable target that starts as, and resets to, the no-op
 * NULL sender. Callers can hold one stable reference while the real sender is attached or
 * detached.
 */
package com.tencent.gamematrix.gmcg.sdk.event;

import com.tencent.gamematrix.gmcg.api.GmCgKeyEvent;
import com.tencent.gamematrix.gmcg.api.GmCgMotionEvent;

import java.nio.ByteBuffer;

public class DcMsgSenderDelegate implements DcMsgSender {

    private DcMsgSender actualDcMsgSender = DcMsgSender.NULL;

    /**
     * Passing null here makes later calls throw NullPointerException, so clearDelegate is the way
     * to detach.
     */
    public void setupDelegate(DcMsgSender dcMsgSender) {
        actualDcMsgSender = dcMsgSender;
    }

    public void clearDelegate() {
        actualDcMsgSender = DcMsgSender.NULL;
    }

    @Override
    public void send(GmCgMotionEvent gmCgMotionEvent) {
        actualDcMsgSender.send(gmCgMotionEvent);
    }

    @Override
    public void send(GmCgKeyEvent gmCgKeyEvent) {
        actualDcMsgSender.send(gmCgKeyEvent);
    }

    @Override
    public void send(ByteBuffer byteBuffer) {
        actualDcMsgSender.send(byteBuffer);
    }

    @Override
    public void changeSdkKeyboardVisible() {
        actualDcMsgSender.changeSdkKeyboardVisible();
    }

}
