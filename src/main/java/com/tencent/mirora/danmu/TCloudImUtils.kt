/*
 * Wraps the V2TIM IM SDK for the danmu comment chat. initSdk registers a connection listener whose
 * first onConnectSuccess sets sdkInitialized and calls loginSdk(true); that fetches a user
 * signature from GamerApi and logs in. The conversation queries turn SDK conversations into
 * ConversationItem objects, and group entries get article data from getGroupInfoList. The history
 * queries turn raw messages into CommentItem lists through parseCommentMessage. The three
 * custom-message senders share lastSentMessageId and delete the local copy of a message that fails
 * to send. openUserChat and openGroup serialize a GroupParamBean into a route, and openGroup
 * checks membership and joins the group first.
 */
package com.tencent.mirora.danmu

import android.content.Context
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.gamematrix.gubase.util.util.TimeUtil
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils
import com.tencent.mirora.R
import com.tencent.gamermm.auth.account.AccountDataStore
import com.tencent.gamermm.interfaze.GamerProvider
import com.tencent.gamermm.interfaze.comm.ResponseConvert
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversationListener
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMGroupInfo
import com.tencent.imsdk.v2.V2TIMGroupInfoResult
import com.tencent.imsdk.v2.V2TIMLogListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSDKConfig
import com.tencent.imsdk.v2.V2TIMSDKListener
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
import app.core.AppUrls
import app.api.GamerApi
import app.game.model.CommentItem
import app.game.model.CommentItem.ArticleLink
import app.game.model.CommentItem.ConversationItem
import app.game.model.UserBrief
import d.g.d.u0.b0.widget.VideoHelper
import d.g.d.u0.b0.page.subscribeWithHandlers
import java.util.Date

//腾讯云 云通信 for gamer
object TCloudImUtils {

    private const val SDK_APP_ID = 0

    var sdkInitialized = false
    private var selfInfoUploaded = false
    /**
     * Besides limiting the -10001 retries, this flag is part of loginSdk's early return: a LOGINED
     * status skips the login only while this is true and force is false.
     */
    private var isLoginRequested = false
    /**
     * Written by sendC2CCustomMessage, sendGroupCommentIdMessage and sendGroupCustomMessage with
     * the ID each send call returns, so it holds the ID from whichever of them ran last;
     * sendGroupMessage never writes it.
     */
    var lastSentMessageId: String? = null
    /**
     * Maps the four reaction labels to raw resources; getEmojiResources hands out this same
     * read-only map on every call.
     */
    private val emojiResources = mapOf<String, Int>(
        "牛的" to R.raw.app_danmu_comment_publish_emoj1,
        "喜欢" to R.raw.app_danmu_comment_publish_emoj2,
        "一般" to R.raw.app_danmu_comment_publish_emoj3,
        "不行" to R.raw.app_danmu_comment_publish_emoj4
    )

    /**
     * 初始化sdk
     */
    fun initSdk(context: Context) {
        // The log listener's onLog body is empty, so SDK log lines passed to it are discarded.
        val config = V2TIMSDKConfig().apply {
            this.logListener = object : V2TIMLogListener() {
                override fun onLog(logLevel: Int, logContent: String) {
                }
            }
        }
        // The listener is added before initSDK runs, and every later login depends on its
        // onConnectSuccess callback; calling initSdk again adds another listener.
        V2TIMManager.getInstance().addIMSDKListener(object : V2TIMSDKListener() {
            override fun onConnectFailed(code: Int, error: String?) {
                super.onConnectFailed(code, error)
                GULog.i("TCloudImUtils", "onConnectFailed")
            }

            override fun onConnectSuccess() {
                super.onConnectSuccess()
                GULog.i("TCloudImUtils", "onConnectSuccess")
                // This is the only place sdkInitialized becomes true. It happens on the first
                // successful connection, not when initSDK returns. Until then loginSdk and logout
                // do nothing.
                sdkInitialized = true
                // force = true gets past the "already logged in" check. For example, after a
                // reconnect with status LOGINED and isLoginRequested true, loginSdk() without
                // force would return early and skip the fresh login.
                loginSdk(true)
            }

            override fun onConnecting() {
                super.onConnecting()
                GULog.i("TCloudImUtils", "onConnecting")
            }
        })
        V2TIMManager.getInstance().initSDK(context, SDK_APP_ID, config)
    }

    /**
     * 消息回调
     */
    fun addAdvancedMsgListener(listener: V2TIMAdvancedMsgListener) {
        // These listeners are not tracked in this object, and adding one does not remove earlier
        // ones, unlike addConversationListener.
        V2TIMManager.getMessageManager().addAdvancedMsgListener(listener)
    }

    /**
     * 消息回调移除
     */
    fun removeAdvancedMsgListener(listener: V2TIMAdvancedMsgListener) {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(listener)
    }


    /**
     * Mirrors the conversation listeners registered with the SDK; addConversationListener keeps it
     * at no more than one element.
     */
    private var conversationListeners = mutableListOf<V2TIMConversationListener>()

    /**
     * 会话数据监听 , 列表有更新的数据监听
     */
    fun addConversationListener(conversationListener: V2TIMConversationListener) {
        // Each tracked listener is unregistered from the SDK before the new one is added. For
        // example, page A adds L1 and page B then adds L2: L1 is removed, the list becomes [L2],
        // and only L2 receives updates.
        if (conversationListeners.size > 0) {
            conversationListeners.forEach {
                //更新只保留最后一个
                V2TIMManager.getConversationManager().removeConversationListener(it)
            }
            conversationListeners.clear()
        }
        conversationListeners.add(conversationListener)
        V2TIMManager.getConversationManager().addConversationListener(conversationListener)
    }

    /**
     * 会话数据监听 , 列表有更新的数据监听 ,移除会话数据监听
     */
    fun removeConversationListener(conversationListener: V2TIMConversationListener) {
        // The SDK removal runs even when the listener is not tracked. Removing L1 after L2 has
        // replaced it changes nothing here.
        if (conversationListeners.contains(conversationListener)) {
            conversationListeners.remove(conversationListener)
        }
        V2TIMManager.getConversationManager().removeConversationListener(conversationListener)
    }

    /**
     * 获取会话列表,裱化后的的数据
     */
    fun getAllConversations(callBack: (List<ConversationItem>) -> Unit) {
        // Only one page is requested, starting at sequence 0 with at most 100 conversations. The
        // result's next-page position is not followed.
        val nextSeq = (0).toLong()
        val count = (100).toLong()
        V2TIMManager.getConversationManager().getConversationList(nextSeq, count.toInt(),
            object : V2TIMValueCallback<V2TIMConversationResult?> {
                override fun onSuccess(conversationResult: V2TIMConversationResult?) {
                    GULog.i("TCloudImUtils", "getConversationList success")
                    val conversationList = mutableListOf<ConversationItem>()
                    val conversationMap = mutableMapOf<String, ConversationItem>()
                    // A null result or list gives an empty list. groupID is checked before userID,
                    // and a conversation with neither is dropped.
                    conversationResult?.conversationList?.forEach {
                        if (it.groupID != null) {
                            val groupID = it.groupID
                            val item = ConversationItem()
                            item.groupId = it.groupID
                            item.unreadMsg = it.unreadCount.toInt()
                            // SDK timestamps are in seconds and lastTime is in milliseconds, so
                            // 1700000000 becomes 1700000000000. A conversation with no last
                            // message gets 0.
                            item.lastTime = (it.lastMessage?.timestamp ?: 0L) * 1000
                            item.conversationID = it.conversationID
                            //群聊的分组
                            item.conversationType = 1
                            item.name = it.showName
                            item.icon = it.faceUrl
                            // The map and the list hold the same item objects. Article fields
                            // written through the map later in the group-info callback therefore
                            // show up in the list passed to callBack.
                            conversationMap[groupID] = item
                            conversationList.add(item)
                        } else if (it.userID != null) {
                            //单聊
                            val item = ConversationItem()
                            item.uid = it.userID
                            item.unreadMsg = it.unreadCount.toInt()
                            item.lastTime = (it.lastMessage?.timestamp ?: 0L) * 1000
                            item.conversationID = it.conversationID
                            item.name = it.showName
                            item.icon = it.faceUrl
                            val message = it.lastMessage
                            // desc is filled only when the last message is text. A custom last
                            // message leaves desc at its default.
                            message?.textElem?.text?.let { text ->
                                item.desc = text
                            }
                            conversationList.add(item)
                        }
                    }
                    //查询文档数据id
                    getGroupInfoList(conversationMap.keys.toList()) { result ->
                        result?.forEach {
                            // Any introduction containing the text article_id is parsed as
                            // ArticleLink JSON; its article_id goes into articleId and its intro
                            // replaces desc.
                            val isConcernGroup = it.groupInfo.introduction?.contains("article_id") == true
                            if (isConcernGroup) {
                                val articleLink = GsonUtils.fromJson(
                                    it.groupInfo.introduction,
                                    ArticleLink::class.java
                                )
                                // A result whose groupID is not in the map is skipped.
                                val element = conversationMap[it.groupInfo.groupID]
                                if (element != null) {
                                    element.articleId = articleLink.article_id
                                    element.desc = articleLink.intro
                                }
                            }
                        }
                        callBack(conversationList)
                    }
                }

                // On failure the callback gets an empty list, so callers can't tell an error from
                // having no conversations.
                override fun onError(code: Int, desc: String?) {
                    GULog.i("TCloudImUtils", "getConversationList code=$code desc=$desc")
                    callBack(arrayListOf())
                }
            })
    }

    /**
     * "牛的" to 1
     * "喜欢" to 2
     * "一般" to 3
     * "不行" to 4
     * 返回点赞等的图片
     */
    fun getEmojiResources(): Map<String, Int> {
        return emojiResources
    }

    /**
     * 裱化后的的数据
     */

    fun getConversationMap(callBack: (Map<String, ConversationItem>) -> Unit) {
        // Same single 100-conversation page, but it keeps only group conversations. Items carry
        // just groupId, unread count, lastTime and conversationID, with no name, icon or article
        // data.
        val nextSeq = (0).toLong()
        val count = (100).toLong()
        V2TIMManager.getConversationManager().getConversationList(nextSeq, count.toInt(),
            object : V2TIMValueCallback<V2TIMConversationResult?> {
                override fun onSuccess(conversationResult: V2TIMConversationResult?) {
                    val conversationMap = mutableMapOf<String, ConversationItem>()
                    conversationResult?.conversationList?.forEach {
                        if (it.groupID != null) {
                            val groupID = it.groupID
                            val item = ConversationItem()
                            item.groupId = it.groupID
                            item.unreadMsg = it.unreadCount.toInt()
                            item.lastTime = (it.lastMessage?.timestamp ?: 0L) * 1000
                            item.conversationID = it.conversationID
                            conversationMap[groupID] = item
                        }
                    }
                    callBack(conversationMap)
                }

                override fun onError(code: Int, desc: String?) {
                    GULog.i("TCloudImUtils", "getConversationList code=$code desc=$desc")
                    // An error gives an empty map, the same as having no group conversations.
                    callBack(mutableMapOf())
                }
            })
    }

    /**
     * callBack runs before the log line in both paths. On error 10031 a toast also tells the user
     * the message has expired and can no longer be revoked.
     */
    fun revokeMessage(message: V2TIMMessage, callBack: (Boolean) -> Unit) {
        V2TIMManager.getMessageManager().revokeMessage(message, object : V2TIMCallback {
            override fun onSuccess() {
                callBack(true)
                GULog.i("TCloudImUtils", "cancleMsg success ${message.msgID}")
            }

            override fun onError(code: Int, desc: String) {
                GULog.i("TCloudImUtils", "cancleMsg code=$code desc=$desc")
                callBack(false)
                if (code == 10031) {
                    LibraryHelper.showToast("已过时,消息无法撤回")
                }
            }
        })
    }

    /**
     * Only messages whose status is V2TIM_MSG_STATUS_SEND_SUCC become comments. A text element is
     * checked before a custom element, and anything else gives null, so unsent or failed messages
     * never reach the history lists.
     */
    fun parseCommentMessage(message: V2TIMMessage): CommentItem? {
        val myUid = AccountDataStore.getInstance().account
        var quoteComment: CommentItem.QuoteComment? = null
        // A quote is recognized by a plain substring check for userName in the raw cloudCustomData
        // string, before any parsing. Data without that text gives a null quoteCommentBean.
        if (message.cloudCustomData != null && message.cloudCustomData.contains("userName")) {
            quoteComment =
                GsonUtils.fromJson(message.cloudCustomData, CommentItem.QuoteComment::class.java)
        }
        if (message.textElem != null && message.textElem != null && message.status == V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC) {
            //普通文字信息
            val comment = CommentItem()
            comment.content = message.textElem.text
            comment.userName = message.nickName
            comment.headerUrl = message.faceUrl
            // sendTime stays in seconds. The relative-time string multiplies by 1000 because Date
            // takes milliseconds, so 1700000000 becomes Date(1700000000000).
            comment.sendTime = message.timestamp
            comment.isMe = message.sender == myUid
            comment.uid = message.sender
            comment.sendTimeStr =
                TimeUtil.calcTimeGapInStr(
                    Date(message.timestamp * 1000)
                )
            comment.message = message
            comment.quoteCommentBean = quoteComment
            return comment
        } else if (message.customElem != null && message.customElem != null && message.status == V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC) {
            //自定义消息
            val comment = CommentItem()
            // For custom messages the same cloudCustomData is also parsed as a CheckBean, so one
            // string can fill both mCheckBean and quoteCommentBean.
            if (message.cloudCustomData != null) {
                comment.mCheckBean =
                    GsonUtils.fromJson(message.cloudCustomData, CommentItem.CheckBean::class.java)
            }
            // Kotlin's String(ByteArray) decodes as UTF-8. That is the same charset toByteArray
            // uses in the send methods, so the text payloads built here round-trip unchanged.
            comment.content = String(message.customElem.data)
            comment.userName = message.nickName
            comment.headerUrl = message.faceUrl
            comment.sendTime = message.timestamp
            comment.isMe = message.sender == myUid
            comment.uid = message.sender
            // msgType 1 marks custom-element comments; text comments keep the default value.
            comment.msgType = 1
            comment.sendTimeStr =
                TimeUtil.calcTimeGapInStr(
                    Date(message.timestamp * 1000)
                )
            comment.message = message
            comment.quoteCommentBean = quoteComment
            return comment
        } else {
            return null
        }
    }

    /**
     * Fetches up to 20 C2C messages, using message as the paging anchor. The third callback
     * argument is the anchor for the next page, and the fourth is 0 on success or the SDK error
     * code.
     */
    fun getC2CHistoryMessages(
        uid: String,
        message: V2TIMMessage?,
        callBack: ((Boolean, List<CommentItem>?, V2TIMMessage?, Int) -> Unit)?
    ) {
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(uid,
            (20).toInt(),
            message,
            object : V2TIMValueCallback<List<V2TIMMessage>> {
                override fun onSuccess(messages: List<V2TIMMessage>?) {
                    GULog.i("TCloudImUtils", "getGroupMessage onSuccess ${messages?.size}")
                    val comments = mutableListOf<CommentItem>()
                    messages?.forEach {
                        parseCommentMessage(it)?.let { item ->
                            comments.add(item)
                        }
                    }
                    // The anchor is the last raw message, taken before filtering and reversal. If
                    // 20 messages come back and 3 are unsent, the callback gets 17 comments but
                    // the anchor is still the 20th message, so paging does not stall.
                    var last: V2TIMMessage? = null
                    if (messages != null && messages.isNotEmpty()) {
                        last = messages.last()
                    }
                    // Reverses the order the SDK returned. last still refers to the final element
                    // of the unreversed SDK list.
                    comments.reverse()
                    callBack?.invoke(true, comments, last, 0)
                }

                override fun onError(code: Int, desc: String?) {
                    GULog.i("TCloudImUtils", "getGroupMessage onError code=$code  desc=$desc")
                    // Failure passes false with null list and anchor plus the SDK code. Unlike the
                    // group variant, no login retry is attempted here.
                    callBack?.invoke(false, null, null, code)
                }
            })
    }

    fun getGroupHistoryMessages(
        groupId: String?,
        message: V2TIMMessage?,
        callBack: ((Boolean, List<CommentItem>?, V2TIMMessage?, Int) -> Unit)?
    ) {
        // Same paging and parsing as getC2CHistoryMessages, plus a one-time login attempt on error
        // -10001.
        V2TIMManager.getMessageManager().getGroupHistoryMessageList(groupId,
            (20).toInt(),
            message,
            object : V2TIMValueCallback<List<V2TIMMessage>> {
                override fun onSuccess(messages: List<V2TIMMessage>?) {
                    GULog.i("TCloudImUtils", "getGroupMessage onSuccess ${messages?.size}")
                    val comments = mutableListOf<CommentItem>()
                    messages?.forEach {
                        parseCommentMessage(it)?.let { item ->
                            comments.add(item)
                        }
                    }
                    var last: V2TIMMessage? = null
                    if (messages != null && messages.isNotEmpty()) {
                        last = messages.last()
                    }
                    comments.reverse()
                    callBack?.invoke(true, comments, last, 0)
                }

                override fun onError(code: Int, desc: String?) {
                    GULog.i("TCloudImUtils", "getGroupMessage onError code=$code  desc=$desc")
                    callBack?.invoke(false, null, null, code)
                    // The callback has already reported failure before loginSdk is called, and
                    // nothing here fetches the page again after the login, so the caller must
                    // request it again.
                    if (code == -10001 && !isLoginRequested) {
                        isLoginRequested = true
                        loginSdk()
                    }
                }
            })
    }

    /**
     * 发送c2c 自定义消息
     */
    fun sendC2CCustomMessage(
        userId: String,
        paramsStr: String,
        callBack: (Boolean, V2TIMMessage?) -> Unit
    ) {
        // The callback captures this local variable. It gets the message ID only after the send
        // call below returns, because the ID is that call's return value.
        var sentId: String? = null
        lastSentMessageId = V2TIMManager.getInstance().sendC2CCustomMessage(
            paramsStr.toByteArray(),
            userId,
            object : V2TIMValueCallback<V2TIMMessage?> {
                override fun onSuccess(message: V2TIMMessage?) {
                    GULog.i("TCloudImUtils", "sendSelfGroupMessage onSuccess=${message?.msgID}")
                    callBack.invoke(true, message)
                }

                override fun onError(code: Int, desc: String?) {
                    GULog.i("TCloudImUtils", "sendSelfGroupMessage onError code=$code desc=$desc")
                    callBack.invoke(false, null)
                    // For code 10017 a toast tells the user they are muted and should contact the
                    // group admin for help.
                    if (code == 10017) {
                        LibraryHelper.showToast("你已被禁言,如果需要帮助,请联系群管理员")
                    }
                    // Each send deletes its own ID; the shared field is cleared only if it still
                    // holds that ID.
                    sentId?.let {
                        // Removes the local copy of this failed message by ID, so it does not stay
                        // in the locally stored history.
                        findAndDeleteMessages(listOf(it))
                        if (lastSentMessageId == it) lastSentMessageId = null
                    }
                }
            }
        )
        sentId = lastSentMessageId
    }

    /**
     * Looks the IDs up as message objects first, because deleteMessages takes messages, not IDs. A
     * null result deletes nothing, and both outcomes are only logged.
     */
    fun findAndDeleteMessages(messageIds: List<String>) {
        V2TIMManager.getMessageManager()
            .findMessages(messageIds, object : V2TIMValueCallback<List<V2TIMMessage>?> {
                override fun onSuccess(messages: List<V2TIMMessage>?) {
                    messages?.let { deleteMessages(it) }
                    GULog.i("TCloudImUtils", "findAndDeleteMessageList ")
                }

                override fun onError(code: Int, desc: String?) {
                    GULog.i(
                        "TCloudImUtils",
                        "findAndDeleteMessageList onError code=$code desc=$desc"
                    )
                }
            })
    }


    /**
     * 发送群自定义消息
     */
    fun sendGroupCommentIdMessage(
        groupId: String,
        commentId: Long,
        callBack: (Boolean) -> Unit
    ) {
        // The payload is a one-key JSON object. For example, commentId 42 is sent as
        // {"comment_id":42}, UTF-8 encoded.
        val customParams = mutableMapOf<String, Any>()
        customParams["comment_id"] = commentId
        var sentId: String? = null
        // Same send, ID capture and failure cleanup as sendGroupCustomMessage, but callBack gets
        // only the success flag, not the sent message.
        lastSentMessageId = V2TIMManager.getInstance().sendGroupCustomMessage(
            GsonUtils.toJson(customParams)
                .toByteArray(),
            /* groupID = */ groupId,
            /* priority = */ V2TIMMessage.V2TIM_PRIORITY_NORMAL,
            object : V2TIMValueCallback<V2TIMMessage?> {
                override fun onSuccess(message: V2TIMMessage?) {
                    GULog.i("TCloudImUtils", "sendSelfGroupMessage onSuccess=${message?.msgID}")
                    callBack.invoke(true)
                }

                override fun onError(code: Int, desc: String?) {
                    GULog.i("TCloudImUtils", "sendSelfGroupMessage onError code=$code desc=$desc")
                    callBack.invoke(false)
                    if (code == 10017) {
                        LibraryHelper.showToast("你已被禁言,如果需要帮助,请联系群管理员")
                    }
                    sentId?.let {
                        findAndDeleteMessages(listOf(it))
                        if (lastSentMessageId == it) lastSentMessageId = null
                    }
                }
            }
        )
        sentId = lastSentMessageId
    }

    /**
     * 发送群自定义消息
     */
    fun sendGroupCustomMessage(
        groupId: String,
        paramsStr: String,
        callBack: (Boolean, V2TIMMessage?) -> Unit
    ) {
        var sentId: String? = null
        // paramsStr is sent as its UTF-8 bytes without changes, so the caller decides the payload
        // format; parseCommentMessage later turns those bytes back into content.
        lastSentMessageId = V2TIMManager.getInstance().sendGroupCustomMessage(
            paramsStr.toByteArray(),
            /* groupID = */ groupId,
            /* priority = */ V2TIMMessage.V2TIM_PRIORITY_NORMAL,
            object : V2TIMValueCallback<V2TIMMessage?> {
                override fun onSuccess(message: V2TIMMessage?) {
                    GULog.i("TCloudImUtils", "sendSelfGroupMessage onSuccess=${message?.msgID}")
                    callBack.invoke(true, message)
                }

                override fun onError(code: Int, desc: String?) {
                    GULog.i("TCloudImUtils", "sendSelfGroupMessage onError code=$code desc=$desc")
                    callBack.invoke(false, null)
                    if (code == 10017) {
                        LibraryHelper.showToast("你已被禁言,如果需要帮助,请联系群管理员")
                    }
                    sentId?.let {
                        findAndDeleteMessages(listOf(it))
                        if (lastSentMessageId == it) lastSentMessageId = null
                    }
                }
            }
        )
        sentId = lastSentMessageId
    }


    /**
     * Builds the quote snapshot attached to a reply; a null comment gives null, so no quote is
     * set. sendTimeStr is worked out now from sendTime (seconds × 1000), so the relative-time text
     * is fixed when the quote is built. title and messageId are null when the quoted comment has
     * no detail bean or message.
     */
    fun toCustomData(commentItem: CommentItem?): CommentItem.QuoteComment? {
        if (commentItem == null) {
            return null
        }
        val quoteComment = CommentItem.QuoteComment()
        quoteComment.content = commentItem.content
        quoteComment.userName = commentItem.userName
        quoteComment.sendTime = commentItem.sendTime
        quoteComment.sendTimeStr =
            TimeUtil.calcTimeGapInStr(
                Date(
                    quoteComment.sendTime * 1000
                )
            )
        quoteComment.title = commentItem.commentDetailSelfBean?.title
        quoteComment.messageId = commentItem.message?.msgID
        return quoteComment
    }

    /**
     * 发送群文字消息
     */
    fun sendGroupTextMessage(
        groupParamBean: GroupParamBean,
        text: String,
        commentItem: CommentItem?,
        callBack: (Boolean, V2TIMMessage?) -> Unit
    ) {
        val message = V2TIMManager.getMessageManager().createTextMessage(text)
        // The quote travels as JSON in cloudCustomData. parseCommentMessage turns it back into
        // quoteCommentBean only if the stored string contains the text userName.
        toCustomData(commentItem)?.let { message.setCloudCustomData(GsonUtils.toJson(it)) }
        sendGroupMessage(groupParamBean, message, callBack)
    }

    /**
     * 发送群消息
     */
    fun sendGroupMessage(
        groupParamBean: GroupParamBean,
        message: V2TIMMessage?,
        callBack: (Boolean, V2TIMMessage?) -> Unit
    ) {
        // Both receiver and groupID come from the bean. openUserChat builds its bean with only
        // userId and openGroup with only groupId, so a chat page opened either way can send
        // through this one call.
        V2TIMManager.getMessageManager().sendMessage(
            /* message = */ message,
            /* receiver = */ groupParamBean.userId,
            /* groupID = */ groupParamBean.groupId,
            /* priority = */ V2TIMMessage.V2TIM_PRIORITY_NORMAL,
            /* onlineUserOnly = */ false,
            /* offlinePushInfo = */ null,
            object : V2TIMSendCallback<V2TIMMessage?> {
                override fun onProgress(progress: Int) {}
                override fun onSuccess(v2TIMMessage: V2TIMMessage?) {
                    GULog.i(
                        "TCloudImUtils",
                        "setGroupMessage onSuccess=${v2TIMMessage?.msgID}"
                    )
                    callBack.invoke(true, v2TIMMessage)
                }

                override fun onError(code: Int, desc: String?) {
                    GULog.i(
                        "TCloudImUtils",
                        "setGroupMessage onError code=$code desc=$desc"
                    )
                    // Unlike the custom-message senders, a failure here neither deletes the local
                    // message nor touches lastSentMessageId.
                    callBack.invoke(false, null)
                    if (code == 10017) {
                        LibraryHelper.showToast("你已被禁言,如果需要帮助,请联系群管理员")
                    }
                }
            }
        )
    }

    fun clearConversationUnreadCount(conversationID: String) {
        // The outcome is only logged; callers get no signal that clearing the unread count failed.
        V2TIMManager.getConversationManager().cleanConversationUnreadMessageCount(
            conversationID, 0L, 0L,
            object : V2TIMCallback {
                override fun onSuccess() {
                    GULog.i("TCloudImUtils", "clearConversation onSuccess")
                }

                override fun onError(code: Int, desc: String?) {
                    GULog.i("TCloudImUtils", "clearConversation  code=$code desc=$desc")
                }
            })
    }

    /**
     * 查询一些群组 根据id
     */
    fun getGroupInfoList(
        groupIDList: List<String>,
        callBack: (List<V2TIMGroupInfoResult>?) -> Unit
    ) {
        // An empty ID list returns null without calling the SDK. SDK errors also give null, so
        // callers treat null as "no group info".
        if (groupIDList.size == 0) {
            callBack(null)
            return
        }
        V2TIMManager.getGroupManager().getGroupsInfo(
            groupIDList,
            object : V2TIMValueCallback<List<V2TIMGroupInfoResult>> {
                override fun onSuccess(groupInfoResults: List<V2TIMGroupInfoResult>?) {
                    callBack(groupInfoResults)
                }

                override fun onError(code: Int, desc: String?) {
                    callBack(null)
                }
            })
    }


    /**
     * Deletion results are only logged; callers are not told if it fails.
     */
    fun deleteMessages(msgList: List<V2TIMMessage>) {
        V2TIMManager.getMessageManager().deleteMessages(
            msgList,
            object : V2TIMCallback {
                override fun onSuccess() {
                    GULog.i("TCloudImUtils", "deleteMessage")
                }

                override fun onError(code: Int, desc: String?) {
                    GULog.i("TCloudImUtils", "deleteMessage onError code=$code desc=$desc")
                }
            })
    }


    /**
     * 检查我是否属于这个群聊
     */
    fun checkGroupJoined(groupId: String, callBack: (Boolean) -> Unit) {
        // Fetches the whole joined-group list and scans it for groupId. An error reports false,
        // which makes openGroup go on to attempt a join.
        V2TIMManager.getGroupManager().getJoinedGroupList(object : V2TIMValueCallback<List<V2TIMGroupInfo>> {
            override fun onSuccess(t: List<V2TIMGroupInfo>) {
                GULog.i("TCloudImUtils", "checkGroupJoin onSuccess")
                val find = t.any {
                    it.groupID == groupId
                }
                if (find) {
                    callBack(true)
                } else {
                    callBack(false)
                }
            }

            override fun onError(code: Int, desc: String) {
                callBack(false)
                GULog.i("TCloudImUtils", "checkGroupJoin onError code=$code desc=$desc")
            }
        })
    }

    /**
     * Sends a fixed request message with the join. On -10001 it tries loginSdk once, but the
     * callback has already reported false, so openGroup shows its error toast.
     */
    private fun joinGroup(groupId: String, callBack: (Boolean) -> Unit) {
        V2TIMManager.getInstance().joinGroup(groupId, "it's me!", object : V2TIMCallback {
            override fun onSuccess() {
                GULog.i("TCloudImUtils", "joinGroup onSuccess")
                callBack(true)
            }

            override fun onError(code: Int, desc: String?) {
                GULog.i("TCloudImUtils", "joinGroup onError code=$code desc=$desc")
                callBack(false)
                if (code == -10001 && !isLoginRequested) {
                    isLoginRequested = true
                    loginSdk()
                }
            }
        })
    }

    /**
     * Returns early before the first connection succeeds. selfInfoUploaded is reset right away
     * without waiting for the logout callback, and isLoginRequested is left as it is.
     */
    fun logout() {
        GULog.i("TCloudImUtils", "loginOut")
        if (!sdkInitialized) {
            return
        }
        V2TIMManager.getInstance().logout(object : V2TIMCallback {
            override fun onSuccess() {
                GULog.i("TCloudImUtils", "loginOut onSuccess")
            }

            override fun onError(code: Int, desc: String?) {
                GULog.i("TCloudImUtils", "loginOut onError code $code desc=$desc")
            }
        })
        selfInfoUploaded = false
    }

    /**
     * Checks run in this order: SDK connected, then the already-logged-in shortcut, then the app
     * account login. selfInfoUploaded is reset before the last two checks, so even a call that
     * returns early lets uploadSelfInfo upload again.
     */
    fun loginSdk(force: Boolean = false) {
        GULog.i("TCloudImUtils", "loginSdk isSdkInit=${TCloudImUtils.sdkInitialized}")
        if (!sdkInitialized) {
            return
        }
        selfInfoUploaded = false
        val loginStatus = V2TIMManager.getInstance().loginStatus
        // For example, with status LOGINED, isLoginRequested true and force false, the call
        // returns here; with force true, as from onConnectSuccess, it goes on and logs in again.
        if (loginStatus == V2TIMManager.V2TIM_STATUS_LOGINED && isLoginRequested && !force) {
            GULog.i("TCloudImUtils", "alreay login")
            return
        }
        if (!GamerProvider.provideAuth().isAlreadyLogin) {
            //用户未登录
            return
        }
        // Set before the async signature request. Retries in getGroupHistoryMessages and
        // joinGroup on -10001 fire once, because the flag is already set; the code shown here
        // never resets it.
        isLoginRequested = true
        // Gets the user signature from the backend, then logs in with the account ID and user_sig,
        // which is null if the result is null. Failures of both the signature request and the
        // login are only logged.
        val observable = GamerApi.getInstance().newReq().getUserSig().map(ResponseConvert())
        observable.subscribeWithHandlers({ result ->
            val loginRet = GamerProvider.provideAuth().getAccountId()
            V2TIMManager.getInstance().login(loginRet, result?.user_sig, object : V2TIMCallback {
                override fun onSuccess() {
                    GULog.i("TCloudImUtils", "loginSdk onSuccess")
                }

                override fun onError(code: Int, desc: String?) {
                    GULog.i("TCloudImUtils", "loginSdk onError code $code desc=$desc")
                }
            })
        }, {
            GULog.i("TCloudImUtils", "loginSdk getImUserSig onError")
        })
    }

    /**
     * 更新我的头像和名字
     */
    fun uploadSelfInfo() {
        // Uploads at most once per login. loginSdk and logout reset the flag. With no account
        // info, it still marks the upload as done.
        if (selfInfoUploaded) {
            return
        }
        selfInfoUploaded = true
        val accountInfo = AccountDataStore.getInstance().accountInfo

        accountInfo?.let {
            // Only the nickname and avatar URL from the stored account are pushed to the IM
            // profile.
            val selfInfo = V2TIMUserFullInfo()
            selfInfo.setNickname(it.mUserNickname)
            selfInfo.faceUrl = it.headerUrl
            V2TIMManager.getInstance().setSelfInfo(selfInfo, object : V2TIMCallback {
                override fun onSuccess() {
                    GULog.i("TCloudImUtils", "setUserInfo success")
                }

                override fun onError(code: Int, desc: String?) {
                    GULog.i("TCloudImUtils", "setUserInfo onError code=$code desc=$desc")
                }
            })

        }
    }

    /**
     * 打开单聊
     */
    fun openUserChat(
        context: Context,
        id: String?,
        nickname: String? = "",
        headerUrl: String? = "",
        withUserDetail: Boolean = false,
        pageSource: Int = 0
    ) {
        // A null id returns silently. If VideoHelper.checkLoginOrGo returns false, nothing is
        // opened either.
        if (id == null) {
            return
        }
        if (!VideoHelper.checkLoginOrGo(context)) {
            return
        }
        // The route argument is a JSON GroupParamBean with only the peer's user fields and
        // pageSource. No groupId is set, which marks the page as a single chat when sending
        // through sendGroupMessage.
        val handleResponse = {
            val controller = Router.build(
                GamerProvider.provideComm().getUrlProvider(
                    AppUrls::class.java
                ).openDanmuGroup(
                    GsonUtils.toJson(GroupParamBean().apply {
                        userId = id
                        userName = nickname
                        this.headerUrl = headerUrl
                        this.pageSource = pageSource
                    })
                )
            )
            controller.go(context)
        }
        // With user detail, the backend first registers the user with the IM service. The chat
        // then opens only if that call succeeds; a failure shows only the request's error toast.
        if (withUserDetail) {
            val observable = GamerApi.getInstance().newReq().accountImport(
                UserBrief(headerUrl, nickname, id)
            ).map(ResponseConvert())
            observable.subscribeWithHandlers({
                handleResponse()
            }, {

            })
        } else {
            handleResponse()
        }
    }

    /**
     * 打开群聊
     */
    fun openGroup(context: Context, groupId: String, articleId: String?, articleName: String?) {
        // After the login check, membership is checked first, and a join is attempted only if the
        // user is not already in the group.
        if (!VideoHelper.checkLoginOrGo(context)) {
            return
        }
        checkGroupJoined(groupId) {
            if (it) {
                // The bean carries groupId and the article fields but no userId, so the chat page
                // sends through sendGroupMessage as a group message.
                Router.build(
                    GamerProvider.provideComm().getUrlProvider(
                        AppUrls::class.java
                    ).openDanmuGroup(
                        GsonUtils.toJson(GroupParamBean().apply {
                            this.groupId = groupId
                            this.articleName = articleName
                            this.articleId = articleId
                        })
                    )
                ).go(context)
            } else {
                // The page opens only after a successful join. If the join fails, a toast tells
                // the user joining failed and asks them to exit the app and try again.
                joinGroup(groupId) {
                    if (it) {
                        Router.build(
                            GamerProvider.provideComm().getUrlProvider(
                                AppUrls::class.java
                            ).openDanmuGroup(
                                GsonUtils.toJson(GroupParamBean().apply {
                                    this.groupId = groupId
                                    this.articleName = articleName
                                    this.articleId = articleId
                                })
                            )
                        ).go(context)
                    } else {
                        LibraryHelper.showToast("进群异常,请退出app重试")
                    }
                }
            }
        }
    }
}
