/*
 * Decodes raw gamepad HID reports and forwards the results to the listener obtained from
 * GamepadEventHub. dispatchReport routes on byte 0 (message id) and byte 4 (port) to the button,
 * touch-map, online and status parsers. Touch-map reports also carry accelerometer and gyroscope
 * samples, which go to SensorDataHub while gyro is enabled. Button parsing keeps state for five
 * slots across calls, so each change becomes a release of the old value and a press of the new
 * one. handleInput then maps slot values through one of two fixed tables to key events or stick
 * states, and HidPerfStats counters are bumped along the way.
 */
package com.tencent.gamematrix.gmcg.webrtc.gamepad.a;

import com.tencent.gamematrix.gmcg.webrtc.gamepad.GamepadEventHub;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.IGamepadHidEvent;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.ITVInputManager;

public class HidInputParser
{
    /**
     * Only queried for whether gyro samples should be decoded. When it is null, gyro parsing is
     * skipped.
     */
    private HidStateMonitor listener;

    /**
     * State for the five button slots, indexed 0..4: whether the slot currently holds a pressed
     * value, plus the last x, y and z bytes. A later report uses these to release exactly what was
     * pressed.
     */
    private boolean[] wasActive;
    private int[] lastX;
    private int[] lastY;
    private int[] lastZ;

    // 每个槽位的标志位：touchEnabled 取自第 5 字节，joyEnabled 取自第 7 字节
    private int[] touchEnabled;
    private int[] joyEnabled;

    private final String name = "hidusbmsg";

    /**
     * 默认遥感中心位置
     */
    private final int stickCenter = 128; // 左右中位为 0x80

    /**
     * 遥感死区，当前是 0
     */
    private final float deadZone = 0.0f;

    /**
     * Written by both button handlers on a press whose stick bytes differ from the stored pair.
     * Dispatch uses the incoming values, not these.
     */
    private int lastStickX = stickCenter;
    private int lastStickY = stickCenter;

    /**
     * Extra multiplier folded into the gyro scale factor in parseGyroReport. It is static, so
     * every instance shares it.
     */
    private static float gyroScale = 1.6f;

    /**
     * Tracks whether each touch-map contact is down, so reports become mode 0 (down), 2 (move) or
     * 1 (up).
     */
    private boolean touchOneDown = false;
    private boolean touchTwoDown = false;

    public HidInputParser(HidStateMonitor listener) {
        this.listener = listener;
        this.touchEnabled = new int[5];
        this.joyEnabled = new int[5];
        this.wasActive = new boolean[5];
        this.lastX = new int[5];
        this.lastY = new int[5];
        this.lastZ = new int[5];
    }

    /**
     * Bit 1 of byte 5 gates the offset contact and bit 3 gates the direction contact. Each
     * contact's down bit yields mode 0 on the first report where it is set, 2 while it stays set,
     * and 1 once when it clears. While a contact's gate bit is clear, its down flag is left
     * unchanged.
     */
    public void parseTouchMap(byte[] buff, int offset) {
        HidPerfStats.touchMapReports++;

        if (((buff[5] >> 1) & 0x1) != 0) {
            // Casting back to byte keeps the offsets signed: 0xF0 arrives as -16 and 0x10 as 16.
            byte offsetX = (byte)(buff[19] & 0xFF);
            byte offsetY = (byte)(buff[20] & 0xFF);
            if (((buff[21] >> 7) & 0x1) != 0) {
                if (!touchOneDown) {
                    touchOneDown = true;
                    notifyTouchOffset(0, offsetX, offsetY);
                } else {
                    notifyTouchOffset(2, offsetX, offsetY);
                }
            } else if (touchOneDown) {
                touchOneDown = false;
                notifyTouchOffset(1, offsetX, offsetY);
            }
        }

        if (((buff[5] >> 3) & 0x1) != 0) {
            // Unlike the offsets, these are read unsigned, in the range 0..255.
            int dirX = buff[28] & 0xFF;
            int dirY = buff[29] & 0xFF;
            if (((buff[26] >> 0) & 0x1) != 0) {
                if (!touchTwoDown) {
                    touchTwoDown = true;
                    notifyTouchDirection(0, dirX, dirY);
                } else {
                    notifyTouchDirection(2, dirX, dirY);
                }
            } else if (touchTwoDown) {
                touchTwoDown = false;
                notifyTouchDirection(1, dirX, dirY);
            }
        }

        // Gyro data rides on the same touch-map report and is decoded only while the listener
        // reports gyro enabled.
        if (listener != null && listener.isGyroEnabled()) {
            parseGyroReport(buff, offset);
        }
    }

    /**
     * This method and notifyTouchDirection drop the event when GamepadEventHub has no listener.
     */
    public void notifyTouchOffset(int mode, int offsetX, int offsetY) {
        IGamepadHidEvent manager = GamepadEventHub.getEventListener();
        if (manager != null) {
            manager.onGamepadTouchMapRelOffset(mode, offsetX, offsetY);
        }
    }

    public void notifyTouchDirection(int mode, int angle, int speed) {
        IGamepadHidEvent manager = GamepadEventHub.getEventListener();
        if (manager != null) {
            manager.onGamepadTouchMapRelDirection(mode, angle, speed);
        }
    }

    /**
     * Slot i uses bit i of byte 5, bit i of byte 7, and three bytes starting at 8+3i (slot 0 reads
     * 8..10, slot 4 reads 20..22). A slot is pressed only while both bits are set; clearing either
     * bit releases the value last pressed. Byte 6 picks the mapping table in handleInput and is
     * read fresh from each report, so a release uses the current report's table.
     */
    public void parseButtonReport(byte[] buff, int offset) {
        HidPerfStats.buttonReports++;

        // 更新游戏手柄按钮开关状态
        joyEnabled[0] = (buff[7] >> 0) & 0x1;
        joyEnabled[1] = (buff[7] >> 1) & 0x1;
        joyEnabled[2] = (buff[7] >> 2) & 0x1;
        joyEnabled[3] = (buff[7] >> 3) & 0x1;
        joyEnabled[4] = (buff[7] >> 4) & 0x1;

        touchEnabled[0] = (buff[5] >> 0) & 0x1;
        touchEnabled[1] = (buff[5] >> 1) & 0x1;
        touchEnabled[2] = (buff[5] >> 2) & 0x1;
        touchEnabled[3] = (buff[5] >> 3) & 0x1;
        touchEnabled[4] = (buff[5] >> 4) & 0x1;

        int mode = buff[6] & 0xFF;

        for (int i = 0; i < 5; i++) {
            if (touchEnabled[i] != 0) {
                int curJX = buff[i * 3 + 8] & 0xFF;
                int curJY = buff[i * 3 + 9] & 0xFF;
                int curJZ = buff[i * 3 + 10] & 0xFF;
                if (joyEnabled[i] != 0) {
                    if (wasActive[i]) {
                        // A new x value means a different button. The old x is released with state
                        // 1 before the new values are stored and pressed, so the old key is not
                        // left held.
                        if (curJX != lastX[i]) {
                            handleInput(mode, i, lastX[i], 1, lastY[i], lastZ[i]);
                            wasActive[i] = true;
                            lastX[i] = curJX;
                            lastY[i] = curJY;
                            lastZ[i] = curJZ;
                            handleInput(mode, i, lastX[i], 0, lastY[i], lastZ[i]);
                        } else if (lastY[i] != curJY || lastZ[i] != curJZ) {
                            lastY[i] = curJY;
                            lastZ[i] = curJZ;
                            handleInput(mode, i, lastX[i], 0, lastY[i], lastZ[i]);
                        } else {
                            HidPerfStats.unchangedSlotCounts[i]++;
                        }
                    } else { // 处理按钮事件
                        // First active report for this slot: store the values and press.
                        wasActive[i] = true;
                        lastX[i] = curJX;
                        lastY[i] = curJY;
                        lastZ[i] = curJZ;
                        handleInput(mode, i, lastX[i], 0, lastY[i], lastZ[i]);
                    }
                } else {
                    if (wasActive[i]) {
                        wasActive[i] = false;
                        handleInput(mode, i, lastX[i], 1, lastY[i], lastZ[i]); // 松开按钮
                    } else {
                        HidPerfStats.unchangedSlotCounts[i]++;
                    }
                }
            } else {
                if (wasActive[i]) {
                    wasActive[i] = false;
                    handleInput(mode, i, lastX[i], 1, lastY[i], lastZ[i]); // 松开按钮
                } else {
                    HidPerfStats.unchangedSlotCounts[i]++;
                }
            }
        }
    }


    // mode 为 1 时按按键处理，为 3 时按摇杆处理
    public int handleInput(int mode, int jindex, int x, int state, int y, int z) {
        // Any other mode dispatches nothing and returns -1. Both handlers return 0 whether or not
        // x was mapped.
        if (mode == 0x1) {
            return handleKeyButton(jindex, x, state, y, z);
        } else if (mode == 0x3) {
            return handleJoyButton(jindex, x, state, y, z);
        }

        return -1;
    }

    /**
     * @param keyCode 槽位序号
     * @param x    按键编号
     * @param buttonState 1 表示松开按键
     * @param y    摇杆 x 原始值 0~255
     * @param z    摇杆 y 原始值 0~255
     * @return 总是返回 0
     */
    public int handleJoyButton(int keyCode, int x, int buttonState, int y, int z) {
        // keyCode is the slot index 0..4 passed in from parseButtonReport and indexes the per-slot
        // counters.
        HidPerfStats.joyButtonCounts[keyCode]++;

        int code;
        int type; // 0: 未映射, 1: 按键, 2: 摇杆
        // In this table only x = 8 is a stick, and the other values 1..16 are keys. Any other x
        // returns 0 without dispatching or counting.
        switch (x) {
            case 1: code = 1031; type = 1; break;
            case 2: code = 1032; type = 1; break;
            case 3: code = 1033; type = 1; break;
            case 4: code = 1034; type = 1; break;
            case 5: code = 1035; type = 1; break;
            case 6: code = 1036; type = 1; break;
            case 7: code = 1037; type = 1; break;
            case 8: code = 1038; type = 2; break;
            case 9: code = 1039; type = 1; break;
            case 10: code = 1040; type = 1; break;
            case 11: code = 1041; type = 1; break;
            case 12: code = 1042; type = 1; break;
            case 13: code = 1043; type = 1; break;
            case 14: code = 1044; type = 1; break;
            case 15: code = 1045; type = 1; break;
            case 16: code = 1046; type = 1; break;
            default: code = -1; type = 0; break;
        }

        if (type == 1) {
            this.dispatchHidKey(buttonState, code, 1);
        } else if (type == 2) {
            if (code == -1) {
                return 0;
            }

            // Releasing sends 128,128, which sendJoyState turns into a joy-up event instead of a
            // state.
            if (buttonState == 1) { // 松开时强制回到中位
                y = stickCenter;
                z = stickCenter;
            } else {
                // 设置 y 和 z 到 stickX 和 stickY
                if (y != lastStickX || z != lastStickY) {
                    lastStickX = y;
                    lastStickY = z;
                }
            }

            sendJoyState(3, code, y, z);
        } else {
            return 0;
        }

        // Counts only events that were actually dispatched; unmapped values returned earlier.
        HidPerfStats.dispatchedEvents++;
        return 0;
    }

    /**
     * 遥感状态上报
     *
     * @param tvKeyCode  tv 输出按键
     * @param stickX     原始值 0~255
     * @param stickY     原始值 0~255
     */
    public void sendJoyState(int joyId, int tvKeyCode, int stickX, int stickY) {
        // Each byte maps to (value - 128) / 128. For example, 0 gives -1.0, 128 gives 0, 192 gives
        // 0.5 and 255 gives 0.9921875. keyMask records which axes are off centre. When neither
        // axis is off centre, onKeyJoyUp is sent in place of onKeyJoyState.
        IGamepadHidEvent manager = GamepadEventHub.getEventListener();
        if (manager != null) {
            int keyMask = 0;

            // 换算到 -1.0f 到 1.0f
            float currentStickX = stickX - 128 * 1.0f;
            float currentStickY = stickY - 128 * 1.0f;
            currentStickX = currentStickX / 128.0f;
            currentStickY = currentStickY / 128.0f;

            if (currentStickX != 0) {
                keyMask |= 1;
            }

            if (currentStickY != 0) {
                keyMask |= 2;
            }

            if (keyMask != 0) { // 摇杆偏离中位
                manager.onKeyJoyState(joyId, tvKeyCode, currentStickX, currentStickY);
            } else { // 摇杆回到中位
                manager.onKeyJoyUp(joyId, tvKeyCode);
            }
        }
    }

    /**
     * 发送 HID 按键事件
     */
    public void dispatchHidKey(int buttonState, int tvKeyCode, int noUtils) {
        // buttonState follows parseButtonReport's convention, where 0 is a press and 1 a release.
        // Both handlers pass 1 as the third argument.
        IGamepadHidEvent dispatch = GamepadEventHub.getEventListener();
        if (dispatch != null) {
            HidKeyFrame frame = new HidKeyFrame(buttonState, tvKeyCode, noUtils);
            dispatch.handleHidKeyEvent(frame);
        }
    }

    /**
     * Same flow as handleJoyButton but with the mode-1 table. Here x values 1..6 are stick codes
     * sent through sendJoyState, and 7..21 are key codes.
     */
    public int handleKeyButton(int keyCode, int x, int buttonState, int y, int z) {
        HidPerfStats.keyButtonCounts[keyCode]++;

        int code;
        int type; // 0: 未映射, 1: 按键, 2: 摇杆
        switch (x) {
            case 1: code = 96; type = 2; break;
            case 2: code = 97; type = 2; break;
            case 3: code = 99; type = 2; break;
            case 4: code = 100; type = 2; break;
            case 5: code = 98; type = 2; break;
            case 6: code = 101; type = 2; break;
            case 7: code = 1000; type = 1; break;
            case 8: code = 1001; type = 1; break;
            case 9: code = 1015; type = 1; break;
            case 10: code = 1016; type = 1; break;
            case 11: code = 1009; type = 1; break;
            case 12: code = 1008; type = 1; break;
            case 13: code = 1007; type = 1; break;
            case 14: code = 1006; type = 1; break;
            case 15: code = 1012; type = 1; break;
            case 16: code = 1013; type = 1; break;
            case 17: code = 1014; type = 1; break;
            case 18: code = 1005; type = 1; break;
            case 19: code = 1004; type = 1; break;
            case 20: code = 1003; type = 1; break;
            case 21: code = 1002; type = 1; break;
            default: code = -1; type = 0; break;
        }

        if (type == 1) {
            this.dispatchHidKey(buttonState, code, 1);
        } else if (type == 2) {
            if (code == -1) {
                return 0;
            }

            if (buttonState == 1) { // 松开时强制回到中位
                y = stickCenter;
                z = stickCenter;
            } else {
                // 设置 y 和 z 到 stickX 和 stickY
                if (y != lastStickX || z != lastStickY) {
                    lastStickX = y;
                    lastStickY = z;
                }
            }

            sendJoyState(3, code, y, z);
        } else {
            return 0;
        }

        HidPerfStats.dispatchedEvents++;
        return 0;
    }

    /**
     * Bytes 1 and 2 form a little-endian 16-bit index: buff[1] = 0x34 and buff[2] = 0x12 give
     * 0x1234. If byte 2 is 0x80 or above, the short comes out negative. Byte 5 is passed on
     * unchanged as the status.
     */
    public void onOnlineReport(byte[] buff, int offset) {
        short index = (short)(buff[1] & 0xFF);
        index |= ((short)(buff[2] & 0xFF)) << 8 & (short) 0xFF00;

        int onlineStatus = buff[5] & 0xFF;

        ITVInputManager manager = GamepadEventHub.getEventListener();
        if (manager != null) {
            manager.onGamepadOnlineNotification(index, onlineStatus);
        }
    }

    /**
     * Decodes the index the same way as onOnlineReport, but takes the status from byte 8 and
     * reports it through the same online-notification callback.
     */
    public void onStatusReport(byte[] buff, int offset) {
        short index = (short)(buff[1] & 0xFF);
        index |= ((short)(buff[2] & 0xFF)) << 8 & (short) 0xFF00;

        int stat = buff[8] & 0xFF;
        ITVInputManager manager = GamepadEventHub.getEventListener();
        if (manager != null) {
            manager.onGamepadOnlineNotification((short) index, stat);
        }
    }

    /**
     * Id 0x06 with a port other than 0 is dropped without touching unknownReports. Unmatched ports
     * under id 0x0B are counted.
     */
    public void dispatchReport(byte[] buff, int offset) {
        HidPerfStats.totalReports++;
        byte msg_id = buff[0];
        byte msg_port = buff[4];
        if (msg_id == 0x0B) {
            if (msg_port == 0x05) { // 解析按钮事件
                parseButtonReport(buff, offset);
            } else if (msg_port == 0x04) {  // 触控映射
                parseTouchMap(buff, offset);
            } else if (msg_port == 0x0B) {  // 外设在线通知
                onOnlineReport(buff, offset);
            } else {
                HidPerfStats.unknownReports++;
            }
        }  else if (msg_id == 0x06) { // 状态上报
            if (msg_port == 0x00) {
                onStatusReport(buff, offset);
            }
        } else {
            HidPerfStats.unknownReports++;
        }

    }

    /**
     * Bit 0 of byte 5 gates decoding. Bytes 6..17 hold six little-endian signed 16-bit values:
     * three accelerometer axes, then three gyroscope axes. For example, bytes 0x00,0x10 give 4096,
     * and 0x00,0xF0 give -4096 after the short cast.
     */
    public void parseGyroReport(byte[] buff, int offset) {
        int mode = buff[5] & 0x1;
        byte status = buff[18];
        if (mode != 0) {
            short acc1 = (short) (buff[6] & 0xFF);
            acc1 = (short)(acc1 | ((short)(buff[7] & 0xFF) << 8 & 0xFF00));

            short acc2 = (short)(buff[8] & 0xFF);
            acc2 = (short)(acc2 | ((short)(buff[9] & 0xFF) << 8 & 0xFF00));

            short acc3 = (short)(buff[10] & 0xFF);
            acc3 = (short)(acc3 | ((short)(buff[11] & 0xFF) << 8 & 0xFF00));

            short gry1 = (short)(buff[12] & 0xFF);
            gry1 = (short)(gry1 | ((short)(buff[13] & 0xFF) << 8 & 0xFF00));

            short gry2 = (short)(buff[14] & 0xFF);
            gry2 = (short)(gry2 | ((short)(buff[15] & 0xFF) << 8 & 0xFF00));

            short gry3 = (short)(buff[16] & 0xFF);
            gry3 = (short)(gry3 | ((short)(buff[17] & 0xFF) << 8 & 0xFF00));

            // 2000 / (1 << 15)，再换算成弧度
            final float gyroScaleFactor = gyroScale * 0.061035156f * 2f * 3.14159f / 360;

            // 约等于 8 * 9.8 / (1 << 15)
            final float accScaleFactor = 0.0023925782f;

            float[] data = new float[3];
            // Axes are reordered: output x is the negated second raw axis, y the first and z the
            // third. A raw value of 4096 scales to about 9.8.
            data[0] = -(acc2 * accScaleFactor);
            data[1] =  acc1 * accScaleFactor;
            data[2] =  acc3 * accScaleFactor;

            // 1: 加速度计
            SensorDataHub.getInstance().onSensorChanged(1, data);

            // The same array is refilled for the gyroscope sample after the accelerometer call
            // returns, with the same axis swap. At the default gyroScale the factor is about
            // 0.0017045, so a raw value of 1000 gives about 1.70.
            data[0] = -(gry2 * gyroScaleFactor);
            data[1] =  gry1 * gyroScaleFactor;
            data[2] =  gry3 * gyroScaleFactor;

            // 4: 陀螺仪
            SensorDataHub.getInstance().onSensorChanged(4, data);
        }
    }
}
