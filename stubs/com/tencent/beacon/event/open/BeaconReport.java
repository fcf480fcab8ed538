// Stand-in for the Beacon analytics SDK's entry point com.tencent.beacon.event.open.BeaconReport.
// Reporting is a service that is not rebuilt here: the settings are kept, each event is dropped and
// answered with ERROR_CODE_DROPPED, and there is no device id (Qimei) to give.
package com.tencent.beacon.event.open;

import android.content.Context;

import java.util.concurrent.atomic.AtomicLong;

public class BeaconReport {

    private static final BeaconReport INSTANCE = new BeaconReport();

    private final AtomicLong nextEventId = new AtomicLong(1);
    private String appKey;
    private String appVersion;
    private String channelId;
    private String userId;
    private boolean collectProcessInfo = true;
    private boolean logAble;
    private boolean uploadPaused;
    private boolean reportStopped;

    private BeaconReport() {
    }

    public static BeaconReport getInstance() {
        return INSTANCE;
    }

    public synchronized void start(Context context, String appKey, BeaconConfig config) {
        this.appKey = appKey;
        this.reportStopped = false;
    }

    public synchronized void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public synchronized void setChannelID(String channelId) {
        this.channelId = channelId;
    }

    public synchronized void setCollectProcessInfo(boolean collect) {
        this.collectProcessInfo = collect;
    }

    public synchronized void setLogAble(boolean able) {
        this.logAble = able;
    }

    public synchronized void setUserID(String userId) {
        this.userId = userId;
    }

    public synchronized void setUserID(String appKey, String userId) {
        this.userId = userId;
    }

    public synchronized void pauseUpload(boolean isBackground) {
        uploadPaused = true;
    }

    public synchronized void resumeUpload() {
        uploadPaused = false;
    }

    public synchronized void resumeReport() {
        reportStopped = false;
    }

    public synchronized void stopReport(boolean stopUploadingImmediately) {
        reportStopped = true;
    }

    /** The event is dropped. */
    public EventResult report(BeaconEvent event) {
        return new EventResult(nextEventId.getAndIncrement(), EventResult.ERROR_CODE_DROPPED,
                "reporting is not available");
    }

    /** The device id object (com.tencent.qimei.sdk.Qimei) for the app key; there is none here. */
    public <T> T getQimei(String appKey) {
        return null;
    }
}
