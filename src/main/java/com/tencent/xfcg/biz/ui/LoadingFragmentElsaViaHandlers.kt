package com.tencent.xfcg.biz.ui

import com.tencent.xfcg.biz.ui.dialog.ElsaViaDialog
import com.tencent.xfcg.biz.util.network.HttpRespError
import com.tencent.xfcg.core.util.CGLog

/**
 * The callbacks of LoadingFragment.onChangeWanShow's delayed tick: when the delay has passed, the
 * network-switch dialog closes itself through its cancelListener.
 */
internal fun elsaViaResponseHandler(dialog: ElsaViaDialog?): (String) -> Unit = {
    dialog?.cancelListener?.invoke()
}

/** The delay has no failure of its own; one is only logged. */
internal val elsaViaErrorHandler: (HttpRespError?) -> Unit = { error ->
    CGLog.w("LoadingFragment", "onChangeWanShow delay failed: $error")
}
