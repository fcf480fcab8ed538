/*
 * Implements the monitoring provider. It keeps the app's install channel, forwards action, crash,
 * error, performance and TDM reports to the GU monitoring libraries, and sends data events through
 * GamerDataAPI. A channel string holds a main part and a sub part split at the first "0F". Two
 * sets of fields cache it: one for the value saved under the UfoAppChannel storage key by
 * setInstallChannel, and one for the channel read from the APK. The getters fill their caches
 * lazily. Each GUMonitor-prefixed wrapper catches Exception and logs it, so a failing reporter
 * does not reach the caller.
 */
package com.tencent.gamermm.monitor;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.tencent.gamematrix.gubase.beacon.GUMonitorBeaconReport;
import com.tencent.gamematrix.gubase.firebase.GUFirebase;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.monitor.GUMonitorReporter;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.monitor.IMonitorProvider;
import com.tencent.gamermm.monitor.dataanalysis.GamerDataAPI;
import com.tencent.gamermm.monitor.dataanalysis.analysis.TaskWork;

import app.core.ChannelUtil;

import java.util.Map;

public class MonitorProviderImpl implements IMonitorProvider {
    private static final String TAG = "monitor";
    private static final String UFO_APP_CHANNEL = "UfoAppChannel";
    private static final String CUSTOM_CHANNEL = "custom";
    private static final String CMCC_CHANNEL = "cmcc";
    private static final String CTCC_CHANNEL = "ctcc";
    private static final String CTCCGD_CHANNEL = "ctccgd";

    /**
     * Cache for the stored install channel. setCompleteChannel sets all three fields together, and
     * the getters below can also fill them one by one.
     */
    private String mCompleteChannel;
    private String mMainChannel;
    private String mSubChannel;

    /**
     * Separate cache for the channel read from the APK. Only the getApk getters write these
     * fields, so a value stays fixed once it has been read.
     */
    private String mApkCompleteChannel;
    private String mApkMainChannel;
    private String mApkSubChannel;

    /**
     * Maps a main channel to its install channel number; any main channel not listed here gives 0
     * from getInstallChannelNo.
     */
    private static final Map<String, Integer> CHANNEL_NO = new ArrayMap<>();


    static {
        // Loads the native library during class initialisation; if it cannot be found,
        // UnsatisfiedLinkError stops the class from loading at all.
        System.loadLibrary("TDataMaster");
        CHANNEL_NO.put(CMCC_CHANNEL, 1);
        CHANNEL_NO.put(CTCC_CHANNEL, 4);
        CHANNEL_NO.put(CTCCGD_CHANNEL, 5);
    }

    /**
     * Splits with limit 2, so only the first "0F" separates the parts. For example, "cmcc0Fab0Fc"
     * gives main "cmcc" and sub "ab0Fc". Empty input becomes "custom". If the input has no "0F",
     * mSubChannel is set to "".
     */
    private void setCompleteChannel(@NonNull String channel) {
        if (TextUtils.isEmpty(channel)) {
            channel = CUSTOM_CHANNEL;
        }

        mCompleteChannel = channel;
        String[] arr = channel.split("0F", 2);
        if (arr != null) {
            if (arr.length > 0) {
                mMainChannel = arr[0];
            }
            if (arr.length > 1) {
                mSubChannel = arr[1];
            } else {
                mSubChannel = "";
            }
        }
    }

    @Override
    public void onCreate() {
        final String env;
        // Only an env value of 3 selects the production collection environment; any other value
        // selects test.
        if (GamerProvider.provideLib().getEnv() == 3) {
            env = "prod";
        } else {
            env = "test";
        }
        Log.i(TAG, "task work env:" + env);
        TaskWork.setEnv(env);//初始化运营分析数据采集组件环境
    }

    @Override
    @Deprecated
    public void GUFirebaseInit(@NonNull Context context, @NonNull String applicationId, @NonNull String apiKey, @NonNull String gcmSenderId, boolean isReport) {
        // isReport is passed through unchanged, and logging is switched on right after init.
        GUFirebase.init(context, applicationId, apiKey, gcmSenderId, isReport);
        // Routes the Firebase helper's log output into GULog at the same level, so it appears
        // alongside the app's other logs.
        GUFirebase.enableLog(true, new GUFirebase.Logger() {
            @Override
            public void d(String tag, String msg) {
                GULog.d(tag, msg);
            }

            @Override
            public void e(String tag, String msg) {
                GULog.e(tag, msg);
            }

            @Override
            public void i(String tag, String msg) {
                GULog.i(tag, msg);
            }

            @Override
            public void w(String tag, String msg) {
                GULog.w(tag, msg);
            }

            @Override
            public void v(String tag, String msg) {
                GULog.v(tag, msg);
            }
        });
    }

    @Override
    public void GUMonitorBeaconReportInit(String appKey) {
        try {
            // Reports under getMainChannel, so the install channel must be set or stored before
            // this runs; otherwise the channel reported is "custom".
            GUMonitorBeaconReport.init(GamerProvider.provideLib().getAppContext(), appKey, SystemUtil.getVersion(), getMainChannel());
        }catch (Exception e){
            GULog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void GUMonitorReportAction(String action, String category, String data) {
        // As in every GUMonitor wrapper here, an Exception is logged and dropped, but an Error
        // still propagates.
        try {
            GUMonitorReporter.reportAction(action, category, data);
        }catch (Exception e){
            GULog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void GUMonitorReportCrash(int src, String version, String logPath, String crashCode) {
        try {
            GUMonitorReporter.reportCrash(src, version, logPath, crashCode);
        }catch (Exception e){
            GULog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void GUMonitorReportError(String src, String version, String logPath, String errCode) {
        try {
            GUMonitorReporter.reportError(src, version, logPath, errCode);
        }catch (Exception e){
            GULog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void GUMonitorException(String src, String version, String logPath) {
        try {
            GUMonitorReporter.reportException(src, version, logPath);
        }catch (Exception e){
            GULog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void GUMonitorReportHttpError(String url, String duration, String code) {
        try {
            GUMonitorReporter.reportHttpError(url, duration, code);
        }catch (Exception e){
            GULog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void GUMonitorReportPerf(String src, long start, long cost) {
        try {
            GUMonitorReporter.reportPerf(src, start, cost);
        }catch (Exception e){
            GULog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void GUMonitorReportPerf(String src, long[] perfValues, String[] perfKeys) {
        try {
            GUMonitorReporter.reportPerf(src, perfValues, perfKeys);
        }catch (Exception e){
            GULog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void GUMonitorReportStartUpWebrtcProcessDelay(long totalCost, long gubaseStartCost, long gubaseReportDelay, long gubaseReportStartStamp, long requestVpnDeviceStamp, String desc, String t0, String ts, String tsEc, String extra1, String extra2, String extra3) {
        try {
            GUMonitorReporter.reportStartUpWebrtcProcessDelay(totalCost, gubaseStartCost, gubaseReportDelay, gubaseReportStartStamp, requestVpnDeviceStamp, desc, t0, ts, tsEc, extra1, extra2, extra3);
        }catch (Exception e){
            GULog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void GUMonitorReportStartUpMainProcessDelay(long startReqRoot, long connectRoot, long updateRoot, long initRoot, String desc, String step, String ts, String tsEc, String extra1, String extra2, String extra3) {
        try {
            GUMonitorReporter.reportStartUpMainProcessDelay(startReqRoot, connectRoot, updateRoot, initRoot, desc, step, ts, tsEc, extra1, extra2, extra3);
        }catch (Exception e){
            GULog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void GUMonitorReportStartUpCheckPoint(String step, String processType, String desc, String eventType, String isSuccess, String tip1, String tip2, String tip3) {
        try {
            GUMonitorReporter.reportStartUpCheckPoint(step, processType, desc, eventType, isSuccess, tip1, tip2, tip3);
        }catch (Exception e){
            GULog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void GUMonitorReportTDMData(int eventCode, String eventName, Map<String, String> dataMap) {
        try {
            GUMonitorReporter.reportTDMData(eventCode, eventName, dataMap);
        }catch (Exception e){
            GULog.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public String GUMonitorGetBeaconQIMEI() {
        // The value stays "unknown" only when getQimei throws; whatever getQimei returns,
        // including null, is passed through unchanged.
        String qimei = "unknown";
        try {
            qimei = GUMonitorBeaconReport.getQimei();
        }catch (Exception e){
            GULog.e(TAG, e.getMessage(), e);
        }
        return qimei;
    }

    public String getApkCompleteChannel() {
        // Read from the APK through ChannelUtil. A null result is not cached, so the next call
        // reads again.
        if (mApkCompleteChannel == null) {
            mApkCompleteChannel = ChannelUtil.readChannel(LibraryHelper.getAppContext());
        }
        return mApkCompleteChannel;
    }


    public String getApkMainChannel() {
        if (mApkMainChannel == null) {
            String apkChannel = getApkCompleteChannel();
            // An APK with no channel counts as "custom", and this result is cached, unlike the
            // "custom" fallback in getMainChannel.
            if (TextUtils.isEmpty(apkChannel)) {
                mApkMainChannel = CUSTOM_CHANNEL;
                return mApkMainChannel;
            }
            // Uses the same limit-2 split as the stored channel: "ctcc0Fgd" gives the main channel
            // "ctcc".
            String[] arr = apkChannel.split("0F", 2);
            if (arr != null && arr.length > 0) {
                mApkMainChannel = arr[0];
            } else {
                mApkMainChannel = CUSTOM_CHANNEL;
            }

        }
        return mApkMainChannel;
    }

    public String getApkSubChannel() {
        if (mApkSubChannel == null) {
            String apkChannel = getApkCompleteChannel();
            if (TextUtils.isEmpty(apkChannel)) {
                mApkSubChannel = "";
                return mApkSubChannel;
            }
            // Only the text after the first "0F" becomes the sub channel; "cmcc" with no separator
            // yields "".
            String[] arr = apkChannel.split("0F", 2);
            if (arr != null && arr.length > 1) {
                mApkSubChannel = arr[1];
            } else {
                mApkSubChannel = "";
            }
        }
        return mApkSubChannel;
    }

    @Override
    public String getCompleteChannel() {
        // Reads storage under UfoAppChannel, with a null default, whenever the field is null or
        // empty, so an empty value is looked up again on every call.
        if (TextUtils.isEmpty(mCompleteChannel)) {
            mCompleteChannel = GamerProvider.provideStorage().getStringStorage(null, UFO_APP_CHANNEL, null);
        }
        return mCompleteChannel;
    }

    @Override
    public String getMainChannel() {
        // Recomputed from the complete channel while the cache is empty. When there is no complete
        // channel, "custom" is returned without being cached, so a channel that is set or stored
        // later is still picked up.
        if (TextUtils.isEmpty(mMainChannel)) {
            if (TextUtils.isEmpty(getCompleteChannel())) {
                return CUSTOM_CHANNEL;
            }
            String channel = getCompleteChannel();
            String[] arr = channel.split("0F", 2);
            if (arr != null && arr.length > 0) {
                mMainChannel = arr[0];
            } else {
                mMainChannel = CUSTOM_CHANNEL;
            }
        }
        return mMainChannel;
    }

    @Override
    public String getSubChannel() {
        // An empty sub channel is a valid result, but it is not treated as cached, so each call
        // for a channel with no sub part splits the complete channel again.
        if (TextUtils.isEmpty(mSubChannel)) {
            if (TextUtils.isEmpty(getCompleteChannel())) {
                return "";
            }
            String channel = getCompleteChannel();
            String[] arr = channel.split("0F", 2);
            if (arr != null && arr.length > 1) {
                mSubChannel = arr[1];
            } else {
                mSubChannel = "";
            }
        }
        return mSubChannel;
    }

    @Override
    public int getInstallChannelNo() {
        // Example: the complete channel "ctccgd0F7" has main channel "ctccgd" and gives 5, while
        // "custom" or any unlisted main channel gives 0.
        Integer channelNo = CHANNEL_NO.get(getMainChannel());
        return channelNo != null ? channelNo : 0;
    }

    @Override
    public boolean isInstallChannelAsCustomize() {
        // True only for the three main channels in CHANNEL_NO (cmcc, ctcc and ctccgd); "custom"
        // itself returns false.
        if (CHANNEL_NO.containsKey(getMainChannel())) {
            return true;
        }
        return false;
    }

    @Override
    public void setInstallChannel(String channel) {
        // Memory is updated first, with an empty value turned into "custom", but storage receives
        // the raw argument. An empty value saved here leaves storage empty while this instance
        // reports "custom".
        setCompleteChannel(channel);
        GamerProvider.provideStorage().putStorage(null, UFO_APP_CHANNEL, channel);
    }

    @Override
    public void setUserId(String userId) {
        // Logs at warn level before passing the id to GUFirebase.
        GULog.w("monitor", "monitor set user id: " + userId);
        GUFirebase.setUserId(userId);
    }

    @Override
    public void trackELKEvent(int eventType, String eventCode, String eventSubTitle,
            String eventInfo1, String eventInfo2, int eventInfo3, String eventInfo4) {
        // ELK reporting is disabled; this is a no-op.
    }

    @Override
    public void trackTDMEvent(int eventCode, String eventName, Map<String, String> dataMap) {
        // Sends at once through GamerDataAPI bound to the application context. There is no
        // try/catch here, so its exceptions reach the caller.
        GamerDataAPI
                .getInstance(LibraryHelper.getAppContext())
                .repoImmediately(eventCode, eventName, dataMap);
    }

}
