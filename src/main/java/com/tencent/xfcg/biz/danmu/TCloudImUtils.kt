/*
 * Wraps the IM SDK for the danmu feature: SDK start-up and login, sending and paging group or
 * one-to-one messages, turning SDK messages into ImCommentDetailBean rows, joining groups and
 * listing conversations. initSdk must run first. Its connect-success callback sets isSdkInit and
 * calls loginSdk. loginSdk fetches a user signature from ApiService and only then logs in. Most
 * other calls go straight to V2TIMManager and report back through the caller's lambda on both
 * success and error. Shared state lives in this object: the init flag, the last sent
 * custom-message id and the single registered conversation listener.
 */
package com.tencent.xfcg.biz.danmu

import android.content.Context
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.gamematrix.gubase.util.util.TimeUtil
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils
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
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.xfcg.biz.R
import com.tencent.xfcg.biz.api.ApiService
import com.tencent.mirora.danmu.GroupParamBean
import com.tencent.xfcg.biz.auth.XfCgAuthInfo
import com.tencent.xfcg.biz.danmu.bean.ImCommentDetailBean
import com.tencent.xfcg.biz.danmu.bean.TimAccountBean
import com.tencent.xfcg.biz.util.getCommonResp
import com.tencent.xfcg.biz.util.network.ResponseConvert
import java.util.Date

object TCloudImUtils {
    const val TAG = "TCloudImUtils"
    /**
     * Set to true only in onConnectSuccess. loginSdk and loginOut return early while it is false,
     * so logging in before the first successful connect does nothing. Nothing in this object sets
     * it back to false.
     */
    var isSdkInit = false
    var nickName: String = ""
    var headerUrl: String = ""
    private var hasSetUserInfo = false
    private val CLOUD_APP_ID = 1600059540
    /**
     * Maps the four fixed emoji labels to raw resource ids in insertion order. A label missing
     * from the map yields null on lookup, not a fallback resource.
     */
    val EMOJI_IDS = mapOf("牛的" to R.raw.app_danmu_comment_publish_emoj1,
        "喜欢" to R.raw.app_danmu_comment_publish_emoj2,
        "一般" to R.raw.app_danmu_comment_publish_emoj3,
        "不行" to R.raw.app_danmu_comment_publish_emoj4
    )
    /**
     * Holds the message id returned right away by the last sendGroupCustomMessage call. The
     * failure path of sendSelfGroupMessage clears it only when it still matches that send.
     */
    var lastSendMsgId: String? = null
    /**
     * Mirrors the conversation listeners this object has registered with the SDK.
     * addConversationListener keeps it at no more than one entry.
     */
    private val mConversationListenerList = mutableListOf<V2TIMConversationListener>()
    /**
     * Kept so that unInit can remove the same listener instance it registered. Without it, a later
     * initSdk would stack a second listener that also calls loginSdk on connect.
     */
    private var sdkListener: V2TIMSDKListener? = null
    //初始化
    fun initSdk(context: Context) {
        //im配置
        val config = V2TIMSDKConfig().apply {
            // The log listener is an empty override, so SDK log lines passed to it are dropped.
            logListener = object : V2TIMLogListener() {
                override fun onLog(logLevel: Int, logContent: String?) {
                }
            }
        }
        //添加Sdk监听
        sdkListener = object : V2TIMSDKListener() {
            //初始化成功
            override fun onConnectSuccess() {
                super.onConnectSuccess()
                GULog.i(TAG,"onConnectSuccess")
                // The flag must be set before loginSdk is called, because loginSdk returns
                // immediately while isSdkInit is false. Each successful reconnect therefore
                // triggers a login attempt.
                isSdkInit = true
                loginSdk()
            }

            override fun onConnecting() {
                super.onConnecting()
                GULog.i(TAG,"onConnecting")
            }

            override fun onConnectFailed(code: Int, error: String?) {
                super.onConnectFailed(code, error)
                GULog.i(TAG,"onConnectFailed")
            }
        }
        // The listener is added before initSDK so that connect callbacks raised during
        // initialisation are not missed.
        V2TIMManager.getInstance().addIMSDKListener(sdkListener)
        V2TIMManager.getInstance().initSDK(context, CLOUD_APP_ID, config)
        GULog.i(TAG,"初始化imsdk")
    }

    /**
     * Removes the listener first, so the SDK teardown cannot fire onConnectSuccess into this
     * object and start a login. isSdkInit is left unchanged.
     */
    fun unInit(){
        sdkListener?.let { V2TIMManager.getInstance().removeIMSDKListener(it) }
        sdkListener = null
        V2TIMManager.getInstance().unInitSDK()
    }

    /**
     * The login runs in two asynchronous hops: the server returns a user signature, then the SDK
     * logs in with the current XfCgAuthInfo user id. Neither outcome reaches the caller; both are
     * only logged. With force set to true, an already logged-in session goes through the full
     * sequence again.
     */
    fun loginSdk(force:Boolean = false) {
        //配置服务器获取
        GULog.i(TAG,"loginSdk isSdkInit=$isSdkInit")
        if(!isSdkInit) return
        // Reset before the logged-in check, so the flag is cleared even when the call then returns
        // early because a session already exists.
        hasSetUserInfo = false
        if (V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED&&!force) {
            GULog.i(TAG,"alreay login")
            return
        }
        // When the signature response carries no user_sig, null is passed straight to the SDK
        // login, and the failure surfaces only as the logged onError.
        ApiService.req()
            .getImUserSig()
            .map(ResponseConvert())
            .getCommonResp({
                //登陆
                V2TIMManager.getInstance().login(XfCgAuthInfo.getUserId(), it?.user_sig, object :
                    V2TIMCallback {
                    override fun onSuccess() {
                        GULog.i(TAG,"loginSdk onSuccess")
                    }

                    override fun onError(code: Int, desc: String?) {
                        GULog.i(TAG,"loginSdk onError code $code desc=$desc")
                    }
                })
            },{
                GULog.i(TAG,"loginSdk getImUserSig onError")
            })

    }

    /**
     * The logout result is only logged. hasSetUserInfo is cleared right away, without waiting for
     * the asynchronous logout to finish.
     */
    fun loginOut() {
        GULog.i(TAG,"loginOut")
        if(!isSdkInit) return
        V2TIMManager.getInstance().logout(object : V2TIMCallback {
            override fun onSuccess() {
                GULog.i(TAG,"loginOut onSuccess")
            }

            override fun onError(code: Int, desc: String?) {
                GULog.i(TAG,"loginOut onError code $code desc=$desc")
            }
        })
        hasSetUserInfo = false
    }

    /**
     * Listeners are handed straight to the SDK and are not tracked here. Callers must pair each
     * add with the matching remove, using the same instance.
     */
    fun addMessageListener(listener:V2TIMSimpleMsgListener){
        V2TIMManager.getInstance().addSimpleMsgListener(listener)
    }

    fun removeMessageListener(listener:V2TIMSimpleMsgListener){
        V2TIMManager.getInstance().removeSimpleMsgListener(listener)
    }

    fun addAdvanceMessageListener(listener:V2TIMAdvancedMsgListener){
        V2TIMManager.getMessageManager().addAdvancedMsgListener(listener)
    }

    fun removeAdvanceMessageListener(listener:V2TIMAdvancedMsgListener){
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(listener)
    }

    /**
     * Sends a text message addressed by both userId and groupId from the bean, with priority 2 and
     * online-only off. The callback gets true with the sent message, or false with null on any
     * error.
     */
    fun sendGroupMessage(groupParamBean: GroupParamBean, text: String, quoteComment:ImCommentDetailBean? = null, callBack: (Boolean, V2TIMMessage?) -> Unit) {
        val message = V2TIMManager.getMessageManager().createTextMessage(text)
        // A quoted comment travels as JSON in cloudCustomData. formatMessage later rebuilds it as
        // quoteCommentBean when that JSON contains the text "userName".
        val quoteBean = createQuoteComment(quoteComment)
        quoteBean?.let {
            message.cloudCustomData = GsonUtils.toJson(it)
        }
        V2TIMManager.getMessageManager().sendMessage(message,
            groupParamBean.userId, groupParamBean.groupId, 2, false,null,
            object : V2TIMSendCallback<V2TIMMessage> {
                override fun onProgress(progress: Int) {
                }
                override fun onSuccess(v2TIMMessage: V2TIMMessage?) {
                    GULog.i(TAG,"setGroupMessage onSuccess=${v2TIMMessage?.msgID}")
                    callBack(true, v2TIMMessage)
                }
                override fun onError(code: Int, desc: String?) {
                    GULog.i(TAG,"setGroupMessage onError code=$code desc=$desc")
                    callBack(false, null)
                    // Code 10017 is the only error that also raises a toast; every other code only
                    // reaches the callback with false.
                    if(code ==10017){
                        LibraryHelper.showToast("你已被禁言,如果需要帮助,请联系群管理员")
                    }
                }
            })
    }

    /**
     * Rebuilds the same quote bean that createQuoteComment makes and writes it over the
     * cloudCustomData of an already sent message. It then asks the SDK to modify that message.
     * Either argument being null makes this a no-op, and the modify result is only logged.
     */
    fun modifyMessageData(originMessage: V2TIMMessage?, quoteComment: ImCommentDetailBean? = null) {
        if (originMessage == null || quoteComment == null) return
        val bean = ImCommentDetailBean.QuoteCommentBean()
        bean.content = quoteComment.content
        bean.userName = quoteComment.userName
        bean.sendTime = quoteComment.sendTime
        bean.sendTimeStr = TimeUtil.calcTimeGapInStr( Date(bean.sendTime * 1000))
        bean.title = quoteComment.commentDetailSelfBean?.title
        bean.messageId = quoteComment.message?.msgID
        originMessage.cloudCustomData = GsonUtils.toJson(bean)
        V2TIMManager.getMessageManager().modifyMessage(originMessage
        ) { code, desc, message ->
            GULog.i(TAG, "modifyMessageData  code=$code desc=$desc message=$message")
        }
    }

    /**
     * Sends a custom group message whose payload is a small JSON map rather than text, so
     * formatMessage reads it back through its custom-element branch with msgType 1.
     */
    fun sendSelfGroupMessage(groupId:String, commentId:Long, callBack: (Boolean) -> Unit){
        val data = mutableMapOf<String,Any>()
        data["comment_id"] = commentId
        // With commentId 42 the payload is the UTF-8 bytes of {"comment_id":42}. That string
        // becomes the row's content when formatMessage decodes customElem.data.
        val sendData = GsonUtils.toJson(data).toByteArray()
        var sentId: String? = null
        // sendGroupCustomMessage returns the new message id synchronously, before the callback
        // runs; that id is stored in lastSendMsgId.
        lastSendMsgId = V2TIMManager.getInstance().sendGroupCustomMessage(sendData, groupId, 2,object : V2TIMValueCallback<V2TIMMessage> {
            override fun onError(code: Int, desc: String?) {
                GULog.i(TAG,"sendSelfGroupMessage onError code=$code desc=$desc")
                callBack(false)
                if(code ==10017){
                    LibraryHelper.showToast("你已被禁言,如果需要帮助,请联系群管理员")
                }
                // sentId is the id returned right away by sendGroupCustomMessage. On failure,
                // that locally created message is looked up and deleted, and lastSendMsgId is
                // cleared if it still holds it.
                sentId?.let {
                    findAndDeleteMessageList(listOf(it))
                    if (lastSendMsgId == it) lastSendMsgId = null
                }
            }

            override fun onSuccess(result: V2TIMMessage?) {
                GULog.i(TAG,"sendSelfGroupMessage onSuccess=${result?.msgID}")
                callBack(true)
            }
        })
        sentId = lastSendMsgId
    }

    /**
     * Two asynchronous steps: the ids are resolved to SDK message objects, then the whole result
     * list goes to deleteMessage. A lookup error stops the chain and is only logged.
     */
    fun findAndDeleteMessageList(messageIds:List<String>){
        V2TIMManager.getMessageManager()
            .findMessages(messageIds, object : V2TIMValueCallback<List<V2TIMMessage?>?> {
                override fun onSuccess(msgs: List<V2TIMMessage?>?) {
                    msgs?.let {
                        deleteMessage(it as List<V2TIMMessage>)
                    }
                    GULog.i(TAG,"findAndDeleteMessageList ")
                }

                override fun onError(code: Int, desc: String?) {
                    GULog.i(TAG,"findAndDeleteMessageList onError code=$code desc=$desc")
                }
            })
    }

    /**
     * Deletes the given messages through the SDK; the outcome is logged and not reported to the
     * caller.
     */
    fun deleteMessage(msgList:List<V2TIMMessage>){
        V2TIMManager.getMessageManager().deleteMessages(msgList, object :
            V2TIMCallback {
            override fun onError(code: Int, desc: String?) {
                GULog.i(TAG,"deleteMessage onError code=$code desc=$desc")
            }
            override fun onSuccess() {
                GULog.i(TAG,"deleteMessage")
            }
        })
    }

    /**
     * Pages group history 20 messages at a time, older than lastMsg. The callback gets the success
     * flag, the formatted rows, the paging anchor and the error code, which is 0 on success.
     */
    fun getGroupMessage(
        groupId: String = "",
        lastMsg: V2TIMMessage?,
        callBack: ((Boolean, MutableList<ImCommentDetailBean>?, V2TIMMessage?,Int) -> Unit)?=null
    ) {
        V2TIMManager.getMessageManager().getGroupHistoryMessageList(groupId,
            20,lastMsg, object :
                V2TIMValueCallback<MutableList<V2TIMMessage>> {
                override fun onError(code: Int, desc: String?) {
                    GULog.i(TAG, "getGroupMessage onError code=$code  desc=$desc")

                    callBack?.invoke(false, null, null,code)
                }

                override fun onSuccess(messages: MutableList<V2TIMMessage>?) {
                    GULog.i(TAG, "getGroupMessage onSuccess ${messages?.size}")
                    val list = mutableListOf<ImCommentDetailBean>()
                    messages?.forEach {
                        formatMessage(it)?.let { its ->
                            list.add(its)
                        }
                    }
                    // The anchor is the last raw SDK message, not the last formatted row. So
                    // messages that formatMessage drops still move paging forward. For example, 20
                    // fetched with 5 dropped gives 15 rows, and the next page starts after the
                    // 20th.
                    var lastShowMsg = if (messages.isNullOrEmpty()) null else messages.last()
                    // Only the formatted rows are reversed, so callers receive them in the
                    // opposite order to the SDK list. The anchor is taken before this reversal.
                    list.reverse()
                    callBack?.invoke(true, list, lastShowMsg,0)
                }
            })
    }

    /**
     * Same paging, formatting and anchor rules as getGroupMessage, but reads one-to-one history
     * with userId.
     */
    fun getUserMessage(
        userId: String,
        lastMsg: V2TIMMessage?,
        callBack: ((Boolean, MutableList<ImCommentDetailBean>?, V2TIMMessage?,Int) -> Unit)?=null
    ) {
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(
            userId,
            20,lastMsg, object :
                V2TIMValueCallback<MutableList<V2TIMMessage>> {
                override fun onError(code: Int, desc: String?) {
                    GULog.i(TAG, "getGroupMessage onError code=$code  desc=$desc")

                    callBack?.invoke(false, null, null,code)
                }

                override fun onSuccess(messages: MutableList<V2TIMMessage>?) {
                    GULog.i(TAG, "getGroupMessage onSuccess ${messages?.size}")
                    val list = mutableListOf<ImCommentDetailBean>()
                    messages?.forEach {
                        formatMessage(it)?.let { its ->
                            list.add(its)
                        }
                    }
                    var lastShowMsg = if (messages.isNullOrEmpty()) null else messages.last()
                    list.reverse()
                    callBack?.invoke(true, list, lastShowMsg,0)
                }
            })
    }

    /**
     * Returns a row only for text or custom messages whose status is 2; anything else returns null
     * and is skipped by the paging methods. The text check runs first, so a message carrying both
     * elements is formatted as text.
     */
    fun formatMessage(message: V2TIMMessage): ImCommentDetailBean? {
        val userId = XfCgAuthInfo.getUserId()
        val quoteCommentBean = if(message.cloudCustomData!=null){
            // The substring test keeps other cloudCustomData, such as the CheckBean JSON on custom
            // messages, from being parsed as a quote.
            if(message.cloudCustomData!!.contains("userName")){
                GsonUtils.fromJson(message.cloudCustomData,
                    ImCommentDetailBean.QuoteCommentBean::class.java)

        }else{
                null
            }
        }else{
           null
        }
        if (message.textElem != null&&message.status == 2) {
            var im = ImCommentDetailBean()
            im.content = message.textElem.text
            im.userName = message.nickName
            im.headerUrl = message.faceUrl
            im.sendTime = message.timestamp
            im.isMe = message.sender == userId
            im.uid = message.sender
            // SDK timestamps are in seconds, so they are multiplied by 1000 for Date; 90 seconds
            // becomes 90000 ms.
            im.sendTimeStr =  TimeUtil.calcTimeGapInStr(Date(message.timestamp*1000))
            im.message = message
            im.quoteCommentBean = quoteCommentBean
            return im
        }
        if (message.customElem != null&&message.status == 2) {
            var im = ImCommentDetailBean()
            if(message.cloudCustomData!=null){
                // For custom messages the whole cloudCustomData is parsed as a CheckBean with no
                // key test. A custom message that also carries quote JSON therefore fills both
                // mCheckBean and quoteCommentBean from the same string.
                im.mCheckBean = GsonUtils.fromJson(message.cloudCustomData,
                    ImCommentDetailBean.CheckBean::class.java)
            }
            // The raw payload bytes are decoded with the platform default charset. For messages
            // from sendSelfGroupMessage this yields the comment_id JSON text.
            im.content =String(message.customElem.data)
            im.userName = message.nickName
            im.headerUrl = message.faceUrl
            im.sendTime = message.timestamp
            im.isMe = message.sender == userId
            im.uid = message.sender
            im.msgType = 1
            im.sendTimeStr =  TimeUtil.calcTimeGapInStr(Date(message.timestamp*1000))
            im.message = message
            im.quoteCommentBean = quoteCommentBean
            return im
        }
        return null

    }

    /**
     * Joins with a fixed request message and reports only true or false; the error code is logged,
     * not passed on.
     */
    fun joinGroup(groupId:String,callBack: (Boolean) -> Unit){
        V2TIMManager.getInstance().joinGroup(groupId,"it's me!",object : V2TIMCallback {
            override fun onSuccess() {
                GULog.i(TAG,"joinGroup onSuccess")
                callBack(true)
            }
            override fun onError(code: Int, desc: String?) {
                GULog.i(TAG,"joinGroup onError code=$code desc=$desc")
                callBack(false)
            }
        })
    }


    /**
     * Loads the user's base info from the server, then pushes nickname and face URL to the IM
     * profile. A response without baseInfo, or a failed request, changes nothing and raises no
     * error.
     */
    fun setUserInfo() {
        XfCgAuthInfo.getUserId()
        ApiService.req().getUserBaseInfo()
            .map(ResponseConvert())
            .getCommonResp({
                // nickName and the XfCgAuthInfo fields are updated before setSelfInfo runs. They
                // hold the new values even if the SDK profile update then fails.
                it.user?.baseInfo?.let {  baseInfo ->
                    val v2TIMUserFullInfo = V2TIMUserFullInfo()
                    v2TIMUserFullInfo.setNickname(baseInfo.nickname)
                    nickName = baseInfo.nickname
                    v2TIMUserFullInfo.faceUrl = baseInfo.headerUrl
                    XfCgAuthInfo.headerUrl = baseInfo.headerUrl
                    XfCgAuthInfo.nickName = baseInfo.nickname

                    V2TIMManager.getInstance()
                        .setSelfInfo(v2TIMUserFullInfo, object : V2TIMCallback {
                            override fun onSuccess() {
                                GULog.i(TAG, "setUserInfo success")
                            }

                            override fun onError(code: Int, desc: String?) {
                                GULog.i(TAG, "setUserInfo onError code=$code desc=$desc")
                            }

                        })
                }

            },{

            })
    }

    /**
     * Decides membership by scanning the SDK's joined-group list for an exact groupID match. An
     * SDK error reports false, which makes openGroup try to join.
     */
    private fun checkGroupJoin(groupId:String,callBack: (Boolean) -> Unit){
        V2TIMManager.getGroupManager().getJoinedGroupList(object :
            V2TIMValueCallback<MutableList<V2TIMGroupInfo>> {
            override fun onError(code: Int, desc: String?) {
                callBack(false)
                GULog.i(TAG,"checkGroupJoin onError code=$code desc=$desc")
            }
            override fun onSuccess(v2TIMGroupInfoList: MutableList<V2TIMGroupInfo>?) {
                GULog.i(TAG,"checkGroupJoin onSuccess")
                v2TIMGroupInfoList?.any {
                    it.groupID == groupId
                }.let {
                    // any on a null list gives null, so a missing list also counts as not joined.
                    if (it == true) callBack(true) else callBack(false)
                }
            }

        })
    }

    /**
     * Reports the revoke result as true or false. Code 10031 is the only error that also shows a
     * toast.
     */
    fun cancleMsg(message: V2TIMMessage,callBack: (Boolean) -> Unit){
        V2TIMManager.getMessageManager().revokeMessage(message,
            object : V2TIMCallback {
                override fun onSuccess() {
                    callBack.invoke(true)
                    GULog.i(TAG, "cancleMsg success ${message.msgID}")
                }

                override fun onError(code: Int, desc: String?) {
                    GULog.i(TAG, "cancleMsg code=$code desc=$desc")
                    callBack.invoke(false)
                    if(code ==10031){
                        LibraryHelper.showToast("已过时,消息无法撤回")
                    }
                }

            })
    }

    /**
     * Opens a group chat only after membership is confirmed: it checks first and joins if needed.
     * openFunc runs only when the user is or becomes a member. A failed join shows a toast and
     * openFunc is never called. context is not used.
     */
    fun openGroup(
        context: Context,
        groupId: String,
        articleId:String?=null,
        articleTitle: String? = "",
        openFunc: ((GroupParamBean) -> Unit)
    ) {
        // Both branches build an identical bean from groupId, articleTitle and articleId; a change
        // to one branch has to be copied to the other.
        checkGroupJoin(groupId){
            if(it){
                val groupParamBean = GroupParamBean().apply {
                    this.groupId = groupId
                    this.articleName = articleTitle
                    this.articleId = articleId
                }
                openFunc.invoke(groupParamBean)
            }else{
                joinGroup(groupId){join ->
                    if (join) {
                        val groupParamBean = GroupParamBean().apply {
                            this.groupId = groupId
                            this.articleName = articleTitle
                            this.articleId = articleId
                        }
                        openFunc.invoke(groupParamBean)
                    } else {
                        LibraryHelper.showToast("进群异常,请退出app重试")
                    }
                }
            }
        }
    }

    /**
     * Opens a one-to-one chat by handing a bean with the peer's id, name, avatar and pageSource to
     * openFunc.
     */
    fun openUserChat(
        context: Context,
        userId: String?,
        userName: String = "",
        headerUrl: String = "",
        needImpot: Boolean = false,
        pageSource:Int = 0,
        openFunc: ((GroupParamBean) -> Unit)
    ) {
        // A null userId returns silently, and openFunc is never called.
        if(userId==null){
            return
        }
        // With needImpot set, the peer is first registered through timAccountImport. openFunc runs
        // only after that request succeeds, and a failed import is ignored without feedback.
        if(needImpot){
            ApiService.req()
                .timAccountImport(TimAccountBean(headerUrl,userName,userId))
                .map(ResponseConvert())
                .getCommonResp({
                    openFunc?.let {
                        openFunc.invoke(GroupParamBean().apply {
                            this.userId = userId
                            this.userName = userName
                            this.headerUrl = headerUrl
                            this.pageSource = pageSource
                        })
                    }
                },{
                })
        }else{
            GroupParamBean().apply {
                this.userId = userId
                this.userName = userName
                this.headerUrl = headerUrl
                this.pageSource = pageSource
            }.let {
                openFunc?.invoke(it)
            }
        }

    }

    /**
     * Reads only the first page of at most 100 conversations, starting at sequence 0. Only group
     * conversations are kept, keyed by groupID. The callback always runs, with an empty map on
     * error or a null result.
     */
    fun getConversationList(callBack: (Map<String, ImCommentDetailBean.ConversationBean>) -> Unit) {
        val convMap = mutableMapOf<String, ImCommentDetailBean.ConversationBean>()
        val nextSeq: Long = 0
        V2TIMManager.getConversationManager()
            .getConversationList(nextSeq, 100, object : V2TIMValueCallback<V2TIMConversationResult> {
                override fun onSuccess(v2TIMConversationResult: V2TIMConversationResult?) {
                    if (v2TIMConversationResult == null) {
                        callBack(convMap)
                        return
                    }
                    v2TIMConversationResult.conversationList?.forEach {
                        if (it.groupID != null) {
                            convMap[it.groupID] = ImCommentDetailBean.ConversationBean().apply {
                                this.groupId = it.groupID
                                this.unreadMsg = it.unreadCount
                                // The last-message timestamp is converted from seconds to
                                // milliseconds. A conversation with no last message gets 0.
                                this.lastTime = (it.lastMessage?.timestamp ?: 0L) * 1000
                                this.conversationID = it.conversationID
                            }
                        }
                    }
                    callBack(convMap)
                }

                override fun onError(code: Int, desc: String?) {
                    GULog.i(TAG, "getConversationList code=$code desc=$desc")
                    callBack(convMap)
                }
            })
    }

    /**
     * Lists the first 100 conversations, groups and one-to-one, in SDK order, then enriches group
     * rows with article data from their group introduction. The callback runs once, after the
     * group info lookup returns, or right away with an empty list on error.
     */
    fun getConversationListAll(callBack: (MutableList<ImCommentDetailBean.ConversationBean>) -> Unit) {
        val list = mutableListOf<ImCommentDetailBean.ConversationBean>()
        val map = mutableMapOf<String, ImCommentDetailBean.ConversationBean>()
        val nextSeq: Long = 0
        V2TIMManager.getConversationManager()
            .getConversationList(nextSeq, 100, object : V2TIMValueCallback<V2TIMConversationResult> {
                override fun onSuccess(v2TIMConversationResult: V2TIMConversationResult?) {
                    GULog.i("TCloudImUtils", "getConversationList success")
                    v2TIMConversationResult?.conversationList?.forEach {
                        // Group rows get conversationType 1; one-to-one rows keep the bean's
                        // default and take their desc from the last message text.
                        if (it.groupID != null) {
                            val conversationBean = ImCommentDetailBean.ConversationBean().apply {
                                this.groupId = it.groupID
                                this.unreadMsg = it.unreadCount
                                this.lastTime = (it.lastMessage?.timestamp ?: 0L) * 1000
                                this.conversationID = it.conversationID
                                this.conversationType = 1
                                this.name = it.showName
                                this.icon = it.faceUrl
                            }
                            // The same bean object goes into both map and list, so updates made
                            // through map during the group info lookup show up in the list that is
                            // returned.
                            map[it.groupID] = conversationBean
                            list.add(conversationBean)

                        } else if (it.userID != null) {
                            val conversationBean = ImCommentDetailBean.ConversationBean().apply {
                                this.uid = it.userID
                                this.unreadMsg = it.unreadCount
                                this.lastTime = (it.lastMessage?.timestamp ?: 0L) * 1000
                                this.conversationID = it.conversationID
                                this.name = it.showName
                                this.icon = it.faceUrl
                                it.lastMessage?.textElem?.text?.let { text ->
                                    this.desc = text
                                }
                            }
                            list.add(conversationBean)
                        }
                    }
                    // When there are no group conversations, getGroupInfo returns null without
                    // calling the SDK, so the callback still fires with the one-to-one rows.
                    getGroupInfo(map.keys.toList()){
                        it?.forEach {
                            // Only introductions that contain the text "article_id" are parsed as
                            // ChatGroupInfo JSON. Other groups keep a null articleId and desc.
                            val isImCgData = it.groupInfo?.introduction?.contains("article_id") == true
                            if (isImCgData) {
                                val groupInfo = GsonUtils.fromJson(it.groupInfo.introduction, ImCommentDetailBean.ChatGroupInfo::class.java)
                                map[it.groupInfo.groupID]?.articleId = groupInfo.article_id
                                map[it.groupInfo.groupID]?.desc = groupInfo.intro
                            }
                        }
                        callBack(list)
                    }
                }

                override fun onError(code: Int, desc: String?) {
                    GULog.i(TAG, "getConversationList code=$code desc=$desc")
                    callBack(list)
                }
            })
    }

    /**
     * Clears the unread count for one conversation; the result is only logged.
     */
    fun clearConversation(conversationID:String){
        V2TIMManager.getConversationManager().cleanConversationUnreadMessageCount(conversationID,0,0,object: V2TIMCallback{
            override fun onSuccess() {
                GULog.i(TAG, "clearConversation onSuccess")
            }

            override fun onError(code: Int, desc: String?) {
                GULog.i(TAG, "clearConversation  code=$code desc=$desc")
            }

        })
    }

    /**
     * Copies a comment into a quote bean with a relative time string computed from sendTime in
     * seconds. For example, a sendTime of 60 is read as 60000 ms. A null comment yields null, so
     * sendGroupMessage then sends without cloudCustomData.
     */
    fun createQuoteComment(commentBean:ImCommentDetailBean?): ImCommentDetailBean.QuoteCommentBean? {
        if (commentBean == null) return null
        val bean = ImCommentDetailBean.QuoteCommentBean()
        bean.content = commentBean.content
        bean.userName =  commentBean.userName
        bean.sendTime = commentBean.sendTime
        bean.sendTimeStr = TimeUtil.calcTimeGapInStr( Date(bean.sendTime * 1000))
        bean.title = commentBean.commentDetailSelfBean?.title
        bean.messageId = commentBean.message?.msgID
        return bean
    }

    /**
     * Both an empty id list and an SDK error give null. Callers cannot tell "nothing to look up"
     * from "lookup failed".
     */
    fun getGroupInfo( groupIDList:List<String>,callBack: (List<V2TIMGroupInfoResult>?)->Unit){
        if(groupIDList.size==0){
            callBack(null)
            return
        }
        V2TIMManager.getGroupManager().getGroupsInfo(groupIDList, object :
            V2TIMValueCallback<List<V2TIMGroupInfoResult>> {
            override fun onSuccess(v2TIMGroupInfoResultList: List<V2TIMGroupInfoResult>?) {
                callBack(v2TIMGroupInfoResultList)

            }

            override fun onError(code: Int, desc: String) {
                callBack(null)

            }
        })
    }

    fun containConversationListener(conversationListener: V2TIMConversationListener):Boolean{
       return mConversationListenerList.contains(conversationListener)
    }

    /**
     * Keeps exactly one conversation listener active. Every previously added one is removed from
     * the SDK and from the list before the new one is registered. Adding the same instance again
     * removes it and then re-adds it.
     */
    fun addConversationListener(conversationListener: V2TIMConversationListener){
        if(mConversationListenerList.size>0){
            mConversationListenerList.forEach {
                V2TIMManager.getConversationManager().removeConversationListener(it)
            }
            mConversationListenerList.clear()
        }
        mConversationListenerList.add(conversationListener)
        V2TIMManager.getConversationManager().addConversationListener(conversationListener)
    }

    /**
     * Always calls the SDK remove, even for a listener this object never tracked.
     */
    fun removeConversationListener(conversationListener: V2TIMConversationListener){
        if(mConversationListenerList.contains(conversationListener)){
            mConversationListenerList.remove(conversationListener)
        }
        V2TIMManager.getConversationManager().removeConversationListener(conversationListener)
    }



}
