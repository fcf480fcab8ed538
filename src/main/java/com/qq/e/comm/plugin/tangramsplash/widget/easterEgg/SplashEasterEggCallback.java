/*
 * Turns easter egg jump requests into a jump on the splash view, which is held by weak reference
 * so it can be collected; the other events are ignored.
 */
package com.qq.e.comm.plugin.tangramsplash.widget.easterEgg;

import android.view.View;

import com.qq.e.comm.plugin.tangramsplash.SplashView;
import com.qq.e.comm.plugin.tangramsplash.splashutil.SplashUtil;

import java.lang.ref.WeakReference;

public class SplashEasterEggCallback implements EasterEggCallback {

    private final WeakReference<SplashView> splashRef;

    public SplashEasterEggCallback(WeakReference<SplashView> weakReference) {
        this.splashRef = weakReference;
    }

    @Override
    public void onJump(int jumpType) {
        WeakReference<SplashView> weakReference = this.splashRef;
        SplashView splashView = null;
        if (weakReference != null) {
            splashView = weakReference.get();
        }
        // If the reference is null or cleared, the jump is dropped. When the ad's interactive info
        // asks for a delayed jump, a delay of 500 is set before handleJump, which receives the
        // splash view itself as the source view.
        if (splashView != null) {
            if (!(splashView.getAdInfo() == null || splashView.getAdInfo().getInteractiveInfo() == null || !splashView.getAdInfo().getInteractiveInfo().needDelayJump())) {
                SplashUtil.setJumpDelay(500L);
            }
            splashView.handleJump((View) splashView);
        }
    }

    @Override
    public void onAnimatorStart() {
    }

    @Override
    public void onAnimatorFinish(boolean finished) {
    }

    @Override
    public void onClick(int clickArea, float x, float y) {
    }

    @Override
    public void onTimeTick(long leftTime) {
    }
}
