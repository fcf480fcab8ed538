package com.tencent.xfcg.biz.danmu.home

import androidx.lifecycle.MutableLiveData

import com.tencent.xfcg.biz.danmu.TCloudImUtils
import com.tencent.xfcg.biz.danmu.base.BaseLoadBean
import com.tencent.xfcg.biz.danmu.base.BaseViewData
import com.tencent.xfcg.biz.danmu.bean.CheckCommentTextBean
import com.tencent.xfcg.biz.ui.config.setting.BaseViewModel
import com.tencent.xfcg.biz.util.XfCgHostInfo
import com.tencent.xfcg.biz.util.getCommonResp
import com.tencent.xfcg.biz.util.network.ResponseConvert

private const val ATTENTION_GROUP_PAGE_SIZE = 10
private const val TOPIC_PAGE_SIZE = 4

class DanmuGroupHomeViewModel : BaseViewModel() {

    var pageNum = 0
    var startPos = 0
    var loadLiveData = MutableLiveData<BaseLoadBean>()

    /**
     * Reload restarts at page 0; otherwise the page advances by one, so three load-mores after a
     * reload request pages 1, 2 and 3.
     */
    fun loadData(reload: Boolean = false) {
        pageNum = if (reload) {
            0
        } else {
            pageNum + 1
        }

        // Each page asks for TOPIC_PAGE_SIZE (4) topics.
        val respCall =
            req().getFindTopic(XfCgHostInfo.mainChannel, pageNum, TOPIC_PAGE_SIZE)
                .map(ResponseConvert())
        respCall.getCommonResp({ respBean ->
            val tempList = ArrayList<BaseViewData<DanmuGroupMultiItem>>()
            // Only the first article of each collection becomes a row; collections with no object
            // or no articles are skipped.
            respBean.page_coll_list.collList?.mapNotNull { it.`object` }?.forEach { obj ->
                obj.articleList?.getOrNull(0)?.let { articleBean ->
                    tempList.add(
                        BaseViewData<DanmuGroupMultiItem>(
                            0, DanmuGroupMultiItem().apply {
                                this.articleBean = articleBean
                            }
                        )
                    )
                }
            }
            // loadMore is the inverse of reload, so the fragment appends instead of rebinding.
            // Failures post nothing, and pageNum stays advanced.
            loadLiveData.postValue(BaseLoadBean(tempList, !reload))
        }, {

        })
    }

    /**
     * Copies unread count, last message time and conversation id from the IM conversations,
     * matched by community id, then always calls callBack, even when groupMsgBean is null.
     */
    private fun bindGroupUnreadMsg(groupMsgBean: CheckCommentTextBean.TopicFocusListBaseBean?, callBack: () -> Unit) {
        TCloudImUtils.getConversationList { conversationMap ->
            groupMsgBean?.action_record_list?.list?.forEach { topicFocusBean ->
                topicFocusBean.article?.app_article?.community_id?.let {
                    conversationMap[it]?.let { conversationBean ->
                        topicFocusBean.unreadMsg = conversationBean.unreadMsg
                        topicFocusBean.lastMsgTime = conversationBean.lastTime
                        topicFocusBean.conversationID = conversationBean.conversationID
                    }
                }
            }
            callBack()
        }

    }
}
