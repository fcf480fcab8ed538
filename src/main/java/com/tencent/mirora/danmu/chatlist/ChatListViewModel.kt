/*
 * Loads the current account's followed accounts (page 0, up to 60) and turns them into a list of
 * header rows and account rows, grouped by letter and posted to chatListLiveData. Each account
 * goes into a bucket chosen by the first character of its nickname. The sorted buckets are then
 * laid out in order, and indexMap records where each bucket's header sits while positionToLetter
 * records the position just after it. Both maps are fields filled inside the success callback, so
 * they match the list only once chatListLiveData has been posted.
 */
package com.tencent.mirora.danmu.chatlist

import androidx.lifecycle.MutableLiveData
import d.g.d.u0.b0.page.BaseViewModel2
import d.g.d.u0.b0.page.RequestHelper
import app.chat.item.ChatItemEntity
import app.game.model.FocusAccountBean
import app.game.model.PageResult
import app.text.pinyin.core.PinyinHelper
import com.tencent.gamermm.interfaze.GamerProvider
import com.tencent.gamermm.interfaze.comm.ResponseConvert
import java.util.TreeMap

class ChatListViewModel : BaseViewModel2() {
    val chatListLiveData = MutableLiveData<List<ChatItemEntity>>()
    /**
     * Maps a bucket letter to the list position of its header. During loading, -1 is a temporary
     * mark meaning the bucket has accounts.
     */
    val indexMap: MutableMap<Char, Int> = LinkedHashMap()
    /**
     * The key is the position just after a header, which is the first account row of that bucket.
     */
    val positionToLetter = TreeMap<Int, Char>()
    fun loadChatListData() {

        RequestHelper.subscribe(
            req().getMyFocusAccountList(
                0,
                60,
                GamerProvider.provideAuth().accountId
            )
                .map(ResponseConvert()),
            { pageResult: PageResult<FocusAccountBean>? ->
                val itemEntities = mutableListOf<ChatItemEntity>()
                // Maps a bucket letter to its accounts, kept in the order the response gives them.
                val tempDataMap = LinkedHashMap<Char, ArrayList<FocusAccountBean>>()
                pageResult?.rows?.forEach {
                    // Accounts with a null or empty nickname are left out of the list entirely.
                    it.userInfo?.szNickName?.run {
                        if (isNotEmpty()) {
                            val firstLetter = this[0]
                            when {
                                firstLetter in 'a'..'z' || firstLetter in 'A'..'Z' -> {
                                    val upperUnicode = firstLetter.uppercaseChar()
                                    if (tempDataMap.containsKey(upperUnicode).not()) {
                                        tempDataMap[upperUnicode] = ArrayList()
                                    }
                                    tempDataMap[upperUnicode]?.add(it)
                                    //标记有字母开头
                                    indexMap[upperUnicode] = -1
                                }
                                // A Chinese character is bucketed by the first character of the
                                // pinyin string that PinyinHelper returns for it.
                                PinyinHelper.isChinese(firstLetter) -> {
                                    val upperPinyinFirstLetter =
                                        PinyinHelper.getPinyin(firstLetter)[0]
                                    if (tempDataMap.containsKey(upperPinyinFirstLetter)
                                            .not()
                                    ) {
                                        tempDataMap[upperPinyinFirstLetter] =
                                            ArrayList()
                                    }
                                    tempDataMap[upperPinyinFirstLetter]?.add(it)
                                    //标记有字母开头
                                    indexMap[upperPinyinFirstLetter] = -1
                                }
                                else -> {
                                    //数字统一放到#中
                                    val numChar = '['
                                    // Any first character that is neither a Latin letter nor
                                    // Chinese ends up here. '[' comes right after 'Z', so this
                                    // bucket sorts after A–Z in the sorted pass below.
                                    if (tempDataMap.containsKey(numChar).not()) {
                                        tempDataMap[numChar] = ArrayList()
                                    }
                                    tempDataMap[numChar]?.add(it)
                                    indexMap[numChar] = -1
                                }
                            }
                        }
                    }
                }
                var currentPosition = 0

                // Example: bucket A with two accounts and bucket B with one. A's header is at 0
                // (indexMap A=0, positionToLetter 1=A) and its accounts are at 1 and 2. B's header
                // is at 3 (indexMap B=3, positionToLetter 4=B) and B's account is at 4.
                indexMap.keys.toSortedSet().forEach { key ->
                    indexMap[key]?.let {
                        if (it == -1) {
                            //存在以该字母开头的账号
                            indexMap[key] = currentPosition
                            itemEntities.add(
                                ChatItemEntity(1).apply {
                                    // Keys above 'Z', such as the catch-all '[', are shown as '#'.
                                    marker = if(key<='Z')key else '#'
                                })
                            currentPosition++
                            positionToLetter[currentPosition] = key
                        }
                    }
                    tempDataMap[key]?.forEach {
                        itemEntities.add(
                            ChatItemEntity(2).apply {
                                message = it
                            }
                        )
                        currentPosition++
                    }
                }
                //数字转换为#
                if (indexMap.containsKey('[')) {
                    // The header position moves to the key '#' so that lookups match the shown
                    // marker, while positionToLetter still stores '['. Putting '#' back in moves
                    // it to the end of the map's order.
                    val oldValue = indexMap['[']
                    indexMap.remove('[')
                    indexMap['#'] = oldValue?:0
                }
                // postValue can be called from a background thread. The error callback below is
                // empty, so a failed request leaves the previous list and maps unchanged.
                chatListLiveData.postValue(itemEntities)
            },
            {

            }
        )
    }
}
