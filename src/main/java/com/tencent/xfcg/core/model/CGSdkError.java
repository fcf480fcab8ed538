package com.tencent.xfcg.core.model;

import com.tencent.gamematrix.gmcg.api.GmCgError;

/**
 * A cloud-game SDK error passed on where the plugin reports failures as throwables (bot results,
 * prepare failures); the SDK error itself stays readable.
 */
public class CGSdkError extends Exception {

    private final GmCgError mError;

    public CGSdkError(GmCgError error) {
        super(error == null ? "unknown cloud game error"
                : "cloud game error " + error.getErrorCode() + ": " + error.getErrorMsg());
        mError = error;
    }

    public GmCgError getError() {
        return mError;
    }
}
