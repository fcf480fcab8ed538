/*
 * Holds remote on/off switches plus QoS and ICMP settings read from one JSON response, and answers
 * feature queries from them. parseJson accepts either a wrapper carrying ret and data, or a bare
 * object with switch and config at the top level. It copies only the keys that are present, so
 * absent keys keep their previous values. Every is-getter, and getQosConfig, ANDs its flag with
 * the transceiver master flag, so turning that one off disables them all. getTaskStorageTime is
 * not gated this way. The QoS and ICMP values are parsed by the nested config objects, whose
 * results feed qosEnabled and icmpConfigParsed.
 */
package com.fensavio.transceiver.transceivertool.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.fensavio.transceiver.transceivertool.net.LogUtil2;

public class FeatureSwitch {
    private boolean transceiverEnabled;
    private boolean taskEnabled;
    private boolean signalpipeEnabled;
    private boolean localTaskEnabled;
    private boolean localMonitorEnabled;
    private boolean netChangeEnabled;
    private boolean locationEnabled;
    private boolean stationEnabled;
    private boolean dbmEnabled;
    private boolean wifiEnabled;
    private boolean taskCacheEnabled;
    private boolean qosEnabled;
    private boolean icmpRttEnabled;
    private boolean icmpConfigParsed;
    private boolean lossDetectEnabled;
    private boolean openLogCatEnabled;
    private long taskStorageTime;
    /**
     * Created once here and updated in place by each parseJson; exposed only through getQosConfig.
     */
    private final QosConfig qosConfig;
    private final IcmpConfig icmpConfig;

    /**
     * Everything starts off, so until parseJson sets the switches every feature query returns
     * false.
     */
    public FeatureSwitch() {
        transceiverEnabled = false;
        taskEnabled = false;
        signalpipeEnabled = false;
        localTaskEnabled = false;
        localMonitorEnabled = false;
        netChangeEnabled = false;
        locationEnabled = false;
        stationEnabled = false;
        dbmEnabled = false;
        wifiEnabled = false;
        taskCacheEnabled = false;
        qosEnabled = false;
        icmpRttEnabled = false;
        lossDetectEnabled = false;
        openLogCatEnabled = false;
        taskStorageTime = 0;
        icmpConfigParsed = false;
        qosConfig = new QosConfig();
        icmpConfig = new IcmpConfig();
    }

    /*
     * task 总开关
     */
    public boolean isTaskEnabled() {
        // Both the master transceiver switch and the task switch must be true.
        return transceiverEnabled && taskEnabled;
    }

    /*
     * 解析返回json
     */
    public boolean parseJson(JSONObject json) {
        // Returns false when ret is present and nonzero, when neither ret nor both switch and
        // config exist, or on any JSONException; fields assigned before an exception keep their
        // new values.
        try {
            JSONObject switchJson;
            JSONObject configJson;
            // With ret equal to 0, switch and config are taken from data; a missing data, switch
            // or config throws and ends in false.
            if (json.has("ret")) {
                if (json.getInt("ret") != 0)
                    return false;
                json = json.getJSONObject("data");
                switchJson = json.getJSONObject("switch");
                configJson = json.getJSONObject("config");
            } else {
                if (json.has("switch") && json.has("config")) {
                    switchJson = json.getJSONObject("switch");
                    configJson = json.getJSONObject("config");
                } else {
                    LogUtil2.logError("ENQSDK", "tgpacloud has no ret or switch,parse error");
                    return false;
                }
            }
            // Each key is optional; a value getBoolean cannot read throws and ends parsing with
            // false, leaving the keys after it unread.
            if (switchJson.has("transceiver"))
                transceiverEnabled = switchJson.getBoolean("transceiver");
            if (switchJson.has("transceiverTask"))
                taskEnabled = switchJson.getBoolean("transceiverTask");
            if (switchJson.has("transceiverSignalpipe"))
                signalpipeEnabled = switchJson.getBoolean("transceiverSignalpipe");
            if (switchJson.has("transceiverLocalTask"))
                localTaskEnabled = switchJson.getBoolean("transceiverLocalTask");
            if (switchJson.has("transceiverLocalMonitor"))
                localMonitorEnabled = switchJson.getBoolean("transceiverLocalMonitor");
            if (switchJson.has("transceiverNetChange"))
                netChangeEnabled = switchJson.getBoolean("transceiverNetChange");
            if (switchJson.has("transceiverLocation"))
                locationEnabled = switchJson.getBoolean("transceiverLocation");
            if (switchJson.has("transceiverStation"))
                stationEnabled = switchJson.getBoolean("transceiverStation");
            if (switchJson.has("transceiverDbm"))
                dbmEnabled = switchJson.getBoolean("transceiverDbm");
            if (switchJson.has("transceiverWifi"))
                wifiEnabled = switchJson.getBoolean("transceiverWifi");
            // qosEnabled requires the transceiverQos value to be true and the qos config to have
            // parsed and passed range checks.
            if (switchJson.has("transceiverQos") && configJson.has("qos")) {
                json = configJson.getJSONObject("qos");
                // qosConfig.parseJson runs first, so the config fields update even when the switch
                // turns out false; an invalid config gives false without reading the switch.
                qosEnabled = qosConfig.parseJson(json) && switchJson.getBoolean("transceiverQos");
            }

            if (switchJson.has("transceiverIcmpRtt"))
                icmpRttEnabled = switchJson.getBoolean("transceiverIcmpRtt");
            if (switchJson.has("transceiverLossDetect"))
                lossDetectEnabled = switchJson.getBoolean("transceiverLossDetect");
            if (switchJson.has("transceiverOpenLogCat"))
                openLogCatEnabled = switchJson.getBoolean("transceiverOpenLogCat");

            // Both the switch and taskCacheConfig must be present; a taskCacheConfig lacking
            // taskStorageTime throws after taskCacheEnabled has already been set.
            if (switchJson.has("transceiverTaskCache") && configJson.has("taskCacheConfig")) {
                taskCacheEnabled = switchJson.getBoolean("transceiverTaskCache");
                taskStorageTime = configJson.getJSONObject("taskCacheConfig").getLong("taskStorageTime");
            }
            // Only the presence of transceiverIcmpParams is checked, never its value;
            // icmpConfigParsed records whether IcmpConfig accepted the values.
            if (switchJson.has("transceiverIcmpParams") && configJson.has("icmpConfig")) {
                JSONObject icmpConfigJson = configJson.getJSONObject("icmpConfig");
                icmpConfigParsed = icmpConfig.parseJson(icmpConfigJson);
            }
            return true;
        } catch (JSONException e) {
            LogUtil2.logError("ENQSDK", e.toString());
            return false;
        }
    }

    /*
     * 信号流水开关
     */
    public boolean isSignalpipeEnabled() {
        return transceiverEnabled && signalpipeEnabled;
    }

    /*
     * 网络监听开关
     */
    public boolean isNetChangeEnabled() {
        return transceiverEnabled && netChangeEnabled;
    }

    /*
     * 任务缓存开关
     */
    public boolean isTaskCacheEnabled() {
        return transceiverEnabled && taskCacheEnabled;
    }

    /*
     * 存储任务持久化时间
     */
    public long getTaskStorageTime() {
        // Not gated by the master switch; stays 0 until a taskCacheConfig is parsed.
        return taskStorageTime;
    }

    /*
     * qos开关
     */
    public boolean isQosEnabled() {
        return transceiverEnabled && qosEnabled;
    }

    /*
     * 获取qos配置
     */
    public QosConfig getQosConfig() {
        // Returns null in exactly the cases where isQosEnabled is false, so a non-null result also
        // means QoS is on.
        if (transceiverEnabled && qosEnabled) {
            return qosConfig;
        }
        return null;
    }

    /*
     * icmp rtt开关
     */
    public boolean isIcmpRttEnabled() {
        return transceiverEnabled && icmpRttEnabled;
    }

    /*
     * 丢包检测开关
     */
    public boolean isLossDetectEnabled() {
        return transceiverEnabled && lossDetectEnabled;
    }

    /*
     * 日志开关
     */
    public boolean isOpenLogCatEnabled() {
        return transceiverEnabled && openLogCatEnabled;
    }
}
