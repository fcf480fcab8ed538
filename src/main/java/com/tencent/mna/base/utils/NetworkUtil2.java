/*
 * Classifies the device's current connection and reports details about it, mostly through
 * ConnectivityManager and TelephonyManager. Connections are reduced to small integer codes, 0
 * unknown through 8 5G-NSA, as spelled out by getNetworkTypeName; the predicates, signal, IP and
 * gateway helpers all key off those codes. A second path builds DtTypeInfo, a per-interface map of
 * addresses, prefix lengths and gateways for VPN, mobile, Wi-Fi, Ethernet and Bluetooth links. The
 * router-terminal scan takes the gateway and netmask, derives a host range capped at 254
 * addresses, and probes it. It counts replies or neighbour-table MAC entries and caches the result
 * in terminalCount.
 */
package com.tencent.mna.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.RouteInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class NetworkUtil2 {
    /**
     * Snapshot of one connection: getNetworkStateDetailed sets type, then hands the object to
     * WifiUtil and MobileUtil to fill the cell and Wi-Fi fields.
     */
    public static class NetworkState {
        /**
         * Holds a code from getNetworkTypeName; -1 means the object was never filled, while 0
         * means the lookup ran and found no usable network.
         */
        public int type = -1;
        public String cellName = "-1";
        /**
         * Until filled, numeric fields keep the sentinels -1 or 0xFFFF (65535) and names keep
         * "-1", so a reader can tell unfilled values from real zeros.
         */
        public int lac = 0xFFFF;
        public int cellId = -1;
        public int signal0 = -1;
        public int signal1 = -1;
        public int signal2 = -1;
        public int signal3 = -1;
        public String wifiName = "-1";
        public int wifiSignal = 0xFFFF;
        public int wifiChannel = -1;
        public int wifiLinkSpeed = 0xFFFF;
        public int wifiFrequency = 0xFFFF;
        public int wifiRssi = 0xFFFF;
        public int wifiScore = 0xFFFF;
        public WifiInfo wifiInfo;

        public NetworkState() {
        }

        public boolean isWifi() {
            return NetworkUtil2.isWifiType(this.type);
        }

        @Override
        public String toString() {
            // Semicolons split three groups: the type, then the cell name, lac, cell id and four
            // signals, then the Wi-Fi name and six Wi-Fi numbers, each group comma separated.
            return this.type + ";" + this.cellName + "," + this.lac + "," + this.cellId + "," + this.signal0 + "," + this.signal1 + "," + this.signal2 + "," + this.signal3 + ";" + this.wifiName + "," + this.wifiSignal + "," + this.wifiChannel + "," + this.wifiLinkSpeed + "," + this.wifiFrequency + "," + this.wifiRssi + "," + this.wifiScore;
        }
    }

    /**
     * Per-link view of the device: each detected link ORs its bit into typeFlags and fills its own
     * four fields, so a caller checks the bit before trusting the fields.
     */
    public static class DtTypeInfo {
        // Bit flags: 1 vpn, 2 mobile, 4 wlan0, 8 ethernet, 16 bluetooth, 32 second wifi
        public int typeFlags = 0;
        /**
         * Absent links keep empty strings and a prefix length of 0. On the interface-scan path the
         * *Interface fields hold the whole "name:ip" entry, not just a name.
         */
        public String vpnInterface = "";
        public String vpnIp = "";
        public int vpnPrefixLength = 0;
        public String vpnGateway = "";
        public String ethInterface = "";
        public String ethIp = "";
        public int ethPrefixLength = 0;
        public String ethGateway = "";
        public String wifiInterface = "";
        public String wifiIp = "";
        public int wifiPrefixLength = 0;
        public String wifiGateway = "";
        public String mobileInterface = "";
        public String mobileIp = "";
        public int mobilePrefixLength = 0;
        public String mobileGateway = "";
        public String bluetoothInterface = "";
        public String bluetoothIp = "";
        public int bluetoothPrefixLength = 0;
        public String bluetoothGateway = "";
        public String wifi2Interface = "";
        public String wifi2Ip = "";
        public int wifi2PrefixLength = 0;
        public String wifi2Gateway = "";

        public DtTypeInfo() {
        }
    }

    /**
     * Worker for scanRangeMultiThread: probes the addresses from startIp up to but excluding endIp
     * one after another. It exposes its counts through public fields that the caller reads once
     * the pool has finished.
     */
    public static class ReachableScanTask implements Runnable {
        /**
         * Only grows; run does not reset it, so one instance is meant to run once.
         */
        public int reachableCount = 0;
        public int sentCount = 0;
        private int startIp = 0;
        private int endIp = 0;
        private int timeoutMillis = 0;

        public ReachableScanTask(int startIp, int endIp, int timeoutMillis) {
            this.startIp = startIp;
            this.endIp = endIp;
            this.timeoutMillis = timeoutMillis;
        }

        @Override
        public void run() {
            this.sentCount = 0;
            // IPs are handled as ints so the range can be walked by incrementing; IpUtil.intToIp
            // turns each back into dotted text.
            for(int ipSeq = this.startIp; ipSeq < this.endIp; ++ipSeq) {
                String ip = IpUtil.intToIp(ipSeq);
                long start = System.currentTimeMillis();
                boolean reachable = NetworkUtil2.isHostReachable(ip, this.timeoutMillis);
                long elapse = System.currentTimeMillis() - start;
                if (reachable) {
                    ++this.reachableCount;
                    String msg = "getRouterTerminalInfo reachable Q elapse:" + elapse + ", target:" + this.timeoutMillis + ", ip:" + ip;
                    Logger2.info(msg);
                    Logger2.record(msg);
                }

                ++this.sentCount;
                // Hard cap of 254 probes per task, matching the number of host addresses in a
                // 24-bit subnet.
                if (this.sentCount >= 254) {
                    break;
                }
            }

        }
    }

    /**
     * Result of getRouterTerminalInfo; the one-argument constructor is used for the error and
     * no-permission results, which leave availableIps at 0.
     */
    public static class RouterTerminalInfo {
        /**
         * Positive values are counts; getRouterTerminalInfo returns -2 for a null context, -3 on
         * mobile data and -4 when the gateway is not IPv4.
         */
        public final int terminals;
        /**
         * Number of host addresses in the clamped scan range, for example 254 for a 24-bit
         * netmask.
         */
        public final int availableIps;

        public RouterTerminalInfo(int terminals) {
            this(terminals, 0);
        }

        public RouterTerminalInfo(int terminals, int availableIps) {
            super();
            this.terminals = terminals;
            this.availableIps = availableIps;
        }

        @Override
        public String toString() {
            return "RouterTerminalInfo{terminals=" + this.terminals + ", availableIps=" + this.availableIps + '}';
        }
    }
    /**
     * Last terminal count from a completed getRouterTerminalInfo scan; stays -1 until one
     * finishes, and the early error returns do not touch it.
     */
    private static int terminalCount = -1;

    public static boolean isHostReachable(String ip, int timeoutMillis) {
        return isReachable(ip, timeoutMillis);
    }

    /**
     * True for code 0 (unknown or none) and code 1 (2G); 3G and faster count as not slow.
     */
    public static boolean isSlowNetwork(Context context) {
        int networkType = getNetworkType(context);
        return isSlowType(networkType);
    }

    public static boolean isFourOrFiveGNetwork(Context context) {
        int networkType = getNetworkType(context);
        return isFourOrFiveGType(networkType);
    }

    public static boolean isWifiNetwork(Context context) {
        int networkType = getNetworkType(context);
        return isWifiType(networkType);
    }

    public static boolean isEthernetNetwork(Context context) {
        int networkType = getNetworkType(context);
        return isEthernetType(networkType);
    }

    public static NetworkState getNetworkState(Context context) {
        // Uses the always-request permission mode; call getNetworkStateDetailed directly to pick
        // another mode.
        return getNetworkStateDetailed(context, PermissionUtil2.RequestType.REQ_TYPE_ALWAYS);
    }

    /**
     * A null context is ignored, so neither Wi-Fi nor mobile state is refreshed.
     */
    public static void refreshNetwork(Context context) {
        if (context != null) {
            WifiUtil.refresh(context);
            MobileUtil.refresh(context);
        }
    }

    public static int getNetworkType(Context context) {
        return getNetworkTypeWithCache(context, false);
    }

    /**
     * Returns 0 for a null context, a missing ConnectivityManager, no active network, an unlisted
     * connection type or any exception, so 0 covers both "no network" and "could not tell".
     */
    public static int getNetworkTypeWithCache(Context context, boolean useCache) {
        int networkType = 0;
        if (useCache) {
            networkType = NetworkChangeReceiver.getCachedNetworkType();
            // A negative cached value means the cache is not set, so the live lookup below runs
            // instead.
            if (networkType >= 0) {
                return networkType;
            }
        }

        if (context == null) {
            return networkType;
        }
        else {
            try {
                ConnectivityManager cm = (ConnectivityManager)context.getSystemService("connectivity");
                if (cm == null) {
                    return networkType;
                }
                else {
                    int activeType = 0;
                    NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
                    if (activeNetInfo != null) {
                        // ConnectivityManager type constants: TYPE_WIFI (1) maps to 4 and
                        // TYPE_MOBILE (0) to a generation code. TYPE_ETHERNET (9) maps to 5 and
                        // TYPE_BLUETOOTH (7) to 6; anything else such as VPN stays 0.
                        if (activeNetInfo.getType() == 1) {
                            activeType = 4;
                        } else if (activeNetInfo.getType() == 0) {
                            activeType = getMobileNetworkType(context, activeNetInfo);
                        } else if (activeNetInfo.getType() == 9) {
                            activeType = 5;
                        } else if (activeNetInfo.getType() == 7) {
                            activeType = 6;
                        }
                    }

                    return activeType;
                }
            }
            catch (Exception e) {
                Logger2.info("getNetworkState exception:" + e.getMessage());
                return networkType;
            }
        }
    }

    /**
     * Turns mobile info into 2G/3G/4G/5G codes, trusting the active NetworkInfo subtype first and
     * TelephonyManager second. The context must be non-null once the TelephonyManager fallback is
     * reached.
     */
    public static int getMobileNetworkType(Context context, NetworkInfo activeNetInfo) {
        int networkType = 0;
        if (activeNetInfo != null && activeNetInfo.getType() == 0) {
            networkType = mapSubtypeToGeneration(activeNetInfo.getSubtype());
            // An unknown subtype on a connected mobile network is treated as 4G, so it takes the
            // 4G refinement below rather than reporting 0.
            if (networkType == 0 && activeNetInfo.getState() == NetworkInfo.State.CONNECTED) {
                networkType = 3;
            }

            // Codes 1, 2 and 7 (2G, 3G, 5G-SA) are final; 4G (3) and unknown (0) fall through to
            // TelephonyManager. For example, subtype 8 maps to 2 and returns here.
            if (networkType != 3 && networkType != 0) {
                return networkType;
            }
        }

        TelephonyManager tm = (TelephonyManager)context.getSystemService("phone");
        if (tm != null) {
            int teleNetworkType = mapSubtypeToGeneration(tm.getNetworkType());
            // For 4G the TelephonyManager generation is discarded and MobileUtil.getNrState
            // decides. Values 2 or 3 report 8 (5G-NSA); anything else reports plain 4G.
            if (networkType == 3) {
                teleNetworkType = MobileUtil.getNrState();
                return teleNetworkType != 3 && teleNetworkType != 2 ? 3 : 8;
            }

            // Reached only when the NetworkInfo gave nothing usable; the TelephonyManager network
            // type then decides if it maps to a known generation.
            if (teleNetworkType != 0) {
                return teleNetworkType;
            }

            // DATA_CONNECTED (2) with no known generation is reported as 4G, the same rule used
            // for the connected NetworkInfo case above.
            if (tm.getDataState() == 2) {
                return 3;
            }
        }

        // Also reached when TelephonyManager is missing, so a 4G result from the subtype survives
        // unrefined.
        return networkType;
    }

    /**
     * Despite taking a type code, it returns an RSSI: Wi-Fi RSSI for 4, mobile RSSI for the
     * 2G/3G/4G/5G codes, and -1 for anything else.
     */
    public static int getNetworkTypeFromCode(Context context, int mobileType) {
        if (mobileType != 1 && mobileType != 2 && mobileType != 3) {
            if (mobileType == 4) {
                return WifiUtil.getRssi(context);
            }

            if (mobileType != 7 && mobileType != 8) {
                return -1;
            } else {
                return MobileUtil.getRssi();
            }
        } else {
            return MobileUtil.getRssi();
        }
    }

    /**
     * Ethernet, Bluetooth and unknown codes get the literal "0" rather than an address.
     */
    public static String getLocalIp(Context context, int mobileType) {
        return isWifiType(mobileType) ? WifiUtil.getLocalIp(context) : (isMobileType(mobileType) ? MobileUtil.getLocalIp(context) : "0");
    }

    public static int pingGateway(Context context, int mobileType) {
        try {
            String gatewayIp = getGatewayIp(context, getNetworkType(context));
            int avgDelay = PingUtil.ping(gatewayIp, mobileType);
            Logger2.info("pingGateway, ip: " + gatewayIp + ", avgDelay: " + avgDelay);
            return avgDelay;
        } catch (Exception e) {
            Logger2.info("pingGateway, exception:" + e.getMessage());
            // -2 marks an exception in this method, as distinct from whatever failure values
            // PingUtil.ping itself returns.
            return -2;
        }
    }

    public static String getLocalAddress(boolean bIP4) {
        String ip = "0.0.0.0";
        boolean isFound = false;

        try {
            Enumeration nis = NetworkInterface.getNetworkInterfaces();
            if (nis != null) {
                while(nis.hasMoreElements()) {
                    NetworkInterface ni = (NetworkInterface)nis.nextElement();
                    if (ni != null) {
                        Enumeration ias = ni.getInetAddresses();
                        if (ias != null) {
                            while(ias.hasMoreElements()) {
                                InetAddress iAddr = (InetAddress)ias.nextElement();
                                // Link-local addresses are skipped, so fe80:: IPv6 and 169.254.x.x
                                // IPv4 addresses never count.
                                if (!iAddr.isLoopbackAddress() && !iAddr.isLinkLocalAddress() && (bIP4 && iAddr instanceof Inet4Address || !bIP4 && iAddr instanceof Inet6Address)) {
                                    ip = iAddr.getHostAddress();
                                    isFound = true;
                                    break;
                                }
                            }

                            if (isFound) {
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
        }

        return ip;
    }

    public static String getGatewayIp(Context context, int networkType) {
        if (context == null) {
            return "0.0.0.0";
        } else {
            try {
                if (networkType == 4) {
                    return WifiUtil.getGatewayIp(context);
                }

                if (networkType == 5) {
                    return EthernetUtil.getGatewayIp(context);
                }
            } catch (Exception ignored) {
            }

            return "0.0.0.0";
        }
    }

    /**
     * Mirrors getNetworkTypeFromCode but with signal strength. Codes outside Wi-Fi and mobile
     * return 1 instead of -1.
     */
    public static int getSignalStrength(Context context, int networkType) {
        if (networkType != 1 && networkType != 2 && networkType != 3) {
            if (networkType == 4) {
                return WifiUtil.getSignalStrength(context);
            } else {
                return networkType != 7 && networkType != 8 ? 1 : MobileUtil.getSignalStrength();
            }
        } else {
            return MobileUtil.getSignalStrength();
        }
    }

    /**
     * Builds "name:ip" strings for every IPv4 address on a non-loopback interface. It returns
     * null, not an empty array, when there are none or enumeration fails early.
     */
    public static String[] getAllNetInterfaces() {
        ArrayList interFaceInfoArrayList = new ArrayList();

        try {
            Enumeration ne = NetworkInterface.getNetworkInterfaces();
            if (ne != null) {
                while(ne.hasMoreElements()) {
                    NetworkInterface nif = (NetworkInterface)ne.nextElement();
                    Enumeration nias = nif.getInetAddresses();

                    while(nias.hasMoreElements()) {
                        InetAddress ia = (InetAddress)nias.nextElement();
                        // The test is "not IPv6", so any other InetAddress kind is kept too.
                        // Loopback IPv4 addresses are still logged before the interface-level
                        // loopback check drops them.
                        if (!(ia instanceof Inet6Address)) {
                            String ip = ia.getHostAddress();
                            Logger2.info("getAllNetInterface, available interface:" + nif.getName() + ", address:" + ip);
                            if (!nif.isLoopback()) {
                                interFaceInfoArrayList.add(nif.getName() + ":" + ip);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger2.warn("getAllNetInterface, exception:" + e);
        }

        Logger2.info("getAllNetInterface, all interface:" + interFaceInfoArrayList.toString());
        int count = interFaceInfoArrayList.size();
        String[] interFaceInfos = null;
        if (count > 0) {
            interFaceInfos = new String[count];

            for(int i = 0; i < count; ++i) {
                interFaceInfos[i] = (String)interFaceInfoArrayList.get(i);
            }
        }

        return interFaceInfos;
    }

    /**
     * On API 21 and above it walks every network ConnectivityManager knows, not only the active
     * one, so Wi-Fi and mobile can both be flagged at once. Older releases fall back to parsing
     * interface names.
     */
    public static DtTypeInfo getDtTypeInfo(Context context) {
        DtTypeInfo info = new DtTypeInfo();

        try {
            // A null context throws a NullPointerException here, which the catch below turns into
            // an empty DtTypeInfo.
            ConnectivityManager cm = (ConnectivityManager)context.getApplicationContext().getSystemService("connectivity");
            if (cm == null) {
                return info;
            }

            String ip;
            String interfaceName;
            String netType;
            NetworkInfo networkInfo;
            int prefixLength;
            if (DeviceUtil.Version.sdkInt >= 21) {
                Network[] networks = cm.getAllNetworks();

                for(Network network : networks) {
                    networkInfo = cm.getNetworkInfo(network);
                    // Networks that report themselves unavailable are skipped entirely, even if
                    // they still hold addresses.
                    if (networkInfo != null && networkInfo.isAvailable()) {
                        LinkProperties linkProperties = cm.getLinkProperties(network);
                        if (linkProperties != null) {
                            List<LinkAddress> linkAddresses = linkProperties.getLinkAddresses();
                            if (linkAddresses != null) {
                                prefixLength = 0;
                                ip = "";
                                // Each network contributes one address: the first non-IPv6,
                                // non-loopback entry with its prefix length. A network with only
                                // IPv6 addresses leaves ip empty and is skipped below.
                                Iterator<LinkAddress> addressIterator = linkAddresses.iterator();

                                // Take the first IPv4 address that is not a loopback address
                                while(addressIterator.hasNext()) {
                                    LinkAddress linkAddress = addressIterator.next();
                                    InetAddress address = linkAddress.getAddress();
                                    if (!(address instanceof Inet6Address) && !address.isLoopbackAddress()) {
                                        ip = address.getHostAddress();
                                        prefixLength = linkAddress.getPrefixLength();
                                        break;
                                    }
                                }

                                if (ip != null && ip.length() > 0) {
                                    // The gateway is resolved only once an IPv4 address is known,
                                    // so it always belongs to a link that will be recorded.
                                    String gateway = getGatewayFromRoutes(linkProperties.getRoutes());
                                    interfaceName = linkProperties.getInterfaceName();
                                    int type = networkInfo.getType();
                                    // If two networks share a type, the later one in
                                    // getAllNetworks order overwrites the earlier fields.
                                    switch(type) {
                                        case 0:
                                            info.typeFlags |= 2;
                                            info.mobileIp = ip;
                                            info.mobilePrefixLength = prefixLength;
                                            info.mobileGateway = gateway;
                                            info.mobileInterface = interfaceName;
                                            break;
                                        case 1:
                                            // Wi-Fi networks are sorted by interface name: wlan0
                                            // is the main Wi-Fi and wlan1 the second. Other names,
                                            // or a null name, leave Wi-Fi unrecorded.
                                            if (interfaceName != null) {
                                                if (interfaceName.contains("wlan0")) {
                                                    info.typeFlags |= 4;
                                                    info.wifiIp = ip;
                                                    info.wifiPrefixLength = prefixLength;
                                                    info.wifiGateway = gateway;
                                                    info.wifiInterface = interfaceName;
                                                } else if (interfaceName.contains("wlan1")) {
                                                    info.typeFlags |= 32;
                                                    info.wifi2Ip = ip;
                                                    info.wifi2PrefixLength = prefixLength;
                                                    info.wifi2Gateway = gateway;
                                                    info.wifi2Interface = interfaceName;
                                                }
                                            }
                                            break;
                                        case 7:
                                            info.typeFlags |= 16;
                                            info.bluetoothIp = ip;
                                            info.bluetoothPrefixLength = prefixLength;
                                            info.bluetoothGateway = gateway;
                                            info.bluetoothInterface = interfaceName;
                                            break;
                                        case 9:
                                            info.typeFlags |= 8;
                                            info.ethIp = ip;
                                            info.ethPrefixLength = prefixLength;
                                            info.ethGateway = gateway;
                                            info.ethInterface = interfaceName;
                                            break;
                                        case 17:
                                            info.typeFlags |= 1;
                                            info.vpnIp = ip;
                                            info.vpnPrefixLength = prefixLength;
                                            info.vpnGateway = gateway;
                                            info.vpnInterface = interfaceName;
                                            break;
                                        // Unlisted types are kept only when their type name
                                        // mentions WIFI or wifi, and they are then stored as the
                                        // second Wi-Fi with the type name in place of an interface
                                        // name.
                                        default:
                                            netType = networkInfo.getTypeName();
                                            if (netType != null && (netType.contains("WIFI") || netType.contains("wifi"))) {
                                                info.typeFlags |= 32;
                                                info.wifi2Ip = ip;
                                                info.wifi2PrefixLength = prefixLength;
                                                info.wifi2Gateway = gateway;
                                                info.wifi2Interface = netType;
                                            }
                                            break;
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                info = getDtTypeInfoFromInterfaces(context);
            }
        } catch (Exception e) {
            Logger2.info("getDtTypeInfo Exception:" + e.toString());
        }

        return info;
    }

    /**
     * Fallback that classifies interfaces by substring of the "name:ip" entry, first match wins.
     * The order matters: "tun" is checked before "eth", and "wlan0" before "wlan1", so an entry is
     * never counted twice.
     */
    public static DtTypeInfo getDtTypeInfoFromInterfaces(Context context) {
        String[] interfaces = getAllNetInterfaces();
        DtTypeInfo dtTypeInfo = new DtTypeInfo();
        if (interfaces == null) {
            return dtTypeInfo;
        }

        for(int i = 0; i < interfaces.length; ++i) {
            String interfaceInfo = interfaces[i];
            String[] arr = interfaceInfo.split(":");
            if (interfaceInfo.contains("tun")) {
                if (arr.length > 1) {
                    dtTypeInfo.typeFlags |= 1;
                    dtTypeInfo.vpnIp = arr[1];
                    dtTypeInfo.vpnInterface = interfaceInfo;
                }
            } else if (interfaceInfo.contains("eth")) {
                // Ethernet-like names are accepted only when there is no context to check, or when
                // the active network really is Ethernet.
                if (context == null || isEthernetNetwork(context)) {
                    if (arr.length > 1) {
                        dtTypeInfo.typeFlags |= 8;
                        dtTypeInfo.ethIp = arr[1];
                        dtTypeInfo.ethInterface = interfaceInfo;
                    }
                }
            } else if (interfaceInfo.contains("wlan0")) {
                if (arr.length > 1) {
                    dtTypeInfo.typeFlags |= 4;
                    dtTypeInfo.wifiIp = arr[1];
                    dtTypeInfo.wifiInterface = interfaceInfo;
                }
            } else if (interfaceInfo.contains("wlan1")) {
                if (arr.length > 1) {
                    dtTypeInfo.typeFlags |= 32;
                    dtTypeInfo.wifi2Ip = arr[1];
                    dtTypeInfo.wifi2Interface = interfaceInfo;
                }
            } else if (interfaceInfo.contains("rmnet")) {
                if (arr.length > 1) {
                    dtTypeInfo.typeFlags |= 2;
                    dtTypeInfo.mobileIp = arr[1];
                    dtTypeInfo.mobileInterface = interfaceInfo;
                }
            } else if (interfaceInfo.contains("bt") && arr.length > 1) {
                dtTypeInfo.typeFlags |= 16;
                dtTypeInfo.bluetoothIp = arr[1];
                dtTypeInfo.bluetoothInterface = interfaceInfo;
            }
        }

        return dtTypeInfo;
    }

    private static String getGatewayFromRoutes(List<RouteInfo> routeInfos) {
        String gateway = "0.0.0.0";
        if (routeInfos != null && !routeInfos.isEmpty()) {
            try {
                // RouteInfo.getGateway needs API 21, hence the early return on older releases.
                if (Build.VERSION.SDK_INT < 21) {
                    return gateway;
                } else {
                    Iterator<RouteInfo> routeIterator = routeInfos.iterator();

                    while(routeIterator.hasNext()) {
                        RouteInfo routeInfo = routeIterator.next();
                        InetAddress insAddr = routeInfo.getGateway();
                        if (insAddr != null) {
                            String tempGateway = insAddr.getHostAddress();
                            if (!"0.0.0.0".equals(tempGateway) && IpUtil.isValidIp(tempGateway)) {
                                gateway = tempGateway;
                            }
                        }
                    }

                    return gateway;
                }
            } catch (Throwable ignored) {
                return gateway;
            }
        } else {
            return gateway;
        }
    }

    /**
     * Wi-Fi details are filled only when the active type is Wi-Fi (4). Mobile details are filled
     * in every case, so cell fields may be populated while on Wi-Fi.
     */
    public static NetworkState getNetworkStateDetailed(Context context, PermissionUtil2.RequestType permissionType) {
        int netWorkType = getNetworkType(context);
        NetworkState ns = new NetworkState();
        ns.type = netWorkType;
        if (netWorkType == 4) {
            WifiUtil.fillNetworkState(context, ns, permissionType);
        }

        MobileUtil.fillNetworkState(context, ns, permissionType);
        return ns;
    }

    /**
     * The label for code 0 is mixed Chinese and English text meaning unknown or no network; codes
     * outside 0 to 8 give "unknown".
     */
    public static String getNetworkTypeName(int networkType) {
        switch(networkType) {
            case 0:
                return "unknown或无网络";
            case 1:
                return "2G";
            case 2:
                return "3G";
            case 3:
                return "4G";
            case 4:
                return "wifi";
            case 5:
                return "ethernet";
            case 6:
                return "bluetooth";
            case 7:
                return "5G-SA";
            case 8:
                return "5G-NSA";
            default:
                return "unknown";
        }
    }

    public static boolean isUnknownType(int netType) {
        return netType == 0;
    }

    public static boolean isVpnOpen(Context context, String vpnEndIp) {
        DtTypeInfo dtTypeInfo = getDtTypeInfo(context);
        return isVpnOpen(dtTypeInfo, vpnEndIp);
    }

    /**
     * Needs a non-empty VPN address from DtTypeInfo. The sentinel "CHECK_ALL_VPN_IP" then accepts
     * any VPN; otherwise vpnEndIp must contain the VPN address as a substring.
     */
    public static boolean isVpnOpen(DtTypeInfo dtTypeInfo, String vpnEndIp) {
        try {
            if (dtTypeInfo != null && IpUtil.hasAddress(dtTypeInfo.vpnIp)) {
                if ("CHECK_ALL_VPN_IP".equals(vpnEndIp)) {
                    return true;
                } else {
                    // Matching is by substring, so a vpnEndIp that embeds the VPN address
                    // anywhere, for example in a longer list, counts as a match.
                    return vpnEndIp != null && vpnEndIp.contains(dtTypeInfo.vpnIp);
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            Logger2.warn("isVpnOpen exception:" + e);
            return false;
        }
    }

    /**
     * A failed conversion (null from IpUtil.toInetAddress) and any exception both report false.
     * Only exceptions are logged.
     */
    private static boolean isReachable(String inputIp, int timeoutMillis) {
        String outPut = "reachable";
        try {
            InetAddress inetAddress = IpUtil.toInetAddress(inputIp);
            if (inetAddress != null) {
                // InetAddress.isReachable blocks up to timeoutMillis; the scans below pass
                // timeouts as small as 1 ms to keep a 254-address sweep short.
                return inetAddress.isReachable(timeoutMillis);
            }
            return false;
        } catch (Exception e) {
            outPut = outPut + " timeout:" + inputIp;
            Logger2.warn(outPut);
            return false;
        }
    }

    // Reads the neighbour table through the "ip neighbor" command
    private static Map<String, String> getMacFromIpNeighbor(Set<String> iPSet) {
        // Only addresses in iPSet are returned, keyed by IP with the MAC as value; a null or empty
        // set returns an empty map without starting a process.
        Map<String, String> macFromIpAndroidQ = new HashMap<>();
        if (iPSet != null && !iPSet.isEmpty()) {
            Process process = null;
            InputStream inputStream = null;
            BufferedReader bufferedReader = null;

            try {
                process = Runtime.getRuntime().exec("ip neighbor");
                String rowStr;
                inputStream = process.getInputStream();
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));

                while((rowStr = bufferedReader.readLine()) != null) {
                    // A typical row splits into IP, "dev", interface, "lladdr", MAC and state,
                    // which is why the MAC is field 4 and the state is the last field.
                    String[] strms = rowStr.split("\\s+");
                    if (strms.length > 4) {
                        String iP = strms[0];
                        if (iPSet.contains(iP)) {
                            String macStr = strms[4];
                            String lastFlagStr = strms[strms.length - 1];
                            // Entries whose last field is FAILED or INCOMPLETE, or whose MAC is
                            // all zeros, are not live neighbours and are dropped.
                            if (!"FAILED".equals(lastFlagStr) && !"INCOMPLETE".equals(lastFlagStr) && !"00:00:00:00:00:00".equals(macStr)) {
                                macFromIpAndroidQ.put(iP, macStr);
                            }
                        }
                    }
                }

                // The output is read to the end before waitFor, so the child cannot block on a
                // full output pipe while this thread waits for it to exit.
                int exitValue = process.waitFor();
                if (exitValue != 0) {
                    Logger2.info("getRouterTerminalInfo getLanMacAddrAndroidQ error exitValue:" + exitValue);
                }

                Logger2.info("getRouterTerminalInfo getLanMacAddrAndroidQ getNum:" + macFromIpAndroidQ.size());
            } catch (Throwable e) {
                Logger2.info("getRouterTerminalInfo getLanMacAddrAndroidQ exception:" + e);
            } finally {
                try {
                    if (process != null) {
                        process.destroy();
                    }
                } catch (Throwable ignored) {
                }

                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (Throwable ignored) {
                }

                try {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                } catch (Throwable ignored) {
                }
            }

            return macFromIpAndroidQ;
        } else {
            return macFromIpAndroidQ;
        }
    }

    /**
     * Same contract as getMacFromIpNeighbor but reads the kernel ARP table file. A null or empty
     * set returns an empty map without opening the file.
     */
    private static Map<String, String> getMacFromArpFile(Set<String> iPSet) {
        BufferedReader bufferedReader = null;
        Map<String, String> newMacMap = new HashMap<>();
        if (iPSet != null && !iPSet.isEmpty()) {
            try {
                bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/net/arp"), Charset.forName("UTF-8")), 8192);

                String rowStr;
                while((rowStr = bufferedReader.readLine()) != null) {
                    // Columns are IP address, HW type, Flags, HW address and so on. The header row
                    // starts with "IP", which is never in iPSet, so it drops out.
                    String[] strms = rowStr.split("\\s+");
                    if (strms.length > 3) {
                        String iP = strms[0];
                        if (iPSet.contains(iP)) {
                            String arpFlag = strms[2];
                            String macAddr = strms[3];
                            // Flags 0x0 marks an incomplete ARP entry; those and all-zero MACs are
                            // not counted.
                            if (!"0x0".equals(arpFlag) && !"00:00:00:00:00:00".equals(macAddr)) {
                                newMacMap.put(iP, macAddr);
                            }
                        }
                    }
                }

                Logger2.info("getRouterTerminalInfo getNetArp getNum:" + newMacMap.size());
            } catch (Exception e) {
                Logger2.warn("getRouterTerminalInfo getNetArp exception:" + e);
            } finally {
                try {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                } catch (Exception ignored) {
                }

            }

            return newMacMap;
        } else {
            return newMacMap;
        }
    }

    /**
     * Maps TelephonyManager NETWORK_TYPE values to this class's codes: GPRS, EDGE, CDMA, 1xRTT,
     * iDEN and GSM become 2G (1). UMTS, the EVDO, HSPA family, eHRPD and TD-SCDMA become 3G (2).
     */
    private static int mapSubtypeToGeneration(int networkType) {
        switch(networkType) {
            case 0:
                return 0;
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
            case 16:
                return 1;
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
            case 17:
                return 2;
            // NETWORK_TYPE_NR (20) is treated as standalone 5G (7).
            case 20:
                return 7;
            // Everything else, including LTE (13) and any value not listed, counts as 4G (3).
            default:
                return 3;
        }
    }

    public static boolean isSlowType(int networkType) {
        return networkType == 0 || networkType == 1;
    }

    /**
     * True for 4G (3), 5G-SA (7) and 5G-NSA (8).
     */
    public static boolean isFourOrFiveGType(int networkType) {
        return networkType == 3 || networkType == 7 || networkType == 8;
    }

    /**
     * Mobile means every cellular generation code; Wi-Fi, Ethernet, Bluetooth and unknown are
     * excluded.
     */
    public static boolean isMobileType(int networkType) {
        return networkType == 1 || networkType == 2 || networkType == 3 || networkType == 7 || networkType == 8;
    }

    public static boolean isWifiType(int networkType) {
        return networkType == 4;
    }

    public static boolean isEthernetType(int networkType) {
        return networkType == 5;
    }

    // From API 29 the ARP file is no longer readable, so the neighbour command is used instead
    private static Map<String, String> getMacAddressMap(Set<String> iPSet) {
        return DeviceUtil.Version.sdkInt >= 29 ? getMacFromIpNeighbor(iPSet) : getMacFromArpFile(iPSet);
    }

    /**
     * Splits the half-open range [start, end) across a fixed pool of at most 50 threads, then sums
     * each task's reachable count once the pool finishes or the wait times out.
     */
    private static int scanRangeMultiThread(int start, int end, int maxThreadNum) {
        int count = end - start;
        int timeOutMillisPerIp = 1;
        int remainder;
        // The thread count is clamped to 1..50; the variable is reused below for the leftover
        // address count.
        if (maxThreadNum < 1) {
            remainder = 1;
        } else if (maxThreadNum > 50) {
            remainder = 50;
        } else {
            remainder = maxThreadNum;
        }

        String timeLogInfo = "getRouterTerminalInfo multipleThread init from:" + IpUtil.intToIp(start) + "(" + start + ")to:" + IpUtil.intToIp(end) + "(" + end + "), threadNum:" + remainder;
        Logger2.info(timeLogInfo);
        ExecutorService threadPool = Executors.newFixedThreadPool(remainder);
        // Example: 254 addresses over 10 threads gives 25 per task with 4 left over. The first 4
        // tasks take 26 and the other 6 take 25, since 104 + 150 = 254.
        int onceIpNum = count / remainder;
        remainder = count % remainder;
        int totalMillis = 3000;
        // Splits half of a 3 s budget across one task's addresses: 3000 / 25 / 2 = 60 ms per probe
        // in the example, never below 1 ms.
        timeOutMillisPerIp = totalMillis / Math.max(onceIpNum, 1) / 2;
        if (timeOutMillisPerIp < 1) {
            timeOutMillisPerIp = 1;
        }

        List<ReachableScanTask> threadList = new ArrayList<>();
        int totalTerminals = 0;
        int totalSend = 0;

        int startIp;
        int endIp;
        // Each task's end is the next task's start, so the ranges cover [start, end) without gaps
        // or overlap.
        for(startIp = start; startIp < end; startIp = endIp) {
            endIp = startIp + onceIpNum;
            if (remainder > 0) {
                ++endIp;
                --remainder;
            }

            Logger2.info("getRouterTerminalInfo multipleThread from:" + IpUtil.intToIp(startIp) + "(" + startIp + ")to:" + IpUtil.intToIp(endIp) + "(" + endIp + "), count:" + (endIp - startIp) + ", reachTimeoutMills:" + timeOutMillisPerIp + ", totalMills:" + onceIpNum * timeOutMillisPerIp);
            threadList.add(new ReachableScanTask(startIp, endIp, timeOutMillisPerIp));
        }

        // The loop variables are reused: startIp now holds the task count and endIp the task
        // index.
        startIp = threadList.size();

        for(endIp = 0; endIp < startIp; ++endIp) {
            threadPool.execute((Runnable)threadList.get(endIp));
        }

        // shutdown lets queued tasks run but accepts no new ones, which awaitTermination needs in
        // order to return early once all tasks are done.
        threadPool.shutdown();
        // The wait is one probe timeout plus 3 s. Tasks still running then are interrupted, and
        // their partial counts are still summed below.
        int maxWaitMills = timeOutMillisPerIp + 3000;

        try {
            if (!threadPool.awaitTermination((long)maxWaitMills, TimeUnit.MILLISECONDS)) {
                threadPool.shutdownNow();
            }
        } catch (Exception e) {
            threadPool.shutdownNow();
        }

        for(endIp = 0; endIp < startIp; ++endIp) {
            ReachableScanTask task = (ReachableScanTask)threadList.get(endIp);
            totalTerminals += task.reachableCount;
            totalSend += task.sentCount;
            Logger2.debug("getRouterTerminalInfo multipleThread totalTerminals:" + totalTerminals + ", currentTerminals:" + task.reachableCount + ", totalSend:" + totalSend + ", currentSend:" + task.sentCount);
        }

        return totalTerminals;
    }

    /**
     * Probes the range one address at a time with a 1 ms timeout, at most 254 of them. It returns
     * -6 without scan permission, and the caller treats that as a cue to use the threaded scan.
     */
    private static int scanIpRange(int scanStart, int end) {
        if (!PermissionUtil2.checkScanPermission()) {
            return -6;
        } else {
            int terminals = 0;
            int num = 0;
            Set<String> iPSet = new HashSet<>();

            // scanStart is advanced in place as the loop cursor; every address tried is also
            // collected in iPSet for the MAC lookup.
            for(; scanStart < end; ++scanStart) {
                String ip = IpUtil.intToIp(scanStart);
                iPSet.add(ip);
                if (isReachable(ip, 1)) {
                    ++terminals;
                }

                ++num;
                if (num >= 254) {
                    break;
                }
            }

            // Give the neighbour table time to fill after the probes
            try {
                Thread.sleep(2000L);
            } catch (Exception ignored) {
            }

            // The count is the larger of neighbour-table MACs and direct replies. Hosts that
            // ignore probes but answered ARP still count, and a failed MAC read still leaves the
            // reply count.
            Map<String, String> macMap = getMacAddressMap(iPSet);
            return Math.max(macMap.size(), terminals);
        }
    }

    /**
     * Estimates how many devices share the local network by scanning the gateway's subnet. Only a
     * completed scan updates terminalCount; the -2, -3 and -4 errors and the no-permission result
     * of 1 return first.
     */
    public static RouterTerminalInfo getRouterTerminalInfo(Context context, int threadNum) {
        if (context == null) {
            Logger2.info("getRouterTerminalInfo, context is null");
            return new RouterTerminalInfo(-2);
        } else {
            int mobileType = getNetworkType(context);
            if (isMobileType(mobileType)) {
                Logger2.info("getRouterTerminalInfo, current net is mobile, failed");
                return new RouterTerminalInfo(-3);
            } else {
                String iP = getGatewayIp(context, mobileType);
                if (!IpUtil.isIpv4(iP)) {
                    Logger2.info("getRouterTerminalInfo, current host ip is not valid ipv4 address");
                    return new RouterTerminalInfo(-4);
                } else if (!PermissionUtil2.checkLanTerminalsPermission()) {
                    Logger2.info("getRouterTerminalInfo, checkLanTerminalsPermission failed, return 1");
                    return new RouterTerminalInfo(1);
                } else {
                    int netmaskNetSeq = 0;
                    if (isWifiType(mobileType)) {
                        // Only Wi-Fi supplies a DHCP netmask; Ethernet and other types keep 0 and
                        // use the fixed mask below.
                        WifiManager wifiManager = (WifiManager)context.getApplicationContext().getSystemService("wifi");
                        if (wifiManager != null) {
                            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
                            netmaskNetSeq = dhcpInfo.netmask;
                        }
                    }

                    // A missing mask falls back to a fixed DHCP-order value, so the range math
                    // below always has a non-zero mask.
                    if (netmaskNetSeq == 0) {
                        netmaskNetSeq = 16777215;
                        Logger2.info("getRouterTerminalInfo, netmaskNetSeq is null");
                    }

                    long startTime = System.currentTimeMillis();
                    int ipNetSeq = IpUtil.ipToInt(iP);
                    int realNetSeq = IpUtil.netSeqToHostSeq(netmaskNetSeq);
                    // startSeq is the gateway masked down to the network address, and endSeq sets
                    // every host bit. For a 24-bit mask the scan runs from .1 up to but not
                    // including .255.
                    int startSeq = ipNetSeq & realNetSeq;
                    int endSeq = ipNetSeq | ~realNetSeq;
                    String scanStart = IpUtil.intToIp(startSeq + 1);
                    String scanEnd = IpUtil.intToIp(endSeq);
                    String balabala = "getRouterTerminalInfo, gatewayIp:" + iP + ", netmask:" + IpUtil.netSeqToIp(netmaskNetSeq) + ", startIp:" + scanStart + "(" + (startSeq + 1) + "), endIp:" + scanEnd + "(" + endSeq + ")";
                    Logger2.info(balabala);
                    Logger2.record(balabala);
                    // Wide subnets are clamped to 254 hosts after the network address. With a
                    // 16-bit mask endSeq - startSeq - 1 = 65534, so endSeq becomes startSeq + 255.
                    if (endSeq - startSeq - 1 > 254) {
                        endSeq = startSeq + 1 + 254;
                    }

                    // endSeq is exclusive in both scans, so availableIps is the exact number of
                    // addresses probed.
                    int availableIps = endSeq - (startSeq + 1);
                    int terminals = scanIpRange(startSeq + 1, endSeq);
                    // Only a negative result, the missing-scan-permission case, triggers the
                    // threaded scan, which counts replies without reading MAC tables.
                    if (terminals < 0) {
                        terminals = scanRangeMultiThread(startSeq + 1, endSeq, threadNum);
                    }

                    // A result of zero is reported as 1, so a completed scan never gives 0.
                    if (terminals == 0) {
                        terminals = 1;
                    }

                    long elapse = System.currentTimeMillis() - startTime;
                    Logger2.info("getRouterTerminalInfo, SDK_INT:" + DeviceUtil.Version.sdkInt + ", maxThreadNum:" + threadNum + ", availableIps:" + availableIps + ", terminals:" + terminals + ", elapse:" + elapse);
                    terminalCount = terminals;
                    return new RouterTerminalInfo(terminals, availableIps);
                }
            }
        }
    }

    /**
     * Returns the value saved by the last completed getRouterTerminalInfo, or -1 if none has
     * finished; it does not scan.
     */
    public static int getTerminalCount() {
        return terminalCount;
    }
}
