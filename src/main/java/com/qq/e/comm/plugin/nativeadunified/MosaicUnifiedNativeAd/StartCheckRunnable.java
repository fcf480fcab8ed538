/*
 * Posted to the UI thread after a view is created; it starts the controller's exposure check only
 * when the listener was given a container.
 */
package com.qq.e.comm.plugin.nativeadunified.MosaicUnifiedNativeAd;

public class StartCheckRunnable implements Runnable {
    public final MosaicViewCreateListener owner;

    public StartCheckRunnable(MosaicViewCreateListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!(owner.container == null)) {
            owner.controller.startExposureCheck();
        }
    }
}
