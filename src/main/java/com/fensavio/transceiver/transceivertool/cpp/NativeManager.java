/*
 * Runs ping and traceroute through a native library and returns whatever string the native side
 * produces. A static initializer tries one library name and falls back to a second, recording
 * success in a shared flag. Each public call checks that flag first and returns an empty string
 * when neither library loaded. Otherwise it chooses the address family from the IP text and passes
 * the other arguments unchanged to the matching native method. Any error thrown along the way also
 * becomes an empty string.
 */
package com.fensavio.transceiver.transceivertool.cpp;

import com.fensavio.transceiver.transceivertool.net.LogUtil2;

public class NativeManager {
    /**
     * Created on the first getInstance call and kept from then on.
     */
    private static NativeManager instance = null;
    /**
     * Written only by the static initializer; true once either library links.
     */
    private static boolean loaded = false;

    private NativeManager() {

    }

    public static NativeManager getInstance() {
        if (instance == null) {
            instance = new NativeManager();
        }
        return instance;
    }

    static {
        try {
            System.loadLibrary("transceiver");
            loaded = true;
            LogUtil2.logInfo("ENQSDK", "load transceiver so success");
        } catch (UnsatisfiedLinkError e) {
            // The first library failing to link falls through to the second name; loaded stays
            // false only if both fail.
            LogUtil2.logDebug("ENQSDK", "load transceiver so failed, try to load gcloudcore");
            try {
                System.loadLibrary("gcloudcore");
                loaded = true;
                LogUtil2.logInfo("ENQSDK", "load gcloudcore so success");
            } catch (UnsatisfiedLinkError e1) {
                LogUtil2.logError("ENQSDK",String.format("load gcloudcore so failed:%s", e1.toString()));
                loaded = false;
            }
        }
    }


    private native String runPing(int family, String ip, byte[] data,
                                  int dataSize, int toSecond, int intervalMS, int ttl);
    private native String runTracert(int family, String ip, byte[] data, int dataSize,
                                     int toSecond, int maxHop, int queries);


    public String ping(String ip, byte[] data, int dataSize, int toSecond, int intervalMS) {
        // Same as pingWithLimit with ttl fixed at -1.
        return pingWithLimit(ip, data, dataSize, toSecond, intervalMS, -1);
    }

    public String pingWithLimit(String ip, byte[] data, int dataSize, int toSecond, int intervalMS, int ttl) {
        if (!loaded) {
            LogUtil2.logInfo("ENQSDK","transceiverLib not available");
            return "";
        }
        try {
            int family = ip.contains(".") ? 0 : 1;
            return runPing(family, ip, data, dataSize, toSecond, intervalMS, ttl);
        } catch (Throwable e) {
            return "";
        }
    }

    public String traceroute(String ip, byte[] data, int dataSize, int toSecond, int maxHop, int queries){
        if (!loaded) {
            LogUtil2.logInfo("ENQSDK","transceiverLib not available");
            return "";
        }
        try {
            int family = ip.contains(".") ? 0 : 1;  //1: AF_INET6  0: AF_INET
            return runTracert(family, ip, data, dataSize, toSecond, maxHop, queries);
        } catch (Throwable e) {
            return "";
        }
    }

}
