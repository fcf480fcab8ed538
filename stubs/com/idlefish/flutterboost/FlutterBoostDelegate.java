// Stand-in for FlutterBoost (a Flutter page router served by no registry); the Flutter engine
// itself is not part of this build. FlutterBoostDelegate: the app's part in opening pages, native or Flutter.
package com.idlefish.flutterboost;

public interface FlutterBoostDelegate {

    void pushNativeRoute(FlutterBoostRouteOptions options);

    void pushFlutterRoute(FlutterBoostRouteOptions options);

    default boolean popRoute(FlutterBoostRouteOptions options) {
        return false;
    }
}
