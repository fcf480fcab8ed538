/*
 * A shared error callback for HTTP responses; invoking it ignores the error.
 */
package com.tencent.xfcg.biz.ui

import com.tencent.xfcg.biz.util.network.HttpRespError

object AllocateErrorAction: (HttpRespError) -> Unit { override fun invoke(error: HttpRespError) {} }
