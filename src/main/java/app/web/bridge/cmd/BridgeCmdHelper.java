/*
 * Static helpers a BridgeHost implementation can delegate to, each taking the host as its first
 * argument. Two of them act: one reads a system service from the host context, the other sets the
 * activity's orientation. The other three have empty bodies.
 */
package app.web.bridge.cmd;

import android.app.Activity;

import androidx.annotation.Nullable;

import app.login.model.LaunchParams;

/**
 * Default implementations of the BridgeHost methods.
 */
public final class BridgeCmdHelper {

    @Nullable
    public static Object getSystemServiceOf(BridgeHost host, String name) {
        // Yields null instead of calling into a missing context.
        return host.getContext() != null ? host.getContext().getSystemService(name) : null;
    }

    public static void onMidasH5Enable(BridgeHost host, boolean enable) {
    }

    public static void setOrientation(BridgeHost host, int orientation) {
        Activity activity = host.getOwnActivity();
        if (activity != null) {
            activity.setRequestedOrientation(orientation);
        }
    }

    public static void onWebConfigApplied(BridgeHost host, LaunchParams webConfig) {
    }

    public static void onSetResult(BridgeHost host, int action, int height) {

    }
}
