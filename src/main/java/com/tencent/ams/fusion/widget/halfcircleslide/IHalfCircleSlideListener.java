/*
 * Callback contract reporting a successful click, or a slide's success and image progress.
 */
package com.tencent.ams.fusion.widget.halfcircleslide;

/**
 * 半圆滑动事件监听
 */
public interface IHalfCircleSlideListener {
    /**
     * 点击交互成功
     */
    void onClickInteractSuccess();

    void onSlideInteractResult(boolean isSuccess, float curImageAnimationProgress);
}
