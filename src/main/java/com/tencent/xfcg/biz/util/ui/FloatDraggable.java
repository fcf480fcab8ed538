package com.tencent.xfcg.biz.util.ui;

import com.hjq.xtoast.draggable.SpringDraggable;

public class FloatDraggable extends SpringDraggable {

    /**
     * 是否是移动事件
     */
    @Override
    protected boolean isTouchMove(float startX, float touchX, float startY, float touchY) {
        // Counts as a move when either axis has moved at least 5px. A purely horizontal or
        // vertical drag also counts.
        return Math.abs(startX - touchX) >= 5f || Math.abs(startY - touchY) >= 5f;
    }
}
