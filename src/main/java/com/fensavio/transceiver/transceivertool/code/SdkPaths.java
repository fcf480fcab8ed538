package com.fensavio.transceiver.transceivertool.code;

/**
 * Folder names of the transceiver's files under the app's storage.
 */
public final class SdkPaths {
    public static final String rootDir = "ENQSDK";

    private SdkPaths() {
    }
}
