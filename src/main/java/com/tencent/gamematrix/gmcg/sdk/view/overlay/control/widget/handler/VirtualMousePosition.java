/*
 * Holds one process-wide virtual mouse position in static fields, and clamps each coordinate into
 * the range 0 to the render size when it is written. The mouse handlers read this position, add
 * joystick movement to it, write it back and send the result.
 */
package com.tencent.gamematrix.gmcg.sdk.view.overlay.control.widget.handler;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 虚拟鼠标的位置，限制在渲染区域内
 */
public class VirtualMousePosition {

    private static final AtomicInteger mNowX = new AtomicInteger();
    private static final AtomicInteger mNowY = new AtomicInteger();

    /**
     * These stay 0 until setRenderSize runs, so any earlier setX or setY call clamps the value to
     * 0.
     */
    private static int mRenderWidth;
    private static int mRenderHeight;

    public static int getX() {
        return mNowX.get();
    }

    public static int getY() {
        return mNowY.get();
    }

    public static void setX(int x) {
        mNowX.set(x);
        // Both bounds are inclusive: with width 1920, setX(2000) stores 1920 and setX(-5) stores
        // 0.
        if (mNowX.get() > mRenderWidth) {
            mNowX.set(mRenderWidth);
        } else if (mNowX.get() < 0) {
            mNowX.set(0);
        }
    }

    public static void setY(int y) {
        mNowY.set(y);
        if (mNowY.get() > mRenderHeight) {
            mNowY.set(mRenderHeight);
        } else if (mNowY.get() < 0) {
            mNowY.set(0);
        }
    }

    public static void setRenderSize(int width, int height) {
        mRenderWidth = width;
        mRenderHeight = height;
    }

}
