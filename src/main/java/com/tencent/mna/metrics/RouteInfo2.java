package com.tencent.mna.metrics;

import com.tencent.mna.base.jni.entity.TCallExportInfo;

public class RouteInfo2 {
    public int protocol = 0;
    public String srcIp = "0.0.0.0";
    public String dstIp = "0.0.0.0";
    public String masterIp = "0.0.0.0";
    public String routerIp = "0.0.0.0";
    public TCallExportInfo exportInfo = null;
    public int port = 1000;
    public String tag = "default";
    public String label = "default";
    public String extra = null;
    public int timeout = 1000;

    public RouteInfo2(int proto) {
        protocol = proto;
    }

    /**
     * Sets only the routing fields. exportInfo, label and extra keep their defaults, and timeout
     * stays 1000.
     */
    public RouteInfo2(int proto, String src, String dst, String master, String router, int port, String tag) {
        protocol = proto;
        srcIp = src;
        dstIp = dst;
        masterIp = master;
        routerIp = router;
        this.port = port;
        this.tag = tag;
    }
}
