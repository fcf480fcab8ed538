/*
 * Sends ad tracking events, each built by TrackBuilder from an event name and a second argument
 * and sent with track. Show, close and done events pass "2", while click events pass "1". Every
 * event carries the game id as a string. The pre-ad events also carry the action; AdManager sends
 * them when a native ad loads or is clicked.
 */
package com.tencent.xfcg.biz.ad

import com.tencent.xfcg.biz.util.data.TrackBuilder

object GdtPointManager {

    // 模拟广告埋点
    fun pointSimulateShow(gameId: Long) {
        TrackBuilder("ad_stimulate_show", "2")
            .eventArg("game_id", gameId.toString())
            .track()
    }

    fun pointSimulateClose(gameId: Long) {
        TrackBuilder("ad_stimulate_close", "2")
            .eventArg("game_id", gameId.toString())
            .track()
    }

    fun pointSimulateDone(gameId: Long) {
        TrackBuilder("ad_stimulate_done", "2")
            .eventArg("game_id", gameId.toString())
            .track()
    }

    /**
     * Sent from AdManager when a native ad has loaded, with the same gameId and action that were
     * passed to loadAd.
     */
    fun preAdShow(gameId: Long, action: Int) {
        TrackBuilder("ad_pre_show", "2")
            .eventArg("game_id", gameId.toString())
            .eventArg("action", action.toString())
            .track()
    }

    /**
     * Sent when the native ad is clicked; it uses "1" like the other click events here.
     */
    fun preAdClick(gameId: Long, action: Int) {
        TrackBuilder("ad_pre_click", "1")
            .eventArg("game_id", gameId.toString())
            .eventArg("action", action.toString())
            .track()
    }

    /**
     * The brand events carry only the game id, with no action argument.
     */
    fun pointAdBrandShow(gameId: Long) {
        TrackBuilder("ad_brand_show", "2")
            .eventArg("game_id", gameId.toString())
            .track()
    }

    fun pointAdBrandClick(gameId: Long) {
        TrackBuilder("ad_brand_playclick", "1")
            .eventArg("game_id", gameId.toString())
            .track()
    }

    fun pointAdBrandVipClick(gameId: Long) {
        // The event name uses the mixed case "ad_brand_VIPclick", unlike the lowercase names of
        // the other events.
        TrackBuilder("ad_brand_VIPclick", "1")
            .eventArg("game_id", gameId.toString())
            .track()
    }

    fun pointAdBrandOutClick(gameId: Long) {
        TrackBuilder("ad_brand_outclick", "1")
            .eventArg("game_id", gameId.toString())
            .track()
    }
}
