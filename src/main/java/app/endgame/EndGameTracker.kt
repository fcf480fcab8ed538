/*
 * Sends an EventTracker event with a fixed second argument of "2" and the value as the action
 * parameter; each helper only picks the event name.
 */
package app.endgame

import gamer.common.util.EventTracker

object EndGameTracker {
    fun track(event: String, value: String?) {
        EventTracker(event, "2").addParam("action", value).track()
    }


    /**
     * 房间
     */

    fun trackRoomShow(value: String? = null) {
        track("room_show", value)
    }

    fun trackRoomClick(value: String?) {
        track("room_click", value)
    }


    fun trackChaungyiClick(value: String?) {
        track("chaungyi_click", value)
    }

}
