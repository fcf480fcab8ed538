/*
 * Chooses which overlay control manager a caller gets, based only on the isX86 flag. A real
 * manager is built from the container, vibration flag, message sender and the two listeners.
 * Otherwise the shared no-op instance is returned, and every later call on it does nothing.
 */
package com.tencent.gamematrix.gmcg.sdk.view.overlay.control;

import android.widget.FrameLayout;

import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.sdk.event.DcMsgSender;
import com.tencent.gamematrix.gmcg.sdk.event.VirtualInputEventListener;
import com.tencent.gamematrix.gmcg.sdk.event.VirtualMouseMovementListener;
import com.tencent.gamematrix.gmcg.sdk.view.overlay.control.impl.OverlayControlManagerImpl;

public class OverlayControlManagerFactory {

    public static OverlayControlManager create(FrameLayout containerView,
                                               boolean isX86,
                                               boolean isVibrateEnabled,
                                               DcMsgSender dcMsgSender,
                                               VirtualMouseMovementListener virtualMouseMovementListener,
                                               VirtualInputEventListener virtualInputEventListener) {
        // Only when isX86 is true are the container and listeners used. For false they are
        // ignored, and the NULL object keeps callers free of null checks.
        if (isX86) {
            CGLog.i("create OverlayControlManager with OverlayControlManagerImpl");
            return new OverlayControlManagerImpl(containerView,
                    isVibrateEnabled,
                    dcMsgSender,
                    virtualMouseMovementListener,
                    virtualInputEventListener);
        } else {
            CGLog.i("device is not X86, do not need overlay control");
            return OverlayControlManager.NULL;
        }
    }
}
