/*
 * Builds the JSON body of a QoS strategy request from probe results. The constructor snapshots SDK
 * identifiers and network types from TransceiverManager, device facts, the QoS type from the
 * control config, and the mdatetime and nonce from QosService. generatePostParam adds the security
 * token, the inner and public IPs and the PingMonitor event ids, and turns each probe string into
 * a per-IP stats object. The three lists are paired by index, with ips as the master list. The
 * control config must already be loaded, since both methods read its QoS settings.
 */
package com.fensavio.transceiver.transceivertool.json;

import android.os.Build;

import com.fensavio.transceiver.TransceiverManager;
import com.fensavio.transceiver.transceivertool.local.PingMonitor;
import com.fensavio.transceiver.transceivertool.local.QosService;
import com.fensavio.transceiver.transceivertool.util.DeviceInfoUtil;
import com.fensavio.transceiver.transceivertool.util.LogUtil;
import com.fensavio.transceiver.transceivertool.util.NetUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QosStrategyReq {
    private String version;
    private String openid;
    private String xid;
    private String appid;
    private String netprottype;
    private String netaccesstype;
    private String model;
    private String brand;
    private String mobiletype;
    private String isroot;
    private String osversion;
    private String ostype;
    private String qosType;

    private JSONObject qosParam;
    /**
     * These are the target addresses; entry i of netData and of exterData describes ips.get(i).
     */
    private ArrayList<String> ips;
    /**
     * Each entry is a semicolon-separated list of RTT values, one per response received; empty
     * pieces are ignored.
     */
    private ArrayList<String> netData; //与ips对应
    private ArrayList<String> exterData; //与ips对应

    public QosStrategyReq(ArrayList<String> ips, ArrayList<String> netData, ArrayList<String> exterData) {
        this.qosParam = new JSONObject();

        this.version = "1.1.0.2.2";
        this.openid = TransceiverManager.getInstance().openid;
        this.xid = TransceiverManager.getInstance().xid;
        this.appid =  TransceiverManager.getInstance().appid;
        this.netprottype = TransceiverManager.getInstance().netprottype;
        this.netaccesstype = TransceiverManager.getInstance().netaccesstype;

        this.model = Build.MODEL;
        this.brand = Build.BRAND;
        this.mobiletype = String.valueOf(DeviceInfoUtil.isRunningOnEmulator());
        this.isroot = String.valueOf(DeviceInfoUtil.isRooted());
        this.osversion = Build.VERSION.RELEASE;
        this.ostype = "android";

        this.ips = ips;
        this.netData = netData;
        this.exterData = exterData;

        // The QoS type is read once here, so a config reloaded after construction does not change
        // the qosType that is sent.
        this.qosType = TransceiverManager.getInstance().getControlConfig().getQosConfig().getQosType();

        // Failures are only printed, so qosParam may lack mdatetime or nonce while the request is
        // still built.
        try {
            this.qosParam.put("mdatetime", QosService.getInstance().getMdatetime());
            this.qosParam.put("nonce", QosService.getInstance().getNonce());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String generatePostParam() {
        JSONObject postParam = new JSONObject();

        try {
            postParam.put("version",this.version);
            postParam.put("openid",this.openid);
            postParam.put("xid",this.xid);
            postParam.put("appid",this.appid);
            postParam.put("netprottype",this.netprottype);
            postParam.put("netaccesstype",this.netaccesstype);
            postParam.put("model",this.model);
            postParam.put("brand",this.brand);
            postParam.put("mobiletype",this.mobiletype);
            postParam.put("isroot",this.isroot);
            postParam.put("osversion",this.osversion);
            postParam.put("ostype",this.ostype);
            postParam.put("dbm","");    //放置空
            postParam.put("cid","");    //放置空
            postParam.put("srcIp",NetUtil.getInnerIPAddress());    //内网ip
            postParam.put("srcPublicIp", TransceiverManager.getInstance().localIp4); //公网ip
            postParam.put("srcIpv6","");    //放置空
            postParam.put("deviceId","");    //放置空
            postParam.put("phoneNum","");    //放置空
            postParam.put("ctccToken", QosService.getInstance().getSecurityToken()); //电信securty token
            postParam.put("qosType",this.qosType);
            postParam.put("qosParam", this.qosParam); //mdatetime与nonce
            postParam.put("rttEventId", PingMonitor.getInstance().getRttEventId());
            postParam.put("monitorEventId", PingMonitor.getInstance().getMonitorEventId());

            JSONArray ipArray = new JSONArray();
            for(String item:this.ips) {
                ipArray.put(item);
            }
            postParam.put("ip", ipArray);

            if(this.netData != null) {
                JSONArray netDataArray = new JSONArray();
                int count = 0;
                for(String item:this.netData) {
                    // The loop stops once every IP has a stats item, so extra netData entries are
                    // dropped. A shorter netData gives fewer items than there are IPs.
                    if(count >= this.ips.size()) {
                        break;
                    }

                    JSONObject netDataItem = new JSONObject();
                    JSONArray rawDataArray = new JSONArray();

                    // String.split drops trailing empty pieces, so "20.5;30.5;" yields two values.
                    // Empty pieces in the middle, as in ";;12", are skipped below. A non-numeric
                    // piece makes Float.parseFloat throw NumberFormatException, which the
                    // JSONException handler does not catch.
                    String[] rawDataStringArray = item.split(";");

                    //响应包中的rtt平均值
                    int nrespCount = 0;
                    float avgRttTotal = 0;
                    for(String rawDataItem:rawDataStringArray) {
                        if(rawDataItem.length() < 1){
                            continue;
                        }
                        avgRttTotal += Float.parseFloat(rawDataItem);
                        rawDataArray.put(Float.parseFloat(rawDataItem));
                        nrespCount++;
                    }

                    //响应包的丢包率
                    float loss = 0;
                    // The expected number of probes is duration divided by frequency, using
                    // integer division. For example, 5000 / 1000 gives 5, so two responses give
                    // loss 1 - 2/5 = 0.6 and rtt (20.5 + 30.5) / 2 = 25.5. If frequency exceeds
                    // duration, the count is 0 and loss is left out.
                    int nSendCount = TransceiverManager.getInstance().getControlConfig().getQosConfig().getDetectDuration()
                            / TransceiverManager.getInstance().getControlConfig().getQosConfig().getDetectFreq();
                    if(nSendCount > 0) {
                        loss = 1.0f - (float)nrespCount / nSendCount;
                        netDataItem.put("loss", String.valueOf(loss));
                    }

                    // rtt is left out when no response was recorded, which avoids dividing by
                    // zero.
                    if(nrespCount > 0) {
                        float avgRtt = avgRttTotal/nrespCount;
                        netDataItem.put("rtt", String.valueOf(avgRtt));
                    }

                    netDataItem.put("rawData", rawDataArray);
                    // duration and freq echo the config values used for the loss calculation
                    // above.
                    netDataItem.put("duration", String.valueOf(TransceiverManager.getInstance().getControlConfig().getQosConfig().getDetectDuration()));
                    netDataItem.put("freq", String.valueOf(TransceiverManager.getInstance().getControlConfig().getQosConfig().getDetectFreq()));

                    //添加对应的ip字段
                    netDataItem.put("ip", this.ips.get(count));

                    netDataArray.put(netDataItem);

                    count++;
                }
                postParam.put("netData", netDataArray);
            }

            // Only an empty array is sent, whatever exterData contains; the key is left out
            // entirely when exterData is null.
            if(this.exterData != null) {
                JSONArray exterDataArray = new JSONArray();
                postParam.put("exterData",exterDataArray);
            }

        } catch (JSONException e) {
            LogUtil.e("ENQSDK",e.toString());
            // Any JSONException discards the whole body, and the method returns null.
            postParam = null;
        }

        return postParam != null ? postParam.toString() : null;
    }
}
