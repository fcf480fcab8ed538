/*
 * Names the left, middle and right mouse buttons by codes 0 to 2; fromValue scans the constants
 * and returns UNKNOWN for any other code, never null.
 */
package com.tencent.gamematrix.gmcg.sdk.view.overlay.control.widget;

/**
 * 鼠标按键枚举
 *
 */
public enum MouseKeyType {
    UNKNOWN(-1),

    LEFT_BUTTON(0),
    MIDDLE_BUTTON(1),
    RIGHT_BUTTON(2);

    private final int value;

    MouseKeyType(int value) {
        this.value = value;
    }

    public static MouseKeyType fromValue(int value) {
        for (MouseKeyType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }

    public int getValue() {
        return value;
    }
}
