/*
 * Maps a report type string to a new report plugin built on the given Android context, with a
 * fresh instance on each call. The type is compared case-insensitively against six known names.
 * Anything else is logged as an error and yields null, so callers must check the result before
 * use.
 */
package com.tencent.qqlive.tvkplayer.report.factory;

import android.content.Context;

import com.tencent.qqlive.tvkplayer.plugin.PluginCallback;
import com.tencent.qqlive.tvkplayer.report.boss.BossCmdLiveReport;
import com.tencent.qqlive.tvkplayer.report.boss.BossCmdLoopReport;
import com.tencent.qqlive.tvkplayer.report.boss.BossCmdVvReport;
import com.tencent.qqlive.tvkplayer.report.boss.VodBossCmdReport;
import com.tencent.qqlive.tvkplayer.report.factory2.ReportFactory;
import com.tencent.qqlive.tvkplayer.report.quality.LivePeriodQualityReport;
import com.tencent.qqlive.tvkplayer.report.quality.TVKFeiTianQualityReportImpl;
import com.tencent.qqlive.tvkplayer.tools.utils.LogUtil2;

public class TVKReportFactory implements ReportFactory {
    @Override
    public PluginCallback create(Context context, String type) {
        // Calling equalsIgnoreCase on the literal means a null type does not throw; it fails every
        // branch and ends in the error path.
        if ("boss_cmd_vod".equalsIgnoreCase(type)) {
            return new VodBossCmdReport(context);
        } else if ("boss_cmd_live".equalsIgnoreCase(type)) {
            return new BossCmdLiveReport(context);
        } else if ("boss_cmd_loop".equalsIgnoreCase(type)) {
            return new BossCmdLoopReport(context);
        } else if ("boss_cmd_vv".equalsIgnoreCase(type)) {
            return new BossCmdVvReport(context);
        } else if ("feitian_report".equalsIgnoreCase(type)) {
            return new TVKFeiTianQualityReportImpl(context);
        } else if ("live_period_quality".equalsIgnoreCase(type)) {
            return new LivePeriodQualityReport(context);
        } else {
            // The log names only the failure kind, not the rejected type value.
            LogUtil2.e("TVKPlayer[TVKReportFactory]", "[createReportPlugin] Fail to create report plugin: " + "invalid subType");
            return null;
        }
    }
}
