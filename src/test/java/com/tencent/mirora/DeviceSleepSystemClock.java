package com.tencent.mirora;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * The host's SystemClock.sleep waits as a device's does: Robolectric's own only moves its clock on
 * and returns at once, so a loop that sleeps while other threads work (the transceiver's delay
 * detection, TransceiverManager.detectNetDelayInfo) would run out before they answer. The clock is
 * moved on as before. Named in robolectric.properties (shadows), so it holds in every run.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class DeviceSleepSystemClock extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        ShadowPausedSystemClock.sleep(millis);
    }

    @Resetter
    public static synchronized void reset() {
        ShadowPausedSystemClock.reset();
    }
}
