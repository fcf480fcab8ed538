/*
 * Answers whether a FlutterBoost route should be intercepted, given the delegate and the route
 * options.
 */
package app.flutter;

import com.idlefish.flutterboost.FlutterBoostDelegate;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;

public final class FlutterRouteInterceptor {

    /**
     * Returns false for any input, null included, so no route is ever intercepted.
     */
    public static boolean shouldInterceptRoute(FlutterBoostDelegate flutterBoostDelegate, FlutterBoostRouteOptions flutterBoostRouteOptions) {
        return false;
    }
}
