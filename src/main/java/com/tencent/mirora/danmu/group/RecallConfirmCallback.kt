/*
 * On a successful recall, removes the comment at the shared position from the adapter's list,
 * notifies the removal and shows a toast.
 */
package com.tencent.mirora.danmu.group

import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import kotlin.jvm.internal.Ref

/**
 * 撤回确认回调：成功时从列表中移除该消息并提示
 */
class RecallConfirmCallback(
    private val position: Ref.IntRef,
    private val fragment: DanmuGroupFragment
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            // The position must lie in 0 until the list size. A missing adapter counts as size 0,
            // so nothing is removed.
            if (position.element < (fragment.getCommentAdapter()?.getItems()?.size ?: 0) && position.element >= 0) {
                fragment.getCommentAdapter()?.getItems()?.removeAt(position.element)
                fragment.getCommentAdapter()?.notifyItemRemoved(position.element)
                LibraryHelper.showToast("消息已撤回")
            }
        }
    }
}
