package com.tencent.gamematrix.gubase.router;

import android.net.Uri;
import android.os.Bundle;

/**
 * The route being resolved: its URI, the extras taken from the query and the builder's with()
 * calls, its flags and request code.
 */
public class RouteRequest {

    private final Uri uri;
    private final Bundle extras;
    private int flags;
    private int requestCode = -1;

    public RouteRequest(Uri uri, Bundle extras) {
        this.uri = uri;
        this.extras = extras;
    }

    public Uri getUri() {
        return uri;
    }

    public Bundle getExtras() {
        return extras;
    }

    public int getFlags() {
        return flags;
    }

    public void addFlags(int flags) {
        this.flags |= flags;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
