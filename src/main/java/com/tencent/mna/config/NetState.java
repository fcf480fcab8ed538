/*
 * Holds mutable network and session state in static fields shared across the process; most are
 * volatile, so a write on one thread is seen by readers on other threads. The local IP, local
 * port, IP list and server IP are private, behind getters and setters. reset() returns the session
 * fields to their defaults. QosManager reads the local IP, port and IP list from here to build its
 * guarantee lists.
 */
package com.tencent.mna.config;

import java.util.List;
import java.util.Vector;

public class NetState {

    public static volatile int networkType = -1;

    public static volatile boolean hasNetwork = false;

    public static volatile String publicIp = "";

    public static volatile String region = "";

    public static volatile String sessionId = "";

    public static volatile long startTime = 0;

    public static volatile long lastUpdateTime = 0;

    public static volatile int maxRetry = 3;

    public static volatile boolean autoRetry = true;

    public static volatile boolean speedTesting = false;

    public static volatile String gatewayIp = "0.0.0.0";

    public static volatile int hopCount = 0;

    private static volatile String localIp = "0.0.0.0";
    private static volatile int localPort = 0;
    /**
     * Starts as a Vector, but setIpList can replace it with any List, or with null.
     */
    private static volatile List<String> ipList = new Vector<String>();
    private static volatile String serverIp = "0.0.0.0";

    public static String carrier = "";

    public static boolean qosAllowed = true;

    public static String networkName = "";

    public static String deviceModel = "";

    public static String ssid = "";
    public static int signalLevel = -1;
    public static String bssid = "";

    public static String pvpMode = "";

    public static String cellId = "-1_-1";

    public static boolean diagnosing = false;

    public static int weight = 0;

    public static String getLocalIp() {
        return localIp;
    }

    public static int getLocalPort() {
        return localPort;
    }

    /**
     * Returns the stored list itself, so callers see and share its later changes.
     */
    public static List<String> getIpList() {
        return ipList;
    }

    public static String getServerIp() {
        return serverIp;
    }

    public static void reset() {
        try {
            // A startTime of 0 means no session has started. A reset before any start, or a second
            // reset in a row, leaves every field as it is.
            if (startTime == 0) {
                return;
            }
            // ipList, networkType, carrier and the radio fields are not cleared here.
            startTime = 0;
            serverIp = "0.0.0.0";
            publicIp = "";
            sessionId = "";
            lastUpdateTime = 0;
            localIp = "0.0.0.0";
            localPort = 0;
            gatewayIp = "0.0.0.0";
            hopCount = 0;
        } catch (Exception ignored) {
        }
    }

    public static int getWeight() {
        return weight;
    }

    public static void setLocalIp(String localIp) {
        NetState.localIp = localIp;
    }

    public static void setServerIp(String serverIp) {
        NetState.serverIp = serverIp;
    }

    public static void setLocalPort(int localPort) {
        NetState.localPort = localPort;
    }

    public static void setWeight(int weight) {
        NetState.weight = weight;
    }

    /**
     * Stores the caller's reference, not a copy. Null is accepted, and QosManager checks for it
     * before use.
     */
    public static void setIpList(List<String> ipList) {
        NetState.ipList = ipList;
    }
}
