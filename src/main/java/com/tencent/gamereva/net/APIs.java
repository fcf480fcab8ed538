package com.tencent.gamereva.net;

import com.tencent.gamerevacommon.bussiness.Provide.GmMcHttpServerProvider;

/**
 * Addresses of the H5 pages the TV shows as QR codes, on the same server as the TV API.
 */
public final class APIs {

    private static final String PATH_H5_ADDRESS = "/h5/user/address";

    private APIs() {
    }

    /** The page where a user fills in the delivery address on the phone. */
    public static String GET_H5_ADDRESS_URL() {
        // The system property mirora.tv.server (e.g. "http://127.0.0.1:8080") replaces scheme and host, as for the API.
        return System.getProperty("mirora.tv.server", "https://" + GmMcHttpServerProvider.getServerHost()) + PATH_H5_ADDRESS;
    }
}
