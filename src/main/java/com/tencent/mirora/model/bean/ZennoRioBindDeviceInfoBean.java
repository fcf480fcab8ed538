/*
 * Describes a bound cloud device as the server sends it: connection addresses, keys, screen size,
 * status and recording fields. toDeviceInfo copies the connection details into a CGDeviceInfo. It
 * fills in a default area and signaling host when they are missing and takes watermark,
 * orientation and login type from cloudCfg. isForbidden checks the device status, and
 * hasBindDeviceId checks whether a device is bound.
 */
package com.tencent.mirora.model.bean;

import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamereva.UfoHelper;
import com.tencent.gamermm.zennorio.device.CGDeviceInfo;

public class ZennoRioBindDeviceInfoBean {
    public static final int DEVICE_STATUS_OFFLINE = 0; //设备离线
    public static final int DEVICE_STATUS_ONLINE = 1; //设备空闲在线
    public static final int DEVICE_STATUS_ONRECORD = 2; //设备录制在线
    public static final int DEVICE_STATUS_FORBID = 3; //设备禁止上线

    public String deviceid;
    public String appid;
    public Gateway gatewayObj;
    public String serial;
    public int width;
    public int height;
    public String tag;
    public String location;
    public int zoneid;
    public String server_config;
    public String server_config_udp;
    public String server_config_tcp;
    public String adminkey;
    public String controlkey;
    public String identity;
    public String encodesvr_to_server_addr; //独立服务器集群通信
    public String encodesvr_to_device_addr; //非改包通信地址
    public String webrtcUrl;
    /**
     * @see #DEVICE_STATUS_OFFLINE
     * @see #DEVICE_STATUS_ONLINE
     * @see #DEVICE_STATUS_ONRECORD
     * @see #DEVICE_STATUS_FORBID
     */
    //兼容0，1，2，3的格式
    public int iStatus;

    //兼容0，1格式的state
    public int state;
    public ZennoRioConfigBean cloudCfg;

    //录制状态下使用的字段
    public int recordid;
    public int recordto;
    public int recordtime;

    /**
     * 判断设备是否被禁止(服务器下发，设备禁止操作)
     *
     * @return true：设备被禁止，false：设备未被禁止
     */
    public boolean isForbidden() {
        // Only iStatus is checked; the separate 0/1 state field plays no part here.
        return this.iStatus == DEVICE_STATUS_FORBID;
    }

    public boolean hasBindDeviceId() {
        return StringUtil.notEmpty(deviceid);
    }

    public CGDeviceInfo toDeviceInfo() {
        CGDeviceInfo deviceInfo = new CGDeviceInfo();
        deviceInfo.pDeviceId = this.deviceid;
        deviceInfo.pWidth = this.width;
        deviceInfo.pHeight = this.height;
        deviceInfo.pTcpUrl = this.server_config_tcp;
        deviceInfo.pUdpUrl = this.server_config_udp;
        deviceInfo.pControlKey = this.controlkey;
        deviceInfo.pIdentity = this.identity;
        deviceInfo.pTag = this.tag;
        // A null or empty location becomes "unknown", so pArea is never empty.
        deviceInfo.pArea = StringUtil.notEmpty(this.location) ? this.location : "unknown";
        // Writes the default back into webrtcUrl itself, so this call changes the bean and later
        // reads of webrtcUrl see the default.
        if (StringUtil.isEmpty(this.webrtcUrl)) {
            this.webrtcUrl = "signal.cloudplay.example";
        }
        // The signaling URL comes from the route helper, built from the signaling host and the
        // device id.
        deviceInfo.pSignalServerUrl = UfoHelper.route().urlOfZennoRioSignalingServer(this.webrtcUrl, this.deviceid);
        // Without cloudCfg, the watermark, orientation and login-type fields keep CGDeviceInfo's
        // defaults; any iWatermark above 0 turns the watermark on.
        if (this.cloudCfg != null) {
            deviceInfo.pEnableWatermark = this.cloudCfg.iWatermark > 0;
            deviceInfo.pGameOrientation = this.cloudCfg.iDirection;
            deviceInfo.pPreLoginAccountType = this.cloudCfg.iLoginType;
        }
        return deviceInfo;
    }

    public static class Gateway {
        public String ip;
        public int tcpPort;
        public int websocketPort;
        public int kcpPort;

        /**
         * Joins the address and port as address:port, e.g. port 8000 gives "host:8000"; the other
         * ports are not used.
         */
        public String toTcpString() {
            return ip + ":" + tcpPort;
        }
    }
}
