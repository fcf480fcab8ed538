package app.danmu

import gamer.common.util.EventTracker

/**
 * Reports of the danmu group cards. source names the place (the home cards pass 1, or 3 for a
 * card that is not the first), the group id goes in extra_info. Show events are type "2", click
 * events type "1", as in the other trackers.
 */
object GroupCardTracker {

    fun reportGroupShow(source: Int, groupId: String?) {
        EventTracker("group_card_show", "2")
            .addParam("action", source.toString())
            .addParam("extra_info", groupId.orEmpty())
            .track()
    }

    fun reportGroupClick(source: Int, groupId: String?) {
        EventTracker("group_card_click", "1")
            .addParam("action", source.toString())
            .addParam("extra_info", groupId.orEmpty())
            .track()
    }

    fun reportGroupChatShow(source: Int, groupId: String?) {
        EventTracker("group_chat_show", "2")
            .addParam("action", source.toString())
            .addParam("extra_info", groupId.orEmpty())
            .track()
    }
}
