/*
 * Reports the reservation page's two tracking events, a view and a click, each by building a
 * TrackBuilder with an event name and a second string, adding action and game id (plus extra_info
 * for clicks) as string arguments, then calling track().
 */
package com.tencent.xfcg.biz.util.point

import com.tencent.xfcg.biz.util.data.TrackBuilder

/**
 * 预约页面上报
 */
object AppointCloudPointManager {

    fun trackPageView(action: Int, gameId: Long = 0) {
        TrackBuilder("reserve_page_view", "2")
            .eventArg("action", action.toString())
            .eventArg("game_id",gameId.toString())
            .track()
    }

    /**
     * gameId and extra are nullable and turned into strings with toString(), so a null arrives as
     * the text "null".
     */
    fun trackPageClick(action: Int, gameId: Long? = 0, extra: String? = "") {
        TrackBuilder("reserve_page_click", "1")
            .eventArg("action", action.toString())
            .eventArg("game_id",gameId.toString())
            .eventArg("extra_info",extra.toString())
            .track()
    }

}
