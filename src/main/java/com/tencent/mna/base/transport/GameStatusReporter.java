/*
 * Sends game-status reports as JSON to a fixed report host over a native descriptor, through
 * NativeBridge.requestCloud. sendMessage picks the user id list and pvpId for each message type
 * and then calls postGameStatus. postGameStatus checks a native switch, builds the JSON header and
 * sends it. If the reply's errno is -1 or -3, it rebuilds the descriptor. userIdList and pvpId
 * persist across calls: types 208/209 save the list, 101/223 set pvpId from NetState.publicIp, and
 * 102/210 clear both once their own report has been posted. The instance is a lazily built
 * singleton.
 */
package com.tencent.mna.base.transport;

import com.tencent.mna.base.core.AppContext;
import com.tencent.mna.base.config.AppConfig;
import com.tencent.mna.base.jni.NativeBridge;
import com.tencent.mna.base.jni.entity.CloudRet;
import com.tencent.mna.base.utils.DeviceInfo;
import com.tencent.mna.base.utils.IpUtil;
import com.tencent.mna.base.utils.Logger2;
import com.tencent.mna.base.utils.NetworkUtil2;
import com.tencent.mna.config.NetState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收集对局状态类数据到上报后台
 */
public class GameStatusReporter {

    /**
     * Native descriptor for every requestCloud call. It is created with reqTimeout in the
     * constructor and replaced by rebuildFdIfBroken, so a changed reqTimeout takes effect only
     * when the descriptor is next created.
     */
    private int fd = 0;
    private String host = "";
    private int port = 0;
    private static volatile GameStatusReporter instance;

    /**
     * Null means no saved list, and postGameStatus then sends a one-element list holding only the
     * userid argument.
     */
    private List<String> userIdList = null;
    // 请求超时时间
    private int reqTimeout = 10;
    // 接收数据超时时间
    private int recvTimeout = 0;

    /**
     * Set from NetState.publicIp on types 101 and 223, and reset to empty after a 102 or 210
     * report.
     */
    private String pvpId = "";
    private String inoId = "";
    private String vpnIp = "";

    /**
     * A non-positive config value falls back to 100. Both timeouts change only when the value
     * differs from the current recvTimeout. For example, 100 gives reqTimeout 100/2+10 = 60, and
     * 30 gives 25.
     */
    private void refreshTimeout() {
        int timeout = AppConfig.getGameStatusRecvTimeout();
        if (timeout <= 0) {
            timeout = 100;
        }
        if (timeout != recvTimeout) {
            recvTimeout = timeout;
            reqTimeout = timeout / 2 + 10;
        }
    }

    /**
     * In local speed mode the VPN address is loopback only once SpeedTransport is authed, and
     * empty before that. In remote mode it is the tun address cached by updateVpnIp.
     */
    private String getVpnIp() {
        if (SpeedTransport.getInstance().isLocalSpeed()) {
            if (SpeedTransport.getInstance().isAuthed()) {
                return "127.0.0.1";
            } else {
                return "";
            }
        } else {
            return vpnIp;
        }
    }

    public void updateVpnIp() {
        vpnIp = NetworkUtil2.getDtTypeInfo(AppContext.getContext()).tunIp;
        Logger2.debug("update vpnip to:" + vpnIp);
    }

    /**
     * refreshTimeout must run before createFd so the first descriptor uses the configured
     * reqTimeout instead of the field's initial 10.
     */
    public GameStatusReporter() {
        refreshTimeout();
        updateVpnIp();
        // 上报后台地址，固定
        host = IpUtil.resolveHost("status-report.example");
        port = 17005;
        fd = NativeBridge.createFd(reqTimeout);
        inoId = DeviceInfo.getInoId(AppContext.getContext(), AppConfig.getInoIdConfig());
    }

    /**
     * Double-checked locking on the volatile field, so only one instance (and one descriptor) is
     * built even with concurrent first calls.
     */
    public static GameStatusReporter getInstance() {
        if (null == instance) {
            synchronized (GameStatusReporter.class) {
                if (null == instance) {
                    instance = new GameStatusReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Splits on '|' and keeps the text before the first ':' of each entry, so "u1:x|u2:y" yields
     * [u1, u2]. Any exception, including a null input, is logged and yields whatever was collected
     * so far.
     */
    private List<String> parseUserIds(String userIdsStr) {
        List<String> list = new ArrayList<>();
        try {
            String[] parts = userIdsStr.split("\\|");
            for (String part : parts) {
                String[] item = part.split(":");
                if (item.length >= 1) {
                    list.add(item[0]);
                }
            }
        } catch (Exception e) {
            Logger2.debug("requestGameStatus getUseridList exception:" + e);
        }
        return list;
    }

    /**
     * 辅助包过滤
     */
    public void updateAssistFilter(String assistFilterConfig) {
        NativeBridge.setAssistFilterConfig(assistFilterConfig);
        Logger2.debug("update assistFilterConfig finished");
    }

    /**
     * Returns postGameStatus's result. Types not listed here, and 105, are sent with a null list,
     * so the header carries only NetState.bssid.
     */
    public int sendMessage(int type, final String msg, final String timeStamp) {
        List<String> ids = null;
        boolean resetPvpId = false;
        String content = msg;
        switch (type) {
            case 104:
            case 202:
            case 204:
            case 206:
                // 使用之前保存的userIdList
                ids = userIdList;
                break;
            case 223:
                // 更新pvpId，使用之前保存的userIdList
                ids = userIdList;
                // Type 223 sets pvpId from the current public address while keeping the saved
                // list.
                pvpId = NetState.publicIp;
                break;
            case 208:
            case 209:
                // 使用当前传入的userIdList并保存
                ids = parseUserIds(msg);
                userIdList = ids;
                break;
            case 101:
                // 使用之前保存的userIdList，更新pvpId
                ids = userIdList;
                // 更新服务器域名解析
                host = IpUtil.resolveHost("status-report.example");
                pvpId = NetState.publicIp;
                content = "";
                break;
            case 102:
                // 上报后清空userIdList、pvpId
                ids = userIdList;
                content = "";
                resetPvpId = true;
                break;
            case 210:
                // 上报后清空userIdList、pvpId
                ids = userIdList;
                resetPvpId = true;
                break;
            case 105:
                updateVpnIp();
                break;
            default:
                break;
        }
        // 保证ip合法
        if (!IpUtil.isValidIp(host)) {
            host = IpUtil.resolveHost("status-report.example");
        }
        // NetState.bssid is passed as the userid argument, and timeStamp is passed as the tag.
        int ret = postGameStatus(NetState.bssid, pvpId, ids, timeStamp, type, content);
        // The reset happens after posting, so the 102/210 report itself still carries the old list
        // and pvpId.
        if (resetPvpId) {
            userIdList = null;
            pvpId = "";
        }
        return ret;
    }

    /**
     * 上报最新的对局内状态
     */
    private int postGameStatus(String userid, String pvpid, List<String> useridList,
                               String tag, int clientType, String content) {
        try {
            // The native switch check sees the type, both configured switch masks and the content.
            // Any nonzero result returns -400 without contacting the server.
            int ret = NativeBridge.checkAssistSwitch(clientType, AppConfig.getOneAssistSwitch(),
                    AppConfig.getTwoPlusAssistSwitch(), content);
            if (ret != 0) {
                // 打印日志
                Logger2.debug("requestGameStatus GamePlayer failed for switch,"
                        + " oneAssistHex: " + Long.toHexString(AppConfig.getOneAssistSwitch()).toUpperCase()
                        + ", twoPlusAssistHex: " + Long.toHexString(AppConfig.getTwoPlusAssistSwitch()).toUpperCase()
                        + ", clientType:" + clientType + ", msg:" + content);
                // 开关异常
                return -400;
            }
            // 更新请求超时和server回复超时参数
            refreshTimeout();
            // header
            JSONObject header = new JSONObject();
            header.put("userid", userid);
            header.put("inoID", inoId);
            header.put("vpnip", getVpnIp());
            header.put("pvpid", pvpid);
            JSONArray ids = new JSONArray();
            // A null or empty list falls back to a single entry holding the userid argument.
            if (useridList != null && !useridList.isEmpty()) {
                for (String userid_in : useridList) {
                    ids.put(userid_in);
                }
            } else {
                ids.put(userid);
            }
            header.put("useridList", ids);
            header.put("tag", tag);
            header.put("clientType", String.valueOf(clientType));
            header.put("content", content);
            String msg = header.toString();
            // sdk传入clientwant
            CloudRet cloudRet = NativeBridge.requestCloud(fd, host, port, Integer.parseInt(NetState.networkName), (int) DeviceInfo.getDeviceCode(AppContext.getContext(), true), 1002, msg, recvTimeout);
            Logger2.debug("requestGameStatus GamePlayer recvTimeout:" + recvTimeout + "\n, req: " + msg + "\n, rsp: "
                    + cloudRet);
            // A null reply, or any exception before this point, ends in the -4 return.
            if (cloudRet != null) {
                // 校验fd是否损坏，损坏重建
                rebuildFdIfBroken(cloudRet.errno);
                return cloudRet.errno;
            }
        } catch (Exception e) {
            Logger2.warn("requestGameStatus GamePlayer exception:" + e);
        }
        return -4;
    }

    /**
     * 校验fd是否损坏，损坏重建
     */
    private void rebuildFdIfBroken(int errno) {
        // Only errno -1 or -3 counts as broken. The descriptor is closed and recreated with the
        // current reqTimeout, and the errno is still returned to the caller.
        if (errno == -1
                || errno == -3) {
            Logger2.error("requestGameStatus checkIfRebuildReqFd fd broken, errCode:" + errno);
            NativeBridge.closeFd(fd);
            fd = NativeBridge.createFd(reqTimeout);
        }
    }

}
