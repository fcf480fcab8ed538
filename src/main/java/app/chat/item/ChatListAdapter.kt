/*
 * Multi-type adapter for the chat list. Each entry's itemType, or 0 when the item is null, picks
 * either the title provider or the friend chat provider.
 */
package app.chat.item

import app.text.span.GamerViewHolder
import app.ui.list.adapter.ThrottledClickProviderAdapter
import danmu.friend.chatlist.ChatTitleProvider
import danmu.friend.chatlist.FriendChatItemProvider

class ChatListAdapter : ThrottledClickProviderAdapter<ChatItemEntity, GamerViewHolder>() {
    override fun getViewType(item: ChatItemEntity?): Int =  item?.itemType?:0

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(ChatTitleProvider())
        mProviderDelegate.registerProvider(FriendChatItemProvider())
    }

    init {
        finishInitialize()//必须调用方法
    }

}
