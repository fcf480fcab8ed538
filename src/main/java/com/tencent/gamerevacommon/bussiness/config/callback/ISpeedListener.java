/*
 * Callback contract for network measurement events: RTT with packet loss, bandwidth samples with
 * variance, average and success and loss counts, going offline, and a full MNA result. Each method
 * has an empty default body, so an implementer overrides only the events it handles.
 */
package com.tencent.gamerevacommon.bussiness.config.callback;

public interface ISpeedListener {


    /*
    * RTT和丢包结果输出
    *
    * */
    default void onRttAndPackageLossResult(float rttResult, float packageLossResult) {

    }

    /**
     * 测速结果输出，单位：bit/s
     */
    default void onBandWidthChange(double speed, float variance, float average, int successCount, int lostCount) {

    }

    default void onNetworkOffline() {

    }

    default void onMNASpeedResult(String country, int netSys, String platform, int tqos, int appqos, int buf,
                                  int sult, String mnaServer, int rtt, int plostRate, String serviceZone,
                                  int serviceZoneSlowTimes, int serviceZoneTotalTimes, String serviceZoneIp,
                                  int serviceZoneB, int serviceZoneD, String qosIp, int sysType, int plostCnt,
                                  int plostCur, String mnaVersion, int port, String serverIP, int clientIp) {

    }


}
