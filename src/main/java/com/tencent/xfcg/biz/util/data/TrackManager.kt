/*
 * Sends one game_float tracking event with the action, two extra strings that default to empty,
 * and the game id as text.
 */
package com.tencent.xfcg.biz.util.data

object TrackManager {

    fun gameFloatClick(iGameId:Long, action:String, extraInfo:String="", extraInfo2:String="") {
        TrackBuilder("game_float","1")
            .eventArg("action", action)
            .eventArg("extra_info", extraInfo)
            .eventArg("extra2_info", extraInfo2)
            .eventArg("game_id", iGameId.toString())
            .track()
    }
}
