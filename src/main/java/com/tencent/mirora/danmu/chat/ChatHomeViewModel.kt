/*
 * Builds the chat home list from the IM conversation list and keeps the latest account status for
 * its unread-message entry. loadData asks TCloudImUtils for all conversations and, in that
 * callback, posts one complete page: an unread entry (type 2) carrying unreadMessage, a title row
 * (type 1), then one type-3 row per conversation. getMyUnreadMessageCount fills unreadMessage and
 * its own LiveData, and loadData reads the field only when its callback runs, so the unread row
 * has data only if that fetch has already finished.
 */
package com.tencent.mirora.danmu.chat

import androidx.lifecycle.MutableLiveData
import com.tencent.mirora.danmu.TCloudImUtils
import com.tencent.gamermm.interfaze.GamerProvider
import app.user.UserService
import app.chat.model.ChatGroupItem
import app.game.model.ScoreStatBean
import d.g.d.u0.b0.page.BaseViewModel2
import app.gamer.main.base.mvvm.page.PageResult
import gamer.common.util.ErrorHandlingSubscriber
import rx.android.schedulers.AndroidSchedulers

class ChatHomeViewModel():BaseViewModel2() {
    val loadLiveData = MutableLiveData<PageResult<ChatGroupItem>>()
    /**
     * Read by loadData when it builds the list, so its value at that moment becomes the content of
     * the type-2 row.
     */
    var unreadMessage: ScoreStatBean? = null //未读消息
    val unreadMessageLiveData = MutableLiveData<ScoreStatBean>()
    fun loadData(isReset:Boolean){
        TCloudImUtils.getAllConversations {
            val items = ArrayList<ChatGroupItem>()
            // item types: 2 = unread message entry, 1 = title, 3 = conversation
            val groupItem = ChatGroupItem(2)
            groupItem.content=unreadMessage
            items.add(groupItem)
            items.add(ChatGroupItem(1))
            for (item in it) {
                val it = ChatGroupItem(3)
                it.info = item
                items.add(it)
            }
            // Every conversation arrives in one page, so isMore is false and noMore is true;
            // postValue delivers the list to observers on the main thread.
            loadLiveData.postValue(PageResult(items, isMore = false, success = true, noMore = true))
        }
    }
    fun getMyUnreadMessageCount() {
        // Cleared before the request, so a rebuild that runs while the request is pending, or when
        // the user is not logged in, puts null into the unread row.
        unreadMessage = null
        if (GamerProvider.provideAuth().isAlreadyLogin) {
            addSubscription(
                UserService().fetchAccountStatus()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : ErrorHandlingSubscriber<ScoreStatBean?>() {
                        override fun onNext(result: ScoreStatBean?) {
                            // A null result leaves the field null and posts nothing, so observers
                            // keep the last value they received.
                            if (null != result) {
                                unreadMessage = result
                                unreadMessageLiveData.postValue(unreadMessage)
                            }
                        }
                    })
            )
        }
    }
}
