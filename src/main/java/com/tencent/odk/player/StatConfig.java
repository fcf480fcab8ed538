/*
 * Holds process-wide static settings for statistics reporting: the stat and boss collection URLs,
 * an HTTPS switch, limits on stored events, batch size and send retries, and executors handed in
 * by the host app. Each validating setter checks its input (non-empty, parses as a URL, or lies
 * within a numeric range); on failure it logs through OdkLog and keeps the previous value. App
 * key, install channel, version, user id, report strategy and device model are not kept here but
 * forwarded to the repository classes. The mid is read from MidManager.
 */
package com.tencent.odk.player;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mid.sdk.core.MidManager;
import com.tencent.odk.player.client.mta.MtaConfig;
import com.tencent.odk.player.client.util.OdkLog;
import com.tencent.odk.player.client.repository.DeviceInfoRepository;
import com.tencent.odk.player.client.repository.StrategyRepository;
import com.tencent.odk.player.client.repository.AppInfoRepository;
import com.tencent.odk.player.client.repository.vo.ReportStrategy;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

public class StatConfig {
    /**
     * The plain and HTTPS defaults form a pair, and getStatReportUrl picks one of them according
     * to httpsEnabled.
     */
    private static String statReportUrl = "http://mtrace.example/mkvcollect";
    private static String statReportUrlHttps = "https://mtrace.example/mkvcollect";
    /**
     * Defaults to true, so the HTTPS address is used unless setEnbleHttps(false) is called.
     */
    private static boolean httpsEnabled = true;
    /**
     * Volatile, unlike the other fields, so a value written by a setter on one thread is visible
     * to readers of getBossReportUrl on other threads.
     */
    private static volatile String bossReportUrl = "https://btrace.example/kvcollect";

    private static boolean debugEnable = false;

    /**
     * Each default lies inside the range its setter accepts: 100000 is the top of [5000, 100000],
     * 30 is inside [2, 100] and 10 is inside [1, 1000].
     */
    private static int maxStoreEventCount = 100000;
    private static int maxBatchReportCount = 30;
    private static int maxSendRetryCount = 10;

    /**
     * These stay null until the host app sets them, and the getters return null before then; the
     * class only stores the executors and never shuts them down.
     */
    private static ExecutorService sendDataThreadPool;
    private static ExecutorService dbOperatorThreadPool;
    private static ScheduledExecutorService checkOperatorExecutor;

    public static void setEnbleHttps(boolean enable) {
        httpsEnabled = enable;
    }


    /**
     * 是否使用Https
     *
     * @return
     */
    public static boolean enableHttps() {
        return httpsEnabled;
    }

    /**
     * 获得上报数据使用的URL
     *
     * @return
     */
    public static String getStatReportUrl() {
        // setStatReportUrl and setStatReportHost replace both fields, so a custom address set
        // through them is returned here whether or not HTTPS is enabled.
        return (httpsEnabled) ? statReportUrlHttps : statReportUrl;
    }

    /**
     * 设置上报到Server的URL
     *
     * @param statReportUrl
     */
    public static void setStatReportUrl(String statReportUrl) {
        if (TextUtils.isEmpty(statReportUrl)) {
            OdkLog.error("statReportUrl cannot be null or empty.");
            return;
        }

        // Building a URL only parses the string, with no network access. Any exception, such as
        // MalformedURLException for "mtrace.example/x" with no protocol, makes the setter log and
        // return, leaving both stored fields unchanged.
        try {
            new URL(statReportUrl);
        } catch (Exception e) {
            OdkLog.error("setStatReportUrl " + statReportUrl + " " + e.toString());
            return;
        }

        StatConfig.statReportUrl = statReportUrl;
        StatConfig.statReportUrlHttps = statReportUrl;
        OdkLog.debug("setStatReportUrl:" + StatConfig.statReportUrl);
    }

    public static void setStatReportHost(String host) {
        if (TextUtils.isEmpty(host)) {
            OdkLog.error("setStatReportHost host cannot be null or empty.");
            return;
        }
        String url = buildUrl(host, "mkvcollect");
        try {
            new URL(url);
        } catch (MalformedURLException e) {
            OdkLog.error("setStatReportHost " + host + " " + e.toString());
            return;
        }
        StatConfig.statReportUrl = url;
        StatConfig.statReportUrlHttps = url;
        OdkLog.debug("setStatReportHost url:" + StatConfig.statReportUrl + ", host:" + host);
    }

    /**
     * 设置上报到MTA的地址
     *
     * @param mtaReportUrl
     **/
    public static void setMtaReportUrl(String mtaReportUrl) {
        MtaConfig.setReportUrl(mtaReportUrl);
    }

    public static void setMtaReportHost(String mtaReportHost) {
        MtaConfig.setReportHost(mtaReportHost);
    }

    /**
     * 设置VDM的Url
     *
     * @param bossReportUrl
     */
    public static void setBossReportUrl(String bossReportUrl) {
        if (TextUtils.isEmpty(bossReportUrl)) {
            OdkLog.error("setBossReportUrl host cannot be null or empty.");
            return;
        }

        if (bossReportUrl.endsWith("/")) {
            bossReportUrl = bossReportUrl.substring(0, bossReportUrl.length() - 1);
        }

        try {
            new URL(bossReportUrl);
        } catch (MalformedURLException e) {
            OdkLog.error("setBossReportUrl " + bossReportUrl + e);
            return;
        }

        StatConfig.bossReportUrl = bossReportUrl;
        OdkLog.debug("setBossReportHost url:" + StatConfig.bossReportUrl);
    }

    public static void setBossReportHost(String bossReportHost) {
        if (TextUtils.isEmpty(bossReportHost)) {
            OdkLog.error("setBossReportUrl host cannot be null or empty.");
            return;
        }

        String url = buildUrl(bossReportHost, "kvcollect");
        try {
            new URL(url);
        } catch (MalformedURLException e) {
            OdkLog.error("setBossReportUrl setBossReportHost " + e);
            return;
        }
        StatConfig.bossReportUrl = url;
        OdkLog.debug("setBossReportUrl url:" + StatConfig.bossReportUrl + ", host:" + bossReportHost);
    }

    /**
     * 获取VDM的Url
     *
     * @return
     */
    public static String getBossReportUrl() {
        return bossReportUrl;
    }


    private static String buildUrl(String host, String resource) {
        StringBuilder sb = new StringBuilder(host.length() + resource.length() + 10);
        if (!host.startsWith("http")) {
            sb.append("http://");
        }
        sb.append(host);
        // Inserts a slash only when neither side has one at the join, so "a.example/" with
        // "kvcollect" gives "a.example/kvcollect" and "a.example" gives the same.
        if (!host.endsWith("/") && !resource.startsWith("/")) {
            sb.append("/");
        }
        sb.append(resource);
        return sb.toString();
    }


    /**
     * 设置应用的appKey
     *
     * @param appKey
     */
    public static void setAppKey(String appKey) {
        // Rejects null, empty, or keys longer than 256 characters; on rejection the repository
        // keeps whatever key it already had.
        if (TextUtils.isEmpty(appKey) || appKey.length() > 256) {
            OdkLog.error("appkey in StatConfig.setAppKey() is null or exceed 256 bytes");
            return;
        }

        AppInfoRepository.setAppKey(appKey);
    }

    /**
     * 获取appKey
     *
     * @param context
     * @return
     */
    public static String getAppKey(Context context) {
        return AppInfoRepository.getAppKey(context);
    }

    /**
     * 判断是否开启debug
     *
     * @return
     */
    public static boolean isDebugEnable() {
        return debugEnable;
    }

    /**
     * 设置日志是否开启
     *
     * @param enable
     */
    public static void setDebugEnable(boolean enable) {
        StatConfig.debugEnable = enable;
    }

    /**
     * 获取最大可存储的事件个数
     *
     * @return
     */
    public static int getMaxStoreEventCount() {
        return maxStoreEventCount;
    }

    /**
     * 设置最大可允许本地存储的事件个数
     * 范围是[5000, 100000]
     *
     * @param maxStoreEventCount
     */
    public static void setMaxStoreEventCount(int maxStoreEventCount) {
        // Bounds are inclusive, so 5000 and 100000 are accepted; a value such as 4999 is logged
        // and ignored, leaving the current count.
        if (maxStoreEventCount < 5000 || maxStoreEventCount > 100000) {
            OdkLog.error("setMaxStoreEventCount can not exceed the range of [5000, 100000].");
        } else {
            StatConfig.maxStoreEventCount = maxStoreEventCount;
        }
    }

    /**
     * 获取最大批量上报事件数
     *
     * @return
     */
    public static int getMaxBatchReportCount() {
        return maxBatchReportCount;
    }

    /**
     * 设置最大批量上报事件数，默认为30， 范围是[2-100]
     *
     * @param maxBatchReportCount
     */
    public static void setMaxBatchReportCount(int maxBatchReportCount) {
        // Inclusive range [2, 100]: 1 or 101 is logged and ignored, and the stored batch size
        // stays as it was.
        if (maxBatchReportCount < 2 || maxBatchReportCount > 100) {
            OdkLog.error("setMaxBatchReportCount can not exceed the range of [2,100].");
        } else {
            StatConfig.maxBatchReportCount = maxBatchReportCount;
        }
    }

    /**
     * 设置最大发送重试次数
     *
     * @param maxSendRetryCount
     */
    public static void setMaxSendRetryCount(int maxSendRetryCount) {
        // Inclusive range [1, 1000]; zero or a negative count is logged and ignored rather than
        // turning off retries.
        if (maxSendRetryCount < 1 || maxSendRetryCount > 1000) {
            OdkLog.error("setMaxSendRetryCount can not exceed the range of [1,1000].");
        } else {
            StatConfig.maxSendRetryCount = maxSendRetryCount;
        }
    }

    /**
     * 获取最大发送重试次数
     *
     * @return
     */
    public static int getMaxSendRetryCount() {
        return maxSendRetryCount;
    }

    /**
     * 设置渠道
     *
     * @param installChannel
     */
    public static void setInstallChannel(String installChannel) {
        // An empty or null channel returns silently without logging, unlike the over-length case
        // below, and the stored channel is left unchanged.
        if (TextUtils.isEmpty(installChannel)) {
            return;
        }

        if (installChannel.length() > 128) {
            OdkLog.error("the length of installChannel can not exceed the range of 128 bytes.");
            return;
        }

        AppInfoRepository.setInstallChannel(installChannel);
    }

    /**
     * 获取用户账号
     *
     * @param context
     * @return
     */
    public static String getCustomUserId(Context context) {
        return AppInfoRepository.getCustomUserId(context);
    }


    /**
     * 设置用户账号
     *
     * @param context
     * @param customUserId
     */
    public static void setCustomUserId(Context context, String customUserId) {
        // The context argument is not used; the id goes straight to the repository without any
        // empty or length check.
        AppInfoRepository.setCustomUserId(customUserId);
    }

    public static ReportStrategy getReportStrategy(Context context) {
        return StrategyRepository.getReportStrategy(context);
    }

    /**
     * 设置上报策略
     *
     * @param context
     * @param reportStrategy
     */
    public static void setReportStrategy(Context context, int reportStrategy) {
        // The int is first mapped through ReportStrategy.fromType, and the resulting strategy is
        // stored through StrategyRepository with the given context.
        StrategyRepository.setReportStrategy(context, ReportStrategy.fromType(reportStrategy));
    }

    /**
     * 设置应用版本
     *
     * @param version
     */
    public static void setVersion(String version) {
        AppInfoRepository.setVersion(version);
    }

    /**
     * 获取版本号
     *
     * @param context
     * @return
     */
    public static String getVersion(Context context) {
        return AppInfoRepository.getVersion(context);
    }

    /**
     * 设置日志回调
     *
     * @param logCallback
     */
    public static void setLogCallback(LogCallback logCallback) {
        OdkLog.setLogCallback(logCallback);
    }

    /**
     * Asks the MidManager instance for this context for its mid on every call; nothing is cached
     * here.
     */
    public static String getMid(Context context) {
        return MidManager.getInstance(context).getMid();
    }

    public static void setSendDataThreadPool(ExecutorService sendDataThreadPool) {
        StatConfig.sendDataThreadPool = sendDataThreadPool;
    }

    public static ExecutorService getSendDataThreadPool() {
        return sendDataThreadPool;
    }

    public static void setDbOperatorThreadPool(ExecutorService dbOperatorThreadPool) {
        StatConfig.dbOperatorThreadPool = dbOperatorThreadPool;
    }

    public static ExecutorService getDbOperatorThreadPool() {
        return dbOperatorThreadPool;
    }

    public static void setCheckOperatorExecutor(ScheduledExecutorService checkOperatorExecutor) {
        StatConfig.checkOperatorExecutor = checkOperatorExecutor;
    }

    public static ScheduledExecutorService getCheckOperatorExecutor() {
        return checkOperatorExecutor;
    }

    public static void setDeviceModel(String deviceModel) {
        DeviceInfoRepository.setDeviceModel(deviceModel);
    }
}
