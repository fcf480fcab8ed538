/*
 * Starts and stops mobile and router QoS from static entry points. Each entry point is gated by an
 * AppConfig switch and catches exceptions, which it logs instead of throwing. Both start paths
 * build a list of addresses to guarantee from NetState, the current SpeedSession provider's host
 * and the network info's SSID list, then pass that list to MobileQos or RouterQos. startQosAsync
 * runs the mobile path on TaskExecutor. getRouterQosResult stops the router session and reports
 * its code.
 */
package com.tencent.mna.qos;

import com.tencent.mna.StartSpeedRet;
import com.tencent.mna.base.config.AppConfig;
import com.tencent.mna.base.runtime.AppContext;
import com.tencent.mna.base.runtime.TaskExecutor;
import com.tencent.mna.base.utils.Logger2;
import com.tencent.mna.base.utils.NetworkUtil2;
import com.tencent.mna.config.NetState;
import com.tencent.mna.core.mobile.MobileQos;
import com.tencent.mna.network.type.NetworkInfo2;
import com.tencent.mna.metrics.JumpValuesInfo;
import com.tencent.mna.core.router.RouterQos;
import com.tencent.mna.core.router.RouterQosResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QosManager {

    /**
     * Runs on TaskExecutor, so the caller returns before MobileQos starts. forceMobileQos is set
     * on the JumpValuesInfo after it is constructed.
     */
    public static void startQosAsync(final int forceMobileQos, final int signalLevel) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                JumpValuesInfo jumpValues = new JumpValuesInfo(true, signalLevel, NetworkUtil2.getNetworkState(AppContext.getContext()));
                jumpValues.forceMobileQos = forceMobileQos;
                QosManager.startMobileQos(jumpValues);
            }
        });
    }

    /**
     * Calling this stops the router session through RouterQos.stop. It returns -100 when the
     * switch is off, when stop returns null, or when stop throws.
     */
    public static int getRouterQosResult() {
        if (AppConfig.getRouterQosSwitch() > 0) {
            try {
                RouterQosResult result = RouterQos.stop();
                if (result != null) {
                    return result.code;
                }
            } catch (Exception e) {
                Logger2.error("ROUTER_QOS stopRouterQos exception:" + e.getMessage());
            }
        }
        return -100;
    }

    public static void startMobileQos(JumpValuesInfo jumpValues) {
        if (AppConfig.isMobileQosEnabled()) {
            try {
                List<String> guaranteeIps = new ArrayList<String>();
                guaranteeIps.add(NetState.getLocalIp());

                List<String> ipList = NetState.getIpList();
                if (ipList != null && ipList.size() > 0) {
                    for (String ip : ipList) {
                        // Null entries and copies of the local IP are skipped. Other duplicates in
                        // the list are kept.
                        if (ip != null && !ip.equals(NetState.getLocalIp())) {
                            guaranteeIps.add(ip);
                        }
                    }
                }
                if (guaranteeIps.size() > 0) {
                    String ssIp = AppConfig.getSsIp();
                    if (ssIp != null && !ssIp.equals("0.0.0.0")) {
                        guaranteeIps.add(ssIp);
                    }
                    QosProvider qp4g = SpeedSession.getQosProvider();
                    if (qp4g != null) {
                        String gatewayIp = qp4g.getHost();
                        if (gatewayIp != null && !gatewayIp.equals("0.0.0.0")) {
                            guaranteeIps.add(gatewayIp);
                        }
                    }
                    NetworkInfo2 info = SpeedSession.getNetworkInfo();
                    if (info != null) {
                        List<String> ssidList = info.getSsidList();
                        if (ssidList != null && ssidList.size() > 0) {
                            // Entries from getSsidList are added as they are, with no port and no
                            // duplicate check.
                            guaranteeIps.addAll(info.getSsidList());
                        }
                    }
                } else {
                    guaranteeIps.add("0.0.0.0");
                }

                Logger2.debug("4G_QOS guaranteeIps:" + Arrays.toString(guaranteeIps.toArray()));
                Logger2.info("[N]4G_QOS：start, delay:" + jumpValues.reTestDelay +
                        ", signal:" + jumpValues.signalLevel + ", isInPvp:" + jumpValues.inPvp +
                        ", forceMobileQos:" + jumpValues.forceMobileQos +
                        ", diagnose:" + AppConfig.getDiagnose());
                // Plain IPs with no port; compare the "ip:port" form on the router path.
                MobileQos.start(jumpValues, guaranteeIps);
            } catch (Exception ex) {
                Logger2.error("[N]4G_QOS failed, exception:" + ex.getMessage());
            }
        } else {
            Logger2.debug("[N]4G_QOS not start, for qos switch close");
        }
    }

    public static void stopMobileQos() {
        // Stop is skipped whenever the switch is off, including when it was turned off after a
        // start.
        if (AppConfig.isMobileQosEnabled()) {
            try {
                MobileQos.stop();
            } catch (Exception e) {
                Logger2.error("stopMobileQos exception:" + e.getMessage());
            }
        }
    }

    public static RouterQos.Session startRouterQos(int qosStart) {
        // Both conditions are needed: the hook check on qosStart and a positive router switch
        // value.
        if (StartSpeedRet.isCanHook(qosStart) && AppConfig.getRouterQosSwitch() > 0) {
            try {
                // Only network type 4 goes on; the log message calls the other types not WiFi.
                if (NetworkUtil2.getNetworkType(AppContext.getContext()) != 4) {
                    Logger2.debug(("[N]ROUTER_QOS: not start, for not WiFi network"));
                    return null;
                }
                // RouterQos.start is called before the list is built, and its result is not used.
                // The session returned comes from applyGuaranteeIps.
                RouterQos.start(
                        AppConfig.getRouterQosSwitch(),
                        AppConfig.getRouterQosParam2(),
                        AppConfig.getRouterQosParam3(),
                        AppConfig.getRouterQosParam4(),
                        AppConfig.getRouterQosParam5(),
                        AppConfig.getRouterQosParam6(),
                        AppConfig.getRouterQosParam7(),
                        AppConfig.getRouterQosParam8(),
                        AppConfig.getRouterQosParam9(),
                        AppConfig.getRouterQosParam10(),
                        AppConfig.getRouterQosParam11(),
                        AppConfig.getRouterQosParam12(),
                        AppConfig.getRouterQosParam13(),
                        AppConfig.getRouterQosParam14(),
                        AppConfig.getRouterQosParam15(),
                        AppConfig.getRouterQosParam16(),
                        AppConfig.getRouterQosParam17(),
                        AppConfig.getRouterQosParam18(),
                        AppConfig.getRouterQosParam19(),
                        AppConfig.getRouterQosParam20(),
                        AppConfig.getRouterQosParam21()
                );

                List<String> guaranteeIps = new ArrayList<String>();
                int localPort = NetState.getLocalPort();

                List<String> ipList = NetState.getIpList();
                // Unlike the mobile path, the local IP is not added on its own. When ipList is
                // null or empty, nothing is added, so applyGuaranteeIps gets an empty list.
                if (ipList != null && ipList.size() > 0) {
                    int ipListSize = ipList.size();
                    for (int i = 0; i < ipListSize; i++) {
                        guaranteeIps.add(ipList.get(i) + ":" + localPort);
                    }
                    QosProvider qp4g = SpeedSession.getQosProvider();
                    if (qp4g != null) {
                        int tos = qp4g.getTosValue();
                        String gatewayIp = qp4g.getHost();
                        if (gatewayIp != null && !gatewayIp.equals("0.0.0.0")) {
                            guaranteeIps.add(gatewayIp + ":" + tos);
                        }
                    }
                    NetworkInfo2 info = SpeedSession.getNetworkInfo();
                    if (info != null) {
                        List<String> ssidList = info.getSsidList();
                        if (ssidList != null && ssidList.size() > 0) {
                            int ssidListSize = ssidList.size();
                            for (int i = 0; i < ssidListSize; i++) {
                                guaranteeIps.add(ssidList.get(i) + ":" + localPort);
                            }
                        }
                    }
                }

                return RouterQos.applyGuaranteeIps(guaranteeIps);
            } catch (Exception e) {
                Logger2.error("[N]ROUTER_QOS failed, exception:" + e.getMessage());
            }
        } else {
            Logger2.debug("[N]ROUTER_QOS not start, for rport switch not open, or for hook failed");
        }
        // Null is returned when a gate fails or when an exception is caught.
        return null;
    }
}
