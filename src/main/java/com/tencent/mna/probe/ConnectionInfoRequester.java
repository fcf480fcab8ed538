/*
 * Fetches the current network state on a background thread. It then hands the state to the
 * registered connection-info listener on the callback executor or, when none is registered, sends
 * it to native code as text.
 */
package com.tencent.mna.probe;

import android.content.Context;

import com.tencent.mna.ConnectionInfoListener;
import com.tencent.mna.base.core.AppContext;
import com.tencent.mna.base.core.TaskExecutor;
import com.tencent.mna.base.jni.NativeBridge;
import com.tencent.mna.base.utils.Log2;
import com.tencent.mna.base.utils.NetworkUtil2;

public class ConnectionInfoRequester {
    public static void requestConnectionInfo(final Context context) {
        TaskExecutor.executeBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    final NetworkUtil2.NetworkState state = NetworkUtil2.getNetworkState(context);
                    // The listener is captured at this point, so one registered later is not used
                    // for this request.
                    final ConnectionInfoListener listener = AppContext.getConnectionInfoListener();
                    TaskExecutor.executeCallback(new Runnable() {
                        @Override
                        public void run() {
                            // Nothing is delivered if AppContext is not initialized when the
                            // callback runs, or if no state was obtained.
                            if (AppContext.isInitialized() && state != null) {
                                if (listener != null) {
                                    listener.onConnectionInfo(state);
                                } else {
                                    NativeBridge.notifyNative("OnConnectionInfoNotify:" + state.toString());
                                }
                                Log2.debug("OnConnectionInfoNotify:" + state.toString());
                            }
                        }
                    });

                } catch (Exception e) {
                    // Only the background part is guarded here; the callback runs later, outside
                    // this try.
                    Log2.error("requestConnectionInfo exception:" + e);
                }
            }
        });
    }
}
