/*
 * Resolves the host list through an HTTP DNS service and stores each answer in DnsCache.
 * shouldSkip gates a run on network connectivity and a minimum interval. execute then builds a
 * JSON body with packData, POSTs it, parses a per-host IP list from the reply and records per-host
 * outcome metrics. lastRequestTime, which the base-class throttle reads, is stamped just before
 * the connection opens, so failed requests also start a new interval. Transport failures are
 * reported once in the finally block, while reply parsing failures are caught and reported
 * separately.
 */
package com.qq.e.comm.net.httpdns.core.strategy;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.metricreport.MetricReporter;
import com.qq.e.comm.net.NetworkUtil;
import com.qq.e.comm.net.httpdns.core.DnsRecord;
import com.qq.e.comm.net.httpdns.core.HttpDnsManager;
import com.qq.e.comm.net.httpdns.core.cache.DnsCache;
import com.qq.e.comm.net.httpdns.core.hook.IpUtils;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.JSONUtilStub;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通过GDT的HttpDNS服务，解析域名的IP地址
 */
public final class AmsDnsStrategy extends AbstractDnsStrategy {

    public AmsDnsStrategy(ArrayList<String> dstHost) {
        super(dstHost);
    }

    @Override
    public final String getName2() {
        return "AmsHttpDnsStrategy";
    }

    @Override
    public final boolean shouldSkip() {
        // 网络不可用
        if (!NetworkUtil.isNetworkConnected(GDTADManager.getInstance().getAppContext())) {
            GDTLogger.i(getName2() + "【intercept】network not connected");
            return true;
        }

        // The default gap is 5 seconds unless configHttpDnsInterval overrides it.
        if (isIntervalTooShort("configHttpDnsInterval", 5)) {
            GDTLogger.i(getName2() + "【intercept】interval is too short");
            return true;
        }

        return false;
    }

    @Override
    public final synchronized void execute() {
        if (hosts == null || hosts.isEmpty()) {
            GDTLogger.e(getName2() + "hosts is empty");
            return;
        }
        // An empty or failed body ends the run before lastRequestTime is touched, so the interval
        // throttle is not restarted.
        byte[] sendData = packData();
        if (sendData == null || sendData.length == 0) {
            GDTLogger.e(getName2() + "pack data fail");
            return;
        }

        GDTLogger.i(getName2() + " request");
        MetricReporter.report(990010L);
        // Stamped before connecting, so a request that then fails or times out still counts toward
        // the interval checked in shouldSkip.
        lastRequestTime = SystemClock.uptimeMillis();
        HttpURLConnection urlConnection = null;
        OutputStream os = null;
        BufferedReader reader = null;
        // 通过此标识最终上报不同的错误码类型
        int errorCode = 0;
        String exceptionClassName = "";
        try {
            String url = GDTADManager.getInstance().getSM()
                    .getString("configAmsHttpDnsServer");
            if (TextUtils.isEmpty(url)) {
                url = "https://dns-service.example/http_dns/resolve";
            }
            // The timeout is configured in seconds with a default of 3, giving 3000 ms, and is
            // applied to both connect and read.
            int t = GDTADManager.getInstance().getSM()
                    .getInteger("configAmsHttpDnsReqTimeout", 3) * 1000;
            GDTLogger.i(getName2() + String.format("request url %s, timeout is %d ", url, t));
            URL u = new URL(url);
            urlConnection = (HttpURLConnection) u.openConnection();
            urlConnection.setConnectTimeout(t);
            urlConnection.setReadTimeout(t);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("POST");
            os = new BufferedOutputStream(urlConnection.getOutputStream());
            os.write(sendData);
            os.flush();
            // getResponseCode waits for the reply to the written body. Only status 200 is parsed;
            // any other status sets errorCode 2.
            int rspCode = urlConnection.getResponseCode();
            if (rspCode == 200) {
                reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                // Lines are joined without separators, since readLine drops newlines and JSON
                // parsing does not need them.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                MetricReporter.report(990011L);
                String rsp = sb.toString();
                if (!TextUtils.isEmpty(rsp)) {
                    try {
                        // The expected shape is unitResults mapping each host name to an object
                        // whose endpoints array holds objects with an ip field. If unitResults is
                        // missing, every host is skipped without any per-host metric.
                        JSONObject rspJson = (new JSONObject(rsp)).optJSONObject("unitResults");
                        if (rspJson != null) {
                            // Each requested host is looked up separately, and reply keys for
                            // hosts not in the list are ignored. The outcome per host is metric
                            // 990013 on success, or 990014 with errorCode 3 (no entry), 4 (empty
                            // endpoints) or 5 (no valid IP).
                            for (int i = 0; i < hosts.size(); i++) {
                                String host = hosts.get(i);
                                if (TextUtils.isEmpty(host)) {
                                    continue;
                                }
                                JSONObject hostJson = rspJson.optJSONObject(host);
                                if (hostJson == null) {
                                    MetricReporter.report(990014L, Pair.create("host", host), Pair.create("errorCode", "3"));
                                    continue;
                                }
                                JSONArray ipArray = hostJson.optJSONArray("endpoints");
                                if (JSONUtilStub.isJSONArrayEmpty(ipArray)) {
                                    MetricReporter.report(990014L, Pair.create("host", host), Pair.create("errorCode", "4"));
                                    continue;
                                }
                                int l = ipArray.length();
                                List<String> ips = new ArrayList<String>();
                                for (int j = 0; j < l; j++) {
                                    JSONObject item = ipArray.optJSONObject(j);
                                    if (item != null) {
                                        String ip = item.optString("ip");
                                        if (IpUtils.isIp(ip)) {
                                            ips.add(ip);
                                        } else {
                                            GDTLogger.d(getName2() + host + "：result is not IP");
                                        }
                                    }
                                }
                                if (!ips.isEmpty()) {
                                    MetricReporter.report(990013L, Pair.create("host", host));
                                    // The record takes its TTL from HttpDnsManager and is put into
                                    // DnsCache under the host name.
                                    DnsRecord result =
                                            DnsRecord.create(host, ips.toArray(new String[0]),
                                                    HttpDnsManager.getInstance().getTtl(), 4);
                                    GDTLogger.i(getName2() + String.format(" %s  parse success { %s }", host, result));
                                    DnsCache.getInstance().put(host, result);
                                } else {
                                    MetricReporter.report(990014L, Pair.create("host", host), Pair.create("errorCode", "5"));
                                }

                            }
                        }
                    } catch (Throwable e) {
                        MetricReporter.report(990015L);
                        GDTLogger.e(getName2(), e);
                    }
                }
            } else {
                errorCode = 2;
            }
        } catch (Throwable e) {
            GDTLogger.e(getName2(), e);
            errorCode = 1;
            exceptionClassName = e.getClass().getName();
        } finally {
            // 关闭URL连接
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    // ignore
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    // ignore
                }
            }
            // errorCode 1 (an exception, reported with its class name) or 2 (a non-200 status) is
            // reported here. A value of 0, including a 200 reply that failed to parse, reports
            // nothing.
            if (errorCode > 0) {
                MetricReporter.report(
                        990012L,
                        Pair.create("errorCode", String.valueOf(errorCode)),
                        Pair.create("exceptionClassName", exceptionClassName)
                );
            }
        }
    }

    /**
     * Builds the request body {"domains":[...hosts]} as UTF-8 bytes; for example, hosts [a.com]
     * gives {"domains":["a.com"]}. Any exception is logged and yields null, which execute treats
     * as a failed pack.
     */
    private byte[] packData() {
        try {
            JSONArray jsonArr = new JSONArray(hosts);
            JSONObject body = new JSONObject();
            body.putOpt("domains", jsonArr);
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            DataOutputStream ro = new DataOutputStream(bo);
            byte[] jsonBs = body.toString().getBytes("UTF-8");
            return jsonBs;
        } catch (Throwable e) {
            GDTLogger.i(getName2() + "packData exception " + e.getMessage());
        }
        return null;
    }
}
