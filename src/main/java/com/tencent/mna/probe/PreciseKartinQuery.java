/*
 * Collects network diagnostics for one match session into report events and sends them as a batch.
 * The constructor fixes the session identity and takes a baseline NIC snapshot, and initLinkIp can
 * warm a cache of traced hop addresses. Each query call that passes a count cap, a minimum
 * interval and the isReporting flag gathers network state, server and hop pings and a native
 * diagnosis into one event and queues it. doReport later adds the session fields to every queued
 * event and sends it. Hop addresses stay in linkIpCache under a key built from the network
 * environment, so a repeat in the same environment skips the trace.
 */
package com.tencent.mna.probe;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mna.base.config.AppConfig;
import com.tencent.mna.base.app.AppContext;
import com.tencent.mna.base.report.ReportEvent;
import com.tencent.mna.base.report.ReporterFactory;
import com.tencent.mna.base.report.ReportType;
import com.tencent.mna.base.jni.NativeBridge;
import com.tencent.mna.base.utils.WifiUtil;
import com.tencent.mna.base.utils.IpUtil;
import com.tencent.mna.base.utils.Logger2;
import com.tencent.mna.base.utils.NetInfoUtil;
import com.tencent.mna.base.utils.NicUtil;
import com.tencent.mna.base.utils.NetworkUtil2;
import com.tencent.mna.base.utils.PermissionChecker;
import com.tencent.mna.base.utils.DeviceInfo;
import com.tencent.mna.base.utils.PingUtil;
import com.tencent.mna.feature.qos.QosLogger;
import com.tencent.mna.router.info.HuaweiRouterClient;

import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class PreciseKartinQuery {

    /**
     * init method param
     */
    private String pvpId = "";
    private String devId = "";
    private long devKey = 0;
    private String mnaVer = "";
    private String gameVer = "";
    private String openId = "";
    private long origTime = 0;
    // 可选参数 bornTime
    private String bornTime = "";
    private String serverIp = "";
    private int serverPort = 0;


    /**
     * report query status param
     */
    private int queryCount = 0;
    /**
     * -1 means no query has run yet, which turns off the minimum-interval check.
     */
    private long lastDiagTime = -1;
    /**
     * Baseline NIC snapshot; each query reports the difference between it and the NIC state at
     * that moment.
     */
    private NicUtil.NicInfo nicInfo;
    // busy query
    private volatile boolean isReporting = false;
    /**
     * Vector, so appends from query and the array copy taken in doReport are synchronized with
     * each other.
     */
    private List<ReportEvent> reports;


    /**
     * Entries are never removed; a changed environment produces a new key instead of replacing an
     * old entry.
     */
    private Map<String, String> linkIpCache;
    private HuaweiRouterClient.RouterInfo huaweiRouterInfo = null;


    public PreciseKartinQuery(String pvpId, String devId,
                              String mnaVer, String gameVer, String openId, long origTime,
                              String serverIp, int serverPort) {

        this.pvpId = pvpId;
        this.devId = devId;
        this.mnaVer = mnaVer;
        this.gameVer = gameVer;
        this.openId = openId;
        this.origTime = origTime;
        this.serverIp = serverIp;
        this.serverPort = serverPort;

        this.devKey = DeviceInfo.toDevKey(devId);
        linkIpCache = new ConcurrentHashMap<>();
        reports = new Vector<>();

        nicInfo = NicUtil.getNicInfo();

        isReporting = false;
        huaweiRouterInfo = new HuaweiRouterClient.RouterInfo();
        // This status is what query reports as first_hwr_marker until setHuaweiRouterInfo supplies
        // a non-null replacement.
        huaweiRouterInfo.status = -5;

    }

    /**
     * Joins the parts with ';', e.g. netType 4 and index 1 give "4;<routerIp>;<wmac>;<pcell>;1",
     * so the slots 0, 1 and -2 of one environment never share a key.
     */
    private String buildLinkKey(int netType, String routerIp, String wmac, String pcell, int index) {
        StringBuilder sb = new StringBuilder();
        sb.append(netType);
        sb.append(";").append(routerIp);
        sb.append(";").append(wmac);
        sb.append(";").append(pcell);
        sb.append(";").append(index);
        return sb.toString();
    }

    /**
     * 预先获取并缓存链路ip
     */
    public void initLinkIp(final String outFirstIp) {
        // A max query count of 0 or less switches the feature off, so nothing is traced.
        if (AppConfig.getMaxQueryNum() <= 0) {
            Logger2.warn("PreciseKartinQuery:::[" + queryCount + "] initLinkIp failed, for switch close:" + AppConfig.getMaxQueryNum());
            return;
        }

        final long begin = System.currentTimeMillis();
        Context context = AppContext.getContext();
        final int netType = NetworkUtil2.getNetworkType(context);
        String wmac = WifiUtil.getWifiMac(context);
        String routerIp = WifiUtil.getGatewayIp(context);
        String pcell = NetInfoUtil.getSubnetKey(context);
        String inIp = getLinkIp(netType, routerIp, wmac, pcell, 0);
        String tmp = outFirstIp;
        // A valid caller-supplied address is stored directly under slot 1 and skips traceSecond.
        // Otherwise slot 1 is traced and cached like slots 0 and -2.
        if (IpUtil.isValid(outFirstIp)) {
            String key = buildLinkKey(netType, routerIp, wmac, pcell, 1);
            linkIpCache.put(key, outFirstIp);
        } else {
            tmp = getLinkIp(netType, routerIp, wmac, pcell, 1);
        }
        final String outFirstIpNew = tmp;
        String outSecondIp = getLinkIp(netType, routerIp, wmac, pcell, -2);
        Logger2.warn("PreciseKartinQuery:::initLinkIp inIp:" + inIp +
                ", outFirstIp:" + outFirstIpNew + ", outLast2Ip:" + outSecondIp +
                ", elapse:" + (System.currentTimeMillis() - begin));
    }

    public void query(long curServTime, long pvpDurationTime, String triggerDelay, final long curTime) {
        // Three gates run in order: the per-session query cap, the minimum gap since the last
        // query, and a doReport loop in progress. A rejected call changes no state.
        if (queryCount >= AppConfig.getMaxQueryNum()) {
            Logger2.warn("PreciseKartinQuery:::[" + queryCount + "] query failed, exceed max num:" + AppConfig.getMaxQueryNum()
                    + ", input:" + curServTime + "_" + pvpDurationTime + "_" + triggerDelay);
            return;
        }

        // Example: a 30 s minimum, last query at 100000 ms and now 120000 ms gives 20000 < 30000,
        // so the call is rejected.
        if (lastDiagTime != -1 && curTime - lastDiagTime < AppConfig.getMinIntervalSeconds() * 1000) {
            Logger2.warn("PreciseKartinQuery:::query failed, curTime:" + curTime + ", lastDiagTime:" + lastDiagTime
                    + ", within min seconds:" + AppConfig.getMinIntervalSeconds()
                    + ", input:" + curServTime + "_" + pvpDurationTime + "_" + triggerDelay);
            return;
        }

        if (isReporting) {
            Logger2.warn("PreciseKartinQuery:::query failed, curTime:" + curTime + ", for isReporting"
                    + ", input:" + curServTime + "_" + pvpDurationTime + "_" + triggerDelay);
            return;
        }

        // When router mode is 0 this fixed value goes out unchanged in hwr_logs.
        int hwrLogs = -777001;
        if (0 != AppConfig.getHwrMode()) {
            hwrLogs = HuaweiRouterClient.reportRouterLogs(AppContext.getContext(), huaweiRouterInfo.status, "gather_logs");
        }

        if (AppConfig.isLogInputEnabled()) {
            QosLogger.log(String.valueOf(triggerDelay));
        }
        // Time and count are committed here, before any ping or trace, so this call counts toward
        // the cap and interval even if a later step throws.
        lastDiagTime = curTime;
        queryCount++;
        Logger2.debug("PreciseKartinQuery:::[" + queryCount + "] query call, curTime:" + curTime
                + ", input:" + curServTime + "_" + pvpDurationTime + "_" + triggerDelay);

        ReportEvent event = ReporterFactory.create(ReportType.PRECISE_KARTIN);
        // Server clock minus local clock in ms, narrowed to int and passed to the native
        // diagnosis.
        int timeDiff = (int) (curServTime - curTime);
        // Set only by the first query: curTime 100000 and pvpDurationTime 40000 give "60000",
        // which every later report reuses.
        if (TextUtils.isEmpty(bornTime)) {
            long bornTs = curTime - pvpDurationTime;
            bornTime = String.valueOf(bornTs);
        }

        // ====================================================================
        // 以下为详细字段参数
        // ====================================================================
        Context context = AppContext.getContext();
        // 网络状态信息
        NetworkUtil2.NetworkState state = NetworkUtil2.getNetworkState(context);
        event.put("net", String.valueOf(state.type));
        // The wifi branch writes the wifi fields and the other branch writes the cell fields,
        // while wmac and pcell below come from wifiName and cellName; the report keys take the
        // field values exactly as written here.
        if (state.isWifi()) {
            event.put("signal", String.valueOf(state.wifiChannel));
            event.put("signalValue", String.valueOf(state.wifiSignal));
        } else {
            event.put("signal", String.valueOf(state.cellId));
            event.put("signalValue", String.valueOf(state.lac));
        }

        // wmac, pcell
        int netType = state.type;
        // These two values also go into the hop-cache key, so cached hops are reused only while
        // they, netType and the router address stay the same.
        final String wmac = state.wifiName;
        final String pcell = state.cellName;
        event.put("wmac", wmac);
        event.put("pcell", pcell);
        event.put("connInfo", state.toString());

        // 附近的wifi强度信息
        event.put("wifiScanSignal", WifiUtil.getScanSignalInfo(context));

        // 网卡变化信息
        event.put("nic", NicUtil.format(NicUtil.diff(nicInfo, NicUtil.getNicInfo())));

        // 权限信息
        event.put("lbs", PermissionChecker.checkFineLocationPermission(context) ? "1" : "0");
        event.put("hwr_logs", String.valueOf(hwrLogs));
        event.put("first_hwr_marker", String.valueOf(huaweiRouterInfo.status));
        event.put("first_hwr_info", String.valueOf(huaweiRouterInfo.toKey()));

        // 服务器网络情况
        int ping;
        int pingTimeout = AppConfig.getPingTimeout();
        ping = PingUtil.ping(serverIp, pingTimeout);
        event.put("server_ip", this.serverIp + ":" + this.serverPort);
        event.put("server", String.valueOf(ping));

        // 详细診断
        String dietail = NativeBridge.diagnose(IpUtil.toInt(AppConfig.getDiagnoseIp()),
                AppConfig.getDiagnosePort(),
                (int) devKey,
                AppConfig.getDiagnoseCount(),
                AppConfig.getDiagnoseInterval(),
                timeDiff);
        event.put("detail", dietail);
        // The elapsed time from curTime logged here covers the router log request, the server ping
        // and the native diagnosis.
        long getDelayDetailTs = System.currentTimeMillis();
        Logger2.debug("PreciseKartinQuery:::[" + queryCount + "], getDelayDetail elapse:" + (getDelayDetailTs - curTime));

        // ====================================================================
        // 查询次数
        // ====================================================================
        event.put("curnum", String.valueOf(queryCount));

        // 触发传值
        event.put("diagtime", String.valueOf(curTime));
        event.put("curServTime", String.valueOf(curServTime));
        event.put("pvpDurationTime", String.valueOf(pvpDurationTime));
        event.put("triggerDelay", String.valueOf(triggerDelay));

        event.put("diagnoseSpeed", AppConfig.getDiagnoseIp() + ":" + AppConfig.getDiagnosePort());
        event.put("ex_client_ip", AppConfig.getClientIp());

        // ====================================================================
        // 内网IP和路由器IP
        // 对获取到的链路ip进行单次ping
        // ====================================================================
        final String routerIp = WifiUtil.getGatewayIp(context);
        event.put("router_ip", routerIp);

        // Each of the three slots is read through getLinkIp, which traces only on a cache miss.
        // Each address is then pinged once with the same timeout as the server.
        String inIp = getLinkIp(netType, routerIp, wmac, pcell, 0);
        ping = PingUtil.ping(inIp, pingTimeout);
        event.put("in_ip", inIp);
        event.put("in", String.valueOf(ping));

        String out_1_Ip = getLinkIp(netType, routerIp, wmac, pcell, 1);
        int outFirstPing = PingUtil.ping(out_1_Ip, pingTimeout);
        event.put("out_1_ip", out_1_Ip);
        event.put("out_1", String.valueOf(outFirstPing));

        String out_2_Ip = getLinkIp(netType, routerIp, wmac, pcell, -2);
        int outSecondPing = PingUtil.ping(out_2_Ip, pingTimeout);
        event.put("out_2_ip", out_2_Ip);
        event.put("out_2", String.valueOf(outSecondPing));

        long pingTs = System.currentTimeMillis();
        Logger2.debug("PreciseKartinQuery:::[" + queryCount + "], pcell:" + pcell + ", ping elapse:" + (pingTs - getDelayDetailTs));

        // The network type is read again after all pings, so comparing end_net with net shows a
        // change during the query.
        int endNetType = NetworkUtil2.getNetworkType(context);
        event.put("end_net", String.valueOf(endNetType));
        // The finished event is only queued here; nothing is sent until doReport.
        event.finish();

        // 加入待上报队列
        reports.add(event);

    }

    /**
     * 同一网络环境下直接复用缓存的链路ip
     */
    private String getLinkIp(int netType, String routerIp, String wmac, String pcell, int index) {
        // On a cache miss, slot 0 traces the first hop, slot 1 the second, and any other index, -2
        // included, uses traceLast2.
        String key = buildLinkKey(netType, routerIp, wmac, pcell, index);
        String cachedIp = linkIpCache.get(key);
        if (null == cachedIp) {
            if (index == 0) {
                // When netType is 4 and the router address is private, the router address itself
                // fills slot 0 without a trace.
                if (netType == 4 && IpUtil.isPrivateIp(routerIp)) {
                    cachedIp = routerIp;
                } else {

                    cachedIp = PingUtil.traceFirst(serverIp, AppConfig.getTraceHops());
                }
            } else if (1 == index) {
                cachedIp = PingUtil.traceSecond(serverIp, AppConfig.getTraceHops());
            } else {
                cachedIp = PingUtil.traceLast2(serverIp, AppConfig.getTraceHops());
            }

            // The trace result is cached even when it is empty, so an empty result is not
            // retried for the same key; a null result is not cached.
            if (null != cachedIp) {
                linkIpCache.put(key, cachedIp);
            }

            // An extra trace runs on every miss, and its result is only logged.
            String traceTarget = PingUtil.traceTarget(serverIp, AppConfig.getTraceHops());
            Logger2.info("PreciseKartinQuery:::getLinkIp key:" + key + ", ip:[" + cachedIp + "], traceTarget:" + traceTarget);
        } else {
            Logger2.debug("PreciseKartinQuery:::getLinkIp from cache key:" + key + ", ip:" + cachedIp);
        }
        return cachedIp;
    }

    private void fillCommonParams(ReportEvent reportEvent) {
        if (reportEvent == null) {
            return;
        }

        // maxnum is queryCount at send time, so every event in one batch gets the same value,
        // unlike curnum, which was fixed when each event was built.
        reportEvent.put("maxnum", String.valueOf(queryCount));

        // 设备信息
        reportEvent.put("pvpid", pvpId);
        reportEvent.put("devid", devId);
        reportEvent.put("devkey", String.valueOf(devKey));
        reportEvent.put("mnaver", mnaVer);
        reportEvent.put("gamever", gameVer);
        reportEvent.put("openid", openId);
        reportEvent.put("origtime", String.valueOf(origTime));
        // Still the empty string if no query ever ran.
        reportEvent.put("borntime", String.valueOf(bornTime));
    }


    /**
     * A null argument is ignored, so the previous info is kept, which is status -5 at first.
     */
    public void setHuaweiRouterInfo(HuaweiRouterClient.RouterInfo routerInfo) {
        Logger2.info("PreciseKartinQuery:::setHuaweiRouterInfo:" + routerInfo);
        if (null == routerInfo) {
            return;
        }

        this.huaweiRouterInfo = routerInfo;
    }

    public void doReport() {
        if (AppConfig.getMaxQueryNum() <= 0) {
            Logger2.warn("PreciseKartinQuery:::[" + queryCount + "] doReport failed, for switch close:" + AppConfig.getMaxQueryNum());
            return;
        }

        // While the flag is set, query rejects new calls. The loop walks an array copy of the
        // queue, so events added meanwhile are not sent in this pass and do not disturb the
        // iteration.
        isReporting = true;
        Logger2.warn("PreciseKartinQuery:::doReport num:" + reports.size());
        for (ReportEvent item : reports.toArray(new ReportEvent[0])) {
            fillCommonParams(item);
            item.send();
        }

        isReporting = false;
    }

}
