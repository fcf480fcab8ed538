/*
 * Enumerates how a control widget maps to input (keyboard, absolute or relative mouse movement and
 * buttons, wheel, joysticks, gamepad keys), each constant tied to a fixed integer code that
 * fromValue turns back into a constant.
 */
package com.tencent.gamematrix.gmcg.sdk.view.overlay.control.widget;

/**
 * 控件映射类型
 *
 */
public enum ControlWidgetMapType {
    UNKNOWN(-1),

    /**
     * 键盘映射
     */
    KEYBOARD(0),
    /**
     * 鼠标移动映射
     */
    MOUSE_MOVE(1),
    /**
     * 鼠标按键映射
     */
    MOUSE_BUTTON(2),
    /**
     * 左摇杆映射
     */
    LEFT_JOYSTICK(3),
    /**
     * 右摇杆映射
     */
    RIGHT_JOYSTICK(4),
    /**
     * 手柄按键
     */
    GAMEPAD_KEY(5),
    /**
     * 鼠标滚轮
     */
    MOUSE_WHEEL(6),

    /**
     * 相对鼠标移动
     */
    MOUSE_RELATIVE_MOVE(7),

    /**
     * 相对鼠标按键
     */
    MOUSE_RELATIVE_BUTTON(8);

    private final int value;

    ControlWidgetMapType(int value) {
        this.value = value;
    }

    /**
     * Scans values() linearly; a code with no match, such as 9 or -5, yields UNKNOWN, so callers
     * never get null.
     */
    public static ControlWidgetMapType fromValue(int value) {
        for (ControlWidgetMapType type : values()) {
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
