// Stand-in for the ad SDK's product switches (test servers); the ad network is not part of this
// build, so they are only kept.
package com.qq.e.adnet;

public class ProductConfig {
    public static boolean testAdCgiOn;
    public static boolean testControlServerOn;
    public static boolean testHippyJsBundleServerOn;
}
