/*
 * Gates, deduplicates and sends report requests. report checks that reporting is allowed for the
 * app key and that device ids are available, and drops repeats through the shared deduplicator. It
 * then queues a SignedReportTask, which calls send under the manager's lock. send merges the
 * common fields (when the params are enabled) with the caller's params, encrypts the JSON and
 * wraps it with the type. It posts the result to the URL built from the app's base URL and the
 * path, and a ReportResultListener receives the outcome.
 */
package com.tencent.tdm.qimei.report;

import android.content.Context;

import com.tencent.tdm.qimei.cache.QimeiFetcher;
import com.tencent.tdm.qimei.config.AppConfigLoader;
import com.tencent.tdm.qimei.device.DeviceIds;
import com.tencent.tdm.qimei.device.PhoneInfo;
import com.tencent.tdm.qimei.executor.TaskExecutor;
import com.tencent.tdm.qimei.util.CryptoHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报管理器
 *
 */
public class ReportManager {

    /**
     * Created lazily in getInstance; volatile so the double-checked creation publishes a fully
     * built object.
     */
    public static volatile ReportManager instance;
    /**
     * Shared by all report calls, so repeat detection covers every app key and type; the key
     * contains both.
     */
    public final ReportDeduplicator deduplicator = new ReportDeduplicator();

    /**
     * Runs on the executor thread through SignedReportTask. The body stays "" if building the JSON
     * throws, and the request is still posted.
     */
    public final void send(ReportParams params, String type, String appKey, String path) {
        String body = "";
        CommonParams commonParams = CommonParams.INSTANCE;
        String url = commonParams.buildKey(AppConfigLoader.get(appKey).config.baseUrl, path);
        Map<String, Object> requestParams = params.params;
        boolean signed = params.enabled;
        // a failure while building the params leaves the body empty
        try {
            JSONObject paramsInfo = new JSONObject();
            // Only enabled params get the common fields, the network info and the qimei under
            // SIGN_KEY; reportSpread turns this off.
            if (signed) {
                String qimei = QimeiFetcher.forAppKey(appKey).getQimei36();
                commonParams.fillCommonParams(paramsInfo, appKey);
                PhoneInfo phoneInfo = PhoneInfo.getInstance();
                paramsInfo.put("ip", phoneInfo.getIp());
                paramsInfo.put("networkType", phoneInfo.getNetworkType());
                paramsInfo.put(ReportKeys.SIGN_KEY, qimei);
            }
            // Caller entries are written after the common ones, so a caller key such as appKey or
            // q16 replaces the common value.
            if (requestParams != null) {
                for (Map.Entry<String, Object> entry : requestParams.entrySet()) {
                    paramsInfo.put(entry.getKey(), entry.getValue());
                }
            }
            String p;
            // A failed encryption does not stop the request: params is sent as an empty string,
            // with type still set.
            try {
                p = CryptoHelper.encrypt(paramsInfo.toString(), CommonParams.ENCRYPT_KEY);
            } catch (Exception e) {
                e.printStackTrace();
                p = "";
            }
            JSONObject requestBody = new JSONObject();
            requestBody.put("type", type);
            requestBody.put("params", p);
            body = requestBody.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The listener gets the type and callback so the HTTP result can be logged and passed on.
        CryptoHelper.post(url, body, new ReportResultListener(this, appKey, type, params.callback));
    }

    public void init(Context context) {
    }

    public void report(ReportParams reportParams, final String type, final String appKey, final String path) {
        // Both checks return silently, so a blocked report never reaches the deduplicator or the
        // callback.
        if (!AppConfigLoader.get(appKey).config.isReportAllowed()) {
            return;
        }
        if (!DeviceIds.isAvailable()) {
            return;
        }
        ReportDeduplicator deduplicator = this.deduplicator;
        Map<String, Object> requestParams = reportParams.params;
        boolean duplicate;
        // Types listed in exemptTypes skip deduplication entirely.
        if (deduplicator.exemptTypes.contains(type)) {
            duplicate = false;
        } else {
            // The key is appKey + type + values concatenated in HashMap order, each value
            // prefixed with its length so that distinct value lists give distinct keys.
            StringBuilder builder = new StringBuilder();
            if (!requestParams.isEmpty()) {
                for (Object value : requestParams.values()) {
                    String s = value.toString();
                    // For example, values "ab","c" give "2:ab1:c" while "a","bc" give "1:a2:bc",
                    // so the two keys differ.
                    builder.append(s.length()).append(':').append(s);
                }
            }
            duplicate = deduplicator.isDuplicate(appKey + type + builder.toString());
        }
        // A duplicate is dropped without invoking the callback.
        if (duplicate) {
            return;
        }
        // Sending happens off the caller's thread, and report returns before the request body is
        // built.
        SignedReportTask task = new SignedReportTask(this, reportParams, type, appKey, path);
        TaskExecutor.getInstance().execute(task);
    }

    public ReportParams newParams() {
        return new ReportParams();
    }

    /**
     * The unsynchronized first check avoids taking the class lock once the instance exists.
     */
    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager();
                }
            }
        }
        return instance;
    }

}
