/*
 * Fills every inherited SdkConfig field it sets with fixed pioneer values, enabling login and
 * reporting with debug off.
 */
package hynb.config;

import hynb.sdk.SdkConfig;

public class PioneerConfig extends SdkConfig {

    public PioneerConfig() {
        channel = "adr_huyasdk_pioneer";
        appKey = "YOUR_APP_KEY";
        debug = false;
        appId = 41;
        sdkType = "pioneer";
        enableLogin = true;
        enableReport = true;
        productName = "pioneer";
    }
}
