/*
 * Defines the sink for motion events, key events and raw buffers sent over the data channel, plus
 * a keyboard visibility toggle. The no-op NULL instance lets holders call through without null
 * checks.
 */
package com.tencent.gamematrix.gmcg.sdk.event;

import com.tencent.gamematrix.gmcg.api.GmCgKeyEvent;
import com.tencent.gamematrix.gmcg.api.GmCgMotionEvent;

import java.nio.ByteBuffer;

public interface DcMsgSender {

    /**
     * Shared stateless instance whose methods all do nothing, used as the default and reset
     * target.
     */
    DcMsgSender NULL = new DcMsgSender() {
        @Override
        public void send(GmCgMotionEvent gmCgMotionEvent) {

        }

        @Override
        public void send(GmCgKeyEvent gmCgKeyEvent) {

        }

        @Override
        public void send(ByteBuffer byteBuffer) {

        }

        @Override
        public void changeSdkKeyboardVisible() {

        }
    };

    void send(GmCgMotionEvent gmCgMotionEvent);

    void send(GmCgKeyEvent gmCgKeyEvent);

    void send(ByteBuffer byteBuffer);

    void changeSdkKeyboardVisible();
}
