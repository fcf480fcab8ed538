package com.tencent.gamematrix.gubase.router;

import android.net.Uri;

/**
 * Told the outcome of a route once Router has handled it; message says why it did not open.
 */
public interface RouteCallback {

    void callback(RouteStatus status, Uri uri, String message);
}
