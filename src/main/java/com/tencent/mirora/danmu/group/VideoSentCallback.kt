/*
 * After a video message is sent, copies its video URL into the shared ShareBean and starts a video
 * check through the view model. With a user id it passes a PersonChat keyed by the message and
 * null for the group. Otherwise it passes a GroupChat with the group id and message sequence, and
 * null for the person.
 */
package com.tencent.mirora.danmu.group

import app.game.model.PushMessage
import app.game.model.ShareBean
import com.tencent.gamermm.auth.account.AccountDataStore
import com.tencent.imsdk.v2.V2TIMMessage
import kotlin.jvm.internal.Ref

/**
 * 视频消息发送后回调：调用 checkGroupVideo，根据会话类型(群组/C2C)发起视频审核
 */
class VideoSentCallback(
    private val shareRef: Ref.ObjectRef<ShareBean>,
    private val fragment: DanmuGroupFragment
) : (V2TIMMessage?, ShareBean) -> Unit {
    override fun invoke(message: V2TIMMessage?, shareBean: ShareBean) {
        shareRef.element.videoUrl = shareBean.videoUrl
        if (fragment.hasUserId()) {
            // 如果是私聊分享
            val messageKey = "${message?.seq}_${message?.random}_${message?.timestamp}"
            DanmuGroupFragment.getViewModelOf(fragment).checkGroupVideo(
                null,
                PushMessage.PersonChat().apply {
                    from_account = AccountDataStore.getInstance().account
                    msg_key = messageKey
                    to_account = DanmuGroupFragment.getGroupParamOf(fragment).userId
                },
                shareBean
            )
        } else {
            DanmuGroupFragment.getViewModelOf(fragment).checkGroupVideo(
                PushMessage.GroupChat().apply {
                    group_id = DanmuGroupFragment.getGroupParamOf(fragment).groupId
                    // The sequence is narrowed to Int, and a null message yields 0.
                    msg_seq = message?.seq?.toInt() ?: 0
                },
                null,
                shareBean
            )
        }
    }
}
