/*
 * Registers Beacon reporting once, with the application context, its own app key, the version and
 * the channel. SDK logging is on only in non-release builds, and report forwards named events with
 * their parameter maps.
 */
package com.tencent.gamerevacommon.bussiness.report;

import com.tencent.gamematrix.gubase.beacon.GUMonitorBeaconReport;
import com.tencent.gamerevacommon.bussiness.config.TVConfig;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.utils.DataUtil;

import java.util.Map;

import org.webrtc.ContextUtils;

public class LightHouseManager {
    public static final String APPKEY = "YOUR_LIGHTHOUSE_APP_KEY";
    public static final String TAG = "LightHouseManager";
    private static LightHouseManager mInstance = new LightHouseManager();
    private boolean mInit;

    private LightHouseManager() {
    }

    public static LightHouseManager getInstance() {
        return mInstance;
    }

    public void init() {
        // mInit is set before the SDK call, so a repeated init is a no-op; if
        // GUMonitorBeaconReport.init throws, later calls will not retry it.
        if (!this.mInit) {
            this.mInit = true;
            GUMonitorBeaconReport.init(ContextUtils.getApplicationContext(), APPKEY, TVConfig.getInstance().getVersionName(), TVConfig.getInstance().getAppChannel());
            if (DataUtil.isReleaseVersion()) {
                GUMonitorBeaconReport.setLogAble(false);
            } else {
                GUMonitorBeaconReport.setLogAble(true);
            }
            UfoLog.i(TAG, GUMonitorBeaconReport.getQimei());
        }
    }

    public void report(String eventName, Map<String, String> map) {
        GUMonitorBeaconReport.reportData(eventName, map);
    }
}
