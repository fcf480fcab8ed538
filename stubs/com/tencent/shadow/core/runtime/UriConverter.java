package com.tencent.shadow.core.runtime;

import android.net.Uri;

/**
 * Stand-in for the Shadow plugin runtime's URI converter (the plugin host is not rebuilt). In Shadow it
 * rewrites a plugin's content URIs to the host's authority; here the plugin's classes run in the host
 * itself, so a string parses as it is.
 */
public class UriConverter {

    public static Uri parse(String uriString) {
        return Uri.parse(uriString);
    }
}
