/*
 * Toasts the error text when a mute request fails, or fixed fallback text when the error or its
 * message is null.
 */
package com.tencent.mirora.danmu.group

import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.gamermm.interfaze.comm.HttpRespError

/**
 * 群聊请求禁言 错误
 */
object DisableTimeErrorCallback : (HttpRespError?) -> Unit {
    override fun invoke(error: HttpRespError?) {
        LibraryHelper.showToast(error?.message ?: "请求失败")
    }
}
