/*
 * Puts the monitoring and Beacon SDKs behind one process-wide instance. initBeacon sets up the
 * Qimei device id and Beacon reporting, and GUFirebaseInit sets up GUFirebase and its unified
 * device info. setPrivacyDeviceInfo then passes device identifiers from both to GmCgSdk. The
 * GUMonitor* methods forward perf, crash, HTTP error, action and exception reports to
 * GUMonitorReporter, and they swallow any exception by logging it.
 */
package com.tencent.gamerevacommon.bussiness.report;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tencent.beacon.event.open.BeaconConfig;
import com.tencent.gamematrix.gmcg.sdk.GmCgSdk;
import com.tencent.gamematrix.gubase.beacon.GUMonitorBeaconReport;
import com.tencent.gamematrix.gubase.firebase.GUFirebase;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.monitor.GUMonitorReporter;
import com.tencent.gamematrix.gubase.util.util.AppUtil;
import com.tencent.gamerevacommon.framework.utils.ApplicationUtils;
import com.tencent.tdm.qimei.sdk.IQimeiSDK;
import com.tencent.tdm.qimei.sdk.QimeiSDK;

public class GmMcMonitorBeaconReport {
    private static final String TAG = "GmMcMonitorBeaconReport";
    private int mZennoRioChannelId;
    private String mZennoRioTag;
    private Context mContext;
    private String mGameId;
    private String mQimei;

    /**
     * Holder idiom: INSTANCE is built when this nested class is first loaded, which happens on the
     * first getInstance call, and JVM class initialisation runs that only once.
     */
    private static class SingletonHolder {
        private static GmMcMonitorBeaconReport INSTANCE = new GmMcMonitorBeaconReport();

        private SingletonHolder() {
        }
    }

    /**
     * Sets the defaults. mAppId stays "2" until initBeacon replaces it with the caller's value,
     * and mAppKey is the key given to both Qimei and Beacon init.
     */
    public GmMcMonitorBeaconReport() {
        this.mQimei = "";
        this.mZennoRioTag = "";
        this.mZennoRioChannelId = -1;
        this.mGameId = "";
        this.mEnv = "test";
        this.mPlatformId = 1;
        this.mUserid = "";
        this.mAppId = "2";
        this.mTvType = "";
        this.mAppKey = "YOUR_BEACON_APP_KEY";
    }

    private String mEnv;

    public static GmMcMonitorBeaconReport getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private int mPlatformId;
    private String mUserid;
    private String mAppId;
    private String mTvType;
    private String mAppKey;

    public void initBeacon(Context context, String appId, String channel) {
        this.mContext = context;
        this.mAppId = appId;
        GULog.i("BeaconManager", "initBeacon appKey: " + this.mAppKey + ", context: " + context.getClass().getName());
        IQimeiSDK qimeiSDK = QimeiSDK.getInstance(this.mAppKey);
        // The strategy is configured before qimeiSDK.init, so init starts with Android ID, IMEI,
        // IMSI and MAC collection already disabled.
        qimeiSDK.getStrategy().enableAndroidId(false).enableIMEI(false).enableIMSI(false).enableMAC(false);
        qimeiSDK.init(context);
        // Qimei was initialised just above, so the config tells Beacon not to initialise it again;
        // the TV model is passed as the device model.
        BeaconConfig config = BeaconConfig.builder().setModel(ApplicationUtils.getTVOSModel()).setNeedInitQimei(false).build();
        GUMonitorBeaconReport.init(this.mContext, this.mAppKey, AppUtil.getCurrentVersion(context), channel, config);
        GUMonitorBeaconReport.setLogAble(false);
    }

    /**
     * Initialises GUFirebase first and then its unified device info, which setPrivacyDeviceInfo
     * reads later.
     */
    public void GUFirebaseInit(@NonNull Context context, @NonNull String projectNumber, @NonNull String applicationId, @NonNull String apiKey, boolean isZoneUs) {
        GUFirebase.init(context, projectNumber, applicationId, apiKey, isZoneUs);
        GUFirebase.initUnifyDeviceInfo(false, true);
    }

    /**
     * Reads the unified device info from GUFirebase and the Qimei from Beacon, so it expects
     * GUFirebaseInit and initBeacon to have run first. The same Qimei fills two argument slots of
     * GmCgSdk.setPrivacyDeviceInfo.
     */
    public void setPrivacyDeviceInfo() {
        GmCgSdk.setPrivacyDeviceInfo(GUFirebase.getUnifyDeviceInfo().getIMEI(), GUFirebase.getUnifyDeviceInfo().getAndroidID(), GUFirebase.getUnifyDeviceInfo().getXID(), GUFirebase.getUnifyDeviceInfo().getOAID(), GUMonitorBeaconReport.getQimei(), GUMonitorBeaconReport.getQimei(), GUFirebase.getUnifyDeviceInfo().getBuildModel(), GUFirebase.getUnifyDeviceInfo().getBuildBrand(), GUFirebase.getUnifyDeviceInfo().getBuildManufacturer(), GUFirebase.getUnifyDeviceInfo().getBuildHardware());
        GULog.i(TAG, "setPrivacyDeviceInfo OAID: " + GUFirebase.getUnifyDeviceInfo().getOAID() + ", qimei: " + GUMonitorBeaconReport.getQimei());
    }

    public void GUMonitorSetUid(String uid) {
        GUFirebase.setUserId(uid);
    }

    /**
     * Each reporting wrapper below catches any Exception and only logs it, so a failed report
     * never reaches the caller; Errors, which are not Exceptions, still propagate.
     */
    public void GUMonitorReportPerf(String metaKey, long value, long extraInfo) {
        try {
            GUMonitorReporter.reportPerf(metaKey, value, extraInfo);
        } catch (Exception e) {
            GULog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Array overload: metaValue and extraInfo are passed through as given, with no length check
     * here.
     */
    public void GUMonitorReportPerf(String action, long[] metaValue, String[] extraInfo) {
        try {
            GUMonitorReporter.reportPerf(action, metaValue, extraInfo);
        } catch (Exception e) {
            GULog.e(TAG, e.getMessage(), e);
        }
    }

    public void GUMonitorReportCrash(int type, String metaKey, String name, String stack) {
        try {
            GUMonitorReporter.reportCrash(type, metaKey, name, stack);
        } catch (Exception e) {
            GULog.e(TAG, e.getMessage(), e);
        }
    }

    public void GUMonitorReportHttpError(String url, String method, String error) {
        try {
            GUMonitorReporter.reportHttpError(url, method, error);
        } catch (Exception e) {
            GULog.e(TAG, e.getMessage(), e);
        }
    }

    public void GUMonitorReportAction(String actionName, String desc, String params) {
        try {
            GUMonitorReporter.reportAction(actionName, desc, params);
        } catch (Exception e) {
            GULog.e(TAG, e.getMessage(), e);
        }
    }

    public void GUMonitorException(String metaKey, String name, String stack) {
        try {
            GUMonitorReporter.reportException(metaKey, name, stack);
        } catch (Exception e) {
            GULog.e(TAG, e.getMessage(), e);
        }
    }
}
