/*
 * Lists the visual forms a control widget can take (button, joystick, direction pad) by integer
 * code; fromValue maps a code back and returns UNKNOWN for unmatched codes such as 3.
 */
package com.tencent.gamematrix.gmcg.sdk.view.overlay.control.widget;

/**
 * 控件 ui 类型
 *
 */
public enum ControlWidgetUiType {
    UNKNOWN(-1),

    /**
     * 按钮
     */
    BUTTON(0),
    /**
     * 摇杆
     */
    JOYSTICK(1),
    /**
     * 方向键
     */
    DPAD(2);

    private final int value;

    ControlWidgetUiType(int value) {
        this.value = value;
    }

    public static ControlWidgetUiType fromValue(int value) {
        for (ControlWidgetUiType type : values()) {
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
