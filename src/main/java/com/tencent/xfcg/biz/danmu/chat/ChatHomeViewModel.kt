/*
 * Fetches all IM conversations, turns them into the row list that the chat home screen binds, and
 * publishes that list through loadLiveData.
 */
package com.tencent.xfcg.biz.danmu.chat

import androidx.lifecycle.MutableLiveData
import com.tencent.xfcg.biz.danmu.TCloudImUtils
import com.tencent.xfcg.biz.danmu.base.BaseLoadBean
import com.tencent.xfcg.biz.danmu.base.BaseViewData
import com.tencent.xfcg.biz.danmu.bean.ChatMultiItemBean
import com.tencent.xfcg.biz.ui.config.setting.BaseViewModel

class ChatHomeViewModel() : BaseViewModel() {
    var startPos = 0
    var loadLiveData = MutableLiveData<BaseLoadBean>()

    fun loadData(
        reload: Boolean = false,
    ) {
        // Runs inside the fetch callback; postValue lets the result be published from whatever
        // thread the callback runs on, and observers receive it on the main thread.
        TCloudImUtils.getConversationListAll { list ->
            // a title row (type 1) followed by one row (type 3) per conversation
            var listViewData = ArrayList<BaseViewData<ChatMultiItemBean>>()
            // The title row always comes first, so two conversations give the rows [type 1, type
            // 3, type 3], and no conversations give just the title row.
            listViewData.add(
                BaseViewData(
                    1,
                    ChatMultiItemBean(0),
                )
            )

            list.forEach {
                listViewData.add(
                    BaseViewData(
                        3,
                        ChatMultiItemBean(0).apply {
                            mConversationBean = it
                        }
                    )
                )
            }
            loadLiveData.postValue(
                BaseLoadBean(listViewData, false, true, false, false, true)
            )
        }

    }

}
