/*
 * Sends acceleration-channel messages (start, end, position, generic) through native calls, using
 * the inherited fd, host and port. refreshSpeedIp reads an "ip:port_ip:port" config and prefers
 * the first (local) address when it is valid and the current network is not excluded; otherwise it
 * uses the second (remote) one. In local mode, messages other than the auth types 105, 108 and 109
 * go out only after an auth message's result has set authed. The user id is parsed lazily from
 * NetState.bssid before each send. Each public send method catches Throwable and returns -4.
 */
package com.tencent.mna.base.transport;

import android.text.TextUtils;

import com.tencent.mna.base.config.AppConfig;
import com.tencent.mna.base.core.AppContext;
import com.tencent.mna.base.jni.NativeBridge;
import com.tencent.mna.base.upload.BaseUploader;
import com.tencent.mna.base.utils.CommonUtils;
import com.tencent.mna.base.utils.IpUtil;
import com.tencent.mna.base.utils.Logger2;
import com.tencent.mna.base.utils.NetworkUtil2;
import com.tencent.mna.config.NetState;

/**
 * 底层通道加速
 */
public class SpeedTransport extends BaseUploader {

    /**
     * Lazily created by getInstance with double-checked locking; the field is volatile so the
     * instance is published only once fully built.
     */
    private static volatile SpeedTransport instance;

    /**
     * Zero means not yet loaded, so loadUserId retries on every send until parsing gives a nonzero
     * value.
     */
    private int userId = 0;
    private boolean localSpeed = false; // 是否是本地加速
    private boolean authed = false; // 本地加速时，是否已认证

    /**
     * The given address goes to the superclass, then refreshSpeedIp may replace it from config
     * through updateLocal.
     */
    public SpeedTransport(String serverIp, int serverPort) {
        super(serverIp, serverPort, 0, null);
        loadUserId();
        refreshSpeedIp();
    }

    /**
     * An address counts as local only if the IP is valid, the port is nonzero, and the current
     * network is not excluded by the local-speed network config.
     */
    private boolean isLocalAddress(String ip, int port) {
        return IpUtil.isValidIp(ip) && port != 0
                && !NetworkUtil2.isExcludedNetwork(AppContext.getContext(), AppConfig.getLocalSpeedNetConfig());
    }

    /**
     * The fixed address is only the initial value, since the constructor's refreshSpeedIp switches
     * to the configured server when the config parses.
     */
    public static SpeedTransport getInstance() {
        if (null == instance) {
            synchronized (SpeedTransport.class) {
                if (null == instance) {
                    instance = new SpeedTransport("203.0.113.10", 5008);
                }
            }
        }
        return instance;
    }

    /**
     * Returns early once loaded or when bssid is empty. Values 0..0xFFFFFFFF are cast to int, so
     * anything above Integer.MAX_VALUE becomes negative; for example 4294967295 becomes -1, which
     * is logged as unsigned. Out-of-range or non-numeric input leaves userId at 0.
     */
    private void loadUserId() {
        if (0 != userId || TextUtils.isEmpty(NetState.bssid)) {
            return;
        }
        try {
            long tmp = Long.parseLong(NetState.bssid);
            if (tmp >= 0 && tmp <= 0xFFFFFFFFL) {
                userId = (int) tmp;
                Logger2.debug("Transport get UserId:" + userId + ", to unsigned:" + CommonUtils.toUnsigned(userId));
            }
        } catch (Exception e) {
            Logger2.debug("Transport get UserId:" + NetState.bssid + ", failed:" + e);
        }
    }

    /**
     * 当前是否选择本地加速方式
     *
     * @return local or remote
     */
    public boolean isLocalSpeed() {
        return localSpeed;
    }

    /**
     * 更新当前选择的加速服务器地址为本地或远端
     */
    public void refreshSpeedIp() {
        // The first segment is the local server and the second is the remote one. For
        // "A:7000_B:8000", A:7000 is used if isLocalAddress accepts it, otherwise B:8000.
        String transportServer = AppConfig.getTransportServer();
        String[] servers = transportServer.split("_");
        // A malformed config returns without calling updateLocal, so the previous server and
        // localSpeed stay as they were.
        if(servers.length < 2 ) {
            Logger2.debug("Transport refreshSpeedIp failed for transportServer config:" + transportServer);
            return;
        }
        try {
            String[] ip_port_local = servers[0].split(":");
            String[] ip_port_remote = servers[1].split(":");
            if (ip_port_local.length < 2  || ip_port_remote.length < 2 ) {
                Logger2.debug("Transport refreshSpeedIp failed for transportServer config:" + transportServer);
                return;
            }
            String ip_local = ip_port_local[0];
            int port_local = Integer.parseInt(ip_port_local[1]);

            String ip_remote = ip_port_remote[0];
            int port_remote = Integer.parseInt(ip_port_remote[1]);
            if (isLocalAddress(ip_local, port_local)) {
                // 使用本地加速
                updateLocal(ip_local, port_local);
                localSpeed = true;
                Logger2.debug("Transport refreshSpeedIp to local:" + ip_local + ":" + port_local);
            } else {
                // 使用远端加速
                updateLocal(ip_remote, port_remote);
                localSpeed = false;
                Logger2.debug("Transport refreshSpeedIp to remote:" + ip_remote + ":" + port_remote
                        + ", and local is " + ip_local + ":" + port_local);
            }
        } catch (Exception e) {
            // A non-numeric port also lands here, leaving the current selection unchanged.
            Logger2.debug("Transport refreshSpeedIp exception:" + e.getMessage());
            Logger2.debug("Transport refreshSpeedIp failed for transportServer config:" + transportServer);
        }
    }

    /**
     * 用于上报位置信息
     */
    public int sendFpsMove(int[] x, int[] y, int[] z) {
        // 处理异常，防止造成崩溃
        try {
            loadUserId();
            int res = 0;
            // Type 103 is not an auth type, so in local mode it needs authed. When it is refused,
            // nothing is sent and 0 is returned.
            if (checkAuth(103)) {
                res = NativeBridge.sendFpsMove(fd, host, port, userId, x, y, z);
                handleResult(res);
            } else {
                Logger2.warn("transportInfo FpsMoveClick not authed");
            }
            return res;
        } catch (Throwable e) {
            return -4;
        }
    }

    public boolean isAuthed() {
        return authed;
    }

    public int endSpeed(String msg) {
        // 处理异常，防止造成崩溃
        try {
            loadUserId();
            int res = 0;
            // Start and end both check type 101, which in local mode is allowed only after
            // authentication.
            if (checkAuth(101)) {
                res = NativeBridge.sendEndSpeed(fd, host, port, userId, msg);
                handleResult(res);
            } else {
                Logger2.warn("transportInfo EndSpeed not authed, msg:" + msg);
            }
            return res;
        } catch (Throwable e) {
            return -4;
        }
    }

    public int startSpeed(String msg) {
        // 处理异常，防止造成崩溃
        try {
            loadUserId();
            int res = 0;
            if (checkAuth(101)) {
                res = NativeBridge.sendStartSpeed(fd, host, port, userId, msg);
                handleResult(res);
            } else {
                Logger2.warn("transportInfo StartSpeed not authed, msg:" + msg);
            }
            return res;
        } catch (Throwable e) {
            return -4;
        }
    }

    /**
     * Auth types always pass because they are how authentication happens. Remote mode always
     * passes, and otherwise the cached authed flag decides.
     */
    public boolean checkAuth(int dtType) {
        if (isAuthRequiredType(dtType) || !localSpeed) {
            return true;
        } else {
            return authed;
        }
    }

    /**
     * True only for an auth type while in local mode. This selects the 200 timeout and the
     * updateAuth path.
     */
    public boolean isSpeedAuthRequired(int msgType) {
        return isAuthRequiredType(msgType) && localSpeed;
    }

    /**
     * A result of -9000 or lower clears authed. Any higher result, including other negative
     * values, sets it. Results in remote mode or for non-auth types leave the flag untouched.
     */
    public void updateAuth(int msgType, final int authRes) {
        if (isSpeedAuthRequired(msgType)) {
            // 认证请求
            if (authRes <= -9000) {
                Logger2.warn("transportInfo update auth failed, for type:" + msgType + ", res:" + authRes);
                authed = false;
            } else {
                authed = true;
            }
        }
    }

    public int sendMessage(int msgType, String msg) {
        // 处理异常，防止造成崩溃
        try {
            loadUserId();
            // Type 105 re-selects the server first, so this auth message goes to the freshly
            // chosen address and is judged against the new localSpeed.
            if (msgType == 105) {
                refreshSpeedIp();
            }
            // The timeout passed to the native call is 200 for local-mode auth requests and 0 for
            // all others.
            int timeout = isSpeedAuthRequired(msgType) ? 200 : 0;
            int res = 0;
            if (checkAuth(msgType)) {
                res = NativeBridge.sendTransportMessage(fd, host, port, userId, msgType, msg, timeout);
                handleResult(res);
                // Runs after the send, so the result of this auth message decides whether later
                // local-mode messages are allowed.
                updateAuth(msgType, res);
            } else {
                Logger2.error("transportInfo not authed, for type:" + msgType + ", msg:" + msg);
            }
            return res;
        } catch (Throwable e) {
            return -4;
        }
    }

    private boolean isAuthRequiredType(int type) {
        return (type == 105)
                || (type == 108)
                || (type == 109);
    }

}
