/*
 * Returns true from interception for every touch event, so children never receive touches and the
 * whole gesture goes to this layout's own onTouchEvent.
 */
package com.tencent.gamermm.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 拦截所有触摸事件,不再分发给子 View
 */
public class ShieldTouchEventFrameLayout extends FrameLayout {

    public ShieldTouchEventFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull MotionEvent ev) {
        return true;
    }
}
