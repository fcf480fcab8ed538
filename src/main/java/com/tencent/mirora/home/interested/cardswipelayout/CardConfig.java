/*
 * Shared constants for the swipe-card stack: the number of visible cards, the direction codes
 * reported to OnSwipeListener, and the per-layer scale, tilt and vertical offset divisor used
 * while a card is dragged.
 */
package com.tencent.mirora.home.interested.cardswipelayout;

public final class CardConfig {
    public final static int DEFAULT_SHOW_ITEM = 3;

    public static final int SWIPED_LEFT = 0x00000001;
    public static final int SWIPED_RIGHT = 0x00000004;

    public static final int SWIPING_NONE = SWIPED_LEFT;
    public static final int SWIPING_LEFT = SWIPED_RIGHT;
    public static final int SWIPING_RIGHT = SWIPED_RIGHT << 1;

    public static final float DEFAULT_SCALE = 0.06f;
    public static final float DEFAULT_ROTATE_DEGREE = 15f;
    public static int DEFAULT_TRANSLATE_Y = 18;
}
