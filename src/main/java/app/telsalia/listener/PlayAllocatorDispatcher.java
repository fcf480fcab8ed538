/*
 * Entry point for reporting a device allocation result to a GmCgPlayAllocatorListener: a code, a
 * success flag and device info. The body is empty, so the listener is not called.
 */
package app.telsalia.listener;

import androidx.annotation.MainThread;

import com.tencent.gamematrix.gmcg.api.GmCgPlayAllocatorListener;
import com.tencent.gamematrix.gmcg.api.model.GmCgAllocateDeviceInfo;

public final class PlayAllocatorDispatcher {

    @MainThread
    public static void notifyAllocateResult(GmCgPlayAllocatorListener gmCgPlayAllocatorListener, int code, boolean success, GmCgAllocateDeviceInfo gmCgAllocateDeviceInfo) {
    }
}
