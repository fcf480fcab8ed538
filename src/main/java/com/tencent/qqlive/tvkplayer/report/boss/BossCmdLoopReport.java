/*
 * Feeds BOSS loop-quality reports only while the current play type is 8. Like the live report, it
 * refreshes the play type from every 10005 event. Unlike the live report, it takes the vid solely
 * from 10201 net video info, kept in a VidHolder that addCommonProperties reads. Events that pass
 * the gate go to the base class. Exceptions from the vid update or the base are logged inside the
 * synchronized onEvent.
 */
package com.tencent.qqlive.tvkplayer.report.boss;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKProperties;
import com.tencent.qqlive.tvkplayer.event.PlayerEvent;
import com.tencent.qqlive.tvkplayer.plugin.PluginDataTypes;
import com.tencent.qqlive.tvkplayer.tools.log.Logger2;
import com.tencent.qqlive.tvkplayer.tools.log.TagLogger;

/**
 * loop上报，收集boss数据
 */
public final class BossCmdLoopReport extends BossCmdReportBase {
    private final Logger2 reporter;
    /**
     * 当前播放视频的playType
     */
    private int playType;
    /**
     * Is null until a 10201 event with net info arrives under play type 8, and a new 10005 event
     * does not clear it.
     */
    private VidHolder vidHolder;

    public BossCmdLoopReport(Context context) {
        super(context, "boss_cmd_loop_quality");
        this.reporter = new TagLogger(null, "TVKBossCmdLoopReport");
        this.playType = 0;
        this.vidHolder = new VidHolder();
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
        // Sends a null vid if no 10201 event has been handled yet.
        props.put("vid", VidHolder.getVid(vidHolder));
    }

    @Override
    public synchronized void onEvent(int event, int arg1, int arg2, String arg3, Object arg4) {
        if(event == 10005){
            TVKPlayerVideoInfo mPlayerInfo = ((PluginDataTypes.PlayInfo)arg4).playerVideoInfo;
            if(mPlayerInfo != null){
                this.playType = mPlayerInfo.getPlayType();
            }
        }
        // Same as playType == 8. playType starts at 0, so nothing passes before a 10005 event
        // reports this play type.
        if (this.playType != 8 ? false : true) {
            try {
                // The payload cast sits inside the try, so a failed cast is logged instead of
                // escaping to the caller.
                if (event == 10201) {
                    TVKNetVideoInfo mNetInfo = ((PluginDataTypes.PlayerInfoHolder)arg4).netVideoInfo;
                    if(mNetInfo != null){
                        VidHolder.setVid(this.vidHolder,mNetInfo.getVid());
                    }
                }
                super.onEvent(event, arg1, arg2, arg3, arg4);
            } catch (Exception e) {
                this.reporter.logException(e);
            }
        }
    }

    /**
     * 保存上报用的vid
     */
    public static class VidHolder {
        private String vid;

        private VidHolder() {
        }

        /**
         * The holder is passed in explicitly because these accessors are static, not instance
         * methods.
         */
        public static String getVid(VidHolder vidHolder){
            return vidHolder.vid;
        }

        /**
         * Returns the value just stored; onEvent ignores this result.
         */
        public static String setVid(VidHolder vidHolder,String vid){
            vidHolder.vid = vid;
            return vidHolder.vid;
        }
    }
}
