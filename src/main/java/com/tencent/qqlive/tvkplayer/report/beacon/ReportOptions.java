/*
 * Starts beacon reporting on the shared background executor. It also decides whether each beacon
 * event is sent, based on preview mode, a per-call flag and the player config switch. Init runs
 * asynchronously, so a report sent right after initCommonParams may reach BeaconReporter before
 * its init has finished.
 */
package com.tencent.qqlive.tvkplayer.report.beacon;

import android.content.Context;

import com.tencent.qqlive.tvkplayer.tools.baseinfo.TVKCommParams;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.tools.utils.LogUtil2;
import com.tencent.qqlive.tvkplayer.tools.utils.TaskExecutor;

import java.util.Properties;

/**
 * beacon上报的初始化与上报入口
 */
public class ReportOptions {


    public static void initCommonParams(final Context context) {
        try {
            TaskExecutor.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // The application context is passed rather than the caller's context.
                    BeaconReporter.init(context.getApplicationContext());
                }
            });
        } catch (Throwable e) {
            // This only catches failures in getting the executor or submitting the task; anything
            // thrown inside run happens later on the executor thread.
            LogUtil2.warn("TVKPlayer", "TVKReportOptions:" + e.toString());
        }
    }

    /**
     * @param beaconFlag 是否进行beacon上报
     */
    public static void reportBeacon(Context mContext, String eventName, Properties props, boolean beaconFlag) {
        /**
         * 预览版本不上报
         */
        if (TVKCommParams.isPreviewMode()) {
            return;
        }

        // The per-call flag and the global config switch must both be true; if either is false,
        // the event is dropped without any log.
        if (beaconFlag && TVKMediaPlayerConfig.PlayerConfig.is_beacon_report_on.getValue()) {
            BeaconReporter.report(eventName, props);
        }
    }
}
