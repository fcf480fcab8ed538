/*
 * Callback for a C2C custom message carrying a screenshot: each call stores the snap URL and the
 * returned message on the shared comment, whatever the success flag says.
 */
package com.tencent.mirora.danmu.group

import app.game.model.CommentItem
import com.tencent.imsdk.v2.V2TIMMessage
import kotlin.jvm.internal.Ref

/**
 * C2C 发送截屏消息回调
 */
class C2cSnapMessageCallback(
    private val commentRef: Ref.ObjectRef<CommentItem>,
    private val snapUrl: String
) : (Boolean, V2TIMMessage?) -> Unit {
    override fun invoke(isSuccess: Boolean, message: V2TIMMessage?) {
        commentRef.element?.mDanmuSendSelfBean?.snapUrl = snapUrl
        commentRef.element?.message = message
    }
}
