/*
 * Identifies what an option button does (toggling controller visibility, vibration or input, or
 * switching the overlay) by integer code; fromValue returns UNKNOWN for codes outside -1 to 3,
 * never null.
 */
package com.tencent.gamematrix.gmcg.sdk.view.overlay.control.widget;

/**
 * 操作控件
 *
 */
public enum OptionWidgetType {
    UNKNOWN(-1),

    /**
     * 切换控制器显示
     */
    TOGGLE_VISIBILITY(0),
    /**
     * 切换浮层
     */
    SWITCH_OVERLAY(1),
    /**
     * 切换按键震动
     */
    TOGGLE_VIBRATE(2),
    /**
     * 切换输入
     */
    TOGGLE_INPUT(3);

    private final int value;

    OptionWidgetType(int value) {
        this.value = value;
    }

    public static OptionWidgetType fromValue(int value) {
        for (OptionWidgetType type : values()) {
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
