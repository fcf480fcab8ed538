/*
 * Sends booking analytics events through EventTracker, one per call, each with a fixed event name
 * and a second code ("1" for page clicks, "2" otherwise), and with action and game id as string
 * params.
 */
package app.booking.track

import gamer.common.util.EventTracker

object ReserveReporter {

    fun reportAdTaskComplete()
    {
        EventTracker("ad_task_complete", "2")
            .track()
    }
    fun reportReserveSuccess(action: Int, gameId:String?)
    {
        // A null gameId is sent as the text "null", because toString is called on the nullable
        // value.
        EventTracker("reserve_success", "2")
            .addParam("action", action.toString())
            .addParam("game_id", gameId.toString())
            .track()
    }
    fun reportReservePageView(action: Int, gameId:String? = "")
    {
        EventTracker("reserve_page_view", "2")
            .addParam("action", action.toString())
            .addParam("game_id", gameId.toString())
            .track()
    }
    fun reportReservePageClick(action: Int, gameId:String? = "", extraInfo:String? = "")
    {
        EventTracker("reserve_page_click", "1")
            .addParam("action", action.toString())
            .addParam("game_id", gameId.toString())
            .addParam("extra_info", extraInfo.toString())
            .track()
    }

}
