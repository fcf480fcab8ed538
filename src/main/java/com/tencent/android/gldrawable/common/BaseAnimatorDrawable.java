/*
 * Drawable whose animation runs on a ValueAnimator supplied by createAnimator(). start() and
 * stop() always act on the main thread, posting there when called from elsewhere. Visibility
 * changes start or stop the animation, and recycling stops it after the state has been told.
 */
package com.tencent.android.gldrawable.common;

import android.animation.ValueAnimator;
import android.graphics.drawable.Animatable;

import com.tencent.android.gldrawable.base.GlobalManager;
import com.tencent.android.gldrawable.utils.RendererUtils;
import com.tencent.android.gldrawable.utils.UtilsKt;

public abstract class BaseAnimatorDrawable extends BaseGLDrawable implements Animatable {

    private ValueAnimator animator;

    protected BaseAnimatorDrawable(BaseState glState) throws Exception {
        super(glState);
    }

    private void doStartAnimation() {
        if (animator == null) {
            animator = createAnimator();
        }
        // createAnimator() may return null, in which case nothing starts; the isStarted check
        // avoids restarting a running animator.
        if ((animator != null) && !animator.isStarted()) {
            animator.start();
        }
    }

    private void doStopAnimation() {
        if (animator != null) {
            // end() jumps the animator to its final value; dropping it makes the next start create
            // a fresh one.
            animator.end();
            animator = null;
        }
    }

    @Override
    public void start() {
        // When called off the main thread the work is posted, so isRunning() may not reflect the
        // change right after this returns.
        if (!UtilsKt.isMainThread(Thread.currentThread())) {
            GlobalManager.getMainThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    doStartAnimation();
                }
            });
        } else {
            doStartAnimation();
        }
    }

    @Override
    public void stop() {
        if (!UtilsKt.isMainThread(Thread.currentThread())) {
            GlobalManager.getMainThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    doStopAnimation();
                }
            });
        } else {
            doStopAnimation();
        }
    }

    @Override
    public boolean isRunning() {
        return (animator != null) && animator.isRunning();
    }

    @Override
    public final boolean setVisible(boolean visible, boolean restart) {
        // Must be called on the main thread.
        RendererUtils.checkMainThread();
        if (visible) {
            start();
        } else {
            stop();
        }
        return super.setVisible(visible, restart);
    }

    @Override
    protected final void onRecyle() {
        super.onRecyle();
        stop();
    }

    public abstract ValueAnimator createAnimator();

}
