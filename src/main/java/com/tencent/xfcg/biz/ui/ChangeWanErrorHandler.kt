/*
 * Error callback that receives an HttpRespError and does nothing with it.
 */
package com.tencent.xfcg.biz.ui

import com.tencent.xfcg.biz.util.network.HttpRespError

internal object ChangeWanErrorHandler : Function1<HttpRespError, Unit> {
    override fun invoke(error: HttpRespError) {
    }
}
