package com.tencent.gamereva.floatwindow;

import com.hjq.xtoast.draggable.SpringDraggable;

public class FloatDraggable extends SpringDraggable {

    /**
     * Either axis must move at least 5 raw pixels, not dp. A purely horizontal or purely vertical
     * drag also counts as a move.
     */
    @Override
    protected boolean isTouchMove(float downX, float moveX, float downY, float moveY) {
        // 判断当前的移动距离是不是大于最低的滑动距离
        return Math.abs(downX - moveX) >= 5 ||
                Math.abs(downY - moveY) >= 5;
    }
}
