/*
 * Adapter for the share-target list. Each ChatGroupItem's itemType, or 0 when the item is null,
 * picks the group row, title or contact row provider. The listener given here goes only to the
 * contact provider, so taps on users reach the caller.
 */
package app.chat.share

import app.chat.alltitle.ChatAllContactProvider
import app.chat.alltitle.ChatAllTitleProvider
import app.chat.alltitle.GroupListProvider
import app.chat.model.ChatGroupItem
import app.text.span.GamerViewHolder
import app.ui.list.adapter.ThrottledClickProviderAdapter

class ShareUserListAdapter constructor(val shareUserListener: ShareUserListener) : ThrottledClickProviderAdapter<ChatGroupItem, GamerViewHolder>() {
    override fun getViewType(item: ChatGroupItem?): Int =  item?.itemType?:0

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(GroupListProvider())
        mProviderDelegate.registerProvider(ChatAllTitleProvider())
        mProviderDelegate.registerProvider(ChatAllContactProvider(shareUserListener))
    }

    init {
        finishInitialize()//必须调用方法
    }

}
