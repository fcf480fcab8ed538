/*
 * Forwards key presses and releases from gamepads seen by Android to the remote side: each
 * callback encodes the key with InputEventBuilder, using the Android device id, and hands the
 * resulting buffer to the DcMsgSender. onKeyDown and onKeyUp run the same steps and differ only in
 * the action passed to the builder, 0 for down and 1 for up. The builder's protobuf mode is set on
 * every call because it is a class-level setting that the other handlers also set.
 */
package com.tencent.gamematrix.gmcg.sdk.localdevice.event.handler.impl;

import zennorio.client.core.local.device.event.handler.api.EventResult2;
import zennorio.client.core.local.device.event.handler.api.KeyEventHandler;
import zennorio.client.core.input.protocol.message.builder.InputEventBuilder;
import zennorio.client.core.input.protocol.message.builder.KeyCodeUtil;

import android.view.KeyEvent;

import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.sdk.event.DcMsgSender;

import java.nio.ByteBuffer;

/**
 * 处理 安卓 连接的 手柄的 按键事件
 */
public class MobileGamepadKeyEventHandler implements KeyEventHandler {

    /**
     * Passed unchanged as the first argument of every buildKeyEvent call.
     */
    private final int valueType = 3;

    private final boolean isUseProtobuf;

    private final DcMsgSender dcMsgSender;

    public MobileGamepadKeyEventHandler(boolean isUseProtobuf, DcMsgSender dcMsgSender) {
        this.isUseProtobuf = isUseProtobuf;
        this.dcMsgSender = dcMsgSender;
    }

    @Override
    public EventResult2 onKeyDown(int keyCode, KeyEvent keyEvent) {

        CGLog.i("onKeyDown keycode = " + keyCode);
        int sources = keyEvent.getSource();
        CGLog.i(" source: " + sources);
        if(KeyCodeUtil.isSpecialKeyCode(keyCode)){
            sources = 0x201;
        }
        // Key code 0 is KEYCODE_UNKNOWN, so the hardware scan code is sent in its place; onKeyUp
        // does the same.
        if(keyCode == 0){
            keyCode = keyEvent.getScanCode();
        }

        //设置是否使用protobuf
        InputEventBuilder.setUseProtobuf(isUseProtobuf);

        ByteBuffer buffer = InputEventBuilder.buildKeyEvent(valueType, keyEvent.getDeviceId(), sources, keyCode, 0, true);
        if (buffer != null) {
            // A null buffer sends nothing and yields FAILED, so the caller can tell the key was
            // not forwarded.
            dcMsgSender.send(buffer);

            return EventResult2.HANDLED;
        }

        return EventResult2.FAILED;
    }

    @Override
    public EventResult2 onKeyUp(int keyCode, KeyEvent keyEvent) {
        CGLog.d("onKeyUp keycode = " + keyCode);

        int sources = keyEvent.getSource();
        CGLog.i(" source: " + sources);
        if(KeyCodeUtil.isSpecialKeyCode(keyCode)){
            sources = 0x201;
        }
        if(keyCode == 0){
            keyCode = keyEvent.getScanCode();
        }

        //设置是否使用protobuf
        InputEventBuilder.setUseProtobuf(isUseProtobuf);

        ByteBuffer buffer = InputEventBuilder.buildKeyEvent(valueType, keyEvent.getDeviceId(), sources, keyCode, 1, true);
        if (buffer != null) {
            dcMsgSender.send(buffer);
            return EventResult2.HANDLED;
        }
        return EventResult2.FAILED;
    }

}
