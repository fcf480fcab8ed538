/*
 * Acts on the picture check verdict for a pending screenshot comment. A pass sets its check result
 * to 0, redraws its row and sends the screenshot as a custom message: to the user when the
 * fragment has a user id, otherwise to the group. A fail sets the result to 1 and only redraws.
 * The comment and the position arrive as Ref boxes, so values set after construction are seen.
 */
package com.tencent.mirora.danmu.group

import app.game.model.CommentItem
import app.game.model.ShareBean
import app.media.LocalMediaItem
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils
import com.tencent.mirora.danmu.TCloudImUtils
import kotlin.jvm.internal.Ref

/**
 * 图片审核结果：成功则发送图片消息，失败则标记审核不通过
 */
class CheckResultCallback(
    private val commentRef: Ref.ObjectRef<CommentItem>,
    private val fragment: DanmuGroupFragment,
    private val position: Ref.IntRef,
    private val snapPath: String,
    private val mediaItems: ArrayList<LocalMediaItem>
) : (Boolean) -> Unit {
    override fun invoke(isPass: Boolean) {
        if (isPass) {
            commentRef.element?.mCheckBean?.check_result = 0
            commentRef.element?.mCheckBean?.err_code = 0
            // 刷新本地的UI
            try {
                // The adapter row is one less than the stored position; for example, position 5
                // refreshes row 4. A refresh exception is printed and swallowed, so the send below
                // still runs.
                fragment.getCommentAdapter()?.notifyItemChanged(position.element - 1)
            } catch (ee: Exception) {
                ee.printStackTrace()
            }
            // 发送图片消息
            val sendBean = ShareBean().apply {
                typeId = 2
                snapUrl = snapPath
                // Width, height and size come from the first media item, so mediaItems must not be
                // empty or this line throws.
                snapWidth = mediaItems[0].width
                snapHeight = mediaItems[0].height
                videoSize = mediaItems[0].size
            }
            if (fragment.hasUserId()) {
                TCloudImUtils.sendC2CCustomMessage(
                    DanmuGroupFragment.getGroupParamOf(fragment).userId,
                    GsonUtils.toJson(sendBean),
                    C2cSnapMessageCallback(commentRef, snapPath)
                )
            } else {
                TCloudImUtils.sendGroupCustomMessage(
                    DanmuGroupFragment.getGroupParamOf(fragment).groupId,
                    GsonUtils.toJson(sendBean),
                    GroupSnapMessageCallback(commentRef, snapPath)
                )
            }
        } else {
            commentRef.element?.mCheckBean?.check_result = 1
            commentRef.element?.mCheckBean?.err_code = 0
            try {
                fragment.getCommentAdapter()?.notifyItemChanged(position.element - 1)
            } catch (ee: Exception) {
                ee.printStackTrace()
            }
        }
    }
}
