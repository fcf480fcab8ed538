package com.tencent.gamematrix.gubase.router;

/**
 * Outcome of a route: opened, stopped by an interceptor, no page for the URL, or failed to open.
 */
public enum RouteStatus {
    SUCCEED,
    INTERCEPTED,
    NOT_FOUND,
    FAILED
}
