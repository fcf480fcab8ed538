/*
 * Treats the Wi-Fi gateway as a Huawei router, reading its details over plain HTTP and reporting
 * events to it. queryRouterInfo first checks that the device is on Wi-Fi and that the gateway IP
 * is valid. It then fetches vendor and id and, only if both are present, fetches the hijack
 * status, recording how far it got in RouterInfo.status. reportRouterLogs runs the same Wi-Fi and
 * gateway checks before sending one event request and returns the router's errcode or a local
 * -7770xx code. Both pass 1000 to GameReserveBean.requestBytes and turn exceptions in their
 * request steps into codes instead of throwing.
 */
package com.tencent.mna.router.info;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mna.base.utils.GameReserveBean;
import com.tencent.mna.base.utils.IpUtil;
import com.tencent.mna.base.utils.Logger2;
import com.tencent.mna.base.utils.NetworkUtil2;
import com.tencent.mna.base.utils.WifiUtil;

import org.json.JSONObject;

/**
 * 华为路由器信息查询/上报客户端
 *
 * 1. GET http://IP/api/system/vendorInfo -> {"vendor": ..., "id": ...}
 * 2. GET http://IP/api/ntwk/higameStatus -> {"active": "0/1", "errReason": ...} (active = 1 表示劫持)
 * 3. GET http://IP/api/dfx/externalEvents?version=1&sender=1&action=... -> {"errcode": ...}
 */
public class HuaweiRouterClient {

    public static class RouterInfo {
        /**
         * 数据状态, -1: 未初始化；0: 初始化; -2: 网络类型异常; -3: 网关设置异常; -4: 数据获取异常;
         * -6: vendor和id信息缺失; 1: vendor和id信息获取成功, 2: 劫持状态获取成功
         */
        public int status = -1;

        /**
         * 路由器id (router id)
         */
        public String routerId = "-1";

        /**
         * 路由器厂商 (vendor name)
         */
        public String vendor = "-1";

        /**
         * 路由是否被设置劫持, 1：是; 其他：否
         */
        public String active = "-1";

        /**
         * 路由被设置劫持原因
         */
        public String errReason = "-1";

        /**
         * 生成字符串KEY的表示
         * @return  字符串KEY的表示
         */
        public String toKey() {
            // Status is left out of the key, so results with the same fields but different
            // progress codes give the same key; fields still at "-1" show which step did not fill
            // them.
            return routerId + "##" + vendor + "##" + active + "##" + errReason;
        }

        @Override
        public String toString() {
            return "{marker=" + status +
                    ", vendor='" + vendor + '\'' +
                    ", id='" + routerId + '\'' +
                    ", active='" + active + '\'' +
                    ", errReason='" + errReason + '\'' +
                    '}';
        }
    }

    private static String buildUrl(String ip, String cgi) {
        return "http://" + ip + cgi;
    }

    private static String truncate(String str) {
        if (str == null) return "";
        // Caps stored text at 256 characters; a null input, such as an exception without a
        // message, becomes an empty string.
        return str.length() > 256 ? str.substring(0, 256) : str;
    }

    /**
     * 获取路由器信息 (vendor and id | status info)
     * @return 路由器信息
     */
    public static RouterInfo queryRouterInfo(Context context) {
        RouterInfo info = new RouterInfo();
        try {
            if (!NetworkUtil2.isWifiNetwork(context)) {
                info.status = -2;
                return info;
            }
            String ip = WifiUtil.getGatewayIp(context);
            if (!IpUtil.isValidIp(ip)) {
                info.status = -3;
                return info;
            }
            // Status 0 means the gateway IP passed validation; it stays 0 if the first response is
            // empty.
            info.status = 0;
            // query vendor and hw id
            String reqUrl = buildUrl(ip, "/api/system/vendorInfo");
            byte[] rspData = GameReserveBean.requestBytes(reqUrl, 1000);
            // A null byte array here would throw and be caught below as status -4.
            String rspStr = new String(rspData);
            if (TextUtils.isEmpty(rspStr)) {
                return info;
            }
            Logger2.info("requestHuaweiRouterInfo STEP1 rsp:" + rspStr);

            JSONObject rspJson = new JSONObject(rspStr);
            if (!rspJson.has("vendor") || !rspJson.has("id")) {
                info.status = -6;
                info.errReason = truncate(rspStr);
                return info;
            }
            info.status = 1;
            info.vendor = rspJson.optString("vendor", info.vendor);
            info.routerId = rspJson.optString("id", info.routerId);

            // query if be hijacked
            reqUrl = buildUrl(ip, "/api/ntwk/higameStatus");
            rspData = GameReserveBean.requestBytes(reqUrl, 1000);
            rspStr = new String(rspData);
            if (TextUtils.isEmpty(rspStr)) {
                // An empty second response keeps status 1: vendor and id are known but the hijack
                // state is not.
                return info;
            }
            Logger2.info("requestHuaweiRouterInfo STEP2 rsp:" + rspStr);

            rspJson = new JSONObject(rspStr);
            if (!rspJson.has("active") || !rspJson.has("errReason")) {
                // Missing status fields also leave status at 1, with the raw response saved as the
                // reason.
                info.errReason = truncate(rspStr);
                return info;
            }
            info.active = rspJson.optString("active", info.vendor);
            info.errReason = truncate(rspJson.optString("errReason", info.errReason));
            // Only the exact string "1" raises status to 2; any other value keeps status 1 while
            // active and errReason are still recorded.
            if ("1".equals(info.active)) {
                info.status = 2;
            }
        } catch (Exception e) {
            // Any failure, including a JSON parse error, overwrites the status reached so far; for
            // example a malformed second response turns status 1 into -4.
            info.status = -4;
            info.errReason = truncate(e.getMessage());
            Logger2.error("requestHuaweiRouterInfo exception:" + e);
        }
        Logger2.info("requestHuaweiRouterInfo info:" + info);
        return info;
    }

    /**
     * 上报路由器日志
     * @param event 为 0 或 -5 时不上报
     * @return  路由器返回的 errcode 或错误码
     */
    public static int reportRouterLogs(Context context, int event, String action) {
        // Events 0 and -5 return at once with their own codes, before any network check.
        if (event == 0) return -777005;
        if (event == -5) return -777009;
        try {
            if (!NetworkUtil2.isWifiNetwork(context)) {
                return -777003;
            }
            String ip = WifiUtil.getGatewayIp(context);
            if (!IpUtil.isValidIp(ip)) {
                return -777004;
            }
            // build request
            StringBuilder req = new StringBuilder("/api/dfx/externalEvents");
            req.append("?version=1").append("&sender=1").append("&action=").append(action);
            String reqUrl = buildUrl(ip, req.toString());
            byte[] rspData = GameReserveBean.requestBytes(reqUrl, 1000);

            String rspStr = new String(rspData);
            if (TextUtils.isEmpty(rspStr)) return -777006;
            JSONObject rspJson = new JSONObject(rspStr);
            Logger2.info("reportHuaweiRouterLogs STEP3 req:" + reqUrl + ", rsp:" + rspJson.toString());
            // A response without errcode yields -777007, so callers can tell it apart from a code
            // supplied by the router.
            return rspJson.optInt("errcode", -777007);
        } catch (Exception e) {
            Logger2.error("reportHuaweiRouterLogs exception:" + e);
            return -777008;
        }
    }

}
