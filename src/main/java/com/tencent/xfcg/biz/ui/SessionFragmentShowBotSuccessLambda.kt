/*
 * Persists the inverse of the show flag under the given key, so show = true stores false and show
 * = false stores true.
 */
package com.tencent.xfcg.biz.ui

import com.tencent.xfcg.biz.util.system.Storage
import kotlin.jvm.functions.Function1

internal class SessionFragmentShowBotSuccessLambda(
    private val botSuccessNotifyKey: String
) : Function1<Boolean, Unit> {

    override fun invoke(show: Boolean) {
        Storage.persistencePut(
            null,
            botSuccessNotifyKey,
            !show
        )
    }

}
