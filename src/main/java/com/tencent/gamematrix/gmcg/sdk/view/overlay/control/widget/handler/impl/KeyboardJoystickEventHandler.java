/*
 * Maps an on-screen joystick's drag angle to held keyboard keys, pressing up to two of four
 * direction keys at once so that diagonals are possible. onDrag picks the set of directions from
 * degrees. processPressedKeys compares that set with the pressed state of each direction, sends a
 * key-down only for newly chosen directions and a key-up only for dropped ones. onUp releases
 * whatever is still held. keyCodesMap supplies the key code for each direction index.
 */
package com.tencent.gamematrix.gmcg.sdk.view.overlay.control.widget.handler.impl;

import com.tencent.gamematrix.gmcg.api.GmCgInputDeviceSource;
import com.tencent.gamematrix.gmcg.api.GmCgKeyEvent;
import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.sdk.event.DcMsgSender;
import com.tencent.gamematrix.gmcg.sdk.view.overlay.control.widget.handler.JoystickEventHandler;

import java.util.List;

/**
 * 虚拟键盘摇杆事件处理，上下左右滑动，属于组合键和长按效果
 */
public class KeyboardJoystickEventHandler implements JoystickEventHandler {
    /**
     * Key 的状态，长度为 4，对应每个方向，按下 1，松开 0
     */
    private final int[] mKeysPressedStatus = new int[4];
    /**
     * Written only on press and read only on release; entries for released directions keep stale
     * codes that nothing reads.
     */
    private final int[] mKeysPressedCode = new int[4];
    /**
     * 方向下标，分别是上，下，左，右
     */
    private static final int INDEX_UP = 0;
    /**
     * These indices also select the code from keyCodesMap, so the map must list codes in the order
     * up, down, left, right.
     */
    private static final int INDEX_DOWN = 1;
    private static final int INDEX_LEFT = 2;
    private static final int INDEX_RIGHT = 3;
    private static final String TAG = "KeyboardJoystickEventHandler";
    private final DcMsgSender mDcMsgSender;

    public KeyboardJoystickEventHandler(DcMsgSender msgSender) {
        mDcMsgSender = msgSender;
    }

    /**
     * Callers pass action 0 for key down and 1 for key up; a new event is built for every call.
     */
    private GmCgKeyEvent getGmCgKeyEventForKeyboard(int keyCode, int keyAction) {
        return new GmCgKeyEvent.Builder().setDeviceSource(GmCgInputDeviceSource.SOURCE_KEYBOARD).setKeyAction(keyAction).setKeyCode(keyCode).build();
    }

    /**
     * Sends at once without checking state; the duplicate filtering lives in processPressedKeys.
     */
    private void onKeyDown(int keyCode) {
        CGLog.d(TAG, "onKeyDown" + keyCode);
        GmCgKeyEvent gmCgKeyEvent = getGmCgKeyEventForKeyboard(keyCode, 0);
        mDcMsgSender.send(gmCgKeyEvent);
    }

    private void onKeyUp(int keyCode) {
        CGLog.d(TAG, "onKeyUp" + keyCode);
        GmCgKeyEvent gmCgKeyEvent = getGmCgKeyEventForKeyboard(keyCode, 1);
        mDcMsgSender.send(gmCgKeyEvent);
    }

    /**
     * 触发 按键的 按下或释放；
     * 如 INDEX_LEFT 在未按下时，按下键盘的 Left 键；
     * 如 INDEX_LEFT 在按下时，释放键盘的 Left 键
     */
    private void processPressedKeys(List<Integer> keyCodesMap, int... indexes) {
        // Visits all four directions, so directions not listed in indexes are released in the same
        // pass as the new presses.
        for (int index = 0; index < mKeysPressedStatus.length; index++) {
            int newValue = 0;
            for (int i : indexes) {
                if (i == index) {
                    newValue = 1;
                    break;
                }
            }
            // The map is read for every index, which is why onDrag rejects maps with fewer than
            // four entries.
            int keyCode = keyCodesMap.get(index);
            if (newValue == 1) {
                // A key that is already held is not pressed again, so repeated drags within one
                // sector send nothing.
                if (mKeysPressedStatus[index] != 1) {
                    mKeysPressedStatus[index] = 1;
                    mKeysPressedCode[index] = keyCode;
                    CGLog.d(index + " 按下 " + keyCode);
                    onKeyDown(keyCode);
                }
            } else {
                // Released with the code saved at press time, even if the map changed since the press.
                if (mKeysPressedStatus[index] != 0) {
                    // Clearing the flag here means neither the next pass nor onUp sends a second
                    // release for this direction.
                    mKeysPressedStatus[index] = 0;
                    CGLog.d(index + " 释放 " + mKeysPressedCode[index]);
                    onKeyUp(mKeysPressedCode[index]);
                }
            }
        }
    }

    private void releasePressedKeys() {
        CGLog.d(TAG, "releasePressedKeys");
        // Releases in index order (up, down, left, right) with the saved codes; it sends nothing
        // when no key is held.
        for (int i = 0; i < mKeysPressedStatus.length; i++) {
            if (mKeysPressedStatus[i] != 0) {
                mKeysPressedStatus[i] = 0;
                int keyCode = mKeysPressedCode[i];
                CGLog.d(TAG, i + " 释放 " + keyCode);
                onKeyUp(keyCode);
            }
        }
    }

    /**
     * 根据角度判断是否有 按键 被按下或释放
     *
     * @see JoystickEventHandler#onDrag(float, float, float, float, int, int, List)
     */
    @Override
    public void onDrag(float x, float y, float degrees, float offset, int sensitivityX, int sensitivityY, List<Integer> keyCodesMap) {
        CGLog.d(TAG, "onDrag x:" + x + " y:" + y + " degrees:" + degrees + " offset:" + offset + " sensitivityX:" + sensitivityX + " sensitivityY:" + sensitivityY);
        // A null or short map ends this drag early without releasing held keys; onUp still
        // releases them later.
        if (keyCodesMap == null || keyCodesMap.size() < 4) {
            CGLog.d(TAG, "keyCodesMap is invalid");
            return;
        }
        // Every non-NaN angle lands in exactly one branch, so some key is held throughout a drag.
        // Example: 45 degrees falls outside both the up range (60 to 120) and the right range (-30
        // to 30), so it reaches the up-right branch and presses up and right. The boundaries 30,
        // 60, 120 and 150, and their negatives, belong to the diagonal branches. Exactly 180 or
        // -180 maps to left.
        if (degrees > 60 && degrees < 120) {
            // up
            processPressedKeys(keyCodesMap, INDEX_UP);
        } else if (degrees < -60 && degrees > -120) {
            // down
            processPressedKeys(keyCodesMap, INDEX_DOWN);
        } else if (degrees > 150 || degrees < -150) {
            // left 跨过 180 度边界的情况
            processPressedKeys(keyCodesMap, INDEX_LEFT);
        } else if (degrees < 30 && degrees > -30) {
            // right
            processPressedKeys(keyCodesMap, INDEX_RIGHT);
        } else if (degrees >= 30 && degrees <= 60) {
            // up-right
            processPressedKeys(keyCodesMap, INDEX_UP, INDEX_RIGHT);
        } else if (degrees >= 120 && degrees <= 150) {
            // up-left
            processPressedKeys(keyCodesMap, INDEX_UP, INDEX_LEFT);
        } else if (degrees >= -60 && degrees <= -30) {
            // down-right
            processPressedKeys(keyCodesMap, INDEX_DOWN, INDEX_RIGHT);
        } else if (degrees >= -150 && degrees <= -120) {
            // down-left
            processPressedKeys(keyCodesMap, INDEX_DOWN, INDEX_LEFT);
        }
    }

    @Override
    public void onUp() {
        CGLog.d(TAG, "onUP");
        // Needed when the finger lifts, because onDrag only swaps keys and never releases all of
        // them.
        releasePressedKeys();
    }
}
