/*
 * A share callback whose success, cancel and failure handlers do nothing with the share type or
 * the error.
 */
package com.tencent.xfcg.biz.util

import com.tencent.xfcg.loader.api.XfCgHostBehavior

internal class DefaultShareListener : XfCgHostBehavior.OnShareListener {

    override fun onSuccess(shareType: Int) {

    }

    override fun onCanceled(shareType: Int) {

    }

    override fun onFailed(shareType: Int, errorMsg: String?) {

    }
}
