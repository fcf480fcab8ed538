/*
 * Plain mutable holder for one joystick's settings: type, validity, whether its radius is drawn,
 * position as percentages, radius and sensitivity. Fields are public and the getters just return
 * them, so a direct field write and a getter always agree.
 */
package com.tencent.gamematrix.xfcg.api.gamepad.api;

public class JoyPadItem {
    /**
     * 摇杆类型
     */
    public int type = 0;
    /**
     * 摇杆是否有效
     */
    public boolean isValid = false;
    /**
     * 摇杆是否需要绘制
     */
    public boolean isShowRadius = false;
    public float percentX = 0;
    public float percentY = 0;
    public int radius = 0;
    public float sensitivity = 0;

    public int getType() {
        return this.type;
    }

    public boolean isValid() {
        return this.isValid;
    }

    public boolean isShowRadius() {
        return this.isShowRadius;
    }

    public float getPercentX() {
        return this.percentX;
    }

    public float getPercentY() {
        return this.percentY;
    }

    public int getRadius() {
        return this.radius;
    }

    public float getSensitivity() {
        return this.sensitivity;
    }
}
