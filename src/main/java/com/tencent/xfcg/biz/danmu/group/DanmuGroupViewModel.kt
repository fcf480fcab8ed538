/*
 * Loads and pages the messages of one IM group or user chat, fills in comment messages with
 * details fetched from the server, and exposes the results through LiveData. getGroupMsg asks
 * TCloudImUtils for a page. onMessageReceiver parses each message's JSON content and may pin the
 * article's topic comment. It then requests comment details and, on success or on error, continues
 * in bindCommentList, which filters and types the batch, merges it into aList and posts it.
 * isLoadData, isLastPage and lastMsgItem carry the paging state across these steps. Once bound,
 * the IM listener sends live group messages through the same path, and getArticleInfo must have
 * stored the article before a load for pinning to happen.
 */
package com.tencent.xfcg.biz.danmu.group

import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.gamematrix.gubase.storage.GUStorageManager
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.gamematrix.gubase.util.util.TimeUtil
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.xfcg.biz.auth.XfCgAuthInfo
import com.tencent.xfcg.biz.danmu.GroupParamBean
import com.tencent.xfcg.biz.danmu.TCloudImUtils
import com.tencent.xfcg.biz.danmu.base.BaseLoadBean
import com.tencent.xfcg.biz.danmu.base.BaseViewData
import com.tencent.xfcg.biz.danmu.bean.CheckCommentTextBean
import com.tencent.xfcg.biz.danmu.bean.DanmuPublishBean
import com.tencent.xfcg.biz.danmu.bean.DanmuSendSelfBean
import com.tencent.xfcg.biz.danmu.bean.GroupCommentRequestBean
import com.tencent.xfcg.biz.danmu.bean.ImCommentDetailBean
import com.tencent.xfcg.biz.danmu.bean.VideoDetailArticleBean
import com.tencent.xfcg.biz.ui.config.setting.BaseViewModel
import com.tencent.xfcg.biz.util.getCommonResp
import com.tencent.xfcg.biz.util.network.ResponseConvert
import kotlin.math.min

private const val TAG = "DanmuGroupViewModel"

class DanmuGroupViewModel : BaseViewModel() {

  /**
   * Size of aList just before the latest batch was merged; bindCommentList sets it.
   */
  private var prevSize: Int = 0
  /**
   * Stored by getArticleInfo; its topic_comment_id drives pinning in onMessageReceiver, and
   * focusArticle flips its has_focus.
   */
  var mVideoDetailArticleBean: VideoDetailArticleBean? = null
  var startTime: Long = 0
  var loadGroupInfoLiveData: MutableLiveData<String> = MutableLiveData()
  /**
   * Every entry shown so far, oldest first: paging results are prepended, while first loads,
   * refreshes and live messages are appended.
   */
  var aList: MutableList<BaseViewData<ImCommentDetailBean>> = mutableListOf<BaseViewData<ImCommentDetailBean>>()
  /**
   * True while a page is in flight, and getGroupMsg returns early while it is set; a failed fetch
   * or bindCommentList clears it.
   */
  var isLoadData: Boolean = false
  /**
   * Paging cursor passed to TCloudImUtils, taken from each successful page and reset to null by a
   * non-paging load.
   */
  var lastMsgItem: V2TIMMessage? = null
  var isLastPage: Boolean = false
  var loadGroupMsgLiveData: MutableLiveData<BaseLoadBean> = MutableLiveData()
  var messageRemoveLiveData = MutableLiveData<BaseViewData<ImCommentDetailBean>>()
  /**
   * Current group; it also keys the topic-comment timestamp in storage and filters live messages
   * in the listener.
   */
  var groupId: String? = ""
  var sendLiveData = MutableLiveData<String>()
  var focusArticleLiveData = MutableLiveData<Boolean>()
  var focusStateLiveData = MutableLiveData<Boolean>()

  fun getGroupMsg(mBean: GroupParamBean, loadMore: Boolean, isRefrensh: Boolean) {
    // 拉群消息
    groupId = mBean.groupId

    // A non-paging load resets the cursor and the end flag so history is read again from the
    // start.
    if (!loadMore) {
      lastMsgItem = null
      isLastPage = false
    }
    // A request made while another is in flight is dropped, not queued.
    if (isLoadData) {
      return
    }
    if (isLastPage) {
      return
    }
    isLoadData = true
    // Group history is used whenever groupId is set; the userId branch runs only when groupId is
    // null.
    if (mBean.groupId != null) {
      TCloudImUtils.getGroupMessage(groupId, lastMsgItem) { successful, messageList, lastItem, isLastPage ->
        if (successful) {
          lastMsgItem = lastItem
          onMessageReceiver(messageList, loadMore, isRefrensh)
        } else {
          isLoadData = false
        }
      }
    } else if (mBean.userId != null) {
      val userId = mBean.userId
      TCloudImUtils.getUserMessage(userId, lastMsgItem) { successful, messageList, lastItem, isLastPage ->
        if (successful) {
          lastMsgItem = lastItem
          onMessageReceiver(messageList, loadMore, isRefrensh)
        } else {
          isLoadData = false
        }
      }
    }
  }

  fun onMessageReceiver(
    messageList: MutableList<ImCommentDetailBean>?,
    loadMore: Boolean,
    isRefrensh: Boolean = false,
    isNew: Boolean = false
  ) {
    val topicCommentIdList = mutableListOf<Long>()
    val hashMap = HashMap<Long, ImCommentDetailBean>()
    // An empty or null page marks the end of history, and later paging getGroupMsg calls return at
    // once; a non-paging getGroupMsg call clears isLastPage again.
    isLastPage = (messageList?.size ?: 0) == 0
    GULog.i("DanmuGroupViewModel", "messageSize =${messageList?.size} loadMore=${loadMore} isNew=${isNew}")
    // Only msgType 1 messages are parsed: JSON with comment_id marks a comment whose details are
    // fetched below, and JSON with typeId carries a DanmuSendSelfBean.
    messageList?.filter {
      it.msgType == 1
    }?.forEach { messageBean ->
      if (messageBean.content.contains("{") && messageBean.content.contains("comment_id")) { // 评论数据
        val gsonUtils = GsonUtils.fromJson(messageBean.content, DanmuPublishBean.DanmuPublishGroupBean::class.java)
        val commentId = gsonUtils!!.comment_id
        // hashMap links each comment id to its message bean so the detail response can fill that
        // bean in.
        hashMap[commentId] = messageBean
        // Ids of zero or below stay in the map but are never requested.
        if (commentId > 0) topicCommentIdList.add(commentId)
      } else if (messageBean.content.contains("{") && messageBean.content.contains("typeId")) {
        messageBean.mDanmuSendSelfBean = GsonUtils.fromJson(messageBean.content, DanmuSendSelfBean::class.java)
      }
    }

    // Pinning runs only for non-paging calls, and these include live messages from the listener.
    if (!loadMore) {
      // 置顶话题评论：距上次展示超过 23 分钟时重新置顶
      val lastCommentShowTime = GUStorageManager.getInstance().getStorageUtils(null)
        .getLong("last_group_topic_comment_time" + groupId, 0L)
      GULog.i("DanmuGroupViewModel", "lastCommentShowTime =${lastCommentShowTime}")
      // 1000 * 60 * 23 = 1,380,000 ms: a topic comment last shown 20 minutes ago is not pinned
      // again, but one shown 30 minutes ago is.
      if(System.currentTimeMillis() - lastCommentShowTime > 1000L * 60 * 23) {
        mVideoDetailArticleBean?.let {
          it.article?.app_article?.let { appArticle ->
            val topicCommentId = appArticle.topic_comment_id
            if (topicCommentId > 0) {
              // If the topic comment is not in this page, an empty bean is appended and registered
              // under its id so the detail request can fill it, user fields included.
              if (!topicCommentIdList.contains(topicCommentId)) {
                topicCommentIdList.add(topicCommentId)
                hashMap[topicCommentId] = ImCommentDetailBean().also {
                  messageList?.add(it)
                }
              } else {
                // If it is already present, its bean is moved to the end of the list.
                val commentBean = hashMap[topicCommentId]
                commentBean?.let {
                  messageList?.remove(it)
                  messageList?.add(it)
                }
              }

              // The timestamp is stored only when a positive topic comment id exists.
              GUStorageManager.getInstance().getStorageUtils(null)
                .put("last_group_topic_comment_time" + groupId, System.currentTimeMillis())
            }
          }
        }
      }
    }

    // 获取评论详情
    if (topicCommentIdList.size > 0) {
      // Only the first 20 ids are requested: with 20 page ids plus the pinned one, the pinned id
      // is cut off. Beans left without details are dropped in bindCommentList, and this also
      // happens when the request fails.
      req().getTopicCommentList(GroupCommentRequestBean(topicCommentIdList.subList(0, min(20, topicCommentIdList.size))))
        .map(ResponseConvert())
        .getCommonResp(onSuccess = {
          it?.comment_list?.forEach { comment ->
            comment.baseComment.comment.let { commentContent ->
              if (commentContent.contains("{") && commentContent.contains("}")) {
                // The server comment text is a JSON object; only entries with non-empty content
                // are applied, and title and content are read from it.
                val map = GsonUtils.fromJson<Map<String, Any>>(commentContent,
                  object : TypeToken<Map<String, String>>() {
                  }.type)
                if ((map["content"] as String?)?.length ?: 0 > 0) {
                  hashMap[comment.id]?.apply {
                    comment.app_comment?.let { appComment ->
                      this.commentDetailSelfBean = ImCommentDetailBean.CommentDetailSelfBean().apply {
                        this.game_id = appComment.game_id.toInt()
                        this.is_played = appComment.is_played
                        this.review_list = appComment.review_list
                        this.gameIcon = appComment.game?.gameStore?.szGameIcon
                        this.gameTags = appComment.game?.gameStore?.szGameTags
                        this.hasHeart = comment.baseComment.hasHeart
                        this.heartCnt = comment.heartCnt
                        this.commentCnt = comment.commentCnt
                        this.commentId = comment.id
                        this.articleId = comment.baseComment.id
                        this.star = appComment.star
                        this.idType = comment.baseComment.idType
                        this.title = map["title"] as String?
                      }
                      this.content = map["content"] as String?
                      if (userName == null) {
                        comment.baseComment.user?.baseInfo?.run {
                          this@apply.userName = this.nickname
                          this@apply.headerUrl = this.headerUrl
                          this@apply.uid = comment.baseComment.user?.uid.toString()
                          this@apply.isMe = XfCgAuthInfo.userId == this@apply.uid
                          this@apply.msgType = 1
                          this@apply.sendTimeStr = TimeUtil.calcTimeGapInStr(comment.baseComment.createTime)
                        }
                      }
                    }
                  }
                }
              }
            }
          }
          bindCommentList(messageList, loadMore, isRefrensh, isNew)
        }, onError = {
          bindCommentList(messageList, loadMore, isRefrensh, isNew)
        })
    } else {
      bindCommentList(messageList, loadMore, isRefrensh, isNew)
    }
  }

  /**
   * Must be called before live messages arrive; the listener stays registered until onCleared.
   */
  fun bindMsgReceiveListener() {
    TCloudImUtils.addAdvanceMessageListener(mV2TIMAdvancedMsgListener)
  }

  override fun onCleared() {
    super.onCleared()
    TCloudImUtils.removeAdvanceMessageListener(mV2TIMAdvancedMsgListener)
  }

  private fun bindCommentList(
    messageList: MutableList<ImCommentDetailBean>?,
    loadMore: Boolean,
    isRefrensh: Boolean,
    isNew: Boolean
  ) {
    // Logs the time since the previous bind, then restarts the clock.
    GULog.i("DanmuGroupViewModel", "userTime=${System.currentTimeMillis() - this.startTime}")
    this.startTime = System.currentTimeMillis()
    val lastList = mutableListOf<ImCommentDetailBean>()
    messageList?.forEach {
      // msgType 0 is always kept. msgType 1 is kept only with comment details or a
      // DanmuSendSelfBean. Any other msgType is dropped.
      if (it.msgType == 0) {
        lastList.add(it)
      } else if (it.msgType == 1 && (it.commentDetailSelfBean != null || it.mDanmuSendSelfBean != null)) {
        if (it.mDanmuSendSelfBean != null) {
          if (!it.isMe && (it.mDanmuSendSelfBean.typeId == 1 && it.checkState != 1)) {
            // 他人 typeId 为 1 且审核状态不为 1 的消息不展示
          } else {
            lastList.add(it)
          }
        } else {
          lastList.add(it)
        }
      }
    }
    prevSize = aList.size
    val viewDataList = mutableListOf<BaseViewData<ImCommentDetailBean>>()
    if (isRefrensh) { // 下拉刷新
      viewDataList.reverse()
      lastList.forEach { message ->
        viewDataList.add(BaseViewData(getMsgType(message), message))
      }
      aList.addAll(viewDataList)
    } else {
      if (loadMore) {
        // Worked example: lastList [a, b, c] is built as [c, b, a] by inserting at index 0,
        // reversed back to [a, b, c], then placed ahead of the existing entries, so older history
        // stays at the top.
        lastList.forEach { message ->
          viewDataList.add(0, BaseViewData(getMsgType(message), message))
        }
        viewDataList.reverse()
        aList.addAll(0, viewDataList)
      } else {
        lastList.forEach { message ->
          viewDataList.add(BaseViewData(getMsgType(message), message))
        }
        aList.addAll(viewDataList)
      }
    }
    // Clears the in-flight guard on every path, including live messages.
    isLoadData = false
    // Observers receive only the new batch, plus flags telling them where to place it, not the
    // whole aList.
    loadGroupMsgLiveData.postValue(
      BaseLoadBean(
        viewDataList,
        isNew,
        loadMore = loadMore,
        isRefrensh = isRefrensh
      )
    )
  }

  // 检查发送文案
  fun checkCommentText(text: String) {
    // The check sends the IM nickname with the text; sendLiveData receives the text when
    // check_result is 0, and null after a toast otherwise.
    req().checkCommentText(CheckCommentTextBean.CheckCommentPublishBean(TCloudImUtils.nickName, text))
      .map(ResponseConvert()).getCommonResp(onSuccess = {
        if (it != null && it.check_result == 0) {
          sendLiveData.postValue(text)
        } else {
          LibraryHelper.showToast("文案包含敏感词,请修改后重试")
          sendLiveData.postValue(null)
        }
      }, onError = {
        LibraryHelper.showToast("内容包含敏感词,请修改内容")
        sendLiveData.postValue(null)
      })
  }

  /**
   * hasFocus is the current state: 0 follows and 1 unfollows. On success the bean's has_focus is
   * flipped and observers get true after a follow; a failure posts nothing.
   */
  fun focusArticle(articleId: String, hasFocus: Int) {
    req().topicFocus(CheckCommentTextBean.TopicFocusRequestBean(hasFocus, articleId)).map(ResponseConvert())
      .getCommonResp(onSuccess = {
        focusArticleLiveData.postValue(hasFocus == 0)
        mVideoDetailArticleBean?.has_focus = if (hasFocus == 0) 1 else 0
        LibraryHelper.showToast(if (hasFocus == 1) "已取消关注" else "关注成功")
      })
  }

  /**
   * Stores the article for topic pinning and posts whether it is followed; errors change nothing.
   */
  fun getArticleInfo(articleId: String) {
    req().getTopicArticle(articleId).map(ResponseConvert()).getCommonResp(onSuccess = {
      mVideoDetailArticleBean = it
      focusStateLiveData.postValue(it != null && it.has_focus == 1)
    }, onError = {
    })
  }

  /**
   * Maps a bean to an adapter view type, even for others and odd for the current user: 0/1 plain,
   * 2/3 comment, 6/7 typeId 1, 4/5 typeId 2, 8/9 typeId 3, and 0 for anything else.
   */
  private fun getMsgType(msg: ImCommentDetailBean): Int {
    when {
      msg.msgType == 0 -> {
        return if (msg.isMe) 1 else 0
      }

      msg.msgType == 1 -> {
        when {
          msg.commentDetailSelfBean != null -> {
            return if (msg.isMe) 3 else 2
          }

          msg.mDanmuSendSelfBean != null -> {
            return when {
              // These branches rewrite msgType to 3, 2 or 4, so a second call on the same bean
              // returns 0; each bean should be mapped once.
              msg.mDanmuSendSelfBean.typeId == 1 -> {
                msg.msgType = 3
                if (msg.isMe) 7 else 6
              }

              msg.mDanmuSendSelfBean.typeId == 2 -> {
                msg.msgType = 2
                // typeId 2 messages get a fresh CheckBean with err_code 0.
                msg.mCheckBean = ImCommentDetailBean.CheckBean()
                msg.mCheckBean.err_code = 0
                if (msg.isMe) 5 else 4
              }

              msg.mDanmuSendSelfBean.typeId == 3 -> {
                msg.msgType = 4
                if (msg.isMe) 9 else 8
              }

              else -> {
                0
              }
            }
          }
        }
      }
    }
    return 0
  }

  fun timAccountImport(bean: GroupParamBean) {
  }

  /**
   * A live message becomes a one-item batch with loadMore false and isNew true, so it is appended
   * and may trigger topic pinning.
   */
  private val mV2TIMAdvancedMsgListener: V2TIMAdvancedMsgListener = object : V2TIMAdvancedMsgListener() {

    override fun onRecvNewMessage(msg: V2TIMMessage) {
      super.onRecvNewMessage(msg)
      GULog.i("DanmuGroupViewModel", "onRecvNewMessage msgId=" + msg.msgID)
      // Messages whose group id differs from groupId are ignored.
      if (msg.groupID == groupId) {
        TCloudImUtils.formatMessage(msg)?.let {
          val list = mutableListOf<ImCommentDetailBean>()
          list.add(it)
          onMessageReceiver(list, false, isNew = true)
        }
      }

    }

    override fun onRecvMessageRevoked(msgID: String?, operateUser: V2TIMUserFullInfo?, reason: String?) {
      super.onRecvMessageRevoked(msgID, operateUser, reason)
      GULog.i("DanmuGroupViewModel", "onRecvMessageRevoked msgId=$msgID")
      // Finds the first shown entry with the revoked id and posts it; aList itself is not changed
      // here.
      aList.filter {
        it.data.message?.msgID == msgID
      }.getOrNull(0)?.let {
        messageRemoveLiveData.postValue(it)
      }
    }
  }
}
