/*
 * Builds the share-target list by combining IM conversations with the accounts the user follows.
 * loadData first fetches all conversations, then inside that callback requests up to 60 followed
 * accounts for the logged-in account id. The list is posted only after both steps finish. The
 * first lambda given to RequestHelper.subscribe adds a contacts section before the recent-chat
 * rows. The second lambda posts only the recent-chat title and the conversations, yet still marks
 * the page successful.
 */
package com.tencent.mirora.danmu.chatall

import androidx.lifecycle.MutableLiveData
import com.tencent.mirora.danmu.TCloudImUtils
import com.tencent.gamermm.interfaze.GamerProvider
import com.tencent.gamermm.interfaze.comm.ResponseConvert
import app.chat.model.ChatGroupItem
import app.game.model.FocusAccountBean
import d.g.d.u0.b0.page.BaseViewModel2
import app.gamer.main.base.mvvm.page.PageResult
import d.g.d.u0.b0.page.RequestHelper

class ChatAllViewModel :BaseViewModel2(){
    val loadLiveData = MutableLiveData<PageResult<ChatGroupItem>>()

    fun loadData(){
        TCloudImUtils.getAllConversations { conversationList ->
            val service = req().getMyFocusAccountList(0, 60, GamerProvider.provideAuth().accountId)
                .map(ResponseConvert())
            // The conversationList captured from the outer callback is reused by both lambdas, so
            // the conversation rows appear whichever one runs.
            RequestHelper.subscribe(service,
                { data ->
                    val items = ArrayList<ChatGroupItem>()
                    // A null response or null rows becomes an empty list. With zero rows the
                    // result is just the "最近聊天" title, with showIcon false, followed by the
                    // conversations.
                    val list = data?.rows ?: ArrayList<FocusAccountBean>()
                    // item types: 1 = title, 4 = contacts, 3 = conversation
                    if (list.isNotEmpty()) {//有用户联系人，才显示title
                        val titleGroupItem = ChatGroupItem(1)
                        titleGroupItem.title = "联系人"
                        items.add(titleGroupItem)
                        val itemGroupItem = ChatGroupItem(4)
                        if (null != data) {
                            itemGroupItem.items.clear()
                            // All followed accounts go into a single type-4 item, so the whole
                            // contacts group is one row of the list.
                            itemGroupItem.items.addAll(data.rows)
                        }
                        items.add(itemGroupItem)
                    }
                    val messageItem = ChatGroupItem(1)
                    messageItem.title = "最近聊天"
                    // This is true only when the contacts title and row were added just before it.
                    messageItem.showIcon = items.isNotEmpty()
                    items.add(messageItem)
                    for (item in conversationList) {
                        val conversationItem = ChatGroupItem(3)
                        conversationItem.info = item
                        items.add(conversationItem)
                    }
                    // Page flags mark the list as complete: no more pages and nothing to load
                    // later.
                    loadLiveData.postValue(PageResult(items, isMore = false, success = true, noMore = true))
                }, {
                    val items = ArrayList<ChatGroupItem>()
                    val messageItem = ChatGroupItem(1)
                    messageItem.title = "最近聊天"
                    // Always false here because this branch never adds a contacts section.
                    messageItem.showIcon = false
                    items.add(messageItem)
                    for (item in conversationList) {
                        val conversationItem = ChatGroupItem(3)
                        conversationItem.info = item
                        items.add(conversationItem)
                    }
                    // Reported with success = true, so the fragment shows the Normal state instead
                    // of NetworkError.
                    loadLiveData.postValue(PageResult(items, isMore = false, success = true, noMore = true))
                }
            )
        }
    }
}
