/*
 * Mutable record of one set of numbered network-quality values, j1 to j30, plus a PvP flag and a
 * comma-separated delay string. Every numeric slot starts at -1, except j30_reserved at 0, so
 * untouched fields can be told apart from set ones. The three constructors fill different subsets:
 * the first only the flag, the second copies a network state snapshot and stamps the current time,
 * the third only the retest delay and signal level; callers set the remaining public fields
 * directly.
 */
package com.tencent.mna.metrics;

import com.tencent.mna.base.utils.NetworkUtil2;

public class JumpValuesInfo {
    public boolean isInPvp = false;
    public String delays = "-1";
    public long j1_timestamp = -1;
    public int j2_curNetType = -1;
    public int j3_stage = -1;
    public int j4_modifiedDirectDelay = -1;
    public int j5_modifiedForwardDelay = -1;
    public int j6_routerDelay = -1;
    public int j7_dispatchMasterDelay = -1;
    public int j8_edgeDelay = -1;
    public int j9_reTestDelay = -1;
    public int j10_lastDelay = -1;
    public int j11_signalLevel = -1;
    public int j12_c_neighTerminalNum = -1;
    public int j13_c_wifiChannelId = -1;
    public int j14_c_currentApNum = -1;
    public int j15_c_neighApNum = -1;
    public int j16_c_searchApNum = -1;
    public int j17_linkSpeed = -1;
    public int j18_lastNetType = -1;
    public double j19_c_longitude = -1;
    public double j20_c_latitude = -1;
    public int j21_dbm = -1;
    public int j22_nexthop = -1;
    public int j23_c_sinr = -1;
    /**
     * Default id string, left in place by the first and third constructors.
     */
    public String j24_bssOrCellId = "0_0_0_0";
    public int j25_rsrp = -1;
    public int j26_rsrq = -1;
    public int j27_useping = -1;
    public String j28_pingip = "-1";
    public int j29_wifiScore = -1;
    public int j30_reserved = 0;

    @Override
    public String toString() {
        return "JumpValuesInfo{" +
                "isInPvp=" + isInPvp +
                ", delays='" + delays + '\'' +
                ", j1_timestamp=" + j1_timestamp +
                ", j2_curNetType=" + j2_curNetType +
                ", j3_stage=" + j3_stage +
                ", j4_modifiedDirectDelay=" + j4_modifiedDirectDelay +
                ", j5_modifiedForwardDelay=" + j5_modifiedForwardDelay +
                ", j6_routerDelay=" + j6_routerDelay +
                ", j7_dispatchMasterDelay=" + j7_dispatchMasterDelay +
                ", j8_edgeDelay=" + j8_edgeDelay +
                ", j9_reTestDelay=" + j9_reTestDelay +
                ", j10_lastDelay=" + j10_lastDelay +
                ", j11_signalLevel=" + j11_signalLevel +
                ", j12_c_neighTerminalNum=" + j12_c_neighTerminalNum +
                ", j13_c_wifiChannelId=" + j13_c_wifiChannelId +
                ", j14_c_currentApNum=" + j14_c_currentApNum +
                ", j15_c_neighApNum=" + j15_c_neighApNum +
                ", j16_c_searchApNum=" + j16_c_searchApNum +
                ", j17_linkSpeed=" + j17_linkSpeed +
                ", j18_lastNetType=" + j18_lastNetType +
                ", j19_c_longitude=" + j19_c_longitude +
                ", j20_c_latitude=" + j20_c_latitude +
                ", j21_dbm=" + j21_dbm +
                ", j22_nexthop=" + j22_nexthop +
                ", j23_c_sinr=" + j23_c_sinr +
                ", j24_bssOrCellId='" + j24_bssOrCellId + '\'' +
                ", j25_rsrp=" + j25_rsrp +
                ", j26_rsrq=" + j26_rsrq +
                ", j27_useping=" + j27_useping +
                ", j28_pingip='" + j28_pingip + '\'' +
                '}';
    }

    public JumpValuesInfo(boolean isInPvp) {
        this.isInPvp = isInPvp;
    }

    public JumpValuesInfo(boolean isInPvp, int testDelay, NetworkUtil2.NetworkState networkState) {
        this.isInPvp = isInPvp;
        j9_reTestDelay = testDelay;
        // The single test delay is repeated three times, e.g. 35 becomes "35,35,35".
        this.delays = testDelay + "," + testDelay + "," + testDelay;
        // networkState must not be null, since its fields are read directly.
        j2_curNetType = networkState.type;
        // The state's Wi-Fi fields are copied into the numbered slots as this block assigns them,
        // not by matching names: for example wifiRssi goes to j23_c_sinr and wifiChannel to
        // j11_signalLevel.
        j24_bssOrCellId = networkState.wifiName;
        j21_dbm = networkState.wifiSignal;
        j23_c_sinr = networkState.wifiRssi;
        j25_rsrp = networkState.wifiLinkSpeed;
        j26_rsrq = networkState.wifiFrequency;
        j11_signalLevel = networkState.wifiChannel;
        j29_wifiScore = networkState.wifiScore;
        j1_timestamp = System.currentTimeMillis();
    }

    /**
     * Leaves delays at "-1" and j1_timestamp at -1, unlike the network-state constructor.
     */
    public JumpValuesInfo(boolean isInPvp, int testDelay, int signalLevel){
        this.isInPvp = isInPvp;
        this.j9_reTestDelay = testDelay;
        this.j11_signalLevel = signalLevel;
    }
}
