/*
 * Single-method listener for virtual mouse moves, with a NULL lambda that ignores them.
 */
package com.tencent.gamematrix.gmcg.sdk.event;

/**
 * 虚拟鼠标移动 监听器
 */
public interface VirtualMouseMovementListener {

    VirtualMouseMovementListener NULL = (deltaX, deltaY) -> {
    };

    void onMove(float xRate, float yRate);
}
