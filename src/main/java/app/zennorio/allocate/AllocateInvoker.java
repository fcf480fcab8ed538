/*
 * Adapts a one-argument Kotlin function to the allocation dialog. It holds the device info,
 * activity, allocation info and callback given at construction, and forwards them with the
 * dialog's answer to the queue manager.
 */
package app.zennorio.allocate;

import android.app.Activity;

import com.tencent.gamematrix.gmcg.api.model.GmCgAllocateDeviceInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;

import kotlin.jvm.functions.Function1;

public final class AllocateInvoker implements Function1 {
    public final ZennoRioQueueManager owner;
    public final GmCgDeviceInfo deviceInfo;
    public final Activity activity;
    public final GmCgAllocateDeviceInfo allocateInfo;
    public final Runnable callback;

    public AllocateInvoker(
            ZennoRioQueueManager owner,
            GmCgDeviceInfo deviceInfo,
            Activity activity,
            GmCgAllocateDeviceInfo allocateInfo,
            Runnable callback) {
        this.owner = owner;
        this.deviceInfo = deviceInfo;
        this.activity = activity;
        this.allocateInfo = allocateInfo;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object isConfirm) {
        // The argument must be a Boolean or null, since any other type makes the cast throw
        // ClassCastException; the result is always null.
        owner.onAllocateDialogResult(deviceInfo, activity, allocateInfo, callback, (Boolean) isConfirm);
        return null;
    }
}
