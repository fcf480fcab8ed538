/*
 * Keeps process-wide app settings as static state: business number, channel, server environment,
 * publish flag, user and session ids, and the application context, plus one shared
 * GUUnifyDeviceInfo. The host calls init first to store the context and settings.
 * initUnifyDeviceInfo then fills the device record from android.os.Build, and from GUUtils for
 * Android ID, IMEI and IMSI if asked. Last, it starts TokenManager, which writes device and X
 * tokens back into the same record. Until init runs, the fields keep their defaults, such as
 * channel "unknown" and server env "prod", and getAppContext falls back to reflection.
 */
package com.tencent.gamematrix.gubase.api;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.belmeno.mgpa.token.Callback;
import com.belmeno.mgpa.token.InitConfig;
import com.belmeno.mgpa.token.PrivacyDataCallback;
import com.belmeno.mgpa.token.TokenManager;
import com.tencent.gamematrix.gubase.api.utils.GUUtils;

import java.lang.reflect.Method;

public class GUBaseApi {

    private static String sAppChannel = "unknown"; // APP 渠道号
    private static String sAppBizNo = "0";
    private static String sAppUserId = "0";
    /**
     * Set back to "0" by every init; no setter in this class changes it.
     */
    private static String sAppSessionId = "0";
    private static String sServerEnv = "prod";
    private static boolean sIsPublish = false;

    /**
     * Application context stored by init; while null, getAppContext asks the framework instead.
     */
    private static Context sAppContext;
    private static Context sAppPluginContext;
    /**
     * Shared device record, created lazily by getUnifyDeviceInfo or initUnifyDeviceInfo, or
     * replaced through setUnifyDeviceInfo.
     */
    private static GUUnifyDeviceInfo sUnifyDeviceInfo;
    /**
     * Both report switches default to true and are read only through the isEnableInternalReportBy
     * getters.
     */
    private static boolean sEnableInternalReportByBeacon = true;
    private static boolean sEnableInternalReportByTdm = true;

    public static void enableGUFirebaseReportByBeacon(boolean enable) {
        sEnableInternalReportByBeacon = enable;
    }

    public static void enableGUFirebaseReportByTdm(boolean enable) {
        sEnableInternalReportByTdm = enable;
    }

    public static synchronized String getAppBizNo() {
        return sAppBizNo;
    }

    public static synchronized String getAppChannel() {
        return sAppChannel;
    }

    public synchronized static Context getAppContext() {
        // Prefers the context from init; before init it returns the current Application found by
        // reflection, which is null if that lookup fails.
        if (sAppContext != null) {
            return sAppContext;
        }
        Application application = getApplicationByReflection();
        return application;
    }

    public static Context getAppPluginContext() {
        return sAppPluginContext;
    }

    public static synchronized String getAppSessionId() {
        return sAppSessionId;
    }

    public static synchronized String getAppUserId() {
        return sAppUserId;
    }

    @SuppressLint("PrivateApi")
    private static Application getApplicationByReflection() {
        try {
            // ActivityThread is a hidden framework class, and its static currentApplication() is
            // invoked with a null receiver.
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method getApplication = activityThread.getMethod("currentApplication");
            Application application = (Application) getApplication.invoke(null);
            return application;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static synchronized String getServerEnv() {
        return sServerEnv;
    }

    public static synchronized GUUnifyDeviceInfo getUnifyDeviceInfo() {
        // The method is synchronized, so concurrent first calls still create only one record.
        if (sUnifyDeviceInfo == null) {
            sUnifyDeviceInfo = new GUUnifyDeviceInfo();
        }
        return sUnifyDeviceInfo;
    }

    public static void init(@NonNull Context context, @NonNull String bizNo, @NonNull String channel,
                            @NonNull String serverEnv, boolean isPublish) {
        // Keeps the application context, not the one passed in, so an Activity handed in here is
        // not held by the static field.
        sAppContext = context.getApplicationContext();

        sAppBizNo = bizNo;
        sAppChannel = channel;
        sServerEnv = serverEnv;
        sIsPublish = isPublish;
        sAppSessionId = "0";
    }

    private static void initTGPALiteDeviceInfo(boolean isUTokenCompat) {
        // Answers TokenManager's requests for device fields from the shared record, so that record
        // must still be set when the library calls in; unknown keys get an empty string.
        PrivacyDataCallback dataCallback = new PrivacyDataCallback() {
            @Override
            public String getPrivacyData(String privacyKey) {
                switch (privacyKey) {
                    case "BuildManufacturer":
                        return sUnifyDeviceInfo.getBuildManufacturer();

                    case "BuildDevice":
                        return sUnifyDeviceInfo.getBuildDevice();

                    case "BuildBrand":
                        return sUnifyDeviceInfo.getBuildBrand();

                    case "BuildModel":
                        return sUnifyDeviceInfo.getBuildModel();

                    case "BuildCPUABI":
                        return sUnifyDeviceInfo.getBuildCpuAbi();

                    default:
                        break;
                }
                return "";
            }

            @Override
            public boolean canReadPrivacyDataBySelf() {
                return false;
            }
        };

        // Only a token whose id type equals "DeviceToken", ignoring case, is kept, and it is
        // stored as the OAID.
        Callback callback = (tokenType, token) -> {
            if ("DeviceToken".equalsIgnoreCase(tokenType.getIdType())) {
                sUnifyDeviceInfo.setOAID(token);
            }
        };

        String TGPALiteKey = "YOUR_TGPA_APP_ID";
        // Starts TokenManager with the application context from init, so init must have run first;
        // library logging and debug mode are off.
        TokenManager.init(
                new InitConfig(TGPALiteKey, sAppContext)
                        .setCallback(callback)
                        .setPrivacyDataCallback(dataCallback)
                        .setBaseDomain("https://cloud.tgpa.qq.com")
                        .setLogAble(false)
                        .setDebug(false)
        );

        // Compat mode stores TokenManager.getUTokenCompatible() as the XID, otherwise getXToken().
        // Later, GUUnifyDeviceInfo.getXID refetches from getXToken() only when this value is null,
        // empty or "unknown".
        if (isUTokenCompat) {
            sUnifyDeviceInfo.setXID(TokenManager.getUTokenCompatible());
        } else {
            sUnifyDeviceInfo.setXID(TokenManager.getXToken());
        }
    }

    /**
     * 初始化设备基础数据
     *
     * @param fetchIMEI      是否获取 IMEI
     * @param fetchAndroidID 是否获取 AndroidID
     */
    public static void initUnifyDeviceInfo(boolean fetchIMEI, boolean fetchAndroidID) {
        // Delegates with compat mode off, so the XID comes from TokenManager.getXToken().
        initUnifyDeviceInfo(fetchIMEI, fetchAndroidID, false);
    }

    public static synchronized boolean isEnableInternalReportByBeacon() {
        return sEnableInternalReportByBeacon;
    }

    public static synchronized boolean isEnableInternalReportByTdm() {
        return sEnableInternalReportByTdm;
    }

    public static synchronized boolean isPublish() {
        return sIsPublish;
    }

    public static void setAppPluginContext(Context appPluginContext) {
        // appPluginContext must be non-null: its class name is read to build the log message even
        // when logging is disabled.
        GUBaseLog.i("GUBaseApi", "setAppPluginContext: " + appPluginContext.getClass().getName());
        sAppPluginContext = appPluginContext;
    }

    public static void setAppUserId(@NonNull String userId) {
        // Null or empty ids are ignored, so the previous id is kept, "0" by default.
        if (userId != null && userId.length() > 0) {
            sAppUserId = userId;
        }
    }

    /**
     * A null here makes the next getUnifyDeviceInfo or initUnifyDeviceInfo create a fresh record.
     */
    public static synchronized void setUnifyDeviceInfo(GUUnifyDeviceInfo info) {
        sUnifyDeviceInfo = info;
    }

    public static void initUnifyDeviceInfo(boolean fetchIMEI, boolean fetchAndroidID,
                boolean isUTokenCompat) {
        // Reuses an existing record, so values set earlier through setUnifyDeviceInfo survive
        // unless overwritten below.
        if (sUnifyDeviceInfo == null) {
            sUnifyDeviceInfo = new GUUnifyDeviceInfo();
        }
        sUnifyDeviceInfo.setBuildModel(Build.MODEL);
        sUnifyDeviceInfo.setBuildBrand(Build.BRAND);
        sUnifyDeviceInfo.setBuildManufacturer(Build.MANUFACTURER);
        sUnifyDeviceInfo.setBuildDevice(Build.DEVICE);
        sUnifyDeviceInfo.setBuildCpuAbi(Build.CPU_ABI); // Android 5.0 后已废弃
        //Android 5.0后新添支持abis
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            sUnifyDeviceInfo.setBuildSupportAbis(Build.SUPPORTED_ABIS);
        }
        sUnifyDeviceInfo.setBuildHardware(Build.HARDWARE);
        sUnifyDeviceInfo.setBuildBoard(Build.BOARD);

        // These ids are read only when the caller asks, using the context from init; otherwise the
        // fields keep their earlier values, empty by default.
        if (fetchAndroidID) {
            sUnifyDeviceInfo.setAndroidID(GUUtils.getAndroidId(sAppContext));
        }
        if (fetchIMEI) {
            sUnifyDeviceInfo.setIMEI(GUUtils.getIMEI(sAppContext));
            sUnifyDeviceInfo.setIMSI(GUUtils.getIMSI(sAppContext));
        }
        // Runs last so that the privacy callback can serve the Build values stored above.
        initTGPALiteDeviceInfo(isUTokenCompat);
    }
}
