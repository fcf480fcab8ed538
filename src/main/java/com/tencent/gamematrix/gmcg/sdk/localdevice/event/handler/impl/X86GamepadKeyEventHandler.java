/*
 * Forwards key presses and releases from gamepads to the remote side, tagging each packet with a
 * player id instead of the Android device id. Both callbacks ignore null events and non-gamepad
 * devices with NOT_HANDLED, substitute the source and key code where needed, map the device id
 * through DeviceIdToPlayerIdMapper, set the builder's protobuf mode and send the encoded buffer
 * through DcMsgSender. The two callbacks differ only in the action passed to the builder.
 */
package com.tencent.gamematrix.gmcg.sdk.localdevice.event.handler.impl;

import zennorio.client.core.local.device.event.handler.api.EventResult2;
import zennorio.client.core.local.device.event.handler.api.KeyEventHandler;
import zennorio.client.core.local.device.event.util.DeviceIdToPlayerIdMapper;
import zennorio.client.core.local.device.event.util.InputSourceUtil;
import zennorio.client.core.input.protocol.message.builder.InputEventBuilder;
import zennorio.client.core.input.protocol.message.builder.KeyCodeUtil;

import android.view.KeyEvent;

import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.sdk.event.DcMsgSender;

import java.nio.ByteBuffer;

/**
 * 处理 x86连接的 手柄的 按键事件
 */
public class X86GamepadKeyEventHandler implements KeyEventHandler {

    private final String TAG = X86GamepadKeyEventHandler.class.getSimpleName();

    private final int valueType = 3;

    private final boolean isUseProtobuf;

    private final DcMsgSender dcMsgSender;
    /**
     * Maps Android device ids to the player ids carried in every packet.
     */
    private final DeviceIdToPlayerIdMapper deviceIdToPlayerIdMapper;

    public X86GamepadKeyEventHandler(boolean isUseProtobuf,
                                     DcMsgSender dcMsgSender,
                                     DeviceIdToPlayerIdMapper deviceIdToPlayerIdMapper) {
        this.isUseProtobuf = isUseProtobuf;
        this.dcMsgSender = dcMsgSender;
        this.deviceIdToPlayerIdMapper = deviceIdToPlayerIdMapper;
    }

    @Override
    public EventResult2 onKeyDown(int keyCode, KeyEvent keyEvent) {

        CGLog.d(TAG, "onKeyDown keycode = " + keyCode);
        // Events from non-gamepad devices are left for other handlers; onKeyUp does the same.
        if (keyEvent == null || !InputSourceUtil.isGamepadDevice(keyEvent.getDevice())) {
            return EventResult2.NOT_HANDLED;
        }

        int sources = keyEvent.getSource();
        if(KeyCodeUtil.isSpecialKeyCode(keyCode)){
            sources = 0x201;
        }
        // A key code of 0 is KEYCODE_UNKNOWN, so the raw scan code is forwarded instead.
        if(keyCode == 0){
            keyCode = keyEvent.getScanCode();
        }

        // The mapped player id, not the device id, fills the id argument of the packet.
        int playerId = deviceIdToPlayerIdMapper.toPlayerId(keyEvent.getDeviceId());

        //设置是否使用protobuf
        InputEventBuilder.setUseProtobuf(isUseProtobuf);

        // Action 0 marks a press; a null buffer sends nothing and returns FAILED.
        ByteBuffer buffer = InputEventBuilder.buildKeyEvent(valueType, playerId, sources, keyCode, 0, true);
        if (buffer != null) {
            dcMsgSender.send(buffer);
            return EventResult2.HANDLED;
        }

        return EventResult2.FAILED;
    }

    /**
     * Key-up mirror of onKeyDown, sending action 1.
     */
    @Override
    public EventResult2 onKeyUp(int keyCode, KeyEvent keyEvent) {
        CGLog.d(TAG, "onKeyUp keycode = " + keyCode);
        if (keyEvent == null || !InputSourceUtil.isGamepadDevice(keyEvent.getDevice())) {
            return EventResult2.NOT_HANDLED;
        }

        int sources = keyEvent.getSource();
        if(KeyCodeUtil.isSpecialKeyCode(keyCode)){
            sources = 0x201;
        }
        if(keyCode == 0){
            keyCode = keyEvent.getScanCode();
        }

        // Same mapping as onKeyDown, so a press and its release carry the same player id as long
        // as the mapper returns the same value for the device.
        int playerId = deviceIdToPlayerIdMapper.toPlayerId(keyEvent.getDeviceId());

        //设置是否使用protobuf
        InputEventBuilder.setUseProtobuf(isUseProtobuf);

        ByteBuffer buffer = InputEventBuilder.buildKeyEvent(valueType, playerId, sources, keyCode, 1, true);
        if (buffer != null) {
            dcMsgSender.send(buffer);
            return EventResult2.HANDLED;
        }

        return EventResult2.FAILED;
    }

}
