/*
 * Takes the screenshot upload result. When a URL comes back, it stores it on the shared comment
 * and asks the view model to check the picture. The CheckResultCallback it passes then sends the
 * picture or marks it rejected.
 */
package com.tencent.mirora.danmu.group

import app.game.model.CommentItem
import app.media.LocalMediaItem
import kotlin.jvm.internal.Ref

/**
 * 截屏上传回调：记录图片地址后审核图片
 */
class SnapUploadCallback(
    private val commentRef: Ref.ObjectRef<CommentItem>,
    private val fragment: DanmuGroupFragment,
    private val position: Ref.IntRef,
    private val mediaItems: ArrayList<LocalMediaItem>
) : (Boolean, String?, String?) -> Unit {
    override fun invoke(isSuccess: Boolean, snapPath: String?, snapUrl: String?) {
        // Only the URL decides here; with a null URL nothing is stored or checked.
        if (snapUrl != null) {
            commentRef.element?.mDanmuSendSelfBean?.snapUrl = snapUrl
            // 审核图片
            DanmuGroupFragment.getViewModelOf(fragment).checkPicture(snapUrl, CheckResultCallback(commentRef,
                fragment, position, snapUrl, mediaItems))
        }
    }
}
