/*
 * Data holder for one cloud device: screen size, identifiers, access keys, server addresses in
 * several forms, a nested GatewayInfo with one IP and per-protocol ports, and an optional cloudCfg
 * bean. Four status codes, 0 to 3, are declared as constants; no method here reads or assigns
 * them.
 */
package app.game.model;

import com.tencent.mirora.model.bean.ZennoRioConfigBean;

public class CloudDevice {

    /**
     * The codes are consecutive ints from 0 to 3, so any other value matches none of these
     * constants.
     */
    public static final int DEVICE_STATUS_OFFLINE = 0;
    public static final int DEVICE_STATUS_ONLINE = 1;
    public static final int DEVICE_STATUS_ONRECORD = 2;
    public static final int DEVICE_STATUS_FORBID = 3;

    public String adminkey;
    public int height;
    public String serial;
    public int recordid;
    public int iStatus;
    public String server_config_udp;
    public String webrtcUrl;
    public int recordtime;
    public String server_config_tcp;
    public String controlkey;
    public int zoneid;
    public int recordto;
    public String deviceid;
    public int state;
    /**
     * One gateway host with separate ports for TCP, WebSocket and KCP connections.
     */
    public static class GatewayInfo {
        public String ip;
        public int tcpPort;
        public int websocketPort;
        public int kcpPort;
    }

    public GatewayInfo gatewayObj;
    public String encodesvr_to_device_addr;
    public String encodesvr_to_server_addr;
    public String appid;
    public String identity;
    public String location;
    public String tag;
    public String server_config;
    public int width;

    public ZennoRioConfigBean cloudCfg;
}
