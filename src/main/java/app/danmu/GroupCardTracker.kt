package app.danmu

import com.tencent.mirora.danmu.GroupParamBean
import gamer.common.util.EventTracker

/**
 * Reports of the danmu group cards and of the group chat page they open. source/action names the
 * place (the callers pass 1/3 for the home cards, 2 for the discover feed, and the chat page's
 * buttons), the group id goes in extra_info. Show events are type "2", click events type "1", as
 * in the other trackers.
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

    fun reportGroupChatClick(action: Int, group: GroupParamBean?) {
        EventTracker("group_chat_click", "1")
            .addParam("action", action.toString())
            .addParam("extra_info", group?.groupId.orEmpty())
            .track()
    }
}
