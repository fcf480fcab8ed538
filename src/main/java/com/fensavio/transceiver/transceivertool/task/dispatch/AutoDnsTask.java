package com.fensavio.transceiver.transceivertool.task.dispatch;

import android.util.Base64;

import com.fensavio.transceiver.TransceiverManager;
import com.fensavio.transceiver.transceivertool.code.ErrorCode;
import com.fensavio.transceiver.transceivertool.code.TaskStatus;
import com.fensavio.transceiver.transceivertool.net.HttpClient;
import com.fensavio.transceiver.transceivertool.net.LogUtil2;
import com.fensavio.transceiver.transceivertool.task3.BaseTask;

import java.util.HashMap;

/**
 * Asks rttHost about the dnsProbeDomain that the local DNS has just resolved, and stores the reply
 * (the local DNS address reported as local_dns) in localDns.
 */
public class AutoDnsTask extends BaseTask {

    public AutoDnsTask(String taskType, long id,
                       String requestUrl, HashMap<String, String> requestMsg, String scene) {
        this.type = taskType;
        this.scene = scene;
        this.taskId = id;
        this.url = requestUrl;
        // Copies the request map so later changes by the caller do not affect this task.
        this.msg = new HashMap<>();
        this.msg.putAll(requestMsg);
        this.reportParams = new HashMap<>();
        this.reportParams.put("taskScene", scene);
    }

    @Override
    public boolean checkParamValid() {
        if (TransceiverManager.getInstance().dnsProbeDomain == null) {
            return false;
        }
        return true;
    }

    @Override
    public void executeTask() {
        LogUtil2.logInfo(TAG, "[AutoDnsTask.executeTask] Begin! ");
        try {
            HttpClient httpClient = new HttpClient();
            httpClient.setConnectTimeout(3000);
            httpClient.setReadTimeout(3000);

            //get ipv6 address
            String ipStackType = TransceiverManager.getInstance().ipStackType;
            // Asks for the IPv6 address only when the IP stack type contains "6" and clientIpv6
            // has more than 3 characters. A reply containing ':' replaces clientIpv6.
            if (ipStackType.contains("6") && TransceiverManager.getInstance().clientIpv6 != null
                    && TransceiverManager.getInstance().clientIpv6.length() > 3) {
                LogUtil2.logInfo(TAG, "begin get v6ip http request:");
                String getIpv6Url = String.format("https://%s/%s", "probe-api.example", "enq/getip");
                String ipv6Response = httpClient.httpGet(getIpv6Url);
                LogUtil2.logInfo(TAG, "getip response:" + ipv6Response);
                if (ipv6Response != null && ipv6Response.contains(":")) {
                    TransceiverManager.getInstance().clientIpv6 = ipv6Response;
                }
            }
            /*将probeDomain BASE64编码*/
            String probeDomain = TransceiverManager.getInstance().dnsProbeDomain;
            // The probeDomain is Base64-encoded with NO_WRAP so it fits in the query string with no
            // line breaks.
            String samplePostUrl = String.format("https://%s/%s?domain=%s",
                    TransceiverManager.getInstance().rttHost,
                    "enq/probe_redis",
                    Base64.encodeToString(probeDomain.getBytes(), Base64.NO_WRAP));/*base64编码*/
            LogUtil2.logInfo(TAG, "autodns url :" + samplePostUrl);
            // Waits 2 seconds before the query, after the caller has resolved the probe
            // domain.
            Thread.sleep(2000);
            String dnsResponse = httpClient.httpGet(samplePostUrl);
            // An empty or null reply sets REDO so the task can run again. An exception sets
            // FAILED, which makes begin() reject any further run.
            if ((dnsResponse != null) && (dnsResponse.length() > 0)) {
                LogUtil2.logInfo(TAG, "dns response:" + dnsResponse);
                TransceiverManager.getInstance().localDns = dnsResponse;
                status = TaskStatus.DONE.getValue();
                errorCode = ErrorCode.SUCCESS.getCode();
            } else {
                LogUtil2.logError(TAG, "Fail: autodns result is null");
                this.status = TaskStatus.REDO.getValue();
                errorCode = ErrorCode.ERROR_HTTP_RESP_NULL.getCode();
            }
        } catch (Exception ex) {
            LogUtil2.logError(TAG, "Fail:" + ex.toString());
            this.status = TaskStatus.FAILED.getValue();
            errorCode = ErrorCode.ERROR_TASK_FAIL_UNKNOWN.getCode();
        } finally {
            // Logged on every outcome, so on failure this shows the earlier localDns, or null.
            LogUtil2.logInfo(TAG, "Success:" + TransceiverManager.getInstance().localDns);
        }
    }
}
