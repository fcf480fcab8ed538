/*
 * Static entry points for device events, each taking a GmCgDeviceStateObserver first: cold-start
 * info, screen metrics, removal, state changes and timeouts. Every body is empty, so the observer
 * is never called, nothing is kept between calls and the order of calls does not matter.
 */
package app.telsalia.listener;

import com.tencent.gamematrix.gmcg.api.GmCgDeviceState;
import com.tencent.gamematrix.gmcg.api.GmCgDeviceStateObserver;
import com.tencent.gamematrix.gmcg.api.model.GmCgColdStartDeviceInfo;

public final class DeviceStateDispatcher {

    public static void onColdStartDeviceInfo(GmCgDeviceStateObserver gmCgDeviceStateObserver,
                                             GmCgColdStartDeviceInfo gmCgColdStartDeviceInfo) {
    }

    public static void onDeviceMetricsChanged(GmCgDeviceStateObserver gmCgDeviceStateObserver,
                                              int width, int height, int density) {
    }

    public static void onDeviceRemoved(GmCgDeviceStateObserver gmCgDeviceStateObserver, long time) {
    }

    /**
     * Takes the same arguments as onDeviceStateUpdated but is a separate entry point, and neither
     * of them reads the state.
     */
    public static void onDeviceStateChanged(GmCgDeviceStateObserver gmCgDeviceStateObserver,
                                            GmCgDeviceState gmCgDeviceState) {
    }

    public static void onDeviceStateUpdated(GmCgDeviceStateObserver gmCgDeviceStateObserver,
                                            GmCgDeviceState gmCgDeviceState) {
    }

    public static void onDeviceTimeout(GmCgDeviceStateObserver gmCgDeviceStateObserver, long timeout) {
    }
}
