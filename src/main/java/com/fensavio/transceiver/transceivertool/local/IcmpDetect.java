/*
 * Runs a ping against a host as a local task. checkParam validates the caller's map and stores the
 * settings in this object's fields, and exceuteLocalTask calls it before queueing an AsyncTask on
 * a cached thread pool. That task reads those same fields when it runs: it resolves the host,
 * pings the host through the native layer and turns the semicolon-separated round-trip times into
 * min, max, average and loss figures. The result, or an error code, is sent as JSON to the
 * optional callback and is also reported as a flat map.
 */
package com.fensavio.transceiver.transceivertool.local;

import com.fensavio.transceiver.TransceiverManager;
import com.fensavio.transceiver.VmpCallback;
import com.fensavio.transceiver.transceivertool.constant.ErrorCode;
import com.fensavio.transceiver.transceivertool.cpp.NativeManager;
import com.fensavio.transceiver.transceivertool.json.LocalTaskParam;
import com.fensavio.transceiver.transceivertool.report.ReportBase;
import com.fensavio.transceiver.transceivertool.util.LogUtil;
import com.fensavio.transceiver.transceivertool.util.ThreadPoolManager;

import java.net.InetAddress;
import java.util.HashMap;

import org.json.JSONObject;

public class IcmpDetect implements ILocalTask {
    /**
     * Settings written by checkParam and read by AsyncTask.run. A successful check always
     * overwrites count and size, because missing keys become 1 and 16. Timeout and interval keep
     * these defaults unless the map holds a value inside their ranges.
     */
    String host = "";
    int count = 3;
    int size = 32;
    int timeout = 1000;
    int interval = 10;

    @Override
    public int exceuteLocalTask(LocalTaskParam paramData, String taskUuid, VmpCallback localTaskCb) {
        // If validation fails, the error code is returned at once, no thread is started and the
        // callback is never called.
        int ret = checkParam(paramData.param);
        if (ret != ErrorCode.SUCCESS.getKey()) {
            return ret;
        }
        AsyncTask localTask = new AsyncTask(paramData, taskUuid, localTaskCb);
        // Returns SUCCESS before the ping runs, so the real outcome arrives only through the
        // callback and the report.
        ThreadPoolManager.getInstance().executeTaskByCachedExecutor(localTask);
        return ErrorCode.SUCCESS.getKey();
    }

    @Override
    public int checkParam(HashMap<String, String> extraData) {
        // The SDK must be initialised first so that TransceiverManager holds an application
        // context.
        if (TransceiverManager.getInstance().getAppContext() == null) {
            LogUtil.e("ENQSDK", "please init first");
            return ErrorCode.ERROR_DATA_INIT_INVALID.getKey();
        }
        if (extraData == null) {
            LogUtil.e("ENQSDK", "extraData is null");
            return ErrorCode.ERROR_DATA_INIT_INVALID.getKey();
        }
        // A host shorter than four characters, such as "a.b", is rejected before any lookup is
        // tried.
        if (extraData.get("host") == null || extraData.get("host").length() < 4) {
            LogUtil.e("ENQSDK", "invalid host");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
        }
        host = extraData.get("host");
        //检查count参数
        try {
            int countNum;
            if (!extraData.containsKey("count")) {
                // The default is written back into the caller's own map, so that map changes as a
                // side effect.
                extraData.put("count", "1");
            }
            countNum = Integer.parseInt(extraData.get("count"));
            // Accepts 1 to 200 inclusive. Non-numeric text makes parseInt throw, and the catch
            // below turns that into the same error.
            if (countNum > 200 || countNum < 1) {
                LogUtil.e("ENQSDK", "invalid count");
                return ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
            } else {
                count = countNum;
            }
        } catch (Exception e) {
            LogUtil.e("ENQSDK", "invalid count");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
        }
        //检查size参数
        try {
            int sizeNum;
            if (!extraData.containsKey("size")) {
                extraData.put("size", String.valueOf(16));
            }
            sizeNum = Integer.parseInt(extraData.get("size"));
            // Payload bytes are accepted from 16 to 1472 inclusive.
            if (sizeNum > 1472 || sizeNum < 16) {
                LogUtil.e("ENQSDK", "invalid size");
                return ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
            } else {
                size = sizeNum;
            }
        } catch (Exception e) {
            LogUtil.e("ENQSDK", "invalid size");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
        }
        try {
            // A missing key makes parseInt(null) throw, and the exception is only printed. Only 2
            // to 999 is taken, so 1000 or 0 silently keeps the current value instead of failing
            // the check.
            int timeOut = Integer.parseInt(extraData.get("timeout"));
            if (timeOut < 1000 && timeOut > 1) {
                timeout = timeOut;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Works like timeout: accepts 2 to 1499, and anything else, including a missing key,
            // leaves the interval unchanged without an error.
            int interval_val = Integer.parseInt(extraData.get("interval"));
            if (interval_val < 1500 && interval_val > 1) {
                interval = interval_val;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ErrorCode.SUCCESS.getKey();
    }


    /**
     * Runs once per accepted call on a pool thread. It reads host, count, size, timeout and
     * interval from the enclosing object when run starts, not when the task is built.
     */
    private class AsyncTask implements Runnable {
        private String uuid;
        private LocalTaskParam rawData;
        private VmpCallback customCallback;
        /**
         * Stays SUCCESS unless one of the failure branches in run replaces it.
         */
        private int resCode = ErrorCode.SUCCESS.getKey();
        /**
         * Written by the lookup thread and read by run after the wait; it stays null if the lookup
         * threw.
         */
        private InetAddress targetIp;

        AsyncTask(LocalTaskParam rawData, String uuid, VmpCallback customCallback) {
            this.rawData = rawData;
            this.uuid = uuid;
            this.customCallback = customCallback;
        }

        @Override
        public void run() {
            JSONObject systemInfoRoot = new JSONObject();
            JSONObject systemInfoApi = new JSONObject();
            JSONObject systemInfoData = new JSONObject();
            String errorMsg = "";
            long startTime = System.currentTimeMillis();
            try {
                //first: refresh network info
                TransceiverManager.getInstance().refreshNetworkInfo();
                //second: parse host by DNS, waiting at most 2 seconds
                Thread cmdThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            targetIp = InetAddress.getByName(host);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                cmdThread.start();
                // Always waits the full two seconds, even when the lookup ends sooner. A lookup
                // still running is treated as a failure, and its thread is not stopped.
                Thread.sleep(2000);
                if (!cmdThread.isAlive() && targetIp != null) {
                    //third: ping the target through the native layer
                    String response = null;
                    // The payload is a zero-filled array of the validated size.
                    byte[] data = new byte[size];
                    response = NativeManager.getInstance().ping(targetIp.getHostAddress(), data, count, interval, timeout);
                    String[] responses;
                    if (response != null) {
                        float totalRtt = 0.0f;
                        float maxRtt = 0.0f;
                        float minRtt = 0.0f;
                        float avgRtt = 0.0f;
                        int recPkgCount = 0;
                        responses = response.split(";");
                        for (String recTime : responses) {
                            // Empty pieces, such as the one after a trailing ";", and "-1.000"
                            // entries count as lost replies.
                            if (recTime.length() < 1 || recTime.compareToIgnoreCase("-1.000") == 0) {
                                continue;
                            }
                            float recTimeNum = Float.parseFloat(recTime);
                            recPkgCount++;
                            // Zero marks an unset minimum. For "12.5;-1.000;10.0;" this loop gives
                            // two replies, min 10.0, max 12.5 and avg 11.25.
                            if (minRtt > recTimeNum || minRtt == 0.0f) {
                                minRtt = recTimeNum;
                            }
                            if (maxRtt < recTimeNum) {
                                maxRtt = recTimeNum;
                            }
                            totalRtt += recTimeNum;
                        }
                        if (recPkgCount != 0) {
                            avgRtt = totalRtt / recPkgCount;
                        }
                        int pkgLossRate = 0;
                        if (count != 0) {
                            // Integer division truncates, so with 3 sent and 2 received the loss
                            // is 100 / 3 = 33. The count guard only avoids division by zero, since
                            // checkParam keeps count at 1 or more.
                            pkgLossRate = (count - recPkgCount) * 100 / count;
                        }

                        systemInfoData.put("ip", targetIp.getHostAddress());
                        systemInfoData.put("raw_info", response.replaceAll(";", " ").trim());
                        systemInfoData.put("min_rtt", String.valueOf(minRtt));
                        systemInfoData.put("max_rtt", String.valueOf(maxRtt));
                        systemInfoData.put("avg_rtt", String.valueOf(avgRtt));
                        // The cast makes the stored loss read like "33.0".
                        systemInfoData.put("pkg_loss_rate", String.valueOf((float) pkgLossRate));
                        systemInfoData.put("send_pkg", String.valueOf(count));
                        systemInfoData.put("rece_pkg", String.valueOf(recPkgCount));
                        LogUtil.i("ENQSDK", String.format("remote server response:%s", response));
                    } else {
                        LogUtil.e("ENQSDK", "detect failed response:null");
                        resCode = ErrorCode.ERROR_HTTP_RESP_NULL.getKey();
                        errorMsg = "detect failed response:null";
                    }
                } else {
                    LogUtil.e("ENQSDK", "parse host timeout or failed");
                    // Covers both a failed lookup and one that did not end within the wait.
                    resCode = ErrorCode.ERROR_DATA_DNS_PARSE.getKey();
                    errorMsg = "detect failed response:null";
                }
            } catch (Exception e) {
                // Catches anything thrown above, such as Float.parseFloat on an unexpected piece
                // of the response, or an interrupted sleep.
                resCode = ErrorCode.ERROR_TASK_FAIL_UNKNOWN.getKey();
                errorMsg = e.toString();
                LogUtil.e("ENQSDK", String.format("Exceptin:%s\n", e.toString()));
            } finally {
                try {
                    // Runs on every path, so each run sends one notification and one report. On
                    // failure the data object is empty.
                    systemInfoApi.put("code", resCode);
                    systemInfoApi.put("msg", errorMsg);
                    systemInfoApi.put("param", LocalTaskParam.generateJsonStr(rawData));
                    systemInfoApi.put("data", systemInfoData);
                    systemInfoApi.put("cmd", rawData.cmd);
                    systemInfoRoot.put("localTaskApi", systemInfoApi);
                    // The callback is optional, and the report below is sent whether or not it
                    // exists.
                    if (customCallback != null) {
                        customCallback.notifySystemInfo(systemInfoRoot.toString());
                    }
                    // The elapsed time includes the fixed two-second wait for the lookup.
                    long elapseTime = System.currentTimeMillis() - startTime;
                    HashMap<String, String> reportData = new HashMap<>();
                    reportData.put("type", rawData.type);
                    reportData.put("cmd", rawData.cmd);
                    reportData.put("name", rawData.name);
                    reportData.put("param", LocalTaskParam.generateJsonStr(rawData));
                    reportData.put("taskUuid", uuid);
                    reportData.put("invokeCode", "");
                    reportData.put("executeCode", String.valueOf(resCode));
                    reportData.put("executeTime", String.valueOf(elapseTime));
                    reportData.put("executeResult", systemInfoData.toString());
                    //report执行结果到tdm
                    ReportBase.getInstance().report2Tdm("localTaskApi", reportData);
                } catch (Exception e2) {
                    // If building or sending the result fails, the error is only logged, and the
                    // callback may not be notified.
                    LogUtil.e("ENQSDK", String.format("Exceptin:%s", e2.toString()));
                    e2.printStackTrace();
                }
            }
        }
    }
}
