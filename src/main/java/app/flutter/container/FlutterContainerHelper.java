/*
 * Static answers and a hook about a FlutterBoost view container's back navigation and attachment;
 * none of them reads the container.
 */
package app.flutter.container;

import com.idlefish.flutterboost.containers.FlutterViewContainer;

public final class FlutterContainerHelper {

    /**
     * Always true, so every container counts as able to pop.
     */
    public static boolean canPopRoute(FlutterViewContainer flutterViewContainer) {
        return true;
    }

    /**
     * Always false, so back is never reported as blocked.
     */
    public static boolean isBackBlocked(FlutterViewContainer flutterViewContainer) {
        return false;
    }

    public static void onContainerAttached(FlutterViewContainer flutterViewContainer) {
    }
}
