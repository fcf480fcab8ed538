/*
 * Loads the history of one IM conversation, either a group or a one-to-one chat, turns its
 * messages into typed list items and publishes each batch through LiveData. getGroupMsg pages
 * backwards with the currentMessage cursor. It hands each page to onMessageReceiver, which decodes
 * JSON message bodies, may add the article's topic comment and fetches details for up to 20
 * referenced comments. dispatchMessages then filters the batch, merges it into messageList and
 * posts commentPageData. The loading and empty flags gate paging. After addMsgListener, live
 * messages go through the same pipeline, and edits and revokes are looked up in messageList. The
 * listener is removed in onCleared. Other methods run independent checks and requests for text,
 * pictures, focus, article info, permissions and video.
 */
package com.tencent.mirora.danmu.group

import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.gamematrix.gubase.util.util.TimeUtil
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils
import com.tencent.mirora.danmu.GroupParamBean
import com.tencent.mirora.danmu.TCloudImUtils
import com.tencent.mirora.model.bean.VideoDetailArticleBean
import com.tencent.gamermm.auth.account.AccountDataStore
import com.tencent.gamermm.interfaze.GamerProvider
import com.tencent.gamermm.interfaze.comm.ResponseConvert
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import app.api.GamerApi
import app.game.model.CommentIdsRequest
import app.game.model.CommentItem
import app.game.model.CommentPostBean
import app.game.model.ErrorResultWrapper
import app.game.model.PushMessage
import app.game.model.ShareBean
import app.recycler.ListItem
import d.g.d.u0.b0.page.BaseViewModel2
import d.g.d.u0.b0.page.PageResult
import d.g.d.u0.b0.page.RequestHelper
import kotlin.math.min

class DanmuGroupViewModel : BaseViewModel2() {
    /**
     * Paging cursor for history requests: null starts from the newest message, and each successful
     * page stores the last message it returned so the next paging call continues older.
     */
    var currentMessage: V2TIMMessage? = null
    private var lastListSize = 0
    /**
     * Identifies the conversation. It is set by getGroupMsg, matched against incoming IM messages
     * and appended to the storage key for the topic-comment timestamp.
     */
    var groupParam: GroupParamBean? = null
        private set

    /**
     * Filled by getArticleInfo. onMessageReceiver reads the topic comment id from it and
     * focusArticle updates its has_focus.
     */
    var articleDetail: VideoDetailArticleBean? = null
    /**
     * True while a history request is in flight. It is cleared only on request failure, in
     * dispatchMessages or by reset, and it blocks overlapping loads.
     */
    var loading = false
    /**
     * Set by onMessageReceiver when a batch has no messages. Paging calls stop once it is true.
     */
    var empty = false

    /**
     * Only used to log the time between two dispatches.
     */
    private var lastRenderTime: Long = 0
    /**
     * Copied from getGroupManagerState; a null response leaves it false.
     */
    var hasPermission = false

    // 输入文字
    val inputText = MutableLiveData<String>()

    /**
     * The items as displayed, oldest first. dispatchMessages prepends, appends or replaces here,
     * and the IM listener searches it by message id.
     */
    val messageList: MutableList<ListItem<CommentItem>> = mutableListOf()

    //更新主表
    val commentPageData = MutableLiveData<PageResult>()

    // 撤回消息，通知adapt刷新
    val revokedMessage = MutableLiveData<ListItem<CommentItem>>()

    // 修改消息，通知adapt刷新
    val modifiedMessage = MutableLiveData<ListItem<CommentItem>>()

    // 检查文字是否ok
    val checkedText = MutableLiveData<String?>()

    /**
     * Posts true after a successful focus request with code 0, false for any other code.
     */
    val focusState = MutableLiveData<Boolean>()

    /**
     * Posts whether the loaded article has has_focus equal to 1.
     */
    val articleFocused = MutableLiveData<Boolean>()

    /**
     * refresh true means loading an older page with the existing cursor; false restarts from the
     * newest message. groupId is checked before userId, so a bean with both loads the group.
     */
    fun getGroupMsg(mBean: GroupParamBean, refresh: Boolean, scrollToLatest: Boolean, fromHoriz: Boolean) {
        groupParam = mBean
        if (!refresh) {
            // 不是上拉加载,重置历史消息游标
            currentMessage = null
            empty = false
        }
        if (loading) {
            return
        }
        // Once a page comes back empty, further paging requests are skipped unless they come from
        // the horizontal view.
        if (empty && !fromHoriz) {
            return
        }
        // Set before the request is issued; a success clears it in dispatchMessages, possibly
        // after a further comment-detail request.
        loading = true
        if (mBean.groupId != null) {
            // The callback parameter messageList shadows the field. The page is copied into a
            // mutable list because onMessageReceiver may append the topic comment to it.
            TCloudImUtils.getGroupHistoryMessages(mBean.groupId, currentMessage) { success, messageList, lastMsg, code ->
                if (success) {
                    currentMessage = lastMsg
                    onMessageReceiver(messageList?.toMutableList(), refresh, scrollToLatest, false)
                } else {
                    // On failure the cursor is left unchanged, so the next paging call asks for
                    // the same page again.
                    loading = false
                }
            }

        } else if (mBean.userId != null) {
            TCloudImUtils.getC2CHistoryMessages(mBean.userId, currentMessage) { success, messageList, lastMsg, code ->
                if (success) {
                    currentMessage = lastMsg
                    onMessageReceiver(messageList?.toMutableList(), refresh, scrollToLatest, false)
                } else {
                    loading = false
                }
            }
        }
    }


    /**
     * Shared by history loads (newMessage false) and the IM listener, which passes one message
     * with refresh and scrollToLatest false. A live message therefore also resets empty to false
     * and can trigger the topic-comment step.
     */
    fun onMessageReceiver(
        firstLoadData: MutableList<CommentItem>?, refresh: Boolean, scrollToLatest: Boolean, newMessage: Boolean
    ) {
        // commentIds keeps the ids to fetch in message order, only positive ones. commentMap maps
        // every parsed id, including non-positive ones, to the message that carries it.
        val commentIds: MutableList<Long> = mutableListOf()
        val commentMap = LinkedHashMap<Long, CommentItem>()
        // The Elvis operator binds tighter than ==, so this reads as (size ?: 0) == 0. A null list
        // and an empty list both mark the conversation as exhausted, which blocks further paging
        // loads until a non-paging load, reset() or a call with fromHoriz set.
        empty = firstLoadData?.size ?: 0 == 0
        GULog.i(TAG, "messageSize =" + firstLoadData?.size + " loadMore=" + refresh + " isNew=" + newMessage)
        // Only msgType 1 bodies are decoded. For example, a body {"comment_id":42} gives
        // commentMap[42] and commentIds [42]. A duplicate id replaces the earlier map entry and is
        // listed twice, so only the later message gets the fetched details.
        firstLoadData?.filter { it.msgType == 1 }?.forEach {
            if (it.content.contains("{")) {
                if (it.content.contains("comment_id")) {
                    val mCommentIdBean = GsonUtils.fromJson(it.content, CommentPostBean.CommentRef::class.java)
                    commentMap[mCommentIdBean.comment_id] = it
                    if (mCommentIdBean.comment_id > 0) {
                        commentIds.add(mCommentIdBean.comment_id)
                    }
                } else {
                    if (it.content.contains("typeId")) {
                        it.mDanmuSendSelfBean = GsonUtils.fromJson(it.content, ShareBean::class.java)
                    }
                }
            }
        }
        // Only on a non-paging load. With no groupId the key ends in the text null, because Kotlin
        // string concatenation prints null that way.
        if (!refresh) {//第一次加载
            val lastTime = GamerProvider.provideStorage().getLongStorage(null, "last_group_topic_comment_time" + groupParam?.groupId, 0)
            GULog.i(TAG, "lastCommentShowTime =" + lastTime)
            //距上次展示话题评论超过23分钟时，再次带出话题评论
            if (System.currentTimeMillis() - lastTime > (23 * 60 * 1000)) {
                val mTopicCommentId = articleDetail?.article?.app_article?.topic_comment_id
                if (mTopicCommentId != null && mTopicCommentId > 0) {
                    // A new empty item stands in for the topic comment. It only survives
                    // dispatchMessages if the detail fetch fills it, which also sets its msgType
                    // to 1.
                    if (mTopicCommentId !in commentIds) {
                        commentIds.add(mTopicCommentId)
                        CommentItem().let {
                            firstLoadData?.add(it)
                            commentMap[mTopicCommentId] = it
                        }
                    } else {//同topic已经含有，直接移到最后
                        val findId = commentMap[mTopicCommentId]
                        if (findId != null) {
                            firstLoadData?.remove(findId)
                            firstLoadData?.add(findId)
                        }
                    }
                    // The timestamp is saved whenever a positive topic id exists, before the
                    // detail fetch, so a failed fetch still postpones the next attempt by 23
                    // minutes.
                    GamerProvider.provideStorage().putStorage(null, "last_group_topic_comment_time" + groupParam?.groupId, System.currentTimeMillis())
                }
            }
        }
        if (commentIds.size > 0) {
            // Only the first 20 ids are requested. With 25 ids, the last 5 messages keep their raw
            // JSON bodies and are later dropped by the filter.
            var observable = req().getCommentListV2(CommentIdsRequest(commentIds.subList(0, min(20, commentIds.size)))).map(ResponseConvert())
            RequestHelper.request(
                observable,
                {
                    // Details are attached only when the comment text is a JSON object with a
                    // non-empty content field and app_comment is present. Matching uses the
                    // comment id as the commentMap key.
                    it?.comment_list?.forEach { mBean ->
                        var mTarget: Map<String, String>
                        var detail: CommentItem.CommentDetail?
                        if (mBean.baseComment.comment.contains("{") && mBean.baseComment.comment.contains("}")) {
                            mTarget = GsonUtils.fromJson(
                                mBean.baseComment.comment, object : TypeToken<Map<String, String>>() {}.type
                            )
                            if ((mTarget["content"]?.length ?: 0) > 0) {
                                val matchBean = commentMap[mBean.id]
                                if (matchBean != null) {
                                    if (mBean.app_comment != null) {
                                        detail = CommentItem.CommentDetail()
                                        detail.game_id = mBean.app_comment.game_id.toInt()
                                        detail.is_played = mBean.app_comment.is_played
                                        detail.review_list = mBean.app_comment.review_list

                                        detail.gameIcon = mBean.app_comment.game?.gameStore?.szGameIcon
                                        detail.gameTags = mBean.app_comment.game?.gameStore?.szGameTags

                                        detail.hasHeart = mBean.baseComment.hasHeart
                                        detail.heartCnt = mBean.heartCnt
                                        detail.commentCnt = mBean.commentCnt
                                        detail.commentId = mBean.id
                                        detail.articleId = mBean.baseComment.id
                                        detail.star = mBean.app_comment.star
                                        detail.idType = mBean.baseComment.idType

                                        detail.title = mTarget["title"]

                                        matchBean.commentDetailSelfBean = detail
                                        matchBean.content = mTarget["content"]
                                        // Only items without a user name are filled here, such as
                                        // the injected topic comment. Setting msgType 1 lets
                                        // dispatchMessages keep them, and isMe compares the
                                        // account with the derived uid string.
                                        if (matchBean.userName == null) {
                                            mBean.baseComment.user?.baseInfo?.let { baseInfo ->
                                                matchBean.userName = baseInfo.nickname
                                                matchBean.headerUrl = baseInfo.headerUrl
                                                matchBean.uid = mBean.baseComment.user?.uid.toString() + ""
                                                matchBean.isMe = AccountDataStore.getInstance().getAccount() == matchBean.uid
                                                matchBean.msgType = 1
                                                matchBean.sendTimeStr = TimeUtil.calcTimeGapInStr(mBean.baseComment.createTime)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Success and failure both dispatch the batch. A comment reference left
                    // without details has neither bean and is filtered out there.
                    dispatchMessages(firstLoadData, refresh, scrollToLatest, newMessage)
                }, {
                    dispatchMessages(firstLoadData, refresh, scrollToLatest, newMessage)
                }
            )
        } else {
            dispatchMessages(firstLoadData, refresh, scrollToLatest, newMessage)
        }
    }

    /**
     * Keeps msgType 0 items. Keeps msgType 1 items only when they carry comment details or a share
     * bean, and a share bean of typeId 1 only when it is the user's own or its check result code
     * is 1. Every other msgType is dropped.
     */
    private fun dispatchMessages(
        firstLoadData: MutableList<CommentItem>?,
        refresh: Boolean,
        scrollToLatest: Boolean,
        newMessage: Boolean
    ) {
        GULog.i(TAG, "userTime=" + (System.currentTimeMillis() - lastRenderTime))
        lastRenderTime = System.currentTimeMillis()
        val newList = arrayListOf<CommentItem>()
        firstLoadData?.forEach {
            when (it.msgType) {//注意数据是混用的
                0 -> {
                    newList.add(it)
                }
                1 -> {
                    if (it.commentDetailSelfBean != null || it.mDanmuSendSelfBean != null) {
                        it.mDanmuSendSelfBean?.let { send ->
                            if (it.isMe || send.typeId != 1 || it.checkResultCode == 1) {
                                newList.add(it)
                            }
                        } ?: let { _ ->
                            newList.add(it)
                        }
                    }
                }
            }
        }

        lastListSize = messageList.size
        //覆盖则清空
        val appendList = arrayListOf<ListItem<CommentItem>>()
        // Replaces the whole displayed list with this batch, in order.
        if (scrollToLatest) {//第一次进入聊天界面滚到最底部
            messageList.clear()
            appendList.reverse()
            newList.forEach {
                appendList.add(ListItem(convertMsgType(it), it))
            }
            messageList.addAll(appendList)
        } else {
            // Each item is inserted at index 0 and the result reversed, which restores the batch
            // order. For example, [a,b,c] becomes [c,b,a], then [a,b,c], and is placed above the
            // existing items.
            if (refresh) {//从下往上刷新，要把最底数据放在顶部
                newList.forEach { appendList.add(0, ListItem(convertMsgType(it), it)) }
                appendList.reverse()
                messageList.addAll(0, appendList)
            } else {
                //直接放在最底部
                newList.forEach { appendList.add(ListItem(convertMsgType(it), it)) }
                messageList.addAll(appendList)
            }
        }
        // Cleared only after messageList is updated, so a new load cannot start against a
        // half-merged list.
        loading = false
        // Only the newly added slice is posted; observers rely on the flags to tell where it went
        // in messageList.
        commentPageData.postValue(PageResult(appendList, newMessage, false, refresh, false, scrollToLatest, false))
    }

    //按消息类型和是否本人换算列表项类型，弹幕消息会顺带改写msgType
    private fun convertMsgType(model: CommentItem): Int {
        // Mapping: plain messages give 0 or 1; comment details give 2 or 3; share typeId 1, 2 and
        // 3 give 6/7, 4/5 and 8/9 and rewrite msgType to 3, 2 and 4. The odd value is the user's
        // own message, and anything else gives 0. Because of the rewrite it is applied once per
        // item, when the item is wrapped.
        when (model.msgType) {
            0 -> {
                return if (model.isMe) {
                    1
                } else {
                    0
                }
            }
            1 -> {
                if (model.commentDetailSelfBean != null) {
                    if (model.isMe) {
                        return 3
                    } else {
                        return 2
                    }
                } else if (model.mDanmuSendSelfBean != null) {
                    when (model.mDanmuSendSelfBean?.typeId) {
                        1 -> {
                            model.msgType = 3
                            if (model.isMe) {
                                return 7
                            } else {
                                return 6
                            }
                        }
                        2 -> {
                            model.msgType = 2
                            model.mCheckBean = CommentItem.CheckBean().apply { err_code = 0 }
                            if (model.isMe) {
                                return 5
                            } else {
                                return 4
                            }
                        }
                        3 -> {
                            model.msgType = 4
                            if (model.isMe) {
                                return 9
                            } else {
                                return 8
                            }
                        }
                    }
                }
            }
        }
        return 0
    }


    //im消息监听：新消息、修改、撤回
    private val msgListener: V2TIMAdvancedMsgListener = object : V2TIMAdvancedMsgListener() {
        // A message belongs to this conversation when its group id matches, or its user id matches
        // for a one-to-one chat, since && binds tighter than ||. Parsed messages go through
        // onMessageReceiver as a one-item batch appended at the bottom.
        override fun onRecvNewMessage(msg: V2TIMMessage) {
            super.onRecvNewMessage(msg)
            //校验消息是否属于当前会话
            if (msg.groupID != null && msg.groupID == groupParam?.groupId || (msg.userID != null && msg.userID == groupParam?.userId)) {
                TCloudImUtils.parseCommentMessage(msg)?.let {
                    //直接走im新消息方案
                    onMessageReceiver(mutableListOf(it), false, false, true)
                }
            }
        }

        // For the user's own messages only the check result is copied onto the existing item found
        // by message id, and modifiedMessage is posted; if no item matches, nothing happens.
        // Edited messages from others are treated as new and appended.
        override fun onRecvMessageModified(msg: V2TIMMessage?) {
            super.onRecvMessageModified(msg)
            //校验消息是否属于当前会话
            if (msg == null) return
            if (msg.groupID != null && msg.groupID == groupParam?.groupId || (msg.userID != null && msg.userID == groupParam?.userId)) {
                TCloudImUtils.parseCommentMessage(msg)?.let {
                    if (it.isMe) {
                        messageList.firstOrNull { item -> item.data.message?.msgID == msg.msgID }?.let { value ->
                            value.data.mCheckBean = it.mCheckBean
                            GULog.i("onRecvMessageModified", "find Msg " + it.mCheckBean)
                            modifiedMessage.postValue(value)
                        }
                    } else {
                        //解析消息，直接走im新消息方案
                        onMessageReceiver(mutableListOf(it), false, false, true)
                    }
                }
            }
        }

        // No conversation check is made. The matching item is only posted for observers;
        // messageList itself is not changed here.
        override fun onRecvMessageRevoked(msgID: String?, operateUser: V2TIMUserFullInfo?, reason: String?) {
            super.onRecvMessageRevoked(msgID, operateUser, reason)
            GULog.i(TAG, "onRecvMessageRevoked msgId=$msgID")
            messageList.firstOrNull { it.data.message?.msgID == msgID }?.let {
                revokedMessage.postValue(it)
            }
        }
    }

    /**
     * Must be called for live messages, edits and revokes to arrive; onCleared unregisters the
     * same listener instance.
     */
    fun addMsgListener() {
        TCloudImUtils.addAdvancedMsgListener(msgListener)
    }


    /**
     * Posts the text when both check_result and code are 0. On rejection or request error it shows
     * a toast and posts null, so observers can tell the two outcomes apart.
     */
    fun checkCommentText(text: String) {
        var checkTextWrapper = ErrorResultWrapper.NickTextItem(
            AccountDataStore.getInstance().getAccountInfo()?.mUserNickname, text
        )
        val request = GamerApi.getInstance().newReq().checkText(checkTextWrapper).map(ResponseConvert())
        RequestHelper.request(request, {
            if (it?.check_result == 0 &&
                it.code == 0
            ) {
                checkedText.postValue(text)
            } else {
                LibraryHelper.showToast("文案包含敏感词,请修改后重试")
                checkedText.postValue(null)
            }
        }, {
            LibraryHelper.showToast("内容包含敏感词,请修改内容")
            checkedText.postValue(null)
        })
    }

    // code 为 0 且 label 为 100 时图片检查通过
    fun checkPickure(url: String, checkRes: (Boolean) -> Unit) {
        // A single item with id "0" is sent and only the first result is read. A missing result or
        // a request error reports false.
        val checkTextWrapper = ErrorResultWrapper.IdUrlListResult()
        checkTextWrapper.list.add(ErrorResultWrapper.IdUrlItem("0", url))
        GamerApi.getInstance().newReq().checkPicture(checkTextWrapper).map(ResponseConvert())
            .let { it ->
                RequestHelper.request(it, {
                    val firstResult = it?.list?.getOrNull(0)
                    checkRes.invoke(firstResult?.let { item -> item.code == 0 && item.label == 100 } ?: false)
                }, { checkRes.invoke(false) })
            }
    }

    /**
     * code 0 follows the topic and 1 unfollows, as the toast texts show. The new state is mirrored
     * into articleDetail.has_focus. No error handler is passed, so a failed request posts nothing.
     */
    fun focusArticle(articleId: String, code: Int) {
        val request = GamerApi.getInstance().newReq().focusTopic(ErrorResultWrapper.ActionRequest(code, articleId))
            .map(ResponseConvert())
        RequestHelper.request(request,
            {
                focusState.postValue(code == 0)
                articleDetail?.has_focus = if (code == 0) 1 else 0
                LibraryHelper.showToast(if (code == 1) "已取消关注" else "关注成功")
            })
    }

    /**
     * The topic-comment step in onMessageReceiver reads articleDetail, so a first load finishing
     * before this response has no topic id to add.
     */
    fun getArticleInfo(articleId: String) {
        val request = GamerApi.getInstance().newReq().getArticleInfo(articleId).map(ResponseConvert())
        RequestHelper.request(request, {
            articleDetail = it
            articleFocused.postValue(it?.has_focus == 1)
        }, {})
    }

    fun getGroupManagerState() {
        val request = GamerApi.getInstance().newReq().checkBanPermission().map(ResponseConvert())
        RequestHelper.request(request, {
            hasPermission = it?.has_permission ?: false
        }, {})
    }

    /**
     * Unregisters the IM listener so callbacks stop reaching a cleared ViewModel.
     */
    override fun onCleared() {
        super.onCleared()
        TCloudImUtils.removeAdvancedMsgListener(msgListener)
    }

    companion object {
        const val TAG = "DanmuGroupViewModel"
    }

    /**
     * type is 1 for a one-to-one chat and 0 otherwise. A successful response is ignored, and only
     * a failure shows a toast.
     */
    fun groupVideoCheck(group: PushMessage.GroupChat?, person: PushMessage.PersonChat?, danmuSendBean: ShareBean) {
        val mGroupVideo = PushMessage()
        mGroupVideo.group = group
        mGroupVideo.person = person
        mGroupVideo.video_url = danmuSendBean.videoUrl
        mGroupVideo.type = if (person != null) 1 else 0
        val request = GamerApi.getInstance().newReq().checkGroupVideo(mGroupVideo).map(ResponseConvert())
        RequestHelper.request(request, {
        }, {
            LibraryHelper.showToast("视频发布失败")
        })
    }

    /**
     * Lets the next getGroupMsg start from the newest message even while a load is in flight. A
     * callback from an earlier request still dispatches its batch when it arrives.
     */
    fun reset() {
        currentMessage = null
        empty = false
        loading = false
    }

}
