/*
 * Feeds BOSS live reports only while the current playback's play type is 1. Every 10005 event
 * refreshes the play type from its payload. The vid sent as prog is first taken from that payload,
 * then replaced by a 10201 event carrying live video info. Events that pass the gate go on to the
 * base class, and its exceptions are logged rather than rethrown. onEvent and addCommonProperties
 * are synchronized, so the vid read while building properties is never half-updated by an event.
 */
package com.tencent.qqlive.tvkplayer.report.boss;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKProperties;
import com.tencent.qqlive.tvkplayer.event.PlayerEvent;
import com.tencent.qqlive.tvkplayer.plugin.PluginDataTypes;
import com.tencent.qqlive.tvkplayer.tools.log.Logger2;
import com.tencent.qqlive.tvkplayer.tools.log.TagLogger;
import com.tencent.qqlive.tvkplayer.vinfo.api.TVKLiveVideoInfo;

/**
 * 直播BOSS通码上报，只在直播播放类型下上报
 */
public final class BossCmdLiveReport extends BossCmdReportBase {
    private final Logger2 reporter;
    private String currentVid;
    private int playType;

    public BossCmdLiveReport(Context context) {
        super(context, "boss_cmd_live");
        this.reporter = new TagLogger(null, "TVKBossCmdLiveReport");
        this.playType = 0;
        // Ready is set at construction, so no event has to arrive before the base class treats
        // this report as usable.
        this.ready = true;
    }

    @Override
    public void onPlayerInfo(@NonNull PlayerEvent event) {
        this.reporter.setSession(event);
    }

    @Override
    public synchronized void addCommonProperties(TVKProperties props) {
        super.addCommonProperties(props);
        props.put("report_type", 0);
        // prog is null until a live play has supplied a vid.
        props.put("prog", this.currentVid);
    }

    @Override
    public synchronized void onEvent(int event, int arg1, int arg2, String arg3, Object arg4) {
        // Play type is read before the gate, so a switch between live and non-live plays takes
        // effect on that same 10005 event.
        if (event == 10005) {
            TVKPlayerVideoInfo mPlayerInfo = ((PluginDataTypes.PlayInfo) arg4).playerVideoInfo;
            if (mPlayerInfo != null) {
                this.playType = mPlayerInfo.getPlayType();
            }
        }
        // Same as playType == 1. playType starts at 0, so every event is ignored until a 10005
        // event reports a live play.
        if (this.playType != 1 ? false : true) {
            switch (event) {
                case 10005:
                    startReport((PluginDataTypes.PlayInfo) arg4);
                    break;
                case 10201:
                    applyLiveInfo((PluginDataTypes.PlayerInfoHolder) arg4);
                    break;
            }
            try {
                // The vid is updated before base processing, so the base already sees the new prog
                // value for this event.
                super.onEvent(event, arg1, arg2, arg3, arg4);
            } catch (Exception e) {
                this.reporter.logException(e);
            }
        }
    }

    private void startReport(PluginDataTypes.PlayInfo plugInHolder) {
        TVKPlayerVideoInfo mPlayerInfo = plugInHolder.playerVideoInfo;
        if (mPlayerInfo != null) {
            this.currentVid = mPlayerInfo.getVid();
        }
    }

    private void applyLiveInfo(PluginDataTypes.PlayerInfoHolder plugInHolder) {
        // Net info that is not live, including null, leaves the vid taken from the 10005 event
        // unchanged.
        if (!(plugInHolder.netVideoInfo instanceof TVKLiveVideoInfo)) {
            return;
        }
        this.currentVid = plugInHolder.netVideoInfo.getVid();
    }
}
