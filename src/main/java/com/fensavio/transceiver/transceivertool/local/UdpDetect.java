/*
 * Validates a UDP probe request, then runs it off the caller's thread. The probe resolves a host,
 * sends packets through NetUtil, and reduces the per-packet round-trip strings to min, max and
 * average RTT and a loss rate. exceuteLocalTask calls checkParam, which writes host, port, count,
 * timeout and content into this instance's fields. The AsyncTask it queues on the cached pool
 * reads those same fields when it runs, so a later checkParam on the same instance changes what a
 * still-queued task uses. Each run ends by sending a JSON result under "localTaskApi" to the
 * optional callback and reporting it, with timing, through ReportBase.
 */
package com.fensavio.transceiver.transceivertool.local;

import com.fensavio.transceiver.TransceiverManager;
import com.fensavio.transceiver.VmpCallback;
import com.fensavio.transceiver.transceivertool.constant.ErrorCode;
import com.fensavio.transceiver.transceivertool.json.LocalTaskParam;
import com.fensavio.transceiver.transceivertool.report.ReportBase;
import com.fensavio.transceiver.transceivertool.util.LogUtil;
import com.fensavio.transceiver.transceivertool.util.NetUtil;
import com.fensavio.transceiver.transceivertool.util.ThreadPoolManager;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class UdpDetect implements ILocalTask {
    /**
     * Defaults that checkParam overwrites. Host, port, count and content must pass validation or
     * the task is rejected. Timeout keeps its current value unless a value from 2 to 1499 is
     * supplied.
     */
    String host;
    int port = 80;
    int count = 3;
    int timeout = 200;
    String content = "123";
    private class AsyncTask implements Runnable{
        private VmpCallback customCallback;
        private InetAddress targetIp;
        private LocalTaskParam rawData;
        /**
         * Starts as success and is replaced only on the DNS-failure or exception paths. The
         * finally block reads it for both the callback payload and the report.
         */
        private int resCode = ErrorCode.SUCCESS.getKey();
        private String uuid;

        AsyncTask(LocalTaskParam rawData, String uuid, VmpCallback callback){
           this.rawData = rawData;
           this.uuid = uuid;
           this.customCallback = callback;
        }
        @Override
        public void run() {
            String msg = "";
            JSONObject taskObj = new JSONObject();
            JSONObject res = new JSONObject();
            JSONObject dataObj = new JSONObject();
            long startTime = System.currentTimeMillis();
            try {
                TransceiverManager.getInstance().refreshNetworkInfo();
                // resolve the host on a separate thread so a slow lookup can be abandoned after 2s
                Thread resolve = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            targetIp = InetAddress.getByName(host);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                resolve.start();
                // Waits the full 2000 ms even if the lookup finishes sooner, so every run takes at
                // least two seconds. That time is counted in executeTime.
                Thread.sleep(2000);
                boolean isStill = resolve.isAlive();
                // targetIp is written only by the resolve thread. If that thread is still running
                // or the lookup threw, the task reports the DNS error and dataObj stays empty.
                if (isStill || targetIp == null){
                    LogUtil.e("ENQSDK","parse host timeout or failed");
                    resCode = ErrorCode.ERROR_DATA_DNS_PARSE.getKey();
                    msg = "detect failed response:null";
                }else{
                    ArrayList<String> resList = NetUtil.sendUDPClient(targetIp.getHostAddress(), port, count, content, timeout);
                    float avgRtt = 0;
                    String rawInfo = "";
                    float minRtt = 0;
                    float maxRtt = 0;
                    int recePkg = 0;
                    for (String one : resList){
                        try{
                            // Empty or "-1" entries count as lost packets and are copied into
                            // rawInfo as-is. For ["12.5","-1","8"], rawInfo becomes "12.500 -1
                            // 8.000 ", recePkg is 2, min is 8.0, max is 12.5 and the sum is 20.5.
                            if (one.length() < 1 || one.compareToIgnoreCase("-1") == 0){
                                rawInfo = String.format("%s%s ",rawInfo,one);
                            }else{
                                // A non-numeric entry throws NumberFormatException here, which is
                                // rethrown and ends the run in the outer catch with the
                                // unknown-failure code.
                                float number = Float.parseFloat(one);
                                rawInfo = String.format("%s%.3f ", rawInfo, number);
                                recePkg++;
                                // A minRtt of 0 means "no value yet", so the first received
                                // reading always becomes the minimum.
                                if (minRtt > number || minRtt == 0){
                                    minRtt = number;
                                }
                                if (maxRtt < number){
                                    maxRtt = number;
                                }
                                avgRtt+=number;
                            }
                        }catch (Exception e){
                            throw e;
                        }
                    }
                    // Guards against dividing by zero. If every packet was lost, all three RTT
                    // figures stay 0. In the example above, avg is 20.5 / 2 = 10.25.
                    if (recePkg != 0){
                        avgRtt = avgRtt/recePkg;
                    }
                    int downRate = 0;
                    if (UdpDetect.this.count != 0){
                        // Integer arithmetic truncates the result. With 3 sent and 2 received, (3
                        // - 2) * 100 / 3 gives 33.
                        downRate = (count - recePkg)*100/UdpDetect.this.count;
                    }
                    try {
                        dataObj.put("ip",targetIp.getHostAddress());
                        // Rewrites lost-packet markers as "-1.000" so they match the three-decimal
                        // format of the received values.
                        dataObj.put("raw_info", rawInfo.trim().replaceAll("-1","-1.000"));
                        dataObj.put("min_rtt",String.valueOf(minRtt));
                        dataObj.put("max_rtt",String.valueOf(maxRtt));
                        dataObj.put("avg_rtt",String.valueOf(avgRtt));
                        dataObj.put("pkg_loss_rate", String.valueOf(downRate));
                        dataObj.put("send_pkg",String.valueOf(UdpDetect.this.count));
                        dataObj.put("rece_pkg",String.valueOf(recePkg));
                        LogUtil.i("ENQSDK",String.format("remote server response:%s", resList));
                    }catch (Exception e){
                        throw e;
                    }
                }
            }catch (Exception e){
                // The run is not retried. The exception text becomes the msg, and the empty or
                // partly filled dataObj is still reported.
                msg = e.toString();
                resCode = ErrorCode.ERROR_TASK_FAIL_UNKNOWN.getKey();
                LogUtil.e("ENQSDK",String.format("Exception:%s", e.toString()));
            }finally {
                // Runs on every path, success, DNS failure or exception, so the callback and the
                // report each fire once per task.
                try {
                    taskObj.put("code", resCode);
                    taskObj.put("msg",msg);
                    taskObj.put("param", LocalTaskParam.generateJsonStr(rawData));
                    taskObj.put("data", dataObj);
                    taskObj.put("cmd", rawData.cmd);
                    res.put("localTaskApi", taskObj);
                    // The callback is optional. Without it, the result only goes to the report.
                    if (customCallback != null){
                        customCallback.notifySystemInfo(res.toString());
                    }
                    long taskTime = System.currentTimeMillis() - startTime;
                    HashMap<String, String> extraMap = new HashMap<>();
                    extraMap.put("type", rawData.type);
                    extraMap.put("cmd", rawData.cmd);
                    extraMap.put("name", rawData.name);
                    extraMap.put("param", LocalTaskParam.generateJsonStr(rawData));
                    extraMap.put("taskUuid", uuid);
                    // invokeCode is always empty here. executeCode carries the same resCode sent
                    // to the callback.
                    extraMap.put("invokeCode", "");
                    extraMap.put("executeCode", String.valueOf(resCode));
                    extraMap.put("executeTime", String.valueOf(taskTime));
                    extraMap.put("executeResult", dataObj.toString());
                    ReportBase.getInstance().report2Tdm("localTaskApi",extraMap);
                }catch (Exception e){
                    LogUtil.e("ENQSDK",String.format("Exception:%s", e.toString()));
                    e.printStackTrace();
                }
            }
        }
    }
    @Override
    public int exceuteLocalTask(LocalTaskParam rawData, String uuid, VmpCallback callback) {
        // Validation also stores the accepted values in the fields the queued task will read, so
        // it must run before the task is created.
        int result = this.checkParam(rawData.param);
        if (result != ErrorCode.SUCCESS.getKey()){
            return result;
        }
        AsyncTask task = new AsyncTask(rawData, uuid, callback);
        // Returns success as soon as the task is queued. The probe's own outcome arrives later
        // through the callback and the report.
        ThreadPoolManager.getInstance().executeTaskByCachedExecutor(task);
        return ErrorCode.SUCCESS.getKey();
    }

    @Override
    public int checkParam(HashMap<String,String> params) {
        // Refuses to run until TransceiverManager has an application context.
        if (TransceiverManager.getInstance().getAppContext() == null){
            LogUtil.e("ENQSDK","please init first");
            return ErrorCode.ERROR_DATA_INIT_INVALID.getKey();
        }
        // A host shorter than four characters, or a missing one, is rejected before any lookup is
        // tried.
        if (params.get("host") == null || params.get("host").length() < 4){
            LogUtil.e("ENQSDK","invalid host");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
        }else{
            this.host = params.get("host");
        }
        try {
            // A missing port gives parseInt a null, which throws and lands in the invalid-port
            // branch.
            int number = Integer.parseInt(params.get("port"));
            if (number > 65535 || number < 1){
                LogUtil.e("ENQSDK","invalid port");
                return ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
            }else{
                this.port = number;
            }
        }catch (Exception e){
            LogUtil.e("ENQSDK","invalid port");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
        }
        // A missing count defaults to 1 and is written back into the caller's parameter map.
        if (!params.containsKey("count")){
            params.put("count","1");
        }
        try {
            int number = Integer.parseInt(params.get("count"));
            if (number > 200 || number < 1){
                LogUtil.e("ENQSDK","invalid count");
                return ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
            }else{
                this.count = number;
            }
        }catch (Exception e){
            LogUtil.e("ENQSDK","invalid count");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
        }
        // Timeout is optional. A missing, unparsable or out-of-range value leaves the field
        // unchanged, so it keeps 200 or whatever an earlier call set.
        try {
            int time = Integer.parseInt(params.get("timeout"));
            if (time < 1500 && time > 1){
                this.timeout = time;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Content must be 2 to 60000 characters, otherwise the whole request is rejected.
        if (params.get("content") != null && params.get("content").length() >= 2&& params.get("content").length() <= 60000){
            this.content = params.get("content");
        }else{
            LogUtil.e("ENQSDK","invalid content");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
        }
        return ErrorCode.SUCCESS.getKey();
    }
}
