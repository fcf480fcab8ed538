package com.tencent.gamematrix.gubase.midassdk;

import com.tencent.midas.api.APMidasPayAPI;

/**
 * The Midas pay environment that GUMidasSdk is initialised with: the test or the release service.
 */
public enum GUMidasEnv {
    MIDAS_ENV_TEST(APMidasPayAPI.ENV_TEST),
    MIDAS_ENV_RELEASE(APMidasPayAPI.ENV_RELEASE);

    private final String env;

    GUMidasEnv(String env) {
        this.env = env;
    }

    /** The environment name that the Midas SDK takes. */
    public String getEnv() {
        return env;
    }
}
