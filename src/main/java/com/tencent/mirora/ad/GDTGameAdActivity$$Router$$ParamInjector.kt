/*
 * Copies the gameId extra from the activity's intent into its gameId field.
 */
package com.tencent.mirora.ad

import android.os.Bundle

import com.tencent.gamematrix.gubase.router.template.ParamInjector

/**
 * @see InjectParam
 * @see Router.injectParams
 */
class `GDTGameAdActivity$$Router$$ParamInjector` : ParamInjector {
    override fun inject(obj: Any?) {
        val substitute = obj as GDTGameAdActivity
        val bundle: Bundle? = substitute.intent.extras
        bundle ?: return

        // An absent key keeps the current value, which defaults to "0".
        substitute.gameId = bundle.getString("gameId", substitute.gameId)
    }
}
